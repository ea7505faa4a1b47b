/*
 * Checks that the drawer lists Most popular and Remix right after Favourites, and that Most
 * popular counts distinct ordered songs and lists them. Ordering a song through its row's order
 * button is what fills that list. Its first row shows the song's order count and queues the song
 * when tapped. Remix then lists all three REMIX songs even after a singer was chosen.
 */
package com.jalrator;

import static com.jalrator.SongScreens.commands;
import static com.jalrator.SongScreens.names;
import static com.jalrator.SongScreens.nav;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.jalrator.activity.MainActivity;
import com.jalrator.karaoke.NavItemAdapter;
import com.jalrator.karaoke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The drawer's Most popular and Remix rows, after Favourites, open their lists. */
@RunWith(RobolectricTestRunner.class)
public class HottestRemixTest {

    @Test
    public void drawerRowsOpenTheHottestAndRemixLists() {
        MainActivity main = SongScreens.start();
        NavItemAdapter drawer = (NavItemAdapter) ((ListView) main.findViewById(R.id.list_nav_left)).getAdapter();
        // Drawer rows 13, 14 and 15 must be Favourites, Most popular and Remix in that order.
        assertEquals(List.of(NavItemAdapter.NAV_ITEM_FAVORITE, NavItemAdapter.NAV_ITEM_HOTTEST, NavItemAdapter.NAV_ITEM_REMIX),
                List.of(drawer.getItem(13).id, drawer.getItem(14).id, drawer.getItem(15).id));
        // Before any order the count is "0" and the list is empty.
        assertEquals("0", nav(main, NavItemAdapter.NAV_ITEM_HOTTEST));
        assertEquals(List.of(), names(main, R.id.list_selected));
        main.onBackPressed();
        TestApp.idle();

        ListView songs = main.findViewById(R.id.list_music);
        for (int position : new int[] {3, 3, 0, 2}) { // Let It Be twice, Dancing Queen (REMIX) and Jingle Bells (REMIX) once
            songs.getAdapter().getView(position, null, songs).findViewById(R.id.text_item_order).performClick();
        }
        // Four presses on three songs give a count of 3; Let It Be, ordered twice, comes first and
        // the two ordered once follow in the asserted order.
        assertEquals("3", nav(main, NavItemAdapter.NAV_ITEM_HOTTEST));
        assertEquals(List.of("Let It Be", "Dancing Queen (REMIX)", "Jingle Bells (REMIX)"), names(main, R.id.list_selected));
        ListView hottest = main.findViewById(R.id.list_selected);
        assertEquals("", SongScreens.recycledSinger(hottest, 0, 2)); // Jingle Bells has no singer
        TextView count = hottest.getAdapter().getView(0, null, hottest).findViewById(R.id.text_item_count);
        // The row's count shows the two orders of Let It Be.
        assertEquals("2", count.getText().toString());
        commands();
        SongScreens.tap(hottest, 0);
        // Tapping that row queues Let It Be, code 20102, with command 1.
        assertEquals(List.of(List.of(1, 0, 20102)), commands());

        nav(main, NavItemAdapter.NAV_ITEM_SINGER);
        SongScreens.tap(main.findViewById(R.id.grid_singer), 0); // ABBA
        assertEquals("3", nav(main, NavItemAdapter.NAV_ITEM_REMIX));
        // Right after ABBA is chosen, Remix still lists Jingle Bells, which has no singer, so the
        // singer choice does not narrow that list.
        assertEquals(List.of("Dancing Queen (REMIX)", "Jingle Bells (REMIX)", "Waterloo (REMIX)"), names(main, R.id.list_music));
    }
}
