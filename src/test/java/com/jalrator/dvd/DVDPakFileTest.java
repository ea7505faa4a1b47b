/*
 * Sends packets through toBytes and into one reused reader's fromBytes: first a packet with no
 * data block, then one with a three-byte block and its checksum, then the blockless one again.
 * That last packet must still parse after the block packet has filled the reader.
 */
package com.jalrator.dvd;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DVDPakFileTest {

    @Test
    public void aPacketWithNoBlockParsesOnAFreshOrAUsedPacket() {
        DVDPakFile empty = new DVDPakFile();
        empty.filePos = 1;
        DVDPakFile block = new DVDPakFile();
        block.data = new byte[] {1, 2, 3};
        block.blockSize = 3;
        block.blockSum = block.makeBlockChecksum();

        DVDPakFile read = new DVDPakFile();
        assertTrue(read.fromBytes(empty.toBytes()));
        assertTrue(read.fromBytes(block.toBytes()));
        assertTrue(read.fromBytes(empty.toBytes()));
    }
}
