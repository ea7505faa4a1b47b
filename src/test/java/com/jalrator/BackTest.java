/*
 * Walks from the whole song list into a singer's list and then the style list. It checks that Back
 * lands on the whole song list again, that a further Back there only shows the double-press toast,
 * and that the next Back finishes the activity.
 */
package com.jalrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalrator.activity.MainActivity;
import com.jalrator.karaoke.NavItemAdapter;
import com.jalrator.karaoke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Back leads from any list to the whole song list, then out on a double press. */
@RunWith(RobolectricTestRunner.class)
public class BackTest {

    @Test
    public void backReturnsToTheSongListThenExitsOnTheSecondPress() {
        // The last-press time is static; zeroing it keeps a press left by another test from
        // counting as the first half of the double press.
        ReflectionHelpers.setStaticField(MainActivity.class, "mExitTime", 0L);
        MainActivity main = SongScreens.start();
        SongScreens.nav(main, NavItemAdapter.NAV_ITEM_SINGER);
        SongScreens.tap(main.findViewById(R.id.grid_singer), 0); // ABBA's songs
        SongScreens.nav(main, NavItemAdapter.NAV_ITEM_STYLE);
        // Back from the style list skips the singer's list and returns to the title of the whole
        // list of 11 songs.
        assertEquals("Songs(11)", back(main));
        assertEquals("Songs(11)", back(main));
        assertEquals(main.getString(R.string.string_double_click_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    /**
     * Presses Back, runs the main looper's pending tasks so the screen change is applied, and
     * returns the main title's text.
     */
    static String back(MainActivity main) {
        main.onBackPressed();
        TestApp.idle();
        return StartTest.text(main, R.id.text_main_title);
    }
}
