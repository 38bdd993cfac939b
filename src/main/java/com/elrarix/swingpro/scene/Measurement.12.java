package com.elrarix.swingpro.scene;

import android.app.Activity;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.elrarix.swingpro.DB.DB;
import com.elrarix.swingpro.utility.AHRS;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GWStructs;
import com.elrarix.swingpro.utility.IMUFilter;
import com.elrarix.swingpro.utility.check.CheckSwing;
import com.elrarix.swingpro.utility.wheel.WheelView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Activity that records swings, replays stored shots into CSV files and locates the impact sample
 * in acceleration data.
 */
public class Measurement extends Activity implements GWStructs, GWDefine, SceneTimerInterface, View.OnTouchListener {
	
	private WheelView			m_wheelClubSet			= null;
	private CheckSwing			m_CurrentCheckSwing		= null;
	
	
	/**
	 * Writes two CSV files for one shot, one with yaw from IMUFilter and one with yaw from AHRS,
	 * both in the same column layout. The file name holds shot, club, top pause and impact, so
	 * saving the same shot again overwrites both files.
	 */
	private void SaveToCsvSwingPath(ArrayList<Vec3> arrAcc, ArrayList<Vec3> arrGyro, int nclub, int nshot, int toppause, int impact){
		try {
			Calendar cal = Calendar.getInstance();
			int nDays = cal.get(Calendar.DATE);
			int nHour = cal.get(Calendar.HOUR_OF_DAY);
			int nMin = cal.get(Calendar.MINUTE);
			int nSec = cal.get(Calendar.SECOND);

			String filename = String.format("shot%d_club%d_%d_%d_quart.csv", nshot, nclub, toppause, impact);
			String filenameEuler = String.format("shot%d_club%d_%d_%d_euler.csv", nshot, nclub, toppause, impact);
			String ess = Environment.getExternalStorageState();
			String sdCardPath = null;
		
			if (ess.equals(Environment.MEDIA_MOUNTED)) {
			    sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SwingProRawData/";
			}     
			
			// When external storage is not mounted, sdCardPath stays null and the File constructor
			// throws here; the outer catch rethrows it, so neither file is written.
			File fpath = new File(sdCardPath);
		    if (!fpath.exists())
		    	fpath.mkdir();   
			
			
			String sdCardPathQuart = sdCardPath+filename;
			String sdCardPathEuler = sdCardPath+filenameEuler;
			FileOutputStream fos = null;
			try{
				File file = new File(sdCardPathQuart);
				fos = new FileOutputStream(file);
	    	
				StringBuffer faileShot = new StringBuffer();
				float fSqrt = 0;
				String data = "accX,accY,accZ,gyX,gyY,gyZ,Sqrt,Yaw\n";
				fos.write(data.getBytes());
			
				// Item 14 of the club wheel takes the second angle calibration with its own scale;
				// every other item takes the first.
				float align = 0.0F;
				if( m_wheelClubSet.getCurrentItem() == 14 )
					align = GWOptionValue.g_optionContainer.angle_calibration2 * 5428.0f;
				else
					align = GWOptionValue.g_optionContainer.angle_calibration1 * 380.0f * 1000.0f / 70.0f ;
			    
				IMUFilter IMUFiter = null;
				// The first argument, 0.002631579, equals 1/380 and matches the 380 factor used
				// for the alignment of the other clubs.
				IMUFiter = new IMUFilter(0.002631579f, 0.3f);
				
				IMUFiter.reset();

				for (int idx = 0; idx < arrAcc.size(); idx++) {
					Vec3 vc = arrAcc.get(idx);
					
					Vec3 acc = arrAcc.get(idx);
	    			Vec3 gyro = arrGyro.get(idx);
	    			
	    			// Raw accelerometer counts minus the stored per-axis calibration, then scaled.
	    			// The z offset is moved by 125 counts before scaling.
	    			float dax = (acc.x - GWOptionValue.g_optionContainer.sensor_calibration_accx) * 0.07850292f;
					float day = (acc.y - GWOptionValue.g_optionContainer.sensor_calibration_accy) * 0.07850292f;
					float daz = (acc.z - (GWOptionValue.g_optionContainer.sensor_calibration_accz-125.0f)) * 0.07850292f;
					
					// Gyro counts are scaled by 0.069565214 (about 8/115) and converted to radians
					// before they go into the filter.
					float dgx = (float) Math.toRadians((0.069565214f * (gyro.x)));
					float dgy = (float) Math.toRadians((0.069565214f * (gyro.y)));
					float dgz ;
					
					if( idx == 0 ) {
						dgz = (float) Math.toRadians((0.069565214f * (gyro.z)));
					}
					else {
						dgz = (float) Math.toRadians((0.069565214f * (gyro.z)));
					}
					
					IMUFiter.updateFilter(
							dgx, dgy, dgz,
							dax, day, daz
							);
					
					IMUFiter.computeEuler();
					
					
					// apply the club alignment offset once on the first sample
					if( idx == 0 ) {
						dgz = (float) Math.toRadians((0.069565214f * (align)));
						IMUFiter.updateFilter(
								dgx, dgy, dgz,
								dax, day, daz
								);
					
					IMUFiter.computeEuler();
						
					}
					
					float fImpactAngle = IMUFiter.getYaw() * 180 / 3.1415927f;
					
					// prev_value and value are declared inside the loop, so they are zero on every
					// sample except the top-pause or impact index itself. Both are never set on
					// the same pass unless toppause equals impact.
					float prev_value = 0.0f, value = 0.0f;
					
					if( idx == toppause )
						prev_value = IMUFiter.getYaw();
					
					if( idx == impact )
						value = IMUFiter.getYaw();
					
					if( ( prev_value >= 0  && value < 0 ) || ( prev_value <= 0  && value > 0 ) ) {
						fImpactAngle = -fImpactAngle;

					}					

					fSqrt = (float)Math.sqrt((double)(vc.x*vc.x + vc.y*vc.y + vc.z*vc.z));
					// The raw input values are written, not the calibrated ones. Sqrt is the
					// magnitude of the raw acceleration.
					data = String.format("%f,%f,%f,%f,%f,%f,%f,%f\n", arrAcc.get(idx).x, arrAcc.get(idx).y, arrAcc.get(idx).z, 
							 												arrGyro.get(idx).x, arrGyro.get(idx).y, arrGyro.get(idx).z, fSqrt, fImpactAngle);
							
					faileShot.append(data);
				}

				fos.write(faileShot.toString().getBytes());
			}catch(Exception e){
				Log.e("SAVE", e.toString());
			}finally {
				if (fos != null){
					try { fos.close(); }
					catch (Exception err){
					
					}
				}
			}
			// The second file uses a fresh AHRS, so its yaw does not depend on the IMUFilter pass
			// above.
			fos = null;
			FileOutputStream fos2 = null;
			try{
				File file = new File(sdCardPathEuler);
				fos2 = new FileOutputStream(file);
	    	
				StringBuffer faileShot = new StringBuffer();
				float fSqrt = 0;
				String data = "accX,accY,accZ,gyX,gyY,gyZ,Sqrt,Yaw\n";
				fos2.write(data.getBytes());
			
				float align = 0.0F;
				if( m_wheelClubSet.getCurrentItem() == 14 )
					align = GWOptionValue.g_optionContainer.angle_calibration2 * 5428.0f;
				else
					align = GWOptionValue.g_optionContainer.angle_calibration1 * 380.0f * 1000.0f / 70.0f ;
			    
				AHRS aHRS = null;
				aHRS = new AHRS();
				
				aHRS.reset();

				for (int idx = 0; idx < arrAcc.size(); idx++) {
					Vec3 vc = arrAcc.get(idx);
					
					Vec3 gyro = arrGyro.get(idx);
	    			Vec3 acc = arrAcc.get(idx);
					
					if( idx == 0 ) {
						// On this pass the alignment is added to the raw gyro z of the first
						// sample only, not fed as a separate update.
						aHRS.Read_Gyro(gyro.x, gyro.y, gyro.z + align);
					}
					else {
						aHRS.Read_Gyro(gyro.x, gyro.y, gyro.z);
					}
					
					aHRS.Read_Accel(acc.x, acc.y, acc.z);
					aHRS.Matrix_update();
					aHRS.Normalize();
					aHRS.Drift_correction();
					aHRS.Euler_angles();
					
					float fImpactAngle = aHRS.yaw * 180 / 3.1415927f;
					
					float prev_value = 0.0f, value = 0.0f;
					
					if( idx == toppause )
						prev_value = aHRS.yaw;
					
					if( idx == impact )
						value = aHRS.yaw;
					
					if( ( prev_value >= 0  && value < 0 ) || ( prev_value <= 0  && value > 0 ) ) {
						fImpactAngle = -fImpactAngle;

					}					

					fSqrt = (float)Math.sqrt((double)(vc.x*vc.x + vc.y*vc.y + vc.z*vc.z));
					data = String.format("%f,%f,%f,%f,%f,%f,%f,%f\n", arrAcc.get(idx).x, arrAcc.get(idx).y, arrAcc.get(idx).z, 
							 												arrGyro.get(idx).x, arrGyro.get(idx).y, arrGyro.get(idx).z, fSqrt, fImpactAngle);
							
					faileShot.append(data);
				}

				fos2.write(faileShot.toString().getBytes());
			}catch(Exception e){
				Log.e("SAVE", e.toString());
			}finally {
				if (fos2 != null){
					try { fos2.close(); }
					catch (Exception err){
					
					}
				}
			}
			// The toast is shown even when a file write failed, because those failures are only
			// logged.
			Toast.makeText(this, "RAW데이타 저장", Toast.LENGTH_LONG).show();
		}
		catch(Throwable e){
			// Anything thrown outside the inner blocks, such as a null storage path, is rethrown
			// unchecked.
			throw rethrow$(e);
		}
	}

