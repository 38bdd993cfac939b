package com.elrarix.swingpro.scene;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.elrarix.swingpro.Graph.SwingPlan.CalculatePlan;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.scene.HistoryList.BaseAdapter;
import com.elrarix.swingpro.scene.HistoryList.HistoryBestAdapter;
import com.elrarix.swingpro.scene.HistoryList.HistoryProAdapter;
import com.elrarix.swingpro.utility.AHRS;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GWStructs;
import com.elrarix.swingpro.utility.GlobalFunction;
import com.elrarix.swingpro.utility.wheel.ArrayWheelAdapter;
import com.elrarix.swingpro.utility.wheel.OnWheelChangedListener;
import com.elrarix.swingpro.utility.wheel.WheelView;
import java.util.ArrayList;
import java.util.List;

/**
 * Measurement screen. It builds the swing-playback controls, the navigation bar, and the history,
 * club-set, new-game, pro-player, date and help dialogs. All of these are wired to the shared
 * listener fields.
 */
public class Measurement extends Activity implements GWStructs, GWDefine, SceneTimerInterface, View.OnTouchListener
{
	private AnimationDrawable m_aniConnectingstatus = null;

	private LinearLayout m_naviLayout;
	private LinearLayout m_menuLayout;

	private ImageButton m_naviHistory;
	private ImageButton m_naviSetting;
	private ImageButton m_naviHelp;

	private ImageButton m_btnBluetooth;
	private ImageButton m_btnClubSet;

	private ImageView m_imgBattery;
	private FrameLayout m_hmBattery;
	private FrameLayout m_hmConnect;
	private FrameLayout m_hmGameTitle;
	private FrameLayout m_hmClubSelect;
	
	private FrameLayout m_infomain_next;
	private FrameLayout m_infomain_previous;
	private FrameLayout m_infomain_measure;
	private FrameLayout m_infomain_history;
	private FrameLayout m_infomain_setting;

	private FrameLayout m_info_dlgswinglist;
	private FrameLayout m_info_dlgbestlist;
	private FrameLayout m_info_dlgbestlist2;
	private FrameLayout m_info_dlgprolist;
	private FrameLayout m_info_dlgprolist2;
	private FrameLayout m_info_dlgselect;
	private FrameLayout m_info_dlgclose;
	
	private FrameLayout m_info_dlgclubset;
	private FrameLayout m_info_dlggender;
	private FrameLayout m_info_dlgtype;
	private FrameLayout m_info_dlgshaftlength;
	private FrameLayout m_info_dlgloftdegree;
	private FrameLayout m_info_dlgclubsave;
	private FrameLayout m_info_dlgclubclose;
	
	private LinearLayout m_HelpPopupView;

	private Dialog m_HelpDialog;
	private Dialog m_ClubSetDialog;
	private Dialog m_NewGameDialog;
	private Dialog m_AddProPlayerDialog;
	private Dialog m_HistoryDialog;
	private Dialog m_ProPlayerDialog;
	private Dialog m_DatePickerDialog;

	private DatePicker m_DatePicker;

	private ArrayList<Float> m_arrSwingYaw;

	private EditText m_ClubLength;
	private EditText m_ClubDegrees;

	private WheelView m_wheelClubSet;
	private ToggleButton m_toggleMale;
	private ToggleButton m_toggleFeMale;

	private TextView m_txtSelectClub;
	private TextView m_txtShotInfo;
	private TextView m_GameTitle;

	private ImageView m_ShotInfoBest;

	private boolean m_bPlainControlerOpend = false;
	private LinearLayout m_PlainControlerLayout;
	private LinearLayout m_PlaySetLayout;
	private ImageButton m_PlaySetOpenner;

	private ImageButton m_PlaySetOpennerClosed;
	private ImageButton m_SwingPlayFront;
	private ImageButton m_SwingPlayLeft;
	private ImageButton m_SwingPlayTop;

	private ImageView m_SwingAniSpeedx1;
	private ImageView m_SwingAniSpeedx4;
	private ImageView m_SwingAniSpeedx8;

	private AHRS m_AHRS;

