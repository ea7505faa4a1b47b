/*
 * Base client whose connect, disconnect, isConnected and sendData do nothing; subclasses override
 * them and report to the stored listener. sendString encodes with the platform default charset.
 */
package com.jalrator.data;

public class ClientBase {

	public interface ClientEventListener {
		void onConnect(Object os);
		void onDisconnect(Object os);
		void onSend(byte[] data, Object os);
		void onReceive(byte[] data, Object os);
		}

	protected String mName = "ClientBase";
	protected ClientEventListener mEvent;

	public ClientBase() {
		}

	public void setClientEventListener(ClientEventListener event) {
		mEvent = event;
		}

	public void connect() {
		}

	public void disconnect() {
		}

	public boolean isConnected() {
		return false;
		}

	public void sendData(byte[] data) {
		}

	public void sendString(final String cmd) {
		sendData(cmd.getBytes());
		}

}