	/**
	 * Replays every stored shot with best=3, newest shot number first, and exports each one
	 * through SaveToCsvFaceAngle. The columns are read by position: 4 shot, 5 club, 7 top pause, 9
	 * impact, 10 and 11 acc and gyro blobs.
	 */
	private void LoadFromDBAndSave() {
		DB db = DB.GetInstance();
		db.open();

		Cursor c = db.GetCursor("game_shot_info", null, "best=3 order by game_shot DESC");
		if (c != null) {
			if (c.getCount() > 0) {
				int nshot, nclub, impact, toppause;
				ArrayList<Vec3> arrCloneAcc = new ArrayList<Vec3>();
				ArrayList<Vec3> arrCloneGyro = new ArrayList<Vec3>();

				c.moveToFirst();
				do {
					arrCloneAcc.clear();
					arrCloneGyro.clear();

					parseData(arrCloneAcc, new String(c.getBlob(10)));
					parseData(arrCloneGyro, new String(c.getBlob(11)));
					
					toppause = Integer.parseInt(c.getString(7));
					impact = Integer.parseInt(c.getString(9));
					
					nshot = Integer.parseInt(c.getString(4));
					nclub = Integer.parseInt(c.getString(5));
					

					SaveToCsvFaceAngle(arrCloneAcc, arrCloneGyro, nclub, nshot, toppause, impact);
				} while (c.moveToNext());

				// The cursor is closed only when it held rows; an empty cursor is left open.
				c.close();
			}
		}
		db.close();
	}
	
