package com.elrarix.swingpro.scene;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.elrarix.swingpro.Graph.SwingPlan.CalculatePlan;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.scene.HistoryList.BaseAdapter;
import com.elrarix.swingpro.scene.HistoryList.HistoryBestAdapter;
import com.elrarix.swingpro.scene.HistoryList.HistoryProAdapter;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GWStructs;
import com.elrarix.swingpro.utility.GlobalFunction;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity for reviewing recorded swings. It implements GWStructs and GWDefine so their constants,
 * such as the DEF_CLUB_NAME_* arrays, can be used without qualification.
 */
public class History extends Activity implements 
		GWStructs, GWDefine, View.OnTouchListener{
	private LinearLayout m_naviLayout = null;
	private LinearLayout m_menuLayout = null;	
	private ImageButton m_naviMeasurement = null;
	private ImageButton m_naviSetting = null;
	private ImageButton m_naviHelp = null;
	
	/**
	 * Every dialog is built once in setUI and reused for the life of the activity.
	 */
	private Dialog m_HelpDialog = null;
	private Dialog m_HistoryDialog = null;
	private Dialog m_AddProPlayerDialog = null;
	private Dialog m_ProPlayerDialog = null;
	private Dialog m_DatePickerDialog = null;
	private DatePicker m_DatePicker = null;
	
	private FrameLayout m_hmGameTitle = null;
	private FrameLayout m_infomain_next = null;
	private FrameLayout m_infomain_previous = null;
	private FrameLayout m_infomain_measure = null;
	private FrameLayout m_infomain_history = null;
	private FrameLayout m_infomain_setting = null;
	private FrameLayout m_info_dlgswinglist = null;
	private FrameLayout m_info_dlgbestlist = null;
	private FrameLayout m_info_dlgbestlist2 = null;
	private FrameLayout m_info_dlgprolist = null;
	private FrameLayout m_info_dlgprolist2 = null;
	private FrameLayout m_info_dlgselect = null;
	private FrameLayout m_info_dlgclose = null;
	
	/**
	 * True only after the play-set panel has fully slid in. It is cleared as soon as the slide-out
	 * begins.
	 */
	private boolean m_bPlainControlerOpend = false;	
	private LinearLayout m_PlainControlerLayout = null;
	private LinearLayout m_PlaySetLayout = null;	
		
	private ImageButton m_PlaySetOpenner = null;
	private ImageButton m_PlaySetOpennerClosed = null;
	
	private ImageButton m_SwingPlayFront = null;
	private ImageButton m_SwingPlayLeft = null;
	private ImageButton m_SwingPlayTop = null;

	private ImageView m_SwingAniSpeedx1 = null;
	private ImageView m_SwingAniSpeedx4 = null;
	private ImageView m_SwingAniSpeedx8 = null;
	
	private ExpandableListView m_SwingExpListView = null;	
	
	private LinearLayout m_ProListLayout = null;
	private ExpandableListView m_ProListView = null;
	private LinearLayout m_BestListLayout = null;
	private ListView m_BestListView = null;
	private BaseAdapter m_BestItemAdp = null;
	private Spinner m_BestListClubSelect = null;

	private ListView m_ProPlayerListView = null;
	private BaseAdapter m_ProPlayerAdp = null;
	
	private FrameLayout m_AddPro = null;
	
	private TextView m_GameTitle = null;	
	private TextView m_txtShotInfo = null;
	private ImageView m_ShotInfoBest = null;
	
	private Typeface m_Typeface;
	
	/**
	 * These listener fields are handed to views in setUI by value. They must be assigned before
	 * setUI runs; assigning them later does not reach views already wired.
	 */
	public ExpandableListView.OnChildClickListener onSwingListSelect;
	public ExpandableListView.OnChildClickListener onProSwingListSelect;
	private View.OnClickListener onButtonClick;
	private AdapterView.OnItemClickListener onBestList;
	private AdapterView.OnItemClickListener onProPlayerSelect;
	private View.OnLongClickListener onLongClick;
	private AdapterView.OnItemSelectedListener onBestShotClubSelect;
	private View.OnClickListener onHelpMenu;
	
	/**
	 * Looks up the views, builds the dialogs and attaches listeners. It must run after the
	 * activity's content view is set, because every findViewById here assumes that layout.
	 */
	private void setUI() {
		m_PlainControlerLayout = (LinearLayout) findViewById(R.id.plain_controler_layout);
		m_PlaySetLayout = (LinearLayout) findViewById(R.id.play_set_layout);		
		m_PlaySetLayout.setVisibility(View.GONE);
		
		m_PlaySetOpenner = (ImageButton) findViewById(R.id.play_set_openner);
		m_PlaySetOpennerClosed = (ImageButton) findViewById(R.id.play_set_openner_closed);

		m_PlaySetOpenner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Slides right by the panel width minus the opener width so the opener stays on
				// screen. For example, a 300px panel with a 40px opener moves 260px.
				TranslateAnimation ani = new TranslateAnimation(0, 
						m_PlaySetLayout.getWidth() - m_PlaySetOpenner.getWidth(), 0, 0);
				ani.setDuration (800);
				// Without fill-after the view snaps back when the animation ends. onAnimationEnd
				// hides it, so the final state is GONE rather than displaced.
				ani.setFillAfter(false);
				m_PlaySetLayout.startAnimation(ani);
				ani.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {
						// The flag is cleared when the slide starts, not when it ends, so the
						// panel already counts as closed while it moves.
						m_bPlainControlerOpend = false;
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						m_PlaySetLayout.setVisibility(View.GONE);
									
					}

				});
				
			}
		});

		m_PlaySetOpennerClosed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is the reverse of the close slide. It starts at the offset where the closed
				// panel's opener sits and moves to 0.
				TranslateAnimation ani = new TranslateAnimation(
						m_PlaySetLayout.getWidth() - m_PlaySetOpenner.getWidth(), 0, 0, 0);
				ani.setDuration (800);
				ani.setFillAfter(false);	
				m_PlaySetLayout.startAnimation(ani);
				ani.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {
						// The panel is made visible when the slide begins so it is drawn while
						// sliding in. The closed-state opener is hidden at the same moment so the
						// two openers never show together.
						m_PlaySetLayout.setVisibility(View.VISIBLE);
						m_PlaySetOpennerClosed.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						// The open flag is set only after the slide completes, so a half-open
						// panel never counts as open.
						m_PlaySetOpennerClosed.setVisibility(View.VISIBLE);					
						m_bPlainControlerOpend = true;						
					}

				});
				
			}
		});
		
		// Play speed buttons
		m_SwingAniSpeedx1 = (ImageView) findViewById(R.id.ani_controler_speed1);
		m_SwingAniSpeedx4 = (ImageView) findViewById(R.id.ani_controler_speed4);
		m_SwingAniSpeedx8 = (ImageView) findViewById(R.id.ani_controler_speed8);
		// Only 4 and 8 get their own highlight. Any other speed value, including 1 or an
		// unexpected number, falls back to highlighting x1.
		int speed = CalculatePlan.getPlaySpeed();		
		if ( speed == 4 ){
			m_SwingAniSpeedx4 = (ImageView) findViewById(R.id.ani_controler_speed4);
			m_SwingAniSpeedx4.setBackgroundResource(R.drawable.play_popup_x4_on);
		}
		else if ( speed == 8){
			m_SwingAniSpeedx8 = (ImageView) findViewById(R.id.ani_controler_speed8);
			m_SwingAniSpeedx8.setBackgroundResource(R.drawable.play_popup_x8_on);
			
		}
		else {
			m_SwingAniSpeedx1.setBackgroundResource(R.drawable.play_popup_x1_on);
			
		}
		// All three speed buttons share onButtonClick, which has to tell them apart by the view it
		// receives.
		m_SwingAniSpeedx8.setOnClickListener(onButtonClick);
		m_SwingAniSpeedx4.setOnClickListener(onButtonClick);
		m_SwingAniSpeedx1.setOnClickListener(onButtonClick);
		
		m_SwingPlayFront = (ImageButton) findViewById(R.id.ani_controler_view_front);
		m_SwingPlayFront.setOnClickListener(onButtonClick);		
		m_SwingPlayLeft = (ImageButton) findViewById(R.id.ani_controler_view_side);
		m_SwingPlayLeft.setOnClickListener(onButtonClick);
		m_SwingPlayTop = (ImageButton) findViewById(R.id.ani_controler_view_top);
		m_SwingPlayTop.setOnClickListener(onButtonClick);
		// The side view starts highlighted. Front and top get their plain backgrounds.
		m_SwingPlayFront.setBackgroundResource(R.drawable.play_view_front);
		m_SwingPlayLeft.setBackgroundResource(R.drawable.play_view_left_on);
		m_SwingPlayTop.setBackgroundResource(R.drawable.play_view_top);
		
		// Navigation Menu Setting
		m_naviLayout = (LinearLayout) findViewById(R.id.navi_menu_layout);
		m_menuLayout = (LinearLayout) findViewById(R.id.hide_menu_layout);

    	// The bottom navigation starts visible and the hidden menu starts collapsed.
    	m_naviLayout.setVisibility(View.VISIBLE);
    	m_menuLayout.setVisibility(View.GONE);
    	
		Animation azy3 = AnimationUtils.loadAnimation(this, R.anim.fadein_out_re);
		findViewById(R.id.navi_bottom_result).startAnimation(azy3);
   	
    	ImageButton btn = (ImageButton)findViewById(R.id.menu_allswing);
		btn.setOnClickListener(onButtonClick);
    	btn = (ImageButton)findViewById(R.id.menu_stdswing);
    	btn.setOnClickListener(onButtonClick);
    	btn = (ImageButton)findViewById(R.id.menu_share);
    	btn.setOnClickListener(onButtonClick);
        
		m_naviMeasurement = (ImageButton) findViewById(R.id.navi_bottom_measurement);
		m_naviMeasurement.setOnClickListener(onButtonClick);
		m_naviSetting = (ImageButton) findViewById(R.id.navi_bottom_setting);
		m_naviSetting.setOnClickListener(onButtonClick);
		m_naviHelp = (ImageButton) findViewById(R.id.navi_bottom_help);
		m_naviHelp.setOnClickListener(onButtonClick);
		
		m_GameTitle = (TextView) findViewById(R.id.game_title);
		m_txtShotInfo = (TextView) findViewById(R.id.txt_shot_info);
		m_ShotInfoBest = (ImageView) findViewById(R.id.img_shot_info_best_pro);
		m_ShotInfoBest.setVisibility(View.GONE); 
		
		// The previous and next shot buttons take both a short click and a long click, each going
		// to a different listener.
		FrameLayout btnShot = (FrameLayout)findViewById(R.id.history_prev_shot);
		btnShot.setOnClickListener(onButtonClick);
		btnShot = (FrameLayout)findViewById(R.id.history_next_shot);
		btnShot.setOnClickListener(onButtonClick);
		btnShot = (FrameLayout)findViewById(R.id.history_prev_shot);
		btnShot.setOnLongClickListener(onLongClick);
		btnShot = (FrameLayout)findViewById(R.id.history_next_shot);
		btnShot.setOnLongClickListener(onLongClick);
		

		// History Load Dialog
		m_HistoryDialog = new Dialog(this);
		m_HistoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_HistoryDialog.setContentView(R.layout.history_load_dialog);
		// A transparent window background keeps the dialog layout's own artwork from sitting
		// inside the default dialog frame.
		m_HistoryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		ViewGroup viewGroup1 = (ViewGroup) m_HistoryDialog.findViewById(android.R.id.content);
		// The font is applied after setContentView because it walks the content view tree that
		// call creates.
		GlobalFunction.setGlobalFont(viewGroup1, m_Typeface);
		
		Button btn1 = (Button) m_HistoryDialog.findViewById(R.id.swing_list_select_delete);
		btn1.setOnClickListener(onButtonClick);
		btn1 = (Button) m_HistoryDialog.findViewById(R.id.swing_list_close);
		btn1.setOnClickListener(onButtonClick);
		ImageButton btn3 = (ImageButton) m_HistoryDialog.findViewById(R.id.swing_list_help);
		btn3.setOnClickListener(onButtonClick);
		btn3 = (ImageButton) m_HistoryDialog.findViewById(R.id.history_load_title_swing);
		btn3.setOnClickListener(onButtonClick);
		btn3 = (ImageButton) m_HistoryDialog.findViewById(R.id.history_load_title_best);
		btn3.setOnClickListener(onButtonClick);
		btn3 = (ImageButton) m_HistoryDialog.findViewById(R.id.history_load_title_best_compare);
		btn3.setOnClickListener(onButtonClick);
		btn3 = (ImageButton) m_HistoryDialog.findViewById(R.id.history_load_title_pro);
		btn3.setOnClickListener(onButtonClick);
		btn3 = (ImageButton) m_HistoryDialog.findViewById(R.id.history_load_title_pro_compare);
		btn3.setOnClickListener(onButtonClick);
		
		/*
			new pro player	
		 */
		m_AddProPlayerDialog = new Dialog(this);
		m_AddProPlayerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_AddProPlayerDialog.setContentView(R.layout.new_pro_dialog);
		m_AddProPlayerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		ViewGroup viewGroup2 = (ViewGroup) m_AddProPlayerDialog.findViewById(android.R.id.content);
		GlobalFunction.setGlobalFont(viewGroup2, m_Typeface);
		
		btn1 = (Button) m_AddProPlayerDialog.findViewById(R.id.add_proplayer_ok);
		btn1.setOnClickListener(onButtonClick);
		btn1 = (Button) m_AddProPlayerDialog.findViewById(R.id.add_proplayer_cancel);
		btn1.setOnClickListener(onButtonClick);
		btn1 = (Button) m_AddProPlayerDialog.findViewById(R.id.add_proplayer_edit);
		btn1.setOnClickListener(onButtonClick);
		btn1 = (Button) m_AddProPlayerDialog.findViewById(R.id.add_proplayer_view_ok);
		btn1.setOnClickListener(onButtonClick);
		
		ImageButton imgbtn = (ImageButton)m_AddProPlayerDialog.findViewById(R.id.profile_image);
		imgbtn.setOnClickListener(onButtonClick);
		imgbtn = (ImageButton)m_AddProPlayerDialog.findViewById(R.id.view_profile_image);
		imgbtn.setOnClickListener(onButtonClick);
		TextView profile = (TextView)m_AddProPlayerDialog.findViewById(R.id.profile_birth);
		profile.setOnClickListener(onButtonClick);
		/*
		 dialog_date_picker
	 */
		m_DatePickerDialog = new Dialog(this);
		// Unlike the other dialogs, the date picker keeps the default window background and gets
		// no global font.
		m_DatePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_DatePickerDialog.setContentView(R.layout.date_picker);
		m_DatePicker = (DatePicker)m_DatePickerDialog.findViewById(R.id.datePicker1);
		btn1 = (Button) m_DatePickerDialog.findViewById(R.id.date_picker_ok);
		btn1.setOnClickListener(onButtonClick);
		btn1 = (Button) m_DatePickerDialog.findViewById(R.id.date_picker_cancel);
		btn1.setOnClickListener(onButtonClick);
		m_DatePicker = (DatePicker)m_DatePickerDialog.findViewById(R.id.datePicker1);
		/*
			pro player list	
		 */
		m_ProPlayerDialog = new Dialog(this);
		m_ProPlayerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_ProPlayerDialog.setContentView(R.layout.pro_player_list);
		
		ViewGroup viewGroup3 = (ViewGroup) m_ProPlayerDialog.findViewById(android.R.id.content);
		GlobalFunction.setGlobalFont(viewGroup3, m_Typeface);
		
		m_ProPlayerListView = (ListView) m_ProPlayerDialog.findViewById(R.id.pro_player_list);
		// Both list adapters start with an empty list and are filled elsewhere.
		m_ProPlayerAdp = new HistoryProAdapter(this,android.R.layout.simple_list_item_1, new ArrayList<>());
		m_ProPlayerListView.setAdapter(m_ProPlayerAdp);		
		m_ProPlayerListView.setOnItemClickListener(onProPlayerSelect);
		
		btn1 = (Button) m_ProPlayerDialog.findViewById(R.id.pro_player_cancel);
		btn1.setOnClickListener(onButtonClick);
		
		m_SwingExpListView = (ExpandableListView)m_HistoryDialog.findViewById(R.id.swing_list);
		// A null group indicator removes the default expand arrow. The one divider drawable is
		// shared by both expandable lists at 1px height.
		m_SwingExpListView.setGroupIndicator(null);
		Drawable devider = (Drawable)getResources().getDrawable( R.drawable.popup_line11);
		m_SwingExpListView.setDivider(devider);
		m_SwingExpListView.setDividerHeight(1);
		m_SwingExpListView.setOnChildClickListener(onSwingListSelect);
		
		
		m_ProListView = (ExpandableListView)m_HistoryDialog.findViewById(R.id.pro_swing_list);
		m_ProListView.setGroupIndicator(null);	
		m_ProListView.setDivider(devider);
		m_ProListView.setDividerHeight(1);
		m_ProListView.setOnChildClickListener(onProSwingListSelect);
		
		m_BestListLayout = (LinearLayout)m_HistoryDialog.findViewById(R.id.best_list_layout);
		m_BestListView =(ListView)m_HistoryDialog.findViewById(R.id.best_swing_list);
		m_BestItemAdp = new HistoryBestAdapter(this, android.R.layout.simple_list_item_1, new ArrayList<>());	
		m_BestListView.setAdapter(m_BestItemAdp);		
		m_BestListView.setOnItemClickListener(onBestList);
		
		
		m_BestListClubSelect = (Spinner)m_HistoryDialog.findViewById(R.id.best_list_spinner);	
		
		List<String> list = new ArrayList<String>();
		// A voice_language of 2 selects the KOR club names and 3 selects CHN. Every other value,
		// including 0 and out-of-range values, uses ENG.
		if(GWOptionValue.g_optionContainer.voice_language == 2){
			for(int i = 0; i < DEF_CLUB_NAME_KOR.length; i++){
				list.add(DEF_CLUB_NAME_KOR[i]);
			}
		}
		else if(GWOptionValue.g_optionContainer.voice_language == 3){
			for(int i = 0; i < DEF_CLUB_NAME_CHN.length; i++){
				list.add(DEF_CLUB_NAME_CHN[i]);
			}
		}
		else{
			for(int i = 0; i < DEF_CLUB_NAME_ENG.length; i++){
				list.add(DEF_CLUB_NAME_ENG[i]);
			}
		}
		// The "All" entry is appended after the club names, so its index equals the length of the
		// chosen name array.
		list.add(String.format("%s", this.getString(R.string.strNewCommonAll)));
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, 
				android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_BestListClubSelect.setAdapter(dataAdapter);
		// Selecting index DEF_CLUB_NAME_ENG.length lands on "All" only while the KOR and CHN
		// arrays are the same length as the ENG one.
		m_BestListClubSelect.setSelection(DEF_CLUB_NAME_ENG.length);
		m_BestListClubSelect.setOnItemSelectedListener(onBestShotClubSelect);
				
		m_ProListLayout = (LinearLayout)m_HistoryDialog.findViewById(R.id.best_pro_list_layout);
		
		m_AddPro = (FrameLayout)m_HistoryDialog.findViewById(R.id.add_pro);
		m_AddPro.setOnClickListener(onButtonClick);
		
		// The swing list is the tab the history dialog shows first. The best and pro layouts stay
		// hidden until switched to.
		m_SwingExpListView.setVisibility(View.VISIBLE);
		m_BestListLayout.setVisibility(View.GONE);
		m_ProListLayout.setVisibility(View.GONE);
		
		// help menu
		m_HelpDialog = new Dialog(History.this);
		m_HelpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_HelpDialog.setContentView(R.layout.help_dialog);
		m_HelpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		ViewGroup viewGroup = (ViewGroup) m_HelpDialog.findViewById(android.R.id.content);
		
		// These frames are targets for the help overlay. Some belong to the activity layout and
		// some to the history dialog, and every one is routed to onHelpMenu.
		m_infomain_previous = (FrameLayout)findViewById(R.id.infomain_previous);
		m_infomain_next = (FrameLayout)findViewById(R.id.infomain_next);
		m_infomain_measure = (FrameLayout)findViewById(R.id.infomain_measure);
		m_infomain_history = (FrameLayout)findViewById(R.id.infomain_history);
		m_infomain_setting = (FrameLayout)findViewById(R.id.infomain_setting);
		m_hmGameTitle = (FrameLayout) findViewById(R.id.hm_game_title);
		m_info_dlgswinglist = (FrameLayout) m_HistoryDialog.findViewById(R.id.info_dlgswinglist);
		m_info_dlgbestlist = (FrameLayout) m_HistoryDialog.findViewById(R.id.info_dlgbestlist);
		m_info_dlgbestlist2 = (FrameLayout) m_HistoryDialog.findViewById(R.id.info_dlgbestlist2);
		m_info_dlgprolist = (FrameLayout) m_HistoryDialog.findViewById(R.id.info_dlgprolist);
		m_info_dlgprolist2 = (FrameLayout) m_HistoryDialog.findViewById(R.id.info_dlgprolist2);
		m_info_dlgselect = (FrameLayout) m_HistoryDialog.findViewById(R.id.info_dlgselect);
		m_info_dlgclose = (FrameLayout) m_HistoryDialog.findViewById(R.id.info_dlgclose);

		Button okbtn = (Button) m_HelpDialog.findViewById(R.id.help_dialog_ok);
		okbtn.setOnClickListener(onHelpMenu);
		m_hmGameTitle.setOnClickListener(onHelpMenu);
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
	}
}
