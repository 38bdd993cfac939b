package com.elrarix.swingpro.scene;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrarix.swingpro.DB.DB;
import com.elrarix.swingpro.Graph.PutterAttackAngle;
import com.elrarix.swingpro.Graph.SwingImpactPath;
import com.elrarix.swingpro.Graph.SwingPlan.CalculatePlan;
import com.elrarix.swingpro.Graph.SwingPlan.PlanLine;
import com.elrarix.swingpro.Graph.SwingPlan.SwingAnimation;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.scene.HistoryList.BaseAdapter;
import com.elrarix.swingpro.scene.HistoryList.ExpandableListAdapter;
import com.elrarix.swingpro.scene.HistoryList.ExpandableProListAdapter;
import com.elrarix.swingpro.scene.HistoryList.GroupEntity;
import com.elrarix.swingpro.scene.HistoryList.GroupItemEntity;
import com.elrarix.swingpro.scene.HistoryList.HistoryBestAdapter;
import com.elrarix.swingpro.scene.HistoryList.HistoryShotInfo;
import com.elrarix.swingpro.scene.HistoryList.container.HistoryBest_Container;
import com.elrarix.swingpro.scene.HistoryList.container.HistoryPro_Container;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GWStructs;
import com.elrarix.swingpro.utility.GWTextToSpeak;
import com.elrarix.swingpro.utility.GlobalFunction;
import com.elrarix.swingpro.utility.VoicePack.VoiceSpeechChn;
import com.elrarix.swingpro.utility.VoicePack.VoiceSpeechEng;
import com.elrarix.swingpro.utility.VoicePack.VoiceSpeechKor;
import com.threed.jpct.FrameBuffer;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen for reviewing stored swings. It replays the swing plan animation, shows impact and rhythm
 * details, and compares the current shot with a best or pro shot. Club index 14 picks the putter
 * layouts and graphs throughout.
 */
public class History extends Activity implements GWStructs, GWDefine, View.OnTouchListener{
	
	private enum E_VIEW_POINT{
		eSide,
		eTop,
		eFront
	};
	
	private LinearLayout m_naviLayout = null;
	private LinearLayout m_menuLayout = null;

	private ImageButton m_naviHelp = null;
	private Dialog m_HelpDialog = null;
	private Dialog m_HistoryDialog = null;
	private Dialog m_AddProPlayerDialog = null;
	private Dialog m_ProPlayerDialog = null;
	private Dialog m_DatePickerDialog = null;
    private DatePicker m_DatePicker = null;
    private boolean m_bViewHelpMark = false;

	private FrameLayout m_info_dlgswinglist = null;
	private FrameLayout m_info_dlgbestlist = null;
	private FrameLayout m_info_dlgbestlist2 = null;
	private FrameLayout m_info_dlgprolist = null;
	private FrameLayout m_info_dlgprolist2 = null;
	private FrameLayout m_info_dlgselect = null;
	private FrameLayout m_info_dlgclose = null;

    private SwingImpactPath		m_SwingImpactPath = null;
	private SwingImpactPath		m_PutterSwingPath = null;
	private PutterAttackAngle	m_PutterAttackAngle = null;
	private SeekBar				m_SwingPlanTimeBar = null;
	private TextView			m_txtSwingPlanSpeed = null; 
	private SwingAnimation		m_SwingAnimation = null;
	private PlanLine			m_SwingPlanLine = null;
	private ImageView			m_SwingAniSpeedx1 = null;
	private ImageView			m_SwingAniSpeedx4 = null;
	private ImageView			m_SwingAniSpeedx8 = null;
	private ImageView			m_SwingAniPlayPause = null;
	
	private Button    		m_btnDetailMenu1 = null;
	private Button    		m_btnDetailMenu2 = null;
	private Button    		m_btnDetailMenu3 = null;
	
	private ExpandableListView	m_SwingExpListView = null;
	private ExpandableListAdapter 			m_SwingListAdapter = null;	
	
	private LinearLayout 		m_ProListLayout = null;
	private ExpandableListView  m_ProListView = null;
	private ExpandableProListAdapter 	m_ProItemAdp = null;
	
	private LinearLayout 		m_BestListLayout = null;
	private ListView  			m_BestListView = null;
	private BaseAdapter 		m_BestItemAdp = null;
	private int					m_iPrevBestListClub = 0;
	private Spinner				m_BestListClubSelect = null;
	
	private BaseAdapter 		m_ProPlayerAdp = null;
	
	private GroupItemEntity     m_TempProShot = null;
	
	private TextView			m_GameTitle = null;
	private TextView 			m_txtShotInfo = null;
	private ImageView			m_ShotInfoBest = null;
	private ImageButton 		m_CompareOnOff = null;
	
	private FrameBuffer			m_Buffer = null;
	private CalculatePlan	 	m_CalculatePlan = null;

	private final long			m_lUpdateTime = 1000;
	private Timer				m_UpdateTimer = null;
	private TimerTask			m_Updater = null;
	private boolean				m_bUpdateBestShot = false;
	
	private boolean				m_bCurrentView = false;
	private ArrayList<Float>	m_arrSwingSpeed = null;
	
	private GroupItemEntity 	m_CurrentShot = null;
	private GroupItemEntity		m_BestShot = null;
	
	private HistoryShotInfo 	m_ShotInfo = new HistoryShotInfo();
	private HistoryShotInfo		m_BestShotInfo = new HistoryShotInfo();
	
	private Typeface			m_Typeface = null;
	private Typeface			m_TypefaceB = null;
	
	private boolean				m_bLongPrevNextPressed = false;

	/**
	 * Handles the three detail tabs. Each tab fills its text, records the menu in
	 * GWOptionValue.g_eCurrentMenu, and highlights only its own button.
	 */
	private View.OnClickListener onDetailButton = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {

			// Starts from the global putter option. Once a shot is loaded, the shot's own club
			// decides, so a putter shot always gets the putter texts.
			boolean bPutterUI = false;
			bPutterUI = GWOptionValue.g_bPutterUI;
			
			if( m_CurrentShot != null )
			{
				if(m_CurrentShot.club == 14)
				{
					bPutterUI = true;
				}
				else
				{
					bPutterUI = false;
				}
			}
			
			switch (arg0.getId()) {
			// Tab 1 is the swing plan, for both putter and full swing.
			case R.id.history_detail1:
				
				if( bPutterUI )
				{
					setTextPutterSwingPlan();	
				}
				else
				{
					setTextSwingPlan();	
				}
				
				GWOptionValue.g_eCurrentMenu = GWOptionValue.eCURRENT_MENU.eCurrentMenu_SwingPlan;
				
				m_btnDetailMenu1.setBackgroundResource(R.drawable.tabmenu1_over);
				m_btnDetailMenu2.setBackgroundResource(R.drawable.btn_history_info2);
				m_btnDetailMenu3.setBackgroundResource(R.drawable.btn_history_info3);
				
				break;
				
			// Tab 2 is impact. The putter impact text replaces the face angle text.
			case R.id.history_detail2:

				if( bPutterUI )
				{
					setTextPutterImpact();
				}
				else
				{
					setTextImpact();
				}
				
				GWOptionValue.g_eCurrentMenu = GWOptionValue.eCURRENT_MENU.eCurrentMenu_Impact;
				
				m_btnDetailMenu1.setBackgroundResource(R.drawable.btn_history_info1);
				m_btnDetailMenu2.setBackgroundResource(R.drawable.tabmenu2_over);
				m_btnDetailMenu3.setBackgroundResource(R.drawable.btn_history_info3);
				
				break;
				
			// Tab 3 shows path and distance for a putter, or rhythm and tempo otherwise. Both are
			// stored as eCurrentMenu_RhythmTempo.
			case R.id.history_detail3:
				
				if( bPutterUI )
				{
					setTextPutterPathDistance();
				}
				else
				{
					setTextRhythm_Tempo();	
				}
				
				GWOptionValue.g_eCurrentMenu = GWOptionValue.eCURRENT_MENU.eCurrentMenu_RhythmTempo;
				
				m_btnDetailMenu1.setBackgroundResource(R.drawable.btn_history_info1);
				m_btnDetailMenu2.setBackgroundResource(R.drawable.btn_history_info2);
				m_btnDetailMenu3.setBackgroundResource(R.drawable.tabmenu3_over);
				
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Picking a row in the own-swing list loads that shot as the current shot in normal view mode.
	 */
	public ExpandableListView.OnChildClickListener onSwingListSelect = new ExpandableListView.OnChildClickListener() {
		
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			
			GroupEntity game = (GroupEntity)m_SwingListAdapter.getGroup(groupPosition);
			GroupItemEntity shot = game.GroupItemCollection.get(childPosition);
			
			// getShotInfo must run before the hand is read below, since it is expected to fill
			// m_CurrentShot.
			getShotInfo( shot.pk );
			
			DB db = DB.GetInstance();
			// The database stays open across setChangeShotData, which reads shot data, and closes
			// afterwards.
			db.open();
			
			GWOptionValue.g_CurrentViewMode = GWOptionValue.E_VIEW_MODE.eViewSwingList;
			GWOptionValue.g_iCurrentHand = m_CurrentShot.hand;
			
			setChangeShotData(true);
			
			db.close();
			
			m_HistoryDialog.dismiss();
			
			// The view mode is set again after the dialog closes, so the state after dismissal is
			// still the swing list.
			GWOptionValue.g_CurrentViewMode = GWOptionValue.E_VIEW_MODE.eViewSwingList;
			
			return false;
		}
	};	
	
	/**
	 * A row in the pro list has two uses. In normal open mode it becomes the current shot. In
	 * compare mode it becomes the comparison (best) shot.
	 */
	public ExpandableListView.OnChildClickListener onProSwingListSelect = new ExpandableListView.OnChildClickListener() {
		
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			boolean bShowDialog = false;
			
			String strClubName = null;
			
			GroupEntity groupData = (GroupEntity)m_ProItemAdp.getGroup(groupPosition);
			
			DB db = DB.GetInstance();
			db.open();			
			// Normal mode: load the pro shot as the main shot and title it with the group title
			// plus the pro label.
			if( GWOptionValue.g_eShotOpenType == GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Normal)
			{
				GWOptionValue.g_CurrentViewMode = GWOptionValue.E_VIEW_MODE.eViewProList;
			    
				m_CurrentShot = groupData.GroupItemCollection.get(childPosition);
				
				GWOptionValue.g_iCurrentHand = m_CurrentShot.hand;
				
				setChangeShotData(false);
				
				// voice_language 2 picks Korean club names and 3 picks Chinese. Any other value
				// falls back to English.
				if( GWOptionValue.g_optionContainer.voice_language == 2 )
				{
					strClubName = String.format("%s", DEF_CLUB_NAME_KOR[ m_CurrentShot.club]);
				}
				else if( GWOptionValue.g_optionContainer.voice_language == 3 )
				{
					strClubName =  String.format("%s",DEF_CLUB_NAME_CHN[m_CurrentShot.club]);			
				}
				else
				{
					strClubName =  String.format("%s",DEF_CLUB_NAME_ENG[m_CurrentShot.club]);			
				}
				
				m_GameTitle.setText( String.format("%s %s", groupData.title, getString(R.string.strSwingListPro)) );
				m_txtShotInfo.setText(strClubName);
				
			}
			else if( GWOptionValue.g_eShotOpenType == GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Compare )
			{
				
				// Compare mode needs a current shot to compare against. With none, the click does
				// nothing and the dialog stays open.
				if( m_CurrentShot == null )
				{
					return false;
				}
			    
				m_BestShot = groupData.GroupItemCollection.get(childPosition);
				
				
				// A putter shot can only be compared with a putter shot, and a full swing only
				// with a full swing. A mismatch is ignored and the dialog stays open.
				if( m_BestShot.club == 14 && m_CurrentShot.club != 14 )
				{
					return false;
				}
				
				if( m_CurrentShot.club == 14 && m_BestShot.club != 14 )
				{
					return false;
				}
				
				// Mark the shot as shown in the overlay before its data is drawn.
				m_BestShot.iBestView =  1;
				
				setChangeBestShotData(true);
				
				// Remember which pk is compared, so other screens can keep the comparison.
				GWOptionValue.g_nComparedPk = m_BestShot.pk;
				GWOptionValue.g_eBestShotState = GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible;
				
				m_CompareOnOff.setBackgroundResource(R.drawable.bt_compare_on);
			}
				
			db.close();
			
			m_HistoryDialog.dismiss();
			
			bShowDialog = false;
			
			return bShowDialog;
		}
	};	
	