	/**
	 * Each line before the end flag must hold at least six comma-separated numbers: acc x, y, z
	 * then gyro x, y, z. The end flag logs both impact estimates for the collected swing.
	 */
	private void TestSwing(String strLine, boolean bEnd) {
		if (bEnd == false) {
			float ax,ay,az,gx,gy,gz;
			
			String s = "," ;
	        String[] temp = strLine.split(s);
	        
	        ax = Float.parseFloat(temp[ 0 ]);
	        ay = Float.parseFloat(temp[ 1 ]);
	        az = Float.parseFloat(temp[ 2 ]);
	        gx = Float.parseFloat(temp[ 3 ]);
	        gy = Float.parseFloat(temp[ 4 ]);
	        gz = Float.parseFloat(temp[ 5 ]);

	        m_CurrentCheckSwing.addSwing(ax, ay, az, gx, gy, gz);
		}
		else {
			ArrayList<Vec3> arrCloneAcc = (ArrayList<Vec3>) m_CurrentCheckSwing.getLowDataAcc().clone(); 
			ArrayList<Vec3> arrCloneGyro = (ArrayList<Vec3>) m_CurrentCheckSwing.getLowDataGyro().clone();
			int iImpact2 = getImpactFromAccSqrtFirst(arrCloneAcc);
			int iImpact = getImpactFromAccSqrtLast(arrCloneAcc);
			
			Log.e("club Impact", "iImpact:" + iImpact + ",iImpact2:" + iImpact2);
		}
	}
	
