/*
 * Derives putting-stroke metrics from gyro samples taken at 380 Hz. setPuttingInfo finds a
 * follow-through point after impact and integrates the gyro y rate over backswing-to-impact and
 * impact-to-follow. It turns those angles into arc lengths with a radius of 130 and turns index
 * gaps into phase times and a tempo ratio. Results are left in the public fields.
 */
package com.elrarix.swingpro.scene.HistoryList;

import android.util.Log;

import com.elrarix.swingpro.utility.GWStructs;

import java.util.ArrayList;

public class CalculateDistance {

	public float dbBacktopPutD;
	public float dbPutFollowD;
	public float dbBacktopPutSec;
	public float dbPutFollowSec;
	public float dbAddrBacktopSec;
	public float dbAddrBacktopD;
	public float dbTempo;
	
	private static final int DEF_RADIUS		= 130;

	public final float alpha = (float) 0.8;
	public final float EARTH_GRAVITY	= (float)9.80665;
	
	public CalculateDistance() {
	}
	
	public void setPuttingInfo(ArrayList<GWStructs.Vec3> arrGY, ArrayList<GWStructs.Vec3> arrGA, int nStartPositionIdx, int nBackTopIdx, int nImpactIdx) {
		// The search starts 50 samples, about 0.13 s, after impact.
		int nFollowPtIdx	= GetPointFollowBygY(arrGY, nImpactIdx + 50);
		// Address is taken as the given start position, so backswing time counts from there.
		int nAddressPtIdx	= nStartPositionIdx;
		double dbBacktopPutArea = GetAreaFromTo(arrGY, nBackTopIdx, nImpactIdx);
		double dbPutFollowArea	= GetAreaFromTo(arrGY, nImpactIdx, nFollowPtIdx);
		
		// Arc length is the angle in radians times the radius, so 0.2 rad gives 26 in the radius's
		// units.
		dbBacktopPutD = (float)Math.abs(dbBacktopPutArea) * DEF_RADIUS;
		dbPutFollowD  = (float)Math.abs(dbPutFollowArea)  * DEF_RADIUS;
		
		Log.e("setPuttingInfo", "dbBacktopPutD:"+dbBacktopPutD+",dbPutFollowD:"+dbPutFollowD);
		
		// 샘플링 속도 380Hz 기준 시간(초)
		dbAddrBacktopSec = (float)(nBackTopIdx - nAddressPtIdx)  / 380.0f;
		dbBacktopPutSec  = (float)(nImpactIdx  - nBackTopIdx)        / 380.0f;
		dbPutFollowSec   = (float)(nFollowPtIdx - nImpactIdx)        / 380.0f;
		// Tempo is backswing time over follow-through time, so 1.0 s and 0.5 s give 2.0. If the
		// follow index equals impact, float division yields Infinity or NaN.
		dbTempo = (dbAddrBacktopSec)/(dbPutFollowSec);
	}

	/**
	 * From nShotPoint on, the scan tracks the smallest gyro magnitude and its index. It also
	 * counts consecutive non-decreasing steps. Once more than 10 such steps follow a minimum below
	 * 500, that index is locked. If no index is locked, the last sample index is returned.
	 */
	private int GetPointFollowBygY(ArrayList<GWStructs.Vec3> arrData, int nShotPoint) {
		int idx_follow = 0;
		int nIncreasCnt = 0;
		int nDecreasCnt = 0;

		boolean bFindFollowFirst = false;
		int nStartFollow = nShotPoint;
		boolean bFindFollow = false;
		float fmin = 9999999;
		int idx_save = 0;

		for(int i = 0; i < arrData.size(); i++) {
			GWStructs.Vec3 gyro = arrData.get(i);
			
			if(i >= nStartFollow  && i<arrData.size()-1) {
				float fv1 = (float)Math.sqrt(gyro.x*gyro.x+gyro.y*gyro.y+gyro.z*gyro.z);
				GWStructs.Vec3 ntgyro = arrData.get(i+1);
				float fv2 = (float)Math.sqrt(ntgyro.x*ntgyro.x+ntgyro.y*ntgyro.y+ntgyro.z*ntgyro.z);
				float fSlopeCur = fv2 - fv1;
				
				if(bFindFollow == false){
					if( fmin > fv1) {
						fmin = fv1; idx_save = i;
						bFindFollowFirst = true;
					}
					if(bFindFollowFirst == true && nIncreasCnt > 10 && fmin < 500) {
						bFindFollow = true;
					}
				}
				
				if(fSlopeCur >= 0) {
					nIncreasCnt++;
					nDecreasCnt = 0;
				}
				else {
					nDecreasCnt++;
					nIncreasCnt = 0;
				}
			}
		}
		
		if(bFindFollow == true) idx_follow = idx_save;
		else {
			idx_follow = arrData.size()-1;
		}
		
		// 샷 지점이 너무 앞쪽이면 팔로우 지점을 찾지 않는다.
		if(nShotPoint-15 <= 0) idx_follow = -1;
		
		return idx_follow;
	}

