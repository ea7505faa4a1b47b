/*
 * Serializes and parses a lyric file chunk packet made of a base header, five 32-bit fields, a
 * 16-bit block checksum and then n data bytes. toBytes sizes the array from data and writes the
 * header through the inherited toBytes. It then writes the fields and the data, and calls
 * makePackHead last, once the body length is known. fromBytes reverses this and clips data to the
 * bytes that actually arrived. It accepts the packet only when makeBlockChecksum over that data
 * matches blockSum, and counts each verdict in two static totals shared by all instances.
 */
package com.jalrator.dvd;

/**
 * 歌词信息, (n+33)字节
 * */
public class DVDPakLyric extends DVDBase {

    private static final String TAG = "DVDPakLyric";
    private static final boolean DEBUG = false;
    /**
     * Length with no data: the 22 bytes of fields written after the base header, plus that header;
     * the assertion in toBytes holds the two sides to the same total.
     */
    private static final int DATA_FILE_SIZE = 33;

    public DVDPakLyric() {
        flag = AAPP_FLAG_LYRIC;
    }

    public int time; // 4 - 系统时间
    public int fileSize; // 4 - 文件大小
    public int fileSum; // 4 - 文件Sum
    public int filePos; // 4 - 数据包位置
    public int blockSize; // 4 - 数据包大小
    public short blockSum; // 2 - 数据包Sum
    public byte[] data; // n - 文件数据块

    @Override
    public byte[] toBytes() {
        int bytes = 0;

        // get size first
        if (data != null) bytes += data.length;

        byte _dat[] = new byte[DATA_FILE_SIZE + bytes];
        int index = 0;
        index = toBytes(_dat, index);
        index = uint32ToByte(_dat, index, time);
        index = uint32ToByte(_dat, index, fileSize);
        index = uint32ToByte(_dat, index, fileSum);
        index = uint32ToByte(_dat, index, filePos);
        index = uint32ToByte(_dat, index, blockSize);
        index = uint16ToByte(_dat, index, blockSum);
        if (data != null) {
            System.arraycopy(data, 0, _dat, index, data.length);
            index += data.length;
        }
        // Fails when the bytes written by the base header writer and the fields together do not
        // add up to DATA_FILE_SIZE plus the data length.
        if (index != _dat.length) throw new AssertionError();

        // The header is written last because it is given the body length after the header, index
        // minus DATA_BASE_SIZE; with 10 data bytes, index is 43.
        makePackHead(_dat, 0, DATA_BASE_SIZE, index - DATA_BASE_SIZE);
        return _dat;
    }

    /**
     * return false if the packet is wrong or its block checksum does not match.
     * */
    @Override
    public boolean fromBytes(byte[] _dat) {
        // Input shorter than the fixed part cannot hold every field, and byte 0 must match the
        // flag set in the constructor; failures here touch neither counter.
        if (_dat.length < DATA_FILE_SIZE) return false;
        if (_dat[0] != flag) return false;

        int index = 0;
        index = fromBytes(_dat, index);
        time = byteToUint32(_dat, index);
        index += 4;
        fileSize = byteToUint32(_dat, index);
        index += 4;
        fileSum = byteToUint32(_dat, index);
        index += 4;
        filePos = byteToUint32(_dat, index);
        index += 4;
        blockSize = byteToUint32(_dat, index);
        index += 4;
        blockSum = byteToUint16(_dat, index);
        index += 2;

        if (blockSize > 0) {
            // A blockSize larger than the bytes left is cut to what arrived, e.g. 100 claimed with
            // 60 left gives 60 data bytes, and the checksum below is then taken over those 60.
            if (_dat.length - index < blockSize) { // error packet data!
                blockSize = _dat.length - index;
            }

            data = new byte[blockSize];
            System.arraycopy(_dat, index, data, 0, blockSize);
        } else {
            // A zero blockSize, or one whose top bit makes it read as negative, leaves no data, so
            // blockSum must be 0 for the packet to pass.
            data = null;
        }

        // Only the low 16 bits of each side are compared.
        if ((makeBlockChecksum() & 0xFFFF) != (blockSum & 0xFFFF)) {
            m_error_total += 1;
            return false;
        }

        m_success_total += 1;
        return true;
    }

    /**
     * XOR of little-endian 16-bit words over data. An odd last byte counts as a word with a zero
     * high byte: {01,02,03} gives 0x0201 ^ 0x0003 = 0x0202. No data gives 0.
     */
    public short makeBlockChecksum() {
        int i_block_sum = 0;
        for (int i=0; data != null && i<((data.length+1) /2); i++) {
            int i_sum_temp;
            int temp_index = i*2;
            if (temp_index+1 < data.length) {
                i_sum_temp = (((short) (data[temp_index] & 0xFF)) | ((short) (data[temp_index+1]<<8 & 0xFF00))) & 0xFFFF;
            } else {
                // just use one byte...
                i_sum_temp = (data[temp_index] & 0xFF);
            }
            i_block_sum ^= i_sum_temp;
        }
        return (short) i_block_sum;
    }

    @Override
    protected DVDPakLyric clone() throws CloneNotSupportedException {
        // Built field by field rather than through super.clone; the four ip entries are copied
        // into the new object's own array and data is cloned, so changing the copy's bytes leaves
        // this packet untouched.
        DVDPakLyric clone = new DVDPakLyric();
        clone.flag = this.flag;
        clone.id = this.id;
        clone.ip[0] = this.ip[0];
        clone.ip[1] = this.ip[1];
        clone.ip[2] = this.ip[2];
        clone.ip[3] = this.ip[3];


        clone.time = this.time;
        clone.fileSize = this.fileSize;
        clone.fileSum = this.fileSum;
        clone.filePos = this.filePos;
        clone.blockSize = this.blockSize;
        clone.blockSum = this.blockSum;
        clone.data = this.data == null ? null : this.data.clone();
        return clone;
    }

    @Override
    public String toString() {
        return "DVDPakLyric{" +
                "file{" +
                "time" + time +
                "Size=" + fileSize +
                ",Sum=" + String.format("%x", fileSum) +
                ",Pos=" + filePos +
                "}," +
                "block{" +
                "Size=" + blockSize +
                ",Sum=" + String.format("%x", blockSum) +
                ",Data=" + ArrayToString(data)+
                "}" +
                '}';
    }

    /**
     * Formats each byte as two lowercase hex digits followed by a comma, so {1, -1} gives
     * "01,ff,".
     */
    public static String ArrayToString(byte[] _data){
        StringBuilder _sb = new StringBuilder();
        for (int i=0; i<_data.length;i++) {
            _sb.append(String.format("%02x,", _data[i]));
        }
        return _sb.toString();
    }

    /**
     * Running counts of packets accepted and rejected by the checksum in fromBytes; they are
     * static, so every instance adds to the same totals.
     */
    public static int m_success_total = 0;
    public static int m_error_total = 0;
}
