/*
 * Pushes 200000 "#OK<n>" lines through App.mThis.onReceive on a separate thread while the test
 * thread calls App.threadProcess. The one listener must be handed every line.
 */
package com.jalrator.karaoke;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void linesFromTheNetworkThreadAllReachTheListeners() throws Exception {
        // Clears the static listener list so listeners left by other tests are not counted.
        ReflectionHelpers.setStaticField(App.class, "mListListener", new ArrayList<App.IOnReceiveEvent>());
        AtomicInteger handed = new AtomicInteger();
        App.addOnReceiveTextListener(text -> handed.incrementAndGet());
        int lines = 200000;
        Thread network = new Thread(() -> {
            for (int i = 0; i < lines; i++) App.mThis.onReceive(("#OK" + i).getBytes(StandardCharsets.UTF_8), null);
        });
        network.start();
        while (network.isAlive()) App.threadProcess();
        // At most lines more passes drain what is left, stopping early once all are counted, so a
        // lost line fails the count instead of looping forever.
        for (int i = 0; i < lines && handed.get() < lines; i++) App.threadProcess();
        assertEquals(lines, handed.get());
    }
}
