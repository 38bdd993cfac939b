/*
 * Runs the live swing measurement screen: Bluetooth packets reach mHandler, are calibrated,
 * Kalman-filtered and fed to a CheckSwing detector, whose delayed follow-up calls updateShot to
 * derive yaw, face angle and speed, save the shot and replay it through CalculatePlan. Stored
 * shots are replayed the same way from prev/next, pager swipes and the history dialog's lists,
 * with an optional compare overlay. View mode, compare state, shot keys and the club table are
 * shared with other screens through GWOptionValue statics. Order matters: only the centre pager
 * page creates the GL view, and its onSurfaceChanged creates m_Buffer and posts LastGameInit;
 * resets and swipes before that return early.
 */
package com.elrarix.swingpro.scene;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.InputFilter;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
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
import android.widget.ToggleButton;
import com.elrarix.swingpro.Bluetooth.BluetoothService;
import com.elrarix.swingpro.Bluetooth.FindDeviceActivity;
import com.elrarix.swingpro.Bluetooth.MyDefineMessage;
import com.elrarix.swingpro.DB.DB;
import com.elrarix.swingpro.Graph.PutterAttackAngle;
import com.elrarix.swingpro.Graph.SwingImpactPath;
import com.elrarix.swingpro.Graph.SwingPlan.CalculatePlan;
import com.elrarix.swingpro.Graph.SwingPlan.PlanLine;
import com.elrarix.swingpro.Graph.SwingPlan.SwingAnimation;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.scene.HistoryList.BaseAdapter;
import com.elrarix.swingpro.scene.HistoryList.CalculateDistance;
import com.elrarix.swingpro.scene.HistoryList.ExpandableListAdapter;
import com.elrarix.swingpro.scene.HistoryList.ExpandableProListAdapter;
import com.elrarix.swingpro.scene.HistoryList.GroupEntity;
import com.elrarix.swingpro.scene.HistoryList.GroupItemEntity;
import com.elrarix.swingpro.scene.HistoryList.HistoryBestAdapter;
import com.elrarix.swingpro.scene.HistoryList.HistoryProAdapter;
import com.elrarix.swingpro.scene.HistoryList.HistoryShotInfo;
import com.elrarix.swingpro.scene.HistoryList.container.HistoryBest_Container;
import com.elrarix.swingpro.scene.HistoryList.container.HistoryPro_Container;
import com.elrarix.swingpro.utility.AHRS;
import com.elrarix.swingpro.utility.ByteLengthFilter;
import com.elrarix.swingpro.utility.CubicSpline;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GWStructs;
import com.elrarix.swingpro.utility.GWTextToSpeak;
import com.elrarix.swingpro.utility.GlobalFunction;
import com.elrarix.swingpro.utility.IMUFilter;
import com.elrarix.swingpro.utility.KalmanFilter;
import com.elrarix.swingpro.utility.StaticTimer;
import com.elrarix.swingpro.utility.VoicePack.VoiceSpeechChn;
import com.elrarix.swingpro.utility.VoicePack.VoiceSpeechEng;
import com.elrarix.swingpro.utility.VoicePack.VoiceSpeechKor;
import com.elrarix.swingpro.utility.check.CheckSwing;
import com.elrarix.swingpro.utility.check.IronSwing;
import com.elrarix.swingpro.utility.check.PutterSwing;
import com.elrarix.swingpro.utility.wheel.ArrayWheelAdapter;
import com.elrarix.swingpro.utility.wheel.OnWheelChangedListener;
import com.elrarix.swingpro.utility.wheel.WheelView;
import com.threed.jpct.FrameBuffer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 * Serves as its own SceneTimerInterface through updateTimer and as a touch listener through
 * onTouch. The centre pager page and m_SwingPlanLine register the activity itself, so a touch
 * anywhere on them can close the open play settings panel.
 */
