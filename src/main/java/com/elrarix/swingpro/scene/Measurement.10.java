package com.elrarix.swingpro.scene;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.elrarix.swingpro.DB.DB;
import com.elrarix.swingpro.Graph.PutterAttackAngle;
import com.elrarix.swingpro.Graph.SwingImpactPath;
import com.elrarix.swingpro.Graph.SwingPlan.CalculatePlan;
import com.elrarix.swingpro.Graph.SwingPlan.PlanLine;
import com.elrarix.swingpro.Graph.SwingPlan.SwingAnimation;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.scene.HistoryList.CalculateDistance;
import com.elrarix.swingpro.scene.HistoryList.GroupItemEntity;
import com.elrarix.swingpro.scene.HistoryList.HistoryShotInfo;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GWStructs;
import com.elrarix.swingpro.utility.GlobalFunction;
import com.elrarix.swingpro.utility.wheel.WheelView;
import com.threed.jpct.FrameBuffer;
import java.util.ArrayList;

public class Measurement extends Activity implements GWStructs, GWDefine, SceneTimerInterface, View.OnTouchListener {
	
	private int m_iStart, m_iTopPause, m_iStartDown, m_iImpact;

	private WheelView m_wheelClubSet;

	// 파라미터 변수들.
	private FrameLayout m_FullSwingLayout;			// 풀 스윙일때 사용되는 레이아웃 윈도우
	private LinearLayout m_PutterSwingLayout;		// 퍼터 스윙일때 사용되는 레이아웃 윈도우
	private FrameLayout m_FullSwingLayoutLeft;			// 풀 스윙일때 사용되는 레이아웃 왼쪽 윈도우
	private LinearLayout m_PutterSwingLayoutLeft;		// 퍼터 스윙일때 사용되는 레이아웃 왼쪽 윈도우
	private FrameLayout m_FullSwingLayoutRight;			// 풀 스윙일때 사용되는 레이아웃 오른쪽 윈도우
	private LinearLayout m_PutterSwingLayoutRight;		// 퍼터 스윙일때 사용되는 레이아웃 오른쪽 윈도우
	private TextView m_txtShotInfo, m_GameTitle;
	private TextView m_ShotInfoText1;
	private TextView m_ShotInfoText2;
	private TextView m_ShotInfoText3;
	private TextView m_ShotInfoText4;
	private TextView m_ShotInfoTitleText1;
	private TextView m_ShotInfoTitleText2;
	private TextView m_ShotInfoTitleText3;
	private TextView m_ShotInfoTitleText4;
	private ImageView m_ShotInfoBest;
	private SwingAnimation m_SwingAnimation;
	private SeekBar m_SwingPlanTimeBar;
	private PlanLine m_SwingPlanLine;
	
	// 프로 스윙 관련 변수들.
	private LinearLayout m_PlainControlerLayout;		// 일반 뷰 레어아웃 - 클럽 정보와 슬라이더를 비활성화 시키기 위해서 필요한 레이아웃
	private LinearLayout m_PlaySetLayout;				// 재생 버튼 레이아웃 - 코치 라인 설정 가능 버튼 레이아웃
	private ImageButton m_PlaySetOpennerClosed;		// 재생 버튼 레이아웃 - 코치 라인 설정 가능 버튼을 보여 주는 버튼
	private ImageButton m_CompareOnOff;				// 재생 버튼 레이아웃 - 비교 버튼
	private ImageButton m_PutterCompareOnOff;				// 재생 버튼 레이아웃 - 퍼터 비교 버튼
	
	// 그래프 클래스 객체들.
	private SwingImpactPath m_PutterImpactPath;
	private PutterAttackAngle m_PutterAttackAngle;
	private CalculatePlan m_CalculatePlan;
	private FrameBuffer m_Buffer;

	private ArrayList<Float> m_arrSwingYaw;						// 스윙 과정 중에서 Yaw값을 가지고 있는 배열

	private ArrayList<Vec3> m_arrCloneAcc;
	private ArrayList<Vec3> m_arrCloneGyro;
	
	private int m_iLastShotClub;

	private int m_iGameShot;											// 현재 게임 샷수
	private String m_strCurrentGameTitle;								// 현재 게임 타이틀
	private String m_strCurrentGameDate;								// 샷한 날짜	

	private GroupItemEntity m_CurrentShot;
	private GroupItemEntity m_BestShot;

	float m_speed, m_rhythm, m_impact_angle;

	private final Handler mHandler;
	
