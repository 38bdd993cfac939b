/*
 * Keeps one RFCOMM serial link to the sensor and turns its byte stream into packet messages for
 * the screen's handler. connect() starts a ConnectThread that opens the socket off the main
 * thread; on success connected() hands the socket to a ConnectedThread, which reads lines until
 * the stream ends or fails. Both worker threads report back through the synchronized connected()
 * and lost(), which act only if the caller is still the current thread field, so a thread
 * cancelled by stop or a newer connect stays silent. Every state change is posted through
 * m_Handler, so init must run before connect or stop.
 */
package com.elrarix.swingpro.Bluetooth;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

/**
 * Serial (SPP) link to the swing sensor. One instance; the screen gives it its handler with init
 * and gets MESSAGE_STATE_CHANGE (arg1 = state), 1 when the link is lost or cannot be made, and
 * MESSAGE_READ_ACC_GYR with one sensor packet String for each line the sensor sends.
 */
public class BluetoothService {
	/**
	 * These values go out as arg1 of MESSAGE_STATE_CHANGE.
	 */
	public static final int STATE_NONE = 0;
	public static final int STATE_LISTEN = 1;	// not connected: idle after a lost or failed link
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;
	/**
	 * Sent as the message's what, not as a state, just before the state turns to STATE_LISTEN.
	 */
	public static final int MESSAGE_CONNECTION_LOST = 1;

	/**
	 * The standard Serial Port Profile service UUID.
	 */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	// A packet is club(2) battery(4) acc(12) gyro(12); shorter lines are dropped.
	private static final int PACKET_LENGTH = 30;

	private static BluetoothService m_Instance = null;

	/**
	 * Address given to the last connect; a lost or failed link keeps it, and only stop clears it.
	 */
	public String m_strHWAddress;
	private Handler m_Handler;
	private int m_iState = STATE_NONE;
	private ConnectThread m_ConnectThread;
	private ConnectedThread m_ConnectedThread;

	public static synchronized BluetoothService getInstance() {
		if (m_Instance == null)
			m_Instance = new BluetoothService();
		return m_Instance;
	}

	/**
	 * Sets the handler that setState and the worker threads post to.
	 */
	public void init(Context context, Handler handler) {
		m_Handler = handler;
	}

	public synchronized int getState() {
		return m_iState;
	}

	private synchronized void setState(int state) {
		m_iState = state;
		m_Handler.obtainMessage(MyDefineMessage.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}

	/**
	 * Earlier sockets are closed first, so at most one worker thread is current, and the new
	 * ConnectThread becomes the one connected and lost accept.
	 */
	public synchronized void connect(BluetoothDevice device) {
		cancelThreads();
		m_strHWAddress = device.getAddress();
		setState(STATE_CONNECTING);
		m_ConnectThread = new ConnectThread(device);
		m_ConnectThread.start();
	}

	// A disconnect by the user: the address is forgotten, so nothing reconnects until the user
	// connects again or the screen loads the stored sensor.
	public synchronized void stop() {
		cancelThreads();
		m_strHWAddress = null;
		setState(STATE_NONE);
	}

	/**
	 * State and thread are read together under the lock, but the write runs outside it so a slow
	 * socket does not block the service; when not connected the bytes are dropped.
	 */
	public void write(byte[] out) {
		ConnectedThread thread;
		synchronized (this) {
			if (m_iState != STATE_CONNECTED) return;
			thread = m_ConnectedThread;
		}
		thread.write(out);
	}

	/**
	 * Callers hold the lock; closing a socket ends a blocked connect or read in that thread, and
	 * its later lost call finds the field already cleared.
	 */
	private void cancelThreads() {
		if (m_ConnectThread != null) { m_ConnectThread.cancel(); m_ConnectThread = null; }
		if (m_ConnectedThread != null) { m_ConnectedThread.cancel(); m_ConnectedThread = null; }
	}

	private synchronized void connected(ConnectThread from, BluetoothSocket socket) {
		// A connect cancelled by stop or a newer connect reports nothing.
		if (m_ConnectThread != from) {
			close(socket);
			return;
		}
		m_ConnectThread = null;
		// The field is set before start, so the new thread's own lost(this) call will match.
		m_ConnectedThread = new ConnectedThread(socket);
		setState(STATE_CONNECTED);
		m_ConnectedThread.start();
	}

	// Link failed or dropped: only the thread still in charge reports it.
	private synchronized void lost(Thread from) {
		// Example: stop while reading closes the socket, read throws, and the ConnectedThread
		// calls lost, but the field is null, so nothing is posted.
		if (from != m_ConnectThread && from != m_ConnectedThread) return;
		m_ConnectThread = null;
		m_ConnectedThread = null;
		m_Handler.sendEmptyMessage(MESSAGE_CONNECTION_LOST);
		setState(STATE_LISTEN);
	}

	private static void close(BluetoothSocket socket) {
		try {
			socket.close();
		} catch (IOException e) {
			Log.e("BluetoothService", "close() of socket failed", e);
		}
	}

	private class ConnectThread extends Thread {
		private final BluetoothDevice m_Device;
		private volatile BluetoothSocket m_Socket;

		public ConnectThread(BluetoothDevice device) {
			m_Device = device;
		}

		/**
		 * Any running device scan is stopped before the connect.
		 */
		public void run() {
			BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
			try {
				m_Socket = m_Device.createRfcommSocketToServiceRecord(SPP_UUID);
				// Blocks until the link is up or fails with an IOException.
				m_Socket.connect();
			} catch (IOException e) {
				Log.e("BluetoothService", "connect failed", e);
				if (m_Socket != null) close(m_Socket);
				lost(this);
				return;
			}
			// connected may close this socket again if the thread was replaced meanwhile.
			connected(this, m_Socket);
		}

		public void cancel() {
			if (m_Socket != null) close(m_Socket);
		}
	}

	private class ConnectedThread extends Thread {
		private final BluetoothSocket m_Socket;

		public ConnectedThread(BluetoothSocket socket) {
			m_Socket = socket;
		}

		// One packet a line; '\r' is skipped.
		public void run() {
			// A line split across two reads stays in line between them; each byte becomes one
			// char, so nothing is decoded as UTF-8. Example: "AB\r\n" gives line "AB", 2
			// characters, which is dropped.
			byte[] buffer = new byte[1024];
			StringBuilder line = new StringBuilder();
			try {
				InputStream in = m_Socket.getInputStream();
				int n;
				while ((n = in.read(buffer)) != -1) {
					for (int i = 0; i < n; i++) {
						char c = (char) (buffer[i] & 0xff);
						if (c == '\n') {
							// The length is counted with '\r' removed; a partial line left when
							// the stream ends is never sent.
							if (line.length() >= PACKET_LENGTH)
								m_Handler.obtainMessage(MyDefineMessage.MESSAGE_READ_ACC_GYR, line.toString()).sendToTarget();
							line.setLength(0);
						} else if (c != '\r') {
							line.append(c);
						}
					}
				}
			} catch (IOException e) {
				Log.e("BluetoothService", "read failed", e);
			}
			// Reached both at end of stream and after a read error.
			close(m_Socket);
			lost(this);
		}

		/**
		 * Runs on the caller's thread; a failed write is only logged and does not end the link.
		 */
		public void write(byte[] buffer) {
			try {
				m_Socket.getOutputStream().write(buffer);
			} catch (IOException e) {
				Log.e("BluetoothService", "write failed", e);
			}
		}

		public void cancel() {
			close(m_Socket);
		}
	}
}
