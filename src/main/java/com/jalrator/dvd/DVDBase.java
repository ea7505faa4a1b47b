/*
 * Builds and parses the 11-byte header that goes in front of each packet body: flag, id, IPv4
 * address, body length and checksum, with every multi-byte field little-endian. It also supplies
 * static helpers for fixed-width little-endian integers, 7-bit variable-length integers and hex
 * text forms of byte arrays. To send, a caller places the body in the output array, then calls
 * updateSendId and updateIp, then makePackHead, which sets length and checksum from the body and
 * writes the header. To receive, checkMatch validates the flag, length and checksum, and fromBytes
 * fills the fields. The statics ipAddress, currentId, bufferCmd and varLength are shared by every
 * instance and thread.
 */
package com.jalrator.dvd;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.jalrator.karaoke.App;

import java.util.Arrays;

public class DVDBase
{
    private static final String TAG = "DVDBase";
    private static final boolean DEBUG = false;

    /**
     * Flag values fit in a byte. When 0x80 is stored in the byte field flag it becomes -128, and
     * it still compares equal to rawBytes[0] in checkMatch because both sides are bytes.
     */
    public static final int AAPP_FLAG_ACK = 0x80;
    public static final int AAPP_FLAG_SETUP = 0x01;
    public static final int AAPP_FLAG_LIST = 0x02;
    public static final int AAPP_FLAG_EVENT = 0x03;
    public static final int AAPP_FLAG_FILE = 0x04;
    public static final int AAPP_FLAG_GROUP = 0x05;
    public static final int AAPP_FLAG_LYRIC = 0x06;

    public static final int APP_FLAG_UNKNOWN = 0;

    /**
     * Byte widths used both for the bounds checks and for advancing the index in the integer
     * helpers.
     */
    public static final int SZ_UINT8 = 1;
    public static final int SZ_UINT16 = 2;
    public static final int SZ_UINT32 = 4;
    public static final int SZ_UINT64 = 8;

    /**
     * Raw value from WifiInfo.getIpAddress, with the first octet in the low byte. getLocalIp
     * writes it and updateIp reads it; 0 makes updateIp query Wi-Fi again.
     */
    public static int ipAddress = 0;
    /**
     * Holds the string last returned by bytesToText or waveToText and is overwritten on every
     * call.
     */
    public static String bufferCmd = "";

    /**
     * <pre>
     * 公用的数据头部结构如下：
     *
     * Flag(z)  识别包的标志
     * ID   发送包的唯一标志
     * IP   本机IP地址
     * Len  本包数据长度。
     * Sum  校验码
     *      z<0>z<1>z<2>z<3>z<4>z<5>z<6>z<7>z<8>z<9>z<10>
     *      -------------------------------------------
     *        <Flag>   <ID>    <IP>   <LEN>    <SUM>
     * </pre>
    * */
    public byte         flag;
    /**
     * Sequence number assigned by updateSendId.
     */
    public short        id;
    /**
     * Four octets, first octet first, taken from the low byte of ipAddress upward.
     */
    public byte[]       ip;
    /**
     * Body length only; the 11 header bytes are not counted.
     */
    public short        packLen;
    public short        packSum;
    /**
     * Counter shared by all instances and guarded by the class lock in updateSendId.
     */
    public static short currentId;

    /** 打包消息头大小 */
    public final static int DATA_BASE_SIZE = 11;

    public DVDBase()
    {
        super();

        flag = 0;
        id = 0;
        // Calls getLocalIp, so creating an instance also refreshes the static ipAddress and may
        // switch Wi-Fi on. A null App.mThis gives 0.0.0.0.
        ip = getLocalIp(App.mThis);
        packLen = 0;
        packSum = 0;
    }

    public synchronized void updateSendId()
    {
        // The instance lock alone would not serialise currentId across instances; the class lock
        // does. The first id is 1, and the counter wraps from 0x7fff to 0x8000 and from 0xffff to
        // 0x0000 as it appears on the wire.
        synchronized (DVDBase.class)
        {
            id =  (short)( ++currentId & 0xFFFF);
        }
    }