	/**
	 * Shared click handler for the navigation bar, the animation controls, the list dialog and the
	 * pro profile dialog.
	 */
	private View.OnClickListener onButtonClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			switch( arg0.getId() )			
			{			
			case R.id.date_picker_ok:
				{
					int year = m_DatePicker.getYear();
					// DatePicker months run from 0, hence month+1 below. For example, March gives
					// getMonth()==2, which is written as "-03-".
					int month = m_DatePicker.getMonth();
					int day = m_DatePicker.getDayOfMonth();
					
					((TextView)m_AddProPlayerDialog.findViewById(R.id.profile_birth)).setText(String.format("%d-%02d-%02d", year, month+1,day));
					
					m_DatePickerDialog.dismiss();
				}
				break;
			case R.id.date_picker_cancel:				
				m_DatePickerDialog.dismiss();
				break;
			
			case R.id.history_prev_shot:
				
				// A long press already stepped the shot and set the flag. The click that follows
				// the release is swallowed once here, so one press moves only one shot.
				if( m_bLongPrevNextPressed == false )
				{
					setPrevShotInfo(false);
				}
				else
				{
					m_bLongPrevNextPressed = false;
				}
				break;
				
			case R.id.history_next_shot:
				
				if( m_bLongPrevNextPressed == false )
				{
					setNextShotInfo(false);
				}
				else
				{
					m_bLongPrevNextPressed = false;
				}
				
				break;
			// Changing the camera view also resumes playback, if it was paused, so the new angle
			// is seen in motion.
			case R.id.ani_controler_view_front:
				
				setViewPoint( GWOptionValue.E_VIEW_POINT.eFront );
				m_SwingAnimation.update();
				
				if( m_CalculatePlan != null )
				{
					if( m_CalculatePlan.getPlayState() == false )
					{
						m_CalculatePlan.setPlay();
					}
					m_SwingAniPlayPause.setBackgroundResource(R.drawable.play_bt_pause);
				}
				
				break;
				
			case R.id.ani_controler_view_side:
				
				setViewPoint( GWOptionValue.E_VIEW_POINT.eSide );
				m_SwingAnimation.update();
				
				if( m_CalculatePlan != null )
				{
					if( m_CalculatePlan.getPlayState() == false )
					{
						m_CalculatePlan.setPlay();
					}
					m_SwingAniPlayPause.setBackgroundResource(R.drawable.play_bt_pause);
				}
				
				break;
				
			case R.id.ani_controler_view_top:
				
				setViewPoint( GWOptionValue.E_VIEW_POINT.eTop );
				m_SwingAnimation.update();
				
				if( m_CalculatePlan != null )
				{
					if( m_CalculatePlan.getPlayState() == false )
					{
						m_CalculatePlan.setPlay();
					}
					m_SwingAniPlayPause.setBackgroundResource(R.drawable.play_bt_pause);
				}
				
				break;

			// The speed buttons pass 1, 4 or 8 to setPlayTime. Playback resumes if it was paused,
			// and only the chosen speed icon is lit.
			case R.id.ani_controler_speed1:
				if( m_CalculatePlan != null )
				{
					if( m_CalculatePlan.getPlayState() == false )
					{
						m_CalculatePlan.setPlay();
					}
					m_CalculatePlan.setPlayTime(1);
					m_SwingAniPlayPause.setBackgroundResource(R.drawable.play_bt_pause);
				}
				
				m_SwingAniSpeedx1.setBackgroundResource(R.drawable.play_popup_x1_on);
				m_SwingAniSpeedx4.setBackgroundResource(R.drawable.play_popup_x4);
				m_SwingAniSpeedx8.setBackgroundResource(R.drawable.play_popup_x8);
				
				break;
				
			case R.id.ani_controler_speed4:
				if( m_CalculatePlan != null )
				{
					if( m_CalculatePlan.getPlayState() == false )
					{
						m_CalculatePlan.setPlay();
					}
					m_CalculatePlan.setPlayTime(4);
					m_SwingAniPlayPause.setBackgroundResource(R.drawable.play_bt_pause);
				}
				
				m_SwingAniSpeedx1.setBackgroundResource(R.drawable.play_popup_x1);
				m_SwingAniSpeedx4.setBackgroundResource(R.drawable.play_popup_x4_on);		
				m_SwingAniSpeedx8.setBackgroundResource(R.drawable.play_popup_x8);
				
				break;

			case R.id.ani_controler_speed8:
				if( m_CalculatePlan != null )
				{
					if( m_CalculatePlan.getPlayState() == false )
					{
						m_CalculatePlan.setPlay();
					}
					m_CalculatePlan.setPlayTime(8);	
					m_SwingAniPlayPause.setBackgroundResource(R.drawable.play_bt_pause);
				}
				
				m_SwingAniSpeedx1.setBackgroundResource(R.drawable.play_popup_x1);
				m_SwingAniSpeedx4.setBackgroundResource(R.drawable.play_popup_x4);
				m_SwingAniSpeedx8.setBackgroundResource(R.drawable.play_popup_x8_on);		
				break;
				
			// TTS is released before leaving. The best shot and the current pk are handed over in
			// globals, because the target activity is started with CLEAR_TOP and no extras.
			case R.id.navi_bottom_measurement:
				
				GWOptionValue.releaseTTS();
				
				Intent intent = new Intent(History.this, Measurement.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				GWOptionValue.g_BestShot = m_BestShot;
				if( m_CurrentShot != null )
				{
					GWOptionValue.g_iExtraShotPK = m_CurrentShot.pk;
				}
				startActivity(intent);
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
				
				break;
				
			case R.id.navi_bottom_setting:
				
				GWOptionValue.releaseTTS();
				intent = new Intent(History.this, Setting.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				GWOptionValue.g_BestShot = m_BestShot;
				if( m_CurrentShot != null )
				{
					GWOptionValue.g_iExtraShotPK = m_CurrentShot.pk;
				}
				
				startActivity(intent);
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
				
				break;

			case R.id.navi_bottom_help:
				
				// Toggles help markers. The result tab icon is lit only while help is off.
				m_bViewHelpMark = !m_bViewHelpMark;
				
				setVisibleHelpMark();
				
				if( m_bViewHelpMark == true )
				{
					ImageView iv = (ImageView)findViewById(R.id.navi_bottom_result);
					iv.setBackgroundResource(R.drawable.navi_02);
					
					m_naviHelp.setBackgroundResource(R.drawable.navi_04_on);
				}
				
				else
				{
					ImageView iv = (ImageView)findViewById(R.id.navi_bottom_result);
					iv.setBackgroundResource(R.drawable.navi_02_on);
					m_naviHelp.setBackgroundResource(R.drawable.navi_04);
				}
				
				break;
			
			// Opens the list dialog on the own-swing tab in normal mode.
			case R.id.menu_allswing:
			case R.id.history_load_title_swing:
			{

	    	    GlobalFunction.setFlipView(m_menuLayout,m_naviLayout,250);
	    	    
	    	    ((LinearLayout)m_HistoryDialog.findViewById(R.id.history_load_normal_layout)).setVisibility(View.VISIBLE);
				((LinearLayout)m_HistoryDialog.findViewById(R.id.history_load_compare_layout)).setVisibility(View.GONE);
				
				// The old adapter is cleared before a fresh list is fetched, so deleted or updated
				// shots are not shown stale.
				if( m_SwingListAdapter != null)
				{
					m_SwingListAdapter.clear();
				}
				
				GWOptionValue.g_eShotOpenType = GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Normal;
				
				m_SwingListAdapter = new ExpandableListAdapter(History.this,
						GlobalFunction.getSwingList(), History.this.onSetProShot, GWOptionValue.g_optionContainer);
				
            	m_SwingExpListView.setAdapter(m_SwingListAdapter);
            	
            	m_SwingListAdapter.update();
            	
            	ImageView imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_swing);
            	imgBtn.setBackgroundResource(R.drawable.tab_swinglist_on);
            	// The active tab is disabled, so pressing it again cannot rebuild the list.
            	imgBtn.setEnabled(false);
            	
            	imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_best);
            	imgBtn.setBackgroundResource(R.drawable.btn_best_swing_list);
            	imgBtn.setEnabled(true);
            	
            	imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_pro);
            	imgBtn.setBackgroundResource(R.drawable.btn_pro_list);
            	imgBtn.setEnabled(true);
            	
            	((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText( getString(R.string.strDialogSelect) );
    			
    			m_SwingExpListView.setVisibility(View.VISIBLE);
    			m_BestListLayout.setVisibility(View.GONE);
    			m_ProListLayout.setVisibility(View.GONE);
    			
    			// Help overlays always start hidden when the dialog opens.
    			m_info_dlgswinglist.setVisibility(View.GONE);
    			m_info_dlgbestlist.setVisibility(View.GONE);
    			m_info_dlgbestlist2.setVisibility(View.GONE);
    			m_info_dlgprolist.setVisibility(View.GONE);
    			m_info_dlgprolist2.setVisibility(View.GONE);
    			m_info_dlgselect.setVisibility(View.GONE);
    			m_info_dlgclose.setVisibility(View.GONE);
   			    			
            	m_HistoryDialog.show();
			}
			break;
			
			// Opens the dialog in compare mode on the best list.
			case R.id.menu_stdswing:

				GlobalFunction.setFlipView(m_menuLayout,m_naviLayout,250);
	    	    
				GWOptionValue.g_eShotOpenType = GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Compare;
				((LinearLayout)m_HistoryDialog.findViewById(R.id.history_load_normal_layout)).setVisibility(View.GONE);
				((LinearLayout)m_HistoryDialog.findViewById(R.id.history_load_compare_layout)).setVisibility(View.VISIBLE);
				
				ImageView imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_best_compare);
				imgBtn.setBackgroundResource(R.drawable.tab2_bestlist_on);
				imgBtn.setEnabled(false);
            	
            	imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_pro_compare);
            	imgBtn.setBackgroundResource(R.drawable.btn_pro_list2);
            	imgBtn.setEnabled(true);
            	
