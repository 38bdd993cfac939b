/*
 * Detects and then checks a putting stroke from a stream of accelerometer and gyroscope samples.
 * checkSwing appends each sample to three rolling buffers and, once 35 magnitudes exist, hands the
 * sample to searchPeak. searchPeak arms after a long rising run of gyro y and reports a swing when
 * a 60-sample window of acceleration magnitudes shows turning points spread by more than 0.038.
 * detectSwingTime then reads the same buffers: it locates impact, walks back to the backswing top,
 * checks rotation and distance ratios, finds the address and follow-through points, and runs an
 * AHRS pass to bound attack and face angles. The inherited flags and indices are shared state
 * between these calls.
 */
package com.elrarix.swingpro.utility.check;

import android.util.Log;

import com.elrarix.swingpro.utility.AHRS;
import com.elrarix.swingpro.utility.GWStructs;
import com.elrarix.swingpro.utility.KalmanFilter;

import java.util.ArrayList;

public class PutterSwing extends CheckSwing {
    /**
     * Spread of the last accepted peak window; detectSwingTime resets it to 0 once it gets past
     * the face and attack checks.
     */
    private float m_fMaxMinDiff = 0f;

    @Override
	public boolean checkSwing(float accel_x, float accel_y, float accel_z, float gyro_x, float gyro_y, float gyro_z) {
        boolean bResult = false;
        // All three buffers get one entry per call, so they stay the same length and index i means
        // the same sample in each, which detectSwingTime relies on.
        m_arrLowDataAcc.add(new GWStructs.Vec3(accel_x, accel_y, accel_z));
        m_arrLowDataGyro.add(new GWStructs.Vec3(gyro_x, gyro_y, gyro_z));
        // Accel sqrt 값 추가
        float fCurSqrt = (float) Math.sqrt(accel_x * accel_x + accel_y * accel_y + accel_z * accel_z);
        m_arrAccSqrt.add(fCurSqrt);

        // 최대 900개까지만 보관
        if (m_arrLowDataAcc.size() > DEF_MAX_DATA_SIZE) {
            // remove(0) shifts the whole ArrayList, so trimming the oldest sample costs time
            // linear in DEF_MAX_DATA_SIZE on every call once full.
            m_arrLowDataAcc.remove(0);
        }
        if (m_arrLowDataGyro.size() > DEF_MAX_DATA_SIZE) {
            m_arrLowDataGyro.remove(0);
        }
        if (m_arrAccSqrt.size() > DEF_MAX_DATA_SIZE) {
            m_arrAccSqrt.remove(0);
        }

        // 피크값 분석을 위한 최소한의 데이터가 필요함
        if (m_arrAccSqrt.size() >= 35) {
            // 스윙 분석 실시.
            bResult = searchPeak(gyro_y, fCurSqrt);
        }

        // True only on the sample where searchPeak accepts a window; with fewer than 35 magnitudes
        // the result is always false.
        return bResult;
    }

