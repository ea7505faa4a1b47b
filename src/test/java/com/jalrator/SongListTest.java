/*
 * Checks the main song list's rows, its type buttons, its language tabs and its search box. Song
 * names are read through SongScreens, and a single row's fields through text. Each filter change
 * is made by clicking the real button or tab, and the main looper is idled where the list
 * refreshes later. The title's count follows the number of rows shown.
 */
package com.jalrator;

import static com.jalrator.SongScreens.names;
import static com.jalrator.SongScreens.recycledSinger;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrator.activity.MainActivity;
import com.jalrator.karaoke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The song list with its type buttons and language tabs, and its search box. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SongListTest {

    @Test
    public void showsTheSongsFilteredByTypeAndLanguage() throws Exception {
        MainActivity main = SongScreens.start();
        ListView list = main.findViewById(R.id.list_music);
        // With a null convert view, getView builds a fresh row for position 5, so its fields can
        // be read without laying out the list.
        View yesterday = list.getAdapter().getView(5, null, list);
        assertEquals("Yesterday The Beatles 20101", text(yesterday, R.id.text_song_title) + " "
                + text(yesterday, R.id.text_song_singer) + " " + text(yesterday, R.id.text_song_code));
        // For this song the MIDI icon shows and the MTV icon is gone, so the icons follow each
        // song's own type.
        assertEquals(View.VISIBLE, yesterday.findViewById(R.id.text_icon_midi).getVisibility());
        assertEquals(View.GONE, yesterday.findViewById(R.id.text_icon_mtv).getVisibility());
        assertEquals("", recycledSinger(list, 0, 2)); // Jingle Bells has no singer, ABBA's row showed one

        // The MTV button keeps only songs of that type, in the list's usual order.
        main.findViewById(R.id.text_music_mtv).performClick();
        assertEquals(List.of("Dancing Queen (REMIX)", "Hotel California", "光辉岁月", "月亮代表我的心"), names(main, R.id.list_music));
        main.findViewById(R.id.text_music_all).performClick();
        LinearLayout tabs = main.findViewById(R.id.hlist_root);
        tabs.getChildAt(4).performClick(); // All | Chinese | English: every other child is a separator
        TestApp.idle();
        assertEquals(List.of("Hotel California", "Let It Be", "Yesterday"), names(main, R.id.list_music));
        assertEquals("Songs(3)", StartTest.text(main, R.id.text_main_title));
        StartTest.screenshot(main, "song-list-english.png");
        // Child 0 is the All tab, which brings back all 11 bundled songs.
        tabs.getChildAt(0).performClick();
        TestApp.idle();
        assertEquals(11, names(main, R.id.list_music).size());
    }

    @Test
    public void searchFindsByCodeNameAndInitials() {
        MainActivity main = SongScreens.start();
        EditText search = main.findViewById(R.id.edit_search_text);
        // Each entry is a query followed by the names it must find. 201 matches by song code,
        // hotel by name, yl and lib by word initials, and zzz finds nothing.
        String[][] found = {{"201", "Hotel California", "Let It Be", "Yesterday"}, {"hotel", "Hotel California"},
                {"yl", "月亮代表我的心"}, {"lib", "Let It Be"}, {"zzz"}};
        for (String[] query : found) {
            search.setText(query[0]);
            TestApp.idle();
            // The query is the assertion message, so a failure names the search that broke.
            assertEquals(query[0], List.of(query).subList(1, query.length), names(main, R.id.list_music));
        }
        // The title count follows the last search, zzz, which found nothing.
        assertEquals("Songs(0)", StartTest.text(main, R.id.text_main_title));
        // The clear icon empties the box and brings back every song.
        main.findViewById(R.id.image_search_clear).performClick();
        TestApp.idle();
        assertEquals("", search.getText().toString());
        assertEquals(11, names(main, R.id.list_music).size());
    }

    static String text(View row, int id) {
        // A view under this id that is not a TextView throws ClassCastException, and a missing one
        // throws NullPointerException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
