/*
 * Checks BluetoothService against a Robolectric shadow socket. The setup connects to a shadow
 * device and records every message the service posts to its handler. Each test then feeds or
 * closes the socket's input and compares the recorded list. Messages numbered 201 carry the link
 * state in arg1, and packet messages carry the line text, so a connected link reads 201:3. Setup
 * waits for that state before a test body runs, so every test begins with 201:2 and 201:3 already
 * recorded.
 */
package com.elrarix.swingpro.Bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The link rules: one packet a line on the stream, and the states the screen is told. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothServiceTest {
	private static final String PACKET = "0709860400F9900E20000000010005";

	/**
	 * The handler runs on the main looper, so entries appear only while waitFor idles that looper.
	 */
	private final List<String> got = new ArrayList<String>();	// "what:arg1" or "1002:packet"
	private BluetoothService service;
	private BluetoothSocket socket;

	@Before
	public void connect() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
		socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		service = BluetoothService.getInstance();
		service.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Packet messages are recorded with their text and all others with arg1, so the
				// lost-link message shows as 1:0.
				got.add(msg.what + ":" + (msg.what == MyDefineMessage.MESSAGE_READ_ACC_GYR ? msg.obj : msg.arg1));
			}
		});
		service.connect(device);
		// Waiting for state 3 means the connect has finished before each test body. The earlier
		// 201:2 stays in the list, and both tests expect it first.
		waitFor("201:3");
	}

	private void waitFor(String message) throws Exception {
		// At most 300 rounds of 10 ms, about 3 s. Each round idles the main looper so that
		// messages posted from other threads reach handleMessage.
		for (int i = 0; i < 300 && !got.contains(message); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// On failure the message prints everything received so far.
		assertTrue(got.toString(), got.contains(message));
	}

	@Test
	public void linesSplitAcrossWritesMakeOnePacketEachWithoutCrAndShortLinesAreDropped() throws Exception {
		PipedOutputStream sensor = shadowOf(socket).getInputStreamFeeder();
		// The first 11 characters go alone. The 50 ms pause lets them be read before the rest
		// arrives, so the line must be joined across two reads.
		sensor.write(PACKET.substring(0, 11).getBytes());
		sensor.flush();
		Thread.sleep(50);
		// The rest ends the packet with CR LF. Then come an 8-character line, an empty line and a
		// second full packet with every 7 turned to 1. Only the two full packets may come out, the
		// first without its CR.
		sensor.write((PACKET.substring(11) + "\r\n07098604\r\n\n" + PACKET.replace('7', '1') + "\n").getBytes());
		sensor.flush();
		waitFor("1002:" + PACKET.replace('7', '1'));
		assertEquals(List.of("201:2", "201:3", "1002:" + PACKET, "1002:" + PACKET.replace('7', '1')), got);
	}

	@Test
	public void aLostLinkSendsOneThenStateOneAndStopGivesStateZero() throws Exception {
		assertEquals(List.of("201:2", "201:3"), got);
		assertEquals(BluetoothService.STATE_CONNECTED, service.getState());
		// Closing the feeder ends the socket's input, which the service reports as 1:0 followed by
		// state 1.
		shadowOf(socket).getInputStreamFeeder().close();
		waitFor("201:1");
		assertEquals(List.of("201:2", "201:3", "1:0", "201:1"), got);
		assertEquals(BluetoothService.STATE_LISTEN, service.getState());
		assertEquals("00:11:22:33:44:55", service.m_strHWAddress);	// kept to reconnect
		service.stop();
		waitFor("201:0");
		assertEquals(BluetoothService.STATE_NONE, service.getState());
		assertNull(service.m_strHWAddress);	// the user's disconnect: forgotten
	}
}
