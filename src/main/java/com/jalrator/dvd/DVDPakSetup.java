/*
 * Serializes and parses a fixed 33-byte settings packet made of a base header, ten single-byte
 * settings, two 16-bit fields and two 32-bit fields. key travels with an offset of 8, which
 * toBytes adds and fromBytes removes, so key -3 goes out as 5 and a received 5 reads back as -3.
 * fromBytes checks only the length and the flag byte. Unlike the lyric packet, it has no checksum
 * and updates no counters.
 */
package com.jalrator.dvd;

/**
 * 参数信息, 33字节
 * */
public class DVDPakSetup extends DVDBase {

    private static final String TAG = "DVDPakSetup";
    private static final boolean DEBUG = false;
    private static final int DATA_SETUP_SIZE = 33;

    public DVDPakSetup() {
        flag = AAPP_FLAG_SETUP;
    }

    public byte volume; // 1
    public byte key; // 1 - 实际这里有一个偏移量
    public byte melody; // 1
    public byte tempo; // 1
    public byte echo; // 1
    public byte mic; // 1
    public byte channel; // 1
    public byte male; // 1
    public byte bgv; // 1
    public byte state; // 1 - bit0:male vocal, bit1:女声替换男, bit2: 分离立体声

    public short track; // 2
    public short total; // 2
    public int code; // 4
    public int cmd; // 4
    /**
     * @return 包含包头字段的所有字节
     * */
    @Override
    public byte[] toBytes() {
        byte  _dat[] = new byte[DATA_SETUP_SIZE];
        int index = 0;
        index = toBytes(_dat, index);
        _dat[index++] = volume;
        _dat[index++] = (byte) (key + 8);
        _dat[index++] = melody;
        _dat[index++] = tempo;
        _dat[index++] = echo;
        _dat[index++] = mic;
        _dat[index++] = channel;
        _dat[index++] = male;
        _dat[index++] = bgv;
        _dat[index++] = state;
        index = uint16ToByte(_dat, index, track);
        index = uint16ToByte(_dat, index, total);
        index = uint32ToByte(_dat, index, code);
        index = uint32ToByte(_dat, index, cmd);

        // The ten single bytes and the 12 bytes of numbers after the header total 22, so this
        // holds only when the base header writer fills exactly the remaining 11.
        if (index != DATA_SETUP_SIZE) throw new AssertionError(); // 整个包长度不等于33

        // The header is finished last and is given the body length, 33 minus DATA_BASE_SIZE.
        makePackHead(_dat, 0, DATA_BASE_SIZE, index-DATA_BASE_SIZE);
        return _dat;
    }

    @Override
    public boolean fromBytes(byte[] _dat) {
        // check length
        if (_dat.length < DATA_SETUP_SIZE) {
            // Short input is passed to dumpArray with a label before being rejected; longer input
            // is accepted, and bytes past 33 are ignored.
            dumpArray("Setup", _dat);
            return false;
        }
        // check flag
        if (_dat[0] != AAPP_FLAG_SETUP) {
            return false;
        }

        int index = 0;
        index = fromBytes(_dat, index);
        volume = _dat[index++];
        key = (byte) (_dat[index++] - 8);
        melody = _dat[index++];
        tempo = _dat[index++];
        echo = _dat[index++];
        mic = _dat[index++];
        channel = _dat[index++];
        male = _dat[index++];
        bgv = _dat[index++];
        state = _dat[index++];

        track = byteToUint16(_dat, index);
        index += 2;
        total = byteToUint16(_dat, index);
        index += 2;
        code = byteToUint32(_dat, index);
        index += 4;
        // index is not advanced after this last field because nothing else is read.
        cmd = byteToUint32(_dat, index);

        return true;
    }
    @Override
    public String toString() {
        return "DVDPakSetup{" +
                super.toString() +
                ", flag=" + flag +
                ", id=" + id +
                ", volume=" + volume +
                ", key=" + key +
                ", melody=" + melody +
                ", tempo=" + tempo +
                ", echo=" + echo +
                ", mic=" + mic +
                ", channel=" + channel +
                ", male=" + male +
                ", bgv=" + bgv +
                ", state=" + state +
                ", track=" + track +
                ", total=" + total +
                ", code=" + code +
                ", cmd=" + cmd +
                '}';
    }
}
