/*
 * Runs LyricPlay in real time with sleeps; each helper player gets its own listener and words,
 * then starts. The listener keeps only row 0's latest clock and highlight width. It measures every
 * text as 40 wide, so a full highlight reads as 40.
 */
package com.jalrator.dvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrator.midi.MidiLyricItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LyricPlayTest {

    /** Keeps the clock and highlight width of the last event for row 0; every word is 40 wide. */
    static class Listener implements IOnLyricListener {
        /**
         * Volatile because the player's events may set these while the test thread sleeps and then
         * reads them; -1 means no event yet.
         */
        volatile int time = -1;
        volatile int width = -1;

        public void onLyricInit(boolean load) {
        }

        public void onLyricEvent(int time, LyricItem item, int row, int col, int width,
                                 LyricItem.eStateDelay delay, LyricItem.eFlagSex sex, String lyric) {
            if (row != 0) return;
            this.time = time;
            this.width = width;
        }

        public int getLyricWidth(String text) {
            return 40;
        }
    }

    static MidiLyricItem word(int displayMs, int delayMs) {
        MidiLyricItem word = new MidiLyricItem();
        word.display = displayMs;
        word.delay = delayMs;
        word.lyric = "la";
        return word;
    }

    static LyricPlay play(Listener listener, MidiLyricItem... words) {
        LyricPlay play = new LyricPlay();
        play.setOnLyricListener(listener);
        for (MidiLyricItem word : words) play.add(word);
        play.toPlay();
        return play;
    }

    @Test
    public void aNewPlayerWithItsOwnListenerGetsTheEvents() throws Exception {
        play(new Listener(), word(0, 100000));
        Listener second = new Listener();
        // The first player is left running, so this shows the second listener is still reached.
        play(second, word(0, 100000));
        Thread.sleep(100);
        assertTrue(second.time >= 0);
    }

    @Test
    public void aPauseHoldsTheClockUntilPlayResumes() throws Exception {
        Listener listener = new Listener();
        LyricPlay play = play(listener, word(0, 100000));
        Thread.sleep(200);
        play.setState(LyricPlay.STATE_PAUSE);
        Thread.sleep(600);
        play.setState(LyricPlay.STATE_PLAY);
        Thread.sleep(50);
        // Only about 250 ms of play passed outside the 600 ms pause, so a clock under 500 shows
        // the pause was not counted.
        assertTrue("clock " + listener.time, listener.time < 500);
    }

    @Test
    public void theHighlightStopsAtTheWordsWidthAfterTheWord() throws Exception {
        Listener listener = new Listener();
        play(listener, word(0, 0), word(100000, 500));
        Thread.sleep(200);
        // At 200 ms the first word, which has no delay, is over, so its highlight spans all 40.
        assertEquals(40, listener.width);
    }
}
