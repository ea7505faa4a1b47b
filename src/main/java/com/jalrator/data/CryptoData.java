package com.jalrator.data;

/**
 * The optional 2048-byte header in front of an encoded song index or media file, and the decoding
 * of what follows it. Header layout, little-endian:
 * <pre>
 * 0x000  8 bytes  "MEGCRYPT"
 * 0x008  u16      version, 1
 * 0x00A  u16      header size, 2048
 * 0x100  256      the key: a byte substitution table, encoded = key[plain]; every value once
 * </pre>
 * Other header bytes are not read. Each byte is decoded on its own through the inverse of the
 * table, so a block read at any offset of the file decodes the same way.
 */
public class CryptoData {
	private static final String TAG = "CryptoData";
	private static final boolean DEBUG = false;

	public static final int HEAD_SIZE = 2048;
	private static final byte[] MAGIC = {'M', 'E', 'G', 'C', 'R', 'Y', 'P', 'T'};
	private static final int VERSION = 1;
	private static final int KEY_POS = 0x100;
	private static final int KEY_SIZE = 256;

	// Inverse of the header's table; null until init found a valid header.
	private byte[] decode = null;

	public CryptoData() {
		}

	/**
	 * True when the first 2048 bytes of head are an encryption header, false for a plain index,
	 * whose first bytes are its own offsets.
	 */
	public boolean DataCheck(byte[] head) {
		if (head == null || head.length < HEAD_SIZE) return false;
		for (int i = 0; i < MAGIC.length; i++)
			{
			if (head[i] != MAGIC[i]) return false;
			}
		if (readLeUint16(head, 8) != VERSION) return false;
		if (readLeUint16(head, 10) != HEAD_SIZE) return false;
		// The table must use every byte value exactly once, or it could not be reversed.
		boolean[] seen = new boolean[KEY_SIZE];
		for (int i = 0; i < KEY_SIZE; i++)
			{
			int v = head[KEY_POS + i] & 0xFF;
			if (seen[v]) return false;
			seen[v] = true;
			}
		return true;
		}

	/**
	 * Takes the key from a header. Without a valid header the key is cleared and resBlock copies
	 * bytes unchanged.
	 */
	public synchronized void init(byte[] head) {
		if (!DataCheck(head))
			{
			this.decode = null;
			return;
			}
		byte[] inv = new byte[KEY_SIZE];
		for (int i = 0; i < KEY_SIZE; i++)
			{
			inv[head[KEY_POS + i] & 0xFF] = (byte) i;
			}
		this.decode = inv;
		}

	/**
	 * Decodes len bytes of src, read at any offset after the header, into dst. Returns the count
	 * decoded, limited by both arrays.
	 */
	public synchronized int resBlock(byte[] dst, byte[] src, int len) {
		return decodeBytes(dst, 0, src, 0, len);
		}

	/**
	 * Decodes everything after the header of src into dest, taking the key from src's header.
	 * Returns the count decoded, or 0 when src has no header.
	 */
	public synchronized int resAll(byte[] dest, byte[] src) {
		init(src);
		if (this.decode == null) return 0;
		return decodeBytes(dest, 0, src, HEAD_SIZE, src.length - HEAD_SIZE);
		}

	private int decodeBytes(byte[] dst, int dstPos, byte[] src, int srcPos, int len) {
		int n = Math.min(len, Math.min(dst.length - dstPos, src.length - srcPos));
		if (n <= 0) return 0;
		if (this.decode == null)
			{
			System.arraycopy(src, srcPos, dst, dstPos, n);
			return n;
			}
		for (int i = 0; i < n; i++)
			{
			dst[dstPos + i] = this.decode[src[srcPos + i] & 0xFF];
			}
		return n;
		}

	private static int readLeUint16(byte[] arr, int pos) {
		return (arr[pos] & 0xFF) | (arr[pos + 1] & 0xFF) << 8;
		}
}