    //---------------------------------- search Swing -------------------------------------------
    @Override
    protected boolean searchPeak(float gyro_y, float fCurSqrt) {
        boolean bResult = false;
        float fCurSlope = 0;
        float fBeforeSlope = 0;

        // Swing 검사
        if (m_bIsSwing) {
            // m_bIsSwing is set by the gyro test further down, so inspection begins on the sample
            // after arming.
            boolean bSlopeChange = false;
            m_bInspect = true;
            m_nInspectCnt++;
            // Slides the window left by one and puts the newest magnitude in slot 59; the array
            // needs at least 60 slots.
            for (int i = 0; i < 59; i++) {
                m_arrAccSqrtInspect[i] = m_arrAccSqrtInspect[i + 1];
            }
            m_arrAccSqrtInspect[59] = fCurSqrt;

            // The count keeps growing, so once 60 samples have arrived the window is re-evaluated
            // on every sample until it is accepted or abandoned.
            if (m_nInspectCnt >= 60) {
                float fMaxValue = 0;
                // Starts huge so the first turning point always lowers it; magnitudes are
                // non-negative, so the first turning point also raises fMaxValue, and one turning
                // point alone gives a spread of 0.
                float fMinValue = 10000000000f;
                for (int i = 0; i < 59; i++) {
                    fCurSlope = m_arrAccSqrtInspect[i + 1] - m_arrAccSqrtInspect[i];
                    // A zero slope is never compared, only adopted, so flat steps delay the sign
                    // test. Example: values 1.00, 1.05, 1.02 give slopes +0.05 then -0.03; at i=1
                    // the sign flips and 1.05 becomes the max.
                    if (fBeforeSlope == 0) {
                        fBeforeSlope = fCurSlope;
                    } else {
                        // 기울기 변화 존재
                        if ((fCurSlope < 0 && fBeforeSlope > 0) || (fCurSlope > 0 && fBeforeSlope < 0)) {
                            if (fMaxValue < m_arrAccSqrtInspect[i]) {
                                fMaxValue = m_arrAccSqrtInspect[i];
                                bSlopeChange = true;
                            }
                            if (fMinValue > m_arrAccSqrtInspect[i]) {
                                fMinValue = m_arrAccSqrtInspect[i];
                                bSlopeChange = true;
                            }
                        }
                        fBeforeSlope = fCurSlope;
                    }
                }

                if (bSlopeChange) {
                    float fMaxMinDiff = fMaxValue - fMinValue;

                    // 퍼팅 그래프 peak 구간 차이값 최소 0.038 초과 적용
                    if (fMaxMinDiff > 0.038f) {
                        m_fMaxMinDiff = fMaxMinDiff;
                        m_nInspectCnt = 0;
                        m_bInspect = false;
                        m_bIsSwing = false;
                        m_bDoQuitInspectB = false;
                        m_bDoQuitInspect = false;
                        bResult = true;
                        Log.e("searchPeak Swing", "bResult:" + bResult + ",bSlopeChange:" + bSlopeChange + ",m_fMaxMinDiff:" + m_fMaxMinDiff);
                    }
                }
                // Quit happens in two stages: when gyro y stops rising during inspection,
                // m_bDoQuitInspect is set, the block below copies it here and restarts the count,
                // and if the following full window is still not accepted the inspection is
                // dropped.
                if (m_bDoQuitInspectB) {
                    m_nInspectCnt = 0;
                    m_bInspect = false;
                    m_bIsSwing = false;
                    m_bDoQuitInspectB = false;
                    m_bDoQuitInspect = false;
                    bResult = false;
                }
                if (m_bDoQuitInspectB != m_bDoQuitInspect) {
                    m_bDoQuitInspectB = m_bDoQuitInspect;
                    if (m_bDoQuitInspectB) {
                        m_nInspectCnt = 0;
                    }
                }
            }
        }

        // gyro y 증가 추세로 스윙 시작 판단
        if (gyro_y > m_fPrevValue) {
            // 연속 + 면 카운트 증가
            m_iCheckCount++;
            // More than 80 consecutive rises with gyro y strictly between 350 and 3000 arm the
            // swing; during inspection a drop does not reset the count.
            if (m_iCheckCount > 80 && gyro_y > 350 && gyro_y < 3000) {
                m_bIsSwing = true;
            }
        } else {
            // Outside inspection a single non-rising sample disarms everything; inside it only
            // requests a quit.
            if (!m_bInspect) {
                m_iCheckCount = 0;
                m_bIsSwing = false;
                m_bDoQuitInspect = false;
                m_bDoQuitInspectB = false;
            } else {
                m_bDoQuitInspect = true;
            }
        }
        // Always updated, so the rise test compares only adjacent samples.
        m_fPrevValue = gyro_y;
        m_fPrevSqrt = fCurSqrt;
        m_fPrevSlope = m_fCurSlope;
        return bResult;
    }

