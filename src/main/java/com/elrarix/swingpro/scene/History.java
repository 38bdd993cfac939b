/*
 * Loads stored golf swings from the local database and lets the user step through them, compare
 * two shots, manage best and pro lists, and edit pro profiles. The GL surface's renderer posts
 * loadLastShot once its size is known, and every later shot change goes through setChangeShotData.
 * That method fills m_ShotInfo, builds a new CalculatePlan for putter or full swing, and redraws
 * the detail tab stored in GWOptionValue.g_eCurrentMenu. setChangeBestShotData then overlays
 * m_BestShot on the same plan and graphs, so it needs a plan to exist first. View mode, compare
 * state, shown and compared shot keys, and the chosen tab live in GWOptionValue statics that the
 * rest of the program shares, and a one-second timer alternates the detail text between current
 * and best shot.
 */
package com.elrarix.swingpro.scene;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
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
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.elrarix.swingpro.DB.DB;
import com.elrarix.swingpro.Graph.ClubAngleView;
import com.elrarix.swingpro.Graph.LieAngle;
import com.elrarix.swingpro.Graph.PathDistance;
import com.elrarix.swingpro.Graph.PutterAttackAngle;
import com.elrarix.swingpro.Graph.RhythmTempo;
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
import com.elrarix.swingpro.scene.HistoryList.HistoryProAdapter;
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
import com.threed.jpct.RGBColor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 * History screen: shows stored swings with plan animation, impact and rhythm graphs, lists of all,
 * best and pro shots, and a comparison between the current and best shot.
 *
 * Screen for reviewing stored swings. It replays the swing plan animation, shows impact and rhythm
 * details, and compares the current shot with a best or pro shot. Club index 14 picks the putter
 * layouts and graphs throughout.
 *
 * Activity for reviewing recorded swings. It implements GWStructs and GWDefine so their constants,
 * such as the DEF_CLUB_NAME_* arrays, can be used without qualification.
 *
 * History activity: swing, best-shot and pro-player lists, stepping between shots, and picking
 * a profile image for a new pro player.
 *
 * Swing history screen: a three-page ViewPager whose center page holds the shot detail graphs and
 * the 3D swing plan, with the side pages used only as swipe targets for moving to the previous or
 * next shot.
 *
 * @file       History.java
 * @brief      The main UI class of history.
 */
public class History extends Activity implements GWStructs, GWDefine, View.OnTouchListener
{
    private enum E_VIEW_POINT
    {
        eSide, eTop, eFront;
    }

	// Time Updater
	private final long			m_lUpdateTime = 1000;
	/**
	 * Started in onCreate and cancelled in onDestroy; it runs m_Updater every second on the
	 * timer's own background thread, not on the UI thread.
	 */
	private Timer  m_UpdateTimer;
	/**
	 * Runs BestShotUpdate from the timer thread; that method only posts work to m_Handler, so
	 * every view change still happens on the UI thread.
	 */
	private TimerTask m_Updater;	
	/**
	 * Set at the end of setChangeBestShotData and cleared by changeUIforClub, clearCompareMode and
	 * the putter/non-putter mismatch checks; while it is true each timer tick swaps the detail
	 * texts between best and current shot.
	 */
	private boolean m_bUpdateBestShot;
	/**
	 * BestShotUpdate shows the best shot's text when this is true and the current shot's text when
	 * it is false, then flips it, so consecutive ticks alternate.
	 */
	private boolean m_bCurrentView;		// true: current swing, false: overlay view
	/**
	 * Per-frame club speeds built by GlobalFunction.interpolationSpeed right after the current
	 * impact path is drawn; DEF_SWING_PLAN_UPDATE indexes it with msg.arg2 to show the live speed.
	 * setChangeShotData sets it to null for putter shots.
	 */
	private ArrayList<Float> m_arrSwingSpeed;
	/**
	 * The partial wake lock is taken once in onCreate and released in finish or, if finish never
	 * runs, in onDestroy.
	 */
	private PowerManager pm;
	/**
	 * Created only while still null, so the lock is acquired at most once per instance; finish and
	 * onDestroy each set it back to null after releasing, so the second of them finds nothing to
	 * release.
	 */
	private PowerManager.WakeLock wl;
	
	// Layout - Navigation
	private LinearLayout m_naviLayout = null;
	/**
	 * Hidden menu that GlobalFunction.setFlipView swaps with m_naviLayout on the menu key and
	 * again after any menu item has been used.
	 */
	private LinearLayout m_menuLayout = null;
	private ImageButton	 m_naviMeasurement = null;
	private ImageButton	 m_naviSetting = null;
	private ImageButton	 m_naviHelp = null;
	
	// Dialog
	private Dialog m_HelpDialog = null;
	/**
	 * One dialog hosts the swing, best and pro lists; its normal and compare layouts are swapped,
	 * and g_eShotOpenType tells the list click handlers whether a pick replaces the current shot
	 * or becomes the compared shot.
	 */
	private Dialog m_HistoryDialog = null;
	/**
	 * Shared by adding, viewing and editing a pro. The tag on proplayer_add_layout holds the pro
	 * key while viewing or editing and is null while adding, and add_proplayer_ok uses it to
	 * choose update or insert.
	 */
	private Dialog m_AddProPlayerDialog = null;
	/**
	 * Picker of pros to assign a swing to; filled by setProShotProList and opened from
	 * onSetProShot.
	 */
	private Dialog m_ProPlayerDialog = null;	
	private Dialog m_DatePickerDialog = null;
	private DatePicker   m_DatePicker = null;
	
	/**
	 * Flipped by the help navigation button; setVisibleHelpMark then shows or hides all info marks
	 * to match.
	 */
	private boolean	m_bViewHelpMark = false;
	
	// Top Title, Next, and Previous 관련변수
	private FrameLayout m_hmGameTitle = null;
	private FrameLayout m_info_swingplan = null;
	private FrameLayout m_info_impact = null;
	private FrameLayout m_info_speedacc = null;
	private FrameLayout m_infomain_next = null;
	private FrameLayout m_infomain_previous = null;
	private FrameLayout m_infomain_measure = null;
	private FrameLayout m_infomain_history = null;
	private FrameLayout m_infomain_setting = null;
	
	// Dialog List using help
	private FrameLayout m_info_dlgswinglist = null;
	private FrameLayout m_info_dlgbestlist = null;
	private FrameLayout m_info_dlgbestlist2 = null;
	private FrameLayout m_info_dlgprolist = null;
	private FrameLayout m_info_dlgprolist2 = null;
	private FrameLayout m_info_dlgselect = null;
	private FrameLayout m_info_dlgclose = null;
	
	// Swing Plan Info Layout
	private FrameLayout m_info_swinganimation = null;
	
	// Sub Info Layout	
	private FrameLayout m_info_graphimpactangle = null;
	private FrameLayout m_info_graphswingpath = null;
	private FrameLayout m_info_graphvelocity = null;
	private FrameLayout m_info_putgraphswingpathangle = null;
	private FrameLayout m_info_putgraphswingpath = null;
	private FrameLayout m_info_putgraphimpactlieangle = null;
	private FrameLayout m_info_putgraphattackangle = null;
	private FrameLayout m_info_putgraphdistance = null;
	
	// View pager
	private ViewPager m_ViewPager = null;
	
	private FrameLayout m_SwingPlanLayout = null;
	private LinearLayout m_ImpactGraphLayout = null;
	private FrameLayout m_RhythmGraphLayout = null;
	
	private LinearLayout m_PutterSwingPlanGraphLayout = null;
	private LinearLayout m_PutterImpactGraphLayout = null;
	private FrameLayout m_PutterPathDistanceLayout = null;
	
	/**
	 * Set when the pager builds page 2, the page after the center one. Which of the three views is
	 * visible follows the detail tab: view1 for the full swing plan, view2 for impact and the
	 * putter plan, view3 for rhythm and putter distance.
	 */
	private FrameLayout m_LeftView1 = null;
	private LinearLayout m_LeftView2 = null;
	private FrameLayout m_LeftView3 = null;
	
	/**
	 * Set when the pager builds page 0, the page before the center one; the same three-view rule
	 * as the page 2 views applies.
	 */
	private FrameLayout m_RightView1 = null;
	private LinearLayout m_RightView2 = null;
	private FrameLayout m_RightView3 = null;
	
	// Graph Views
	private SwingImpactPath m_SwingImpactPath = null; 		// Impact Path
	private ClubAngleView m_ImpactAngleGraph = null;		// Swing Path Angle Graph
	private RhythmTempo m_RhythmTempoGyro = null;			// Rhythem Tempo Gyro
	private SwingImpactPath m_PutterSwingPath = null;		// Putter swing path
	private ClubAngleView m_PutterAngleGraph = null;		// Putter swing path angle
	private LieAngle m_PutterLieAngleCurrent = null;		// Putter lie angle, Left Large
	private LieAngle m_PutterLieAngleCompareCurrent = null;	// Putter lie angle, Left Small, top
	private LieAngle m_PutterLieAngleCompareBest = null;	// Putter lie angle, Left Small, bottom
	private PutterAttackAngle m_PutterAttackAngle = null;	// Putter attack angle
	private PathDistance m_PutterPathDistance = null;		// Putter path distance
	
	// Swing Animation	
	private SeekBar m_SwingPlanTimeBar = null; // 스윙플랜 - 스윙리뷰 TIME BAR
	/**
	 * Updated from m_arrSwingSpeed on each plan update message, only for shots that are not putter
	 * shots.
	 */
	private TextView m_txtSwingPlanSpeed = null;
	private ImageView m_SwingAniBG = null;
	private SwingAnimation m_SwingAnimation = null;
	private PlanLine m_SwingPlanLine = null;
	
	/**
	 * Tracks whether the plan control panel is open, so the open and closed toggle buttons can be
	 * swapped.
	 * True only after the play-set panel has fully slid in. It is cleared as soon as the slide-out
	 * begins.
	 */
	private boolean	m_bPlainControlerOpend = false;
	/**
	 * Holds the playback controls; hidden for putter shots and for every tab except the full swing
	 * plan.
	 */
	private LinearLayout m_PlainControlerLayout = null;
	/**
	 * Slide-out panel with the view point and speed buttons; setUI starts it hidden.
	 */
	private LinearLayout m_PlaySetLayout = null;
	/**
	 * Clicking it slides the panel away and hides it when the slide ends.
	 */
	private ImageButton m_PlaySetOpenner = null;	
	/**
	 * Clicking it shows the panel and slides it in; this button is hidden during the slide and
	 * shown again at its end.
	 */
	private ImageButton m_PlaySetOpennerClosed = null;
	private ImageButton m_SwingPlayFront = null;
	private ImageButton m_SwingPlayLeft = null;
	private ImageButton m_SwingPlayTop = null;
	
	private ImageView m_SwingAniSpeedx1 = null;
	private ImageView m_SwingAniSpeedx4 = null;
	private ImageView m_SwingAniSpeedx8 = null;
	private ImageView m_SwingAniPlayPause        = null; // 재생/정지	
	
	// Graph Detail Set
	private Button m_btnDetailMenu1 = null;
	private Button m_btnDetailMenu2 = null;
	private Button m_btnDetailMenu3 = null;
	private	TextView m_DetailText1 = null;
	private	TextView m_DetailText2 = null;
	
	// All Swing List	
	private ExpandableListView m_SwingExpListView = null;
	private ExpandableListAdapter m_SwingListAdapter = null;	
	
	// Pro List	
	private LinearLayout m_ProListLayout = null;
	private ExpandableListView m_ProListView = null;
	private ExpandableProListAdapter m_ProItemAdp = null;
	
	// Best List
	private LinearLayout m_BestListLayout = null;
	private ListView m_BestListView = null;
	private BaseAdapter m_BestItemAdp = null;
	/**
	 * Last spinner position that passed the club check, restored when onBestShotClubSelect rejects
	 * a pick.
	 */
	private int m_iPrevBestListClub = 0;
	/**
	 * Its list is the club names for the voice language followed by one All entry, built in setUI.
	 */
	private Spinner m_BestListClubSelect = null;
	
	// Select Pro Player
	private ListView m_ProPlayerListView = null;
	private BaseAdapter m_ProPlayerAdp = null;
	private FrameLayout m_AddPro = null;		
	/**
	 * The swing row whose pro icon was tapped last; onProPlayerSelect writes the chosen pro into
	 * both this entity and its database row.
	 */
	private GroupItemEntity m_TempProShot = null;
	
	// Club name, Game Title, Shot Info
	private TextView m_GameTitle = null;
	private TextView m_txtShotInfo = null;
	private ImageView m_ShotInfoBest = null;
	private ImageButton m_CompareOnOff = null;
	
	// OPENGL variables
	private RGBColor backColor = new RGBColor(190, 190, 190);
	/**
	 * jPCT frame buffer, recreated on every surface size change and handed to the CalculatePlan
	 * calls that load or skip plan data. It stays null until the first surface change, and
	 * finishUpdate ignores pager updates until then.
	 */
	private FrameBuffer m_Buffer = null;
	private MyRenderer m_Renderer = null;
	private GLSurfaceView m_GLView = null;
	/**
	 * Rebuilt for every shot in setChangeShotData and set to null by changeUIforClub. Many users
	 * check it for null because the menu and play buttons can be pressed before any shot has
	 * loaded.
	 */
	private CalculatePlan m_CalculatePlan = null;	
	/**
	 * Created with the activity on the UI thread, so runnables posted from the timer thread and
	 * the GL thread run on the UI thread.
	 */
	private Handler m_Handler = new Handler();
	
	// Shot info
	private GroupItemEntity	m_CurrentShot;
	/**
	 * The shot being compared against; iBestView is 1 while it is drawn. It travels to other
	 * screens in GWOptionValue.g_BestShot and onResume takes it back.
	 */
	private GroupItemEntity	m_BestShot;
	/**
	 * Full data for m_CurrentShot, filled by its init call in setChangeShotData: sensor arrays,
	 * phase indices, club length and the angles derived from the plan.
	 */
	private HistoryShotInfo 	m_ShotInfo = new HistoryShotInfo();
	/**
	 * Same data for m_BestShot, filled by setChangeBestShotData and read by viewBestShotInfo and
	 * viewBestPutterInfo.
	 */
	private HistoryShotInfo		m_BestShotInfo = new HistoryShotInfo();

	/**
	 * Regular font loaded from the assets in onCreate and applied to the whole layout and the
	 * dialogs; m_TypefaceB is used only on the three detail tab buttons.
	 */
	private Typeface	m_Typeface;
	private Typeface	m_TypefaceB;
	
	/**
	 * Set by a long press on prev or next. A click still follows the release because onLongClick
	 * returns false, and this flag makes that click only clear the flag instead of stepping again.
	 */
	private boolean m_bLongPrevNextPressed;
	
