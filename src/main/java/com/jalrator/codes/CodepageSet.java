/*
 * Holds charset name constants and two static heuristics that guess a charset name from the script
 * of the characters in a string. Each script is tested against a Unicode block range in a fixed
 * order, and the first match decides the result. checkCodeByName looks only at the first
 * character. checkCodeByChar also scans the whole string through checkStringPattern, which calls
 * checkCharPattern for each char. If no script matches, a leading ASCII letter or digit gives
 * ISO-8859-1, and anything else gives UTF-8; nothing is stored between calls.
 */
package com.jalrator.codes;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CodepageSet {
	public static final String CODEPAGE_GBK = "GBK";
	public static final String CODEPAGE_GB2312 = "GB2312";
	public static final String CODEPAGE_GB18030 = "GB18030";
	public static final String CODEPAGE_BIG5 = "BIG5";
	public static final String CODEPAGE_UTF8 = "UTF-8";
	public static final String CODEPAGE_UTF16 = "UTF-16";
	public static final String CODEPAGE_UTF32 = "UTF-32";
	public static final String CODEPAGE_UTF16BE = "UTF-16BE";
	public static final String CODEPAGE_UTF16LE = "UTF-16LE";
	public static final String CODEPAGE_8859_1 = "ISO-8859-1";
	public static final String CODEPAGE_8859_2 = "ISO-8859-2";
	public static final String CODEPAGE_8859_3 = "ISO-8859-3";
	public static final String CODEPAGE_8859_4 = "ISO-8859-4";
	public static final String CODEPAGE_8859_5 = "ISO-8859-5";
	public static final String CODEPAGE_8859_6 = "ISO-8859-6";
	public static final String CODEPAGE_8859_7 = "ISO-8859-7";
	public static final String CODEPAGE_8859_8 = "ISO-8859-8";
	public static final String CODEPAGE_8859_9 = "ISO-8859-9";
	public static final String CODEPAGE_SHIFT_JIS = "SHIFT-JIS";
	public static final String CODEPAGE_EUC_JP = "EUC-JP";
	public static final String CODEPAGE_EUC_KR = "EUC-KR";
	public static final String CODEPAGE_EUC_TW = "EUC-TW";
	public static final String CODEPAGE_EUC_CN = "EUC-CN";
	public static final String CODEPAGE_MIDEROUP = "windows-1250";
	public static final String CODEPAGE_CYRILL = "windows-1251";
	public static final String CODEPAGE_WESTEROUP = "windows-1252";
	public static final String CODEPAGE_GREECE = "windows-1253";
	public static final String CODEPAGE_TURKISH = "windows-1254";
	public static final String CODEPAGE_HEBROW = "windows-1255";
	public static final String CODEPAGE_ARABIC = "windows-1256";
	public static final String CODEPAGE_BALTIC = "windows-1257";
	public static final String CODEPAGE_CP1258 = "windows-1258";
	public static final String CODEPAGE_CP437 = "CP-437";
	public static final String CODEPAGE_CP708 = "CP-708";
	public static final String CODEPAGE_CP720 = "CP-720";
	public static final String CODEPAGE_CP855 = "CP-855";
	public static final String CODEPAGE_CP857 = "CP-857";
	public static final String CODEPAGE_CP860 = "CP-860";
	public static final String CODEPAGE_CP861 = "CP-861";
	public static final String CODEPAGE_CP862 = "CP-862";
	public static final String CODEPAGE_CP865 = "CP-865";
	public static final String CODEPAGE_CP866 = "CP-866";
	public static final String CODEPAGE_CP869 = "CP-869";
	public static final String CODEPAGE_CP874 = "CP-874";
	public static final String CODEPAGE_CP923 = "CP-923";
	public static final String CODEPAGE_CP949 = "CP-949";
	public static final String CODEPAGE_CP936 = "CP-936";
	public static final String CODEPAGE_CP950 = "CP-950";
	public static final String CODEPAGE_VNIWIN = "VNI-WIN";
	public static final String CODEPAGE_TCVN3 = "TCVN3";
	public static final String CODEPAGE_VISCII = "VISCII";
	/**
	 * Same value as CODEPAGE_GBK; LanguageSet.UNKNOWN and LanguageSet.OTHER take this as their
	 * charset.
	 */
	public static final String CODEPAGE_DEFAULT = "GBK";

	private static final boolean DEBUG = false;
	private static final String TAG = "CodePage";

	/**
	 * Both bounds are inclusive, so word 0x4E00 with min 0x4E00 and max 0x9FBF returns true.
	 */
	public static boolean checkCharPattern(int word, int min, int max) {
		if (word >= min && word <= max) {
			return true;
		}
		return false;
	}

	// true if any character of the string lies within [min, max]
	public static boolean checkStringPattern(String st, int min, int max) {
		// Each char is one UTF-16 unit widened to int, and an empty string returns false. A
		// character outside the BMP shows up as two surrogate units in D800–DFFF, which none of
		// the ranges used in this file cover.
		for (int i = 0; i < st.length(); i++) {
			if (checkCharPattern(st.charAt(i), min, max)) {
				return true;
			}
		}

		return false;
	}

	// guesses the codepage from the first character only
	public static String checkCodeByName(String st) {

		// The ^ anchor with find() tests only index 0, and an empty string matches no branch and
		// ends at UTF-8. Chinese is tried first, so "汉字Chinese" gives GBK, while "en 汉字Chinese"
		// starts with 'e' and gives ISO-8859-1.
		Pattern pattern = Pattern.compile("^[\u4E00-\u9FBF]"); // cjk chinese
		Matcher matcher = pattern.matcher(st);
		if (matcher.find()) {
			return "GBK";
		}

		// Hiragana and katakana only; Japanese text that starts with a kanji in 4E00–9FBF has
		// already returned GBK above.
		pattern = Pattern.compile("^[\u3040-\u30ff]"); // japanese
		matcher = pattern.matcher(st);
		if (matcher.find()) {
			return "EUC-JP";
		}

		// Covers both the Hangul Jamo block and the precomposed Hangul syllables.
		pattern = Pattern.compile("^[\u1100-\u11ff\uAC00-\uD7A3]"); // korean
		matcher = pattern.matcher(st);
		if (matcher.find()) {
			return "EUC-KR";
		}

		pattern = Pattern.compile("^[\u0E00-\u0E7F]"); // thai
		matcher = pattern.matcher(st);
		if (matcher.find()) {
			return "CP-874";
		}

		pattern = Pattern.compile("^[\u0400-\u04ff]"); // cyrill
		matcher = pattern.matcher(st);
		if (matcher.find()) {
			return "windows-1251";
		}

		pattern = Pattern.compile("^[\u0370-\u03ff]"); // greece
		matcher = pattern.matcher(st);
		if (matcher.find()) {
			return "ISO-8859-7";
		}

		pattern = Pattern.compile("^[\u0600-\u06ff]"); // arabic
		matcher = pattern.matcher(st);
		if (matcher.find()) {
			return "ISO-8859-6";
		}

		pattern = Pattern.compile("^[\u0590-\u05ff]"); // hebrew
		matcher = pattern.matcher(st);
		if (matcher.find()) {
			return "ISO-8859-8";
		}

		// Only ASCII letters and digits count here, so a leading space, punctuation or accented
		// letter such as "é" falls through to UTF-8.
		pattern = Pattern.compile("^[a-zA-Z0-9]");
		matcher = pattern.matcher(st);
		if (matcher.find()) {
			return "ISO-8859-1";
		}
		return "UTF-8";
	}

	// like checkCodeByName, but also scans every character for each script
	public static String checkCodeByChar(String st) {

		// Each script's first-character test is followed by a scan of the whole string, so
		// priority follows script order, not position. For example, "abcかな汉" returns GBK: 'a'
		// fails the anchored test, but the Chinese scan finds 汉 before any Japanese check runs.
		Pattern pattern = Pattern.compile("^[\u4E00-\u9FBF]"); // cjk chinese
		Matcher matcher = pattern.matcher(st);
		if (matcher.find()) {
			return "GBK";
		}

		if (checkStringPattern(st, 0x4e00, 0x9fbf)) {
			return "GBK";
		}

		pattern = Pattern.compile("^[\u3040-\u30ff]"); // japanese
		matcher = pattern.matcher(st);
		if (matcher.find()) {
			return "EUC-JP";
		}

		if (checkStringPattern(st, 0x3040, 0x30ff)) {
			return "EUC-JP";
		}

		pattern = Pattern.compile("^[\u1100-\u11ff\uAC00-\uD7A3]"); // korean
		matcher = pattern.matcher(st);
		if (matcher.find()) {
			return "EUC-KR";
		}

		// Korean needs two scans because its pattern spans two separate blocks.
		if (checkStringPattern(st, 0x1100, 0x11ff) || checkStringPattern(st, 0xAC00, 0xD7A3)) {
			return "EUC-KR";
		}

		pattern = Pattern.compile("^[\u0E00-\u0E7F]"); // thai
		matcher = pattern.matcher(st);
		if (matcher.find()) {
			return "CP-874";
		}

		if (checkStringPattern(st, 0x0E00, 0x0E7F)) {
			return "CP-874";
		}

		pattern = Pattern.compile("^[\u0400-\u04ff]"); // cyrill
		matcher = pattern.matcher(st);
		if (matcher.find()) {
			return "windows-1251";
		}

		if (checkStringPattern(st, 0x0400, 0x04ff)) {
			return "windows-1251";
		}

		pattern = Pattern.compile("^[\u0370-\u03ff]"); // greece
		matcher = pattern.matcher(st);
		if (matcher.find()) {
			return "ISO-8859-7";
		}

		if (checkStringPattern(st, 0x0370, 0x03ff)) {
			return "ISO-8859-7";
		}

		pattern = Pattern.compile("^[\u0600-\u06ff]"); // arabic
		matcher = pattern.matcher(st);
		if (matcher.find()) {
			return "ISO-8859-6";
		}

		if (checkStringPattern(st, 0x0600, 0x06ff)) {
			return "ISO-8859-6";
		}

		pattern = Pattern.compile("^[\u0590-\u05ff]"); // hebrew
		matcher = pattern.matcher(st);
		if (matcher.find()) {
			return "ISO-8859-8";
		}

		if (checkStringPattern(st, 0x0590, 0x05ff)) {
			return "ISO-8859-8";
		}

		// Reached only when no character anywhere in the string fell in any script range above.
		pattern = Pattern.compile("^[a-zA-Z0-9]");
		matcher = pattern.matcher(st);
		if (matcher.find()) {
			return "ISO-8859-1";
		}
		return "UTF-8";
	}

	/**
	 * Running the samples through the code gives GBK, ISO-8859-1, GBK and ISO-8859-1; the results
	 * are not printed.
	 */
	public static void main(String[] args) {
		checkCodeByName("汉字");
		checkCodeByName("English");
		checkCodeByName("汉字Chinese");
		checkCodeByName("en 汉字Chinese");

	}

}