	// index just before the first jump of the acceleration magnitude
	protected int getImpactFromAccSqrtFirst(ArrayList<Vec3> arrAcc){
		// Returns 0 when no step between neighbours reaches 0.5, and also when the jump is between
		// samples 0 and 1.
		int index = 0;
		for (int idx = 1; idx < arrAcc.size(); idx++) {
			Vec3 b = arrAcc.get(idx - 1), c = arrAcc.get(idx);
			float bg = (float)Math.sqrt((double)(b.x * b.x + b.y * b.y + b.z * b.z));
			float cg = (float)Math.sqrt((double)(c.x * c.x + c.y * c.y + c.z * c.z));
			if (Math.abs(cg - bg) >= 0.5f) {
				index = idx - 1;
				break;
			}
		}
		return index;
	}
	
	// looks for a window of 20 samples with repeated slope sign changes and enough magnitude spread
	protected int getImpactFromAccSqrtLast(ArrayList<Vec3> arrAcc)
	{
		// fStandard marks a slope as significant, and fStandardForce marks a strong one. A window
		// is accepted after 20 samples with at least 2 sign changes and a magnitude spread above
		// 0.5. Seven weak slopes in a row drop the window.
		final float fStandard = 0.15f;
		final float fStandardForce = 0.5f;
		final int nStandardCount2 = 2;
		final float fStandardSqrt = 0.5f;
		final int nIgnoreZeroCount = 7;

		int index = 0;
		float fBT = 0;
		float fCT = 0;
		float fBS = 0;
		int nFindIndex = -1;
		boolean bStartDetect = false;
		int nSlopeChangedCount = 0;
		float fMaxSqrtG; 
		float fMinSqrtG;
		int nSlopeContinueCount = 0;
		boolean bForceDetect = false;
		float fBGF = 0;
		int nFindForceIndex = -1;
		int nNotContManyChangedSlopeCount = 0;

		fMaxSqrtG = -1;
		fMinSqrtG = 100;
		
		for(int i=0;i<arrAcc.size()-1;i++)
     	{
         	fBT = arrAcc.get(i).x * arrAcc.get(i).x + arrAcc.get(i).y * arrAcc.get(i).y + arrAcc.get(i).z * arrAcc.get(i).z;
         	fCT = arrAcc.get(i+1).x * arrAcc.get(i+1).x + arrAcc.get(i+1).y * arrAcc.get(i+1).y + arrAcc.get(i+1).z * arrAcc.get(i+1).z;
         	
         	fBGF = (float)Math.sqrt(fBT);
         	
         	float fS = (float)Math.sqrt(fCT) - fBGF;
         	
         	// An exact zero slope is taken as "no previous slope yet", so detection only starts
         	// after a nonzero step.
         	if (fBS == 0)
         	{
         		fBS = fS;
         	}
         	else
         	{
         		if (bStartDetect == false)
         		{
         			if (Math.abs(fS) > fStandard )
         			{
         				bStartDetect = true;
         				nSlopeContinueCount = 0; 
         				nNotContManyChangedSlopeCount = 0;
         				nSlopeChangedCount = 0;
         				
         				nSlopeContinueCount++;
         				nFindIndex = i;
         				
         				if (Math.abs(fS) >= fStandardForce)
         				{
         					if (bForceDetect == false)
         					{
         						bForceDetect = true;
         						nFindForceIndex = i ;
         					}
         				}
         			}
         		}
         		else
         		{       
         			nSlopeContinueCount++;
         			// A reversal between the previous and current slope counts only when the
         			// current one is significant.
         			if  (((fS < 0) && (fBS > 0)) || ((fS > 0) && (fBS < 0)) )
         			{
         				if (Math.abs(fS) > fStandard)
         				{  		
         					nSlopeChangedCount++;
         				}
         			}
         			
         			if (Math.abs(fS) <= fStandard)
         			{
         				nNotContManyChangedSlopeCount++;
         				if (nNotContManyChangedSlopeCount >= nIgnoreZeroCount)
         				{
         					nNotContManyChangedSlopeCount = 0;
         					nSlopeChangedCount = 0;
         					nSlopeContinueCount = 0; 
         					nFindIndex = -1;
         					bStartDetect = false;
         					continue;
         				}
         			}
         			else
         			{
         				if (Math.abs(fS) >= fStandardForce)
         				{
         					// A strong slope adds to the change count even without a sign
         					// reversal, so strong samples alone can satisfy the count of 2.
         					nSlopeChangedCount++;
         					if ( bForceDetect == false )
         					{
         						bForceDetect = true;
         						nFindForceIndex = i ;
         					}
         				}
         				nNotContManyChangedSlopeCount = 0;
         			}
         		}

         		fBS = fS;
         		if (bStartDetect == true)
         		{
         			// The min and max track the earlier sample of each pair. They start at the
         			// sentinels 100 and -1, which are tested below.
         			if (fMinSqrtG > fBGF)
         			{
         				fMinSqrtG = fBGF;
         			}
         			if (fMaxSqrtG < fBGF)
         			{
         				fMaxSqrtG = fBGF;
         			}
         			if (nSlopeContinueCount >= 20)
         			{      		
         				Log.e("getImpactFromAccSqrt5", "nSlopeChangedCount:" + nSlopeChangedCount);
         				if (nSlopeChangedCount >= nStandardCount2)
         				{   		
         					if( fMinSqrtG != 100 && fMaxSqrtG != -1) {
         						if (fMaxSqrtG - fMinSqrtG > fStandardSqrt)
         						{
         							index = nFindIndex;
         							// The first strong slope wins over the window start. It is
         							// never reset, so it may come from an earlier, rejected
         							// window.
         							if (bForceDetect == true)
         								index = nFindForceIndex ;
         							break;
         						}
         						else
         						{
         							fMaxSqrtG = -1;
         							fMinSqrtG = 100 ;
         							nSlopeContinueCount = 0; 
         							nSlopeChangedCount = 0;   														
         							nNotContManyChangedSlopeCount = 0;
         							bStartDetect = false;
         						}
         					}
         					else
         					{
         						fMaxSqrtG = -1;
         						fMinSqrtG = 100;
         						nSlopeContinueCount = 0; 
         						nSlopeChangedCount = 0;   														
         						nNotContManyChangedSlopeCount = 0;
         						bStartDetect = false;
         					}
         				}
         				else
         				{
         					fMaxSqrtG = -1;
         					fMinSqrtG = 100;
         					nSlopeContinueCount = 0; 
         					nSlopeChangedCount = 0;   														
         					nNotContManyChangedSlopeCount = 0;
         					bStartDetect = false;
         				}
         			}
         		}
         	}
		}
		// Without an accepted window, the first strong slope is used if there was one, otherwise
		// 0.
		if (index <= 0)
		{
			if (bForceDetect == true)
			{
				index = nFindForceIndex ;
			}
		}

		return index;
	}
	
