package net.sf.melvador.java.booster.essentials.sourcecode;

/** The sourcecode of a class or interface, read by line numbers.
 */
public class ClassOrInterfaceSource {

   private String[] lines = new String[0];

   private ClassOrInterfaceSource() {
   }

   public ClassOrInterfaceSource(String sourcecode) {
      lines = sourcecode.split("\n", -1);
   }

   /** Returns the lines fromLine to toLine, counted from 1 and both included. An end past the last line
    * stops at the last line.
    */
   public String getSourcecode(int fromLine, int toLine) {
      StringBuilder result = new StringBuilder();
      for (int line = fromLine; line <= Math.min(toLine, lines.length); line++) {
         result.append(lines[line - 1]).append("\n");
      }
      return result.toString();
   }
}
