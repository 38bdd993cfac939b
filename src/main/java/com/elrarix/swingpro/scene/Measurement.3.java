package com.elrarix.swingpro.scene;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elrarix.swingpro.Bluetooth.BluetoothService;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.scene.HistoryList.GroupItemEntity;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GWStructs;
import com.elrarix.swingpro.utility.GWTextToSpeak;
import com.elrarix.swingpro.utility.GlobalFunction;
import com.elrarix.swingpro.utility.KalmanFilter;
import com.elrarix.swingpro.utility.StaticTimer;
import com.elrarix.swingpro.utility.check.CheckSwing;
import com.elrarix.swingpro.utility.check.IronSwing;
import com.elrarix.swingpro.utility.check.PutterSwing;

/**
 * Activity for swing measurement: holds the Bluetooth service link, one KalmanFilter per six
 * channels, and the swing checker for the current club.
 */
public class Measurement extends Activity implements GWStructs, GWDefine, SceneTimerInterface, View.OnTouchListener {

	// Fields

	private ViewPager m_ViewPager;

	private AnimationDrawable m_aniConnectingstatus;

	private final Handler mHandler;

	private BluetoothAdapter mBtAdapter;

	private TextView m_txtSelectClub;
	private KalmanFilter[] m_Kalman;

	private Typeface m_Typeface;
	private Typeface m_TypefaceB;

	private ImageButton m_btnBluetooth; // 블루투스 스캔 토글 버튼
	private boolean m_bIsRuning = false; // 현재 동작중인가
	private CheckSwing[] m_CheckSwing = new CheckSwing[2];
	private CheckSwing m_CurrentCheckSwing; // 현재 선택된 클럽에 따른 CheckSwing객체

	private GroupItemEntity m_BestShot;

	// Wake lock held while the activity is alive
	private PowerManager.WakeLock wl = null;
	private PowerManager pm;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.measurement);

		StaticTimer.getInstance().setContext(Measurement.this);

		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		// Request code 20 identifies the enable-Bluetooth result; the service is initialised right
		// after without waiting for it.
		if (!mBtAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, 20);
		}

		m_Kalman = new KalmanFilter[6];
		m_Kalman[0] = new KalmanFilter();
		m_Kalman[1] = new KalmanFilter();
		m_Kalman[2] = new KalmanFilter();
		m_Kalman[3] = new KalmanFilter();
		m_Kalman[4] = new KalmanFilter();
		m_Kalman[5] = new KalmanFilter();

		BluetoothService m_BluetoothService = BluetoothService.getInstance();
		m_BluetoothService.init(this, mHandler);
		m_CheckSwing[0] = new IronSwing();
		m_CheckSwing[1] = new PutterSwing();
		// IronSwing is the default checker until a club is chosen; index 0 is iron, 1 is putter.
		m_CurrentCheckSwing = m_CheckSwing[0]; // 임시로 IronSwing

		m_Typeface = Typeface.createFromAsset(getAssets(), "nanum.mp3");
		m_TypefaceB = Typeface.createFromAsset(getAssets(), "naumB.mp3");

		setUI();

		// setUI() must run first because it sets up the views used below, such as m_txtSelectClub.
		m_ViewPager = (ViewPager) findViewById(R.id.pager);
		PagerAdapterClass adapterClass = new PagerAdapterClass(getApplicationContext());
		m_ViewPager.setAdapter(adapterClass);

		ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
		GlobalFunction.setGlobalFont(root, m_Typeface);
		m_txtSelectClub.setTypeface(m_TypefaceB);

		// The partial wake lock keeps the CPU running while measuring; the null check stops a
		// second acquire, since finish() releases it once and sets it back to null.
		if (wl == null) {
			pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SwingPro");
			wl.acquire();
		}
	}

	@Override
	protected void onResume() {
		StaticTimer.getInstance().setContext(Measurement.this);

		// OptionValue
		loadOption();

		// Keep screen on
		if (GWOptionValue.g_optionContainer.use_ScreenTimeout == 0) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		if (GWOptionValue.g_Speech == null) {
			try {
				GWOptionValue.g_Instance = new GWTextToSpeak();
			} catch (Exception e) {

			}
		}

		// Languages 1 to 3 pass their code to init; any other value skips init but still sets the
		// rate. Failures here are swallowed so resume carries on.
		try {
			if (GWOptionValue.g_optionContainer.voice_language == 1) {
				GWOptionValue.g_Instance.init(this, 1, mHandler);
			} else if (GWOptionValue.g_optionContainer.voice_language == 2) {
				GWOptionValue.g_Instance.init(this, 2, mHandler);
			} else if (GWOptionValue.g_optionContainer.voice_language == 3) {
				GWOptionValue.g_Instance.init(this, 3, mHandler);
			}

			GWOptionValue.g_Instance.setRate((float) (0.9));

		} catch (Exception e) {

		}

		try {
			BluetoothService m_BluetoothService = BluetoothService.getInstance();
			// state 3: connected
			if (m_BluetoothService.getState() == 3) {
				m_aniConnectingstatus.stop();
				m_aniConnectingstatus.selectDrawable(1);
				m_btnBluetooth.setEnabled(true);
				m_bIsRuning = true;
			} else {
				m_bIsRuning = false;
			}
		} catch (Exception e) {

		}

		// Keep the previous best shot when the global one is null.
		if (GWOptionValue.g_BestShot != null) {
			m_BestShot = GWOptionValue.g_BestShot;
		}

		super.onResume();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);

		// Release before nulling so the lock taken in onCreate is not leaked; a repeated finish()
		// finds null and does nothing.
		if (wl != null) {
			wl.release();
		}
		wl = null;
	}

}
