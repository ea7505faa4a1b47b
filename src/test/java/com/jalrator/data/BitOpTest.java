/*
 * Compares BitOp.calcrc32 over the whole buffer with java.util.zip.CRC32. é and ÿ put bytes above
 * 0x7F into the buffer, and the long CRC is cut to int for the comparison.
 */
package com.jalrator.data;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

import org.junit.Test;

public class BitOpTest {
	@Test
	public void calcrc32IsTheStandardCrc32() {
		byte[] data = "123456789 \u00e9\u00ff".getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(data);
		assertEquals((int) crc.getValue(), new BitOp().calcrc32(data, data.length));
	}
}
