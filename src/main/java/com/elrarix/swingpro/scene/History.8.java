package com.elrarix.swingpro.scene;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elrarix.swingpro.DB.DB;
import com.elrarix.swingpro.Graph.PathDistance;
import com.elrarix.swingpro.Graph.PutterAttackAngle;
import com.elrarix.swingpro.Graph.RhythmTempo;
import com.elrarix.swingpro.Graph.SwingImpactPath;
import com.elrarix.swingpro.Graph.SwingPlan.CalculatePlan;
import com.elrarix.swingpro.Graph.SwingPlan.PlanLine;
import com.elrarix.swingpro.Graph.SwingPlan.SwingAnimation;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.scene.HistoryList.GroupItemEntity;
import com.elrarix.swingpro.scene.HistoryList.HistoryShotInfo;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GWStructs;
import com.elrarix.swingpro.utility.GlobalFunction;
import com.threed.jpct.FrameBuffer;
import java.util.ArrayList;

public class History extends Activity implements GWStructs, GWDefine, View.OnTouchListener{
	private FrameBuffer m_Buffer         = null;
	
	private final Handler mHandler;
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
	
	private SwingImpactPath m_SwingImpactPath = null;
	private RhythmTempo m_RhythmTempoGyro = null;
	private SwingImpactPath m_PutterSwingPath = null;
	private PutterAttackAngle m_PutterAttackAngle = null;
	private PathDistance m_PutterPathDistance = null;
	private SeekBar m_SwingPlanTimeBar = null; // 스윙플랜 - 스윙리뷰 TIME BAR
	
	private LinearLayout m_PlainControlerLayout    = null;
	private LinearLayout m_PlaySetLayout           = null;
	private ImageButton m_PlaySetOpennerClosed     = null;
	private ImageView m_SwingAniPlayPause        = null; // 재생/정지	
	
	private CalculatePlan m_CalculatePlan = null;
	private ArrayList<Float> m_arrSwingSpeed;
	private Button m_btnDetailMenu1	= null;
	private Button m_btnDetailMenu2	= null;
	private Button m_btnDetailMenu3	= null;
	private TextView m_DetailText1         = null;
	private TextView m_DetailText2         = null;
	private TextView m_GameTitle           = null;
	private TextView m_txtShotInfo         = null;
	private ImageView m_ShotInfoBest       = null;
	private ImageButton m_CompareOnOff = null;
	private GroupItemEntity m_CurrentShot;
	private GroupItemEntity m_BestShot;
	private HistoryShotInfo m_ShotInfo;
	
	private PlanLine m_SwingPlanLine = null;
	private SwingAnimation m_SwingAnimation = null;

	// 리듬/템포 그래프
	private void setTextRhythm_Tempo()
	{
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
			// Each menu shows only its third side panel. The try block leaves the graph visibility
			// already set even if a panel view is null.
			m_LeftView1.setVisibility(View.GONE); m_LeftView2.setVisibility(View.GONE); m_LeftView3.setVisibility(View.VISIBLE);
			m_RightView1.setVisibility(View.GONE); m_RightView2.setVisibility(View.GONE); m_RightView3.setVisibility(View.VISIBLE);
		}catch(Exception e) { }
		