	/**
	 * Sums over the half-open range from nFrom to nTo. An empty or reversed range returns 0, and
	 * the sign is kept for the caller to drop.
	 */
	private double GetAreaFromTo(ArrayList<GWStructs.Vec3> arrData, int nFrom, int nTo) {
		double dbArea, dbSumArea = 0;
		
		for (int i=nFrom; i < nTo; i++) {
			// 각속도(deg/s)를 라디안으로 바꿔 샘플 간격(1/380초)으로 적분
			dbArea = arrData.get(i).y * 0.07 * 0.01745328888888889 / 380.0;
			dbSumArea += dbArea;
		}
		
		return dbSumArea;
	}

	/**
	 * Tracks gravity with a 0.8 smoothing filter rescaled to 9.80665 in magnitude, then integrates
	 * the remainder twice per axis at 1/380 s steps. It returns only the x distance, times 100.
	 */
	private double GetAreaFromToByAccel(ArrayList<GWStructs.Vec3> arrData, int nFrom, int nTo) {
		float[] gravity = new float[3];
		float[] accel_alpha = new float[3];
		float[] data = new float[3];
		float[] velocity = new float[3];
		float[] velocityBef = new float[3];
		float[] distance = new float[3];
		
		for (int i=nFrom; i < nTo; i++) {
			data[0] = arrData.get(i).x;
			data[1] = arrData.get(i).y;
			data[2] = arrData.get(i).z;
			gravity[0] = alpha * gravity[0] + (1 - alpha) * data[0];
			gravity[1] = alpha * gravity[1] + (1 - alpha) * data[1];
			gravity[2] = alpha * gravity[2] + (1 - alpha) * data[2];
			
			float scalar = (float)Math.sqrt(gravity[0]*gravity[0]+gravity[1]*gravity[1]+gravity[2]*gravity[2]) / EARTH_GRAVITY;
			gravity[0] /= scalar;
			gravity[1] /= scalar;
			gravity[2] /= scalar;
			
			accel_alpha[0] = data[0] - gravity[0];
			accel_alpha[1] = data[1] - gravity[1];
			accel_alpha[2] = data[2] - gravity[2];

			velocity[0] += (accel_alpha[0] * EARTH_GRAVITY / 380.0f);
			// Each step adds the previous velocity times dt plus half the acceleration times dt
			// squared.
			distance[0] += (velocityBef[0] / 380.0f) + (0.5f * accel_alpha[0] * EARTH_GRAVITY / (380.0f * 380.0f));

			velocity[1] += (accel_alpha[1] * EARTH_GRAVITY / 380.0f);
			distance[1] += (velocityBef[1] / 380.0f) + (0.5f * accel_alpha[1] * EARTH_GRAVITY / (380.0f * 380.0f));

			velocity[2] += (accel_alpha[2] * EARTH_GRAVITY / 380.0f);
			distance[2] += (velocityBef[2] / 380.0f) + (0.5f * accel_alpha[2] * EARTH_GRAVITY / (380.0f * 380.0f));

			velocityBef[0] = velocity[0];
			velocityBef[1] = velocity[1];
			velocityBef[2] = velocity[2];
		}
		
		return distance[0] * 100;	// cm
	}

}
