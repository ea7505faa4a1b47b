/*
 * Drives the setup screen's round dials, the volume slider and the Default button, and reads each
 * change back from the last Setup packet the app sent. A second test feeds a Setup from the box
 * and checks the dials and the song title. It then shows the app repeating its own Setup line
 * until "#OK" arrives and going quiet after that.
 */
package com.jalrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalrator.activity.MainActivity;
import com.jalrator.dvd.DVDBase;
import com.jalrator.dvd.DVDPakSetup;
import com.jalrator.karaoke.R;
import com.jalrator.view.RoundValue;
import com.jalrator.view.ValueView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** Dials, their slider and the Default button send Setup; a Setup from the box sets the dials and the song; #OK stops the resend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialsTest {

    /**
     * Sends down, move and up at one point, 20 and 50 ms apart, then idles so any work the view
     * posts runs before the caller asserts.
     */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestApp.idle();
    }

    /**
     * Decodes the last Setup packet sent, so each assert reads the state as it went out, not the
     * dial's own copy.
     */
    static DVDPakSetup lastSetup() {
        DVDPakSetup setup = new DVDPakSetup();
        setup.fromBytes(BoxPackets.last(DVDBase.AAPP_FLAG_SETUP));
        return setup;
    }

    @Test
    public void dialsSliderAndDefaultSendSetup() throws Exception {
        MainActivity main = TestApp.startMain();
        main.findViewById(R.id.image_nav_setup).performClick();
        // Native graphics mode gives the views real sizes; idling a second lets the setup screen
        // settle before the screenshot and before the taps take their coordinates from those
        // sizes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StartTest.screenshot(main, "dials.png");
        RoundValue key = main.findViewById(R.id.round_audio_key);
        // This point on the key dial steps the key from 0 to 1, both in the packet and on the
        // dial.
        tap(key, key.getWidth() / 4f, key.getHeight() * 0.4f);
        assertEquals(1, lastSetup().key);
        assertEquals(1, key.getValueCur());

        RoundValue volume = main.findViewById(R.id.round_audio_volume);
        // A tap on the volume dial's right side opens the slider panel in place of the dials.
        tap(volume, volume.getWidth() * 0.75f, volume.getHeight() / 2f);
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_nav_audio_line_root).getVisibility());
        ValueView slider = main.findViewById(R.id.value_audio);
        long now = SystemClock.uptimeMillis(); // a drag up past the slider's top ends at its maximum
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, slider.getHeight() / 2f, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, slider.getWidth() / 2f, -20, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, slider.getWidth() / 2f, -20, 0));
        // 15 is the slider's top value, reached because the drag ends above the slider.
        assertEquals(15, lastSetup().volume);
        // The exact value at three quarters down depends on the slider's drawing, so the test
        // checks only that the packet matches the slider and falls between 1 and 7.
        tap(slider, slider.getWidth() / 2f, slider.getHeight() * 0.75f);
        DVDPakSetup sent = lastSetup();
        assertEquals(slider.getValueCur(), sent.volume);
        assertTrue(sent.volume > 0 && sent.volume < 8);
        // Closing the panel copies the slider's value into the volume dial and shows the dials
        // again.
        main.findViewById(R.id.text_value_close).performClick();
        assertEquals(sent.volume, volume.getValueCur());
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_nav_audio_circle_root).getVisibility());

        // Default sends volume 15, key 0, melody 3 and tempo 0.
        main.findViewById(R.id.text_ctrl_default).performClick();
        sent = lastSetup();
        assertEquals(15, sent.volume);
        assertEquals(0, sent.key);
        assertEquals(3, sent.melody);
        assertEquals(0, sent.tempo);
        assertEquals(15, volume.getValueCur());
    }

    @Test
    public void theBoxSetupSetsDialsAndSongAndOkStopsTheResend() throws Exception {
        MainActivity main = TestApp.startMain();
        DVDPakSetup box = new DVDPakSetup();
        // Code 20103 is the song whose title the next asserts expect, Hotel California.
        box.volume = 7; box.key = -2; box.melody = 1; box.tempo = 2; box.code = 20103;
        TestApp.receive(BoxPackets.line(box));
        assertEquals(7, ((RoundValue) main.findViewById(R.id.round_audio_volume)).getValueCur());
        assertEquals(-2, ((RoundValue) main.findViewById(R.id.round_audio_key)).getValueCur());
        assertEquals(1, ((RoundValue) main.findViewById(R.id.round_audio_melody)).getValueCur());
        assertEquals(2, ((RoundValue) main.findViewById(R.id.round_audio_tempo)).getValueCur());
        assertEquals("Hotel California", ((TextView) main.findViewById(R.id.text_nav_title)).getText().toString());

        main.findViewById(R.id.text_ctrl_default).performClick();
        List<String> lines = TestApp.udp.lines();
        String setup = lines.get(lines.size() - 1);
        // Waits up to 30 × 100 ms for the exact Setup line to appear twice, which shows the app
        // resends it while unacknowledged.
        for (int i = 0; i < 30 && Collections.frequency(TestApp.udp.lines(), setup) < 2; i++) Thread.sleep(100);
        TestApp.receive("#OK");
        int sent = Collections.frequency(TestApp.udp.lines(), setup);
        assertTrue(sent >= 2);
        // 1.5 s with no new copy of the line shows "#OK" ended the resend.
        Thread.sleep(1500);
        assertEquals(sent, Collections.frequency(TestApp.udp.lines(), setup));
    }
}
