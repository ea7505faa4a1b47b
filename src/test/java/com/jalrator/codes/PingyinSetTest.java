/*
 * Loads the bundled song index and searches it by typed initials, collecting the names the search
 * leaves in arrSearchList. Lowercase "py" must find only 朋友, uppercase "YLDB" only 月亮代表我的心 by a
 * prefix of its initials, and "ldy" only 童年, whose title initials are TN, so that hit comes from
 * another field.
 */
package com.jalrator.codes;

import static org.junit.Assert.assertEquals;

import com.jalrator.mega.MegaData;
import com.jalrator.mega.MegaSong;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PingyinSetTest {
	static List<String> search(MegaData m, String typed) {
		m.doSearchMoreByFirst(0, 0, 0, 0, 0, 1, null, typed);
		List<String> ret = new ArrayList<>();
		for (MegaSong s : m.arrSearchList) ret.add(s.name);
		return ret;
	}

	@Test
	public void searchFindsChineseSongsByTitleAndSingerInitials() throws Exception {
		MegaData m = new MegaData();
		m.LoadDataByArray(Files.readAllBytes(Paths.get("src/main/res/raw/megidx")));
		assertEquals(Arrays.asList("朋友"), search(m, "py"));
		assertEquals(Arrays.asList("月亮代表我的心"), search(m, "YLDB"));
		assertEquals(Arrays.asList("童年"), search(m, "ldy"));
	}
}
