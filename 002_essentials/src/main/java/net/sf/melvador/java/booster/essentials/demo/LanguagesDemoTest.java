/*
 * Builds a Chinese study vocabulary as a four-column table model (word, pinyin, French, German).
 * Its sources are a text, two dictionaries of 'traditional simplified [pinyin] translation' lines,
 * and optional character components read from fixed-column wiki <pre> blocks. The interactive
 * field decides whether these sources come from class resources or from chosen files. Every
 * substring of up to ten characters in the text is looked up, and each word found is listed after
 * its components and sub-words, once per usedWords set. The table can be written as tab-separated
 * text or extended by findAdditionalVocabulary, and sortTextIntoVocabulary orders text lines by a
 * vocabulary.
 */
package net.sf.melvador.java.booster.essentials.demo;

import java.io.BufferedReader;
import java.io.File;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import net.sf.melvador.java.booster.essentials.utils.IoBoostUtils;
import net.sf.melvador.java.booster.essentials.utils.SwingBoostUtils;
import net.sf.melvador.java.booster.essentials.utils.TextBoostUtils;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.MutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.junit.Assert;
import org.junit.Ignore;
import org.junit.Test;

public class LanguagesDemoTest {

	/**
	 * When true, words that had no dictionary entry are taken out of usedWords again, so the set
	 * holds only listed words; such words are then looked up again each time they recur.
	 */
	private boolean minimizeMemory = true;
	/**
	 * Chooses the input source of every getter: false reads bundled class resources, true asks for
	 * each file through SwingBoostUtils.chooseFile, as main sets it.
	 */
	private boolean interactive = false;
	
	/**
	 * Passes name and true to SwingBoostUtils.chooseFile and reads the returned file as UTF-8.
	 */
	private Reader getUTF8File(String name) throws Exception {
		return IoBoostUtils.getUtf8Reader(SwingBoostUtils.chooseFile(name, true), false);
	}
	
	/**
	 * In interactive mode the dialog title is used; otherwise the resource name is loaded relative
	 * to this class.
	 */
	private Map<String, Map<String, String>> getVocabulary(String dialogTitle, String nonInteractiveResourceName) throws Exception {
		if (interactive) {
			return getVocabulary(getUTF8File(dialogTitle));
		}
		//else
		return getVocabulary(nonInteractiveResourceName);
	}
	
	private Map<String, Map<String, String>> getChineseFrenchVocabulary() throws Exception {
		return getVocabulary("ChineseFrenchVocabulary", "cfdict.utf8");
	}
	
	private Map<String, Map<String, String>> getChineseGermanVocabulary() throws Exception {
		return getVocabulary("ChineseGermanVocabulary", "handedict.utf8");
	}
	
	private Reader getChineseText() throws Exception {
		if (interactive) {
			return getUTF8File("ChineseText");
		}
		//else
		return IoBoostUtils.getUtf8Reader(LanguagesDemoTest.class.getResourceAsStream("chineseText.utf8"));
	}
	
	/**
	 * Non-interactive mode parses the bundled sample page through parseWikipediaText.
	 */
	private Map<String, List<String>> getCharacterComponents() throws Exception {
		if (interactive) {
			Reader file = getUTF8File("Wikipedia Character Components");
			return getCharacterComponents(file);
		}
		//else
		return parseWikipediaText();
	}
	
	/**
	 * Reads the whole page into memory and closes the reader before parsing.
	 */
	private Map<String, List<String>> getCharacterComponents(Reader wikipediaCharacterComponents) throws Exception {
		String text = IOUtils.toString(wikipediaCharacterComponents);
		wikipediaCharacterComponents.close();
		return parseWikipediaTextToCharacterComponents(text);
	}
	
