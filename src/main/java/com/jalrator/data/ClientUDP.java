/*
 * Runs a UDP client on port 8001. connect binds a broadcast-enabled socket to local port 8001 and
 * starts a low-priority reader thread that polls with a 20 ms timeout. The reader records the last
 * sender and passes a copy of each datagram with a nonzero first byte to the listener. Each send
 * starts a new writer thread that sends one packet through the shared socket. The packet goes to
 * the last sender's address if one was seen, else to the host from the karaoke.host system
 * property. While the socket is null the reader calls connect again.
 */
package com.jalrator.data;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

public class ClientUDP extends ClientBase {

	private static final String TAG = "ClientUDP";
	private static final boolean DEBUG = false;
	private static final String UDP_HOST = System.getProperty("karaoke.host", "192.168.5.1");
	private static final int UDP_PORT = 8001;
	private static final int UDP_BUFFER_SIZE = 32*1024;
	/**
	 * Set from received packets, but sendData resets it and both send paths use UDP_PORT.
	 */
	private int mPort = UDP_PORT;
	/**
	 * Written by the reader thread; once set, sends go to this address instead of the configured
	 * host.
	 */
	private InetAddress mHost;
	private DatagramSocket mUdpSocket;
	private UdpReadThread mUdpReadThread;
	private UdpWriteThread mUdpWriteThread;

	public ClientUDP() {
		mName = "UdpReadThread";
		}

	@Override
	protected void finalize() throws Throwable {
		disconnect();
		mEvent = null;
		mName = null;
		super.finalize();
		}

	@Override
	public synchronized void connect() {
		// The old reader and socket go first because the new socket binds the same fixed port.
		if (null != mUdpReadThread)
			{
			if (mUdpReadThread.isAlive())
				{
				mUdpReadThread.interrupt();
				}
			mUdpReadThread = null;
			}
		if (null != mUdpSocket)
			{
			if (false == mUdpSocket.isClosed())
				{
				mUdpSocket.close();
				}
			mUdpSocket = null;
			}
		try {
			// The local port equals the destination port. If binding fails the exception is
			// ignored and mUdpSocket stays null, and the read thread then calls connect() again
			// after a second.
			mUdpSocket = new DatagramSocket(UDP_PORT);
			mUdpSocket.setReceiveBufferSize(UDP_BUFFER_SIZE);
			mUdpSocket.setSendBufferSize(UDP_BUFFER_SIZE);
			// The timeout makes receive return so the reader can notice an interrupt; onConnect
			// below fires even if binding failed.
			mUdpSocket.setSoTimeout(20);
			mUdpSocket.setBroadcast(true);
			mUdpSocket.setTrafficClass(0x08);	// IPTOS_THROUGHPUT
			}
		catch (SocketException e)
			{
			}
		if (null == mUdpReadThread)
			{
			mUdpReadThread = new UdpReadThread();
			
			mUdpReadThread.setName("UDP Reader");
			mUdpReadThread.setPriority(Thread.MIN_PRIORITY);
			}
		if (null != mUdpReadThread)
			{
			// When the reader itself calls connect, it interrupts itself above, this starts its
			// replacement, and the old one exits at its next loop check.
			mUdpReadThread.start();
			}
		if (null != mEvent)
			{
			mEvent.onConnect(null);
			}
		}

	@Override
	public void disconnect() {
		if (null != mUdpReadThread)
			{
			if (mUdpReadThread.isAlive())
				{
				mUdpReadThread.interrupt();
				}
			mUdpReadThread = null;
			}
		if (null != mUdpSocket)
			{
			if (false == mUdpSocket.isClosed() || mUdpSocket.isBound())
				{
				mUdpSocket.close();
				}
			}
		if (null != mEvent)
			{
			mEvent.onDisconnect(null);
			}
		}

	@Override
	public void sendData(byte[] data) {
		try {
			mPort = UDP_PORT;
			if (null != mHost)
				{
				send(mHost, UDP_PORT, data);
				}
			else
				{
				// The host is looked up on every send; a failed lookup is printed and the data
				// dropped.
				send(InetAddress.getByName(UDP_HOST), mPort, data);
				}
			}
		catch (UnknownHostException e)
			{
			e.printStackTrace();
			}
		}

	@Override
	public void sendString(final String cmd) {
		// Encodes as UTF-8 whatever the platform default.
		sendData(cmd.getBytes(StandardCharsets.UTF_8));
		}

	public class UdpReadThread extends Thread {
		private final boolean DEBUG_UDP = false;
		@Override
		public void run() {
			runRecivedData();
			}

		UdpReadThread() {
			}

		final void runRecivedData() {
			// One buffer and packet serve every receive.
			byte rcvData[] = new byte[UDP_BUFFER_SIZE];
			final DatagramPacket rcvPacket = new DatagramPacket(rcvData, rcvData.length);

			while (!isInterrupted())
				{
				if (null != mUdpSocket)
					{
					if (false == mUdpSocket.isClosed())
						{
						try {
							mUdpSocket.receive(rcvPacket);
							}
						catch (IOException e1)
							{
							}
						// remember the sender so replies go back to it
						if (0 < rcvPacket.getPort())
							{
							mPort = rcvPacket.getPort();
							mHost = rcvPacket.getAddress();
							}
						if (0 < rcvPacket.getLength())
							{
							// Copied bytes are cleared, so a timeout that leaves the old packet in
							// place shows first byte 0 and is skipped; datagrams that really start
							// with 0 are skipped too.
							if (0 != rcvPacket.getData()[0] && null != mEvent)
								{
								final int d_len = rcvPacket.getLength();
								byte d[] = new byte[d_len];
								for (int i=0; i<d_len; i++)
									{
									d[i] = rcvPacket.getData()[i];
									rcvPacket.getData()[i] = 0;
									}
								mEvent.onReceive(d, rcvPacket);
								}
							}
						else
							{
							try {
								sleep(1);
								}
							catch (InterruptedException e)
								{
								interrupt();
								}
							}
						}
					}
				else
					{
					if (true != isInterrupted())
						{
						// no socket: reconnect after a second
						try {
							sleep(1000);
							connect();
							}
						catch (InterruptedException e)
							{
							interrupt();
							}
						}
					}
				}
			}
		}

	public class UdpWriteThread extends Thread {
		private final DatagramPacket mWritePacket;
		
		public UdpWriteThread(final InetAddress addr, final int port, final byte[] data) {
			mWritePacket = new DatagramPacket(data, data.length, addr, port);
			}

		@Override
		public void run() {
			// Send failures are ignored, and nothing is sent while the socket is null.
			if (null != mWritePacket && null != mUdpSocket)
				{
				try {
					mUdpSocket.send(mWritePacket);
					}
				catch (IOException e)
					{
					}
				}
			}
		}

	public synchronized void send(final InetAddress host, final int port, final byte[] data) {
		// Each call interrupts and drops the previous writer and starts another thread, so the
		// order in which packets leave depends on scheduling.
		if (null != mUdpWriteThread)
			{
			if (true) mUdpWriteThread.interrupt();
			mUdpWriteThread = null;
			}
		mUdpWriteThread = new UdpWriteThread(host, port, data);
		mUdpWriteThread.start();
		}

	public static void dump(byte[] buf) {
		}
}