    @Override
    public boolean detectSwingTime(float fPutterCalAngle) {
        // Cleared so it is empty on success; most failures set it to
        // "detectSwingTime_<reason>_<value>", but the address failure leaves it empty.
        m_strDetectError = "";
        Log.e("detectSwingTime", "Start***************************************************");
        float fMovingXDegreeSum = 0.0f;
        float fMovingYDegreeSum = 0.0f;

        // -1 marks an index as not found.
        m_iStartSwing = -1;
        m_iStartDownSwing = -1;
        m_iBackSwingTop = -1;
        m_iFollowTop = -1;

        // The loop reads i and i-1 from the gyro buffer, so this index must lie inside it; at 0 or
        // below the loop does not run.
        m_iImpact = getImpactFromAccSqrtLastPutter();
        Log.e("detectSwingTime", "getImpactFromAccSqrtLastPutter():" + m_iImpact);
        boolean bChangedPlusToMinus = false;
        boolean bSecondOK = false;

        float fSizeSqrt = 0;
        float fSizeSqrtBefore = 0;
        float fBTImpact = 0;
        int nImpactToBackOverCount = 0;
        int nImpactToBackEndCount = 0;
        boolean bDetectStart = false;  // 전환 감지 시작
        boolean bDetectStop = false;   // 전환 감지 Stop
        boolean bChanged = false;

        // 임팩트에서 거꾸로 탐색하며 백스윙 탑(다운스윙 시작) Point 찾기
        for (int i = m_iImpact; i > 0; i--) {
            GWStructs.Vec3 vAfter = m_arrLowDataGyro.get(i);
            GWStructs.Vec3 vBefore = m_arrLowDataGyro.get(i - 1);

            fSizeSqrt = (float) Math.sqrt(vAfter.x * vAfter.x + vAfter.y * vAfter.y + vAfter.z * vAfter.z);
            fSizeSqrtBefore = (float) Math.sqrt(vBefore.x * vBefore.x + vBefore.y * vBefore.y + vBefore.z * vBefore.z);

            // 백탑~임팩트 이동량 및 X, Y 회전 누적
            fBTImpact += 0.07f * fSizeSqrt * 0.017453289f / 380.0f;
            fMovingXDegreeSum += vAfter.x * 0.07f / 380.0f;
            fMovingYDegreeSum += vAfter.y * 0.07f / 380.0f;

            // 20프레임 넘게 감지 시작 상태가 지속된 뒤 Stop으로 전이되면 백스윙 탑으로 인정한다.
            if (bChanged != bDetectStop) { //다른게 들어오면, 즉 전이되면
                bChanged = bDetectStop;
                if (bChanged) {
                    if (nImpactToBackEndCount > 20) {
                        m_iStartDownSwing = i + 1;
                        m_iBackSwingTop = i;
                        bChangedPlusToMinus = true;
                        Log.e("0.5. detectSwingTime true", ",m_iBackSwingTop:" + m_iBackSwingTop);
                        break;
                    } else {
                        nImpactToBackOverCount = 0;
                        nImpactToBackEndCount = 0;
                    }
                }
            } else {
                // 전환이 안되고 같은 상태가 지속되고 있으면 각각 카운터 증가.
                if (bDetectStart) {
                    nImpactToBackEndCount++;
                }
                if (bDetectStop) {
                    nImpactToBackOverCount++;
                }
            }
            if (fSizeSqrtBefore < fSizeSqrt) {
                bDetectStart = true;
                bDetectStop = false;           // 감지 Stop
            } else {
                bDetectStart = false;
                bDetectStop = true;
            }
        }

        // The sums cover only impact back to the top, or back to index 1 if no top was found.
        if (Math.abs(fMovingXDegreeSum) > 30) {
            Log.e("1. detectSwingTime false", ",fMovingXDegreeSum>30:" + fMovingXDegreeSum);
            m_strDetectError = String.format("%s_%s_%f", "detectSwingTime", "fMovingXDegreeSum30overError", fMovingXDegreeSum);
            return false;
        }
        if (Math.abs((double) fMovingYDegreeSum) > 80) {
            Log.e("2. detectSwingTime false", "fMovingYDegreeSum>80:" + fMovingYDegreeSum);
            m_strDetectError = String.format("%s_%s_%f", "detectSwingTime", "fMovingYDegreeSum80overError", fMovingYDegreeSum);
            return false;
        }

        float fSum = Math.abs(fMovingXDegreeSum) + Math.abs(fMovingYDegreeSum);
        float fYRate = 0;
        float fXRate = 0;
        // Guards the division; when both sums are 0 the ratios stay 0 and the y-ratio test below
        // is skipped.
        if (fSum != 0) {
            fYRate = Math.abs(fMovingYDegreeSum) / fSum;
            fXRate = Math.abs(fMovingXDegreeSum) / fSum;
        }

        // Example: x sum 20, y sum 5 gives fYRate 0.2, so the stroke is rejected.
        if (fYRate != 0 && fYRate < 0.3f) {
            Log.e("4. detectSwingTime false", ",fYRatio < 0.3:" + fYRate);
            m_strDetectError = String.format("%s_%s_%f", "detectSwingTime", "fYRatio0.3underError", fYRate);
            return false;
        }

        // Address ~ StartDownSwing Check.
        m_iStartSwing = GetAddressPoint(m_arrLowDataGyro, m_iStartDownSwing);
        // This failure does not set m_strDetectError.
        if (m_iStartSwing < 0) {
            Log.e("5. detectSwingTime false", "address detect fail:" + bChangedPlusToMinus);
            return false;
        }

        //--------------------------------- address+backswing > downswing -----------------------------------------
        // 백탑~임팩트 이동량이 전체(어드레스~백탑 포함)의 20% 이상이어야 한다.
        float fBackTopDownRate = Math.abs(fBTImpact) * 100 / (Math.abs(m_fAddrBTDistance) + Math.abs(fBTImpact));
        if ((fBTImpact > 0.0f && fBackTopDownRate >= 20)) {
            Log.e("4.6. detectSwingTime true", "fBTImpact:" + fBTImpact + ",fAvg:" + fBackTopDownRate + ",dbBacktopPutD:" + m_fAddrBTDistance);
        } else {
            Log.e("4.6. detectSwingTime false", "m_fAddrBTDistance:" + m_fAddrBTDistance + ",fBTImpact:" + fBTImpact + ",fAvg:" + fBackTopDownRate + ",dbBacktopPutD:" + m_fAddrBTDistance);
            m_strDetectError = String.format("%s_%s_%f", "detectSwingTime", "BackAndDownDistanceRate20overError", fBackTopDownRate);
            return false;
        }

        // The follow-through point must come after impact, or the check below rejects the stroke.
        m_iFollowTop = GetFollowTopPoint(m_arrLowDataGyro, m_iImpact);

        // Example: m_fAddrBTDistance 0.05 scales to 6.5, which is below 7 and rejects the stroke.
        float fAddrBTDistance = Math.abs(m_fAddrBTDistance) * 130;  //백스윙 거리
        float fImpactFTDistance = m_fImpactFTDistance * 130; //팔로우 거리
        Log.e("6. detectSwingTime", "dbBacktopPutD:" + fAddrBTDistance + ",dbPutFollowD:" + fImpactFTDistance + ",m_iFollowTop:" + m_iFollowTop);
        if (fAddrBTDistance < 7 || fImpactFTDistance < 3 || m_iFollowTop <= m_iImpact) {
            Log.e("6. detectSwingTime false", bSecondOK + ",fImpactFTDistance:" + fImpactFTDistance + ",fAddrBTDistance:" + fAddrBTDistance + ",m_iFollowTop:" + m_iFollowTop);
            // Only these three indices are cleared; impact and follow top keep their values.
            m_iStartDownSwing = -1;
            m_iBackSwingTop = -1;
            m_iStartSwing = -1;
            m_strDetectError = String.format("%s_%s_%f_%f",
                    "detectSwingTime",
                    "DownAndBackSumDistance7underError", fImpactFTDistance, fAddrBTDistance);
            return false;
        }

        // ----------------------------------- 어택앵글 & 페이스 상세 검출    --------------------------------------

        float degree_Limit = 30.0f;
        float club_Angle_Limit = 50.0f;

        KalmanFilter Kalman_X = new KalmanFilter();
        Kalman_X.clear();
        float fYawAngle = 0; // 어택 앵글 누적
        int prev_Angle = 0; // 다운스윙 시작 yaw 인덱스
        int club_Angle = 0; // 임팩트 yaw 인덱스

        AHRS aHRS = new AHRS();
        ArrayList<Float> arrayYaw = new ArrayList<>(); // 스윙전용
        aHRS.reset();
        arrayYaw.clear();

        // 자세정렬 원점(퍼팅전용) - 퍼팅에서만 사용하는 패턴
        float m_fVerticalDiff = fPutterCalAngle * 5428.0f;

        // The loop runs from address to the end of the buffers, so arrayYaw position equals i
        // minus m_iStartSwing. A down-swing start or impact before m_iStartSwing leaves its
        // position at 0. The vertical offset is added to gyro z only on the first sample.
        for (int i = m_iStartSwing; i < m_arrLowDataGyro.size(); i++) {
            GWStructs.Vec3 accel_data = m_arrLowDataAcc.get(i);
            GWStructs.Vec3 gyro_data = m_arrLowDataGyro.get(i);
            if (i == m_iStartSwing) {
                aHRS.Read_Gyro(gyro_data.x, gyro_data.y, gyro_data.z + m_fVerticalDiff);
            } else {
                aHRS.Read_Gyro(gyro_data.x, gyro_data.y, gyro_data.z);
            }
            aHRS.Read_Accel(accel_data.x, accel_data.y, accel_data.z);
            // The AHRS steps run in this fixed order for each sample after the gyro and accel
            // readings are loaded.
            aHRS.Matrix_update();
            aHRS.Normalize();
            aHRS.Drift_correction();
            aHRS.Euler_angles();
            arrayYaw.add(aHRS.yaw);
            if (i == m_iStartDownSwing) {
                prev_Angle = arrayYaw.size() - 1;
            }
            if (i == m_iImpact) {
                club_Angle = arrayYaw.size() - 1;
            }
            // 2. 어택 산출.
            if (i < m_iImpact) {
                // The Kalman filter keeps state between calls, so samples must be fed in time
                // order; only samples before impact add to the attack total.
                float gyro_y_Sum = (gyro_data.y) * 70.0f / 1000.0f / 380;
                gyro_y_Sum = Kalman_X.kalman_filter(gyro_y_Sum);
                fYawAngle += gyro_y_Sum;
            }
        }

        // 페이스 판단.
        float result_club_Angle1 = getImpactAngle(arrayYaw.get(prev_Angle), arrayYaw.get(club_Angle));

        arrayYaw.clear();

        // Attack is tested before face, so only the first failing limit is reported.
        if (fYawAngle < -degree_Limit || fYawAngle > degree_Limit) { // case 1: 어텍 +-30
            Log.e("7. detectSwingTime false", "AttackAngle:" + fYawAngle);
            m_strDetectError = String.format("%s_%s_%f", "detectSwingTime", "AttackAngle30overError", fYawAngle);
            return false;
        } else if (result_club_Angle1 > club_Angle_Limit || result_club_Angle1 < -club_Angle_Limit) { // case2 페이스 +- 50
            Log.e("8. detectSwingTime false", "FaceAngle:" + result_club_Angle1);
            m_strDetectError = String.format("%s_%s_%f", "detectSwingTime", "FaceAngle50overError", result_club_Angle1);
            return false;
        }

        // 최종적으로 스타트~백탑 구간이 50프레임보다 작으면 discard.
        int nBackSwingDiff = m_iBackSwingTop - m_iStartSwing;
        // Example: address 100 and top 140 give 40, which is under 50, so the stroke is discarded.
        if (m_iBackSwingTop - m_iStartSwing < 50) {
            m_fMaxMinDiff = 0;
            Log.e("9. detectSwingTime false", "(m_iBackSwingTop - m_iStartSwing)<50:" + nBackSwingDiff + ",m_fMaxMinDiff:" + m_fMaxMinDiff);
            m_strDetectError = String.format("%s_%s_%d", "detectSwingTime", "BacktopMinusStart50underError", m_iBackSwingTop - m_iStartSwing);
            return false;
        }
        m_fMaxMinDiff = 0;

        // 11. Detect Result
        if (m_iStartSwing >= 0 && m_iBackSwingTop >= 0 && m_iStartDownSwing >= 0 && m_iImpact >= 0) {
            return true;
        } else {
            Log.e("10. detectSwingTime false", "m_iStartSwing:" + m_iStartSwing + ",m_iBackSwingTop:" + m_iBackSwingTop + ",m_iImpact:" + m_iImpact);
        }
        Log.e("detectSwingTime", "End***************************************************");
        m_strDetectError = String.format("%s_%s", "detectSwingTime", "Detect0UnderError");
        m_arrLowDataAcc.clear();
        m_arrLowDataGyro.clear();
        return false;
    }

    @Override
    public float getImpactAngle(float prev_value, float value) {
        // The net result is |value|*180/π, stored in m_fImpactAngle. Example: 0.5 gives about
        // 28.65, which is returned as -28.65 because positive inputs are negated.
        float fAbsValue = Math.abs(value);
        float temp = (float) (fAbsValue * 100.0f / (Math.PI * 2));

        m_fImpactAngle = temp * 360 / 100;
        if (value > 0) {
            m_fImpactAngle = -m_fImpactAngle;
        }
        return m_fImpactAngle;
    }

}
