/*
 * Classifies a char by Unicode range: 0x4E00–0x9FA5 counts as Chinese, 0xAC00–0xD7A3 as Korean,
 * and Japanese covers kana 0x3040–0x30FF plus that same ideograph range, so an ideograph tests
 * true for both Chinese and Japanese.
 */
package com.jalrator.midi;

public class MidiGlobal {
	public static final boolean DEBUG = false;

	public static boolean isChineseWord(char word) {
		if ((word < 0x4E00) || (word > 0x9FA5))// 判断是否是中文
			return false;
		else
			return true;
	}

	public static boolean isKoreanWord(char word) {
		if ((word < 0xAC00) || (word > 0xD7A3))// 判断是否是韩语
			return false;
		else
			return true;
	}

	public static boolean isJapaneseWord(char word) {
		if (((word < 0x3040) || (word > 0x30FF)) && ((word < 0x4E00) || (word > 0x9FA5)))// 判断是否是日语
			return false;
		else
			return true;
	}
}
