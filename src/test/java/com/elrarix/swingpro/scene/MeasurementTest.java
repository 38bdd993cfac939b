/*
 * Robolectric tests drive the Measurement screen the way a user does and check what it stores,
 * shows and speaks. Each test starts the screen through AppKit and often brings up the speech
 * engine with voice(). It then connects a shadowed Bluetooth socket and streams recorded sensor
 * files into it. The results are read back from view texts, the resource ids of drawables, the
 * engine's spoken list and row counts in the database. later moves the main looper's clock, so
 * work the screen posts with a delay runs inside a test, and frame stands in for the GL thread.
 */
package com.elrarix.swingpro.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothSocket;
import android.graphics.drawable.AnimationDrawable;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elrarix.swingpro.Bluetooth.BluetoothService;
import com.elrarix.swingpro.Graph.PutterAttackAngle;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.VoicePack.VoiceSpeech;
import com.elrarix.swingpro.utility.wheel.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.List;

/** Measurement's measuring jobs (connect, swing, replay, club, game), from Main's button with the sensor fed through the socket shadow. */
@RunWith(RobolectricTestRunner.class)
// The replay times itself with System.currentTimeMillis: instrumented, it follows Robolectric's clock.
@Config(instrumentedPackages = "com.elrarix.swingpro.Graph.SwingPlan")
public class MeasurementTest {
	/**
	 * The title the new-game dialog is expected to leave after it cuts the longer title typed in
	 * the last test; that test also looks for this exact text in the field, on screen and in
	 * game_info.
	 */
	private static final String GAME = "아침 라운드 연습장 경";	// what 22 bytes keep

	@Rule
	public final TestRule process = AppKit.process();

	/** The speech engine comes up (Robolectric never calls onInit by itself). */
	private static ShadowTextToSpeech voice() {
		// Takes the engine created most recently, so this must run after the screen has made its
		// own, that is after startMeasurement.
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// Reporting SUCCESS by hand is what lets the screen start speaking; without it
		// getSpokenTextList would stay empty.
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		// Lets what the screen queued on init run before a test reads spoken text.
		AppKit.idle();
		return tts;
	}

	private static void later(long millis) {
		// Runs every main-looper task that falls due within millis of the shadow clock; for
		// example later(1000) runs anything posted with a delay of up to 1000 ms, without waiting
		// in real time.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static String text(Measurement m, int id) {
		// Casts without a check, so an id that names no TextView fails with ClassCastException.
		return ((TextView) m.findViewById(id)).getText().toString();
	}

