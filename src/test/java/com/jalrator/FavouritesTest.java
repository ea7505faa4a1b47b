/*
 * Hearts two songs on the main list and checks that the drawer's Favourites count and list follow,
 * in the order they were hearted. A tap on a favourite queues it, and its own heart removes it.
 * Rebinding the same row view afterwards must clear the old song's singer.
 */
package com.jalrator;

import static com.jalrator.SongScreens.commands;
import static com.jalrator.SongScreens.names;
import static com.jalrator.SongScreens.nav;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrator.activity.MainActivity;
import com.jalrator.karaoke.NavItemAdapter;
import com.jalrator.karaoke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Hearts on the song list fill the Favourites list; its rows queue a song, its hearts remove one. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void heartsFillTheFavouritesListAndItsCount() {
        MainActivity main = SongScreens.start();
        // Opening Favourites returns its drawer count, "0" before any heart.
        assertEquals("0", nav(main, NavItemAdapter.NAV_ITEM_FAVORITE));
        assertEquals(List.of(), names(main, R.id.list_selected));
        // Back returns to the whole song list, whose rows are hearted next.
        main.onBackPressed();
        TestApp.idle();
        ListView songs = main.findViewById(R.id.list_music);
        for (int position : new int[] {5, 2}) { // Yesterday, Jingle Bells (REMIX)
            songs.getAdapter().getView(position, null, songs).findViewById(R.id.text_item_love).performClick();
        }
        assertEquals("2", nav(main, NavItemAdapter.NAV_ITEM_FAVORITE));
        assertEquals(List.of("Yesterday", "Jingle Bells (REMIX)"), names(main, R.id.list_selected));

        ListView favourites = main.findViewById(R.id.list_selected);
        commands();
        SongScreens.tap(favourites, 0);
        // Yesterday, hearted first, is row 0 and is queued with command 1 and its code 20101.
        assertEquals(List.of(List.of(1, 0, 20101)), commands());
        View row = favourites.getAdapter().getView(0, null, favourites);
        row.findViewById(R.id.text_item_love).performClick();
        assertEquals(List.of("Jingle Bells (REMIX)"), names(main, R.id.list_selected));
        // Passing the old row back to the adapter exercises view reuse; the singer text must be
        // emptied rather than left as Yesterday's.
        favourites.getAdapter().getView(0, row, favourites); // Yesterday's row now shows Jingle Bells, who has no singer
        assertEquals("", ((TextView) row.findViewById(R.id.text_song_singer)).getText().toString());
        assertEquals("1", nav(main, NavItemAdapter.NAV_ITEM_FAVORITE));
    }
}
