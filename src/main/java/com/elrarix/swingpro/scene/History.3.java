package com.elrarix.swingpro.scene;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.scene.HistoryList.GroupItemEntity;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GWStructs;
import com.elrarix.swingpro.utility.GWTextToSpeak;
import com.elrarix.swingpro.utility.GlobalFunction;
import java.util.Timer;
import java.util.TimerTask;

// History screen: lifecycle callbacks, text-to-speech setup,
// wake lock handling and volume key handling.
public class History extends Activity implements GWStructs, GWDefine, View.OnTouchListener
{
	private LinearLayout m_naviLayout = null;
	private LinearLayout m_menuLayout = null;
	private ViewPager m_ViewPager = null;
 
	private Timer m_UpdateTimer;
	private TimerTask m_Updater;

	private GroupItemEntity	m_BestShot;

	private Typeface		m_Typeface;
	private Typeface		m_TypefaceB;
	
	private final Handler mHandler;

	/**
	 * The partial wake lock is taken once in onCreate and released only in finish, so a path that
	 * destroys the activity without finish keeps the CPU awake.
	 */
	private PowerManager pm;
	private PowerManager.WakeLock wl;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history);
    
		m_Typeface = Typeface.createFromAsset(this.getAssets(),"nanum.mp3");
		m_TypefaceB= Typeface.createFromAsset(this.getAssets(),"naumB.mp3");

		setUI();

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
		// Runs BestShotUpdate every 1000 ms from the first tick on a Timer thread, not the UI
		// thread; onDestroy cancels both the timer and the task.
		m_UpdateTimer.scheduleAtFixedRate(m_Updater, 0,1000);

		// The null check keeps a second acquire from stacking on a lock that is still held; finish
		// sets wl back to null after release.
		if (wl==null) {
			pm = (PowerManager) getSystemService(POWER_SERVICE);
			wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"SwingPro");
			wl.acquire();
		}		
    }

	@Override
	protected void onResume() {		
		Measurement.g_History = this;

		// A use_ScreenTimeout of 0 keeps the screen on while this window is shown; other values
		// leave the system timeout in effect.
		if (GWOptionValue.g_optionContainer.use_ScreenTimeout==0) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if (GWOptionValue.g_Speech == null) {
			try     {
				GWOptionValue.g_Instance = new GWTextToSpeak();				
			}   catch (Exception ex)	{
			}
		}
		
		// Only voice_language values 1, 2 and 3 call init; any other value skips init but still
		// sets the speech rate, and any exception here is swallowed.
		try     {
			if (GWOptionValue.g_optionContainer.voice_language == 1)	{
				GWOptionValue.g_Instance.init(this, 1, mHandler);
			}	else if (GWOptionValue.g_optionContainer.voice_language == 2)	{
				GWOptionValue.g_Instance.init(this, 2, mHandler);
			}	else if (GWOptionValue.g_optionContainer.voice_language == 3)	{
				GWOptionValue.g_Instance.init(this, 3, mHandler);
			}
			 
			GWOptionValue.g_Instance.setRate((float)0.9);
												
		}   catch (Exception ex)	{
		}

		// A null global best shot leaves the previous m_BestShot in place rather than clearing it.
		if (GWOptionValue.g_BestShot!=null)		m_BestShot =	GWOptionValue.g_BestShot;

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (m_UpdateTimer != null) {
			m_UpdateTimer.cancel();
			m_UpdateTimer = null;
		}
		
		if (m_Updater != null) {
			m_Updater.cancel();
			m_Updater = null;
		}
	}

	@Override
	public void finish(){
		super.finish();
		// Must follow super.finish so the fade animations replace the default exit transition.
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);

		if (wl!=null)	wl.release();
		wl=null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press releases TTS; auto-repeat events are ignored, and the event
		// still falls through to the default back handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			GWOptionValue.releaseTTS();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {

			// Toggles between the navigation and menu layouts with a 250 ms flip, whichever is
			// visible now being flipped out.
			if (m_naviLayout.getVisibility() == View.VISIBLE)
				GlobalFunction.setFlipView(m_naviLayout, m_menuLayout, 250L);
			else
				GlobalFunction.setFlipView(m_menuLayout, m_naviLayout, 250L);

		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)  {
			AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int currentlyVolume, maxVolume;
			
			currentlyVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			
			// Steps the music stream up by one, clamped at the maximum; returning true stops the
			// default volume handling.
			if (++currentlyVolume > maxVolume) currentlyVolume = maxVolume;
			
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentlyVolume, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES);
                    
			return true;
		}	else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) 	{
			AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int currentlyVolume;
			
			currentlyVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
						
			// Steps down by one, clamped at 0, e.g. 0 stays 0.
			if (--currentlyVolume < 0) currentlyVolume = 0;
			
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentlyVolume, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES);
			
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