	private Map<String, Map<String, String>> getVocabulary(String filename) throws Exception {
		return getVocabulary(IoBoostUtils.getUtf8Reader(LanguagesDemoTest.class.getResourceAsStream(filename)));
	}
	/**
	 * Parses dictionary lines of the form 'traditional simplified [pinyin] translation' into a map
	 * from each written form to its readings, each reading mapped to its translation. Example: '好
	 * 好 [hao3] /gut/' gives traditional and simplified '好', pinyin 'hao3' with the opening bracket
	 * stripped, and translation ' /gut/' with a leading space that formatTranslation trims later.
	 * Blank lines and lines starting with '#' are skipped. Any other line must hold two spaces and
	 * a later ']', or substring throws. The reader is closed.
	 */
	public Map<String, Map<String, String>> getVocabulary(Reader textreader) throws Exception {
			BufferedReader reader = new BufferedReader(textreader);
		HashMap<String, Map<String, String>> result = new HashMap<>();
		final String DELIMITER = "#";
		String line = reader.readLine();
		while (line != null) {
			line = line.trim();
			if (!line.isEmpty() && !line.startsWith(DELIMITER)) {
				int index = line.indexOf(' ');
				String traditional = line.substring(0, index);
				index+=1;
				int index2 = line.indexOf(' ', index);
				String simplified = line.substring(index, index2);
				index = index2+1;
				index2 = line.indexOf(']', index);
				String pinyin = line.substring(index, index2).replace("[","");
				String translation = line.substring(index2+1);
				Map<String, String> pinyinTranslation = result.get(simplified);
				if (pinyinTranslation == null) {
					pinyinTranslation = new HashMap<>();
					result.put(simplified, pinyinTranslation);
				}
				// For a repeated reading the first translation read is kept.
				if (!pinyinTranslation.containsKey(pinyin)) {
					pinyinTranslation.put(pinyin, translation);
				}
				// When both forms are equal, the simplified entry was just stored, so this branch
				// is skipped and no prefixed copy is made. A traditional form that is already
				// present keeps its earlier entry.
				if (!result.containsKey(traditional)) {
					// Only this line's reading: the simplified form may stand for other traditional
					// forms, with readings and meanings of their own.
					HashMap<String, String> modifiedPinyinTranslation = new HashMap<>();
					// An empty translation leaves the traditional form with an empty reading map,
					// which getPinyinTranslation turns into a pair of nulls.
					if (!translation.isEmpty()) {
						modifiedPinyinTranslation.put(pinyin, 
								new StringBuilder(
										"(traditionelle Schreibweise von ").append(simplified).append(") ").append(translation).toString());
					}
					result.put(traditional, modifiedPinyinTranslation);
				}
			}
			line = reader.readLine();
		}
		reader.close();
		return result;
	}

	/**
	 * Column order matches the row arrays built in addWordTranslation and
	 * findAdditionalVocabulary.
	 */
	private DefaultTableModel createDefaultTableModel() {
		DefaultTableModel result = new DefaultTableModel();
		result.setColumnIdentifiers(new Object[] {"word", "pinyin", "french", "german"});
		return result;
	}
	/**
	 * Cells are tab-separated, each followed by a tab, so every row ends with one before its
	 * newline. Cells that addRow padded with null print as 'null'.
	 */
	public  String toCSVString(DefaultTableModel vocabulary) {
		StringBuilder result = new StringBuilder();
		for (Object row : vocabulary.getDataVector()) {
			for (Object element : ((Vector)row).toArray()) {
				result.append(element).append("\t");
			}
			result.append("\n");
		}
		return result.toString();
	}
	@Test
	@Ignore("does not work in maven, a local eclipse test is ok")
	public void testCreateChineseVocabulary() throws Exception {
		// Whole-text mode: each word row should appear once, and a shorter word's row should come
		// before rows of longer words containing it.
		String result = toCSVString(createChineseVocabulary(false));
		FileUtils.write(new File("c:/temp/voc.txt"), result);
		
		Assert.assertEquals(1, StringUtils.countMatches(result, "\n一\t"));
		Assert.assertTrue(result.contains("1 (Zahl)"));
		Assert.assertTrue(result.contains("Test eins"));
		
		Assert.assertTrue(result.contains("卜"));
		int index1 = result.indexOf("\n一\t");
		Assert.assertTrue(index1 > -1);
		int index2 = result.indexOf("\n一一\t");
		Assert.assertTrue(index2 > -1);
		Assert.assertTrue(index1 < index2);
		index1 = result.indexOf("\n下\t");
		index2 = result.indexOf("\n一下\t");
		Assert.assertTrue(index1 > -1);
		Assert.assertTrue(index2 > -1);
		Assert.assertTrue(index1< index2);
		
		// Per-line mode lists a word again for every line it occurs in, so this compound appears
		// at least twice.
		result = toCSVString(createChineseVocabulary(true));
		Assert.assertTrue(result.indexOf("一一对应	yi1 yi1 dui4 ying4") != result.lastIndexOf("一一对应	yi1 yi1 dui4 ying4"));
		Assert.assertTrue(result.contains("Abidjan"));
	}
	
