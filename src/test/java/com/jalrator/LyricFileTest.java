package com.jalrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrator.activity.FullScreenActivity;
import com.jalrator.dvd.DVDPakLyric;
import com.jalrator.karaoke.App;
import com.jalrator.karaoke.R;
import com.jalrator.mega.MegaData;
import com.jalrator.midi.MidiFile;
import com.jalrator.view.LyricView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.Deflater;

/** Lyric packets from the box make a MIDI file whose lyric words the full screen shows in time. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LyricFileTest {

    /** A MIDI track; ticks are ms (division 500 at the default tempo). */
    static class Track {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int last;

        Track at(int tick, int... event) {
            int delta = tick - last;
            if (delta > 127) out.write(0x80 | delta >> 7);
            out.write(delta & 0x7F);
            for (int b : event) out.write(b);
            last = tick;
            return this;
        }

        Track lyric(int tick, String text) {
            at(tick, 0xFF, 0x05, text.length());
            out.writeBytes(text.getBytes(StandardCharsets.US_ASCII));
            return this;
        }

        /** A word and the note under it, on channel 0, 350 ms long. */
        Track word(int tick, String text) {
            return lyric(tick, text).at(tick, 0x90, 60, 100).at(tick + 350, 0x90, 60, 0);
        }
    }

    static byte[] midi(int format, Track... tracks) {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.writeBytes(new byte[] {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, (byte) format, 0, (byte) tracks.length, 0x01, (byte) 0xF4});
        for (Track track : tracks) {
            track.at(track.last, 0xFF, 0x2F, 0);
            file.writeBytes(new byte[] {'M', 'T', 'r', 'k', 0, 0, (byte) (track.out.size() >> 8), (byte) track.out.size()});
            file.writeBytes(track.out.toByteArray());
        }
        return file.toByteArray();
    }

    /** Raw deflate; for a file this small Deflater picks fixed Huffman codes, all that BitOp.gunzip reads. */
    static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater(9, true);
        deflater.setInput(data);
        deflater.finish();
        byte[] out = new byte[data.length + 64];
        int n = deflater.deflate(out);
        assertEquals("fixed Huffman block", 1, out[0] >> 1 & 3);
        return Arrays.copyOf(out, n);
    }

    /** The Lyric packets the box sends for this file, 128 bytes a block, with its clock at timeMs. */
    static String[] lyricLines(byte[] file, int timeMs) {
        String[] lines = new String[(file.length + 127) / 128];
        for (int i = 0; i < lines.length; i++) {
            DVDPakLyric pak = new DVDPakLyric();
            pak.time = timeMs;
            pak.fileSize = file.length;
            pak.fileSum = 0x5A5A; // names the file; the app checks the sum only in its log
            pak.filePos = i * 128;
            pak.data = Arrays.copyOfRange(file, i * 128, Math.min(file.length, i * 128 + 128));
            pak.blockSize = pak.data.length;
            pak.blockSum = pak.makeBlockChecksum();
            lines[i] = BoxPackets.line(pak);
        }
        return lines;
    }

    @Test
    public void theLyricFileShowsItsLinesInTime() throws Exception {
        FullScreenActivity full = FullScreenTest.open(TestApp.startMain());
        byte[] file = deflate(midi(0, new Track().word(0, "Hello ").word(400, "world\r")
                .word(1000, "Second ").word(1400, "line\r").word(2000, "Third\r")));
        for (String line : lyricLines(file, 0)) TestApp.receive(line);

        LyricView lyrics = full.findViewById(R.id.lyricView);
        Thread.sleep(100);
        assertEquals("Hello world", FullScreenTest.row(lyrics, 0));
        assertEquals("Second line", FullScreenTest.row(lyrics, 1));
        long start = System.currentTimeMillis();
        while (!FullScreenTest.row(lyrics, 0).equals("Third") && System.currentTimeMillis() - start < 3000) Thread.sleep(20);
        assertEquals("Third", FullScreenTest.row(lyrics, 0));
        assertTrue(System.currentTimeMillis() - start > 700);
        StartTest.screenshot(full, "lyric-file.png");
    }

    static MidiFile load(byte[] midi) {
        MegaData.writeFile("test.mid", midi, App.mThis);
        return new MidiFile("test.mid", App.mThis);
    }

    @Test
    public void theLastWordEndsWithItsNoteOnTheLyricChannelAndMayBeEmpty() {
        // format 1: the band holds a note on channel 0 to 3000 ms; the voice sings legato on channel 3
        Track band = new Track().at(0, 0x90, 48, 80).at(3000, 0x90, 48, 0);
        Track voice = new Track();
        int[] ticks = {0, 400, 1000, 1400, 2000, 2350};
        String[] words = {"Hello ", "world\r", "Second ", "line\r", "Third\r"};
        for (int i = 0; i < words.length; i++) {
            voice.lyric(ticks[i], words[i]).at(ticks[i], 0x93, 60, 100).at(ticks[i + 1], 0x93, 60, 0);
        }
        MidiFile song = load(midi(1, new Track(), band, voice));
        assertEquals(5, song.lyric.getLyricCount());
        assertEquals(350, song.lyric.wordList.get(4).delay);

        // a "/" (an empty word) at the end of the last note
        song = load(midi(0, new Track().word(0, "Hello ").word(400, "world\r").word(1000, "Second ")
                .word(1400, "line\r").word(2000, "Third\r").lyric(2350, "/")));
        assertEquals(6, song.lyric.getLyricCount());
    }
}
