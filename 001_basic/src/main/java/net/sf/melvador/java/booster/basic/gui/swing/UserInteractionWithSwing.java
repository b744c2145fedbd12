/*
 * Routes a dialog request by its configured type. File and directory requests open a JFileChooser,
 * text requests open a modal text-area window, and every other type goes to the parent's callImpl.
 * The file dialog seeds the chooser from the initial value, then applies the configuration's rules
 * for missing files, cancellation and fallback, in that order. The text dialog returns either the
 * edited text or the clipboard contents, chosen by useClipboard.
 */
package net.sf.melvador.java.booster.basic.gui.swing;

import java.awt.BorderLayout;
import java.io.File;
import java.util.concurrent.CancellationException;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.sf.melvador.java.booster.basic.gui.DialogConfiguration;
import net.sf.melvador.java.booster.essentials.utils.Constants;
import net.sf.melvador.java.booster.essentials.utils.IoBoostUtils;

public class UserInteractionWithSwing extends JOptionPaneUserInteraction{
    /**
     * When true, showTextDialog returns the clipboard string read after the window closes instead
     * of the text area contents. The no-argument constructor leaves it false.
     */
    private boolean useClipboard;

    public UserInteractionWithSwing(){}
    public UserInteractionWithSwing(boolean useClipboard) {
        this.useClipboard = useClipboard;
    }

    @Override
    protected Object callImpl(DialogConfiguration... parameters) throws Exception {
        // Only the first configuration is examined, so an empty array throws
        // ArrayIndexOutOfBoundsException.
        DialogConfiguration dialog = parameters[0];
        Object command = dialog.getType();
        if (Constants.FILE.is(command) || Constants.DIRECTORY.is(command)) {
            return showFileDialog(dialog);
        } else if (Constants.TEXT.is(command)) {
            return showTextDialog(dialog);
        } else{
            return super.callImpl(parameters);
        }
    }

    public File showFileDialog(DialogConfiguration dialog) throws Exception {
        File file = null;
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(dialog.getTitle());
        File initialFile = null;
        Object value = dialog.getInitialValue();
        if (value != null) {
            File dir = null;
            if (value instanceof File) {
                dir = (File) value;
            } else {
                dir = new File(value.toString());
            }
            initialFile = dir;
            // A non-directory value such as /tmp/a.txt is preselected and the chooser opens in
            // /tmp. A directory value becomes the current directory itself. A bare name like a.txt
            // has a null parent.
            if (!dir.isDirectory()) {
                chooser.setSelectedFile(dir);
                dir = dir.getParentFile();
            }
            chooser.setCurrentDirectory(dir);
        }
        if (Constants.DIRECTORY.is(dialog.getType())) {
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }

        // A null parent shows the chooser unowned, and the call blocks until the user closes it.
        int returnVal = chooser.showOpenDialog(null);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            file = chooser.getSelectedFile();
        }
        // The existence check runs before the exception check, so a nonexistent selection with
        // resultMustExist counts as nothing selected and may throw.
        if ((file !=null) && (! file.exists()) && dialog.isResultMustExist()) {
            file = null;
        }
        if ((file ==null) && dialog.isThrowExceptionIfNothingSelected()) {
            throw new CancellationException("No (existing) file selected");
        }
        // The fallback is reached only when no exception was thrown, and initialFile itself may be
        // null.
        if ((file ==null) && dialog.isReturnValueIfCancelled()) {
            file = initialFile;
        }
        return file;
    }

    public String showTextDialog(DialogConfiguration dialog) throws Exception {
        JDialog jdialog = new JDialog();
        jdialog.setTitle(dialog.getTitle());
        // Modality makes setVisible block until the window is disposed, so the text is read only
        // after the user closes it.
        jdialog.setModal(true);
        jdialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        jdialog.setSize(600, 600);
        JTextArea area = new JTextArea();
        Object initial = dialog.getInitialValue();
        if (initial != null) {
            // Concatenation with an empty string turns any object into its string form.
            area.setText("" + initial);
        }
        jdialog.getContentPane().add(new JScrollPane(area),
                BorderLayout.CENTER);
        jdialog.setVisible(true);
        if (useClipboard) {
            return IoBoostUtils.getClipboardString();
        } else {
            return area.getText();
        }
    }

    public boolean isUseClipboard() {
        return useClipboard;
    }

    public void setUseClipboard(boolean useClipboard) {
        this.useClipboard = useClipboard;
    }

}
