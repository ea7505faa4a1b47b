/*
 * Runs under Robolectric with the plain Application so the app's string resources resolve, and
 * expects the string that CountrySet.JAPAN's nameId points to to read "Japan".
 */
package com.jalrator.codes;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountrySetTest {
	@Test
	public void japanShowsItsOwnName() {
		assertEquals("Japan", RuntimeEnvironment.getApplication().getString(CountrySet.JAPAN.nameId));
	}
}