    public synchronized void updateIp()
    {
        // A value of 0 means no address is cached yet, so Wi-Fi is queried. Otherwise the cached
        // value is reused without a system call.
        if (ipAddress == 0)
        {
            ip = getLocalIp(App.mThis);
        } else
        {
            // Allocates the array if a caller set the public field to null.
            if (ip == null)
                ip = new byte[4];
            /** 小端在前 */
            ip[0] = (byte) (ipAddress & 0xff);
            // Example: ipAddress 0x0100A8C0 gives ip = {0xC0, 0xA8, 0x00, 0x01}.
            ip[1] = (byte) ((ipAddress >> 8) & 0xff);
            ip[2] = (byte) ((ipAddress >> 16) & 0xff);
            ip[3] = (byte) ((ipAddress >> 24) & 0xff);
        }
    }

    public static String bytesToText(byte[] array)
    {
        // Format is "#@:", the length in hex, a comma, then two hex digits per byte and a newline.
        // Example: {0x01, 0xAB} gives "#@:02,01ab\n". textToBytes reverses it.
        String ret = "#@:" + String.format("%02x,", array.length);
        for (byte b : array)
            ret += String.format("%02x", b);
        ret += "\n";
        bufferCmd = ret;
        return bufferCmd;
    }

    /**
     * Treats v as counted at 90 ticks per millisecond and truncates: 900 gives 10, and 89 gives 0.
     */
    public static int StcToMs(int v)
    {
        return v / 90;
    }

    public static String waveToText(byte[] array)
    {
        // Same layout as bytesToText, but with the "#&:" prefix.
        String ret = "#&:" + String.format("%02x,", array.length);
        for (byte b : array)
            ret += String.format("%02x", b);
        ret += "\n";
        bufferCmd = ret;
        return bufferCmd;
    }

    public static String waveToText(short[] array)
    {
        // The length field counts bytes, two per sample. Each sample is shifted by 0x8000 into
        // unsigned form: -32768 becomes 0000, 0 becomes 8000 and 32767 becomes ffff.
        String ret = "#&:" + String.format("%02x,", array.length * 2);
        for (short b : array)
            ret += String.format("%04x", (b + 0x8000) & 0xffff);
        ret += "\n";
        bufferCmd = ret;
        return bufferCmd;
    }

    public static void dumpArray(String title, byte[] array)
    {
        // Prints to standard output. %02x renders negative bytes as their unsigned value, so -1
        // prints as ff.
        System.out.printf("%s[%d]={", title, array.length);
        for (byte b : array)
            System.out.printf("%02x,", b);
        System.out.print("}\n");
    }

    /** 用文字串替代 数组显示，或是用来接收 数组 */
    public static byte[] textToBytes(String s)
    {
        byte[] array;
        // Accepts text with or without the prefix. Everything up to the last comma is dropped, so
        // "#@:02,01ab\n" and "01ab" both give {0x01, 0xAB}.
        if (s.startsWith("#@:"))
        {
            s = s.substring("#@:".length());
        }
        if (s.lastIndexOf(',') > 0)
            s = s.substring(s.lastIndexOf(',') + 1);
        // Integer division ignores a trailing newline or any odd final character: "01ab\n" has 5
        // characters and yields 2 bytes. A non-hex pair throws NumberFormatException.
        array = new byte[s.length() / 2];
        for (int k = 0; k < array.length; k++)
        {
            array[k] = (byte) (Integer.valueOf(s.substring(k * 2, k * 2 + 2),
                    16).intValue() & 0xff);
        }
        return (array);
    }
    /**
     * Number of bytes consumed by the most recent byteToVar call. Because it is static, read it
     * through getVarLength right after that call, before any other decode.
     */
    private static int varLength = 1;

    public static int getVarLength()
    {
        return varLength;
    }

    /**
     * Decodes big-endian base-128: each byte adds its low 7 bits, and a set high bit means another
     * byte follows. Example: {0x81, 0x00} gives (1<<7)|0 = 128 with varLength 2. If the array ends
     * before a byte with the high bit clear, ArrayIndexOutOfBoundsException is thrown.
     */
    public static int byteToVar(byte[] array, int index)
    {
        int value = 0;
        byte temp;
        varLength = 0;
        do
        {
            temp = array[varLength + index];
            value <<= 7;
            value |= (temp & 0x7f);
            varLength++;
        } while ((temp & 0x80) != 0);
        return value;
    }

