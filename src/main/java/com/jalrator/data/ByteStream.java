/*
 * Wraps a caller's byte array with a read position and reads 8-, 16- and 32-bit values in either
 * byte order and 7-bit variable-length values. Each read advances pos by the bytes consumed. The
 * fixed-size reads return 0 without moving pos when they would pass the array end. len is a
 * separate logical length used only by getLen and isOver, while the XOR checksums cover the whole
 * array.
 */
package com.jalrator.data;

public class ByteStream {
	private static final String TAG = "ByteStream";
	private static final boolean DEBUG = false;
	
	private byte[] arr = null;
	private int pos = 0;
	private int len = 0;

	public ByteStream() {
		}

	public synchronized void destroy() {
		if (null != arr) {
			this.arr = null;
			len = 0;
			}
		}

	public int getPos() {
		return this.pos;
		}

	public int getLen() {
		if (null == this.arr) return 0;
		// Capped at the array length, e.g. len 10 on a 4-byte array gives 4.
		return (this.len < this.arr.length) ? this.len: this.arr.length;
		}

	public void setLen(int len) {
		this.len = len;
		}
	
	public synchronized void seek(int value) {
		// No bounds check; later reads past the end return 0.
		this.pos += value;
		}

	public synchronized void seekTo(int value) {
		this.pos = value;
		}

	public synchronized void setData(byte[] ary, int size) {
		// Stores the reference and does not reset pos.
		this.arr = ary;
		this.len = size;
		}

	public synchronized byte getChecksum8Bit() {
		byte sum = 0x00;
		int i;
		for (i = 0; i < this.arr.length; i++)
			{
			// XOR of every byte, ignoring len and pos.
			sum ^= (this.arr[i]&0xFF);
			}
		return sum;
		}

	public synchronized short getChecksum16Bit() {
		short sum = 0x0000;
		int i;
		for (i = 0; i < (this.arr.length+1)/2; i++)
			{
			int d;
			if (i*2+1 < this.arr.length)
				{
				// Little-endian 16-bit words XORed; an odd last byte is a low byte, so {01,02,03}
				// gives 0x0201 ^ 0x0003 = 0x0202.
				d = (((int)this.arr[i*2+0]&0xFF)<<0 | ((int)this.arr[i*2+1]&0xFF)<<8);
				}
			else
				{
				d =  (int)this.arr[i*2+0]&0xFF;
				}
			sum ^= (d&0xFFFF);
			}
		return sum;
		}

	public synchronized int getChecksum32Bit() {
		int sum = 0x00000000;
		int i;
		if (null == this.arr) return 0;
		if (this.arr.length == 0) return 0;
		// Same with 32-bit little-endian words; a short tail is zero-padded in its high bytes.
		for (i = 0; i < (this.arr.length+4-1)/4; i++)
			{
			if (i*4+3 < this.arr.length)
				{
				sum ^= (((int)this.arr[i*4+0]&0xFF)<< 0 | ((int)this.arr[i*4+1]&0xFF)<<8 | ((int)this.arr[i*4+2]&0xFF)<<16 | ((int)this.arr[i*4+3]&0xFF)<<24);
				}
			else if (i*4+2 < this.arr.length)
				{
				sum ^= (0x00000000 | ((int)this.arr[i*4+0]&0xFF)<<0 | ((int)this.arr[i*4+1]&0xFF)<<8 | ((int)this.arr[i*4+2]&0xFF)<<16);
				}
			else if (i*4+1 < this.arr.length)
				{
				sum ^= (0x00000000 | ((int)this.arr[i*4+0]&0xFF)<<0 | ((int)this.arr[i*4+1]&0xFF)<<8);
				}
			else if (i*4+0 < this.arr.length)
				{
				sum ^= (0x00000000 | ((int)this.arr[i*4+0]&0xFF)<<0);
				}
			}
		return sum;
		}

	public synchronized int readArray(byte ary[], int ary_len) {
		int i;
		for (i = 0; i < ary_len; i++)
			{
			if ((this.pos + i) >= this.arr.length)
				{
				break;
				}
			ary[i] = this.arr[this.pos+i];
			}
		// pos moves by the full ary_len even if the array ended early, unfilled entries of ary
		// keep their values, and the return is len, not the count copied.
		this.pos += ary_len;
		return this.len;
		}

	public synchronized int getByte(int offset) {
		if (null == this.arr) return 0;
		final int pos = this.pos + offset;
		if (pos >= this.arr.length) return 0;
		// Peeks without moving pos; the byte is sign-extended, so 0xFF gives -1.
		return this.arr[pos];
		}

	public synchronized int readBeUint8() {
		int value;
		int pos = this.pos;
		if (pos >= this.arr.length)
			{
			// This 0 cannot be told apart from a real zero byte.
			return 0;
			}
		value = (((int)this.arr[pos++])&0xFF);
		this.pos = pos;
		return value;
		}

	public synchronized int readBeUint16() {
		int value;
		int pos = this.pos;
		if (pos+1 >= this.arr.length)
			{
			return 0;
			}
		// {0x12,0x34} gives 0x1234; readLeUint16 gives 0x3412 from the same bytes.
		value = (((int)this.arr[pos+1])&0xFF)<<0 |
				(((int)this.arr[pos+0])&0xFF)<<8;
		pos += 2;
		this.pos = pos;
		return value;
		}

	public synchronized int readBeUint32() {
		int value;
		int pos = this.pos;
		if (pos+3 >= this.arr.length)
			{
			return 0;
			}
		// A first byte of 0x80 or more makes the result negative.
		value = (((int)this.arr[pos+3])&0xFF)<<0 |
				(((int)this.arr[pos+2])&0xFF)<<8 |
				(((int)this.arr[pos+1])&0xFF)<<16 |
				(((int)this.arr[pos+0])&0xFF)<<24;
		pos += 4;
		this.pos = pos;
		return value;
		}

	public synchronized int readLeUint8() {
		return readBeUint8();
		}

	public synchronized int readLeUint16() {
		int value;
		int pos = this.pos;
		if (pos+1 >= this.arr.length)
			{
			return 0;
			}
		value = (((int)this.arr[pos+0])&0xFF)<<0 |
				(((int)this.arr[pos+1])&0xFF)<<8;
		pos += 2;
		this.pos = pos;
		return value;
		}

	public synchronized int readLeUint32() {
		int value;
		int pos = this.pos;
		if (pos+3 >= this.arr.length)
			{
			return 0;
			}
		value = (((int)this.arr[pos+0])&0xFF)<<0 |
				(((int)this.arr[pos+1])&0xFF)<<8 |
				(((int)this.arr[pos+2])&0xFF)<<16 |
				(((int)this.arr[pos+3])&0xFF)<<24;
		pos += 4;
		this.pos = pos;
		return value;
		}

	public synchronized int readVarData() {
		int value = 0;
		int i = 0;
		int continues = 0;
		int pos = this.pos;
		do
			{
			// Each byte adds its low 7 bits, high bytes first, and a set top bit means another
			// follows, up to 5 bytes; {0x81,0x00} gives 128.
			value <<= 7;
			value |= this.arr[pos+i]&0x7F;
			continues = this.arr[pos+i]&0x80;
			i++;
			}
		while (0x80 == continues && 5 > i);
		pos += i;
		this.pos = pos;
		return value;
		}

	public boolean isOver() {
		int pos = this.pos;
		if (pos >= this.len) return true;
		if (pos >= this.arr.length) return true;
		return false;
		}

	public void dump() {
		}
}
