package com.jalrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jalrator.activity.MainActivity;
import com.jalrator.karaoke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Any line from the box lights the Wi-Fi icon; about 7 s of silence dims it and the app asks for the box. */
@RunWith(RobolectricTestRunner.class)
public class LinkStatusTest {

    @Test
    public void silenceDimsTheIconAndAsksAndALineLightsIt() throws Exception {
        MainActivity main = TestApp.startMain();
        View wifi = main.findViewById(R.id.image_nav_wifi);
        TestApp.receive("#OK");
        long start = System.currentTimeMillis();
        while (wifi.getAlpha() == 1f && System.currentTimeMillis() - start < 9000) {
            Thread.sleep(100);
            TestApp.idle();
        }
        assertEquals(0.1f, wifi.getAlpha(), 0.001f);
        assertTrue(System.currentTimeMillis() - start > 5000);
        // a main screen started while the link is down starts dim
        View restarted = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.image_nav_wifi);
        assertEquals(0.1f, restarted.getAlpha(), 0.001f);
        TestApp.udp.sent.clear();
        while (!TestApp.udp.lines().contains("#wa:mode=?") && System.currentTimeMillis() - start < 17000) {
            Thread.sleep(100);
        }
        assertTrue(TestApp.udp.lines().contains("#wa:mode=?"));

        TestApp.receive("#E:busy");
        assertEquals(1f, restarted.getAlpha(), 0f);
    }
}