	/**
	 * Loads all four sources through the interactive-aware getters, so the same call works on
	 * bundled resources and on chosen files.
	 */
	public DefaultTableModel createChineseVocabulary(boolean forEachLineSeparately) throws Exception {
		Map<String, Map<String, String>> chineseFrench = getChineseFrenchVocabulary();
		Map<String, Map<String, String>> chineseGerman = getChineseGermanVocabulary();
		Map<String, List<String>> characterComponents = getCharacterComponents();
		Reader chineseText = getChineseText();

		return createChineseVocabulary(chineseText, characterComponents, chineseFrench, chineseGerman, forEachLineSeparately);
	}
	
	public DefaultTableModel createChineseVocabulary(File chineseFrenchEdict, File chineseGermanEdict, File characterComponentsFile, String chineseText, boolean forEachLineSeparately) throws Exception {
		Reader chineseTextReader = new StringReader(chineseText);
		return createChineseVocabulary(chineseFrenchEdict, chineseGermanEdict, characterComponentsFile, chineseTextReader, forEachLineSeparately);
	}

	public DefaultTableModel createChineseVocabulary(File chineseFrenchEdict, File chineseGermanEdict, File characterComponentsFile, File chineseTextFile, boolean forEachLineSeparately) throws Exception {
		Reader chineseText = IoBoostUtils.getUtf8Reader(chineseTextFile, false);
		return createChineseVocabulary(chineseFrenchEdict, chineseGermanEdict, characterComponentsFile, chineseText, forEachLineSeparately);
	}
	
	/**
	 * Without a component file, no character is split into components.
	 */
	public DefaultTableModel createChineseVocabulary(File chineseFrenchEdict, File chineseGermanEdict, File characterComponentsFile, Reader chineseText, boolean forEachLineSeparately) throws Exception {
		Map<String, Map<String, String>> chineseFrench = getVocabulary(IoBoostUtils.getUtf8Reader(chineseFrenchEdict, false));
		Map<String, Map<String, String>> chineseGerman = getVocabulary(IoBoostUtils.getUtf8Reader(chineseGermanEdict, false));
		Map<String, List<String>> characterComponents;
		if (characterComponentsFile != null) {
			characterComponents = getCharacterComponents(IoBoostUtils.getUtf8Reader(characterComponentsFile, false));
		}
		else {
			characterComponents = new HashMap<>();
		}

		return createChineseVocabulary(chineseText, characterComponents, chineseFrench, chineseGerman, forEachLineSeparately);
	}

