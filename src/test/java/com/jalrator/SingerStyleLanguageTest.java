/*
 * Checks that choosing a singer, a style or a language replaces the song list's filter with that
 * choice. It navigates with SongScreens' drawer and tap helpers and reads the list's song names.
 * Each test first picks a different filter, so a choice that lingered would show up as wrong
 * names.
 */
package com.jalrator;

import static com.jalrator.SongScreens.names;
import static com.jalrator.SongScreens.nav;
import static com.jalrator.SongScreens.tap;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.GridView;

import com.jalrator.activity.MainActivity;
import com.jalrator.karaoke.NavItemAdapter;
import com.jalrator.karaoke.R;
import com.jalrator.mega.MegaSinger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A tap on a singer, a style or a language shows its songs, whatever list was chosen before. */
@RunWith(RobolectricTestRunner.class)
public class SingerStyleLanguageTest {

    @Test
    public void singerGridFiltersAndShowsTheSingersSongs() {
        MainActivity main = SongScreens.start();
        nav(main, NavItemAdapter.NAV_ITEM_STYLE);
        // The style picked here must not narrow the singer grid: with an empty search it still
        // lists eight singers.
        tap(main.findViewById(R.id.list_style), 3); // ROCK
        nav(main, NavItemAdapter.NAV_ITEM_SINGER);
        GridView grid = main.findViewById(R.id.grid_singer);
        EditText search = main.findViewById(R.id.edit_search_text);
        // The grid refilters as the text changes. A query with no match gives zero cells, and an
        // empty query restores them all.
        search.setText("zzz");
        assertEquals(0, grid.getAdapter().getCount());
        search.setText("");
        assertEquals(8, grid.getAdapter().getCount());
        search.setText("the");
        // A lower-case query matches a name that starts with a capital, so the singer search
        // ignores case.
        assertEquals("The Beatles", ((MegaSinger) grid.getAdapter().getItem(0)).name);
        tap(grid, 0);
        // Only that singer's two songs show, and one of them is not in the rock list below, so the
        // earlier style filter was dropped.
        assertEquals(List.of("Let It Be", "Yesterday"), names(main, R.id.list_music));
    }

    @Test
    public void styleAndLanguageShowTheirSongs() {
        MainActivity main = SongScreens.start();
        nav(main, NavItemAdapter.NAV_ITEM_LANGUAGE);
        tap(main.findViewById(R.id.list_language), 0); // CHINESE
        assertEquals(List.of("光辉岁月", "月亮代表我的心", "朋友", "甜蜜蜜", "童年"), names(main, R.id.list_music));
        nav(main, NavItemAdapter.NAV_ITEM_STYLE);
        tap(main.findViewById(R.id.list_style), 3); // ROCK
        // The rock list mixes languages, so the earlier language choice was cleared.
        assertEquals(List.of("Hotel California", "Let It Be", "光辉岁月"), names(main, R.id.list_music));
        nav(main, NavItemAdapter.NAV_ITEM_LANGUAGE);
        tap(main.findViewById(R.id.list_language), 1); // ENGLISH
        // The same holds the other way: English songs show with no rock filter left.
        assertEquals(List.of("Hotel California", "Let It Be", "Yesterday"), names(main, R.id.list_music));
        assertEquals("Songs(3)", StartTest.text(main, R.id.text_main_title));
    }
}
