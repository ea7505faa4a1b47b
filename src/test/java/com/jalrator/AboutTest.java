/*
 * Starts the main activity, opens About through drawer row 13, checks the version label and saves
 * a screenshot, then checks that the title's return image closes the screen.
 */
package com.jalrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrator.activity.AboutActivity;
import com.jalrator.karaoke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** About (drawer row 13). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutTest {

    @Test
    public void aboutShowsTheVersionAndReturnCloses() throws Exception {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // before they are read.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                RemotePickerTest.nav(TestApp.startMain(), 13)).setup().get();
        assertEquals("Version 3.5.2", StartTest.text(about, R.id.text_version));
        StartTest.screenshot(about, "about.png");
        about.findViewById(R.id.image_title_return).performClick();
        // isFinishing is true once finish() has run, so the click must have closed the activity.
        assertTrue(about.isFinishing());
    }
}
