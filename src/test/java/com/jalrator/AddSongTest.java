/*
 * Drives the main screen's song list to check that a row tap is refused with a toast until the box
 * has been heard, and is queued afterwards. It also checks that each press of a row's order button
 * sends its own command and raises that song's count. Each command is read back as a list of three
 * numbers: the command, 0 and the song code.
 */
package com.jalrator;

import static com.jalrator.SongScreens.commands;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.jalrator.activity.MainActivity;
import com.jalrator.karaoke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** A row tap queues the song (List command 1) once a box is heard; the order button sends command 2 and counts. */
@RunWith(RobolectricTestRunner.class)
public class AddSongTest {

    @Test
    public void rowTapAddsWhenConnectedAndOrderCountsClicks() {
        // The connection flag is static, so an earlier test may have left it set; clearing it
        // makes the first tap take the not-connected path.
        ReflectionHelpers.setStaticField(MainActivity.class, "mIsConnected", false);
        MainActivity main = SongScreens.start();
        ListView list = main.findViewById(R.id.list_music);
        // Drains earlier commands so the next assert sees only what the first tap sent.
        commands();
        SongScreens.tap(list, 1);
        assertEquals(main.getString(R.string.string_no_connect_device), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), commands());

        // Any line from the box counts as hearing it; after "#OK" the same tap is accepted.
        TestApp.receive("#OK");
        SongScreens.tap(list, 1);
        assertEquals(List.of(List.of(1, 0, 20103)), commands());

        // The row view is built straight from the adapter for position 3, the song with code
        // 20102, and is not attached to the list; its order button still acts on that song.
        View order = list.getAdapter().getView(3, null, list).findViewById(R.id.text_item_order);
        order.performClick();
        order.performClick();
        assertEquals(List.of(List.of(2, 0, 20102), List.of(2, 0, 20102)), commands());
        assertEquals(2, MainActivity.getSongCount(main, 20102));
    }
}