	/**
	 * In per-line mode each line is handled as a text of its own, so a word is listed again in every
	 * line it occurs in. The text reader is closed.
	 */
	public DefaultTableModel createChineseVocabulary(Reader chineseText, Map<String, List<String>> characterComponents, Map<String, Map<String, String>> chineseFrench, Map<String, Map<String, String>> chineseGerman, boolean forEachLineSeparately) throws Exception {

		// Whole-text mode shares one usedWords set across the whole text.
		if (!forEachLineSeparately) {
			return createChineseVocabulary(chineseText, characterComponents, chineseFrench, chineseGerman);
		}
		//else parse individually
		DefaultTableModel result = createDefaultTableModel();
		BufferedReader lineReader = new BufferedReader(chineseText);
		String line = lineReader.readLine();
		while (line != null) {
			// Each line gets its own call and therefore its own usedWords set. Its rows, including
			// the line row, are copied over in order.
			DefaultTableModel partResult = createChineseVocabulary(new StringReader(line), characterComponents, chineseFrench, chineseGerman);
			for (Object row : partResult.getDataVector()) {
				Vector rowVector = (Vector)row;
				result.addRow(rowVector.toArray());
			}
			line = lineReader.readLine();
		}
		lineReader.close();
		
		return result;
	}
	/**
	 * Adds a row holding only the text of each non-empty line. For each position it also looks up
	 * every substring starting there of one to ten characters, clipped at the text end, so
	 * candidates may run across line breaks. A line's row is added when its newline is reached, so
	 * translation rows for its words come before it, except words starting at the last character
	 * of an unterminated final line. Empty text gives an empty table.
	 */
	private DefaultTableModel createChineseVocabulary(Reader chineseText, Map<String, List<String>> characterComponents, Map<String, Map<String, String>> chineseFrench, Map<String, Map<String, String>> chineseGerman) throws Exception {
		DefaultTableModel result = createDefaultTableModel();
		String text = IOUtils.toString(chineseText);
		chineseText.close();
		int beginningOfLine = 0;
		int size = text.length();
		int wordLength = 10;//longest word in vocabulary and list of words does not need to be as large
		HashSet<String> usedWords = new HashSet<>(); //avoid putting words multiple times into the vocabulary
		for (int i = 0; i < size; i++) {
			// A line row is made at a newline that ends a non-empty line, or at the last character
			// when the text does not end with a newline. Example: '我们好\n好' gives a row at index 3
			// for '我们好' and one at index 4 for '好'.
			if ((text.charAt(i) == '\n' && i > beginningOfLine) || (i == size-1 && text.charAt(i) != '\n')) {
				String line = text.substring(beginningOfLine, i + (text.charAt(i) == '\n' ? 0:1));
				beginningOfLine = i + 1;
				result.addRow(new Object[] { line });
			}
			else if (text.charAt(i) == '\n') {
				beginningOfLine = i + 1;
			}
			for (int j = 0; j < wordLength; j++) {
				if (i + j < size) {
					String word = text.substring(i, i+j+1);
					addWordTranslation(result, usedWords, word, chineseFrench, chineseGerman, characterComponents);
				}
			}
		}
		return result;
	}

