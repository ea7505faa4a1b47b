/*
 * Converts Vietnamese text between eleven charsets held as parallel lookup tables. Six single-byte
 * tables and five 16-bit tables are indexed 0 to 10, and the same position is meant to be the same
 * character in every table. A conversion finds each source code's position in the source table and
 * writes the entry at that position in the target table. The fast path binary-searches the sorted
 * lists in charTables, so fastFoundInit must run before strFastConvert or anything built on it.
 * strConvert scans the tables directly instead. The static default charset pair for VnStrConvert
 * is shared by every caller.
 */
package com.jalrator.codes;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 越南语字符集之间的编码转换
 * 单字节表：TCVN3、VPS、VISCII、BKHCM1、VIETWAREF、VASCII（去掉声调的 ASCII）
 * 双字节表：VNIWIN、BKHCM2、VIETWAREX、Windows-1258、Unicode
 * 每个表按 大写/小写 成对排列，共 TOTAL_VNCHARS 项，同一位置在各表中是同一个字符
 */

public class VietnamCode {
	
	/**
	 * Result of a table lookup in the converters: no match, a match on the low byte alone, or a
	 * match on the whole little-endian 16-bit word.
	 */
	public static final int VS_FIND_NOTHING = 0;
	public static final int VS_FIND_1_BYTE = 1;
	public static final int VS_FIND_2_BYTE = 2;
	
	/**
	 * Number of entries each table is expected to hold; strConvert scans exactly this many
	 * positions per lookup.
	 */
	public static final int TOTAL_VNCHARS = 213;
	
	static final int VN_STRING_MAX = 128;
	
	static final int CONV_CHARSET_FROM = 6;
	static final int CONV_CHARSET_TO   = 2;
	
	private static final boolean DEBUG = false;
	private static final String TAG = "VietnamCode";
	
	public static final int CONV_CHARSET_TCVN3		= 0;
	public static final int CONV_CHARSET_VPS		= 1;
	public static final int CONV_CHARSET_VISCII		= 2;
	public static final int CONV_CHARSET_BKHCM1		= 3;
	public static final int CONV_CHARSET_VIETWAREF	= 4;
	public static final int CONV_CHARSET_VASCII		= 5;
	public static final int CONV_CHARSET_VNIWIN		= 6;		//从这个开始为双字节表
	public static final int CONV_CHARSET_BKHCM2		= 7;
	public static final int CONV_CHARSET_VIETWAREX	= 8;
	/**
	 * Never assigned here, so it stays 0.
	 */
	static int CONV_CHARSET_SBYTE;
	
	/**
	 * Boundary between the two table kinds: a charset index at or above this value addresses
	 * DoubleByteTables[index - 6], and one below it addresses SingleByteTables[index].
	 */
	static int CONV_CHARSET_MBYTE  = CONV_CHARSET_VNIWIN;
	public static final int CONV_CHARSET_WINCP1258	= 9;
	public static final int CONV_CHARSET_UNICODE	= 10;
	/**
	 * Target used by toString, toUnicodeString and the VnStrConvert default, so those produce
	 * UTF-16LE bytes.
	 */
	static int CONV_CHARSET_DBYTE	= CONV_CHARSET_UNICODE;
	/**
	 * Eleven, the number of charsets, and the size of charTables.
	 */
	public static final int CONV_CHARSET_MAX		= CONV_CHARSET_UNICODE + 1;

    
    /**
     * 建立按编码值排序的查找表，strFastConvert 和 fastFindSearch 使用前需要先调用
     */
    public static void fastFoundInit(){
    	
    	// Any lists left from an earlier call are emptied first, so calling this again rebuilds
    	// every slot from the tables.
    	for (int i = 0; i < charTables.length; ++i ){
    		ArrayList<CharItem> xn = charTables[i];
    		
    		if ( xn != null ){
    			xn.clear();
    		}
    	}
    	
    	for (int i = 0; i < SingleByteTables.length; ++i) {
    		
    		// Single-byte charset i goes into slot i. Masking with 0xFF turns signed bytes into 0
    		// to 255, so for example -72 is stored as 184.
    		charTables[i] = new ArrayList<CharItem>();
    		
    		for (int  k= 0; k < SingleByteTables[i].length; ++k) {
    			CharItem item = new CharItem();
    			item.code = SingleByteTables[i][k] & 0xFF;
    			item.index = k;
    			charTables[i].add(item);
    		}
    	}
    	
    	for (int i = 0; i < DoubleByteTables.length; ++i){
    		// Double-byte table i goes into slot i + 6. The 0xFFFF mask recovers the unsigned
    		// 16-bit value from the signed short, so -9919 is stored as 55617.
    		charTables[i +CONV_CHARSET_MBYTE] = new ArrayList<CharItem>();
    		
    		for (int  k= 0; k < DoubleByteTables[i].length; ++k) {
    			CharItem item = new CharItem();
    			item.code = DoubleByteTables[i][k] & 0xFFFF;
    			item.index = k;
    			charTables[i+CONV_CHARSET_MBYTE].add(item);
    		}
    		
    	}
    	// Each list is sorted by code so fastFindSearch can bisect it, while CharItem.index keeps
    	// the original position for the cross-table lookup.
    	for (int i = 0; i < charTables.length; ++i ){
    		Collections.sort(charTables[i], comparator);
    	}
    	
    }
    
    /**
     * 在排序表中二分查找编码，返回该字符在原始表中的位置，找不到返回 -1
     */
	public static int fastFindSearch(int charSet, int code){
    	
    	// Throws NullPointerException if fastFoundInit has not filled the slot.
    	int hi = charTables[charSet%charTables.length].size()-1;		//取模式防止溢出
    	int lo = 0;
    	
    	// Zero is rejected up front, so the zero padding at the end of some tables never matches
    	// and callers fall back to copying the byte.
    	if ( code == 0 ) return -1;
    	
    	while (lo <= hi) {
    		
    		// Standard bisection over the sorted codes. For example, with 213 entries the first
    		// probe is position (212 + 0) / 2 = 106.
    		int i = (hi + lo)/2;
    		
    		CharItem item = charTables[charSet%CONV_CHARSET_MAX].get(i);
        	if ((item.code & 0xFFFF) > (code & 0xFFFF)) {
        		hi = i-1;
        	} else if((item.code &0xFFFF) < (code&0xFFFF)) {
        		lo = i+1;
        	}else{
        		// Returns the position in the unsorted table. When a table lists the same code at
        		// several positions, any one of them may come back, so its upper/lower parity is
        		// not fixed.
        		return item.index;
        	}
    		
    	}
    	
    	
    	return -1;
    }
    
