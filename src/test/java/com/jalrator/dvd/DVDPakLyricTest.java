/*
 * Covers a DVDPakLyric that carries no data block. One that only sets time must parse back from
 * its own bytes, and a fresh one must clone with data still null.
 */
package com.jalrator.dvd;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DVDPakLyricTest {

    @Test
    public void aPacketWithNoBlockParses() {
        DVDPakLyric sent = new DVDPakLyric();
        sent.time = 1000;
        assertTrue(new DVDPakLyric().fromBytes(sent.toBytes()));
    }

    @Test
    public void aPacketWithNoBlockClones() throws Exception {
        assertNull(new DVDPakLyric().clone().data);
    }
}
