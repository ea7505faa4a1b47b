package com.jalrator;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrator.activity.MainActivity;
import com.jalrator.dvd.DVDBase;
import com.jalrator.dvd.DVDPakList;
import com.jalrator.karaoke.NavItemAdapter;
import com.jalrator.karaoke.R;
import com.jalrator.mega.MegaSong;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/** Taps and reads on MainActivity's song screens. */
class SongScreens {

    /** MainActivity as TestApp starts it, with the song list's shared filters cleared. */
    static MainActivity start() {
        MainActivity main = TestApp.startMain();
        main.cleanFilter();
        return main;
    }

    static void tap(AbsListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        TestApp.idle();
    }

    /** Taps the drawer row with this NavItemAdapter id; returns the count it showed. */
    static String nav(MainActivity main, int id) {
        ListView list = main.findViewById(R.id.list_nav_left);
        NavItemAdapter nav = (NavItemAdapter) list.getAdapter();
        int position = 0;
        while (nav.getItem(position).id != id) position++;
        String count = nav.getItem(position).textValue;
        tap(list, position);
        return count;
    }

    static List<String> names(MainActivity main, int listId) {
        Adapter adapter = ((AbsListView) main.findViewById(listId)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) names.add(((MegaSong) adapter.getItem(i)).name);
        return names;
    }

    /** The singer that a row shows for song AT after it showed the song at FIRST (a recycled row). */
    static String recycledSinger(AbsListView list, int first, int at) {
        View row = list.getAdapter().getView(at, list.getAdapter().getView(first, null, list), list);
        return ((TextView) row.findViewById(R.id.text_song_singer)).getText().toString();
    }

    /** The List commands sent since the last call, each as [command, row, song code]. */
    static List<List<Integer>> commands() {
        List<List<Integer>> commands = new ArrayList<>();
        for (String line : TestApp.udp.lines()) {
            DVDPakList pak = new DVDPakList();
            if (!line.startsWith("#@:") || !pak.fromBytes(DVDBase.textToBytes(line)) || pak.start != -1) continue;
            ByteBuffer code = ByteBuffer.wrap(pak.code).order(ByteOrder.LITTLE_ENDIAN);
            commands.add(List.of((int) code.getShort(), (int) code.getShort(), code.getInt()));
        }
        TestApp.udp.sent.clear();
        return commands;
    }
}