    /**
     * Converts using the charset pair last set by VnSetCode, which starts as VNIWIN to Unicode,
     * and returns the number of bytes written.
     */
    public static short VnStrConvert(byte[] dst, byte[] src){
    	
    	return strFastConvert(dst, src, def_from_code, def_to_code);
    } 
    
    private static int def_from_code = CONV_CHARSET_VNIWIN;
    private static int def_to_code = CONV_CHARSET_DBYTE;
    	
	/**
	 * Stores the pair without checking it. Any value outside 0 to 10 fails later, when a converter
	 * indexes the tables. Always returns 1.
	 */
	public static short VnSetCode(int from, int to){
		def_from_code = from;
		def_to_code = to;
		return 1;
	}
	
	/**
	 * 将 VNI 编码的越南语字节串转为 Java 字符串，可直接在 GUI 中显示
	 */
	public static String toString(byte[] src) {
		
		// A 16-bit target writes two bytes per source unit, so twice the source length covers
		// every unit.
		byte[] dst = new byte[src.length*2];
		short result = strFastConvert(dst, src, CONV_CHARSET_VNIWIN, CONV_CHARSET_DBYTE);
		
		// The converted bytes are decoded as UTF-16LE. A result of zero or less yields null rather
		// than an empty string.
		if ( result > 0 ) return new String(dst, 0, result, StandardCharsets.UTF_16LE);	//返回时的参数大小范围判断，不然出错
		
		return null;
	}
	
	/**
	 * 将指定编码的越南语字节串转为去掉声调的 ASCII 字符串
	 */
	public static String toShortString(byte[] src, int codeSet){
			
		// strFastConvert caps the input at dst.length. From a two-byte source that keeps the cap
		// at src.length bytes, even though a matched word shrinks to one output byte.
		byte[] dst = new byte[src.length];	//不管怎么设定，只能是一个字节一个字符
		short result = strFastConvert(dst, src, codeSet, CONV_CHARSET_VASCII);
		
		// Uses the platform default charset, which suits the ASCII-range output.
		if ( result > 0 ) 	return new String(dst, 0, result);		//返回时的参数大小范围判断，不然出错
		
		return null;
		
	}
 
	
	/**
	 * Interleaves the VASCII form of src with key, one character from each in turn, stopping at
	 * the shorter of the two. For example, a converted "Ab" with key "12" gives "A1b2". Returns
	 * "<error>" if nothing was converted.
	 */
	public static String getOrderName(String key, byte[] src, int codeSet){
			
		StringBuilder sb = new StringBuilder();
		byte[] dst = new byte[src.length];	//不管怎么设定，只能是一个字节一个字符
		short result = strFastConvert(dst, src, codeSet, CONV_CHARSET_VASCII);	//使1字节的表，这样不需要1,2节选择
		
		if ( result > 0 ){
	
				String cc = new String(dst,0,result);	//转换生成 ASCII 字符串
				
				for (int i = 0; i < cc.length() && i < key.length(); i++) {		//拆分并对齐
					sb.append(cc.charAt(i));
					sb.append(key.charAt(i));
				}
				
				
		}else{
				return "<error>";
		}
		
		return sb.toString();
		
	}
	
	/**
	 * 将 Java 字符串转为 VNI 编码的字节串
	 */
	public static byte[] fromString(String str) {

		// A Java string becomes UTF-16LE bytes, which is the layout the Unicode table is matched
		// against, two bytes per unit.
		byte[] source = str.getBytes(StandardCharsets.UTF_16LE);
		int size = source.length*2;
		byte[] dst = new byte[size];	//确定目标字符串能分配下去
		
		// Uses the linear-scan converter, so this works without fastFoundInit. The result is the
		// VNIWIN code of each character as a two-byte little-endian unit.
		short result = strConvert(dst, source, CONV_CHARSET_UNICODE, CONV_CHARSET_VNIWIN);
		
		//每两个字节组成一个字符，小于 256 的只取低字节
		byte[] rez = new byte[result];
		int dn = 0, j = 0;
		// The output is result bytes long, but units below 256 take only one byte, so the loop
		// keeps reading past the converted units. Those reads see the zeroed remainder of dst and
		// pad rez with zeros. For example, "A" becomes units 41 00, so result is 2: unit 0 writes
		// 0x41 and unit 1 reads zeros and writes 0x00.
		while (dn < result) {
			int lo = j*2;
			int hi = lo + 1;
			// Stops before reading past dst.
			if ( hi >= size ) break;
			int code = (dst[lo] & 0xFF) | (dst[hi] & 0xFF) << 8;
			if ( code < 256 ) {
				rez[dn++] = (byte)(code & 0xFF);
			}else{
				rez[dn++] = (byte)(code & 0xFF);
				rez[dn++] = (byte)(code >> 8 & 0xFF);
			}
			j++;
		}
		
		return rez;

	}
	
	/**
	 * 将 Java 字符串转为去掉声调的 ASCII（VASCII）字节串
	 */
	public static byte[] fromXString(String str){
		
		byte[] source = str.getBytes(StandardCharsets.UTF_16LE);
		int size = source.length*2;
		byte[] dst = new byte[size];
		// Converts Unicode to the unaccented table. This two-byte-source path never changes case,
		// so the string's original letter case is kept.
		short result = strFastConvert(dst, source, CONV_CHARSET_UNICODE, CONV_CHARSET_VASCII);
		
		//每两个字节组成一个字符，小于 256 的只取低字节
		byte[] rez = new byte[result];
		int dn = 0, j = 0;
		// The VASCII target writes one byte per character, so each pair read here holds two output
		// bytes. A pair whose second byte is nonzero is 256 or more and is copied as both bytes in
		// order.
		while (dn < result) {
			int lo = j*2;
			int hi = lo + 1;
			if ( hi >= size ) break;
			int code = (dst[lo] & 0xFF) | (dst[hi] & 0xFF) << 8;
			if ( code < 256 ) {
				rez[dn++] = (byte)(code & 0xFF);
			}else{
				rez[dn++] = (byte)(code & 0xFF);
				rez[dn++] = (byte)(code >> 8 & 0xFF);
			}
			j++;
		}
		
		return rez;
		
		
	}
	
