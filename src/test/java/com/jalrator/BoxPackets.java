package com.jalrator;

import com.jalrator.dvd.DVDBase;

import java.util.ArrayList;
import java.util.List;

/** The box's side of the packets in tests: lines built from the app's own DVDPak* classes, and the packets the app sent. */
public class BoxPackets {

    /** The line the box sends for this packet (bytesToText also fills the app's resend slot: emptied here). */
    public static String line(DVDBase pak) {
        String line = DVDBase.bytesToText(pak.toBytes());
        DVDBase.bufferCmd = "";
        return line;
    }

    /** The bytes of every binary packet of this type that the app has sent so far. */
    public static List<byte[]> sent(int flag) {
        List<byte[]> packets = new ArrayList<>();
        for (String line : TestApp.udp.lines()) {
            if (!line.startsWith("#@:")) continue;
            byte[] bytes = DVDBase.textToBytes(line.trim());
            if ((bytes[0] & 0xFF) == flag) packets.add(bytes);
        }
        return packets;
    }

    public static byte[] last(int flag) {
        List<byte[]> packets = sent(flag);
        return packets.isEmpty() ? null : packets.get(packets.size() - 1);
    }
}
