/*
 * Drives the Measurement screen under Robolectric from a connected sensor and recorded iron
 * swings, then exercises the swing list dialog, the pro player form, deletion, help marks,
 * navigation, screenshot sharing and hardware keys. Each test builds its state through the
 * helpers: measured starts the screen and feeds swings, lists opens the list dialog, and star,
 * addPro, profile and pickPhoto act on that dialog. Checks read widget text, drawables, or row
 * counts from AppKit.count. The tap, select and key helpers idle the looper so that posted UI work
 * ends before the next assertion.
 */
package com.elrarix.swingpro.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elrarix.swingpro.Bluetooth.BluetoothService;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.wheel.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Measurement's other jobs (stored shots, lists, compare, pros, delete, help, navigation, share, keys), from Main's button. */
@RunWith(RobolectricTestRunner.class)
public class MeasurementListsTest {

	@Rule
	public final TestRule process = AppKit.process();

	@Test
	public void reviewsStoredShotsByGameAndStepsThroughThem() throws Exception {
		// Three swings land in one unnamed game, so the list shows a single group titled with the
		// no-name string.
		Measurement m = measured(3);
		Dialog lists = lists(m);
		ExpandableListView games = (ExpandableListView) lists.findViewById(R.id.swing_list);
		assertEquals(1, games.getExpandableListAdapter().getGroupCount());
		assertEquals(m.getString(R.string.strNoNameGame), text(games.getChildAt(0), R.id.swing_list_title));
		// Position 0 is the game header, and tapping it expands the group. The rows below it run
		// newest first, so position 1 is shot 3 and position 3 is shot 1, which is why tapping 3
		// shows shot 1 and closes the list.
		tap(games, 0);
		tap(games, 3);
		assertFalse(lists.isShowing());
		assertShot(m, 1);

		View prev = m.findViewById(R.id.history_prev_shot), next = m.findViewById(R.id.history_next_shot);
		// A long press jumps to the end: next goes to the last shot, 3, and prev goes back to the
		// first, 1. A plain click steps by one, from 1 to 2.
		longPress(next);
		assertShot(m, 3);
		longPress(prev);
		assertShot(m, 1);
		next.performClick();
		assertShot(m, 2);
		// Paging moves the shown shot as well. Item 2 shows shot 3, but jumping from item 2
		// straight to item 0 lands on shot 2, one step back, not on shot 1.
		ViewPager pager = (ViewPager) m.findViewById(R.id.pager);
		pager.setCurrentItem(2);
		AppKit.idle();
		assertShot(m, 3);
		pager.setCurrentItem(0);
		AppKit.idle();
		assertShot(m, 2);
		// From shot 2 the first click reaches shot 1. The second has nowhere to go and only shows
		// the first-shot toast.
		prev.performClick();
		prev.performClick();
		assertShot(m, 1);
		assertEquals(m.getString(R.string.strNewPrevLast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listsBestAndProShotsByClubAndOpensOne() throws Exception {
		// The starred single swing is the only best shot. With the spinner at 0 the list is empty,
		// and only position 8 shows it again.
		Measurement m = measured(1);
		Dialog lists = lists(m);
		star(lists);
		lists.findViewById(R.id.history_load_title_best).performClick();
		ListView best = (ListView) lists.findViewById(R.id.best_swing_list);
		Spinner clubs = (Spinner) lists.findViewById(R.id.best_list_spinner);
		assertEquals(1, best.getCount());
		select(clubs, 0);
		assertEquals(0, best.getCount());
		select(clubs, 8);
		assertEquals(1, best.getCount());
		// Position 14 is refused: the spinner falls back to 8 and a warning toast appears.
		select(clubs, 14);
		assertEquals(8, clubs.getSelectedItemPosition());
		assertEquals(m.getString(R.string.strBestListSelectWarning), ShadowToast.getTextOfLatestToast());
		tap(best, 0);
		assertFalse(lists.isShowing());
		assertShot(m, 1);
		// A shot opened from the best list carries the best badge on the measurement screen.
		assertEquals(R.drawable.info_icon_best, badge(m));

		lists = lists(m);
		lists.findViewById(R.id.history_load_title_pro).performClick();
		ExpandableListView pros = (ExpandableListView) lists.findViewById(R.id.pro_swing_list);
		// Tapping group 0 expands the pro, and child position 1 is its shot. The game title
		// becomes the pro's name plus the pro suffix.
		tap(pros, 0);
		tap(pros, 1);
		assertEquals("Sample Pro " + m.getString(R.string.strSwingListPro), text(m, R.id.game_title));
		assertEquals(R.drawable.info_icon_pro, badge(m));
	}

	@Test
	public void comparesWithABestOrAProShotAndTurnsItOff() throws Exception {
		Measurement m = measured(1);
		Dialog lists = lists(m);
		star(lists);
		// The list is closed first so the compare click has to reopen it. The variable still
		// refers to the same dialog, which is shown again.
		lists.findViewById(R.id.swing_list_close).performClick();
		View compare = m.findViewById(R.id.club_compare_onoff);
		compare.performClick();
		assertTrue(lists.isShowing());
		tap((ListView) lists.findViewById(R.id.best_swing_list), 0);
		assertEquals(R.drawable.bt_compare_on, shadowOf(compare.getBackground()).getCreatedFromResId());
		// Picking a shot to compare stores its identity in the option row's compare_pk; best=1 is
		// the shot the star marked.
		assertEquals(1, AppKit.count("option", "compare_pk=(select identity from game_shot_info where best=1)"));
		compare.performClick();
		// A click while comparing turns it off. A long click instead reopens the list so that
		// another shot can be chosen.
		assertEquals(R.drawable.bt_compare, shadowOf(compare.getBackground()).getCreatedFromResId());

		compare.performLongClick();
		lists.findViewById(R.id.history_load_title_pro_compare).performClick();
		ExpandableListView pros = (ExpandableListView) lists.findViewById(R.id.pro_swing_list);
		tap(pros, 0);
		tap(pros, 1);
		assertEquals(R.drawable.bt_compare_on, shadowOf(compare.getBackground()).getCreatedFromResId());
		// Comparing with the bundled pro's shot points compare_pk at the best=3 row that MainTest
		// expects the import to create.
		assertEquals(1, AppKit.count("option", "compare_pk=(select identity from game_shot_info where best=3)"));
		compare.performClick();
		assertEquals(R.drawable.bt_compare, shadowOf(compare.getBackground()).getCreatedFromResId());
	}

	@Test
	public void marksAShotBestAndAssignsItToAPro() throws Exception {
		Measurement m = measured(1);
		Dialog lists = lists(m);
		View row = star(lists);
		assertEquals(1, AppKit.count("game_shot_info", "best=1"));
		// With only the bundled pro present, the pro button gives just a warning. After Kim is
		// added the picker lists exactly one entry, so the bundled pro is not offered there.
		row.findViewById(R.id.list_child_pro).performClick();
		assertEquals(m.getString(R.string.strSetProshotWarning), ShadowToast.getTextOfLatestToast());

		addPro(lists, "Kim", "180", "75").findViewById(R.id.add_proplayer_ok).performClick();
		lists.findViewById(R.id.history_load_title_swing).performClick();
		ExpandableListView games = (ExpandableListView) lists.findViewById(R.id.swing_list);
		tap(games, 0);
		// Row 1 is again the newest shot, the one starred above.
		row = games.getChildAt(1);
		row.findViewById(R.id.list_child_pro).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView pros = (ListView) picker.findViewById(R.id.pro_player_list);
		assertEquals(1, pros.getCount());
		tap(pros, 0);
		// Assigning a pro turns best=1 into best=2 and stores Kim's identity on the shot. The row
		// text ends with the pro's name, and the list stays open.
		assertEquals(1, AppKit.count("game_shot_info", "best=2 and pro_identity=(select identity from pro_player where name='Kim')"));
		assertTrue(text(row, R.id.list_child_text1).endsWith(" Kim"));
		assertTrue(lists.isShowing());
	}

	@Test
	public void addsViewsAndEditsAProPlayer() throws Exception {
		Measurement m = AppKit.startMeasurement().get();
		Dialog lists = lists(m);
		Dialog pro = addPro(lists, "Kim", "180", "75");
		pro.findViewById(R.id.profile_birth).performClick();
		// DatePicker months start at zero, so updateDate(1980, 4, 2) is stored as 1980-05-02.
		Dialog date = ShadowDialog.getLatestDialog();
		((DatePicker) date.findViewById(R.id.datePicker1)).updateDate(1980, 4, 2);
		date.findViewById(R.id.date_picker_ok).performClick();
		pickPhoto(m, pro);
		pro.findViewById(R.id.add_proplayer_ok).performClick();
		// One row must hold the name, the chosen birthday and a non-empty image read from the
		// picked file.
		assertEquals(1, AppKit.count("pro_player", "name='Kim' and birthday='1980-05-02' and length(image)>0"));

		// Tapping the pro's photo in the list reopens the same pro dialog, now showing the stored
		// values.
		profile(lists);
		assertTrue(pro.isShowing());
		assertEquals("Kim", text(pro, R.id.view_add_proplayer));
		assertEquals("1980-05-02", text(pro, R.id.view_profile_birth));
		pro.findViewById(R.id.add_proplayer_edit).performClick();
		((TextView) pro.findViewById(R.id.edit_add_home)).setText("Seoul");
		pro.findViewById(R.id.add_proplayer_ok).performClick();
		// add_type=0 still counts one row, so saving the edit updated Kim in place and did not
		// insert a second pro.
		assertEquals(1, AppKit.count("pro_player", "add_type=0"));
		assertEquals(1, AppKit.count("pro_player", "name='Kim' and home='Seoul' and birthday='1980-05-02'"));

		// Lee's form is the second use of the photo picker, and this time the gallery's answer
		// cannot be decoded.
		pro = addPro(lists, "Lee", "6", "180");
		ShadowBitmapFactory.setAllowInvalidImageData(false);	// as on a device: no file, no picture
		pickPhoto(m, pro, null);	// a picture the gallery names no file for
		pro.findViewById(R.id.add_proplayer_ok).performClick();
		assertEquals(1, AppKit.count("pro_player", "name='Lee' and image is null"));	// not Kim's photo
	}

	@Test
	public void deletesShotsGamesBestMarksAndPros() throws Exception {
		// Two swings with the newest one starred.
		Measurement m = measured(2);
		Dialog lists = lists(m);
		star(lists);
		View select = lists.findViewById(R.id.swing_list_select_delete);
		lists.findViewById(R.id.history_load_title_best).performClick();
		AppKit.idle();
		// The select button toggles delete mode: the first click shows the check boxes, and the
		// second deletes what was checked.
		select.performClick();
		((ListView) lists.findViewById(R.id.best_swing_list)).getChildAt(0).findViewById(R.id.best_item_check).performClick();
		select.performClick();
		// Deleting from the best list only clears the mark. Both user shots remain, because best<3
		// leaves out the bundled best=3 shot.
		assertEquals(0, AppKit.count("game_shot_info", "best=1"));
		assertEquals(2, AppKit.count("game_shot_info", "best<3"));

		lists.findViewById(R.id.history_load_title_swing).performClick();
		ExpandableListView games = (ExpandableListView) lists.findViewById(R.id.swing_list);
		tap(games, 0);
		select.performClick();
		// Child 2 is the older shot, game_shot 1, since child 1 is the newest.
		games.getChildAt(2).findViewById(R.id.swing_list_child_check).performClick();
		select.performClick();
		assertEquals(0, AppKit.count("game_shot_info", "game_shot=1"));
		assertEquals(1, AppKit.count("game_shot_info", "game_shot=2"));
		AppKit.idle();
		select.performClick();
		// Checking the group header deletes the whole game, its remaining shot included.
		games.getChildAt(0).findViewById(R.id.swing_list_parent_check).performClick();
		select.performClick();
		assertEquals(0, AppKit.count("game_info", null));
		assertEquals(0, AppKit.count("game_shot_info", "best<3"));

		// After OK the pro tab is still showing, and Kim is at child 0.
		addPro(lists, "Kim", "180", "75").findViewById(R.id.add_proplayer_ok).performClick();
		ExpandableListView pros = (ExpandableListView) lists.findViewById(R.id.pro_swing_list);
		AppKit.idle();
		select.performClick();
		pros.getChildAt(0).findViewById(R.id.pro_list_parent_check).performClick();
		select.performClick();
		assertEquals(0, AppKit.count("pro_player", "name='Kim'"));
		// The bundled pro is not deleted and is the one row left.
		assertEquals(1, AppKit.count("pro_player", null));
	}

	@Test
	public void showsHelpMarksHelpDialogsAndTheFirstStartPopup() throws Exception {
		// On a first start the help popup is visible. The help marks stay hidden until the bottom
		// help button toggles them on.
		ActivityController<Measurement> first = AppKit.startMeasurement();
		Measurement m = first.get();
		View popup = m.findViewById(R.id.help_popup_view);
		assertEquals(View.VISIBLE, popup.getVisibility());
		View mark = m.findViewById(R.id.hm_bluetooth_connect);
		assertEquals(View.GONE, mark.getVisibility());
		m.findViewById(R.id.navi_bottom_help).performClick();
		assertEquals(View.VISIBLE, mark.getVisibility());
		// Tapping a mark opens the help dialog with that mark's title. A second press of the help
		// button hides the marks again.
		mark.performClick();
		Dialog help = ShadowDialog.getLatestDialog();
		assertEquals(m.getString(R.string.strHelpMeasure_Connect_title), text(help, R.id.help_dialog_title));
		help.findViewById(R.id.help_dialog_ok).performClick();
		assertFalse(help.isShowing());
		m.findViewById(R.id.navi_bottom_help).performClick();
		assertEquals(View.GONE, mark.getVisibility());

		Dialog lists = lists(m);
		lists.findViewById(R.id.swing_list_help).performClick();
		assertEquals(View.VISIBLE, lists.findViewById(R.id.info_dlgswinglist).getVisibility());
		lists.findViewById(R.id.info_dlgswinglist).performClick();
		// The list's info mark reshows the same help dialog object, now with the swing list's
		// title.
		assertTrue(help.isShowing());
		assertEquals(m.getString(R.string.strNewHelpList_SwingList_title), text(help, R.id.help_dialog_title));

		// Tapping the popup text checks its toggle, and closing the popup then stores
		// view_popup_help=0. That is why a fresh Measurement, started after the first is
		// destroyed, keeps the popup hidden.
		m.findViewById(R.id.help_popup_view_text).performClick();
		assertTrue(((ToggleButton) m.findViewById(R.id.help_popup_view_check)).isChecked());
		m.findViewById(R.id.help_popup_view_close).performClick();
		assertEquals(View.GONE, popup.getVisibility());
		assertEquals(1, AppKit.count("option", "view_popup_help=0"));
		first.pause().stop().destroy();
		assertEquals(View.GONE, AppKit.startMeasurement().get().findViewById(R.id.help_popup_view).getVisibility());
	}

	@Test
	public void goesToHistoryOnTheShownShotAndToSetting() throws Exception {
		Measurement m = measured(2);
		// Going back to shot 1 first makes sure History follows the shown shot and not simply the
		// newest.
		m.findViewById(R.id.history_prev_shot).performClick();
		m.findViewById(R.id.navi_bottom_result).performClick();
		History history = AppKit.next(m, History.class).get();
		AppKit.surface(history);
		assertEquals(text(m, R.id.txt_shot_info), text(history, R.id.txt_shot_info));

		m.findViewById(R.id.navi_bottom_setting).performClick();
		assertFalse(AppKit.next(m, Setting.class).get().isFinishing());
	}

	@Test
	public void sharesAScreenshot() throws Exception {
		Measurement m = AppKit.startMeasurement().get();
		// The share button sits in the menu that the menu key reveals.
		key(m, KeyEvent.KEYCODE_MENU);
		m.findViewById(R.id.menu_share).performClick();
		// The share goes out as a chooser wrapping ACTION_SEND with an image stream. The stream
		// must be a non-empty png in a folder named SwingPro100.
		Intent chooser = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		File png = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals("SwingPro100", png.getParentFile().getName());
		assertTrue(png.getName().endsWith(".png") && png.length() > 0);
	}

	@Test
	public void backConfirmsWhileConnectedAndVolumeKeysSetTheSpeechVolume() throws Exception {
		Measurement idle = AppKit.startMeasurement().get();
		// Without a connection, back leaves for Main at once, with no confirmation.
		key(idle, KeyEvent.KEYCODE_BACK);
		assertMain(idle);

		Measurement m = AppKit.startMeasurement().get();
		AppKit.connect(m);
		AudioManager audio = (AudioManager) m.getSystemService(Activity.AUDIO_SERVICE);
		// Each volume key moves the music stream by one step: 5 up to 6, then down twice to 4.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		key(m, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		key(m, KeyEvent.KEYCODE_VOLUME_DOWN);
		key(m, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// While connected, back first asks for confirmation. The screen stays open until the
		// positive button is pressed.
		key(m, KeyEvent.KEYCODE_BACK);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		assertEquals(m.getString(R.string.strNewGameExit), shadowOf(confirm).getMessage().toString());
		assertFalse(m.isFinishing());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertMain(m);
	}

	@Test
	public void reconnectUsesThePickedSensorAfterAResume() throws Exception {
		ActivityController<Measurement> screen = AppKit.startMeasurement();
		AppKit.connect(screen.get());
		// After a pause and a resume, the Bluetooth service still holds the address of the sensor
		// the test connected to.
		screen.pause().resume();
		assertEquals(AppKit.SENSOR, BluetoothService.getInstance().m_strHWAddress);
	}

	@Test
	public void aSavedClubAndGenderStayChosenAfterAResume() throws Exception {
		ActivityController<Measurement> screen = AppKit.startMeasurement();
		Measurement m = screen.get();
		// Choosing female and wheel item 14 and then saving must survive a pause and resume. The
		// club text shows short name 14 and the female toggle stays checked.
		m.findViewById(R.id.dsgolf_club_set).performClick();
		Dialog club = ShadowDialog.getLatestDialog();
		club.findViewById(R.id.club_set_female).performClick();
		((WheelView) club.findViewById(R.id.club_set_wheel)).setCurrentItem(14);
		club.findViewById(R.id.club_set_save).performClick();
		screen.pause().resume();
		assertEquals(GWDefine.DEF_CLUB_SHORT_NAME[14], text(m, R.id.select_club_txt));
		assertTrue(((ToggleButton) club.findViewById(R.id.club_set_female)).isChecked());
	}

	@Test
	public void showsAProsHeightAndWeightWithTheirDecimals() throws Exception {
		// Inches of 10.5 and a weight of 150.5 must come back with their decimals in the profile
		// view.
		Measurement m = AppKit.startMeasurement().get();
		Dialog lists = lists(m);
		Dialog pro = addPro(lists, "Kim", "5", "150.5");	// feet and inches, pounds
		((TextView) pro.findViewById(R.id.edit_add_height2)).setText("10.5");
		pro.findViewById(R.id.add_proplayer_ok).performClick();
		profile(lists);
		assertEquals("10.5", text(pro, R.id.view_add_height2));
		assertEquals("150.5", text(pro, R.id.view_add_weight));
	}

	/** Main, the sensor, and the given number of iron swings. */
	private static Measurement measured(int swings) throws Exception {
		// Every swing goes through the same socket, so all of them land in one game, which is what
		// the list tests rely on.
		Measurement m = AppKit.startMeasurement().get();
		android.bluetooth.BluetoothSocket socket = AppKit.connect(m);
		for (int i = 0; i < swings; i++) AppKit.swing(socket, "iron.txt");
		return m;
	}

	/** The swing list, from the hidden menu's button. */
	private static Dialog lists(Measurement m) {
		// The idle step lets the dialog show before it is fetched as the latest dialog.
		m.findViewById(R.id.menu_allswing).performClick();
		AppKit.idle();
		return ShadowDialog.getLatestDialog();
	}

	/** Opens the first game and taps the newest shot's best star; returns its row. */
	private static View star(Dialog lists) {
		ExpandableListView games = (ExpandableListView) lists.findViewById(R.id.swing_list);
		tap(games, 0);
		// Child 1 is the first row below the expanded header, which is the newest shot.
		View row = games.getChildAt(1);
		row.findViewById(R.id.list_child_best).performClick();
		return row;
	}

	/** The pro tab's add button and the form filled; returns the pro dialog before its OK. */
	private static Dialog addPro(Dialog lists, String name, String height, String weight) {
		// The pro tab has to be selected before add_pro can be clicked. The form is returned
		// unsaved so callers can set more fields or a photo before OK.
		lists.findViewById(R.id.history_load_title_pro).performClick();
		lists.findViewById(R.id.add_pro).performClick();
		Dialog pro = ShadowDialog.getLatestDialog();
		((TextView) pro.findViewById(R.id.edit_add_proplayer)).setText(name);
		((TextView) pro.findViewById(R.id.edit_add_height)).setText(height);
		((TextView) pro.findViewById(R.id.edit_add_weight)).setText(weight);
		return pro;
	}

	/** Taps the newest pro's photo in the pro list, which opens the profile. */
	private static void profile(Dialog lists) {
		// The idle step lets the pro list rebuild after a save, so that child 0 exists.
		AppKit.idle();
		((ExpandableListView) lists.findViewById(R.id.pro_swing_list)).getChildAt(0)
				.findViewById(R.id.pro_list_view_profile).performClick();
	}

	/** The photo button, and the gallery (the system's part) answering with a picture. */
	private static void pickPhoto(Measurement m, Dialog pro) throws Exception {
		// A real 8 by 8 PNG is written so that decoding the picked file yields a picture.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		pickPhoto(m, pro, photo.getPath());
	}

	/** The same with the gallery giving this file path for the picture. */
	private static void pickPhoto(Measurement m, Dialog pro, String path) {
		pro.findViewById(R.id.profile_image).performClick();
		Intent pick = shadowOf(m).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A stub media provider answers every query with one row holding the given path, which may
		// be null. It is laid out in whatever columns the screen asks for.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
				MatrixCursor c = new MatrixCursor(columns);
				c.addRow(new Object[] { path });
				return c;
			}
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String where, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
		});
		// The result URI uses the media authority, so the screen's lookup of the picture reaches
		// the stub above.
		shadowOf(m).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
	}

	private static void tap(AdapterView<?> list, int position) {
		// Idling before the click lets the adapter lay out its rows. Idling after it lets posted
		// work, such as a dialog opening, finish.
		AppKit.idle();
		list.performItemClick(list.getChildAt(position), position, 0);
		AppKit.idle();
	}

	private static void select(Spinner spinner, int position) {
		spinner.setSelection(position);
		AppKit.idle();
	}

	/** A user's long press: the long click, then the click on release. */
	private static void longPress(View view) {
		view.performLongClick();
		view.performClick();
	}

	private static void key(Activity activity, int code) {
		// Both halves of the key press are dispatched, then the looper runs whatever the key
		// posted.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		AppKit.idle();
	}

	private static void assertMain(Activity from) {
		AppKit.idle();
		// Leaving for Main must carry FLAG_ACTIVITY_CLEAR_TOP.
		Intent main = shadowOf(from).getNextStartedActivity();
		assertEquals(Main.class.getName(), main.getComponent().getClassName());
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	private static void assertShot(Measurement m, int shot) {
		String info = text(m, R.id.txt_shot_info);
		// The shot number sits between spaces and is followed by the ordinal suffix string, for
		// example " 2" + suffix + " ". The full text is the failure message.
		assertTrue(info, info.contains(" " + shot + m.getString(R.string.strNewCommonThShot) + " "));
	}

	private static int badge(Measurement m) {
		ImageView badge = (ImageView) m.findViewById(R.id.img_shot_info_best_pro);
		// The badge must be visible, and the resource id of its drawable tells the best badge from
		// the pro badge.
		assertEquals(View.VISIBLE, badge.getVisibility());
		return shadowOf(badge.getDrawable()).getCreatedFromResId();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
