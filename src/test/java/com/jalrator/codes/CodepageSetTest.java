/*
 * Expects Hangul text to give the EUC-KR codepage by name, and also by character when Latin
 * letters come first.
 */
package com.jalrator.codes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CodepageSetTest {
	@Test
	public void koreanSyllablesGiveTheKoreanCodepage() {
		assertEquals("EUC-KR", CodepageSet.checkCodeByName("사랑해"));
		assertEquals("EUC-KR", CodepageSet.checkCodeByChar("I 사랑해"));
	}
}
