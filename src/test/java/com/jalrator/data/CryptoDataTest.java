/*
 * Checks encoded song indexes against plain ones. The test encoder writes a 2048-byte header with
 * the "MEGCRYPT" mark and a substitution table, then one substituted byte per plain byte. MegaData
 * must parse that to the same songs, size and checksum as the plain index, and must load a plain
 * index padded past 2048 bytes unchanged. CryptoData, given only the header, must decode a 50-byte
 * slice at any offset.
 */
package com.jalrator.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.jalrator.mega.MegaData;
import com.jalrator.mega.MegaSong;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CryptoDataTest {
	static byte[] plainIndex() throws Exception {
		return Files.readAllBytes(Paths.get("src/main/res/raw/megidx"));
	}

	/** Test-only encoder: a header keyed with a substitution table, then the substituted bytes. */
	static byte[] encode(byte[] plain) {
		byte[] out = new byte[2048 + plain.length];
		System.arraycopy("MEGCRYPT".getBytes(StandardCharsets.US_ASCII), 0, out, 0, 8);
		out[8] = 1;
		out[11] = 0x08;
		// The odd factor 167 makes i*167+13 mod 256 one-to-one, so each byte value gets its own
		// code; 0 maps to 13 and 1 maps to 180.
		for (int i = 0; i < 256; i++) out[0x100 + i] = (byte) (i * 167 + 13);
		// & 0xFF turns bytes above 0x7F into table indexes 128 to 255 rather than negatives.
		for (int i = 0; i < plain.length; i++) out[2048 + i] = out[0x100 + (plain[i] & 0xFF)];
		return out;
	}

	static List<String> songs(MegaData m) {
		List<String> ret = new ArrayList<>();
		for (MegaSong s : m.arrSongName) ret.add(s.code + " " + s.name);
		return ret;
	}

	static MegaData load(byte[] data) {
		MegaData m = new MegaData();
		m.LoadDataByArray(data);
		return m;
	}

	@Test
	public void encodedIndexParsesSameSongsAsPlain() throws Exception {
		byte[] plain = plainIndex();
		MegaData expected = load(plain);
		MegaData decoded = load(encode(plain));
		assertEquals(songs(expected), songs(decoded));
		// The reported size is the plain length, without the 2048 header bytes.
		assertEquals(plain.length, decoded.getFileSize());
		assertEquals(expected.getChecksum(), decoded.getChecksum());
	}

	@Test
	public void plainIndexOver2048BytesLoadsUnchanged() throws Exception {
		byte[] plain = plainIndex();
		byte[] padded = Arrays.copyOf(plain, 4096);
		MegaData m = load(padded);
		assertEquals(4096, m.getFileSize());
		assertEquals(songs(load(plain)), songs(m));
	}

	@Test
	public void blockDecodesTheSameAtAnyOffset() throws Exception {
		byte[] plain = plainIndex();
		byte[] enc = encode(plain);
		CryptoData cry = new CryptoData();
		cry.init(Arrays.copyOf(enc, 2048));
		for (int off : new int[] {0, 301, 650}) {
			byte[] block = new byte[50];
			// Each slice starts 2048+off into the encoded bytes and off into the plain ones, so
			// decoding must need no state from earlier bytes.
			cry.resBlock(block, Arrays.copyOfRange(enc, 2048 + off, 2098 + off), 50);
			assertArrayEquals(Arrays.copyOfRange(plain, off, off + 50), block);
		}
	}
}
