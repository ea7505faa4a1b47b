/*
 * Checks what a VSeekBar listener hears. Progress set by code must arrive as 30 with fromUser
 * false. A touch-down at the top of a 40 by 200 bar must arrive as 100 from the user.
 */
package com.jalrator.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VSeekBarTest {

    @Test
    public void theListenerHearsProgressSetByCodeAndByATouch() {
        VSeekBar bar = new VSeekBar(RuntimeEnvironment.getApplication());
        List<String> heard = new ArrayList<>();
        bar.setOnVSeekBarChangeListener(new VSeekBar.OnVSeekBarChangeListener() {
            @Override public void onProgressChanged(VSeekBar seekBar, int progress, boolean fromUser) {
                heard.add(progress + (fromUser ? " by the user" : ""));
            }
            @Override public void onStartTrackingTouch(VSeekBar seekBar) {}
            @Override public void onStopTrackingTouch(VSeekBar seekBar) {}
        });
        bar.setProgress(30);
        // Gives the bar a size; before layout a view is 0 by 0, and a touch would have no height
        // to scale against.
        bar.layout(0, 0, 40, 200);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 0, 0)); // the top
        assertEquals(List.of("30", "100 by the user"), heard);
    }
}
