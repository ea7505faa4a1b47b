package com.jalrator;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalrator.activity.MainActivity;
import com.jalrator.fragment.TabControlFragment;
import com.jalrator.karaoke.App;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Timer;

/** Starts MainActivity as LogoActivity leaves it, with a RecordingUdp as the link to the box. */
public class TestApp {
    public static RecordingUdp udp;

    public static MainActivity startMain() {
        udp = new RecordingUdp();
        App.mUdpClient = udp;
        // Robolectric ends each test with App.onTerminate, which drops the listener list for good.
        ReflectionHelpers.setStaticField(App.class, "mListListener", new ArrayList<App.IOnReceiveEvent>());
        // Earlier tests' screens are never destroyed: end their timers, as onDestroy would.
        for (String timer : new String[] {"mTimerConnect", "mTimerSendData"}) {
            Timer t = ReflectionHelpers.getStaticField(MainActivity.class, timer);
            if (t != null) t.cancel();
            ReflectionHelpers.setStaticField(MainActivity.class, timer, null);
        }
        App.mContextLoad = App.mThis;
        App.reloadListFile();
        MainActivity.setControl(TabControlFragment.getListControls().get(0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** A line from the box, handled as App's message thread hands it on. */
    public static void receive(String line) {
        App.localSendData(line);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
}