	/**
	 * Handles one candidate word recursively so that parts are listed before the whole. First come
	 * its component characters from characterComponents. Then, when the word itself is found in
	 * either dictionary, come the substrings from TextBoostUtils.splitIntoAllSubstrings, and last
	 * the word's own row.
	 */
	private void addWordTranslation(DefaultTableModel result,
			HashSet<String> usedWords, String word,
			Map<String, Map<String, String>> chineseFrench,
			Map<String, Map<String, String>> chineseGerman,
			Map<String, List<String>> characterComponents) {
		// Components are expanded even when the word was handled before, since this step comes
		// ahead of the usedWords check.
		if (characterComponents.containsKey(word)) {
			for (String component : characterComponents.get(word)) {
				addWordTranslation(result, usedWords, component, chineseFrench, chineseGerman, characterComponents);
			}
		}

		if (!usedWords.contains(word)) {
			// The word is marked before the sub-word recursion, so any nested call for this same
			// word stops at the check above.
			usedWords.add(word);
			boolean foundWord = false;
			Pair<String,String> frenchPinyinTranslation = null;
			if (chineseFrench.containsKey(word)) {
				frenchPinyinTranslation = getPinyinTranslation(chineseFrench.get(word));
			}
			Pair<String,String> germanPinyinTranslation = null;
			if (chineseGerman.containsKey(word)) {
				germanPinyinTranslation = getPinyinTranslation(chineseGerman.get(word));
			}

			if (frenchPinyinTranslation != null || germanPinyinTranslation != null) {
				// Sub-words go in before the word's row, which is why '一' is listed ahead of '一一'
				// in testCreateChineseVocabulary.
				if (word.length() > 1) {
					for (String subword : TextBoostUtils.splitIntoAllSubstrings(word, false)) {
						addWordTranslation(result, usedWords, subword, chineseFrench, chineseGerman, characterComponents);
					}
				}
				Object[] row = new Object[] { "", "", "", "" };
				// Tabs inside the word would shift the tab-separated columns, so they become
				// spaces.
				row[0] = word.replace('\t', ' ');
				// Pinyin prefers the French dictionary's reading and falls back to the German one.
				// Each translation column is filled only from its own dictionary and is otherwise
				// left empty.
				if (frenchPinyinTranslation != null) {
					row[1] = frenchPinyinTranslation.getKey();
				}
				else if (germanPinyinTranslation != null) {
					row[1] = germanPinyinTranslation.getKey();
				}
				if (frenchPinyinTranslation != null) {
					row[2] = frenchPinyinTranslation.getRight();
				}
				if (germanPinyinTranslation != null) {
					row[3] = germanPinyinTranslation.getRight();
				}
				result.addRow(row);
				foundWord = true;
			}
			// With minimizeMemory set, only words that produced a row stay in usedWords.
			if (minimizeMemory && ! foundWord) {
				usedWords.remove(word);
			}
		}
	}
	/**
	 * Joins all readings of one word. The first entry in map iteration order supplies the pinyin,
	 * and every further reading is appended as ' / pinyin: translation'. An empty map returns a
	 * pair of nulls. Example: {hao3=' /gut/'} gives ('hao3', 'gut').
	 */
	private Pair<String,String> getPinyinTranslation(Map<String, String> pinyinTranslations) {
		String pinyin = null;
		String translation = null;
		for (Entry<String, String> entry : pinyinTranslations.entrySet()) {
			if (pinyin == null) {
				pinyin = entry.getKey();
				translation = formatTranslation(entry.getValue());
			}
			else {
				translation += " / "+entry.getKey()+": "+formatTranslation(entry.getValue());
			}
		}
		return new MutablePair<>(pinyin, translation);
	}
	/**
	 * Trims, strips a slash at the start and at the end, and turns the remaining slashes into
	 * comma separators. Example: ' /gut/schön/' becomes 'gut, schön'.
	 */
	private String formatTranslation(String translation) {
		translation = TextBoostUtils.removeAtTheBeginningIf(translation.trim(), "/");
		translation = TextBoostUtils.removeAtTheEndIf(translation, "/");
		translation = translation.replace("/", ", ");
		return translation;
	}
	
	
	/**
	 * Sets interactive so each source is chosen through a file dialog, then writes the per-line
	 * vocabulary as UTF-8 tab-separated text.
	 */
	public static void main(String[] ignored) throws Exception {
		LanguagesDemoTest demo = new LanguagesDemoTest();
		demo.interactive = true; //asks for the files in a graphical interactive mode
		String filename = "c:/temp/vocabulary.txt";
		IoBoostUtils.writeUtf8File(filename, demo.toCSVString(demo.createChineseVocabulary(true)));
		System.out.println("wrote file "+filename);
	}

	@Test
	public void testParseWikipediaText() throws Exception {
		parseWikipediaText();
	}
	