	/**
	 * 将 VNI 编码的字节串转换为 Java 的 Unicode 编码字符串
	 */
	public static String toUnicodeString(byte[] str) {
		// Unlike toString, null or empty input gives null here, and the result count is not
		// checked before decoding.
		if (str == null) {
			return null;
		}
		if (str.length == 0) {
			return null;
		}
		byte[] dst = new byte[str.length * 2];
		// Needs fastFoundInit. The VNIWIN source ends at its first zero byte.
		short res = strFastConvert(dst, str, CONV_CHARSET_VNIWIN, CONV_CHARSET_DBYTE);
		return new String(dst, 0, res, StandardCharsets.UTF_16LE);

	}
	
	/**
	 * 将小端序的双字节序列转为字符数组
	 */
	public static char[] byteToCharArray(byte[] basic){
		// Reads little-endian byte pairs, so a trailing odd byte is not included. For example,
		// {0x41, 0x00} gives the single char 'A'.
		char[] cc = new char[basic.length/2];
		for (int i =0; i < cc.length; ++i){	//Unicode 2 字节一个
			int idx = i *2 + 1;
			
			if ( idx >= basic.length ){
				cc[i] = (char)basic[i*2 ];
				continue;
			}
			cc[i] = (char)((basic[i*2] & 0xFF) +( basic[idx] << 8));
		}
		
		return cc;
	}
	
	/**
	 * 取得指定字符串的实际长度（\0 结束的字符串）
	 * @param dest
	 * @return
	 */
	public static int strlen(final byte[] dest) {
		// Index of the first zero byte, or the array length if there is none.
		int i;
		for (i = 0; i<dest.length; i++) {
			if ( dest[i] == 0){
				return i;
			}
			
		}
		return i;
	}

	/**
	 * Fills at most length bytes and never past the array end. Always returns 1.
	 */
	public static int memset(final byte[] dst, byte value, int length) {
		
		for (int i =0; i< dst.length && i < length; i++){
			dst[i] = value;
		}
		return 1;
	}
	
	/**
	 * 逐项查表的编码转换，返回写入目标的字节数
	 */
	public static short strConvert(byte[] dst, byte[] src, int from, int to) {
		// Same results as strFastConvert, but each character is found by scanning all 213 entries
		// in order, so the lowest matching position wins and no sorted lists are needed.
		if (src.length == 0) {
			return 0;
		}
		// A Unicode source may contain zero high bytes, so its whole array is used. Other sources
		// end at the first zero, and the count is capped at the destination size.
		int length = from == CONV_CHARSET_UNICODE ? src.length : strlen(src);
		if (length > dst.length) {
			length = dst.length;
		}
		// The destination is cleared first, so any bytes beyond the returned count are zero.
		memset(dst, (byte) 0, dst.length);
		short dn = 0;
		if (from >= CONV_CHARSET_MBYTE) {
			short sn = 0;
			// do-while: the body runs once even if the measured length is zero, so a source
			// starting with a zero byte still writes one unit.
			do {
				short lo = src[sn];
				// A Unicode source always advances by whole two-byte units. The other two-byte
				// charsets can mix one-byte and two-byte characters, so an unmatched or low-byte
				// match advances by one.
				int next = sn + (from == CONV_CHARSET_UNICODE ? 2 : 1);
				short hi = sn + 1 < src.length ? src[sn + 1] : 0;
				// Little-endian word of this byte and the next, with 0 used past the end. For
				// example, bytes 0x41 0x00 give 65, which sits at position 0 of the first two-byte
				// table.
				short word = (short) ((lo & 0xFF) | (hi & 0xFF) << 8);
				
				//先按双字节查，找不到再按单字节查
				int idx;
				int found = VS_FIND_NOTHING;
				for (idx = 0; idx < TOTAL_VNCHARS; idx++) {
					if (word != 0 && word == DoubleByteTables[from - CONV_CHARSET_MBYTE][idx]) {
						found = VS_FIND_2_BYTE;
						break;
					}
				}
				if (found == VS_FIND_NOTHING) {
					for (idx = 0; idx < TOTAL_VNCHARS; idx++) {
						// The low byte is compared unsigned, so it can only equal table entries
						// from 0 to 255.
						if (lo != 0 && (lo & 0xFF) == DoubleByteTables[from - CONV_CHARSET_MBYTE][idx]) {
							found = VS_FIND_1_BYTE;
							break;
						}
					}
				}
				
				if (to >= CONV_CHARSET_MBYTE) {
					if (found == VS_FIND_NOTHING) {
						sn = (short) next;
						// An unmatched byte is passed through as a 16-bit unit with a zero high
						// byte.
						dst[dn++] = (byte) (lo & 0xFF);
						dst[dn++] = 0;
					} else {
						if (found == VS_FIND_2_BYTE) {
							sn += 2;
						} else {
							sn = (short) next;
						}
						// idx is the matched position, and the target table's entry there is
						// written low byte first.
						short code = DoubleByteTables[to - CONV_CHARSET_MBYTE][idx];
						dst[dn++] = (byte) (code & 0xFF);
						dst[dn++] = (byte) ((code & 0xFF00) >> 8 & 0xFF);
					}
				} else {
					if (found == VS_FIND_2_BYTE) {
						sn += 2;
					} else {
						sn = (short) next;
					}
					// The zero entries that pad some single-byte tables fall back to the source
					// low byte, as does an unmatched character.
					byte b = found == VS_FIND_NOTHING ? 0 : SingleByteTables[to][idx];
					dst[dn++] = b != 0 ? b : (byte) lo;
				}
			} while (sn < length);
			return dn;
		}
		short sn = 0;
		do {
			short ch = src[sn];
			int idx = 0;
			int found = VS_FIND_NOTHING;
			// Bytes are signed here, so 128 to 255 read as negative and pass the ch < 32 test.
			// Printable ASCII from 32 to 127 is never looked up.
			if (ch < 32 || ch > 127) {
				for (idx = 0; idx < TOTAL_VNCHARS; idx++) {
					if (ch != 0 && ch == SingleByteTables[from][idx]) {
						found = VS_FIND_1_BYTE;
						break;
					}
				}
			}
			if (to >= CONV_CHARSET_MBYTE) {
				if (found == VS_FIND_1_BYTE) {
					short code = DoubleByteTables[to - CONV_CHARSET_MBYTE][idx];
					dst[dn++] = (byte) (code & 0xFF);
					dst[dn++] = (byte) (code >> 8 & 0xFF);
				} else {
					dst[dn++] = (byte) ch;
					dst[dn++] = 0;
				}
			} else {
				//单词首字母转大写，其余转小写
				boolean wordStart = sn < 1 || src[sn - 1] == ' ';
				if (found == VS_FIND_1_BYTE) {
					byte b = wordStart ? vidx_uppcase(to, (short) idx) : vidx_lowcase(to, (short) idx);
					dst[dn++] = b != 0 ? b : (byte) (ch & 0xFF);
				} else {
					byte c = (byte) (ch & 0xFF);
					dst[dn++] = wordStart ? achr_uppcase(c) : achr_lowcase(c);
				}
			}
			sn++;
		} while (sn < length);
		return dn;
	}
	
