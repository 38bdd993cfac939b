package com.elrarix.swingpro.scene;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrarix.swingpro.Bluetooth.BluetoothService;
import com.elrarix.swingpro.Graph.PutterAttackAngle;
import com.elrarix.swingpro.Graph.SwingImpactPath;
import com.elrarix.swingpro.Graph.SwingPlan.CalculatePlan;
import com.elrarix.swingpro.Graph.SwingPlan.PlanLine;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.scene.HistoryList.GroupItemEntity;
import com.elrarix.swingpro.scene.HistoryList.HistoryShotInfo;
import com.elrarix.swingpro.utility.AHRS;
import com.elrarix.swingpro.utility.CubicSpline;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GWStructs;
import com.elrarix.swingpro.utility.GlobalFunction;
import com.elrarix.swingpro.utility.check.CheckSwing;
import com.elrarix.swingpro.utility.wheel.WheelView;
import com.threed.jpct.FrameBuffer;
import java.util.ArrayList;

/**
 * Measurement screen: takes the swing sample buffers, fits and integrates them into a face angle
 * and a speed, shows and saves the shot, and switches between the full-swing and putter layouts
 * (wheel item 14 is the putter).
 */
public class Measurement extends Activity implements GWStructs, GWDefine, SceneTimerInterface, View.OnTouchListener
{
	public static History g_History = null;
	
	private int m_iStart;
	private int m_iTopPause;
	private int m_iStartDown;
	private int m_iImpact;
	
	private ArrayList<Float> m_arrSwingYaw;
	
	private ArrayList<Vec3> m_arrCloneAcc;
	private ArrayList<Vec3> m_arrCloneGyro;

	
	private int m_iLastShotClub = 0;
	
	private WheelView m_wheelClubSet;
	private FrameLayout m_FullSwingLayout;
	private LinearLayout m_PutterSwingLayout;
	private TextView m_txtShotInfo;
	private TextView m_GameTitle;
	
	private TextView m_ShotInfoText1 , m_ShotInfoText2;
	private TextView m_ShotInfoText3 , m_ShotInfoText4;
	
	private TextView m_ShotInfoTitleText1 , m_ShotInfoTitleText2;
	private TextView m_ShotInfoTitleText3 , m_ShotInfoTitleText4;
	
	private ImageView m_ShotInfoBest;
	
	private TextView m_txtSwingPlanSpeed;
	
	private PlanLine m_SwingPlanLine;
	
	private LinearLayout m_PlainControlerLayout;
	
	private ImageButton m_CompareOnOff;
	private ImageButton m_PutterCompareOnOff;
	
	private SwingImpactPath m_PutterImpactPath;
	private PutterAttackAngle m_PutterAttackAngle;
	
	private CheckSwing m_CurrentCheckSwing;
	private AHRS m_AHRS;
	
	private CalculatePlan m_CalculatePlan;
	
	private FrameBuffer m_Buffer;
	
	private String m_strCurrentGameTitle;
	
	private GroupItemEntity m_CurrentShot;
	
