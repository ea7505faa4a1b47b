/*
 * Static helpers read and write 1-, 2- and 4-byte little-endian values on file streams. On an
 * IOException the stack trace is printed; a read then returns 0 and a write sends nothing.
 * readLong and writeLong use 4 bytes, like readInt and writeInt.
 */
package com.jalrator.data;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ObjectStream {

	public static byte readByte(FileInputStream fis) {
		byte data[] = new byte[1];
		byte ret = 0;
		try {
			// At end of stream read leaves the array untouched, so the result is 0.
			fis.read(data);
			ret = data[0];
			} catch (IOException e) {
			e.printStackTrace();
			}
		return ret;
		}
	
	public static void writeByte(FileOutputStream fos, byte value) {
		byte data[] = new byte[1];
		data[0] = value;
		try {
			fos.write(data);
			} catch (IOException e) {
			e.printStackTrace();
			}
		}

	public static short readShort(FileInputStream fis) {
		byte d[] = new byte[2];
		short ret = 0;
		try {
			fis.read(d);
			// Missing bytes of a short read stay 0; {0x34,0x12} gives 0x1234.
			ret = (short) (((int)d[0]&0xFF) | (((int)d[1]&0xFF)<<8));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static void writeShort(FileOutputStream fos, short value) {
		byte d[] = new byte[2];
		d[0] = (byte) (value&0xFF);
		// 0x1234 is written as 0x34 then 0x12, matching readShort.
		d[1] = (byte) ((value>>8)&0xFF);
		try {
			fos.write(d);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static int readInt(FileInputStream fis) {
		byte d[] = new byte[4];
		int ret = 0;
		try {
			fis.read(d);
			// A last byte of 0x80 or more makes the result negative.
			ret = (d[0]&0xFF) | (d[1]&0xFF)<<8 | (d[2]&0xFF)<<16 | (d[3]&0xFF)<<24;
		} catch (IOException e) {
			e.printStackTrace();
			System.err.print("file read failed\n");
		}
		return ret;
	}

	public static void writeInt(FileOutputStream fos, int value) {
		byte d[] = new byte[4];
		d[0] = (byte) ((value>> 0) & 0xFF);
		d[1] = (byte) ((value>> 8) & 0xFF);
		d[2] = (byte) ((value>>16) & 0xFF);
		d[3] = (byte) ((value>>24) & 0xFF);
		try {
			fos.write(d);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same 4-byte layout as readInt, returned as an int.
	 */
	public static int readLong(FileInputStream fis) {
		byte d[] = new byte[4];
		int ret = 0;
		try {
			fis.read(d);
			ret = (d[0]&0xFF) | (d[1]&0xFF)<<8 | (d[2]&0xFF)<<16 | (d[3]&0xFF)<<24;
		} catch (IOException e) {
			e.printStackTrace();
			System.err.print("file read failed\n");
		}
		return ret;
	}

	public static void writeLong(FileOutputStream fos, int value) {
		byte d[] = new byte[4];
		d[0] = (byte) ((value>> 0) & 0xFF);
		d[1] = (byte) ((value>> 8) & 0xFF);
		d[2] = (byte) ((value>>16) & 0xFF);
		d[3] = (byte) ((value>>24) & 0xFF);
		try {
			fos.write(d);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
