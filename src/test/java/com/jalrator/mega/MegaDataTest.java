/*
 * Loads the bundled song index and expects 3 remix songs. A singer search for ABBA must count one
 * hit and leave it first in arrSearchSinger.
 */
package com.jalrator.mega;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

public class MegaDataTest {
    private static MegaData load() throws Exception {
        MegaData m = new MegaData();
        m.LoadDataByArray(Files.readAllBytes(Paths.get("src/main/res/raw/megidx")));
        return m;
    }

    @Test
    public void countsTheRemixSongs() throws Exception {
        assertEquals(3, load().getRemixSOngCount());
    }

    @Test
    public void findsASingerByName() throws Exception {
        MegaData m = load();
        assertEquals(1, m.doSearchSinger("歌手名称", "ABBA"));
        assertEquals("ABBA", m.arrSearchSinger.get(0).name);
    }
}
