package com.elrarix.swingpro.scene;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.InputFilter;
import android.util.Base64;
import android.util.Log;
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elrarix.swingpro.Bluetooth.BluetoothService;
import com.elrarix.swingpro.Bluetooth.FindDeviceActivity;
import com.elrarix.swingpro.DB.DB;
import com.elrarix.swingpro.Graph.SwingPlan.PlanLine;
import com.elrarix.swingpro.Graph.SwingPlan.SwingAnimation;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.scene.HistoryList.ExpandableListAdapter;
import com.elrarix.swingpro.scene.HistoryList.ExpandableProListAdapter;
import com.elrarix.swingpro.scene.HistoryList.GroupEntity;
import com.elrarix.swingpro.scene.HistoryList.GroupItemEntity;
import com.elrarix.swingpro.scene.HistoryList.HistoryBestAdapter;
import com.elrarix.swingpro.scene.HistoryList.HistoryShotInfo;
import com.elrarix.swingpro.scene.HistoryList.container.HistoryBest_Container;
import com.elrarix.swingpro.scene.HistoryList.container.HistoryPro_Container;
import com.elrarix.swingpro.utility.AHRS;
import com.elrarix.swingpro.utility.ByteLengthFilter;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GWStructs;
import com.elrarix.swingpro.utility.GlobalFunction;
import com.elrarix.swingpro.utility.VoicePack.VoiceSpeechChn;
import com.elrarix.swingpro.utility.VoicePack.VoiceSpeechEng;
import com.elrarix.swingpro.utility.VoicePack.VoiceSpeechKor;
import com.elrarix.swingpro.utility.check.CheckSwing;
import com.elrarix.swingpro.utility.wheel.OnWheelChangedListener;
import com.elrarix.swingpro.utility.wheel.WheelView;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

/**
 * Activity for live swing measurement and replay: it parses sensor packets from the Bluetooth
 * service, detects a swing, and shows replay graphs, shot history, best and pro lists and club
 * settings. All UI callbacks are built in the constructor and run on the main thread.
 */
