/*
 * Checks the single-character script tests: 中 is Chinese and Hangul 가 is not, 가 is Korean and 中 is
 * not, and hiragana あ and katakana カ both count as Japanese.
 */
package com.jalrator.midi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MidiGlobalTest {
	@Test
	public void hangulIsNotChinese() {
		assertTrue(MidiGlobal.isChineseWord('中'));
		assertFalse(MidiGlobal.isChineseWord('가'));
	}

	@Test
	public void koreanMeansHangul() {
		assertTrue(MidiGlobal.isKoreanWord('가'));
		assertFalse(MidiGlobal.isKoreanWord('中'));
	}

	@Test
	public void kanaIsJapanese() {
		assertTrue(MidiGlobal.isJapaneseWord('あ'));
		assertTrue(MidiGlobal.isJapaneseWord('カ'));
	}
}