    /**
     * Collects 7-bit groups from least significant first, writes them in reverse and sets 0x80 on
     * every byte except the last. Example: 300 gives groups 0x2C and 0x02, written as 0x82, 0x2C,
     * and returns 2. Zero writes a single 0x00. The return value is a byte count, not the next
     * index as in the uintXToByte helpers.
     */
    public static int varToByte(byte[] array, int index, int value)
    {
        byte[] varByte = new byte[6];
        int count = 0;
        do
        {
            varByte[count++] = (byte) (value & 0x7F);
            value >>= 7;
        } while ((value != 0) && (count < 6));

        for (int k = 0; k < count; k++)
        {
            array[index+k] = varByte[count - k - 1];
            if (k < (count - 1))
            {
                array[index+k] |= 0x80;
            }
        }
        return count;
    }

    public static int uint64ToByte(byte[] b, int index, long v)
    {
        // Little-endian. Returns the index just past the written bytes, or logs and returns index
        // unchanged when 8 bytes do not fit.
        if ((index + SZ_UINT64 - 1) < b.length)
        {
            b[index] = (byte) (v & 0xff);
            b[index + 1] = (byte) ((v >> 8) & 0xff);
            b[index + 2] = (byte) ((v >> 16) & 0xff);
            b[index + 3] = (byte) ((v >> 24) & 0xff);
            b[index + 4] = (byte) ((v >> 32) & 0xff);
            b[index + 5] = (byte) ((v >> 40) & 0xff);
            b[index + 6] = (byte) ((v >> 48) & 0xff);
            b[index + 7] = (byte) ((v >> 56) & 0xff);
            return (index + SZ_UINT64);
        } else
        {
            Log.e(TAG, "uint64ToByte() - index :" + index + " + " + SZ_UINT64
                    + " > len:" + b.length);
        }
        return index;
    }

    public static long byteToUint64(byte[] b, int index)
    {
        if ((index + SZ_UINT64 - 1) < b.length)
        {
            return (b[index] & 0xffL)
                    | ((b[index + 1] & 0xffL) << 8)
                    | ((b[index + 2] & 0xffL) << 16)
                    | ((b[index + 3] & 0xffL) << 24)
                    | ((b[index + 4] & 0xffL) << 32)
                    | ((b[index + 5] & 0xffL) << 40)
                    | ((b[index + 6] & 0xffL) << 48)
                    | ((b[index + 7] & 0xffL) << 56);
        } else
        {
            // An out-of-range read returns 0 with no log, so it cannot be told apart from a stored
            // 0.
            return 0;
        }
    }

    /**
     * Same contract as uint64ToByte, but for 4 bytes.
     */
    public static int uint32ToByte(byte[] b, int index, int v)
    {
        if ((index + SZ_UINT32 - 1) < b.length)
        {
            b[index] = (byte) (v & 0xFF);
            b[index + 1] = (byte) ((v >> 8) & 0xFF);
            b[index + 2] = (byte) ((v >> 16) & 0xFF);
            b[index + 3] = (byte) ((v >> 24) & 0xFF);
            return (index + SZ_UINT32);
        } else
        {
            Log.e(TAG, "uint32ToByte() - index :" + index + " + " + (SZ_UINT32 - 1)
                    + " > len:" + b.length);
        }
        return index;
    }

    public static int byteToUint32(byte[] b, int index)
    {
        if ((index + SZ_UINT32 - 1) < b.length)
        {
            // The result is a signed int, so bytes ff ff ff ff read as -1. Callers needing the
            // unsigned value must widen and mask it.
            return (b[index] & 0xFF) | ((b[index + 1] & 0xFF) << 8)
                    | ((b[index + 2] & 0xFF) << 16) | ((b[index + 3] & 0xFF) << 24);
        } else
        {
            Log.e(TAG, "byteToUint32() - index :" + index + " + " + (SZ_UINT32 - 1)
                    + " > len:" + b.length);
            return 0;
        }
    }

