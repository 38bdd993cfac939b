package com.elrarix.swingpro.scene;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elrarix.swingpro.Bluetooth.BluetoothService;
import com.elrarix.swingpro.Graph.PutterAttackAngle;
import com.elrarix.swingpro.Graph.SwingImpactPath;
import com.elrarix.swingpro.Graph.SwingPlan.CalculatePlan;
import com.elrarix.swingpro.Graph.SwingPlan.PlanLine;
import com.elrarix.swingpro.Graph.SwingPlan.SwingAnimation;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.scene.HistoryList.GroupItemEntity;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GWStructs;
import com.elrarix.swingpro.utility.GlobalFunction;
import com.elrarix.swingpro.utility.wheel.WheelView;
import com.threed.jpct.FrameBuffer;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Measurement 
		extends 	Activity
		implements 	GWStructs, GWDefine, SceneTimerInterface, View.OnTouchListener {
	
	private		AnimationDrawable 	m_aniConnectingstatus;
	private		LinearLayout		m_naviLayout;
	private		LinearLayout		m_menuLayout;
	private		FrameLayout			m_hmImpactSpeed		= null;
	private		FrameLayout			m_hmRhythmTempo		= null;
	private		FrameLayout			m_hmSwingPath		= null;
	private		FrameLayout			m_hmFaceAngle		= null;
	private		FrameLayout			m_info_swinganimation		= null;
	private		FrameLayout			m_info_putgraphattackangle	= null;
	private		FrameLayout			m_info_putgraphswingpath		= null;
	
	private 	WheelView			m_wheelClubSet;
	private		BluetoothAdapter 	mBtAdapter;
	
	private		ViewPager			m_ViewPager;
	
	private		FrameLayout			m_FullSwingLayout;
	private 	LinearLayout		m_PutterSwingLayout;
	
	private		FrameLayout			m_FullSwingLayoutLeft;
	private 	LinearLayout		m_PutterSwingLayoutLeft;
	private		FrameLayout			m_FullSwingLayoutRight;
	private 	LinearLayout		m_PutterSwingLayoutRight;
	private		ImageView			m_SwingAniBG;
	
	private		TextView			m_ShotInfoText1;
	private		TextView			m_ShotInfoText2;
	private		TextView			m_ShotInfoText3;
	private		TextView			m_ShotInfoText4;
	private		TextView			m_ShotInfoTitleText1;
	private		TextView			m_ShotInfoTitleText2;
	private		TextView			m_ShotInfoTitleText3;
	private		TextView			m_ShotInfoTitleText4;
	
	private 	SwingAnimation 		m_SwingAnimation;
	
	private		SeekBar				m_SwingPlanTimeBar;

	private		TextView			m_txtSwingPlanSpeed;
	private		PlanLine			m_SwingPlanLine;
	private		boolean				m_bPlainControlerOpend;
	private		LinearLayout		m_PlainControlerLayout;
	private     LinearLayout		m_PlaySetLayout;
	
	private		ImageButton			m_PlaySetOpenner;
	private		ImageView			m_SwingAniPlayPause;
	private		ImageButton			m_CompareOnOff;
	private		ImageButton			m_PutterCompareOnOff;	
	
	private		SwingImpactPath		m_PutterImpactPath;
	private		PutterAttackAngle	m_PutterAttackAngle;
	
	
	private	enum E_DATA_ADD {
		eNone,
		eReady,
		eFlowSwing
	};
	
	private 	CalculatePlan  		m_CalculatePlan;	
	private 	FrameBuffer 		m_Buffer;
	private 	Handler				m_Handler;
	
	private 	GroupItemEntity		m_CurrentShot;
	private 	GroupItemEntity		m_BestShot;
	
	private		Typeface			m_TypefaceB;
	
	private final	Handler			mHandler;
	
	private		View.OnClickListener				onButtonClick;
	private		View.OnLongClickListener			onCompareLongClick;
	private		SeekBar.OnSeekBarChangeListener		onSwingPlanSkip;
	private		View.OnClickListener				onHelpMenu;
	private		View.OnClickListener				onGraphClick;
	
	/**
	 * Waits in the background for the connection after ReconnectTask has started it.
	 */
	private class LoadingTask extends AsyncTask<String, Integer, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			int i;
			publishProgress(1);
			
			BluetoothService bt = BluetoothService.getInstance();
			// wait up to 40 x 500 ms for the connection
			for(i = 0; i != 40; i++) {
				SystemClock.sleep(500);
				if(bt.getState() == 3) {
					break;
				}
			}
			
			return  i;
		}
	}
	
	/**
	 * Reconnects to the stored device if the adapter is on; the connecting animation starts first.
	 */
	private class ReconnectTask extends AsyncTask<Integer, Integer, Integer> {
		
		@Override
		protected Integer doInBackground(Integer... contectCnt) {
			BluetoothService bt = BluetoothService.getInstance();			
			
			// With the adapter off, no connect is tried and the current state is returned
			// unchanged.
			if(!mBtAdapter.isEnabled()) {
				return bt.getState();
			}
			
			// Keeps only the last 17 characters of the stored hardware address, the length of a
			// colon-separated MAC string; a shorter stored value makes substring throw.
			String strMacAddress = bt.m_strHWAddress.substring(bt.m_strHWAddress.length() - 17);
			BluetoothDevice device = mBtAdapter.getRemoteDevice(strMacAddress);
			
			// Connects only when the state is not 3 and then starts a LoadingTask to wait for it;
			// in state 3 it posts message 201 with arg1 3 to mHandler instead.
			if(bt.getState() != 3) {
				bt.connect(device);
				new LoadingTask().execute("start");
			} else {
				// already connected: report the connected state
				mHandler.obtainMessage(201, 3, -1).sendToTarget();
			}
					
			return bt.getState();
			
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the connecting animation starts
			// before any connect call.
			m_aniConnectingstatus.start();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);				
		}
	}
	
	public void exitApp() {
		
		GWOptionValue.releaseTTS();
		GWOptionValue.g_bFirstConnect = false;
		
		endGame();
		
		Intent mainactivity = new Intent(Measurement.this, Main.class);
		// CLEAR_TOP returns to an existing Main and closes the activities above it, this one
		// included.
		mainactivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// The best shot, the current shot's key and the putter flag are copied to globals before
		// Main starts, so the state carries over.
		GWOptionValue.g_BestShot = m_BestShot;
		
		if(m_CurrentShot != null)
			GWOptionValue.g_iExtraShotPK = m_CurrentShot.pk;
		
		// Wheel item 14 alone selects the putter UI on return to Main.
		if(m_wheelClubSet.getCurrentItem() == 14)
			GWOptionValue.g_bPutterUI = true;
		else
			GWOptionValue.g_bPutterUI = false;
		
		startActivity(mainactivity);

		overridePendingTransition(R.anim.fadein, R.anim.fadeout);		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean ret = false;
		
		// Only the first back press counts; held-key repeats fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			BluetoothService bt = BluetoothService.getInstance();
			
			// Asks for confirmation only when the service is in state 3; in any other state the
			// screen exits at once.
			if(bt.getState() == 3) {								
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
			
		} else if(keyCode == KeyEvent.KEYCODE_MENU) {
			// Menu toggles which of the two layouts is shown, with a 250 ms flip.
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
			
			// Volume is kept within 0 to the stream maximum. Returning true uses up the key, so
			// the system volume handling is skipped.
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
	
	/**
	 * Turns compare mode off on all graphs and resets both compare buttons.
	 */
	private void clearCompareMode(boolean bReset) {
	
		// Hides the best shot globally first, then clears each graph that exists; graphs are null
		// until the center page is built.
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
			// The plan's frame count changes once best-shot data is removed, so the time bar's
			// maximum is reset to match.
			int totalFrame = m_CalculatePlan.setHistoryClearBestData();
			m_SwingPlanTimeBar.setMax(totalFrame);
		}
		
		m_CompareOnOff.setBackgroundResource(R.drawable.bt_compare);
		m_PutterCompareOnOff.setBackgroundResource(R.drawable.bt_compare);
		
		// Reads m_BestShot before the optional reset, so it must be non-null on every call or this
		// line throws.
		m_BestShot.iBestView = 0;
		
		// The best-shot flag is cleared in all cases; the object itself is dropped only when
		// bReset is true.
		if(bReset)
			m_BestShot = null;
	}
	
    /**
     * Draws the 3D swing plan into a jPCT FrameBuffer sized to the surface.
     */
    public class MyRenderer implements GLSurfaceView.Renderer {
      
    	@Override
    	public void onSurfaceChanged(GL10 gl, int w, int h) {
    		// Any previous buffer is disposed before a new one of the new size replaces it.
    		if (m_Buffer != null) {
    			m_Buffer.dispose();
    		}
    		
    		m_Buffer = new FrameBuffer(gl, w, h);
    		// Runs on the GL thread, so LastGameInit is posted to m_Handler rather than called
    		// here. It runs again on every surface size change.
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
			// Assumes onSurfaceChanged has already set m_Buffer; the plan renders only after it is
			// built.
			m_Buffer.clear(0);
			
			if(m_CalculatePlan != null)
				m_CalculatePlan.render(m_Buffer);
		}
    } 
	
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
			// Fixed three pages: a side page, the center measurement page, and another side page.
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
			// m_Buffer exists only after the GL surface is sized, which happens after the center
			// page is built; before that, page changes do nothing.
			if(m_Buffer != null) {
				int nCurrent = m_ViewPager.getCurrentItem(); 
				
				// Pages 0 and 2 trigger the previous and next shot; the flag passed is false in
				// both cases.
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
			
			if(i==0) {
				_v = mInflater.inflate(R.layout.measurement_pager_side, null);
				// The left-hand page (0) fills the "Right" fields, and page 2 fills the "Left"
				// ones.
				m_FullSwingLayoutRight = (FrameLayout) _v.findViewById(R.id.full_swing_layout);
				m_PutterSwingLayoutRight = (LinearLayout) _v.findViewById(R.id.putter_swing_layout);
			} else if(i==1) {
				_v = mInflater.inflate(R.layout.measurement_pager_center, null);
				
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
				// This activity's onTouch also handles touches on the plan line and the page, so
				// it can close the play controls.
				m_SwingPlanLine.setOnTouchListener(Measurement.this);
				
				m_SwingPlanTimeBar = (SeekBar)_v.findViewById(R.id.swing_plan_timebar);
				m_SwingPlanTimeBar.setOnSeekBarChangeListener(onSwingPlanSkip);
				m_txtSwingPlanSpeed = (TextView) _v.findViewById(R.id.swing_plan_speed);
				// Attaches the 3D plan view to this frame; its renderer will later create
				// m_Buffer.
				setLenderer((FrameLayout) _v.findViewById(R.id.swing_plan_3d));
				
				setVisibleHelpMark();				
				
				_v.setOnTouchListener(Measurement.this);
				
				// Jumps to the center page without animation as soon as it is built, so the side
				// pages start off screen.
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
    	    	
    	// Any touch outside the play-set layout closes it while it is open. The flag is cleared at
    	// the start of the 800 ms slide, and the layout is hidden only when the slide ends.
    	if(m_bPlainControlerOpend) {
    		if((view != m_PlainControlerLayout)) {
		    	// Slides right by the panel width minus the opener width, so the opener button
		    	// stays in view as the panel closes.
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
    	
        // Always returns false so that clicks and other listeners still get the event.
        return	false;
    }
}
