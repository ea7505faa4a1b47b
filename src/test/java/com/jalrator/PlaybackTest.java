/*
 * Clicks each playback button on the main screen and reads the key from the last Event packet the
 * app sent. An Event from the box must be acknowledged with its id and must set the buttons'
 * icons, enabled states and alpha. That Event's play state also picks which key the pause button
 * sends. A second test checks that a destroyed main screen sends no acknowledgement of its own.
 */
package com.jalrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.jalrator.activity.MainActivity;
import com.jalrator.dvd.DVDBase;
import com.jalrator.dvd.DVDPakEvent;
import com.jalrator.karaoke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Playback buttons send Event keys; an Event from the box sets the buttons and is acknowledged. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /** The key the app's last Event carries on the wire (its key + 1). */
    static int lastKey() {
        // Byte 17 holds the key plus one: next, key 25, goes out as 26.
        return BoxPackets.last(DVDBase.AAPP_FLAG_EVENT)[17];
    }

    static ImageView image(MainActivity main, int id) {
        return main.findViewById(id);
    }

    @Test
    public void buttonsSendKeysAndTheBoxEventSetsThem() {
        MainActivity main = TestApp.startMain();
        // Pairs of button view id and the key each click must send.
        int[][] buttons = {{R.id.image_ctrl_replay, 32}, {R.id.image_ctrl_next, 25}, {R.id.image_ctrl_vocal, 116},
                {R.id.image_ctrl_male, 117}, {R.id.image_ctrl_dance, 54}, {R.id.image_ctrl_score, 85}};
        for (int[] button : buttons) {
            image(main, button[0]).performClick();
            assertEquals(button[1] + 1, lastKey());
        }

        DVDPakEvent box = new DVDPakEvent();
        // The Ack carries the id in bytes 1 and 2, low byte first: 0x34, then 0x12.
        box.id = 0x1234;
        box.screen = 1; box.dance = 0; box.score = 1; box.vocal = 1; box.sex = 2; box.state = 2;
        TestApp.receive(BoxPackets.line(box));
        byte[] ack = BoxPackets.last(DVDBase.AAPP_FLAG_ACK);
        assertEquals(0x1234, (ack[1] & 0xFF) | (ack[2] & 0xFF) << 8);
        // With state 2, vocal 1, sex 2, dance 0 and screen 1, the buttons show play, vocal off and
        // female, the dance button is disabled at alpha 0.3 and full screen stays enabled.
        assertEquals(R.drawable.i_play, shadowOf(image(main, R.id.image_ctrl_pause).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.i_vocal_off, shadowOf(image(main, R.id.image_ctrl_vocal).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.i_female, shadowOf(image(main, R.id.image_ctrl_male).getDrawable()).getCreatedFromResId());
        assertFalse(image(main, R.id.image_ctrl_dance).isEnabled());
        assertEquals(0.3f, image(main, R.id.image_ctrl_dance).getAlpha(), 0.01f);
        assertTrue(image(main, R.id.image_ctrl_fullscreen).isEnabled());
        image(main, R.id.image_ctrl_pause).performClick();
        // In state 2 the pause button sends 22; after state 1 below it sends 21.
        assertEquals(22 + 1, lastKey());

        box.state = 1;
        TestApp.receive(BoxPackets.line(box));
        assertEquals(R.drawable.i_pause, shadowOf(image(main, R.id.image_ctrl_pause).getDrawable()).getCreatedFromResId());
        image(main, R.id.image_ctrl_pause).performClick();
        assertEquals(21 + 1, lastKey());
    }

    @Test
    public void aClosedMainScreenNoLongerAcksEvents() {
        TestApp.startMain();
        // A second main screen is built and destroyed; the box Event must then draw exactly one
        // Ack, from the screen still open.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        TestApp.receive(BoxPackets.line(new DVDPakEvent()));
        assertEquals(1, BoxPackets.sent(DVDBase.AAPP_FLAG_ACK).size());
    }
}
