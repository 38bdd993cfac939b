package com.elrarix.swingpro.scene;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.scene.HistoryList.GroupItemEntity;
import com.elrarix.swingpro.scene.HistoryList.HistoryShotInfo;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GWStructs;
import com.elrarix.swingpro.utility.GlobalFunction;
import com.threed.jpct.FrameBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class History extends Activity implements GWStructs, GWDefine, View.OnTouchListener{
	private boolean m_bViewHelpMark = false;
	private FrameLayout m_hmGameTitle = null;

	private FrameLayout m_info_swingplan = null;
	private FrameLayout m_info_impact = null;
	private FrameLayout m_info_speedacc = null;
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
	private FrameLayout m_info_graphimpactangle = null;
	private FrameLayout m_info_graphswingpath = null;
	private FrameLayout m_info_graphvelocity = null;
	private FrameLayout m_info_putgraphswingpathangle = null;
	private FrameLayout m_info_putgraphswingpath = null;
	private FrameLayout m_info_putgraphimpactlieangle = null;
	private FrameLayout m_info_putgraphattackangle = null;
	private FrameLayout m_info_putgraphdistance = null;
	private FrameLayout m_SwingPlanLayout = null;

	public class MyRenderer implements GLSurfaceView.Renderer {

		@Override
		public void onDrawFrame(GL10 gl) {
			// Frames are skipped until a plan to render exists. The plan draws into m_Buffer,
			// which is cleared to backColor first so earlier frames do not bleed through.
			if (m_CalculatePlan != null) {
				try {
					m_Buffer.clear(backColor);
					
					m_CalculatePlan.render(m_Buffer);
					m_Buffer.display();
				} catch (Exception e) {
				}
			}
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int w, int h) {
			// The old buffer is released before a new one is built at the new size, so resizes do
			// not keep stale GL buffers.
			if (m_Buffer != null) {
				m_Buffer.dispose();
			}
			m_Buffer = new FrameBuffer(gl, w, h);
			
			// onSurfaceChanged runs on the GL thread. Loading the shot is posted to the Handler so
			// its view updates happen on the UI thread, and only after a FrameBuffer exists.
			m_Handler.post(new Runnable() {
				public void run() {
					loadLastShot();
				}
			});
		}

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		}
	}
	
	private TextView m_DetailText1 = null;
	private TextView m_DetailText2 = null;
	
	private MyRenderer m_Renderer = null;
	private GLSurfaceView m_GLView = null;
	
	private Handler m_Handler = new Handler();
	private boolean m_bUpdateBestShot;
	private boolean m_bCurrentView;
	private HistoryShotInfo m_ShotInfo;
	private GroupItemEntity m_CurrentShot;
	private HistoryShotInfo m_BestShotInfo;
	
	/**
	 * Each call queues one toggle on the UI thread: best view, then current view, and so on.
	 * m_bCurrentView flips after every draw, so the next call shows the other view.
	 */
	private void BestShotUpdate(){
		if(m_bUpdateBestShot){
			m_Handler.post(new Runnable() {
				public void run() {
					if(m_bCurrentView){
						// Club 14 takes the putter views. The null check on m_CurrentShot sends a
						// missing entity to the regular best-shot view.
						if( m_CurrentShot != null && m_CurrentShot.club == 14)//퍼터
							viewBestPutterInfo();
						else
							viewBestShotInfo();
					}
					else{
						viewCurrentShotInfo();
					}
					// The flip happens after drawing, inside the posted runnable, so the flag
					// always matches what is on screen once the runnable has run.
					m_bCurrentView = !m_bCurrentView;
				}
			});
		}
	}

	private void showSwingPlan(FrameLayout v3d) {
		// The view is built with the application context, and a fresh renderer is attached each
		// time the swing plan is shown.
		m_GLView = new GLSurfaceView(getApplication());
		m_GLView.setEGLConfigChooser(new GLSurfaceView.EGLConfigChooser() {
			public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
				// Requests a 16-bit depth buffer and takes the first matching configuration the
				// display returns.
				int[] attributes = new int[] { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
				EGLConfig[] configs = new EGLConfig[1];
				int[] result = new int[1];
				egl.eglChooseConfig(display, attributes, configs, 1, result);
				return configs[0];
			}
		});
		m_Renderer = new MyRenderer();
		m_GLView.setRenderer(m_Renderer);
		// Any earlier surface is removed so the container holds only this GLSurfaceView.
		v3d.removeAllViews();
		v3d.addView(m_GLView);
		m_SwingPlanLayout.setVisibility(View.VISIBLE);
	}

	private void setVisibleHelpMark() {
		// Help marks follow m_bViewHelpMark, but the dialog marks below are always hidden on this
		// screen.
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
	 * Chooses the text for the current menu, with club 14 getting the putter variants. A menu
	 * other than these three leaves the texts unchanged.
	 */
	private void viewCurrentShotInfo() {
		if(m_ShotInfo.club == 14){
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
	 * Fills the two detail columns from m_BestShotInfo for the current menu. DetailText1 holds the
	 * titles and DetailText2 the values, so each title row must line up with a value row.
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
			// unit == 1 selects imperial units. Any other value keeps metric.
			if(GWOptionValue.g_optionContainer.unit == 1){
				unit = "mile/h";
				// Converts km/h to mph. For example, 100 km/h becomes 62.1 mile/h. The unit label
				// and the value must change together.
				bs_avgspeed *= 0.621371f;
			}
			float fRhythm = 0.f;
			// A zero downswing duration leaves the ratio at 0.0 instead of dividing by zero. For
			// example, 0.90 s backswing over 0.30 s downswing shows "3.0 : 1".
			if(m_BestShotInfo.ds_duration != 0.f)
				fRhythm = m_BestShotInfo.bs_duration / m_BestShotInfo.ds_duration;
			strValue = String.format("<font color='%s'>%.1f %s</font><br>", "#F4B11E", bs_avgspeed, unit);
			strValue += String.format("<font color='%s'>%.2f %s</font><br>", "#F4B11E", m_BestShotInfo.bs_duration, getString(R.string.strNewCommonSeconds));
			strValue += String.format("<font color='%s'>%.2f %s</font><br>", "#F4B11E", m_BestShotInfo.ds_duration, getString(R.string.strNewCommonSeconds));
			strValue += String.format("<font color='%s'>%.1f : 1</font><br>", "#F4B11E", fRhythm);
			// The total is the backswing plus downswing time, shown with one decimal while the
			// parts above use two.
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
			
			// Speed and acceleration are read at idx_impact, so that index must be valid for both
			// low-data lists.
			float speed = GlobalFunction.setCalculateSpeed(m_BestShotInfo.m_arrLowDataGyro.get(m_BestShotInfo.idx_impact), m_BestShotInfo.fclublength);
			Vec3 acc = m_BestShotInfo.m_arrLowDataAcc.get(m_BestShotInfo.idx_impact);
			// The acceleration magnitude at the impact sample is taken in g and scaled by standard
			// gravity, then optionally by feet per metre. For example, a vector of (3, 4, 0) gives
			// 5 g, 49.0 m/s², or about 160.9 ft/s².
			float impact_acc = (float) Math.sqrt( acc.x * acc.x + acc.y * acc.y + acc.z * acc.z ) * 9.80665f;
			if(GWOptionValue.g_optionContainer.unit == 1){
				unit = "mile/h";
				speed *= 0.621371f;
				accunit = "ft/s²";
				impact_acc *= 3.28084f;
			}
			
			// A positive difference between start and impact lie angle is labelled upright. Zero
			// or negative is labelled flat, and the number shown is the absolute value.
			float lie_angle = m_BestShotInfo.start_lie_angle - m_BestShotInfo.impact_lie_angle;
			String lie_angle_state;
			if(lie_angle > 0.f)
				lie_angle_state = String.format("%s", getString(R.string.strNewCommonUpright));
			else 
				lie_angle_state = String.format("%s", getString(R.string.strNewCommonFlat));
			
			String strFaceAngle;
			// A negative face angle reads as closed, and zero or positive as open. The sign goes
			// into the word and the number is printed without it.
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
			// ds_amax is in g and becomes m/s² here. The conversion to ft/s² below is applied to
			// this already-scaled value, so the order of these steps matters.
			float fds_amax = m_BestShotInfo.ds_amax * 9.80665f;
			
			if(GWOptionValue.g_optionContainer.unit == 1){
				unit = "mile/h";
				accunit = "ft/s²";
				fbs_maxspeed *= 0.621371f;
				fds_vmax *= 0.621371f;
				fds_amax *= 3.28084f;
			}
			strValue = String.format("<font color='%s'>%.2f %s</font><br>", "#F4B11E", m_BestShotInfo.rt_duration, getString(R.string.strNewCommonSeconds));
			strValue += String.format("<font color='%s'>%.1f %s</font><br>", "#F4B11E", fbs_maxspeed, unit);
			strValue += String.format("<font color='%s'>%.1f %s</font><br>", "#F4B11E", fds_vmax, unit);
			strValue += String.format("<font color='%s'>%.1f %s</font>", "#F4B11E", fds_amax, accunit);
			m_DetailText2.setText(Html.fromHtml(strValue));
		}
	}
}
