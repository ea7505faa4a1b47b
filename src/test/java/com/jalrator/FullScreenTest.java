/*
 * Opens the full screen from the main screen's button and feeds it box packets. A title Group sets
 * two title views, state-3 Groups of timed words fill lyric rows that change as the clock runs,
 * and a score Group replaces the title. Other tests check that a reopened screen keeps updating
 * its queue count by itself, that its buttons send Event keys, and that the background button
 * swaps the background drawable. Shared static state (App's current song and queue, the static
 * lyric player) is set directly where a test needs it.
 */
package com.jalrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalrator.activity.FullScreenActivity;
import com.jalrator.activity.MainActivity;
import com.jalrator.dvd.DVDBase;
import com.jalrator.dvd.DVDPakGroup;
import com.jalrator.dvd.DVDPakSetup;
import com.jalrator.karaoke.App;
import com.jalrator.karaoke.R;
import com.jalrator.view.LyricView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

/** The full screen: title, timed lyric lines and score from Groups, its buttons' keys, the changing background. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullScreenTest {

    /**
     * Robolectric records the started intent but does not launch it, so the screen is built from
     * that intent and the looper is idled.
     */
    static FullScreenActivity open(MainActivity main) {
        main.findViewById(R.id.image_ctrl_fullscreen).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        FullScreenActivity full = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
        TestApp.idle();
        return full;
    }

    /**
     * Size is stored as a byte from the data length.
     */
    public static DVDPakGroup group(int state, byte[] data) {
        DVDPakGroup group = new DVDPakGroup();
        group.state = (byte) state;
        group.data = data;
        group.size = (byte) data.length;
        return group;
    }

    /** A state-3 Group: one row of words, word i from startMs + 400 i for 400 ms; total words in the song. */
    static String lyricRow(int row, int index, int total, int startMs, String... words) {
        // Each word item is byte 0 holding its length, then the start and the length in ms × 90 as
        // variable-length numbers, then the ASCII text. For startMs 1000, word 1 starts at (1000 +
        // 400) × 90 = 126000 with length 400 × 90 = 36000.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int i = 0; i < words.length; i++) {
            byte[] item = new byte[12];
            // varToByte's result is the count of bytes it wrote, so n ends as the header length;
            // the 12-byte buffer holds only that header.
            int n = 1 + DVDBase.varToByte(item, 1, (startMs + 400 * i) * 90);
            n += DVDBase.varToByte(item, n, 400 * 90);
            byte[] text = words[i].getBytes(StandardCharsets.US_ASCII);
            item[0] = (byte) (n + text.length);
            data.write(item, 0, n);
            data.write(text, 0, text.length);
        }
        DVDPakGroup group = group(3, data.toByteArray());
        // Row is the screen row, index the song-wide number of the row's first word and total the
        // words in the song; the three rows below use indexes 0, 2 and 4 of 5.
        group.row = (short) row;
        group.index = (short) index;
        group.total = (short) total;
        return BoxPackets.line(group);
    }

    /** The text of a LyricView row. */
    static String row(LyricView view, int i) throws Exception {
        // Reads the private lyrics array and each row's lyric field by reflection, since LyricView
        // has no getter for them.
        Field rows = LyricView.class.getDeclaredField("lyrics");
        rows.setAccessible(true);
        Object row = Array.get(rows.get(view), i);
        Field lyric = row.getClass().getDeclaredField("lyric");
        lyric.setAccessible(true);
        return (String) lyric.get(row);
    }

    static String text(FullScreenActivity full, int id) {
        return ((TextView) full.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTitleTimedLyricsAndScore() throws Exception {
        App.currentMusic = 0;
        FullScreenActivity full = open(TestApp.startMain());
        Thread.sleep(1000); // past the screen's first tick, which sets the title bar from the queue
        TestApp.idle();
        DVDPakSetup setup = new DVDPakSetup();
        setup.code = 20101;
        TestApp.receive(BoxPackets.line(setup));
        // A state-1 Group carries "title/singer@code"; the title view splits it over two lines,
        // the nav title joins it with a space.
        TestApp.receive(BoxPackets.line(group(1, "Yesterday/The Beatles@20101".getBytes(StandardCharsets.US_ASCII))));
        assertEquals("Yesterday\nThe Beatles", text(full, R.id.text_music_title));
        assertEquals("Yesterday The Beatles", text(full, R.id.text_nav_title));

        Thread.sleep(1100); // LyricPlay makes slots for Group words once its clock is past 1000 ms
        TestApp.receive(lyricRow(0, 0, 5, 0, "Hello ", "world"));
        TestApp.receive(lyricRow(1, 2, 5, 1000, "Second ", "line"));
        TestApp.receive(lyricRow(2, 4, 5, 2000, "Third"));
        LyricView lyrics = full.findViewById(R.id.lyricView);
        Thread.sleep(100);
        // The first two rows show on arrival; only the switch to the third row waits for the
        // clock.
        assertEquals("Hello world", row(lyrics, 0));
        assertEquals("Second line", row(lyrics, 1));
        long start = System.currentTimeMillis();
        while (!row(lyrics, 0).equals("Third") && System.currentTimeMillis() - start < 3000) Thread.sleep(20);
        assertEquals("Third", row(lyrics, 0));
        // The switch comes as the clock nears 2000 ms, so it must take over 700 ms instead of
        // happening on receipt.
        assertTrue(System.currentTimeMillis() - start > 700);
        StartTest.screenshot(full, "full-screen.png");

        // A state-4 Group's single byte is the score, shown as text in the title view.
        TestApp.receive(BoxPackets.line(group(4, new byte[] {85})));
        assertEquals("85", text(full, R.id.text_music_title));
    }

    @Test
    public void aReopenedScreenTicksItsOwnTitlePanel() throws Exception {
        MainActivity main = TestApp.startMain();
        // A first screen is built and destroyed, so the one opened next is a reopened screen whose
        // own tick must still run.
        Robolectric.buildActivity(FullScreenActivity.class).setup().destroy();
        FullScreenActivity full = open(main);
        App.arrayMusicSelected.add(20101); // no message tells the screen: its next tick shows it
        String queued = String.valueOf(App.arrayMusicSelected.size());
        long start = System.currentTimeMillis();
        // Polls up to 3 s, idling the looper each time, for the queue count to reach the new queue
        // size.
        while (!text(full, R.id.text_title_remain).equals(queued) && System.currentTimeMillis() - start < 3000) {
            Thread.sleep(100);
            TestApp.idle();
        }
        assertEquals(queued, text(full, R.id.text_title_remain));
        // The queue is static, so the added song is taken out again for later tests.
        App.arrayMusicSelected.remove(App.arrayMusicSelected.size() - 1);
    }

    @Test
    public void buttonsSendKeysAndTheBackgroundChanges() {
        FullScreenActivity full = open(TestApp.startMain());
        full.findViewById(R.id.image_music_next).performClick();
        // lastKey reads keys as sent, one above the key: next is 25, play or pause 21 and vocal
        // 59.
        assertEquals(25 + 1, PlaybackTest.lastKey());
        full.findViewById(R.id.image_music_play_pause).performClick();
        assertEquals(21 + 1, PlaybackTest.lastKey());
        // Sets the static player's vocal state before the click; 59 is the key the test expects
        // from that state.
        FullScreenActivity.dvdLyricPlay.setVocal(0);
        full.findViewById(R.id.image_music_vocal).performClick();
        assertEquals(59 + 1, PlaybackTest.lastKey());

        // Backgrounds are compared by the resource they were created from.
        int background = shadowOf(full.findViewById(R.id.view_root).getBackground()).getCreatedFromResId();
        full.findViewById(R.id.image_music_bgv).performClick();
        TestApp.idle();
        assertNotEquals(background, shadowOf(full.findViewById(R.id.view_root).getBackground()).getCreatedFromResId());
    }
}