	public Map<String, List<String>> parseWikipediaText() throws Exception {
		String text = IoBoostUtils.getResourceAsString(LanguagesDemoTest.class, "sampleWikimediaText.txt", false, true);
		return parseWikipediaTextToCharacterComponents(text);
	}
	/**
	 * Reads each <pre> block line by line in fixed columns: the character at position 4, its
	 * components at positions 16 and 28. A component equal to the character or '*' is dropped, so
	 * a list has zero to two entries. Non-blank lines shorter than 29 characters throw, and a
	 * later line for the same character replaces the earlier list. A part that still contains
	 * '<pre>' fails the assertion.
	 */
	public Map<String, List<String>> parseWikipediaTextToCharacterComponents(String text) throws Exception {
		Map<String, List<String>> result = new HashMap<>();
		final String PRE = "<pre>";
		List<String> parts = TextBoostUtils.getTextBetween(text, PRE, "</pre>", false);
		for (String part : parts) {
			Assert.assertFalse(part.contains(PRE));
			BufferedReader lineReader = TextBoostUtils.createBufferedReader(part);
			String line = lineReader.readLine();
			while (line != null) {
				if (!line.trim().isEmpty()) {
					int index = 4; //skip index number
					String character = new String(new char[] {line.charAt(index)});
					ArrayList<String> compounds = new ArrayList<>(2);
					index = 16; //skip space, length, space
					String compound1 = new String(new char[] { line.charAt(index) });
					if (!compound1.equals(character) && !compound1.equals("*")) {
						compounds.add(compound1);
					}
					index = 28; //Zeichen, space, space
					String compound2 = new String(new char[] { line.charAt(index) });
					if (!compound2.equals(character) && !compound2.equals("*")) {
						compounds.add(compound2);
					}
					result.put(character, compounds);
				} //else ignore empty lines
				line = lineReader.readLine();
			} //end while more lines
		} //end for more parts

		return result;
	}
	
	/**
	 * Returns German dictionary words that are not yet in the vocabulary's first column but whose
	 * single characters all are, each with German pinyin and translation. The first column also
	 * holds line rows, so the text of whole lines counts as known.
	 */
	public DefaultTableModel findAdditionalVocabulary(DefaultTableModel vocabulary, Map<String, Map<String, String>> chineseGerman) throws Exception {
		HashSet<String> knownWords = new HashSet<>();
		int max = vocabulary.getRowCount();
		for (int row = 0; row < max; row++) {
			String word = (String)vocabulary.getValueAt(row, 0);
			if (word != null && ! word.trim().isEmpty()) {
				knownWords.add(word);
			}
		}
		DefaultTableModel result = createDefaultTableModel();
		for (String word : chineseGerman.keySet()) {
			if (word != null && !word.trim().isEmpty() && ! knownWords.contains(word)) {
				boolean knowAllCharacters = true;
				for (int i = 0; i < word.length(); i++) {
					if (!knownWords.contains(word.substring(i, i + 1))) {
						knowAllCharacters = false;
						break;
					}
				}
				if (knowAllCharacters) {
					Pair<String,String> germanPinyinTranslation = getPinyinTranslation(chineseGerman.get(word));
					// The French cell is null, which toCSVString prints as 'null'.
					result.addRow(new Object[] {word, germanPinyinTranslation.getLeft(), null, germanPinyinTranslation.getRight()});
					knownWords.add(word);
				}
			}
		}
		return result;
	}
	
	@Test
	public void testFindAdditionaVocabulary() throws Exception {
		DefaultTableModel vocabulary = createChineseVocabulary(false);
		DefaultTableModel additional = findAdditionalVocabulary(vocabulary, getChineseGermanVocabulary());
		Assert.assertNotNull(additional);
		Assert.assertTrue(additional.getRowCount() > 0);
	}
	
	/**
	 * Each line gets one row of its own, in per-line mode as well as a last line of one character.
	 */
	@Test
	public void testLineRows() throws Exception {
		// One dictionary word, no French entries and no components, so only line rows and '好' rows
		// can appear.
		Map<String, Map<String, String>> chineseGerman = getVocabulary(new StringReader("好 好 [hao3] /gut/\n"));
		String text = "我们好\n好";
		String result = toCSVString(createChineseVocabulary(new StringReader(text), new HashMap<>(), new HashMap<>(), chineseGerman, true));
		// Per-line mode must not repeat the line row for '我们好'.
		Assert.assertEquals(result, 1, StringUtils.countMatches(result, "我们好\t"));
		result = toCSVString(createChineseVocabulary(new StringReader(text), new HashMap<>(), new HashMap<>(), chineseGerman, false));
		// The final one-character line gets its own row, whose padded empty cells print as 'null'.
		Assert.assertEquals(result, 1, StringUtils.countMatches(result, "\n好\tnull"));
	}
	