public class Measurement extends Activity
implements 	GWStructs, GWDefine, SceneTimerInterface, View.OnTouchListener
{
	// State of incoming swing data
	private enum E_DATA_ADD {
		/**
		 * Cycle per swing: eReady until checkSwing fires, eFlowSwing while addSwing collects
		 * samples for m_iTimeFollow milliseconds, eNone while the delayed runnable evaluates them,
		 * then back to eReady. A packet handled in eNone is filtered but then neither checked nor
		 * stored.
		 */
		eNone,
		eReady,
		eFlowSwing
	}

	private static final int DEFBLUETOOTH_RETRY_SECONDS = 1;
	/**
	 * Delay in milliseconds between the swing trigger and its evaluation. m_iTimeFollow takes this
	 * value for every wheel item except the putter, and it is the delay given to postDelayed.
	 */
	private static final int DEF_TIME_FOLLOW_IRON = 1000;
	/**
	 * Longer follow window for putter swings. setAutoClubChange sets it for sensor code 1, and
	 * loadOption sets it when the saved wheel item is DEF_CLUB_NUMBER_PUTTER.
	 */
	private static final int DEF_TIME_FOLLOW_PUTTER = 1100;
	// History Data
	public static History g_History = null;

	/**
	 * Background of the Bluetooth button, cast in setUI. It runs while connecting; frame 1 is
	 * selected once the connection check passes, and frame 0 after an idle or listen state or
	 * endGame.
	 */
	private AnimationDrawable m_aniConnectingstatus;	

	/**
	 * Values of the displayed shot used for the spoken summary when playback is started from the
	 * swing plane. updateShot and setChangeShotData(boolean, ...) overwrite them; m_speed is
	 * already converted to the unit chosen in the options.
	 */
	float m_impact_angle, m_rhythm, m_speed;

	/**
	 * Partial wake lock, acquired once in onCreate. finish and onDestroy both release it and set
	 * it to null, so whichever runs second finds nothing left to release.
	 */
	private PowerManager pm;
	private PowerManager.WakeLock wl;
	
	/**
	 * Bound service instance, set by m_BindConnection after StartService binds. endGame unbinds
	 * only while it is non-null and then clears it.
	 */
	private GWService m_GWService = null;

	/**
	 * Receives the binder from bindService in StartService and keeps the service object. A
	 * disconnect reported by the system clears it, so a later endGame skips unbindService.
	 */
	private ServiceConnection m_BindConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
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
	/**
	 * Request code for the Bluetooth enable prompt. Device selection uses
	 * MyDefineMessage.SET_DEVICE_ADDRESS and image picking REQUEST_IMAGE_PICK, so these three values
	 * must stay distinct.
	 */
	private final int BT_ON = 2;
    /**
     * Request code of the gallery pick for a pro's photo, here and in History.
     */
    public static final int REQUEST_IMAGE_PICK = 1234;
       
    //==========================================================================================
    // Layout & Control Variable
    //==========================================================================================
    // bottom menu layout & Item
    private LinearLayout m_naviLayout = null;
    /**
     * Hidden menu with the all-swings, compare and share buttons. setFlipView swaps it with
     * m_naviLayout when the menu key is pressed, and each menu action flips back to the navigation
     * bar before doing its work.
     */
    private LinearLayout m_menuLayout = null;
	private ImageButton m_naviHistory = null;
	private ImageButton m_naviSetting = null;
	private ImageButton m_naviHelp = null;

	private ImageButton m_btnBluetooth = null;
	private ImageButton m_btnClubSet = null;
	private ImageView m_imgBattery = null;
	/**
	 * Last battery reading parsed from a data packet. updateTimer redraws it on every tick; it is
	 * set to 0 on connection loss, when the connection check fails and before a reconnect is
	 * requested.
	 */
	private float m_fBattery = 0.0f;
	/**
	 * Help mode flag toggled by the help navigation button. setVisibleHelpMark shows or hides
	 * every help mark from this one value.
	 */
	private boolean m_bViewHelpMark = false;

    // Main Layout --------------------------------------------------------
    private FrameLayout m_hmBattery = null;
    /**
     * Help marks over the main screen, each opening m_HelpDialog through onHelpMenu.
     * m_hmImpactSpeed and the three after it are looked up in the pager's centre page, so they
     * stay null until that page is instantiated.
     */
    private FrameLayout m_hmConnect = null;
    private FrameLayout m_hmGameTitle = null;
    private FrameLayout m_hmClubSelect = null;
    private FrameLayout m_hmImpactSpeed = null;
    private FrameLayout m_hmRhythmTempo = null;
    private FrameLayout m_hmSwingPath = null;
    private FrameLayout m_hmFaceAngle = null;
    
    // Mode Select Layout
    private FrameLayout m_infomain_next = null;
    /**
     * Help marks for the prev and next buttons and the bottom navigation items, shown only in help
     * mode.
     */
    private FrameLayout m_infomain_previous = null;
    private FrameLayout m_infomain_measure = null;
    private FrameLayout m_infomain_history = null;
    private FrameLayout m_infomain_setting = null;

    // Dialogs
    private FrameLayout m_info_dlgswinglist = null;
    /**
     * Help marks inside m_HistoryDialog. swing_list_help switches all seven together from the
     * state of the first, and opening the swing list tab hides them again.
     */
    private FrameLayout m_info_dlgbestlist = null;
    private FrameLayout m_info_dlgbestlist2 = null;
    private FrameLayout m_info_dlgprolist = null;
    private FrameLayout m_info_dlgprolist2 = null;
    private FrameLayout m_info_dlgselect = null;
    private FrameLayout m_info_dlgclose = null;
    private FrameLayout m_info_swinganimation = null;
    private FrameLayout m_info_putgraphattackangle = null;
    private FrameLayout m_info_putgraphswingpath = null;
    /**
     * Help marks inside m_ClubSetDialog. club_set_help switches them together, and opening the
     * dialog from dsgolf_club_set always hides them first.
     */
    private FrameLayout m_info_dlgclubset = null;
    private FrameLayout m_info_dlggender = null;
    private FrameLayout m_info_dlgtype = null;
    private FrameLayout m_info_dlgshaftlength = null;
    private FrameLayout m_info_dlgloftdegree = null;
    private FrameLayout m_info_dlgclubsave = null;
    private FrameLayout m_info_dlgclubclose = null;

    // Help Popup Dialog & Help menu
    private LinearLayout m_HelpPopupView = null;
    /**
     * Shared help dialog. onHelpMenu hides its optional text and image slots on every tap, then
     * fills the title, main text and any slots the tapped mark needs before showing it.
     */
    private Dialog m_HelpDialog = null;

    // Club Setup
    private Dialog m_ClubSetDialog = null;
    /**
     * m_NewGameDialog asks for a game title. m_AddProPlayerDialog holds both the add/edit form and
     * the read-only profile view, switched by the visibility of its add and view layouts.
     */
    private Dialog m_NewGameDialog = null;
    private Dialog m_AddProPlayerDialog = null;

    /**
     * List dialog with swing, best and pro tabs. m_ProPlayerDialog replaces it while a pro is
     * picked for a shot and shows it again when a pro is chosen or the picker is cancelled.
     */
    private Dialog m_HistoryDialog = null;
    private Dialog m_ProPlayerDialog = null;
    //: DatePicker Dialog
    private Dialog m_DatePickerDialog = null;
    /**
     * Date picker for a pro's birthday. date_picker_ok writes year-month-day and adds 1 to the
     * zero-based month, so 1985, month 6, day 3 is shown as 1985-07-03.
     */
    private DatePicker m_DatePicker = null;
    /**
     * Sample indexes of swing start, top pause, downswing start and impact. For a live shot they
     * are absolute positions in the checker's data; setChangeShotData(boolean, ...) loads stored
     * shots with m_iStart 0 and the others relative to the start.
     */
    private int m_iStart = 0;
    private int m_iTopPause = 0;
    private int m_iStartDown = 0;
    private int m_iImpact = 0;
    /**
     * Yaw per sample from m_iStart on, so list index k belongs to sample m_iStart + k. Callers
     * subtract m_iStart: impact 130 with start 40 is yaw index 90.
     */
    private ArrayList<Float> m_arrSwingYaw = null;
    /**
     * Copies of the raw accelerometer and gyroscope samples for the current swing.
     */
    // Used for history replay
    private ArrayList<GWStructs.Vec3> m_arrCloneAcc = null;
    /**
     * Unlike m_arrCloneAcc, this list loses its first m_iStart entries at the end of updateShot.
     * Afterwards gyro index m_iImpact - m_iStart and acc index m_iImpact refer to the same sample.
     */
    private ArrayList<GWStructs.Vec3> m_arrCloneGyro = null;
    // speed
    private ArrayList<Float> m_arrSwingSpeed;


    //==========================================================================================
    private int m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[0];
    /**
     * Wheel index of the shot last measured or loaded. It selects the g_arrClubInfo entry whose
     * shaft length feeds the speed interpolation on DEF_IMPACT_PATH_UPDATE.
     */
    private int m_iLastShotClub = 0;

    /**
     * Wheel item and gender toggle saved when the club dialog opens. club_set_cancel restores both
     * and reloads the matching club table, undoing any edits made in the dialog.
     */
    private int m_iPrevClubNumber = 0;
    private boolean m_bPrevClubSex = true;

    /**
     * Editors in the club dialog. They show length in the metric value or, for DEF_UNIT_MI, that
     * value divided by DEF_IN_TO_CM; typed inches are multiplied back before being stored in
     * g_arrClubInfo.
     */
    private EditText m_ClubLength = null;
    private EditText m_ClubDegrees = null;
    private WheelView m_wheelClubSet = null;
    private ToggleButton m_toggleMale = null;
    private ToggleButton m_toggleFeMale = null;
    private TextView m_txtSelectClub = null;
	//--------------------------------------------------------------------------------
    // Bluetooth
    private BluetoothAdapter mBtAdapter = null;
    /**
     * Counts disconnects seen so far, which lets retries be limited.
     * Reset to 0 whenever a data packet arrives.
     */
    private int m_iBluetoothDisconnectCount = 1;

    //==========================================================================================
    // Swing Animation Value
    //==========================================================================================
    private ViewPager m_ViewPager = null;
    /**
     * Layouts inside the three pager pages. The centre page holds m_FullSwingLayout and
     * m_PutterSwingLayout, page 0 fills the Right pair and page 2 the Left pair; code that
     * switches between putter and full-swing views sets all of them.
     */
    private FrameLayout m_FullSwingLayout = null;
    private LinearLayout m_PutterSwingLayout = null;

    private FrameLayout m_FullSwingLayoutLeft = null;
    private LinearLayout m_PutterSwingLayoutLeft = null;

    private FrameLayout m_FullSwingLayoutRight = null;
    private LinearLayout m_PutterSwingLayoutRight = null;

    private ImageView m_SwingAniBG = null;
    private TextView m_txtShotInfo = null;
    private TextView m_GameTitle = null;

    /**
     * Four value rows and their titles on the centre page. For the putter they show attack angle,
     * lie angle, face angle and distance; for other clubs impact speed, rhythm and tempo, swing
     * path and face angle.
     */
    private TextView m_ShotInfoText1 = null;
    private TextView m_ShotInfoText2 = null;
    private TextView m_ShotInfoText3 = null;
    private TextView m_ShotInfoText4 = null;
    private TextView m_ShotInfoTitleText1 = null;
    private TextView m_ShotInfoTitleText2 = null;
    private TextView m_ShotInfoTitleText3 = null;
    private TextView m_ShotInfoTitleText4 = null;
    private ImageView m_ShotInfoBest = null;

    /**
     * Widgets that CalculatePlan draws into or updates: the 2D animation, the seek bar whose
     * maximum is the frame count, the speed label and the swing plane line.
     */
    private SwingAnimation m_SwingAnimation = null;
    private SeekBar m_SwingPlanTimeBar = null;
    private TextView m_txtSwingPlanSpeed = null;
    private PlanLine m_SwingPlanLine = null;

    /**
     * True once the play settings panel has finished sliding in. onTouch and the opener button
     * slide it out again and clear the flag when that slide starts.
     */
    private boolean m_bPlainControlerOpend = false;
    private LinearLayout m_PlainControlerLayout = null;
    private LinearLayout m_PlaySetLayout = null;
    private ImageButton m_PlaySetOpenner = null;
    private ImageButton m_PlaySetOpennerClosed = null;

    private ImageButton m_SwingPlayFront = null;
    private ImageButton m_SwingPlayLeft = null;
    private ImageButton m_SwingPlayTop = null;

    /**
     * Playback speed buttons x1, x4 and x8 and the play/pause icon. Only the selected speed shows
     * its _on image.
     */
    private ImageView m_SwingAniSpeedx1, m_SwingAniSpeedx4, m_SwingAniSpeedx8, m_SwingAniPlayPause;
    /**
     * Compare toggles on the full-swing and putter layouts. Every code path gives both the same
     * image, so the two always show the same compare state.
     */
    private ImageButton m_CompareOnOff, m_PutterCompareOnOff;

    /**
     * Putter graphs on the centre page. CalculatePlan receives them only for putter shots, and
     * mHandler fills and animates them on the DEF_PUTTER_* messages.
     */
    private SwingImpactPath m_PutterImpactPath;
    private PutterAttackAngle m_PutterAttackAngle;

    //==========================================================================================
    // AHRS Variable
    //====================================================
    private CheckSwing m_CurrentCheckSwing;
    /**
     * Swing detectors: index 0 is IronSwing and index 1 PutterSwing. setSwingCheck points
     * m_CurrentCheckSwing at one of them from the wheel item, and the delayed runnable clears the
     * one in use after each swing.
     */
    private CheckSwing[] m_CheckSwing;
    /**
     * Six independent filters, one per channel: 0 to 2 for acceleration x, y, z and 3 to 5 for
     * gyro x, y, z. Each keeps its own state from one packet to the next.
     */
    private KalmanFilter m_Kalman[];
    
    /**
     * Orientation filter shared by all live shots. updateShot resets it before feeding the
     * samples, so yaw never carries over from a previous swing.
     */
    private AHRS m_AHRS = null;
    
    /**
     * Player for the displayed shot. A new one is built for every measured or loaded shot and
     * changeUIforClub sets it to null, so most users test for null first.
     */
    private CalculatePlan m_CalculatePlan;
    
    // It is about Filter Constant
    private final float FILTER_RATE;                      // Filter Rate const rate

    // Gravity Constance
    private final float g0;    

    // Control Filter Constant
    private final float GYROSCOPE_GAIN;
    /**
     * Both gains are assigned in the constructor. SaveToCsvFaceAngle and SaveToCsvSwingPath use
     * the same two numbers as literals when they scale raw samples.
     */
    private final float ACCELEROMETER_GAIN;

    //==========================================================================================
    private FrameBuffer m_Buffer;
    private MyRenderer m_Renderer;
    private GLSurfaceView m_GLView;
    // GLView's end.
    
    private E_DATA_ADD m_iContinue;
    
    /**
     * True while a sensor session is active. It decides whether the Bluetooth button starts the
     * connect flow or disconnects, and whether a lost connection is announced by voice.
     */
    private boolean m_bIsRuning;
    
    /**
     * Both handlers are created in the constructor, which runs on the main thread, so their
     * runnables run on the main looper between messages of mHandler and never at the same time.
     */
    private Handler m_Handler, m_DelayHandler;
    /**
     * Follow window in milliseconds passed to postDelayed when a swing triggers; it holds
     * DEF_TIME_FOLLOW_IRON or DEF_TIME_FOLLOW_PUTTER.
     */
    private int m_iTimeFollow;

    
    //==========================================================================================
    // Expand List View // Swing List View
    //==========================================================================================
    // ImpactSwing Main List
    private ExpandableListView m_SwingExpListView;
    /**
     * Adapter of the swing list tab. It is cleared and rebuilt from GlobalFunction.getSwingList
     * each time that tab opens and after deletions, so it always reflects the stored rows.
     */
    private ExpandableListAdapter m_SwingListAdapter;
    // Pro List
    private LinearLayout m_ProListLayout;
    private ExpandableListView m_ProListView;
    /**
     * Pro list adapter, rebuilt from GlobalFunction.getProList when a pro tab opens or a profile
     * is saved or deleted.
     */
    private ExpandableProListAdapter m_ProItemAdp;
    // My Best List
    private LinearLayout m_BestListLayout;
    private ListView m_BestListView;
    private BaseAdapter m_BestItemAdp;
    /**
     * Spinner position last accepted by onBestShotClubSelect, restored when a choice would mix
     * putter and full-swing shots.
     */
    private int m_iPrevBestListClub;
    private Spinner m_BestListClubSelect;
    // Pro Player List
    private ListView m_ProPlayerListView;
    private BaseAdapter m_ProPlayerAdp;
    private FrameLayout m_AddPro;
    /**
     * Shot whose pro button was tapped. onProPlayerSelect writes the chosen pro into it and
     * relabels its list row through the views it carries.
     */
    private GroupItemEntity m_TempProShot;

    // Game Title Variable
    private int m_iGamePK, m_iGameShot, m_iGameSex;
    private String m_strCurrentGameTitle, m_strCurrentGameDate;
    /**
     * m_CurrentShot is the shot on screen; m_BestShot is the overlaid shot in compare mode, kept
     * across screens through GWOptionValue.g_BestShot and the stored compare_pk.
     */
    private GroupItemEntity m_CurrentShot, m_BestShot;
    /**
     * Allocated once and reused. setChangeBestShotData re-initialises it from m_BestShot when
     * bModeInit is true, and the putter best-shot messages read its yaw and gyro data.
     */
    private HistoryShotInfo m_BestShotInfo;

    // Font Typeface
    private Typeface m_Typeface, m_TypefaceB;

    // Bluetooth state
    private boolean m_bBluetoothClickOn;
    /**
     * Set by a long press on prev or next. The click delivered when that press ends only clears
     * it, so one long press does not also step one shot.
     */
    private boolean m_bLongPrevNextPressed;
    /**
     * Set by every data packet and cleared by bluetoothCheckTimer every 100 ms. At the end of the
     * 2 s check it is true only if a packet arrived after the last tick.
     */
    private boolean m_bBluetoothConectCheck;
    /**
     * Two-second check started on STATE_CONNECTED; the game starts only if data is still arriving
     * when it finishes.
     */
    private CountDownTimer bluetoothCheckTimer;
    /**
     * Main-thread message hub handed to BluetoothService, GWTextToSpeak, CalculatePlan and
     * PutterAttackAngle; it is final because the constructor builds it once.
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

	/**
	 * Builds handlers, the connection check timer and all listeners. No views exist yet, so every
	 * listener looks its views up only when it runs.
	 */
	public Measurement()
	{
		m_SwingAniSpeedx8 = null;
		m_SwingAniPlayPause = null;
		m_CompareOnOff = null;
		m_PutterCompareOnOff = null;
		m_PutterImpactPath = null;
		m_PutterAttackAngle = null;
		// Two slots, filled in onCreate with IronSwing and PutterSwing.
		m_CheckSwing = new CheckSwing[2];
		m_CurrentCheckSwing = null;
		m_Kalman = null;
		m_CalculatePlan = null;
		FILTER_RATE = DEF_SAMPLING_TIME;
		g0 = 9.812865f;
		GYROSCOPE_GAIN = 0.069565214f;
		ACCELEROMETER_GAIN = 0.07850292f;
		m_Buffer = null;
		m_Renderer = null;
		m_GLView = null;
		// Starts ready, so the very first filtered packet can already trigger a swing.
		m_iContinue = E_DATA_ADD.eReady;
		m_bIsRuning = false;
		// new Handler() binds to the looper of the constructing thread, the main thread, so both
		// handlers post to the UI thread.
		m_Handler = new Handler();
		m_DelayHandler = new Handler();
		m_iTimeFollow = DEF_TIME_FOLLOW_IRON;
		m_SwingExpListView = null;
		m_SwingListAdapter = null;
		m_ProListLayout = null;
		m_ProListView = null;
		m_ProItemAdp = null;
		m_BestListLayout = null;
		m_BestListView = null;
		m_BestItemAdp = null;
		m_iPrevBestListClub = 0;
		m_BestListClubSelect = null;
		m_ProPlayerListView = null;
		m_ProPlayerAdp = null;
		m_AddPro = null;
		m_TempProShot = null;
		// -1 means no game; saveShot creates an untitled game whenever this key is not positive.
		m_iGamePK = -1;
		m_iGameShot = 0;
		m_iGameSex = 1;
		m_strCurrentGameTitle = "";
		m_strCurrentGameDate = "";
		m_CurrentShot = null;
		m_BestShot = null;
		m_BestShotInfo = new HistoryShotInfo();
		m_Typeface = null;
		m_TypefaceB = null;
		m_bBluetoothClickOn = false;
		m_bLongPrevNextPressed = false;
		m_bBluetoothConectCheck = false;

		// Ticks every 100 ms for 2000 ms. Each tick clears m_bBluetoothConectCheck, so onFinish
		// only sees packets from the last part of the window.
		bluetoothCheckTimer = new CountDownTimer(2000, 100) {

		     @Override
		     public void onTick(long millisUntilFinished) {
		    	   m_bBluetoothConectCheck = false;
		     }

		     @Override
		     public void onFinish() 
		     {
		    	// Data kept arriving: start the game, stop the connecting animation on the
		    	// connected frame and re-enable the button.
		    	if (m_bBluetoothConectCheck)
		    	{
		    		// startGame marks the session running, resets the screen for the current club
		    		// and schedules the start voice.
		    		startGame();

	        		m_aniConnectingstatus.stop();
	        		m_aniConnectingstatus.selectDrawable(1);
	        		m_btnBluetooth.setEnabled(true);

		    		// The same one-byte command that updateTimer sends on each tick, written twice
		    		// in a row here.
		    		byte[] automode = new byte[] {0x31};
					BluetoothService _service = BluetoothService.getInstance();
	        		_service.write(automode);
	        		_service.write(automode);

					// Resetting the shot clock makes updateTimer send 0x31 for the putter for the
					// next two minutes.
					GWOptionValue.g_nShotTimeMiliSec = System.currentTimeMillis();
		    	}
		    	else
		    	{
	    			// No data during the check: the battery icon falls back to empty and the game
	    			// is not started.
	    			m_fBattery = 0;
	    			GlobalFunction.setBattery(m_imgBattery, m_fBattery);
		    	}
		     }
		};

		// Main-thread dispatcher for everything asynchronous: sensor state and data packets,
		// playback progress from CalculatePlan, putter graph steps, TTS readiness and reconnect
		// requests from updateTimer.
		mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);

				switch (msg.what)
				{
					// The loss is announced only while running; clearing m_bIsRuning here means a
					// second loss message says nothing. The battery is always reset.
					case BluetoothService.MESSAGE_CONNECTION_LOST:

						if (GWOptionValue.g_Speech != null)
						{
							if (m_bIsRuning)
							{
				        		m_bIsRuning = false;
				    			String strSpeech = getString(GWOptionValue.g_Speech.disconnected); 
				    			GWOptionValue.g_Instance.speakOut(strSpeech, TextToSpeech.QUEUE_FLUSH);
			    			}
						}

		    			m_fBattery = 0;
		    			GlobalFunction.setBattery(m_imgBattery, m_fBattery);

						break;

					// arg1 carries the new BluetoothService state.
					case MyDefineMessage.MESSAGE_STATE_CHANGE:
						switch (msg.arg1)
						{
							case BluetoothService.STATE_CONNECTED:
								// Connection made: the 2 s check decides whether data really flows
								// before the game starts.
								bluetoothCheckTimer.start();

								break;
							// Idle and listening are treated the same: stop the connecting
							// animation on the disconnected frame and clear the history clear flag
							// and the selected club item.
							case BluetoothService.STATE_NONE:
								m_aniConnectingstatus.stop();
								m_aniConnectingstatus.selectDrawable(0);
								m_btnBluetooth.setEnabled(true);

								GWOptionValue.g_bDoClearHistoryScreen = false;
								GWOptionValue.g_nClubSelectedItem = -1;

								break;
								
							case BluetoothService.STATE_LISTEN:
								m_aniConnectingstatus.stop();
								m_aniConnectingstatus.selectDrawable(0);
								m_btnBluetooth.setEnabled(true);

								GWOptionValue.g_bDoClearHistoryScreen = false;
								GWOptionValue.g_nClubSelectedItem = -1;
								break;
						}
						break;
					// Sensor sample as text. Any packet proves the link is alive and resets the
					// disconnect count used by updateTimer.
					case MyDefineMessage.MESSAGE_READ_ACC_GYR:
					{
		    			m_bBluetoothConectCheck = true;
		    			m_iBluetoothDisconnectCount = 0;

			    		// Fixed-width layout: chars 0-2 are read by ClubNumber, 2-6 by
			    		// BetteryToFloat, 6-18 as three 4-char acceleration fields and 18-30 as
			    		// three 4-char gyro fields. A shorter packet makes substring throw, and
			    		// the catch below only logs it.
			    		String strTemp = (String)msg.obj;
			    		strTemp.length();

		    			try
		    			{
							// m_iCurrentClub holds a DEF_AUTO_CLUB_NUMBER value, so the wheel
							// changes only when the decoded number differs from the last one
							// applied.
							int club_number = GlobalFunction.ClubNumber(strTemp.substring(0, 2));
							if (club_number != m_iCurrentClub)
							{
								setAutoClubChange(club_number);
							}

							float fBattery = GlobalFunction.BetteryToFloat(strTemp.substring(2, 6));
							m_fBattery = fBattery;
							
							float x = GlobalFunction.AccelerometerToFloat(strTemp.substring(6, 10));
							float y = GlobalFunction.AccelerometerToFloat(strTemp.substring(10, 14));
							float z = GlobalFunction.AccelerometerToFloat(strTemp.substring(14, 18));

							// Acceleration is divided by sensor_calibration_accsqrt; a zero value
							// skips the division. Example: a value of 2.0 turns x 4.0 into 2.0.
							if (GWOptionValue.g_optionContainer.sensor_calibration_accsqrt != 0)
							{
								x = x/GWOptionValue.g_optionContainer.sensor_calibration_accsqrt;
								y = y/GWOptionValue.g_optionContainer.sensor_calibration_accsqrt;
								z = z/GWOptionValue.g_optionContainer.sensor_calibration_accsqrt;
							}

							// Gyro readings have the stored per-axis offsets subtracted after
							// conversion.
							float gx = GlobalFunction.GyroToFloat(strTemp.substring(18, 22)) - GWOptionValue.g_optionContainer.sensor_calibration_x;
							float gy = GlobalFunction.GyroToFloat(strTemp.substring(22, 26)) - GWOptionValue.g_optionContainer.sensor_calibration_y;
							float gz = GlobalFunction.GyroToFloat(strTemp.substring(26, 30)) - GWOptionValue.g_optionContainer.sensor_calibration_z;

							// With hand option 1 the axes are mirrored: acceleration x and gyro y
							// and z change sign before filtering.
							if (GWOptionValue.g_optionContainer.hand == 1)
							{
								x = -x;
								gy = -gy;
								gz = -gz;
							}

							// apply kalman filter first
							x = m_Kalman[0].kalman_filter(x, 0.001f);
							y = m_Kalman[1].kalman_filter(y, 0.001f);
							z = m_Kalman[2].kalman_filter(z, 0.001f);

							gx = m_Kalman[3].kalman_filter(gx, 0.001f);
							gy = m_Kalman[4].kalman_filter(gy, 0.001f);
							gz = m_Kalman[5].kalman_filter(gz, 0.001f);
							
							if (m_iContinue == E_DATA_ADD.eReady)
							{
								// A trigger switches to collecting and schedules evaluation after
								// m_iTimeFollow ms, e.g. 1000 ms for irons; meanwhile each packet
								// goes to addSwing.
								if (m_CurrentCheckSwing.checkSwing(x, y, z, gx, gy, gz))
								{
									m_iContinue = E_DATA_ADD.eFlowSwing;
									m_DelayHandler.postDelayed(new Runnable()
									{
										@Override
										public void run()
										{
											// Marks evaluation. The runnable runs on the main
											// looper, so no packet is handled until the state is
											// set back to eReady below.
											m_iContinue = E_DATA_ADD.eNone;

											// Locates start, top, downswing and impact in the
											// collected data; angle_calibration2 is passed
											// whatever the club.
											if (m_CurrentCheckSwing.detectSwingTime(GWOptionValue.g_optionContainer.angle_calibration2))
											{
												// Copies are taken because clear() below empties the
												// checker's lists. ArrayList.clone is shallow, so
												// the Vec3 objects themselves are shared with the
												// checker.
												m_arrCloneAcc = (ArrayList<GWStructs.Vec3>)m_CurrentCheckSwing.getLowDataAcc().clone();
												m_arrCloneGyro = (ArrayList<GWStructs.Vec3>)m_CurrentCheckSwing.getLowDataGyro().clone();
												// Computes, shows, saves and announces the shot.
												// false means an index or the face angle was
												// rejected and nothing was saved.
												boolean bUpdate = updateShot();

												// last shot time update
												GWOptionValue.g_nShotTimeMiliSec = System.currentTimeMillis();

												Log.e("MyDefineMessage.MESSAGE_READ_ACC_GYR", "bUpdate:" + bUpdate);

												// Back to ready with the checker reset using true;
												// the ready voice is queued only after an accepted
												// shot.
												m_iContinue = E_DATA_ADD.eReady;
												m_CurrentCheckSwing.clear(true);
												if (bUpdate && GWOptionValue.g_Speech != null)
												{
													GWOptionValue.g_Instance.speakOut(getString(GWOptionValue.g_Speech.ready), TextToSpeech.QUEUE_ADD);
												}
											}
											else
											{
												// Detection failed: the raw copies still replace the
												// previous ones, and the checker is reset using
												// false.
												m_arrCloneAcc = (ArrayList<GWStructs.Vec3>)m_CurrentCheckSwing.getLowDataAcc().clone();
												m_arrCloneGyro = (ArrayList<GWStructs.Vec3>)m_CurrentCheckSwing.getLowDataGyro().clone();
												m_iContinue = E_DATA_ADD.eReady;
												m_CurrentCheckSwing.clear(false);
											}
										}
									}, m_iTimeFollow);
								}
							}
							else if (m_iContinue == E_DATA_ADD.eFlowSwing)
							{
								// Collecting: every filtered sample is appended until the delayed
								// runnable runs.
								m_CurrentCheckSwing.addSwing(x, y, z, gx, gy, gz);
							}
		    			}
		    			catch (Exception e)
		    			{
		    				Log.e("KKK", "BOTH ERROR/" + e.toString() + " /// "+ strTemp);
		    			}

						break;
					}
						
					// Playback frame update: arg1 is the seek bar position and arg2 a sample
					// index, clamped to the last gyro sample before the interpolated speed is
					// looked up.
					case DEF_SWING_PLAN_UPDATE:
						try
						{
							m_SwingPlanLine.update();

							m_SwingAnimation.update();
							m_SwingPlanTimeBar.setProgress(msg.arg1);
							int idx = msg.arg2;
							// Example: with 120 gyro samples an index of 130 becomes 119.
							if (idx >= m_arrCloneGyro.size()) {
								idx = m_arrCloneGyro.size() - 1;
							}

							// m_arrSwingSpeed is filled on DEF_IMPACT_PATH_UPDATE; before that
							// only the plan line and animation advance.
							if (m_arrSwingSpeed != null) {
								float speed = m_arrSwingSpeed.get(idx);
								if (GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_KM) {
									m_txtSwingPlanSpeed.setText(String.format(
											"%.01f km/h", speed));
								} else {
									// Values are shown as km/h for DEF_UNIT_KM; any other unit is
									// converted with DEF_UNIT_KM_TO_MILE.
									speed = speed * GWOptionValue.DEF_UNIT_KM_TO_MILE;
									m_txtSwingPlanSpeed.setText(String.format(
											"%.01f mile/h", speed));
								}
							}
						} catch (Exception e)
						{
						}
						break;
						
					// Builds per-sample speeds from gyro data between downswing start and impact,
					// using the impact index reported by the plan line and the shaft length of
					// m_iLastShotClub.
					case DEF_IMPACT_PATH_UPDATE: //interpolation calculate
						if (m_CurrentShot != null) {
							m_arrSwingSpeed = GlobalFunction.interpolationSpeed(m_arrCloneGyro,
									m_CurrentShot.idx_startdown,
									m_CurrentShot.idx_impact,
									m_SwingPlanLine.getImpact(),
									GWOptionValue.g_arrClubInfo.get(m_iLastShotClub).flength);
						}
						break;
					// Putter playback start: the attack angle graph and the face path are filled
					// and animated. The path uses yaw indexes relative to m_iStart and 14, the
					// putter wheel index used elsewhere.
					case DEF_PUTTER_PLAN_UPDATE: // putter graph set start
						try
						{
						m_PutterAttackAngle.addAnglePath(m_CalculatePlan.getAttackAngleForPutter());
						m_PutterAttackAngle.update();
						m_PutterAttackAngle.startAnimation();
						
						m_PutterImpactPath.addAnglePath(m_arrSwingYaw,
								m_iTopPause-m_iStart, m_iImpact-m_iStart, 14,
	                            0.0f, m_CalculatePlan.getSwingPath(14, GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Normal));
						m_PutterImpactPath.update();
						m_PutterImpactPath.startAnimation();
						}
						catch (Exception e)
						{
						}
						break;
					// Best-shot overlay for a putter: speed at the best shot's impact from its own
					// gyro sample and shaft length, converted for miles, then both graphs redrawn
					// and animated.
					case DEF_PUTTER_BEST_PLAN_UPDATE: // best shot putter graph set start
					    try
					    {
						float speed = GlobalFunction.setCalculateSpeed(
								m_BestShotInfo.m_arrLowDataGyro.get(m_BestShotInfo.idx_impact),
								m_BestShotInfo.fclublength);
						
						if (GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI) {
							speed = speed * GWOptionValue.DEF_UNIT_KM_TO_MILE;
						}
						
						m_PutterImpactPath.addAnglePathBestShot(m_BestShotInfo.m_arrYaw,
								m_BestShotInfo.idx_toppause, m_BestShotInfo.idx_impact, 
								m_BestShotInfo.club, speed);
						m_PutterImpactPath.update();
						m_PutterImpactPath.startAnimation();
						m_PutterAttackAngle.addAnglePathBestShot();
						m_PutterAttackAngle.update();
						m_PutterAttackAngle.startAnimation();
					    }
					    catch (Exception e)
					    {
					    }
						break;
					// Same path set-up as the best-shot case above, without redrawing or
					// animating.
					case DEF_PUTTER_BEST_PLAN_NOT_UPDATE: // best shot putter path set
						try
						{
							float speed = GlobalFunction.setCalculateSpeed(
									m_BestShotInfo.m_arrLowDataGyro.get(m_BestShotInfo.idx_impact),
									m_BestShotInfo.fclublength);
							
							if (GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI) {
								speed = speed * GWOptionValue.DEF_UNIT_KM_TO_MILE;
							}
							
							m_PutterImpactPath.addAnglePathBestShot(m_BestShotInfo.m_arrYaw,
									m_BestShotInfo.idx_toppause, m_BestShotInfo.idx_impact, 
									m_BestShotInfo.club, speed);
						}
						catch (Exception e)
						{
						}
						break;
					// Attack angle graph only, redrawn without animation.
					case DEF_PUTTER_ON_ATTACKANGLE:
						// putter attack angle set
						try
						{
							m_PutterAttackAngle.addAnglePath(m_CalculatePlan.getAttackAngleForPutter());
							m_PutterAttackAngle.update();
						}
						catch (Exception e)
						{
						}
						break;
					// Face path graph only, redrawn without animation.
					case DEF_PUTTER_ON_SMEASUREUPDATE:
						// putter path set
						try
						{
							m_PutterImpactPath.addAnglePath(m_arrSwingYaw,
									m_iTopPause-m_iStart, m_iImpact-m_iStart, 14,
			                        0.0f, m_CalculatePlan.getSwingPath(14, GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Normal));
							m_PutterImpactPath.update();
						}
						catch (Exception e)
						{
						}
						break;
					case DEF_PLAY_END: // Play end
					{
						// Playback finished: the button shows the play image again.
						ImageView img = (ImageView)findViewById(R.id.swing_plan_play_pause);
						img.setBackgroundResource(R.drawable.play_bt_play);
						break;
					}

					// TTS is ready: the voice pack matching the engine language is chosen, English
					// for any other. The ready phrase is spoken only for the first connection,
					// then the flag is cleared.
					case GWTextToSpeak.MESSAGE_TTS_READY:
						if (GWOptionValue.g_Instance != null)
						{
							if (GWOptionValue.g_Instance.getLanguage() == GWOptionValue.DEF_VOICE_KOREA)
							{
								GWOptionValue.g_Speech = new VoiceSpeechKor();
							}
							else if (GWOptionValue.g_Instance.getLanguage() == GWOptionValue.DEF_VOICE_CHINA)
							{
								GWOptionValue.g_Speech = new VoiceSpeechChn();
							}
							else
							{
								GWOptionValue.g_Speech = new VoiceSpeechEng();
							}
							
					    	if (GWOptionValue.g_bFirstConnect)
					    	{
					    		GWOptionValue.g_Instance.speakOut(getString(GWOptionValue.g_Speech.ready), TextToSpeech.QUEUE_FLUSH);
								GWOptionValue.g_bFirstConnect = false;
					    	}
						}

			    		break;
					
			    	case MyDefineMessage.MESSAGE_RECONNECT:
			    		// Posted by updateTimer; the connect attempt itself runs on a background
			    		// thread.
			    		new ReconnectTask().execute(1);
			    		break;

			    	default:
			    		break;
				}
			}
		};

		// Loads the tapped shot, switches to swing list mode and replays it with the current
		// calibration before closing the dialog.
		onSwingListSelect = new ExpandableListView.OnChildClickListener()
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
			{
				GroupEntity game = (GroupEntity)m_SwingListAdapter.getGroup(groupPosition);
				m_CurrentShot = game.GroupItemCollection.get(childPosition);
				// The row is read again by key, so m_CurrentShot is replaced by a freshly parsed
				// entity rather than the list's object.
				getShotInfo(m_CurrentShot.pk);

				DB db = DB.GetInstance();
				db.open();
				GWOptionValue.g_CurrentViewMode = GWOptionValue.E_VIEW_MODE.eViewSwingList;
				setChangeShotData(true, m_CurrentShot, db);
				db.close();

				m_HistoryDialog.dismiss();
				GWOptionValue.g_CurrentViewMode = GWOptionValue.E_VIEW_MODE.eViewSwingList;
				return false;
			}
		};

		// Pro list tap. In normal mode it shows the pro shot; in compare mode it makes it the
		// overlay unless it would pair a putter with a full-swing club.
		onProSwingListSelect = new ExpandableListView.OnChildClickListener()
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
			{
				GroupEntity groupData = (GroupEntity)m_ProItemAdp.getGroup(groupPosition);
				DB db = DB.GetInstance();
				db.open();

				if (GWOptionValue.g_eShotOpenType == GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Normal)
				{
					GWOptionValue.g_CurrentViewMode = GWOptionValue.E_VIEW_MODE.eViewProList;
					m_CurrentShot = groupData.GroupItemCollection.get(childPosition);
					// false keeps the calibration stored with the pro shot.
					setChangeShotData(false, m_CurrentShot, db);

					String info;
					if (GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_KOREA)
					{
						info = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[m_CurrentShot.club]);
					}
					else if (GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA)
					{
						info = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[m_CurrentShot.club]);
					}
					else
					{
						info = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[m_CurrentShot.club]);
					}

					m_GameTitle.setText(String.format("%s %s", groupData.title, getString(R.string.strSwingListPro)));
					m_txtShotInfo.setText(info);
				}
				else if (GWOptionValue.g_eShotOpenType == GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Compare)
				{
					// Comparison needs a shot on screen to compare against.
					if (m_CurrentShot == null)
					{
						return false;
					}

					m_BestShot = groupData.GroupItemCollection.get(childPosition);

					// putter shots are compared only with putter shots
					if ((m_BestShot.club == DEF_CLUB_NUMBER_PUTTER && m_CurrentShot.club != DEF_CLUB_NUMBER_PUTTER) ||
							(m_CurrentShot.club == DEF_CLUB_NUMBER_PUTTER && m_BestShot.club != DEF_CLUB_NUMBER_PUTTER))
					{
						return false;
					}

					// iBestView 1 marks the overlay as shown; setChangeBestShotData(true, true)
					// reloads its data and draws it.
					m_BestShot.iBestView = 1;
					setChangeBestShotData(true, true);
					GWOptionValue.g_nComparedPk = m_BestShot.pk;
					GWOptionValue.g_eBestShotState = GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible;
					m_CompareOnOff.setBackgroundResource(R.drawable.bt_compare_on);
					m_PutterCompareOnOff.setBackgroundResource(R.drawable.bt_compare_on);

					// compare_pk is written to the option row so loadOption restores the overlay
					// on the next resume.
					ContentValues value = new ContentValues();
					value.put("compare_pk", m_BestShot.pk);
					db.Update("option", value, null);
				}

				db.close();
				m_HistoryDialog.dismiss();
				return false;
			}
		};

		// Best list tap: the container is copied field by field into a new entity, which becomes
		// the displayed shot or the overlay depending on the open type.
		onBestList = new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				HistoryBest_Container data = (HistoryBest_Container)m_BestItemAdp.getItem(position);
				DB db = DB.GetInstance();
				db.open();

				if (GWOptionValue.g_eShotOpenType == GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Normal)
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
					setChangeShotData(false, m_CurrentShot, db);
				}
				else if (GWOptionValue.g_eShotOpenType == GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Compare)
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
					m_BestShot.iBestView = 1;

					GWOptionValue.g_nComparedPk = data.pk;
					setChangeBestShotData(true, true);
					GWOptionValue.g_eBestShotState = GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible;
					m_CompareOnOff.setBackgroundResource(R.drawable.bt_compare_on);
					m_PutterCompareOnOff.setBackgroundResource(R.drawable.bt_compare_on);

					ContentValues v = new ContentValues();
					v.put("compare_pk", data.pk);
					db.Update("option", v, null);
				}

				db.close();
				m_HistoryDialog.dismiss();
			}
		};

		// Assigns the chosen pro to m_TempProShot: the row gets best 2, the pro key and the
		// calibration currently set for its club type, and its list row is relabelled on success.
		onProPlayerSelect = new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				HistoryPro_Container data = (HistoryPro_Container)m_ProPlayerAdp.getItem(position);
				DB db = DB.GetInstance();
				db.open();

				// The list adapter is told first; the row icons and fields change only when the
				// update touched a row.
				m_SwingListAdapter.setUpdateProShot(data.pk, m_TempProShot.club);

				ContentValues value = new ContentValues();
				value.put("best", 2);
				if (m_TempProShot.club == DEF_CLUB_NUMBER_PUTTER)
				{
					value.put("calibration", GWOptionValue.g_optionContainer.angle_calibration2);
				}
				else
				{
					value.put("calibration", GWOptionValue.g_optionContainer.angle_calibration1);
				}
				value.put("pro_identity", data.pk);

				if (db.Update("game_shot_info", value, "identity=" + m_TempProShot.pk) > 0)
				{
					m_TempProShot.ui_best.setBackgroundResource(R.drawable.icon_best_off);
					m_TempProShot.ui_pro.setBackgroundResource(R.drawable.icon_pro_on);
					m_TempProShot.best = 2;
					m_TempProShot.proPK = data.pk;
					m_TempProShot.pro_name = data.name;

					if (m_TempProShot.club == DEF_CLUB_NUMBER_PUTTER)
					{
						// The stored calibration is truncated to an int, so 1.7 becomes 1.
						m_TempProShot.calibration = (int)GWOptionValue.g_optionContainer.angle_calibration2;
					}
					else
					{
						m_TempProShot.calibration = (int)GWOptionValue.g_optionContainer.angle_calibration1;
					}

					String strClubName;
					if (GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_KOREA)
					{
						strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[m_TempProShot.club]);
					}
					else if (GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA)
					{
						strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[m_TempProShot.club]);
					}
					else
					{
						strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[m_TempProShot.club]);
					}
					strClubName = strClubName.trim();

					String shotNumber;
					// The Chinese string holds a ### placeholder for the shot number; other
					// languages append the suffix, so shot 5 reads as 5 followed by it.
					if (GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA)
					{
						shotNumber = getString(R.string.strNewCommonThShot);
						shotNumber = shotNumber.replace("###", Integer.toString(m_TempProShot.shot));
					}
					else
					{
						shotNumber = String.format("%d%s", m_TempProShot.shot, getString(R.string.strNewCommonThShot));
					}

					// The title shows shot number and club in white and the pro name in a second
					// colour.
					m_TempProShot.ui_title.setText(Html.fromHtml(String.format(
							"<font color='#ffffff'>\u00b7 %s - %s</font><font color='#39b8af'> %s</font>",
							shotNumber, strClubName, m_TempProShot.pro_name)));
					showMsg(String.format("%s %s", data.name, getString(R.string.strSetProShotSuccess)));
				}

				db.close();
				// The history dialog comes back and the pro picker closes, whether or not the
				// update succeeded.
				m_HistoryDialog.show();
				m_ProPlayerDialog.dismiss();
			}
		};

		// Pro button on a swing list row; its tag is the row's entity. A shot already marked pro
		// (best 2) is unmarked directly, otherwise the pro picker opens.
		onSetProShot = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				m_TempProShot = (GroupItemEntity)v.getTag();
				if (m_TempProShot == null)
				{
					return;
				}

				if (m_TempProShot.best == 2)
				{
					// clear the pro mark of the shot
					DB db = DB.GetInstance();
					db.open();

					// Unmarking resets best to 0 and pro_identity to -1.
					ContentValues value = new ContentValues();
					value.put("best", 0);
					value.put("pro_identity", -1);

					if (db.Update("game_shot_info", value, "identity=" + m_TempProShot.pk) > 0)
					{
						String strClubName;
						if (GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_KOREA)
						{
							strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[m_TempProShot.club]);
						}
						else if (GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA)
						{
							strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[m_TempProShot.club]);
						}
						else
						{
							strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[m_TempProShot.club]);
						}
						strClubName = strClubName.trim();

						m_TempProShot.ui_best.setBackgroundResource(R.drawable.icon_best_off);
						m_TempProShot.ui_pro.setBackgroundResource(R.drawable.icon_pro_off);
						m_TempProShot.best = 0;
						m_TempProShot.proPK = -1;
						m_TempProShot.pro_name = "";

						String shotNumber;
						if (GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA)
						{
							shotNumber = getString(R.string.strNewCommonThShot);
							shotNumber = shotNumber.replace("###", Integer.toString(m_TempProShot.shot));
						}
						else
						{
							shotNumber = String.format("%d%s", m_TempProShot.shot, getString(R.string.strNewCommonThShot));
						}

						// Without a pro the title is plain text with no colour markup.
						m_TempProShot.ui_title.setText(String.format("\u00b7 %s - %s", shotNumber, strClubName));
					}

					db.close();
				}
				else
				{
					// Only pros with add_type 0 are offered in the picker.
					setProShotProList();
					// With no such pro a warning is shown and the history dialog stays.
					if (m_ProPlayerAdp.getCount() > 0)
					{
						m_HistoryDialog.hide();
						m_ProPlayerDialog.show();
					}
					else
					{
						showMsg(getString(R.string.strSetProshotWarning));
					}
				}
			}
		};

		// Profile button on a pro group; the tag is the group, whose key selects the pro_player
		// row shown read-only.
		onViewProfile = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				GroupEntity pro = (GroupEntity)v.getTag();
				DB db = DB.GetInstance();
				db.open();

				Cursor c = null;
				try
				{
					// Columns are read by position: 1 name, 2 add_type, 3 image, 4 birthday, 5
					// home, 6 height, 7 weight, 8 team, 9 academic, 10 awarde.
					c = db.GetCursor("pro_player", null, "identity=" + pro.pk);
					if (c != null && c.getCount() > 0)
					{
						c.moveToFirst();

						m_AddProPlayerDialog.findViewById(R.id.proplayer_add_layout).setVisibility(View.GONE);
						m_AddProPlayerDialog.findViewById(R.id.proplayer_view_layout).setVisibility(View.VISIBLE);
						m_AddProPlayerDialog.findViewById(R.id.proplayer_add_bottom_layout).setVisibility(View.GONE);
						m_AddProPlayerDialog.findViewById(R.id.proplayer_view_bottom_layout).setVisibility(View.VISIBLE);
						// The key on the add layout marks edit mode: add_proplayer_ok then updates
						// that row instead of inserting, and cancel returns to the view.
						m_AddProPlayerDialog.findViewById(R.id.proplayer_add_layout).setTag(pro.pk);
						((TextView)m_AddProPlayerDialog.findViewById(R.id.pro_profile_title)).setText(getString(R.string.strProPlayerTItle));

						// profile image is stored as Base64 text
						String imageSource = c.getString(3);
						if (imageSource != null && imageSource.length() > 0)
						{
							// Reverses the PNG and Base64 encoding done for a picked image in
							// onActivityResult.
							byte[] bytePlainOrg = Base64.decode(imageSource, Base64.DEFAULT);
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

						// Height and weight are stored in cm and kg. They are shown with one
						// decimal.
						float fHeight = c.getFloat(6);
						float fWeight = c.getFloat(7);
						String sHeight = String.format("%.1f", fHeight);
						String sWeight = String.format("%.1f", fWeight);

						// cm to feet and inches
						int nHeightFeet = (int)(0.032808f * fHeight);
						float fHeightInch = (fHeight - 30.48f * nHeightFeet) / DEF_IN_TO_CM;
						String sH2Feet = String.format("%d", nHeightFeet);
						String sH2Inch = String.format("%.1f", fHeightInch);

						// For miles the height field gets whole feet, inches go to the second
						// field below, and weight is divided by DEF_UNIT_POUND_TO_KG.
						if (GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI)
						{
							sHeight = sH2Feet;
							fWeight = fWeight / GWOptionValue.DEF_UNIT_POUND_TO_KG;
							sWeight = String.format("%.1f", fWeight);
						}

						int add_type = Integer.parseInt(c.getString(2));
						// add_type 1 hides the edit button; profiles saved from this dialog always
						// get add_type 0.
						if (add_type == 1)
						{
							m_AddProPlayerDialog.findViewById(R.id.add_proplayer_edit).setVisibility(View.INVISIBLE);
						}
						else
						{
							m_AddProPlayerDialog.findViewById(R.id.add_proplayer_edit).setVisibility(View.VISIBLE);
						}

						((TextView)m_AddProPlayerDialog.findViewById(R.id.view_add_proplayer)).setText(c.getString(1));
						((TextView)m_AddProPlayerDialog.findViewById(R.id.view_profile_birth)).setText(c.getString(4));
						((TextView)m_AddProPlayerDialog.findViewById(R.id.view_add_home)).setText(c.getString(5));
						((TextView)m_AddProPlayerDialog.findViewById(R.id.view_add_height)).setText(sHeight);
						((TextView)m_AddProPlayerDialog.findViewById(R.id.view_add_weight)).setText(sWeight);
						((TextView)m_AddProPlayerDialog.findViewById(R.id.view_add_team)).setText(c.getString(8));
						((TextView)m_AddProPlayerDialog.findViewById(R.id.view_add_academic)).setText(c.getString(9));
						((TextView)m_AddProPlayerDialog.findViewById(R.id.view_add_awarde)).setText(c.getString(10));

						((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_proplayer)).setText(c.getString(1));
						((TextView)m_AddProPlayerDialog.findViewById(R.id.profile_birth)).setText(c.getString(4));
						((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_home)).setText(c.getString(5));
						((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_height)).setText(sHeight);
						((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_weight)).setText(sWeight);
						((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_team)).setText(c.getString(8));
						((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_academic)).setText(c.getString(9));
						((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_awarde)).setText(c.getString(10));

						m_HistoryDialog.dismiss();

						if (GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_KM)
						{
							((TextView)m_AddProPlayerDialog.findViewById(R.id.edit_add_cm)).setText("cm");
							((TextView)m_AddProPlayerDialog.findViewById(R.id.edit_add_kg)).setText("kg");
							((TextView)m_AddProPlayerDialog.findViewById(R.id.view_add_cm)).setText("cm");
							((TextView)m_AddProPlayerDialog.findViewById(R.id.view_add_kg)).setText("kg");
							m_AddProPlayerDialog.findViewById(R.id.view_add_height2).setVisibility(View.GONE);
							m_AddProPlayerDialog.findViewById(R.id.view_add_cm2).setVisibility(View.GONE);
							m_AddProPlayerDialog.findViewById(R.id.edit_add_height2).setVisibility(View.GONE);
							m_AddProPlayerDialog.findViewById(R.id.edit_add_cm2).setVisibility(View.GONE);
						}
						else
						{
							((TextView)m_AddProPlayerDialog.findViewById(R.id.edit_add_cm)).setText("ft");
							((TextView)m_AddProPlayerDialog.findViewById(R.id.edit_add_kg)).setText("lbs");
							((TextView)m_AddProPlayerDialog.findViewById(R.id.view_add_cm)).setText("ft");
							((TextView)m_AddProPlayerDialog.findViewById(R.id.view_add_kg)).setText("lbs");
							m_AddProPlayerDialog.findViewById(R.id.edit_add_height2).setVisibility(View.VISIBLE);
							((TextView)m_AddProPlayerDialog.findViewById(R.id.edit_add_height2)).setText(sH2Inch);
							m_AddProPlayerDialog.findViewById(R.id.edit_add_cm2).setVisibility(View.VISIBLE);
							((TextView)m_AddProPlayerDialog.findViewById(R.id.edit_add_cm2)).setText("in");
							m_AddProPlayerDialog.findViewById(R.id.view_add_height2).setVisibility(View.VISIBLE);
							((TextView)m_AddProPlayerDialog.findViewById(R.id.view_add_height2)).setText(sH2Inch);
							m_AddProPlayerDialog.findViewById(R.id.view_add_cm2).setVisibility(View.VISIBLE);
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
					// The cursor is closed even when a lookup or a decode throws.
					if (c != null)
					{
						c.close();
					}
				}

				db.close();
			}
		};

		// Long press on prev or next jumps to the first or last shot. It returns false, so the
		// view still delivers a click when the press ends; m_bLongPrevNextPressed turns that click
		// into a no-op.
		onLongClick = new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				if (v.getId() == R.id.history_next_shot)
				{
					if (!m_bLongPrevNextPressed)
					{
						m_bLongPrevNextPressed = true;
						setNextShotInfo(m_bLongPrevNextPressed);
					}
				}
				else if (v.getId() == R.id.history_prev_shot && !m_bLongPrevNextPressed)
				{
					m_bLongPrevNextPressed = true;
					setPrevShotInfo(m_bLongPrevNextPressed);
				}
				return false;
			}
		};

		// Spinner positions equal club indexes, with one extra last position for all clubs. A
		// choice that would list putter shots for a full-swing shot, or the reverse, is undone.
		onBestShotClubSelect = new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// putter and full swing lists can not be mixed with the current shot
				if ((m_CurrentShot != null && m_CurrentShot.club < DEF_CLUB_NUMBER_PUTTER && position == DEF_CLUB_NUMBER_PUTTER) ||
						(m_CurrentShot != null && m_CurrentShot.club == DEF_CLUB_NUMBER_PUTTER && position < DEF_CLUB_NUMBER_PUTTER))
				{
					m_BestListClubSelect.setSelection(m_iPrevBestListClub);
					showMsg(getString(R.string.strBestListSelectWarning));
				}
				else
				{
					m_iPrevBestListClub = position;
					setLoadBestList(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		};

		// When the wheel moves, the edited length and loft are first stored into the old club's
		// entry, then the editors show the new club's values.
		m_OnClubChange = new OnWheelChangedListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				GWStructs.ClubInfo oldV = GWOptionValue.g_arrClubInfo.get(oldValue);
				GWStructs.ClubInfo newV = GWOptionValue.g_arrClubInfo.get(newValue);

				try
				{
					// Unparseable text skips storing and the club label update, but the editors
					// are still refilled below.
					float length = Float.parseFloat(m_ClubLength.getText().toString());
					int degrees = Integer.parseInt(m_ClubDegrees.getText().toString());

					if (GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI)
					{
						// Lengths typed in inches are stored multiplied by DEF_IN_TO_CM.
						oldV.flength = length * DEF_IN_TO_CM;
					}
					else
					{
						oldV.flength = length;
					}
					oldV.degrees = degrees;

					m_txtSelectClub.setText(newV.short_name);
				}
				catch (Exception e)
				{
				}

				// Display converts back: stored length divided by DEF_IN_TO_CM for miles, shown
				// with two decimals.
				float fLength = newV.flength;
				if (GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI)
				{
					fLength = fLength / DEF_IN_TO_CM;
				}
				m_ClubLength.setText(String.format("%.2f", fLength));
				m_ClubDegrees.setText(Integer.toString(newV.degrees));
			}
		};

		// Bottom navigation, game title, Bluetooth button and club set button, switched by view
		// id.
		onNaviSelect = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
					case R.id.game_title_area:
					{
						EditText title = (EditText)m_NewGameDialog.findViewById(R.id.edit_game_title);
						title.setText("");
						// Limits the title by its encoded byte length, 22 bytes in KSC5601, rather
						// than by character count.
						InputFilter[] byteFilter = new InputFilter[] { new ByteLengthFilter(22, "KSC5601") };
						title.setFilters(byteFilter);
						m_NewGameDialog.show();
						break;
					}
					// Before leaving for History the TTS is released and the best shot, displayed
					// shot key and putter UI flag are handed over through GWOptionValue; endGame
					// then stops the service.
					case R.id.navi_bottom_result:
					{
						GWOptionValue.releaseTTS();
						Intent intent = new Intent(Measurement.this, History.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						GWOptionValue.g_BestShot = m_BestShot;
						if (m_CurrentShot != null)
						{
							GWOptionValue.g_iExtraShotPK = m_CurrentShot.pk;
						}
						if (m_wheelClubSet.getCurrentItem() == DEF_CLUB_NUMBER_PUTTER)
						{
							GWOptionValue.g_bPutterUI = true;
						}
						else
						{
							GWOptionValue.g_bPutterUI = false;
						}
						startActivity(intent);
						overridePendingTransition(R.anim.fadein, R.anim.fadeout);
						endGame();
						break;
					}
					case R.id.navi_bottom_setting:
					{
						GWOptionValue.releaseTTS();
						// Same handover as for History before opening Setting.
						Intent intent = new Intent(Measurement.this, Setting.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						GWOptionValue.g_BestShot = m_BestShot;
						if (m_CurrentShot != null)
						{
							GWOptionValue.g_iExtraShotPK = m_CurrentShot.pk;
						}
						if (m_wheelClubSet.getCurrentItem() == DEF_CLUB_NUMBER_PUTTER)
						{
							GWOptionValue.g_bPutterUI = true;
						}
						else
						{
							GWOptionValue.g_bPutterUI = false;
						}
						startActivity(intent);
						overridePendingTransition(R.anim.fadein, R.anim.fadeout);
						endGame();
						break;
					}
					case R.id.navi_bottom_help:
						// Toggles help mode and the help button image.
						m_bViewHelpMark = !m_bViewHelpMark;
						setVisibleHelpMark();
						if (m_bViewHelpMark)
						{
							m_naviHelp.setBackgroundResource(R.drawable.navi_04_on);
						}
						else
						{
							m_naviHelp.setBackgroundResource(R.drawable.navi_04);
						}
						break;
					case R.id.bluetooth_connect:
						// Not running: check the adapter, ask to enable it (result BT_ON) or open
						// the device list (result SET_DEVICE_ADDRESS). Running: stop the Bluetooth
						// service and end the game.
						m_bBluetoothClickOn = true;
						if (!m_bIsRuning)
						{
							if (mBtAdapter == null)
							{
								showMsg(getString(R.string.strBTnotavailable));
								break;
							}

							if (!mBtAdapter.isEnabled())
							{
								Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
								startActivityForResult(enableIntent, BT_ON);
								break;
							}

							Intent intent = new Intent(getApplicationContext(), FindDeviceActivity.class);
							startActivityForResult(intent, MyDefineMessage.SET_DEVICE_ADDRESS);
							break;
						}

						disConnect();
						endGame();
						m_bBluetoothClickOn = false;
						break;
					case R.id.dsgolf_club_set:
					{
						// Remembers the current club and gender for cancel, hides the dialog's
						// help marks and fills the editors in the unit in use.
						m_iPrevClubNumber = m_wheelClubSet.getCurrentItem();
						if (m_toggleMale.isChecked())
						{
							m_bPrevClubSex = true;
						}
						else
						{
							m_bPrevClubSex = false;
						}

						m_info_dlgclubset.setVisibility(View.GONE);
						m_info_dlggender.setVisibility(View.GONE);
						m_info_dlgtype.setVisibility(View.GONE);
						m_info_dlgshaftlength.setVisibility(View.GONE);
						m_info_dlgloftdegree.setVisibility(View.GONE);
						m_info_dlgclubsave.setVisibility(View.GONE);
						m_info_dlgclubclose.setVisibility(View.GONE);

						if (GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI)
						{
							((TextView)m_ClubSetDialog.findViewById(R.id.clubset_length_type)).setText(getString(R.string.strClubSetLengthInch));
						}
						else
						{
							((TextView)m_ClubSetDialog.findViewById(R.id.clubset_length_type)).setText(getString(R.string.strClubSetLengthCm));
						}

						GWStructs.ClubInfo d = GWOptionValue.g_arrClubInfo.get(m_wheelClubSet.getCurrentItem());
						float fLength = d.flength;
						if (GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI)
						{
							fLength = fLength / DEF_IN_TO_CM;
						}
						m_ClubLength.setText(String.format("%.2f", fLength));
						m_ClubDegrees.setText(Integer.toString(d.degrees));
						m_ClubSetDialog.show();
						break;
					}
					default:
						break;
				}
			}
		};

		// Buttons of the dialogs and playback controls, switched by view id.
		onButtonClick = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
					case R.id.new_game_ok:
					{
						EditText title = (EditText)m_NewGameDialog.findViewById(R.id.edit_game_title);
						String strTitle = title.getText().toString();
						// An empty title leaves the dialog open and creates nothing.
						if (strTitle.length() > 0)
						{
							setNewGame(strTitle);
							// true resets the screen even when no sensor is connected.
							changeUIforClub(true);
							m_NewGameDialog.hide();
						}
						break;
					}
					case R.id.club_set_male:
					{
						// Switching gender replaces the shared club table with the saved male set;
						// the editors then show the current wheel item from it.
						GWOptionValue.g_arrClubInfo.clear();
						GWOptionValue.g_arrClubInfo = null;
						GWOptionValue.g_arrClubInfo = GlobalFunction.loadClubOption("club_set_male");
						try
						{
							GWStructs.ClubInfo d = GWOptionValue.g_arrClubInfo.get(m_wheelClubSet.getCurrentItem());
							float fLength = d.flength;
							if (GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI)
							{
								fLength = fLength / DEF_IN_TO_CM;
							}
							m_ClubLength.setText(String.format("%.2f", fLength));
							m_ClubDegrees.setText(Integer.toString(d.degrees));
							m_toggleMale.setChecked(true);
							m_toggleFeMale.setChecked(false);
						}
						catch (Exception e)
						{
						}
						break;
					}
					case R.id.club_set_female:
					{
						GWOptionValue.g_arrClubInfo.clear();
						GWOptionValue.g_arrClubInfo = null;
						GWOptionValue.g_arrClubInfo = GlobalFunction.loadClubOption("club_set_female");
						try
						{
							GWStructs.ClubInfo d = GWOptionValue.g_arrClubInfo.get(m_wheelClubSet.getCurrentItem());
							float fLength = d.flength;
							if (GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI)
							{
								fLength = fLength / DEF_IN_TO_CM;
							}
							m_ClubLength.setText(String.format("%.2f", fLength));
							m_ClubDegrees.setText(Integer.toString(d.degrees));
							m_toggleMale.setChecked(false);
							m_toggleFeMale.setChecked(true);
						}
						catch (Exception e)
						{
						}
						break;
					}
					// Default lengths are in inches. The entry is stored converted and the editor
					// shows cm or inches, so a default of 45 shows 45.00 for miles and 45 *
					// DEF_IN_TO_CM otherwise.
					case R.id.club_set_reset_length:
					{
						GWStructs.ClubInfo newV = GWOptionValue.g_arrClubInfo.get(m_wheelClubSet.getCurrentItem());

						// default lengths are in inches
						float fLength;
						if (m_toggleMale.isChecked())
						{
							fLength = DEF_CLUB_LENGTH_MALE[m_wheelClubSet.getCurrentItem()];
						}
						else
						{
							fLength = DEF_CLUB_LENGTH_FEMALE[m_wheelClubSet.getCurrentItem()];
						}
						newV.flength = DEF_IN_TO_CM * fLength;

						if (GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_KM)
						{
							fLength = fLength * DEF_IN_TO_CM;
						}
						m_ClubLength.setText(String.format("%.2f", fLength));
						break;
					}
					// Save: selects the detector for the wheel item, stores the edited values,
					// saves the set for the checked gender, reloads it and refreshes the speed of
					// the displayed shot with the new length.
					case R.id.club_set_save:
					{
						GWStructs.ClubInfo current = GWOptionValue.g_arrClubInfo.get(m_wheelClubSet.getCurrentItem());
						setSwingCheck();

						float length = Float.parseFloat(m_ClubLength.getText().toString());
						int degrees = Integer.parseInt(m_ClubDegrees.getText().toString());
						if (GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI)
						{
							current.flength = DEF_IN_TO_CM * length;
						}
						else
						{
							current.flength = length;
						}
						current.degrees = degrees;

						if (m_toggleMale.isChecked())
						{
							GlobalFunction.saveClubInfo(GWOptionValue.g_arrClubInfo, "club_set_male");
						}
						else
						{
							GlobalFunction.saveClubInfo(GWOptionValue.g_arrClubInfo, "club_set_female");
						}

						GWOptionValue.g_arrClubInfo.clear();
						GWOptionValue.g_arrClubInfo = null;
						if (m_toggleMale.isChecked())
						{
							GWOptionValue.g_arrClubInfo = GlobalFunction.loadClubOption("club_set_male");
							// The game's gender code follows the saved set: 1 male, 2 female.
							m_iGameSex = 1;
						}
						else
						{
							GWOptionValue.g_arrClubInfo = GlobalFunction.loadClubOption("club_set_female");
							m_iGameSex = 2;
						}

						try
						{
							GWStructs.ClubInfo d = GWOptionValue.g_arrClubInfo.get(m_wheelClubSet.getCurrentItem());
							float fLength = d.flength;
							if (GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI)
							{
								fLength = fLength / DEF_IN_TO_CM;
							}
							m_ClubLength.setText(String.format("%.2f", fLength));
							m_ClubDegrees.setText(Integer.toString(d.degrees));
							m_txtSelectClub.setText(d.short_name);

							if (m_CurrentShot != null)
							{
								// After a live shot the gyro list has lost its first m_iStart
								// samples, so impact is looked up at m_iImpact - m_iStart; for a
								// loaded shot m_iStart is 0.
								float speed = GlobalFunction.setCalculateSpeed(m_arrCloneGyro.get(m_iImpact-m_iStart),
										GWOptionValue.g_arrClubInfo.get(m_CurrentShot.club).flength);
								if (GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI)
								{
									speed = speed * GWOptionValue.DEF_UNIT_KM_TO_MILE;
								}

								if (m_wheelClubSet.getCurrentItem() != DEF_CLUB_NUMBER_PUTTER)
								{
									if (GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_KM)
									{
										m_ShotInfoText1.setText(String.format("%.1f km/h", speed));
									}
									else
									{
										m_ShotInfoText1.setText(String.format("%.01f mile/h", speed));
									}
								}
							}
						}
						catch (Exception e)
						{
						}

						// The wheel item and gender are written to the option row and mirrored
						// into g_optionContainer.
						DB db = DB.GetInstance();
						db.open();
						ContentValues vl = new ContentValues();
						vl.put("club", m_wheelClubSet.getCurrentItem());
						if (m_toggleMale.isChecked())
						{
							vl.put("club_mw", 1);
						}
						else
						{
							vl.put("club_mw", 2);
						}
						db.Update("option", vl, null);
						GWOptionValue.g_optionContainer.club = vl.getAsInteger("club");
						GWOptionValue.g_optionContainer.club_mw = vl.getAsInteger("club_mw");
						db.close();

						// Resets the screen only while a sensor is connected.
						changeUIforClub(false);
						m_ClubSetDialog.hide();
						break;
					}
					case R.id.club_set_cancel:
					{
						// Cancel: wheel item and club table return to the snapshot taken when the
						// dialog opened.
						m_wheelClubSet.setCurrentItem(m_iPrevClubNumber);
						GWOptionValue.g_arrClubInfo.clear();
						GWOptionValue.g_arrClubInfo = null;
						if (m_bPrevClubSex)
						{
							GWOptionValue.g_arrClubInfo = GlobalFunction.loadClubOption("club_set_male");
							m_toggleMale.setChecked(true);
							m_toggleFeMale.setChecked(false);
						}
						else
						{
							GWOptionValue.g_arrClubInfo = GlobalFunction.loadClubOption("club_set_female");
							m_toggleMale.setChecked(false);
							m_toggleFeMale.setChecked(true);
						}

						try
						{
							GWStructs.ClubInfo d = GWOptionValue.g_arrClubInfo.get(m_iPrevClubNumber);
							float fLength = d.flength;
							if (GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI)
							{
								fLength = fLength / DEF_IN_TO_CM;
							}
							m_ClubLength.setText(String.format("%.2f", fLength));
							m_ClubDegrees.setText(Integer.toString(d.degrees));
						}
						catch (Exception e)
						{
						}
						m_ClubSetDialog.hide();
						break;
					}
					case R.id.club_set_help:
						// Shows or hides all seven help marks of the club dialog together, based
						// on the first one.
						if (m_info_dlgclubset.getVisibility() == View.VISIBLE)
						{
							m_info_dlgclubset.setVisibility(View.GONE);
							m_info_dlggender.setVisibility(View.GONE);
							m_info_dlgtype.setVisibility(View.GONE);
							m_info_dlgshaftlength.setVisibility(View.GONE);
							m_info_dlgloftdegree.setVisibility(View.GONE);
							m_info_dlgclubsave.setVisibility(View.GONE);
							m_info_dlgclubclose.setVisibility(View.GONE);
						}
						else
						{
							m_info_dlgclubset.setVisibility(View.VISIBLE);
							m_info_dlggender.setVisibility(View.VISIBLE);
							m_info_dlgtype.setVisibility(View.VISIBLE);
							m_info_dlgshaftlength.setVisibility(View.VISIBLE);
							m_info_dlgloftdegree.setVisibility(View.VISIBLE);
							m_info_dlgclubsave.setVisibility(View.VISIBLE);
							m_info_dlgclubclose.setVisibility(View.VISIBLE);
						}
						break;
					case R.id.date_picker_ok:
					{
						int year = m_DatePicker.getYear();
						int month = m_DatePicker.getMonth();
						int day = m_DatePicker.getDayOfMonth();
						((TextView)m_AddProPlayerDialog.findViewById(R.id.profile_birth)).setText(
								String.format("%d-%02d-%02d", year, month + 1, day));
						m_DatePickerDialog.dismiss();
						break;
					}
					case R.id.date_picker_cancel:
						m_DatePickerDialog.dismiss();
						break;
					case R.id.history_prev_shot:
						// A click that follows a long press only clears the long press flag.
						if (!m_bLongPrevNextPressed)
						{
							setPrevShotInfo(false);
						}
						else
						{
							m_bLongPrevNextPressed = false;
						}
						break;
					case R.id.history_next_shot:
						if (!m_bLongPrevNextPressed)
						{
							setNextShotInfo(false);
						}
						else
						{
							m_bLongPrevNextPressed = false;
						}
						break;
					// View buttons change the camera and restart playback if it is paused; the
					// pause image shows it is running.
					case R.id.ani_controler_view_front:
						setViewPoint(GWOptionValue.E_VIEW_POINT.eFront);
						m_SwingAnimation.update();
						if (m_CalculatePlan != null)
						{
							if (!m_CalculatePlan.getPlayState())
							{
								m_CalculatePlan.setPlay();
							}
							m_SwingAniPlayPause.setBackgroundResource(R.drawable.play_bt_pause);
						}
						break;
					case R.id.ani_controler_view_side:
						setViewPoint(GWOptionValue.E_VIEW_POINT.eSide);
						m_SwingAnimation.update();
						if (m_CalculatePlan != null)
						{
							if (!m_CalculatePlan.getPlayState())
							{
								m_CalculatePlan.setPlay();
							}
							m_SwingAniPlayPause.setBackgroundResource(R.drawable.play_bt_pause);
						}
						break;
					case R.id.ani_controler_view_top:
						setViewPoint(GWOptionValue.E_VIEW_POINT.eTop);
						m_SwingAnimation.update();
						if (m_CalculatePlan != null)
						{
							if (!m_CalculatePlan.getPlayState())
							{
								m_CalculatePlan.setPlay();
							}
							m_SwingAniPlayPause.setBackgroundResource(R.drawable.play_bt_pause);
						}
						break;
					// Speed buttons set the play time factor 1, 4 or 8, start playback and light
					// only the chosen button.
					case R.id.ani_controler_speed1:
						if (m_CalculatePlan != null)
						{
							if (!m_CalculatePlan.getPlayState())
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
						if (m_CalculatePlan != null)
						{
							if (!m_CalculatePlan.getPlayState())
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
						if (m_CalculatePlan != null)
						{
							if (!m_CalculatePlan.getPlayState())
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
					// All swings menu: normal open type, rebuilt swing list, swing tab selected
					// and all list help marks hidden.
					case R.id.menu_allswing:
					{
						GlobalFunction.setFlipView(m_menuLayout, m_naviLayout, 250);

						m_HistoryDialog.findViewById(R.id.history_load_normal_layout).setVisibility(View.VISIBLE);
						m_HistoryDialog.findViewById(R.id.history_load_compare_layout).setVisibility(View.GONE);

						if (m_SwingListAdapter != null)
						{
							m_SwingListAdapter.clear();
						}

						GWOptionValue.g_eShotOpenType = GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Normal;
						m_SwingListAdapter = new ExpandableListAdapter(Measurement.this, GlobalFunction.getSwingList(),
								onSetProShot, GWOptionValue.g_optionContainer);
						m_SwingExpListView.setAdapter(m_SwingListAdapter);
						m_SwingListAdapter.update();

						ImageView imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_swing);
						imgBtn.setBackgroundResource(R.drawable.tab_swinglist_on);
						imgBtn.setEnabled(false);
						ImageView imgBtn1 = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_best);
						imgBtn1.setBackgroundResource(R.drawable.btn_best_swing_list);
						imgBtn1.setEnabled(true);
						ImageView imgBtn2 = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_pro);
						imgBtn2.setBackgroundResource(R.drawable.btn_pro_list);
						imgBtn2.setEnabled(true);

						((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText(getString(R.string.strDialogSelect));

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
						break;
					}
					// Compare menu: compare open type with the best list tab; the dialog opens
					// only when a shot is displayed.
					case R.id.menu_stdswing:
					{
						GlobalFunction.setFlipView(m_menuLayout, m_naviLayout, 250);
						GWOptionValue.g_eShotOpenType = GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Compare;

						m_HistoryDialog.findViewById(R.id.history_load_normal_layout).setVisibility(View.GONE);
						m_HistoryDialog.findViewById(R.id.history_load_compare_layout).setVisibility(View.VISIBLE);

						ImageView imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_best_compare);
						imgBtn.setBackgroundResource(R.drawable.tab2_bestlist_on);
						imgBtn.setEnabled(false);
						ImageView imgBtn1 = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_pro_compare);
						imgBtn1.setBackgroundResource(R.drawable.btn_pro_list2);
						imgBtn1.setEnabled(true);

						((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText(getString(R.string.strDialogSelect));

						m_SwingExpListView.setVisibility(View.GONE);
						m_BestListLayout.setVisibility(View.VISIBLE);
						m_ProListLayout.setVisibility(View.GONE);

						if (m_CurrentShot != null)
						{
							// The spinner's last entry, at index DEF_CLUB_NAME_ENG.length, is the
							// all-clubs entry; setLoadBestList then filters by the displayed
							// shot's club type.
							m_BestListClubSelect.setSelection(GWDefine.DEF_CLUB_NAME_ENG.length);
							setLoadBestList(m_BestListClubSelect.getSelectedItemPosition());
							m_HistoryDialog.show();
						}
						break;
					}
					case R.id.menu_share:
						GlobalFunction.setFlipView(m_menuLayout, m_naviLayout, 250);
						GlobalFunction.setShare(Measurement.this);
						break;
					case R.id.history_load_title_swing:
					{
						m_HistoryDialog.findViewById(R.id.history_load_normal_layout).setVisibility(View.VISIBLE);
						m_HistoryDialog.findViewById(R.id.history_load_compare_layout).setVisibility(View.GONE);

						if (m_SwingListAdapter != null)
						{
							m_SwingListAdapter.clear();
						}

						GWOptionValue.g_eShotOpenType = GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Normal;
						m_SwingListAdapter = new ExpandableListAdapter(Measurement.this, GlobalFunction.getSwingList(),
								onSetProShot, GWOptionValue.g_optionContainer);
						m_SwingExpListView.setAdapter(m_SwingListAdapter);
						m_SwingListAdapter.update();

						ImageView imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_swing);
						imgBtn.setBackgroundResource(R.drawable.tab_swinglist_on);
						imgBtn.setEnabled(false);
						ImageView imgBtn1 = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_best);
						imgBtn1.setBackgroundResource(R.drawable.btn_best_swing_list);
						imgBtn1.setEnabled(true);
						ImageView imgBtn2 = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_pro);
						imgBtn2.setBackgroundResource(R.drawable.btn_pro_list);
						imgBtn2.setEnabled(true);

						((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText(getString(R.string.strDialogSelect));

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
						break;
					}
					case R.id.history_load_title_best:
					{
						ImageView imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_swing);
						imgBtn.setBackgroundResource(R.drawable.btn_swing_list);
						imgBtn.setEnabled(true);
						ImageView imgBtn1 = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_best);
						imgBtn1.setBackgroundResource(R.drawable.tab_bestlist_on);
						imgBtn1.setEnabled(false);
						ImageView imgBtn2 = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_pro);
						imgBtn2.setBackgroundResource(R.drawable.btn_pro_list);
						imgBtn2.setEnabled(true);

						((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText(getString(R.string.strDialogSelect));

						m_SwingExpListView.setVisibility(View.GONE);
						m_BestListLayout.setVisibility(View.VISIBLE);
						m_ProListLayout.setVisibility(View.GONE);

						if (m_CurrentShot != null)
						{
							m_BestListClubSelect.setSelection(GWDefine.DEF_CLUB_NAME_ENG.length);
							setLoadBestList(m_BestListClubSelect.getSelectedItemPosition());
						}
						break;
					}
					case R.id.history_load_title_pro:
					{
						// Pro tab: rebuilds the pro list adapter from the stored pros.
						m_ProItemAdp = new ExpandableProListAdapter(Measurement.this, GlobalFunction.getProList(), onViewProfile);
						m_ProListView.setAdapter(m_ProItemAdp);

						ImageView imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_swing);
						imgBtn.setBackgroundResource(R.drawable.btn_swing_list);
						imgBtn.setEnabled(true);
						ImageView imgBtn1 = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_best);
						imgBtn1.setBackgroundResource(R.drawable.btn_best_swing_list);
						imgBtn1.setEnabled(true);
						ImageView imgBtn2 = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_pro);
						imgBtn2.setBackgroundResource(R.drawable.tab_prolist_on);
						imgBtn2.setEnabled(false);

						((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText(getString(R.string.strDialogSelect));

						m_SwingExpListView.setVisibility(View.GONE);
						m_BestListLayout.setVisibility(View.GONE);
						m_ProListLayout.setVisibility(View.VISIBLE);
						break;
					}
					case R.id.history_load_title_best_compare:
					{
						m_HistoryDialog.findViewById(R.id.history_load_normal_layout).setVisibility(View.GONE);
						m_HistoryDialog.findViewById(R.id.history_load_compare_layout).setVisibility(View.VISIBLE);

						ImageView imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_best_compare);
						imgBtn.setBackgroundResource(R.drawable.tab2_bestlist_on);
						imgBtn.setEnabled(false);
						ImageView imgBtn1 = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_pro_compare);
						imgBtn1.setBackgroundResource(R.drawable.btn_pro_list2);
						imgBtn1.setEnabled(true);

						((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText(getString(R.string.strDialogSelect));

						m_SwingExpListView.setVisibility(View.GONE);
						m_BestListLayout.setVisibility(View.VISIBLE);
						m_ProListLayout.setVisibility(View.GONE);

						if (m_CurrentShot != null)
						{
							m_BestListClubSelect.setSelection(GWDefine.DEF_CLUB_NAME_ENG.length);
							setLoadBestList(m_BestListClubSelect.getSelectedItemPosition());
							m_HistoryDialog.show();
						}
						break;
					}
					case R.id.history_load_title_pro_compare:
					{
						// Pro tab of the compare layout, rebuilt the same way.
						m_ProItemAdp = new ExpandableProListAdapter(Measurement.this, GlobalFunction.getProList(), onViewProfile);
						m_ProListView.setAdapter(m_ProItemAdp);

						ImageView imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_best_compare);
						imgBtn.setBackgroundResource(R.drawable.btn_best_swing_list2);
						imgBtn.setEnabled(true);
						ImageView imgBtn1 = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_pro_compare);
						imgBtn1.setBackgroundResource(R.drawable.tab2_prolist_on);
						imgBtn1.setEnabled(false);

						((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText(getString(R.string.strDialogSelect));

						m_BestListLayout.setVisibility(View.GONE);
						m_ProListLayout.setVisibility(View.VISIBLE);
						break;
					}
					case R.id.add_pro:
						// New pro: both tags are cleared so saving inserts and no previous image
						// is reused, and empty fields show the labels for the unit in use.
						m_AddProPlayerDialog.findViewById(R.id.proplayer_add_layout).setVisibility(View.VISIBLE);
						m_AddProPlayerDialog.findViewById(R.id.proplayer_view_layout).setVisibility(View.GONE);
						m_AddProPlayerDialog.findViewById(R.id.proplayer_add_bottom_layout).setVisibility(View.VISIBLE);
						m_AddProPlayerDialog.findViewById(R.id.proplayer_view_bottom_layout).setVisibility(View.GONE);
						m_AddProPlayerDialog.findViewById(R.id.proplayer_add_layout).setTag(null);
						((TextView)m_AddProPlayerDialog.findViewById(R.id.pro_profile_title)).setText(getString(R.string.strAddProPlayerTItle));

						((ImageButton)m_AddProPlayerDialog.findViewById(R.id.profile_image)).setImageResource(R.drawable.photo);
						m_AddProPlayerDialog.findViewById(R.id.profile_image).setTag(null);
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

						if (GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_KM)
						{
							((TextView)m_AddProPlayerDialog.findViewById(R.id.edit_add_cm)).setText("cm");
							((TextView)m_AddProPlayerDialog.findViewById(R.id.edit_add_kg)).setText("kg");
							m_AddProPlayerDialog.findViewById(R.id.edit_add_height2).setVisibility(View.GONE);
							((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_height2)).setText("");
							m_AddProPlayerDialog.findViewById(R.id.edit_add_cm2).setVisibility(View.GONE);
						}
						else
						{
							((TextView)m_AddProPlayerDialog.findViewById(R.id.edit_add_cm)).setText("ft");
							((TextView)m_AddProPlayerDialog.findViewById(R.id.edit_add_kg)).setText("lbs");
							m_AddProPlayerDialog.findViewById(R.id.edit_add_height2).setVisibility(View.VISIBLE);
							((EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_height2)).setText("");
							m_AddProPlayerDialog.findViewById(R.id.edit_add_cm2).setVisibility(View.VISIBLE);
							((TextView)m_AddProPlayerDialog.findViewById(R.id.edit_add_cm2)).setText("in");
						}

						m_AddProPlayerDialog.show();
						break;
					case R.id.swing_list_select_delete:
					{
						// swing list: first press selects, second press deletes
						if (m_SwingExpListView.getVisibility() == View.VISIBLE && m_SwingListAdapter != null)
						{
							if (!m_SwingListAdapter.getDeleteSelect())
							{
								m_SwingListAdapter.setDeleteSelect(true);
								((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText(getString(R.string.strDialogDelete));
								break;
							}

							m_SwingListAdapter.setDeleteSelect(false);
							if (m_SwingListAdapter.getGroupSelect().size() > 0 || m_SwingListAdapter.getItemSelect().size() > 0)
							{
								deleteSwingList();
							}
							((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText(getString(R.string.strDialogSelect));
							break;
						}

						// best list
						if (m_BestListLayout.getVisibility() == View.VISIBLE && m_BestListView != null)
						{
							// Best list: selected shots are unmarked, not deleted. If the
							// displayed shot is among them its best icon is hidden and it is
							// treated as a plain swing list shot.
							HistoryBestAdapter adp = (HistoryBestAdapter)m_BestItemAdp;
							if (!adp.getDeleteSelect())
							{
								adp.setDeleteSelect(true);
								((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText(getString(R.string.strDialogDelete));
							}
							else
							{
								boolean bChangeNormalShot = false;
								ArrayList<Integer> item = adp.getItemSelect();
								adp.setDeleteSelect(false);

								if (adp.getItemSelect().size() > 0)
								{
									// Only checks whether the displayed shot is selected; the loop
									// stops at the first match.
									for (int idx = 0; idx < item.size(); idx++)
									{
										int selectPK = item.get(idx);
										// No shot is shown right after a new game or a clear.
										if (m_CurrentShot != null && m_CurrentShot.pk == selectPK)
										{
											bChangeNormalShot = true;
											break;
										}
									}

									// Unmarking comes first, then the list reloads with the
									// all-clubs entry; clearSelect runs after deleteBestShot has
									// read the selection.
									deleteBestShot();
									m_BestListClubSelect.setSelection(GWDefine.DEF_CLUB_NAME_ENG.length);
									setLoadBestList(m_BestListClubSelect.getSelectedItemPosition());

									if (bChangeNormalShot)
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

						// pro list
						if (m_ProListLayout.getVisibility() == View.VISIBLE && m_ProItemAdp != null)
						{
							if (!m_ProItemAdp.getDeleteSelect())
							{
								m_ProItemAdp.setDeleteSelect(true);
								((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText(getString(R.string.strDialogDelete));
								break;
							}

							boolean bChangeNormalShot = false;
							ArrayList<Integer> item = m_ProItemAdp.getItemSelect();
							m_ProItemAdp.setDeleteSelect(false);

							if (m_ProItemAdp.getGroupSelect().size() > 0 || m_ProItemAdp.getItemSelect().size() > 0)
							{
								for (int idx = 0; idx < item.size(); idx++)
								{
									int selectPK = item.get(idx);
									if (m_CurrentShot != null && m_CurrentShot.pk == selectPK)
									{
										bChangeNormalShot = true;
										break;
									}
								}

								deleteProList();

								if (bChangeNormalShot)
								{
									GWOptionValue.g_CurrentViewMode = GWOptionValue.E_VIEW_MODE.eViewSwingList;
									m_CurrentShot.best = 0;

									DB db = DB.GetInstance();
									db.open();
									GWOptionValue.g_CurrentViewMode = GWOptionValue.E_VIEW_MODE.eViewSwingList;
									setChangeShotData(true, m_CurrentShot, db);
									db.close();
								}
							}
							((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText(getString(R.string.strDialogSelect));
						}
						break;
					}
					case R.id.swing_list_close:
						m_HistoryDialog.dismiss();
						break;
					case R.id.swing_list_help:
						if (m_info_dlgswinglist.getVisibility() == View.VISIBLE)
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
						// Tap on the swing plane toggles playback. Starting it speaks impact
						// speed, rhythm and face angle for the displayed shot when the alerts
						// produce text.
						if (m_CalculatePlan != null)
						{
							m_CalculatePlan.setPlayPause(!m_CalculatePlan.getPlayState());
							ImageView img = (ImageView)findViewById(R.id.swing_plan_play_pause);

							if (m_CalculatePlan.getPlayState())
							{
								if (GWOptionValue.g_Speech != null && m_CurrentShot != null)
								{
									String speech = "";
									speech += GWOptionValue.g_Instance.getImpactSpeedVoice(GWOptionValue.g_optionContainer.use_alertImpact,
											m_CurrentShot.club, m_speed, m_CalculatePlan.getAttackAngleForPutter(),
											GWOptionValue.g_optionContainer, GWOptionValue.g_Speech);
									speech += GWOptionValue.g_Instance.getRhythmVoice(GWOptionValue.g_optionContainer.use_alertRhythm,
											m_CurrentShot.club, m_rhythm, m_impact_angle,
											GWOptionValue.g_optionContainer, GWOptionValue.g_Speech);
									speech += GWOptionValue.g_Instance.getFaceAngleVoice(GWOptionValue.g_optionContainer.use_alertAngle,
											m_CurrentShot.club, m_impact_angle,
											m_CalculatePlan.getSwingPath(m_CurrentShot.club, GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Normal),
											GWOptionValue.g_optionContainer, GWOptionValue.g_Speech);

									if (speech.length() > 0)
									{
										speech = speech.trim();
										GWOptionValue.g_Instance.speakOut(speech, TextToSpeech.QUEUE_FLUSH);
									}
								}
								img.setBackgroundResource(R.drawable.play_bt_pause);
							}
							else
							{
								img.setBackgroundResource(R.drawable.play_bt_play);
							}
						}
						break;
					case R.id.help_popup_view_check:
					{
						ToggleButton check = (ToggleButton)findViewById(R.id.help_popup_view_check);
						if (!check.isChecked())
						{
							check.setChecked(false);
						}
						else
						{
							check.setChecked(true);
						}
						break;
					}
					case R.id.help_popup_view_text:
					{
						// Tapping the label flips the checkbox.
						ToggleButton check = (ToggleButton)findViewById(R.id.help_popup_view_check);
						if (check.isChecked())
						{
							check.setChecked(false);
						}
						else
						{
							check.setChecked(true);
						}
						break;
					}
					case R.id.help_popup_view_close:
					{
						ToggleButton check = (ToggleButton)findViewById(R.id.help_popup_view_check);
						// Closing the popup with the box checked stores view_popup_help 0, so
						// loadOption keeps it hidden from then on.
						m_HelpPopupView.setVisibility(View.GONE);
						if (check.isChecked())
						{
							// do not show the help popup again
							DB db = DB.GetInstance();
							db.open();
							try
							{
								ContentValues values = new ContentValues();
								values.put("view_popup_help", 0);
								db.Update("option", values, null);
								GWOptionValue.g_optionContainer.view_popup_help = 0;
							}
							catch (Exception e)
							{
							}
							db.close();
						}
						break;
					}
					case R.id.club_compare_onoff:
					case R.id.putter_compare_onoff:
					{
						// Compare buttons: with no overlay the best list opens; a visible overlay
						// is hidden; a hidden one is shown again if it matches the club type,
						// otherwise the best list opens.
						if (m_BestShot == null)
						{
							GWOptionValue.g_eShotOpenType = GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Compare;

							m_HistoryDialog.findViewById(R.id.history_load_normal_layout).setVisibility(View.GONE);
							m_HistoryDialog.findViewById(R.id.history_load_compare_layout).setVisibility(View.VISIBLE);

							ImageView imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_best_compare);
							imgBtn.setBackgroundResource(R.drawable.tab2_bestlist_on);
							imgBtn.setEnabled(false);
							ImageView imgBtn1 = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_pro_compare);
							imgBtn1.setBackgroundResource(R.drawable.btn_pro_list2);
							imgBtn1.setEnabled(true);

							((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText(getString(R.string.strDialogSelect));

							m_SwingExpListView.setVisibility(View.GONE);
							m_BestListLayout.setVisibility(View.VISIBLE);
							m_ProListLayout.setVisibility(View.GONE);

							if (m_CurrentShot != null)
							{
								m_BestListClubSelect.setSelection(GWDefine.DEF_CLUB_NAME_ENG.length);
								setLoadBestList(m_BestListClubSelect.getSelectedItemPosition());
								m_HistoryDialog.show();
							}
							break;
						}

						if (GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible)
						{
							// false keeps m_BestShot so the next press can show it again.
							clearCompareMode(false);
							break;
						}

						if (m_CurrentShot != null)
						{
							// a putter shot and a full swing shot can not be compared, so pick another one
							if ((m_BestShot.club == DEF_CLUB_NUMBER_PUTTER && m_CurrentShot.club != DEF_CLUB_NUMBER_PUTTER) ||
									(m_CurrentShot.club == DEF_CLUB_NUMBER_PUTTER && m_BestShot.club != DEF_CLUB_NUMBER_PUTTER))
							{
								GWOptionValue.g_eShotOpenType = GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Compare;

								m_HistoryDialog.findViewById(R.id.history_load_normal_layout).setVisibility(View.GONE);
								m_HistoryDialog.findViewById(R.id.history_load_compare_layout).setVisibility(View.VISIBLE);

								ImageView imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_best_compare);
								imgBtn.setBackgroundResource(R.drawable.tab2_bestlist_on);
								imgBtn.setEnabled(false);
								ImageView imgBtn1 = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_pro_compare);
								imgBtn1.setBackgroundResource(R.drawable.btn_pro_list2);
								imgBtn1.setEnabled(true);

								((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText(getString(R.string.strDialogSelect));

								m_SwingExpListView.setVisibility(View.GONE);
								m_BestListLayout.setVisibility(View.VISIBLE);
								m_ProListLayout.setVisibility(View.GONE);

								m_BestListClubSelect.setSelection(GWDefine.DEF_CLUB_NAME_ENG.length);
								setLoadBestList(m_BestListClubSelect.getSelectedItemPosition());
								m_HistoryDialog.show();
								break;
							}

							GWOptionValue.g_eBestShotState = GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible;
							m_BestShot.iBestView = 1;

							DB db = DB.GetInstance();
							db.open();
							setChangeBestShotData(true, true);
							db.close();

							m_CompareOnOff.setBackgroundResource(R.drawable.bt_compare_on);
							m_PutterCompareOnOff.setBackgroundResource(R.drawable.bt_compare_on);
						}
						break;
					}
					case R.id.new_game_cancel:
						m_NewGameDialog.hide();
						break;
					// The image tag is cleared first. It is set again only if a new picture comes
					// back with REQUEST_IMAGE_PICK, so Save keeps the old image when nothing is picked.
					case R.id.profile_image:
					{
						m_AddProPlayerDialog.findViewById(R.id.profile_image).setTag(null);

						Intent i = new Intent(Intent.ACTION_PICK);
						i.setType("vnd.android.cursor.dir/image");
						i.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(i, REQUEST_IMAGE_PICK);
						break;
					}
					case R.id.profile_birth:
						m_DatePickerDialog.show();
						break;
					case R.id.add_proplayer_ok:
					{
						// Saving needs a name. The picked image is added only if one was chosen,
						// the layout tag picks update or insert, and the history dialog returns on
						// the pro tab.
						ContentValues values = getSaveProfileData(GWOptionValue.g_optionContainer.unit);
						if (values != null)
						{
							String imageSource = (String)m_AddProPlayerDialog.findViewById(R.id.profile_image).getTag();
							if (imageSource != null)
							{
								values.put("image", imageSource);
							}

							DB db = DB.GetInstance();
							db.open();
							try
							{
								// tag holds the pro player key when editing an existing profile
								Integer tag = (Integer)m_AddProPlayerDialog.findViewById(R.id.proplayer_add_layout).getTag();
								if (tag != null)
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

							m_AddProPlayerDialog.hide();

							m_ProItemAdp = new ExpandableProListAdapter(Measurement.this, GlobalFunction.getProList(), onViewProfile);
							m_ProListView.setAdapter(m_ProItemAdp);

							ImageView imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_swing);
							imgBtn.setBackgroundResource(R.drawable.btn_swing_list);
							imgBtn.setEnabled(true);
							ImageView imgBtn1 = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_best);
							imgBtn1.setBackgroundResource(R.drawable.btn_best_swing_list);
							imgBtn1.setEnabled(true);
							ImageView imgBtn2 = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_pro);
							imgBtn2.setBackgroundResource(R.drawable.tab_prolist_on);
							imgBtn2.setEnabled(false);

							m_SwingExpListView.setVisibility(View.GONE);
							m_BestListLayout.setVisibility(View.GONE);
							m_ProListLayout.setVisibility(View.VISIBLE);
							m_HistoryDialog.show();
						}
						break;
					}
					case R.id.add_proplayer_cancel:
						// Cancel while editing returns to the profile view; cancel while adding
						// goes back to the history dialog.
						if (m_AddProPlayerDialog.findViewById(R.id.proplayer_add_layout).getTag() != null)
						{
							m_AddProPlayerDialog.findViewById(R.id.proplayer_add_layout).setVisibility(View.GONE);
							m_AddProPlayerDialog.findViewById(R.id.proplayer_view_layout).setVisibility(View.VISIBLE);
							m_AddProPlayerDialog.findViewById(R.id.proplayer_add_bottom_layout).setVisibility(View.GONE);
							m_AddProPlayerDialog.findViewById(R.id.proplayer_view_bottom_layout).setVisibility(View.VISIBLE);
							((TextView)m_AddProPlayerDialog.findViewById(R.id.pro_profile_title)).setText(getString(R.string.strProPlayerTItle));
							break;
						}
						m_HistoryDialog.show();
						m_AddProPlayerDialog.hide();
						break;
					case R.id.add_proplayer_edit:
						// Switches the profile dialog to its editable form.
						m_AddProPlayerDialog.findViewById(R.id.proplayer_add_layout).setVisibility(View.VISIBLE);
						m_AddProPlayerDialog.findViewById(R.id.proplayer_view_layout).setVisibility(View.GONE);
						m_AddProPlayerDialog.findViewById(R.id.proplayer_add_bottom_layout).setVisibility(View.VISIBLE);
						m_AddProPlayerDialog.findViewById(R.id.proplayer_view_bottom_layout).setVisibility(View.GONE);
						((TextView)m_AddProPlayerDialog.findViewById(R.id.pro_profile_title)).setText(getString(R.string.strProPlayerEdit));
						break;
					case R.id.add_proplayer_view_ok:
						m_AddProPlayerDialog.hide();
						m_HistoryDialog.show();
						break;
					case R.id.pro_player_cancel:
						m_ProPlayerDialog.dismiss();
						m_HistoryDialog.show();
						break;
					default:
						break;
				}
			}
		};

		// Long press on the full-swing compare button always opens the best list to pick a new
		// overlay, whatever the compare state.
		onCompareLongClick = new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				if (m_CurrentShot != null)
				{
					GWOptionValue.g_eShotOpenType = GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Compare;

					m_HistoryDialog.findViewById(R.id.history_load_normal_layout).setVisibility(View.GONE);
					m_HistoryDialog.findViewById(R.id.history_load_compare_layout).setVisibility(View.VISIBLE);

					ImageView imgBtn = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_best_compare);
					imgBtn.setBackgroundResource(R.drawable.tab2_bestlist_on);
					imgBtn.setEnabled(false);
					ImageView imgBtn1 = (ImageView)m_HistoryDialog.findViewById(R.id.history_load_title_pro_compare);
					imgBtn1.setBackgroundResource(R.drawable.btn_pro_list2);
					imgBtn1.setEnabled(true);

					((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText(getString(R.string.strDialogSelect));

					m_SwingExpListView.setVisibility(View.GONE);
					m_BestListLayout.setVisibility(View.VISIBLE);
					m_ProListLayout.setVisibility(View.GONE);

					m_BestListClubSelect.setSelection(GWDefine.DEF_CLUB_NAME_ENG.length);
					setLoadBestList(m_BestListClubSelect.getSelectedItemPosition());
					m_HistoryDialog.show();
				}
				return false;
			}
		};

		// Seek bar: only user moves skip playback. Touching shows the pause image; releasing shows
		// play and ends playback with setEnd.
		onSwingPlanSkip = new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				if (fromUser && m_CalculatePlan != null)
				{
					m_CalculatePlan.skip(progress, m_Buffer);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				findViewById(R.id.swing_plan_play_pause).setBackgroundResource(R.drawable.play_bt_pause);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				findViewById(R.id.swing_plan_play_pause).setBackgroundResource(R.drawable.play_bt_play);
				if (m_CalculatePlan != null)
				{
					m_CalculatePlan.setEnd();
				}
			}
		};

		onHelpMenu = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// All optional slots are hidden first so entries from a previous topic never
				// remain; each case then fills title, text and its own slots.
				m_HelpDialog.findViewById(R.id.help_dialog_text2).setVisibility(View.GONE);
				m_HelpDialog.findViewById(R.id.help_dialog_text3).setVisibility(View.GONE);
				m_HelpDialog.findViewById(R.id.help_dialog_text4).setVisibility(View.GONE);
				m_HelpDialog.findViewById(R.id.help_dialog_text5).setVisibility(View.GONE);
				m_HelpDialog.findViewById(R.id.help_dialog_text6).setVisibility(View.GONE);
				m_HelpDialog.findViewById(R.id.help_dialog_img1).setVisibility(View.GONE);
				m_HelpDialog.findViewById(R.id.help_dialog_img2).setVisibility(View.GONE);
				m_HelpDialog.findViewById(R.id.help_dialog_img3).setVisibility(View.GONE);
				m_HelpDialog.findViewById(R.id.help_dialog_img4).setVisibility(View.GONE);
				m_HelpDialog.findViewById(R.id.help_dialog_img5).setVisibility(View.GONE);
				m_HelpDialog.findViewById(R.id.help_dialog_img6).setVisibility(View.GONE);

				Resources res = getResources();

				TextView title = (TextView)m_HelpDialog.findViewById(R.id.help_dialog_title);
				TextView text1 = (TextView)m_HelpDialog.findViewById(R.id.help_dialog_text1);

				switch (v.getId())
				{
					case R.id.info_dlgclubset:
						title.setText(R.string.strNewHelpClubSetting_Main_title);
						text1.setText(R.string.strNewHelpClubSetting_Main);
						m_HelpDialog.show();
						break;
					case R.id.info_dlggender:
						title.setText(R.string.strNewHelpClubSetting_Gender_title);
						text1.setText(R.string.strNewHelpClubSetting_Gender);
						m_HelpDialog.show();
						break;
					case R.id.info_dlgtype:
						title.setText(R.string.strNewHelpClubSetting_Type_title);
						text1.setText(R.string.strNewHelpClubSetting_Type);
						m_HelpDialog.show();
						break;
					case R.id.info_dlgshaftlength:
						title.setText(R.string.strNewHelpClubSetting_Length_title);
						text1.setText(R.string.strNewHelpClubSetting_Length);
						m_HelpDialog.show();
						break;
					case R.id.info_dlgloftdegree:
						title.setText(R.string.strNewHelpClubSetting_LoftAngle_title);
						text1.setText(R.string.strNewHelpClubSetting_LoftAngle);
						m_HelpDialog.show();
						break;
					case R.id.info_dlgclubsave:
						title.setText(R.string.strNewHelpClubSetting_Save_title);
						text1.setText(R.string.strNewHelpClubSetting_Save);
						m_HelpDialog.show();
						break;
					case R.id.info_dlgclubclose:
						title.setText(R.string.strNewHelpClubSetting_Cancel_title);
						text1.setText(R.string.strNewHelpClubSetting_Cancel);
						m_HelpDialog.show();
						break;
					case R.id.help_dialog_ok:
						m_HelpDialog.dismiss();
						break;
					case R.id.infomain_previous:
						title.setText(R.string.strNewHelpHistory_BtnPrev_title);
						text1.setText(R.string.strNewHelpHistory_BtnPrev);
						m_HelpDialog.show();
						break;
					case R.id.hm_game_title:
						text1.setText(R.string.strNewHelpMeasure_GameName);
						title.setText(R.string.strNewHelpMeasure_GameName_title);
						m_HelpDialog.show();
						break;
					case R.id.infomain_next:
						title.setText(R.string.strNewHelpHistory_BtnNext_title);
						text1.setText(R.string.strNewHelpHistory_BtnNext);
						m_HelpDialog.show();
						break;
					case R.id.infomain_measure:
						title.setText(R.string.strNewHelpMain_Measure_title);
						text1.setText(R.string.strNewHelpMain_Measure);
						m_HelpDialog.show();
						break;
					case R.id.infomain_history:
						title.setText(R.string.strNewHelpMain_History_title);
						text1.setText(R.string.strNewHelpMain_History);
						m_HelpDialog.show();
						break;
					case R.id.infomain_setting:
						title.setText(R.string.strNewHelpMain_Setting_title);
						text1.setText(R.string.strNewHelpMain_Setting);
						m_HelpDialog.show();
						break;
					case R.id.info_dlgswinglist:
						title.setText(R.string.strNewHelpList_SwingList_title);
						text1.setText(R.string.strNewHelpList_SwingList1);
						m_HelpDialog.findViewById(R.id.help_dialog_img2).setVisibility(View.VISIBLE);
						((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img2)).setImageResource(R.drawable.info_swinglist);
						m_HelpDialog.findViewById(R.id.help_dialog_text2).setVisibility(View.VISIBLE);
						((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text2)).setText(R.string.strNewHelpList_SwingList2);
						m_HelpDialog.findViewById(R.id.help_dialog_img3).setVisibility(View.VISIBLE);
						((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img3)).setImageResource(R.drawable.info_besticon_off_on);
						m_HelpDialog.findViewById(R.id.help_dialog_text3).setVisibility(View.VISIBLE);
						((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text3)).setText(R.string.strNewHelpList_SwingList3);
						m_HelpDialog.findViewById(R.id.help_dialog_img4).setVisibility(View.VISIBLE);
						((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img4)).setImageResource(R.drawable.info_besticon_on_off);
						m_HelpDialog.findViewById(R.id.help_dialog_text4).setVisibility(View.VISIBLE);
						((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text4)).setText(R.string.strNewHelpList_SwingList4);
						m_HelpDialog.findViewById(R.id.help_dialog_img5).setVisibility(View.VISIBLE);
						((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img5)).setImageResource(R.drawable.info_proicon_off_on);
						m_HelpDialog.findViewById(R.id.help_dialog_text5).setVisibility(View.VISIBLE);
						((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text5)).setText(R.string.strNewHelpList_SwingList5);
						m_HelpDialog.findViewById(R.id.help_dialog_img6).setVisibility(View.VISIBLE);
						((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img6)).setImageResource(R.drawable.info_proicon_on_off);
						m_HelpDialog.findViewById(R.id.help_dialog_text6).setVisibility(View.VISIBLE);
						((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text6)).setText(R.string.strNewHelpList_SwingList6);
						m_HelpDialog.show();
						break;
					case R.id.info_dlgbestlist:
						title.setText(R.string.strNewHelpList_BestList_title);
						text1.setText(R.string.strNewHelpList_BestList1);
						m_HelpDialog.show();
						break;
					case R.id.info_dlgprolist:
						title.setText(R.string.strNewHelpList_ProList_title);
						text1.setText(R.string.strNewHelpList_ProList1);
						m_HelpDialog.show();
						break;
					case R.id.info_dlgbestlist2:
						title.setText(R.string.strNewHelpList_BestList_title);
						text1.setText(R.string.strNewHelpList_BestList2);
						m_HelpDialog.show();
						break;
					case R.id.info_dlgprolist2:
						title.setText(R.string.strNewHelpList_ProList_title);
						text1.setText(R.string.strNewHelpList_ProList2);
						m_HelpDialog.show();
						break;
					case R.id.info_dlgselect:
						title.setText(R.string.strNewHelpList_BtnSelect_title);
						text1.setText(R.string.strNewHelpList_BtnSelect);
						m_HelpDialog.show();
						break;
					case R.id.info_dlgclose:
						title.setText(R.string.strNewHelpList_BtnClose_title);
						text1.setText(R.string.strNewHelpList_BtnClose);
						m_HelpDialog.show();
						break;
					case R.id.info_swinganimation:
						title.setText(R.string.strNewHelpMeasure_SwingPlanAnimation_title);
						text1.setText(R.string.strNewHelpMeasure_SwingPlanAnimation1);
						m_HelpDialog.findViewById(R.id.help_dialog_img2).setVisibility(View.VISIBLE);
						((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img2)).setImageResource(R.drawable.info_view);
						m_HelpDialog.findViewById(R.id.help_dialog_text2).setVisibility(View.VISIBLE);
						((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text2)).setText(R.string.strNewHelpMeasure_SwingPlanAnimation2);
						m_HelpDialog.findViewById(R.id.help_dialog_img3).setVisibility(View.VISIBLE);
						((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img3)).setImageResource(R.drawable.info_playspeed);
						m_HelpDialog.findViewById(R.id.help_dialog_text3).setVisibility(View.VISIBLE);
						((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text3)).setText(R.string.strNewHelpMeasure_SwingPlanAnimation3);
						m_HelpDialog.findViewById(R.id.help_dialog_img4).setVisibility(View.VISIBLE);
						((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img4)).setImageResource(R.drawable.info_playbt);
						m_HelpDialog.findViewById(R.id.help_dialog_text4).setVisibility(View.VISIBLE);
						((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text4)).setText(R.string.strNewHelpMeasure_SwingPlanAnimation4);
						m_HelpDialog.findViewById(R.id.help_dialog_img5).setVisibility(View.VISIBLE);
						((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img5)).setImageResource(R.drawable.info_playbar);
						m_HelpDialog.findViewById(R.id.help_dialog_text5).setVisibility(View.VISIBLE);
						((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text5)).setText(R.string.strNewHelpMeasure_SwingPlanAnimation5);
						m_HelpDialog.show();
						break;
					case R.id.info_putgraphswingpath:
						m_HelpDialog.findViewById(R.id.help_dialog_img1).setVisibility(View.VISIBLE);
						((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img1)).setImageResource(R.drawable.info_swingpath);
						title.setText(R.string.strNewHelpPMeasure_SwingPath_title);
						text1.setText(R.string.strNewHelpPMeasure_SwingPath);
						m_HelpDialog.show();
						break;
					case R.id.info_putgraphattackangle:
						title.setText(R.string.strNewHelpPMeasure_AttackAngleGraph_title);
						text1.setText(R.string.strNewHelpPMeasure_AttackAngleGraph);
						m_HelpDialog.show();
						break;
					case R.id.hm_measurement_battery:
						text1.setText(R.string.strHelpMeasure_battery);
						title.setText(Html.fromHtml("<span style=\"font-weight:bold;\">"
								+ res.getString(R.string.strHelpMeasure_battery_title) + "</span>"));
						m_HelpDialog.show();
						break;
					case R.id.hm_bluetooth_connect:
						text1.setText(R.string.strHelpMeasure_Connect);
						title.setText(R.string.strHelpMeasure_Connect_title);
						m_HelpDialog.show();
						break;
					case R.id.hm_dsgolf_club_set:
						title.setText(R.string.strHelpMeasure_Club_title);
						text1.setText(R.string.strHelpMeasure_Club);
						m_HelpDialog.show();
						break;
					case R.id.hm_impact:
						// Centre page marks have two meanings: when the putter layout is visible
						// they explain the putter values.
						if (m_PutterSwingLayout.getVisibility() == View.VISIBLE)
						{
							title.setText(R.string.strNewHelpPMeasure_AttackAngle_title);
							text1.setText(R.string.strNewHelpPMeasure_AttackAngle1);
							m_HelpDialog.findViewById(R.id.help_dialog_img2).setVisibility(View.VISIBLE);
							((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img2)).setImageResource(R.drawable.info_attackangle);
							m_HelpDialog.findViewById(R.id.help_dialog_text2).setVisibility(View.VISIBLE);
							((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text2)).setText(R.string.strNewHelpPMeasure_AttackAngle2);
						}
						else
						{
							title.setText(R.string.strNewHelpMeasure_ImpactSpeed_title);
							text1.setText(R.string.strNewHelpMeasure_ImpactSpeed);
						}
						m_HelpDialog.show();
						break;
					case R.id.hm_rhythmtempo:
						if (m_PutterSwingLayout.getVisibility() == View.VISIBLE)
						{
							title.setText(R.string.strNewHelpPMeasure_LieAngle_title);
							text1.setText(R.string.strNewHelpPMeasure_LieAngle1);
							m_HelpDialog.findViewById(R.id.help_dialog_img2).setVisibility(View.VISIBLE);
							((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img2)).setImageResource(R.drawable.info_lieangle_putter);
							m_HelpDialog.findViewById(R.id.help_dialog_text2).setVisibility(View.VISIBLE);
							((TextView)m_HelpDialog.findViewById(R.id.help_dialog_text2)).setText(R.string.strNewHelpPMeasure_LieAngle2);
						}
						else
						{
							title.setText(R.string.strNewHelpMeasure_RhythmTempo_title);
							text1.setText(R.string.strNewHelpMeasure_RhythmTempo);
						}
						m_HelpDialog.show();
						break;
					case R.id.hm_swingpath:
						if (m_PutterSwingLayout.getVisibility() == View.VISIBLE)
						{
							title.setText(R.string.strNewHelpPMeasure_FaceAngle_title);
							text1.setText(R.string.strNewHelpPMeasure_FaceAngle);
						}
						else
						{
							title.setText(R.string.strNewHelpMeasure_SwingPath_title);
							text1.setText(R.string.strNewHelpMeasure_SwingPath);
							m_HelpDialog.findViewById(R.id.help_dialog_img2).setVisibility(View.VISIBLE);
							((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img2)).setImageResource(R.drawable.info_swingpath);
						}
						m_HelpDialog.show();
						break;
					case R.id.hm_faceangle:
						if (m_PutterSwingLayout.getVisibility() == View.VISIBLE)
						{
							title.setText(R.string.strNewHelpPMeasure_Distance_title);
							text1.setText(R.string.strNewHelpPMeasure_Distance);
						}
						else
						{
							title.setText(R.string.strNewHelpMeasure_FaceAngle_title);
							text1.setText(R.string.strNewHelpMeasure_FaceAngle);
							m_HelpDialog.findViewById(R.id.help_dialog_img2).setVisibility(View.VISIBLE);
							((ImageView)m_HelpDialog.findViewById(R.id.help_dialog_img2)).setImageResource(R.drawable.info_faceangle);
						}
						m_HelpDialog.show();
						break;
					default:
						break;
				}
			}
		};

		// Tapping a putter graph replays its animation.
		onGraphClick = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
					case R.id.measure_attack_angle:
						m_PutterAttackAngle.startAnimation();
						break;
					case R.id.measure_path_graph:
						m_PutterImpactPath.startAnimation();
						break;
					default:
						break;
				}
			}
		};
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Creation order matters: the Bluetooth service gets mHandler, detectors and fonts exist
		// before setUI, and the pager is attached afterwards so its centre page finds the fonts
		// and listeners ready.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.measurement);

		StaticTimer.getInstance().setContext(Measurement.this);

		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		// Asks the user to enable Bluetooth with request code 20.
		if (!mBtAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, 20);
		}

		// Six filters in the channel order used by the packet handler.
		m_Kalman = new KalmanFilter[6];
		m_Kalman[0] = new KalmanFilter();
		m_Kalman[1] = new KalmanFilter();
		m_Kalman[2] = new KalmanFilter();
		m_Kalman[3] = new KalmanFilter();
		m_Kalman[4] = new KalmanFilter();
		m_Kalman[5] = new KalmanFilter();

		BluetoothService m_BluetoothService = BluetoothService.getInstance();
		// The handler given here receives MESSAGE_STATE_CHANGE, MESSAGE_READ_ACC_GYR and
		// MESSAGE_CONNECTION_LOST.
		m_BluetoothService.init(this, mHandler);
		m_CheckSwing[0] = new IronSwing();
		m_CheckSwing[1] = new PutterSwing();
		// loadOption in onResume calls setSwingCheck, which replaces this default with the
		// detector for the saved club.
		m_CurrentCheckSwing = m_CheckSwing[0]; // 임시로 IronSwing

		m_Typeface = Typeface.createFromAsset(getAssets(), "nanum.mp3");
		m_TypefaceB = Typeface.createFromAsset(getAssets(), "naumB.mp3");

		setUI();

		m_ViewPager = (ViewPager) findViewById(R.id.pager);
		PagerAdapterClass adapterClass = new PagerAdapterClass(getApplicationContext());
		m_ViewPager.setAdapter(adapterClass);

		ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
		// Applies the regular face to every view under the content root, then the bold face to the
		// club label.
		GlobalFunction.setGlobalFont(root, m_Typeface);
		m_txtSelectClub.setTypeface(m_TypefaceB);

		// Acquired only once; finish and onDestroy release it.
		if (wl == null) {
			pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SwingPro");
			wl.acquire();
		}
	}

	@Override
	protected void onResume() {
		// Runs on every return to the screen: reload options and compare shot, keep the screen on
		// if set, start TTS in the chosen language and mark the session running if the sensor is
		// still connected.
		StaticTimer.getInstance().setContext(Measurement.this);

		// OptionValue
		loadOption();

		// Keep screen on
		if (GWOptionValue.g_optionContainer.use_ScreenTimeout == 0) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// A new speech object is made only while no voice pack exists; init still runs on each
		// resume.
		if (GWOptionValue.g_Speech == null) {
			try {
				GWOptionValue.g_Instance = new GWTextToSpeak();
			} catch (Exception e) {

			}
		}

		try {
			// Languages map to engine codes 1 English, 2 Korean and 3 Chinese; mHandler later gets
			// MESSAGE_TTS_READY.
			if (GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_ENGLISH) {
				GWOptionValue.g_Instance.init(this, 1, mHandler);
			} else if (GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_KOREA) {
				GWOptionValue.g_Instance.init(this, 2, mHandler);
			} else if (GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA) {
				GWOptionValue.g_Instance.init(this, 3, mHandler);
			}

			GWOptionValue.g_Instance.setRate((float) (0.9));

		} catch (Exception e) {

		}

		try {
			BluetoothService m_BluetoothService = BluetoothService.getInstance();
			// state 3: connected
			if (m_BluetoothService.getState() == BluetoothService.STATE_CONNECTED) {
				m_aniConnectingstatus.stop();
				m_aniConnectingstatus.selectDrawable(1);
				m_btnBluetooth.setEnabled(true);
				m_bIsRuning = true;
			} else {
				m_bIsRuning = false;
			}
		} catch (Exception e) {

		}

		// A best shot handed over by another screen replaces the one loadOption read from
		// compare_pk.
		if (GWOptionValue.g_BestShot != null) {
			m_BestShot = GWOptionValue.g_BestShot;
		}

		super.onResume();
	}

	@Override
	public void finish() {
		// The wake lock is released after the close transition is set.
		super.finish();
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);

		if (wl != null) {
			wl.release();
		}
		wl = null;
	}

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

		// m_PlaySetOpenner closes the panel: it slides right by the panel width minus the button
		// width and is hidden when the slide ends.
		m_PlaySetOpenner.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				android.view.animation.TranslateAnimation panelAnimation = new android.view.animation.TranslateAnimation(
						0,
						(m_PlaySetLayout.getWidth() - m_PlaySetOpenner
								.getWidth()), 0, 0);
				panelAnimation.setDuration(800);
				panelAnimation.setFillAfter(false);
				m_PlaySetLayout.startAnimation(panelAnimation);
				panelAnimation
						.setAnimationListener(new Animation.AnimationListener()
						{
							public void onAnimationStart(Animation animation)
							{
								m_bPlainControlerOpend = false;
							}

							public void onAnimationRepeat(Animation animation)
							{
							}

							public void onAnimationEnd(Animation animation)
							{
								m_PlaySetLayout.setVisibility(View.GONE);
							}
						});
			}
		});

		// m_PlaySetOpennerClosed opens the panel: it slides back from that offset, and the flag is
		// set when the slide ends.
		m_PlaySetOpennerClosed.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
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
								m_PlaySetLayout.setVisibility(View.VISIBLE);
								m_PlaySetOpennerClosed.setVisibility(View.GONE);
							}

							public void onAnimationRepeat(Animation animation)
							{
							}

							public void onAnimationEnd(Animation animation)
							{
								m_PlaySetOpennerClosed.setVisibility(View.VISIBLE);
								m_bPlainControlerOpend = true;
							}
						});
			}
		});

		m_SwingAniSpeedx1 = (ImageView) findViewById(R.id.ani_controler_speed1);
		m_SwingAniSpeedx4 = (ImageView) findViewById(R.id.ani_controler_speed4);
		m_SwingAniSpeedx8 = (ImageView) findViewById(R.id.ani_controler_speed8);

		// Restores the speed button image from CalculatePlan's speed; any value besides 4 or 8
		// lights x1.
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

		// Initial view buttons show the side view as selected.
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

		// The button's background must be an AnimationDrawable, since it is cast here and driven
		// with start, stop and selectDrawable.
		m_btnBluetooth = (ImageButton) findViewById(R.id.bluetooth_connect);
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

		// History dialog with the three list tabs on a transparent background.
		m_HistoryDialog = new Dialog(this);
		m_HistoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_HistoryDialog.setContentView(R.layout.history_load_dialog);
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
		// Starts empty; setProShotProList fills it each time the picker opens.
		m_ProPlayerAdp = new HistoryProAdapter(this,
				android.R.layout.simple_list_item_1, new ArrayList<>());
		m_ProPlayerListView.setAdapter(m_ProPlayerAdp);
		m_ProPlayerListView.setOnItemClickListener(onProPlayerSelect);

		((Button) m_ProPlayerDialog.findViewById(R.id.pro_player_cancel))
				.setOnClickListener(onButtonClick);

		m_SwingExpListView = (ExpandableListView) m_HistoryDialog
				.findViewById(R.id.swing_list);
		// No group indicator and a one-pixel divider image for both expandable lists.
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

		// Options are loaded here if still missing, because the club names below depend on the
		// voice language.
		if (GWOptionValue.g_optionContainer == null)
			GlobalFunction.loadOption();

		if (GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_KOREA) {
			for (int idx = 0; idx < DEF_CLUB_NAME_KOR.length; idx++)
				clubList.add(DEF_CLUB_NAME_KOR[idx]);
		} else if (GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_ENGLISH) {
			for (int idx = 0; idx < DEF_CLUB_NAME_ENG.length; idx++)
				clubList.add(DEF_CLUB_NAME_ENG[idx]);
		} else if (GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA) {
			for (int idx = 0; idx < DEF_CLUB_NAME_CHN.length; idx++)
				clubList.add(DEF_CLUB_NAME_CHN[idx]);
		}

		// The all-clubs entry is appended after the club names, so its index equals the club
		// count, DEF_CLUB_NAME_ENG.length, which callers select by default.
		clubList.add(String.format("%s", getString(R.string.strNewCommonAll)));
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, clubList);

		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_BestListClubSelect.setAdapter(dataAdapter);
		m_BestListClubSelect.setSelection(DEF_CLUB_NAME_ENG.length);
		m_BestListClubSelect.setOnItemSelectedListener(onBestShotClubSelect);

		m_ProListLayout = (LinearLayout) m_HistoryDialog
				.findViewById(R.id.best_pro_list_layout);
		m_AddPro = (FrameLayout) m_HistoryDialog.findViewById(R.id.add_pro);
		m_AddPro.setOnClickListener(onButtonClick);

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

		// Wheel sizes are adjusted to the display height relative to 800 px with getNewSize.
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();

		m_wheelClubSet.ADDITIONAL_ITEM_HEIGHT = getNewSize(
				m_wheelClubSet.ADDITIONAL_ITEM_HEIGHT, display.getHeight(), 800);
		m_wheelClubSet.TEXT_SIZE = getNewSize(m_wheelClubSet.TEXT_SIZE,
				display.getHeight(), 800);
		// Item offset is a fifth of the adjusted text size.
		m_wheelClubSet.ITEM_OFFSET = m_wheelClubSet.TEXT_SIZE / 5;

		if (GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_KOREA) {
			m_wheelClubSet.setAdapter(new ArrayWheelAdapter<String>(
					DEF_CLUB_NAME_KOR, DEF_CLUB_NAME_KOR.length));
		} else if (GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA) {
			m_wheelClubSet.setAdapter(new ArrayWheelAdapter<String>(
					DEF_CLUB_NAME_CHN, DEF_CLUB_NAME_CHN.length));
		} else {
			m_wheelClubSet.setAdapter(new ArrayWheelAdapter<String>(
					DEF_CLUB_NAME_ENG, DEF_CLUB_NAME_ENG.length));
		}

		m_wheelClubSet.addChangingListener(m_OnClubChange);

		m_ClubLength = (EditText) m_ClubSetDialog
				.findViewById(R.id.club_set_input_length);
		m_ClubDegrees = (EditText) m_ClubSetDialog
				.findViewById(R.id.club_set_input_degrees);

		m_wheelClubSet.setCurrentItem(0);

		// Editors start with the first club's length and loft; loadOption later moves the wheel to
		// the saved club.
		try {
			ClubInfo tmpClubInfo = GWOptionValue.g_arrClubInfo.get(0);
			float fLength = tmpClubInfo.flength;
			if (GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI)
				fLength /= DEF_IN_TO_CM;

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

		// Help marks on the main layout and inside the dialogs; all share onHelpMenu.
		m_hmBattery = (FrameLayout)findViewById(R.id.hm_measurement_battery);
		m_hmConnect = (FrameLayout)findViewById(R.id.hm_bluetooth_connect);
		m_hmGameTitle = (FrameLayout)findViewById(R.id.hm_game_title);
		m_hmClubSelect = (FrameLayout)findViewById(R.id.hm_dsgolf_club_set);
		m_infomain_previous = (FrameLayout)findViewById(R.id.infomain_previous);
		m_infomain_next = (FrameLayout)findViewById(R.id.infomain_next);
		m_infomain_measure = (FrameLayout)findViewById(R.id.infomain_measure);
		m_infomain_history = (FrameLayout)findViewById(R.id.infomain_history);
		m_infomain_setting = (FrameLayout)findViewById(R.id.infomain_setting);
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

    private void setLenderer(FrameLayout v3d) {

        // Puts a new GLSurfaceView into the given frame, replacing its children, with a 16-bit
        // depth configuration and MyRenderer.
        m_GLView = new GLSurfaceView(getApplication());
        m_GLView.setEGLConfigChooser(new GLSurfaceView.EGLConfigChooser() {
            public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
                // Request a config with a 16-bit depth buffer
                int[] attributes = new int[] { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
                EGLConfig[] configs = new EGLConfig[1];
                int[] result = new int[1];
                egl.eglChooseConfig(display, attributes, configs, 1, result);
                return configs[0];
            }
        });

        m_Renderer = new MyRenderer();
        m_GLView.setRenderer(m_Renderer);


        v3d.removeAllViews();
        v3d.addView(m_GLView);


    }

    private void setVisibleHelpMark() {
        // Shows or hides all help marks together. The centre page fields must exist, and
        // instantiateItem calls this only after assigning them.
        int v = View.GONE;
        if(m_bViewHelpMark) v = View.VISIBLE;
        m_hmBattery.setVisibility(v);
        m_hmConnect.setVisibility(v);
        m_hmGameTitle.setVisibility(v);
        m_hmClubSelect.setVisibility(v);
        m_hmImpactSpeed.setVisibility(v);
        m_hmRhythmTempo.setVisibility(v);
        m_hmSwingPath.setVisibility(v);
        m_hmFaceAngle.setVisibility(v);

        m_infomain_next.setVisibility(v);
        m_infomain_previous.setVisibility(v);
        m_infomain_measure.setVisibility(v);
        m_infomain_history.setVisibility(v);
        m_infomain_setting.setVisibility(v);
        m_info_dlgswinglist.setVisibility(v);
        m_info_dlgbestlist.setVisibility(v);
        m_info_dlgbestlist2.setVisibility(v);
        m_info_dlgprolist.setVisibility(v);
        m_info_dlgprolist2.setVisibility(v);
        m_info_dlgselect.setVisibility(v);
        m_info_dlgclose.setVisibility(v);
        m_info_swinganimation.setVisibility(v);
        m_info_putgraphattackangle.setVisibility(v);
        m_info_putgraphswingpath.setVisibility(v);

        m_info_dlgclubset.setVisibility(v);
        m_info_dlggender.setVisibility(v);
        m_info_dlgtype.setVisibility(v);
        m_info_dlgshaftlength.setVisibility(v);
        m_info_dlgloftdegree.setVisibility(v);
        m_info_dlgclubsave.setVisibility(v);
        m_info_dlgclubclose.setVisibility(v);
    }

    private void LastGameInit() {

        // Chooses the shot shown when the GL surface is ready: the handed-over g_iExtraShotPK
        // first, nothing if the history screen was cleared, otherwise the last shot of the current
        // game or, without a game, the newest best 3 shot. Then restores the overlay and side
        // layouts.
        DB db = DB.GetInstance();
        db.open();
        Cursor c = null;
        // Resets graphs and texts first, connected or not.
        changeUIforClub(true);
        try {

            m_iGamePK = db.getLastGamePK();
            if (m_iGamePK > 0) {
                m_strCurrentGameTitle = db.getGameTitle(m_iGamePK);
                m_strCurrentGameDate = db.getGameDate(m_iGamePK);
                m_GameTitle.setText(m_strCurrentGameTitle);

                m_iGameShot = db.getGameShot(m_iGamePK);
                String query = "";

                Log.e("LastGameInit()", "GWOptionValue.g_iExtraShotPK:" + GWOptionValue.g_iExtraShotPK +
                ",m_iGamePK:"+m_iGamePK);
                // A positive handed-over key wins over every other choice.
                if(GWOptionValue.g_iExtraShotPK>0)
                {
                    query = String.format("select * from %s where %s=%d",
                        "game_shot_info", "identity", GWOptionValue.g_iExtraShotPK);
                }
                else
                if(GWOptionValue.g_bDoClearHistoryScreen)
                {
                    // Cleared state: only the wheel club's name is shown and no shot.
                    String info = "";
                    if(GWOptionValue.g_optionContainer.voice_language==GWOptionValue.DEF_VOICE_KOREA)info = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[m_wheelClubSet.getCurrentItem()]);
                    else if(GWOptionValue.g_optionContainer.voice_language==GWOptionValue.DEF_VOICE_CHINA)info = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[m_wheelClubSet.getCurrentItem()]);
                    else info = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[m_wheelClubSet.getCurrentItem()]);
                    m_CurrentShot = null;
                    if(m_strCurrentGameTitle.length()<=0)
                        m_GameTitle.setText(getString(R.string.strNoNameGame));

                    m_txtShotInfo.setText(info);
                }
                else {
                    // Newest shot of the current game by identity.
                    query = String.format("select * from game_shot_info where game_identity=%d order by identity desc limit 0,1",
                            m_iGamePK);

                }
                if(query.length()>0)
                {
                    c = db.rawQuery(query, null);
                }else c = null;
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();

                    m_CurrentShot = new GroupItemEntity();
                    m_CurrentShot.parsInfo(c);
                    // Pro shots opened from the pro list keep their stored calibration and get a
                    // pro title.
                    if(m_CurrentShot.best>=2 && GWOptionValue.g_CurrentViewMode== GWOptionValue.E_VIEW_MODE.eViewProList)
                    {

                        setChangeShotData(false, m_CurrentShot, db);
                        String info = "";
                        if(GWOptionValue.g_optionContainer.voice_language==GWOptionValue.DEF_VOICE_KOREA)info = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[m_CurrentShot.club]);
                        else if(GWOptionValue.g_optionContainer.voice_language==GWOptionValue.DEF_VOICE_CHINA)info = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[m_CurrentShot.club]);
                        else info = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[m_CurrentShot.club]);
                        m_GameTitle.setText(String.format("%s %s", db.getProName(m_CurrentShot.pk), getString(R.string.strSwingListPro)));
                        m_txtShotInfo.setText(info);
                    }
                    else {

                        // Own shots are replayed with the current calibration.
                        setChangeShotData(true, m_CurrentShot, db);
                    }
                }
            }
            else
            {
                // No game exists.
                String query = "";
                Log.e("LastGameInit()", "m_iExtraShotPK:" + GWOptionValue.g_iExtraShotPK +
                                ",m_iGamePK:"+m_iGamePK);
                if(GWOptionValue.g_iExtraShotPK>0)
                {
                    query = String.format("select * from %s where %s=%d",
                            "game_shot_info", "identity", GWOptionValue.g_iExtraShotPK);
                }
                else
                if(GWOptionValue.g_bDoClearHistoryScreen)
                {
                    String info = "";
                    if(GWOptionValue.g_optionContainer.voice_language==GWOptionValue.DEF_VOICE_KOREA)info = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[m_wheelClubSet.getCurrentItem()]);
                    else if(GWOptionValue.g_optionContainer.voice_language==GWOptionValue.DEF_VOICE_CHINA)info = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[m_wheelClubSet.getCurrentItem()]);
                    else info = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[m_wheelClubSet.getCurrentItem()]);
                    m_GameTitle.setText(getString(R.string.strNoNameGame));
                    m_txtShotInfo.setText(info);

                }
                else {
                    // No game yet: show the latest pro shot
                    query = String.format("select * from %s where %s=3 order by %s desc limit 0, 1",
                            "game_shot_info", "best", "identity");
                    // Pro mode makes prev and next stay among shots with the same best value and
                    // pro.
                    GWOptionValue.g_CurrentViewMode = GWOptionValue.E_VIEW_MODE.eViewProList;
                }
                if(query.length()>0)
                {
                    c = db.rawQuery(query, null);
                }else c = null;
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();

                    m_CurrentShot = new GroupItemEntity();
                    m_CurrentShot.parsInfo(c);
                    setChangeShotData(false, m_CurrentShot, db);
                    String info = "";
                    if(GWOptionValue.g_optionContainer.voice_language==GWOptionValue.DEF_VOICE_KOREA)info = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[m_CurrentShot.club]);
                    else if(GWOptionValue.g_optionContainer.voice_language==GWOptionValue.DEF_VOICE_CHINA)info = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[m_CurrentShot.club]);
                    else info = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[m_CurrentShot.club]);
                    m_GameTitle.setText(String.format("%s %s", db.getProName(m_CurrentShot.pk), getString(R.string.strSwingListPro)));

                    m_txtShotInfo.setText(info);
                }

            }

        } catch (Exception e) {
            Log.e("Measure", e.toString());
        } finally {

            if (c != null) {
                c.close();
            }
            // The overlay is restored only when it was visible (iBestView 1) and matches the club
            // type of the displayed shot.
            if (m_CurrentShot != null && m_BestShot != null && m_BestShot.iBestView == 1) {
                // Best shot comparison only between putter and putter or non-putter and non-putter
                if((m_BestShot.club==DEF_CLUB_NUMBER_PUTTER && m_CurrentShot.club!=DEF_CLUB_NUMBER_PUTTER)
                        ||(m_CurrentShot.club==DEF_CLUB_NUMBER_PUTTER && m_BestShot.club!=DEF_CLUB_NUMBER_PUTTER)
                        )
                {
                    GWOptionValue.g_eBestShotState = GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Invisible;
                }
                else {
                    GWOptionValue.g_eBestShotState = GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible;
                    setChangeBestShotData(true, true);
                    m_CompareOnOff.setBackgroundResource(R.drawable.bt_compare_on);
                    m_PutterCompareOnOff.setBackgroundResource(R.drawable.bt_compare_on);
                }
                db.close();
            }

            try{
                // Side pages show putter or full-swing layouts for the displayed shot.
                if(m_CurrentShot!=null) {
                    if(m_CurrentShot.club==DEF_CLUB_NUMBER_PUTTER)
                    {
                        m_PlainControlerLayout.setVisibility(View.GONE);
                        m_FullSwingLayoutLeft.setVisibility(View.GONE);
                        m_FullSwingLayoutRight.setVisibility(View.GONE);
                        m_PutterSwingLayoutLeft.setVisibility(View.VISIBLE);
                        m_PutterSwingLayoutRight.setVisibility(View.VISIBLE);
                    }
                    else{
                        m_PlainControlerLayout.setVisibility(View.VISIBLE);
                        m_PlaySetLayout.setVisibility(View.GONE);
                        m_PlaySetOpennerClosed.setVisibility(View.VISIBLE);
                        m_FullSwingLayoutLeft.setVisibility(View.VISIBLE);
                        m_FullSwingLayoutRight.setVisibility(View.VISIBLE);
                        m_PutterSwingLayoutLeft.setVisibility(View.GONE);
                        m_PutterSwingLayoutRight.setVisibility(View.GONE);                    }
                }
            }catch (Exception e){}
        }
        // Back to the centre page without animation.
        m_ViewPager.setCurrentItem(1, false);
    }

    @Override
    public void updateTimer() {
        // Timer tick: outside a user connect flow and with Bluetooth on, it retries the connection
        // when idle, sends a keep-alive byte when connected, and always redraws the battery.
        if(!m_bBluetoothClickOn && mBtAdapter.isEnabled()) {
            m_iBluetoothDisconnectCount++;


            BluetoothService bluetooth = BluetoothService.getInstance();

            // The count is zeroed by every packet and by each check here, and is at least 1 after
            // the increment, so an idle service with a known address is retried on every tick.
            if(m_iBluetoothDisconnectCount>=1 && bluetooth.m_strHWAddress!=null
                    && bluetooth.m_strHWAddress.length()>0) {
                m_iBluetoothDisconnectCount = 0;
                if (bluetooth.getState() == BluetoothService.STATE_NONE ||
                        bluetooth.getState() == BluetoothService.STATE_LISTEN) {
                    m_fBattery = 0.0f;
                    mHandler.sendEmptyMessage(MyDefineMessage.MESSAGE_RECONNECT);
                }
            }

            byte[] data = new byte[1];
            data[0] = 0x31;
            if (bluetooth.getState() == BluetoothService.STATE_CONNECTED) {
                try {
                    // Putter rule: 0x31 within two minutes of the last shot or before any shot,
                    // 0x40 afterwards. Example: 150 s after the last shot gives 0x40; a new shot
                    // brings back 0x31.
                    if(m_wheelClubSet.getCurrentItem()==DEF_CLUB_NUMBER_PUTTER) {
                        // Putter: send 0x40 once two minutes have passed since the last shot
                        long nRemainMilSec = System.currentTimeMillis() - GWOptionValue.g_nShotTimeMiliSec;
                        if (GWOptionValue.g_nShotTimeMiliSec == 0 || nRemainMilSec < 120 * 1000) {
                            bluetooth.write(data);
                        } else {
                            data[0] = 0x40;
                            bluetooth.write(data);
                        }
                    }
                    else bluetooth.write(data);
                }catch(Exception e)
                {
                    Log.e("onTick", "bluetooth.write(data); Exception");
                }
            }
        }
        // The battery is drawn every tick, also while disconnected or in the connect flow.
        GlobalFunction.setBattery(m_imgBattery, m_fBattery);

    }

    private void getShotInfo(int pk) {
        // Replaces m_CurrentShot with the stored row for pk; nothing changes if no row matches.
        DB db = DB.GetInstance();
        db.open();
        String query = String.format("select * from %s where %s=%d", "game_shot_info", "identity", pk);
        Cursor c = db.rawQuery(query, null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            m_CurrentShot = new GroupItemEntity();
            m_CurrentShot.parsInfo(c);
        }
        if (c != null) {
            c.close();
        }
        db.close();
    }

	private int getNewSize(int defaultValue, int newSize, int defaultSIze) {

		// Scales a size by screen height against a reference: 2 * defaultValue minus the truncated
		// defaultValue * reference / newSize. Example with 30 and reference 800: height 800 gives
		// 30, 1280 gives 42, 480 gives 10.
		float dfSize = defaultValue * defaultSIze;
		int ngab = defaultValue - (int) (dfSize / newSize);
		return defaultValue + ngab;

	}

	//	이전 샷
	private void setPrevShotInfo(boolean bLongPressed){
		// Steps back through saved shots. The filter depends on view mode (own shots best < 3,
		// best shots, or the same pro's shots); a short press takes the nearest lower identity, a
		// long press the lowest. Without a match a toast says there is no earlier shot.
		DB db = DB.GetInstance();
		db.open();

		String query = "";

		// Nothing shown: a long press takes the oldest own shot, a short press the newest.
		if(m_CurrentShot == null){
			if(bLongPressed){
				//	현재 샷이 없다면 맨 마지막 샷
				query = String.format("select * from %s where %s<3 order by %s asc limit 0,1"
						, "game_shot_info", "best", "identity");
			}else{
				//	현재 샷이 없다면 맨 마지막 샷
				query = String.format("select * from %s where %s<3 order by %s desc limit 0,1"
								, "game_shot_info", "best", "identity" );
			}

		}else if(GWOptionValue.g_CurrentViewMode == GWOptionValue.E_VIEW_MODE.eViewSwingList){
			if(m_CurrentShot.best <3){
				if(bLongPressed){
					//	제일 처음으로
					query = String.format("select * from %s where %s<%d and %s<3 order by %s asc limit 0,1"
							, "game_shot_info", "identity", m_CurrentShot.pk, "best", "identity");
				}else{
					//	이전으로만
					query = String.format("select * from %s where %s<%d and %s<3 order by %s desc limit 0,1"
							, "game_shot_info", "identity", m_CurrentShot.pk, "best", "identity");
				}

			}else{

				// Displayed shot is not an own shot: restart at the oldest (long) or newest
				// (short) own shot.
				if(bLongPressed){
					query = String.format("select * from %s where %s<3 order by %s asc limit 0, 1"
							, "game_shot_info", "best", "identity");
				}else{
					query = String.format("select * from %s where %s<3 order by %s desc limit 0, 1"
							, "game_shot_info", "best", "identity");
				}
			}
		}else if(GWOptionValue.g_CurrentViewMode == GWOptionValue.E_VIEW_MODE.eViewBestList){
			if(bLongPressed){
				//	가장 첫번째 best 샷으로 이동
				query = String.format("select * from %s where %s<%d and best=1 order by %s asc limit 0,1"
						, "game_shot_info", "identity", m_CurrentShot.pk, "identity");
			}else{
				query = String.format("select * from %s where %s<%d and best=1 order by %s desc limit 0,1"
						, "game_shot_info", "identity", m_CurrentShot.pk, "identity");
			}

		}else if(GWOptionValue.g_CurrentViewMode == GWOptionValue.E_VIEW_MODE.eViewProList){
			if(bLongPressed){
				//	가장 첫번째
				query = String.format("select * from %s where %s<%d and %s=%d and pro_identity=%d order by %s asc limit 0,1"
						, "game_shot_info", "identity", m_CurrentShot.pk
						, "best", m_CurrentShot.best, m_CurrentShot.proPK, "identity");
			}else{
				query = String.format("select * from %s where %s<%d and %s=%d and pro_identity=%d order by %s desc limit 0,1"
						, "game_shot_info", "identity", m_CurrentShot.pk
						, "best", m_CurrentShot.best, m_CurrentShot.proPK, "identity");
			}

		}

		Cursor c = db.rawQuery(query, null);

		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			m_CurrentShot = new GroupItemEntity();
			m_CurrentShot.parsInfo(c);

			// Replayed with the current calibration in every mode.
			setChangeShotData(true, m_CurrentShot, db);
		}else{
			showMsg(getString(R.string.strNewPrevLast));
		}

		if (c != null) {
			c.close();
			c = null;
		}

		db.close();

		// Always back to the centre page, which also ends a swipe to a side page.
		m_ViewPager.setCurrentItem(1, false);
	}

	//	다음 샷
	private void setNextShotInfo(boolean bLongPressed){

		// Steps forward with the same filters as setPrevShotInfo; a long press goes to the newest
		// match after the current shot, a short press to the nearest one.
		if(m_CurrentShot == null){
			showMsg(getString(R.string.strNewNextLast));
		}else{
			DB db = DB.GetInstance();
			db.open();

			String query = "";

			if(GWOptionValue.g_CurrentViewMode == GWOptionValue.E_VIEW_MODE.eViewSwingList) {
				if(m_CurrentShot.best < 3){
					if(bLongPressed){
						//	제일 마지막으로 이동
						query = String.format("select count(A.identity) from game_shot_info as A, (select identity from game_info where identity=%d) as B where A.game_identity=B.identity", m_iGamePK);
						Cursor c = db.rawQuery(query, null);

						if(c != null && c.getCount() > 0){
							c.moveToFirst();

							if(Integer.parseInt(c.getString(0)) <= 0){
								query = String.format("select * from %s where %s<3 order by %s desc limit 0, 1"
										, "game_shot_info", "best", "identity");
							}else{
								query = String.format("select * from %s where %s>%d and %s<3 order by %s desc limit 0,1"
										, "game_shot_info", "identity", m_CurrentShot.pk, "best", "identity");
							}
							c.close();
							c = null;
						}else{
							//	이후 것만...
							query = String.format("select * from %s where %s>%d and %s<3 order by %s desc limit 0,1"
									, "game_shot_info", "identity", m_CurrentShot.pk, "best", "identity");
						}
					}else{
						//	이후 것만...
						query = String.format("select * from %s where %s>%d and %s<3 order by %s asc limit 0,1"
								, "game_shot_info", "identity", m_CurrentShot.pk, "best", "identity");
					}
				}else{
					// Displayed shot is not an own shot: go to the newest own shot.
					query = String.format("select * from %s where %s<3 order by %s desc limit 0, 1"
							, "game_shot_info", "best", "identity");
				}

			}else if(GWOptionValue.g_CurrentViewMode == GWOptionValue.E_VIEW_MODE.eViewBestList){
				if(bLongPressed){
					query = String.format("select * from %s where %s>%d and best=1 order by %s desc limit 0,1"
							, "game_shot_info", "identity", m_CurrentShot.pk, "identity");
				}else{
					query = String.format("select * from %s where %s>%d and best=1 order by %s asc limit 0,1"
							, "game_shot_info", "identity", m_CurrentShot.pk, "identity");
				}
			}else if(GWOptionValue.g_CurrentViewMode == GWOptionValue.E_VIEW_MODE.eViewProList){
				if(bLongPressed){
					query = String.format("select * from %s where %s>%d and best=%d and pro_identity=%d order by %s desc limit 0,1"
							, "game_shot_info", "identity", m_CurrentShot.pk
							, m_CurrentShot.best, m_CurrentShot.proPK, "identity");
				}else{
					//	같은 best 이면서 다음 것..
					query = String.format("select * from %s where %s>%d and best=%d and pro_identity=%d order by %s asc limit 0,1"
							, "game_shot_info", "identity", m_CurrentShot.pk
							, m_CurrentShot.best, m_CurrentShot.proPK, "identity");
				}
			}

			Cursor c =null, c1 = null;
			int i = 0;

			if(query.length() > 0){
				c1 = db.rawQuery(query, null);
			}

			if (c1 != null && c1.getCount() > 0) {
				c1.moveToFirst();
				m_CurrentShot = new GroupItemEntity();
				m_CurrentShot.parsInfo(c1);

				setChangeShotData(true, m_CurrentShot, db);
			}else{
				showMsg(getString(R.string.strNewNextLast));
			}

			if (c1 != null) {
				c1.close();
				c1 = null;
			}

			if (i == 0) {

			}else{
				c.close();
				c =null;

			}

			db.close();

			m_ViewPager.setCurrentItem(1, false);
		}
	}

	//	현재 샷
	private void setNewShotInfo(){
		// Reloads m_CurrentShot as the newest own shot, which after saveShot is the row just
		// inserted.
		DB db = DB.GetInstance();
		db.open();

		String query = String.format("select * from %s where %s<3 order by %s desc limit 0, 1"
				, "game_shot_info", "best", "identity");
		Cursor c = db.rawQuery(query, null);

		if(c != null && c.getCount() > 0){
			c.moveToFirst();

			m_CurrentShot = new GroupItemEntity();
			m_CurrentShot.parsInfo(c);
		}

		if (c != null) {
			c.close();
			c = null;
		}

		db.close();

	}

	private void startGame(){
		// Marks the session running, resets the screen if connected, starts the service once and,
		// one second later, speaks the club and ready phrase.
		showMsg(getString(R.string.strDevSetok));

		m_bIsRuning = true;

		changeUIforClub(false);

		//	1초뒤에 start 음성 출력
		m_DelayHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				if(GWOptionValue.g_Speech != null){
					String speechText = String.format("%s %s", GWOptionValue.g_Speech.ClubVoice[m_wheelClubSet.getCurrentItem()], getString(GWOptionValue.g_Speech.ready));

					GWOptionValue.g_Instance.speakOut(speechText, 0);
				}

				// Without a game and with a handed-over key of at most 12, the title and club name
				// show the untitled state.
				if(m_iGamePK <= 0 && GWOptionValue.g_iExtraShotPK <= 12){
					String info = "";

					if(GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_KOREA){
						info = String.format("%s", DEF_CLUB_NAME_KOR[m_wheelClubSet.getCurrentItem()]);
					}else if(GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA){
						info = String.format("%s", DEF_CLUB_NAME_CHN[m_wheelClubSet.getCurrentItem()]);
					}else{
						info = String.format("%s", DEF_CLUB_NAME_ENG[m_wheelClubSet.getCurrentItem()]);
					}

					m_GameTitle.setText(getString(R.string.strNoNameGame));
					m_txtShotInfo.setText(info);
				}

			}
		}, 1000);

		// g_ServiceIntent stays null until StartService, so the service is started only once per
		// session.
		if(GWService.g_ServiceIntent == null){
			StartService();
		}
	}

	private void endGame(){
		// Ends the session: button enabled, disconnected frame, service stopped and unbound.
		// BluetoothService itself is not stopped here.
		m_bIsRuning = false;
		m_btnBluetooth.setEnabled(true);

		m_aniConnectingstatus.selectDrawable(0);
		if( GWService.g_ServiceIntent != null )
		{
			// The intent is kept when stopService reports nothing was stopped.
			boolean bServiceReturn = stopService(GWService.g_ServiceIntent);
			if(bServiceReturn){
				GWService.g_ServiceIntent = null;
			}
		}

		if(m_GWService != null)
			unbindService(m_BindConnection);

		m_GWService = null;
	}

	@Override
	protected void onDestroy() {
		// Releases the wake lock if finish did not, and drops the History hook.
		super.onDestroy();

		// The navigation and exit paths never call finish(), so the lock is also released here.
		if (wl != null) {
			wl.release();
			wl = null;
		}

		g_History = null;
	}

	/**
	 * 서비스 시작하기..
	 */
	private void StartService(){
		// Starts the service and binds it, so m_BindConnection receives the instance.
		if( GWService.g_ServiceIntent == null )
			GWService.g_ServiceIntent = new Intent( this, GWService.class );

		startService(GWService.g_ServiceIntent);
		bindService(GWService.g_ServiceIntent, m_BindConnection, Context.BIND_AUTO_CREATE );
	}

	/*
	*	fail data 파일로 저장
	 */
	private void faileDataSave(){
		// Writes the raw copy of a swing to a CSV under SwingPro/FailShot on external storage. The
		// file name holds date and time, the start, top, downswing and impact indexes and the
		// checker's error info.
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);

		Calendar calToday = Calendar.getInstance();
		calToday.set(year, (month - 1), day, 0, 0, 0);

		String filename = String.format("%04d_%02d_%02d_%02d_%02d_%02d_____%d_%d_%d___%d_%s.csv"
				, year, month, day, hour, minute, second, m_iStart, m_CurrentCheckSwing.getBackSwingTop()
				, m_CurrentCheckSwing.getStartDownSwing(), m_iImpact, m_CurrentCheckSwing.getErrorInfo());

		String sdPath = null;
		String sdcardState = Environment.getExternalStorageState();
		if(sdcardState.equals(Environment.MEDIA_MOUNTED)){
			sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SwingPro/FailShot/";
		}

		File saveFile = new File(sdPath);

		if(!saveFile.exists())
			saveFile.mkdir();


		m_CurrentCheckSwing.getLowDataSqrt();

		sdPath = sdPath + filename;

		File file;
		FileOutputStream fileOut = null;

		try {
			file = new File(sdPath);
			fileOut = new FileOutputStream(file);

			StringBuffer faileShot = new StringBuffer();
			faileShot.append("accX,accY,accZ,gyX,gyY,gyZ\n");

			// One row per sample with acceleration and gyro side by side, in the header's column
			// order.
			for(int idx=0; idx<m_arrCloneAcc.size(); idx++){
				String data = String.format("%f,%f,%f,%f,%f,%f\n", m_arrCloneAcc.get(idx).x, m_arrCloneAcc.get(idx).y, m_arrCloneAcc.get(idx).z
						, m_arrCloneGyro.get(idx).x, m_arrCloneGyro.get(idx).y, m_arrCloneGyro.get(idx).z);
				faileShot.append(data);
			}

			fileOut.write(faileShot.toString().getBytes());

		}catch(Exception e){
			Log.e("SAVE", e.toString());
		}finally{
			if(fileOut != null)
				try {
					fileOut.close();
				} catch (Exception e2) {}
		}

	}

	/*
	*	자동 클럽 set 되었을때..
	*/
	private void setAutoClubChange(int number){
		// Maps a club number from the sensor to a wheel item, applies it, persists it and updates
		// editors, detector and putter flag. 0 is ignored and unknown numbers return before
		// anything is saved.
		if(number == 0)
			return;

		// Every number resets the follow window to the iron value; only number 1 sets the putter
		// value.
		m_iTimeFollow = DEF_TIME_FOLLOW_IRON;

		// 1-4 map to items 14 down to 11, 5-10 to items 10 down to 5, then 15, 14 and 13 to items
		// 0, 1 and 2, 11 to item 3 and 12 to item 4.
		switch(number){
			case 4:
				m_wheelClubSet.setCurrentItem(11);
				m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[11];
				changeUIforClub(false);
				break;
			case 3:
				m_wheelClubSet.setCurrentItem(12);
				m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[12];
				changeUIforClub(false);
				break;
			case 2:
				m_wheelClubSet.setCurrentItem(13);
				m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[13];
				changeUIforClub(false);
				break;
			case 1:
				m_wheelClubSet.setCurrentItem(14);
				m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[14];
				m_iTimeFollow = DEF_TIME_FOLLOW_PUTTER;
				changeUIforClub(false);
				break;
			case 15:
				m_wheelClubSet.setCurrentItem(0);
				m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[0];
				changeUIforClub(false);
				break;
			case 14:
				m_wheelClubSet.setCurrentItem(1);
				m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[1];
				changeUIforClub(false);
				break;
			case 13:
				m_wheelClubSet.setCurrentItem(2);
				m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[2];
				changeUIforClub(false);
				break;
			case 11:
				m_wheelClubSet.setCurrentItem(3);
				m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[3];
				changeUIforClub(false);
				break;
			case 12:
				m_wheelClubSet.setCurrentItem(4);
				m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[4];
				changeUIforClub(false);
				break;
			case 10:
				m_wheelClubSet.setCurrentItem(5);
				m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[5];
				changeUIforClub(false);
				break;
			case 9:
				m_wheelClubSet.setCurrentItem(6);
				m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[6];
				changeUIforClub(false);
				break;
			case 8:
				m_wheelClubSet.setCurrentItem(7);
				m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[7];
				changeUIforClub(false);
				break;
			case 7:
				m_wheelClubSet.setCurrentItem(8);
				m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[8];
				changeUIforClub(false);
				break;
			case 6:
				m_wheelClubSet.setCurrentItem(9);
				m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[9];
				changeUIforClub(false);
				break;
			case 5:
				m_wheelClubSet.setCurrentItem(10);
				m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[10];
				changeUIforClub(false);
				break;
			default:
				return;
		}

		// Persists the club and the gender from the toggle, as club_set_save does.
		DB db = DB.GetInstance();
		db.open();

		ContentValues vl = new ContentValues();
		vl.put("club", m_wheelClubSet.getCurrentItem());
		if(m_toggleMale.isChecked())
			vl.put("club_mw", 1);
		else
			vl.put("club_mw", 2);

		db.Update("option", vl, null);
		GWOptionValue.g_optionContainer.club = vl.getAsInteger("club");
		GWOptionValue.g_optionContainer.club_mw = vl.getAsInteger("club_mw");

		db.close();

		try{
			ClubInfo clubInfo = GWOptionValue.g_arrClubInfo.get(m_wheelClubSet.getCurrentItem());

			float fLength = clubInfo.flength;
			if(GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI){
				fLength /= DEF_IN_TO_CM;
			}

			m_ClubLength.setText(String.format("%.2f", fLength));
			m_ClubDegrees.setText(Integer.toString(clubInfo.degrees));

			m_txtSelectClub.setText(clubInfo.short_name);
		}catch(Exception e){}

		// Detector chosen after the wheel moved.
		setSwingCheck();

		int current = m_wheelClubSet.getCurrentItem();
		// The play controls are hidden first and shown again only for non-putter items.
		m_PlainControlerLayout.setVisibility(View.GONE);

		// g_bPutterUI is true only for wheel index 14, the index that number 1 maps to.
		if(current != DEF_CLUB_NUMBER_PUTTER)
		{
			m_PlainControlerLayout.setVisibility(View.VISIBLE);
			GWOptionValue.g_bPutterUI = false;
		}else
			GWOptionValue.g_bPutterUI = true;
	}

	private void changeUIforClub(boolean instance)
	{
		// Clears graphs, playback and value texts and switches labels and layouts to the wheel
		// club. With instance false it does nothing unless connected, and also drops the displayed
		// shot and asks History to clear. The best icon is hidden even on early return.
		m_ShotInfoBest.setVisibility(View.GONE);
		
		// Before the first surface change there is no frame buffer, so nothing else is reset.
		if(m_Buffer == null)	return;
		
		if (instance == false)
		{
			BluetoothService sensor = BluetoothService.getInstance();
			if (sensor.getState() != BluetoothService.STATE_CONNECTED) return;
		}
		
		//Swing Plane init///////////////////////////////////
		m_SwingPlanLine.clearData();
		m_SwingPlanLine.clearBestShotData();
		m_SwingPlanLine.update();
		
		// Playback object dropped; CalculatePlan users check for null.
		m_CalculatePlan = null;
		//Impact Path init///////////////////////////////////		
		m_PutterImpactPath.clearData();
		m_PutterImpactPath.clearBestShotData();
		m_PutterImpactPath.update();
		
		//Attack Angle init///////////////////////////////////
		m_PutterAttackAngle.clearData();
		m_PutterAttackAngle.setBestDraw(false);
		m_PutterAttackAngle.update();
		
		m_CompareOnOff.setBackgroundResource(R.drawable.bt_compare);
		m_PutterCompareOnOff.setBackgroundResource(R.drawable.bt_compare);
		
		m_ShotInfoText1.setText("");
		m_ShotInfoText2.setText("");
		m_ShotInfoText3.setText("");
		m_ShotInfoText4.setText("");
		
		if(GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_KM)
		{
			m_txtSwingPlanSpeed.setText("0 km/h");
		}else
		{
			m_txtSwingPlanSpeed.setText("0 mile/h");
		}
		
		m_txtShotInfo.setText("");
		
		if(instance == false)
		{			
			m_CurrentShot = null;
			GWOptionValue.g_iExtraShotPK = -1;
			m_GameTitle.setText(m_strCurrentGameTitle);
			
			// Back to swing list mode; g_bDoClearHistoryScreen and g_nClubSelectedItem tell
			// LastGameInit and History that the screen was cleared for this club.
			GWOptionValue.g_CurrentViewMode = GWOptionValue.E_VIEW_MODE.eViewSwingList;
			
			//// Clear History Screen ////
			GWOptionValue.g_bDoClearHistoryScreen = true;	
			
			GWOptionValue.g_nClubSelectedItem = m_wheelClubSet.getCurrentItem();
			
			String info;
			if(GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_KOREA)
			{		
				info = String.format("%s",DEF_CLUB_NAME_KOR[m_wheelClubSet.getCurrentItem()]);
			}else if(GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA)
			{
				info = String.format("%s",DEF_CLUB_NAME_CHN[m_wheelClubSet.getCurrentItem()]);
				
			}else
			{
				info = String.format("%s",DEF_CLUB_NAME_ENG[m_wheelClubSet.getCurrentItem()]);
				
			}
			
			m_txtShotInfo.setText(info);
			
			if(g_History != null)
				g_History.DoClearScreen();
			
			
		}
		
		// Putter: titles and layouts switch to the putter set; values of a non-putter shot are
		// blanked.
		if(m_wheelClubSet.getCurrentItem() == DEF_CLUB_NUMBER_PUTTER)
		{		
			m_ShotInfoTitleText1.setText(getString(R.string.strMeasrueAttackAngle));
			m_ShotInfoTitleText2.setText(getString(R.string.strMeasureLieAngle));
			m_ShotInfoTitleText3.setText(getString(R.string.strSettingAngle));
			m_ShotInfoTitleText4.setText(getString(R.string.strMeasureDistance));
		
			m_FullSwingLayout.setVisibility(View.GONE);
			m_PutterSwingLayout.setVisibility(View.VISIBLE);
			m_PlainControlerLayout.setVisibility(View.GONE);
			
			if(m_CurrentShot != null)
			{
				if(m_CurrentShot.club != DEF_CLUB_NUMBER_PUTTER)
				{
					m_ShotInfoText1.setText("");
					m_ShotInfoText2.setText("");
					m_ShotInfoText3.setText("");
					m_ShotInfoText4.setText("");
				}
			}
		}
		else
		{
			
			m_ShotInfoTitleText1.setText(getString(R.string.strSettingImpact));
			m_ShotInfoTitleText2.setText(getString(R.string.strSettingRhythmAndTempo));
			m_ShotInfoTitleText3.setText(getString(R.string.strSettingSwingPath));
			m_ShotInfoTitleText4.setText(getString(R.string.strSettingAngle));
			
			m_FullSwingLayout.setVisibility(View.VISIBLE);
			m_PutterSwingLayout.setVisibility(View.GONE);
			m_PlainControlerLayout.setVisibility(View.VISIBLE);
			
			if(m_CurrentShot != null)
			{
				if(m_CurrentShot.club == DEF_CLUB_NUMBER_PUTTER)
				{
					m_ShotInfoText1.setText("");
					m_ShotInfoText2.setText("");
					m_ShotInfoText3.setText("");
					m_ShotInfoText4.setText("");
				}
			}
			
		}
		
	}

	private boolean updateShot()
	{
		// Processes a detected swing: indexes, rhythm, spline smoothing, AHRS yaw, face angle,
		// display, save, reload, playback and speech. Returns false without saving when an index
		// is not positive or the angle is beyond 60 degrees.
		GWOptionValue.g_CurrentViewMode = GWOptionValue.E_VIEW_MODE.eViewSwingList;
		
		m_iStart = m_CurrentCheckSwing.getStartSwing();
		m_iTopPause= m_CurrentCheckSwing.getBackSwingTop();
		m_iStartDown = m_CurrentCheckSwing.getStartDownSwing();
		m_iImpact = m_CurrentCheckSwing.getImpact();
		
		if(m_iStart <= 0 || m_iTopPause <= 0 || m_iStartDown <= 0 || m_iImpact <= 0)
		{
			Log.e("updateShot","if(m_iStart <= 0 || m_iTopPause <= 0 || m_iStartDown <= 0 || m_iImpact <= 0)error");
			return false;
		}
		
		// Rhythm is backswing time over downswing time: 0.9 s and 0.3 s give 3.0 and the text "3.0
		// : 1 & 1.2 s".
		float back = m_CurrentCheckSwing.getBackSwingTime();
		float down = m_CurrentCheckSwing.getDownSwingTime();
		
		m_rhythm = back/down;
		
		float angle_adjust = 0.0f;
		
		// Offset added to the first gyro z reading. Example calibration 2 gives 10856 for the
		// putter and 2 * 380 * 1000 / 70 = 10857.1 for other clubs.
		if(m_wheelClubSet.getCurrentItem() == DEF_CLUB_NUMBER_PUTTER)    // putter 
			angle_adjust = GWOptionValue.g_optionContainer.angle_calibration2 * 5428.f;	// putter calibration
		else	
			angle_adjust = GWOptionValue.g_optionContainer.angle_calibration1 * 380.f * 1000.f / 70.f;
		
		// spline 
		try
		{	if(m_wheelClubSet.getCurrentItem() != DEF_CLUB_NUMBER_PUTTER)		// normal shot
			{
				this.CubicSpline(m_iStart, m_iTopPause, m_iStartDown, m_iImpact, m_arrCloneAcc, m_arrCloneGyro);
			}
			else								// putter shot
			{
				this.CubicSplinePutter(m_iStart, m_iTopPause, m_iStartDown, m_iImpact, m_arrCloneAcc, m_arrCloneGyro);
			}
		}catch (Exception e)
		{
		}

		// Reset so yaw starts from a fresh orientation for this swing.
		m_AHRS.reset();
		m_arrSwingYaw.clear();
		
		// the calibration offset is applied to the first gyro sample only
		for(int i=m_iStart;i<m_arrCloneGyro.size();++i)
		{	
			Vec3 vLocalAcc= m_arrCloneAcc.get(i);
			
			Vec3 vLocalGyro= m_arrCloneGyro.get(i);
			if(i == m_iStart)							
				 m_AHRS.Read_Gyro(vLocalGyro.x, vLocalGyro.y, vLocalGyro.z + angle_adjust);
			else
				 m_AHRS.Read_Gyro(vLocalGyro.x, vLocalGyro.y, vLocalGyro.z);	
			
			m_AHRS.Read_Accel(vLocalAcc.x, vLocalAcc.y, vLocalAcc.z);
			
			m_AHRS.Matrix_update();			
			m_AHRS.Normalize(); 				
			m_AHRS.Drift_correction();
			m_AHRS.Euler_angles(); 
			
			m_arrSwingYaw.add(m_AHRS.yaw);	
		}
		
		// face angle at impact from the yaw history
		float result_club_Angle1 = m_CurrentCheckSwing.getImpactAngle(HistoryShotInfo.getPrevImpactAngle(m_arrSwingYaw, m_iTopPause - m_iStart, m_iImpact - m_iStart), m_arrSwingYaw.get(m_iImpact - m_iStart));
		
		
		// Angles beyond ±60 degrees reject the shot before anything is shown or saved.
		if(result_club_Angle1 > 60.f || result_club_Angle1 < -60.f){
			Log.e("updateShot","result_club_Angle1:" + result_club_Angle1);
			return false;
		}
		m_impact_angle = result_club_Angle1;
		String strAngle;
		// Negative angles are labelled closed, others open, showing the magnitude: -3.24 gives 3.2
		// closed.
		if(result_club_Angle1 < 0.f){
    		strAngle = String.format("%.1f"+"\u02da"+" %s", Math.abs(result_club_Angle1), getString(R.string.strNewCommonClosed));
    	}else
    	{
    		strAngle = String.format("%.1f"+"\u02da"+" %s", Math.abs(result_club_Angle1), getString(R.string.strNewCommonOpen));
    	}
		
		m_iLastShotClub = m_wheelClubSet.getCurrentItem();

		// Impact speed from the gyro sample at m_iImpact, still absolute because the list is
		// trimmed only later, and the wheel club's shaft length.
		float speed = GlobalFunction.setCalculateSpeed(m_arrCloneGyro.get(m_iImpact), GWOptionValue.g_arrClubInfo.get(m_iLastShotClub).flength);
		
		if(GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI) speed = speed * GWOptionValue.DEF_UNIT_KM_TO_MILE;
		
		 if(m_wheelClubSet.getCurrentItem() != DEF_CLUB_NUMBER_PUTTER)
         {
			 m_ShotInfoTitleText1.setText(getString(R.string.strSettingImpact));
		     m_ShotInfoTitleText2.setText(getString(R.string.strSettingRhythmAndTempo));
		     m_ShotInfoTitleText3.setText(getString(R.string.strSettingSwingPath));
		     m_ShotInfoTitleText4.setText(getString(R.string.strSettingAngle));
			
		    
		     if(GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_KM)
		     {
		    	 m_ShotInfoText1.setText(String.format("%.1f km/h", speed));
		     }else
		     {
		    	 m_ShotInfoText1.setText(String.format("%.01f mile/h", speed));
		     }	
		     
		     // Rhythm line and face angle for full swings; the other putter values come from
		     // setChangeShotData(int).
		     m_ShotInfoText2.setText(String.format("%.1f : 1 & %.1f s", back/down, back+down));
		     m_ShotInfoText4.setText(strAngle);
		     
         }else
         {
             m_ShotInfoTitleText1.setText(getString(R.string.strMeasrueAttackAngle));
             m_ShotInfoTitleText2.setText(getString(R.string.strMeasureLieAngle));
             m_ShotInfoTitleText3.setText(getString(R.string.strSettingAngle));
             m_ShotInfoTitleText4.setText(getString(R.string.strMeasureDistance));
             m_ShotInfoText3.setText(strAngle);
         }
		 
		 m_speed = speed;
		 
		 Log.e("updateShot after","m_iStart:" + m_iStart
					+ ",m_CurrentCheckSwing.getStartDownSwing():" 
					+ m_CurrentCheckSwing.getBackSwingTop()
					+ ",m_iImpact:" + m_iImpact 
					+ ",PlaneImpact:" + m_iImpact 
					+ ",m_CurrentCheckSwing.getImpact():" 
					+ m_CurrentCheckSwing.getImpact());
		 
		 //save shot
		 saveShot(m_iStart, m_CurrentCheckSwing.getBackSwingTop(), m_CurrentCheckSwing.getStartDownSwing(), m_iImpact);
		 
		 //post process, uilize, display data
		 setNewShotInfo();
		 setChangeShotData(m_iImpact);
		 
		 // remove item from much lengthed data
		 for(int i=0;i<m_iStart;++i)
		 {
			 m_arrCloneGyro.remove(0);
		 }

		// Speech uses m_CalculatePlan, which setChangeShotData(int) has just rebuilt.
		if(GWOptionValue.g_Speech != null){
			 String speech = "";
		    
			 speech += GWOptionValue.g_Instance.getImpactSpeedVoice(GWOptionValue.g_optionContainer.use_alertImpact, m_wheelClubSet.getCurrentItem(), speed,
				   		m_CalculatePlan.getAttackAngleForPutter(),GWOptionValue.g_optionContainer, GWOptionValue.g_Speech);
				   
		     speech += GWOptionValue.g_Instance.getRhythmVoice(GWOptionValue.g_optionContainer.use_alertRhythm, m_wheelClubSet.getCurrentItem(), back/down, result_club_Angle1,GWOptionValue.g_optionContainer, GWOptionValue.g_Speech);
		     speech += GWOptionValue.g_Instance.getFaceAngleVoice(GWOptionValue.g_optionContainer.use_alertAngle, m_wheelClubSet.getCurrentItem(), result_club_Angle1, 
		    		 	m_CalculatePlan.getSwingPath(m_wheelClubSet.getCurrentItem(), GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Normal), GWOptionValue.g_optionContainer, GWOptionValue.g_Speech);    	 
			
		     if(speech.length() > 0){					
				Log.e("updateShot", "Speek out:" + speech);
				speech = speech.trim();
		     
				GWOptionValue.g_Instance.speakOut(speech, 0);
			}
		 }
		 
		 if(g_History != null)
			 g_History.updateShot();
		 
		
		return true;
	}

	private float[] doCubicSpline(int nAxis, int iImpact, int nFirstCount[], int nLastCount[], ArrayList<Vec3> arrRaw)
	{
		// Replaces one gyro axis around impact by a cubic spline: finds the last rising-to-falling
		// slope change within 50 samples after impact, fits 8 knots and returns the curve from
		// iImpact - 9 to iImpact + nLast + 8, or null on failure.
		int nSampleCnt = 8;
		float[] xTemp = new float[nSampleCnt];
		float[] yTemp = new float[nSampleCnt];
		
		int nCount = 0;
		float g1 = 0,   g2 = 0;
		float fBeforeSlope = 0;
		
		int nLast = 0;
		
		boolean bFind = false;
		
		// find the last peak (slope turning from positive to negative) after impact
		for (int i = iImpact; i < iImpact + 50 ; i++)
		{
			try
			{
				if (nAxis == 1)	// y
				{
					g1 = arrRaw.get(i).y;
					g2 = arrRaw.get(i + 1).y;
				}
				else if (nAxis == 0)	// x
				{
					g1 = arrRaw.get(i).x;
					g2 = arrRaw.get(i + 1).x;
				}
				else if (nAxis == 2)	// z
				{
					g1 = arrRaw.get(i).z;
					g2 = arrRaw.get(i + 1).z;
				}
				
				nCount++;
				float fSlope = g2 - g1;
				// The first pair only seeds the previous slope.
				if ( 0 == i - iImpact)
				{
					fBeforeSlope = fSlope;
					continue;
				}
				
				if (fBeforeSlope > 0 && fSlope < 0)
				{
					nLast = nCount;	
					bFind = true;
				}
					
				fBeforeSlope = fSlope;					
			}
			catch(Exception e)
			{
				// About 51 samples after impact are needed; an index past the end throws and gives
				// null.
				return null;
			}
		}
		
		if (bFind == false) return null;
		
		try
		{
			// Knots: three before impact, impact, the peak and three after it. Impact 100 with
			// nLast 5 gives 91, 92, 93, 100, 104, 111, 112, 113.
			xTemp[0] = iImpact - 9;
			xTemp[1] = iImpact - 8;
			xTemp[2] = iImpact - 7;	

			xTemp[3] = iImpact;
			xTemp[4] = iImpact + nLast - 1;
				
			xTemp[5] = iImpact + nLast + 6;	
			xTemp[6] = iImpact + nLast + 7;
			xTemp[7] = iImpact + nLast + 8;
				

			if (nAxis == 0)	// x
			{
				// Values are read only if every knot lies inside the list; otherwise yTemp stays
				// all zero.
				if (iImpact - 9 > 0 && iImpact + nLast + 8 < arrRaw.size())
				{
					yTemp[0] = arrRaw.get(iImpact - 9).x;
					yTemp[1] = arrRaw.get(iImpact - 8).x;
					yTemp[2] = arrRaw.get(iImpact - 7).x;
						
					yTemp[3] = arrRaw.get(iImpact).x;
					yTemp[4] = arrRaw.get(iImpact + nLast - 1).x;	
						
					yTemp[5] = arrRaw.get(iImpact + nLast + 6).x;						
					yTemp[6] = arrRaw.get(iImpact + nLast + 7).x;
					yTemp[7] = arrRaw.get(iImpact + nLast + 8).x;
				}
			}
			else if (nAxis == 1) // y
			{
				if (iImpact - 9 > 0 && iImpact + nLast + 8 < arrRaw.size())
				{
					yTemp[0] = arrRaw.get(iImpact - 9).y;
					yTemp[1] = arrRaw.get(iImpact - 8).y;
					yTemp[2] = arrRaw.get(iImpact - 7).y;
						
					yTemp[3] = arrRaw.get(iImpact).y;
					yTemp[4] = arrRaw.get(iImpact + nLast - 1).y;						
						
					yTemp[5] = arrRaw.get(iImpact + nLast + 6).y;	
					yTemp[6] = arrRaw.get(iImpact + nLast + 7).y;
					yTemp[7] = arrRaw.get(iImpact + nLast + 8).y;						
				}
			}
			else if (nAxis == 2) // z
			{
				if (iImpact - 9 > 0 && iImpact + nLast + 8 < arrRaw.size())
				{
					yTemp[0] = arrRaw.get(iImpact - 9).z;
					yTemp[1] = arrRaw.get(iImpact - 8).z;
					yTemp[2] = arrRaw.get(iImpact - 7).z;
							
					yTemp[3] = arrRaw.get(iImpact).z;
					yTemp[4] = arrRaw.get(iImpact + nLast - 1).z;    				
							
					yTemp[5] = arrRaw.get(iImpact + nLast + 6).z;  				
					yTemp[6] = arrRaw.get(iImpact + nLast + 7).z;
					yTemp[7] = arrRaw.get(iImpact + nLast + 8).z;					
				}
			}
				
			// nLast + 18 points spread evenly over the knots; with nLast 5 that is 23 points from
			// 91 to 113, step 22 / 22 = 1, one per sample.
			int nXSCount = nLast+10+10-2;
				

			float[] xs = new float[nXSCount];

			float stepSize = (xTemp[xTemp.length-1] - xTemp[0])/(xs.length-1);
			for (int j=0;j<xs.length;j++){
    			xs[j] = xTemp[0] + j*stepSize;
    		}

			float[] fs = new CubicSpline().FitAndEval(xTemp, yTemp, xs, 0.0f, Float.NaN, false); 
			
			// Range written back by the caller: from iImpact - 9 up to, not including, iImpact +
			// nLast + 9, exactly as many samples as points.
			nFirstCount[nAxis] = iImpact - 9;
			nLastCount[nAxis] = iImpact + nLast + 9;
				
			return fs;
		}
		catch(Exception e)
    	{
    		return null;
    	}
	}

	private boolean CubicSplinePutter(int iStart, int nBackSwingTop, int nStartDownSwing, int iImpact, ArrayList<Vec3> arrAcc, ArrayList<Vec3> arrGyro)
	{
		// Calculate Spline
		int nIndex = 0;
		// Putter variant: only gyro y is replaced, starting at nFirstCount[1].
		int[] nFirstCount = new int[3];
		int[] nLastCount = new int[3];
		
		float[] ys_gy = doCubicSplinePutter(1, iImpact, nFirstCount, nLastCount, arrGyro);
		if(ys_gy != null) {
			// The Vec3 objects are changed in place; since ArrayList.clone is shallow, any list
			// holding the same objects sees the new values.
			for(int idx = nFirstCount[1]; idx < nLastCount[1]; ++idx) {
				Vec3 v3 = arrGyro.get(idx);
				v3.y = ys_gy[nIndex];
				arrGyro.set(idx, v3);
				nIndex++;
			}
		}
				
		return true;
	}

	private boolean CubicSpline(int iStart, int nBackSwingTop, int nStartDownSwing, int iImpact, ArrayList<Vec3> arrAcc, ArrayList<Vec3> arrGyro)
	{
		// Calculate Spline
		int nIndex = 0;
		// Full-swing variant: only gyro x is replaced.
		int[] nFirstCount = new int[3];
		int[] nLastCount = new int[3];
		
		float[] ys_gx = doCubicSpline(0, iImpact, nFirstCount, nLastCount, arrGyro);
		
		if(ys_gx != null) {
			for(int idx = nFirstCount[0]; idx < nLastCount[0]; ++idx) {
				Vec3 v3 = arrGyro.get(idx);
				v3.x = ys_gx[nIndex];
				arrGyro.set(idx, v3);
				nIndex++;
			}
		}
		
		return true;
	}

	private float[] doCubicSplinePutter(int nAxis, int iImpact, int[] nFirstCount, int[] nLastCount, ArrayList<Vec3>arrRaw) {
		// Putter spline helper: searches 20 samples after impact for a peak on x or a trough on y
		// and z, then fits the same 8-knot layout as doCubicSpline.
		float[] array_input_float = new float[8];
		float[] array_output_float = new float[8];
		
		float p1 = 0, p2 = 0;
    	int nCount = 0, beforeCount = 0;
    	float fBeforeSlop = 0, fSlope = 0;
    	boolean bFind = false;
		
		for(int i = iImpact; i < iImpact + 20; ++i) {
    		try {
    			if(nAxis == 1) {
    				p1 = arrRaw.get(i).y;
    				p2 = arrRaw.get(i + 1).y;	
    			} else if(nAxis == 0) {
    				p1 = arrRaw.get(i).x;
    				p2 = arrRaw.get(i + 1).x;
    			} else if(nAxis == 2) {
    				p1 = arrRaw.get(i).z;
    				p2 = arrRaw.get(i + 1).z;
    			}
    			nCount++;
    			
    			fSlope = p2 - p1;
    			if(i == iImpact) {
					// 처음값은 셋업하고,
					fBeforeSlop = fSlope;
    			} else {
    				// 첫번째 를 제외하고 On---------->Off
    				if(nAxis == 0) {
    					if(fBeforeSlop > 0 && fSlope < 0) {
    						beforeCount = nCount;
    						bFind = true;
    					}
    				} else if(nAxis == 1) {
    					if(fBeforeSlop < 0 && fSlope > 0) {
    						beforeCount = nCount;
    						bFind = true;
    					}
    				} else if(nAxis == 2) {
    					if(fBeforeSlop < 0 && fSlope > 0) {
    						beforeCount = nCount;
    						bFind = true;
    					}
    				}
    				fBeforeSlop = fSlope;
    			}
    		} catch(Exception e) {
    			return null;
    		}
			
		}
    	
    	if(bFind == false)
    		return null;
    	
		// All factors are 1, so knot values equal the raw samples.
		final int nLMin = 9, nUMin = 9;
		final float fMaxFactorX = 1.0f, fMinFactorX = 1.0f, 
				  fMaxFactorY = 1.0f, fMinFactorY = 1.0f, 
				  fMaxFactorZ = 1.0f, fMinFactorZ = 1.0f; 
		
    	try {
			array_input_float[0] = iImpact - 9; // 1
			array_input_float[1] = iImpact - 8; // 2
			array_input_float[2] = iImpact - 7; // 3
			array_input_float[3] = iImpact;
			array_input_float[4] = iImpact + beforeCount - 1;
			array_input_float[5] = iImpact + beforeCount + 6; 
			array_input_float[6] = iImpact + beforeCount + 7; 
			array_input_float[7] = iImpact + beforeCount + 8; 
    		if(nAxis == 0) {
    			// The bound uses m_arrCloneGyro's size; CubicSplinePutter passes that list as
    			// arrRaw.
    			if(iImpact - 9 > 0 && iImpact + beforeCount + 8 < m_arrCloneGyro.size()) {
					array_output_float[0] = fMaxFactorX * arrRaw.get(iImpact - 9).x;
					array_output_float[1] = fMaxFactorX * arrRaw.get(iImpact - 8).x;
					array_output_float[2] = fMaxFactorX * arrRaw.get(iImpact - 7).x;
					array_output_float[3] = arrRaw.get(iImpact).x;
					array_output_float[4] = fMinFactorX * arrRaw.get(iImpact + beforeCount - 1).x;
					array_output_float[5] = fMinFactorX * arrRaw.get(iImpact + beforeCount + 6).x;
					array_output_float[6] = fMinFactorX * arrRaw.get(iImpact + beforeCount + 7).x;
					array_output_float[7] = fMinFactorX * arrRaw.get(iImpact + beforeCount + 8).x;
    			}
    		} else if(nAxis == 1) {
    			if(iImpact - 9 > 0 && iImpact + beforeCount + 8 < m_arrCloneGyro.size()) {
					array_output_float[0] = fMaxFactorY * arrRaw.get(iImpact - 9).y;
					array_output_float[1] = fMaxFactorY * arrRaw.get(iImpact - 8).y;
					array_output_float[2] = fMaxFactorY * arrRaw.get(iImpact - 7).y;
					array_output_float[3] = arrRaw.get(iImpact).y;
					array_output_float[4] = fMinFactorY * arrRaw.get(iImpact + beforeCount - 1).y;
					array_output_float[5] = fMinFactorY * arrRaw.get(iImpact + beforeCount + 6).y;
					array_output_float[6] = fMinFactorY * arrRaw.get(iImpact + beforeCount + 7).y;
					array_output_float[7] = fMinFactorY * arrRaw.get(iImpact + beforeCount + 8).y;
    			}
    		} else if(nAxis == 2) {
    			if(iImpact - 9 > 0 && iImpact + beforeCount + 8 < m_arrCloneGyro.size()) {
					array_output_float[0] = fMaxFactorZ * arrRaw.get(iImpact - 9).z;
					array_output_float[1] = fMaxFactorZ * arrRaw.get(iImpact - 8).z;
					array_output_float[2] = fMaxFactorZ * arrRaw.get(iImpact - 7).z;
					array_output_float[3] = arrRaw.get(iImpact).z;
					array_output_float[4] = fMinFactorZ * arrRaw.get(iImpact + beforeCount - 1).z;
					array_output_float[5] = fMinFactorZ * arrRaw.get(iImpact + beforeCount + 6).z;
					array_output_float[6] = fMinFactorZ * arrRaw.get(iImpact + beforeCount + 7).z;
					array_output_float[7] = fMinFactorZ * arrRaw.get(iImpact + beforeCount + 8).z;
				}
    		}
    		
    		// Make New Spline
    		int nArraySize = beforeCount + 10 + 10 - 2;
    		float[] aNewXs = new float[nArraySize];
    		float stepSize = (array_input_float[array_input_float.length - 1] - array_input_float[0]) / (aNewXs.length - 1);
    		for (int j = 0; j < aNewXs.length; j++) {
    			aNewXs[j] = array_input_float[0] + stepSize*j;
    		}
    		CubicSpline cubicSpline = new CubicSpline();
    		array_output_float = cubicSpline.FitAndEval(array_input_float, array_output_float, aNewXs, 0.0f, Float.NaN, false);
    		
    		nFirstCount[nAxis] = iImpact - nLMin;
    		nLastCount[nAxis] = iImpact + beforeCount + nUMin;
    		
    		
    	} catch(Exception e) {
    		return null;
    	}

		return array_output_float;
	}

	private void saveShot(int idx_start, int idx_toppause, int startdown, int impact) {
		// DB에 삽입하는 루틴.
		DB db = DB.GetInstance();
		db.open();
		
		// 먼저 현재의 게임이 있는지 찾아본다.
		int checkGame = db.updateGameDate(m_strCurrentGameTitle, m_strCurrentGameDate);
		if(checkGame > -1) {
			m_iGamePK = checkGame;
			m_strCurrentGameDate = db.getGameDate(m_iGamePK);
			m_iGameShot = 0;
			
		}
		
		// 새로운 데이터 이다. 그래서 게임을 생성해줘야 함. 
		if(m_iGamePK <= 0) {
			Calendar cal = Calendar.getInstance();
			String date = String.format("%04d-%02d-%02d", 
					cal.get(Calendar.YEAR), 
					cal.get(Calendar.MONTH) + 1,
					cal.get(Calendar.DAY_OF_MONTH));
			// Calendar.HOUR is the 12-hour field, so 15:04:05 is stored as 03:04:05.
			String time = String.format("%02d:%02d:%02d", 
					cal.get(Calendar.HOUR), 
					cal.get(Calendar.MINUTE),
					cal.get(Calendar.SECOND));
		
			initGameDatabase(getString(R.string.strNoNameGame), date, time);
		}
		
		// 스윙 시작 인덱스부터 저장한다.
		try
		{
			StringBuffer shot_acc = new StringBuffer();
			StringBuffer shot_gyro = new StringBuffer();
			
			int start = m_CurrentCheckSwing.getStartSwing();
			int i=start;
			try {
				for( ; i<m_arrCloneAcc.size(); i++)
				{
					// Each sample becomes "x,y,z,/", e.g. "1.000000,2.000000,3.000000,/";
					// parseData splits on "/" and then on ",".
					shot_acc.append(String.format("%f,%f,%f,/", m_arrCloneAcc.get(i).x, m_arrCloneAcc.get(i).y, m_arrCloneAcc.get(i).z));	
					shot_gyro.append(String.format("%f,%f,%f,/", m_arrCloneGyro.get(i).x, m_arrCloneGyro.get(i).y, m_arrCloneGyro.get(i).z));
				}
			}
			catch(Exception e){
			}

			 

			
			ContentValues values = new ContentValues();
			values.put("game_identity", m_iGamePK);
			// Pre-increment: the first shot of a game is numbered 1.
			values.put("game_shot", ++m_iGameShot);
			values.put("club", m_wheelClubSet.getCurrentItem());
			values.put("sex", m_iGameSex);
			values.put("idx_toppause", 		idx_toppause - idx_start);
			values.put("idx_downstart",		startdown - idx_start);
			values.put("idx_impact",			impact - idx_start);
			values.put("data_acc", 				shot_acc.toString().getBytes());
			values.put("data_gyro", 			shot_gyro.toString().getBytes());
			values.put("hand",					GWOptionValue.g_optionContainer.hand);
		
			db.insertShot(values);
			
			
		} catch(Exception e) {
			Log.e("KKK", "saveShot()" + e.toString());
		}
		
		db.close();
	}

	private void setProShotProList() {
		// Fills the pro picker with identity and name of pros having add_type 0, newest first.
		DB db = DB.GetInstance();
		db.open();
		Cursor c = null;	
		try
		{
			m_ProPlayerAdp.ItemClear();
			String query = String.format("%s==0", "add_type");
			c = db.GetCursor("pro_player", 
					new String[] { 
						"identity", // 0 
						"name" // 1
					}, 
					query, "identity desc", null);
			m_ProPlayerAdp.Parsing(c);
			m_ProPlayerAdp.SetListItem();
			m_ProPlayerAdp.notifyDataSetChanged();
		
		}
		catch(Exception e)
		{
		}
		finally
		{
			if (c != null)
			{
				c.close();
				c = null;
			}
		}
		db.close();
	}

	private void setLoadBestList(int club) {
		// Loads best shots (best 1) with game date and title. Positions above the putter mean all
		// clubs of the displayed shot's type: only club 14 for a putter shot, clubs below 14
		// otherwise.
		if(m_CurrentShot == null)
			return;
		String query;

		if(club > DEF_CLUB_NUMBER_PUTTER) {
			if(m_CurrentShot.club == DEF_CLUB_NUMBER_PUTTER) {
				query = String.format("select A.*, B.date, B.title from game_shot_info as A, game_info as B where A.best=1 and A.game_identity=B.identity and A.club=%d order by A.identity desc", 14);
			} else {
				query = String.format("select A.*, B.date, B.title from game_shot_info as A, game_info as B where A.best=1 and A.game_identity=B.identity and A.club<%d order by A.identity desc", 14);
			}
		} else {
			// A single club lists only that club's best shots.
			query = String.format("select A.*, B.date, B.title from game_shot_info as A, game_info as B where A.best=1 and A.game_identity=B.identity and A.club=%d order by A.identity desc", club);
		}

		DB db = DB.GetInstance();
		db.open();
		Cursor c = null;	
		try
		{
			m_BestItemAdp.ItemClear();
			c = db.rawQuery(query, null);
			m_BestItemAdp.Parsing(c);
			m_BestItemAdp.SetListItem();
			((HistoryBestAdapter) m_BestItemAdp).setDeleteSelect(false);
			m_BestItemAdp.notifyDataSetChanged();
		}
		catch(Exception e)
		{
		}
		finally
		{
			if (c != null)
			{
				c.close();
				c = null;
			}
		}
		db.close();
	}

	//Bluetooth
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the Bluetooth enable prompt, the device choice and the image pick.
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case BT_ON:
			// When the request to enable Bluetooth returns
			if(mBtAdapter.isEnabled()){
				//블루투스 활성화 상태
				//디바이스 검색
				Intent intent2 = new Intent(getApplicationContext(), FindDeviceActivity.class);
				startActivityForResult(intent2, MyDefineMessage.SET_DEVICE_ADDRESS);
			}
			break;
			
		case MyDefineMessage.SET_DEVICE_ADDRESS:
			if (resultCode == MyDefineMessage.RESULT_OK) {
				BluetoothService bluetooth = BluetoothService.getInstance();
				// The chosen address is kept by the service, stored in the option row and the
				// options, then connected.
				bluetooth.m_strHWAddress = data.getExtras()	.getString(MyDefineMessage.EXTRA_DEVICE_ADDRESS);
				
				// HW select 성공
				DB db = DB.GetInstance();
				db.open();
				ContentValues v = new ContentValues();
				v.put("hw_address", bluetooth.m_strHWAddress);
				db.Update("option", v, null);
				GWOptionValue.g_optionContainer.strAddress = bluetooth.m_strHWAddress;
				db.close();

				BluetoothConnect(bluetooth.m_strHWAddress);
			}
			// The connect flow has ended, chosen or not, so updateTimer may reconnect again.
			m_bBluetoothClickOn = false;
			break;
			
		case REQUEST_IMAGE_PICK: 
			if(data != null) {
				ImageButton imgbtn = (ImageButton)m_AddProPlayerDialog.findViewById(R.id.profile_image);
				String imageUrl = getRealImagePath(data.getData());
				// inSampleSize 4 decodes a quarter of width and height, so 4000 x 3000 becomes
				// 1000 x 750.
				final int scale = 4;
				BitmapFactory.Options option = new BitmapFactory.Options();
				option.inSampleSize = scale;
				option.inScaled = false;
				option.inDither = false;
				option.inPurgeable = true;
				Bitmap bitMap = BitmapFactory.decodeFile(imageUrl, option);
				try {
					ExifInterface exif = new ExifInterface(imageUrl);
			        // Rotates by the EXIF orientation; failures keep the unrotated bitmap.
			        bitMap = GlobalFunction.exifOrientationToDegrees(bitMap, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1));
				} catch (Exception e) {
				}
				if (bitMap == null) {
					break;
				}
				imgbtn.setImageBitmap(bitMap);
				ByteArrayOutputStream outStream = new ByteArrayOutputStream(); 
				// PNG at quality 100; the Base64 text is kept as the image button's tag until the
				// profile is saved.
				bitMap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				String profileImageBase64 = Base64.encodeToString(outStream.toByteArray(), Base64.DEFAULT);
				((ImageButton)m_AddProPlayerDialog.findViewById(R.id.profile_image)).setTag(profileImageBase64);
			}
			break;
		}
	}

	private String getRealImagePath(Uri uriPath) {
		// Looks up the file path of a media URI through its DATA column; returns an empty string
		// when the query gives no row.
		String path = "";
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = getContentResolver().query(uriPath, proj, null, null, null);
		
		if(cursor != null && cursor.getCount() > 0) {
			int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(index);
		}
		
		if(cursor != null)
			cursor.close();
		
		return path;
	}

	//////////////////////////////////////// PROFILE //////////////////////////////
	private ContentValues getSaveProfileData(int nUnitFlag) {
		// Collects profile fields for insert or update; an empty name returns null and nothing is
		// saved.
		EditText strName = (EditText) m_AddProPlayerDialog.findViewById(R.id.edit_add_proplayer);
		if (strName.getText().toString().length() <= 0)
			return null;
		
		TextView strBirthday = (TextView) m_AddProPlayerDialog.findViewById(R.id.profile_birth);
		EditText strHome = (EditText) m_AddProPlayerDialog.findViewById(R.id.edit_add_home);
		EditText strHeight = (EditText) m_AddProPlayerDialog.findViewById(R.id.edit_add_height);
		EditText strHeight2 = (EditText) m_AddProPlayerDialog.findViewById(R.id.edit_add_height2);
		EditText strWeight = (EditText) m_AddProPlayerDialog.findViewById(R.id.edit_add_weight);
		EditText strTeam = (EditText) m_AddProPlayerDialog.findViewById(R.id.edit_add_team);
		EditText strAcademic = (EditText) m_AddProPlayerDialog.findViewById(R.id.edit_add_academic);
		EditText strAwarde = (EditText) m_AddProPlayerDialog.findViewById(R.id.edit_add_awarde);
		
		float fHeight = 0, fWeight = 0;
		try {
			fHeight = Float.parseFloat(strHeight.getText().toString());
			fWeight = Float.parseFloat(strWeight.getText().toString());
			// Example: 5 ft and 10 in give 152.4 plus 10 * DEF_IN_TO_CM; pounds are multiplied by
			// DEF_UNIT_POUND_TO_KG.
			if (nUnitFlag == 1) { // feet/inch, pound
				float fHeight_inch = Float.parseFloat(strHeight2.getText().toString());
				fHeight = (fHeight * 30.48f) + (fHeight_inch * DEF_IN_TO_CM);
				fWeight = GWOptionValue.DEF_UNIT_POUND_TO_KG * fWeight;
			}
		} catch (Exception e) {
			// Any parse failure, including an empty inches field, stores 0 for both height and
			// weight.
			fHeight = 0;
			fWeight = 0;
		}
		
		ContentValues values = new ContentValues();
		// add_type 0 keeps the edit button visible and puts the pro in the picker, which lists
		// add_type 0 only.
		values.put("add_type", 0);
		values.put("name", strName.getText().toString());
		values.put("birthday", strBirthday.getText().toString());
		values.put("home", strHome.getText().toString());
		values.put("height", fHeight);
		values.put("weight", fWeight);
		values.put("team", strTeam.getText().toString());
		values.put("academic", strAcademic.getText().toString());
		values.put("awarde", strAwarde.getText().toString());
		
		return values;
	}

	private void deleteSwingList() {
		// Deletes selected shots, then selected games with their shots. If the displayed or
		// compared shot goes, the handed-over keys are reset, compare mode is cleared and
		// LastGameInit picks a new shot.
		ArrayList<Integer> group = m_SwingListAdapter.getGroupSelect();
		ArrayList<Integer> item = m_SwingListAdapter.getItemSelect();
		boolean bReload = false;
		boolean bComparedDelete = false;
		
		DB db = DB.GetInstance();
		db.open();
		try
		{
			
			Log.e("deleteSwingList()", "item:GWOptionValue.g_iExtraShotPK:" + GWOptionValue.g_iExtraShotPK + ",GWOptionValue.g_nComparedPk:" + GWOptionValue.g_nComparedPk);
			for (int i = 0; i < item.size(); i++)
			{
				// Removing the displayed shot resets the handed-over key and marks the screen for
				// a reload.
				if( (bReload == false) && (GWOptionValue.g_iExtraShotPK == item.get(i)) ) {
					GWOptionValue.g_iExtraShotPK = -1;
					bReload = true;
				}
				
				if( (bComparedDelete == false) && (GWOptionValue.g_nComparedPk == item.get(i)) ) {
					GWOptionValue.g_nComparedPk = -1;
					bComparedDelete = true;
				}
				
				String query = "identity=" + String.valueOf(item.get(i));
				db.Delete("game_shot_info", query);
			}
			
			// Groups are matched through the remaining keys; a key already reset to -1 finds no
			// group.
			GroupEntity groupData = m_SwingListAdapter.getGroupFromChildPK(GWOptionValue.g_iExtraShotPK);
			GroupEntity groupDataCompare = m_SwingListAdapter.getGroupFromChildPK(GWOptionValue.g_nComparedPk);
			
			Log.e("deleteSwingList()", "GWOptionValue.g_iExtraShotPK:" + GWOptionValue.g_iExtraShotPK + ",GWOptionValue.g_nComparedPk:" + GWOptionValue.g_nComparedPk);
			for (int i = 0; i < group.size(); i++)	
			{
				if( (bReload == false) && (groupData != null) && (groupData.pk == group.get(i)) ) {
					bReload = true;
				}
				
				if( (bComparedDelete == false) && (groupDataCompare != null) && (groupDataCompare.pk == group.get(i)) ) {
					bComparedDelete = true;
				}
				
				// deleteGame uses the DB instance opened above.
				deleteGame(group.get(i));
			}
			
			if(bReload == true) {
				GWOptionValue.g_iExtraShotPK = -1;
			}
			
			if(bComparedDelete == true) {
				GWOptionValue.g_nComparedPk = -1;
			}

			if (m_SwingListAdapter != null) {
				m_SwingListAdapter.clear();
				m_SwingListAdapter = null;
			}
			m_SwingListAdapter = new ExpandableListAdapter(this, GlobalFunction.getSwingList(), onSetProShot, GWOptionValue.g_optionContainer);
			m_SwingExpListView.setAdapter(m_SwingListAdapter);
			m_SwingListAdapter.update();
		}
		catch(Exception e)
		{
			Log.e("deleteSwingList()", "Exception" + e.getMessage());
		}
		db.close();

		// 해당 게임이 현재 Compare중이면 정지해야 한다.
		if((bComparedDelete == true) &&	(GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible)) {
			clearCompareMode(true);
		}

		// 최초 삭제 된 GamePK 와 선택된 Game이 동일하면 
		if(bReload)
			LastGameInit();
		
	}	

	private void deleteBestShot()
	{
		// Removes the best mark (best 0) from the selected shots; the rows stay. The overlay is
		// cleared if it was among them.
		HistoryBestAdapter bestAdp = (HistoryBestAdapter) m_BestItemAdp;
		ArrayList<Integer>	bestList = bestAdp.getItemSelect();
		DB db = DB.GetInstance();
		db.open();
		
		try
		{	
			ContentValues fieldsUpdate = new ContentValues();
			fieldsUpdate.put("best", 0);

			boolean isComparedDelete = false;
			for (int i=0; i<bestList.size(); i++)
			{
				if (isComparedDelete == false && bestList.get(i) == GWOptionValue.g_nComparedPk)
				{
					GWOptionValue.g_nComparedPk = -1;
					isComparedDelete = true;
				}
				
				String whereClause = "identity="+String.valueOf(bestList.get(i));
				db.Update("game_shot_info", fieldsUpdate, whereClause);
			}
			
			if ( isComparedDelete == true &&  GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible)
				clearCompareMode(true);				
		}
		catch(Exception e) 
		{}
	
		db.close();
		
	}

	private void deleteProList()
	{
		// Selected pro shots lose pro key and mark; selected pros are deleted and every shot
		// marked for them with best 2 is reset the same way. The pro list is then rebuilt.
		ArrayList<Integer>	groupList = m_ProItemAdp.getGroupSelect();
		ArrayList<Integer>	itemList = m_ProItemAdp.getItemSelect();
		DB db = DB.GetInstance();
		db.open();
		
		try
		{	
			ContentValues fieldsUpdate = new ContentValues();
			fieldsUpdate.put("pro_identity", -1);
			fieldsUpdate.put("best", 0);

			boolean isComparedDelete = false;
			for (int i=0; i<itemList.size(); i++)
			{
				if (isComparedDelete == false && itemList.get(i) == GWOptionValue.g_nComparedPk)
				{
					GWOptionValue.g_nComparedPk = -1;
					isComparedDelete = true;
				}
				
				String whereClause = "identity="+String.valueOf(itemList.get(i));
				db.Update("game_shot_info", fieldsUpdate, whereClause);
			}
			
			for (int i=0; i<groupList.size(); i++)
			{
				String whereClause = "identity="+String.valueOf(groupList.get(i));
				db.Delete("pro_player", whereClause);
				
				whereClause = "best= 2 and pro_identity="+String.valueOf(groupList.get(i));
				db.Update("game_shot_info", fieldsUpdate, whereClause);
			}
			
			m_ProItemAdp.clear();
			m_ProItemAdp = new ExpandableProListAdapter(this, GlobalFunction.getProList(), onViewProfile);			
			m_ProListView.setAdapter(m_ProItemAdp);
			m_ProItemAdp.update();

			if ( isComparedDelete == true && GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible)
				clearCompareMode(true);				
		}
		catch(Exception e) 
		{}
	
		db.close();
	}

	private	void	deleteGame(int iGamePK)
	{
		// Deletes a game's shots, then the game. If it was the current game, the latest remaining
		// game becomes current, or -1 when none is left.
		DB db = DB.GetInstance();
		try
		{
// Delete all shots of the game
			String whereClause;
			int nOK;
			whereClause = "game_identity=" + iGamePK;
			nOK = db.Delete("game_shot_info", whereClause);
			Log.e("deleteGame", "nOK1:"+nOK+",query:"+whereClause);
// Delete the game
			whereClause = "identity=" + iGamePK;
			nOK = db.Delete("game_info", whereClause);
			Log.e("deleteGame", "nOK2:"+nOK+",query:"+whereClause);
			
			if ( m_iGamePK == iGamePK )
			{
				m_iGamePK = db.getLastGamePK();
				if( m_iGamePK > 0 )
				{
					m_strCurrentGameTitle = db.getGameTitle(m_iGamePK);
					m_strCurrentGameDate = db.getGameDate(m_iGamePK);
					m_iGameShot = db.getGameShot(m_iGamePK);
				}
				else
					m_iGamePK = -1;
			}
		}
		catch (Exception e)
		{
			Log.e("deleteGame", "Exception:"+e.getMessage());
		}				
	}

	private	void	setViewPoint(GWOptionValue.E_VIEW_POINT eView)
	{		
		// Moves the camera of the plan and the 2D animation, stores the view point and lights the
		// matching button; any value besides side and top means front.
		if ( eView == GWOptionValue.E_VIEW_POINT.eSide )
		{
			if (m_CalculatePlan != null) m_CalculatePlan.ChangePositionSide();
			m_SwingAnimation.ChangePositionSide();

			GWOptionValue.g_eViewPoint = GWOptionValue.E_VIEW_POINT.eSide;
			m_SwingAniBG.setBackgroundResource(R.drawable.bg_box1_left);
			m_SwingPlayFront.setBackgroundResource(R.drawable.play_view_front);
			m_SwingPlayLeft.setBackgroundResource(R.drawable.play_view_left_on);
			m_SwingPlayTop.setBackgroundResource(R.drawable.play_view_top);
		}
		else if( eView == GWOptionValue.E_VIEW_POINT.eTop )
		{
			if (m_CalculatePlan != null) m_CalculatePlan.ChangePositionTop();
			m_SwingAnimation.ChangePositionTop();

			GWOptionValue.g_eViewPoint = GWOptionValue.E_VIEW_POINT.eTop;
			m_SwingAniBG.setBackgroundResource(R.drawable.bg_box1_top);
			m_SwingPlayFront.setBackgroundResource(R.drawable.play_view_front);
			m_SwingPlayLeft.setBackgroundResource(R.drawable.play_view_left);
			m_SwingPlayTop.setBackgroundResource(R.drawable.play_view_top_on);
		}
		else
		{
			if (m_CalculatePlan != null) m_CalculatePlan.ChangePositionFront();
			m_SwingAnimation.ChangePositionFront();

			GWOptionValue.g_eViewPoint = GWOptionValue.E_VIEW_POINT.eFront;
			m_SwingAniBG.setBackgroundResource(R.drawable.bg_box1_front);
			m_SwingPlayFront.setBackgroundResource(R.drawable.play_view_front_on);
			m_SwingPlayLeft.setBackgroundResource(R.drawable.play_view_left);
			m_SwingPlayTop.setBackgroundResource(R.drawable.play_view_top);
		}
	}

	// Select the swing checker for the current wheel item
	private void	setSwingCheck()
	{						
		// Items 0-13 use the iron detector and 14 the putter detector; other values keep the
		// current one.
		switch(m_wheelClubSet.getCurrentItem())
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
				m_CurrentCheckSwing = m_CheckSwing[0];
				break;
			case 14:
				m_CurrentCheckSwing = m_CheckSwing[1];
				break;
		}
	}

	private void setNewGame(String strTitle)
	{
		// Starts a game with the given title. An existing game of that title with shots is kept
		// beside a new one, an existing empty one is deleted and recreated, and otherwise a new
		// one is created.
		DB db = DB.GetInstance();
		db.open();
		Calendar c = Calendar.getInstance();
		String date = String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), (c.get(Calendar.MONTH) + 1), c.get(Calendar.DAY_OF_MONTH));
		String time = String.format("%02d:%02d:%02d", c.get(Calendar.HOUR), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
		Cursor cur = null, cur2 = null;
		// Quotes in the title are doubled so they stay inside the SQL literal
		String escapedTitle = (strTitle == null) ? null : strTitle.replace("'", "''");
		String query = String.format(
				"select identity from game_info where title='%s' order by identity desc limit 0, 1", escapedTitle );
		try
		{
			cur = db.rawQuery(query, null);
			if (cur != null && cur.getCount() > 0)
			{
				cur.moveToFirst();
				int game_identity = Integer.parseInt(cur.getString(0));

				query = String.format("select count(1) from game_shot_info where game_identity=%d", game_identity);
				cur2 = db.rawQuery(query, null);
				if (cur2 != null && cur2.getCount() > 0)
				{
					cur2.moveToFirst();
					int count = Integer.parseInt(cur2.getString(0));
					if (count > 0)
					{
						initGameDatabase(strTitle, date, time);
						m_GameTitle.setText(strTitle);
					}
					else
					{
						if (db.Delete("game_info", String.format("%s=%d", "identity", game_identity)) > 0)
						{
							initGameDatabase(strTitle, date, time);
							m_GameTitle.setText(strTitle);
						}
					}
				}
			}
			else
			{
				initGameDatabase(strTitle, date, time);
				m_GameTitle.setText(strTitle);
			}
		}
		catch (Exception e)
		{}
		finally 
		{
			if (cur != null) cur.close();
			if (cur2 != null) cur2.close();
		}
		
		db.close();
	}

	private void initGameDatabase(String title, String date, String time)
	{
		// Cleared first, so if the insert throws the key stays -1 and saveShot later creates an
		// untitled game.
		m_iGamePK = -1;
		
		DB db = DB.GetInstance();
		try
		{
			m_CurrentShot = null;
			m_strCurrentGameDate = date;
			m_strCurrentGameTitle = title;
			m_iGamePK = db.insertGame(title, m_strCurrentGameDate, time);
			m_iGameShot = 0;
			GWOptionValue.g_iExtraShotPK = -1;
		}
		catch (Exception e)
		{
			Log.e("initGameDatabase:", e.toString() );
		}
	}

	// Bluetooth connect function
	private void BluetoothConnect(String address) {
		// Connects to the last 17 characters of the given string, the length of a colon-separated
		// MAC. When already connected it posts STATE_CONNECTED so the usual data check runs.
		if (!mBtAdapter.isEnabled())
		{
			showMsg(getString(R.string.strBTon));
		}
		else
		{
			String strAddr = address.substring(address.length() - 17);
			BluetoothDevice device = mBtAdapter.getRemoteDevice(strAddr);
									
			BluetoothService bluetooth = BluetoothService.getInstance();
			if(bluetooth.getState() != BluetoothService.STATE_CONNECTED)
			{
				bluetooth.connect(device);
				m_aniConnectingstatus.start();
			}
			else
			{
				mHandler.obtainMessage(MyDefineMessage.MESSAGE_STATE_CHANGE, BluetoothService.STATE_CONNECTED, -1).sendToTarget();
			}
		}
	}

	private void disConnect()
	{
		// Stops discovery and the Bluetooth service.
		if (mBtAdapter != null) mBtAdapter.cancelDiscovery();
		
		BluetoothService bluetooth = BluetoothService.getInstance();
		bluetooth.stop();
	}

	// Show message
	private void showMsg(String strMsg) {
		Toast.makeText(this, strMsg, Toast.LENGTH_SHORT).show();
	}

	/*****************************************************************************
	 * load option items when activity starts
	 ****************************************************************************/
	private void loadOption()
	{
// -- Load compare shot from the option table
		DB db = DB.GetInstance();		
		// Restores the compare shot from compare_pk with iBestView 0, so it is not drawn until
		// compare is switched on, then applies address, help popup, club, club table, follow
		// window, gender and detector.
		db.open();
		Cursor cur = null, cur2 = null;
		try
		{
			cur = db.GetCursor("option", new String[] {"compare_pk"}, null );
			if (cur != null && cur.getCount() > 0)
			{
				cur.moveToFirst();
				int comparePK = Integer.parseInt(cur.getString(0));
// Compare shot preparation				
				if ( comparePK >= 0 )
				{
					try
					{
						cur2 = db.GetCursor( "game_shot_info", null, "identity=" + comparePK);
						if (cur2 != null && cur2.getCount() > 0)
						{
							cur2.moveToFirst();

							m_BestShot = new GroupItemEntity();
							// Columns by position: 0 identity, 1 game, 2 pro, 3 best, 4 shot, 5
							// club, 6 sex, 7 top pause, 8 downswing, 9 impact, 12 hand, 13
							// calibration.
							m_BestShot.pk 				= Integer.parseInt(cur2.getString(0));
							m_BestShot.gamePK			= Integer.parseInt(cur2.getString(1));
							m_BestShot.proPK 			= Integer.parseInt(cur2.getString(2));
							m_BestShot.best 				= Integer.parseInt(cur2.getString(3));
							m_BestShot.shot 				= Integer.parseInt(cur2.getString(4));
							m_BestShot.club 				= Integer.parseInt(cur2.getString(5));
							m_BestShot.sex 				= Integer.parseInt(cur2.getString(6));
							m_BestShot.idx_toppause 	= Integer.parseInt(cur2.getString(7));
							m_BestShot.idx_startdown 	= Integer.parseInt(cur2.getString(8));
							m_BestShot.idx_impact 		= Integer.parseInt(cur2.getString(9));
							m_BestShot.hand 			= Integer.parseInt(cur2.getString(12));
							m_BestShot.calibration 		= Integer.parseInt(cur2.getString(13));
							m_BestShot.iBestView = 0;	// Setting Compared shot viewpoint

							GWOptionValue.g_nComparedPk = m_BestShot.pk;
						}
					}
					catch (Exception e) {}
					finally 				{ if (cur2 != null)  cur2.close(); }
				}
			}
		}
		catch (Exception e) {}
		finally { if (cur != null) cur.close(); }
		db.close();
	
// -- Set hardware address of Bluetooth service
		BluetoothService.getInstance().m_strHWAddress = GWOptionValue.g_optionContainer.strAddress;
		
// -- Show/Hide help popup window
		if (GWOptionValue.g_optionContainer.view_popup_help == 1)		m_HelpPopupView.setVisibility(View.VISIBLE);
		else 															m_HelpPopupView.setVisibility(View.GONE);
		
// -- Club setting
		m_iCurrentClub = DEF_AUTO_CLUB_NUMBER[GWOptionValue.g_optionContainer.club];
		m_txtSelectClub.setText(DEF_CLUB_SHORT_NAME[GWOptionValue.g_optionContainer.club]);	
		if ( GWOptionValue.g_optionContainer.club_mw == 1 ) GWOptionValue.g_arrClubInfo = GlobalFunction.loadClubOption( "club_set_male" );
		else 													GWOptionValue.g_arrClubInfo = GlobalFunction.loadClubOption( "club_set_female" );
		// The wheel follows the saved club, and the follow window matches it.
		m_wheelClubSet.setCurrentItem(GWOptionValue.g_optionContainer.club);				
		if( m_wheelClubSet.getCurrentItem() == DEF_CLUB_NUMBER_PUTTER )	m_iTimeFollow = DEF_TIME_FOLLOW_PUTTER;
		else														m_iTimeFollow = DEF_TIME_FOLLOW_IRON;
		
// -- Male, Female Check	
		if ( GWOptionValue.g_optionContainer.club_mw == 1)
		{
			m_toggleMale.setChecked(true);
			m_toggleFeMale.setChecked(false);
			m_iGameSex = 1;
		}
		else
		{
			m_toggleMale.setChecked(false);
			m_toggleFeMale.setChecked(true);
			m_iGameSex = 2;
		}

// -- select swing checker for the current club
		setSwingCheck();
	}

	private void setChangeShotData(int nRealImpact)
	{
		// Shows a just measured shot: builds a CalculatePlan for the wheel club, feeds it the
		// absolute indexes and live data, and fills the seek bar, value texts and info line with
		// the current game's date and shot number.
		GWOptionValue.g_iCurrentHand = GWOptionValue.g_optionContainer.hand;
		
		int iTotalFrame = 0;	// 전체 프레임 
		if(m_wheelClubSet.getCurrentItem() == DEF_CLUB_NUMBER_PUTTER)	// 퍼터 선택
		{
			// setVisibility 8 is GONE and 0 is VISIBLE.
			m_FullSwingLayout.setVisibility(8);
			m_PutterSwingLayout.setVisibility(0);
			m_PlainControlerLayout.setVisibility(8);
			m_CalculatePlan = new CalculatePlan(Measurement.this, mHandler, m_SwingPlanLine, m_PutterImpactPath, m_PutterAttackAngle, m_SwingAnimation);
			
			// When compare is on, the overlay is loaded before the measured data.
			if(GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible)
				setChangeBestShotData(false, false);
			
			iTotalFrame = m_CalculatePlan.setMeasurePutterData(m_iStart, m_iTopPause, m_iStartDown, m_iImpact, m_arrCloneAcc, m_arrCloneGyro, true, m_Buffer);
		}
		else
		{
			m_FullSwingLayout.setVisibility(0);
			m_PutterSwingLayout.setVisibility(8);
			m_PlainControlerLayout.setVisibility(0);
			m_CalculatePlan = new CalculatePlan(Measurement.this, mHandler, m_SwingPlanLine, null, null, m_SwingAnimation);
			
			if(GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible)
				setChangeBestShotData(false, false);
			
			iTotalFrame = m_CalculatePlan.setMeasureData(m_iStart, m_iTopPause, m_iStartDown, nRealImpact, m_arrCloneAcc, m_arrCloneGyro, m_Buffer);
			
			if(GWOptionValue.g_eViewPoint == GWOptionValue.E_VIEW_POINT.eSide)			// 뷰 포인트가 Side 라면
				setViewPoint(GWOptionValue.E_VIEW_POINT.eSide);
			else if(GWOptionValue.g_eViewPoint == GWOptionValue.E_VIEW_POINT.eTop)			// 뷰 포인트가 Top 이라면
				setViewPoint(GWOptionValue.E_VIEW_POINT.eTop);
			else
				setViewPoint(GWOptionValue.E_VIEW_POINT.eFront);
		}

		m_SwingPlanTimeBar.setMax(iTotalFrame);
		if(m_wheelClubSet.getCurrentItem() == DEF_CLUB_NUMBER_PUTTER)
		{
			String strAcState;
			float fAngle = m_CalculatePlan.getAttackAngleForPutter();	// 입사각		
			// A positive attack angle reads as descending, other values as ascending; a negative
			// lie angle as upright, others as flat.
			if(fAngle > 0)	strAcState = String.format("%s", getString(R.string.strNewCommonDescending));
			else strAcState = String.format("%s", getString(R.string.strNewCommonAscending));
			m_ShotInfoText1.setText(String.format("%.1f˚ %s", Math.abs(fAngle), strAcState));
			
			String strLieState;
			fAngle = m_CalculatePlan.getImpactLieAngleForPutter();						// Toe/Heel
			if(fAngle < 0)	strLieState = String.format("%s", getString(R.string.strNewCommonUpright));
			else strLieState = String.format("%s", getString(R.string.strNewCommonFlat));
			m_ShotInfoText2.setText(String.format("%.1f˚ %s", Math.abs(fAngle), strLieState));
			
			// 퍼팅 거리 계산하기 - 백스윙/팔로우 구하기.
			CalculateDistance calculateDistance = new CalculateDistance();
			calculateDistance.setPuttingInfo(m_arrCloneGyro, m_arrCloneAcc, m_iStart, m_iTopPause, m_iImpact);

			// 센티미터가 기준이므로...
			if(GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_KM)		// 단위가 미터법이다.
				m_ShotInfoText4.setText(String.format("%.1f / %.1f (cm)", calculateDistance.dbBacktopPutD, calculateDistance.dbPutFollowD));
			else
			{
				float fBackD = calculateDistance.dbBacktopPutD / DEF_IN_TO_CM;
				float fFollowD = calculateDistance.dbPutFollowD / DEF_IN_TO_CM;
				m_ShotInfoText4.setText(String.format("%.1f / %.1f (in)", fBackD, fFollowD));
			}
		}
		else
		{
			String strSwingPath = m_CalculatePlan.getSwingPath(m_wheelClubSet.getCurrentItem(), GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Normal);
			m_ShotInfoText3.setText(strSwingPath);
		}

		String strClubName;
		if(GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_KOREA)
			strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[m_wheelClubSet.getCurrentItem()]);
		else if(GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA)
			strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[m_wheelClubSet.getCurrentItem()]);
		else
			strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[m_wheelClubSet.getCurrentItem()]);
		strClubName = strClubName.trim();			

		String strDate = GlobalFunction.CvtDate2Display(m_strCurrentGameDate);
		String strShot;
		if(GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA)
		{
			strShot = getString(R.string.strNewCommonThShot);
			strShot = strShot.replace("###", Integer.toString(m_iGameShot));
		}
		else
			strShot = String.format("%d%s", m_iGameShot, getString(R.string.strNewCommonThShot));
		
		String strInfo = String.format("%s %s %s", strDate, strShot, strClubName);
		m_txtShotInfo.setText(strInfo);
		m_GameTitle.setText(m_strCurrentGameTitle);			
		
		ImageView img = (ImageView)this.findViewById(R.id.swing_plan_play_pause);
		img.setBackgroundResource(R.drawable.play_bt_pause);		// 이미지 변경.
		
		// Records the displayed shot's key for handover to other screens.
		GWOptionValue.g_iExtraShotPK = m_CurrentShot.pk;
		if(GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible)
		{
			m_CompareOnOff.setBackgroundResource(R.drawable.bt_compare_on);
			m_PutterCompareOnOff.setBackgroundResource(R.drawable.bt_compare_on);
		}
		
		// 스윙 비교가 On 되었을때, 퍼터와 일반 클럽간의 선택은 연동되야한다.
		// 즉 퍼터끼리 비교, 퍼터외 일반 클럽과 비교를 해야한다.
		if(GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible)
		{
			// Putter and full-swing shots are never compared; a mismatch hides the overlay but
			// keeps m_BestShot.
			if(m_BestShot != null)
				if((m_BestShot.club == DEF_CLUB_NUMBER_PUTTER && m_CurrentShot.club != DEF_CLUB_NUMBER_PUTTER) || (m_CurrentShot.club == DEF_CLUB_NUMBER_PUTTER && m_BestShot.club != DEF_CLUB_NUMBER_PUTTER))
					clearCompareMode(false);
		}
	}

	/**
	 * 기존 Shot 기록 데이터를 화면에 설정한다.
	 */
	private void setChangeShotData(boolean bUpdateCal, GroupItemEntity item, DB db)
	{
		// Shows a stored shot: picks the calibration, loads samples and indexes through
		// HistoryShotInfo, builds a CalculatePlan, fills value texts and the title line, and
		// switches layouts.
		HistoryShotInfo HistoryShotInfo = new HistoryShotInfo();
		float fCal = 0.0f;
		// With bUpdateCal the putter always takes angle_calibration2 and unmarked clubs
		// angle_calibration1; marked clubs, and every shot when bUpdateCal is false, keep the
		// stored value.
		if(bUpdateCal == true)
		{
			if(item.club == DEF_CLUB_NUMBER_PUTTER)
				fCal = GWOptionValue.g_optionContainer.angle_calibration2;
			else
			{
				if(item.best == 0)
					fCal = GWOptionValue.g_optionContainer.angle_calibration1;					
				else
					fCal = item.calibration;
			}
		}
		else
		{
			fCal = item.calibration;
		}
		
		GWOptionValue.g_iCurrentHand = item.hand;
		
		HistoryShotInfo.init(item.pk, item.gamePK, item.best, item.shot, item.club, item.sex, item.idx_toppause, item.idx_startdown, item.idx_impact, fCal);
		m_arrSwingYaw = (ArrayList<Float>) HistoryShotInfo.m_arrYaw.clone();

		m_iImpact = HistoryShotInfo.idx_impact;
		m_iTopPause = HistoryShotInfo.idx_toppause;
		m_iLastShotClub = item.club;

		// 스윙 시작점 초기화.
		m_iStart = 0;

		m_arrCloneAcc = (ArrayList<Vec3>) HistoryShotInfo.m_arrLowDataAcc.clone();
		m_arrCloneGyro = (ArrayList<Vec3>) HistoryShotInfo.m_arrLowDataGyro.clone();

		m_rhythm = HistoryShotInfo.bs_duration / HistoryShotInfo.ds_duration;		// 리듬계산

		m_impact_angle = HistoryShotInfo.impact_angle;								// 임팩트 각도

		int iTotalFrame = 0;
		if(item.club == DEF_CLUB_NUMBER_PUTTER)	// Putter.
		{
			HistoryShotInfo.setPuttingInfo();			

			m_CalculatePlan = new CalculatePlan(Measurement.this, mHandler, m_SwingPlanLine, m_PutterImpactPath, m_PutterAttackAngle, m_SwingAnimation);

			if(GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible)
				setChangeBestShotData(false, true);

			iTotalFrame = m_CalculatePlan.setHistoryPutterData(HistoryShotInfo.idx_toppause, HistoryShotInfo.idx_startdown, HistoryShotInfo.idx_impact, HistoryShotInfo.m_arrLowDataAcc, HistoryShotInfo.m_arrLowDataGyro, true, m_Buffer);

			m_FullSwingLayout.setVisibility(8);
			m_PutterSwingLayout.setVisibility(0);
			m_PlainControlerLayout.setVisibility(8);
		}
		else
		{
			m_CalculatePlan = new CalculatePlan(Measurement.this, mHandler, m_SwingPlanLine, null, null, m_SwingAnimation);
			if(GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible)				
				setChangeBestShotData(false, true);

			iTotalFrame = m_CalculatePlan.setHistoryData(HistoryShotInfo.idx_toppause, HistoryShotInfo.idx_startdown, HistoryShotInfo.idx_impact, HistoryShotInfo.m_arrLowDataAcc, HistoryShotInfo.m_arrLowDataGyro, m_Buffer);					

			if(GWOptionValue.g_eViewPoint == GWOptionValue.E_VIEW_POINT.eSide)			// 뷰 포인트가 Side 라면
				setViewPoint(GWOptionValue.E_VIEW_POINT.eSide);
			else if(GWOptionValue.g_eViewPoint == GWOptionValue.E_VIEW_POINT.eTop)			// 뷰 포인트가 Top 이라면
				setViewPoint(GWOptionValue.E_VIEW_POINT.eTop);	
			else
				setViewPoint(GWOptionValue.E_VIEW_POINT.eFront);

			m_FullSwingLayout.setVisibility(0);
			m_PutterSwingLayout.setVisibility(8);
			m_PlainControlerLayout.setVisibility(0);	// 슬라이더바/현재클럽을 보여 준다.
		}
		m_SwingPlanTimeBar.setMax(iTotalFrame);

		// Best 1 shows the best icon, 2 or 3 the pro icon, anything else none.
		if(HistoryShotInfo.best == 1)		// 일반 사용자일 경우 (베스트)
		{		m_ShotInfoBest.setImageResource(R.drawable.info_icon_best);	 m_ShotInfoBest.setVisibility(View.VISIBLE);			}
		else if(HistoryShotInfo.best == 2 || HistoryShotInfo.best == 3)
		{		m_ShotInfoBest.setImageResource(R.drawable.info_icon_pro);		m_ShotInfoBest.setVisibility(View.VISIBLE);					}
		else	m_ShotInfoBest.setVisibility(View.GONE);

		float fAvLower, fAvUpper;
		if(item.club < DEF_CLUB_NUMBER_PUTTER)
		{
			fAvLower = GWOptionValue.g_optionContainer.angle_standard - GWOptionValue.g_optionContainer.angle_value;
			fAvUpper = GWOptionValue.g_optionContainer.angle_standard + GWOptionValue.g_optionContainer.angle_value;
		}
		else
		{
			fAvLower = GWOptionValue.g_optionContainer.putter_angle_standard - GWOptionValue.g_optionContainer.putter_angle_value;
			fAvUpper = GWOptionValue.g_optionContainer.putter_angle_standard + GWOptionValue.g_optionContainer.putter_angle_value;			
		}

		String strAngle;
		if(HistoryShotInfo.impact_angle < 0)
			strAngle = String.format("%.1f˚ %s", Math.abs(HistoryShotInfo.impact_angle), getString(R.string.strNewCommonClosed));
		else
			strAngle = String.format("%.1f˚ %s", Math.abs(HistoryShotInfo.impact_angle), getString(R.string.strNewCommonOpen));

		m_speed = 0.0f;
		if(HistoryShotInfo.club == DEF_CLUB_NUMBER_PUTTER)	// 퍼터.
		{
			m_ShotInfoTitleText1.setText(getString(R.string.strMeasrueAttackAngle));		// 입사각
			m_ShotInfoTitleText2.setText(getString(R.string.strMeasureLieAngle));			// Toe / Heel
			m_ShotInfoTitleText3.setText(getString(R.string.strSettingAngle));				// Impact Angle 
			m_ShotInfoTitleText4.setText(getString(R.string.strMeasureDistance));			// Distance

			String strAcState;
			float fAngle = m_CalculatePlan.getAttackAngleForPutter();	// 입사각		
			if(fAngle > 0)	strAcState = String.format("%s", getString(R.string.strNewCommonDescending));
			else strAcState = String.format("%s", getString(R.string.strNewCommonAscending));
			m_ShotInfoText1.setText(String.format("%.1f˚ %s", Math.abs(fAngle), strAcState));
			
			String strLieState;
			fAngle = m_CalculatePlan.getImpactLieAngleForPutter();						// Toe/Heel
			if(fAngle < 0)	strLieState = String.format("%s", getString(R.string.strNewCommonUpright));
			else strLieState = String.format("%s", getString(R.string.strNewCommonFlat));
			m_ShotInfoText2.setText(String.format("%.1f˚ %s", Math.abs(fAngle), strLieState));
			
			m_ShotInfoText3.setText(strAngle);
			
			// 센티미터가 기준이므로...
			if(GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_KM)		// 단위가 미터법이다.
				m_ShotInfoText4.setText(String.format("%.1f / %.1f (cm)", HistoryShotInfo.m_Distance.dbBacktopPutD, HistoryShotInfo.m_Distance.dbPutFollowD));
			else
			{
				float fBackD = HistoryShotInfo.m_Distance.dbBacktopPutD / DEF_IN_TO_CM;
				float fFollowD = HistoryShotInfo.m_Distance.dbPutFollowD / DEF_IN_TO_CM;
				m_ShotInfoText4.setText(String.format("%.1f / %.1f (in)", fBackD, fFollowD));
			}
		}
		else
		{
			m_ShotInfoTitleText1.setText(getString(R.string.strSettingImpact));
			m_ShotInfoTitleText2.setText(getString(R.string.strSettingRhythmAndTempo));	// 리듬과 템포
			m_ShotInfoTitleText3.setText(getString(R.string.strSettingSwingPath));	// SwingPath
			m_ShotInfoTitleText4.setText(getString(R.string.strSettingAngle));	// Impact Angle

			m_speed = 0.0f;
			// Impact speed from the stored gyro at impact and the shaft length saved with the
			// shot.
			float fspeed = GlobalFunction.setCalculateSpeed(HistoryShotInfo.m_arrLowDataGyro.get(m_iImpact), HistoryShotInfo.fclublength);			// 자이로로 속도 계산
			m_speed = fspeed;

			if(GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_MI)		// 단위가 야드 법일 경우 마일로 계산.
				m_speed *= GWOptionValue.DEF_UNIT_KM_TO_MILE;

			if(GWOptionValue.g_optionContainer.unit == GWOptionValue.DEF_UNIT_KM)
				m_ShotInfoText1.setText(String.format("%.01f km/h", m_speed));				// 속도
			else m_ShotInfoText1.setText(String.format("%.01f mile/h", m_speed));			// 마일/h
				
			m_ShotInfoText2.setText(String.format("%.1f : 1 & %.1f %s", (HistoryShotInfo.bs_duration / HistoryShotInfo.ds_duration), HistoryShotInfo.bs_duration + HistoryShotInfo.ds_duration, getString(R.string.strNewCommonSeconds)));	// 리듬
			
			String strSwingPath = m_CalculatePlan.getSwingPath(HistoryShotInfo.club, GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Normal);
			m_ShotInfoText3.setText(strSwingPath);

			m_ShotInfoText4.setText(strAngle);		// 임팩트 각도		
		}

		// Pro mode shows only the pro name and club; otherwise game title, date, shot number and
		// club.
		if(GWOptionValue.g_CurrentViewMode != GWOptionValue.E_VIEW_MODE.eViewProList)		// 코치 불러오기일때는 타이틀이나 날자, 샷수를 보여주지 않는다.
		{
			String strTitle = db.getGameTitle(item.gamePK);
			String strDate = db.getGameDate(item.gamePK);
			String strClubName;
			if(GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_KOREA)
				strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[item.club]);
			else if(GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA)
				strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[item.club]);
			else
				strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[item.club]);
			
			strClubName = strClubName.trim();			

			strDate = GlobalFunction.CvtDate2Display(strDate);
			String strShot;
			if(GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA)
			{
				strShot = getString(R.string.strNewCommonThShot);
				strShot = strShot.replace("###", Integer.toString(item.shot));
			}
			else
				strShot = String.format("%d%s", item.shot, getString(R.string.strNewCommonThShot));
			String strInfo = String.format("%s %s %s", strDate, strShot, strClubName);
			m_GameTitle.setText(strTitle);
			m_txtShotInfo.setText(strInfo);
		}
		// 코치 정보일 경우에는... 현재 클럽만 나오게 해야한다.
		else
		{
			String strClubName;
			if(GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_KOREA)
				strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[item.club]);
			else if(GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA)
				strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[item.club]);
			else
				strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[item.club]);

			strClubName = strClubName.trim();

			String strInfo = String.format("%s", strClubName);
			String strTitle = String.format("%s %s", db.getProName(item.pk), getString(R.string.strSwingListPro));			
			m_GameTitle.setText(strTitle);			
			m_txtShotInfo.setText(strInfo);
		}

		ImageView img = (ImageView)this.findViewById(R.id.swing_plan_play_pause);
		img.setBackgroundResource(R.drawable.play_bt_pause);		// 이미지 변경.

		// Every caller passes m_CurrentShot as item, so this records that shot's key.
		GWOptionValue.g_iExtraShotPK = m_CurrentShot.pk;
		if(GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible)
		{
			m_CompareOnOff.setBackgroundResource(R.drawable.bt_compare_on);
			m_PutterCompareOnOff.setBackgroundResource(R.drawable.bt_compare_on);
		}

		// 스윙 비교가 On 되었을때, 퍼터와 일반 클럽간의 선택은 연동되야한다.
		// 즉 퍼터끼리 비교, 퍼터외 일반 클럽과 비교를 해야한다.
		if(GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible)
		{
			if(m_BestShot != null)
				if((m_BestShot.club == DEF_CLUB_NUMBER_PUTTER && m_CurrentShot.club != DEF_CLUB_NUMBER_PUTTER) || (m_CurrentShot.club == DEF_CLUB_NUMBER_PUTTER && m_BestShot.club != DEF_CLUB_NUMBER_PUTTER))
					clearCompareMode(false);
		}
		
		// Side pages follow the shot's club type.
		if(m_CurrentShot.club == DEF_CLUB_NUMBER_PUTTER)		
		{
			m_PlainControlerLayout.setVisibility(8);				// 풀스윙 관련 컨트롤러 바 그룹을 숨겨 준다.
			
			m_FullSwingLayoutLeft.setVisibility(8);
			m_FullSwingLayoutRight.setVisibility(8);
			m_PutterSwingLayoutLeft.setVisibility(0);
			m_PutterSwingLayoutRight.setVisibility(0);
		}
		else
		{
			m_PlainControlerLayout.setVisibility(0);				// 풀스윙 관련 컨트롤러 바 그룹을 보여 준다.
			m_PlaySetLayout.setVisibility(8);
			m_PlaySetOpennerClosed.setVisibility(0);

			m_FullSwingLayoutLeft.setVisibility(0);
			m_FullSwingLayoutRight.setVisibility(0);
			m_PutterSwingLayoutLeft.setVisibility(8);
			m_PutterSwingLayoutRight.setVisibility(8);
		}

	}

	private void setChangeBestShotData(boolean IsAccPlay, boolean bModeInit)
	{
		// Draws the overlay: it needs m_BestShot and a plan, and without a plan compare mode is
		// cleared and the best shot dropped.
		if (m_BestShot == null)
			return;

		if (m_CalculatePlan == null)
		{
			clearCompareMode(true);
			return;
		}
		
		if (bModeInit)
		{
			m_BestShotInfo.init(
					m_BestShot.pk,
					m_BestShot.gamePK,
					m_BestShot.best,
					m_BestShot.shot, 
					m_BestShot.club, 
					m_BestShot.sex, 
					m_BestShot.idx_toppause, 
					m_BestShot.idx_startdown, 
					m_BestShot.idx_impact, 
					m_BestShot.calibration);
			
			// Overlay data uses the displayed shot's shaft length, so m_CurrentShot must be set.
			m_BestShotInfo.setSwingPlanInfo(GWOptionValue.g_arrClubInfo.get(m_CurrentShot.club).flength);
		}			

		int nTotalFrame = 0;
		// club 14 is the putter
		if (m_CurrentShot.club == DEF_CLUB_NUMBER_PUTTER){
			nTotalFrame = m_CalculatePlan.setMeasurePutterBestData(
					m_BestShotInfo.idx_toppause,
					m_BestShotInfo.idx_startdown,
					m_BestShotInfo.idx_impact,
					m_BestShotInfo.m_arrLowDataAcc, 
					m_BestShotInfo.m_arrLowDataGyro, IsAccPlay, m_Buffer);

			// The putter overlay also keeps its attack and lie angles for the graphs.
			m_BestShotInfo.impact_attack_angle = m_CalculatePlan.getAttackBestAngleForPutter();
			m_BestShotInfo.impact_lie_angle = m_CalculatePlan.getImpactBestLieAngleForPutter();					
		}
		else
		{					
			nTotalFrame = 				
					m_CalculatePlan.setHistoryBestData(
							m_BestShotInfo.idx_toppause,
							m_BestShotInfo.idx_startdown,
							m_BestShotInfo.idx_impact,
							m_BestShotInfo.m_arrLowDataAcc, 
							m_BestShotInfo.m_arrLowDataGyro, 
							IsAccPlay, 
							m_Buffer);						
			
			
			if(GWOptionValue.g_eViewPoint == GWOptionValue.E_VIEW_POINT.eSide){	
				setViewPoint(GWOptionValue.E_VIEW_POINT.eSide);
			}
			else if(GWOptionValue.g_eViewPoint == GWOptionValue.E_VIEW_POINT.eTop){
				setViewPoint(GWOptionValue.E_VIEW_POINT.eTop);
			}
			else{
				setViewPoint(GWOptionValue.E_VIEW_POINT.eFront);
			}
						
			m_BestShotInfo.impact_lie_angle = m_CalculatePlan.getImpactBestLieAngle();										
		}

		m_BestShotInfo.start_lie_angle = m_CalculatePlan.getStartBestLieAngle();
		m_BestShotInfo.setImpactPath(m_CalculatePlan.getSwingPath(
				m_BestShotInfo.club,
				GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Compare));

		// The seek bar grows to fit the longer of both shots but never shrinks here.
		if (nTotalFrame > m_SwingPlanTimeBar.getMax())
			m_SwingPlanTimeBar.setMax(nTotalFrame);

		((ImageView) findViewById(R.id.swing_plan_play_pause)).setBackgroundResource(R.drawable.play_bt_pause);
		
		m_PutterAttackAngle.setBestDraw(true);
	}

	// Parses "x,y,z/x,y,z/..." into vectors; stops at the first malformed entry
	private void parseData(ArrayList<GWStructs.Vec3> arr, String data) {

		// Example: "1.0,2.0,3.0,/4.0,5.0,6.0,/" gives two vectors, since String.split drops the
		// trailing empty parts.
		arr.clear();
		String[] obj = data.split("/");
		try {
			for (int i = 0; i < obj.length; i++) {
				String[] col = obj[i].split(",");

				float FAcc1 = Float.parseFloat(col[0]);
				float FAcc2 = Float.parseFloat(col[1]);
				float FAcc3 = Float.parseFloat(col[2]);
				arr.add(new GWStructs.Vec3(FAcc1, FAcc2, FAcc3));
			}
		} catch (Exception e) {
		}
	}	

	//for Debug to saving RAW
	private void SaveToCsvFaceAngle(ArrayList<GWStructs.Vec3> arrAcceleration, ArrayList<GWStructs.Vec3> arrGyro,
			int clupindex, int ShotIndex, int TopPauseidx, int ImpactIndex) {
		// Exports one swing as two CSV files under SwingProRawData: yaw from IMUFilter and yaw
		// from AHRS, both adding the calibration offset on the first sample only.
		try {
			Calendar mc = Calendar.getInstance();
			int mMonth = mc.get(Calendar.DAY_OF_MONTH);
			int mHour = mc.get(Calendar.HOUR_OF_DAY);
			int mMin = mc.get(Calendar.MINUTE);
			int mSec = mc.get(Calendar.SECOND);

			FileOutputStream fos = null;	
			float radAngle = 0;
			float impactAngle = 0;
			FileOutputStream fosEuler = null;	

			String filename = String.format("shot%d_club%d_%d_%d_pro.csv", ShotIndex, clupindex, TopPauseidx, ImpactIndex);
			String filenameEuler = String.format("shot%d_club%d_%d_%d_euler.csv", ShotIndex, clupindex, TopPauseidx,
					ImpactIndex);
			String sdCardPathQuart = null;
			String sdCardPathEuler = null;
			String ess = Environment.getExternalStorageState();
			String sdCardPath = null;
			if (ess.equals(Environment.MEDIA_MOUNTED)) {
				sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SwingProRawData/";
			}

			File fpath = new File(sdCardPath);
			if (!fpath.exists()) {
				fpath.mkdir();
			}
			sdCardPathQuart = sdCardPath + filename;
			sdCardPathEuler = sdCardPath + filenameEuler;

			try {
				File file = new File(sdCardPathQuart);
				fos = new FileOutputStream(file);

				StringBuffer faileShot = new StringBuffer();
				StringBuffer faileShotEuler = new StringBuffer();

				fos.write(String.format("accX,accY,accZ,gyX,gyY,gyZ\n").getBytes());
				// Same offset formula as updateShot.
				if (m_wheelClubSet.getCurrentItem() == DEF_CLUB_NUMBER_PUTTER) {
					radAngle = (float) (5428
							* GWOptionValue.g_optionContainer.angle_calibration2);
				} else {
					radAngle = (float) (380
							* GWOptionValue.g_optionContainer.angle_calibration1
							* 1000 / 70f);
				}
				IMUFilter IMUFiter = new IMUFilter(DEF_SAMPLING_TIME, 0.3f);
				IMUFiter.reset();
				for (int i = 0; i < arrAcceleration.size(); i++) {
					GWStructs.Vec3 vc = arrAcceleration.get(i);
					GWStructs.Vec3 acc = arrAcceleration.get(i);

					GWStructs.Vec3 gyro = arrGyro.get(i);
					// Acceleration offsets subtracted and scaled, gyro scaled and converted to
					// radians; the factors match ACCELEROMETER_GAIN and GYROSCOPE_GAIN.
					float raw_a1 = (acc.x - GWOptionValue.g_optionContainer.sensor_calibration_accx) * 0.07850292f;
					float raw_a2 = (acc.y - GWOptionValue.g_optionContainer.sensor_calibration_accy) * 0.07850292f;
					float raw_a3 = (acc.z - (GWOptionValue.g_optionContainer.sensor_calibration_accz - 125)) * 0.07850292f;

					float raw_g1 = (float) Math.toRadians(gyro.x * 0.069565214f);
					float raw_g2 = (float) Math.toRadians(gyro.y * 0.069565214f);
					float raw_g3 = (float) Math.toRadians(gyro.z * 0.069565214f);
					if (i == 0){
						raw_g3 = (float) Math.toRadians((gyro.z  * 0.069565214f));
					}
					else{
						raw_g3 = (float) Math.toRadians(gyro.z * 0.069565214f);
					}
					
					IMUFiter.updateFilter(raw_g1, raw_g2, raw_g3, raw_a1,
							raw_a2, raw_a3);

					IMUFiter.computeEuler(); 
					float temp = 0;
					// First sample: the filter is fed a second time with the offset as the z rate.
					if (i == 0) {
						// apply the stored calibration angle once on the first sample
						temp = (float) Math
								.toRadians(radAngle
										* 0.069565214f);
						raw_g3 = temp;
						IMUFiter.updateFilter(raw_g1, raw_g2, raw_g3, raw_a1,
								raw_a2, raw_a3);
						IMUFiter.computeEuler();

					}

					impactAngle = IMUFiter.getYaw() * 180 / (float) Math.PI;
					float prevAngle = 0;
					float nextAngle = 0;
					// prevAngle and nextAngle are reset for every sample, so the sign test can
					// pass only on the ImpactIndex row, where a nonzero yaw is negated.
					if (i == TopPauseidx) {

						prevAngle = IMUFiter.getYaw();
					}
					if (i == ImpactIndex) {
						nextAngle = IMUFiter.getYaw();
					}

					if ((prevAngle >= 0 && nextAngle < 0)
							|| (prevAngle <= 0 && nextAngle > 0)) {
						impactAngle = -impactAngle;
					}

					float Sqrt = (float) Math.sqrt(vc.x * vc.x + vc.y * vc.y
							+ vc.z * vc.z);
					String data = String
							.format("%f,%f,%f,%f,%f,%f,%f,%f\n",
									arrAcceleration.get(i).x,
									arrAcceleration.get(i).y,
									arrAcceleration.get(i).z,
									arrGyro.get(i).x,
									arrGyro.get(i).y,
									arrGyro.get(i).z, Sqrt,
									impactAngle);
					faileShot.append(data);

				}

				fos.write(faileShot.toString().getBytes());
			} catch (Exception e) {

				Log.e("SAVE", e.toString());
			} finally {
				try {
					if (fos != null)
						fos.close();
				} catch (Exception e2) {
				}
			}

			try {
				File file = new File(sdCardPathEuler);
				fosEuler = new FileOutputStream(file);

				StringBuffer faileShotEuler = new StringBuffer();

				fosEuler.write(String.format("accX,accY,accZ,gyX,gyY,gyZ,Sqrt,Yaw\n")
						.getBytes());
				if (m_wheelClubSet.getCurrentItem() == DEF_CLUB_NUMBER_PUTTER) {
					radAngle = (float) (5428
							* GWOptionValue.g_optionContainer.angle_calibration2);
				} else {
					radAngle = (float) (380
							* GWOptionValue.g_optionContainer.angle_calibration1
							* 1000 / 70f);
				}
				// Second file: AHRS path as in updateShot, with the offset added to the first gyro
				// z reading.
				AHRS ahrs = new AHRS();
				ahrs.reset();
				for (int i = 0; i < arrAcceleration.size(); i++) {
					GWStructs.Vec3 vc = arrAcceleration.get(i);
					GWStructs.Vec3 gyro = arrGyro.get(i);
					GWStructs.Vec3 acc = arrAcceleration.get(i);

					// apply the stored calibration angle once on the first sample
					if (i == 0) {
						ahrs.Read_Gyro(gyro.x, gyro.y, gyro.z + radAngle);
					} else {
						ahrs.Read_Gyro(gyro.x, gyro.y, gyro.z);
					}
					ahrs.Read_Accel(acc.x, acc.y, acc.z);
					ahrs.Matrix_update();
					ahrs.Normalize();
					ahrs.Drift_correction();
					ahrs.Euler_angles();

					impactAngle = ahrs.yaw * 180 / (float) Math.PI;
					float prevAngle = 0;
					float nextAngle = 0;
					if (i == TopPauseidx) {
						prevAngle = ahrs.yaw;
					}
					if (i == ImpactIndex) {
						nextAngle = ahrs.yaw;
					}

					if ((prevAngle >= 0 && nextAngle < 0)
							|| (prevAngle <= 0 && nextAngle > 0)) {
						impactAngle = -impactAngle;
					}

					float Sqrt = (float) Math.sqrt(vc.x * vc.x + vc.y * vc.y + vc.z
							* vc.z);
					String data = String
							.format("%f,%f,%f,%f,%f,%f,%f,%f\n",
									arrAcceleration.get(i).x,
									arrAcceleration.get(i).y,
									arrAcceleration.get(i).z,
									arrGyro.get(i).x,
									arrGyro.get(i).y,
									arrGyro.get(i).z, Sqrt,
									impactAngle);
					faileShotEuler.append(data);

				}

				fosEuler.write(faileShotEuler.toString().getBytes());

			} catch (Exception e) {

				Log.e("SAVE", e.toString());
			} finally {
				try {
					if (fosEuler != null)
						fosEuler.close();
				} catch (Exception e2) {
				}
			}
			Toast.makeText(this, "RAW데이타 저장", Toast.LENGTH_LONG).show();
		} catch (Throwable thrown) {
			// Anything not caught by the two inner blocks is passed to rethrow and thrown from
			// there.
			throw rethrow(thrown);
		}
	}

	// Throws t unchanged; the unchecked return type lets callers write throw rethrow(t).
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
	{
		// The unchecked cast to T is erased, so any Throwable, checked or not, is thrown without a
		// throws clause.
		throw (T) t;
	}

	private void SaveToCsvSwingPath(ArrayList<Vec3> arrAcc, ArrayList<Vec3> arrGyro, int nclub, int nshot, int toppause, int impact){
		// Same two-file export as SaveToCsvFaceAngle, with _quart and _euler file names.
		try {
			Calendar cal = Calendar.getInstance();
			int nDays = cal.get(Calendar.DATE);
			int nHour = cal.get(Calendar.HOUR_OF_DAY);
			int nMin = cal.get(Calendar.MINUTE);
			int nSec = cal.get(Calendar.SECOND);

			String filename = String.format("shot%d_club%d_%d_%d_quart.csv", nshot, nclub, toppause, impact);
			String filenameEuler = String.format("shot%d_club%d_%d_%d_euler.csv", nshot, nclub, toppause, impact);
			String ess = Environment.getExternalStorageState();
			String sdCardPath = null;
		
			if (ess.equals(Environment.MEDIA_MOUNTED)) {
			    sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SwingProRawData/";
			}     
			
			File fpath = new File(sdCardPath);
		    if (!fpath.exists())
		    	fpath.mkdir();   
			
			
			String sdCardPathQuart = sdCardPath+filename;
			String sdCardPathEuler = sdCardPath+filenameEuler;
			FileOutputStream fos = null;
			try{
				File file = new File(sdCardPathQuart);
				fos = new FileOutputStream(file);
	    	
				StringBuffer faileShot = new StringBuffer();
				float fSqrt = 0;
				String data = "accX,accY,accZ,gyX,gyY,gyZ,Sqrt,Yaw\n";
				fos.write(data.getBytes());
			
				float align = 0.0F;
				if( m_wheelClubSet.getCurrentItem() == DEF_CLUB_NUMBER_PUTTER )
					align = GWOptionValue.g_optionContainer.angle_calibration2 * 5428.0f;
				else
					align = GWOptionValue.g_optionContainer.angle_calibration1 * 380.0f * 1000.0f / 70.0f ;
			    
				IMUFilter IMUFiter = null;
				IMUFiter = new IMUFilter(DEF_SAMPLING_TIME, 0.3f);
				
				IMUFiter.reset();

				for (int idx = 0; idx < arrAcc.size(); idx++) {
					Vec3 vc = arrAcc.get(idx);
					
					Vec3 acc = arrAcc.get(idx);
	    			Vec3 gyro = arrGyro.get(idx);
	    			
	    			float dax = (acc.x - GWOptionValue.g_optionContainer.sensor_calibration_accx) * 0.07850292f;
					float day = (acc.y - GWOptionValue.g_optionContainer.sensor_calibration_accy) * 0.07850292f;
					float daz = (acc.z - (GWOptionValue.g_optionContainer.sensor_calibration_accz-125.0f)) * 0.07850292f;
					
					float dgx = (float) Math.toRadians((0.069565214f * (gyro.x)));
					float dgy = (float) Math.toRadians((0.069565214f * (gyro.y)));
					float dgz ;
					
					if( idx == 0 ) {
						dgz = (float) Math.toRadians((0.069565214f * (gyro.z)));
					}
					else {
						dgz = (float) Math.toRadians((0.069565214f * (gyro.z)));
					}
					
					IMUFiter.updateFilter(
							dgx, dgy, dgz,
							dax, day, daz
							);
					
					IMUFiter.computeEuler();
					
					
					// apply the club alignment offset once on the first sample
					if( idx == 0 ) {
						// The offset is fed as a second update on the first sample, scaled like a
						// gyro reading.
						dgz = (float) Math.toRadians((0.069565214f * (align)));
						IMUFiter.updateFilter(
								dgx, dgy, dgz,
								dax, day, daz
								);
					
					IMUFiter.computeEuler();
						
					}
					
					float fImpactAngle = IMUFiter.getYaw() * 180 / 3.1415927f;
					
					float prev_value = 0.0f, value = 0.0f;
					
					if( idx == toppause )
						prev_value = IMUFiter.getYaw();
					
					if( idx == impact )
						value = IMUFiter.getYaw();
					
					if( ( prev_value >= 0  && value < 0 ) || ( prev_value <= 0  && value > 0 ) ) {
						fImpactAngle = -fImpactAngle;

					}					

					fSqrt = (float)Math.sqrt((double)(vc.x*vc.x + vc.y*vc.y + vc.z*vc.z));
					data = String.format("%f,%f,%f,%f,%f,%f,%f,%f\n", arrAcc.get(idx).x, arrAcc.get(idx).y, arrAcc.get(idx).z, 
							 												arrGyro.get(idx).x, arrGyro.get(idx).y, arrGyro.get(idx).z, fSqrt, fImpactAngle);
							
					faileShot.append(data);
				}

				fos.write(faileShot.toString().getBytes());
			}catch(Exception e){
				Log.e("SAVE", e.toString());
			}finally {
				if (fos != null){
					try { fos.close(); }
					catch (Exception err){
					
					}
				}
			}
			fos = null;
			FileOutputStream fos2 = null;
			try{
				File file = new File(sdCardPathEuler);
				fos2 = new FileOutputStream(file);
	    	
				StringBuffer faileShot = new StringBuffer();
				float fSqrt = 0;
				String data = "accX,accY,accZ,gyX,gyY,gyZ,Sqrt,Yaw\n";
				fos2.write(data.getBytes());
			
				float align = 0.0F;
				if( m_wheelClubSet.getCurrentItem() == DEF_CLUB_NUMBER_PUTTER )
					align = GWOptionValue.g_optionContainer.angle_calibration2 * 5428.0f;
				else
					align = GWOptionValue.g_optionContainer.angle_calibration1 * 380.0f * 1000.0f / 70.0f ;
			    
				AHRS aHRS = null;
				aHRS = new AHRS();
				
				aHRS.reset();

				for (int idx = 0; idx < arrAcc.size(); idx++) {
					Vec3 vc = arrAcc.get(idx);
					
					Vec3 gyro = arrGyro.get(idx);
	    			Vec3 acc = arrAcc.get(idx);
					
					if( idx == 0 ) {
						aHRS.Read_Gyro(gyro.x, gyro.y, gyro.z + align);
					}
					else {
						aHRS.Read_Gyro(gyro.x, gyro.y, gyro.z);
					}
					
					aHRS.Read_Accel(acc.x, acc.y, acc.z);
					aHRS.Matrix_update();
					aHRS.Normalize();
					aHRS.Drift_correction();
					aHRS.Euler_angles();
					
					float fImpactAngle = aHRS.yaw * 180 / 3.1415927f;
					
					float prev_value = 0.0f, value = 0.0f;
					
					if( idx == toppause )
						prev_value = aHRS.yaw;
					
					if( idx == impact )
						value = aHRS.yaw;
					
					if( ( prev_value >= 0  && value < 0 ) || ( prev_value <= 0  && value > 0 ) ) {
						fImpactAngle = -fImpactAngle;

					}					

					fSqrt = (float)Math.sqrt((double)(vc.x*vc.x + vc.y*vc.y + vc.z*vc.z));
					data = String.format("%f,%f,%f,%f,%f,%f,%f,%f\n", arrAcc.get(idx).x, arrAcc.get(idx).y, arrAcc.get(idx).z, 
							 												arrGyro.get(idx).x, arrGyro.get(idx).y, arrGyro.get(idx).z, fSqrt, fImpactAngle);
							
					faileShot.append(data);
				}

				fos2.write(faileShot.toString().getBytes());
			}catch(Exception e){
				Log.e("SAVE", e.toString());
			}finally {
				if (fos2 != null){
					try { fos2.close(); }
					catch (Exception err){
					
					}
				}
			}
			Toast.makeText(this, "RAW데이타 저장", Toast.LENGTH_LONG).show();
		}
		catch(Throwable e){
			throw rethrow(e);
		}
	}

	private void LoadFromDBAndSave() {
		// Exports every shot with best 3, ordered by shot number descending, through
		// SaveToCsvFaceAngle; columns 10 and 11 hold the acc and gyro text.
		DB db = DB.GetInstance();
		db.open();

		// The order clause travels inside the selection string.
		Cursor c = db.GetCursor("game_shot_info", null, "best=3 order by game_shot DESC");
		if (c != null) {
			if (c.getCount() > 0) {
				int nshot, nclub, impact, toppause;
				ArrayList<Vec3> arrCloneAcc = new ArrayList<Vec3>();
				ArrayList<Vec3> arrCloneGyro = new ArrayList<Vec3>();

				c.moveToFirst();
				do {
					arrCloneAcc.clear();
					arrCloneGyro.clear();

					parseData(arrCloneAcc, new String(c.getBlob(10)));
					parseData(arrCloneGyro, new String(c.getBlob(11)));
					
					toppause = Integer.parseInt(c.getString(7));
					impact = Integer.parseInt(c.getString(9));
					
					nshot = Integer.parseInt(c.getString(4));
					nclub = Integer.parseInt(c.getString(5));
					

					SaveToCsvFaceAngle(arrCloneAcc, arrCloneGyro, nclub, nshot, toppause, impact);
				} while (c.moveToNext());

				c.close();
			}
		}
		db.close();
	}

	private void TestSwing(String strLine, boolean bEnd) {
		// Feeds one CSV line of six values to the current detector; at the end it estimates impact
		// twice from the collected acceleration and logs both.
		if (bEnd == false) {
			float ax,ay,az,gx,gy,gz;
			
			String s = "," ;
	        String[] temp = strLine.split(s);
	        
	        ax = Float.parseFloat(temp[ 0 ]);
	        ay = Float.parseFloat(temp[ 1 ]);
	        az = Float.parseFloat(temp[ 2 ]);
	        gx = Float.parseFloat(temp[ 3 ]);
	        gy = Float.parseFloat(temp[ 4 ]);
	        gz = Float.parseFloat(temp[ 5 ]);

	        m_CurrentCheckSwing.addSwing(ax, ay, az, gx, gy, gz);
		}
		else {
			ArrayList<Vec3> arrCloneAcc = (ArrayList<Vec3>) m_CurrentCheckSwing.getLowDataAcc().clone(); 
			ArrayList<Vec3> arrCloneGyro = (ArrayList<Vec3>) m_CurrentCheckSwing.getLowDataGyro().clone();
			int iImpact2 = getImpactFromAccSqrtFirst(arrCloneAcc);
			int iImpact = getImpactFromAccSqrtLast(arrCloneAcc);
			
			Log.e("club Impact", "iImpact:" + iImpact + ",iImpact2:" + iImpact2);
		}
	}

	// index just before the first jump of the acceleration magnitude
	protected int getImpactFromAccSqrtFirst(ArrayList<Vec3> arrAcc){
		// Example: magnitudes 1.0, 1.1, 1.7 jump by 0.6 at index 2, so 1 is returned; without a
		// jump of 0.5 or more the result is 0.
		int index = 0;
		for (int idx = 1; idx < arrAcc.size(); idx++) {
			Vec3 b = arrAcc.get(idx - 1), c = arrAcc.get(idx);
			float bg = (float)Math.sqrt((double)(b.x * b.x + b.y * b.y + b.z * b.z));
			float cg = (float)Math.sqrt((double)(c.x * c.x + c.y * c.y + c.z * c.z));
			if (Math.abs(cg - bg) >= 0.5f) {
				index = idx - 1;
				break;
			}
		}
		return index;
	}

	// looks for a window of 20 samples with repeated slope sign changes and enough magnitude spread
	protected int getImpactFromAccSqrtLast(ArrayList<Vec3> arrAcc)
	{
		// Thresholds on the change of acceleration magnitude: 0.15 opens a window, 0.5 counts as
		// strong, 2 sign changes and a 0.5 spread are required, 7 small changes in a row abandon
		// the window.
		final float fStandard = 0.15f;
		final float fStandardForce = 0.5f;
		final int nStandardCount2 = 2;
		final float fStandardSqrt = 0.5f;
		final int nIgnoreZeroCount = 7;

		int index = 0;
		float fBT = 0;
		float fCT = 0;
		float fBS = 0;
		int nFindIndex = -1;
		boolean bStartDetect = false;
		int nSlopeChangedCount = 0;
		float fMaxSqrtG; 
		float fMinSqrtG;
		int nSlopeContinueCount = 0;
		boolean bForceDetect = false;
		float fBGF = 0;
		int nFindForceIndex = -1;
		int nNotContManyChangedSlopeCount = 0;

		fMaxSqrtG = -1;
		fMinSqrtG = 100;
		
		// Each step compares magnitude i + 1 with magnitude i; fBS keeps the previous change.
		for(int i=0;i<arrAcc.size()-1;i++)
     	{
         	fBT = arrAcc.get(i).x * arrAcc.get(i).x + arrAcc.get(i).y * arrAcc.get(i).y + arrAcc.get(i).z * arrAcc.get(i).z;
         	fCT = arrAcc.get(i+1).x * arrAcc.get(i+1).x + arrAcc.get(i+1).y * arrAcc.get(i+1).y + arrAcc.get(i+1).z * arrAcc.get(i+1).z;
         	
         	fBGF = (float)Math.sqrt(fBT);
         	
         	float fS = (float)Math.sqrt(fCT) - fBGF;
         	
         	// A previous change of exactly 0 only reseeds it.
         	if (fBS == 0)
         	{
         		fBS = fS;
         	}
         	else
         	{
         		// Not detecting: a change above 0.15 opens a window at i; a change of 0.5 or more
         		// also records the first strong index once.
         		if (bStartDetect == false)
         		{
         			if (Math.abs(fS) > fStandard )
         			{
         				bStartDetect = true;
         				nSlopeContinueCount = 0; 
         				nNotContManyChangedSlopeCount = 0;
         				nSlopeChangedCount = 0;
         				
         				nSlopeContinueCount++;
         				nFindIndex = i;
         				
         				if (Math.abs(fS) >= fStandardForce)
         				{
         					if (bForceDetect == false)
         					{
         						bForceDetect = true;
         						nFindForceIndex = i ;
         					}
         				}
         			}
         		}
         		else
         		{       
         			// Inside a window: count samples and sign changes above 0.15.
         			nSlopeContinueCount++;
         			if  (((fS < 0) && (fBS > 0)) || ((fS > 0) && (fBS < 0)) )
         			{
         				if (Math.abs(fS) > fStandard)
         				{  		
         					nSlopeChangedCount++;
         				}
         			}
         			
         			// Seven small changes in a row abandon the window.
         			if (Math.abs(fS) <= fStandard)
         			{
         				nNotContManyChangedSlopeCount++;
         				if (nNotContManyChangedSlopeCount >= nIgnoreZeroCount)
         				{
         					nNotContManyChangedSlopeCount = 0;
         					nSlopeChangedCount = 0;
         					nSlopeContinueCount = 0; 
         					nFindIndex = -1;
         					bStartDetect = false;
         					continue;
         				}
         			}
         			else
         			{
         				// Strong changes count as an extra sign change and end the run of small
         				// ones.
         				if (Math.abs(fS) >= fStandardForce)
         				{
         					nSlopeChangedCount++;
         					if ( bForceDetect == false )
         					{
         						bForceDetect = true;
         						nFindForceIndex = i ;
         					}
         				}
         				nNotContManyChangedSlopeCount = 0;
         			}
         		}

         		fBS = fS;
         		if (bStartDetect == true)
         		{
         			if (fMinSqrtG > fBGF)
         			{
         				fMinSqrtG = fBGF;
         			}
         			if (fMaxSqrtG < fBGF)
         			{
         				fMaxSqrtG = fBGF;
         			}
         			// After 20 samples: enough changes and a spread above 0.5 end the search with
         			// the strong index if any, else the window start; otherwise the window is
         			// dropped and min and max restart.
         			if (nSlopeContinueCount >= 20)
         			{      		
         				Log.e("getImpactFromAccSqrt5", "nSlopeChangedCount:" + nSlopeChangedCount);
         				if (nSlopeChangedCount >= nStandardCount2)
         				{   		
         					if( fMinSqrtG != 100 && fMaxSqrtG != -1) {
         						if (fMaxSqrtG - fMinSqrtG > fStandardSqrt)
         						{
         							index = nFindIndex;
         							if (bForceDetect == true)
         								index = nFindForceIndex ;
         							break;
         						}
         						else
         						{
         							fMaxSqrtG = -1;
         							fMinSqrtG = 100 ;
         							nSlopeContinueCount = 0; 
         							nSlopeChangedCount = 0;   														
         							nNotContManyChangedSlopeCount = 0;
         							bStartDetect = false;
         						}
         					}
         					else
         					{
         						fMaxSqrtG = -1;
         						fMinSqrtG = 100;
         						nSlopeContinueCount = 0; 
         						nSlopeChangedCount = 0;   														
         						nNotContManyChangedSlopeCount = 0;
         						bStartDetect = false;
         					}
         				}
         				else
         				{
         					fMaxSqrtG = -1;
         					fMinSqrtG = 100;
         					nSlopeContinueCount = 0; 
         					nSlopeChangedCount = 0;   														
         					nNotContManyChangedSlopeCount = 0;
         					bStartDetect = false;
         				}
         			}
         		}
         	}
		}
		// No window accepted: fall back to the first strong change, or 0.
		if (index <= 0)
		{
			if (bForceDetect == true)
			{
				index = nFindForceIndex ;
			}
		}

		return index;
	}

	// putter variant: smaller thresholds, only samples with positive gyro y are considered
	protected int getImpactFromAccSqrtLastPutter(ArrayList<Vec3> arrCloneAcc, ArrayList<Vec3> arrCloneGyro){
		// Putter thresholds: 0.02 opens a window, 0.038 counts as strong and is also the required
		// spread.
		final float fStandard = 0.02f;

		final float fOverStandard = 0.038f;

		final int nStandardCount2 = 2;
		final float fStandardSqrt = 0.038f;
		final int nIgnoreZeroCount = 7;

		int index = 0;
		float fBS = 0;
		int nFindIndex = -1;
		boolean bStartDetect = false;
		int nSlopeChangedCount = 0;
		float fMaxSqrtG; 
		float fMinSqrtG;
		int nSlopeContinueCount = 0;
		boolean bForceDetect = false;
		int nFindForceIndex = -1;
		int nNotContManyChangedSlopeCount = 0;
		
		fMaxSqrtG = -1;
		fMinSqrtG = 100;

		for (int idx = 0; idx < arrCloneAcc.size() - 1; idx++) {
			Vec3 v3BT = arrCloneAcc.get(idx);
			Vec3 v3CT = arrCloneAcc.get(idx + 1);
			Vec3 v3CTy = arrCloneGyro.get(idx);
			
			// Only samples with positive gyro y take part.
			if( v3CTy.y <= 0.0f )
				continue;
			
			float bg = (float)Math.sqrt(v3BT.x * v3BT.x + v3BT.y * v3BT.y + v3BT.z * v3BT.z);
			float cg = (float)Math.sqrt(v3CT.x * v3CT.x + v3CT.y * v3CT.y + v3CT.z * v3CT.z);
			
			float fCSlope = cg - bg;
			if( fBS == 0 ) 
				fBS = fCSlope;
			else
			{
				if( bStartDetect == false ) {
					if( Math.abs(fCSlope) > fStandard )
					{						
						bStartDetect = true;
						nSlopeContinueCount = 0;
						nNotContManyChangedSlopeCount = 0;
						nSlopeChangedCount = 0;
						
						nSlopeContinueCount++;
						// Indexes are recorded one sample earlier than in the full-swing version.
						nFindIndex = idx - 1;
						
						if( Math.abs(fCSlope) > fOverStandard )
						{	
							if( bForceDetect == false )
							{
								bForceDetect = true;
								nFindForceIndex = idx - 1;
							}
						}
					}
				}
				else
				{
					nSlopeContinueCount++;
					if (((fCSlope < 0) && (fBS > 0)) || ((fCSlope > 0) && (fBS < 0))) {
						if (Math.abs(fCSlope) > fStandard) {
							nSlopeChangedCount++;
						}
					}

					if (Math.abs(fCSlope) <= fStandard) {
						nNotContManyChangedSlopeCount++;
						if (nNotContManyChangedSlopeCount >= nIgnoreZeroCount) {
							nNotContManyChangedSlopeCount = 0;
							nSlopeChangedCount = 0;
							nSlopeContinueCount = 0;
							nFindIndex = -1;
							bStartDetect = false;
							continue;
						}
					} else {
						if (Math.abs(fCSlope) > fOverStandard) {
							nSlopeChangedCount++;
						}
						nNotContManyChangedSlopeCount = 0;
					}
				}

				fBS = fCSlope;
				if (bStartDetect == true) 
				{
					if (fMinSqrtG > bg) {
						fMinSqrtG = bg;
					}
					if (fMaxSqrtG < bg) {
						fMaxSqrtG = bg;
					}
					if (nSlopeContinueCount >= 20) {
						Log.e("getImpactFromAccSqrtLastPutter", "nSlopeChangedCount:" + nSlopeChangedCount);
						if (nSlopeChangedCount >= nStandardCount2) {
						    if( fMinSqrtG != 100 && fMaxSqrtG != -1) 
						    {
						        if (fMaxSqrtG - fMinSqrtG > fStandardSqrt) 
						        {				
						            index = nFindIndex;
						            break;
						        } 
						        else
						        {
						        	fMaxSqrtG = -1;
						        	fMinSqrtG = 100;
						        	nSlopeContinueCount = 0;
						        	nSlopeChangedCount = 0;

						        	nNotContManyChangedSlopeCount = 0;
						        	bStartDetect = false;
						        }
						    } else {
						    	fMaxSqrtG = -1;
						    	fMinSqrtG = 100;
						    	nSlopeContinueCount = 0;
						    	nSlopeChangedCount = 0;

						    	nNotContManyChangedSlopeCount = 0;
						    	bStartDetect = false;
						    }
						} 
						else {
							fMaxSqrtG = -1;
							fMinSqrtG = 100;
							nSlopeContinueCount = 0;
							nSlopeChangedCount = 0;

							nNotContManyChangedSlopeCount = 0;
							bStartDetect = false;

						}
					}
				}
			}
		}

		// A strong change wins when nothing was accepted or when it came before the accepted
		// window.
		if( bForceDetect == true ) {
			if( index <= 0 || index > nFindForceIndex ) {
				index = nFindForceIndex;
			}
		}
		
		return index;
	}

	private class LoadingTask extends AsyncTask<String, Integer, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			// Polls the Bluetooth state every 500 ms, at most 40 times (20 s), and returns how
			// many polls ran.
			int i;
			publishProgress(1);
			
			BluetoothService bt = BluetoothService.getInstance();
			// wait up to 40 x 500 ms for the connection
			for(i = 0; i != 40; i++) {
				SystemClock.sleep(500);
				if(bt.getState() == BluetoothService.STATE_CONNECTED) {
					break;
				}
			}
			
			return  i;
		}
	}

	private class ReconnectTask extends AsyncTask<Integer, Integer, Integer> {
		
		@Override
		protected Integer doInBackground(Integer... contectCnt) {
			// Reconnects to the stored address off the main thread; when already connected it
			// posts STATE_CONNECTED so the data check runs.
			BluetoothService bt = BluetoothService.getInstance();			
			
			if(!mBtAdapter.isEnabled()) {
				return bt.getState();
			}
			
			// The last 17 characters of the stored string form the MAC address.
			String strMacAddress = bt.m_strHWAddress.substring(bt.m_strHWAddress.length() - 17);
			BluetoothDevice device = mBtAdapter.getRemoteDevice(strMacAddress);
			
			if(bt.getState() != BluetoothService.STATE_CONNECTED) {
				bt.connect(device);
				// A LoadingTask waits for the connection in the background.
				new LoadingTask().execute("start");
			} else {
				// already connected: report the connected state
				mHandler.obtainMessage(MyDefineMessage.MESSAGE_STATE_CHANGE, BluetoothService.STATE_CONNECTED, -1).sendToTarget();
			}
					
			return bt.getState();
			
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before the background work and starts the connecting
			// animation.
			m_aniConnectingstatus.start();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);				
		}
	}

	public void exitApp() {
		
		// Returns to Main with the same handover as the navigation buttons; TTS is released and
		// first-connect speech disabled. The activity itself is not finished here.
		GWOptionValue.releaseTTS();
		GWOptionValue.g_bFirstConnect = false;
		
		endGame();
		
		Intent mainactivity = new Intent(Measurement.this, Main.class);
		mainactivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		GWOptionValue.g_BestShot = m_BestShot;
		
		if(m_CurrentShot != null)
			GWOptionValue.g_iExtraShotPK = m_CurrentShot.pk;
		
		if(m_wheelClubSet.getCurrentItem() == DEF_CLUB_NUMBER_PUTTER)
			GWOptionValue.g_bPutterUI = true;
		else
			GWOptionValue.g_bPutterUI = false;
		
		startActivity(mainactivity);

		overridePendingTransition(R.anim.fadein, R.anim.fadeout);		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back asks for confirmation while connected and exits otherwise; menu flips navigation
		// and hidden menu; volume keys step music volume by one within 0 and the maximum, showing
		// the system UI.
		boolean ret = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			BluetoothService bt = BluetoothService.getInstance();
			
			if(bt.getState() == BluetoothService.STATE_CONNECTED) {								
				AlertDialog.Builder ab = new AlertDialog.Builder(this);
				
				ab.setMessage(getString(R.string.strNewGameExit));
				
				ab.setPositiveButton(R.string.strYES, new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {				
					exitApp();
					}
				});
				ab.setNegativeButton(R.string.strNO, null);
				ab.show();
			
				
			} else {					
				exitApp();
			}
			// Handled here: the default handling would close the screen behind the confirm dialog.
			return true;
			
		} else if(keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu key is not consumed, so super still handles it.
			if(m_naviLayout.getVisibility() == View.VISIBLE) {
				GlobalFunction.setFlipView(m_naviLayout, m_menuLayout, 250L);
			} else {					
				GlobalFunction.setFlipView(m_menuLayout, m_naviLayout, 250L);
			}
			
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			AudioManager mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			
			currentVolume++;
			
			if(currentVolume > maxVolume) 
				currentVolume = maxVolume;
			
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 
					currentVolume, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES);
			
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			AudioManager mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			
			currentVolume--;
			if(currentVolume < 0) 
				currentVolume = 0;
			
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 
					currentVolume, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES);
		
			return true;
		}
		
		ret = super.onKeyDown(keyCode, event);
			
		return ret;
	}

	private void clearCompareMode(boolean bReset) {
	
		// Hides the overlay on graphs and playback, sets the seek bar maximum to the frame count
		// setHistoryClearBestData returns, and resets both compare buttons. bReset also forgets
		// m_BestShot; otherwise it stays for the next toggle. m_BestShot is dereferenced below.
		GWOptionValue.g_eBestShotState = GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Invisible;
		
		if(m_PutterImpactPath != null) {
			m_PutterImpactPath.clearBestShotData();
			m_PutterImpactPath.update();
		}
		
		if(m_PutterAttackAngle != null) {
			m_PutterAttackAngle.clearBestShotData();
			m_PutterAttackAngle.update();
		}
		
		if(m_CalculatePlan != null) {
			int totalFrame = m_CalculatePlan.setHistoryClearBestData();
			m_SwingPlanTimeBar.setMax(totalFrame);
		}
		
		m_CompareOnOff.setBackgroundResource(R.drawable.bt_compare);
		m_PutterCompareOnOff.setBackgroundResource(R.drawable.bt_compare);
		
		m_BestShot.iBestView = 0;
		
		if(bReset)
			m_BestShot = null;
	}

    /**
     * Runs on the GL thread: a size change creates the frame buffer, and each frame clears it and
     * lets the current plan draw.
     */
    public class MyRenderer implements GLSurfaceView.Renderer {
      
    	@Override
    	public void onSurfaceChanged(GL10 gl, int w, int h) {
    		if (m_Buffer != null) {
    			m_Buffer.dispose();
    		}
    		
    		// Replaced on every size change, and LastGameInit is posted to the main thread each
    		// time, so the displayed shot reloads whenever the surface changes.
    		m_Buffer = new FrameBuffer(gl, w, h);
    		m_Handler.post(new Runnable() {
    			public void run() {
    				LastGameInit();
    			}
    		});
    	}
  
    	@Override
    	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        }

		@Override
		public void onDrawFrame(GL10 gl) {	
			// Cleared to 0 every frame; without a plan the view stays blank.
			m_Buffer.clear(0);
			
			if(m_CalculatePlan != null)
				m_CalculatePlan.render(m_Buffer);
		}
    } 

	/**
	 * Three pages: 0 and 2 are side pages, 1 is the centre measurement page. A swipe to a side
	 * page steps to the previous or next shot, and that step returns the pager to page 1.
	 */
	private class PagerAdapterClass extends PagerAdapter {  	
  	
		private LayoutInflater mInflater;  
		
		public PagerAdapterClass(Context c)
		{
			super();
			mInflater = LayoutInflater.from(c);  
		}
		
		@Override  
		public int getCount() 
		{
			return 3; 
		}  
		@Override  
		public boolean isViewFromObject(View v, Object obj) 
		{  
			return v == obj; 
		}  	
		
		@Override  
		public void startUpdate(View arg0) {}  
		@Override  
		public void finishUpdate(View arg0) 
		{
			// Runs only once the frame buffer exists, so swipes before the first surface change do
			// nothing.
			if(m_Buffer != null) {
				int nCurrent = m_ViewPager.getCurrentItem(); 
				
				if(nCurrent == 0) {
					setPrevShotInfo(false);
				} else if(nCurrent == 2) {
					setNextShotInfo(false);
				}
			}
		}  
		@Override 
		public void restoreState(Parcelable arg0, ClassLoader arg1) {}  
		@Override 
		public Parcelable saveState() { return null; }  	
		
		@Override
		public Object instantiateItem(View v, int i)	{  
			View _v = null;
			
			// Page 0 fills the Right fields and page 2 the Left ones.
			if(i==0) {
				_v = mInflater.inflate(R.layout.measurement_pager_side, null);
				m_FullSwingLayoutRight = (FrameLayout) _v.findViewById(R.id.full_swing_layout);
				m_PutterSwingLayoutRight = (LinearLayout) _v.findViewById(R.id.putter_swing_layout);
			} else if(i==1) {
				_v = mInflater.inflate(R.layout.measurement_pager_center, null);
				
				// Centre page: value texts, help marks, layouts, graphs, compare buttons, playback
				// controls and the GL view are found here, not in setUI.
				m_ShotInfoText1 = (TextView)_v.findViewById(R.id.measure_info1);
				m_ShotInfoText2 = (TextView)_v.findViewById(R.id.measure_info2);
				m_ShotInfoText3 = (TextView)_v.findViewById(R.id.measure_info3);
				m_ShotInfoText4 = (TextView)_v.findViewById(R.id.measure_info4);
				
				m_ShotInfoTitleText1 = (TextView)_v.findViewById(R.id.measure_info_title1);
				m_ShotInfoTitleText2 = (TextView)_v.findViewById(R.id.measure_info_title2);
				m_ShotInfoTitleText3 = (TextView)_v.findViewById(R.id.measure_info_title3);
				m_ShotInfoTitleText4 = (TextView)_v.findViewById(R.id.measure_info_title4);
				
				m_ShotInfoText1.setTypeface(m_TypefaceB);
				m_ShotInfoText2.setTypeface(m_TypefaceB);
				m_ShotInfoText3.setTypeface(m_TypefaceB);
				m_ShotInfoText4.setTypeface(m_TypefaceB);
				
				m_ShotInfoTitleText1.setTypeface(m_TypefaceB);
				m_ShotInfoTitleText2.setTypeface(m_TypefaceB);
				m_ShotInfoTitleText3.setTypeface(m_TypefaceB);
				m_ShotInfoTitleText4.setTypeface(m_TypefaceB);
	
				m_hmImpactSpeed = (FrameLayout) _v.findViewById(R.id.hm_impact);
				m_hmRhythmTempo = (FrameLayout) _v.findViewById(R.id.hm_rhythmtempo);
				m_hmSwingPath = (FrameLayout) _v.findViewById(R.id.hm_swingpath);
				m_hmFaceAngle = (FrameLayout) _v.findViewById(R.id.hm_faceangle);
				
				m_hmImpactSpeed.setOnClickListener(onHelpMenu);
				m_hmRhythmTempo.setOnClickListener(onHelpMenu);
				m_hmSwingPath.setOnClickListener(onHelpMenu);
				m_hmFaceAngle.setOnClickListener(onHelpMenu);
				
				m_FullSwingLayout = (FrameLayout) _v.findViewById(R.id.full_swing_layout);
				m_PutterSwingLayout = (LinearLayout) _v.findViewById(R.id.putter_swing_layout);
				m_FullSwingLayout.setVisibility(View.VISIBLE);
				m_PutterSwingLayout.setVisibility(View.GONE);
				
				m_SwingAniBG = (ImageView)_v.findViewById(R.id.swing_animation_bg);
				m_SwingAnimation = (SwingAnimation) _v.findViewById(R.id.swing_animation);			

				m_PutterImpactPath = (SwingImpactPath) _v.findViewById(R.id.measure_path_graph);
				m_PutterImpactPath.setOnClickListener(onGraphClick);
				
				m_PutterAttackAngle = (PutterAttackAngle) _v.findViewById(R.id.measure_attack_angle);
				m_PutterAttackAngle.setOnClickListener(onGraphClick);
				m_PutterAttackAngle.UpdateHandler(mHandler);
				
				m_info_putgraphattackangle = (FrameLayout) _v.findViewById(R.id.info_putgraphattackangle);
				m_info_putgraphswingpath = (FrameLayout) _v.findViewById(R.id.info_putgraphswingpath);
				m_info_swinganimation = (FrameLayout) _v.findViewById(R.id.info_swinganimation);
				
				m_info_putgraphattackangle.setOnClickListener(onHelpMenu);
				m_info_putgraphswingpath.setOnClickListener(onHelpMenu);
				m_info_swinganimation.setOnClickListener(onHelpMenu);
				
				m_CompareOnOff = (ImageButton) _v.findViewById(R.id.club_compare_onoff);
				m_CompareOnOff.setOnClickListener(onButtonClick);
				m_CompareOnOff.setOnLongClickListener(onCompareLongClick);
				m_PutterCompareOnOff = (ImageButton) _v.findViewById(R.id.putter_compare_onoff);
				m_PutterCompareOnOff.setOnClickListener(onButtonClick);
				
				m_SwingAniPlayPause = (ImageView) _v.findViewById(R.id.swing_plan_play_pause);
				m_SwingPlanLine = (PlanLine)_v.findViewById(R.id.swing_plan_path);
				m_SwingPlanLine.setOnClickListener(onButtonClick);
				m_SwingPlanLine.setOnTouchListener(Measurement.this);
				
				m_SwingPlanTimeBar = (SeekBar)_v.findViewById(R.id.swing_plan_timebar);
				m_SwingPlanTimeBar.setOnSeekBarChangeListener(onSwingPlanSkip);
				m_txtSwingPlanSpeed = (TextView) _v.findViewById(R.id.swing_plan_speed);
				// The GL view, and with it the frame buffer and LastGameInit, comes only from this
				// page.
				setLenderer((FrameLayout) _v.findViewById(R.id.swing_plan_3d));
				
				setVisibleHelpMark();				
				
				_v.setOnTouchListener(Measurement.this);
				
				m_ViewPager.setCurrentItem(1, false);	
			} else {
				_v = mInflater.inflate(R.layout.measurement_pager_side, null);
				m_FullSwingLayoutLeft = (FrameLayout) _v.findViewById(R.id.full_swing_layout);
				m_PutterSwingLayoutLeft = (LinearLayout) _v.findViewById(R.id.putter_swing_layout);
			}
			
			((ViewPager) v).addView(_v, 0);  	
			
			return _v;  
		}  	
		
		@Override  
		public void destroyItem(View v, int i, Object obj) 
		{  
			((ViewPager)v).removeView((View)obj);
		}  
  }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
    	    	
    	// Any touch outside the play panel while it is open slides it out; returning false leaves
    	// the touch to the view.
    	if(m_bPlainControlerOpend) {
    		if((view != m_PlainControlerLayout)) {
		    	TranslateAnimation transAnimation = new TranslateAnimation(0, m_PlaySetLayout.getWidth() 
		    			- m_PlaySetOpenner.getWidth(), 0, 0);
				transAnimation.setDuration(800);
				transAnimation.setFillAfter(false);
				m_PlaySetLayout.startAnimation(transAnimation);
				
				transAnimation.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {							
						m_bPlainControlerOpend = false;
					}
					public void onAnimationRepeat(Animation animation) {				
					}
					public void onAnimationEnd(Animation animation) {							
						m_PlaySetLayout.setVisibility(View.GONE);
					}
				});
    		}
		}
    	
        return	false;
    }
}