	/**
	 * 使用 fastFoundInit 建立的排序表查找的编码转换，返回写入目标的字节数
	 */
	public static short strFastConvert(byte[] dst, byte[] src, int from, int to) {
		// Same conversion as strConvert, but lookups use the sorted lists, so fastFoundInit must
		// have run. When a code appears more than once in a table, the position it finds may
		// differ from strConvert's.
		if (src.length == 0) {
			return 0;
		}
		// Input ends at the first zero byte, or at its end for a UTF-16LE Unicode source, and is
		// capped at dst.length source bytes. For a two-byte target, dst must hold twice the
		// source length, as toString allocates it.
		int length = from == CONV_CHARSET_UNICODE ? src.length : strlen(src);
		if (length > dst.length) {
			length = dst.length;
		}
		memset(dst, (byte) 0, dst.length);
		short dn = 0;
		if (from >= CONV_CHARSET_MBYTE) {
			short sn = 0;
			short idx = 0;
			do {
				short lo = src[sn];
				int next = sn + (from == CONV_CHARSET_UNICODE ? 2 : 1);
				short hi = sn + 1 < src.length ? src[sn + 1] : 0;
				
				//先按双字节查，找不到再按单字节查
				int found = VS_FIND_NOTHING;
				// Tries the whole word first. For a VNIWIN source this lets a character stored as
				// two bytes match before its first byte is taken alone.
				int pos = fastFindSearch(from, (lo & 0xFF) | (hi & 0xFF) << 8);
				if (pos > -1) {
					idx = (short) pos;
					found = VS_FIND_2_BYTE;
				}
				if (found == VS_FIND_NOTHING) {
					// If the word does not match, the low byte alone is tried and only one byte is
					// consumed (a whole unit for a Unicode source).
					pos = fastFindSearch(from, lo & 0xFF);
					if (pos > -1) {
						idx = (short) pos;
						found = VS_FIND_1_BYTE;
					}
				}
				
				if (to >= CONV_CHARSET_MBYTE) {
					if (found == VS_FIND_NOTHING) {
						dst[dn++] = (byte) (lo & 0xFF);
						dst[dn++] = 0;
						sn = (short) next;
					} else {
						if (found == VS_FIND_2_BYTE) {
							sn += 2;
						} else {
							sn = (short) next;
						}
						// Two-byte targets are written little-endian. For example, the Unicode
						// value 7842 is written as the bytes 0xA2 0x1E.
						short code = DoubleByteTables[to - CONV_CHARSET_MBYTE][idx];
						dst[dn++] = (byte) (code & 0xFF);
						dst[dn++] = (byte) ((code & 0xFF00) >> 8 & 0xFF);
					}
				} else {
					if (found == VS_FIND_2_BYTE) {
						sn += 2;
					} else {
						sn = (short) next;
					}
					// Unmatched characters and zero table entries both fall back to the source low
					// byte, and no case change happens on this path.
					byte b = found == VS_FIND_NOTHING ? 0 : SingleByteTables[to][idx];
					dst[dn++] = b != 0 ? b : (byte) lo;
				}
			} while (sn < length);
		} else {
			short sn = 0;
			short idx = 0;
			do {
				short ch = src[sn];
				int found = VS_FIND_NOTHING;
				int pos;
				// The byte is masked to 0 to 255 before the search, because the sorted lists hold
				// unsigned codes.
				if ((ch < 32 || ch > 127) && ch != 0 && (pos = fastFindSearch(from, ch & 0xFF)) > -1) {
					idx = (short) (pos & 0xFFFF);
					found = VS_FIND_1_BYTE;
				}
				if (to >= CONV_CHARSET_MBYTE) {
					if (found == VS_FIND_1_BYTE) {
						short code = DoubleByteTables[to - CONV_CHARSET_MBYTE][idx];
						dst[dn++] = (byte) (code & 0xFF);
						dst[dn++] = (byte) (code >> 8 & 0xFF);
					} else {
						dst[dn++] = (byte) ch;
						dst[dn++] = 0;
					}
				} else {
					//单词首字母转大写，其余转小写
					boolean wordStart = sn < 1 || src[sn - 1] == ' ';
					if (found == VS_FIND_1_BYTE) {
						// The parity helpers choose the even (upper) or odd (lower) member of the
						// pair containing idx.
						byte b = wordStart ? vidx_uppcase(to, idx) : vidx_lowcase(to, idx);
						dst[dn++] = b != 0 ? b : (byte) (ch & 0xFF);
					} else {
						byte c = (byte) (ch & 0xFF);
						dst[dn++] = wordStart ? achr_uppcase(c) : achr_lowcase(c);
					}
				}
				sn++;
			} while (sn < length);
		}
		return dn;
	}
	
	/**
	 * codeSet must name a single-byte table (0 to 5), since the partner is read from
	 * SingleByteTables. A found even position returns the entry after it. An odd position or no
	 * match returns the input unchanged.
	 */
	public static short vchar_lowcase(int codeSet, short lu_word){
		if ( lu_word >= 'A' && lu_word <= 'Z' ) return (short)(lu_word - 'A' + 'a');
		
		int lu_idx = fastFindSearch(codeSet, lu_word);	//需要保证输入>0
		if ( lu_idx > -1 && ( (lu_idx & 1) == 0 ) ){
			return SingleByteTables[codeSet][lu_idx+1];
		}
		
		return lu_word;
		
	}

