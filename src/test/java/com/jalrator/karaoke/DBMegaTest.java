/*
 * Tests DBMega against a Robolectric database. DBManger.addHostestSong stores a play count for
 * code 20101, which DBMega must find, report as 0 for an absent code, and raise by one.
 */
package com.jalrator.karaoke;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBMegaTest {
    private final String path = DBKaraoke.dbPath;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void flatPath() {
        DBKaraoke.dbPath = "karaoke.db"; // a name with a folder in it is refused by the context
    }

    @After
    public void restorePath() {
        DBKaraoke.dbPath = path;
    }

    @Test
    public void findsTheSongsThatThePlayCountsHold() {
        new DBManger(context).addHostestSong(20101);
        DBMega db = new DBMega(context);
        assertEquals(20101, db.findHottestSongByCode(20101));
        assertEquals(0, db.findHottestSongByCode(20102));
    }

    @Test
    public void raisesAPlayCount() {
        new DBManger(context).addHostestSong(20101);
        DBMega db = new DBMega(context);
        db.updateHottestSong(20101);
        assertEquals(2, db.findHostestSongCount(20101));
    }
}
