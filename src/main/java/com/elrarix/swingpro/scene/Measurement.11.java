package com.elrarix.swingpro.scene;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;
import com.elrarix.swingpro.Graph.PutterAttackAngle;
import com.elrarix.swingpro.Graph.SwingPlan.CalculatePlan;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.scene.HistoryList.GroupItemEntity;
import com.elrarix.swingpro.scene.HistoryList.HistoryShotInfo;
import com.elrarix.swingpro.utility.AHRS;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GWStructs;
import com.elrarix.swingpro.utility.IMUFilter;
import com.elrarix.swingpro.utility.wheel.WheelView;
import com.threed.jpct.FrameBuffer;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class Measurement extends Activity implements GWStructs, GWDefine, SceneTimerInterface, View.OnTouchListener
{		
	//Swing Data	
	private CalculatePlan 							m_CalculatePlan;
	private HistoryShotInfo							m_BestShotInfo;

	//History Data
	private GroupItemEntity 						m_CurrentShot;
	private GroupItemEntity 						m_BestShot;
	
	private SeekBar 								m_SwingPlanTimeBar;	
	private WheelView 								m_wheelClubSet;
	
	private FrameBuffer 							m_Buffer;
				
	//Putter
	private PutterAttackAngle 						m_PutterAttackAngle;	
	private void setChangeBestShotData(boolean IsAccPlay, boolean bModeInit)
	{
		// Nothing is drawn without a best shot. With no plan, compare mode is cleared instead.
		if (m_BestShot == null)
			return;

		if (m_CalculatePlan == null)
		{
			clearCompareMode(true);
			return;
		}
		
		// The best-shot record is reloaded only when the mode starts; later calls replay the data
		// that is already loaded.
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
			
			// Swing-plan info is keyed to the current shot's club, not the best shot's club.
			m_BestShotInfo.setSwingPlanInfo(m_CurrentShot.club);
		}			

		int nTotalFrame = 0;
		// club 14 is the putter
		if (m_CurrentShot.club == 14){
			nTotalFrame = m_CalculatePlan.setMeasurePutterBestData(
					m_BestShotInfo.idx_toppause,
					m_BestShotInfo.idx_startdown,
					m_BestShotInfo.idx_impact,
					m_BestShotInfo.m_arrLowDataAcc, 
					m_BestShotInfo.m_arrLowDataGyro, IsAccPlay, m_Buffer);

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

		// The time bar only grows, so it always covers the longer of the current and best replays.
		if (nTotalFrame > m_SwingPlanTimeBar.getMax())
			m_SwingPlanTimeBar.setMax(nTotalFrame);

		((ImageView) findViewById(R.id.swing_plan_play_pause)).setBackgroundResource(R.drawable.play_bt_pause);
		
		// Best-shot drawing is enabled for the putter graph in both branches.
		m_PutterAttackAngle.setBestDraw(true);
	}
	// Parses "x,y,z/x,y,z/..." into vectors; stops at the first malformed entry
	private void parseData(ArrayList<GWStructs.Vec3> arr, String data) {

		arr.clear();
		// Each '/'-separated entry needs at least three comma-separated floats. Entries parsed
		// before a bad one stay in arr, and the rest are dropped silently.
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
		try {
			Calendar mc = Calendar.getInstance();
			int mMonth = mc.get(Calendar.DAY_OF_MONTH);
			int mHour = mc.get(Calendar.HOUR_OF_DAY);
			int mMin = mc.get(Calendar.MINUTE);
			int mSec = mc.get(Calendar.SECOND);

			FileOutputStream test = null;	
			float radAngle = 0;
			float impactAngle = 0;
			FileOutputStream est = null;	

			String filename = String.format("shot%d_club%d_%d_%d_pro.csv", ShotIndex, clupindex, TopPauseidx, ImpactIndex);
			String filenameEuler = String.format("shot%d_club%d_%d_%d_euler.csv", ShotIndex, clupindex, TopPauseidx,
					ImpactIndex);
			String sdCardPathQuart = null;
			String sdCardPathEuler = null;
			String ess = Environment.getExternalStorageState();
			String sdCardPath = null;
			// sdCardPath stays null when external storage is not mounted, and new File(null) below
			// then throws.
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
				test = new FileOutputStream(file);

				StringBuffer faileShot = new StringBuffer();
				StringBuffer faileShotEuler = new StringBuffer();

				test.write(String.format("accX,accY,accZ,gyX,gyY,gyZ\n").getBytes());
				// Item 14 of the club wheel is the putter; it uses angle_calibration2, the other
				// clubs use angle_calibration1.
				if (m_wheelClubSet.getCurrentItem() == 14) {
					radAngle = (float) (5428
							* GWOptionValue.g_optionContainer.angle_calibration2);
				} else {
					radAngle = (float) (380
							* GWOptionValue.g_optionContainer.angle_calibration1
							* 1000 / 70f);
				}
				IMUFilter IMUFiter = new IMUFilter(0.002631579f, 0.3f);
				IMUFiter.reset();
				// arrGyro is indexed with the acceleration index, so it must hold at least as many
				// samples as arrAcceleration or get() throws and the file is not written.
				for (int i = 0; i < arrAcceleration.size(); i++) {
					GWStructs.Vec3 vc = arrAcceleration.get(i);
					GWStructs.Vec3 acc = arrAcceleration.get(i);

					GWStructs.Vec3 gyro = arrGyro.get(i);
					float raw_a1 = (acc.x - GWOptionValue.g_optionContainer.sensor_calibration_accx) * 0.07850292f;
					float raw_a2 = (acc.y - GWOptionValue.g_optionContainer.sensor_calibration_accy) * 0.07850292f;
					// The z axis subtracts the stored calibration less 125, so z keeps a 125-count
					// offset that x and y do not.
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
					// The first sample is fed to the filter twice: once with the measured z rate,
					// then again with z replaced by the calibration angle scaled like a gyro
					// reading. Later samples are fed once.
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
					if (i == TopPauseidx) {

						prevAngle = IMUFiter.getYaw();
					}
					if (i == ImpactIndex) {
						nextAngle = IMUFiter.getYaw();
					}

					// prevAngle and nextAngle are reset to 0 on every pass and at most one of them
					// is set, so this test compares the current yaw with zero. With both at 0 the
					// first clause holds and the yaw column is negated. It keeps its sign only at
					// TopPauseidx with a negative yaw, or at ImpactIndex with a zero yaw, or when
					// one index matches and both clauses fail.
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

				test.write(faileShot.toString().getBytes());
			} catch (Exception e) {

				Log.e("SAVE", e.toString());
			} finally {
				try {
					if (test != null)
						test.close();
				} catch (Exception e2) {
				}
			}

			try {
				File file = new File(sdCardPathEuler);
				est = new FileOutputStream(file);

				StringBuffer faileShotEuler = new StringBuffer();

				est.write(String.format("accX,accY,accZ,gyX,gyY,gyZ,Sqrt,Yaw\n")
						.getBytes());
				if (m_wheelClubSet.getCurrentItem() == 14) {
					radAngle = (float) (5428
							* GWOptionValue.g_optionContainer.angle_calibration2);
				} else {
					radAngle = (float) (380
							* GWOptionValue.g_optionContainer.angle_calibration1
							* 1000 / 70f);
				}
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

					// Same per-sample sign rule as the IMUFilter pass: both locals are 0 unless i
					// hits TopPauseidx or ImpactIndex.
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

				est.write(faileShotEuler.toString().getBytes());

			} catch (Exception e) {

				Log.e("SAVE", e.toString());
			} finally {
				try {
					if (est != null)
						est.close();
				} catch (Exception e2) {
				}
			}
			Toast.makeText(this, "RAW데이타 저장", Toast.LENGTH_LONG).show();
		} catch (Throwable thrown) {
			// Anything not caught by the two inner blocks is passed to rethrow$ and thrown from
			// there.
			throw rethrow$(thrown);
		}
	}

}
