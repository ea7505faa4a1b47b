/*
 * Feeds the main screen queue packets built as the box builds them, then opens the queue page from
 * the title bar. It checks the rows, the title count and the List commands that the row buttons
 * send back. queue packs each song code into three low-first bytes inside a DVDPakList turned to
 * text. SongScreens.commands decodes the app's outgoing packets and clears the recording between
 * checks.
 */
package com.jalrator;

import static com.jalrator.SongScreens.commands;
import static com.jalrator.SongScreens.names;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.jalrator.activity.MainActivity;
import com.jalrator.dvd.DVDBase;
import com.jalrator.dvd.DVDPakList;
import com.jalrator.karaoke.NavItemAdapter;
import com.jalrator.karaoke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The queue the box sends, with up, down and remove sent back as List commands 5, 6 and 7. */
@RunWith(RobolectricTestRunner.class)
public class SelectedListTest {

    @Test
    public void showsTheBoxQueueAndSendsItsCommands() {
        MainActivity main = SongScreens.start();
        TestApp.receive(queue(20103, 30103, 10101));
        main.findViewById(R.id.image_nav_selected).performClick();
        TestApp.idle();
        assertEquals("Queue(3)", StartTest.text(main, R.id.text_main_title));
        assertEquals(List.of("Hotel California", "Jingle Bells (REMIX)", "朋友"), names(main, R.id.list_selected));
        ListView list = main.findViewById(R.id.list_selected);
        // A row recycled from a song with a singer must show an empty singer for a song that has
        // none.
        assertEquals("", SongScreens.recycledSinger(list, 0, 1));

        // This first call only drops the lines sent so far, so the next call sees just the three
        // button presses.
        commands();
        list.getAdapter().getView(1, null, list).findViewById(R.id.text_item_up).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.text_item_dn).performClick();
        list.getAdapter().getView(2, null, list).findViewById(R.id.text_item_remove).performClick();
        // Each command carries the row index and that row's song code: row 1 holds 30103 and row 2
        // holds 10101.
        assertEquals(List.of(List.of(5, 1, 30103), List.of(6, 1, 30103), List.of(7, 2, 10101)), commands());

        // A new packet replaces the whole queue, and the drawer's Selected count follows it.
        TestApp.receive(queue(30103));
        assertEquals(List.of("Jingle Bells (REMIX)"), names(main, R.id.list_selected));
        assertEquals("1", SongScreens.nav(main, NavItemAdapter.NAV_ITEM_SELECTED));
        TestApp.receive(queue());
        assertEquals("Queue(0)", StartTest.text(main, R.id.text_main_title));
    }

    /** A List packet from the box: the whole queue, codes in 3 bytes each. */
    static String queue(int... codes) {
        DVDPakList pak = new DVDPakList();
        byte[] bytes = new byte[codes.length * 3];
        for (int i = 0; i < codes.length; i++) {
            // Worked example: 20103 is 0x4E87, which gives the bytes 0x87, 0x4E and 0x00. A code
            // above 0xFFFFFF loses its top byte.
            bytes[3 * i] = (byte) codes[i];
            bytes[3 * i + 1] = (byte) (codes[i] >> 8);
            bytes[3 * i + 2] = (byte) (codes[i] >> 16);
        }
        // Start 0 and a count of codes.length make the packet the full queue. An empty call sends
        // a zero-length list, which empties the queue and sets the title to Queue(0).
        pak.setCodes(0, codes.length, bytes);
        return DVDBase.bytesToText(pak.toBytes());
    }
}
