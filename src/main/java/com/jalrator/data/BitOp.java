/*
 * Decodes a deflate bit stream whose blocks all use the fixed Huffman code, writes the bytes into
 * a caller's array and returns the count or a negative error. A t_getbit cursor holds the source
 * bytes and a bit position. getbits peeks with showbit, masks with maskbit and advances with
 * dumpbits. gunzip reads each 3-bit block header and passes fixed blocks to inflate_fixed until
 * the block with the final bit is done. It then byte-aligns and skips two 32-bit words. The four
 * tables map length and distance codes to base values and extra-bit counts.
 */
package com.jalrator.data;

public class BitOp {
	private static final boolean DEBUG = false;
	
	private static final boolean STANDALONE = false;

	private static final boolean CHECK_CRC = false;

	private static final boolean CHECK_LEN = false;

	/**
	 * Bits count from the start of p, lowest bit first within each byte, so r/8 is the byte and
	 * r%8 the bit inside it.
	 */
	public static class t_getbit {
		// current bit position
		public int r;
		// source data
		public byte[] p;
	};

	/**
	 * Match length minus 3 for length codes 257 to 285, indexed by code minus 257; code 285 gives
	 * 255+3 = 258.
	 */
	public static final int tbl_lel3[] =
		{
		0, 1, 2, 3, 4, 5,  6,  7,	 8, 10, 12, 14,	16, 20, 24, 28,
		32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 255
		};
	/**
	 * Extra bits per length code, same index; code 265 has base 11 and 1 extra bit, so lengths 11
	 * or 12.
	 */
	public static final int tbl_lee[] = 
		{
		0,0,0,0,0,0,0,0,
		1,1,1,1,
		2,2,2,2,
		3,3,3,3,
		4,4,4,4,
		5,5,5,5,0
		};

	/**
	 * Base distance for distance codes 0 to 29, with tbl_de extra bits added; code 4 with 1 extra
	 * bit covers 5 to 6.
	 */
	public static final int tbl_dd[] = 
		{
		1,	2,	3,	4,		5,	7,	9,	13,
		17,	25,	33,	49, 	65,	97,	129,193,
		257,385,513,769,	1025,	1537,	2049, 3073,
		4097,6145,8193,12289,	16385,	24577
		};
	public static final int tbl_de[] = 
		{
		0,	0,	0,	0, 	1,	1,	2,	2,
		3,	3,	4,	4,	5,	5,	6,	6,
		7,	7,	8,	8,	9,	9,	10,	10,
		11,	11,	12,	12,	13,	13
		};

	void dumpbits(t_getbit bit, int bitsize)
		{
		bit.r += bitsize;
		}

	void getbits_byte_align(t_getbit bit)
		{
		// Rounds up to a multiple of 8, e.g. 13 becomes 16.
		bit.r = (bit.r + 7) & (~7);
		}
	int getbits(t_getbit bit, int bitsize)
		{
		int bits = maskbit(showbit(bit), bitsize);
		dumpbits(bit, bitsize);
		return bits;
		}
	void getbits_init(t_getbit bit, byte data[])
		{
		bit.p = data;
		bit.r = 0;
		}

	public int gunzip(byte[] src, byte[] dst, int didx)
		{
		t_getbit bitptr = new t_getbit();
		getbits_init(bitptr, src);
		return gunzip(bitptr, dst, didx);
		}

	/**
	 * Loads four bytes from r/8 as a little-endian int and shifts out the r%8 bits already used,
	 * leaving at least 25 valid bits; bytes past the end read as 0, and a null cursor, null or
	 * empty data or a negative position give 0.
	 */
	int showbit(t_getbit bit)
		{
		int bits = 0;
		int[] buff = new int[4];
		if (null == bit)
			{
			return 0; 
			}
		if (null == bit.p)
			{
			return 0; 
			}
		if (0 == bit.p.length)
			{
			return 0; 
			}
		int pos = bit.r;
		if (pos < 0)
			{
			return 0;
			}
		for (int k = 0; k < 4; k++)
			{
			int idx = pos/8+k;
			buff[k] = (idx < bit.p.length) ? (((int)bit.p[idx]&0xFF)<<0) : 0;
			}
		bits = buff[0]|buff[1]<<8|buff[2]<<16|buff[3]<<24;
		bits = bits >> (pos%8);
		return bits;
		}

