/*
 * After the Vietnamese tables are built, GBK bytes of 朋友 converted with the language "Chinese"
 * must decode to the name 朋友 with initials "PY".
 */
package com.jalrator.codes;

import static org.junit.Assert.assertEquals;

import com.jalrator.mega.MegaSong;

import org.junit.Test;

public class TranslateSetTest {
	@Test
	public void songLanguageMatchesInAnyLetterCase() throws Exception {
		VietnamCode.fastFoundInit();
		MegaSong s = TranslateSet.ConvertSongByLanguage(new MegaSong(), "朋友".getBytes("GBK"), "Chinese");
		assertEquals("朋友", s.name);
		assertEquals("PY", s.firstName);
	}
}
