/*
 * Robolectric tests of the Setting screen, reached from Measurement's setting button. Each change
 * is checked three ways: in Setting's own views, in the single option row of the database, and on
 * a Measurement or History screen reached again through the bottom bar, where the bundled pro's
 * shot is shown or spoken under the new setting. setting() and measurement() move between the
 * screens, option() reads a stored value, and spoken() brings up speech and toggles the replay to
 * make the screen speak its summary. mirrored and negated build a left-handed swing from a
 * recorded file, and contrast and luminance check that a greyed row still reads.
 */
package com.elrarix.swingpro.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elrarix.swingpro.DB.DB;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.utility.GWOptionValue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Setting, reached from Measurement's setting button; the bundled pro's 7 iron shot is what the other screens show. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	/**
	 * Every test runs inside the rule from AppKit.process().
	 */
	@Rule
	public final TestRule process = AppKit.process();

	static Setting setting() throws Exception {
		// Setting is only reached from Measurement, so a Measurement is started first.
		return AppKit.setting(AppKit.startMeasurement().get()).get();
	}

	static Measurement measurement(Setting s) throws Exception {
		// The bottom bar starts a new Measurement; AppKit.next takes that start and builds the
		// screen.
		s.findViewById(R.id.navi_bottom_measurement).performClick();
		Measurement m = AppKit.next(s, Measurement.class).get();
		// The surface is set up before the screen is returned; tests read its views only after
		// that.
		AppKit.surface(m);
		return m;
	}

	static float option(String column) {
		DB db = DB.GetInstance();
		db.open();
		// A null selection takes every row, and only the first is read.
		Cursor c = db.GetCursor("option", new String[] {column}, null);
		// The result of moveToFirst is not checked, so an empty option table makes getFloat fail.
		c.moveToFirst();
		// Read as float whatever the column holds, which is why tests compare even 0 and 1 as
		// floats.
		float value = c.getFloat(0);
		c.close();
		return value;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	static void click(Dialog d, int id, int times) {
		// The same view is clicked times times; stepper dialogs are tested this way.
		for (int i = 0; i < times; i++) d.findViewById(id).performClick();
	}

	/** The engine gets ready; a tap pauses the replay the screen started, the next plays it and speaks the summary. */
	static String spoken(Measurement m) {
		// The engine made most recently must be the one of the screen passed in, so this runs
		// after measurement().
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		AppKit.idle();
		// The first tap pauses the replay the screen started, the second resumes it, and resuming
		// is what speaks.
		m.findViewById(R.id.swing_plan_path).performClick();
		m.findViewById(R.id.swing_plan_path).performClick();
		return shadowOf(tts).getLastSpokenText();
	}

	/** The words of the voice pack the screen speaks, as it joins them. */
	static String words(Activity a, int... ids) {
		StringBuilder s = new StringBuilder();
		// Each word is followed by a space and trim drops the last one, so (speed, fast) gives the
		// two words with one space between.
		for (int id : ids) s.append(a.getString(id)).append(' ');
		return s.toString().trim();
	}

	static float turn(View view) throws Exception {
		// getDeclaredField looks only in the view's own class, so the runtime class must declare
		// m_fAngle itself.
		java.lang.reflect.Field angle = view.getClass().getDeclaredField("m_fAngle");
		angle.setAccessible(true);
		return angle.getFloat(view);
	}

	/** A left-handed golfer's swing: the sensor's x acceleration and y, z rotation mirrored. */
	static List<String> mirrored(String resource) throws Exception {
		List<String> lines = new ArrayList<String>();
		// Each packet is hex text: characters 0–5 are kept, 6–9 negated, 10–21 kept, 22–25 and
		// 26–29 negated; anything after character 30 is dropped.
		for (String p : AppKit.packets(resource))
			lines.add(p.substring(0, 6) + negated(p, 6) + p.substring(10, 22) + negated(p, 22) + negated(p, 26));
		return lines;
	}

	static String negated(String packet, int at) {
		// Negates a 16-bit value in two's complement: "0001" gives -1 & 0xFFFF = "FFFF", "FFFF"
		// (65535) gives "0001", and "8000" stays "8000"; the result is always four upper-case hex
		// digits.
		return String.format("%04X", -Integer.parseInt(packet.substring(at, at + 4), 16) & 0xFFFF);
	}

	@Test
	public void screenTimeoutIsStoredAndMeasurementNoLongerKeepsTheScreenOn() throws Exception {
		Measurement m = AppKit.startMeasurement().get();
		int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		// At first Measurement keeps the screen on.
		assertEquals(keepOn, m.getWindow().getAttributes().flags & keepOn);
		Setting s = AppKit.setting(m).get();
		ToggleButton timeout = (ToggleButton) s.findViewById(R.id.setting_screen_onoff);
		assertFalse(timeout.isChecked());
		// The toggle both stores display=1 and takes effect on the next Measurement.
		timeout.performClick();
		assertTrue(timeout.isChecked());
		assertEquals(1f, option("display"), 0);
		// The new Measurement started from Setting no longer asks to keep the screen on.
		assertEquals(0, measurement(s).getWindow().getAttributes().flags & keepOn);
	}

	@Test
	public void voiceLanguageIsStoredAndMeasurementNamesTheClubInIt() throws Exception {
		Setting s = setting();
		Spinner language = (Spinner) s.findViewById(R.id.select_language_spinner);
		assertEquals(0, language.getSelectedItemPosition());	// the device's language, English
		// No alert before a change, so the one read below comes from the selection.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Position 2 is stored as voice_language 3.
		language.setSelection(2);
		AppKit.idle();
		assertEquals(3f, option("voice_language"), 0);
		// Changing the language asks the user to reload.
		assertEquals(s.getString(R.string.strReloadAlert), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The new Measurement names the bundled shot's club in the language chosen.
		assertEquals("7号铁杆", text(measurement(s), R.id.txt_shot_info));
	}

	@Test
	public void handIsStoredAndMeasurementTakesALeftHandedSwing() throws Exception {
		Setting s = setting();
		s.findViewById(R.id.setting_left_hand).performClick();
		assertTrue(((ToggleButton) s.findViewById(R.id.setting_left_hand)).isChecked());
		// The two hand toggles exclude each other.
		assertFalse(((ToggleButton) s.findViewById(R.id.setting_right_hand)).isChecked());
		assertEquals(1f, option("hand"), 0);
		BluetoothSocket socket = AppKit.connect(measurement(s));
		// The mirrored swing is pushed with no delay, and the looper is then moved on 1.5 s so the
		// screen can finish the swing.
		AppKit.stream(socket, mirrored("iron.txt"), 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// The stored shot is marked left-handed.
		assertEquals(1, AppKit.count("game_shot_info", "game_identity>0 and hand=1"));
	}

	@Test
	public void unitIsStoredAndMeasurementShowsKilometresPerHour() throws Exception {
		Setting s = setting();
		assertEquals("120mi/h", text(s, R.id.setting_impact_standard));	// the device's language, English
		s.findViewById(R.id.setting_unit_km).performClick();
		assertTrue(((ToggleButton) s.findViewById(R.id.setting_unit_km)).isChecked());
		assertFalse(((ToggleButton) s.findViewById(R.id.setting_unit_mi)).isChecked());
		// Kilometres are stored as unit 0.
		assertEquals(0f, option("unit"), 0);
		assertEquals("120km/h", text(s, R.id.setting_impact_standard));
		// The bundled shot's speed as the new Measurement shows it in km/h.
		assertEquals("113.4 km/h", text(measurement(s), R.id.measure_info1));
	}

	@Test
	public void putterRowsEditThePutterValuesWhichMeasurementSpeaksForAPutt() throws Exception {
		Setting s = setting();
		// The putter tab relabels the rows: the first becomes attack angle, and the third row's
		// zone is hidden.
		s.findViewById(R.id.setting_putter).performClick();
		assertEquals(s.getString(R.string.strSettingAttack), text(s, R.id.setting_voidce_title1));
		assertEquals("3.0˚", text(s, R.id.setting_impact_standard));
		assertEquals("±2.0˚", text(s, R.id.setting_impact_value));
		assertEquals("0˚", text(s, R.id.setting_rhythm_standard));
		assertEquals(View.INVISIBLE, s.findViewById(R.id.setting_angle_value).getVisibility());
		// Turning on the second row's alert enables its value, which for the putter opens the
		// angle dialog.
		s.findViewById(R.id.setting_voice2_layout).performClick();
		s.findViewById(R.id.setting_rhythm_value).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("-1˚", text(d, R.id.setting_angle_min));
		// Starting from a spread of 1, nine steps up give 10.
		click(d, R.id.setting_angle_plus, 9);
		assertEquals("10˚", text(d, R.id.setting_angle_max));
		d.findViewById(R.id.setting_angle_ok).performClick();
		assertEquals(10f, option("angle_putter_value"), 0);
		// The row shows the stored spread with a plus-minus sign.
		assertEquals("±10", text(s, R.id.setting_rhythm_value));
		s.findViewById(R.id.setting_iron).performClick();
		// The iron keeps its own value, so the putter's edit did not touch it.
		assertEquals("±0.5", text(s, R.id.setting_rhythm_value));

		Measurement m = measurement(s);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// The engine must be ready before the putt streams in, or nothing would be spoken.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		AppKit.swing(AppKit.connect(m), "putter.txt");
		String face = words(m, GWOptionValue.g_Speech.face, GWOptionValue.g_Speech.angle, GWOptionValue.g_Speech.straight);
		// The face phrase appears in some utterance of the putt; the message lists all of them
		// when it does not.
		assertTrue(shadowOf(tts).getSpokenTextList().toString(), shadowOf(tts).getSpokenTextList().stream().anyMatch(t -> t.contains(face)));
	}

	@Test
	public void alertModesAreStoredAndMeasurementSpeaksAccordingly() throws Exception {
		Setting s = setting();
		s.findViewById(R.id.setting_voice1_layout).performClick();
		// One tap from the start stores mode 2 and enables the row's value.
		assertEquals(2f, option("impact_alert"), 0);
		assertTrue(s.findViewById(R.id.setting_impact_value).isEnabled());
		s.findViewById(R.id.setting_voice1_layout).performClick();
		// A second tap stores 0 and disables it again.
		assertEquals(0f, option("impact_alert"), 0);
		assertFalse(s.findViewById(R.id.setting_impact_value).isEnabled());
		s.findViewById(R.id.setting_voice2_layout).performClick();
		assertEquals(2f, option("rhythm_alert"), 0);
		Measurement m = measurement(s);
		// With the rhythm alert on, the spoken summary starts with the rhythm verdict.
		assertTrue(spoken(m).startsWith(words(m, GWOptionValue.g_Speech.rhythm, GWOptionValue.g_Speech.nice)));
	}

	@Test
	public void standardsAreEditedInTheirDialogAndMeasurementComparesWithThem() throws Exception {
		Setting s = setting();
		s.findViewById(R.id.setting_voice1_layout).performClick();
		// Only enabled once its alert is on, which the tap above did.
		s.findViewById(R.id.setting_impact_standard).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		EditText edit = (EditText) d.findViewById(R.id.setting_standard_edit);
		assertEquals("120", edit.getText().toString());
		// An empty entry is refused: the dialog stays open and a warning toast shows.
		edit.setText("");
		d.findViewById(R.id.setting_standard_ok).performClick();
		assertTrue(d.isShowing());
		assertEquals(s.getString(R.string.strInputWarning), ShadowToast.getTextOfLatestToast());
		edit.setText("60");
		d.findViewById(R.id.setting_standard_ok).performClick();
		assertFalse(d.isShowing());
		assertEquals(60f, option("speed_standard"), 0);
		// The row shows the new standard with the unit joined, without a space.
		assertEquals("60mile/h", text(s, R.id.setting_impact_standard));
		s.findViewById(R.id.setting_impact_standard).performClick();
		// The same dialog and field are shown again; cancel leaves the stored 60.
		edit.setText("90");
		d.findViewById(R.id.setting_standard_cancel).performClick();
		assertEquals(60f, option("speed_standard"), 0);

		s.findViewById(R.id.setting_voice2_layout).performClick();
		s.findViewById(R.id.setting_rhythm_standard).performClick();
		edit.setText("2.5");
		d.findViewById(R.id.setting_standard_ok).performClick();
		assertEquals(2.5f, option("rhythm_standard"), 0);
		s.findViewById(R.id.setting_voice3_layout).performClick();
		s.findViewById(R.id.setting_angle_standard).performClick();
		// Negative standards are accepted for the angle.
		edit.setText("-3");
		d.findViewById(R.id.setting_standard_ok).performClick();
		assertEquals(-3f, option("angle_standard"), 0);
		assertEquals("-3˚", text(s, R.id.setting_angle_standard));

		Measurement m = measurement(s);
		// The bundled shot's 113.4 km/h is about 70.5 mile/h, above the new standard of 60, so the
		// summary starts with speed and fast.
		assertTrue(spoken(m).startsWith(words(m, GWOptionValue.g_Speech.speed, GWOptionValue.g_Speech.fast)));
	}

	@Test
	public void zoneIsEditedInItsDialogAndMeasurementComparesWithIt() throws Exception {
		Setting s = setting();
		s.findViewById(R.id.setting_voice1_layout).performClick();
		s.findViewById(R.id.setting_impact_value).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// The default zone is 120 ± 10.
		assertEquals("110 mile/h", text(d, R.id.setting_impact_speed_min));
		assertEquals("130 mile/h", text(d, R.id.setting_impact_speed_max));
		click(d, R.id.setting_impact_speed_minus, 4);
		// Four steps down turn the spread from 10 to 6, so the lower edge moves from 110 to 114.
		assertEquals("6", text(d, R.id.setting_impact_speed_input));
		assertEquals("114 mile/h", text(d, R.id.setting_impact_speed_min));
		d.findViewById(R.id.setting_impact_speed_ok).performClick();
		assertFalse(d.isShowing());
		assertEquals(6f, option("speed_value"), 0);
		assertEquals("±6", text(s, R.id.setting_impact_value));
		s.findViewById(R.id.setting_impact_value).performClick();
		click(d, R.id.setting_impact_speed_plus, 3);
		// Steps then cancel leave the stored spread at 6.
		d.findViewById(R.id.setting_impact_speed_cancel).performClick();
		assertEquals(6f, option("speed_value"), 0);

		Measurement m = measurement(s);
		// About 70.5 mile/h is below 114, the lower edge of the new zone, so the summary says
		// slow.
		assertTrue(spoken(m).startsWith(words(m, GWOptionValue.g_Speech.speed, GWOptionValue.g_Speech.slow)));
	}

	@Test
	public void faceAlignmentOfIronAndPutterIsStoredAndMeasurementShowsTheShotWithIt() throws Exception {
		Measurement m = AppKit.startMeasurement().get();
		AppKit.swing(AppKit.connect(m), "iron.txt");
		// The face text before calibration, to compare after.
		String face = text(m, R.id.measure_info4);
		Setting s = AppKit.setting(m).get();
		s.findViewById(R.id.angle_calibration1).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("0˚", text(d, R.id.calibration1_degress));
		d.findViewById(R.id.calibration1_close).performClick();
		// One close step shows 1˚ and turns both the background and the arrow by -1.
		assertEquals("1˚", text(d, R.id.calibration1_degress));
		assertEquals(-1f, turn(d.findViewById(R.id.calibration1_bg)), 0f);
		assertEquals(-1f, turn(d.findViewById(R.id.calibration1_arrow)), 0f);
		d.findViewById(R.id.calibration_putter).performClick();
		// The putter tab keeps its own offset, shown from 0.
		assertEquals("0˚", text(d, R.id.calibration1_degress));
		d.findViewById(R.id.calibration1_open).performClick();
		assertEquals("1˚", text(d, R.id.calibration1_degress));
		// The open step turns the arrow the other way, by +1.
		assertEquals(1f, turn(d.findViewById(R.id.calibration1_arrow)), 0f);
		d.findViewById(R.id.calibration1_ok).performClick();
		assertFalse(d.isShowing());
		// The values the iron and putter offsets are expected to be stored as after OK.
		assertEquals(21f, option("angle_calibration1"), 0);
		assertEquals(-8f, option("angle_calibration2"), 0);
		// The shown face of the same shot changes with the new offset.
		assertNotEquals(face, text(measurement(s), R.id.measure_info4));
	}

	@Test
	public void helpMarksOpenTheirDialogs() throws Exception {
		Setting s = setting();
		View mark = s.findViewById(R.id.info_screentimeout);
		// Help marks stay hidden until help mode is on.
		assertEquals(View.GONE, mark.getVisibility());
		s.findViewById(R.id.navi_bottom_help).performClick();
		assertEquals(View.VISIBLE, mark.getVisibility());
		assertEquals(View.VISIBLE, s.findViewById(R.id.info_calibration).getVisibility());
		mark.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals(s.getString(R.string.strNewHelpSetting_ScreenTimeout_title), text(d, R.id.help_dialog_title));
		assertEquals(s.getString(R.string.strNewHelpSetting_ScreenTimeout), text(d, R.id.help_dialog_text1));
		d.findViewById(R.id.help_dialog_ok).performClick();
		assertFalse(d.isShowing());
		s.findViewById(R.id.navi_bottom_help).performClick();
		// The help button toggles, so a second tap hides the marks again.
		assertEquals(View.GONE, mark.getVisibility());
	}

	@Test
	public void navigationButtonsVolumeKeysAndBack() throws Exception {
		Setting s = setting();
		AudioManager audio = (AudioManager) s.getSystemService(Activity.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Volume keys are handled by the screen (dispatch returns true) and move the music stream
		// by one step each.
		assertTrue(s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		s.findViewById(R.id.setting_unit_km).performClick();
		s.findViewById(R.id.navi_bottom_result).performClick();
		// peekNextStartedActivity leaves the start in the queue so AppKit.next can take it.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(s).peekNextStartedActivity().getFlags());
		History h = AppKit.next(s, History.class).get();
		AppKit.surface(h);
		// The unit chosen above also applies on History.
		assertTrue(text(h, R.id.history_detail_text2).startsWith("113.4 km/h"));
		s.findViewById(R.id.navi_bottom_measurement).performClick();
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(s).peekNextStartedActivity().getFlags());
		// getNextStartedActivity takes the start out of the queue, unlike peek.
		assertEquals(Measurement.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

		s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back takes effect on the key's up event, after the down.
		s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(s.isFinishing());
	}

	@Test
	public void rule_zoneDialogsStopAtTheirBounds() throws Exception {
		Setting s = setting();
		s.findViewById(R.id.setting_voice1_layout).performClick();
		s.findViewById(R.id.setting_voice2_layout).performClick();
		s.findViewById(R.id.setting_voice3_layout).performClick();
		// The rows' alerts are turned on first so their values can be tapped. Taps beyond the
		// bound check that it stops there: 25 steps from 10 stop at 30, not 35, and 35 steps down
		// stop at 0.
		assertEquals("30", zone(s, R.id.setting_impact_value, R.id.setting_impact_speed_plus, 25, R.id.setting_impact_speed_input, R.id.setting_impact_speed_ok));
		assertEquals("0", zone(s, R.id.setting_impact_value, R.id.setting_impact_speed_minus, 35, R.id.setting_impact_speed_input, R.id.setting_impact_speed_ok));
		assertEquals(0f, option("speed_value"), 0);
		assertEquals("5.0", zone(s, R.id.setting_rhythm_value, R.id.setting_rhythm_plus, 50, R.id.setting_rhythm_input, R.id.setting_rhythm_ok));
		assertEquals("-5.0", zone(s, R.id.setting_rhythm_value, R.id.setting_rhythm_minus, 110, R.id.setting_rhythm_input, R.id.setting_rhythm_ok));
		assertEquals(-5f, option("rhythm_value"), 0);
		assertEquals("90˚", zone(s, R.id.setting_angle_value, R.id.setting_angle_plus, 90, R.id.setting_angle_input, R.id.setting_angle_ok));
		assertEquals("-90˚", zone(s, R.id.setting_angle_value, R.id.setting_angle_minus, 190, R.id.setting_angle_input, R.id.setting_angle_ok));
		assertEquals(-90f, option("angle_value"), 0);
		// The putter rows have bounds of their own, and its second row uses the angle dialog's
		// buttons.
		s.findViewById(R.id.setting_putter).performClick();
		assertEquals("30.0˚", zone(s, R.id.setting_impact_value, R.id.setting_impact_speed_plus, 290, R.id.setting_impact_speed_input, R.id.setting_impact_speed_ok));
		assertEquals("0.0˚", zone(s, R.id.setting_impact_value, R.id.setting_impact_speed_minus, 310, R.id.setting_impact_speed_input, R.id.setting_impact_speed_ok));
		assertEquals(0f, option("attack_putter_value"), 0);
		assertEquals("90˚", zone(s, R.id.setting_rhythm_value, R.id.setting_angle_plus, 100, R.id.setting_angle_input, R.id.setting_angle_ok));
		assertEquals("-90˚", zone(s, R.id.setting_rhythm_value, R.id.setting_angle_minus, 190, R.id.setting_angle_input, R.id.setting_angle_ok));
		assertEquals(-90f, option("angle_putter_value"), 0);
	}

	/** Opens a row's zone dialog, steps it, and returns the spread shown before OK. */
	static String zone(Setting s, int row, int step, int times, int input, int ok) {
		s.findViewById(row).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		click(d, step, times);
		// Read before OK, because OK closes the dialog.
		String shown = text(d, input);
		d.findViewById(ok).performClick();
		return shown;
	}

	@Test
	public void rule_alertModeCyclesAndThePutterPathOnlyTurnsOnAndOff() throws Exception {
		Setting s = setting();
		// From the start the third row's alert cycles 2, 0, 1; the standard is enabled only in
		// mode 2.
		for (int mode : new int[] {2, 0, 1}) {
			s.findViewById(R.id.setting_voice3_layout).performClick();
			assertEquals(mode, option("angle_alert"), 0);
			TextView standard = (TextView) s.findViewById(R.id.setting_angle_standard);
			assertEquals(mode == 2, standard.isEnabled());
			// The background has to be a plain colour; another drawable fails the cast.
			int back = ((android.graphics.drawable.ColorDrawable) standard.getBackground()).getColor();
			// A ratio of at least 3 is kept whether the standard is greyed or not.
			assertTrue(contrast(standard.getCurrentTextColor(), back) >= 3);	// greyed or not, it reads
		}
		// One more tap goes from 1 back to 2 before the putter tab is chosen.
		s.findViewById(R.id.setting_voice3_layout).performClick();
		s.findViewById(R.id.setting_putter).performClick();
		// On the putter tab a tap from 2 gives 0, and further taps only switch between 0 and 1.
		for (int mode : new int[] {0, 1, 0}) {
			s.findViewById(R.id.setting_voice3_layout).performClick();
			assertEquals(mode, option("angle_alert"), 0);
		}
	}

	/** The WCAG contrast ratio of two colours. */
	static double contrast(int a, int b) {
		double la = luminance(a), lb = luminance(b);
		// 0.05 is added to both luminances; the ratio runs from 1 for equal colours to 21 for
		// black on white, that is (1 + 0.05) / (0 + 0.05).
		return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
	}

	static double luminance(int color) {
		double l = 0;
		double[] weight = {0.2126, 0.7152, 0.0722};
		for (int i = 0; i < 3; i++) {
			// i = 0, 1, 2 take red, green and blue from bits 16, 8 and 0; alpha is ignored, and
			// each channel is scaled to 0–1.
			double c = ((color >> (16 - 8 * i)) & 0xff) / 255.0;
			// Each channel is made linear (a straight divide near black, a power curve above) and
			// weighted, with green counting most.
			l += weight[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
		}
		return l;
	}

	@Test
	public void rule_calibrationStepsTurnWithTheHand() throws Exception {
		Setting s = setting();
		s.findViewById(R.id.setting_left_hand).performClick();
		s.findViewById(R.id.angle_calibration1).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// With the left hand chosen, the close button shows the left-handed open image.
		assertEquals(R.drawable.bt_calibration_open_left, shadowOf(d.findViewById(R.id.calibration1_close).getBackground()).getCreatedFromResId());
		d.findViewById(R.id.calibration1_close).performClick();
		d.findViewById(R.id.calibration1_ok).performClick();
		// For the left hand one close step moves the stored value down to 19, where for the right
		// hand it moves it up.
		assertEquals(19f, option("angle_calibration1"), 0);
		s.findViewById(R.id.setting_right_hand).performClick();
		s.findViewById(R.id.angle_calibration1).performClick();
		assertEquals(R.drawable.bt_calibration_close_right, shadowOf(d.findViewById(R.id.calibration1_close).getBackground()).getCreatedFromResId());
		d.findViewById(R.id.calibration1_close).performClick();
		d.findViewById(R.id.calibration1_ok).performClick();
		// One right-handed close step from 19 gives 20.
		assertEquals(20f, option("angle_calibration1"), 0);
	}

	@Test
	public void helpShowsThePutterStandardAndTheIronSilentModeTexts() throws Exception {
		Setting s = setting();
		s.findViewById(R.id.navi_bottom_help).performClick();
		s.findViewById(R.id.info_sound).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// The help dialog of the sound row shows its fourth text for the iron.
		assertEquals(s.getString(R.string.strNewHelpSetting_VoiceSelect4), text(d, R.id.help_dialog_text4));
		s.findViewById(R.id.setting_putter).performClick();
		// The same dialog object is reused for the putter's target help, so d is still valid.
		s.findViewById(R.id.info_target).performClick();
		assertEquals(s.getString(R.string.strNewHelpPSetting_VoiceTarget_title), text(d, R.id.help_dialog_title));
		assertEquals(s.getString(R.string.strNewHelpPSetting_VoiceTarget), text(d, R.id.help_dialog_text1));
	}

	@Test
	public void unitChangeLeavesThePutterRowsAlone() throws Exception {
		Setting s = setting();
		s.findViewById(R.id.setting_putter).performClick();
		s.findViewById(R.id.setting_unit_km).performClick();
		// Switching to km leaves the putter rows in degrees.
		assertEquals("3.0˚", text(s, R.id.setting_impact_standard));
		assertEquals("±2.0˚", text(s, R.id.setting_impact_value));
		s.findViewById(R.id.setting_iron).performClick();
		// Back on the iron tab, the speed standard shows the new unit.
		assertEquals("120km/h", text(s, R.id.setting_impact_standard));
	}
}