	/**
	 * Mirrors vchar_lowcase: an odd found position returns the entry before it. ASCII a to z is
	 * shifted directly without any lookup.
	 */
	public static short vchar_uppcase(int codeSet, short lu_word){
		if ( lu_word >= 'a' && lu_word <= 'z' ) return (short)(lu_word - 'a' + 'A');
		int lu_idx = fastFindSearch(codeSet, lu_word);	//需要保证输入>0
		if ( lu_idx > -1 && (lu_idx & 1) != 0  ){
			
			return SingleByteTables[codeSet][lu_idx-1];
		}
		
		return lu_word;
		
	}
	
	/**
	 * 基于 \0 结束的字符串
	 */
	public static short vstr_lowcase(byte[] szStr){
		// Works in place and always uses the VISCII table. The loop stops only at a zero byte, so
		// the array must contain one. Always returns 1.
		int i = 0;
		while ( szStr[i] != 0 ){
			// Masking to 0 to 255 makes the search key match the unsigned codes in the sorted
			// list, and the result is narrowed back to a byte.
			szStr[i] = (byte)vchar_lowcase(CONV_CHARSET_VISCII, (short)(szStr[i] & 0xFF));
			++i;
		}
			
		return 1;
	
	}

	public static short vstr_uppcase(byte[] szStr){
	
		int i = 0;
		while ( szStr[i] != 0 ){
			szStr[i] = (byte)vchar_uppcase(CONV_CHARSET_VISCII, (short)(szStr[i] & 0xFF));
			++i;
		}
		
		return 1;
	
	}
	
	public static byte vidx_lowcase(int codeSet, short lu_idx){
	
		// Pairs are laid out upper at even and lower at odd positions. For example, position 2
		// yields the entry at 3, and position 3 yields itself.
		if ( (lu_idx & 1) == 0 ){
			return SingleByteTables[codeSet][lu_idx+1];
		}else{
			return SingleByteTables[codeSet][lu_idx];
		}
	
	}

	public static byte vidx_uppcase(int codeSet, short lu_idx){
		//(lu_idx % 2 > 0 ? lu_idx-1 : lu_idx)
		if ( (lu_idx & 1) != 0 ){
			return SingleByteTables[codeSet][lu_idx-1];
		}else{
			return SingleByteTables[codeSet][lu_idx];
		}		
	
	}
	
	/**
	 * Changes only ASCII A to Z, in place, up to the first zero byte. Always returns 1.
	 */
	public static short astr_lowcase(byte[] szStr){
		int i = 0;

		while ( szStr[i] != 0 ){
			if ( szStr[i] >= 'A' && szStr[i] <= 'Z')
				szStr[i] = (byte)(szStr[i]- 'A' +'a');
			++i;
		}
		return 1;
	
	}

	public static short astr_uppcase(byte[] szStr){
		
		int i = 0;
	
		while ( szStr[i] != 0 ){
			if ( szStr[i] >= 'a' && szStr[i] <= 'z')
				szStr[i] = (byte) (szStr[i] - 'a' + 'A');
			++i;
		}
		
		return 1;
	
	}
	
	/**
	 * 求一个字符串各单词的首字母组成排序用字符串，在数据库中用于快速定位排序
	 */
	static String getFirstLetter(String str){
		// Builds a sort key from the first character of each space-separated word, after removing
		// tone marks with fromXString. For example, "Father And Monther And I!" gives "FAMAI".
		// fromXString depends on the sorted lists, so fastFoundInit must have run.
		StringBuilder sb = new StringBuilder();
		byte[] bb = VietnamCode.fromXString(str);
		for (int i = 0; i < bb.length; i++) {
			if ( i == 0 ) {
				// A leading space is skipped, and later spaces only mark where the next word
				// starts.
				if(bb[i] != 0x20)sb.append((char) bb[i]);
			}else{
				if ( bb[i-1] == 0x20 && bb[i] != 0x20) sb.append((char) bb[i]);
			}
		}
		return sb.toString().toUpperCase();
	}

	/**
	 * Prints sample conversions and first-letter keys to standard output.
	 */
	public static void main(String[] args) {
	
		String xx = VietnamCode.toString(new byte[]{0x31,0x32,0x33,0x34,0x35,0x36,0x37,0x38,0x39,'@',0});
		System.out.printf("d1=(%s)\n", xx);
		xx = VietnamCode.toString(new byte[]{'O',(byte)0xF5,'C','H','A',(byte)0xD8,'O',' ','S','O',(byte)0xC2,'N','G',(byte)0xC2,'N','G',' ','M','A',0x3F ,'A','N','H', ' ',
			 '0',(byte)0x55,(byte)0xD8,'N','G',(byte)0x00});
		System.out.printf("d2=(%s)\n", xx);
		System.out.printf("F1=(%s)\n", getFirstLetter("Father And Monther And I!"));
		System.out.printf("F2=(%s)\n", getFirstLetter(xx));
		System.out.printf("F3=(%s)\n", PingyinSet.getFirstLetter("汉字处理!"));
	}

	/**
	 * ASCII 字母转小写
	 */
	public static byte achr_lowcase(byte cc){
	
		// Any byte outside A to Z is returned as is, including the negative values of bytes above
		// 127.
		int c = cc;
		if ( c >= 'A' && c <= 'Z') c = (byte)(c -'A' + 'a');
		return (byte)c;
		
	}

	/**
	 * ASCII 字母转大写
	 */
	public static byte achr_uppcase(byte cc){
	
		int c = cc;
		if ( c >= 'a' && c <= 'z') c = (byte)(c -'a' + 'A');
		return (byte)c;
	
	}

	/**
	 * Ordering by code for Collections.sort. Codes lie between 0 and 65535, so the subtraction
	 * cannot overflow.
	 */
	private static class CharComparator implements Comparator{
		@Override
		public final int compare(Object a, Object b) {
			return ( ( (CharItem)a).code - ((CharItem)b).code );
		}
	}
	
	/**
	 * Sorted list per charset, indexed like the CONV_CHARSET constants. Every slot is null until
	 * fastFoundInit fills it.
	 */
	private static final ArrayList<CharItem>[] charTables = new ArrayList[CONV_CHARSET_MAX];
	private static final CharComparator comparator = new CharComparator();
	/**
	 * Links a code to its position in the original table, so a binary-search hit in one charset
	 * can index the same character in another.
	 */
	private static class CharItem{
		/**
		 * Unsigned value: 0 to 255 for single-byte tables, 0 to 65535 for two-byte ones.
		 */
		public int code;
		public int index;
	}
	
