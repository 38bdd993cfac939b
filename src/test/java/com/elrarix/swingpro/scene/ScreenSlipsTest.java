/*
 * Robolectric tests of edge cases on the Measurement and History screens, each reached through the
 * buttons a user taps. AppKit starts the screens and streams recorded sensor files; the tests then
 * read stored rows, wake locks, views and, through reflection, a private field. click taps, idles
 * and returns the latest dialog, so a chain of taps can follow one list dialog that opens another.
 * Every test runs inside the rule from AppKit.process().
 */
package com.elrarix.swingpro.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothSocket;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elrarix.swingpro.DB.DB;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.scene.HistoryList.HistoryShotInfo;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GlobalFunction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.List;

/** Slips on the Measurement and History screens, reached as a user does. */
@RunWith(RobolectricTestRunner.class)
public class ScreenSlipsTest {

	@Rule
	public final TestRule process = AppKit.process();

	/**
	 * Takes a Window so the same helper reads views of an activity or of a dialog.
	 */
	private static String text(Window window, int id) {
		return ((TextView) window.findViewById(id)).getText().toString();
	}

	private static Dialog click(View view) {
		// Idling after the tap lets the dialog's showing run before it is looked up.
		view.performClick();
		AppKit.idle();
		// The latest dialog of the whole run; if this tap opened none it is an earlier one, so
		// callers use the result only after taps that open a dialog.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void theFirstShotAfterConnectingIsWorkedOutLikeTheNext() throws Exception {
		Measurement m = AppKit.startMeasurement().get();
		BluetoothSocket socket = AppKit.connect(m);
		// Two swings from the same file, so their stored gyro data must match if both go through
		// the same processing.
		AppKit.swing(socket, "iron.txt");
		AppKit.swing(socket, "iron.txt");
		List<String> gyro = new ArrayList<String>();
		// The database has to be opened before GetCursor.
		DB.GetInstance().open();
		Cursor c = DB.GetInstance().GetCursor("game_shot_info", new String[] {"data_gyro"}, "game_identity>0");
		while (c.moveToNext()) gyro.add(new String(c.getBlob(0)));
		// Closed before the checks so that a failing assert does not leave the cursor open.
		c.close();
		// One row per swing; anything else means a swing was lost or doubled.
		assertEquals(2, gyro.size());
		// the first, with no shot shown yet, is smoothed like the second
		assertEquals(gyro.get(1), gyro.get(0));
	}

