/*
 * Runs the app's real start from LogoActivity to MainActivity under Robolectric. It checks that
 * the song list and the drawer counts match the loaded song data, then saves a screenshot. The
 * logo screen's next started activity is polled using real sleeps and main-looper runs, and the
 * intent it started is replayed into a built MainActivity. With the karaoke.host property set, the
 * real link is kept and the looper runs for a while before the title bar's fields are printed. The
 * text and screenshot helpers are shared with the other screen tests.
 */
package com.jalrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrator.activity.LogoActivity;
import com.jalrator.activity.MainActivity;
import com.jalrator.karaoke.App;
import com.jalrator.karaoke.R;
import com.jalrator.view.RoundValue;
import com.jalrator.karaoke.NavItemAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android does: LogoActivity under App, which loads the bundled song index and
 * opens MainActivity. With -Dkaraoke.host set (the README's start command) it talks to the box
 * for -Dkaraoke.seconds and prints the title bar; otherwise a RecordingUdp stands in for the link.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartTest {

    @Test
    public void startsIntoTheMainScreenWithTheBundledSongs() throws Exception {
        String host = System.getProperty("karaoke.host");
        // With no host, the recording link replaces App's UDP client before LogoActivity is built.
        if (host == null) App.mUdpClient = new RecordingUdp();
        ActivityController<LogoActivity> logo = Robolectric.buildActivity(LogoActivity.class).setup();
        Intent next = null;
        // Polls up to 200 times, 50 ms apart, for about ten seconds. If MainActivity never starts,
        // next stays null and the next line fails with a NullPointerException.
        for (int i = 0; i < 200 && next == null; i++) {
            // The real sleep lets time pass for any work off the main looper; idle then runs
            // whatever it posted.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(logo.get()).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView songs = main.findViewById(R.id.list_music);
        int count = App.megaData.getSongNameCount();
        // At least 8 songs shows the bundled index loaded, not an empty list.
        assertTrue(count >= 8);
        assertEquals(count, songs.getAdapter().getCount());
        NavItemAdapter nav = (NavItemAdapter) ((ListView) main.findViewById(R.id.list_nav_left)).getAdapter();
        // Drawer rows 7 and 10 are taken to show the song and language counts as text.
        assertEquals(count + "", nav.getItem(7).textValue);
        assertEquals(App.megaData.getLanguageCount() + "", nav.getItem(10).textValue);

        if (host != null) {
            // The default is 20 seconds. The 1000L literal keeps the product a long.
            long end = System.currentTimeMillis() + 1000L * Integer.getInteger("karaoke.seconds", 20);
            while (System.currentTimeMillis() < end) {
                Thread.sleep(100);
                // Advancing the looper's clock by the same 100 ms keeps posted delayed work firing
                // in step with real time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            // The link icon counts as lit only at full opacity.
            System.out.println("Title bar: " + text(main, R.id.text_main_title) + " | song: "
                    + text(main, R.id.text_nav_title) + " | queue: " + text(main, R.id.text_title_remain)
                    + " | link " + (main.findViewById(R.id.image_nav_wifi).getAlpha() == 1f ? "lit" : "dim")
                    + " | volume " + dial(main, R.id.round_audio_volume) + " key " + dial(main, R.id.round_audio_key));
        }
        screenshot(main, "main-screen.png");
    }

    static int dial(Activity activity, int id) {
        return ((RoundValue) activity.findViewById(id)).getValueCur();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Draws the activity's window into target/NAME. */
    public static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, set by the Config qualifiers. A zero
        // width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, since FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
