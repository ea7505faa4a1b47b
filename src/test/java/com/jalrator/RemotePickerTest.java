/*
 * Drives the main screen's navigation drawer to the remote picker, picks one remote from its list
 * and checks what follows. The pick must become MainActivity's shared current control, and the
 * remote screen it starts must show that remote's name. The nav helper clicks the drawer row whose
 * item id matches and runs the main looper so the click's work finishes. It then returns the
 * activity intent the click queued, which is null when the row only changes what the main screen
 * shows.
 */
package com.jalrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.jalrator.activity.MainActivity;
import com.jalrator.activity.XRemoterActivity;
import com.jalrator.control.XSetupItem;
import com.jalrator.control.iBoxControl;
import com.jalrator.karaoke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The remote picker that the drawer's Remoter row opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemotePickerTest {

    /** Taps the drawer row of nav id ID; returns the screen that it starts, if any. */
    static Intent nav(MainActivity main, int id) {
        ListView rows = main.findViewById(R.id.list_nav_left);
        // Every row is checked, not just the first match. Each item is cast to XSetupItem, so an
        // item of another type throws ClassCastException.
        for (int i = 0; i < rows.getCount(); i++)
            if (((XSetupItem) rows.getItemAtPosition(i)).id == id) rows.performItemClick(null, i, i);
        TestApp.idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theRemoterRowOpensThePickerAndAPickOpensThatRemote() throws Exception {
        MainActivity main = TestApp.startMain();
        // A null intent shows that row 3 opens the picker inside MainActivity rather than starting
        // a new screen. The title then switches to the remoter string.
        assertEquals(null, nav(main, 3));
        assertEquals(main.getString(R.string.str_setup_list_remoter), StartTest.text(main, R.id.text_main_title));
        StartTest.screenshot(main, "remote-picker.png");

        ListView remotes = main.findViewById(R.id.list_control);
        int row = 0;
        while (!((iBoxControl) remotes.getItemAtPosition(row)).mName.equals("PDA5DU")) row++;
        remotes.performItemClick(null, row, row);
        // assertSame checks identity: the clicked list item itself becomes the current control.
        assertSame(remotes.getItemAtPosition(row), MainActivity.getControl());
        // Robolectric does not launch started activities itself, so the queued intent is replayed
        // into a freshly built XRemoterActivity.
        XRemoterActivity remote = Robolectric.buildActivity(XRemoterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("PDA5DU", StartTest.text(remote, R.id.text_title_control));
    }
}
