/*
 * Builds a fresh queue of 101, 102 and 103 for each test. Checks how the remaining songs and
 * reordering behave around the song that is playing.
 */
package com.jalrator.mega;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayQueueTest {
    private final PlayQueue queue = new PlayQueue();

    public PlayQueueTest() {
        for (int code : new int[] {101, 102, 103}) queue.insertSong(code, "song " + code, 1);
    }

    private String codes() {
        StringBuilder ret = new StringBuilder();
        for (int i = 0; i < queue.getCount(); i++) ret.append(queue.getItem(i).code).append(' ');
        return ret.toString().trim();
    }

    @Test
    public void beforeAnyPlaysEverySongRemains() {
        assertEquals(3, queue.getRemainCount());
        assertEquals(101, queue.getRemainItem(0).code);
        assertNull(queue.getPlay());
    }

    @Test
    public void movingUpNeverPassesTheSongNowPlaying() {
        // Index 0 has nothing above it.
        assertFalse(queue.orderToPrev(0));
        queue.getNext(true); // 101 plays
        // With 101 playing at index 0, moving 102 up would pass it, so that is refused; 103 can
        // move above 102.
        assertFalse(queue.orderToPrev(1));
        assertTrue(queue.orderToPrev(2));
        assertEquals("101 103 102", codes());
    }
}
