/*
 * Builds and parses acknowledgement packets: the DVDBase header followed by two 32-bit fields, pos
 * and tag, 19 bytes in all. SendAck copies the id of a received packet, encodes the ack as text
 * and sends it through App.sendString.
 */
package com.jalrator.dvd;

import com.jalrator.karaoke.App;

/**
 * 发送确认包
 */
public class DVDPakAck extends DVDBase{
    private static final String TAG = "DVDPakAck";
    private static final boolean DEBUG = false;

    /**
     * Total wire size; toBytes throws AssertionError if the header plus the two 4-byte fields do
     * not add up to it.
     */
    private static final int DATA_ACK_SIZE = 19;            //确定包大小
    public int pos;          //当前更新的位置,0表示开始
    public int tag;          //扩展标志


    //构造函数
    public DVDPakAck() {
        // fromBytes checks this flag byte first; ip comes from the device's local address.
        flag = (byte)AAPP_FLAG_ACK;  //确定发送包标志
        ip = getLocalIp(App.mThis);
        pos = 0;
        tag = 0;
    }

    public void MakePackage(DVDBase body) {
        id = body.id;
    }

    public void SendAck(DVDBase body) {
        MakePackage(body);
        String data = DVDPakFile.bytesToText(toBytes());
        //发送一个确认包
        App.sendString(data);
        // bufferCmd, inherited from DVDBase, is cleared after each ack is sent.
        bufferCmd = "";
    }

    @Override
    public byte[] toBytes() {
        byte[] result = new byte[DATA_ACK_SIZE];
        int offset = 0;
        offset = toBytes(result, offset);
        offset = uint32ToByte(result, offset, pos);
        offset = uint32ToByte(result, offset, tag);
        if (offset != DATA_ACK_SIZE) throw new AssertionError();
        // The header is finalised after the body is written, with the base size and the byte count
        // past it.
        makePackHead(result, 0, DATA_BASE_SIZE, offset - DATA_BASE_SIZE);
        return result;
    }

    @Override
    public boolean fromBytes(byte[] data) {
        int offset = 0;
        // Rejects short data or a first byte that is not the ack flag; pos and tag follow the
        // offset the base parser returns, four bytes each.
        if (data.length < DATA_BASE_SIZE) return false;
        if (data[0] != (byte) AAPP_FLAG_ACK) return false;
        offset = fromBytes(data, offset);
        pos = byteToUint32(data, offset);
        offset += 4;
        tag = byteToUint32(data, offset);
        offset += 4;
        return true;
    }

    @Override
    public String toString() {
        return "DVDPakAck{" + "flag" + flag + "id" + id +
                "pos=" + pos +
                ", tag=" + tag +
                '}';
    }
}