		if(m_CurrentShot != null)
		{
			String unit = "km/h", accunit = "m/s\u00b2";
			float bs_avgspeed = (float)m_ShotInfo.bs_avgspeed;
			float bs_maxspeed = (float)m_ShotInfo.bs_maxspeed;
			float ds_maxspeed = (float)m_ShotInfo.ds_vmax;
			float ds_amax = (float)m_ShotInfo.ds_amax;
			// ds_amax is treated as a value in g and converted with standard gravity, so 2 g
			// becomes 19.61 m/s².
			ds_amax = ds_amax * 9.80665f;
			
			// Unit option 1 switches to imperial units. Speeds are converted from km/h to mph (100
			// km/h ≈ 62.1 mph) and acceleration from m/s² to ft/s².
			if(GWOptionValue.g_optionContainer.unit == 1) {
					unit = "mile/h"; accunit = "ft/s\u00b2";
					bs_avgspeed = bs_avgspeed * 0.621371f;
					bs_maxspeed = bs_maxspeed * 0.621371f;
					ds_maxspeed = ds_maxspeed * 0.621371f;
					ds_amax = ds_amax * 3.28084f;
			}
			String strTitle = String.format("%s", getString(R.string.strNewHistoryDetail3));
			String strValue = String.format("<font color='%s'>%.2f %s</font><br>", "#36DEE1", m_ShotInfo.rt_duration, getString(R.string.strNewCommonSeconds));
			strValue += String.format("<font color='%s'>%.1f %s</font><br>", "#36DEE1", bs_maxspeed, unit);
			strValue += String.format("<font color='%s'>%.1f %s</font><br>", "#36DEE1", ds_maxspeed, unit);
			strValue += String.format("<font color='%s'>%.1f %s</font>", "#36DEE1", ds_amax, accunit);
			m_DetailText1.setText(strTitle); m_DetailText2.setText(Html.fromHtml(strValue));
			
			// The inch variant receives the club length converted from cm. Both calls pass the
			// same shot indices.
			if (GWOptionValue.g_optionContainer.unit == 1)
			{
				float fInch = m_ShotInfo.fclublength / 2.54f;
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
			float fdown = (float)m_ShotInfo.m_Distance.dbBacktopPutD;
			float ffollow = (float)m_ShotInfo.m_Distance.dbPutFollowD;
			if(GWOptionValue.g_optionContainer.unit == 1) {
				unit = "in";		
				// Putter distances are converted from cm to inches only for display. The graph
				// below receives the raw cm values together with the unit flag.
				fdown = fdown / 2.54f;
				ffollow = ffollow / 2.54f;
			}
			String strTitle = String.format("%s", getString(R.string.strNewHistoryDetailP3));
			String strValue = String.format("<font color='%s'>%.2f %s</font><br>", "#36DEE1", m_ShotInfo.bs_duration, getString(R.string.strNewCommonSeconds));
			strValue += String.format("<font color='%s'>%.2f %s</font><br>", "#36DEE1", m_ShotInfo.ds_duration, getString(R.string.strNewCommonSeconds));
			strValue += String.format("<font color='%s'>%.2f %s</font><br>", "#36DEE1", m_ShotInfo.m_Distance.dbPutFollowSec, getString(R.string.strNewCommonSeconds));
			// The back-stroke and follow-through distances are shown as a pair, so 25 cm and 30 cm
			// appear as "25.0/30.0 cm".
			strValue += String.format("<font color='%s'>%.1f/%.1f %s</font>", "#36DEE1", fdown, ffollow, unit);
			m_DetailText1.setText(strTitle); m_DetailText2.setText(Html.fromHtml(strValue));

			m_PutterPathDistance.setPathDistance((float)m_ShotInfo.m_Distance.dbBacktopPutD, (float)m_ShotInfo.m_Distance.dbPutFollowD, GWOptionValue.g_optionContainer.unit);
		}
	}