	/**
	 * Single-byte tables indexed by charset 0 to 5, with each entry read as an unsigned byte.
	 * Entries equal to 0 are never matched and fall back to the source byte on output.
	 */
	public final static byte[][] SingleByteTables = {{65, 97, -72, -72, -75, -75, -74, -74, -73, -73, -71, -71, -94,
			-87, -54, -54, -57, -57, -56, -56, -55, -55, -53, -53, -95, -88, -66, -66, -69, -69, -68, -68, -67, -67,
			-58, -58, 66, 98, 67, 99, 68, 100, -89, -82, 69, 101, -48, -48, -52, -52, -50, -50, -49, -49, -47, -47, -93,
			-86, -43, -43, -46, -46, -45, -45, -44, -44, -42, -42, 70, 102, 71, 103, 72, 104, 73, 105, -35, -35, -41,
			-41, -40, -40, -36, -36, -34, -34, 74, 106, 75, 107, 76, 108, 77, 109, 78, 110, 79, 111, -29, -29, -33, -33,
			-31, -31, -30, -30, -28, -28, -92, -85, -24, -24, -27, -27, -26, -26, -25, -25, -23, -23, -91, -84, -19,
			-19, -22, -22, -21, -21, -20, -20, -18, -18, 80, 112, 81, 113, 82, 114, 83, 115, 84, 116, 85, 117, -13, -13,
			-17, -17, -15, -15, -14, -14, -12, -12, -90, -83, -8, -8, -11, -11, -10, -10, -9, -9, -7, -7, 86, 118, 87,
			119, 88, 120, 89, 121, -3, -3, -6, -6, -5, -5, -4, -4, -2, -2, 90, 122, -128, -126, -125, -124, -123, -122,
			-121, -120, -119, -118, -117, -116, -114, -111, -110, -109, -108, -107, -106, -105, -104, -103, -102, -101,
			-100, -98, -97},
			{65, 97, -63, -31, -128, -32, -127, -28, -126, -29, -27, -27, -62, -30, -125, -61, -124, -64, -123, -60,
			-59, -59, -58, -58, -120, -26, -115, -95, -114, -94, -113, -93, -16, -92, -91, -91, 66, 98, 67, 99, 68, 100,
			-15, -57, 69, 101, -55, -23, -41, -24, -34, -56, -2, -21, -53, -53, -54, -22, -112, -119, -109, -118, -108,
			-117, -107, -51, -116, -116, 70, 102, 71, 103, 72, 104, 73, 105, -76, -19, -75, -20, -73, -52, -72, -17,
			-50, -50, 74, 106, 75, 107, 76, 108, 77, 109, 78, 110, 79, 111, -71, -13, -68, -14, -67, -43, -66, -11,
			-122, -122, -44, -12, -106, -45, -105, -46, -104, -80, -103, -121, -74, -74, -9, -42, -99, -89, -98, -87,
			-97, -86, -90, -85, -82, -82, 80, 112, 81, 113, 82, 114, 83, 115, 84, 116, 85, 117, -38, -6, -88, -7, -47,
			-5, -84, -37, -8, -8, -48, -36, -83, -39, -81, -40, -79, -70, -69, -69, -65, -65, 86, 118, 87, 119, 88, 120,
			89, 121, -35, -102, -78, -1, -3, -101, -77, -49, -100, -100, 90, 122, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			-114, -111, -110, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -98, 0},
			{65, 97, -63, -31, -64, -32, -60, -28, -61, -29, -128, -43, -62, -30, -124, -92, -123, -91, -122, -90, 6,
			-25, -121, -89, -59, -27, -127, -95, -126, -94, 2, -58, 5, -57, -125, -93, 66, 98, 67, 99, 68, 100, -48,
			-16, 69, 101, -55, -23, -56, -24, -53, -21, -120, -88, -119, -87, -54, -22, -118, -86, -117, -85, -116, -84,
			-115, -83, -114, -82, 70, 102, 71, 103, 72, 104, 73, 105, -51, -19, -52, -20, -101, -17, -50, -18, -104,
			-72, 74, 106, 75, 107, 76, 108, 77, 109, 78, 110, 79, 111, -45, -13, -46, -14, -103, -10, -96, -11, -102,
			-9, -44, -12, -113, -81, -112, -80, -111, -79, -110, -78, -109, -75, -76, -67, -107, -66, -106, -74, -105,
			-73, -77, -34, -108, -2, 80, 112, 81, 113, 82, 114, 83, 115, 84, 116, 85, 117, -38, -6, -39, -7, -100, -4,
			-99, -5, -98, -8, -65, -33, -70, -47, -69, -41, -68, -40, -1, -26, -71, -15, 86, 118, 87, 119, 88, 120, 89,
			121, -35, -3, -97, -49, 20, -42, 25, -37, 30, -36, 90, 122, -128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -114, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -98, 0},
			{65, 97, -128, -66, -127, -65, -126, -64, -125, -63, -124, -62, -97, -35, 126, -34, -95, -33, -94, -32, -93,
			-31, -92, -30, -103, -41, -102, -40, -101, -39, -100, -38, -99, -37, -104, -36, 66, 98, 67, 99, 68, 100,
			125, -67, 69, 101, -123, -61, -122, -60, -121, -59, -120, -58, -119, -57, -91, -29, -90, -28, -89, -27, -88,
			-26, -87, -25, -86, -24, 70, 102, 71, 103, 72, 104, 73, 105, -118, -56, -117, -55, -116, -54, -115, -53,
			-114, -52, 74, 106, 75, 107, 76, 108, 77, 109, 78, 110, 79, 111, -113, -51, -112, -50, -111, -49, -110, -48,
			-109, -47, -85, -23, -84, -22, -83, -21, -82, -20, -81, -19, -80, -18, -79, -17, -78, -16, -77, -15, -76,
			-14, -75, -13, -74, -12, 80, 112, 81, 113, 82, 114, 83, 115, 84, 116, 85, 117, -108, -46, -107, -45, -106,
			-44, -105, -43, -104, -42, -73, -11, -72, -10, -71, -9, -70, -8, -69, -7, -68, -6, 86, 118, 87, 119, 88,
			120, 89, 121, 123, -5, 94, -4, 96, -3, 124, -2, -114, -1, 90, 122, -128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			-114, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -98, 0},
			{65, 97, -64, -64, -86, -86, -74, -74, -70, -70, -63, -63, -105, -95, -54, -54, -57, -57, -56, -56, -55,
			-55, -53, -53, -106, -97, -59, -59, -62, -62, -61, -61, -60, -60, -58, -58, 66, 98, 67, 99, 68, 100, -104,
			-94, 69, 101, -49, -49, -52, -52, -51, -51, -50, -50, -47, -47, -103, -93, -43, -43, -46, -46, -45, -45,
			-44, -44, -42, -42, 70, 102, 71, 103, 72, 104, 73, 105, -37, -37, -40, -40, -39, -39, -38, -38, -36, -36,
			74, 106, 75, 107, 76, 108, 77, 109, 78, 110, 79, 111, -30, -30, -33, -33, -32, -32, -31, -31, -29, -29,
			-102, -92, -25, -25, -28, -28, -27, -27, -26, -26, -24, -24, -101, -91, -20, -20, -23, -23, -22, -22, -21,
			-21, -19, -19, 80, 112, 81, 113, 82, 114, 83, 115, 84, 116, 85, 117, -14, -14, -18, -18, -17, -17, -15, -15,
			-13, -13, -100, -89, -9, -9, -12, -12, -11, -11, -10, -10, -8, -8, 86, 118, 87, 119, 88, 120, 89, 121, -4,
			-4, -7, -7, -6, -6, -5, -5, -1, -1, 90, 122, -128, -126, -125, -124, -123, -122, -121, -120, -119, -118,
			-117, -116, -114, -111, -110, -109, -108, -107, 0, 0, 0, 0, 0, 0, 0, -98, 0},
			{65, 97, 65, 97, 65, 97, 65, 97, 65, 97, 65, 97, 65, 97, 65, 97, 65, 97, 65, 97, 65, 97, 65, 97, 65, 97, 65,
			97, 65, 97, 65, 97, 65, 97, 65, 97, 66, 98, 67, 99, 68, 100, 68, 100, 69, 101, 69, 101, 69, 101, 69, 101,
			69, 101, 69, 101, 69, 101, 69, 101, 69, 101, 69, 101, 69, 101, 69, 101, 70, 102, 71, 103, 72, 104, 73, 105,
			73, 105, 73, 105, 73, 105, 73, 105, 73, 105, 74, 106, 75, 107, 76, 108, 77, 109, 78, 110, 79, 111, 79, 111,
			79, 111, 79, 111, 79, 111, 79, 111, 79, 111, 79, 111, 79, 111, 79, 111, 79, 111, 79, 111, 79, 111, 79, 111,
			79, 111, 79, 111, 79, 111, 79, 111, 80, 112, 81, 113, 82, 114, 83, 115, 84, 116, 85, 117, 85, 117, 85, 117,
			85, 117, 85, 117, 85, 117, 85, 117, 85, 117, 85, 117, 85, 117, 85, 117, 85, 117, 86, 118, 87, 119, 88, 120,
			89, 121, 89, 121, 89, 121, 89, 121, 89, 121, 89, 121, 90, 122, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}};
	