	@Test
	public void aScreenClosedByAClearTopStartLetsItsWakeLockGo() throws Exception {
		ActivityController<Measurement> measuring = AppKit.startMeasurement();
		// The lock taken most recently is the one Measurement took as it started.
		PowerManager.WakeLock measuringLock = ShadowPowerManager.getLatestWakeLock();
		// The result button leads to History.
		measuring.get().findViewById(R.id.navi_bottom_result).performClick();
		ActivityController<History> reviewing = AppKit.next(measuring.get(), History.class);
		PowerManager.WakeLock reviewingLock = ShadowPowerManager.getLatestWakeLock();
		// Both locks are held at once and are separate objects, so each screen must let go of its
		// own.
		assertTrue(measuringLock.isHeld() && reviewingLock.isHeld() && measuringLock != reviewingLock);

		click(reviewing.get().findViewById(R.id.navi_bottom_measurement));	// back to Measurement, CLEAR_TOP
		reviewing.pause().stop().destroy();	// the system closes History, calling no finish()
		// Being destroyed is enough to let the lock go; no finish() is needed.
		assertFalse(reviewingLock.isHeld());

		measuring.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));	// exitApp: Main, CLEAR_TOP
		measuring.pause().stop().destroy();
		assertFalse(measuringLock.isHeld());
	}

	@Test
	public void deletingAProsShotWithNoShotShownKeepsTheScreen() throws Exception {
		Measurement m = AppKit.startMeasurement().get();
		AppKit.connect(m);	// a new game: no shot on screen
		// The all-swing menu opens the list dialog; its pro tab, the select/delete button and the
		// list are all reached through the returned dialog.
		Dialog lists = click(m.findViewById(R.id.menu_allswing));
		click(lists.findViewById(R.id.history_load_title_pro));
		// The same button is tapped twice: first to start choosing, then, once a shot is ticked,
		// to delete.
		View select = lists.findViewById(R.id.swing_list_select_delete);
		click(select);
		// Ticks the check box of the first shot of the first pro.
		click(HistoryTest.row((ExpandableListView) lists.findViewById(R.id.pro_swing_list), 0, 0).findViewById(R.id.pro_list_child_check));
		click(select);
		// No row with best=3 remains after the delete.
		assertEquals(0, AppKit.count("game_shot_info", "best=3"));
		// The screen stays open even though no shot was on screen to update.
		assertFalse(m.isFinishing());
	}

	@Test
	public void savingTheClubKeepsTheShotsImpactSpeed() throws Exception {
		Measurement m = AppKit.startMeasurement().get();
		AppKit.swing(AppKit.connect(m), "iron.txt");
		// The shown impact speed before the club dialog, to compare after saving.
		String speed = text(m.getWindow(), R.id.measure_info1);
		// Tapping the connect button while linked disconnects, as MeasurementTest shows.
		m.findViewById(R.id.bluetooth_connect).performClick();
		Dialog club = click(m.findViewById(R.id.dsgolf_club_set));
		// Saved with nothing changed, so the shot's speed text must not change.
		click(club.findViewById(R.id.club_set_save));
		assertEquals(speed, text(m.getWindow(), R.id.measure_info1));
	}

	@Test
	public void theComparedShotsSpeedsUseTheClubLength() throws Exception {
		Measurement m = AppKit.startMeasurement().get();
		AppKit.swing(AppKit.connect(m), "iron.txt");
		// The compare button opens a list; its pro compare tab lists the pros.
		Dialog list = click(m.findViewById(R.id.club_compare_onoff));
		click(list.findViewById(R.id.history_load_title_pro_compare));
		ExpandableListView pros = (ExpandableListView) list.findViewById(R.id.pro_swing_list);
		pros.expandGroup(0);
		// Flat position 1 of an expanded list is the first child of group 0, since position 0 is
		// the group's own row.
		pros.performItemClick(null, 1, 0);
		// m_BestShotInfo is private, so reflection reads the chosen pro shot.
		java.lang.reflect.Field field = Measurement.class.getDeclaredField("m_BestShotInfo");
		field.setAccessible(true);
		HistoryShotInfo best = (HistoryShotInfo) field.get(m);
		// the down swing's top speed is no less than the speed at impact, both for the club's length
		float impact = GlobalFunction.setCalculateSpeed(best.m_arrLowDataGyro.get(best.idx_impact), best.fclublength);
		// The message shows both numbers when the down swing's top speed comes out below the
		// impact speed.
		assertTrue(best.ds_vmax + " < " + impact, best.ds_vmax >= impact);
	}

	@Test
	public void thePutterUiFollowsTheSensorsClub() throws Exception {
		Measurement m = AppKit.startMeasurement().get();
		BluetoothSocket socket = AppKit.connect(m);
		// Connecting alone does not switch on the putter layout.
		assertFalse(GWOptionValue.g_bPutterUI);
		List<String> putter = new ArrayList<String>();
		// 38 packets from AppKit.idle with their first two characters rewritten as "01"; the rest
		// of each packet is kept.
		for (String line : AppKit.idle(38)) putter.add("01" + line.substring(2));
		AppKit.stream(socket, putter, 300);
		// Streaming those packets turns on the putter layout.
		assertTrue(GWOptionValue.g_bPutterUI);
	}

	@Test
	public void theSideViewShowsTheSideBackground() throws Exception {
		History h = HistoryTest.history();
		// Top first, so that the tap on side is a change of view and not the one already shown.
		h.findViewById(R.id.ani_controler_view_top).performClick();
		h.findViewById(R.id.ani_controler_view_side).performClick();
		assertEquals(R.drawable.bg_box1_left, shadowOf(h.findViewById(R.id.swing_animation_bg).getBackground()).getCreatedFromResId());
	}

	private static Dialog addPro(History h) {
		Dialog list = click(h.findViewById(R.id.menu_allswing));
		click(list.findViewById(R.id.history_load_title_pro));
		return click(list.findViewById(R.id.add_pro));
	}

	@Test
	public void theAddProFormStartsWithoutPhotoAndInFeetAndInches() throws Exception {
		// the gallery: one picture
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			// Reports the provider as ready, so the resolver can use it.
			public boolean onCreate() { return true; }
			// Answers every query with the same single row, whatever the URI or selection.
			public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
				// MatrixCursor needs a row to have as many values as there are columns, so this
				// works only while the screen asks for one column.
				MatrixCursor c = new MatrixCursor(columns);
				c.addRow(new Object[] {"/sdcard/photo.png"});
				return c;
			}
			// Nothing but query is used, so the other calls do nothing.
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String where, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
		});
		History h = HistoryTest.history();
		Dialog form = addPro(h);
		form.findViewById(R.id.profile_image).performClick();
		// Tapping the photo starts a picker for a result; the test takes that request to answer
		// it.
		Intent pick = shadowOf(h).getNextStartedActivityForResult().intent;
		// The answer's URI is served by the provider registered above under the media authority.
		shadowOf(h).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// The picked photo is kept as the view's tag.
		assertNotNull(form.findViewById(R.id.profile_image).getTag());
		// Cancel returns to the list, from which the form is opened again.
		Dialog list = click(form.findViewById(R.id.add_proplayer_cancel));
		form = click(list.findViewById(R.id.add_pro));
		// The reopened form carries no photo from the cancelled one.
		assertNull(form.findViewById(R.id.profile_image).getTag());
		// An English device starts in feet and inches, so the second height field, for inches, is
		// shown.
		assertEquals("ft", text(form.getWindow(), R.id.edit_add_cm));
		assertEquals(View.VISIBLE, form.findViewById(R.id.edit_add_height2).getVisibility());
		assertEquals("in", text(form.getWindow(), R.id.edit_add_cm2));
	}

	@Test
	public void aProsProfileShowsHeightAndWeightWithDecimals() throws Exception {
		History h = HistoryTest.history();
		Dialog form = addPro(h);
		((TextView) form.findViewById(R.id.edit_add_proplayer)).setText("Pro Two");
		((TextView) form.findViewById(R.id.edit_add_height)).setText("5");	// feet and inches, pounds
		((TextView) form.findViewById(R.id.edit_add_height2)).setText("10.5");
		((TextView) form.findViewById(R.id.edit_add_weight)).setText("150.5");
		// OK saves the pro and returns to the list.
		Dialog list = click(form.findViewById(R.id.add_proplayer_ok));
		ExpandableListView pros = (ExpandableListView) list.findViewById(R.id.pro_swing_list);
		// Built with no view to reuse, straight from the adapter; group 0 is the pro just added
		// because the list puts the newest first.
		View group = pros.getExpandableListAdapter().getGroupView(0, false, null, pros);	// newest first
		// The profile opens in the same dialog window as the form, so the form's window is read
		// below.
		click(group.findViewById(R.id.pro_list_view_profile));
		// Both the half inch and the half pound are kept, not rounded away.
		assertEquals("10.5", text(form.getWindow(), R.id.view_add_height2));
		assertEquals("150.5", text(form.getWindow(), R.id.view_add_weight));
	}
}