	/**
	 * Loads one row of game_shot_info into m_CurrentShot: the row whose identity equals pk when pk
	 * >= 0, otherwise the row with the highest identity. If no row matches, m_CurrentShot keeps
	 * its previous value.
	 */
	private void getShotInfo(int pk)
	{
        DB db = DB.GetInstance();
        db.open();

		// A negative pk selects the newest shot, since rows are ordered by identity descending and
		// limited to one.
		String sql_shot = "select * from game_shot_info order by identity desc limit 0, 1";
		if(pk >= 0) {
			sql_shot = "select * from game_shot_info where identity=" + pk;
		} 

		Cursor c = db.rawQuery(sql_shot, null);
		// A null or empty cursor leaves m_CurrentShot unchanged, so callers must not assume it was
		// replaced.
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
	 * Rebuilds m_ShotInfo and every graph from m_CurrentShot, then refreshes the header text.
	 * bUpdateCal chooses between the option calibration and the calibration stored with the shot.
	 */
	private void setChangeShotData(boolean bUpdateCal)
	{
		// Every later step dereferences m_CurrentShot, so nothing is updated when no shot has been
		// loaded.
		if(m_CurrentShot == null) return;

		float fcalibration;
		// true일 경우 클럽 종류에 따라 옵션의 기본 calibration 값을 사용한다 (베스트 샷은 저장된 값 사용)
		if(bUpdateCal == true) {
			// A putter (club 14) always takes angle_calibration2. The swing speed list is dropped
			// because the putter views never use it.
			if(m_CurrentShot.club == 14) {
					fcalibration = GWOptionValue.g_optionContainer.angle_calibration2;
					m_arrSwingSpeed = null;
			} else {
					// A non-best shot (best == 0) takes the current option value. Best and pro
					// shots keep the calibration they were saved with.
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
		// In inch mode the club length is converted before the plan info is set, so 40 cm becomes
		// 40 / 2.54 ≈ 15.75 in.
		if (GWOptionValue.g_optionContainer.unit == 1)
		{
			float fInch = m_ShotInfo.fclublength / 2.54f;
			m_ShotInfo.setSwingPlanInfoByInch(fInch);
		}
		else {
			m_ShotInfo.setSwingPlanInfo(m_ShotInfo.fclublength);
		}
		
		// 14 : 퍼터
		if(m_ShotInfo.club == 14)
		{
			m_btnDetailMenu1.setText(getString(R.string.strHistoryDetail1_2));
			m_btnDetailMenu2.setText(getString(R.string.strHistoryDetail2_2));
			m_btnDetailMenu3.setText(getString(R.string.strHistoryDetail3_2));
			
			m_ShotInfo.setPuttingInfo();
			m_CalculatePlan = new CalculatePlan(this, mHandler, m_SwingPlanLine, m_PutterSwingPath, m_PutterAttackAngle, m_SwingAnimation);
			// The best shot is reloaded after the new CalculatePlan is created but before the
			// current shot's data is measured, so the compare overlay is built against the fresh
			// plan object.
			if(GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible)  setChangeBestShotData(false);
			
			m_CalculatePlan.setMeasurePutterData(0, m_ShotInfo.idx_toppause, m_ShotInfo.idx_startdown, m_ShotInfo.idx_impact, m_ShotInfo.m_arrLowDataAcc, m_ShotInfo.m_arrLowDataGyro, true, m_Buffer);
			// These getters read results produced by setMeasurePutterData, so they must stay after
			// that call.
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
			
			// setHistoryData returns the frame count, which becomes the time bar maximum below.
			// The lie angle and path getters depend on this call having run first.
			int nFrame = m_CalculatePlan.setHistoryData(m_ShotInfo.idx_toppause, m_ShotInfo.idx_startdown, m_ShotInfo.idx_impact, m_ShotInfo.m_arrLowDataAcc, m_ShotInfo.m_arrLowDataGyro, m_Buffer);
			// Club length is replaced by the configured length for this club index, overriding the
			// value set by init.
			m_ShotInfo.fclublength = GWOptionValue.g_arrClubInfo.get(m_ShotInfo.club).flength;
			m_ShotInfo.start_lie_angle = m_CalculatePlan.getStartLieAngle();
			m_ShotInfo.impact_lie_angle = m_CalculatePlan.getImpactLieAngle();
			m_ShotInfo.setImpactPath(m_CalculatePlan.getSwingPath(m_ShotInfo.club, GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Normal));
			
			m_SwingPlanTimeBar.setMax(nFrame);


			// Only the panel for the currently selected menu is redrawn. Any other menu value
			// leaves the graph layouts as they were.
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
		
		// best == 1 shows the best icon, best values 2 and 3 show the pro icon, and any other
		// value hides the icon.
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
		// The club index selects a name from the language table: 2 is Korean, 3 is Chinese, and
		// anything else falls back to English.
		if(GWOptionValue.g_optionContainer.voice_language == 2) club = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[m_CurrentShot.club]);
		else if(GWOptionValue.g_optionContainer.voice_language == 3) club = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[m_CurrentShot.club]);
		else club = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[m_CurrentShot.club]);
		strClubName = club.trim();
		
		// 프로스윙 리스트에서 들어온 경우
		if(GWOptionValue.g_CurrentViewMode == GWOptionValue.E_VIEW_MODE.eViewProList) {
			title = db.getProName(m_CurrentShot.pk);
			club = String.format("%s", strClubName);
		}
		else {
			String ymd = GlobalFunction.CvtDate2Display(date);
			String strShot;
			// For language 3 the shot number replaces the "###" placeholder in the string. Other
			// languages append the string after the number, so shot 3 shows as "3" followed by
			// that suffix.
			if(GWOptionValue.g_optionContainer.voice_language == 3) {
				strShot = (String)(getString(R.string.strNewCommonThShot));
				strShot = strShot.replace("###", Integer.toString(m_CurrentShot.shot));
			}
			else strShot = String.format("%d%s", m_CurrentShot.shot, getString(R.string.strNewCommonThShot));
			club = String.format("%s %s %s", ymd, strShot, strClubName);
		}
		m_txtShotInfo.setText(club); m_GameTitle.setText(title);
		m_SwingAniPlayPause.setBackgroundResource(R.drawable.play_bt_pause);
		GWOptionValue.g_iExtraShotPK = m_CurrentShot.pk;

		// Compare 모드가 켜져 있을 때 버튼 상태 표시, 퍼팅과 일반 샷이 서로 전환되면 Compare 모드를 종료한다
		if(GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible) m_CompareOnOff.setBackgroundResource(R.drawable.bt_compare_on);
		if(GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible && m_BestShot != null) {
			// Comparing a putt with a full swing is not possible, so compare mode ends when
			// exactly one of the two shots is a putter.
			if((m_BestShot.club == 14 && m_ShotInfo.club != 14) || (m_ShotInfo.club == 14 && m_BestShot.club != 14))
				clearCompareMode(false);
		}
	}

}