    public static int uint16ToByte(byte[] b, int index, short v)
    {
        if ((index + SZ_UINT16 - 1) < b.length)
        {
            // The mask keeps only the high byte, even though v >> 8 sign-extends a negative short.
            b[index] = (byte) (v & 0xFF);
            b[index + 1] = (byte) ((v >> 8) & 0xFF);
            return (index + SZ_UINT16);
        } else
        {
            Log.e(TAG, "uint16ToByte() - index :" + index + "+ " + (SZ_UINT16 - 1)
                    + " > len:" + b.length);
        }
        return index;
    }

    public static short byteToUint16(byte[] b, int index)
    {
        if ((index + SZ_UINT16 - 1) < b.length)
        {
            // Returned as a short, so values of 0x8000 and above come back negative: {0x00, 0x80}
            // gives -32768.
            return (short) ((b[index] & 0xFF) | ((b[index + 1] & 0xFF) << 8));
        } else
        {
            Log.e(TAG, "byteToUint16() - index :" + index + "+ " + (SZ_UINT16 - 1)
                    + " > len:" + b.length);
            return 0;
        }
    }

    /**
     * 计算16Bit的校验码
     * 
     * @param buffer
     *            缓冲区
     * @param offset
     *            偏移
     * @param len
     *            长度
     * @return
     */
    protected short make16bitChecksum(byte[] buffer, int offset, int len)
    {
        // Clamps len to the bytes that exist. If offset lies past the end, len goes negative and
        // the loop does not run, so the result is 0.
        if ((offset + len) > buffer.length)
            len = buffer.length - offset;
        short ret = 0;
        int v;
        // XORs the data as little-endian 16-bit words, with an odd final byte XORed in as a low
        // byte alone. Example: {0x01, 0x02, 0x03} gives 0x0201 ^ 0x0003 = 0x0202.
        for (int k = 0; k < (len + 1) / 2; k++)
        {
            if (((k * 2) + 1) < len)
                v = (((buffer[offset + k * 2 + 0] & 0x00ff) | ((short) (buffer[offset
                        + k * 2 + 1] << 8) & 0xff00)) & 0x0ffff);
            else
                v = (buffer[offset + k * 2 + 0] & 0x00ff);
            ret ^= (short) v;
            ret &= 0x0ffff;
        }
        return ret;
    }