	private ExpandableListView m_SwingExpListView;

	private LinearLayout m_ProListLayout;
	private ExpandableListView m_ProListView;

	private LinearLayout m_BestListLayout;
	private ListView m_BestListView;
	private BaseAdapter m_BestItemAdp;
	private Spinner m_BestListClubSelect;

	private ListView m_ProPlayerListView;
	private BaseAdapter m_ProPlayerAdp;
	
	private FrameLayout m_AddPro;

	private Typeface m_Typeface = null;

	public ExpandableListView.OnChildClickListener onSwingListSelect;

	public ExpandableListView.OnChildClickListener onProSwingListSelect;

	private AdapterView.OnItemClickListener onBestList;

	private AdapterView.OnItemClickListener onProPlayerSelect;

	private View.OnLongClickListener onLongClick;

	private AdapterView.OnItemSelectedListener onBestShotClubSelect;

	private OnWheelChangedListener m_OnClubChange;

	private View.OnClickListener onNaviSelect;

	private View.OnClickListener onButtonClick;

	private View.OnClickListener onHelpMenu;

	/**
	 * Builds and wires every view. The listener fields (onButtonClick, onNaviSelect, onHelpMenu,
	 * onLongClick, m_OnClubChange and the list listeners) are passed by their current value. They
	 * must be assigned before this runs, or the views keep a null listener.
	 */
	private void setUI()
	{

		/*----------------------------------------------------------------------------
		* 	swing play control panel
		------------------------------------------------------------------------------*/
		m_PlainControlerLayout = (LinearLayout) findViewById(R.id.plain_controler_layout);

		m_PlaySetLayout = (LinearLayout) findViewById(R.id.play_set_layout);
		m_PlaySetLayout.setVisibility(View.GONE);

		m_PlaySetOpenner = (ImageButton) findViewById(R.id.play_set_openner);
		m_PlaySetOpennerClosed = (ImageButton) findViewById(R.id.play_set_openner_closed);

		m_PlaySetOpenner.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Slides the panel right by its width minus the opener's width, so the opener
				// stays on screen while the rest moves out. For example, a 600 px panel with an 80
				// px opener moves 520 px.
				android.view.animation.TranslateAnimation panelAnimation = new android.view.animation.TranslateAnimation(
						0,
						(m_PlaySetLayout.getWidth() - m_PlaySetOpenner
								.getWidth()), 0, 0);
				panelAnimation.setDuration(800);
				// With fill-after off, the panel snaps back to its start position when the
				// animation ends. onAnimationEnd hides it so it does not reappear.
				panelAnimation.setFillAfter(false);
				m_PlaySetLayout.startAnimation(panelAnimation);
				panelAnimation
						.setAnimationListener(new Animation.AnimationListener()
						{
							public void onAnimationStart(Animation animation)
							{
								// The panel counts as closed as soon as the close slide starts,
								// not when it ends.
								m_bPlainControlerOpend = false;
							}

							public void onAnimationRepeat(Animation animation)
							{
							}

							public void onAnimationEnd(Animation animation)
							{
								// Hiding the panel here is what makes the close stick, because the
								// translation itself is not kept.
								m_PlaySetLayout.setVisibility(View.GONE);
							}
						});
			}
		});

		m_PlaySetOpennerClosed.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// This is the reverse of the close slide. It starts from the same offset and moves
				// back to 0.
				android.view.animation.TranslateAnimation panelAnimation = new android.view.animation.TranslateAnimation(
						(m_PlaySetLayout.getWidth() - m_PlaySetOpenner
								.getWidth()), 0, 0, 0);
				panelAnimation.setDuration(800);
				panelAnimation.setFillAfter(false);
				m_PlaySetLayout.startAnimation(panelAnimation);
				panelAnimation
						.setAnimationListener(new Animation.AnimationListener()
						{
							public void onAnimationStart(Animation animation)
							{
								// The panel must be visible when the slide starts, or the opening
								// movement would not be seen. The closed-state opener is hidden
								// while the panel moves.
								m_PlaySetLayout.setVisibility(View.VISIBLE);
								m_PlaySetOpennerClosed.setVisibility(View.GONE);
							}

							public void onAnimationRepeat(Animation animation)
							{
							}

							public void onAnimationEnd(Animation animation)
							{
								m_PlaySetOpennerClosed.setVisibility(View.VISIBLE);
								// The panel is marked open only after the slide finishes, unlike
								// close, which clears the flag at the start.
								m_bPlainControlerOpend = true;
							}
						});
			}
		});

		m_SwingAniSpeedx1 = (ImageView) findViewById(R.id.ani_controler_speed1);
		m_SwingAniSpeedx4 = (ImageView) findViewById(R.id.ani_controler_speed4);
		m_SwingAniSpeedx8 = (ImageView) findViewById(R.id.ani_controler_speed8);

		// Only one speed button is highlighted. Any value other than 4 or 8 falls back to
		// highlighting x1.
		int nPlaySpeed = CalculatePlan.getPlaySpeed();
		if (nPlaySpeed == 4)
			((ImageView) findViewById(R.id.ani_controler_speed4)).setBackgroundResource(R.drawable.play_popup_x4_on);
		else if (nPlaySpeed == 8)
			((ImageView) findViewById(R.id.ani_controler_speed8)).setBackgroundResource(R.drawable.play_popup_x8_on);
		else
			m_SwingAniSpeedx1.setBackgroundResource(R.drawable.play_popup_x1_on);

		m_SwingAniSpeedx8.setOnClickListener(onButtonClick);
		m_SwingAniSpeedx4.setOnClickListener(onButtonClick);
		m_SwingAniSpeedx1.setOnClickListener(onButtonClick);

		m_HelpPopupView = (LinearLayout) findViewById(R.id.help_popup_view);
		((ToggleButton) findViewById(R.id.help_popup_view_check)).setOnClickListener(onButtonClick);
		((TextView) findViewById(R.id.help_popup_view_text)).setOnClickListener(onButtonClick);
		((ImageButton) findViewById(R.id.help_popup_view_close)).setOnClickListener(onButtonClick);

		m_SwingPlayFront = (ImageButton) findViewById(R.id.ani_controler_view_front);
		m_SwingPlayFront.setOnClickListener(onButtonClick);

		m_SwingPlayLeft = (ImageButton) findViewById(R.id.ani_controler_view_side);
		m_SwingPlayLeft.setOnClickListener(onButtonClick);

		m_SwingPlayTop = (ImageButton) findViewById(R.id.ani_controler_view_top);
		m_SwingPlayTop.setOnClickListener(onButtonClick);

		// The side view starts highlighted, and front and top start unhighlighted.
		m_SwingPlayFront.setBackgroundResource(R.drawable.play_view_front);
		m_SwingPlayLeft.setBackgroundResource(R.drawable.play_view_left_on);
		m_SwingPlayTop.setBackgroundResource(R.drawable.play_view_top);

		m_naviLayout = (LinearLayout) findViewById(R.id.navi_menu_layout);
		m_menuLayout = (LinearLayout) findViewById(R.id.hide_menu_layout);
		m_naviLayout.setVisibility(View.VISIBLE);
		m_menuLayout.setVisibility(View.GONE);

		Animation fadeAnim = AnimationUtils.loadAnimation(this, R.anim.fadein_out_re);
		(findViewById(R.id.navi_bottom_measurement)).startAnimation(fadeAnim);

		((ImageButton) findViewById(R.id.menu_allswing)).setOnClickListener(onButtonClick);
		((ImageButton) findViewById(R.id.menu_stdswing)).setOnClickListener(onButtonClick);
		((ImageButton) findViewById(R.id.menu_share)).setOnClickListener(onButtonClick);

		m_naviHistory = (ImageButton) findViewById(R.id.navi_bottom_result);
		m_naviHistory.setOnClickListener(onNaviSelect);

		m_naviSetting = (ImageButton) findViewById(R.id.navi_bottom_setting);
		m_naviSetting.setOnClickListener(onNaviSelect);

		m_naviHelp = (ImageButton) findViewById(R.id.navi_bottom_help);
		m_naviHelp.setOnClickListener(onNaviSelect);

		m_btnBluetooth = (ImageButton) findViewById(R.id.bluetooth_connect);
		// The button's background must be an AnimationDrawable, or this cast throws. The reference
		// is kept so the connecting animation can be controlled later.
		m_aniConnectingstatus = (AnimationDrawable) (m_btnBluetooth).getBackground();
		m_btnBluetooth.setOnClickListener(onNaviSelect);

		m_btnClubSet = (ImageButton) findViewById(R.id.dsgolf_club_set);
		m_btnClubSet.setOnClickListener(onNaviSelect);

		m_imgBattery = (ImageView) findViewById(R.id.measurement_battery);
		m_imgBattery.setImageResource(R.drawable.bettery4);

		m_GameTitle = (TextView) findViewById(R.id.game_title);
		((FrameLayout) (findViewById(R.id.game_title_area)))
				.setOnClickListener(onNaviSelect);

		m_txtSelectClub = (TextView) findViewById(R.id.select_club_txt);
		// The label starts on club index 0, matching the wheel's setCurrentItem(0) and the club
		// info loaded from entry 0 below.
		m_txtSelectClub.setText(DEF_CLUB_SHORT_NAME[0]);

		m_txtShotInfo = (TextView) findViewById(R.id.txt_shot_info);

		m_ShotInfoBest = (ImageView) findViewById(R.id.img_shot_info_best_pro);
		m_ShotInfoBest.setVisibility(View.GONE);

		((FrameLayout) (findViewById(R.id.history_prev_shot)))
				.setOnClickListener(onButtonClick);
		((FrameLayout) (findViewById(R.id.history_next_shot)))
				.setOnClickListener(onButtonClick);

		((FrameLayout) findViewById(R.id.history_prev_shot))
				.setOnLongClickListener(onLongClick);
		((FrameLayout) findViewById(R.id.history_next_shot))
				.setOnLongClickListener(onLongClick);



		m_AHRS = new AHRS();

		m_HistoryDialog = new Dialog(this);
		m_HistoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_HistoryDialog.setContentView(R.layout.history_load_dialog);
		// A transparent window background lets the layout's own shape show instead of the default
		// dialog frame.
		m_HistoryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		ViewGroup swing_list_layer = (ViewGroup) m_HistoryDialog
				.findViewById(android.R.id.content);

		GlobalFunction.setGlobalFont(swing_list_layer, m_Typeface);

		((Button) m_HistoryDialog.findViewById(R.id.swing_list_select_delete))
				.setOnClickListener(onButtonClick);

		((Button) m_HistoryDialog.findViewById(R.id.swing_list_close))
				.setOnClickListener(onButtonClick);
		((ImageButton) m_HistoryDialog.findViewById(R.id.swing_list_help))
				.setOnClickListener(onButtonClick);

		((ImageButton) m_HistoryDialog
				.findViewById(R.id.history_load_title_swing))
				.setOnClickListener(onButtonClick);
		((ImageButton) m_HistoryDialog
				.findViewById(R.id.history_load_title_best))
				.setOnClickListener(onButtonClick);
		((ImageButton) m_HistoryDialog
				.findViewById(R.id.history_load_title_best_compare))
				.setOnClickListener(onButtonClick);
		((ImageButton) m_HistoryDialog
				.findViewById(R.id.history_load_title_pro))
				.setOnClickListener(onButtonClick);
		((ImageButton) m_HistoryDialog
				.findViewById(R.id.history_load_title_pro_compare))
				.setOnClickListener(onButtonClick);

		m_ProPlayerDialog = new Dialog(this);
		m_ProPlayerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_ProPlayerDialog.setContentView(R.layout.pro_player_list);

		ViewGroup pro_player_layer = (ViewGroup) m_ProPlayerDialog
				.findViewById(android.R.id.content);

		GlobalFunction.setGlobalFont(pro_player_layer, m_Typeface);

		m_ProPlayerListView = (ListView) m_ProPlayerDialog
				.findViewById(R.id.pro_player_list);
		m_ProPlayerAdp = new HistoryProAdapter(this,
				android.R.layout.simple_list_item_1, new ArrayList<>());
		m_ProPlayerListView.setAdapter(m_ProPlayerAdp);
		m_ProPlayerListView.setOnItemClickListener(onProPlayerSelect);

		((Button) m_ProPlayerDialog.findViewById(R.id.pro_player_cancel))
				.setOnClickListener(onButtonClick);

		m_SwingExpListView = (ExpandableListView) m_HistoryDialog
				.findViewById(R.id.swing_list);
		// The default expand arrow is removed. The same divider drawable is shared by both
		// expandable lists, 1 px high.
		m_SwingExpListView.setGroupIndicator(null);

		Drawable dr = getResources().getDrawable(R.drawable.popup_line11);
		m_SwingExpListView.setDivider(dr);
		m_SwingExpListView.setDividerHeight(1);
		m_SwingExpListView.setOnChildClickListener(onSwingListSelect);

		m_ProListView = (ExpandableListView) m_HistoryDialog
				.findViewById(R.id.pro_swing_list);
		m_ProListView.setGroupIndicator(null);
		m_ProListView.setDivider(dr);
		m_ProListView.setDividerHeight(1);
		m_ProListView.setOnChildClickListener(onProSwingListSelect);

		m_BestListLayout = (LinearLayout) m_HistoryDialog
				.findViewById(R.id.best_list_layout);
		m_BestListView = (ListView) m_HistoryDialog
				.findViewById(R.id.best_swing_list);
		m_BestItemAdp = new HistoryBestAdapter(this,
				android.R.layout.simple_list_item_1, new ArrayList<>());
		m_BestListView.setAdapter(m_BestItemAdp);

		m_BestListView.setOnItemClickListener(onBestList);

		m_BestListClubSelect = (Spinner) m_HistoryDialog
				.findViewById(R.id.best_list_spinner);

		List<String> clubList = new ArrayList<String>();

		// Options are loaded on demand, because voice_language and unit are read below and the
		// container would otherwise be null.
		if (GWOptionValue.g_optionContainer == null)
			GlobalFunction.loadOption();

		// The spinner's club names follow voice_language: 2 gives the first table, 1 the second, 3
		// the third. For any other value no club names are added, and only the "all" entry
		// appended below remains.
		if (GWOptionValue.g_optionContainer.voice_language == 2) {
			for (int idx = 0; idx < DEF_CLUB_NAME_KOR.length; idx++)
				clubList.add(DEF_CLUB_NAME_KOR[idx]);
		} else if (GWOptionValue.g_optionContainer.voice_language == 1) {
			for (int idx = 0; idx < DEF_CLUB_NAME_ENG.length; idx++)
				clubList.add(DEF_CLUB_NAME_ENG[idx]);
		} else if (GWOptionValue.g_optionContainer.voice_language == 3) {
			for (int idx = 0; idx < DEF_CLUB_NAME_CHN.length; idx++)
				clubList.add(DEF_CLUB_NAME_CHN[idx]);
		}

		// The "all" entry is always appended after the club names, so it sits at index = number of
		// club names.
		clubList.add(String.format("%s", getString(R.string.strNewCommonAll)));
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, clubList);

		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_BestListClubSelect.setAdapter(dataAdapter);
		// The index equals the English table's length, which points at the trailing "all" entry
		// when the chosen table has the same length. For example, with 14 club names, index 14 is
		// "all".
		m_BestListClubSelect.setSelection(DEF_CLUB_NAME_ENG.length);
		// The listener is attached after setSelection. The initial selection is still delivered to
		// it by the spinner once it lays out.
		m_BestListClubSelect.setOnItemSelectedListener(onBestShotClubSelect);

		m_ProListLayout = (LinearLayout) m_HistoryDialog
				.findViewById(R.id.best_pro_list_layout);
		m_AddPro = (FrameLayout) m_HistoryDialog.findViewById(R.id.add_pro);
		m_AddPro.setOnClickListener(onButtonClick);

		// The history dialog opens on the swing list. The best and pro layouts start hidden.
		m_SwingExpListView.setVisibility(View.VISIBLE);
		m_BestListLayout.setVisibility(View.GONE);
		m_ProListLayout.setVisibility(View.GONE);

		m_ClubSetDialog = new Dialog(this);
		m_ClubSetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_ClubSetDialog.setContentView(R.layout.club_head_set);
		m_ClubSetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		ViewGroup club_set_layer = (ViewGroup) m_ClubSetDialog
				.findViewById(android.R.id.content);

		m_toggleMale = (ToggleButton) m_ClubSetDialog
				.findViewById(R.id.club_set_male);
		m_toggleFeMale = (ToggleButton) m_ClubSetDialog
				.findViewById(R.id.club_set_female);
		m_toggleMale.setOnClickListener(onButtonClick);
		m_toggleFeMale.setOnClickListener(onButtonClick);

		m_arrSwingYaw = new ArrayList<Float>();

		m_wheelClubSet = (WheelView) m_ClubSetDialog
				.findViewById(R.id.club_set_wheel);

		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();

		// Wheel item height and text size are rescaled with getNewSize from the screen height,
		// with 800 passed as the reference height. Text size is rescaled first because ITEM_OFFSET
		// is derived from it.
		m_wheelClubSet.ADDITIONAL_ITEM_HEIGHT = getNewSize(
				m_wheelClubSet.ADDITIONAL_ITEM_HEIGHT, display.getHeight(), 800);
		m_wheelClubSet.TEXT_SIZE = getNewSize(m_wheelClubSet.TEXT_SIZE,
				display.getHeight(), 800);
		// The offset is a fifth of the text size, using integer division. For example, a text size
		// of 32 gives an offset of 6.
		m_wheelClubSet.ITEM_OFFSET = m_wheelClubSet.TEXT_SIZE / 5;

		// Unlike the spinner, the wheel falls back to the English names for every language other
		// than 2 and 3, so it always has entries.
		if (GWOptionValue.g_optionContainer.voice_language == 2) {
			m_wheelClubSet.setAdapter(new ArrayWheelAdapter<String>(
					DEF_CLUB_NAME_KOR, DEF_CLUB_NAME_KOR.length));
		} else if (GWOptionValue.g_optionContainer.voice_language == 3) {
			m_wheelClubSet.setAdapter(new ArrayWheelAdapter<String>(
					DEF_CLUB_NAME_CHN, DEF_CLUB_NAME_CHN.length));
		} else {
			m_wheelClubSet.setAdapter(new ArrayWheelAdapter<String>(
					DEF_CLUB_NAME_ENG, DEF_CLUB_NAME_ENG.length));
		}

		// The change listener is added before setCurrentItem(0).
		m_wheelClubSet.addChangingListener(m_OnClubChange);

		m_ClubLength = (EditText) m_ClubSetDialog
				.findViewById(R.id.club_set_input_length);
		m_ClubDegrees = (EditText) m_ClubSetDialog
				.findViewById(R.id.club_set_input_degrees);

		// The wheel starts on club 0 so that the length and loft fields below describe the
		// selected club.
		m_wheelClubSet.setCurrentItem(0);

		// If g_arrClubInfo is null or empty, the exception is swallowed and both fields stay
		// empty.
		try {
			ClubInfo tmpClubInfo = GWOptionValue.g_arrClubInfo.get(0);
			float fLength = tmpClubInfo.flength;
			// Stored lengths are in centimetres. With unit 1 they are shown divided by 2.54, for
			// example 114.3 becomes 45.00. The label below still uses the centimetre string
			// regardless of unit.
			if (GWOptionValue.g_optionContainer.unit == 1)
				fLength /= 2.54f;

			// Two decimals are shown, so 114.3 cm appears as "114.30".
			m_ClubLength.setText(String.format("%.2f", fLength));

			m_ClubDegrees.setText(Integer.toString(tmpClubInfo.degrees));
		} catch (Exception e) {
		}

		((Button) m_ClubSetDialog.findViewById(R.id.club_set_save))
				.setOnClickListener(onButtonClick);
		((Button) m_ClubSetDialog.findViewById(R.id.club_set_cancel))
				.setOnClickListener(onButtonClick);
		((ImageButton) m_ClubSetDialog.findViewById(R.id.club_set_help))
				.setOnClickListener(onButtonClick);
		((Button) m_ClubSetDialog.findViewById(R.id.club_set_reset_length))
				.setOnClickListener(onButtonClick);

		((TextView) m_ClubSetDialog.findViewById(R.id.clubset_length_type))
				.setText(getString(R.string.strClubSetLengthCm));

		// The new-game dialog gets the same untitled, transparent-window setup as the other
		// dialogs.
		m_NewGameDialog = new Dialog(this);
		m_NewGameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_NewGameDialog.setContentView(R.layout.new_game_dialog);
		m_NewGameDialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(0));

		ViewGroup new_game_layer = (ViewGroup) m_NewGameDialog
				.findViewById(android.R.id.content);

		GlobalFunction.setGlobalFont(new_game_layer, m_Typeface);

		((Button) m_NewGameDialog.findViewById(R.id.new_game_ok))
				.setOnClickListener(onButtonClick);
		((Button) m_NewGameDialog.findViewById(R.id.new_game_cancel))
				.setOnClickListener(onButtonClick);

		m_AddProPlayerDialog = new Dialog(this);
		m_AddProPlayerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_AddProPlayerDialog.setContentView(R.layout.new_pro_dialog);
		m_AddProPlayerDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(0));

		ViewGroup add_pro_layer = (ViewGroup) m_AddProPlayerDialog
				.findViewById(android.R.id.content);
		GlobalFunction.setGlobalFont(add_pro_layer, m_Typeface);

		((Button) m_AddProPlayerDialog.findViewById(R.id.add_proplayer_ok))
				.setOnClickListener(onButtonClick);
		((Button) m_AddProPlayerDialog.findViewById(R.id.add_proplayer_cancel))
				.setOnClickListener(onButtonClick);

		((Button) m_AddProPlayerDialog.findViewById(R.id.add_proplayer_edit)).setOnClickListener(onButtonClick);
		((Button) m_AddProPlayerDialog.findViewById(R.id.add_proplayer_view_ok)).setOnClickListener(onButtonClick);
		((ImageButton)m_AddProPlayerDialog.findViewById(R.id.profile_image)).setOnClickListener(onButtonClick);
		((ImageButton)m_AddProPlayerDialog.findViewById(R.id.view_profile_image)).setOnClickListener(onButtonClick);

		((TextView)m_AddProPlayerDialog.findViewById(R.id.profile_birth)).setOnClickListener(onButtonClick);

		// The date picker dialog keeps the default window background, unlike the others.
		m_DatePickerDialog = new Dialog(this);
		m_DatePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_DatePickerDialog.setContentView(R.layout.date_picker);
		m_DatePicker = (DatePicker)m_DatePickerDialog.findViewById(R.id.datePicker1);

		((Button)m_DatePickerDialog.findViewById(R.id.date_picker_ok)).setOnClickListener(onButtonClick);
		((Button)m_DatePickerDialog.findViewById(R.id.date_picker_cancel)).setOnClickListener(onButtonClick);

		m_DatePicker = (DatePicker)m_DatePickerDialog.findViewById(R.id.datePicker1);

		m_HelpDialog = new Dialog(this);
		m_HelpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_HelpDialog.setContentView(R.layout.help_dialog);
		m_HelpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		ViewGroup help_dialog_layer = (ViewGroup) m_HelpDialog.findViewById(android.R.id.content);

		// These overlay areas, on the main screen and in the history and club-set dialogs, all
		// route to onHelpMenu. The help dialog's OK button is also wired to onHelpMenu, so that
		// handler must tell them apart by view.
		m_hmBattery = (FrameLayout)findViewById(R.id.hm_measurement_battery);
		m_hmConnect = (FrameLayout)findViewById(R.id.hm_bluetooth_connect);
		m_hmGameTitle = (FrameLayout)findViewById(R.id.hm_game_title);
		m_hmClubSelect = (FrameLayout)findViewById(R.id.hm_dsgolf_club_set);
		m_infomain_previous = (FrameLayout)findViewById(R.id.infomain_previous);
		m_infomain_next = (FrameLayout)findViewById(R.id.infomain_next);
		m_infomain_measure = (FrameLayout)findViewById(R.id.infomain_measure);
		m_infomain_history = (FrameLayout)findViewById(R.id.infomain_history);
		m_infomain_setting = (FrameLayout)findViewById(R.id.infomain_setting);
		// These views are looked up in their dialogs' content, not in the activity layout, so each
		// dialog must already have its content view set above.
		m_info_dlgswinglist = (FrameLayout)m_HistoryDialog.findViewById(R.id.info_dlgswinglist);
		m_info_dlgbestlist = (FrameLayout)m_HistoryDialog.findViewById(R.id.info_dlgbestlist);
		m_info_dlgbestlist2 = (FrameLayout)m_HistoryDialog.findViewById(R.id.info_dlgbestlist2);
		m_info_dlgprolist = (FrameLayout)m_HistoryDialog.findViewById(R.id.info_dlgprolist);
		m_info_dlgprolist2 = (FrameLayout)m_HistoryDialog.findViewById(R.id.info_dlgprolist2);
		m_info_dlgselect = (FrameLayout)m_HistoryDialog.findViewById(R.id.info_dlgselect);
		m_info_dlgclose = (FrameLayout)m_HistoryDialog.findViewById(R.id.info_dlgclose);
		m_info_dlgclubset = (FrameLayout)m_ClubSetDialog.findViewById(R.id.info_dlgclubset);
		m_info_dlggender = (FrameLayout)m_ClubSetDialog.findViewById(R.id.info_dlggender);
		m_info_dlgtype = (FrameLayout)m_ClubSetDialog.findViewById(R.id.info_dlgtype);
		m_info_dlgshaftlength = (FrameLayout)m_ClubSetDialog.findViewById(R.id.info_dlgshaftlength);
		m_info_dlgloftdegree = (FrameLayout)m_ClubSetDialog.findViewById(R.id.info_dlgloftdegree);
		m_info_dlgclubsave = (FrameLayout)m_ClubSetDialog.findViewById(R.id.info_dlgclubsave);
		m_info_dlgclubclose = (FrameLayout)m_ClubSetDialog.findViewById(R.id.info_dlgclubclose);

		((Button)m_HelpDialog.findViewById(R.id.help_dialog_ok)).setOnClickListener(onHelpMenu);

		m_hmBattery.setOnClickListener(onHelpMenu);
		m_hmConnect.setOnClickListener(onHelpMenu);
		m_hmGameTitle.setOnClickListener(onHelpMenu);
		m_hmClubSelect.setOnClickListener(onHelpMenu);
		m_infomain_previous.setOnClickListener(onHelpMenu);
		m_infomain_next.setOnClickListener(onHelpMenu);
		m_infomain_measure.setOnClickListener(onHelpMenu);
		m_infomain_history.setOnClickListener(onHelpMenu);
		m_infomain_setting.setOnClickListener(onHelpMenu);
		m_info_dlgswinglist.setOnClickListener(onHelpMenu);
		m_info_dlgbestlist.setOnClickListener(onHelpMenu);
		m_info_dlgbestlist2.setOnClickListener(onHelpMenu);
		m_info_dlgprolist.setOnClickListener(onHelpMenu);
		m_info_dlgprolist2.setOnClickListener(onHelpMenu);
		m_info_dlgselect.setOnClickListener(onHelpMenu);
		m_info_dlgclose.setOnClickListener(onHelpMenu);
		m_info_dlgclubset.setOnClickListener(onHelpMenu);
		m_info_dlggender.setOnClickListener(onHelpMenu);
		m_info_dlgtype.setOnClickListener(onHelpMenu);
		m_info_dlgshaftlength.setOnClickListener(onHelpMenu);
		m_info_dlgloftdegree.setOnClickListener(onHelpMenu);
		m_info_dlgclubsave.setOnClickListener(onHelpMenu);
		m_info_dlgclubclose.setOnClickListener(onHelpMenu);
	}
}
