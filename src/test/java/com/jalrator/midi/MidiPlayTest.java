/*
 * Checks MidiPlay's play thread across song changes and release, using an endless song with no
 * tracks whose isPlayDone is always false. One test holds the first song's thread in getPlayTimer
 * until a second song plays, then lets it end; playback must go on. The other test holds the
 * thread inside a step, and release must end it.
 */
package com.jalrator.midi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class MidiPlayTest {
	/** A song that never ends. */
	static class Endless extends MidiFile {
		Endless() {
			track = new MidiTrack[0];
		}

		@Override
		public boolean isPlayDone() {
			return false;
		}
	}

	@Test
	public void anotherSongKeepsPlayingAfterTheFirstThreadEnds() throws Exception {
		AtomicReference<Thread> first = new AtomicReference<>();
		AtomicBoolean hold = new AtomicBoolean(true);
		MidiPlay p = new MidiPlay() {
			@Override
			public long getPlayTimer() {
				// The first song's thread waits here, outside the lock, until the second song plays.
				first.compareAndSet(null, Thread.currentThread());
				while (Thread.currentThread() == first.get() && hold.get()) Thread.onSpinWait();
				return super.getPlayTimer();
			}
		};
		p.playMidi(new Endless());
		while (first.get() == null) Thread.sleep(1);
		p.playMidi(new Endless());
		while (!p.isPlaying()) Thread.sleep(1);
		hold.set(false);
		// Waits for the first song's thread to finish, so the check below sees the state its exit
		// left.
		first.get().join();
		assertTrue(p.isPlaying());
		p.release();
	}

	@Test
	public void releaseBetweenStepsEndsThePlayThread() throws Exception {
		AtomicReference<Thread> thread = new AtomicReference<>();
		MidiPlay p = new MidiPlay();
		p.playMidi(new Endless() {
			@Override
			public long us2delta(long us) {
				return 3;
			}

			@Override
			public void playByDelta(long delta) {
				// The play thread gives up the lock here once, so release runs within its step.
				if (thread.compareAndSet(null, Thread.currentThread())) {
					try {
						// wait needs p's monitor, so the play thread holds that lock during a
						// step. Waiting frees the lock for release, and the join below returns
						// only once the thread is woken.
						p.wait();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
			}
		});
		while (thread.get() == null) Thread.sleep(1);
		p.release();
		thread.get().join();
		assertFalse(p.isPlaying());
	}
}
