/*
 * Checks the remote screen and the multi-page control panel against lines the box sends and keys
 * the user taps. TestApp's recording link captures what the app sends, and its receive helper
 * injects incoming lines. openRemote makes one control from TabControlFragment's list current,
 * taps the title bar's karaoke icon and builds XRemoterActivity from the intent that tap queued.
 * openPanel instead gives XControlActivity's static setter an iBoxDevice holding several controls
 * before the panel is built. Both helpers call TestApp.startMain first, which replaces the shared
 * listener list, so only screens built after it hear received lines.
 */
package com.jalrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrator.activity.MainActivity;
import com.jalrator.activity.XControlActivity;
import com.jalrator.activity.XRemoterActivity;
import com.jalrator.control.iBoxDevice;
import com.jalrator.fragment.TabControlFragment;
import com.jalrator.karaoke.Global;
import com.jalrator.karaoke.R;
import com.jalrator.view.VfdDot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The remote screen that the title bar's karaoke icon opens for the current control. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteScreenTest {

    /** The main screen with control INDEX of TabControlFragment's list current; a tap on the karaoke icon. */
    static XRemoterActivity openRemote(int index) {
        MainActivity main = TestApp.startMain();
        // The control is set before the tap, so the remote that gets started is the one for this
        // index.
        MainActivity.setControl(TabControlFragment.getListControls().get(index));
        main.findViewById(R.id.image_nav_karaoke).performClick();
        XRemoterActivity remote = Robolectric.buildActivity(XRemoterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Idles again so any work the new screen posted during setup runs before callers assert.
        TestApp.idle();
        return remote;
    }

    /** The view below ROOT that shows TEXT. */
    static View find(View root, String text) {
        // Depth-first, so the first match in child order wins. The match is exact and
        // case-sensitive, and null comes back when nothing matches.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        // The instanceof test in the condition skips leaf views, which have no children.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    @Test
    public void aKeyOfTheCurrentRemoteSendsItsCode() throws Exception {
        XRemoterActivity remote = openRemote(1);
        assertEquals("SAST", StartTest.text(remote, R.id.text_title_control));
        find(remote.findViewById(R.id.view_root_keys), "Mute").performClick();
        // A key goes out as #R: followed by its IR code in eight lower-case hex digits and CRLF.
        // For example, a code of 0x1a would be sent as #R:0000001a.
        assertTrue(TestApp.udp.lines().contains(String.format("#R:%08x\r\n", Global.IRC_MUTE)));
        StartTest.screenshot(remote, "remote-sast.png");
    }

    @Test
    public void lcdLinesFromTheBoxShowInTheLcdRows() throws Exception {
        XRemoterActivity remote = openRemote(3);
        TestApp.receive("#L0:PYLE PDA5DU\n");
        TestApp.receive("#L1:Vol 12\n");
        TextView lcd = (TextView) ((ViewGroup) remote.findViewById(R.id.view_root_led)).getChildAt(0);
        // Line #L0 fills row 0 and #L1 fills row 1. Each row is padded with spaces to 16
        // characters, and the two rows are joined by a newline.
        assertEquals("PYLE PDA5DU     \nVol 12          ", lcd.getText().toString());
        StartTest.screenshot(remote, "remote-pyle-lcd.png");
    }

    @Test
    public void anLedLineFromTheBoxLightsItsLeds() throws Exception {
        XRemoterActivity remote = openRemote(1);
        // The value after #U: sets the dots. Here PLAY and REPEAT light and PAUSE stays dark, as
        // assertLeds checks.
        TestApp.receive("#U:05ff\n");
        assertLeds(remote, true, false, true);
        StartTest.screenshot(remote, "remote-sast-leds.png");

        TestApp.startMain(); // new listeners: only the panel's page hears the next line
        // The panel's device holds control 2 alone, so its single page is the one that takes
        // #U:02.
        iBoxDevice device = new iBoxDevice();
        device.addControl(TabControlFragment.getListControls().get(2));
        XControlActivity.setDevice(device);
        XControlActivity panel = Robolectric.buildActivity(XControlActivity.class).setup().get();
        TestApp.receive("#U:02\n");
        assertLeds(panel, false, true, false);
    }

    @Test
    public void aClosedRemoteTakesNoMoreLines() {
        TestApp.startMain();
        XRemoterActivity.setControl(TabControlFragment.getListControls().get(3));
        ActivityController<XRemoterActivity> remote = Robolectric.buildActivity(XRemoterActivity.class).setup();
        TextView lcd = (TextView) ((ViewGroup) remote.get().findViewById(R.id.view_root_led)).getChildAt(0);
        // The LCD text is captured before destroy. If it is unchanged after the #L0 line, the
        // destroyed screen no longer reacts to lines.
        String blank = lcd.getText().toString();
        remote.destroy();
        TestApp.receive("#L0:PYLE PDA5DU\n");
        assertEquals(blank, lcd.getText().toString());
    }

    @Test
    public void aPanelWithNoDeviceOpensWithNoPages() {
        XControlActivity.setDevice(null); // as after the process was restored
        XControlActivity panel = Robolectric.buildActivity(XControlActivity.class).setup().get();
        // A null device gives the pager an adapter with zero pages rather than a crash.
        assertEquals(0, ((ViewPager) panel.findViewById(R.id.container)).getAdapter().getCount());
    }

    /** XControlActivity over controls 1 to 5 of TabControlFragment's list: SAST, SU90, PDA5DU, AR79, K8000. */
    static ActivityController<XControlActivity> openPanel() {
        TestApp.startMain();
        iBoxDevice device = new iBoxDevice();
        // Indices 1 to 5 inclusive give five pages, 0 to 4, with SAST on page 0.
        for (int i = 1; i <= 5; i++) device.addControl(TabControlFragment.getListControls().get(i));
        XControlActivity.setDevice(device);
        return Robolectric.buildActivity(XControlActivity.class).setup();
    }

    @Test
    public void aPanelThatTheSystemRecreatedTakesLcdLines() {
        ActivityController<XControlActivity> panel = openPanel();
        panel.recreate(); // its pages come back from the fragment manager, without their controls
        TestApp.receive("#L0:PYLE PDA5DU\n");
        // This passes only if handling the line throws nothing and the title still shows page 0's
        // control.
        assertEquals("SAST", StartTest.text(panel.get(), R.id.text_title_control));
    }

    @Test
    public void aJumpPastTheNextPageShowsEachPagesControl() {
        XControlActivity panel = openPanel().get();
        ViewPager pager = panel.findViewById(R.id.container);
        // Jumping to page 4 and back to 2 without animation skips the neighbouring pages. Page 2's
        // fragment is therefore made or reattached out of order.
        pager.setCurrentItem(4, false);
        pager.setCurrentItem(2, false);
        TestApp.idle();
        // The page-2 fragment is found by the android:switcher tag the pager adapter gives each
        // page, built from the pager id and the position.
        View page = panel.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":2").getView();
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.view_root_led)).getChildCount()); // PDA5DU's LCD
    }

    /** The PLAY, PAUSE and REPEAT dots, the LED panel's first column. */
    static void assertLeds(Activity activity, boolean... on) {
        // Child 0 of the LED panel is the column of VfdDot views. The flags are compared in order,
        // and dots beyond the given flags are not checked.
        ViewGroup column = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.view_root_led)).getChildAt(0);
        for (int i = 0; i < on.length; i++) assertEquals(on[i], ((VfdDot) column.getChildAt(i)).getState());
    }
}
