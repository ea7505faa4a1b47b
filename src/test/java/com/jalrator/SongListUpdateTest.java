/*
 * Walks the song list update from the drawer's last row through the File blocks the box sends. It
 * checks the progress overlay, the mode value the app sends, the saved file and the list shown
 * afterwards. boxList differs from the bundled index by one renamed song, so a finished update
 * shows in the list. block cuts that list into 256-byte File packets carrying the file size, the
 * whole-file checksum and a block checksum. lastMode reads back the app's last File packet: it
 * holds 1 once an update starts and 2 once it ends or is cancelled.
 */
package com.jalrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrator.activity.MainActivity;
import com.jalrator.data.ByteStream;
import com.jalrator.dvd.DVDBase;
import com.jalrator.dvd.DVDPakFile;
import com.jalrator.karaoke.App;
import com.jalrator.karaoke.R;
import com.jalrator.mega.MegaData;
import com.jalrator.mega.MegaSong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** The drawer's Update row takes the box's song list in File blocks, with a progress overlay. */
@RunWith(RobolectricTestRunner.class)
public class SongListUpdateTest {

    /** The box's song list: the bundled index with "Yesterday" renamed "Tomorrows". */
    static byte[] boxList() throws Exception {
        byte[] list = App.mThis.getResources().openRawResource(R.raw.megidx).readAllBytes();
        // ISO-8859-1 maps each byte to one char and back, so the rest of the index survives
        // unchanged. Both names have nine letters, so the length stays the same too.
        String text = new String(list, StandardCharsets.ISO_8859_1).replace("Yesterday", "Tomorrows");
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }

    /** File block number i (256 bytes a block) of this list, as the box sends it. */
    static String block(byte[] list, int i) {
        ByteStream stream = new ByteStream();
        stream.setData(list, list.length);
        DVDPakFile pak = new DVDPakFile();
        pak.fileSize = list.length;
        // Every block carries the same whole-file size and checksum, taken over the full list.
        pak.fileSum = stream.getChecksum32Bit();
        pak.filePos = i * 256;
        // The last block may be short. For a 600-byte list, block 2 covers bytes 512 to 600 and
        // holds 88 bytes, and blockSize follows that slice.
        pak.data = Arrays.copyOfRange(list, i * 256, Math.min(list.length, i * 256 + 256));
        pak.blockSize = pak.data.length;
        pak.blockSum = pak.makeBlockChecksum();
        return BoxPackets.line(pak);
    }

    /** The position field of the app's last File packet: the mode that sendSetMode sends. */
    static int lastMode() {
        byte[] pak = BoxPackets.last(DVDBase.AAPP_FLAG_FILE);
        return DVDBase.byteToUint32(pak, 19);
    }

    static void tapUpdateRow(MainActivity main) {
        ListView nav = main.findViewById(R.id.list_nav_left);
        // The Update row is taken to be the last row of the drawer.
        nav.performItemClick(null, nav.getAdapter().getCount() - 1, 0);
        TestApp.idle();
    }

    static boolean listShows(MainActivity main, String name) {
        ListAdapter songs = ((ListView) main.findViewById(R.id.list_music)).getAdapter();
        for (int i = 0; i < songs.getCount(); i++) {
            if (((MegaSong) songs.getItem(i)).name.equals(name)) return true;
        }
        return false;
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void theUpdateRowFillsTheOverlayAndLoadsTheNewList() throws Exception {
        MainActivity main = TestApp.startMain();
        byte[] list = boxList();
        tapUpdateRow(main);
        // Mode 1 is sent as soon as the row is tapped, before any block arrives.
        assertEquals(1, lastMode());

        TestApp.receive(block(list, 0));
        View overlay = main.findViewById(R.id.view_delay_root);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The list splits into three blocks. After the first, the title reads 1 / 3 and the
        // percent 33, since 1 of 3 is 33 percent.
        assertEquals("1 / 3", text(main, R.id.text_delay_title));
        assertEquals("33", text(main, R.id.text_delay_percent));
        // Blocks may come out of order; the count goes by blocks received, not by their position.
        TestApp.receive(block(list, 2));
        assertEquals("2 / 3", text(main, R.id.text_delay_title));
        // The third distinct block completes the file. The overlay closes, mode 2 is sent,
        // songlist.idx is written at the full length and the renamed song shows.
        TestApp.receive(block(list, 1));

        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(2, lastMode());
        assertEquals(list.length, new File(App.mThis.getFilesDir(), "songlist.idx").length());
        assertTrue(listShows(main, "Tomorrows"));
    }

    @Test
    public void cancelStopsItAndAnEqualListEndsAtOnce() throws Exception {
        MainActivity main = TestApp.startMain();
        byte[] list = boxList();
        tapUpdateRow(main);
        TestApp.receive(block(list, 0));
        // Cancel closes the overlay and sends mode 2 at once. The later blocks are then not
        // applied, so the renamed song never shows.
        main.findViewById(R.id.button_cancel).performClick();
        View overlay = main.findViewById(R.id.view_delay_root);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(2, lastMode());
        TestApp.receive(block(list, 1));
        TestApp.receive(block(list, 2));
        assertFalse(listShows(main, "Tomorrows"));

        // The bundled index itself: a list equal to the loaded one ends the update after its first
        // block, with the overlay closed and mode 2 sent.
        byte[] same = App.mThis.getResources().openRawResource(R.raw.megidx).readAllBytes();
        tapUpdateRow(main);
        TestApp.receive(block(same, 0));
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(2, lastMode());
    }

    @Test
    public void blocksAreTakenWhileTheSongDataIsMissing() throws Exception {
        MainActivity main = TestApp.startMain();
        tapUpdateRow(main);
        // Even with the song data dropped mid-update, an incoming block is still counted.
        App.megaData = null;
        TestApp.receive(block(boxList(), 0));
        assertEquals("1 / 3", text(main, R.id.text_delay_title));
    }

    @Test
    public void anUpdateThatEndsInTheBackgroundShowsTheNewList() throws Exception {
        TestApp.startMain();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        byte[] list = boxList();
        tapUpdateRow(screen.get());
        TestApp.receive(block(list, 0));
        TestApp.receive(block(list, 1));
        // The screen is stopped and its state saved before the last block, so the update ends in
        // the background. On resume the overlay must be closed and the new list shown.
        screen.pause().stop().saveInstanceState(new Bundle());
        TestApp.receive(block(list, 2));
        screen.restart().resume();
        assertEquals(View.GONE, screen.get().findViewById(R.id.view_delay_root).getVisibility());
        assertTrue(listShows(screen.get(), "Tomorrows"));
    }

    @Test
    public void aStartWithNoSongsTakesTheBoxList() throws Exception {
        TestApp.startMain();
        // An empty MegaData, with dvdMakeFile released, leaves the new screen with no songs. On
        // setup it asks for the box list by itself: mode 1 is sent and the overlay shows.
        App.megaData = new MegaData();
        MainActivity.dvdMakeFile.release();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, lastMode());
        View overlay = main.findViewById(R.id.view_delay_root);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        byte[] list = boxList();
        for (int i = 0; i < 3; i++) TestApp.receive(block(list, i));
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(listShows(main, "Tomorrows"));
    }
}