	/**
	 * Returns the byte count on end code 256. Returns -3 for length code 286 or 287 or distance
	 * code above 29. Returns -1 if dst would overflow, a distance reaches before index 0, or limit
	 * bytes are written.
	 */
	int inflate_fixed(t_getbit bit, byte[] dst, int dst_ofs, long limit)
		{
		int dst_size = 0;
		do
			{
			int point = 0;
			int retnum = 0;
			
			// fixed Huffman code, read bit-reversed as 9 bits
			point = revn(showbit(bit), 9);

			// Codes are stored most significant bit first, so a short code fills the top of the
			// reversed 9 bits; 7-bit codes 0 to 23 shifted by 2 span 0 to 95.
			if (point < 96)
				{
				// 7-bit codes: 256..279
				retnum = (point>>2)+(0x100);
				dumpbits(bit, 7);
				}
			else if (point < 400)
				{
				// 8-bit codes: 0..143 and 280..287
				retnum = (point>>1);
				// 8-bit codes 48 to 191 become literals 0 to 143, e.g. 'A' has code 113, point 226
				// or 227, retnum 113 - 48 = 65; codes 192 to 199 become 280 to 287.
				if (retnum < 0xC0)
					{
					retnum -= 0x30;
					}
				else
					{
					retnum = retnum -0xC0 +0x118;
					}
				dumpbits(bit, 8);
				}
			else
				{
				// 9-bit codes: 144..255
				retnum = (point);
				dumpbits(bit, 9);
				retnum = retnum	-0x190	+0x90;
				}

			if (retnum > 0x100) 
				{
				int extra_bits;
				int match_len;
				int distance;
				if (retnum > 285)
					{
					return -3;
					}
				// Index 0 is code 257; zero extra bits read as 0 because maskbit then uses an
				// empty mask.
				extra_bits = tbl_lee[(retnum-0x100)-1];
				match_len = tbl_lel3[(retnum-0x100)-1]	+3 + getbits(bit, extra_bits);

				point = revn(getbits(bit, 5), 5);
				if (point >= tbl_dd.length || point >= tbl_de.length)
					{
					return -3;
					}
				distance = tbl_dd[point] + getbits(bit, tbl_de[point]);

				// Copies byte by byte so overlaps work: distance 1, length 5 repeats the last byte
				// five times.
				do
					{
					if (dst_ofs 		+	dst_size		>= dst.length ||
						dst_ofs+dst_size-	distance	<	0) 			{return -1;}
					dst[dst_ofs + dst_size] = 
						dst[dst_ofs + dst_size - distance];
					dst_size++;
					if (dst_size				>= limit) {return -1;}
					} while (--match_len > 0);
				continue;
				}

			if (retnum == 0x100) 
				{
				return (dst_size);
				}

			if (dst_ofs + dst_size >= dst.length || dst_ofs + dst_size < 0)
				{
				return -1;
				}
			dst[dst_ofs+dst_size] = (byte) (retnum&0xFF);
			dst_size++;

			} while (dst_size < limit); 

		return -1; 
		}

	int calcrc32(byte[] buf, int size)
		{
		// Bitwise CRC-32 of the first size bytes: start all ones, reflected polynomial 0xEDB88320,
		// result inverted.
		int c = 0xFFFFFFFF;
		int k;
		int n = 0;
		while (size-- > 0)
			{
			byte b = buf[n++];
			for (k = 8; k > 0; --k)
				{
				int bit = (c ^ b) & 1;
				int next = c >>> 1;
				if (bit != 0)
					{
					next ^= 0xEDB88320;
					}
				c = next | (bit << 31);
				b >>= 1;
				}
			}
		return ~c;
		}

	int gunzip(t_getbit bit, byte[] dst, int ofs)
		{
		// Byte budget for each block, starting at the largest int and reduced by each block's
		// output.
		long calc_isize = 0x7FFFFFFF;
		int dst_size;
		int r;
		int blocktype;

		dst_size = 0;

		do
			{
			// bit 0: last block flag, bits 1-2: block type (only fixed Huffman is supported)
			blocktype = getbits(bit, 2+1);

			// 2 is a fixed block that is not last, 3 a fixed last block; every other header
			// returns -1.
			switch (blocktype)
				{
				case 0x02:
				case 0x03:
				r = inflate_fixed(bit, dst, dst_size, calc_isize);
				break;
				default:
				return -1;
				}

			if (r < 0)
				{
				return r;
				}
			dst_size += r;
			calc_isize -= r;
			} while (1 != (blocktype	&1));

		getbits_byte_align(bit);
		getbits(bit, 32);	
		getbits(bit, 32);	

		return dst_size;
		}

	int maskbit(int bits, int bitsize)
		{
		// Java masks shift counts to 5 bits, so 1 << 32 is 1 and would give a zero mask.
		int mask = (bitsize == 32) ? 0xFFFFFFFF : ((1 << bitsize)-1);
		return bits & mask;
		}

	/**
	 * Reverses the low bitsize bits, e.g. revn(0b110, 3) = 0b011.
	 */
	int revn(int bits, int bitsize)
		{
		int revbits = 0;
		while (bitsize-- > 0)
			{
			revbits <<=	1;
			revbits |= 	bits & 1;
			bits >>= 1;
			}
		return revbits;
		}
}