            	((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText( getString(R.string.strDialogSelect) );
    			
    			m_SwingExpListView.setVisibility(View.GONE);
    			m_BestListLayout.setVisibility(View.VISIBLE);
    			m_ProListLayout.setVisibility(View.GONE);
    			
    			// With no current shot there is nothing to compare, so the dialog is not shown at
    			// all.
    			if( m_CurrentShot != null )
    			{
    				// Selects the spinner entry at index equal to the club name count, which is
    				// the entry after the last club. Loading then uses that position.
    				m_BestListClubSelect.setSelection(DEF_CLUB_NAME_ENG.length);
    				setLoadBestList(m_BestListClubSelect.getSelectedItemPosition());
    				m_HistoryDialog.show();
    			}
				
				break;
				
			case R.id.menu_share:
				
				GlobalFunction.setFlipView(m_menuLayout,m_naviLayout,250);
				
				GlobalFunction.setShare(History.this);
				
				break;				
			case R.id.history_load_title_best:
				
				imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_swing);
            	imgBtn.setBackgroundResource(R.drawable.btn_swing_list);
            	imgBtn.setEnabled(true);
            	
            	imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_best);
            	imgBtn.setBackgroundResource(R.drawable.tab_bestlist_on);
            	imgBtn.setEnabled(false);

