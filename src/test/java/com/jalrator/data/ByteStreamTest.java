/*
 * Checks that both checksums XOR little-endian words of unsigned bytes, so 0x80 0x01 gives 0x0180,
 * with the odd last byte 0xFF taken on its own.
 */
package com.jalrator.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteStreamTest {
	@Test
	public void theChecksumsTakeEachByteUnsigned() {
		ByteStream stream = new ByteStream();
		byte[] data = {(byte) 0x80, 0x01, 0x02, 0x03, (byte) 0xFF};
		stream.setData(data, data.length);
		assertEquals((short) (0x0180 ^ 0x0302 ^ 0x00FF), stream.getChecksum16Bit());
		assertEquals(0x03020180 ^ 0x000000FF, stream.getChecksum32Bit());
	}
}
