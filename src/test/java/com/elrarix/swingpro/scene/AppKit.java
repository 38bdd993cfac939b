/*
 * Shared steps for the screen tests, performed as a user and the system would perform them under
 * Robolectric. A test rule resets the app's static options, database adapter and Bluetooth link
 * before each test, and closes every screen the test opened afterwards. open and next build
 * screens and record them for that close. The sensor side writes packet lines into the shadow
 * socket's input, then idles the main looper until the app has drained them, so assertions see the
 * app's reaction. Timers fire only when a test moves main-looper time forward by hand.
 */
package com.elrarix.swingpro.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.elrarix.swingpro.Bluetooth.BluetoothService;
import com.elrarix.swingpro.DB.DB;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.utility.GWOptionValue;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PipedOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Drives the app as a user does: Main's button, the Bluetooth button and picker, a sensor streaming packets. */
public final class AppKit {
	/**
	 * The device name and address as the picker returns them, one per line. connect takes the last
	 * 17 characters as the address.
	 */
	static final String SENSOR = "SwingSensor\n00:11:22:33:44:55";
	/**
	 * One packet line, repeated while the sensor lies still.
	 */
	static final String IDLE = "0709860400F9900E20000000010005";
	/** The screens the kit opened in this test. */
	private static final List<ActivityController<?>> SCREENS = new ArrayList<ActivityController<?>>();

	/** Each test as a fresh process: reset() before it, end() after it, also when it fails. */
	static TestRule process() {
		// before runs reset and after runs end, for every test that holds this rule.
		return new ExternalResource() {
			@Override
			protected void before() {
				reset();
			}

			@Override
			protected void after() {
				end();
			}
		};
	}

