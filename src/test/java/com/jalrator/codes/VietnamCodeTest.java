/*
 * Checks the Vietnamese text helpers, with their lookup tables built once before any test runs.
 */
package com.jalrator.codes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

public class VietnamCodeTest {
	@BeforeClass
	public static void tables() {
		VietnamCode.fastFoundInit();
	}

	@Test
	public void fromStringGivesVniBytesOfAccentedText() {
		// Accented text must survive a round trip through VNI bytes and back.
		assertEquals("Việt Nam", VietnamCode.toString(VietnamCode.fromString("Việt Nam")));
	}

	@Test
	public void fromXStringKeepsTheByteAfterAnUnmatchedHighByte() {
		// ü is 0xFC in Latin-1 and starts no Vietnamese sequence, so it is kept as one byte and
		// the b after it is not consumed.
		assertArrayEquals(new byte[] {(byte) 0xFC, 'b', 'e', 'r'}, VietnamCode.fromXString("über"));
	}

	@Test
	public void firstLettersOfAccentedWordsArePlain() {
		// The stroked Đ and the vowels with marks must give their plain capitals.
		assertEquals("DVNX", VietnamCode.getFirstLetter("Đi Về Nơi Xa"));
	}

	@Test
	public void visciiCaseChangesAccentedLetters() {
		// VISCII 0x80 is Ạ, 0xD5 is ạ.
		byte[] s = {(byte) 0x80, 0};
		VietnamCode.vstr_lowcase(s);
		assertArrayEquals(new byte[] {(byte) 0xD5, 0}, s);
		VietnamCode.vstr_uppcase(s);
		assertArrayEquals(new byte[] {(byte) 0x80, 0}, s);
	}

	@Test
	public void byteToCharArrayReadsHighLowBytes() {
		assertEquals("éệ", new String(VietnamCode.byteToCharArray("éệ".getBytes(StandardCharsets.UTF_16LE))));
	}
}
