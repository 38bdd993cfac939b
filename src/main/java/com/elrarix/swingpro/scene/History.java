package com.elrarix.swingpro.scene;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import com.elrarix.swingpro.Graph.ClubAngleView;
import com.elrarix.swingpro.Graph.LieAngle;
import com.elrarix.swingpro.Graph.PathDistance;
import com.elrarix.swingpro.Graph.PutterAttackAngle;
import com.elrarix.swingpro.Graph.RhythmTempo;
import com.elrarix.swingpro.Graph.SwingImpactPath;
import com.elrarix.swingpro.Graph.SwingPlan.CalculatePlan;
import com.elrarix.swingpro.Graph.SwingPlan.PlanLine;
import com.elrarix.swingpro.Graph.SwingPlan.SwingAnimation;
import com.elrarix.swingpro.scene.HistoryList.BaseAdapter;
import com.elrarix.swingpro.scene.HistoryList.ExpandableListAdapter;
import com.elrarix.swingpro.scene.HistoryList.ExpandableProListAdapter;
import com.elrarix.swingpro.scene.HistoryList.GroupItemEntity;
import com.elrarix.swingpro.scene.HistoryList.HistoryShotInfo;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWStructs;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * History screen: shows stored swings with plan animation, impact and rhythm graphs, lists of all,
 * best and pro shots, and a comparison between the current and best shot.
 */
public class History extends Activity implements GWStructs, GWDefine, View.OnTouchListener
{
	// Time Updater
	private final long m_lUpdateTime;
	private Timer  m_UpdateTimer;
	private TimerTask m_Updater;	
	private boolean m_bUpdateBestShot;
	/**
	 * Switches the display between the current swing alone and the overlay of current and best
	 * shots.
	 */
	private boolean m_bCurrentView;		// true: current swing, false: overlay view
	private ArrayList<Float> m_arrSwingSpeed;
	private PowerManager pm;
	private PowerManager.WakeLock wl;
	
	// Layout - Navigation
	private LinearLayout m_naviLayout = null;
	private LinearLayout m_menuLayout = null;
	private ImageButton	 m_naviMeasurement = null;
	private ImageButton	 m_naviSetting = null;
	private ImageButton	 m_naviHelp = null;
	
	// Dialog
	private Dialog m_HelpDialog = null;
	private Dialog m_HistoryDialog = null;
	private Dialog m_AddProPlayerDialog = null;
	private Dialog m_ProPlayerDialog = null;	
	private Dialog m_DatePickerDialog = null;
	private DatePicker   m_DatePicker = null;
	
	/**
	 * Tracks whether the help overlay markers are shown.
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
	
	private FrameLayout m_LeftView1 = null;
	private LinearLayout m_LeftView2 = null;
	private FrameLayout m_LeftView3 = null;
	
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
	private SeekBar m_SwingPlanTimeBar = null;
	private TextView m_txtSwingPlanSpeed = null;
	private ImageView m_SwingAniBG = null;
	private SwingAnimation m_SwingAnimation = null;
	private PlanLine m_SwingPlanLine = null;
	
	/**
	 * Tracks whether the plan control panel is open, so the open and closed toggle buttons can be
	 * swapped.
	 */
	private boolean	m_bPlainControlerOpend = false;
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
	private ImageView m_SwingAniPlayPause = null;
	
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
	 * Last club chosen in the best list, used to tell whether a spinner selection actually changed
	 * the club.
	 */
	private int m_iPrevBestListClub = 0;
	private Spinner m_BestListClubSelect = null;
	
	// Select Pro Player
	private ListView m_ProPlayerListView = null;
	private BaseAdapter m_ProPlayerAdp = null;
	private FrameLayout m_AddPro = null;		
	private GroupItemEntity m_TempProShot = null;
	
	// Club name, Game Title, Shot Info
	private TextView m_GameTitle = null;
	private TextView m_txtShotInfo = null;
	private ImageView m_ShotInfoBest = null;
	private ImageButton m_CompareOnOff = null;
	
	// OPENGL variables
	private RGBColor backColor = new RGBColor(190, 190, 190);
	/**
	 * Created and replaced only in onSurfaceChanged, and read in onDrawFrame, both on the GL
	 * thread.
	 */
	private FrameBuffer m_Buffer = null;
	private MyRenderer m_Renderer = null;
	private GLSurfaceView m_GLView = null;
	private CalculatePlan m_CalculatePlan = null;	
	/**
	 * Created on the thread that builds the activity, so posted work runs there.
	 */
	private Handler m_Handler = new Handler();
	
	// Shot info
	private GroupItemEntity	m_CurrentShot;
	private GroupItemEntity	m_BestShot;
	private HistoryShotInfo	m_ShotInfo;
	private HistoryShotInfo	m_BestShotInfo;

	private Typeface	m_Typeface;
	private Typeface	m_TypefaceB;
	
	/**
	 * Set while prev or next is held down, so repeated stepping can be told apart from a single
	 * click.
	 */
	private boolean m_bLongPrevNextPressed;
	
	// Listeners
	private View.OnClickListener onDetailButton;
	
	public ExpandableListView.OnChildClickListener onSwingListSelect;
	
	public ExpandableListView.OnChildClickListener onProSwingListSelect;
	
	private View.OnClickListener onButtonClick;
	
	private View.OnLongClickListener onCompareLongClick;

	private AdapterView.OnItemClickListener onBestList;
	
	private AdapterView.OnItemClickListener onProPlayerSelect;
	
	private View.OnClickListener onSetProShot;
	
	private View.OnClickListener onViewProfile;
	
	private View.OnLongClickListener onLongClick;
	
	private AdapterView.OnItemSelectedListener onBestShotClubSelect;
	
	private View.OnClickListener onHelpMenu;

	private SeekBar.OnSeekBarChangeListener onSwingPlanSkip;
	
	private final Handler mHandler;
	
	private View.OnClickListener onGraphClick;


/********************************************************************************************
 MyRenderer()
********************************************************************************************/	
	public class MyRenderer implements GLSurfaceView.Renderer
	{
		@Override
		public void onSurfaceChanged(GL10 gl, int w, int h)
		{
			// A surface change (rotation, resize) brings new dimensions, so the previous buffer is
			// released before a new one sized to the surface replaces it; keeping the old one
			// would leave it tied to stale width and height.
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
			// Frames are drawn only once a plan exists; until then nothing is cleared or rendered,
			// so the surface keeps whatever it last showed.
			if( m_CalculatePlan != null )
			{
				// Any exception from clearing, rendering or displaying is swallowed, so a failed
				// frame is skipped and the GL thread keeps running; the next frame tries again.
				try
				{
					// The order matters: clear to the grey background, render the plan into the
					// buffer, then display it. Displaying before rendering would show an empty or
					// previous frame.
					m_Buffer.clear(backColor);
					m_CalculatePlan.render(m_Buffer);
					m_Buffer.display();
	
				} catch (Exception e)
				{
	
				}
			}			
		}
	}
}