	// Listeners
	private View.OnClickListener onDetailButton = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {

			boolean bPutterUI = false;
			bPutterUI = GWOptionValue.g_bPutterUI;
			
			// A loaded shot overrides the global flag, so a putter shot gets the putter graphs
			// whatever the flag says.
			if( m_CurrentShot != null )
			{
				if(m_CurrentShot.club == DEF_CLUB_NUMBER_PUTTER)
				{
					bPutterUI = true;
				}
				else
				{
					bPutterUI = false;
				}
			}
			
			switch (arg0.getId()) {
			case R.id.history_detail1:
				
				if( bPutterUI )
				{
					setTextPutterSwingPlan();	
				}
				else
				{
					setTextSwingPlan();	
				}
				
				// Stored before the buttons are restyled; viewCurrentShotInfo, loadLastShot and
				// setChangeShotData all read this value.
				GWOptionValue.g_eCurrentMenu = GWOptionValue.eCURRENT_MENU.eCurrentMenu_SwingPlan;
				
				m_btnDetailMenu1.setBackgroundResource(R.drawable.tabmenu1_over);
				m_btnDetailMenu2.setBackgroundResource(R.drawable.btn_history_info2);
				m_btnDetailMenu3.setBackgroundResource(R.drawable.btn_history_info3);
				
				break;
				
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
				
			case R.id.history_detail3:
				
				if( bPutterUI )
				{
					setTextPutterPathDistance();
				}
				else
				{
					setTextRhythm_Tempo();	
				}
				
				// The rhythm value also stands for the putter distance tab; setChangeShotData and
				// viewCurrentShotInfo map it to setTextPutterPathDistance for putter shots.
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
	 * Opens a shot from the all-swings list as the current shot, in swing list mode so prev and
	 * next walk through all shots whose best is below 3.
	 */
	public ExpandableListView.OnChildClickListener onSwingListSelect = new ExpandableListView.OnChildClickListener() {
		
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			
			GroupEntity game = (GroupEntity)m_SwingListAdapter.getGroup(groupPosition);
			GroupItemEntity shot = game.GroupItemCollection.get(childPosition);
			
			// Replaces m_CurrentShot with the row for that key; if the row no longer exists,
			// m_CurrentShot keeps the shot it had before.
			getShotInfo( shot.pk );
			
			DB db = DB.GetInstance();
			db.open();
			
			GWOptionValue.g_CurrentViewMode = GWOptionValue.E_VIEW_MODE.eViewSwingList;
			GWOptionValue.g_iCurrentHand = m_CurrentShot.hand;
			
			// true takes the calibration from the current options for putters and for ordinary
			// shots, and the stored value for best and pro shots.
			setChangeShotData(true);
			
			db.close();
			
			m_HistoryDialog.dismiss();
			
			GWOptionValue.g_CurrentViewMode = GWOptionValue.E_VIEW_MODE.eViewSwingList;
			
			// Returning false tells the list the click was not consumed here.
			return false;
		}
	};	
	
	/**
	 * In normal mode the picked pro swing becomes the current shot and is titled with its group.
	 * In compare mode it becomes the compared shot, but only when a current shot exists and both
	 * are putters or both are not.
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
			if( GWOptionValue.g_eShotOpenType == GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Normal)
			{
				GWOptionValue.g_CurrentViewMode = GWOptionValue.E_VIEW_MODE.eViewProList;
			    
				// The list's own entity becomes the current shot, so it is shared with the list
				// data rather than copied.
				m_CurrentShot = groupData.GroupItemCollection.get(childPosition);
				
				GWOptionValue.g_iCurrentHand = m_CurrentShot.hand;
				
				// false keeps the calibration stored with the pro swing.
				setChangeShotData(false);
				
				// The club name comes from the array for the voice language, with English as the
				// fallback for any other language.
				if( GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_KOREA )
				{
					strClubName = String.format("%s", DEF_CLUB_NAME_KOR[ m_CurrentShot.club]);
				}
				else if( GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA )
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
				
				// A comparison needs a current shot to draw against; the dialog stays open.
				if( m_CurrentShot == null )
				{
					return false;
				}
			    
				m_BestShot = groupData.GroupItemCollection.get(childPosition);
				
				
				// A putter and a full swing use different graphs, so such a pair is refused here
				// and in the next check, and the dialog stays open to pick another shot.
				if( m_BestShot.club == DEF_CLUB_NUMBER_PUTTER && m_CurrentShot.club != DEF_CLUB_NUMBER_PUTTER )
				{
					return false;
				}
				
				if( m_CurrentShot.club == DEF_CLUB_NUMBER_PUTTER && m_BestShot.club != DEF_CLUB_NUMBER_PUTTER )
				{
					return false;
				}
				
				// Marks the compared shot as drawn; loadLastShot and updateShot re-apply a
				// comparison only when this is 1.
				m_BestShot.iBestView =  1;
				
				setChangeBestShotData(true);
				
				// Remembered globally so that deleting this shot from any list can end the
				// comparison.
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
	 * One handler for most buttons on the screen and in its dialogs, dispatching on the view id.
	 */
	private View.OnClickListener onButtonClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			switch( arg0.getId() )			
			{			
			case R.id.date_picker_ok:
				{
					// DatePicker months run from 0 to 11, so the month is shifted by one for
					// display; year 1990, month 4, day 7 shows as 1990-05-07.
					int year = m_DatePicker.getYear();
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
				
				// A long press has already stepped, and this is the click that follows it, so only
				// the flag is cleared.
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
			case R.id.ani_controler_view_front:
				
				// Changing the camera redraws the animation, resumes playback if it was paused,
				// and shows the pause icon.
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

			case R.id.ani_controler_speed1:
				if( m_CalculatePlan != null )
				{
					if( m_CalculatePlan.getPlayState() == false )
					{
						m_CalculatePlan.setPlay();
					}
					// setPlayTime takes the speed factor; the three buttons pass 1, 4 and 8 and
					// highlight only their own icon.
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
				
			case R.id.navi_bottom_measurement:
				
				// Releases the shared text-to-speech before moving to the measurement screen.
				GWOptionValue.releaseTTS();
				
				Intent intent = new Intent(History.this, Measurement.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The compared shot and the shown shot key are handed over through globals;
				// loadLastShot reopens g_iExtraShotPK when this screen loads again.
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
				
				// Each press flips the help marks on or off.
				m_bViewHelpMark = !m_bViewHelpMark;
				
				setVisibleHelpMark();
				
				if( m_bViewHelpMark == true )
				{
					// The result navigation icon loses its highlight while help marks are shown
					// and gets it back when they are hidden.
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
			
			case R.id.menu_allswing:
			case R.id.history_load_title_swing:
			{

	    	    // Puts the navigation bar back in place of the menu before the dialog opens.
	    	    GlobalFunction.setFlipView(m_menuLayout,m_naviLayout,250);
	    	    
	    	    ((LinearLayout)m_HistoryDialog.findViewById(R.id.history_load_normal_layout)).setVisibility(View.VISIBLE);
				((LinearLayout)m_HistoryDialog.findViewById(R.id.history_load_compare_layout)).setVisibility(View.GONE);
				
				if( m_SwingListAdapter != null)
				{
					m_SwingListAdapter.clear();
				}
				
				// Normal open type makes a pick in any list replace the current shot instead of
				// being compared with it.
				GWOptionValue.g_eShotOpenType = GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Normal;
				
				// A new adapter is built from GlobalFunction.getSwingList on every open, so the
				// list reflects the database as it is now.
				m_SwingListAdapter = new ExpandableListAdapter(History.this,
						GlobalFunction.getSwingList(), History.this.onSetProShot, GWOptionValue.g_optionContainer);
				
            	m_SwingExpListView.setAdapter(m_SwingListAdapter);
            	
            	m_SwingListAdapter.update();
            	
            	// The active tab is drawn selected and disabled so tapping it again does nothing;
            	// the other two tabs are enabled.
            	ImageView imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_swing);
            	imgBtn.setBackgroundResource(R.drawable.tab_swinglist_on);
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
			
			case R.id.menu_stdswing:

				GlobalFunction.setFlipView(m_menuLayout,m_naviLayout,250);
	    	    
				// Compare open type makes a pick become m_BestShot instead of the current shot.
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
    			
    			// The dialog opens only when there is a current shot to compare against; without
    			// one this press only sets compare mode and flips the menu.
    			if( m_CurrentShot != null )
    			{
    				// Selects the All entry; setLoadBestList treats a position above the putter
    				// number as all clubs of the current shot's putter/non-putter kind.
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
    			
    			if( m_ShotInfo != null )
    			{
    				// Opens the best tab on All, loaded for the current shot's kind.
    				m_BestListClubSelect.setSelection(DEF_CLUB_NAME_ENG.length);
    				setLoadBestList(m_BestListClubSelect.getSelectedItemPosition());
    			}
    			
				break;
				
			case R.id.history_load_title_pro:
				
				// The pro list adapter is rebuilt from GlobalFunction.getProList each time the tab
				// opens, with onViewProfile as the listener for each pro group whose view tag
				// carries the GroupEntity.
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
    			
    			m_BestListLayout.setVisibility(View.GONE);
    			m_ProListLayout.setVisibility(View.VISIBLE);				
				break;
				
			// Clears every field so nothing from an earlier view or edit remains, and the null tag
			// marks the dialog as adding, which add_proplayer_ok turns into an insert.
			case R.id.add_pro:
			{
				((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_add_layout)).setVisibility(View.VISIBLE);
				((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_view_layout)).setVisibility(View.GONE);
				
				((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_add_bottom_layout)).setVisibility(View.VISIBLE);
				((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_view_bottom_layout)).setVisibility(View.GONE);
				
				((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_add_layout)).setTag(null);
				
				((TextView)m_AddProPlayerDialog.findViewById(R.id.pro_profile_title)).setText( getString(R.string.strAddProPlayerTItle) );
				
				((ImageButton)m_AddProPlayerDialog.findViewById(R.id.profile_image)).setImageResource(R.drawable.photo);
				((ImageButton)m_AddProPlayerDialog.findViewById(R.id.profile_image)).setTag(null);
				((ImageButton)m_AddProPlayerDialog.findViewById(R.id.view_profile_image)).setImageResource(R.drawable.photo);
				
				((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_proplayer)).setText("");
				((TextView)m_AddProPlayerDialog.findViewById(R.id.profile_birth)).setText("");
				((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_home)).setText("");
				((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_height)).setText("");
				((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_height2)).setText("");
				((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_weight)).setText("");				
				((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_team)).setText("");
				((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_academic)).setText("");
				((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_awarde)).setText("");
				
				m_HistoryDialog.dismiss();
				
				// Metric uses one height field in cm. Imperial shows a second field so height is
				// entered as feet and inches, such as 5 and 11, which getSaveProfileData combines
				// when its unit flag is 1.
				if( GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_KM ) //metric
				{
					((TextView)m_AddProPlayerDialog.findViewById(R.id.edit_add_cm)).setText("cm");
					((TextView)m_AddProPlayerDialog.findViewById(R.id.edit_add_kg)).setText("kg");
					((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_height2)).setVisibility(View.GONE);
					((TextView)m_AddProPlayerDialog.findViewById(R.id.edit_add_cm2)).setVisibility(View.GONE);
				}
				else
				{
					((TextView)m_AddProPlayerDialog.findViewById(R.id.edit_add_cm)).setText("ft");
					((TextView)m_AddProPlayerDialog.findViewById(R.id.edit_add_kg)).setText("lbs");
					((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_height2)).setVisibility(View.VISIBLE);
					((TextView)m_AddProPlayerDialog.findViewById(R.id.edit_add_cm2)).setVisibility(View.VISIBLE);
					((TextView)m_AddProPlayerDialog.findViewById(R.id.edit_add_cm2)).setText("in");
				}
				
				m_AddProPlayerDialog.show();
			}
			break;
			
			// Works in two steps per list: the first press turns on selection and relabels the
			// button Delete, and the second deletes what is ticked and turns selection off again.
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
			    		
			    		// Nothing is deleted when neither a game group nor a shot was ticked.
			    		if( m_SwingListAdapter.getGroupSelect().size() > 0 || m_SwingListAdapter.getItemSelect().size() > 0 )
			    		{
			    			deleteSwingList();
			    		}
			    		
			    		((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText(getString(R.string.strDialogSelect));
			    	}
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
						boolean bChangeNormalShot = false;
						
						ArrayList<Integer> item = adp.getItemSelect();
						adp.setDeleteSelect(false);				
						
						if( adp.getItemSelect().size() > 0 )
						{
							int selectPK = 0;
							// Looks for the shown shot among those losing best status so its badge
							// can be removed afterwards.
							for( int idx = 0 ; idx < item.size(); idx++ )
							{
								selectPK = item.get(idx);
								if( m_CurrentShot != null && m_CurrentShot.pk == selectPK )
								{
									bChangeNormalShot = true;									
									break;
								}								
							}
							// Best shots are not deleted; deleteBestShot only sets their best flag
							// back to 0.
							deleteBestShot();
							
							// The list is reloaded on All so the removed entries disappear.
							m_BestListClubSelect.setSelection(DEF_CLUB_NAME_ENG.length);					
							setLoadBestList(m_BestListClubSelect.getSelectedItemPosition());	
							
							// The shown shot is no longer a best shot, so the view mode falls back
							// to the swing list and its badge is hidden.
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
				
				// The pro list uses the same two-step select and delete.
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
								// No shot is shown after a clear or after the shown shot was deleted.
								if( m_CurrentShot != null && m_CurrentShot.pk == selectPK )
								{
									bChangeNormalShot = true;									
									break;
								}
			    			}
			    			
			    			// Unlinks ticked pro swings and deletes ticked pros, turning their
			    			// swings back into ordinary shots.
			    			deleteProList();
			    			
			    			if( bChangeNormalShot )
							{
								GWOptionValue.g_CurrentViewMode = GWOptionValue.E_VIEW_MODE.eViewSwingList;
								
								m_CurrentShot.best = 0;

								DB db = DB.GetInstance();
								db.open();
								
								GWOptionValue.g_CurrentViewMode = GWOptionValue.E_VIEW_MODE.eViewSwingList;
								
								// The shown shot was a pro swing and is now ordinary, so it is
								// reloaded with the calibration from the options.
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
				
			// Toggles all seven help marks inside the list dialog together, keyed on the first
			// one's visibility.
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
				
			// Tapping the plan view toggles play and pause. When playback starts and a voice pack
			// is loaded, impact speed, rhythm and face angle feedback are joined and spoken as one
			// sentence.
			case R.id.swing_plan_path:
				
				if( m_CalculatePlan != null )
				{
					
					m_CalculatePlan.setPlayPause(!m_CalculatePlan.getPlayState());
					
					if( m_CalculatePlan.getPlayState() == true )//Start Automatic Voice.
					{
						if( GWOptionValue.g_Speech != null )
						{
							String speech = "";
							// Club speed at impact from the gyro sample at the impact index and
							// the club length, converted to mph when the unit is miles.
							float speed = GlobalFunction.setCalculateSpeed( m_ShotInfo.m_arrLowDataGyro.get(m_ShotInfo.idx_impact), m_ShotInfo.fclublength);
							
							if( GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI ) //mph
							{
								speed *= GWOptionValue.DEF_UNIT_KM_TO_MILE;
							}					 
							
							speech += GWTextToSpeak.getInstance().getImpactSpeedVoice
																	(GWOptionValue.g_optionContainer.use_alertImpact,
																	 m_CurrentShot.club,
																	 speed,
																	 m_CalculatePlan.getAttackAngleForPutter(),
																	 GWOptionValue.g_optionContainer, 
																	 GWOptionValue.g_Speech);
							
							// Rhythm is backswing duration over downswing duration; 0.9 s and 0.3
							// s give 3.0.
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
								
							// Each part can be empty when its alert is off, so nothing is spoken
							// when all three are.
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

				
			// With no compared shot it opens the best list in compare mode. Otherwise it hides a
			// shown comparison, or shows it again, unless the two shots no longer share a
			// putter/non-putter kind, in which case the best list opens to pick another.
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
						// false keeps m_BestShot so the next press can show the comparison again.
						clearCompareMode(false);						
						
						m_BestShot.iBestView = 0;						
					}
					else
					{	
						if( m_CurrentShot != null )
						{
							if(  ( m_BestShot.club == DEF_CLUB_NUMBER_PUTTER && m_CurrentShot.club != DEF_CLUB_NUMBER_PUTTER )
							  || ( m_CurrentShot.club == DEF_CLUB_NUMBER_PUTTER && m_BestShot.club != DEF_CLUB_NUMBER_PUTTER ) )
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
				
				// Opens the gallery; the result comes back in onActivityResult under
				// REQUEST_IMAGE_PICK.
				Intent i = new Intent(Intent.ACTION_PICK);
				i.setType("vnd.android.cursor.dir/image");
				i.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// REQUEST_IMAGE_PICK identifies this image pick in the result callback.
				startActivityForResult(i, Measurement.REQUEST_IMAGE_PICK);
					
				break;
				
			case R.id.profile_birth:
				
				m_DatePickerDialog.show();				
				
				break;
			
			case R.id.add_proplayer_ok:
			{
				// Returns null when the name field is empty, in which case nothing is saved and
				// the dialog stays as it is.
				ContentValues values = getSaveProfileData(GWOptionValue.g_optionContainer.unit);
				
				if( values != null )
				{
					//User picture
					String imageSource = (String) ((ImageButton)m_AddProPlayerDialog.findViewById(R.id.profile_image)).getTag();
					// The tag holds a picked image only; it is cleared when the dialog opens and
					// when a pick starts, so saving without a new pick leaves the stored image
					// column untouched on update.
					if( imageSource != null )
					{
						values.put("image", imageSource);
					}
					
					DB db = DB.GetInstance();
		    		db.open();
		    		
	
    				try
    				{
    					// A key in the tag means the dialog came from a profile view, so that row
    					// is updated; otherwise a new pro is inserted.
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
    				
    				db.close();
    				
    				// hide keeps the dialog and its views for the next open, unlike dismiss.
    				m_AddProPlayerDialog.hide();
    				
    				// The pro list is rebuilt and shown so the saved pro appears at once.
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
			
				// Cancel while editing an existing pro returns to its read-only view; cancel while
				// adding goes back to the list dialog.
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
				
			// Switches to the edit fields, which onViewProfile has already filled from the
			// database.
			case R.id.add_proplayer_edit:
				
				((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_add_layout)).setVisibility(View.VISIBLE);
				((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_view_layout)).setVisibility(View.GONE);

				((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_add_bottom_layout)).setVisibility(View.VISIBLE);
				((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_view_bottom_layout)).setVisibility(View.GONE);
				
				((TextView)m_AddProPlayerDialog.findViewById(R.id.pro_profile_title)).setText( getString(R.string.strProPlayerEdit) );
				
				break;
				
			case R.id.add_proplayer_view_ok:
				
				// Closes the profile and returns to the list dialog.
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
	 * Long-pressing the compare button opens the best list in compare mode whenever a shot is
	 * loaded, even while a comparison is shown, so a different shot can be chosen.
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
			
			return false;
		}
	};
	
	/**
	 * In normal mode the picked best shot becomes the current shot, copied field by field from the
	 * list row; in compare mode it becomes the compared shot. The spinner check and
	 * setLoadBestList keep the list to the current shot's putter/non-putter kind.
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
				
				// false keeps the calibration stored with the best shot.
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
				
				m_BestShot.iBestView =  1;
				
				GWOptionValue.g_nComparedPk = data.pk;
				setChangeBestShotData(true);
				
				GWOptionValue.g_eBestShotState = GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible;
				
				m_CompareOnOff.setBackgroundResource(R.drawable.bt_compare_on);
				
				// The next timer tick shows the current shot's text first, then alternates.
				m_bCurrentView = false;
			}
			
			db.close();
			
			m_HistoryDialog.dismiss();			
		}
	};
	
	/**
	 * Turns m_TempProShot into a swing of the chosen pro: best becomes 2, the calibration now in
	 * force for its club is stored with it, and the list row's icons and title change only when
	 * the update touched a row.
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
			value.put("best", 2);
			
			// Stores the option calibration with the shot; setChangeShotData then reads the stored
			// value for non-putter shots whose best is not 0.
			if( m_TempProShot.club == DEF_CLUB_NUMBER_PUTTER )
			{
				value.put("calibration", GWOptionValue.g_optionContainer.angle_calibration2);
			}
			else
			{
				value.put("calibration", GWOptionValue.g_optionContainer.angle_calibration1);
			}
			value.put("pro_identity", data.pk);								
			
			if( db.Update("game_shot_info", value, "identity=" + m_TempProShot.pk) > 0 )
			{
				m_TempProShot.ui_best.setBackgroundResource(R.drawable.icon_best_off);
				m_TempProShot.ui_pro.setBackgroundResource(R.drawable.icon_pro_on);
				m_TempProShot.best = 2;
				m_TempProShot.proPK = data.pk;
				m_TempProShot.pro_name = data.name;
				
				if( m_TempProShot.club == DEF_CLUB_NUMBER_PUTTER )
				{
					m_TempProShot.calibration = (int)GWOptionValue.g_optionContainer.angle_calibration2;
				}
				else
				{
					m_TempProShot.calibration = (int)GWOptionValue.g_optionContainer.angle_calibration1;
				}
				
				String shotNumber ="";
				String strClubName = "";
				
				if( GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_KOREA )
				{
					strClubName = String.format("%s", DEF_CLUB_NAME_KOR[m_TempProShot.club]);
				}
				else if( GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA )
				{
					strClubName =  String.format("%s",DEF_CLUB_NAME_CHN[m_TempProShot.club]);			
				}
				else
				{
					strClubName =  String.format("%s",DEF_CLUB_NAME_ENG[m_TempProShot.club]);			
				}
				
				// Trimmed so the padding in the name arrays does not show in the title.
				strClubName = strClubName.trim();

				// The Chinese string holds a ### placeholder for the shot number, so shot 3
				// replaces it with 3; other languages put the number first and append the string.
				if( GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA )
				{
					shotNumber = getString(R.string.strNewCommonThShot);
					shotNumber = shotNumber.replace("###", Integer.toString(m_TempProShot.shot) );
				}
				else
				{
					shotNumber = String.format("%d%s", m_TempProShot.shot, getString(R.string.strNewCommonThShot));
				}
				
				// Shot and club in one colour, then the pro's name in a second colour.
				m_TempProShot.ui_title.setText( Html.fromHtml( String.format("<font color='#ffffff'>\u00b7 %s - %s</font><font color='#39b8af'> %s</font>", shotNumber, strClubName, m_TempProShot.pro_name) ));
				
				showMsg( String.format("%s %s", data.name, getString(R.string.strSetProShotSuccess)) );
			}
			
			db.close();
			
			m_HistoryDialog.show();
			m_ProPlayerDialog.dismiss();			
		}
	};	
	
	/**
	 * Pro icon on a swing row. For a pro swing, best 2, it reverts the row to an ordinary shot
	 * with no pro; otherwise it opens the pro picker, or warns when no pro can be picked.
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
					// best 0 and pro_identity -1 together mark an ordinary shot with no pro.
					value.put("best", 0);
					value.put("pro_identity", -1);								
					
					if( db.Update("game_shot_info", value, "identity=" + m_TempProShot.pk) > 0 )
					{
						String strClubName = "";
						
						if( GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_KOREA )
						{
							strClubName = String.format("%s", DEF_CLUB_NAME_KOR[m_TempProShot.club]);
						}
						else if( GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA )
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

						if( GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA )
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
    				// Fills the picker with the pros whose add_type is 0.
    				setProShotProList();
					if( m_ProPlayerAdp.getCount() > 0 )
					{
						// The list dialog is hidden, not dismissed, so onProPlayerSelect can show
						// it again as it was.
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
	 * Reads one pro row and fills both the read-only and the edit views of the profile dialog.
	 * Columns are read by position: 1 name, 2 add type, 3 Base64 image, 4 birthday, 5 home, 6
	 * height, 7 weight, 8 team, 9 academic, 10 award.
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
				c =  db.GetCursor("pro_player", null, "identity=" + pro.pk);
				if( c != null && c.getCount() > 0 )
				{
					c.moveToFirst();
					
					((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_add_layout)).setVisibility(View.GONE);
					((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_view_layout)).setVisibility(View.VISIBLE);

					((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_add_bottom_layout)).setVisibility(View.GONE);
					((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_view_bottom_layout)).setVisibility(View.VISIBLE);
					
					((LinearLayout)m_AddProPlayerDialog.findViewById(R.id.proplayer_add_layout)).setTag( pro.pk );
					// A photo picked for an earlier pro must not be saved with this one.
					((ImageButton)m_AddProPlayerDialog.findViewById(R.id.profile_image)).setTag(null);
					
					((TextView)m_AddProPlayerDialog.findViewById(R.id.pro_profile_title)).setText( getString(R.string.strProPlayerTItle) );
					
					// The image is text holding a Base64-encoded bitmap, as written by
					// onActivityResult; an empty value shows the default photo.
					String imageSource = c.getString( 3 );					
					
					if( imageSource != null && imageSource.length() > 0 )
					{
						// Flag 0 is Base64.DEFAULT, matching the encoding used when the image was
						// stored.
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
					
					// Height and weight are stored in cm and kg.
					float fHeight = c.getFloat( 6 );
					float fWeight = c.getFloat( 7 );
					
					String sHeight = String.format("%.1f", fHeight);
					String sWeight = String.format("%.1f", fWeight);
					
					// Splits the cm height into whole feet and the remaining inches; 180 cm gives
					// 5 ft (180 × 0.032808 ≈ 5.9, cut to 5) and (180 − 152.4) / DEF_IN_TO_CM
					// inches.
					int nHeightFeet = (int)(fHeight *0.032808f);
                    float fHeightInch = (fHeight - (30.48f *nHeightFeet) ) /DEF_IN_TO_CM;
                    
                    String sH2Feet = String.format("%d", nHeightFeet);
                    String sH2Inch = String.format("%.1f", fHeightInch);
					
					if( GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI ) //lbs, ft/in
					{
						sHeight = sH2Feet;
						// Imperial shows feet in the main height field, the inches in the second
						// one, and weight as kilograms divided by DEF_UNIT_POUND_TO_KG.
						sWeight = String.format("%.1f", (fWeight / GWOptionValue.DEF_UNIT_POUND_TO_KG));						
					}					
					
					// Pros with add_type 1 cannot be edited, so the edit button is hidden for
					// them; they are also left out of the pro picker.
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
					
					// The list dialog closes before the profile opens on top.
					m_HistoryDialog.dismiss();
					
					if( GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_KM ) //metric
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
				// The cursor is closed even when filling the dialog throws; any exception is
				// swallowed and no profile is shown.
				if( c != null )
				{
					c.close();
				}
			}
			
			db.close(); 
		}
	};
	
	/**
	 * Long press on next or prev jumps to the far end of the current list instead of one step. The
	 * flag blocks another long press until the click that follows clears it.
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
			
			return false;
		}
	};
	
	/**
	 * Rejects a club that crosses the putter boundary relative to the current shot and restores
	 * the previous pick. With a putter shot shown, any position below the putter number is
	 * refused; with a full swing shown, the putter position is refused, while positions above it
	 * such as All pass.
	 */
	private AdapterView.OnItemSelectedListener onBestShotClubSelect = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			if( ( m_ShotInfo != null && m_ShotInfo.club < DEF_CLUB_NUMBER_PUTTER && arg2 == DEF_CLUB_NUMBER_PUTTER )
					|| ( m_ShotInfo != null && m_ShotInfo.club == DEF_CLUB_NUMBER_PUTTER && arg2 < DEF_CLUB_NUMBER_PUTTER ) )
			{			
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
	 * All help targets share one dialog. Every optional text and image row is hidden first, then
	 * each case sets the title and the first text and shows only the rows it needs.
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

				// The putter help is chosen from m_ShotInfo's club, the shot currently loaded.
				if( m_ShotInfo.club == DEF_CLUB_NUMBER_PUTTER )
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
				if( m_ShotInfo.club == DEF_CLUB_NUMBER_PUTTER )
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

				if( m_ShotInfo.club == DEF_CLUB_NUMBER_PUTTER )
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
	 * Dragging the time bar scrubs the plan: each user-made change skips the plan to that frame,
	 * and releasing the bar ends playback and shows the play icon.
	 */
	private SeekBar.OnSeekBarChangeListener onSwingPlanSkip = new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekbar) {
			m_SwingAniPlayPause.setBackgroundResource(R.drawable.play_bt_play);
			if( m_CalculatePlan != null )
			{
				m_CalculatePlan.setEnd();
			}
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekbar) {
			m_SwingAniPlayPause.setBackgroundResource(R.drawable.play_bt_pause);
		}
		
		@Override
		public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
			// flag is true only for changes made by the user, so the setProgress calls from
			// DEF_SWING_PLAN_UPDATE do not loop back into skip.
			if( flag == true && m_CalculatePlan != null )
			{
				m_CalculatePlan.skip(i, m_Buffer);
			}
		}
	};
	
	/**
	 * Receives messages from CalculatePlan, the putter attack-angle view and text-to-speech. It
	 * was created on the UI thread, so every graph update below runs there.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch( msg.what )
			{
			// arg1 is the plan frame for the time bar and arg2 a sample index for the live speed.
			case DEF_SWING_PLAN_UPDATE:
				
				m_SwingPlanLine.update();
				m_SwingAnimation.update();
				m_SwingPlanTimeBar.setProgress(msg.arg1);
				
				int idx = msg.arg2;
				
				// Clamps the index to the last gyro sample; with 200 samples an index of 230
				// becomes 199, and the speed array is then checked against its own size.
				if( idx >= m_ShotInfo.m_arrLowDataGyro.size() )
				{
					idx = m_ShotInfo.m_arrLowDataGyro.size()-1;  
				}
				
				if( m_arrSwingSpeed != null && 
					m_ShotInfo.club != DEF_CLUB_NUMBER_PUTTER &&
					( m_arrSwingSpeed.size()-1) >= idx )
				{						
					float speed = m_arrSwingSpeed.get(idx);
					
					if( GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_KM ) //kmh
					{
						m_txtSwingPlanSpeed.setText( String.format("%.01f km/h", speed) );
					}
					else
					{
						m_txtSwingPlanSpeed.setText( String.format("%.01f mile/h", (speed*GWOptionValue.DEF_UNIT_KM_TO_MILE)) );
					}
				}				
				break;
				
			// Draws the current shot's impact path, then builds the per-frame speed array used by
			// the plan updates. Any exception, such as an impact index outside the data, is
			// swallowed and leaves the graph as it was.
			case DEF_IMPACT_PATH_UPDATE:
				
				try
				{
					float speed = GlobalFunction.setCalculateSpeed(m_ShotInfo.m_arrLowDataGyro.get(m_ShotInfo.idx_impact), m_ShotInfo.fclublength);
					
					if( GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI ) //mph
					{
						speed *= GWOptionValue.DEF_UNIT_KM_TO_MILE;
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

				
			// Adds the best shot's path with its impact speed and redraws the graph.
			case DEF_BEST_IMPACT_PATH_UPDATE:
				
				try
				{
					float speed = GlobalFunction.setCalculateSpeed(m_BestShotInfo.m_arrLowDataGyro.get(m_BestShotInfo.idx_impact), m_BestShotInfo.fclublength);
					
					if( GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI ) //mph
					{
						speed *= GWOptionValue.DEF_UNIT_KM_TO_MILE;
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
				
			// Same data as the previous case, stored without calling update.
			case DEF_BEST_IMPACT_PATH_NOT_UPDATE:
				
				try
				{
					float speed = GlobalFunction.setCalculateSpeed(m_BestShotInfo.m_arrLowDataGyro.get(m_BestShotInfo.idx_impact), m_BestShotInfo.fclublength);
					
					if( GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI ) //mph
					{
						speed *= GWOptionValue.DEF_UNIT_KM_TO_MILE;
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
				
			// The putter path is drawn with speed 0; then both putter graphs get their data and
			// start their animations.
			case DEF_PUTTER_PLAN_UPDATE:
				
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
				
			// Best putter path and best attack angle, each redrawn and animated.
			case DEF_PUTTER_BEST_PLAN_UPDATE:
				
				try
				{
					float speed = GlobalFunction.setCalculateSpeed(m_BestShotInfo.m_arrLowDataGyro.get(m_BestShotInfo.idx_impact), m_BestShotInfo.fclublength);
					
					if( GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI ) //mph
					{
						speed *= GWOptionValue.DEF_UNIT_KM_TO_MILE;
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
				
			case DEF_PUTTER_BEST_PLAN_NOT_UPDATE:
				
				try
				{
					float speed = GlobalFunction.setCalculateSpeed(m_BestShotInfo.m_arrLowDataGyro.get(m_BestShotInfo.idx_impact), m_BestShotInfo.fclublength);
					
					if( GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI ) //mph
					{
						speed *= GWOptionValue.DEF_UNIT_KM_TO_MILE;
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
				
			// Picks the voice pack matching the engine's language and says the ready phrase only
			// on the first connection.
			case GWTextToSpeak.MESSAGE_TTS_READY:
				
				if( GWOptionValue.g_Instance != null )
				{
					if( GWOptionValue.g_Instance.getLanguage() == GWOptionValue.DEF_VOICE_KOREA ) //kor
					{
						GWOptionValue.g_Speech = new VoiceSpeechKor();
					}
					else if( GWOptionValue.g_Instance.getLanguage() == GWOptionValue.DEF_VOICE_CHINA ) //chn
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
				
			// Same as the impact path update: draws the current path and rebuilds the speed array.
			case DEF_CLUB_ON_SMEASUREUPDATE:
				
				try
				{
					float speed = GlobalFunction.setCalculateSpeed(m_ShotInfo.m_arrLowDataGyro.get(m_ShotInfo.idx_impact), m_ShotInfo.fclublength);
					
					if( GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI ) //mph
					{
						speed *= GWOptionValue.DEF_UNIT_KM_TO_MILE;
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
				
			// Redraws the attack angle from the current plan without animating it.
			case DEF_PUTTER_ON_ATTACKANGLE:
				
				try
				{
					m_PutterAttackAngle.addAnglePath( m_CalculatePlan.getAttackAngleForPutter() );
					m_PutterAttackAngle.update();
				}
				catch(Exception e)
				{}				
				
				break;
				
			case DEF_PUTTER_ON_ATTACKANGLE_BEST:
				
				try
				{
					m_PutterAttackAngle.addAnglePathBestShot();
					m_PutterAttackAngle.update();
				}
				catch(Exception e)
				{}				
				
				break;				
				
			// Redraws the putter path of the current shot without animating it.
			case DEF_PUTTER_ON_SWINGIMPACT:
				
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
				
			// Adds the best shot's path with its impact speed and redraws.
			case DEF_PUTTER_ON_SWINGIMPACT_BEST:
				
				try
				{
					float speed = GlobalFunction.setCalculateSpeed(m_BestShotInfo.m_arrLowDataGyro.get(m_BestShotInfo.idx_impact), m_BestShotInfo.fclublength);
					
					if( GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI ) //mph
					{
						speed *= GWOptionValue.DEF_UNIT_KM_TO_MILE;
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
				
			// Playback has ended, so the button shows play.
			case DEF_PLAY_END:
				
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


/********************************************************************************************
 MyRenderer()
********************************************************************************************/	
	public class MyRenderer implements GLSurfaceView.Renderer
	{
		/**
		 * Runs on the GL thread on every size change: the old buffer is disposed before one of the
		 * new size replaces it, and loadLastShot is posted to the UI thread because it touches
		 * views and the database.
		 */
		@Override
		public void onSurfaceChanged(GL10 gl, int w, int h)
		{
			if (m_Buffer != null)
				m_Buffer.dispose();			

			m_Buffer = new FrameBuffer(gl, w, h);
			// Reload the last shot once the surface is ready
			m_Handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					loadLastShot();
				}
			});		
		}

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config)
		{
			
		}		

		@Override
		public void onDrawFrame(GL10 gl)
		{
			// Nothing is drawn until a plan exists; an exception during a frame is swallowed and
			// that frame is skipped.
			if( m_CalculatePlan != null )
			{
				try
				{
					m_Buffer.clear(backColor);
					m_CalculatePlan.render(m_Buffer);
					m_Buffer.display();
	
				} catch (Exception e)
				{
	
				}
			}			
		}
	}

// History screen: lifecycle callbacks, text-to-speech setup,
// wake lock handling and volume key handling.
    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history);
    
		// Regular and bold fonts come from asset files; the bold one goes only to the detail tab
		// buttons.
		m_Typeface = Typeface.createFromAsset(this.getAssets(),"nanum.mp3");
		m_TypefaceB= Typeface.createFromAsset(this.getAssets(),"naumB.mp3");

		// setUI must run before the pager adapter is set, because the center page uses dialogs,
		// help marks and listeners that setUI creates.
		setUI();

		// Assigned before the adapter is set because the center page calls
		// m_ViewPager.setCurrentItem while it is being built.
		m_ViewPager = (ViewPager)findViewById(R.id.pager);
		m_ViewPager.setAdapter(new PagerAdapterClass(getApplicationContext()));

		ViewGroup root = (ViewGroup)findViewById(android.R.id.content);
		GlobalFunction.setGlobalFont(root,m_Typeface);
  
		m_Updater = new TimerTask(){
			@Override
			public void run() {
				BestShotUpdate();
			}
		};
			
		m_UpdateTimer = new Timer();
		// Starts at once with a one-second period; BestShotUpdate does nothing until
		// m_bUpdateBestShot is set.
		m_UpdateTimer.scheduleAtFixedRate(m_Updater, 0,1000);

		if (wl==null) {
			pm = (PowerManager) getSystemService(POWER_SERVICE);
			wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"SwingPro");
			wl.acquire();
		}		
    }

	@Override
	protected void onResume() {		
		Measurement.g_History = this;

		// Keeps the screen on only when the screen timeout option is 0.
		if (GWOptionValue.g_optionContainer.use_ScreenTimeout==0) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// A speech object is created only when no voice pack exists yet; creation errors are
		// ignored.
		if (GWOptionValue.g_Speech == null) {
			try     {
				GWOptionValue.g_Instance = new GWTextToSpeak();				
			}   catch (Exception ex)	{
			}
		}
		
		try     {
			// The engine is initialised with 1, 2 or 3 for English, Korean or Chinese, and
			// mHandler is passed so its MESSAGE_TTS_READY case can pick the voice pack; any error
			// is ignored.
			if (GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_ENGLISH)	{
				GWOptionValue.g_Instance.init(this, 1, mHandler);
			}	else if (GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_KOREA)	{
				GWOptionValue.g_Instance.init(this, 2, mHandler);
			}	else if (GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA)	{
				GWOptionValue.g_Instance.init(this, 3, mHandler);
			}
			 
			GWOptionValue.g_Instance.setRate((float)0.9);
												
		}   catch (Exception ex)	{
		}

		// Takes back a compared shot handed over by another screen through the global.
		if (GWOptionValue.g_BestShot!=null)		m_BestShot =	GWOptionValue.g_BestShot;

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The timer and its task are cancelled so BestShotUpdate stops posting work for a
		// destroyed activity.
		super.onDestroy();

		if (m_UpdateTimer != null) {
			m_UpdateTimer.cancel();
			m_UpdateTimer = null;
		}
		
		if (m_Updater != null) {
			m_Updater.cancel();
			m_Updater = null;
		}

		if (wl!=null)	wl.release();
		wl=null;
	}

	@Override
	public void finish(){
		// The fade transition is applied right after finishing, and the wake lock is released here
		// too.
		super.finish();
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);

		if (wl!=null)	wl.release();
		wl=null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event releases speech; the event then goes on to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			GWOptionValue.releaseTTS();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {

			// The menu key swaps the navigation bar and the hidden menu, whichever is showing.
			if (m_naviLayout.getVisibility() == View.VISIBLE)
				GlobalFunction.setFlipView(m_naviLayout, m_menuLayout, 250L);
			else
				GlobalFunction.setFlipView(m_menuLayout, m_naviLayout, 250L);

		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)  {
			AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int currentlyVolume, maxVolume;
			
			currentlyVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			
			// Raises the music stream one step, clamped at its maximum, so 15 of 15 stays 15;
			// returning true stops the system from also changing the volume.
			if (++currentlyVolume > maxVolume) currentlyVolume = maxVolume;
			
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentlyVolume, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES);
                    
			return true;
		}	else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) 	{
			AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int currentlyVolume;
			
			currentlyVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
						
			// Lowers the music stream one step, clamped at 0.
			if (--currentlyVolume < 0) currentlyVolume = 0;
			
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentlyVolume, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES);
			
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Finds the activity views and builds the four dialogs, wiring their buttons to the shared
	 * listeners. The center pager page is not built yet, so graph views and other fields set from
	 * it are still null here.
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
				// Slides the panel right by its width minus the opener's width, leaving the
				// opener's edge in view; a 400 px panel with a 60 px opener moves 340 px.
				TranslateAnimation ani = new TranslateAnimation(0, 
						m_PlaySetLayout.getWidth() - m_PlaySetOpenner.getWidth(), 0, 0);
				ani.setDuration (800);
				// Without fill-after the view returns to its place when the slide ends, so the end
				// callback hides it instead.
				ani.setFillAfter(false);
				m_PlaySetLayout.startAnimation(ani);
				ani.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {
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
				// The reverse slide, from the offset back to 0.
				TranslateAnimation ani = new TranslateAnimation(
						m_PlaySetLayout.getWidth() - m_PlaySetOpenner.getWidth(), 0, 0, 0);
				ani.setDuration (800);
				ani.setFillAfter(false);	
				m_PlaySetLayout.startAnimation(ani);
				ani.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {
						m_PlaySetLayout.setVisibility(View.VISIBLE);
						m_PlaySetOpennerClosed.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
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
		// Highlights the speed CalculatePlan keeps statically: 4 or 8 when set, 1 otherwise.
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
		m_SwingAniSpeedx8.setOnClickListener(onButtonClick);
		m_SwingAniSpeedx4.setOnClickListener(onButtonClick);
		m_SwingAniSpeedx1.setOnClickListener(onButtonClick);
		
		m_SwingPlayFront = (ImageButton) findViewById(R.id.ani_controler_view_front);
		m_SwingPlayFront.setOnClickListener(onButtonClick);		
		m_SwingPlayLeft = (ImageButton) findViewById(R.id.ani_controler_view_side);
		m_SwingPlayLeft.setOnClickListener(onButtonClick);
		m_SwingPlayTop = (ImageButton) findViewById(R.id.ani_controler_view_top);
		m_SwingPlayTop.setOnClickListener(onButtonClick);
		// Side view is highlighted at start; setViewPoint restyles these buttons for the stored
		// view point once a shot loads.
		m_SwingPlayFront.setBackgroundResource(R.drawable.play_view_front);
		m_SwingPlayLeft.setBackgroundResource(R.drawable.play_view_left_on);
		m_SwingPlayTop.setBackgroundResource(R.drawable.play_view_top);
		
		// Navigation Menu Setting
		m_naviLayout = (LinearLayout) findViewById(R.id.navi_menu_layout);
		m_menuLayout = (LinearLayout) findViewById(R.id.hide_menu_layout);

    	m_naviLayout.setVisibility(View.VISIBLE);
    	m_menuLayout.setVisibility(View.GONE);
    	
		// The result navigation icon runs a fade animation.
		Animation fadeAnim = AnimationUtils.loadAnimation(this, R.anim.fadein_out_re);
		findViewById(R.id.navi_bottom_result).startAnimation(fadeAnim);
   	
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
		
		// Both arrows get a click for one step and a long click that jumps to the far end.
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
		m_HistoryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		ViewGroup viewGroup1 = (ViewGroup) m_HistoryDialog.findViewById(android.R.id.content);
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
		// The pro picker starts empty; setProShotProList fills it each time it is needed.
		m_ProPlayerAdp = new HistoryProAdapter(this,android.R.layout.simple_list_item_1, new ArrayList<>());
		m_ProPlayerListView.setAdapter(m_ProPlayerAdp);		
		m_ProPlayerListView.setOnItemClickListener(onProPlayerSelect);
		
		btn1 = (Button) m_ProPlayerDialog.findViewById(R.id.pro_player_cancel);
		btn1.setOnClickListener(onButtonClick);
		
		m_SwingExpListView = (ExpandableListView)m_HistoryDialog.findViewById(R.id.swing_list);
		m_SwingExpListView.setGroupIndicator(null);
		// The same divider drawable is shared by the swing and pro lists.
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
		// The best list starts empty; setLoadBestList fills it whenever the best tab opens or the
		// club changes.
		m_BestItemAdp = new HistoryBestAdapter(this, android.R.layout.simple_list_item_1, new ArrayList<>());	
		m_BestListView.setAdapter(m_BestItemAdp);		
		m_BestListView.setOnItemClickListener(onBestList);
		
		
		m_BestListClubSelect = (Spinner)m_HistoryDialog.findViewById(R.id.best_list_spinner);	
		
		List<String> list = new ArrayList<String>();
		if(GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_KOREA){
			for(int i = 0; i < DEF_CLUB_NAME_KOR.length; i++){
				list.add(DEF_CLUB_NAME_KOR[i]);
			}
		}
		else if(GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA){
			for(int i = 0; i < DEF_CLUB_NAME_CHN.length; i++){
				list.add(DEF_CLUB_NAME_CHN[i]);
			}
		}
		else{
			for(int i = 0; i < DEF_CLUB_NAME_ENG.length; i++){
				list.add(DEF_CLUB_NAME_ENG[i]);
			}
		}
		// All goes after the club names, at the index equal to the length of the chosen name
		// array.
		list.add(String.format("%s", this.getString(R.string.strNewCommonAll)));
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, 
				android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_BestListClubSelect.setAdapter(dataAdapter);
		// Starts on the All entry.
		m_BestListClubSelect.setSelection(DEF_CLUB_NAME_ENG.length);
		m_BestListClubSelect.setOnItemSelectedListener(onBestShotClubSelect);
				
		m_ProListLayout = (LinearLayout)m_HistoryDialog.findViewById(R.id.best_pro_list_layout);
		
		m_AddPro = (FrameLayout)m_HistoryDialog.findViewById(R.id.add_pro);
		m_AddPro.setOnClickListener(onButtonClick);
		
		m_SwingExpListView.setVisibility(View.VISIBLE);
		m_BestListLayout.setVisibility(View.GONE);
		m_ProListLayout.setVisibility(View.GONE);
		
		// help menu
		m_HelpDialog = new Dialog(History.this);
		m_HelpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_HelpDialog.setContentView(R.layout.help_dialog);
		m_HelpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		ViewGroup viewGroup = (ViewGroup) m_HelpDialog.findViewById(android.R.id.content);
		
		// The help marks on the main layout and in the list dialog all open onHelpMenu.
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
	
	/**
	 * Called on the timer thread. It only reads the flag and posts a runnable, which shows the
	 * best shot's values on one tick and the current shot's on the next.
	 */
	private void BestShotUpdate(){
		if(m_bUpdateBestShot){
			m_Handler.post(new Runnable() {
				public void run() {
					if(m_bCurrentView){
						// The putter text is chosen by the current shot's club.
						if( m_CurrentShot != null && m_CurrentShot.club == DEF_CLUB_NUMBER_PUTTER)//퍼터
							viewBestPutterInfo();
						else
							viewBestShotInfo();
					}
					else{
						viewCurrentShotInfo();
					}
					m_bCurrentView = !m_bCurrentView;
				}
			});
		}
	}

	/**
	 * Creates the GL surface for the 3D plan inside the given frame; the config chooser asks for a
	 * 16-bit depth buffer and takes the first matching config.
	 */
	private void showSwingPlan(FrameLayout v3d) {
		m_GLView = new GLSurfaceView(getApplication());
		m_GLView.setEGLConfigChooser(new GLSurfaceView.EGLConfigChooser() {
			public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
				int[] attributes = new int[] { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
				EGLConfig[] configs = new EGLConfig[1];
				int[] result = new int[1];
				egl.eglChooseConfig(display, attributes, configs, 1, result);
				return configs[0];
			}
		});
		m_Renderer = new MyRenderer();
		m_GLView.setRenderer(m_Renderer);
		// Clearing the frame first means a rebuilt page holds one surface, not two.
		v3d.removeAllViews();
		v3d.addView(m_GLView);
		m_SwingPlanLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Dialog help marks are always hidden here; the list dialog's own help button shows them.
	 */
	private void setVisibleHelpMark() {
		int visibility = View.GONE;
		if (m_bViewHelpMark) {
			visibility = View.VISIBLE;			//히스토리는 모든 도움말
		}
		m_hmGameTitle.setVisibility(visibility);

		m_info_swingplan.setVisibility(visibility);
		m_info_impact.setVisibility(visibility);
		m_info_speedacc.setVisibility(visibility);
		m_infomain_next.setVisibility(visibility);
		m_infomain_previous.setVisibility(visibility);
		m_infomain_measure.setVisibility(visibility);
		m_infomain_history.setVisibility(visibility);
		m_infomain_setting.setVisibility(visibility);
		m_info_dlgswinglist.setVisibility(View.GONE);
		m_info_dlgbestlist.setVisibility(View.GONE);
		m_info_dlgbestlist2.setVisibility(View.GONE);
		m_info_dlgprolist.setVisibility(View.GONE);
		m_info_dlgprolist2.setVisibility(View.GONE);
		m_info_dlgselect.setVisibility(View.GONE);
		m_info_dlgclose.setVisibility(View.GONE);

		m_info_swinganimation.setVisibility(visibility);
		m_info_graphimpactangle.setVisibility(visibility);
		m_info_graphswingpath.setVisibility(visibility);
		m_info_graphvelocity.setVisibility(visibility);
		
		//퍼팅그래프
		m_info_putgraphswingpath.setVisibility(visibility);
		m_info_putgraphattackangle.setVisibility(visibility);
		m_info_putgraphdistance.setVisibility(visibility);
		m_info_putgraphswingpathangle.setVisibility(visibility);
		m_info_putgraphimpactlieangle.setVisibility(visibility);
	}
	
	/**
	 * Redraws the current shot's text for the open tab, choosing putter or full-swing methods by
	 * m_ShotInfo's club; these methods also reset that tab's layouts and graphs.
	 */
	private void viewCurrentShotInfo() {
		if(m_ShotInfo.club == DEF_CLUB_NUMBER_PUTTER){
			if( GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_SwingPlan){
				setTextPutterSwingPlan();
			}
			else if( GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_Impact){
				setTextPutterImpact();
			}
			else if( GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_RhythmTempo){
				setTextPutterPathDistance();
			}
		}
		else{
			if( GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_SwingPlan){
				setTextSwingPlan();
			}
			else if( GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_Impact){
				setTextImpact();
			}
			else if( GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_RhythmTempo){
				setTextRhythm_Tempo();
			}
		}
	}
	
	/**
	 * Writes the best shot's values into the detail area in a different colour with per-row
	 * titles. Only the texts change; the graphs stay as they are.
	 */
	private void viewBestShotInfo() {
		String strTitle;
		String strValue;
		
		if(GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_SwingPlan){
			strTitle = String.format("<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetail1_1));
			strTitle += String.format("<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetail1_2));
			strTitle += String.format("<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetail1_3));
			strTitle += String.format("<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetail1_4));
			strTitle += String.format("<font color='#ffffff'>%s</font>", getString(R.string.strNewHistoryDetail1_5));
			m_DetailText1.setText(Html.fromHtml(strTitle));
			
			String unit = "km/h";
			float bs_avgspeed = m_BestShotInfo.bs_avgspeed;
			if(GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI){
				unit = "mile/h";
				bs_avgspeed *= GWOptionValue.DEF_UNIT_KM_TO_MILE;
			}
			float fRhythm = 0.f;
			// A zero downswing gives a rhythm of 0 instead of dividing by zero; 0.90 s over 0.30 s
			// shows 3.0 : 1.
			if(m_BestShotInfo.ds_duration != 0.f)
				fRhythm = m_BestShotInfo.bs_duration / m_BestShotInfo.ds_duration;
			strValue = String.format("<font color='%s'>%.1f %s</font><br>", "#F4B11E", bs_avgspeed, unit);
			strValue += String.format("<font color='%s'>%.2f %s</font><br>", "#F4B11E", m_BestShotInfo.bs_duration, getString(R.string.strNewCommonSeconds));
			strValue += String.format("<font color='%s'>%.2f %s</font><br>", "#F4B11E", m_BestShotInfo.ds_duration, getString(R.string.strNewCommonSeconds));
			strValue += String.format("<font color='%s'>%.1f : 1</font><br>", "#F4B11E", fRhythm);
			strValue += String.format("<font color='%s'>%.1f %s</font>", "#F4B11E", m_BestShotInfo.bs_duration + m_BestShotInfo.ds_duration, getString(R.string.strNewCommonSeconds));
			m_DetailText2.setText(Html.fromHtml(strValue));
		}
		else if(GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_Impact){
			strTitle = String.format("<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetail2_1));
			strTitle += String.format("<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetail2_2));
			strTitle += String.format("<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetail2_3));
			strTitle += String.format("<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetail2_4));
			strTitle += String.format("<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetail2_5));
			m_DetailText1.setText(Html.fromHtml(strTitle));
			
			String unit = "km/h";
			String accunit = "m/s²";
			
			float speed = GlobalFunction.setCalculateSpeed(m_BestShotInfo.m_arrLowDataGyro.get(m_BestShotInfo.idx_impact), m_BestShotInfo.fclublength);
			Vec3 acc = m_BestShotInfo.m_arrLowDataAcc.get(m_BestShotInfo.idx_impact);
			// Impact acceleration is the length of the accelerometer vector at impact times
			// DEF_EARTH_GRAVITY; components 3, 4 and 0 give 5 times that constant.
			float impact_acc = (float) Math.sqrt( acc.x * acc.x + acc.y * acc.y + acc.z * acc.z ) * DEF_EARTH_GRAVITY;
			if(GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI){
				unit = "mile/h";
				speed *= GWOptionValue.DEF_UNIT_KM_TO_MILE;
				accunit = "ft/s²";
				impact_acc *= GWOptionValue.DEF_UNIT_METER_TO_FEET;
			}
			
			// Full swing lie change is start minus impact; above 0 is labelled upright, 0 or below
			// flat.
			float lie_angle = m_BestShotInfo.start_lie_angle - m_BestShotInfo.impact_lie_angle;
			String lie_angle_state;
			if(lie_angle > 0.f)
				lie_angle_state = String.format("%s", getString(R.string.strNewCommonUpright));
			else 
				lie_angle_state = String.format("%s", getString(R.string.strNewCommonFlat));
			
			String strFaceAngle;
			// A negative face angle is closed and 0 or more is open; the size is shown as an
			// absolute value.
			if(m_BestShotInfo.impact_angle < 0.f)
				strFaceAngle = String.format("%.1f˚ %s", Math.abs(m_BestShotInfo.impact_angle), getString(R.string.strNewCommonClosed));
			else
				strFaceAngle = String.format("%.1f˚ %s", Math.abs(m_BestShotInfo.impact_angle), getString(R.string.strNewCommonOpen));
			
			strValue = String.format("<font color='%s'>%.1f %s</font><br>", "#F4B11E", speed, unit);
			strValue += String.format("<font color='%s'>%.1f %s</font><br>", "#F4B11E", impact_acc, accunit);
			strValue += String.format("<font color='%s'>%s</font><br>", "#F4B11E", strFaceAngle);
			strValue += String.format("<font color='%s'>%s</font><br>", "#F4B11E", m_BestShotInfo.strImpactPath);
			strValue += String.format("<font color='%s'>%.1f˚ %s</font><br>", "#F4B11E", Math.abs(lie_angle), lie_angle_state);
			m_DetailText2.setText(Html.fromHtml(strValue));
		}
		else if(GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_RhythmTempo){
			strTitle = String.format("<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetail3_1));
			strTitle += String.format("<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetail3_2));
			strTitle += String.format("<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetail3_3));
			strTitle += String.format("<font color='#ffffff'>%s</font>", getString(R.string.strNewHistoryDetail3_4));
			m_DetailText1.setText(Html.fromHtml(strTitle));
			
			String unit = "km/h";
			String accunit = "m/s²";
			float fbs_maxspeed = m_BestShotInfo.bs_maxspeed;
			float fds_vmax = m_BestShotInfo.ds_vmax;
			// Maximum downswing acceleration is scaled by DEF_EARTH_GRAVITY, like the impact
			// value.
			float fds_amax = m_BestShotInfo.ds_amax * DEF_EARTH_GRAVITY;
			
			if(GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI){
				unit = "mile/h";
				accunit = "ft/s²";
				fbs_maxspeed *= GWOptionValue.DEF_UNIT_KM_TO_MILE;
				fds_vmax *= GWOptionValue.DEF_UNIT_KM_TO_MILE;
				fds_amax *= GWOptionValue.DEF_UNIT_METER_TO_FEET;
			}
			strValue = String.format("<font color='%s'>%.2f %s</font><br>", "#F4B11E", m_BestShotInfo.rt_duration, getString(R.string.strNewCommonSeconds));
			strValue += String.format("<font color='%s'>%.1f %s</font><br>", "#F4B11E", fbs_maxspeed, unit);
			strValue += String.format("<font color='%s'>%.1f %s</font><br>", "#F4B11E", fds_vmax, unit);
			strValue += String.format("<font color='%s'>%.1f %s</font>", "#F4B11E", fds_amax, accunit);
			m_DetailText2.setText(Html.fromHtml(strValue));
		}
	}
	
	// Fills the best-shot detail texts for the current menu
	private void viewBestPutterInfo() {
		// Builds the putter texts for the best shot, with the same rows as the current-shot putter
		// tabs.
		String strTempString = "";
		if(GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_SwingPlan) {
			String stImpactPath = "";
			float fTempValue = 0.0f;
			
			if(m_BestShotInfo.impact_angle < 0.0f) {
				stImpactPath = String.format("%s", getString(R.string.strNewCommonClosed));
			}
			else {
				stImpactPath = String.format("%s", getString(R.string.strNewCommonOpen));
			}
			
			strTempString	=	 String.format(				"<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetailP1_1));
			strTempString	=	strTempString + String.format("<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetailP1_2));
			strTempString	=	strTempString + String.format("<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetailP1_3));
			strTempString	=	strTempString + String.format("<font color='#ffffff'>%s</font>",	 getString(R.string.strNewHistoryDetailP1_4));
		
			m_DetailText1.setText(Html.fromHtml(strTempString));
		
			// A zero downswing gives a rhythm of 0 instead of a division by zero.
			if(m_BestShotInfo.ds_duration == 0.0f) {
				fTempValue = 0.0f;
			}
			else {
				fTempValue = m_BestShotInfo.bs_duration / m_BestShotInfo.ds_duration;
			}
			
			float ftotal = m_BestShotInfo.bs_duration + m_BestShotInfo.ds_duration;
		
			strTempString	 =			 String.format("<font color='%s'>%.1f : 1</font><br>", "#F4B11E", fTempValue);
			strTempString	 = strTempString + String.format("<font color='%s'>%.1f %s</font><br>", "#F4B11E", ftotal, getString(R.string.strNewCommonSeconds));
			strTempString	 = strTempString + String.format("<font color='%s'>%s</font><br>", "#F4B11E", m_BestShotInfo.strImpactPath);
			strTempString	 = strTempString + String.format("<font color='%s'>%.1f\u02da %s</font>", "#F4B11E", Math.abs(m_BestShotInfo.impact_angle), stImpactPath);
			
			m_DetailText2.setText(Html.fromHtml(strTempString));
		}
		else if(GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_Impact) {
			String strAttackState = "";
			String strLieString = "";
			String strSpeedState = "km/h";
			float fSpeed = GlobalFunction.setCalculateSpeed(m_BestShotInfo.m_arrLowDataGyro.get(m_BestShotInfo.idx_impact), m_BestShotInfo.fclublength);
			
			if(GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI) {
				strSpeedState = "mile/h";
				fSpeed = fSpeed * GWOptionValue.DEF_UNIT_KM_TO_MILE;
			}
			
			// An attack angle of 0 or more is labelled descending, below 0 ascending.
			if(m_BestShotInfo.impact_attack_angle >= 0.0f) {
				strAttackState = String.format("%s", getString(R.string.strNewCommonDescending));
			}			
			else {
				strAttackState = String.format("%s", getString(R.string.strNewCommonAscending));
			}
			
			// For putters the impact lie is a change from the start, so the follow lie is start
			// plus change, and a negative change is labelled upright.
			float fFollowLie = m_BestShotInfo.start_lie_angle + m_BestShotInfo.impact_lie_angle;
			
			if(m_BestShotInfo.impact_lie_angle < 0.0f) {
				strLieString = String.format("%s", getString(R.string.strNewCommonUpright));
			}
			else {
				strLieString = String.format("%s", getString(R.string.strNewCommonFlat));
			}
		
			strTempString	 =			 String.format(				"<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetailP2_1));
			strTempString	 = strTempString + String.format(			"<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetailP2_2));
			strTempString	 = strTempString + String.format(			"<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetailP2_3));
			strTempString	 = strTempString + String.format(			"<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetailP2_4));
			strTempString	 = strTempString + String.format(			"<font color='#ffffff'>%s</font>",	   getString(R.string.strNewHistoryDetailP2_5));
		
			m_DetailText1.setText(Html.fromHtml(strTempString));
		
			strTempString	 =		      String.format("<font color='%s'>%.1f\u02da %s</font><br>", "#F4B11E", Math.abs(m_BestShotInfo.impact_attack_angle), strAttackState);
			strTempString	 = strTempString + String.format("<font color='%s'>%.1f %s</font><br>", "#F4B11E", fSpeed, strSpeedState);
			strTempString	 = strTempString + String.format("<font color='%s'>%.1f\u02da</font><br>", "#F4B11E", m_BestShotInfo.start_lie_angle);
			strTempString	 = strTempString + String.format("<font color='%s'>%.1f\u02da</font><br>", "#F4B11E", fFollowLie);
			strTempString	 = strTempString + String.format("<font color='%s'>%.1f\u02da %s</font>", "#F4B11E", Math.abs(m_BestShotInfo.impact_lie_angle), strLieString);
		
			m_DetailText2.setText(Html.fromHtml(strTempString));
		}
		else if(GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_RhythmTempo) {
			String strUnit = "cm";
			// Backswing and follow distances in cm, divided by DEF_IN_TO_CM for inches.
			float fTempDown = m_BestShotInfo.m_Distance.dbBacktopPutD;
			float fTempFollow = m_BestShotInfo.m_Distance.dbPutFollowD;
			if(GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI) {
				strUnit = "in";
				fTempDown = fTempDown / DEF_IN_TO_CM;
				fTempFollow = fTempFollow / DEF_IN_TO_CM;
			}
				
				strTempString	 =			 String.format(				"<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetailP3_1));
				strTempString	 = strTempString + String.format(			"<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetailP3_2));
				strTempString	 = strTempString + String.format(			"<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetailP3_3));
				strTempString	 = strTempString + String.format(			"<font color='#ffffff'>%s</font>", getString(R.string.strNewHistoryDetailP3_4));
				
				m_DetailText1.setText(Html.fromHtml(strTempString));
				
				strTempString	 =		      String.format("<font color='%s'>%.2f %s</font><br>", "#F4B11E", m_BestShotInfo.bs_duration, getString(R.string.strNewCommonSeconds));
				strTempString	 = strTempString + String.format("<font color='%s'>%.2f %s</font><br>", "#F4B11E", m_BestShotInfo.ds_duration, getString(R.string.strNewCommonSeconds));
				strTempString	 = strTempString + String.format("<font color='%s'>%.2f %s</font><br>", "#F4B11E", m_BestShotInfo.m_Distance.dbPutFollowSec, getString(R.string.strNewCommonSeconds));
				strTempString	 = strTempString + String.format("<font color='%s'>%.1f/%.1f %s</font>", "#F4B11E", fTempDown, fTempFollow, strUnit);
				
				m_DetailText2.setText(Html.fromHtml(strTempString));
		}
	}
	
	/**
	 * Drops the current shot and reloads; with no extra shot key set, loadLastShot then shows
	 * nothing when g_bDoClearHistoryScreen is set, or else the newest shot of the last game.
	 */
	public void DoClearScreen() {
		m_CurrentShot= null;		
		loadLastShot();
	}
	
	/**
	 * Chooses the shot to show when the GL surface is ready or the screen is cleared. A positive
	 * g_iExtraShotPK wins; otherwise g_bDoClearHistoryScreen loads nothing and shows only the
	 * selected club, and else the newest shot of the last game, or with no game the newest best 3
	 * shot. A kept comparison is then re-applied when the clubs still match.
	 */
	private void loadLastShot() {
		DB db = DB.GetInstance();
		db.open();
		Cursor cShot = null;		
		String strQuery = "";
		// Clears the plan and every graph first, so nothing from the previous shot remains if no
		// shot is found.
		changeUIforClub();
		// The body runs once: the break at its end always leaves the loop, after the finally block
		// has run.
		do {
			try {
				int iGamePK = db.getLastGamePK();
				if(iGamePK > 0) {
					String strGameTitle = db.getGameTitle(iGamePK);
					m_GameTitle.setText(strGameTitle);
					if(GWOptionValue.g_iExtraShotPK > 0) {
						strQuery = String.format("select * from %s where %s=%d", "game_shot_info", "identity", GWOptionValue.g_iExtraShotPK);
					} else {
						if(GWOptionValue.g_bDoClearHistoryScreen) {
							strQuery = "";
							
							if(GWOptionValue.g_nClubSelectedItem >= 0) {
								String strClubTT = "";
								if(GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_KOREA) {
									strClubTT = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[GWOptionValue.g_nClubSelectedItem]);
								}
								else if(GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA) {
									strClubTT = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[GWOptionValue.g_nClubSelectedItem]);
								}
								else {
									strClubTT = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[GWOptionValue.g_nClubSelectedItem]);
								}

								m_txtShotInfo.setText(strClubTT);
							}
							
							m_CurrentShot = null;
							// An untitled game gets the no-name title.
							if(strGameTitle.length() <= 0) {
								m_GameTitle.setText(getString(R.string.strNoNameGame));
							}
						}
						else {
							strQuery = String.format("select * from game_shot_info where game_identity=%d order by identity desc limit 0,1", iGamePK);
						}
					}
					
					if(strQuery.length() > 0) {
						cShot = db.rawQuery(strQuery, null);
					} else {
						cShot = null;
						}
					if(cShot != null && cShot.getCount() > 0) {
						cShot.moveToFirst();

						m_CurrentShot = new GroupItemEntity();
						m_CurrentShot.parsInfo(cShot);
						// A shot with best 2 or more opened from the pro list keeps its stored
						// calibration and is titled with the pro's name; any other shot loads
						// through setChangeShotData(true).
						if(m_CurrentShot.best >= 2 && GWOptionValue.g_CurrentViewMode == GWOptionValue.E_VIEW_MODE.eViewProList) {
							GWOptionValue.g_iCurrentHand = m_CurrentShot.hand;
							setChangeShotData(false);
							
							String strClubTT = "";
							if(GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_KOREA) {
								strClubTT = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[m_CurrentShot.club]);
							}
							else if(GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA) {
								strClubTT = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[m_CurrentShot.club]);
							}
							else {
								strClubTT = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[m_CurrentShot.club]);
							}
							
							m_GameTitle.setText(String.format("%s %s", db.getProName(m_CurrentShot.pk), getString(R.string.strSwingListPro)));
							m_txtShotInfo.setText(strClubTT);
						} else {
							GWOptionValue.g_iCurrentHand = m_CurrentShot.hand;
							setChangeShotData(true);
						}
					}
				}
				else {
					if(GWOptionValue.g_iExtraShotPK > 0) {
						strQuery = String.format("select * from %s where %s=%d", "game_shot_info", "identity", GWOptionValue.g_iExtraShotPK);
					} else {
						if(GWOptionValue.g_bDoClearHistoryScreen) {
							strQuery = "";
							
							if(GWOptionValue.g_nClubSelectedItem >= 0) {
								String strClubTT = "";
								if(GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_KOREA) {
									strClubTT = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[GWOptionValue.g_nClubSelectedItem]);
								}
								else if(GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA) {
									strClubTT = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[GWOptionValue.g_nClubSelectedItem]);
								}
								else {
									strClubTT = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[GWOptionValue.g_nClubSelectedItem]);
								}

								m_txtShotInfo.setText(strClubTT);
							}
							
							m_GameTitle.setText(getString(R.string.strNoNameGame));
						} else {
							// With no game at all, the newest best 3 row is shown and the view
							// mode becomes the pro list, so prev and next stay among rows with the
							// same best and pro.
							strQuery = String.format("select * from %s where %s=3 order by %s desc limit 0, 1", "game_shot_info", "best", "identity");
							GWOptionValue.g_CurrentViewMode = GWOptionValue.E_VIEW_MODE.eViewProList;
						}
					}
					
					if(strQuery.length() > 0) {
						cShot = db.rawQuery(strQuery, null);
					} else {
						cShot = null;
						}
					if(cShot != null && cShot.getCount() > 0) {
						cShot.moveToFirst();

						m_CurrentShot = new GroupItemEntity();
						m_CurrentShot.parsInfo(cShot);
						GWOptionValue.g_iCurrentHand = m_CurrentShot.hand;
						setChangeShotData(false);
						
						String strClubTT = "";
						if(GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_KOREA) {
							strClubTT = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[m_CurrentShot.club]);
						}
						else if(GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA) {
							strClubTT = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[m_CurrentShot.club]);
						}
						else {
							strClubTT = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[m_CurrentShot.club]);
						}						
						
						m_GameTitle.setText(String.format("%s %s", db.getProName(m_CurrentShot.pk), getString(R.string.strSwingListPro)));
						m_txtShotInfo.setText(strClubTT);
					}
				}
			} catch(Exception e) {} 
			finally {
				if(cShot != null) cShot.close();
				// Re-applies a comparison kept from before, such as one handed back by another
				// screen, unless one shot is a putter and the other is not.
				if(m_CurrentShot != null && m_BestShot != null && m_BestShot.iBestView == 1) {
					// Best shot cannot be compared when only one of the two shots is a putter
					if((m_BestShot.club == DEF_CLUB_NUMBER_PUTTER && m_CurrentShot.club != DEF_CLUB_NUMBER_PUTTER) || (m_CurrentShot.club == DEF_CLUB_NUMBER_PUTTER && m_BestShot.club != DEF_CLUB_NUMBER_PUTTER))
					{
						GWOptionValue.g_eBestShotState = GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Invisible;
						viewCurrentShotInfo();
						m_bUpdateBestShot = false;
					}
					else
					{
						GWOptionValue.g_eBestShotState = GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible;
						setChangeBestShotData(true);
						m_CompareOnOff.setBackgroundResource(R.drawable.bt_compare_on);
					}					
				}
				
				db.close();
				if(m_CurrentShot != null) {
					// Playback controls are hidden for putters and shown on the swing plan tab; on
					// other tabs they stay as the tab method left them.
					if(m_CurrentShot.club == DEF_CLUB_NUMBER_PUTTER) {
						m_PlainControlerLayout.setVisibility(View.GONE);
					}
					else {
						if(GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_SwingPlan) {
							m_PlaySetLayout.setVisibility(View.GONE);
							m_PlaySetOpennerClosed.setVisibility(View.VISIBLE);
							m_PlainControlerLayout.setVisibility(View.VISIBLE);
						}
					}
				}
				try {
					// Side pages show view2; the try absorbs the exception raised when the side
					// pages have not been built yet.
					m_LeftView1.setVisibility(View.GONE);
					m_LeftView2.setVisibility(View.VISIBLE);
					m_LeftView3.setVisibility(View.GONE);

					m_RightView1.setVisibility(View.GONE);
					m_RightView2.setVisibility(View.VISIBLE);
					m_RightView3.setVisibility(View.GONE);

				} catch(Exception e) {}
			}
			
			break;
		} while (true);
		
		// Returns the pager to the center page.
		m_ViewPager.setCurrentItem(1, false);
	}
	
	/**
	 * Reload used by updateShot: the newest shot of the last game with the option calibration;
	 * comparison handling is left to the caller.
	 */
	private void loadLastShot2(){		
		DB db = DB.GetInstance();
		db.open();
		
		Cursor cursor = null;
		changeUIforClub();
		try{
			int iGamePK = db.getLastGamePK();
			String strWhere = String.format("select * from game_shot_info where game_identity=%d order by identity desc limit 0,1",iGamePK);
			if(iGamePK > 0){
				cursor = db.rawQuery(strWhere, null);
				if(cursor!=null && cursor.getCount()>0){
					cursor.moveToFirst();

					m_CurrentShot = new GroupItemEntity();
					m_CurrentShot.parsInfo(cursor);

					GWOptionValue.g_iCurrentHand = m_CurrentShot.hand;
					setChangeShotData(true);					
					m_ViewPager.setCurrentItem(1, false);
				}	
			}				
		}
		catch(Exception e){

		}
		finally{
			if(cursor != null){
				cursor.close();
			}
			db.close();
			
			if( m_CurrentShot != null ) {
				if( m_CurrentShot.club == DEF_CLUB_NUMBER_PUTTER ) {
					m_PlainControlerLayout.setVisibility(View.GONE);
				}
				else if( GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_SwingPlan ) {
					m_PlaySetLayout.setVisibility(View.GONE);
					m_PlaySetOpennerClosed.setVisibility(View.VISIBLE);
					m_PlainControlerLayout.setVisibility(View.VISIBLE);
				}
			}	
			
			try {
				m_LeftView1.setVisibility(View.GONE);
				m_LeftView2.setVisibility(View.VISIBLE);
				m_LeftView3.setVisibility(View.GONE);
				m_RightView1.setVisibility(View.GONE);
				m_RightView2.setVisibility(View.VISIBLE);
				m_RightView3.setVisibility(View.GONE);
			} catch (Exception e) {		
			}
		}		
	}
	/**
	 * Shows the 3D plan and playback controls with side view1, then the plan values: average
	 * backswing speed, backswing and downswing time, rhythm and total time.
	 */
	private void setTextSwingPlan(){
		m_DetailText1.setText("");
		m_DetailText2.setText("");
		
		m_SwingPlanLayout.setVisibility(View.VISIBLE);
		m_ImpactGraphLayout.setVisibility(View.GONE);
		m_RhythmGraphLayout.setVisibility(View.GONE);
		m_PutterSwingPlanGraphLayout.setVisibility(View.GONE);
		m_PutterImpactGraphLayout.setVisibility(View.GONE);
		m_PutterPathDistanceLayout.setVisibility(View.GONE);	
		
		try {
			m_PlainControlerLayout.setVisibility(View.VISIBLE);
			m_LeftView1.setVisibility(View.VISIBLE);
			m_LeftView2.setVisibility(View.GONE);
			m_LeftView3.setVisibility(View.GONE);
			m_RightView1.setVisibility(View.VISIBLE);
			m_RightView2.setVisibility(View.GONE);
			m_RightView3.setVisibility(View.GONE);
		} catch (Exception e) {		
		}		
				
		if(m_CurrentShot != null ){
			String unit = "km/h";
			float bs_avgspeed = m_ShotInfo.bs_avgspeed;
			float bs_maxspeed = m_ShotInfo.bs_maxspeed;
			float ds_maxspeed = m_ShotInfo.ds_vmax;			
			
			if(GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI){
				unit = "mile/h";
				// 0.621371 converts km/h to mph.
				bs_avgspeed = bs_avgspeed*(float)0.621371;
				bs_maxspeed = bs_maxspeed*(float)0.621371;
				ds_maxspeed = ds_maxspeed*(float)0.621371;
			}					
							
			float fRhythm = 0;
			if(m_ShotInfo.ds_duration != 0){
				// Rhythm stays 0 when the downswing duration is 0.
				fRhythm = m_ShotInfo.bs_duration/m_ShotInfo.ds_duration;
			}
							
			String strTitle = String.format("%s",getString(R.string.strNewHistoryDetail1));							
			String strValue = String.format("<font color='%s'>%.1f %s</font><br>","#36DEE1",bs_avgspeed,unit);
			
			strValue = strValue + String.format("<font color='%s'>%.2f %s</font><br>","#36DEE1",m_ShotInfo.bs_duration,getString(R.string.strNewCommonSeconds));
			strValue = strValue + String.format("<font color='%s'>%.2f %s</font><br>","#36DEE1",m_ShotInfo.ds_duration,getString(R.string.strNewCommonSeconds));			
			strValue = strValue + String.format("<font color='%s'>%.1f : 1</font><br>","#36DEE1",fRhythm);				
			strValue = strValue + String.format("<font color='%s'>%.1f %s</font>","#36DEE1",(m_ShotInfo.bs_duration+m_ShotInfo.ds_duration),getString(R.string.strNewCommonSeconds));
			
			m_DetailText1.setText(strTitle);
			m_DetailText2.setText(Html.fromHtml(strValue));		
		}
	}
	/**
	 * Shows the putter plan graphs with side view2 and hides the playback controls, then rhythm,
	 * total time, impact path and face angle.
	 */
	private void setTextPutterSwingPlan(){
		m_DetailText1.setText("");
		m_DetailText2.setText("");		
		
		m_SwingPlanLayout.setVisibility(View.GONE);
		m_ImpactGraphLayout.setVisibility(View.GONE);
		m_RhythmGraphLayout.setVisibility(View.GONE);
		m_PutterSwingPlanGraphLayout.setVisibility(View.VISIBLE);
		m_PutterImpactGraphLayout.setVisibility(View.GONE);
		m_PutterPathDistanceLayout.setVisibility(View.GONE);	
		
		try {
			m_PlainControlerLayout.setVisibility(View.GONE);
			m_LeftView1.setVisibility(View.GONE);
			m_LeftView2.setVisibility(View.VISIBLE);
			m_LeftView3.setVisibility(View.GONE);
			m_RightView1.setVisibility(View.GONE);
			m_RightView2.setVisibility(View.VISIBLE);
			m_RightView3.setVisibility(View.GONE);
		} catch (Exception e) {		
		}		
						
		if(m_CurrentShot != null ){
			String state;		
			float fRhythm = 0;
		
			if(m_ShotInfo.impact_angle < 0){
				state = String.format("%s",getString(R.string.strNewCommonClosed));				
			}
			else{
				state = String.format("%s",getString(R.string.strNewCommonOpen));;				
			}
			
			if(m_ShotInfo.ds_duration != 0){
				fRhythm = m_ShotInfo.bs_duration/m_ShotInfo.ds_duration;
			}		
									
			String strTitle = String.format("%s",getString(R.string.strNewHistoryDetailP1));
			String strValue = String.format("<font color='%s'>%.1f : 1</font><br>","#36DEE1",fRhythm);
			
			strValue = strValue + String.format("<font color='%s'>%.1f %s</font><br>","#36DEE1",(m_ShotInfo.bs_duration+m_ShotInfo.ds_duration),getString(R.string.strNewCommonSeconds));
			strValue = strValue + String.format("<font color='%s'>%s</font><br>","#36DEE1",m_ShotInfo.strImpactPath);
			strValue = strValue + String.format("<font color='%s'>%.1f˚ %s</font>","#36DEE1",Math.abs(m_ShotInfo.impact_angle),state);
			
			m_DetailText1.setText(strTitle);
			m_DetailText2.setText(Html.fromHtml(strValue));			
			
			String strOpen = String.format("%s",getString(R.string.strNewCommonOpen));
			String strClosed = String.format("%s",getString(R.string.strNewCommonClosed));
			
			// The face angle graph takes the angle with the option's standard and range, plus the
			// localised open and closed words.
			m_PutterAngleGraph.setAngle(m_ShotInfo.impact_angle,m_ShotInfo.club,GWOptionValue.g_optionContainer.angle_standard,GWOptionValue.g_optionContainer.angle_value,strOpen,strClosed);			
		}
	}		
	
	/**
	 * Shows the impact graphs with side view2, then speed, acceleration, face angle, impact path
	 * and lie change for the current shot.
	 */
	private void setTextImpact(){
		m_DetailText1.setText("");
		m_DetailText2.setText("");
		
		m_SwingPlanLayout.setVisibility(View.GONE);
		m_ImpactGraphLayout.setVisibility(View.VISIBLE);
		m_RhythmGraphLayout.setVisibility(View.GONE);
		m_PutterSwingPlanGraphLayout.setVisibility(View.GONE);
		m_PutterImpactGraphLayout.setVisibility(View.GONE);
		m_PutterPathDistanceLayout.setVisibility(View.GONE);		
		
		try {
			m_PlainControlerLayout.setVisibility(View.GONE);
			m_LeftView1.setVisibility(View.GONE);
			m_LeftView2.setVisibility(View.VISIBLE);
			m_LeftView3.setVisibility(View.GONE);
			m_RightView1.setVisibility(View.GONE);
			m_RightView2.setVisibility(View.VISIBLE);
			m_RightView3.setVisibility(View.GONE);
		} catch (Exception e) {		
		}
				
		if(m_CurrentShot != null ){
			String strTitle = String.format("%s",getString(R.string.strNewHistoryDetail2));
			m_DetailText1.setText(strTitle);
				
			String strValue;		
			String unit = "km/h";
			String accunit = "m/s\u00b2";
	
			float speed = GlobalFunction.setCalculateSpeed(m_ShotInfo.m_arrLowDataGyro.get(m_ShotInfo.idx_impact), m_ShotInfo.fclublength);
		
			Vec3 v = m_ShotInfo.m_arrLowDataAcc.get(m_ShotInfo.idx_impact);
			float impact_acc = (float)Math.sqrt(v.x*v.x + v.y*v.y + v.z*v.z)*DEF_EARTH_GRAVITY;		
	
			if(GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI){
				unit = "mile/h";
				accunit = "ft/s\u00b2";		
				speed = speed*(float)0.621371;
				// 3.28084 converts metres to feet.
				impact_acc = impact_acc*(float)3.28084;
			}				
			
			String strFaceAngle;
			float lie_angle = m_ShotInfo.start_lie_angle - m_ShotInfo.impact_lie_angle;
			String lie_angle_state;
			float angle_bottom = 0;
			float angle_top = 0;
			
			if(lie_angle > 0){
				lie_angle_state = String.format("%s",getString(R.string.strNewCommonUpright));
			}
			else{
				lie_angle_state = String.format("%s",getString(R.string.strNewCommonFlat));
			}				
		
			if(m_ShotInfo.club < DEF_CLUB_NUMBER_PUTTER){
				angle_bottom = GWOptionValue.g_optionContainer.angle_standard - GWOptionValue.g_optionContainer.angle_value;
				angle_top = GWOptionValue.g_optionContainer.angle_standard + GWOptionValue.g_optionContainer.angle_value;
			}					
				
			if(m_ShotInfo.impact_angle < 0){
				strFaceAngle = String.format("%.1f˚ %s",Math.abs(m_ShotInfo.impact_angle),getString(R.string.strNewCommonClosed));
			}
			else{
				strFaceAngle = String.format("%.1f˚ %s",Math.abs(m_ShotInfo.impact_angle),getString(R.string.strNewCommonOpen));
			}
			
			strValue = String.format("<font color='%s'>%.1f %s</font><br>","#36DEE1",speed,unit);
			strValue = strValue + String.format("<font color='%s'>%.1f %s</font><br>","#36DEE1",impact_acc,accunit);
			strValue = strValue + String.format("<font color='%s'>%s</font><br>","#36DEE1",strFaceAngle);
			
			strValue = strValue + String.format("<font color='%s'>%s</font><br>","#36DEE1",m_ShotInfo.strImpactPath);
			strValue = strValue + String.format("<font color='%s'>%.1f˚ %s</font><br>","#36DEE1",Math.abs(lie_angle),lie_angle_state);		
			
			m_DetailText2.setText(Html.fromHtml(strValue));
			
			String strOpen = String.format("%s",getString(R.string.strNewCommonOpen));
			String strClosed = String.format("%s",getString(R.string.strNewCommonClosed));
			
			m_ImpactAngleGraph.setAngle(m_ShotInfo.impact_angle,m_ShotInfo.club,GWOptionValue.g_optionContainer.angle_standard,GWOptionValue.g_optionContainer.angle_value,strOpen,strClosed);				
		}
	}
	/**
	 * Shows the putter impact graphs with side view2, then attack angle, speed, start lie, impact
	 * lie and lie change.
	 */
	private void setTextPutterImpact(){
		m_DetailText1.setText("");
		m_DetailText2.setText("");		
		
		m_SwingPlanLayout.setVisibility(View.GONE);
		m_ImpactGraphLayout.setVisibility(View.GONE);
		m_RhythmGraphLayout.setVisibility(View.GONE);
		m_PutterSwingPlanGraphLayout.setVisibility(View.GONE);
		m_PutterImpactGraphLayout.setVisibility(View.VISIBLE);
		m_PutterPathDistanceLayout.setVisibility(View.GONE);			
		
		try {
			m_PlainControlerLayout.setVisibility(View.GONE);
			m_LeftView1.setVisibility(View.GONE);
			m_LeftView2.setVisibility(View.VISIBLE);
			m_LeftView3.setVisibility(View.GONE);
			m_RightView1.setVisibility(View.GONE);
			m_RightView2.setVisibility(View.VISIBLE);
			m_RightView3.setVisibility(View.GONE);
		} catch (Exception e) {		
		}
		
		if(m_CurrentShot != null ){
			String unit = "km/h";
	
			float speed = GlobalFunction.setCalculateSpeed(m_ShotInfo.m_arrLowDataGyro.get(m_ShotInfo.idx_impact), m_ShotInfo.fclublength);
		
			if(GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI){
				speed = speed*(float)0.621371;
				unit = "mile/h";
			}			
			
			String attack_state;
			String lie_angle_state;
			float impact_lie_angle;
			
			if(m_ShotInfo.impact_attack_angle >= 0){
				attack_state = String.format("%s",getString(R.string.strNewCommonDescending));
			}
			else{
				attack_state = String.format("%s",getString(R.string.strNewCommonAscending));
			}
			
			impact_lie_angle = m_ShotInfo.start_lie_angle + m_ShotInfo.impact_lie_angle;
			
			if(m_ShotInfo.impact_lie_angle < 0){
				lie_angle_state = String.format("%s",getString(R.string.strNewCommonUpright));
			}
			else{
				lie_angle_state = String.format("%s",getString(R.string.strNewCommonFlat));
			}
			
			String strTitle = String.format("%s",getString(R.string.strNewHistoryDetailP2));
			String strValue = String.format("<font color='%s'>%.1f˚ %s</font><br>","#36DEE1",Math.abs(m_ShotInfo.impact_attack_angle),attack_state);
			strValue = strValue + String.format("<font color='%s'>%.1f %s</font><br>","#36DEE1",speed,unit);			
			strValue = strValue + String.format("<font color='%s'>%.1f˚</font><br>","#36DEE1",m_ShotInfo.start_lie_angle);
			strValue = strValue + String.format("<font color='%s'>%.1f˚</font><br>","#36DEE1",impact_lie_angle);			
			strValue = strValue + String.format("<font color='%s'>%.1f˚ %s</font>","#36DEE1",Math.abs(m_ShotInfo.impact_lie_angle),lie_angle_state);
			
			m_DetailText1.setText(strTitle);
			m_DetailText2.setText(Html.fromHtml(strValue));
			
			// 라이각 그래프
			m_PutterLieAngleCurrent.setLieAngle("",0xff36dee1,m_ShotInfo.start_lie_angle,m_ShotInfo.start_lie_angle+m_ShotInfo.impact_lie_angle);		
			// The large graph and the small current graph of the compare pair get the same values;
			// only the large one is redrawn here, while setChangeBestShotData redraws the pair.
			m_PutterLieAngleCompareCurrent.setLieAngle(getString(R.string.strCurrentShot),(0xff36dee1),(m_ShotInfo.start_lie_angle),(m_ShotInfo.start_lie_angle+m_ShotInfo.impact_lie_angle));
			m_PutterLieAngleCurrent.update();			
		}
	}		
	
	// 리듬/템포 그래프
	private void setTextRhythm_Tempo()
	{
		// Shows the rhythm graph with side view3, then backswing time, maximum speeds and maximum
		// downswing acceleration, and feeds the gyro data to the rhythm graph.
		m_DetailText1.setText(""); m_DetailText2.setText("");
		m_SwingPlanLayout.setVisibility(View.GONE);
		m_ImpactGraphLayout.setVisibility(View.GONE);
		m_RhythmGraphLayout.setVisibility(View.VISIBLE);
		
		m_PutterSwingPlanGraphLayout.setVisibility(View.GONE);
		m_PutterImpactGraphLayout.setVisibility(View.GONE);
		m_PutterPathDistanceLayout.setVisibility(View.GONE);
		
		try
		{
			m_PlainControlerLayout.setVisibility(View.GONE);
			m_LeftView1.setVisibility(View.GONE); m_LeftView2.setVisibility(View.GONE); m_LeftView3.setVisibility(View.VISIBLE);
			m_RightView1.setVisibility(View.GONE); m_RightView2.setVisibility(View.GONE); m_RightView3.setVisibility(View.VISIBLE);
		}catch(Exception e) { }
		
		if(m_CurrentShot != null)
		{
			String unit = "km/h", accunit = "m/s\u00b2";
			float bs_avgspeed = m_ShotInfo.bs_avgspeed;
			float bs_maxspeed = m_ShotInfo.bs_maxspeed;
			float ds_maxspeed = m_ShotInfo.ds_vmax;
			float ds_amax = m_ShotInfo.ds_amax;
			ds_amax = ds_amax * DEF_EARTH_GRAVITY;
			
			if(GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI) {
					unit = "mile/h"; accunit = "ft/s\u00b2";
					bs_avgspeed = bs_avgspeed * GWOptionValue.DEF_UNIT_KM_TO_MILE;
					bs_maxspeed = bs_maxspeed * GWOptionValue.DEF_UNIT_KM_TO_MILE;
					ds_maxspeed = ds_maxspeed * GWOptionValue.DEF_UNIT_KM_TO_MILE;
					ds_amax = ds_amax * GWOptionValue.DEF_UNIT_METER_TO_FEET;
			}
			String strTitle = String.format("%s", getString(R.string.strNewHistoryDetail3));
			String strValue = String.format("<font color='%s'>%.2f %s</font><br>", "#36DEE1", m_ShotInfo.rt_duration, getString(R.string.strNewCommonSeconds));
			strValue += String.format("<font color='%s'>%.1f %s</font><br>", "#36DEE1", bs_maxspeed, unit);
			strValue += String.format("<font color='%s'>%.1f %s</font><br>", "#36DEE1", ds_maxspeed, unit);
			strValue += String.format("<font color='%s'>%.1f %s</font>", "#36DEE1", ds_amax, accunit);
			m_DetailText1.setText(strTitle); m_DetailText2.setText(Html.fromHtml(strValue));
			
			// In miles the club length is passed in inches to the ByInch variant.
			if (GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI)
			{
				float fInch = m_ShotInfo.fclublength / DEF_IN_TO_CM;
				m_RhythmTempoGyro.addDataRhythmTempoGyroByInch(this, m_ShotInfo.m_arrLowDataGyro, fInch, m_CurrentShot.idx_toppause, m_CurrentShot.idx_startdown, m_CurrentShot.idx_impact, m_ShotInfo.idx_follow, true);
			}
			else {
				m_RhythmTempoGyro.addDataRhythmTempoGyro(this, m_ShotInfo.m_arrLowDataGyro, m_ShotInfo.fclublength, m_CurrentShot.idx_toppause, m_CurrentShot.idx_startdown, m_CurrentShot.idx_impact, m_ShotInfo.idx_follow, true);
			}
		}
	}
	
	// 퍼터 총거리 그래프
	private void setTextPutterPathDistance()
	{
		// Shows the putter distance graph with side view3, then backswing and downswing time,
		// follow time and both distances.
		m_DetailText1.setText(""); m_DetailText2.setText("");
		m_SwingPlanLayout.setVisibility(View.GONE);
		m_ImpactGraphLayout.setVisibility(View.GONE);
		m_RhythmGraphLayout.setVisibility(View.GONE);
		m_PutterSwingPlanGraphLayout.setVisibility(View.GONE);
		m_PutterImpactGraphLayout.setVisibility(View.GONE);
		m_PutterPathDistanceLayout.setVisibility(View.VISIBLE);
		
		try
		{
			m_PlainControlerLayout.setVisibility(View.GONE);
			m_LeftView1.setVisibility(View.GONE); m_LeftView2.setVisibility(View.GONE); m_LeftView3.setVisibility(View.VISIBLE);
			m_RightView1.setVisibility(View.GONE); m_RightView2.setVisibility(View.GONE); m_RightView3.setVisibility(View.VISIBLE);
		}catch(Exception e) { }
		
		if(m_CurrentShot != null)
		{
			String unit = "cm";
			float fdown = m_ShotInfo.m_Distance.dbBacktopPutD;
			float ffollow = m_ShotInfo.m_Distance.dbPutFollowD;
			if(GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI) {
				unit = "in";		
				fdown = fdown / DEF_IN_TO_CM;
				ffollow = ffollow / DEF_IN_TO_CM;
			}
			String strTitle = String.format("%s", getString(R.string.strNewHistoryDetailP3));
			String strValue = String.format("<font color='%s'>%.2f %s</font><br>", "#36DEE1", m_ShotInfo.bs_duration, getString(R.string.strNewCommonSeconds));
			strValue += String.format("<font color='%s'>%.2f %s</font><br>", "#36DEE1", m_ShotInfo.ds_duration, getString(R.string.strNewCommonSeconds));
			strValue += String.format("<font color='%s'>%.2f %s</font><br>", "#36DEE1", m_ShotInfo.m_Distance.dbPutFollowSec, getString(R.string.strNewCommonSeconds));
			strValue += String.format("<font color='%s'>%.1f/%.1f %s</font>", "#36DEE1", fdown, ffollow, unit);
			m_DetailText1.setText(strTitle); m_DetailText2.setText(Html.fromHtml(strValue));

			// The graph gets the stored cm values and the unit flag, not the converted text
			// values.
			m_PutterPathDistance.setPathDistance(m_ShotInfo.m_Distance.dbBacktopPutD, m_ShotInfo.m_Distance.dbPutFollowD, GWOptionValue.g_optionContainer.unit);
		}
	}

	/**
	 * Loads one row into m_CurrentShot: the given key when pk is 0 or more, otherwise the newest
	 * shot overall. m_CurrentShot is left unchanged when no row matches.
	 */
	private void getShotInfo(int pk)
	{
        DB db = DB.GetInstance();
        db.open();

		String sql_shot = "select * from game_shot_info order by identity desc limit 0, 1";
		if(pk >= 0) {
			sql_shot = "select * from game_shot_info where identity=" + pk;
		} 

		Cursor c = db.rawQuery(sql_shot, null);
		if(c!=null && c.getCount() > 0)
		{
			c.moveToFirst();
			m_CurrentShot = new GroupItemEntity();
			m_CurrentShot.parsInfo(c);
		}
		if(c!=null) c.close();
        db.close();
	}

	/**
	 * Central shot loader: fills m_ShotInfo from m_CurrentShot, builds a new plan for the club
	 * type, reads back angles and impact path, refreshes the open tab, badge, title and shot line,
	 * and stores the key in g_iExtraShotPK. With bUpdateCal true, putters and shots with best 0
	 * take the option calibration and others their stored one; false always takes the stored one.
	 */
	private void setChangeShotData(boolean bUpdateCal)
	{
		// Returns at once when no shot is loaded.
		if(m_CurrentShot == null) return;

		float fcalibration;
		// true일 경우 클럽 종류에 따라 옵션의 기본 calibration 값을 사용한다 (베스트 샷은 저장된 값 사용)
		if(bUpdateCal == true) {
			if(m_CurrentShot.club == DEF_CLUB_NUMBER_PUTTER) {
					fcalibration = GWOptionValue.g_optionContainer.angle_calibration2;
					m_arrSwingSpeed = null;
			} else {
					if(m_CurrentShot.best == 0) {
							fcalibration = GWOptionValue.g_optionContainer.angle_calibration1;
					} else {
						fcalibration = m_CurrentShot.calibration;		
					}
			}
		}
		else fcalibration = m_CurrentShot.calibration;
		
		m_ShotInfo.init(m_CurrentShot.pk, m_CurrentShot.gamePK, m_CurrentShot.best, m_CurrentShot.shot, m_CurrentShot.club, m_CurrentShot.sex, m_CurrentShot.idx_toppause, 
						m_CurrentShot.idx_startdown, m_CurrentShot.idx_impact, fcalibration);
		// In miles the swing plan info is computed with the club length in inches.
		if (GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI)
		{
			float fInch = m_ShotInfo.fclublength / DEF_IN_TO_CM;
			m_ShotInfo.setSwingPlanInfoByInch(fInch);
		}
		else {
			m_ShotInfo.setSwingPlanInfo(m_ShotInfo.fclublength);
		}
		
		// 14 : 퍼터
		if(m_ShotInfo.club == DEF_CLUB_NUMBER_PUTTER)
		{
			m_btnDetailMenu1.setText(getString(R.string.strHistoryDetail1_2));
			m_btnDetailMenu2.setText(getString(R.string.strHistoryDetail2_2));
			m_btnDetailMenu3.setText(getString(R.string.strHistoryDetail3_2));
			
			m_ShotInfo.setPuttingInfo();
			// The putter plan draws into the putter path and attack angle views instead of the
			// full-swing path.
			m_CalculatePlan = new CalculatePlan(this, mHandler, m_SwingPlanLine, m_PutterSwingPath, m_PutterAttackAngle, m_SwingAnimation);
			// A visible comparison is rebuilt on the new plan; this comes after m_ShotInfo is set
			// because setChangeBestShotData picks putter or club handling from m_ShotInfo's club.
			if(GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible)  setChangeBestShotData(false);
			
			m_CalculatePlan.setMeasurePutterData(0, m_ShotInfo.idx_toppause, m_ShotInfo.idx_startdown, m_ShotInfo.idx_impact, m_ShotInfo.m_arrLowDataAcc, m_ShotInfo.m_arrLowDataGyro, true, m_Buffer);
			// Angles are read back from the plan only after setMeasurePutterData has given it the
			// data.
			m_ShotInfo.impact_attack_angle = m_CalculatePlan.getAttackAngleForPutter();
			m_ShotInfo.start_lie_angle = m_CalculatePlan.getStartLieAngle();
			m_ShotInfo.impact_lie_angle = m_CalculatePlan.getImpactLieAngleForPutter();
			m_ShotInfo.setImpactPath(m_CalculatePlan.getSwingPath(m_ShotInfo.club, GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Normal));

			if(GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_SwingPlan) {
				setTextPutterSwingPlan();
			}
			else if(GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_Impact) {
				setTextPutterImpact();		
			}
			else if(GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_RhythmTempo) {
				setTextPutterPathDistance();		
			}
			
			m_PlainControlerLayout.setVisibility(View.GONE);
		}
		else
		{
			m_btnDetailMenu1.setText(getString(R.string.strHistoryDetail1_1));
			m_btnDetailMenu2.setText(getString(R.string.strHistoryDetail2_1));
			m_btnDetailMenu3.setText(getString(R.string.strHistoryDetail3_1));
	
			m_CalculatePlan = new CalculatePlan(this, mHandler, m_SwingPlanLine, m_SwingImpactPath, null, m_SwingAnimation);
			if(GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible)  setChangeBestShotData(false);
			
			// setHistoryData returns the frame count, which becomes the time bar range.
			int nFrame = m_CalculatePlan.setHistoryData(m_ShotInfo.idx_toppause, m_ShotInfo.idx_startdown, m_ShotInfo.idx_impact, m_ShotInfo.m_arrLowDataAcc, m_ShotInfo.m_arrLowDataGyro, m_Buffer);
			// The club length is taken from the club table here, and later speed calculations use
			// this value.
			m_ShotInfo.fclublength = GWOptionValue.g_arrClubInfo.get(m_ShotInfo.club).flength;
			m_ShotInfo.start_lie_angle = m_CalculatePlan.getStartLieAngle();
			m_ShotInfo.impact_lie_angle = m_CalculatePlan.getImpactLieAngle();
			m_ShotInfo.setImpactPath(m_CalculatePlan.getSwingPath(m_ShotInfo.club, GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Normal));
			
			m_SwingPlanTimeBar.setMax(nFrame);


			if(GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_SwingPlan) {
				setTextSwingPlan();
				
				m_PlaySetLayout.setVisibility(View.GONE);
				m_PlaySetOpennerClosed.setVisibility(View.VISIBLE);
			}
			else if(GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_Impact) {
				setTextImpact();
			}
			else if(GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_RhythmTempo) {
				setTextRhythm_Tempo();
			}

			// Applies the remembered camera to the new plan; setViewPoint also restyles the view
			// buttons.
			if(GWOptionValue.g_eViewPoint == GWOptionValue.E_VIEW_POINT.eSide) {
				setViewPoint(GWOptionValue.E_VIEW_POINT.eSide);
			}
			else if(GWOptionValue.g_eViewPoint == GWOptionValue.E_VIEW_POINT.eTop) {
				setViewPoint(GWOptionValue.E_VIEW_POINT.eTop);
			}
			else {
				setViewPoint(GWOptionValue.E_VIEW_POINT.eFront);
			}
		}
		
		// best 1 is a best shot and 2 or 3 a pro swing; any other value shows no badge.
		if(m_CurrentShot.best == 1) {
			m_ShotInfoBest.setImageResource(R.drawable.info_icon_best);
			m_ShotInfoBest.setVisibility(View.VISIBLE);
		}
		else if(m_CurrentShot.best == 2 || m_CurrentShot.best == 3) {
			m_ShotInfoBest.setImageResource(R.drawable.info_icon_pro);
			m_ShotInfoBest.setVisibility(View.VISIBLE);
		}
		else {
			m_ShotInfoBest.setVisibility(View.GONE);
		}

        DB db = DB.GetInstance();
		String title = db.getGameTitle(m_CurrentShot.gamePK);
		String date = db.getGameDate(m_CurrentShot.gamePK);
		String club, strClubName;
		if(GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_KOREA) club = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[m_CurrentShot.club]);
		else if(GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA) club = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[m_CurrentShot.club]);
		else club = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[m_CurrentShot.club]);
		strClubName = club.trim();
		
		// 프로스윙 리스트에서 들어온 경우
		if(GWOptionValue.g_CurrentViewMode == GWOptionValue.E_VIEW_MODE.eViewProList) {
			title = db.getProName(m_CurrentShot.pk);
			club = String.format("%s", strClubName);
		}
		else {
			// Not from the pro list: the date, the shot number text and the club name joined by
			// spaces.
			String ymd = GlobalFunction.CvtDate2Display(date);
			String strShot;
			if(GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA) {
				strShot = getString(R.string.strNewCommonThShot);
				strShot = strShot.replace("###", Integer.toString(m_CurrentShot.shot));
			}
			else strShot = String.format("%d%s", m_CurrentShot.shot, getString(R.string.strNewCommonThShot));
			club = String.format("%s %s %s", ymd, strShot, strClubName);
		}
		m_txtShotInfo.setText(club); m_GameTitle.setText(title);
		m_SwingAniPlayPause.setBackgroundResource(R.drawable.play_bt_pause);
		// Remembered so that returning to this screen reopens the same shot.
		GWOptionValue.g_iExtraShotPK = m_CurrentShot.pk;

		// Compare 모드가 켜져 있을 때 버튼 상태 표시, 퍼팅과 일반 샷이 서로 전환되면 Compare 모드를 종료한다
		if(GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible) m_CompareOnOff.setBackgroundResource(R.drawable.bt_compare_on);
		// A comparison that no longer fits, with one putter and one not, is ended but the compared
		// shot is kept.
		if(GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible && m_BestShot != null) {
			if((m_BestShot.club == DEF_CLUB_NUMBER_PUTTER && m_ShotInfo.club != DEF_CLUB_NUMBER_PUTTER) || (m_ShotInfo.club == DEF_CLUB_NUMBER_PUTTER && m_BestShot.club != DEF_CLUB_NUMBER_PUTTER))
				clearCompareMode(false);
		}
	}

	
	/**
	 * Loads m_BestShot into m_BestShotInfo and overlays it on the existing plan and graphs, so a
	 * plan must exist first. isCompare goes to the plan: true from the compare pickers, false when
	 * setChangeShotData re-applies a comparison. It ends by setting m_bUpdateBestShot so the timer
	 * starts alternating texts.
	 */
	private void setChangeBestShotData(boolean isCompare)
	{
		if(m_BestShot == null)
		{
			Log.e("setChangeBestShotData", "m_BestShot == null:return;");
			return;
		}
		
		m_BestShotInfo.init( m_BestShot.pk,m_BestShot.gamePK, m_BestShot.best,m_BestShot.shot, 
		m_BestShot.club, m_BestShot.sex,m_BestShot.idx_toppause, m_BestShot.idx_startdown, 
		m_BestShot.idx_impact,m_BestShot.calibration);
		
		if(GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI)
		{
			float fBestClubLength = m_BestShotInfo.fclublength / DEF_IN_TO_CM;
			m_BestShotInfo.setSwingPlanInfoByInch(fBestClubLength);
		}
		else
		{
			m_BestShotInfo.setSwingPlanInfo(m_BestShotInfo.fclublength);
		}
		
		int nMaxTimeBar = 0;
		// The branch follows the current shot's club in m_ShotInfo.
		if(m_ShotInfo.club == DEF_CLUB_NUMBER_PUTTER)
		{
			//	putter
			m_BestShotInfo.setPuttingInfo();

			// Returns the best shot's frame count for the time bar check below.
			nMaxTimeBar = m_CalculatePlan.setMeasurePutterBestData(m_BestShotInfo.idx_toppause, 
					m_BestShotInfo.idx_startdown, m_BestShotInfo.idx_impact, 
					m_BestShotInfo.m_arrLowDataAcc, m_BestShotInfo.m_arrLowDataGyro, isCompare, m_Buffer);
			
			m_BestShotInfo.impact_attack_angle = m_CalculatePlan.getAttackBestAngleForPutter();
			m_PutterPathDistance.setBestPathDistance(m_BestShotInfo.m_Distance.dbBacktopPutD, m_BestShotInfo.m_Distance.dbPutFollowD);
			m_BestShotInfo.start_lie_angle = m_CalculatePlan.getStartBestLieAngle();
			m_BestShotInfo.impact_lie_angle = m_CalculatePlan.getImpactBestLieAngleForPutter();
			
			//	putter graph
			m_PutterAngleGraph.setBestAngle(m_BestShotInfo.impact_angle, m_BestShotInfo.club);
			// The best lie angle gets its own label and colour, and the compare pair replaces the
			// single large lie graph.
			m_PutterLieAngleCompareBest.setLieAngle(getString(R.string.strBestShot), -741090, m_BestShotInfo.start_lie_angle,
					m_BestShotInfo.start_lie_angle + m_BestShotInfo.impact_lie_angle);
			m_PutterLieAngleCompareCurrent.update();
			m_PutterLieAngleCompareBest.update();

			m_PutterLieAngleCurrent.setVisibility(View.GONE);
			m_PutterLieAngleCompareCurrent.setVisibility(View.VISIBLE);
			m_PutterLieAngleCompareBest.setVisibility(View.VISIBLE);
		}
		else
		{
			//	club
			m_BestShotInfo.fclublength = GWOptionValue.g_arrClubInfo.get(m_BestShotInfo.club).flength;
			
			// BestShot Line 설정.
			nMaxTimeBar = m_CalculatePlan.setHistoryBestData( m_BestShotInfo.idx_toppause, 
					m_BestShotInfo.idx_startdown, m_BestShotInfo.idx_impact, 
					m_BestShotInfo.m_arrLowDataAcc, m_BestShotInfo.m_arrLowDataGyro, isCompare, m_Buffer);
			
			//	club graph
			m_ImpactAngleGraph.setBestAngle(m_BestShotInfo.impact_angle, m_BestShotInfo.club);
			
			// Re-applies the stored camera so the best line uses the same view point as the
			// current one.
			if(GWOptionValue.g_eViewPoint == GWOptionValue.E_VIEW_POINT.eSide)
			{
				setViewPoint(GWOptionValue.E_VIEW_POINT.eSide);
			}
			else if(GWOptionValue.g_eViewPoint ==GWOptionValue.E_VIEW_POINT.eTop)
			{
				setViewPoint(GWOptionValue.E_VIEW_POINT.eTop);
			}
			else
			{
				setViewPoint(GWOptionValue.E_VIEW_POINT.eFront);				
			}							
			
			m_BestShotInfo.start_lie_angle = m_CalculatePlan.getStartBestLieAngle();
			m_BestShotInfo.impact_lie_angle = m_CalculatePlan.getImpactBestLieAngle();						
		}
		
		// The compared shot's impact path is computed with the compare open type.
		m_BestShotInfo.setImpactPath(m_CalculatePlan.getSwingPath(m_BestShotInfo.club , GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Compare));
		
		// The time bar grows to the longer of the two shots, so 120 and 150 frames give 150; it
		// does not shrink here.
		if(nMaxTimeBar > m_SwingPlanTimeBar.getMax()) m_SwingPlanTimeBar.setMax(nMaxTimeBar);		
		
		//	for rhythm tempo
		if(GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI)
		{
			float fBestClubLength = m_BestShotInfo.fclublength / DEF_IN_TO_CM;
			m_RhythmTempoGyro.addBestDataRhythmTempoGyroByInch(m_BestShotInfo.m_arrLowDataGyro, fBestClubLength,
					m_BestShotInfo.idx_toppause, m_BestShotInfo.idx_startdown, m_BestShotInfo.idx_impact, m_BestShotInfo.idx_follow);
		}
		else
		{
			m_RhythmTempoGyro.addBestDataRhythmTempoGyro(m_BestShotInfo.m_arrLowDataGyro, m_BestShotInfo.fclublength,
					m_BestShotInfo.idx_toppause, m_BestShotInfo.idx_startdown, m_BestShotInfo.idx_impact, m_BestShotInfo.idx_follow);
		}
		
		m_bUpdateBestShot = true;		
		m_SwingAniPlayPause.setBackgroundResource(R.drawable.play_bt_pause);
		
		// The attack angle graph now draws its best-shot line as well.
		m_PutterAttackAngle.setBestDraw(true);
	}	
	
	/**
	 * Resets the plan and every graph before a new shot loads, clears the compare button, stops
	 * the text alternation, and redraws the open tab and its labels for g_bPutterUI.
	 */
	private void changeUIforClub()
	{
		m_SwingPlanLine.clearData();
		m_SwingPlanLine.clearBestShotData();
		m_SwingPlanLine.update();
		// The plan is dropped here; setChangeShotData creates the next one.
		m_CalculatePlan = null;
		
		m_SwingImpactPath.clearData();
		m_SwingImpactPath.clearBestShotData();
		m_SwingImpactPath.update();
		m_PutterAngleGraph.setDrawClub(false);
		m_ImpactAngleGraph.setDrawClub(false);
		
		m_RhythmTempoGyro.clearData();
		m_RhythmTempoGyro.clearBestData();
		
		m_PutterSwingPath.clearData();
		m_PutterSwingPath.clearBestShotData();
		m_PutterSwingPath.update();
		m_PutterAttackAngle.clearData();
		m_PutterAttackAngle.setBestDraw(false);
		m_PutterAttackAngle.update();
		m_PutterPathDistance.clearData();		
		m_PutterPathDistance.clearBestShotData();
		m_PutterPathDistance.update();
		m_PutterLieAngleCurrent.clearData();
		m_PutterLieAngleCompareCurrent.clearData();
		m_PutterLieAngleCompareBest.clearData();
		m_PutterLieAngleCurrent.update();
		m_PutterLieAngleCompareCurrent.update();
		m_PutterLieAngleCompareBest.update();
		
		
		m_CompareOnOff.setBackgroundResource(R.drawable.bt_compare);
		
		m_txtShotInfo.setText("");		
		m_bUpdateBestShot = false;		

		// Before any shot is chosen, the global flag decides putter or full-swing layouts.
		if(GWOptionValue.g_bPutterUI == true)
		{
			if(GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_Impact)
				setTextPutterImpact();			
			else if(GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_SwingPlan)			
				setTextPutterSwingPlan();
			else setTextPutterPathDistance();
		}
		else
		{
			if(GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_Impact)			
				setTextImpact();			
			else if(GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_SwingPlan)			
				setTextSwingPlan();
			else setTextRhythm_Tempo();
		}
		
	    if(GWOptionValue.g_bPutterUI == true)
	    {
	    	m_btnDetailMenu1.setText(getString(R.string.strHistoryDetail1_2));
	    	m_btnDetailMenu2.setText(getString(R.string.strHistoryDetail2_2));
	    	m_btnDetailMenu3.setText(getString(R.string.strHistoryDetail3_2));
	    }
	    else
	    {
	    	m_btnDetailMenu1.setText(getString(R.string.strHistoryDetail1_1));
	    	m_btnDetailMenu2.setText(getString(R.string.strHistoryDetail2_1));
	    	m_btnDetailMenu3.setText(getString(R.string.strHistoryDetail3_1));
	    }
	    
	    if(GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_Impact) 
	    {
	    	m_btnDetailMenu1.setBackgroundResource(R.drawable.btn_history_info1);
		    m_btnDetailMenu2.setBackgroundResource(R.drawable.tabmenu2_over);			    	    
		    m_btnDetailMenu3.setBackgroundResource(R.drawable.btn_history_info3);
	    }		
	    else if(GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_SwingPlan)  		    
	    {
	    	m_btnDetailMenu1.setBackgroundResource(R.drawable.tabmenu1_over);
		    m_btnDetailMenu2.setBackgroundResource(R.drawable.btn_history_info2);
		    m_btnDetailMenu3.setBackgroundResource(R.drawable.btn_history_info3);
	    }
	    else
	    {
		    m_btnDetailMenu1.setBackgroundResource(R.drawable.btn_history_info1);
		    m_btnDetailMenu2.setBackgroundResource(R.drawable.btn_history_info2);
		    m_btnDetailMenu3.setBackgroundResource(R.drawable.tabmenu3_over);	    	
	    }
	}
	
	/**
	 * Builds the pro_player row from the dialog fields, or returns null when the name is empty.
	 * Height and weight go in as cm and kg; with nUnitFlag 1 the entries are feet plus inches and
	 * pounds, so 6 ft 0 in becomes 182.88 cm.
	 */
	private ContentValues getSaveProfileData(int nUnitFlag)
	{
		ContentValues nwRow = null;
	    EditText strName = (EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_proplayer);
	    if(strName.getText().toString().length() > 0)
	    {
			nwRow = new ContentValues();
			TextView strBirthday = (TextView)m_AddProPlayerDialog.findViewById(R.id.profile_birth);
			EditText strHome = (EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_home);
		    EditText strHeight = (EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_height);
		    EditText strHeight2 = (EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_height2);
		    EditText strWeight = (EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_weight);
			EditText strTeam = (EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_team);
			EditText strAcademic = (EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_academic);
			EditText strAwarde = (EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_awarde);

			float fHeight = 0.0f;
			float fKgWeight = 0.0f;
			try
			{
				fHeight = Float.parseFloat(strHeight.getText().toString());
				fKgWeight = Float.parseFloat(strWeight.getText().toString());				
				// With flag 1 a blank inches field fails to parse and, like any other parse error,
				// sets both height and weight to 0.
				if(nUnitFlag == 1)
				{
					// feet and inches to cm, pounds to kg
					float fInch = Float.parseFloat(strHeight2.getText().toString());
					fHeight = fHeight * 30.48f + fInch * DEF_IN_TO_CM;
					fKgWeight = fKgWeight * GWOptionValue.DEF_UNIT_POUND_TO_KG;
				}
			}catch(Exception e)
			{
				fHeight = 0.0f;
				fKgWeight = 0.0f;
			}
			
			// add_type 0 marks a pro added here; only such pros appear in the picker and can be
			// edited.
			nwRow.put("add_type", 0);
			nwRow.put("name", strName.getText().toString());
			nwRow.put("birthday", strBirthday.getText().toString());
			nwRow.put("home", strHome.getText().toString());
			nwRow.put("height", fHeight);
			nwRow.put("weight", fKgWeight);
			nwRow.put("team", strTeam.getText().toString());
			nwRow.put("academic", strAcademic.getText().toString());
			nwRow.put("awarde", strAwarde.getText().toString());
	    }
	    return nwRow;
	}
	
	/**
	 * Refills the picker with identity and name of every add_type 0 pro, newest first; errors
	 * leave it empty.
	 */
	private void setProShotProList()
	{
      	DB db = DB.GetInstance();
		db.open();
		Cursor cursor = null;
		try
		{
			m_ProPlayerAdp.ItemClear();
			
			String query = String.format("%s==0", "add_type");
			cursor = db.GetCursor("pro_player", new String[]{"identity", "name"}, query, "identity desc", null);
			m_ProPlayerAdp.Parsing(cursor);
			m_ProPlayerAdp.SetListItem();
			m_ProPlayerAdp.notifyDataSetChanged();			
		}			
		catch(Exception e)
		{
		}
        finally
        {
        	if(cursor != null) cursor.close();
        }
		db.close();
	}
	
	/**
	 * Refills the best list with rows whose best is 1, joined with their game's date and title,
	 * newest first. A position above the putter number loads all putters or all other clubs to
	 * match the current shot; any other position loads that one club, and selection mode is turned
	 * off on each reload.
	 */
	private void setLoadBestList(int club)
	{
		if(m_ShotInfo == null) return;
		
		String query;
		//	전체 클럽중 제일 좋은 club
		if(club > DEF_CLUB_NUMBER_PUTTER)
		{
			if(m_ShotInfo.club == DEF_CLUB_NUMBER_PUTTER)
			{
				//	putter가 베스트샷
				query = String.format("select A.*, B.date, B.title from game_shot_info as A, game_info as B where A.best=1 and A.game_identity=B.identity and A.club=%d order by A.identity desc", 14);
			}
			else query = String.format("select A.*, B.date, B.title from game_shot_info as A, game_info as B where A.best=1 and A.game_identity=B.identity and A.club<%d order by A.identity desc", 14);
		}
		else query = String.format("select A.*, B.date, B.title from game_shot_info as A, game_info as B where A.best=1 and A.game_identity=B.identity and A.club=%d order by A.identity desc", club);

      	DB db = DB.GetInstance();
		db.open();
		Cursor cursor = null;
		try
		{
			m_BestItemAdp.ItemClear();
			cursor = db.rawQuery(query, null);			
			m_BestItemAdp.Parsing(cursor);
			m_BestItemAdp.SetListItem();
			((HistoryBestAdapter)m_BestItemAdp).setDeleteSelect(false);
			m_BestItemAdp.notifyDataSetChanged();					
		}			
		catch(Exception e)
		{
		}
        finally
        {
        	if(cursor != null) cursor.close();
        }
		
		db.close();
	}	
	
	/**
	 * Moves both the plan and the animation to the chosen camera and stores the choice globally so
	 * later best-shot loads reuse it.
	 */
	private void setViewPoint(GWOptionValue.E_VIEW_POINT eView)
	{
		if(eView == GWOptionValue.E_VIEW_POINT.eSide)
		{
			// The plan may still be null, but the animation view always gets the new camera.
			if(m_CalculatePlan != null)
				m_CalculatePlan.ChangePositionSide();
			m_SwingAnimation.ChangePositionSide();
			GWOptionValue.g_eViewPoint= GWOptionValue.E_VIEW_POINT.eSide;		    	    	
	    	m_SwingAniBG.setBackgroundResource(R.drawable.bg_box1_left);
	    	m_SwingPlayFront.setBackgroundResource(R.drawable.play_view_front);
	    	m_SwingPlayLeft.setBackgroundResource(R.drawable.play_view_left_on);
	    	m_SwingPlayTop.setBackgroundResource(R.drawable.play_view_top);	    	    		    				    	    	
		}
		else if(eView == GWOptionValue.E_VIEW_POINT.eTop)
		{
			if(m_CalculatePlan != null)
				m_CalculatePlan.ChangePositionTop();
			m_SwingAnimation.ChangePositionTop();
			GWOptionValue.g_eViewPoint= GWOptionValue.E_VIEW_POINT.eTop;
	    	m_SwingAniBG.setBackgroundResource(R.drawable.bg_box1_top);	    	    	    	
	    	m_SwingPlayFront.setBackgroundResource(R.drawable.play_view_front);
	    	m_SwingPlayLeft.setBackgroundResource(R.drawable.play_view_left);
	    	m_SwingPlayTop.setBackgroundResource(R.drawable.play_view_top_on);	    	    		    				    	    	
		}
		else
		{
			if(m_CalculatePlan != null)
				m_CalculatePlan.ChangePositionFront();
			m_SwingAnimation.ChangePositionFront();
			GWOptionValue.g_eViewPoint= GWOptionValue.E_VIEW_POINT.eFront;
	    	m_SwingAniBG.setBackgroundResource(R.drawable.bg_box1_front);
	    	m_SwingPlayFront.setBackgroundResource(R.drawable.play_view_front_on);
	    	m_SwingPlayLeft.setBackgroundResource(R.drawable.play_view_left);
	    	m_SwingPlayTop.setBackgroundResource(R.drawable.play_view_top);	    	    		    				    	    	
		}
	}	

    /**
     * Public reload of the newest shot of the last game. After loadLastShot2 the hand is reset
     * from the options and setChangeShotData(true) runs again; a kept comparison is then
     * re-applied when the clubs still match.
     */
    public void updateShot(){
        DB db = DB.GetInstance();
        try {
            // A visible comparison keeps the timer alternating after the reload.
            if (GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible) {
                m_bUpdateBestShot = true;
            }

            loadLastShot2();

            db.open();

            GWOptionValue.g_iCurrentHand = GWOptionValue.g_optionContainer.hand;
			
			setChangeShotData(true);           
        }
        catch (Exception e) {
        }

        finally{
            if (m_CurrentShot != null && m_BestShot != null && m_BestShot.iBestView == 1) {
                // The combined test is true exactly when one shot is a putter and the other is
                // not.
                if ((m_BestShot.club == DEF_CLUB_NUMBER_PUTTER && m_CurrentShot.club != DEF_CLUB_NUMBER_PUTTER)
                    || (m_CurrentShot.club == DEF_CLUB_NUMBER_PUTTER && m_BestShot.club != DEF_CLUB_NUMBER_PUTTER)
                    || (m_BestShot.club != DEF_CLUB_NUMBER_PUTTER && m_CurrentShot.club == DEF_CLUB_NUMBER_PUTTER)
                    || (m_CurrentShot.club != DEF_CLUB_NUMBER_PUTTER && m_BestShot.club == DEF_CLUB_NUMBER_PUTTER)) {
					
					GWOptionValue.g_eBestShotState = GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Invisible;
					viewCurrentShotInfo();
					m_bUpdateBestShot = false;
                }
				else {
					GWOptionValue.g_eBestShotState = GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible;
					setChangeBestShotData(true);
					m_CompareOnOff.setBackgroundResource(R.drawable.bt_compare_on);
                }
            }
        }

        db.close();
    }

    /**
     * Deletes ticked shots and whole games, tracking whether the shown shot or the compared shot
     * went with them. Losing the shown shot triggers DoClearScreen; losing the compared one ends
     * the comparison and forgets it. The list is rebuilt from the database afterwards.
     */
    private void deleteSwingList(){
        ArrayList<Integer> group = m_SwingListAdapter.getGroupSelect();
        ArrayList<Integer> item = m_SwingListAdapter.getItemSelect();
        int idx = 0;

        boolean bReload = false;
		boolean bComparedDelete = false;
        DB db = DB.GetInstance();
        db.open();

        try
        {
			for (idx = 0; idx < item.size(); idx++) {
				// Setting the key to -1 keeps loadLastShot from reopening the deleted shot.
				if (!bReload && GWOptionValue.g_iExtraShotPK == item.get(idx)) {
					GWOptionValue.g_iExtraShotPK = -1;
					bReload = true;
				}
				
				if (!bComparedDelete && GWOptionValue.g_nComparedPk == item.get(idx)) {
					GWOptionValue.g_nComparedPk = -1;
					bComparedDelete = true;
				}
				
				String query = "identity=" + String.valueOf(item.get(idx));
				db.Delete("game_shot_info", query);
			}
 
			// Groups are looked up by the keys as they stand after the shot loop, so a key already
			// set to -1 is not matched again.
			GroupEntity groupData = m_SwingListAdapter.getGroupFromChildPK(GWOptionValue.g_iExtraShotPK);
			GroupEntity groupDataCompare = m_SwingListAdapter.getGroupFromChildPK(GWOptionValue.g_nComparedPk);

			for (idx = 0; idx < group.size(); idx++) {
				if (!bReload && groupData != null && groupData.pk == group.get(idx)) {
					GWOptionValue.g_iExtraShotPK = -1;
					bReload = true;
				}
				
				if (!bComparedDelete && groupDataCompare != null && groupDataCompare.pk == group.get(idx)) {
					GWOptionValue.g_nComparedPk = -1;
					bComparedDelete = true;
				}
				
				deleteGame(group.get(idx));
			}

			m_SwingListAdapter.clear();

			m_SwingListAdapter = new ExpandableListAdapter(History.this, GlobalFunction.getSwingList(), onSetProShot, GWOptionValue.g_optionContainer);

			m_SwingExpListView.setAdapter(m_SwingListAdapter);

			m_SwingListAdapter.update(); 
        }
        catch (Exception e) {
        }

        db.close();
		
		// true also forgets m_BestShot, since that row is gone.
		if (bComparedDelete && GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible) {
			clearCompareMode(true);
		}

        // A deleted shown shot forces a fresh load.
        if (bReload) {
        	// the deleted shot must not stay shown when no other shot is loaded
        	DoClearScreen();
        }
    }

    /**
     * Removes the best mark from the ticked shots without deleting them; if the compared shot is
     * among them, the comparison ends and forgets it.
     */
    private void deleteBestShot(){
    	HistoryBestAdapter adp = (HistoryBestAdapter)m_BestItemAdp;
		ArrayList<Integer> item = adp.getItemSelect();
        int idx = 0;
        DB db = DB.GetInstance();
        db.open();

        try
        {
        	ContentValues values = new ContentValues();
            values.put("best", 0);
			
			boolean bComparedDelete = false;
			
			for (idx = 0; idx < item.size(); idx++) {
				if (item.get(idx) == GWOptionValue.g_nComparedPk) {
					GWOptionValue.g_nComparedPk = -1;
					bComparedDelete = true;
				}
				
                String query = "identity=" + String.valueOf(item.get(idx));
				db.Update("game_shot_info", values, query);
            }
			
			if (bComparedDelete && GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible) {
				clearCompareMode(true);				
			}
        }
        catch (Exception e) {
        }

        db.close();
    }

    /**
     * Ticked pro swings become ordinary shots with no pro. Ticked pros are deleted, and every best
     * 2 swing linked to them reverts the same way.
     */
    private void deleteProList(){
    	ArrayList<Integer> group = m_ProItemAdp.getGroupSelect();
        ArrayList<Integer> item = m_ProItemAdp.getItemSelect();
        
        DB db = DB.GetInstance();
        db.open();
        try
        {
        	ContentValues values = new ContentValues();
            values.put("pro_identity", -1);
			values.put("best", 0);
			
			boolean bComparedDelete = false;
			
			for (int idx = 0; idx < item.size(); idx++) {
				if (!bComparedDelete && item.get(idx) == GWOptionValue.g_nComparedPk) {
					GWOptionValue.g_nComparedPk = -1;
					bComparedDelete = true;
				}
				
				
                String query = "identity=" + String.valueOf(item.get(idx));
                db.Update("game_shot_info", values, query);
            }

			for (int idx = 0; idx < group.size(); idx++) {	
				String query = "identity=" + String.valueOf(group.get(idx));
				db.Delete("pro_player", query);
				
                // Only rows with best 2 are reset, so best 3 rows linked to a deleted pro keep
                // their link.
                query = "best= 2 and pro_identity=" + String.valueOf(group.get(idx));
                db.Update("game_shot_info", values, query);		
			}

			m_ProItemAdp.clear();

			m_ProItemAdp = new ExpandableProListAdapter(History.this, GlobalFunction.getProList(), onViewProfile);

			m_ProListView.setAdapter(m_ProItemAdp);

			m_ProItemAdp.update();
			
			if (bComparedDelete && GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible) {
				clearCompareMode(true);
			}
        }
        catch (Exception e) {
        }
        db.close();
    }

    /**
     * Deletes the game's shots, then the game row, using the database that deleteSwingList has
     * already opened.
     */
    private void deleteGame(int pk){
        DB db = DB.GetInstance();

        try
        {
            String query = "game_identity=" + pk;
            db.Delete("game_shot_info", query);

            query = "identity=" + pk;
            db.Delete("game_info", query);
        }
        catch (Exception e) {
        }
    }

    /**
     * Steps to the next lower key within the current list mode: all shots with best below 3, best
     * shots, or the same pro's swings. A long press takes the lowest key instead. With no shot
     * loaded it starts at the highest key with best below 3, or with a long press the lowest.
     */
    private void setPrevShotInfo(boolean bLongPressed){
    	DB db = DB.GetInstance();
        db.open();

        String query = "";
        if (m_CurrentShot == null) {
			if (bLongPressed) {
				query = String.format("select * from %s where %s<3 order by %s asc limit 0,1", "game_shot_info", "best", "identity");
			}
			else {
				query = String.format("select * from %s where %s<3 order by %s desc limit 0,1", "game_shot_info", "best", "identity");
			}
		}		
		else {
			if (GWOptionValue.g_CurrentViewMode == GWOptionValue.E_VIEW_MODE.eViewSwingList) {
				// A best 3 shot is outside the best-below-3 order, so stepping from it restarts at
				// the newest such shot.
				if (m_CurrentShot.best < 3) {
					if (bLongPressed) {
						query = String.format("select * from %s where %s<%d and %s<3 order by %s asc limit 0,1", "game_shot_info", "identity", m_CurrentShot.pk, "best", "identity");
					}
					else {
						query = String.format("select * from %s where %s<%d and %s<3 order by %s desc limit 0,1", "game_shot_info", "identity", m_CurrentShot.pk, "best", "identity");
					}
				}
				else {
					if (bLongPressed) {
						query = String.format("select * from %s where %s<3 order by %s asc limit 0, 1", "game_shot_info", "best", "identity");
					}
					else {
						query = String.format("select * from %s where %s<3 order by %s desc limit 0, 1", "game_shot_info", "best", "identity");
					}
				}
			}
			else if (GWOptionValue.g_CurrentViewMode == GWOptionValue.E_VIEW_MODE.eViewBestList) {
				if (bLongPressed) {
					query = String.format("select * from %s where %s<%d and best=1 order by %s asc limit 0,1", "game_shot_info", "identity", m_CurrentShot.pk, "identity");
				}
				else {
					query = String.format("select * from %s where %s<%d and best=1 order by %s desc limit 0,1", "game_shot_info", "identity", m_CurrentShot.pk, "identity");
				}
			}
			else if (GWOptionValue.g_CurrentViewMode == GWOptionValue.E_VIEW_MODE.eViewProList) {
				if (bLongPressed) {
					query = String.format("select * from %s where %s<%d and %s=%d and pro_identity=%d order by %s asc limit 0,1", "game_shot_info", "identity", m_CurrentShot.pk, "best", m_CurrentShot.best, m_CurrentShot.proPK, "identity");
				}
				else {
					query = String.format("select * from %s where %s<%d and %s=%d and pro_identity=%d order by %s desc limit 0,1", "game_shot_info", "identity", m_CurrentShot.pk, "best", m_CurrentShot.best, m_CurrentShot.proPK, "identity");
				}			
			}
		}

        // With no match, such as at the oldest shot, a toast says so and the shot stays.
        Cursor c = db.rawQuery(query, null);

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            m_CurrentShot = new GroupItemEntity();
            m_CurrentShot.parsInfo(c);                    
            GWOptionValue.g_iCurrentHand = m_CurrentShot.hand;

			setChangeShotData(true);			
        }
        else {
            showMsg(getString(R.string.strNewPrevLast));
        }

        if (c != null) {
            c.close();
        }
        db.close();

        // Snaps back to the center page, which also undoes a swipe onto a side page.
        m_ViewPager.setCurrentItem(1, false);	
    }

    /**
     * Mirror of setPrevShotInfo toward higher keys; a long press jumps to the highest key. A shot
     * must be loaded first.
     */
    private void setNextShotInfo(boolean bLongPressed)
    {
        if(m_CurrentShot == null) {
        	showMsg(getString(R.string.strNewNextLast));
        }
        else{
	        DB db = DB.GetInstance();
	        db.open();
	        String query = "";
	
	        if (GWOptionValue.g_CurrentViewMode == GWOptionValue.E_VIEW_MODE.eViewSwingList) {
	        	if (m_CurrentShot.best < 3) {
					if (bLongPressed) {
						// For a long press in the swing list, a last game with no shots leaves the
						// query empty, so nothing loads and the last-shot toast appears.
						int nID = db.getLastGamePK();
						query = String.format("select count(A.identity) from game_shot_info as A, (select identity from game_info where identity=%d) as B where A.game_identity=B.identity", nID);
						Cursor c4 = db.rawQuery(query, null);
						if (c4 != null && c4.getCount() > 0) {
							c4.moveToFirst();							
							if (Integer.parseInt(c4.getString(0)) <= 0) {
								query = "";
							}
							else {
								query = String.format("select * from %s where %s>%d and %s<3 order by %s desc limit 0,1", "game_shot_info", "identity", m_CurrentShot.pk, "best", "identity");
							}
							
							c4.close();							
						}
						else {
							query = String.format("select * from %s where %s>%d and %s<3 order by %s desc limit 0,1", "game_shot_info", "identity", m_CurrentShot.pk, "best", "identity");
						}
					}
					else {
						query = String.format("select * from %s where %s>%d and %s<3 order by %s asc limit 0,1", "game_shot_info", "identity", m_CurrentShot.pk, "best", "identity");
					}
				}
				else {
					// Stepping forward from a best 3 shot jumps to the newest shot with best below
					// 3.
					query = String.format("select * from %s where %s<3 order by %s desc limit 0, 1", "game_shot_info", "best", "identity");
				}
			}
			else if (GWOptionValue.g_CurrentViewMode == GWOptionValue.E_VIEW_MODE.eViewBestList) {
				if (bLongPressed) {
					query = String.format("select * from %s where %s>%d and best=1 order by %s desc limit 0,1", "game_shot_info", "identity", m_CurrentShot.pk, "identity");
				}
				else {
					query = String.format("select * from %s where %s>%d and best=1 order by %s asc limit 0,1", "game_shot_info", "identity", m_CurrentShot.pk, "identity");
				}
			}
			else if (GWOptionValue.g_CurrentViewMode == GWOptionValue.E_VIEW_MODE.eViewProList) {
				if (bLongPressed) {
					query = String.format("select * from %s where %s>%d and best=%d and pro_identity=%d order by %s desc limit 0,1", "game_shot_info", "identity", m_CurrentShot.pk, m_CurrentShot.best, m_CurrentShot.proPK, "identity");
				}
				else {
					query = String.format("select * from %s where %s>%d and best=%d and pro_identity=%d order by %s asc limit 0,1", "game_shot_info", "identity", m_CurrentShot.pk, m_CurrentShot.best, m_CurrentShot.proPK, "identity");
				}
			}
	
	        Cursor c1 = null;
			Cursor c2 = null;			

	        if (query.length() > 0) {
				c1 = db.rawQuery(query, null);
			}

            if (c1 != null && c1.getCount() > 0) {
                c1.moveToFirst();
                m_CurrentShot = new GroupItemEntity();
                m_CurrentShot.parsInfo(c1);                
                GWOptionValue.g_iCurrentHand = m_CurrentShot.hand;

				setChangeShotData(true);			
            }
            else {
                showMsg(getString(R.string.strNewNextLast));
            }

            if (c1 != null) {
                c1.close();
            }

			if (c2 != null) {
				c2.close();
			}
	
	        db.close();
	
	        m_ViewPager.setCurrentItem(1, false);
        }
    }
        
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode)
        {
            // The gallery pick returns the image for the pro-player dialog.
            case Measurement.REQUEST_IMAGE_PICK:
                if(data!=null)
                {
                    // The picked image is decoded at one eighth of its width and height, turned
                    // upright from its EXIF orientation, shown on the button, and kept as Base64
                    // PNG text in the tag for add_proplayer_ok to save.
                    ImageButton imgbtn = (ImageButton)m_AddProPlayerDialog.findViewById(R.id.profile_image);

                    String imageUrl = getRealImagePath(data.getData());
                    BitmapFactory.Options option = new BitmapFactory.Options();
                    option.inSampleSize = 8;
                    option.outWidth = 106;
                    option.outHeight = 106;
                    option.inScaled = false;
                    option.inDither = false;

                    Bitmap bitMap = BitmapFactory.decodeFile(imageUrl, option);

                    try{
                        ExifInterface exif = new ExifInterface(imageUrl);
                        
                        int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        // If reading the orientation fails, the decoded bitmap is kept unrotated.
                        bitMap = GlobalFunction.exifOrientationToDegrees(bitMap, exifOrientation);
                    }
                    catch(Exception e)
                    {

                    }
                    
                    // An image that cannot be decoded leaves the button image unchanged and its
                    // tag null, as it was set when the pick started.
                    if(bitMap == null)
                    {
                        break;
                    }
                    
                    imgbtn.setImageBitmap(bitMap);

                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();

                    // PNG is lossless, so the quality value of 100 does not change the output.
                    bitMap.compress(Bitmap.CompressFormat.PNG, 100, outStream);

                    String profileImageBase64 = Base64.encodeToString(outStream.toByteArray(), Base64.DEFAULT);

                    ((ImageButton) m_AddProPlayerDialog.findViewById(R.id.profile_image)).setTag(profileImageBase64);
                }
                break;
        }
    }

    /**
     * Resolves a content URI to a file path through the media _data column; returns an empty
     * string when the query finds nothing.
     */
    private String getRealImagePath(Uri uriPath){
        String path = "";
        String[] proj = {"_data"};

        Cursor cursor = getContentResolver().query(uriPath, proj, null, null, null);

        if(cursor != null && cursor.getCount() > 0)
        {
            int index = cursor.getColumnIndexOrThrow("_data");
            cursor.moveToFirst();
            path = cursor.getString(index);
        }

        if(cursor != null)
        {
            cursor.close();
        }

        return path;
    }
	
	private void showMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

    /**
     * Ends the comparison: state set to invisible, best data removed from every graph and the
     * plan, time bar reset to the current shot's frames, single lie graph restored and current
     * text redrawn. bReset true also forgets m_BestShot, as after deleting it; false keeps it so
     * the compare button can show it again.
     */
    private void clearCompareMode(boolean bReset)
    {
        GWOptionValue.g_eBestShotState = GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Invisible;

        if( m_SwingImpactPath != null )
        {
            m_SwingImpactPath.clearBestShotData();
            m_SwingImpactPath.update();
        }

        if( m_PutterAngleGraph != null )
            m_PutterAngleGraph.clearBestAngle();

        if( m_ImpactAngleGraph != null )
            m_ImpactAngleGraph.clearBestAngle();

        if( m_RhythmTempoGyro != null )
            m_RhythmTempoGyro.clearBestData();
        if( m_PutterSwingPath != null )
        {
            m_PutterSwingPath.clearBestShotData();
            m_PutterSwingPath.update();
        }

        if( m_PutterAttackAngle != null )
        {
            m_PutterAttackAngle.clearBestShotData();
            m_PutterAttackAngle.update();
        }

        if( m_PutterPathDistance != null )
        {
            m_PutterPathDistance.clearBestShotData();
            m_PutterPathDistance.update();
        }

        if( m_PutterLieAngleCurrent != null )
            m_PutterLieAngleCurrent.update();
        if( m_PutterLieAngleCompareCurrent != null )
            m_PutterLieAngleCompareCurrent.update();
        if( m_PutterLieAngleCompareBest != null )
            m_PutterLieAngleCompareBest.update();
        if( m_CalculatePlan != null )
        {
            int totalFrame = m_CalculatePlan.setHistoryClearBestData();
            // The plan returns its frame count without the best shot, which becomes the new range.
            m_SwingPlanTimeBar.setMax( totalFrame );
        }

        m_PutterLieAngleCurrent.setVisibility(View.VISIBLE);
        m_PutterLieAngleCompareCurrent.setVisibility(View.GONE);
        m_PutterLieAngleCompareBest.setVisibility(View.GONE);
        viewCurrentShotInfo();
        m_BestShot.iBestView = 0;
        m_bUpdateBestShot = false;
        m_CompareOnOff.setBackgroundResource( R.drawable.bt_compare );
        if( bReset )
            m_BestShot = null;
    }

    /**
     * Returns false in every case, so the touched view still handles the event and the plan view
     * still gets its click.
     */
    public boolean onTouch(View arg0, MotionEvent arg1)
    {
        // Touching anywhere outside the opened play controller slides it closed
        if( m_bPlainControlerOpend && arg0 != m_PlainControlerLayout )
        {
            // Same slide as the opener button: right by panel width minus opener width, hidden
            // when it ends.
            TranslateAnimation animation = new TranslateAnimation(0.0f, (m_PlaySetLayout.getWidth() - m_PlaySetOpenner.getWidth()), 0.0f, 0.0f);
            animation.setDuration(800);
            animation.setFillAfter(false);
            m_PlaySetLayout.startAnimation(animation);

            animation.setAnimationListener(new Animation.AnimationListener()
            {

                public void onAnimationEnd(Animation arg0)
                {
                    m_PlaySetLayout.setVisibility(View.GONE);
                }

                public void onAnimationRepeat(Animation arg0)
                {
                }

                public void onAnimationStart(Animation arg0)
                {
                    m_bPlainControlerOpend = false;
                }
            });

            return false;
        }
        return false;
    }

    /**
     * The center page is built once, when the pager first asks for it, and assigns every graph,
     * text and control field used elsewhere; pages 0 and 2 only set the side view fields.
     * finishUpdate turns a rest on a side page into a shot change.
     */
    private class PagerAdapterClass extends PagerAdapter
    {
        private LayoutInflater mInflater;

        public PagerAdapterClass(Context c)
        {
            mInflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount()
        {
            // Fixed at three: previous, center and next.
            return 3;
        }

        @Override
        public Object instantiateItem(View pager, int position)
        {
            View v = null;
            // Page 0 fills the m_RightView fields.
            if( position == 0 )
            {
                v = mInflater.inflate(R.layout.history_pager_side, null);
                m_RightView1 = (FrameLayout) v.findViewById(R.id.history_pager_side_view1);
                m_RightView2 = (LinearLayout) v.findViewById(R.id.history_pager_side_view2);
                m_RightView3 = (FrameLayout) v.findViewById(R.id.history_pager_side_view3);
            }
            else if( position == 1 )
            {
                // Page 1 holds every shot view.
                v = mInflater.inflate(R.layout.history_pager_center, null);

                m_DetailText1 = (TextView) v.findViewById(R.id.history_detail_text1);
                m_DetailText2 = (TextView) v.findViewById(R.id.history_detail_text2);

                m_btnDetailMenu1 = (Button) v.findViewById(R.id.history_detail1);
                m_btnDetailMenu1.setOnClickListener(onDetailButton);

                m_btnDetailMenu2 = (Button) v.findViewById(R.id.history_detail2);
                m_btnDetailMenu2.setOnClickListener(onDetailButton);

                m_btnDetailMenu3 = (Button) v.findViewById(R.id.history_detail3);
                m_btnDetailMenu3.setOnClickListener(onDetailButton);

                m_btnDetailMenu1.setTypeface(m_TypefaceB);
                m_btnDetailMenu2.setTypeface(m_TypefaceB);
                m_btnDetailMenu3.setTypeface(m_TypefaceB);

                // The tab buttons start styled for the stored tab.
                if( GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_Impact )
                {
                    m_btnDetailMenu1.setBackgroundResource(R.drawable.btn_history_info1);
                    m_btnDetailMenu2.setBackgroundResource(R.drawable.tabmenu2_over);
                    m_btnDetailMenu3.setBackgroundResource(R.drawable.btn_history_info3);

                }

                else if( GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_SwingPlan )
                {
                    m_btnDetailMenu1.setBackgroundResource(R.drawable.tabmenu1_over);
                    m_btnDetailMenu2.setBackgroundResource(R.drawable.btn_history_info2);
                    m_btnDetailMenu3.setBackgroundResource(R.drawable.btn_history_info3);
                }

                else
                {
                    m_btnDetailMenu1.setBackgroundResource(R.drawable.btn_history_info1);
                    m_btnDetailMenu2.setBackgroundResource(R.drawable.btn_history_info2);
                    m_btnDetailMenu3.setBackgroundResource(R.drawable.tabmenu3_over);
                }

                m_info_swingplan = (FrameLayout) v.findViewById(R.id.info_swingplan);
                m_info_impact = (FrameLayout) v.findViewById(R.id.info_impact);
                m_info_speedacc = (FrameLayout) v.findViewById(R.id.info_speedacc);

                m_info_swingplan.setOnClickListener(onHelpMenu);
                m_info_impact.setOnClickListener(onHelpMenu);
                m_info_speedacc.setOnClickListener(onHelpMenu);

                m_SwingPlanLayout = (FrameLayout) v.findViewById(R.id.history_detail_swing_motion_layout);
                m_SwingAniBG = (ImageView) v.findViewById(R.id.swing_animation_bg);

                m_ImpactGraphLayout = (LinearLayout) v.findViewById(R.id.history_detail_impact_graph_layout);
                m_PutterSwingPlanGraphLayout = (LinearLayout) v.findViewById(R.id.history_detail_putter_plan_graph_layout);
                m_PutterImpactGraphLayout = (LinearLayout) v.findViewById(R.id.history_detail_putter_impact_graph_layout);
                m_PutterPathDistanceLayout = (FrameLayout) v.findViewById(R.id.history_detail_putter_path_distance_layout);

                // Every graph layout except the swing plan is hidden until a tab method picks one.
                m_ImpactGraphLayout.setVisibility(View.GONE);
                m_PutterSwingPlanGraphLayout.setVisibility(View.GONE);
                m_PutterImpactGraphLayout.setVisibility(View.GONE);
                m_PutterPathDistanceLayout.setVisibility(View.GONE);

                m_SwingPlanLine = (PlanLine) v.findViewById(R.id.swing_plan_path);
                m_ImpactAngleGraph = (ClubAngleView) v.findViewById(R.id.history_impact_angle);
                m_SwingImpactPath = (SwingImpactPath) v.findViewById(R.id.history_path_graph);
                m_SwingImpactPath.setOnClickListener(onGraphClick);
                m_RhythmGraphLayout = (FrameLayout) v.findViewById(R.id.history_detail_rhythm_graph_layout);
                m_RhythmTempoGyro = (RhythmTempo) v.findViewById(R.id.history_rhythm_tempo_graph_gyro);
                m_PutterSwingPath = (SwingImpactPath) v.findViewById(R.id.history_putter_path_graph);
                m_PutterSwingPath.setOnClickListener(onGraphClick);
                m_PutterAngleGraph = (ClubAngleView) v.findViewById(R.id.history_putter_path_angle);
                m_PutterLieAngleCurrent = (LieAngle) v.findViewById(R.id.history_impact_lie_angle_current);
                m_PutterLieAngleCompareCurrent = (LieAngle) v.findViewById(R.id.history_impact_lie_angle_compare_current);
                m_PutterLieAngleCompareBest = (LieAngle) v.findViewById(R.id.history_impact_lie_angle_compare_best);
                m_PutterAttackAngle = (PutterAttackAngle) v.findViewById(R.id.history_putter_attack_angle);
                m_PutterAttackAngle.setOnClickListener(onGraphClick);
                m_PutterPathDistance = (PathDistance) v.findViewById(R.id.history_putter_path_distance);

                m_RhythmGraphLayout.setVisibility(View.GONE);

                m_PutterAttackAngle.UpdateHandler(mHandler);

                m_info_swinganimation = (FrameLayout) v.findViewById(R.id.info_swinganimation);
                m_info_graphimpactangle = (FrameLayout) v.findViewById(R.id.info_graphimpactangle);
                m_info_graphswingpath = (FrameLayout) v.findViewById(R.id.info_graphswingpath);
                m_info_graphvelocity = (FrameLayout) v.findViewById(R.id.info_graphvelocity);
                m_info_putgraphswingpath = (FrameLayout) v.findViewById(R.id.info_putgraphswingpath);
                m_info_putgraphattackangle = (FrameLayout) v.findViewById(R.id.info_putgraphattackangle);
                m_info_putgraphdistance = (FrameLayout) v.findViewById(R.id.info_putgraphdistance);
                m_info_putgraphswingpathangle = (FrameLayout) v.findViewById(R.id.info_graphputterswingpathangle);
                m_info_putgraphimpactlieangle = (FrameLayout) v.findViewById(R.id.info_graphimpactlieangle);

                m_info_swinganimation.setOnClickListener(onHelpMenu);
                m_info_graphimpactangle.setOnClickListener(onHelpMenu);
                m_info_graphswingpath.setOnClickListener(onHelpMenu);
                m_info_graphvelocity.setOnClickListener(onHelpMenu);
                m_info_putgraphswingpath.setOnClickListener(onHelpMenu);
                m_info_putgraphattackangle.setOnClickListener(onHelpMenu);
                m_info_putgraphdistance.setOnClickListener(onHelpMenu);
                m_info_putgraphswingpathangle.setOnClickListener(onHelpMenu);
                m_info_putgraphimpactlieangle.setOnClickListener(onHelpMenu);

                m_CompareOnOff = (ImageButton) v.findViewById(R.id.compare_onoff);
                m_CompareOnOff.setOnClickListener( onButtonClick );
                m_CompareOnOff.setOnLongClickListener( onCompareLongClick );

                m_SwingAniPlayPause = (ImageView) v.findViewById(R.id.swing_plan_play_pause);

                m_SwingAnimation = (SwingAnimation) v.findViewById(R.id.swing_animation);
                m_SwingPlanLine = (PlanLine) v.findViewById(R.id.swing_plan_path);
                // The plan view's click toggles playback under swing_plan_path in onButtonClick,
                // and its touches close an open play panel.
                m_SwingPlanLine.setOnClickListener(onButtonClick);
                m_SwingPlanLine.setOnTouchListener(History.this);
                m_SwingPlanTimeBar = (SeekBar) v.findViewById(R.id.swing_plan_timebar);
                m_SwingPlanTimeBar.setOnSeekBarChangeListener(onSwingPlanSkip);
                m_txtSwingPlanSpeed = (TextView) v.findViewById(R.id.swing_plan_speed);

                // Creates the GL surface; its first size change posts loadLastShot.
                showSwingPlan((FrameLayout) v.findViewById(R.id.swing_plan_3d));

                // Help marks on this page follow the current toggle.
                setVisibleHelpMark();

                // Touches on the detail area and on the page itself go to onTouch, which closes an
                // open play panel.
                v.findViewById(R.id.history_detail_scroll).setOnTouchListener(History.this);
                m_DetailText1.setOnTouchListener(History.this);
                m_DetailText2.setOnTouchListener(History.this);
                v.setOnTouchListener(History.this);

                // Keeps the pager on the center page while it is first filled.
                m_ViewPager.setCurrentItem(1, false);
            }
            else
            {
                v = mInflater.inflate(R.layout.history_pager_side, null);
                m_LeftView1 = (FrameLayout) v.findViewById(R.id.history_pager_side_view1);
                m_LeftView2 = (LinearLayout) v.findViewById(R.id.history_pager_side_view2);
                m_LeftView3 = (FrameLayout) v.findViewById(R.id.history_pager_side_view3);
            }

            ((ViewPager) pager).addView(v, 0);

            return v;
        }

        @Override
        public void destroyItem(View pager, int position, Object view)
        {
            ((ViewPager) pager).removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View pager, Object obj)
        {
            // Each page is its own key, since instantiateItem returns the view itself.
            return pager == obj;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1)
        {
        }

        @Override
        public Parcelable saveState()
        {
            // No pager state is saved.
            return null;
        }

        @Override
        public void startUpdate(View arg0)
        {
        }

        @Override
        public void finishUpdate(View arg0)
        {
            // Swiping to a side page switches to the previous or next shot
            if( m_Buffer != null )
            {
                // Once GL is ready, resting on page 0 loads the previous shot and page 2 the next,
                // and both methods snap the pager back to page 1.
                int position = m_ViewPager.getCurrentItem();
                if( position == 0 )
                {
                    setPrevShotInfo(false);
                }
                else if( position == 2 )
                {
                    setNextShotInfo(false);
                }
            }
        }

    }
}
