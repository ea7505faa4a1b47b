/*
 * Holds UDP port 8001 while a ClientUDP connects, then after 300 ms expects exactly one onConnect
 * call, neither none nor repeats.
 */
package com.jalrator.data;

import static org.junit.Assert.assertEquals;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ClientUDPTest {
	@Test
	public void aPortInUseIsTriedAgainAfterAPause() throws Exception {
		DatagramSocket holder = null;
		try {
			// A SocketException means another socket already holds 8001, which serves the test as
			// well; holder then stays null and is not closed.
			holder = new DatagramSocket(8001);
		} catch (SocketException inUseAlready) {
		}
		AtomicInteger connects = new AtomicInteger();
		ClientUDP client = new ClientUDP();
		client.setClientEventListener(new ClientBase.ClientEventListener() {
			public void onConnect(Object os) { connects.incrementAndGet(); }
			public void onDisconnect(Object os) { }
			public void onSend(byte[] data, Object os) { }
			public void onReceive(byte[] data, Object os) { }
		});
		client.connect();
		Thread.sleep(300);
		client.disconnect();
		if (holder != null) holder.close();
		assertEquals(1, connects.get());
	}
}