    /**
     * 校验码自测
     */
    void iBox_Test()
    {
        // Prints to stderr the checksum of this fixed 19-byte buffer for lengths 19 down to 12.
        // Length 19 is printed twice.
        byte[] buffer =
        { 0x08, 0x08, 0x02, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x02, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
        int len = 19;
        short ret = make16bitChecksum(buffer, 0, len);
        System.err.printf("Checksum[%d]=%04x\n", len, ret);

        for (int k = 0; k < 8; k++)
        {
            ret = make16bitChecksum(buffer, 0, len - k);
            System.err.printf("Checksum[%d]=%04x\n", (len - k), ret);
        }
    }

    public byte[] toBytes()
    {
        // Produces a new array with flag at 0, id at 1–2, ip at 3–6, len at 7–8 and sum at 9–10.
        // Unlike the overload below, a null ip throws NullPointerException here.
        byte[] buffer = new byte[DATA_BASE_SIZE];
        buffer[0] = flag;
        int idx = 1;
        idx = uint16ToByte(buffer, idx, id);
        buffer[idx++] = (byte) (ip[0] & 0xff);
        buffer[idx++] = (byte) (ip[1] & 0xff);
        buffer[idx++] = (byte) (ip[2] & 0xff);
        buffer[idx++] = (byte) (ip[3] & 0xff);
        idx = uint16ToByte(buffer, idx, packLen);
        idx = uint16ToByte(buffer, idx, packSum);
        return buffer;
    }

    public final int toBytes(byte[] buffer, int idx)
    {
        // Returns idx + 11 after writing. If the buffer is shorter than 11 bytes, it returns idx
        // unchanged and writes nothing.
        if (buffer.length >= DATA_BASE_SIZE)
        {
            buffer[idx] = flag;
            idx = uint16ToByte(buffer, idx + 1, id);
            if (ip != null)
            {
                if (ip.length == 4)
                {
                    buffer[idx++] = (byte) (ip[0] & 0xff);
                    buffer[idx++] = (byte) (ip[1] & 0xff);
                    buffer[idx++] = (byte) (ip[2] & 0xff);
                    buffer[idx++] = (byte) (ip[3] & 0xff);
                }else 
                {
                    System.err.printf("ip.length %d != 4", ip.length);
                    // A missing or wrongly sized ip is written as four zero bytes, so the header
                    // keeps its 11-byte shape.
                    buffer[idx++] = 0;
                    buffer[idx++] = 0;
                    buffer[idx++] = 0;
                    buffer[idx++] = 0;
                }
            }else
            {
                System.err.printf("ip is (null)");
                buffer[idx++] = 0;
                buffer[idx++] = 0;
                buffer[idx++] = 0;
                buffer[idx++] = 0;
            }
            idx = uint16ToByte(buffer, idx, packLen);
            idx = uint16ToByte(buffer, idx, packSum);
        }

        return idx;
    }

    /**
     * Flag
     * <byte 0>
     * ID
     * <byte 1,2>
     * IP
     * <byte 3,4,5,6>
     * Len
     * <byte 7,8>
     * Sum
     * <byte 9,10>
     * 
     * @param buffer
     * @return
     */
    public boolean fromBytes(byte[] buffer)
    {
        // Copies the octets into the existing ip array, so ip must be non-null with at least 4
        // elements. Flag and checksum are not verified here; checkMatch does that. A short buffer
        // returns false and leaves every field as it was.
        if (buffer.length < DATA_BASE_SIZE)
        {
            return false;
        } else
        {
            flag = buffer[0];
            id = byteToUint16(buffer, 1);
            ip[0] = buffer[3];
            ip[1] = buffer[4];
            ip[2] = buffer[5];
            ip[3] = buffer[6];
            packLen = byteToUint16(buffer, 7);
            packSum = byteToUint16(buffer, 9);
            return true;
        }
    }

    /**
     * 
     * @param buffer
     * @param index
     * @return Next read index
     */
    public int fromBytes(byte[] buffer, int index)
    {
        // Returns index + 11, the start of the body, on success. It returns index unchanged when
        // the buffer is shorter than the header, which lets a caller detect the failure.
        if (buffer.length < DATA_BASE_SIZE)
        {
            Log.e(TAG, "len:" + buffer.length + " < DATA_BASE_SIZE");
            return index;
        } else
        {
            flag = buffer[index++];
            id = byteToUint16(buffer, index);
            index += SZ_UINT16;
            ip[0] = buffer[index++];
            ip[1] = buffer[index++];
            ip[2] = buffer[index++];
            ip[3] = buffer[index++];
            packLen = byteToUint16(buffer, index);
            index += SZ_UINT16;
            packSum = byteToUint16(buffer, index);
            index += SZ_UINT16;
            return index;
        }
    }

    /**
     * 判断数据包是否合法，包括长度不足，标识不相符合，长度超标，checksum检验值
     * 
     * @param rawBytes
     * @return true is valid
     */
    public boolean checkMatch(byte[] rawBytes)
    {
        // Checks run in this order: null, shorter than the header, flag differs from this
        // instance's flag, bad length, then checksum.
        if (rawBytes == null)
        {
            return false;
        }

        if (rawBytes.length < DATA_BASE_SIZE)
        {
            return false;
        }
        if (rawBytes[0] != flag)
        {
            return false;
        }
        byte[] rawIp = { 0, 0, 0, 0 };
        rawIp[0] = rawBytes[3];
        rawIp[1] = rawBytes[4];
        rawIp[2] = rawBytes[5];
        rawIp[3] = rawBytes[6];

        short rawLen = byteToUint16(rawBytes, 7);
        short rawSum = byteToUint16(rawBytes, 9);

        // getLocalIp also refreshes the static ipAddress, and may switch Wi-Fi on, every time a
        // packet is checked.
        byte[] myIp = getLocalIp(App.mThis);
        /* 网段过滤未启用 */
        if ((rawIp[0] == 0) && (rawIp[1] == 0) && (rawIp[2] == 0)
            && (rawIp[3] == 0))
        {
        }
        if ((myIp[0] == rawIp[0]) && (myIp[1] == rawIp[1])
                && (myIp[2] == rawIp[2]) && (myIp[3] == rawIp[3]))
        {
        }

        // A length of 0 is rejected. So is any length field of 0x8000 or more, because
        // byteToUint16 reads it as negative.
        if (rawLen < 1)
        {
            Log.e(TAG,"长度错误!" + rawLen);
            return false; // 长度特征错误
        }

        // The checksum covers rawLen bytes starting after the header. If fewer bytes are present,
        // make16bitChecksum covers only those.
        short chksum = make16bitChecksum(rawBytes, DATA_BASE_SIZE, rawLen);

        if (rawSum != chksum)
        {
            Log.e(TAG,"校验码错误!"
                    + String.format("%04x-%04x", rawSum, chksum));
            dumpArray("Array", rawBytes);
            return false;
        }

        return true;
    }

    /**
     * 生成、打包消息头
     * 
     * @param outBytes
     *            输出的数组
     * @param outIndex
     *            起始头部偏移
     * @param inIndex
     *            BODY起始偏移
     * @param bodySize
     *            BODY长度
     */
    public void makePackHead(byte[] outBytes, int outIndex, int inIndex,
            int bodySize)
    {
        // The body must already sit in outBytes at inIndex, because the checksum reads it there.
        // The header is then written over outBytes[outIndex..outIndex+10], so the two regions must
        // not overlap. The length is kept to 16 bits: 70000 is stored as 4464, while the checksum
        // still spans all 70000 bytes.
        packLen = (short) (bodySize & 0xffff);
        packSum = make16bitChecksum(outBytes, inIndex, bodySize);
        toBytes(outBytes, outIndex);
    }

    public byte[] getLocalIp(Context context)
    {
        byte[] ip = new byte[4];
        // Switches Wi-Fi on if it is off, reads the current connection address and stores it in
        // the static ipAddress as a side effect. The returned array is new on every call.
        if (context != null)
        {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (!wifiManager.isWifiEnabled())
            {
                wifiManager.setWifiEnabled(true);
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            DVDBase.ipAddress = wifiInfo.getIpAddress();
        } else
        {
            // With no context, the cached address is reset to 0 and the result is 0.0.0.0.
            DVDBase.ipAddress = 0;
        }
        ip[0] = (byte) (ipAddress & 0xff);
        ip[1] = (byte) ((ipAddress >> 8) & 0xff);
        ip[2] = (byte) ((ipAddress >> 16) & 0xff);
        ip[3] = (byte) ((ipAddress >> 24) & 0xff);
        return ip;
    }

    public void dumpIpAddr(byte[] buf)
    {
    }

    /**
     * 输出<b>字节数组</b>的十六进制信息
     * 
     * @param array
     *            数组
     */
    public static String dumpArray(byte[] array)
    {
        // Returns the text instead of printing it, with a comma after every byte: {0x01, 0xff}
        // gives "array[2]={01,ff,}".
        if(array == null) return "(null)";
        StringBuilder sb = new StringBuilder();
        sb.append("array[");
        sb.append(array.length);
        sb.append("]={");
        for (int i = 0; i < array.length; i++)
        {
            sb.append(String.format("%02x,", array[i]));
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * 输出<b>字节数组</b>的ASCII码信息
     * 
     * @param array
     *            数组
     */
    public static String dumpText(byte[] array)
    {
        StringBuilder sb = new StringBuilder();
        if(array == null) return "(null)";
        sb.append("array[" + array.length + "]={");
        for (int i = 0; i < array.length; i++)
        {
            // Casting a negative byte to char sign-extends it, so bytes 0x80–0xff appear as
            // U+FF80–U+FFFF rather than as Latin-1 characters.
            sb.append(String.format("%c,", (char) array[i]));
        }
        sb.append("}");
        return sb.toString();
    }
    
    @Override
    public String toString()
    {
        // %04x prints a negative packSum as its unsigned 16-bit form, so -1 appears as ffff.
        return "DVDBase{" + "flag=" + flag + ",id=" + id + ",ip="
                + Arrays.toString(ip) + ",Len=" + packLen + ",Sum="
                + String.format("%04x", packSum) + '}';
    }
}
