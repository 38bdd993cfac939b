package com.elrarix.swingpro.scene;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrarix.swingpro.DB.DB;
import com.elrarix.swingpro.Graph.ClubAngleView;
import com.elrarix.swingpro.Graph.LieAngle;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.scene.HistoryList.GroupItemEntity;
import com.elrarix.swingpro.scene.HistoryList.HistoryShotInfo;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GWStructs;
import com.elrarix.swingpro.utility.GlobalFunction;

public class History extends Activity implements GWStructs, GWDefine, View.OnTouchListener{	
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
	
	private ClubAngleView m_ImpactAngleGraph = null;
	private ClubAngleView m_PutterAngleGraph = null;		
	private LieAngle m_PutterLieAngleCurrent = null;
	private LieAngle m_PutterLieAngleCompareCurrent = null;		
	
	private LinearLayout m_PlainControlerLayout = null;	
	private LinearLayout m_PlaySetLayout = null;
	private ImageButton m_PlaySetOpennerClosed = null;
	
	private TextView m_DetailText1 = null;
	private TextView m_DetailText2 = null;
	
	private GroupItemEntity m_CurrentShot;	
	private HistoryShotInfo m_ShotInfo;	
	
	/**
	 * Loads the newest shot of the last game, makes it the current shot and jumps the pager to
	 * page 1 without animation; with no game (key 0 or less) or no shots, m_CurrentShot keeps its
	 * previous value.
	 */
	private void loadLastShot2(){		
		DB db = DB.GetInstance();
		db.open();
		
		Cursor cursor = null;
		changeUIforClub();
		try{
			int iGamePK = db.getLastGamePK();
			// "limit 0,1" with "order by identity desc" picks only the single most recent shot of
			// that game.
			String strWhere = String.format("select * from game_shot_info where game_identity=%d order by identity desc limit 0,1",iGamePK);
			if(iGamePK > 0){
				cursor = db.rawQuery(strWhere, null);
				if(cursor!=null && cursor.getCount()>0){
					cursor.moveToFirst();

					m_CurrentShot = new GroupItemEntity();
					m_CurrentShot.parsInfo(cursor);

					// The stored handedness of the shot becomes the global current hand before
					// setChangeShotData redraws with it.
					GWOptionValue.g_iCurrentHand = m_CurrentShot.hand;
					setChangeShotData(true);					
					m_ViewPager.setCurrentItem(1, false);
				}	
			}				
		}
		catch(Exception e){

		}
		finally{
			// The cursor is closed before the database, and both run even when the query throws.
			if(cursor != null){
				cursor.close();
			}
			db.close();
			
			if( m_CurrentShot != null ) {
				// Club code 14 is treated as the putter here: the swing-plan controller is hidden,
				// while other clubs show it only when the swing-plan menu is active.
				if( m_CurrentShot.club == 14 ) {
					m_PlainControlerLayout.setVisibility(View.GONE);
				}
				else if( GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_SwingPlan ) {
					m_PlaySetLayout.setVisibility(View.GONE);
					m_PlaySetOpennerClosed.setVisibility(View.VISIBLE);
					m_PlainControlerLayout.setVisibility(View.VISIBLE);
				}
			}	
			
			// Whatever happened above, the left and right panels fall back to their second view.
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
	 * Shows the swing-plan layout and fills the detail text with backswing speed, both durations,
	 * rhythm and total time; the text stays empty when there is no current shot.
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
			
			if(GWOptionValue.g_optionContainer.unit == 1){
				unit = "mile/h";
				// 0.621371 converts km/h to mph, so 100 km/h is shown as 62.1 mile/h; the stored
				// values are in km/h and only the displayed copies are scaled.
				bs_avgspeed = bs_avgspeed*(float)0.621371;
				bs_maxspeed = bs_maxspeed*(float)0.621371;
				ds_maxspeed = ds_maxspeed*(float)0.621371;
			}					
							
			float fRhythm = 0;
			if(m_ShotInfo.ds_duration != 0){
				// Rhythm is backswing time over downswing time, so 0.90 s / 0.30 s shows "3.0 :
				// 1"; a zero downswing leaves it at 0 rather than dividing by zero.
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
	 * Putter version of the swing plan: rhythm, total time, impact path and face angle, then
	 * redraws the putter angle graph.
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
		
			// A negative impact angle reads as closed and zero or above as open; the number itself
			// is shown as an absolute value with that word.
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
			
			m_PutterAngleGraph.setAngle(m_ShotInfo.impact_angle,m_ShotInfo.club,GWOptionValue.g_optionContainer.angle_standard,GWOptionValue.g_optionContainer.angle_value,strOpen,strClosed);			
		}
	}		
	
	/**
	 * Shows the impact layout with club speed, impact acceleration, face angle, path and lie-angle
	 * change, then redraws the impact angle graph.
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
	
			// Speed is taken from the gyro sample at the impact index together with the club
			// length, so idx_impact must be a valid index into both sample lists.
			float speed = GlobalFunction.setCalculateSpeed(m_ShotInfo.m_arrLowDataGyro.get(m_ShotInfo.idx_impact), m_ShotInfo.fclublength);
		
			Vec3 v = (Vec3)m_ShotInfo.m_arrLowDataAcc.get(m_ShotInfo.idx_impact);
			// The acceleration vector length is multiplied by 9.80665, which turns g units into
			// m/s²; for example, a magnitude of 2 shows as 19.6 m/s².
			float impact_acc = (float)Math.sqrt(v.x*v.x + v.y*v.y + v.z*v.z)*9.80665f;		
	
			if(GWOptionValue.g_optionContainer.unit == 1){
				unit = "mile/h";
				accunit = "ft/s\u00b2";		
				speed = speed*(float)0.621371;
				// 3.28084 converts m/s² to ft/s², so 19.6 m/s² shows as 64.3 ft/s².
				impact_acc = impact_acc*(float)3.28084;
			}				
			
			String strFaceAngle;
			// Start minus impact lie angle: a positive difference reads as upright, zero or below
			// as flat.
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
		
			// The band is the standard angle plus or minus the option value, computed only for
			// club codes below 14; for example, 2 ± 3 gives -1 to 5.
			if(m_ShotInfo.club < 14){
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
	 * Putter impact view: attack angle, speed, lie angle at address and at impact, and the
	 * lie-angle change, then feeds the lie-angle graphs.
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
		
			if(GWOptionValue.g_optionContainer.unit == 1){
				speed = speed*(float)0.621371;
				unit = "mile/h";
			}			
			
			String attack_state;
			String lie_angle_state;
			float impact_lie_angle;
			
			// For the putter, an attack angle of zero or above reads as descending and a negative
			// one as ascending.
			if(m_ShotInfo.impact_attack_angle >= 0){
				attack_state = String.format("%s",getString(R.string.strNewCommonDescending));
			}
			else{
				attack_state = String.format("%s",getString(R.string.strNewCommonAscending));
			}
			
			// Here the impact lie angle is added to the start angle, unlike the subtraction used
			// for full swings; a negative change reads as upright.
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
			// Both lie-angle graphs get the same start and impact angles, but only the first one
			// has update() called here.
			m_PutterLieAngleCompareCurrent.setLieAngle(getString(R.string.strCurrentShot),(0xff36dee1),(m_ShotInfo.start_lie_angle),(m_ShotInfo.start_lie_angle+m_ShotInfo.impact_lie_angle));
			m_PutterLieAngleCurrent.update();			
		}
	}		
}