	@Test
	public void sortTextIntoVocabularyTest() {
		String vocabularyText = "〇\n一\n下\n卜\n\u5416\n丙\n\u5576\n";
		String newText = "一卜\n卜一卜卜\nabc\n\u9515一下\n卜丙一";
		// The checks below require every new-text line to appear. With line breaks removed, the
		// output must start with each vocabulary entry in turn once earlier entries are stripped.
		String result = sortTextIntoVocabulary(vocabularyText, newText).toString();
		for (String line : newText.split("\n")) {
			Assert.assertTrue(result.contains(line));
		}
		String resultInOneLine = new String(result).replace("\n", "");
		for (String word: vocabularyText.split("\n")) {
			Assert.assertTrue("line should start with "+word+": " + resultInOneLine, resultInOneLine.startsWith(word));
			resultInOneLine = resultInOneLine.replace(word, "");
		}
	}
	
	/**
	 * Writes each vocabulary line and, directly after it, every line of the new text whose characters
	 * are all contained in the vocabulary up to that point. Lines that still miss characters are listed
	 * at the end, grouped by the number of missing characters.
	 * 
	 * @param vocabularyText the vocabulary, one entry per line
	 * @param newText the text to sort, one entry per line
	 * @return the sorted text
	 */
	public static StringBuilder sortTextIntoVocabulary(String vocabularyText, String newText) {
		// Maps each trimmed new-text line to the set of characters it still misses; identical
		// lines collapse to one key.
		HashMap<String, Set<String>> lines = new HashMap<>();
		//1. create lists of missing characters for each new line
		for (String line : newText.split("\n")) {
			line = line.trim();
			HashSet<String> set = new HashSet<>();
			for (int i = line.length(); i > 0; i--) {
				set.add(line.substring(i-1,i));
			}
			lines.put(line, set);
		}
		
		StringBuilder result = new StringBuilder();
		//2. go through vocabulary
		for (String line: vocabularyText.split("\n")) {
			result.append(line).append("\n");
			for (int i = line.length(); i > 0 && ! lines.isEmpty(); i--) {
				//2.1. for each character, remove from all missing lists
				ArrayList<String> keysToRemove = new ArrayList<>();
				String c = line.substring(i-1,i);
				//2.1.1 - for each list that is empty now, write line, remove from text
				for (Entry<String, Set<String>> entry : lines.entrySet()) {
					Set<String> value = entry.getValue();
					value.remove(c);
					// A blank new-text line starts with an empty set, so it is written after the
					// first vocabulary character processed.
					if (value.isEmpty()) {
						String key = entry.getKey();
						result.append(key).append("\n");
						keysToRemove.add(key);
					}
				}
				// Keys are removed after the loop over entrySet, as removing them inside it would
				// break that iteration.
				for (String key : keysToRemove) {
					lines.remove(key);
				}
			}
		}
		// Lines still missing characters are grouped by how many they miss, from 1 to 10, and more
		// than ten counts as 10. Every group heading is written even when the group is empty, and
		// each line is followed by its missing set.
		if (!lines.isEmpty()) {
			result.append("\nRemaining:\n");
			int maxRemainingSize = 10;
			HashMap<Integer,StringBuilder> remainingSizeTexts = new HashMap<>();
			for (int remainingSize = 1; remainingSize <= maxRemainingSize; remainingSize++) {
				remainingSizeTexts.put(remainingSize, new StringBuilder());
			}
			for (Entry<String, Set<String>> remainingText : lines.entrySet()) {
				int size = remainingText.getValue().size();
				if (size > maxRemainingSize) {
					size = maxRemainingSize;
				}
				remainingSizeTexts.get(size).append(remainingText.getKey()).append("missing '").append(remainingText.getValue()).append("'").append("\n");
			}
			for (int remainingSize = 1; remainingSize <= maxRemainingSize; remainingSize++) {
				result.append("\nSize ").append(remainingSize).append("\n");
				result.append(remainingSizeTexts.get(remainingSize));
			}
		}
		return result;
	}
}