	private static int image(Measurement m, int id) {
		// Compares the resource id the drawable was inflated from, so tests can tell images apart
		// without comparing pixels.
		return shadowOf(((ImageView) m.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static int background(View view) {
		// The same resource-id check as image, but for a view's background.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void connectStartsTheGameShowsTheBatteryAndTheButtonDisconnects() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// get() gives the live activity; the controller itself is not kept because this test never
		// pauses the screen.
		Measurement m = AppKit.startMeasurement().get();
		ShadowTextToSpeech tts = voice();
		// With no sensor linked for a second, the battery shows its first image; the reading after
		// connecting is then a change.
		later(1000);
		assertEquals(R.drawable.bettery1, image(m, R.id.measurement_battery));

		// The socket is Robolectric's shadow; what the test writes into it reaches the screen as
		// sensor data, and what the screen sends can be read back.
		BluetoothSocket socket = AppKit.connect(m);
		later(1000);
		// The connect button's background is an animation whose frame 1 stands for linked and
		// frame 0 for unlinked, as the two checks against getCurrent show.
		AnimationDrawable button = (AnimationDrawable) m.findViewById(R.id.bluetooth_connect).getBackground();
		assertSame(button.getFrame(1), button.getCurrent());
		// Connecting starts GWService; the disconnect below is expected to stop it again.
		assertEquals(GWService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(R.drawable.bettery4, image(m, R.id.measurement_battery));
		VoiceSpeech say = GWOptionValue.g_Speech;
		// The first speech after connecting joins the default club's name (index 8, the club=8
		// rows of the next test) and the ready word with one space.
		assertEquals(say.ClubVoice[8] + " " + m.getString(say.ready), tts.getLastSpokenText());
		// What the screen wrote to the socket is read back from the shadow's sink.
		java.io.InputStream sink = shadowOf(socket).getOutputStreamSink();
		// available() is checked first so that the two reads cannot block; both of the first two
		// bytes written must be 0x31.
		assertTrue(sink.available() >= 2 && sink.read() == 0x31 && sink.read() == 0x31);

		// Tapping the same button while linked disconnects.
		m.findViewById(R.id.bluetooth_connect).performClick();
		AppKit.idle();
		// BluetoothService is a singleton, so its state can be read here without going through the
		// screen.
		assertEquals(0, BluetoothService.getInstance().getState());
		assertSame(button.getFrame(0), button.getCurrent());
		assertEquals(GWService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		later(3000);	// the once-a-second check leaves the link down
		// later only moves the looper's shadow clock, so this real pause gives other threads time
		// to run before the last idle.
		Thread.sleep(100);
		AppKit.idle();
		assertEquals(0, BluetoothService.getInstance().getState());
	}

	@Test
	public void aSwingIsSavedShownAndSpokenForTheIronAndThePutter() throws Exception {
		Measurement m = AppKit.startMeasurement().get();
		ShadowTextToSpeech tts = voice();
		BluetoothSocket socket = AppKit.connect(m);
		// Afterwards exactly one shot row of the default club (8) must sit in a real game
		// (identity above 0).
		AppKit.swing(socket, "iron.txt");
		assertEquals(1, AppKit.count("game_shot_info", "game_identity>0 and club=8"));
		// The speed has one decimal; the text passed as the message shows the actual value when
		// the pattern fails.
		assertTrue(text(m, R.id.measure_info1), text(m, R.id.measure_info1).matches("\\d+\\.\\d mile/h"));
		assertTrue(text(m, R.id.measure_info2), text(m, R.id.measure_info2).matches("\\d+\\.\\d : 1 & \\d+\\.\\d s"));
		assertTrue(text(m, R.id.measure_info3).length() > 0);
		assertTrue(text(m, R.id.measure_info4), text(m, R.id.measure_info4).matches("\\d+\\.\\d\u02da (Open|Closed)"));
		// The number before the space, used below to check the spoken speed.
		float speed = Float.parseFloat(text(m, R.id.measure_info1).split(" ")[0]);
		VoiceSpeech say = GWOptionValue.g_Speech;
		List<String> spoken = tts.getSpokenTextList();
		// The speed phrase is the second-to-last utterance, because the ready word always comes
		// last (checked below).
		String said = spoken.get(spoken.size() - 2), word = m.getString(say.speed) + " ";
		assertTrue(said, said.startsWith(word));
		// The voice says whole miles an hour while the screen shows one decimal, so the delta
		// covers rounding: 85.4 shown and 85 spoken differ by 0.4, 85.5 and 86 by 0.5.
		assertEquals(speed, Integer.parseInt(said.substring(word.length()).split(" ")[0]), 0.55f);	// whole miles an hour
		assertEquals(m.getString(say.ready), tts.getLastSpokenText());

		// Without this the screen would still be on the iron; the putter packets at address switch
		// it to club 14 before the putt comes in.
		putterAtAddress(socket);
		AppKit.swing(socket, "putter.txt");
		assertEquals(1, AppKit.count("game_shot_info", "game_identity>0 and club=14"));
		// With the putter, the four fields change meaning: attack angle, lie, face, and a pair of
		// lengths in inches.
		assertTrue(text(m, R.id.measure_info1), text(m, R.id.measure_info1).matches("\\d+\\.\\d\u02da (Ascending|Descending)"));
		assertTrue(text(m, R.id.measure_info2), text(m, R.id.measure_info2).matches("\\d+\\.\\d\u02da (Upright|Flat)"));
		assertTrue(text(m, R.id.measure_info3), text(m, R.id.measure_info3).matches("\\d+\\.\\d\u02da (Open|Closed)"));
		assertTrue(text(m, R.id.measure_info4), text(m, R.id.measure_info4).matches("\\d+\\.\\d / \\d+\\.\\d \\(in\\)"));
		spoken = tts.getSpokenTextList();
		// The putt summary starts with the attack angle words rather than speed.
		assertTrue(spoken.get(spoken.size() - 2).startsWith(m.getString(say.attack) + " " + m.getString(say.angle)));
	}

	/** The sensor moved from the iron to the putter, held still at address for two seconds. */
	private static void putterAtAddress(BluetoothSocket socket) throws Exception {
		// The same packet, the second of putter.txt, repeated 38 times over 2000 ms, stands for a
		// sensor that does not move.
		AppKit.stream(socket, java.util.Collections.nCopies(38, AppKit.packets("putter.txt").get(1)), 2000);
	}

	/** Robolectric runs no GL thread: the system's part, drawing one frame of the screen's renderer. */
	private static void frame(Measurement m) throws Exception {
		// The GL10 argument is null because no GL context exists; one call is one frame, and the
		// frame is what moves the timebar.
		AppKit.renderer(m).onDrawFrame(null);
		// Lets what the frame posted to the main thread update the views.
		AppKit.idle();
	}

	@Test
	public void replayPlaysPausesSeeksChangesSpeedAndViewAndThePutterGraphsReplay() throws Exception {
		Measurement m = AppKit.startMeasurement().get();
		ShadowTextToSpeech tts = voice();
		BluetoothSocket socket = AppKit.connect(m);
		AppKit.swing(socket, "iron.txt");
		SeekBar bar = (SeekBar) m.findViewById(R.id.swing_plan_timebar);
		View play = m.findViewById(R.id.swing_plan_play_pause);
		// The replay starts by itself after a swing, so the button first shows the pause image.
		assertEquals(R.drawable.play_bt_pause, background(play));
		later(300);
		frame(m);
		// Both bounds are strict: the replay has moved but has not ended after 300 ms.
		assertTrue(bar.getProgress() > 0 && bar.getProgress() < bar.getMax());
		assertTrue(text(m, R.id.swing_plan_speed).matches("\\d+\\.\\d mile/h"));

		View plane = m.findViewById(R.id.swing_plan_path);
		// A tap on the swing path toggles play and pause.
		plane.performClick();
		assertEquals(R.drawable.play_bt_play, background(play));
		int paused = bar.getProgress();
		later(300);
		frame(m);
		// While paused, neither time nor a frame moves the bar.
		assertEquals(paused, bar.getProgress());
		// Cleared so that the check below sees only what resuming says.
		tts.clearLastSpokenText();
		plane.performClick();
		assertEquals(R.drawable.play_bt_pause, background(play));
		assertTrue(tts.getLastSpokenText().startsWith(m.getString(GWOptionValue.g_Speech.speed)));

		// The x8 button slows the replay, as the two readings below show: after a second at x8 it
		// is under half way, and after one more second at x1 it has more than doubled.
		m.findViewById(R.id.ani_controler_speed8).performClick();
		assertEquals(R.drawable.play_popup_x8_on, background(m.findViewById(R.id.ani_controler_speed8)));
		// Only one speed button is on at a time.
		assertEquals(R.drawable.play_popup_x1, background(m.findViewById(R.id.ani_controler_speed1)));
		later(1000);
		frame(m);
		int slow = bar.getProgress();
		assertTrue(slow > 0 && slow < bar.getMax() / 2);
		m.findViewById(R.id.ani_controler_speed1).performClick();
		later(1000);
		frame(m);
		assertTrue(bar.getProgress() > 2 * slow);

		// The top view lights its own button, turns front off and swaps the animation background.
		m.findViewById(R.id.ani_controler_view_top).performClick();
		assertEquals(R.drawable.play_view_top_on, background(m.findViewById(R.id.ani_controler_view_top)));
		assertEquals(R.drawable.play_view_front, background(m.findViewById(R.id.ani_controler_view_front)));
		assertEquals(R.drawable.bg_box1_top, background(m.findViewById(R.id.swing_animation_bg)));

		// A drag on the bar is played through its listener in the order the widget calls it:
		// start, change from the user (true), stop.
		shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 5, true);
		AppKit.idle();
		// While the user drags, the bar follows the finger and the replay does not move it back.
		assertEquals(5, bar.getProgress());
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		// Letting go leaves the replay paused at the chosen point.
		assertEquals(R.drawable.play_bt_play, background(play));

		putterAtAddress(socket);
		AppKit.swing(socket, "putter.txt");
		PutterAttackAngle attack = (PutterAttackAngle) m.findViewById(R.id.measure_attack_angle);
		// The attack angle graph is filled from the putt just streamed.
		assertTrue(attack.getPathGraphData().length() > 0);
		for (int id : new int[] {R.id.measure_attack_angle, R.id.measure_path_graph}) {
			View graph = m.findViewById(id);
			// Cleared first so that only the click below can mark the view as invalidated.
			shadowOf(graph).clearWasInvalidated();
			graph.performClick();
			assertTrue(shadowOf(graph).wasInvalidated());
		}
	}

	@Test
	public void theClubDialogSavesResetsAndCancelsAndTheSensorCodeChangesTheClub() throws Exception {
		ActivityController<Measurement> screen = AppKit.startMeasurement();
		Measurement m = screen.get();
		BluetoothSocket socket = AppKit.connect(m);
		// The default club before any choice.
		assertEquals("7I", text(m, R.id.select_club_txt));
		m.findViewById(R.id.dsgolf_club_set).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TextView length = (TextView) dialog.findViewById(R.id.club_set_input_length);
		TextView loft = (TextView) dialog.findViewById(R.id.club_set_input_degrees);
		// The dialog shows the club's length with two decimals.
		assertEquals("36.50", length.getText().toString());
		WheelView wheel = (WheelView) dialog.findViewById(R.id.club_set_wheel);
		// Two items up from the default reaches item 10, shown below as 9I and stored as club=10.
		drag(wheel, 2);
		assertEquals(10, wheel.getCurrentItem());
		// The female set switches the shown length to its own default for the chosen club.
		dialog.findViewById(R.id.club_set_female).performClick();
		assertEquals("34.50", length.getText().toString());
		length.setText("35.5");	// inches, stored in centimetres
		loft.setText("45");
		dialog.findViewById(R.id.club_set_save).performClick();
		assertTrue(!dialog.isShowing());
		assertEquals("9I", text(m, R.id.select_club_txt));
		// 35.5 in × 2.54 = 90.17 cm; the stored float is compared within 0.01, not for equality.
		assertEquals(1, AppKit.count("club_set_female", "short_name='9I' and abs(length-90.17)<0.01 and degrees=45"));
		// The choice is also kept in the option row, which is what lets it survive the pause and
		// resume below.
		assertEquals(1, AppKit.count("option", "club=10 and club_mw=2"));
		screen.pause().resume();	// the screen goes off and on: the choice stays
		assertEquals("9I", text(m, R.id.select_club_txt));

		// The same dialog object is shown again, so the views found above still apply; it comes
		// back with the saved length.
		m.findViewById(R.id.dsgolf_club_set).performClick();
		assertEquals("35.50", length.getText().toString());
		// Reset brings back the set's default length, not the saved one.
		dialog.findViewById(R.id.club_set_reset_length).performClick();
		assertEquals("34.50", length.getText().toString());
		drag(wheel, -1);
		assertEquals(9, wheel.getCurrentItem());
		// Cancel undoes both the wheel move and the reset: the wheel returns to 10 and the saved
		// row keeps 90.17.
		dialog.findViewById(R.id.club_set_cancel).performClick();
		assertEquals(10, wheel.getCurrentItem());
		assertEquals(1, AppKit.count("club_set_female", "short_name='9I' and abs(length-90.17)<0.01"));

		// The first 38 packets of putter.txt over 200 ms carry the sensor's own club, which
		// overrides the club chosen in the dialog.
		AppKit.stream(socket, AppKit.packets("putter.txt").subList(0, 38), 200);
		assertEquals("PT", text(m, R.id.select_club_txt));
		// The putter's first title is the attack angle.
		assertEquals(m.getString(R.string.strMeasrueAttackAngle), text(m, R.id.measure_info_title1));
		assertEquals(1, AppKit.count("option", "club=14"));
		screen.pause().resume();	// the sensor's club stays chosen too
		assertEquals("PT", text(m, R.id.select_club_txt));
	}

	/** A finger drag over the wheel by whole items (up: later items). */
	private static void drag(WheelView wheel, int items) {
		// One wheel item is TEXT_SIZE plus ADDITIONAL_ITEM_HEIGHT pixels high.
		float step = wheel.TEXT_SIZE + wheel.ADDITIONAL_ITEM_HEIGHT;
		// The finger goes down at y=200 and moves up by items × step, for example 2 × step above
		// the start for items = 2; a negative count drags down.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
		// The halfway move makes the drag arrive in two steps, as a finger would.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 200 - items * step / 2, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, 200 - items * step, 0));
		// The finger lifts where the last move ended, so no further scroll is added.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, 200 - items * step, 0));
	}

	@Test
	public void aNewNamedGameKeepsTheShotsAndItsTitleIsLimitedTo22Bytes() throws Exception {
		Measurement m = AppKit.startMeasurement().get();
		BluetoothSocket socket = AppKit.connect(m);
		m.findViewById(R.id.game_title_area).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText title = (EditText) dialog.findViewById(R.id.edit_game_title);
		// The expected text comes back at once, so the field itself cuts the title as it is typed,
		// before OK.
		title.setText("아침 라운드 연습장 경기");	// 23 bytes in KSC5601
		assertEquals(GAME, title.getText().toString());
		dialog.findViewById(R.id.new_game_ok).performClick();
		assertTrue(!dialog.isShowing());
		// OK makes the new game current and puts its title on screen.
		assertEquals(GAME, text(m, R.id.game_title));
		AppKit.swing(socket, "iron.txt");
		// The shot belongs to the game row with that title; the quotes are safe here because GAME
		// has none.
		assertEquals(1, AppKit.count("game_shot_info", "game_identity=(select identity from game_info where title='" + GAME + "')"));
	}
}