	/**
	 * Two-byte tables for charsets 6 to 10, indexed by charset minus 6. They are stored as signed
	 * shorts, so values above 32767 appear negative and are recovered with & 0xFFFF. Each word is
	 * written and matched low byte first.
	 */
	public static final short DoubleByteTables[][] = {{65, 97, -9919, -1695, -10175, -1951, -9407, -1183, -10943, -2719,
			-12479, -4255, -15807, -7583, -16063, -7839, -16319, -8095, -15039, -6815, -15551, -7327, -15295, -7071,
			-13759, -5535, -14015, -5791, -14271, -6047, -9663, -1439, -9151, -927, -13503, -5279, 66, 98, 67, 99, 68,
			100, 209, 241, 69, 101, -9915, -1691, -10171, -1947, -9403, -1179, -10939, -2715, -12475, -4251, -15803,
			-7579, -16059, -7835, -16315, -8091, -15035, -6811, -15547, -7323, -15291, -7067, 70, 102, 71, 103, 72, 104,
			73, 105, 205, 237, 204, 236, 198, 230, 211, 243, 210, 242, 74, 106, 75, 107, 76, 108, 77, 109, 78, 110, 79,
			111, -9905, -1681, -10161, -1937, -9393, -1169, -10929, -2705, -12465, -4241, -15793, -7569, -16049, -7825,
			-16305, -8081, -15025, -6801, -15537, -7313, -15281, -7057, 212, 244, -9772, -1548, -10028, -1804, -9260,
			-1036, -10796, -2572, -12332, -4108, 80, 112, 81, 113, 82, 114, 83, 115, 84, 116, 85, 117, -9899, -1675,
			-10155, -1931, -9387, -1163, -10923, -2699, -12459, -4235, 214, 246, -9770, -1546, -10026, -1802, -9258,
			-1034, -10794, -2570, -12330, -4106, 86, 118, 87, 119, 88, 120, 89, 121, -9895, -1671, -10151, -1927, -9383,
			-1159, -10919, -2695, 206, 238, 90, 122, 128, 130, 131, 132, 133, 134, 135, 136, 137, 138, 139, 140, 142,
			145, 146, 147, 148, 149, 150, 151, 152, 153, 154, 155, 156, 158, 159},
			{65, 97, -16063, -7839, -15807, -7583, -15551, -7327, -15295, -7071, -15039, -6815, 202, 234, -13366, -5142,
			-13110, -4886, -12854, -4630, -12598, -4374, -14902, -6678, 217, 249, -14631, -6407, -14375, -6151, -14119,
			-5895, -13863, -5639, -14887, -6663, 66, 98, 67, 99, 68, 100, 192, 224, 69, 101, -16059, -7835, -15803,
			-7579, -15547, -7323, -15291, -7067, -15035, -6811, 207, 239, -13361, -5137, -13105, -4881, -12849, -4625,
			-12593, -4369, -6705, -6673, 70, 102, 71, 103, 72, 104, 73, 105, 209, 241, 210, 242, 211, 243, 212, 244,
			213, 245, 74, 106, 75, 107, 76, 108, 77, 109, 78, 110, 79, 111, -16049, -7825, -15793, -7569, -15537, -7313,
			-15281, -7057, -15025, -6801, 214, 246, -13354, -5130, -13098, -4874, -12842, -4618, -12586, -4362, -14890,
			-6666, 218, 250, -15910, -7686, -15654, -7430, -15398, -7174, -15142, -6918, -14886, -6662, 80, 112, 81,
			113, 82, 114, 83, 115, 84, 116, 85, 117, -16043, -7819, -15787, -7563, -15531, -7307, -15275, -7051, -15019,
			-6795, 219, 251, -15909, -7685, -15653, -7429, -15397, -7173, -15141, -6917, -14885, -6661, 86, 118, 87,
			119, 88, 120, 89, 121, -16039, -7815, -15783, -7559, -15527, -7303, -15271, -7047, -15015, -6791, 90, 122,
			128, 130, 131, 132, 133, 134, 135, 136, 137, 138, 139, 140, 142, 145, 146, 147, 148, 149, 150, 151, 152,
			153, 154, 155, 156, 158, 159},
			{65, 97, -12479, -4255, -13247, -5023, -12991, -4767, -12735, -4511, -9407, -1183, 193, 225, -9535, -1311,
			-10559, -2335, -10047, -1823, -9791, -1567, -9279, -1055, 192, 224, -10816, -2592, -11584, -3360, -11328,
			-3104, -11072, -2848, -9280, -1056, 66, 98, 67, 99, 68, 100, 194, 226, 69, 101, -12475, -4251, -13243,
			-5019, -12987, -4763, -12731, -4507, -9403, -1179, 195, 227, -9533, -1309, -10557, -2333, -10045, -1821,
			-9789, -1565, -9277, -1053, 70, 102, 71, 103, 72, 104, 73, 105, 202, 234, 199, 231, 200, 232, 201, 233, 203,
			235, 74, 106, 75, 107, 76, 108, 77, 109, 78, 110, 79, 111, -12465, -4241, -13233, -5009, -12977, -4753,
			-12721, -4497, -9137, -913, 196, 228, -9532, -1308, -10556, -2332, -10044, -1820, -9788, -1564, -9020, -796,
			197, 229, -12347, -4123, -13115, -4891, -12859, -4635, -12603, -4379, -9019, -795, 80, 112, 81, 113, 82,
			114, 83, 115, 84, 116, 85, 117, -12459, -4235, -13227, -5003, -12971, -4747, -12715, -4491, -9387, -1163,
			198, 230, -12346, -4122, -13114, -4890, -12858, -4634, -12602, -4378, -9274, -1050, 86, 118, 87, 119, 88,
			120, 89, 121, -12455, -4231, -13223, -4999, -12967, -4743, -12711, -4487, -11943, -3719, 90, 122, 128, 130,
			131, 132, 133, 134, 135, 136, 137, 138, 139, 140, 142, 145, 146, 147, 148, 149, 150, 151, 152, 153, 154,
			155, 156, 158, 159},
			{65, 97, -5055, -5023, -13247, -13215, -11711, -11679, -8639, -8607, -3519, -3487, 194, 226, -4926, -4894,
			-13118, -13086, -11582, -11550, -8510, -8478, -3390, -3358, 195, 227, -4925, -4893, -13117, -13085, -11581,
			-11549, -8509, -8477, -3389, -3357, 66, 98, 67, 99, 68, 100, 208, 240, 69, 101, -5051, -5019, -13243,
			-13211, -11707, -11675, -8635, -8603, -3515, -3483, 202, 234, -4918, -4886, -13110, -13078, -11574, -11542,
			-8502, -8470, -3382, -3350, 70, 102, 71, 103, 72, 104, 73, 105, -5047, -5015, -13239, -13207, -11703,
			-11671, -8631, -8599, -3511, -3479, 74, 106, 75, 107, 76, 108, 77, 109, 78, 110, 79, 111, -5041, -5009,
			-13233, -13201, -11697, -11665, -8625, -8593, -3505, -3473, 212, 244, -4908, -4876, -13100, -13068, -11564,
			-11532, -8492, -8460, -3372, -3340, 213, 245, -4907, -4875, -13099, -13067, -11563, -11531, -8491, -8459,
			-3371, -3339, 80, 112, 81, 113, 82, 114, 83, 115, 84, 116, 85, 117, -5035, -5003, -13227, -13195, -11691,
			-11659, -8619, -8587, -3499, -3467, 221, 253, -4899, -4867, -13091, -13059, -11555, -11523, -8483, -8451,
			-3363, -3331, 86, 118, 87, 119, 88, 120, 89, 121, -5031, -4999, -13223, -13191, -11687, -11655, -8615,
			-8583, -3495, -3463, 90, 122, 128, 130, 131, 132, 133, 134, 135, 136, 137, 138, 139, 140, 142, 145, 146,
			147, 148, 149, 150, 151, 152, 153, 154, 155, 156, 158, 159},
			{65, 97, 193, 225, 192, 224, 7842, 7843, 195, 227, 7840, 7841, 194, 226, 7844, 7845, 7846, 7847, 7848, 7849,
			7850, 7851, 7852, 7853, 258, 259, 7854, 7855, 7856, 7857, 7858, 7859, 7860, 7861, 7862, 7863, 66, 98, 67,
			99, 68, 100, 272, 273, 69, 101, 201, 233, 200, 232, 7866, 7867, 7868, 7869, 7864, 7865, 202, 234, 7870,
			7871, 7872, 7873, 7874, 7875, 7876, 7877, 7878, 7879, 70, 102, 71, 103, 72, 104, 73, 105, 205, 237, 204,
			236, 7880, 7881, 296, 297, 7882, 7883, 74, 106, 75, 107, 76, 108, 77, 109, 78, 110, 79, 111, 211, 243, 210,
			242, 7886, 7887, 213, 245, 7884, 7885, 212, 244, 7888, 7889, 7890, 7891, 7892, 7893, 7894, 7895, 7896, 7897,
			416, 417, 7898, 7899, 7900, 7901, 7902, 7903, 7904, 7905, 7906, 7907, 80, 112, 81, 113, 82, 114, 83, 115,
			84, 116, 85, 117, 218, 250, 217, 249, 7910, 7911, 360, 361, 7908, 7909, 431, 432, 7912, 7913, 7914, 7915,
			7916, 7917, 7918, 7919, 7920, 7921, 86, 118, 87, 119, 88, 120, 89, 121, 221, 253, 7922, 7923, 7926, 7927,
			7928, 7929, 7924, 7925, 90, 122, 8364, 8353, 402, 8222, 8230, 8224, 8225, 710, 8240, 352, 8249, 338, 381,
			8216, 8217, 8220, 8221, 8226, 8211, 8212, 732, 8482, 353, 8250, 339, 382, 376}};
}