	float m_rhythm, m_speed, m_impact_angle;

	
	/**
	 * Resets the graphs and shot texts for the selected club. When instance is false it also needs
	 * the Bluetooth service in state 3, otherwise nothing is reset; it then drops the current shot
	 * and clears the history screen.
	 */
	private void changeUIforClub(boolean instance)
	{
		m_ShotInfoBest.setVisibility(View.GONE);
		
		// Nothing is reset until the frame buffer exists.
		if(m_Buffer == null)	return;
		
		if (instance == false)
		{
			BluetoothService sensor = BluetoothService.getInstance();
			if (sensor.getState() != 3) return;
		}
		
		//Swing Plane init///////////////////////////////////
		m_SwingPlanLine.clearData();
		m_SwingPlanLine.clearBestShotData();
		m_SwingPlanLine.update();
		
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
		
		if(GWOptionValue.g_optionContainer.unit == 0)
		{
			m_txtSwingPlanSpeed.setText("0 km/h");
		}else
		{
			m_txtSwingPlanSpeed.setText("0 mile/h");
		}
		
		m_txtShotInfo.setText("");
		
		if(instance == false)
		{			
			// Because this is cleared first, the blanking checks below on the current shot's club
			// only run when instance is true.
			m_CurrentShot = null;
			GWOptionValue.g_iExtraShotPK = -1;
			m_GameTitle.setText(m_strCurrentGameTitle);
			
			GWOptionValue.g_CurrentViewMode = GWOptionValue.E_VIEW_MODE.eViewSwingList;
			
			//// Clear History Screen ////
			GWOptionValue.g_bDoClearHistoryScreen = true;	
			
			GWOptionValue.g_nClubSelectedItem = m_wheelClubSet.getCurrentItem();
			
			String info;
			if(GWOptionValue.g_optionContainer.voice_language == 2)
			{		
				info = String.format("%s",DEF_CLUB_NAME_KOR[m_wheelClubSet.getCurrentItem()]);
			}else if(GWOptionValue.g_optionContainer.voice_language == 3)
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
		
		if(m_wheelClubSet.getCurrentItem() == 14)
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
				// A putter layout is never left showing values from a full-swing shot.
				if(m_CurrentShot.club != 14)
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
				// A full-swing layout is never left showing values from a putter shot.
				if(m_CurrentShot.club == 14)
				{
					m_ShotInfoText1.setText("");
					m_ShotInfoText2.setText("");
					m_ShotInfoText3.setText("");
					m_ShotInfoText4.setText("");
				}
			}
			
		}
		
	}
	
	
	
	/**
	 * Works out one shot from the swing marks. It returns false, without saving, if any mark is
	 * not positive or the face angle is beyond plus or minus 60 degrees.
	 */
	private boolean updateShot()
	{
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
		
		float back = m_CurrentCheckSwing.getBackSwingTime();
		float down = m_CurrentCheckSwing.getDownSwingTime();
		
		// Float division, so a zero downswing time gives Infinity or NaN rather than an exception.
		m_rhythm = back/down;
		
		float angle_adjust = 0.0f;
		
		if(m_wheelClubSet.getCurrentItem() == 14)    // putter 
			angle_adjust = GWOptionValue.g_optionContainer.angle_calibration2 * 5428.f;	// putter calibration
		else	
			angle_adjust = GWOptionValue.g_optionContainer.angle_calibration1 * 380.f * 1000.f / 70.f;
		
		// spline 
		try
		{	if(m_CurrentShot.club != 14)		// normal shot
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

		// The AHRS state and yaw list start fresh for every shot. The yaw list is indexed from
		// m_iStart, so its entry k belongs to sample m_iStart + k.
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
		
		
		if(result_club_Angle1 > 60.f || result_club_Angle1 < -60.f){
			Log.e("updateShot","result_club_Angle1:" + result_club_Angle1);
			return false;
		}
		m_impact_angle = result_club_Angle1;
		String strAngle;
		// A negative angle is shown as closed and a positive one as open, with the magnitude
		// printed.
		if(result_club_Angle1 < 0.f){
    		strAngle = String.format("%.1f"+"\u02da"+" %s", Math.abs(result_club_Angle1), getString(R.string.strNewCommonClosed));
    	}else
    	{
    		strAngle = String.format("%.1f"+"\u02da"+" %s", Math.abs(result_club_Angle1), getString(R.string.strNewCommonOpen));
    	}
		
		m_iLastShotClub = m_wheelClubSet.getCurrentItem();

		float speed = GlobalFunction.setCalculateSpeed(m_arrCloneGyro.get(m_iImpact), GWOptionValue.g_arrClubInfo.get(m_iLastShotClub).flength);
		
		// Converts km/h to mph, for example 100 km/h gives 62.1 mph.
		if(GWOptionValue.g_optionContainer.unit == 1) speed = speed * 0.621371f;
		
		 if(m_wheelClubSet.getCurrentItem() != 14)
         {
			 m_ShotInfoTitleText1.setText(getString(R.string.strSettingImpact));
		     m_ShotInfoTitleText2.setText(getString(R.string.strSettingRhythmAndTempo));
		     m_ShotInfoTitleText3.setText(getString(R.string.strSettingSwingPath));
		     m_ShotInfoTitleText4.setText(getString(R.string.strSettingAngle));
			
		    
		     if(GWOptionValue.g_optionContainer.unit == 0)
		     {
		    	 m_ShotInfoText1.setText(String.format("%.1f km/h", speed));
		     }else
		     {
		    	 m_ShotInfoText1.setText(String.format("%.01f mile/h", speed));
		     }	
		     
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

		if(GWOptionValue.g_Speech != null){
			 String speech = "";
		    
			 speech += GWOptionValue.g_Instance.getImpactSpeedVoice(GWOptionValue.g_optionContainer.use_alertImpact, m_wheelClubSet.getCurrentItem(), speed,
				   		m_CalculatePlan.getAttackAngleForPutter(),GWOptionValue.g_optionContainer, GWOptionValue.g_Speech);
				   
		     speech += GWOptionValue.g_Instance.getRhythmVoice(GWOptionValue.g_optionContainer.use_alertRhythm, m_wheelClubSet.getCurrentItem(), back/down, result_club_Angle1,GWOptionValue.g_optionContainer, GWOptionValue.g_Speech);
		     speech += GWOptionValue.g_Instance.getFaceAngleVoice(GWOptionValue.g_optionContainer.use_alertAngle, m_wheelClubSet.getCurrentItem(), result_club_Angle1, 
		    		 	m_CalculatePlan.getSwingPath(m_wheelClubSet.getCurrentItem(), GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Normal), GWOptionValue.g_optionContainer, GWOptionValue.g_Speech);    	 
			
		     // A speech string is only spoken when at least one alert produced text.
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
	
	

	/**
	 * Smooths one axis (0 = x, 1 = y, 2 = z) around impact with a cubic spline. It returns null if
	 * no peak is found or any index is out of range. On success it stores the first index and the
	 * exclusive end index for that axis in nFirstCount and nLastCount.
	 */
	private float[] doCubicSpline(int nAxis, int iImpact, int nFirstCount[], int nLastCount[], ArrayList<Vec3> arrRaw)
	{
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
				// The first pair only seeds the previous slope and can never count as a peak.
				if ( 0 == i - iImpact)
				{
					fBeforeSlope = fSlope;
					continue;
				}
				
				if (fBeforeSlope > 0 && fSlope < 0)
				{
					// nCount equals i - iImpact + 1 here, so iImpact + nLast - 1 is the peak
					// sample index i.
					nLast = nCount;	
					bFind = true;
				}
					
				fBeforeSlope = fSlope;					
			}
			catch(Exception e)
			{
				return null;
			}
		}
		
		if (bFind == false) return null;
		
		try
		{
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
				// Sample values are read only when every knot index lies inside the buffer.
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
				
			// The knot span is (iImpact + nLast + 8) - (iImpact - 9) = nLast + 17, which gives
			// nLast + 18 points spaced exactly 1 apart, one per raw sample. For example, nLast = 5
			// gives 23 points from iImpact - 9 to iImpact + 13.
			int nXSCount = nLast+10+10-2;
				

			float[] xs = new float[nXSCount];

			float stepSize = (xTemp[xTemp.length-1] - xTemp[0])/(xs.length-1);
			for (int j=0;j<xs.length;j++){
    			xs[j] = xTemp[0] + j*stepSize;
    		}

			float[] fs = new CubicSpline().FitAndEval(xTemp, yTemp, xs, 0.0f, Float.NaN, false); 
			
			nFirstCount[nAxis] = iImpact - 9;
			// Exclusive end, one past the last evaluated index, iImpact + nLast + 8.
			nLastCount[nAxis] = iImpact + nLast + 9;
				
			return fs;
		}
		catch(Exception e)
    	{
    		return null;
    	}
	}
}
