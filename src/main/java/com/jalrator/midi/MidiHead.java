/*
 * Holds the fields of a MIDI header chunk (tag, length, format, track count, division) plus the
 * current tempo, which MidiFile's time conversions read and tempo meta events overwrite. isFound
 * matches a buffer against the header tag, and setData and clone copy every field, giving each
 * copy its own mask array.
 */
package com.jalrator.midi;

public class MidiHead {
    public static final boolean DEBUG = false; // 测试代码
    public static final byte[] BYTE_HEAD_MARK = {0x4d, 0x54, 0x68, 0x64}; // 头标志(M T h d)
    private static final String TAG = "HeadData";

    public byte mask[] = null;           // 文件校验
    public int size = 0;                 // 文件大小
    public short format = 0;             // 按照格式
    public short tracks = 0;             // 轨道个数
    /**
     * Ticks per quarter note, the divisor in MidiFile.delta2us; it is stored as a signed short, so
     * a raw value above 0x7FFF appears negative.
     */
    public short divsion = 0;            // 分割音符所占用时间
    /**
     * Microseconds per quarter note, defaulting to MidiFile.MIDI_DEFAULT_TEMPO.
     */
    public int tempo = 0;                // 每个时钟周期的长度(单位微秒)

    public MidiHead() {
        mask = new byte[4];
        size = 0;
        format = 0;
        tracks = 0;
        divsion = 0;
        mask[0] = BYTE_HEAD_MARK[0];
        mask[1] = BYTE_HEAD_MARK[1];
        mask[2] = BYTE_HEAD_MARK[2];
        mask[3] = BYTE_HEAD_MARK[3];
        tempo = MidiFile.MIDI_DEFAULT_TEMPO;
    }

    /**
     * With a null argument, setData does nothing, so mask stays four zero bytes rather than the
     * tag.
     */
    public MidiHead(MidiHead head) {
        mask = new byte[4];
        size = 0;
        format = 0;
        tracks = 0;
        divsion = 0;
        tempo = MidiFile.MIDI_DEFAULT_TEMPO;
        setData(head);
    }

    /**
     * 搜索是否包含了头　标志
     *
     * @param byte_array 　应该是 MThd
     * @return true 包含头标志
     */
    public static boolean isFound(byte byte_array[]) {
        if (byte_array == null) {
            return false;
        }

        if (byte_array.length < 4) {
            return false;
        }

        if (byte_array[0] != BYTE_HEAD_MARK[0]) {
            return false;
        }
        if (byte_array[1] != BYTE_HEAD_MARK[1]) {
            return false;
        }
        if (byte_array[2] != BYTE_HEAD_MARK[2]) {
            return false;
        }
        if (byte_array[3] != BYTE_HEAD_MARK[3]) {
            return false;
        }

        return true;
    }

    /**
     * @param head:
     * @return true成功,false失败
     * @描述: 设置数据
     */
    public boolean setData(MidiHead head) {
        if (head == null) {
            return false;
        }

        // Copies byte by byte into this object's own array, so the source's mask must be non-null
        // with at least four bytes; MidiFile.release sets it to null.
        mask[0] = head.mask[0];
        mask[1] = head.mask[1];
        mask[2] = head.mask[2];
        mask[3] = head.mask[3];
        size = head.size;
        tempo = head.tempo;
        format = head.format;
        tracks = head.tracks;
        divsion = head.divsion;

        return true;
    }

    /**
     * @描述: 克隆
     * @return MidiHead
     */
    @Override
    protected MidiHead clone() {
        MidiHead midiHead = new MidiHead();
        midiHead.setData(this);
        return midiHead;
    }

    /**
     * @描述: 调试打印，当前不输出任何内容
     */
    public void dump() {
    }

    /**
     * Manual check that a clone is independent: setting format to 0 on the copy leaves the
     * original at 1.
     */
    public static void main(String[] args) {
        MidiHead headData = new MidiHead();

        headData.format = 1;
        headData.divsion = 3;
        headData.size = 0;
        headData.tracks = 2;
        headData.tempo = 4;

        headData.dump();

        MidiHead headDatax = headData.clone();
        headDatax.format = 0;

        headDatax.dump();
    }
}
