/*
 * Carries one block of a file transfer: the base header, four 32-bit fields for file size, file
 * checksum, block position and block length, a 16-bit block checksum, then the block bytes.
 * toBytes lays these out as a 29-byte header plus payload. fromBytes reads them back, copies the
 * payload and accepts the packet only when makeBlockChecksum over that payload matches the
 * received 16-bit sum. Two static counters tally accepted and rejected blocks across every
 * instance.
 */
package com.jalrator.dvd;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.Locale;

public class DVDPakFile extends DVDBase
{
    private static final String TAG = "DVDPakFile";
    private static final boolean DEBUG = true;

    /**
     * Shared by all instances and never reset here; the failure log prints them as
     * errors/successes.
     */
    public static int m_success_total = 0;
    public static int m_error_total = 0;

    public int fileSize;    // 文件长度
    public int fileSum;     // 文件校验
    public int filePos;     // 文件位置
    public int blockSize;   // 单帧数据长度
    public short blockSum;  // 数据校验和
    public byte[] data;     // buffer

    // 0		flag+id+IP			11
    // 4		文件长度			15
    // 4		文件校验			19
    // 4		文件位移置			23
    // 4		数据长度			27
    // 2		数据校验			29
    // data

    private static final int DATA_FILE_SIZE = 29;

    public DVDPakFile()
    {
        flag = AAPP_FLAG_FILE;
    }

    @Override
    public byte[] toBytes()
    {
        // Header size plus payload; a null data gives a bare 29-byte packet, with blockSize and
        // blockSum still written as held.
        int pak_size = DATA_FILE_SIZE + (data != null ? data.length : 0);
        byte[] item = new byte[pak_size];

        int index = toBytes(item, 0);

        index = uint32ToByte(item, index, fileSize);
        index = uint32ToByte(item, index, fileSum);
        index = uint32ToByte(item, index, filePos);

        index = uint32ToByte(item, index, blockSize);
        index = uint16ToByte(item, index, blockSum);

        if(data != null)
        {
            System.arraycopy(data, 0, item, index, data.length);
            index += data.length;
        }

        // Guards that 11 header bytes, 18 field bytes and the payload add up to pak_size.
        if(index != pak_size)
            throw new AssertionError();

        makePackHead(item, 0, DATA_BASE_SIZE, index-DATA_BASE_SIZE);

        return item;
    }

    @Override
    public boolean fromBytes(@NonNull byte[] item)
    {
        if(item.length < DATA_FILE_SIZE)
        {
            Log.e(TAG, "blockSize:" + item.length + " < " + DATA_FILE_SIZE);
            return false;
        }
        if(item[0] != AAPP_FLAG_FILE)
        {
            Log.e(TAG, "flag error:" + item[0]);
            return false;
        }

        int index = fromBytes(item, 0);

        this.fileSize = byteToUint32(item, index);
        index += 4;

        this.fileSum = byteToUint32(item, index);
        index += 4;

        this.filePos = byteToUint32(item, index);
        index += 4;

        this.blockSize = byteToUint32(item, index);
        index += 4;

        this.blockSum = byteToUint16(item, index);
        index += 2;

        // The copy is limited to what actually follows the header: a declared blockSize of 100 in
        // a 69-byte item (40 bytes after offset 29) becomes 40, and that shortened value is what
        // stays in blockSize.
        if(this.blockSize > 0)
        {
            if(item.length - index < this.blockSize)
                this.blockSize = item.length - index;
            data = new byte[this.blockSize];
            System.arraycopy(item, index, data, 0, this.blockSize);
        }
        else
            data = null;

        // Only the low 16 bits of both values are compared; with no payload the checksum is 0, so
        // the block passes only when blockSum is 0 too.
        if( (makeBlockChecksum()&0xFFFF) == (this.blockSum&0xFFFF) ) // 校验正确则回应
        {
            m_success_total++;
            return true;
        }

        m_error_total++;
        Log.e(TAG, "效验失败"+"["+this.blockSize+"]"+"！"+"["+m_error_total + "/" + m_success_total +"],"
                + String.format(Locale.ENGLISH,"crc:%04x,sum:%04x", makeBlockChecksum()&0xFFFF, this.blockSum&0xFFFF));
        return false;
    }

    /**
     * XOR of the payload read as little-endian 16-bit words, where an odd last byte counts alone
     * as a low byte. Example: {01,02,03} gives 0x0201 ^ 0x0003 = 0x0202. No data gives 0.
     */
    public short makeBlockChecksum()
    {
        short checksum = 0;

        // (data.length+1)/2 rounds up, so 3 bytes make 2 words.
        for(int i=0; data != null && i<(data.length+1)/2; i++)
        {
            int index = i*2;
            int data_byte;
            if(index+1 < data.length)
                data_byte = (short)((data[index]&0xFF) | ((data[index+1]<<8)&0xFF00));
            else
                data_byte = (data[index]&0xFF);
            // The compound ^= narrows back to short, so the sign extension from the short cast
            // above doesn't carry past 16 bits.
            checksum ^= data_byte;
        }

        return checksum;
    }

    @NonNull
    @Override
    protected DVDPakFile clone() throws CloneNotSupportedException
    {
        // Builds a fresh instance by hand instead of calling super.clone(); ip is copied element
        // by element and data gets its own array, so editing the copy's payload leaves this one
        // untouched.
        DVDPakFile newFile = new DVDPakFile();
        newFile.flag = this.flag;
        newFile.id = this.id;
        newFile.ip[0] = this.ip[0];
        newFile.ip[1] = this.ip[1];
        newFile.ip[2] = this.ip[2];
        newFile.ip[3] = this.ip[3];
        newFile.fileSize = this.fileSize;
        newFile.fileSum = this.fileSum;
        newFile.filePos = this.filePos;
        newFile.blockSize = this.blockSize;
        newFile.blockSum = this.blockSum;
        newFile.data = data == null ? null : data.clone();

        return newFile;
    }

    @Override
    public String toString()
    {
        return "DVDPakFile{" +
                "file{" + "Size=" + fileSize +
                "," + "Sum=" + String.format("%x", fileSum) +
                "," + "Pos=" + filePos + "}" +
                "," + "block{" + "Size=" + blockSize +
                "," + "Sum=" + String.format("%x", blockSum) +
                "," + "Data=" + ArrayToString(data) + "}" +
                "}" ;
    }

    /**
     * Prints each byte as two hex digits followed by a comma, treating it as unsigned: {1, -1}
     * gives "01,ff,".
     */
    public static String ArrayToString(@NonNull byte[] data)
    {
        StringBuilder text = new StringBuilder();
        for(byte datum : data)
            text.append(String.format("%02x,", datum));
        return text.toString();
    }
}