	/**
	 * Rebuilds the replay screen for a freshly measured shot from the cloned raw buffers and the
	 * four swing indices. The wheel selection, not the shot record, decides putter versus full
	 * swing here, so the wheel must already show the shot's club.
	 */
	private void setChangeShotData(int nRealImpact)
	{
		GWOptionValue.g_iCurrentHand = GWOptionValue.g_optionContainer.hand;
		
		int iTotalFrame = 0;	// 전체 프레임 
		// Wheel item 14 is the putter. Putter mode wires the impact path and attack angle graphs
		// into the new CalculatePlan; full swing passes null for both.
		if(m_wheelClubSet.getCurrentItem() == 14)	// 퍼터 선택
		{
			m_FullSwingLayout.setVisibility(8);
			m_PutterSwingLayout.setVisibility(0);
			m_PlainControlerLayout.setVisibility(8);
			// A new CalculatePlan is built on every call, so earlier plan state never carries over
			// between shots.
			m_CalculatePlan = new CalculatePlan(Measurement.this, mHandler, m_SwingPlanLine, m_PutterImpactPath, m_PutterAttackAngle, m_SwingAnimation);
			
			// The best-shot overlay is loaded before this shot's data is set on the new plan. Keep
			// this order, since both go through the same m_CalculatePlan.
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
			
			// Full swing uses the impact index passed in (nRealImpact), while the putter path
			// above uses the stored m_iImpact.
			iTotalFrame = m_CalculatePlan.setMeasureData(m_iStart, m_iTopPause, m_iStartDown, nRealImpact, m_arrCloneAcc, m_arrCloneGyro, m_Buffer);
			
			if(GWOptionValue.g_eViewPoint == GWOptionValue.E_VIEW_POINT.eSide)			// 뷰 포인트가 Side 라면
				setViewPoint(GWOptionValue.E_VIEW_POINT.eSide);
			else if(GWOptionValue.g_eViewPoint == GWOptionValue.E_VIEW_POINT.eTop)			// 뷰 포인트가 Top 이라면
				setViewPoint(GWOptionValue.E_VIEW_POINT.eTop);
			else
				setViewPoint(GWOptionValue.E_VIEW_POINT.eFront);
		}

		// The seek bar range equals the frame count returned by the plan, so slider positions map
		// one to one onto animation frames.
		m_SwingPlanTimeBar.setMax(iTotalFrame);
		if(m_wheelClubSet.getCurrentItem() == 14)
		{
			String strAcState;
			float fAngle = m_CalculatePlan.getAttackAngleForPutter();	// 입사각		
			// A positive attack angle reads as descending, and zero or negative as ascending. Only
			// the magnitude is printed, so the word carries the sign.
			if(fAngle > 0)	strAcState = String.format("%s", getString(R.string.strNewCommonDescending));
			else strAcState = String.format("%s", getString(R.string.strNewCommonAscending));
			m_ShotInfoText1.setText(String.format("%.1f˚ %s", Math.abs(fAngle), strAcState));
			
			String strLieState;
			fAngle = m_CalculatePlan.getImpactLieAngleForPutter();						// Toe/Heel
			// The sign rule is reversed here: a negative lie angle is upright, and zero or
			// positive is flat.
			if(fAngle < 0)	strLieState = String.format("%s", getString(R.string.strNewCommonUpright));
			else strLieState = String.format("%s", getString(R.string.strNewCommonFlat));
			m_ShotInfoText2.setText(String.format("%.1f˚ %s", Math.abs(fAngle), strLieState));
			
			// 퍼팅 거리 계산하기 - 백스윙/팔로우 구하기.
			CalculateDistance calculateDistance = new CalculateDistance();
			calculateDistance.setPuttingInfo(m_arrCloneGyro, m_arrCloneAcc, m_iStart, m_iTopPause, m_iImpact);

			// 센티미터가 기준이므로...
			if(GWOptionValue.g_optionContainer.unit == 0)		// 단위가 미터법이다.
				m_ShotInfoText4.setText(String.format("%.1f / %.1f (cm)", calculateDistance.dbBacktopPutD, calculateDistance.dbPutFollowD));
			else
			{
				// Distances are computed in centimetres. Dividing by 2.54 gives inches, for
				// example 25.4 cm becomes 10.0 in.
				float fBackD = calculateDistance.dbBacktopPutD / 2.54f;
				float fFollowD = calculateDistance.dbPutFollowD / 2.54f;
				m_ShotInfoText4.setText(String.format("%.1f / %.1f (in)", fBackD, fFollowD));
			}
		}
		else
		{
			String strSwingPath = m_CalculatePlan.getSwingPath(m_wheelClubSet.getCurrentItem(), GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Normal);
			m_ShotInfoText3.setText(strSwingPath);
		}

		String strClubName;
		// Language 2 picks the Korean club names and 3 the Chinese ones; everything else falls
		// back to English. The arrays are indexed by club number, so the index must stay inside
		// their length.
		if(GWOptionValue.g_optionContainer.voice_language == 2)
			strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[m_wheelClubSet.getCurrentItem()]);
		else if(GWOptionValue.g_optionContainer.voice_language == 3)
			strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[m_wheelClubSet.getCurrentItem()]);
		else
			strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[m_wheelClubSet.getCurrentItem()]);
		strClubName = strClubName.trim();			

		String strDate = GlobalFunction.CvtDate2Display(m_strCurrentGameDate);
		String strShot;
		// The Chinese ordinal string puts the shot number at a "###" placeholder. Other languages
		// append the suffix after the number.
		if(GWOptionValue.g_optionContainer.voice_language == 3)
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
		
		// Records which shot is currently shown in a global, so that other screens can refer to
		// it.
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
			// In compare mode a putter may only be compared with a putter, and a full-swing club
			// with a full-swing club. A mixed pair turns compare mode off.
			if(m_BestShot != null)
				if((m_BestShot.club == 14 && m_CurrentShot.club != 14) || (m_CurrentShot.club == 14 && m_BestShot.club != 14))
					clearCompareMode(false);
		}
	}

	/**
	 * 기존 Shot 기록 데이터를 화면에 설정한다.
	 */
	private void setChangeShotData(boolean bUpdateCal, GroupItemEntity item, DB db)
	{
		HistoryShotInfo HistoryShotInfo = new HistoryShotInfo();
		float fCal = 0.0f;
		if(bUpdateCal == true)
		{
			// Putters use angle_calibration2 and full-swing clubs use angle_calibration1, so the
			// two calibrations never mix.
			if(item.club == 14)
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
		// The yaw and raw sensor lists are cloned, so later edits to these fields leave the
		// HistoryShotInfo lists untouched.
		m_arrSwingYaw = (ArrayList<Float>) HistoryShotInfo.m_arrYaw.clone();

		m_iImpact = HistoryShotInfo.idx_impact;
		m_iTopPause = HistoryShotInfo.idx_toppause;
		m_iLastShotClub = item.club;

		// 스윙 시작점 초기화.
		m_iStart = 0;

		m_arrCloneAcc = (ArrayList<Vec3>) HistoryShotInfo.m_arrLowDataAcc.clone();
		m_arrCloneGyro = (ArrayList<Vec3>) HistoryShotInfo.m_arrLowDataGyro.clone();

		// Rhythm is backswing time over downswing time, for example 0.9 s / 0.3 s = 3.0, shown as
		// "3.0 : 1". A zero downswing duration gives Infinity or NaN rather than an exception,
		// because this is float division.
		m_rhythm = HistoryShotInfo.bs_duration / HistoryShotInfo.ds_duration;		// 리듬계산

		m_impact_angle = HistoryShotInfo.impact_angle;								// 임팩트 각도

		int iTotalFrame = 0;
		if(item.club == 14)	// Putter.
		{
			// Putting distances must be computed before the plan is built and before m_Distance is
			// read below.
			HistoryShotInfo.setPuttingInfo();			

			m_CalculatePlan = new CalculatePlan(Measurement.this, mHandler, m_SwingPlanLine, m_PutterImpactPath, m_PutterAttackAngle, m_SwingAnimation);

			if(GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible)
				setChangeBestShotData(false, true);

			// The plan receives the HistoryShotInfo lists themselves, not the clones held in the
			// fields.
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

		// Best value 1 marks a user's best shot, and 2 or 3 a pro shot. Any other value hides the
		// badge.
		if(HistoryShotInfo.best == 1)		// 일반 사용자일 경우 (베스트)
		{		m_ShotInfoBest.setImageResource(R.drawable.info_icon_best);	 m_ShotInfoBest.setVisibility(View.VISIBLE);			}
		else if(HistoryShotInfo.best == 2 || HistoryShotInfo.best == 3)
		{		m_ShotInfoBest.setImageResource(R.drawable.info_icon_pro);		m_ShotInfoBest.setVisibility(View.VISIBLE);					}
		else	m_ShotInfoBest.setVisibility(View.GONE);

		// The bounds are the standard angle plus or minus the allowed tolerance, for example
		// standard 2 with value 3 gives a range from -1 to 5. Clubs below 14 use the full-swing
		// settings and the putter uses its own.
		float fAvLower, fAvUpper;
		if(item.club < 14)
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
		// A negative impact angle is shown as closed, and zero or positive as open, always as a
		// magnitude.
		if(HistoryShotInfo.impact_angle < 0)
			strAngle = String.format("%.1f˚ %s", Math.abs(HistoryShotInfo.impact_angle), getString(R.string.strNewCommonClosed));
		else
			strAngle = String.format("%.1f˚ %s", Math.abs(HistoryShotInfo.impact_angle), getString(R.string.strNewCommonOpen));

		m_speed = 0.0f;
		if(HistoryShotInfo.club == 14)	// 퍼터.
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
			if(GWOptionValue.g_optionContainer.unit == 0)		// 단위가 미터법이다.
				m_ShotInfoText4.setText(String.format("%.1f / %.1f (cm)", HistoryShotInfo.m_Distance.dbBacktopPutD, HistoryShotInfo.m_Distance.dbPutFollowD));
			else
			{
				float fBackD = HistoryShotInfo.m_Distance.dbBacktopPutD / 2.54f;
				float fFollowD = HistoryShotInfo.m_Distance.dbPutFollowD / 2.54f;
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
			// Club speed comes from the gyro sample at the impact index. m_iImpact must therefore
			// be a valid index into the gyro list, or get() throws.
			float fspeed = GlobalFunction.setCalculateSpeed(HistoryShotInfo.m_arrLowDataGyro.get(m_iImpact), HistoryShotInfo.fclublength);			// 자이로로 속도 계산
			m_speed = fspeed;

			// Under the yard setting, km/h is converted to mph with the factor 0.621371, for
			// example 100 km/h becomes 62.1 mph.
			if(GWOptionValue.g_optionContainer.unit == 1)		// 단위가 야드 법일 경우 마일로 계산.
				m_speed *= 0.621371f;

			if(GWOptionValue.g_optionContainer.unit == 0)
				m_ShotInfoText1.setText(String.format("%.01f km/h", m_speed));				// 속도
			else m_ShotInfoText1.setText(String.format("%.01f mile/h", m_speed));			// 마일/h
				
			// Shows the rhythm ratio together with the total swing time, which is the backswing
			// plus the downswing in seconds.
			m_ShotInfoText2.setText(String.format("%.1f : 1 & %.1f %s", (HistoryShotInfo.bs_duration / HistoryShotInfo.ds_duration), HistoryShotInfo.bs_duration + HistoryShotInfo.ds_duration, getString(R.string.strNewCommonSeconds)));	// 리듬
			
			String strSwingPath = m_CalculatePlan.getSwingPath(HistoryShotInfo.club, GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Normal);
			m_ShotInfoText3.setText(strSwingPath);

			m_ShotInfoText4.setText(strAngle);		// 임팩트 각도		
		}

		// When a pro (coach) swing is loaded, the title shows the pro name and only the club name
		// is shown, with no date or shot number.
		if(GWOptionValue.g_CurrentViewMode != GWOptionValue.E_VIEW_MODE.eViewProList)		// 코치 불러오기일때는 타이틀이나 날자, 샷수를 보여주지 않는다.
		{
			String strTitle = db.getGameTitle(item.gamePK);
			String strDate = db.getGameDate(item.gamePK);
			String strClubName;
			if(GWOptionValue.g_optionContainer.voice_language == 2)
				strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[item.club]);
			else if(GWOptionValue.g_optionContainer.voice_language == 3)
				strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[item.club]);
			else
				strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[item.club]);
			
			strClubName = strClubName.trim();			

			strDate = GlobalFunction.CvtDate2Display(strDate);
			String strShot;
			if(GWOptionValue.g_optionContainer.voice_language == 3)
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
			if(GWOptionValue.g_optionContainer.voice_language == 2)
				strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[item.club]);
			else if(GWOptionValue.g_optionContainer.voice_language == 3)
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

		// The value comes from m_CurrentShot, not from item, so m_CurrentShot must already point
		// at the shot being shown.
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
				if((m_BestShot.club == 14 && m_CurrentShot.club != 14) || (m_CurrentShot.club == 14 && m_BestShot.club != 14))
					clearCompareMode(false);
		}
		
		// The left and right panels are switched after the compare check. clearCompareMode may
		// change the layout, and running this afterwards leaves the panels matching the current
		// club.
		if(m_CurrentShot.club == 14)		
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
}
