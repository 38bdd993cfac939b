/*
 * Drives the History screen end to end. Each test reaches it the user's way, through Main and
 * Measurement, optionally after connecting the shadow sensor and feeding recorded swing files. It
 * then clicks, drags, presses keys and answers dialogs as a user would. Results are checked on
 * views, on the drawables their backgrounds came from, on toasts and on rows counted in the
 * database. Shots are numbered within their game, and the game list puts the newest shot first, so
 * child 0 of group 0 is the last swing fed.
 */
package com.elrarix.swingpro.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elrarix.swingpro.Bluetooth.BluetoothService;
import com.elrarix.swingpro.DB.DB;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GlobalFunction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	@Rule
	public final TestRule process = AppKit.process();

	/**
	 * Set by history() when swings are fed. The delete test closes its input to drop the link.
	 */
	static BluetoothSocket sensor;
	/**
	 * The History controller from the last history() call, kept so that a test can pause and
	 * resume the screen.
	 */
	static org.robolectric.android.controller.ActivityController<History> screen;

	/** Main, Measurement, the sensor and the swings given, then Measurement's result button. */
	static History history(String... swings) throws Exception {
		// Without swings no sensor is connected, and History opens on the imported pro shot, as
		// the pro-shot test shows.
		Measurement m = AppKit.startMeasurement().get();
		if (swings.length > 0) {
			sensor = AppKit.connect(m);
			for (String swing : swings) AppKit.swing(sensor, swing);
		}
		m.findViewById(R.id.navi_bottom_result).performClick();
		screen = AppKit.next(m, History.class);
		// History has its own GLSurfaceView, so its renderer also needs a surface.
		AppKit.surface(screen.get());
		return screen.get();
	}

	static View click(View view) {
		// A click with no listener returns false and fails here, which catches a view that has
		// lost its handler.
		assertTrue(view.performClick());
		AppKit.idle();
		return view;
	}

	static View click(History h, int id) {
		return click(h.findViewById(id));
	}

	static View click(Dialog d, int id) {
		return click(d.findViewById(id));
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	static int shotNumber(History h) {
		String info = text(h.findViewById(R.id.txt_shot_info));	// date, number, " shot", club
		// Takes the text before the shot suffix, then strips everything through the last space.
		// For example, "<date> 3<suffix> <club>" becomes "<date> 3" and then "3", whatever spaces
		// the date holds.
		return Integer.parseInt(info.substring(0, info.indexOf(h.getString(R.string.strNewCommonThShot))).replaceAll(".* ", ""));
	}

	/** A finger drawn across the view from one x to another. */
	static void drag(View view, float from, float to) {
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		// Touches down at mid-height, sends ten moves spread evenly over 100 ms and lifts at 110
		// ms. For from 0 and to 100, the moves land at x = 10, 20, … 100.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, to, y, 0));
		AppKit.idle();
	}

	/** Robolectric draws no frames by itself: the system's part, drawing the window while time passes. */
	static void frames(History h, long millis) {
		// A 1 by 1 target is enough, because only the draw calls matter, not the pixels.
		android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
		// One draw per 20 ms of looper time, so 1000 ms gives 50 draws. ViewPager advances its
		// scroll during draw, so a swipe settles only here.
		for (long t = 0; t < millis; t += 20) {
			later(20);
			h.getWindow().getDecorView().draw(canvas);
		}
	}

	static int background(View view) {
		// The resource id the background drawable was loaded from, so a button's state is read
		// from the image it shows.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static void later(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	static void key(History h, int code) {
		h.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		h.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		AppKit.idle();
	}

	/** The MENU key flips the navigation bar over to the hidden menu. */
	static void menu(History h) {
		key(h, KeyEvent.KEYCODE_MENU);
		// 600 ms of looper time passes before a test checks the hidden menu.
		later(600);
	}

	/** The list dialog on its own-swing tab. */
	static Dialog swingList(History h) {
		menu(h);
		assertEquals(View.VISIBLE, h.findViewById(R.id.hide_menu_layout).getVisibility());
		click(h, R.id.menu_allswing);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return d;
	}

	/** The row the list shows at a flat position. */
	static View shown(ExpandableListView list, long packed) {
		later(50);
		// Flat position minus the first visible position gives the index among the list's current
		// children. The 50 ms beforehand lets the list lay out rows after a change.
		return list.getChildAt(list.getFlatListPosition(packed) - list.getFirstVisiblePosition());
	}

	static View group(ExpandableListView list, int group) {
		return shown(list, ExpandableListView.getPackedPositionForGroup(group));
	}

	/** Taps a group of an expandable list open (once) and returns the row of its child. */
	static View row(ExpandableListView list, int group, int child) {
		// Clicking an already expanded group would collapse it, so the group is tapped only when
		// it is closed.
		if (!list.isGroupExpanded(group)) {
			list.performItemClick(group(list, group), list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
		}
		return shown(list, ExpandableListView.getPackedPositionForChild(group, child));
	}

	static void open(ExpandableListView list, int group, int child) {
		View row = row(list, group, child);
		list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
		AppKit.idle();
	}

	static void open(ListView list, int position) {
		// The row view comes from the adapter rather than from the list's children, so the row
		// need not be laid out.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		AppKit.idle();
	}

	static int column(String sql) {
		DB db = DB.GetInstance();
		db.open();
		// Reads the first column of the first row as an int, so the query must return a row.
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		int value = c.getInt(0);
		c.close();
		return value;
	}

	@Test
	public void opensOnTheHandedOverShotWithTitleClubDateBadgeAndGraphs() throws Exception {
		// One swing in a new game. The title is the no-name game text, and the info line reads the
		// date, " 1", the shot suffix, a space and club name 8.
		History h = history("iron.txt");
		DB db = DB.GetInstance();
		db.open();
		int game = db.getLastGamePK();
		assertEquals(h.getString(R.string.strNoNameGame), text(h.findViewById(R.id.game_title)));
		assertEquals(GlobalFunction.CvtDate2Display(db.getGameDate(game)) + " 1" + h.getString(R.string.strNewCommonThShot)
				+ " " + GWDefine.DEF_CLUB_NAME_ENG[8], text(h.findViewById(R.id.txt_shot_info)));
		// The badge stays hidden for an own shot that is neither best nor pro.
		assertEquals(View.GONE, h.findViewById(R.id.img_shot_info_best_pro).getVisibility());
		// The second tab is the one open at start.
		assertEquals(h.getString(R.string.strNewHistoryDetail2), text(h.findViewById(R.id.history_detail_text1)));
		assertTrue(text(h.findViewById(R.id.history_detail_text2)).contains("mile/h"));
		assertEquals(View.VISIBLE, h.findViewById(R.id.history_detail_impact_graph_layout).getVisibility());
	}

	@Test
	public void opensOnTheImportedProShotWhenNoGameIsStored() throws Exception {
		History h = history();
		// The pro's name gets the pro suffix, and the info line drops the date and number, keeping
		// only the club.
		assertEquals("Sample Pro " + h.getString(R.string.strSwingListPro), text(h.findViewById(R.id.game_title)));
		assertEquals(GWDefine.DEF_CLUB_NAME_ENG[8], text(h.findViewById(R.id.txt_shot_info)));
		android.widget.ImageView badge = (android.widget.ImageView) h.findViewById(R.id.img_shot_info_best_pro);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals(R.drawable.info_icon_pro, shadowOf(badge.getDrawable()).getCreatedFromResId());
		assertTrue(text(h.findViewById(R.id.history_detail_text2)).contains("mile/h"));
	}

	@Test
	public void switchesTheDetailTabs() throws Exception {
		History h = history("iron.txt");
		// Each tab sets the header text and shows its own layout, and the layout left behind is
		// hidden, as the motion layout is after tab 3.
		click(h, R.id.history_detail1);
		assertEquals(h.getString(R.string.strNewHistoryDetail1), text(h.findViewById(R.id.history_detail_text1)));
		assertEquals(View.VISIBLE, h.findViewById(R.id.history_detail_swing_motion_layout).getVisibility());
		click(h, R.id.history_detail3);
		assertEquals(h.getString(R.string.strNewHistoryDetail3), text(h.findViewById(R.id.history_detail_text1)));
		assertEquals(View.VISIBLE, h.findViewById(R.id.history_detail_rhythm_graph_layout).getVisibility());
		assertEquals(View.GONE, h.findViewById(R.id.history_detail_swing_motion_layout).getVisibility());
		click(h, R.id.history_detail2);
		assertEquals(View.VISIBLE, h.findViewById(R.id.history_detail_impact_graph_layout).getVisibility());
		// A selected tab 2 shows its _over background.
		assertEquals(R.drawable.tabmenu2_over, background(h.findViewById(R.id.history_detail2)));
	}

	@Test
	public void switchesThePuttersTabs() throws Exception {
		History h = history("putter.txt");
		// A putter shot relabels tab 1, and every tab opens the putter's layouts instead of the
		// swing ones.
		assertEquals(h.getString(R.string.strHistoryDetail1_2), text(h.findViewById(R.id.history_detail1)));
		click(h, R.id.history_detail1);
		assertEquals(h.getString(R.string.strNewHistoryDetailP1), text(h.findViewById(R.id.history_detail_text1)));
		assertEquals(View.VISIBLE, h.findViewById(R.id.history_detail_putter_plan_graph_layout).getVisibility());
		click(h, R.id.history_detail2);
		assertEquals(h.getString(R.string.strNewHistoryDetailP2), text(h.findViewById(R.id.history_detail_text1)));
		assertEquals(View.VISIBLE, h.findViewById(R.id.history_detail_putter_impact_graph_layout).getVisibility());
		click(h, R.id.history_detail3);
		assertEquals(h.getString(R.string.strNewHistoryDetailP3), text(h.findViewById(R.id.history_detail_text1)));
		assertEquals(View.VISIBLE, h.findViewById(R.id.history_detail_putter_path_distance_layout).getVisibility());
	}

	@Test
	public void playsAndPausesTheSwingPlanWithItsSpokenSummaryInEachViewAndSpeed() throws Exception {
		History h = history("iron.txt");
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// onInit is called by hand with SUCCESS, so the screen's speech is ready before playback.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		AppKit.idle();
		click(h, R.id.history_detail1);
		View play = h.findViewById(R.id.swing_plan_play_pause);
		// Tab 1 starts out playing, shown by the pause image. A click on the path pauses it (play
		// image), and a second click resumes it, after which a summary has been spoken.
		assertEquals(R.drawable.play_bt_pause, background(play));
		click(h, R.id.swing_plan_path);
		assertEquals(R.drawable.play_bt_play, background(play));
		click(h, R.id.swing_plan_path);
		assertEquals(R.drawable.play_bt_pause, background(play));
		assertTrue(shadowOf(tts).getLastSpokenText().length() > 0);

		// Front, top and side each set the animation's background box and light their own button.
		click(h, R.id.ani_controler_view_front);
		assertEquals(R.drawable.play_view_front_on, background(h.findViewById(R.id.ani_controler_view_front)));
		assertEquals(R.drawable.bg_box1_front, background(h.findViewById(R.id.swing_animation_bg)));
		click(h, R.id.ani_controler_view_top);
		assertEquals(R.drawable.bg_box1_top, background(h.findViewById(R.id.swing_animation_bg)));
		click(h, R.id.ani_controler_view_side);
		assertEquals(R.drawable.bg_box1_left, background(h.findViewById(R.id.swing_animation_bg)));
		assertEquals(R.drawable.play_view_left_on, background(h.findViewById(R.id.ani_controler_view_side)));

		// Choosing a speed lights its button and turns the previous one back off, as with x8 after
		// x4.
		click(h, R.id.ani_controler_speed8);
		assertEquals(R.drawable.play_popup_x8_on, background(h.findViewById(R.id.ani_controler_speed8)));
		click(h, R.id.ani_controler_speed4);
		assertEquals(R.drawable.play_popup_x4_on, background(h.findViewById(R.id.ani_controler_speed4)));
		assertEquals(R.drawable.play_popup_x8, background(h.findViewById(R.id.ani_controler_speed8)));
		click(h, R.id.ani_controler_speed1);
		assertEquals(R.drawable.play_popup_x1_on, background(h.findViewById(R.id.ani_controler_speed1)));
	}

	@Test
	public void scrubsTheTimeBarOpensThePlayPanelAndReplaysAGraph() throws Exception {
		History h = history("iron.txt");
		click(h, R.id.history_detail1);
		SeekBar bar = (SeekBar) h.findViewById(R.id.swing_plan_timebar);
		// Dragging the bar from x=2 to its middle moves progress above 0, updates the speed
		// readout and leaves playback paused.
		drag(bar, 2, bar.getWidth() / 2f);
		assertTrue(bar.getProgress() > 0);
		assertTrue(text(h.findViewById(R.id.swing_plan_speed)).endsWith("mile/h"));
		assertEquals(R.drawable.play_bt_play, background(h.findViewById(R.id.swing_plan_play_pause)));

		// The opener toggles the play panel. The 1000 ms lets the show or hide run to its end
		// before visibility is read.
		click(h, R.id.play_set_openner_closed);
		later(1000);
		assertEquals(View.VISIBLE, h.findViewById(R.id.play_set_layout).getVisibility());
		click(h, R.id.play_set_openner);
		later(1000);
		assertEquals(View.GONE, h.findViewById(R.id.play_set_layout).getVisibility());

		click(h, R.id.history_detail2);
		View graph = h.findViewById(R.id.history_path_graph);
		// The invalidated flag is cleared first, so only the graph's own click can set it.
		shadowOf(graph).clearWasInvalidated();
		click(graph);
		assertTrue(shadowOf(graph).wasInvalidated());
	}

	@Test
	public void stepsToPreviousAndNextShotsByButtonLongPressAndSwipe() throws Exception {
		// Three swings, so the screen opens on the newest, shot 3.
		History h = history("iron.txt", "iron.txt", "iron.txt");
		assertEquals(3, shotNumber(h));
		click(h, R.id.history_prev_shot);
		assertEquals(2, shotNumber(h));
		View prev = h.findViewById(R.id.history_prev_shot);
		// A long press comes before each click. From shot 2 the prev button lands on 1, and from 1
		// the next button lands on 3, passing over 2.
		prev.performLongClick();
		click(prev);
		assertEquals(1, shotNumber(h));
		View next = h.findViewById(R.id.history_next_shot);
		next.performLongClick();
		click(next);
		assertEquals(3, shotNumber(h));
		View pager = h.findViewById(R.id.pager);
		// A finger dragged right from 30% to 95% of the width turns back one page. Page index 1
		// holds shot 2 of 3.
		drag(pager, pager.getWidth() * 0.3f, pager.getWidth() * 0.95f);
		frames(h, 1000);
		assertEquals(2, shotNumber(h));
		assertEquals(1, ((android.support.v4.view.ViewPager) pager).getCurrentItem());
	}

	@Test
	public void opensShotsFromTheSwingBestAndProLists() throws Exception {
		History h = history("iron.txt", "iron.txt");
		Dialog d = swingList(h);
		ExpandableListView games = (ExpandableListView) d.findViewById(R.id.swing_list);
		// Child 1 of the newest game is shot 1, because the newest shot is child 0. Choosing it
		// closes the dialog.
		open(games, 0, 1);
		assertEquals(1, shotNumber(h));
		assertFalse(d.isShowing());

		d = swingList(h);
		// Marks shot 2 as best. The best tab then lists just that shot, and opening it shows the
		// badge.
		click(row(games, 0, 0).findViewById(R.id.list_child_best));
		click(d, R.id.history_load_title_best);
		ListView best = (ListView) d.findViewById(R.id.best_swing_list);
		assertEquals(1, best.getAdapter().getCount());
		open(best, 0);
		assertEquals(2, shotNumber(h));
		assertEquals(View.VISIBLE, h.findViewById(R.id.img_shot_info_best_pro).getVisibility());

		d = swingList(h);
		click(d, R.id.history_load_title_pro);
		// Group 0 of the pro tab is the imported sample pro. Opening its shot puts the screen into
		// pro-list mode.
		open((ExpandableListView) d.findViewById(R.id.pro_swing_list), 0, 0);
		assertEquals("Sample Pro " + h.getString(R.string.strSwingListPro), text(h.findViewById(R.id.game_title)));
		assertEquals(GWOptionValue.E_VIEW_MODE.eViewProList, GWOptionValue.g_CurrentViewMode);
	}

	/** The pro tab, then the add dialog filled with a name and saved; the list dialog shows again. */
	static Dialog addPro(Dialog list, String name) {
		// Leaves the list dialog on the pro tab and returns the add dialog.
		click(list, R.id.history_load_title_pro);
		click(list, R.id.add_pro);
		Dialog pro = ShadowDialog.getLatestDialog();
		((EditText) pro.findViewById(R.id.edit_add_proplayer)).setText(name);
		click(pro, R.id.add_proplayer_ok);
		assertTrue(list.isShowing());
		return pro;
	}

	@Test
	public void marksABestShotAndLinksAShotToAProAndUnlinksIt() throws Exception {
		History h = history("iron.txt");
		Dialog d = swingList(h);
		ExpandableListView games = (ExpandableListView) d.findViewById(R.id.swing_list);
		View shot = row(games, 0, 0);
		// With only one shot, the best mark sets best=1 and lights the icon.
		click(shot.findViewById(R.id.list_child_best));
		assertEquals(1, AppKit.count("game_shot_info", "best=1"));
		assertEquals(R.drawable.icon_best_on, background(shot.findViewById(R.id.list_child_best)));
		// Before any pro is added, the pro mark only shows a warning toast.
		click(shot.findViewById(R.id.list_child_pro));
		assertEquals(h.getString(R.string.strSetProshotWarning), ShadowToast.getTextOfLatestToast());

		addPro(d, "Kim");
		int pro = column("select identity from pro_player where name='Kim'");
		click(d, R.id.history_load_title_swing);
		// The row is fetched again after the tab switch rather than reusing the old view.
		shot = row(games, 0, 0);
		// Now the pro mark opens the player picker and hides the list. Picking Kim stores best=2
		// and Kim's identity on the shot, replacing its best=1, and the list returns.
		click(shot.findViewById(R.id.list_child_pro));
		Dialog players = ShadowDialog.getLatestDialog();
		assertFalse(d.isShowing());
		open((ListView) players.findViewById(R.id.pro_player_list), 0);
		assertEquals(1, AppKit.count("game_shot_info", "best=2 and pro_identity=" + pro));
		assertEquals(R.drawable.icon_pro_on, background(shot.findViewById(R.id.list_child_pro)));
		assertTrue(d.isShowing());
		// A second click unlinks the shot: best goes back to 0 and pro_identity to -1.
		click(shot.findViewById(R.id.list_child_pro));
		assertEquals(1, AppKit.count("game_shot_info", "best=0 and pro_identity=-1"));
		assertEquals(R.drawable.icon_pro_off, background(shot.findViewById(R.id.list_child_pro)));
	}

	@Test
	public void deletesSwingsAndGamesThenShowsTheLastGamesNewestShot() throws Exception {
		History h = history("iron.txt", "iron.txt");
		// The link is dropped first. With the sensor still on, deleting the shown shot blanks the
		// screen instead, as the next test shows.
		shadowOf(sensor).getInputStreamFeeder().close();
		AppKit.waitFor(() -> BluetoothService.getInstance().getState() != 3);
		Dialog d = swingList(h);
		ExpandableListView games = (ExpandableListView) d.findViewById(R.id.swing_list);
		// The first delete click enters select mode and relabels the button. The second click
		// deletes whatever is checked.
		click(d, R.id.swing_list_select_delete);
		assertEquals(h.getString(R.string.strDialogDelete), text(d.findViewById(R.id.swing_list_select_delete)));
		click(row(games, 0, 0).findViewById(R.id.swing_list_child_check));
		click(d, R.id.swing_list_select_delete);
		// best<3 counts own shots only and leaves the imported pro shot out. One shot remains, and
		// it is shown as shot 1.
		assertEquals(1, AppKit.count("game_shot_info", "best<3"));
		assertEquals(1, shotNumber(h));

		click(d, R.id.swing_list_select_delete);
		// The group checkbox marks the whole game for deletion.
		click(group(games, 0).findViewById(R.id.swing_list_parent_check));
		click(d, R.id.swing_list_select_delete);
		assertEquals(0, AppKit.count("game_info", null));
		assertEquals(0, AppKit.count("game_shot_info", "best<3"));
		assertEquals(0, games.getExpandableListAdapter().getGroupCount());
		// With no game left, the screen falls back to the sample pro's shot.
		assertEquals("Sample Pro " + h.getString(R.string.strSwingListPro), text(h.findViewById(R.id.game_title)));
	}

	@Test
	public void removesBestMarksAndDeletesProsAlsoWithNoShotShown() throws Exception {
		History h = history("iron.txt", "iron.txt", "iron.txt");
		Dialog d = swingList(h);
		ExpandableListView games = (ExpandableListView) d.findViewById(R.id.swing_list);
		// Shot 2 (child 1) is marked best and shot 1 (child 2) is linked to Kim. Shot 3, the one
		// shown, is then deleted while the sensor is still on.
		click(row(games, 0, 1).findViewById(R.id.list_child_best));
		addPro(d, "Kim");
		click(d, R.id.history_load_title_swing);
		click(row(games, 0, 2).findViewById(R.id.list_child_pro));
		open((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pro_player_list), 0);
		// the shown shot deleted while the sensor is on: History blanks as Measurement does
		click(d, R.id.swing_list_select_delete);
		click(row(games, 0, 0).findViewById(R.id.swing_list_child_check));
		click(d, R.id.swing_list_select_delete);
		// The screen keeps only the club name and empties the values.
		assertEquals(GWDefine.DEF_CLUB_NAME_ENG[8], text(h.findViewById(R.id.txt_shot_info)));
		assertEquals("", text(h.findViewById(R.id.history_detail_text2)));

		click(d, R.id.history_load_title_best);
		ListView best = (ListView) d.findViewById(R.id.best_swing_list);
		click(d, R.id.swing_list_select_delete);
		// The best row's checkbox comes from a fresh adapter view. Deleting it removes the best
		// mark and empties the list.
		click(best.getAdapter().getView(0, null, best).findViewById(R.id.best_item_check));
		click(d, R.id.swing_list_select_delete);
		assertEquals(0, AppKit.count("game_shot_info", "best=1"));
		assertEquals(0, best.getAdapter().getCount());

		click(d, R.id.history_load_title_pro);
		ExpandableListView pros = (ExpandableListView) d.findViewById(R.id.pro_swing_list);
		click(d, R.id.swing_list_select_delete);
		click(row(pros, 0, 0).findViewById(R.id.pro_list_child_check));
		// Both Kim's shot and Kim's group are checked.
		click(group(pros, 0).findViewById(R.id.pro_list_parent_check));
		click(d, R.id.swing_list_select_delete);
		assertEquals(0, AppKit.count("pro_player", "add_type=0"));
		// AND binds before OR, so this asks for no shot left with best=2 and no own shot still
		// holding a pro identity.
		assertEquals(0, AppKit.count("game_shot_info", "best=2 or pro_identity>=0 and best<3"));
		// Only the sample pro's group remains.
		assertEquals(1, pros.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void addsAProWithPhotoAndBirthDateThenViewsAndEditsTheProfile() throws Exception {
		History h = history();
		Dialog d = swingList(h);
		addPro(d, "Lee");
		// A second add opens a new pro dialog and hides the list until the dialog is saved.
		click(d, R.id.add_pro);
		Dialog pro = ShadowDialog.getLatestDialog();
		assertFalse(d.isShowing());
		click(pro, R.id.profile_image);
		// The photo button starts a pick. The result URI is served by a cursor whose _data column
		// names an empty temp file.
		Intent pick = shadowOf(h).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		RoboCursor gallery = new RoboCursor();
		gallery.setColumnNames(Arrays.asList("_data"));
		gallery.setResults(new Object[][] {{File.createTempFile("photo", ".png").getPath()}});
		shadowOf(h.getContentResolver()).setCursor(photo, gallery);
		ShadowBitmapFactory.setAllowInvalidImageData(false);	// as on a device: an empty file is no picture
		shadowOf(h).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(photo));
		// The empty file is not decoded, so no image is attached. With invalid data allowed, the
		// same result is accepted.
		assertNull(pro.findViewById(R.id.profile_image).getTag());
		ShadowBitmapFactory.setAllowInvalidImageData(true);
		shadowOf(h).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(photo));
		click(pro, R.id.profile_birth);
		Dialog date = ShadowDialog.getLatestDialog();
		((DatePicker) date.findViewById(R.id.datePicker1)).updateDate(1990, 2, 15);
		// Months count from 0 in updateDate, so 2 means March and the field reads 1990-03-15.
		click(date, R.id.date_picker_ok);
		assertEquals("1990-03-15", text(pro.findViewById(R.id.profile_birth)));
		((EditText) pro.findViewById(R.id.edit_add_proplayer)).setText("Kim");
		((EditText) pro.findViewById(R.id.edit_add_height)).setText("5");	// feet and inches, pounds
		((EditText) pro.findViewById(R.id.edit_add_height2)).setText("11");
		((EditText) pro.findViewById(R.id.edit_add_weight)).setText("165");
		((EditText) pro.findViewById(R.id.edit_add_team)).setText("Team A");
		click(pro, R.id.add_proplayer_ok);
		assertTrue(d.isShowing());
		// 5 ft 11 in is 71 in, and 71 × 2.54 = 180.34 cm, which truncates to 180. The photo from
		// the second pick is stored with the pro.
		assertEquals(1, AppKit.count("pro_player", "add_type=0 and name='Kim' and birthday='1990-03-15' and cast(height as int)=180 and length(image)>0"));

		ExpandableListView pros = (ExpandableListView) d.findViewById(R.id.pro_swing_list);
		// Group 0 shows Kim and group 1 shows Lee. The view button opens the same Dialog object in
		// its read-only layout.
		click(group(pros, 0).findViewById(R.id.pro_list_view_profile));
		assertEquals(View.VISIBLE, pro.findViewById(R.id.proplayer_view_layout).getVisibility());
		assertEquals("Kim", text(pro.findViewById(R.id.view_add_proplayer)));
		assertEquals("Team A", text(pro.findViewById(R.id.view_add_team)));
		click(pro, R.id.add_proplayer_view_ok);

		click(group(pros, 1).findViewById(R.id.pro_list_view_profile));
		assertEquals("Lee", text(pro.findViewById(R.id.view_add_proplayer)));
		// Edit switches that dialog to its add layout. Saving changes Lee's team and keeps two own
		// pros, with Lee still having no image.
		click(pro, R.id.add_proplayer_edit);
		assertEquals(View.VISIBLE, pro.findViewById(R.id.proplayer_add_layout).getVisibility());
		((EditText) pro.findViewById(R.id.edit_add_team)).setText("Team B");
		click(pro, R.id.add_proplayer_ok);
		assertEquals(2, AppKit.count("pro_player", "add_type=0"));
		assertEquals(1, AppKit.count("pro_player", "name='Lee' and team='Team B' and image is null"));
	}

	static boolean showsBestValues(History h) {
		android.text.Spanned values = (android.text.Spanned) ((TextView) h.findViewById(R.id.history_detail_text2)).getText();
		// Returns true when the span over the first character of the values text has exactly the
		// colour 0xFFF4B11E. With no span at all, the [0] access throws instead of returning
		// false.
		return values.getSpans(0, 1, android.text.style.ForegroundColorSpan.class)[0].getForegroundColor() == 0xFFF4B11E;
	}

	@Test
	public void comparesWithABestOrProShotAndHidesAndShowsTheOverlay() throws Exception {
		History h = history("iron.txt", "iron.txt");
		Dialog d = swingList(h);
		// Shot 1 is marked best, and shot 2 stays shown.
		click(row((ExpandableListView) d.findViewById(R.id.swing_list), 0, 1).findViewById(R.id.list_child_best));
		click(d, R.id.swing_list_close);
		// The compare button opens the list dialog on its compare layout. Choosing the best shot
		// turns compare on without leaving shot 2.
		View compare = click(h, R.id.compare_onoff);
		assertTrue(d.isShowing());
		assertEquals(View.VISIBLE, d.findViewById(R.id.history_load_compare_layout).getVisibility());
		open((ListView) d.findViewById(R.id.best_swing_list), 0);
		assertEquals(R.drawable.bt_compare_on, background(compare));
		assertEquals(2, shotNumber(h));
		// The compared values arrive through posted work, so the test waits rather than checking
		// at once.
		AppKit.waitFor(() -> showsBestValues(h));

		// A plain click toggles compare off and on, and the values lose their colour while it is
		// off.
		click(compare);
		assertEquals(R.drawable.bt_compare, background(compare));
		assertFalse(showsBestValues(h));
		click(compare);
		assertEquals(R.drawable.bt_compare_on, background(compare));

		// A long press reopens the chooser. The pro compare tab then compares against the sample
		// pro's shot, the row with best=3.
		compare.performLongClick();
		AppKit.idle();
		assertTrue(d.isShowing());
		click(d, R.id.history_load_title_pro_compare);
		open((ExpandableListView) d.findViewById(R.id.pro_swing_list), 0, 0);
		assertEquals(column("select identity from game_shot_info where best=3"), GWOptionValue.g_nComparedPk);
		assertEquals(R.drawable.bt_compare_on, background(compare));
	}

	@Test
	public void sharesAScreenshotFromTheMenuKey() throws Exception {
		History h = history("iron.txt");
		menu(h);
		click(h, R.id.menu_share);
		Intent chooser = shadowOf(h).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri png = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream URI names a non-empty screenshot file.
		assertTrue(new File(png.getPath()).length() > 0);
	}

	@Test
	public void showsHelpMarksAndTheirDialogs() throws Exception {
		History h = history("iron.txt");
		click(h, R.id.navi_bottom_help);
		// Help mode shows the marks, and each mark opens a help dialog with its own title.
		assertEquals(View.VISIBLE, h.findViewById(R.id.infomain_previous).getVisibility());
		click(h, R.id.info_impact);
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		assertEquals(h.getString(R.string.strNewHelpHistory_BtnImpact_title), text(help.findViewById(R.id.help_dialog_title)));
		click(help, R.id.help_dialog_ok);
		assertFalse(help.isShowing());

		Dialog d = swingList(h);
		click(d, R.id.swing_list_help);
		click(d, R.id.info_dlgswinglist);
		// The list's info mark reuses the same help dialog object, now titled for the swing list.
		assertEquals(h.getString(R.string.strNewHelpList_SwingList_title), text(help.findViewById(R.id.help_dialog_title)));
		click(h, R.id.navi_bottom_help);
		assertEquals(View.GONE, h.findViewById(R.id.infomain_previous).getVisibility());
	}

	@Test
	public void goesToMeasurementAndSettingTurnsTheVolumeAndGoesBack() throws Exception {
		History h = history("iron.txt");
		AudioManager audio = (AudioManager) h.getSystemService(Context.AUDIO_SERVICE);
		// Each key steps the music stream by one: 5 up to 6, then down twice to 4.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		key(h, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		key(h, KeyEvent.KEYCODE_VOLUME_DOWN);
		key(h, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		int shot = column("select max(identity) from game_shot_info");
		// Reset to -1, so the next asserts show that the click itself hands over the newest shot
		// identity.
		GWOptionValue.g_iExtraShotPK = -1;
		click(h, R.id.navi_bottom_measurement);
		Intent measure = shadowOf(h).getNextStartedActivity();
		assertEquals(Measurement.class.getName(), measure.getComponent().getClassName());
		assertTrue((measure.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals(shot, GWOptionValue.g_iExtraShotPK);
		// Leaving clears g_Instance. A pause and resume sets it again, and BACK clears it and
		// finishes the screen.
		assertNull(GWOptionValue.g_Instance);
		click(h, R.id.navi_bottom_setting);
		assertEquals(Setting.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());

		screen.pause().resume();
		assertNotNull(GWOptionValue.g_Instance);
		key(h, KeyEvent.KEYCODE_BACK);
		assertNull(GWOptionValue.g_Instance);
		assertTrue(h.isFinishing());
	}

	@Test
	public void bestListModeStepsOnlyThroughBestShotsAndStopsAtBothEnds() throws Exception {
		History h = history("iron.txt", "iron.txt", "iron.txt");
		Dialog d = swingList(h);
		ExpandableListView games = (ExpandableListView) d.findViewById(R.id.swing_list);
		// Best marks go on children 0 and 2, that is shots 3 and 1. Best-list mode then steps
		// between just those two, toasting at each end and staying put.
		click(row(games, 0, 0).findViewById(R.id.list_child_best));
		click(row(games, 0, 2).findViewById(R.id.list_child_best));
		click(d, R.id.history_load_title_best);
		open((ListView) d.findViewById(R.id.best_swing_list), 0);
		assertEquals(3, shotNumber(h));
		click(h, R.id.history_next_shot);
		assertEquals(h.getString(R.string.strNewNextLast), ShadowToast.getTextOfLatestToast());
		assertEquals(3, shotNumber(h));
		click(h, R.id.history_prev_shot);
		assertEquals(1, shotNumber(h));
		click(h, R.id.history_prev_shot);
		assertEquals(h.getString(R.string.strNewPrevLast), ShadowToast.getTextOfLatestToast());
		assertEquals(1, shotNumber(h));
		click(h, R.id.history_next_shot);
		assertEquals(3, shotNumber(h));
	}

	@Test
	public void proListModeStaysOnTheProsShots() throws Exception {
		History h = history("iron.txt");
		Dialog d = swingList(h);
		click(d, R.id.history_load_title_pro);
		// The sample pro has one shot, so both buttons only toast the end and the pro stays shown.
		open((ExpandableListView) d.findViewById(R.id.pro_swing_list), 0, 0);
		click(h, R.id.history_prev_shot);
		assertEquals(h.getString(R.string.strNewPrevLast), ShadowToast.getTextOfLatestToast());
		click(h, R.id.history_next_shot);
		assertEquals(h.getString(R.string.strNewNextLast), ShadowToast.getTextOfLatestToast());
		assertEquals("Sample Pro " + h.getString(R.string.strSwingListPro), text(h.findViewById(R.id.game_title)));
	}

	@Test
	public void compareOffersOnlyTheSameKindAndEndsOnAShotOfTheOtherKind() throws Exception {
		History h = history("putter.txt", "iron.txt");
		Dialog d = swingList(h);
		// Child 1 is the putter shot, fed first, while the shown shot is the iron.
		click(row((ExpandableListView) d.findViewById(R.id.swing_list), 0, 1).findViewById(R.id.list_child_best));
		click(d, R.id.swing_list_close);
		View compare = click(h, R.id.compare_onoff);
		// The best list offers nothing to compare against, because its only shot is a putter.
		assertEquals(0, ((ListView) d.findViewById(R.id.best_swing_list)).getAdapter().getCount());
		click(d, R.id.history_load_title_pro_compare);
		open((ExpandableListView) d.findViewById(R.id.pro_swing_list), 0, 0);
		// Comparing with the pro shot makes the compared shot visible.
		assertEquals(GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible, GWOptionValue.g_eBestShotState);

		click(h, R.id.history_prev_shot);
		// Stepping back to the putter shot, club 14, ends the compare: the state turns invisible
		// and the button turns off.
		assertTrue(text(h.findViewById(R.id.txt_shot_info)).endsWith(GWDefine.DEF_CLUB_NAME_ENG[14]));
		assertEquals(GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Invisible, GWOptionValue.g_eBestShotState);
		assertEquals(R.drawable.bt_compare, background(compare));
	}
}