	// putter variant: smaller thresholds, only samples with positive gyro y are considered
	protected int getImpactFromAccSqrtLastPutter(ArrayList<Vec3> arrCloneAcc, ArrayList<Vec3> arrCloneGyro){
		// Same scheme as getImpactFromAccSqrtLast with putter-sized thresholds. Pairs whose gyro y
		// is not positive are skipped entirely, so the slope history jumps over them.
		final float fStandard = 0.02f;

		final float fOverStandard = 0.038f;

		final int nStandardCount2 = 2;
		final float fStandardSqrt = 0.038f;
		final int nIgnoreZeroCount = 7;

		int index = 0;
		float fBS = 0;
		int nFindIndex = -1;
		boolean bStartDetect = false;
		int nSlopeChangedCount = 0;
		float fMaxSqrtG; 
		float fMinSqrtG;
		int nSlopeContinueCount = 0;
		boolean bForceDetect = false;
		int nFindForceIndex = -1;
		int nNotContManyChangedSlopeCount = 0;
		
		fMaxSqrtG = -1;
		fMinSqrtG = 100;

		for (int idx = 0; idx < arrCloneAcc.size() - 1; idx++) {
			Vec3 v3BT = arrCloneAcc.get(idx);
			Vec3 v3CT = arrCloneAcc.get(idx + 1);
			Vec3 v3CTy = arrCloneGyro.get(idx);
			
			if( v3CTy.y <= 0.0f )
				continue;
			
			float bg = (float)Math.sqrt(v3BT.x * v3BT.x + v3BT.y * v3BT.y + v3BT.z * v3BT.z);
			float cg = (float)Math.sqrt(v3CT.x * v3CT.x + v3CT.y * v3CT.y + v3CT.z * v3CT.z);
			
			float fCSlope = cg - bg;
			if( fBS == 0 ) 
				fBS = fCSlope;
			else
			{
				if( bStartDetect == false ) {
					if( Math.abs(fCSlope) > fStandard )
					{						
						bStartDetect = true;
						nSlopeContinueCount = 0;
						nNotContManyChangedSlopeCount = 0;
						nSlopeChangedCount = 0;
						
						nSlopeContinueCount++;
						// Indices point one sample before the pair being tested; a start at idx 0
						// gives -1.
						nFindIndex = idx - 1;
						
						if( Math.abs(fCSlope) > fOverStandard )
						{	
							if( bForceDetect == false )
							{
								bForceDetect = true;
								nFindForceIndex = idx - 1;
							}
						}
					}
				}
				else
				{
					nSlopeContinueCount++;
					if (((fCSlope < 0) && (fBS > 0)) || ((fCSlope > 0) && (fBS < 0))) {
						if (Math.abs(fCSlope) > fStandard) {
							nSlopeChangedCount++;
						}
					}

					if (Math.abs(fCSlope) <= fStandard) {
						nNotContManyChangedSlopeCount++;
						if (nNotContManyChangedSlopeCount >= nIgnoreZeroCount) {
							nNotContManyChangedSlopeCount = 0;
							nSlopeChangedCount = 0;
							nSlopeContinueCount = 0;
							nFindIndex = -1;
							bStartDetect = false;
							continue;
						}
					} else {
						if (Math.abs(fCSlope) > fOverStandard) {
							nSlopeChangedCount++;
						}
						nNotContManyChangedSlopeCount = 0;
					}
				}

				fBS = fCSlope;
				if (bStartDetect == true) 
				{
					if (fMinSqrtG > bg) {
						fMinSqrtG = bg;
					}
					if (fMaxSqrtG < bg) {
						fMaxSqrtG = bg;
					}
					if (nSlopeContinueCount >= 20) {
						Log.e("getImpactFromAccSqrtLastPutter", "nSlopeChangedCount:" + nSlopeChangedCount);
						if (nSlopeChangedCount >= nStandardCount2) {
						    if( fMinSqrtG != 100 && fMaxSqrtG != -1) 
						    {
						        if (fMaxSqrtG - fMinSqrtG > fStandardSqrt) 
						        {				
						            // Unlike the other variant, the window start is kept here; the
						            // strong index is weighed only after the loop.
						            index = nFindIndex;
						            break;
						        } 
						        else
						        {
						        	fMaxSqrtG = -1;
						        	fMinSqrtG = 100;
						        	nSlopeContinueCount = 0;
						        	nSlopeChangedCount = 0;

						        	nNotContManyChangedSlopeCount = 0;
						        	bStartDetect = false;
						        }
						    } else {
						    	fMaxSqrtG = -1;
						    	fMinSqrtG = 100;
						    	nSlopeContinueCount = 0;
						    	nSlopeChangedCount = 0;

						    	nNotContManyChangedSlopeCount = 0;
						    	bStartDetect = false;
						    }
						} 
						else {
							fMaxSqrtG = -1;
							fMinSqrtG = 100;
							nSlopeContinueCount = 0;
							nSlopeChangedCount = 0;

							nNotContManyChangedSlopeCount = 0;
							bStartDetect = false;

						}
					}
				}
			}
		}

		if( bForceDetect == true ) {
			// The strong index replaces the result when nothing was found or when it lies earlier,
			// so the earliest strong slope wins.
			if( index <= 0 || index > nFindForceIndex ) {
				index = nFindForceIndex;
			}
		}
		
		return index;
	}
	
}
