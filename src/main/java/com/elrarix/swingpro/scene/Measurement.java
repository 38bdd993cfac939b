package com.elrarix.swingpro.scene;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.opengl.GLSurfaceView;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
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
import android.widget.ToggleButton;
import com.elrarix.swingpro.Graph.PutterAttackAngle;
import com.elrarix.swingpro.Graph.SwingImpactPath;
import com.elrarix.swingpro.Graph.SwingPlan.CalculatePlan;
import com.elrarix.swingpro.Graph.SwingPlan.PlanLine;
import com.elrarix.swingpro.Graph.SwingPlan.SwingAnimation;
import com.elrarix.swingpro.scene.HistoryList.BaseAdapter;
import com.elrarix.swingpro.scene.HistoryList.ExpandableListAdapter;
import com.elrarix.swingpro.scene.HistoryList.ExpandableProListAdapter;
import com.elrarix.swingpro.scene.HistoryList.GroupItemEntity;
import com.elrarix.swingpro.scene.HistoryList.HistoryShotInfo;
import com.elrarix.swingpro.utility.AHRS;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWStructs;
import com.elrarix.swingpro.utility.KalmanFilter;
import com.elrarix.swingpro.utility.check.CheckSwing;
import com.elrarix.swingpro.utility.wheel.OnWheelChangedListener;
import com.elrarix.swingpro.utility.wheel.WheelView;
import com.threed.jpct.FrameBuffer;
import java.util.ArrayList;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Measurement extends Activity
implements 	GWStructs, GWDefine, SceneTimerInterface, View.OnTouchListener
{
	// State of incoming swing data
	private enum E_DATA_ADD {
		/**
		 * No swing data is being collected.
		 */
		eNone,
		/**
		 * Waiting for a swing to begin.
		 */
		eReady,
		/**
		 * Samples are being recorded through the follow-through.
		 */
		eFlowSwing
	}

	// Class: MyRenderer
	public class MyRenderer implements GLSurfaceView.Renderer     // For Update and rendering 3D object
	{
		/**
		 * Called on the GL thread whenever the surface size changes, including the first layout.
		 */
		public void onSurfaceChanged(GL10 gl, int w, int h) {
			if (m_Buffer != null) {
				m_Buffer.dispose();
			}
			// The old buffer is released before a new one is made for the new surface size, so
			// each size change keeps only one live FrameBuffer.
			m_Buffer = new FrameBuffer(gl, w, h);
			// onSurfaceChanged runs on the GL thread; LastGameInit is posted to m_Handler so it
			// runs on that handler's thread instead of the render thread.
			m_Handler.post(new Runnable() {
				public void run() {
					LastGameInit();  
				}
			});
		}
		
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		}
		
		public void onDrawFrame(GL10 gl) {
			// Dereferenced without a null check, so m_Buffer must be set by onSurfaceChanged
			// before the first frame is drawn.
			m_Buffer.clear(0);
			// The plan may not exist yet; until it does, each frame is only cleared.
			if(m_CalculatePlan != null)
				m_CalculatePlan.render(m_Buffer);
		}
	}
	// Class: MyRenderer

	private static final int DEFBLUETOOTH_RETRY_SECONDS = 1;
	/**
	 * Follow-through wait in milliseconds for iron swings.
	 */
	private static final int DEF_TIME_FOLLOW_IRON = 1000;
	/**
	 * Follow-through wait in milliseconds for putter swings, 100 ms longer than for irons.
	 */
	private static final int DEF_TIME_FOLLOW_PUTTER = 1100;
	// History Data
	public static History g_History = null;

	private AnimationDrawable m_aniConnectingstatus;	

	float m_impact_angle;
	float m_rhythm;
	float m_speed;

	/**
	 * Wake lock that keeps the device awake while swings are measured.
	 */
	private PowerManager pm;
	private PowerManager.WakeLock wl;
	
	private GWService m_GWService = null;

	/**
	 * Binding fills m_GWService asynchronously; it stays null until onServiceConnected runs and
	 * becomes null again on disconnect, so callers must check it.
	 */
	private ServiceConnection m_BindConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
         // The binder is cast to the service's own binder type, which holds only when the service
         // is in the same process.
         GWService.SeviceBinder binder = (GWService.SeviceBinder)service;
         m_GWService = binder.getService();
        }
        
        public void onServiceDisconnected(ComponentName name) {
         m_GWService = null;
        }
       };

	//--------------------------------------------------------------------------------
	// Bluetooth on relative
	//--------------------------------------------------------------------------------
    private final int BT_ON;
    /**
     * Public constant that can be shared with other classes as a request or image identifier.
     */
    public static final int BT_ON_IMAGE_PIC = 1234;
       
    //==========================================================================================
    // Layout & Control Variable
    //==========================================================================================
    // bottom menu layout & Item
    private LinearLayout m_naviLayout, m_menuLayout;
    private ImageButton m_naviHistory, m_naviSetting, m_naviHelp;
    private ImageButton m_btnBluetooth, m_btnClubSet;
    private ImageView m_imgBattery;
    private float m_fBattery;
    private boolean m_bViewHelpMark;

    // Main Layout --------------------------------------------------------
    private FrameLayout m_hmBattery, m_hmConnect, m_hmGameTitle, m_hmClubSelect, m_hmImpactSpeed, m_hmRhythmTempo, m_hmSwingPath, m_hmFaceAngle;
    
    // Mode Select Layout
    private FrameLayout m_infomain_next, m_infomain_previous, m_infomain_measure, m_infomain_history, m_infomain_setting;

    // Dialogs
    private FrameLayout m_info_dlgswinglist,
    				m_info_dlgbestlist, m_info_dlgbestlist2, m_info_dlgprolist, m_info_dlgprolist2, m_info_dlgselect, m_info_dlgclose, m_info_swinganimation, m_info_putgraphattackangle, m_info_putgraphswingpath, 
    				m_info_dlgclubset, m_info_dlggender, m_info_dlgtype, m_info_dlgshaftlength, m_info_dlgloftdegree, m_info_dlgclubsave, m_info_dlgclubclose;

    // Help Popup Dialog & Help menu
    private LinearLayout m_HelpPopupView;
    private Dialog m_HelpDialog;

    // Club Setup
    private Dialog m_ClubSetDialog, m_NewGameDialog, m_AddProPlayerDialog, m_HistoryDialog, m_ProPlayerDialog;
    //: DatePicker Dialog
    private Dialog m_DatePickerDialog;
    private DatePicker m_DatePicker;
    /**
     * Sample indexes marking the swing phases: start, pause at the top, start of the downswing and
     * impact.
     */
    private int m_iStart, m_iTopPause, m_iStartDown, m_iImpact;
    /**
     * Yaw per sample, read together with the phase indexes above.
     */
    private ArrayList<Float> m_arrSwingYaw;
    /**
     * Copies of the raw accelerometer and gyroscope samples for the current swing.
     */
    private ArrayList<Vec3> m_arrCloneAcc, m_arrCloneGyro;
    private ArrayList<Float> m_arrSwingSpeed;


    //==========================================================================================
    private int m_iCurrentClub, m_iLastShotClub, m_iPrevClubNumber;
    private boolean m_bPrevClubSex;
    private EditText m_ClubLength, m_ClubDegrees;
    private WheelView m_wheelClubSet;
    private ToggleButton m_toggleMale, m_toggleFeMale;
    private TextView m_txtSelectClub;
	//--------------------------------------------------------------------------------
	private BluetoothAdapter mBtAdapter;
    /**
     * Counts disconnects seen so far, which lets retries be limited.
     */
    private int m_iBluetoothDisconnectCount;

    //==========================================================================================
    // Swing Animation Value
    //==========================================================================================
    private ViewPager m_ViewPager;
    private FrameLayout m_FullSwingLayout;
    private LinearLayout m_PutterSwingLayout;
    private FrameLayout m_FullSwingLayoutLeft;
    private LinearLayout m_PutterSwingLayoutLeft;
    private FrameLayout m_FullSwingLayoutRight;
    private LinearLayout m_PutterSwingLayoutRight;
    private ImageView m_SwingAniBG;
    private TextView m_txtShotInfo, m_GameTitle, m_ShotInfoText1, m_ShotInfoText2, m_ShotInfoText3, m_ShotInfoText4, m_ShotInfoTitleText1, m_ShotInfoTitleText2, m_ShotInfoTitleText3, m_ShotInfoTitleText4;
    private ImageView m_ShotInfoBest;

    private SwingAnimation m_SwingAnimation;
    
    private SeekBar m_SwingPlanTimeBar;
    private TextView m_txtSwingPlanSpeed;
    private PlanLine m_SwingPlanLine;
    private boolean m_bPlainControlerOpend;
    private LinearLayout m_PlainControlerLayout, m_PlaySetLayout;
    private ImageButton m_PlaySetOpenner, m_PlaySetOpennerClosed, m_SwingPlayFront, m_SwingPlayLeft, m_SwingPlayTop;
    private ImageView m_SwingAniSpeedx1, m_SwingAniSpeedx4, m_SwingAniSpeedx8, m_SwingAniPlayPause;
    private ImageButton m_CompareOnOff, m_PutterCompareOnOff;

    private SwingImpactPath m_PutterImpactPath;
    private PutterAttackAngle m_PutterAttackAngle;

    //==========================================================================================
    // AHRS Variable
    //====================================================
    private CheckSwing m_CurrentCheckSwing;
    /**
     * One swing checker per slot; m_CurrentCheckSwing refers to the one in use.
     */
    private CheckSwing[] m_CheckSwing;
    /**
     * Kalman filters that smooth the sensor readings before AHRS fusion.
     */
    private KalmanFilter m_Kalman[];
    
    private  AHRS m_AHRS;
    
    private CalculatePlan m_CalculatePlan;
    
    // It is about Filter Constant
    private final float FILTER_RATE;                      // Filter Rate const rate

    // Gravity Constance
    private final float g0;    

    // Control Filter Constant
    private final float GYROSCOPE_GAIN;
    private final float ACCELEROMETER_GAIN;

    //==========================================================================================
    private FrameBuffer m_Buffer;
    private MyRenderer m_Renderer;
    private GLSurfaceView m_GLView;
    // GLView's end.
    
    private E_DATA_ADD m_iContinue;
    
    private boolean m_bIsRuning;
    
    private Handler m_Handler, m_DelayHandler;
    /**
     * Holds either DEF_TIME_FOLLOW_IRON or DEF_TIME_FOLLOW_PUTTER depending on the club in use.
     */
    private int m_iTimeFollow;

    
    //==========================================================================================
    // Expand List View // Swing List View
    //==========================================================================================
    // ImpactSwing Main List
    private ExpandableListView m_SwingExpListView;
    private ExpandableListAdapter m_SwingListAdapter;
    // Pro List
    private LinearLayout m_ProListLayout;
    private ExpandableListView m_ProListView;
    private ExpandableProListAdapter m_ProItemAdp;
    // My Best List
    private LinearLayout m_BestListLayout;
    private ListView m_BestListView;
    private BaseAdapter m_BestItemAdp;
    /**
     * The club last shown in the best list, so the list is reloaded only when the club changes.
     */
    private int m_iPrevBestListClub;
    private Spinner m_BestListClubSelect;
    // Pro Player List
    private ListView m_ProPlayerListView;
    private BaseAdapter m_ProPlayerAdp;
    private FrameLayout m_AddPro;
    private GroupItemEntity m_TempProShot;

    // Game Title Variable
    private int m_iGamePK, m_iGameShot, m_iGameSex;
    private String m_strCurrentGameTitle, m_strCurrentGameDate;
    private GroupItemEntity m_CurrentShot, m_BestShot;
    private HistoryShotInfo m_BestShotInfo;

    // Font Typeface
    private Typeface m_Typeface, m_TypefaceB;

    // Bluetooth state
    private boolean m_bBluetoothClickOn;
    private boolean m_bLongPrevNextPressed;
    private boolean m_bBluetoothConectCheck;
    /**
     * Timer that checks whether the Bluetooth connection succeeded.
     */
    private CountDownTimer bluetoothCheckTimer;
    /**
     * Separate from m_Handler and m_DelayHandler; used for the Bluetooth connection checks.
     */
    private final Handler mHandler;

    //==========================================================================================
    // Listeners
    //==========================================================================================
    public ExpandableListView.OnChildClickListener onSwingListSelect;
    public ExpandableListView.OnChildClickListener onProSwingListSelect;
    private AdapterView.OnItemClickListener onBestList;
    private AdapterView.OnItemClickListener onProPlayerSelect;
    private View.OnClickListener onSetProShot;
    private View.OnClickListener onViewProfile;
    private View.OnLongClickListener onLongClick;
    private AdapterView.OnItemSelectedListener onBestShotClubSelect;
    private OnWheelChangedListener m_OnClubChange;
    private View.OnClickListener onNaviSelect;
    private View.OnClickListener onButtonClick;
    private View.OnLongClickListener onCompareLongClick;
    private SeekBar.OnSeekBarChangeListener onSwingPlanSkip;
    private View.OnClickListener onHelpMenu;
    private View.OnClickListener onGraphClick;
}