public class Measurement extends Activity
                         implements   GWStructs, GWDefine, SceneTimerInterface,
                                      View.OnTouchListener
{
	/**
	 * Request code for the Bluetooth enable prompt. Device selection uses request code 100 and
	 * image picking uses 1234, so these three values must stay distinct.
	 */
	private final int BT_ON = 2;
    private LinearLayout m_naviLayout = null;
    private LinearLayout m_menuLayout = null;
	private ImageButton m_naviHistory = null;
	private ImageButton m_naviSetting = null;
	private ImageButton m_naviHelp = null;

	private ImageButton m_btnBluetooth = null;
	private ImageButton m_btnClubSet = null;
	private ImageView m_imgBattery = null;
	private float m_fBattery = 0.0f;
	private boolean m_bViewHelpMark = false;

    private FrameLayout m_hmBattery = null;
    private FrameLayout m_hmConnect = null;
    private FrameLayout m_hmGameTitle = null;
    private FrameLayout m_hmClubSelect = null;
    private FrameLayout m_hmImpactSpeed = null;
    private FrameLayout m_hmRhythmTempo = null;
    private FrameLayout m_hmSwingPath = null;
    private FrameLayout m_hmFaceAngle = null;
    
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
    private FrameLayout m_info_swinganimation = null;
    private FrameLayout m_info_putgraphattackangle = null;
    private FrameLayout m_info_putgraphswingpath = null;
    private FrameLayout m_info_dlgclubset = null;
    private FrameLayout m_info_dlggender = null;
    private FrameLayout m_info_dlgtype = null;
    private FrameLayout m_info_dlgshaftlength = null;
    private FrameLayout m_info_dlgloftdegree = null;
    private FrameLayout m_info_dlgclubsave = null;
    private FrameLayout m_info_dlgclubclose = null;

    private LinearLayout m_HelpPopupView = null;
    private Dialog m_HelpDialog = null;
    private Dialog m_ClubSetDialog = null;
    private Dialog m_NewGameDialog = null;
    private Dialog m_AddProPlayerDialog = null;

    private Dialog m_HistoryDialog = null;
    private Dialog m_ProPlayerDialog = null;

    private Dialog m_DatePickerDialog = null;
    private DatePicker m_DatePicker = null;

    private int m_iStart = 0;
    private int m_iTopPause = 0;
    private int m_iStartDown = 0;
    private int m_iImpact = 0;

    private ArrayList<Float> m_arrSwingYaw = null;

    // Used for history replay
    private ArrayList<GWStructs.Vec3> m_arrCloneAcc = null;
    private ArrayList<GWStructs.Vec3> m_arrCloneGyro = null;

    // speed
    private ArrayList<Float> m_arrSwingSpeed;

    /**
     * Starts on the first entry of the auto club table. It is replaced when a packet reports a
     * different club number.
     */
    private int m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[0];
    /**
     * Index into g_arrClubInfo. Case 401 reads flength through this index, so it must stay within
     * the club list.
     */
    private int m_iLastShotClub = 0;

    /**
     * Snapshot taken when the club dialog opens. Cancel restores both this and m_bPrevClubSex and
     * reloads that club table.
     */
    private int m_iPrevClubNumber = 0;
    private boolean m_bPrevClubSex = true;

    private EditText m_ClubLength = null;
    private EditText m_ClubDegrees = null;
    private WheelView m_wheelClubSet = null;
    private ToggleButton m_toggleMale = null;
    private ToggleButton m_toggleFeMale = null;
    private TextView m_txtSelectClub = null;

    // Bluetooth
    private BluetoothAdapter mBtAdapter = null;
    
    /**
     * Reset to 0 whenever a data packet arrives.
     */
    private int m_iBluetoothDisconnectCount = 1;
    
    private ViewPager m_ViewPager = null;
    private FrameLayout m_FullSwingLayout = null;
    private LinearLayout m_PutterSwingLayout = null;

    private FrameLayout m_FullSwingLayoutLeft = null;
    private LinearLayout m_PutterSwingLayoutLeft = null;

    private FrameLayout m_FullSwingLayoutRight = null;
    private LinearLayout m_PutterSwingLayoutRight = null;

    private ImageView m_SwingAniBG = null;
    private TextView m_txtShotInfo = null;
    private TextView m_GameTitle = null;

    private TextView m_ShotInfoText1 = null;
    private TextView m_ShotInfoText2 = null;
    private TextView m_ShotInfoText3 = null;
    private TextView m_ShotInfoText4 = null;
    private TextView m_ShotInfoTitleText1 = null;
    private TextView m_ShotInfoTitleText2 = null;
    private TextView m_ShotInfoTitleText3 = null;
    private TextView m_ShotInfoTitleText4 = null;
    private ImageView m_ShotInfoBest = null;

    private SwingAnimation m_SwingAnimation = null;
    private SeekBar m_SwingPlanTimeBar = null;
    private TextView m_txtSwingPlanSpeed = null;
    private PlanLine m_SwingPlanLine = null;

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

    private AHRS m_AHRS = null;

    private AnimationDrawable m_aniConnectingstatus;

	/**
	 * Values used to build the spoken feedback when replay starts from the swing path button.
	 */
	float m_impact_angle, m_rhythm, m_speed;

	/**
	 * Initialises fields that are declared elsewhere in the class and builds every listener and
	 * the message handler. Nothing here touches views, so the views must be bound before any of
	 * these callbacks can fire.
	 */
	public Measurement()
	{
		m_SwingAniSpeedx8 = null;
		m_SwingAniPlayPause = null;
		m_CompareOnOff = null;
		m_PutterCompareOnOff = null;
		m_PutterImpactPath = null;
		m_PutterAttackAngle = null;
		m_CheckSwing = new CheckSwing[2];
		m_CurrentCheckSwing = null;
		m_Kalman = null;
		m_CalculatePlan = null;
		// Sensor scaling constants kept as given. Other code reads them by name, so change them
		// only together with that code.
		FILTER_RATE = 0.002631579f;
		g0 = 9.812865f;
		GYROSCOPE_GAIN = 0.069565214f;
		ACCELEROMETER_GAIN = 0.07850292f;
		m_Buffer = null;
		m_Renderer = null;
		m_GLView = null;
		// Swing capture state. It moves from eReady to eFlowSwing when a swing is detected, to
		// eNone while the shot is evaluated, then back to eReady. Packets received in eNone are
		// ignored.
		m_iContinue = E_DATA_ADD.eReady;
		m_bIsRuning = false;
		m_Handler = new Handler();
		m_DelayHandler = new Handler();
		// Follow-through window in milliseconds. After detection, samples are gathered for this
		// long before the swing is evaluated.
		m_iTimeFollow = 1000;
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
		// -1 means no game has been created yet.
		m_iGamePK = -1;
		m_iGameShot = 0;
		// 1 is male and 2 is female, matching the club_mw column written on club save.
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

		// Connection check. Total 2000 ms, tick every 100 ms. Each tick clears
		// m_bBluetoothConectCheck, so onFinish sees true only if a data packet (case 1002) arrived
		// after the most recent tick, meaning the sensor is still streaming at the end.
		bluetoothCheckTimer = new CountDownTimer(2000, 100) {

		     @Override
		     public void onTick(long millisUntilFinished) {
		    	   m_bBluetoothConectCheck = false;
		     }

		     @Override
		     public void onFinish() 
		     {
		    	// On success, the game starts and the sensor is sent its mode byte. On failure,
		    	// the battery display is reset to 0.
		    	if (m_bBluetoothConectCheck)
		    	{
		    		startGame();

	        		m_aniConnectingstatus.stop();
	        		m_aniConnectingstatus.selectDrawable(1);
	        		m_btnBluetooth.setEnabled(true);

		    		// The same single byte is written twice in a row. The repetition is kept as
		    		// is.
		    		byte[] automode = new byte[] {0x31};
					BluetoothService _service = BluetoothService.getInstance();
	        		_service.write(automode);
	        		_service.write(automode);

					// Resets the last shot time so idle time counts from the moment of connection.
					GWOptionValue.g_nShotTimeMiliSec = System.currentTimeMillis();
		    	}
		    	else
		    	{
	    			// The battery reads 0 when no data arrived within the check window.
	    			m_fBattery = 0;
	    			GlobalFunction.setBattery(m_imgBattery, m_fBattery);
		    	}
		     }
		};

		// Main thread handler. Message codes come from the Bluetooth service and from replay and
		// graph code, and each case below handles its own code. Most graph cases swallow
		// exceptions, so a failed update leaves the previous drawing on screen.
		mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);

				switch (msg.what)
				{
					// Disconnect. The disconnect speech plays only if a game was running, and
					// m_bIsRuning is cleared first, so the speech plays only once per session.
					case 1:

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

					// Connection state change, read from arg1. State 3 starts the streaming check
					// timer. States 0 and 1 both stop the connecting animation, show frame 0 and
					// clear the club selection.
					case 201:
						switch (msg.arg1)
						{
							case 3:
								bluetoothCheckTimer.start();

								break;
							case 0:
								m_aniConnectingstatus.stop();
								m_aniConnectingstatus.selectDrawable(0);
								m_btnBluetooth.setEnabled(true);

								GWOptionValue.g_bDoClearHistoryScreen = false;
								// -1 means no club list item is selected.
								GWOptionValue.g_nClubSelectedItem = -1;

								break;
								
							case 1:
								m_aniConnectingstatus.stop();
								m_aniConnectingstatus.selectDrawable(0);
								m_btnBluetooth.setEnabled(true);

								GWOptionValue.g_bDoClearHistoryScreen = false;
								GWOptionValue.g_nClubSelectedItem = -1;
								break;
						}
						break;
					// Sensor data packet. It is a fixed width string. Characters 0-2 hold the
					// club, 2-6 the battery, 6-18 the accelerometer x/y/z (4 each) and 18-30 the
					// gyro x/y/z (4 each). A shorter string throws in substring and is only
					// logged, so that packet is dropped.
					case 1002:
					{
		    			// Any packet proves the link is alive for the check timer and resets the
		    			// disconnect count.
		    			m_bBluetoothConectCheck = true;
		    			m_iBluetoothDisconnectCount = 0;

			    		String strTemp = (String)msg.obj;
			    		// The result is unused. The call has no effect.
			    		strTemp.length();

		    			try
		    			{
							int club_number = GlobalFunction.ClubNumber(strTemp.substring(0, 2));
							// The club is changed only when the sensor reports a club different
							// from the current one.
							if (club_number != m_iCurrentClub)
							{
								setAutoClubChange(club_number);
							}

							float fBattery = GlobalFunction.BetteryToFloat(strTemp.substring(2, 6));
							m_fBattery = fBattery;
							
							float x = GlobalFunction.AccelerometerToFloat(strTemp.substring(6, 10));
							float y = GlobalFunction.AccelerometerToFloat(strTemp.substring(10, 14));
							float z = GlobalFunction.AccelerometerToFloat(strTemp.substring(14, 18));

							// Divides by the calibration magnitude only when it is non-zero, so an
							// uncalibrated sensor keeps its raw values and never divides by zero.
							if (GWOptionValue.g_optionContainer.sensor_calibration_accsqrt != 0)
							{
								x = x/GWOptionValue.g_optionContainer.sensor_calibration_accsqrt;
								y = y/GWOptionValue.g_optionContainer.sensor_calibration_accsqrt;
								z = z/GWOptionValue.g_optionContainer.sensor_calibration_accsqrt;
							}

							// Gyro offsets are subtracted before the hand mirroring below, so the
							// offsets apply in the sensor's own frame.
							float gx = GlobalFunction.GyroToFloat(strTemp.substring(18, 22)) - GWOptionValue.g_optionContainer.sensor_calibration_x;
							float gy = GlobalFunction.GyroToFloat(strTemp.substring(22, 26)) - GWOptionValue.g_optionContainer.sensor_calibration_y;
							float gz = GlobalFunction.GyroToFloat(strTemp.substring(26, 30)) - GWOptionValue.g_optionContainer.sensor_calibration_z;

							// For hand option 1, accelerometer x and gyro y and z are negated so
							// the same detection code serves both hands. This must happen before
							// filtering, because the filters keep state per axis.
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
								// Only in eReady can a new swing be detected. Detection switches
								// to eFlowSwing so the next packets are collected as
								// follow-through instead of being tested again.
								if (m_CurrentCheckSwing.checkSwing(x, y, z, gx, gy, gz))
								{
									m_iContinue = E_DATA_ADD.eFlowSwing;
									m_DelayHandler.postDelayed(new Runnable()
									{
										@Override
										public void run()
										{
											// eNone blocks both detection and collection while
											// this shot is evaluated.
											m_iContinue = E_DATA_ADD.eNone;

											// Swing timing is detected with the second angle
											// calibration value. A success saves the shot, and a
											// failure only discards the samples.
											if (m_CurrentCheckSwing.detectSwingTime(GWOptionValue.g_optionContainer.angle_calibration2))
											{
												// The raw samples are copied before clear(), so
												// replay and speed interpolation keep this shot's
												// data after the checker resets.
												m_arrCloneAcc = (ArrayList<GWStructs.Vec3>)m_CurrentCheckSwing.getLowDataAcc().clone();
												m_arrCloneGyro = (ArrayList<GWStructs.Vec3>)m_CurrentCheckSwing.getLowDataGyro().clone();
												boolean bUpdate = updateShot();

												// last shot time update
												GWOptionValue.g_nShotTimeMiliSec = System.currentTimeMillis();

												Log.e("MyDefineMessage.MESSAGE_READ_ACC_GYR", "bUpdate:" + bUpdate);

												// Back to eReady before clear(true). This callback
												// runs on the same main thread, so no packet can
												// arrive in between.
												m_iContinue = E_DATA_ADD.eReady;
												m_CurrentCheckSwing.clear(true);
												// "Ready" is queued behind any speech from
												// updateShot instead of cutting it off.
												if (bUpdate && GWOptionValue.g_Speech != null)
												{
													GWOptionValue.g_Instance.speakOut(getString(GWOptionValue.g_Speech.ready), TextToSpeech.QUEUE_ADD);
												}
											}
											else
											{
												// On a rejected swing the samples are still copied,
												// but clear(false) is used and nothing is saved or
												// spoken.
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
								m_CurrentCheckSwing.addSwing(x, y, z, gx, gy, gz);
							}
		    			}
		    			catch (Exception e)
		    			{
		    				Log.e("KKK", "BOTH ERROR/" + e.toString() + " /// "+ strTemp);
		    			}

						break;
					}
						
					// Replay frame. arg1 is the seek bar position and arg2 the sample index. The
					// index is clamped to the last gyro sample, because it also indexes
					// m_arrSwingSpeed.
					case 400:
						try
						{
							m_SwingPlanLine.update();

							m_SwingAnimation.update();
							m_SwingPlanTimeBar.setProgress(msg.arg1);
							int idx = msg.arg2;
							if (idx >= m_arrCloneGyro.size()) {
								idx = m_arrCloneGyro.size() - 1;
							}

							if (m_arrSwingSpeed != null) {
								float speed = m_arrSwingSpeed.get(idx);
								// Unit 0 shows km/h. Otherwise km/h is converted to mph by
								// 0.621371, e.g. 100 km/h gives 62.1 mile/h.
								if (GWOptionValue.g_optionContainer.unit == 0) {
									m_txtSwingPlanSpeed.setText(String.format(
											"%.01f km/h", speed));
								} else {
									speed = speed * 0.621371f;
									m_txtSwingPlanSpeed.setText(String.format(
											"%.01f mile/h", speed));
								}
							}
						} catch (Exception e)
						{
						}
						break;
						
					// Rebuilds per-sample speed for replay from the start-down and impact indices
					// of the current shot and the length of the club used for the last shot. It
					// needs m_CurrentShot, or nothing is rebuilt.
					case 401: //interpolation calculate
						if (m_CurrentShot != null) {
							m_arrSwingSpeed = GlobalFunction.interpolationSpeed(m_arrCloneGyro,
									m_CurrentShot.idx_startdown,
									m_CurrentShot.idx_impact,
									m_SwingPlanLine.getImpact(),
									GWOptionValue.g_arrClubInfo.get(m_iLastShotClub).flength);
						}
						break;
					// Starts both putter graphs. The path uses indices relative to the swing start
					// (top pause minus start, impact minus start). Club 14 is passed as the
					// putter.
					case 410: // putter graph set start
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
					// Putter graphs for the best shot. Speed comes from the gyro sample at that
					// shot's impact and its stored club length. It is converted to mph only for
					// unit 1.
					case 411: // best shot putter graph set start
					    try
					    {
						float speed = GlobalFunction.setCalculateSpeed(
								m_BestShotInfo.m_arrLowDataGyro.get(m_BestShotInfo.idx_impact),
								m_BestShotInfo.fclublength);
						
						if (GWOptionValue.g_optionContainer.unit == 1) {
							speed = speed * 0.621371f;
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
					// Same path setup as 411, but with no redraw or animation started.
					case 412: // best shot putter path set
						try
						{
							float speed = GlobalFunction.setCalculateSpeed(
									m_BestShotInfo.m_arrLowDataGyro.get(m_BestShotInfo.idx_impact),
									m_BestShotInfo.fclublength);
							
							if (GWOptionValue.g_optionContainer.unit == 1) {
								speed = speed * 0.621371f;
							}
							
							m_PutterImpactPath.addAnglePathBestShot(m_BestShotInfo.m_arrYaw,
									m_BestShotInfo.idx_toppause, m_BestShotInfo.idx_impact, 
									m_BestShotInfo.club, speed);
						}
						catch (Exception e)
						{
						}
						break;
					// Putter attack angle without starting the animation.
					case 614:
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
					// Putter path without starting the animation. The relative indices are the
					// same as in 410.
					case 611:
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
					// Replay finished. The button switches back to the play icon.
					case 999: // Play end
					{
						ImageView img = (ImageView)findViewById(R.id.swing_plan_play_pause);
						img.setBackgroundResource(R.drawable.play_bt_play);
						break;
					}

					// Voice pack chosen from the speech engine language: 2 is Korean, 3 is
					// Chinese, anything else is English. "Ready" is spoken only on the first
					// connection, then the flag is cleared.
					case 605:
						if (GWOptionValue.g_Instance != null)
						{
							if (GWOptionValue.g_Instance.getLanguage() == 2)
							{
								GWOptionValue.g_Speech = new VoiceSpeechKor();
							}
							else if (GWOptionValue.g_Instance.getLanguage() == 3)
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
					
			    	// Reconnect request, run off the main thread.
			    	case 1999:
			    		new ReconnectTask().execute(1);
			    		break;

			    	default:
			    		break;
				}
			}
		};

		// Swing list pick. It loads the shot, opens the DB only around setChangeShotData, then
		// closes the dialog. The view mode is set both before and after dismiss, so dismiss
		// callbacks cannot leave a different mode.
		onSwingListSelect = new ExpandableListView.OnChildClickListener()
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
			{
				GroupEntity game = (GroupEntity)m_SwingListAdapter.getGroup(groupPosition);
				m_CurrentShot = game.GroupItemCollection.get(childPosition);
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

		// Pro list pick. In Normal mode it replaces the current shot. In Compare mode it sets the
		// compared shot instead. Every path that opens the DB closes it, except the two early
		// returns, which happen after db.open().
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
					setChangeShotData(false, m_CurrentShot, db);

					String info;
					// The club name language follows voice_language, with the same codes as the
					// voice pack. m_CurrentShot.club must be a valid index into these tables.
					if (GWOptionValue.g_optionContainer.voice_language == 2)
					{
						info = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[m_CurrentShot.club]);
					}
					else if (GWOptionValue.g_optionContainer.voice_language == 3)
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
					// Compare needs a current shot to compare against.
					if (m_CurrentShot == null)
					{
						return false;
					}

					m_BestShot = groupData.GroupItemCollection.get(childPosition);

					// putter shots are compared only with putter shots
					if ((m_BestShot.club == 14 && m_CurrentShot.club != 14) ||
							(m_CurrentShot.club == 14 && m_BestShot.club != 14))
					{
						return false;
					}

					// Marks the pick as the compared shot, shows both compare buttons as on and
					// saves its key to the option table, so the choice is restored later.
					m_BestShot.iBestView = 1;
					setChangeBestShotData(true, true);
					GWOptionValue.g_nComparedPk = m_BestShot.pk;
					GWOptionValue.g_eBestShotState = GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible;
					m_CompareOnOff.setBackgroundResource(R.drawable.bt_compare_on);
					m_PutterCompareOnOff.setBackgroundResource(R.drawable.bt_compare_on);

					ContentValues value = new ContentValues();
					value.put("compare_pk", m_BestShot.pk);
					db.Update("option", value, null);
				}

				db.close();
				m_HistoryDialog.dismiss();
				return false;
			}
		};

		// Best list pick. The list row is copied field by field into a new entity, so editing the
		// shot does not change the adapter's row.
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

		// Assigns the shot held in m_TempProShot to the chosen pro. In the game_shot_info row,
		// best becomes 2, the calibration is stored for the shot's club type, and the pro key is
		// written. The row and title are updated only if the DB update changed a row.
		onProPlayerSelect = new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				HistoryPro_Container data = (HistoryPro_Container)m_ProPlayerAdp.getItem(position);
				DB db = DB.GetInstance();
				db.open();

				m_SwingListAdapter.setUpdateProShot(data.pk, m_TempProShot.club);

				ContentValues value = new ContentValues();
				value.put("best", 2);
				// Putter shots (club 14) store the second angle calibration, and all others store
				// the first. The same split is used when reading shots.
				if (m_TempProShot.club == 14)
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

					if (m_TempProShot.club == 14)
					{
						m_TempProShot.calibration = (int)GWOptionValue.g_optionContainer.angle_calibration2;
					}
					else
					{
						m_TempProShot.calibration = (int)GWOptionValue.g_optionContainer.angle_calibration1;
					}

					String strClubName;
					if (GWOptionValue.g_optionContainer.voice_language == 2)
					{
						strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[m_TempProShot.club]);
					}
					else if (GWOptionValue.g_optionContainer.voice_language == 3)
					{
						strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[m_TempProShot.club]);
					}
					else
					{
						strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[m_TempProShot.club]);
					}
					strClubName = strClubName.trim();

					String shotNumber;
					// For Chinese the shot number goes into the ### placeholder of the resource,
					// because the ordinal wraps the number there. Other languages append the
					// suffix after the number.
					if (GWOptionValue.g_optionContainer.voice_language == 3)
					{
						shotNumber = getString(R.string.strNewCommonThShot);
						shotNumber = shotNumber.replace("###", Integer.toString(m_TempProShot.shot));
					}
					else
					{
						shotNumber = String.format("%d%s", m_TempProShot.shot, getString(R.string.strNewCommonThShot));
					}

					m_TempProShot.ui_title.setText(Html.fromHtml(String.format(
							"<font color='#ffffff'>\u00b7 %s - %s</font><font color='#39b8af'> %s</font>",
							shotNumber, strClubName, m_TempProShot.pro_name)));
					showMsg(String.format("%s %s", data.name, getString(R.string.strSetProShotSuccess)));
				}

				db.close();
				// The history dialog is shown again whether or not the update succeeded.
				m_HistoryDialog.show();
				m_ProPlayerDialog.dismiss();
			}
		};

		// Pro marker button on a swing list row. The row's shot is in the view tag, and a null tag
		// is ignored. best == 2 clears the pro link, and any other value opens the pro picker.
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

					ContentValues value = new ContentValues();
					value.put("best", 0);
					// -1 means no pro is linked, the same value held in memory below.
					value.put("pro_identity", -1);

					if (db.Update("game_shot_info", value, "identity=" + m_TempProShot.pk) > 0)
					{
						String strClubName;
						if (GWOptionValue.g_optionContainer.voice_language == 2)
						{
							strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[m_TempProShot.club]);
						}
						else if (GWOptionValue.g_optionContainer.voice_language == 3)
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
						if (GWOptionValue.g_optionContainer.voice_language == 3)
						{
							shotNumber = getString(R.string.strNewCommonThShot);
							shotNumber = shotNumber.replace("###", Integer.toString(m_TempProShot.shot));
						}
						else
						{
							shotNumber = String.format("%d%s", m_TempProShot.shot, getString(R.string.strNewCommonThShot));
						}

						m_TempProShot.ui_title.setText(String.format("\u00b7 %s - %s", shotNumber, strClubName));
					}

					db.close();
				}
				else
				{
					setProShotProList();
					// With no pros saved, a warning is shown instead of an empty picker.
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

		// Opens a pro profile in view mode. The pro key is stored in the add layout's tag, and the
		// add and edit handlers read that tag to tell an edit from a new entry. The cursor is
		// closed in finally even if filling the views throws.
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
					c = db.GetCursor("pro_player", null, "identity=" + pro.pk);
					if (c != null && c.getCount() > 0)
					{
						c.moveToFirst();

						m_AddProPlayerDialog.findViewById(R.id.proplayer_add_layout).setVisibility(View.GONE);
						m_AddProPlayerDialog.findViewById(R.id.proplayer_view_layout).setVisibility(View.VISIBLE);
						m_AddProPlayerDialog.findViewById(R.id.proplayer_add_bottom_layout).setVisibility(View.GONE);
						m_AddProPlayerDialog.findViewById(R.id.proplayer_view_bottom_layout).setVisibility(View.VISIBLE);
						m_AddProPlayerDialog.findViewById(R.id.proplayer_add_layout).setTag(pro.pk);
						((TextView)m_AddProPlayerDialog.findViewById(R.id.pro_profile_title)).setText(getString(R.string.strProPlayerTItle));

						// profile image is stored as Base64 text
						String imageSource = c.getString(3);
						if (imageSource != null && imageSource.length() > 0)
						{
							// An empty or null image column shows the default photo.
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

						// Height and weight are stored as whole numbers in cm and kg. They are
						// shown with one decimal.
						float fHeight = c.getInt(6);
						float fWeight = c.getInt(7);
						String sHeight = String.format("%.1f", fHeight);
						String sWeight = String.format("%.1f", fWeight);

						// cm to feet and inches
						int nHeightFeet = (int)(0.032808f * fHeight);
						float fHeightInch = (fHeight - 30.48f * nHeightFeet) / 2.54f;
						String sH2Feet = String.format("%d", nHeightFeet);
						String sH2Inch = String.format("%.1f", fHeightInch);

						if (GWOptionValue.g_optionContainer.unit == 1)
						{
							sHeight = sH2Feet;
							// kg to lbs. Example: 70 kg / 0.45359236 = 154.3 lbs.
							fWeight = fWeight / 0.45359236f;
							sWeight = String.format("%.1f", fWeight);
						}

						// Column 2 is the add type. For type 1 the edit button is hidden.
						int add_type = Integer.parseInt(c.getString(2));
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

						// The history dialog is dismissed before the profile dialog is shown.
						m_HistoryDialog.dismiss();

						if (GWOptionValue.g_optionContainer.unit == 0)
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
					if (c != null)
					{
						c.close();
					}
				}

				db.close();
			}
		};

		// Long press on prev/next sets a flag that makes the click arriving after release only
		// clear the flag, so one press does not step twice. Returning false still delivers that
		// click.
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

		// A putter shot can be compared only with putter shots and a full swing only with full
		// swings. Club 14 is the putter. An invalid choice restores the previous selection.
		onBestShotClubSelect = new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// putter and full swing lists can not be mixed with the current shot
				if ((m_CurrentShot != null && m_CurrentShot.club < 14 && position == 14) ||
						(m_CurrentShot != null && m_CurrentShot.club == 14 && position < 14))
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

		// Club wheel change. The edited length and loft are first written back to the club being
		// left, converting inches to cm for unit 1, e.g. 45 in gives 114.3 cm. Then the new club's
		// values are shown. If parsing fails, the old club keeps its values.
		m_OnClubChange = new OnWheelChangedListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				GWStructs.ClubInfo oldV = GWOptionValue.g_arrClubInfo.get(oldValue);
				GWStructs.ClubInfo newV = GWOptionValue.g_arrClubInfo.get(newValue);

				try
				{
					float length = Float.parseFloat(m_ClubLength.getText().toString());
					int degrees = Integer.parseInt(m_ClubDegrees.getText().toString());

					if (GWOptionValue.g_optionContainer.unit == 1)
					{
						oldV.flength = length * 2.54f;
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

				// Stored lengths are in cm. Unit 1 shows inches, e.g. 114.3 cm shows 45.00.
				float fLength = newV.flength;
				if (GWOptionValue.g_optionContainer.unit == 1)
				{
					fLength = fLength / 2.54f;
				}
				m_ClubLength.setText(String.format("%.2f", fLength));
				m_ClubDegrees.setText(Integer.toString(newV.degrees));
			}
		};

		onNaviSelect = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
					// New game title. It is limited to 22 bytes in the KSC5601 encoding, so the
					// number of characters allowed depends on the script used.
					case R.id.game_title_area:
					{
						EditText title = (EditText)m_NewGameDialog.findViewById(R.id.edit_game_title);
						title.setText("");
						InputFilter[] byteFilter = new InputFilter[] { new ByteLengthFilter(22, "KSC5601") };
						title.setFilters(byteFilter);
						m_NewGameDialog.show();
						break;
					}
					case R.id.navi_bottom_result:
					{
						// Before leaving for another screen, speech is released, the shot to
						// reopen and the putter mode are handed over through globals, and the game
						// is ended. Wheel item 14 is the putter.
						GWOptionValue.releaseTTS();
						Intent intent = new Intent(Measurement.this, History.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						GWOptionValue.g_BestShot = m_BestShot;
						if (m_CurrentShot != null)
						{
							GWOptionValue.g_iExtraShotPK = m_CurrentShot.pk;
						}
						if (m_wheelClubSet.getCurrentItem() == 14)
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
						Intent intent = new Intent(Measurement.this, Setting.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						GWOptionValue.g_BestShot = m_BestShot;
						if (m_CurrentShot != null)
						{
							GWOptionValue.g_iExtraShotPK = m_CurrentShot.pk;
						}
						if (m_wheelClubSet.getCurrentItem() == 14)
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
					// The same button connects or disconnects. When not running, it asks to enable
					// Bluetooth first and then opens device search, which returns with code 100.
					case R.id.bluetooth_connect:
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
							startActivityForResult(intent, 100);
							break;
						}

						disConnect();
						endGame();
						m_bBluetoothClickOn = false;
						break;
					case R.id.dsgolf_club_set:
					{
						// Snapshot for cancel, taken before the dialog can change anything.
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

						if (GWOptionValue.g_optionContainer.unit == 1)
						{
							((TextView)m_ClubSetDialog.findViewById(R.id.clubset_length_type)).setText(getString(R.string.strClubSetLengthInch));
						}
						else
						{
							((TextView)m_ClubSetDialog.findViewById(R.id.clubset_length_type)).setText(getString(R.string.strClubSetLengthCm));
						}

						GWStructs.ClubInfo d = GWOptionValue.g_arrClubInfo.get(m_wheelClubSet.getCurrentItem());
						float fLength = d.flength;
						if (GWOptionValue.g_optionContainer.unit == 1)
						{
							fLength = fLength / 2.54f;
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
						if (strTitle.length() > 0)
						{
							setNewGame(strTitle);
							changeUIforClub(true);
							m_NewGameDialog.hide();
						}
						break;
					}
					case R.id.club_set_male:
					{
						// Reloads the whole club table for the chosen gender. The wheel index must
						// exist in the new table, or the display is left unchanged because the
						// exception is swallowed.
						GWOptionValue.g_arrClubInfo.clear();
						GWOptionValue.g_arrClubInfo = null;
						GWOptionValue.g_arrClubInfo = GlobalFunction.loadClubOption("club_set_male");
						try
						{
							GWStructs.ClubInfo d = GWOptionValue.g_arrClubInfo.get(m_wheelClubSet.getCurrentItem());
							float fLength = d.flength;
							if (GWOptionValue.g_optionContainer.unit == 1)
							{
								fLength = fLength / 2.54f;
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
							if (GWOptionValue.g_optionContainer.unit == 1)
							{
								fLength = fLength / 2.54f;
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
					// Default length tables are in inches. The club is stored in cm, e.g. 45 in
					// gives 114.3 cm. The field shows inches for unit 1 and cm for unit 0. Only
					// the length is reset, and it is not saved until Save.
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
						newV.flength = 2.54f * fLength;

						if (GWOptionValue.g_optionContainer.unit == 0)
						{
							fLength = fLength * 2.54f;
						}
						m_ClubLength.setText(String.format("%.2f", fLength));
						break;
					}
					case R.id.club_set_save:
					{
						GWStructs.ClubInfo current = GWOptionValue.g_arrClubInfo.get(m_wheelClubSet.getCurrentItem());
						// Called before the edited values are stored, so it works with the
						// previous club values.
						setSwingCheck();

						// Throws on an empty or non-numeric field. There is no catch here, so the
						// dialog stays open and nothing is saved.
						float length = Float.parseFloat(m_ClubLength.getText().toString());
						int degrees = Integer.parseInt(m_ClubDegrees.getText().toString());
						if (GWOptionValue.g_optionContainer.unit == 1)
						{
							current.flength = 2.54f * length;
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

						// The table is reloaded from storage so memory matches what was saved.
						// m_iGameSex follows the gender (1 or 2).
						GWOptionValue.g_arrClubInfo.clear();
						GWOptionValue.g_arrClubInfo = null;
						if (m_toggleMale.isChecked())
						{
							GWOptionValue.g_arrClubInfo = GlobalFunction.loadClubOption("club_set_male");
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
							if (GWOptionValue.g_optionContainer.unit == 1)
							{
								fLength = fLength / 2.54f;
							}
							m_ClubLength.setText(String.format("%.2f", fLength));
							m_ClubDegrees.setText(Integer.toString(d.degrees));
							m_txtSelectClub.setText(d.short_name);

							// The shown impact speed is recomputed with the saved club length, but
							// only for non-putter clubs.
							if (m_CurrentShot != null)
							{
								float speed = GlobalFunction.setCalculateSpeed(m_arrCloneGyro.get(m_iImpact),
										GWOptionValue.g_arrClubInfo.get(m_CurrentShot.club).flength);
								if (GWOptionValue.g_optionContainer.unit == 1)
								{
									speed = speed * 0.621371f;
								}

								if (m_wheelClubSet.getCurrentItem() != 14)
								{
									if (GWOptionValue.g_optionContainer.unit == 0)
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

						DB db = DB.GetInstance();
						db.open();
						ContentValues vl = new ContentValues();
						// Saves the selected club and the gender code to the option table, so both
						// are restored on the next start.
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
						db.close();

						changeUIforClub(false);
						m_ClubSetDialog.hide();
						break;
					}
					case R.id.club_set_cancel:
					{
						// Restores the wheel position and the gender table from the snapshot taken
						// when the dialog opened. Edits that were not saved are discarded.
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
							if (GWOptionValue.g_optionContainer.unit == 1)
							{
								fLength = fLength / 2.54f;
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
					// A click after a long press only clears the flag, because the long press
					// already moved the shot.
					case R.id.history_prev_shot:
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
					// Changing the view point also starts replay if it is paused.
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
					// Speed buttons pass 1, 4 or 8 to the replay and start it if paused. Exactly
					// one speed icon is shown as on.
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
					// Opens the history dialog on the swing list in Normal mode. The old adapter
					// is cleared before a fresh list is loaded.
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
					// Compare mode opens the best list. The dialog opens only when a current shot
					// exists to compare against.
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
							// Selects the entry one past the last club name in the spinner, then
							// loads the list for that position.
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
						m_AddProPlayerDialog.findViewById(R.id.proplayer_add_layout).setVisibility(View.VISIBLE);
						m_AddProPlayerDialog.findViewById(R.id.proplayer_view_layout).setVisibility(View.GONE);
						m_AddProPlayerDialog.findViewById(R.id.proplayer_add_bottom_layout).setVisibility(View.VISIBLE);
						m_AddProPlayerDialog.findViewById(R.id.proplayer_view_bottom_layout).setVisibility(View.GONE);
						m_AddProPlayerDialog.findViewById(R.id.proplayer_add_layout).setTag(null);
						((TextView)m_AddProPlayerDialog.findViewById(R.id.pro_profile_title)).setText(getString(R.string.strAddProPlayerTItle));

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

						if (GWOptionValue.g_optionContainer.unit == 0)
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
					// The same button selects and deletes. The first press enters select mode. The
					// second press deletes what was picked, if anything, and returns to select
					// mode.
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
							HistoryBestAdapter adp = (HistoryBestAdapter)m_BestItemAdp;
							if (!adp.getDeleteSelect())
							{
								adp.setDeleteSelect(true);
								((Button)m_HistoryDialog.findViewById(R.id.swing_list_select_delete)).setText(getString(R.string.strDialogDelete));
							}
							else
							{
								boolean bChangeNormalShot = false;
								// The keys are read before select mode ends, and the list is
								// checked for whether it holds the current shot.
								ArrayList<Integer> item = adp.getItemSelect();
								adp.setDeleteSelect(false);

								if (adp.getItemSelect().size() > 0)
								{
									for (int idx = 0; idx < item.size(); idx++)
									{
										int selectPK = item.get(idx);
										// m_CurrentShot must be set here, because its key is
										// compared with each selected key.
										if (m_CurrentShot.pk == selectPK)
										{
											bChangeNormalShot = true;
											break;
										}
									}

									deleteBestShot();
									m_BestListClubSelect.setSelection(GWDefine.DEF_CLUB_NAME_ENG.length);
									setLoadBestList(m_BestListClubSelect.getSelectedItemPosition());

									// If the shown shot was removed from the best list, it reverts
									// to a normal swing list shot and the best mark is hidden.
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
									if (m_CurrentShot.pk == selectPK)
									{
										bChangeNormalShot = true;
										break;
									}
								}

								deleteProList();

								// If the shown shot was linked to a deleted pro, it is reloaded as
								// a normal swing list shot.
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
						if (m_CalculatePlan != null)
						{
							// Toggles replay. When it starts, the impact, rhythm and face angle
							// speech is built and spoken, replacing any queued speech.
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
										// The parts are joined with no separators, so trailing
										// spaces are trimmed before speaking.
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
					// A toggle button has already flipped itself on click. This code sets the
					// state it already has.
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
					// Tapping the label flips the checkbox, so the text acts as part of it.
					case R.id.help_popup_view_text:
					{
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
						m_HelpPopupView.setVisibility(View.GONE);
						// Checked means the help popup is not shown again. The setting is saved
						// and the in-memory option updated.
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
					// Compare buttons. With no compared shot, the best list opens. If compare is
					// showing, it is turned off. If the clubs do not match, another shot must be
					// picked. Otherwise the saved compared shot is shown again.
					case R.id.club_compare_onoff:
					case R.id.putter_compare_onoff:
					{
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
							clearCompareMode(false);
							break;
						}

						if (m_CurrentShot != null)
						{
							// a putter shot and a full swing shot can not be compared, so pick another one
							if ((m_BestShot.club == 14 && m_CurrentShot.club != 14) ||
									(m_CurrentShot.club == 14 && m_BestShot.club != 14))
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
					// back with code 1234, so Save keeps the old image when nothing is picked.
					case R.id.profile_image:
					{
						m_AddProPlayerDialog.findViewById(R.id.profile_image).setTag(null);

						Intent i = new Intent(Intent.ACTION_PICK);
						i.setType("vnd.android.cursor.dir/image");
						i.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(i, 1234);
						break;
					}
					case R.id.profile_birth:
						m_DatePickerDialog.show();
						break;
					case R.id.add_proplayer_ok:
					{
						// Returns null when the form is not valid, and then the dialog stays open.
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
						// When editing an existing pro, cancel goes back to that pro's view page
						// instead of closing the dialog.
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

		// Long press on compare always opens the best list for a new compared shot, but only when
		// a current shot exists.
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

		// Only moves by the user seek the replay. Moves made by the code from case 400 are
		// ignored, so they cannot feed back into playback.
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
				// Releasing the bar ends replay and shows the play icon.
				findViewById(R.id.swing_plan_play_pause).setBackgroundResource(R.drawable.play_bt_play);
				if (m_CalculatePlan != null)
				{
					m_CalculatePlan.setEnd();
				}
			}
		};

		// Every extra image and text is hidden before each help item, so the items that set only a
		// title and text1 do not show parts of an earlier item.
		onHelpMenu = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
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
					// Each of these help items depends on which layout is shown, putter or full
					// swing. The same button explains a different measure for each.
					case R.id.hm_impact:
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

		// Tapping a putter graph plays its animation again.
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
}