            	imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_pro);
            	imgBtn.setBackgroundResource(R.drawable.btn_pro_list);
            	imgBtn.setEnabled(true);
            	
            	((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText( getString(R.string.strDialogSelect) );
    			
    			m_SwingExpListView.setVisibility(View.GONE);
    			m_BestListLayout.setVisibility(View.VISIBLE);
    			m_ProListLayout.setVisibility(View.GONE);
    			
    			// m_ShotInfo is created at field initialisation, so this check never fails here.
    			if( m_ShotInfo != null )
    			{
    				m_BestListClubSelect.setSelection(DEF_CLUB_NAME_ENG.length);
    				setLoadBestList(m_BestListClubSelect.getSelectedItemPosition());
    			}
    			
				break;
				
			case R.id.history_load_title_pro:
				
				// The pro list is rebuilt from the database on every tab switch, so it reflects
				// additions and deletions.
				m_ProItemAdp = new ExpandableProListAdapter(History.this,
						GlobalFunction.getProList(), History.this.onViewProfile);
				m_ProListView.setAdapter(m_ProItemAdp);
				
				imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_swing);
            	imgBtn.setBackgroundResource(R.drawable.btn_swing_list);
            	imgBtn.setEnabled(true);
            	
            	imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_best);
            	imgBtn.setBackgroundResource(R.drawable.btn_best_swing_list);
            	imgBtn.setEnabled(true);

            	imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_pro);
            	imgBtn.setBackgroundResource(R.drawable.tab_prolist_on);
            	imgBtn.setEnabled(false);
            	
            	((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText( getString(R.string.strDialogSelect) );
    			
    			m_SwingExpListView.setVisibility(View.GONE);
    			m_BestListLayout.setVisibility(View.GONE);
    			m_ProListLayout.setVisibility(View.VISIBLE);
    			
				break;
				
			case R.id.history_load_title_best_compare:
				
				((LinearLayout)m_HistoryDialog.findViewById(R.id.history_load_normal_layout)).setVisibility(View.GONE);
				((LinearLayout)m_HistoryDialog.findViewById(R.id.history_load_compare_layout)).setVisibility(View.VISIBLE);
				
				imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_best_compare);
				imgBtn.setBackgroundResource(R.drawable.tab2_bestlist_on);
				imgBtn.setEnabled(false);
            	
            	imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_pro_compare);
            	imgBtn.setBackgroundResource(R.drawable.btn_pro_list2);
            	imgBtn.setEnabled(true);
            	
            	((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText( getString(R.string.strDialogSelect) );
    			
    			m_SwingExpListView.setVisibility(View.GONE);
    			m_BestListLayout.setVisibility(View.VISIBLE);
    			m_ProListLayout.setVisibility(View.GONE);
    			
    			if( m_CurrentShot != null )
    			{
    				m_BestListClubSelect.setSelection(DEF_CLUB_NAME_ENG.length);
    				setLoadBestList(m_BestListClubSelect.getSelectedItemPosition());
    				m_HistoryDialog.show();
    			}				
				break;
				
			case R.id.history_load_title_pro_compare:
				m_ProItemAdp = new ExpandableProListAdapter(History.this,
						GlobalFunction.getProList(), History.this.onViewProfile);
				m_ProListView.setAdapter(m_ProItemAdp);
				
				imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_best_compare);
            	imgBtn.setBackgroundResource(R.drawable.btn_best_swing_list2);
            	imgBtn.setEnabled(true);

            	imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_pro_compare);
            	imgBtn.setBackgroundResource(R.drawable.tab2_prolist_on);
            	imgBtn.setEnabled(false);
            	
            	((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText( getString(R.string.strDialogSelect) );
    			
    			// Compare mode only toggles the best and pro layouts. The swing list is assumed to
    			// be hidden already.
    			m_BestListLayout.setVisibility(View.GONE);
    			m_ProListLayout.setVisibility(View.VISIBLE);				
				break;
				
			// Resets the profile dialog to "add" mode. A null tag on proplayer_add_layout is what
			// later makes OK insert rather than update.
			case R.id.add_pro:
			{
				((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_add_layout)).setVisibility(View.VISIBLE);
				((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_view_layout)).setVisibility(View.GONE);
				
				((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_add_bottom_layout)).setVisibility(View.VISIBLE);
				((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_view_bottom_layout)).setVisibility(View.GONE);
				
				((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_add_layout)).setTag(null);
				
				((TextView)m_AddProPlayerDialog.findViewById(R.id.pro_profile_title)).setText( getString(R.string.strAddProPlayerTItle) );
				
				((ImageButton)m_AddProPlayerDialog.findViewById(R.id.profile_image)).setImageResource(R.drawable.photo);
				((ImageButton)m_AddProPlayerDialog.findViewById(R.id.view_profile_image)).setImageResource(R.drawable.photo);
				
				((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_proplayer)).setText("");
				((TextView)m_AddProPlayerDialog.findViewById(R.id.profile_birth)).setText("");
				((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_home)).setText("");
				((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_height)).setText("");
				((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_weight)).setText("");				
				((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_team)).setText("");
				((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_academic)).setText("");
				((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_awarde)).setText("");
				
				m_HistoryDialog.dismiss();
				
				// unit 0 is metric. Any other value shows imperial labels.
				if( GWOptionValue.g_optionContainer.unit == 0 ) //metric
				{
					((TextView)m_AddProPlayerDialog.findViewById(R.id.edit_add_cm)).setText("cm");
					((TextView)m_AddProPlayerDialog.findViewById(R.id.edit_add_kg)).setText("kg");
				}
				else
				{
					((TextView)m_AddProPlayerDialog.findViewById(R.id.edit_add_cm)).setText("in");
					((TextView)m_AddProPlayerDialog.findViewById(R.id.edit_add_kg)).setText("lbs");
				}
				
				m_AddProPlayerDialog.show();
			}
			break;
			
			// Two-step button. The first press turns on selection mode, and the second press
			// deletes whatever is selected and returns to select mode.
			case R.id.swing_list_select_delete:
				
				if( m_SwingExpListView.getVisibility() == View.VISIBLE && m_SwingListAdapter != null )
			    {
			    	if( m_SwingListAdapter.getDeleteSelect() == false )
			    	{
			    		m_SwingListAdapter.setDeleteSelect(true);	
			    		((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText(getString(R.string.strDialogDelete));
			    	}
			    	else
			    	{			    		
			    		m_SwingListAdapter.setDeleteSelect(false);
			    		
			    		// Nothing is deleted when no group and no item is selected. Leaving
			    		// selection mode is enough.
			    		if( m_SwingListAdapter.getGroupSelect().size() > 0 || m_SwingListAdapter.getItemSelect().size() > 0 )
			    		{
			    			deleteSwingList();
			    		}
			    		
			    		((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText(getString(R.string.strDialogSelect));
			    	}
			    	// The break lets the swing list path skip the best and pro checks below.
			    	break;
			    }
				else if( m_BestListLayout.getVisibility() == View.VISIBLE  && m_BestListView != null )
				{
					HistoryBestAdapter adp = (HistoryBestAdapter) m_BestItemAdp;
					
					if( adp.getDeleteSelect() == false )
			    	{
						adp.setDeleteSelect(true);	
			    		((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText(getString(R.string.strDialogDelete));
			    	}
					else
					{					
						// Before deleting, note whether the displayed shot is among the selected
						// pks. If it is, its best flag and badge must be reset afterwards.
						boolean bChangeNormalShot = false;
						
						// The list is read before setDeleteSelect(false) and kept by reference.
						// The loop below relies on it still holding the selection.
						ArrayList<Integer> item = adp.getItemSelect();
						adp.setDeleteSelect(false);				
						
						if( adp.getItemSelect().size() > 0 )
						{
							int selectPK = 0;
							for( int idx = 0 ; idx < item.size(); idx++ )
							{
								selectPK = item.get(idx);
								if( m_CurrentShot.pk == selectPK )
								{
									bChangeNormalShot = true;									
									break;
								}								
							}
							deleteBestShot();
							
							// Reload the best list at the entry after the last club, so deleted
							// rows disappear.
							m_BestListClubSelect.setSelection(DEF_CLUB_NAME_ENG.length);					
							setLoadBestList(m_BestListClubSelect.getSelectedItemPosition());	
							
							if( bChangeNormalShot )
							{
								GWOptionValue.g_CurrentViewMode = GWOptionValue.E_VIEW_MODE.eViewSwingList;
								
								m_CurrentShot.best = 0;
								m_ShotInfoBest.setVisibility(View.GONE);
							}
						}
						
						adp.clearSelect();				
						((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText(getString(R.string.strDialogSelect));
					}
				}
				
				// This is a separate if, not else-if. It runs when the pro layout is visible,
				// which the branches above do not rule out.
				if( m_ProListLayout.getVisibility() == View.VISIBLE  && m_ProItemAdp != null )
				{
					if( m_ProItemAdp.getDeleteSelect() == false )
			    	{
			    		m_ProItemAdp.setDeleteSelect(true);	
			    		((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText(getString(R.string.strDialogDelete));
			    	}
					else
					{
						boolean bChangeNormalShot = false;
						int selectPK = 0;
						
						ArrayList<Integer> item = m_ProItemAdp.getItemSelect();
						m_ProItemAdp.setDeleteSelect(false);
						
			    		if( m_ProItemAdp.getGroupSelect().size() > 0 || m_ProItemAdp.getItemSelect().size() > 0 )
			    		{	
			    			for( int idx = 0 ; idx < item.size(); idx++ )
			    			{
			    				selectPK = item.get(idx);
								// m_CurrentShot is dereferenced here without a null check. A
								// current shot is expected whenever pro items are deleted.
								if( m_CurrentShot.pk == selectPK )
								{
									bChangeNormalShot = true;									
									break;
								}
			    			}
			    			
			    			deleteProList();
			    			
			    			// If the shown shot lost its pro link, it is reloaded as a plain swing
			    			// list shot with best cleared.
			    			if( bChangeNormalShot )
							{
								GWOptionValue.g_CurrentViewMode = GWOptionValue.E_VIEW_MODE.eViewSwingList;
								
								m_CurrentShot.best = 0;

								DB db = DB.GetInstance();
								db.open();
								
								GWOptionValue.g_CurrentViewMode = GWOptionValue.E_VIEW_MODE.eViewSwingList;
								
								setChangeShotData(true);
								
								db.close();
							}
			    		}
			    		
			    		((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText(getString(R.string.strDialogSelect));
					}
					
				}
				
				break;				
			case R.id.swing_list_close:
				
				m_HistoryDialog.dismiss();
				
				break;
				
			case R.id.swing_list_help:
				
				if( m_info_dlgswinglist.getVisibility() == View.VISIBLE )
				{
					m_info_dlgswinglist.setVisibility(View.GONE);
	    			m_info_dlgbestlist.setVisibility(View.GONE);
	    			m_info_dlgbestlist2.setVisibility(View.GONE);
	    			m_info_dlgprolist.setVisibility(View.GONE);
	    			m_info_dlgprolist2.setVisibility(View.GONE);
	    			m_info_dlgselect.setVisibility(View.GONE);
	    			m_info_dlgclose.setVisibility(View.GONE);
				}
				else
				{
					m_info_dlgswinglist.setVisibility(View.VISIBLE);
	    			m_info_dlgbestlist.setVisibility(View.VISIBLE);
	    			m_info_dlgbestlist2.setVisibility(View.VISIBLE);
	    			m_info_dlgprolist.setVisibility(View.VISIBLE);
	    			m_info_dlgprolist2.setVisibility(View.VISIBLE);
	    			m_info_dlgselect.setVisibility(View.VISIBLE);
	    			m_info_dlgclose.setVisibility(View.VISIBLE);
				}
				break;
				
			case R.id.swing_plan_path:
				
				// Toggles play and pause. When starting, it may also speak a summary of the shot.
				if( m_CalculatePlan != null )
				{
					
					m_CalculatePlan.setPlayPause(!m_CalculatePlan.getPlayState());
					
					if( m_CalculatePlan.getPlayState() == true )//Start Automatic Voice.
					{
						if( GWOptionValue.g_Speech != null )
						{
							String speech = "";
							// Impact speed comes from the gyro sample at the impact index and the
							// club length. The unit is km/h, which the 0.621371 factor converts to
							// mph.
							float speed = GlobalFunction.setCalculateSpeed( m_ShotInfo.m_arrLowDataGyro.get(m_ShotInfo.idx_impact), m_ShotInfo.fclublength);
							
							if( GWOptionValue.g_optionContainer.unit == 1 ) //mph
							{
								// For example, 120 km/h * 0.621371 is about 74.6 mph.
								speed *= 0.621371f;
							}					 
							
							speech += GWTextToSpeak.getInstance().getImpactSpeedVoice
																	(GWOptionValue.g_optionContainer.use_alertImpact,
																	 m_CurrentShot.club,
																	 speed,
																	 m_CalculatePlan.getAttackAngleForPutter(),
																	 GWOptionValue.g_optionContainer, 
																	 GWOptionValue.g_Speech);
							
							speech += GWTextToSpeak.getInstance().getRhythmVoice
																	 (GWOptionValue.g_optionContainer.use_alertRhythm,
																	 m_CurrentShot.club,
																	 m_ShotInfo.bs_duration / m_ShotInfo.ds_duration,
																	 m_ShotInfo.impact_angle,
																	 GWOptionValue.g_optionContainer, 
																	 GWOptionValue.g_Speech);

							speech += GWTextToSpeak.getInstance().getFaceAngleVoice
																	(GWOptionValue.g_optionContainer.use_alertAngle,
																	 m_CurrentShot.club, 
																	 m_ShotInfo.impact_angle,
																	 m_CalculatePlan.getSwingPath( m_CurrentShot.club, GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Normal),
																	 GWOptionValue.g_optionContainer,
																	 GWOptionValue.g_Speech);
								
							// Each part may return an empty string when its alert option is off.
							// Nothing is spoken if all three are off.
							if( speech.length() > 0 )
							{
								speech = speech.trim();
								GWTextToSpeak.getInstance().speakOut(speech, 0);
							}
						}
						
						m_SwingAniPlayPause.setBackgroundResource(R.drawable.play_bt_pause);
					
					}
					else
					{
						m_SwingAniPlayPause.setBackgroundResource(R.drawable.play_bt_play);
					}
				}
				break;

				
			// The compare button has three behaviours. With no comparison shot, it opens the best
			// list. When the overlay is visible, it hides it. When the overlay is hidden, it shows
			// it again.
			case R.id.compare_onoff:				
				
				if( m_BestShot == null )
				{
					GWOptionValue.g_eShotOpenType = GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Compare;
					((LinearLayout)m_HistoryDialog.findViewById(R.id.history_load_normal_layout)).setVisibility(View.GONE);
					((LinearLayout)m_HistoryDialog.findViewById(R.id.history_load_compare_layout)).setVisibility(View.VISIBLE);
					
					imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_best_compare);
					imgBtn.setBackgroundResource(R.drawable.tab2_bestlist_on);
					imgBtn.setEnabled(false);
	            	
	            	imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_pro_compare);
	            	imgBtn.setBackgroundResource(R.drawable.btn_pro_list2);
	            	imgBtn.setEnabled(true);
	            	
	            	((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText( getString(R.string.strDialogSelect) );
	    			
	    			m_SwingExpListView.setVisibility(View.GONE);
	    			m_BestListLayout.setVisibility(View.VISIBLE);
	    			m_ProListLayout.setVisibility(View.GONE);
	    			
	    			if( m_CurrentShot != null )
	    			{
	    				m_BestListClubSelect.setSelection(DEF_CLUB_NAME_ENG.length);
	    				setLoadBestList(m_BestListClubSelect.getSelectedItemPosition());
	    				m_HistoryDialog.show();
	    			}						
				}
				else
				{				
					if( GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible )
					{
						clearCompareMode(false);						
						
						m_BestShot.iBestView = 0;						
					}
					else
					{	
						if( m_CurrentShot != null )
						{
							// A stored comparison shot whose club type (putter versus non-putter)
							// no longer matches the current shot is not shown. The user is sent to
							// pick a new one instead.
							if(  ( m_BestShot.club == 14 && m_CurrentShot.club != 14 )
							  || ( m_CurrentShot.club == 14 && m_BestShot.club != 14 ) )
							{		
								GWOptionValue.g_eShotOpenType = GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Compare;
								((LinearLayout)m_HistoryDialog.findViewById(R.id.history_load_normal_layout)).setVisibility(View.GONE);
								((LinearLayout)m_HistoryDialog.findViewById(R.id.history_load_compare_layout)).setVisibility(View.VISIBLE);
								
								imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_best_compare);
								imgBtn.setBackgroundResource(R.drawable.tab2_bestlist_on);
								imgBtn.setEnabled(false);
				            	
				            	imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_pro_compare);
				            	imgBtn.setBackgroundResource(R.drawable.btn_pro_list2);
				            	imgBtn.setEnabled(true);
				            	
				            	((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText( getString(R.string.strDialogSelect) );
				    			
				    			m_SwingExpListView.setVisibility(View.GONE);
				    			m_BestListLayout.setVisibility(View.VISIBLE);
				    			m_ProListLayout.setVisibility(View.GONE);
				    			
				    			m_BestListClubSelect.setSelection(DEF_CLUB_NAME_ENG.length);
			    				setLoadBestList(m_BestListClubSelect.getSelectedItemPosition());
			    				m_HistoryDialog.show();
				    			
				            	// Returns early so the compare state below is not set for a
				            	// mismatched shot.
				            	return;
							}
							
							m_BestShot.iBestView = 1;
						
							GWOptionValue.g_eBestShotState = GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible;
							DB db = DB.GetInstance();
							db.open();
							
							setChangeBestShotData(true);						
							
							db.close();
							
							m_CompareOnOff.setBackgroundResource(R.drawable.bt_compare_on);
						}
					}					
				}					
				
			    break;
				
			case R.id.profile_image:
				
				((ImageButton)m_AddProPlayerDialog.findViewById(R.id.profile_image)).setTag(null);
				
				Intent i = new Intent(Intent.ACTION_PICK);
				i.setType("vnd.android.cursor.dir/image");
				i.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// Request code 1234 identifies this image pick in the result callback.
				startActivityForResult(i, 1234);
					
				break;
				
			case R.id.profile_birth:
				
				m_DatePickerDialog.show();				
				
				break;
			
			case R.id.add_proplayer_ok:
			{
				// A null result means the form did not validate, and nothing is saved.
				ContentValues values = getSaveProfileData(GWOptionValue.g_optionContainer.unit);
				
				if( values != null )
				{
					//User picture
					String imageSource = (String) ((ImageButton)m_AddProPlayerDialog.findViewById(R.id.profile_image)).getTag();
					if( imageSource != null )
					{
						values.put("image", imageSource);
					}
					
					DB db = DB.GetInstance();
		    		db.open();
		    		
	
    				try
    				{
    					// A non-null tag is the identity of the pro being edited, which means
    					// update. A null tag means a new pro, which means insert.
    					Integer tag = (Integer) ((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_add_layout)).getTag();
    					if( tag != null )
    					{
    						db.Update("pro_player", values, "identity=" + tag);
    					}
    					else
    					{
    						db.Insert("pro_player", values);
    					}
    				}
    				catch (Exception e)
    				{
    					
    				}
    				
    				// The close and the list refresh run whether the write succeeded or threw,
    				// because the exception is swallowed.
    				db.close();
    				
    				m_AddProPlayerDialog.hide();
    				
    				m_ProItemAdp = new ExpandableProListAdapter(History.this,
    						GlobalFunction.getProList(), History.this.onViewProfile);
    				m_ProListView.setAdapter(m_ProItemAdp);
    				
    				imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_swing);
                	imgBtn.setBackgroundResource(R.drawable.btn_swing_list);
                	imgBtn.setEnabled(true);
                	
                	imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_best);
                	imgBtn.setBackgroundResource(R.drawable.btn_best_swing_list);
                	imgBtn.setEnabled(true);

                	imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_pro);
                	imgBtn.setBackgroundResource(R.drawable.tab_prolist_on);
                	imgBtn.setEnabled(false);
                	
        			m_SwingExpListView.setVisibility(View.GONE);
        			m_BestListLayout.setVisibility(View.GONE);
        			m_ProListLayout.setVisibility(View.VISIBLE);
    				
        			m_HistoryDialog.show();
				}
			}
			break;
			
			case R.id.add_proplayer_cancel:
			
				// When cancelling an edit of an existing pro, return to its read-only view. When
				// cancelling an add, go back to the list dialog.
				if( ((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_add_layout)).getTag() != null )
				{
					((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_add_layout)).setVisibility(View.GONE);
					((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_view_layout)).setVisibility(View.VISIBLE);
					
					((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_add_bottom_layout)).setVisibility(View.GONE);
					((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_view_bottom_layout)).setVisibility(View.VISIBLE);
					
					((TextView)m_AddProPlayerDialog.findViewById(R.id.pro_profile_title)).setText( getString(R.string.strProPlayerTItle) );
				}
				else
				{
					m_HistoryDialog.show();
					m_AddProPlayerDialog.hide();
				}
				break;
				
			case R.id.add_proplayer_edit:
				
				((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_add_layout)).setVisibility(View.VISIBLE);
				((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_view_layout)).setVisibility(View.GONE);

				((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_add_bottom_layout)).setVisibility(View.VISIBLE);
				((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_view_bottom_layout)).setVisibility(View.GONE);
				
				((TextView)m_AddProPlayerDialog.findViewById(R.id.pro_profile_title)).setText( getString(R.string.strProPlayerEdit) );
				
				break;
				
			case R.id.add_proplayer_view_ok:
				
				m_AddProPlayerDialog.hide();
				m_HistoryDialog.show();
								
				break;
				
			case R.id.pro_player_cancel:
				
				m_ProPlayerDialog.dismiss();
				m_HistoryDialog.show();
				
				break;
			}
		}
	};
	
	/**
	 * A long press on compare always reopens the best list for choosing a new comparison, even
	 * while one is shown. It needs a current shot.
	 */
	private View.OnLongClickListener onCompareLongClick = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			
			if( m_CurrentShot != null )
    		{
	    		GWOptionValue.g_eShotOpenType = GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Compare;
				((LinearLayout)m_HistoryDialog.findViewById(R.id.history_load_normal_layout)).setVisibility(View.GONE);
				((LinearLayout)m_HistoryDialog.findViewById(R.id.history_load_compare_layout)).setVisibility(View.VISIBLE);
				
				ImageView imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_best_compare);
				imgBtn.setBackgroundResource(R.drawable.tab2_bestlist_on);
				imgBtn.setEnabled(false);
            	
            	imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_pro_compare);
            	imgBtn.setBackgroundResource(R.drawable.btn_pro_list2);
            	imgBtn.setEnabled(true);
            	
            	((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText( getString(R.string.strDialogSelect) );
    			
    			m_SwingExpListView.setVisibility(View.GONE);
    			m_BestListLayout.setVisibility(View.VISIBLE);
    			m_ProListLayout.setVisibility(View.GONE);
    			
    			m_BestListClubSelect.setSelection(DEF_CLUB_NAME_ENG.length);
				setLoadBestList(m_BestListClubSelect.getSelectedItemPosition());
				m_HistoryDialog.show();
    		}
			
			// Returning false lets the normal click also fire after the long press.
			return false;
		}
	};
	
	/**
	 * A row in the best list is copied field by field into a new GroupItemEntity. In normal mode
	 * it becomes the current shot, and in compare mode it becomes the best shot.
	 */
	private AdapterView.OnItemClickListener onBestList = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			HistoryBest_Container data = (HistoryBest_Container)m_BestItemAdp.getItem(arg2);
			
			DB db = DB.GetInstance();
			db.open();
			
			if( GWOptionValue.g_eShotOpenType == GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Normal)
			{
				GWOptionValue.g_CurrentViewMode = GWOptionValue.E_VIEW_MODE.eViewBestList;
				
				m_CurrentShot = new GroupItemEntity();
				
				m_CurrentShot.pk = data.pk;
				m_CurrentShot.gamePK = data.gamePK;
				m_CurrentShot.proPK = data.proPK;
				m_CurrentShot.best = data.best;
				m_CurrentShot.shot = data.shot;
				m_CurrentShot.club = data.club;
				m_CurrentShot.sex = data.sex;
				m_CurrentShot.idx_toppause = data.idx_toppause;
				m_CurrentShot.idx_startdown = data.idx_startdown;
				m_CurrentShot.idx_impact = data.idx_impact;
				m_CurrentShot.hand = data.hand;
				m_CurrentShot.calibration = data.calibration;
				
				GWOptionValue.g_iCurrentHand = m_CurrentShot.hand;
				
				setChangeShotData(false);
			}
			else if( GWOptionValue.g_eShotOpenType == GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Compare )
			{
				m_BestShot = new GroupItemEntity();
				
				m_BestShot.pk = data.pk;
				m_BestShot.gamePK = data.gamePK;
				m_BestShot.proPK = data.proPK;
				m_BestShot.best = data.best;
				m_BestShot.shot = data.shot;
				m_BestShot.club = data.club;
				m_BestShot.sex = data.sex;
				m_BestShot.idx_toppause = data.idx_toppause;
				m_BestShot.idx_startdown = data.idx_startdown;
				m_BestShot.idx_impact = data.idx_impact;
				m_BestShot.hand = data.hand;
				m_BestShot.calibration = data.calibration;
				
				// In compare mode the chosen shot is shown immediately, and the compare button
				// reflects it.
				m_BestShot.iBestView =  1;
				
				GWOptionValue.g_nComparedPk = data.pk;
				setChangeBestShotData(true);
				
				GWOptionValue.g_eBestShotState = GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible;
				
				m_CompareOnOff.setBackgroundResource(R.drawable.bt_compare_on);
				
				m_bCurrentView = false;
			}
			
			db.close();
			
			m_HistoryDialog.dismiss();			
		}
	};
	
	/**
	 * Links the shot waiting in m_TempProShot to the chosen pro player.
	 */
	private AdapterView.OnItemClickListener onProPlayerSelect = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			HistoryPro_Container data = (HistoryPro_Container)m_ProPlayerAdp.getItem(arg2);
			
			DB db = DB.GetInstance();
			db.open();
			
			m_SwingListAdapter.setUpdateProShot( data.pk, m_TempProShot.club);
			
			ContentValues value = new ContentValues();
			// best 2 marks a pro shot. The calibration stored with it comes from option 2 for
			// putters (club 14) and option 1 for other clubs.
			value.put("best", 2);
			
			if( m_TempProShot.club == 14 )
			{
				value.put("calibration", GWOptionValue.g_optionContainer.angle_calibration2);
			}
			else
			{
				value.put("calibration", GWOptionValue.g_optionContainer.angle_calibration1);
			}
			value.put("pro_identity", data.pk);								
			
			// The in-memory row and its icons change only if the database row was updated.
			if( db.Update("game_shot_info", value, "identity=" + m_TempProShot.pk) > 0 )
			{
				m_TempProShot.ui_best.setBackgroundResource(R.drawable.icon_best_off);
				m_TempProShot.ui_pro.setBackgroundResource(R.drawable.icon_pro_on);
				m_TempProShot.best = 2;
				m_TempProShot.proPK = data.pk;
				m_TempProShot.pro_name = data.name;
				
				if( m_TempProShot.club == 14 )
				{
					m_TempProShot.calibration = (int)GWOptionValue.g_optionContainer.angle_calibration2;
				}
				else
				{
					m_TempProShot.calibration = (int)GWOptionValue.g_optionContainer.angle_calibration1;
				}
				
				String shotNumber ="";
				String strClubName = "";
				
				if( GWOptionValue.g_optionContainer.voice_language == 2 )
				{
					strClubName = String.format("%s", DEF_CLUB_NAME_KOR[m_TempProShot.club]);
				}
				else if( GWOptionValue.g_optionContainer.voice_language == 3 )
				{
					strClubName =  String.format("%s",DEF_CLUB_NAME_CHN[m_TempProShot.club]);			
				}
				else
				{
					strClubName =  String.format("%s",DEF_CLUB_NAME_ENG[m_TempProShot.club]);			
				}
				
				strClubName = strClubName.trim();

				// For Chinese, the "th shot" string is a template and ### is replaced by the
				// number. Other languages append the suffix after the number.
				if( GWOptionValue.g_optionContainer.voice_language == 3 )
				{
					shotNumber = getString(R.string.strNewCommonThShot);
					shotNumber = shotNumber.replace("###", Integer.toString(m_TempProShot.shot) );
				}
				else
				{
					shotNumber = String.format("%d%s", m_TempProShot.shot, getString(R.string.strNewCommonThShot));
				}
				
				// The pro name is appended to the row title in a second colour.
				m_TempProShot.ui_title.setText( Html.fromHtml( String.format("<font color='#ffffff'>\u00b7 %s - %s</font><font color='#39b8af'> %s</font>", shotNumber, strClubName, m_TempProShot.pro_name) ));
				
				showMsg( String.format("%s %s", data.name, getString(R.string.strSetProShotSuccess)) );
			}
			
			db.close();
			
			m_HistoryDialog.show();
			m_ProPlayerDialog.dismiss();			
		}
	};	
	
	/**
	 * Pressing the pro icon on a row toggles the link. A shot with best 2 is unlinked at once,
	 * with best 0 and pro -1. Any other shot opens the pro picker.
	 */
	private View.OnClickListener onSetProShot = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			m_TempProShot = (GroupItemEntity) v.getTag();
			
			if( m_TempProShot != null )
			{
    			if( m_TempProShot.best == 2 )
    			{
    				DB db = DB.GetInstance();
    				db.open();
    				
					ContentValues value = new ContentValues();
					value.put("best", 0);
					value.put("pro_identity", -1);								
					
					if( db.Update("game_shot_info", value, "identity=" + m_TempProShot.pk) > 0 )
					{
						String strClubName = "";
						
						if( GWOptionValue.g_optionContainer.voice_language == 2 )
						{
							strClubName = String.format("%s", DEF_CLUB_NAME_KOR[m_TempProShot.club]);
						}
						else if( GWOptionValue.g_optionContainer.voice_language == 3 )
						{
							strClubName =  String.format("%s",DEF_CLUB_NAME_CHN[m_TempProShot.club]);			
						}
						else
						{
							strClubName =  String.format("%s",DEF_CLUB_NAME_ENG[m_TempProShot.club]);			
						}
						
						strClubName = strClubName.trim();						
						
						m_TempProShot.ui_best.setBackgroundResource(R.drawable.icon_best_off);
						m_TempProShot.ui_pro.setBackgroundResource(R.drawable.icon_pro_off);
						m_TempProShot.best = 0;
						m_TempProShot.proPK = -1;
						m_TempProShot.pro_name = "";
						
						String shotNumber ="";						

						if( GWOptionValue.g_optionContainer.voice_language == 3 )
						{
							shotNumber = getString(R.string.strNewCommonThShot);
							shotNumber = shotNumber.replace("###", Integer.toString(m_TempProShot.shot) );
						}
						else
						{
							shotNumber = String.format("%d%s", m_TempProShot.shot, getString(R.string.strNewCommonThShot));
						}						
						
						m_TempProShot.ui_title.setText( String.format("\u00b7 %s - %s",shotNumber, strClubName) );
					}
					
					db.close();
				}
    			else
    			{
    				setProShotProList();
					// The picker is shown only when at least one pro exists. Otherwise a warning
					// is shown.
					if( m_ProPlayerAdp.getCount() > 0 )
					{
						m_HistoryDialog.hide();
						m_ProPlayerDialog.show();
					}
					else
					{
						showMsg( getString(R.string.strSetProshotWarning) );
					}
    			}
			}
		}
	};
	
	/**
	 * Opens a read-only profile for the pro in the view's tag. The same values also prefill the
	 * edit form.
	 */
	private View.OnClickListener onViewProfile = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			GroupEntity pro = (GroupEntity) v.getTag();
			
			DB db = DB.GetInstance();
			db.open();
			
			Cursor c = null;
			
			try
			{
				// Columns are read by position: 1 name, 2 add type, 3 image, 4 birth, 5 home, 6
				// height, 7 weight, and 8 to 10 team, academic and awards.
				c =  db.GetCursor("pro_player", null, "identity=" + pro.pk);
				if( c != null && c.getCount() > 0 )
				{
					c.moveToFirst();
					
					((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_add_layout)).setVisibility(View.GONE);
					((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_view_layout)).setVisibility(View.VISIBLE);

					((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_add_bottom_layout)).setVisibility(View.GONE);
					((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_view_bottom_layout)).setVisibility(View.VISIBLE);
					
					((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_add_layout)).setTag( pro.pk );
					
					((TextView)m_AddProPlayerDialog.findViewById(R.id.pro_profile_title)).setText( getString(R.string.strProPlayerTItle) );
					
					String imageSource = c.getString( 3 );					
					
					if( imageSource != null && imageSource.length() > 0 )
					{
						// The image column holds Base64-encoded image bytes, which are decoded to
						// a Bitmap.
						byte[] bytePlainOrg = Base64.decode(imageSource, 0);
					    ByteArrayInputStream inStream = new ByteArrayInputStream(bytePlainOrg);
					    Bitmap bm = BitmapFactory.decodeStream(inStream);
					    
					    ((ImageButton)m_AddProPlayerDialog.findViewById(R.id.profile_image)).setImageBitmap(bm);
					    ((ImageButton)m_AddProPlayerDialog.findViewById(R.id.view_profile_image)).setImageBitmap(bm);
					}
					else
					{
						((ImageButton)m_AddProPlayerDialog.findViewById(R.id.profile_image)).setImageResource(R.drawable.photo);
						((ImageButton)m_AddProPlayerDialog.findViewById(R.id.view_profile_image)).setImageResource(R.drawable.photo);
					}
					
					// Height and weight are stored as whole numbers in cm and kg.
					float fHeight = c.getInt( 6 );
					float fWeight = c.getInt( 7 );
					
					String sHeight = String.format("%.1f", fHeight);
					String sWeight = String.format("%.1f", fWeight);
					
					// Splits cm into feet and inches. For example, 180 cm gives 180*0.032808 =
					// 5.9, so 5 ft, and (180-152.4)/2.54 = 10.9 in.
					int nHeightFeet = (int)(fHeight *0.032808f);
                    float fHeightInch = (fHeight - (30.48f *nHeightFeet) ) /2.54f;
                    
                    String sH2Feet = String.format("%d", nHeightFeet);
                    String sH2Inch = String.format("%.1f", fHeightInch);
					
					if( GWOptionValue.g_optionContainer.unit == 1 ) //lbs, ft/in
					{
						sHeight = sH2Feet;
						// kg to lbs. For example, 70 kg / 0.45359236 gives 154.3 lbs.
						sWeight = String.format("%.1f", (fWeight / 0.45359236f));						
					}					
					
					// add_type 1 hides the edit button, so such a profile can only be viewed.
					int add_type = Integer.parseInt(c.getString( 2 ));
					
					if( add_type == 1 )
					{
						((Button)m_AddProPlayerDialog.findViewById(R.id.add_proplayer_edit)).setVisibility(View.INVISIBLE);
					}
					else
					{
						((Button)m_AddProPlayerDialog.findViewById(R.id.add_proplayer_edit)).setVisibility(View.VISIBLE);
					}
					
					((TextView)m_AddProPlayerDialog.findViewById(R.id.view_add_proplayer)).setText(c.getString( 1 ));
					((TextView)m_AddProPlayerDialog.findViewById(R.id.view_profile_birth)).setText(c.getString( 4 ));
					((TextView)m_AddProPlayerDialog.findViewById(R.id.view_add_home)).setText(c.getString( 5 ));
					((TextView)m_AddProPlayerDialog.findViewById(R.id.view_add_height)).setText(sHeight);
					((TextView)m_AddProPlayerDialog.findViewById(R.id.view_add_weight)).setText(sWeight);
					((TextView)m_AddProPlayerDialog.findViewById(R.id.view_add_team)).setText(c.getString( 8 ));
					((TextView)m_AddProPlayerDialog.findViewById(R.id.view_add_academic)).setText(c.getString( 9 ));
					((TextView)m_AddProPlayerDialog.findViewById(R.id.view_add_awarde)).setText(c.getString( 10 ));

					((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_proplayer)).setText(c.getString( 1 ));
					((TextView)m_AddProPlayerDialog.findViewById(R.id.profile_birth)).setText(c.getString( 4 ));
					((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_home)).setText(c.getString( 5 ));
					((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_height)).setText(sHeight);
					((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_weight)).setText(sWeight);				
					((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_team)).setText(c.getString( 8 ));
					((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_academic)).setText(c.getString( 9 ));
					((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_awarde)).setText(c.getString( 10 ));
					
					// The list dialog is closed before the profile opens. Closing the profile
					// shows it again.
					m_HistoryDialog.dismiss();
					
					if( GWOptionValue.g_optionContainer.unit == 0 ) //metric
					{
						((TextView)m_AddProPlayerDialog.findViewById(R.id.edit_add_cm)).setText("cm");
						((TextView)m_AddProPlayerDialog.findViewById(R.id.edit_add_kg)).setText("kg");
						((TextView)m_AddProPlayerDialog.findViewById(R.id.view_add_cm)).setText("cm");
						((TextView)m_AddProPlayerDialog.findViewById(R.id.view_add_kg)).setText("kg");
						((TextView)m_AddProPlayerDialog.findViewById(R.id.view_add_height2)).setVisibility(View.GONE);
	                    ((TextView)m_AddProPlayerDialog.findViewById(R.id.view_add_cm2)).setVisibility(View.GONE);
	                    ((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_height2)).setVisibility(View.GONE);
	                    ((TextView)m_AddProPlayerDialog.findViewById(R.id.edit_add_cm2)).setVisibility(View.GONE);
					}
					else
					{
						((TextView)m_AddProPlayerDialog.findViewById(R.id.edit_add_cm)).setText("ft");
						((TextView)m_AddProPlayerDialog.findViewById(R.id.edit_add_kg)).setText("lbs");
						
						((TextView)m_AddProPlayerDialog.findViewById(R.id.view_add_cm)).setText("ft");
						((TextView)m_AddProPlayerDialog.findViewById(R.id.view_add_kg)).setText("lbs");                        
						
						((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_height2)).setVisibility(View.VISIBLE);
						((TextView)m_AddProPlayerDialog.findViewById(R.id.edit_add_height2)).setText(sH2Inch);
						((TextView)m_AddProPlayerDialog.findViewById(R.id.edit_add_cm2)).setVisibility(View.VISIBLE);
						((TextView)m_AddProPlayerDialog.findViewById(R.id.edit_add_cm2)).setText("in");
						
						((TextView)m_AddProPlayerDialog.findViewById(R.id.view_add_height2)).setVisibility(View.VISIBLE);
						((TextView)m_AddProPlayerDialog.findViewById(R.id.view_add_height2)).setText(sH2Inch);
						((TextView)m_AddProPlayerDialog.findViewById(R.id.view_add_cm2)).setVisibility(View.VISIBLE);
						((TextView)m_AddProPlayerDialog.findViewById(R.id.view_add_cm2)).setText("in");
					}
					
					m_AddProPlayerDialog.show();
				}
			}
			catch (Exception e)
			{
				
			}
			finally
			{
				// The cursor is closed even if reading a column throws.
				if( c != null )
				{
					c.close();
				}
			}
			
			db.close(); 
		}
	};
	
	/**
	 * A long press on next or previous steps at once with the long flag set. The flag also
	 * suppresses the click that follows the release.
	 */
	private View.OnLongClickListener onLongClick = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			
			if( v.getId() == R.id.history_next_shot )
			{
				if( m_bLongPrevNextPressed == false )
				{
					m_bLongPrevNextPressed = true;					
					setNextShotInfo(m_bLongPrevNextPressed);
				}
			}
			else if( v.getId() == R.id.history_prev_shot )
			{
				if( m_bLongPrevNextPressed == false )
				{
					m_bLongPrevNextPressed = true;					
					setPrevShotInfo(m_bLongPrevNextPressed);
				}
			}
			
			// Returning false lets the click handler run and clear the flag.
			return false;
		}
	};
	
	/**
	 * Club filter for the best list. Indices below 14 are non-putter clubs and 14 is the putter.
	 * Crossing between them while a shot of the other kind is loaded is refused.
	 */
	private AdapterView.OnItemSelectedListener onBestShotClubSelect = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			if( ( m_ShotInfo != null && m_ShotInfo.club < 14 && arg2 == 14 )
					|| ( m_ShotInfo != null && m_ShotInfo.club == 14 && arg2 < 14 ) )
			{			
				// Restores the previous valid choice. This call fires this listener again with
				// that index, which then passes the check.
				m_BestListClubSelect.setSelection( m_iPrevBestListClub );
				showMsg( getString(R.string.strBestListSelectWarning) );
			}
			else
			{
				m_iPrevBestListClub = arg2;			
				
				setLoadBestList(arg2);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	};	
	
	/**
	 * Every help topic first hides the extra text and image rows. Each case then shows only the
	 * rows it needs.
	 */
	private View.OnClickListener onHelpMenu = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text2)).setVisibility(View.GONE);
	    	((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text3)).setVisibility(View.GONE);
	    	((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text4)).setVisibility(View.GONE);
	    	((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text5)).setVisibility(View.GONE);
	    	((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text6)).setVisibility(View.GONE);
	    	
	    	((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img1)).setVisibility(View.GONE);
	    	((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img2)).setVisibility(View.GONE);
	    	((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img3)).setVisibility(View.GONE);
	    	((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img4)).setVisibility(View.GONE);
	    	((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img5)).setVisibility(View.GONE);
	    	((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img6)).setVisibility(View.GONE);			
			
			switch (v.getId()) {
			case R.id.help_dialog_ok:
				m_HelpDialog.dismiss();
				break;
				
			case R.id.infomain_previous:
				
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpHistory_BtnPrev_title);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpHistory_BtnPrev);
				
				m_HelpDialog.show();
				break;
				
			case R.id.hm_game_title:
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpMeasure_GameName);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpMeasure_GameName_title);
				
				m_HelpDialog.show();
				break;
				
			case R.id.infomain_next:
				
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpHistory_BtnNext_title);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpHistory_BtnNext);
				
				m_HelpDialog.show();
				break;

			case R.id.infomain_measure:
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpMain_Measure_title);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpMain_Measure);
				m_HelpDialog.show();
				break;
				
			case R.id.infomain_history:
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpMain_History_title);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpMain_History);
				m_HelpDialog.show();
				break;
				
			case R.id.infomain_setting:
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpMain_Setting_title);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpMain_Setting);
				m_HelpDialog.show();
				break;
				
			case R.id.info_dlgswinglist:
				
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpList_SwingList_title);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpList_SwingList1);
				
				((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img2)).setVisibility(View.VISIBLE);
				((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img2)).setImageResource(R.drawable.info_swinglist);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text2)).setVisibility(View.VISIBLE);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text2)).setText(R.string.strNewHelpList_SwingList2);
				
				((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img3)).setVisibility(View.VISIBLE);
				((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img3)).setImageResource(R.drawable.info_besticon_off_on);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text3)).setVisibility(View.VISIBLE);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text3)).setText(R.string.strNewHelpList_SwingList3);
				
				((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img4)).setVisibility(View.VISIBLE);
				((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img4)).setImageResource(R.drawable.info_besticon_on_off);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text4)).setVisibility(View.VISIBLE);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text4)).setText(R.string.strNewHelpList_SwingList4);
				
				((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img5)).setVisibility(View.VISIBLE);
				((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img5)).setImageResource(R.drawable.info_proicon_off_on);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text5)).setVisibility(View.VISIBLE);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text5)).setText(R.string.strNewHelpList_SwingList5);
				
				((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img6)).setVisibility(View.VISIBLE);
				((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img6)).setImageResource(R.drawable.info_proicon_on_off);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text6)).setVisibility(View.VISIBLE);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text6)).setText(R.string.strNewHelpList_SwingList6);
				
				m_HelpDialog.show();
				
				break;
				
			case R.id.info_dlgbestlist:

				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpList_BestList_title);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpList_BestList1);
				
				m_HelpDialog.show();
				break;
				
			case R.id.info_dlgprolist:
				
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpList_ProList_title);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpList_ProList1);
				
				m_HelpDialog.show();
				
				break;

			case R.id.info_dlgbestlist2:
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpList_BestList_title);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpList_BestList2);
				
				m_HelpDialog.show();				
				break;
				
			case R.id.info_dlgprolist2:
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpList_ProList_title);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpList_ProList2);
				m_HelpDialog.show();				
				break;				
				
			case R.id.info_dlgselect:
				
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpList_BtnSelect_title);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpList_BtnSelect);
				
				m_HelpDialog.show();
				
				break;
			
			case R.id.info_dlgclose:

				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpList_BtnClose_title);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpList_BtnClose);
				
				m_HelpDialog.show();
				
				break;
				
			case R.id.info_swingplan:

				// Putter shots get the putter help texts.
				if( m_ShotInfo.club == 14 )
				{
					((TextView)m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpPHistory_BtnSwingPlan_title);
					((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpPHistory_BtnSwingPlan1);
					
					((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img2)).setVisibility(View.VISIBLE);
					((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img2)).setImageResource(R.drawable.info_swingpath);
					((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text2)).setVisibility(View.VISIBLE);
					((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text2)).setText(R.string.strNewHelpPHistory_BtnSwingPlan2);
				}
				else
				{				
					((TextView)m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpHistory_BtnSwingPlan_title);
					((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpHistory_BtnSwingPlan);
				}
				
				m_HelpDialog.show();
				
				break;
				
			case R.id.info_impact:
				if( m_ShotInfo.club == 14 )
				{
					((TextView)m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpPHistory_BtnImpact_title);
					((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpPHistory_BtnImpact1);
					
					((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img2)).setVisibility(View.VISIBLE);
					((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img2)).setImageResource(R.drawable.info_attackangle);
					((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text2)).setVisibility(View.VISIBLE);
					((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text2)).setText(R.string.strNewHelpPHistory_BtnImpact2);
					
					((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img3)).setVisibility(View.VISIBLE);
					((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img3)).setImageResource(R.drawable.info_lieangle_putter);
					((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text3)).setVisibility(View.VISIBLE);
					((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text3)).setText(R.string.strNewHelpPHistory_BtnImpact3);
				}
				else
				{
					((TextView)m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpHistory_BtnImpact_title);
					((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpHistory_BtnImpact1);
					
					((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img2)).setVisibility(View.VISIBLE);
					((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img2)).setImageResource(R.drawable.info_faceangle);
					((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text2)).setVisibility(View.VISIBLE);
					((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text2)).setText(R.string.strNewHelpHistory_BtnImpact2);
					
					((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img3)).setVisibility(View.VISIBLE);
					((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img3)).setImageResource(R.drawable.info_swingpath);
					((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text3)).setVisibility(View.VISIBLE);
					((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text3)).setText(R.string.strNewHelpHistory_BtnImpact3);
					
					((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img4)).setVisibility(View.VISIBLE);
					((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img4)).setImageResource(R.drawable.info_lieangle_1);
					((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text4)).setVisibility(View.VISIBLE);
					((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text4)).setText(R.string.strNewHelpHistory_BtnImpact4);
					
					((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img5)).setVisibility(View.VISIBLE);
					((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img5)).setImageResource(R.drawable.ifo_lieangle_2);
					((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text5)).setVisibility(View.VISIBLE);
					((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text5)).setText(R.string.strNewHelpHistory_BtnImpact5);
				}				
				
				m_HelpDialog.show();
				break;
				
			case R.id.info_speedacc:

				if( m_ShotInfo.club == 14 )
				{
					((TextView)m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpPHistory_BtnDistance_title);
					((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpPHistory_BtnDistance);
				}
				else
				{				
					((TextView)m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpHistory_BtnSpeedAcc_title);
					((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpHistory_BtnSpeedAcc);
				}
				
				m_HelpDialog.show();
				break;
			
			case R.id.info_swinganimation:

				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpMeasure_SwingPlanAnimation_title);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpMeasure_SwingPlanAnimation1);
				
				((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img2)).setVisibility(View.VISIBLE);
				((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img2)).setImageResource(R.drawable.info_view);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text2)).setVisibility(View.VISIBLE);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text2)).setText(R.string.strNewHelpMeasure_SwingPlanAnimation2);

				((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img3)).setVisibility(View.VISIBLE);
				((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img3)).setImageResource(R.drawable.info_playspeed);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text3)).setVisibility(View.VISIBLE);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text3)).setText(R.string.strNewHelpMeasure_SwingPlanAnimation3);
				
				((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img4)).setVisibility(View.VISIBLE);
				((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img4)).setImageResource(R.drawable.info_playbt);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text4)).setVisibility(View.VISIBLE);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text4)).setText(R.string.strNewHelpMeasure_SwingPlanAnimation4);

				((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img5)).setVisibility(View.VISIBLE);
				((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img5)).setImageResource(R.drawable.info_playbar);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text5)).setVisibility(View.VISIBLE);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text5)).setText(R.string.strNewHelpMeasure_SwingPlanAnimation5);
				
				m_HelpDialog.show();
				break;

			case R.id.info_graphimpactangle:
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpHistory_FaceAngleGraph_title);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpHistory_FaceAngleGraph);
				
				m_HelpDialog.show();
				break;
				
			case R.id.info_graphswingpath:
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpHistory_SwingPathGraph_title);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpHistory_SwingPathGraph);
				
				m_HelpDialog.show();
				break;
				
			case R.id.info_graphvelocity:
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpHistory_VelocityGraph_title);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpHistory_VelocityGraph);
				
				m_HelpDialog.show();
				break;

			case R.id.info_putgraphswingpath:
				((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img1)).setVisibility(View.VISIBLE);
				((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img1)).setImageResource(R.drawable.info_swingpath);

				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpPMeasure_SwingPath_title);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpPMeasure_SwingPath);				
				
				m_HelpDialog.show();
				break;
				
			case R.id.info_graphputterswingpathangle:
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strHistoryGraphSwingAngle);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpPHistory_BtnSwingPlan2_2);
				
				m_HelpDialog.show();
				break;				
				
			case R.id.info_putgraphattackangle:
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpPMeasure_AttackAngleGraph_title);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpPMeasure_AttackAngleGraph);
				
				m_HelpDialog.show();
				break;				

			case R.id.info_graphimpactlieangle:
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpPMeasure_LieAngle_title);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpPHistory_BtnImpact3);
				
				((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img1)).setVisibility(View.VISIBLE);
				((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img1)).setImageResource(R.drawable.info_lieangle_putter);

				m_HelpDialog.show();
				break;				
				
			case R.id.info_putgraphdistance:
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpPHistory_DistanceGraph_title);
				((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpPHistory_DistanceGraph);
				
				m_HelpDialog.show();
				break;				
				
			}
		}
	};
	
	/**
	 * Scrubbing the time bar. Only user drags (flag true) seek the animation. Updates made by code
	 * through setProgress are ignored.
	 */
	private SeekBar.OnSeekBarChangeListener onSwingPlanSkip = new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekbar) {
			m_SwingAniPlayPause.setBackgroundResource(R.drawable.play_bt_play);
			if( m_CalculatePlan != null )
			{
				// Releasing the bar ends playback and shows the play icon.
				m_CalculatePlan.setEnd();
			}
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekbar) {
			m_SwingAniPlayPause.setBackgroundResource(R.drawable.play_bt_pause);
		}
		
		@Override
		public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
			if( flag == true && m_CalculatePlan != null )
			{
				m_CalculatePlan.skip(i, m_Buffer);
			}
		}
	};
	
	/**
	 * Runs UI updates posted from other threads. what picks the action and arg1 and arg2 carry the
	 * frame values.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch( msg.what )
			{
			// 400 is one animation frame. arg1 is the bar progress and arg2 is a sample index into
			// the gyro data.
			case 400:
				
				m_SwingPlanLine.update();
				m_SwingAnimation.update();
				m_SwingPlanTimeBar.setProgress(msg.arg1);
				
				int idx = msg.arg2;
				
				// The index is clamped to the last gyro sample, so a frame past the end shows the
				// final value.
				if( idx >= m_ShotInfo.m_arrLowDataGyro.size() )
				{
					idx = m_ShotInfo.m_arrLowDataGyro.size()-1;  
				}
				
				// The speed readout is shown only for non-putter shots, and only when the
				// interpolated speed list reaches this index.
				if( m_arrSwingSpeed != null && 
					m_ShotInfo.club != 14 &&
					( m_arrSwingSpeed.size()-1) >= idx )
				{						
					float speed = m_arrSwingSpeed.get(idx);
					
					if( GWOptionValue.g_optionContainer.unit == 0 ) //kmh
					{
						m_txtSwingPlanSpeed.setText( String.format("%.01f km/h", speed) );
					}
					else
					{
						m_txtSwingPlanSpeed.setText( String.format("%.01f mile/h", (speed*0.621371f)) );
					}
				}				
				break;
				
			// 401 draws the current shot's impact path and rebuilds the per-frame speed list used
			// by message 400. Failures are swallowed, so a missing impact index leaves the graph
			// unchanged.
			case 401:
				
				try
				{
					float speed = GlobalFunction.setCalculateSpeed(m_ShotInfo.m_arrLowDataGyro.get(m_ShotInfo.idx_impact), m_ShotInfo.fclublength);
					
					if( GWOptionValue.g_optionContainer.unit == 1 ) //mph
					{
						speed *= 0.621371f;
					}					
				
					m_SwingImpactPath.addAnglePath( m_ShotInfo.m_arrYaw,
							     					m_ShotInfo.idx_toppause,
							     					m_ShotInfo.idx_impact, 
							     					m_ShotInfo.club, 
							     					speed,
							     					m_CalculatePlan.getSwingPath( m_ShotInfo.club, GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Normal) );
					
					m_SwingImpactPath.update();
					
					m_arrSwingSpeed = GlobalFunction.interpolationSpeed( m_ShotInfo.m_arrLowDataGyro, 
								  										 m_ShotInfo.idx_startdown,
								  										 m_ShotInfo.idx_impact, 
								  										 m_SwingPlanLine.getImpact(),
								  										 m_ShotInfo.fclublength);	
				}
				catch(Exception e)
				{}
				
				break;

				
			// 402 adds the best shot path and redraws. 403 adds it without a redraw.
			case 402:
				
				try
				{
					float speed = GlobalFunction.setCalculateSpeed(m_BestShotInfo.m_arrLowDataGyro.get(m_BestShotInfo.idx_impact), m_BestShotInfo.fclublength);
					
					if( GWOptionValue.g_optionContainer.unit == 1 ) //mph
					{
						speed *= 0.621371f;
					}
					
					m_SwingImpactPath.addAnglePathBestShot( m_BestShotInfo.m_arrYaw,
															m_BestShotInfo.idx_toppause, 
															m_BestShotInfo.idx_impact, 
															m_BestShotInfo.club, 
															speed
															);
						
					m_SwingImpactPath.update();
				}
				catch(Exception e)
				{}
				
				break;
				
			case 403:
				
				try
				{
					float speed = GlobalFunction.setCalculateSpeed(m_BestShotInfo.m_arrLowDataGyro.get(m_BestShotInfo.idx_impact), m_BestShotInfo.fclublength);
					
					if( GWOptionValue.g_optionContainer.unit == 1 ) //mph
					{
						speed *= 0.621371f;
					}					
					
					m_SwingImpactPath.addAnglePathBestShot( m_BestShotInfo.m_arrYaw,
															m_BestShotInfo.idx_toppause, 
															m_BestShotInfo.idx_impact, 
															m_BestShotInfo.club, 
															speed
															);
				}
				catch(Exception e)
				{}
				
				break;
				
			// 410 draws the putter path and attack angle for the current shot and starts both
			// animations. Speed is passed as 0 for putters.
			case 410:
				
				try
				{
					m_PutterSwingPath.addAnglePath( m_ShotInfo.m_arrYaw,
												    m_ShotInfo.idx_toppause,
												    m_ShotInfo.idx_impact, 
												    m_ShotInfo.club, 
												    0,
												    m_CalculatePlan.getSwingPath( m_ShotInfo.club, GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Normal) );
					
					m_PutterSwingPath.update();
					m_PutterSwingPath.startAnimation();
					
					m_PutterAttackAngle.addAnglePath( m_CalculatePlan.getAttackAngleForPutter() );
					m_PutterAttackAngle.update();
					m_PutterAttackAngle.startAnimation();
				}
				catch(Exception e)
				{}
				
				break;				
				
			// 411 adds the best putter shot to both putter graphs and animates them. 412 only adds
			// the path.
			case 411:
				
				try
				{
					float speed = GlobalFunction.setCalculateSpeed(m_BestShotInfo.m_arrLowDataGyro.get(m_BestShotInfo.idx_impact), m_BestShotInfo.fclublength);
					
					if( GWOptionValue.g_optionContainer.unit == 1 ) //mph
					{
						speed *= 0.621371f;
					}					
					
					m_PutterSwingPath.addAnglePathBestShot( m_BestShotInfo.m_arrYaw,
														m_BestShotInfo.idx_toppause, 
														m_BestShotInfo.idx_impact, 
														m_BestShotInfo.club, 
														speed
														);
						
					m_PutterSwingPath.update();
					m_PutterSwingPath.startAnimation();
					
					m_PutterAttackAngle.addAnglePathBestShot();
					m_PutterAttackAngle.update();
					m_PutterAttackAngle.startAnimation();
				}
				catch(Exception e)
				{}
				
				break;
				
			case 412:
				
				try
				{
					float speed = GlobalFunction.setCalculateSpeed(m_BestShotInfo.m_arrLowDataGyro.get(m_BestShotInfo.idx_impact), m_BestShotInfo.fclublength);
					
					if( GWOptionValue.g_optionContainer.unit == 1 ) //mph
					{
						speed *= 0.621371f;
					}					
					
					m_PutterSwingPath.addAnglePathBestShot( m_BestShotInfo.m_arrYaw,
															m_BestShotInfo.idx_toppause, 
															m_BestShotInfo.idx_impact, 
															m_BestShotInfo.club, 
															speed
															);
				}
				catch(Exception e)
				{}
				
				break;				
				
			// 605 picks the voice pack from the TTS language, with 2 for Korean, 3 for Chinese and
			// English otherwise. The ready prompt is spoken once, on the first connect.
			case 605:
				
				if( GWOptionValue.g_Instance != null )
				{
					if( GWOptionValue.g_Instance.getLanguage() == 2 ) //kor
					{
						GWOptionValue.g_Speech = new VoiceSpeechKor();
					}
					else if( GWOptionValue.g_Instance.getLanguage() == 3 ) //chn
					{
						GWOptionValue.g_Speech = new VoiceSpeechChn();
					}
					else //eng
					{
						GWOptionValue.g_Speech = new VoiceSpeechEng();
					}
					
					if( GWOptionValue.g_bFirstConnect == true )
					{
						GWOptionValue.g_Instance.speakOut( getString(GWOptionValue.g_Speech.ready), 0 );
						GWOptionValue.g_bFirstConnect = false;
					}
				}
				
				break;
				
			// 612 is the same as 401: impact path plus speed list for the current shot.
			case 612:
				
				try
				{
					float speed = GlobalFunction.setCalculateSpeed(m_ShotInfo.m_arrLowDataGyro.get(m_ShotInfo.idx_impact), m_ShotInfo.fclublength);
					
					if( GWOptionValue.g_optionContainer.unit == 1 ) //mph
					{
						speed *= 0.621371f;
					}					
					
					m_SwingImpactPath.addAnglePath( m_ShotInfo.m_arrYaw,
							     					m_ShotInfo.idx_toppause,
							     					m_ShotInfo.idx_impact, 
							     					m_ShotInfo.club, 
							     					speed,
							     					m_CalculatePlan.getSwingPath( m_ShotInfo.club, GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Normal) );
					
					m_SwingImpactPath.update();
					
					m_arrSwingSpeed = GlobalFunction.interpolationSpeed( m_ShotInfo.m_arrLowDataGyro, 
								  										 m_ShotInfo.idx_startdown,
								  										 m_ShotInfo.idx_impact, 
								  										 m_SwingPlanLine.getImpact(),
								  										 m_ShotInfo.fclublength);	
				}
				catch(Exception e)
				{}	
				
				break;
				
			// 614 and 615 refresh the attack angle for the current and best shot, without
			// animating.
			case 614:
				
				try
				{
					m_PutterAttackAngle.addAnglePath( m_CalculatePlan.getAttackAngleForPutter() );
					m_PutterAttackAngle.update();
				}
				catch(Exception e)
				{}				
				
				break;
				
			case 615:
				
				try
				{
					m_PutterAttackAngle.addAnglePathBestShot();
					m_PutterAttackAngle.update();
				}
				catch(Exception e)
				{}				
				
				break;				
				
			// 617 refreshes the putter path for the current shot, without animating.
			case 617:
				
				try
				{
					m_PutterSwingPath.addAnglePath( m_ShotInfo.m_arrYaw,
									    m_ShotInfo.idx_toppause,
									    m_ShotInfo.idx_impact, 
									    m_ShotInfo.club, 
									    0,
									    m_CalculatePlan.getSwingPath( m_ShotInfo.club, GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Normal) );
					
					m_PutterSwingPath.update();
				}
				catch(Exception e)
				{}
				
				break;
				
			// 618 adds the best shot path to the impact graph and redraws, the same as 402.
			case 618:
				
				try
				{
					float speed = GlobalFunction.setCalculateSpeed(m_BestShotInfo.m_arrLowDataGyro.get(m_BestShotInfo.idx_impact), m_BestShotInfo.fclublength);
					
					if( GWOptionValue.g_optionContainer.unit == 1 ) //mph
					{
						speed *= 0.621371f;
					}					
					
					m_SwingImpactPath.addAnglePathBestShot( m_BestShotInfo.m_arrYaw,
															m_BestShotInfo.idx_toppause, 
															m_BestShotInfo.idx_impact, 
															m_BestShotInfo.club, 
															speed
															);
						
					m_SwingImpactPath.update();
				}
				catch(Exception e)
				{}
				
				break;
				
			// 999 means playback has finished, so the play icon is restored.
			case 999:
				
				m_SwingAniPlayPause.setBackgroundResource(R.drawable.play_bt_play);
				
				break;
			}
		}
	};
	
	/**
	 * Tapping a graph replays its drawing animation.
	 */
	private View.OnClickListener onGraphClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.history_path_graph:
				
				m_SwingImpactPath.startAnimation();
				
				break;
				
			case R.id.history_putter_path_graph:
				
				m_PutterSwingPath.startAnimation();
				
				break;				
				
			case R.id.history_putter_attack_angle:
				
				m_PutterAttackAngle.startAnimation();
				
				break;				
				
			default:
				break;
			}
		}
	};	
	

}
