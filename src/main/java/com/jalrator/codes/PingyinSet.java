package com.jalrator.codes;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.text.Normalizer;

/**
 * 名称首字母（拼音简拼）。Each Han character gives the initial of its first pinyin reading, each
 * word of Latin letters or digits gives its first character, everything else is skipped, all in
 * upper case. For example "朋友" gives "PY", "月亮代表我的心" gives "YLDBWDX" and "Let It Be (REMIX)"
 * gives "LIBR". The result is never null; a name with nothing to take gives "".
 */
public class PingyinSet {
	private static final String TAG = "PingyinSet";
	private static final boolean DEBUG = false;

	private static final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
	static{
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * The search code compares this with typed initials (startsWith or contains after upper-casing),
	 * so it gives the same initials as getFirstLetterX.
	 */
	static public String getFirstLetter(String str){
		return getFirstLetterX(str);
	}

	/**
	 * Initials of a name decoded from a GB charset, which may mix Han characters and Latin words:
	 * "光辉岁月 Beyond" gives "GHSYB". Full-width letters count as Latin and accents are dropped,
	 * so "Ｃafé Olé" gives "CO".
	 */
	static public String getFirstLetterX(String str){
		StringBuilder sb = new StringBuilder();
		if(str == null) return "";

		String text = Normalizer.normalize(str, Normalizer.Form.NFKC);
		boolean inWord = false;
		for(int i = 0; i < text.length(); i++){
			char c = text.charAt(i);
			if(Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN){
				// A Han character stands alone; one without a reading is skipped.
				String initial = getHanInitial(c);
				if(initial != null) sb.append(initial);
				inWord = false;
			}
			else if(Character.isLetterOrDigit(c)){
				if(!inWord) sb.append(getLatinInitial(c));
				inWord = true;
			}
			else if(c == '\'' || c == '\u2019'){
				// An apostrophe keeps the word going: "Don't Cry" gives "DC".
			}
			else{
				inWord = false;
			}
		}
		return sb.toString();
	}

	private static String getHanInitial(char c){
		String[] readings;
		try {
			readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return null;
		}
		// Polyphonic characters take their first reading, e.g. 的 gives D.
		if(readings == null || readings.length == 0 || readings[0].isEmpty()) return null;
		return readings[0].substring(0, 1);
	}

	private static String getLatinInitial(char c){
		// é decomposes into e plus a combining accent; keep the base letter.
		String base = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD);
		return String.valueOf(Character.toUpperCase(base.charAt(0)));
	}
}
