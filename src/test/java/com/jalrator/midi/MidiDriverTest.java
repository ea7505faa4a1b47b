/*
 * Checks the volume and key commands a MidiDriver sends on start and on resuming after a pause. A
 * subclass records those commands instead of sending them.
 */
package com.jalrator.midi;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MidiDriverTest {
	/** Records the volume and key commands a driver sends. */
	static class Recording extends MidiDriver {
		final List<String> sent = new ArrayList<>();

		Recording(MidiPlay player) {
			super(player);
			player.driver = this;
		}

		@Override
		public void nrpn(short para, byte val) {
			// Only parameter 0x3707 is recorded, as volume.
			if (para == 0x3707) sent.add("volume " + val);
		}

		@Override
		public synchronized void sendCmd(byte[] cmd) {
			// Only 11-byte commands are recorded, by their byte 8, as the key.
			if (cmd.length == 11) sent.add("key " + cmd[8]);
		}
	}

	@Test
	public void appInitSendsVolumeAndKey() {
		Recording d = new Recording(new MidiPlay());
		d.init();
		d.setMute(false);
		d.appInit();
		assertEquals("[volume 127, key 64]", d.sent.toString());
	}

	@Test
	public void playAfterPauseRestoresTheVolume() {
		Recording d = new Recording(new MidiPlay());
		d.init();
		d.pause();
		d.setMute(false);
		d.play();
		assertEquals("volume 127", d.sent.get(d.sent.size() - 1));
	}
}