	/** A fresh start: a new database and the link down. */
	static void reset() {
		// restart puts the static options back first, so screens built afterwards read start
		// values.
		restart();
		GWService.g_ServiceIntent = null;	// a fresh process has no service running
		// Clears the adapter the last test set on the DB singleton.
		DB.GetInstance().SetDBADP(null);
		BluetoothService bt = BluetoothService.getInstance();
		// State 0 means no link. Any other state is stopped, so no connection outlives its test.
		if (bt.getState() != 0) bt.stop();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// Robolectric binds no service by itself: the system's part, handing GWService's binder to the screen
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), GWService.class),
				Robolectric.setupService(GWService.class).onBind(null));
	}

	/** A new process: Robolectric keeps statics between tests, so those the screens hand over go back to their start. */
	static void restart() {
		// Any static that one screen sets and another reads belongs in this list. A missing one
		// would carry the last test's shot, mode or view into the next test.
		GWOptionValue.g_iCurrentHand = 2;
		GWOptionValue.g_bFirstConnect = false;
		GWOptionValue.g_iExtraShotPK = -1;
		GWOptionValue.g_BestShot = null;
		GWOptionValue.g_bPutterUI = false;
		GWOptionValue.g_Speech = null;
		GWOptionValue.g_Instance = null;
		GWOptionValue.g_optionContainer = null;
		GWOptionValue.g_arrClubInfo = null;
		GWOptionValue.g_nComparedPk = -1;
		GWOptionValue.g_CurrentViewMode = GWOptionValue.E_VIEW_MODE.eViewSwingList;
		GWOptionValue.g_bDoClearHistoryScreen = false;
		GWOptionValue.g_nClubSelectedItem = -1;
		GWOptionValue.g_bCockingView = true;
		GWOptionValue.g_eViewPoint = GWOptionValue.E_VIEW_POINT.eSide;
		GWOptionValue.g_eCurrentMenu = GWOptionValue.eCURRENT_MENU.eCurrentMenu_Impact;
		GWOptionValue.g_eBestShotState = GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Invisible;
		GWOptionValue.g_eShotOpenType = GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Normal;
	}

	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		// Takes the next intent the screen started and opens that class with it, so extras and
		// flags reach the new screen as the system would hand them over. The assert fails if the
		// screen started a different activity.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	/** Creates, starts and resumes a screen, kept for end(). */
	static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		SCREENS.add(screen);
		return screen;
	}

	/** The process goes: each screen still open is paused, stopped and destroyed, so none of its timers runs on. */
	static void end() {
		// Screens close newest first, so a screen goes before the one that started it.
		for (int i = SCREENS.size() - 1; i >= 0; i--) SCREENS.get(i).close();
		SCREENS.clear();
	}

	/** The screen's setting button. */
	static ActivityController<Setting> setting(Activity from) {
		// The screen must carry the bottom navigation, and next fails unless Setting is what the
		// click started.
		from.findViewById(R.id.navi_bottom_setting).performClick();
		return next(from, Setting.class);
	}

	/** Main, then its start button. */
	static ActivityController<Measurement> startMeasurement() throws Exception {
		// Main is opened with no intent, as from the launcher.
		Main main = open(Main.class, null).get();
		main.findViewById(R.id.start_measurement).performClick();
		ActivityController<Measurement> m = next(main, Measurement.class);
		surface(m.get());
		return m;
	}

	/** Robolectric runs no GL thread: the system's part, giving the screen's renderer its surface. */
	static void surface(Activity activity) throws Exception {
		GLSurfaceView view = find(activity.getWindow().getDecorView(), GLSurfaceView.class);
		GLSurfaceView.Renderer renderer = renderer(activity);
		// GL and config are passed as null, so the renderer's create and change callbacks run here
		// without a GL context.
		renderer.onSurfaceCreated(null, null);
		// A view not yet measured gets at least 320 by 300. For example, a 0 by 0 view is reported
		// as 320 by 300, while a 400 by 500 view keeps its own size.
		renderer.onSurfaceChanged(null, Math.max(view.getWidth(), 320), Math.max(view.getHeight(), 300));
		idle();
	}

	/** The renderer the screen gave its GLSurfaceView. */
	static GLSurfaceView.Renderer renderer(Activity activity) throws Exception {
		// mRenderer is the private field where GLSurfaceView keeps the renderer given to
		// setRenderer. The first GLSurfaceView found in the window is the one read.
		java.lang.reflect.Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
		field.setAccessible(true);
		return (GLSurfaceView.Renderer) field.get(find(activity.getWindow().getDecorView(), GLSurfaceView.class));
	}

	static <V> V find(View view, Class<V> type) {
		// Pre-order, depth first: the view itself counts and the first match wins. Returns null
		// when nothing matches.
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				V found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
		// Up to 300 rounds of 10 ms, idling the main looper each time. The final idle runs
		// whatever the last round posted before the check.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		idle();
		assertTrue(done.getAsBoolean());
	}

	/** The Bluetooth button, the device picker's answer, the connect, and the check timer fed by the sensor. */
	static BluetoothSocket connect(Measurement m) throws Exception {
		// The address is the last 17 characters of SENSOR, the same text the picker result
		// carries.
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(SENSOR.substring(SENSOR.length() - 17));
		BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		m.findViewById(R.id.bluetooth_connect).performClick();
		// The Bluetooth button must start the picker for a result. The answer is sent back with
		// result code 1 and the whole name-and-address text.
		Intent pick = shadowOf(m).getNextStartedActivityForResult().intent;
		assertEquals("com.elrarix.swingpro.Bluetooth.FindDeviceActivity", pick.getComponent().getClassName());
		shadowOf(m).receiveResult(pick, 1, new Intent().putExtra("device_address", SENSOR));
		// Packets are fed only after the service reports state 3, the connected state.
		waitFor(() -> BluetoothService.getInstance().getState() == 3);
		// Sends 21 batches of 38 still lines, one batch per 100 ms of looper time.
		stream(socket, idle(38), 2100);
		return socket;
	}

	static List<String> idle(int count) {
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < count; i++) lines.add(IDLE);
		return lines;
	}

	static List<String> packets(String resource) throws Exception {
		List<String> lines = new ArrayList<String>();
		// Resources live under /swings on the test classpath, one packet per line. A missing file
		// makes getResourceAsStream return null and the reader fail.
		BufferedReader in = new BufferedReader(new InputStreamReader(AppKit.class.getResourceAsStream("/swings/" + resource)));
		for (String line; (line = in.readLine()) != null; ) lines.add(line);
		in.close();
		return lines;
	}

	/** Sends the packets and lets the screen take each; then, every 100 ms for the time given, the lines again. */
	static void stream(BluetoothSocket socket, List<String> lines, long millis) throws Exception {
		// A do-while loop, so at least one batch goes even for 0 ms. Each round sends every line,
		// then advances looper time by up to 100 ms. For 250 ms that is 100, 100 and 50 ms, which
		// makes three batches; for 2100 ms it makes twenty-one.
		long left = millis;
		do {
			StringBuilder text = new StringBuilder();
			for (String line : lines) text.append(line).append('\n');
			send(socket, text.toString());
			ShadowLooper.idleMainLooper(Math.min(100, Math.max(left, 0)), java.util.concurrent.TimeUnit.MILLISECONDS);
			left -= 100;
		} while (left > 0);
	}

	/** Feeds a whole packet file at once, then lets the follow-up time after a detected swing pass. */
	static void swing(BluetoothSocket socket, String resource) throws Exception {
		StringBuilder text = new StringBuilder();
		for (String line : packets(resource)) text.append(line).append('\n');
		send(socket, text.toString());
		// 1500 ms of looper time lets the timers started by a detected swing fire. idle then runs
		// whatever they posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		idle();
	}

	/** Writes the lines to the sensor's stream and waits until the screen has taken every one. */
	private static void send(BluetoothSocket socket, String text) throws Exception {
		// Everything is written at once. The loop then polls every 5 ms, up to 2000 times (about
		// 10 s), and stops after three rounds in a row with no unread bytes on the socket and an
		// idle main looper.
		PipedOutputStream feeder = shadowOf(socket).getInputStreamFeeder();
		feeder.write(text.getBytes());
		feeder.flush();
		java.io.InputStream in = socket.getInputStream();
		int quiet = 0;
		for (int i = 0; i < 2000 && quiet < 3; i++) {
			Thread.sleep(5);
			// Both conditions matter. Unread bytes mean the reading side has more lines to take,
			// and a busy looper means posted packets are not yet handled.
			boolean busy = in.available() > 0 || !shadowOf(Looper.getMainLooper()).isIdle();
			idle();
			quiet = busy ? 0 : quiet + 1;
		}
	}

	static int count(String table, String where) {
		DB db = DB.GetInstance();
		// The DB is opened first so the count works right after reset. A null where counts every
		// row.
		db.open();
		Cursor c = db.GetCursor(table, null, where);
		int n = c.getCount();
		c.close();
		return n;
	}
}
