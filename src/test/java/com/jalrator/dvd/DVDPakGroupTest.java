/*
 * Round-trips DVDPakGroup packets built by FullScreenTest.group, and checks the reply sent through
 * a recording UDP client when a row is parsed a second time. A title holding only the "@" marker
 * must parse as empty.
 */
package com.jalrator.dvd;

import static com.jalrator.FullScreenTest.group;
import static org.junit.Assert.assertEquals;

import com.jalrator.RecordingUdp;
import com.jalrator.karaoke.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DVDPakGroupTest {

    static DVDPakGroup parse(byte[] bytes) {
        DVDPakGroup group = new DVDPakGroup();
        group.fromBytes(bytes);
        return group;
    }

    @Test
    public void readsTheFieldsWhereToBytesWritesThem() {
        DVDPakGroup sent = group(3, new byte[0]);
        // time goes in as 90*1500 and must come back as 1500, while display below must come back
        // unchanged.
        sent.time = 90 * 1500;
        sent.total = 12;
        sent.display = 90 * 2000;
        DVDPakGroup read = parse(sent.toBytes());
        assertEquals(1500, read.time);
        assertEquals(12, read.total);
        assertEquals(90 * 2000, read.display);
    }

    @Test
    public void aRowSeenAgainSendsTheRowMaskWithItsSize() {
        RecordingUdp udp = new RecordingUdp();
        App.mUdpClient = udp;
        DVDPakGroup row = group(3, new byte[0]);
        row.row = 200;
        byte[] line = row.toBytes();
        parse(line);
        parse(line);
        List<String> sent = udp.lines();
        // Parses the last line sent back into a group so its mask can be read.
        DVDPakGroup mask = parse(DVDBase.textToBytes(sent.get(sent.size() - 1)));
        assertEquals(32, mask.data.length);
        // 32 bytes hold 256 row bits; row 200 is bit 200%8=0 of byte 200/8=25, so that byte must
        // equal 1.
        assertEquals(1 << (200 % 8), mask.data[200 / 8]);
    }

    @Test
    public void aTitleOfOnlyTheMarkerIsEmpty() {
        assertEquals("", parse(group(1, "@".getBytes(StandardCharsets.US_ASCII)).toBytes()).title);
    }
}
