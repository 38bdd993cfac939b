/*
 * Detects a golf swing from a stream of accelerometer and gyroscope samples, then splits the
 * buffered swing into address, backswing top, downswing start, impact and follow-through.
 * checkSwing is the per-sample entry point: it appends to the bounded acc, gyro and acc-magnitude
 * buffers inherited from CheckSwing and, once enough samples exist, drives the searchPeak state
 * machine, which returns true on the sample where a swing is confirmed. detectSwingTime then works
 * backwards and forwards from the impact index over the buffered gyro data, stores the phase
 * indices in the m_i fields and records any rejection reason in m_strDetectError. getImpactAngle
 * turns an angle in radians into signed degrees.
 */
package com.elrarix.swingpro.utility.check;

import android.util.Log;

import com.elrarix.swingpro.utility.GWStructs;

import java.util.ArrayList;

public class IronSwing extends CheckSwing {

    /**
     * Returns true only on the sample at which searchPeak confirms a swing; every other call
     * returns false.
     */
    @Override
    public boolean checkSwing(float ax, float ay, float az, float gx, float gy, float gz) {
        boolean bResult = false;

        // The acc, gyro and magnitude buffers get one entry per call, so the same index refers to
        // the same sample in each until one of them is trimmed or edited separately.
        m_arrLowDataAcc.add(new GWStructs.Vec3(ax, ay, az));
        m_arrLowDataGyro.add(new GWStructs.Vec3(gx, gy, gz));

        // Magnitude of the acceleration vector; searchPeak feeds it into its inspection window.
        float sqrt = (float) Math.sqrt(
                ax * ax
                        + ay * ay
                        + az * az
        );

        m_arrAccSqrt.add(sqrt);

        // Keep only the last 900 samples.
        if (m_arrLowDataAcc.size() > DEF_MAX_DATA_SIZE) {
            m_arrLowDataAcc.remove(0);
        }
        if (m_arrLowDataGyro.size() > DEF_MAX_DATA_SIZE) {
            m_arrLowDataGyro.remove(0);
        }
        if (m_arrAccSqrt.size() > DEF_MAX_DATA_SIZE) {
            m_arrAccSqrt.remove(0);
        }

        // searchPeak is not called until the magnitude buffer holds 35 samples, so the gyro-rise
        // tracking it performs starts only after that warm-up.
        if (m_arrAccSqrt.size() >= 35) {
            bResult = searchPeak(gy, sqrt);
        }

        return bResult;
    }

    /**
     * State machine over consecutive samples: a long run of rising gy arms m_bIsSwing, and each
     * later sample is pushed into a 60-entry window of acceleration magnitudes that is checked for
     * a large enough swing between turning points.
     */
    @Override
    protected boolean searchPeak(float gy, float sqrt) {

        boolean bResult = false;
        float fgy = gy;

        // Once armed, every sample is counted and shifted into the window, dropping the oldest
        // entry at index 0; m_arrAccSqrtInspect must hold at least 60 entries.
        if (m_bIsSwing) {
            m_bInspect = true;
            m_nInspectCnt++;
            for (int i = 0; i < 59; i++) {
                m_arrAccSqrtInspect[i] = m_arrAccSqrtInspect[i + 1];
            }
            m_arrAccSqrtInspect[59] = sqrt;

            // The window is judged only once 60 samples have arrived since arming (or since the
            // counter was reset). The counter keeps growing past 60, so each later sample triggers
            // another check.
            if (m_nInspectCnt >= 60) {
                boolean bSlopeChange = false;
                float fBSlope = 0.f;
                float fMax = 0.f;
                float fMin = 10000000000.f;

                // Finds local turning points: point i is a peak or trough when the slope into it
                // (fBSlope) and the slope out of it (fCSlope) have opposite signs. fMax and fMin
                // collect the largest and smallest turning-point values.
                for (int i = 0; i < 59; i++) {
                    float fCSlope = (m_arrAccSqrtInspect[i + 1] - m_arrAccSqrtInspect[i]);
                    // A zero previous slope, whether at the start or after a flat step, is
                    // replaced without testing for a sign change, so a flat step breaks the
                    // turning-point test for one position.
                    if (fBSlope == 0.f) {
                        fBSlope = fCSlope;
                    } else {
                        // Example: window values 1.0, 2.0, 1.2, 1.6 give slopes +1.0, -0.8, +0.4,
                        // so 2.0 and 1.2 are turning points, fMax = 2.0, fMin = 1.2, and the
                        // spread is 0.8.
                        if ((fCSlope < 0.f && fBSlope > 0.f)
                                || (fCSlope > 0.f && fBSlope < 0.f)) {
                            if (fMax < m_arrAccSqrtInspect[i]) {
                                fMax = m_arrAccSqrtInspect[i];
                                bSlopeChange = true;
                            }

                            if (fMin > m_arrAccSqrtInspect[i]) {
                                fMin = m_arrAccSqrtInspect[i];
                                bSlopeChange = true;
                            }
                        }
                        fBSlope = fCSlope;
                    }
                }

                // A spread above 0.3 confirms the swing and clears all inspection state so
                // detection can begin again from scratch.
                if (bSlopeChange) {
                    float fDef = fMax - fMin;
                    Log.e("searchPeak Swing", "" + fDef);

                    if (fDef > 0.3f) {//약하게 친 경우
                        m_nInspectCnt = 0;
                        m_bInspect = false;
                        m_bIsSwing = false;
                        m_bDoQuitInspectB = false;
                        m_bDoQuitInspect = false;
                        bResult = true;
                        Log.e("searchPeak Swing", "bResult:" + bResult + ",bSlopeChange:" + bSlopeChange);
                    }


                }
                // The abort flag is set only after gy has stopped rising and a further 60-sample
                // window has been collected without a confirmed swing, so the state is reset and
                // false is returned.
                if (m_bDoQuitInspectB) {
                    m_nInspectCnt = 0;
                    m_bInspect = false;
                    m_bIsSwing = false;
                    m_bDoQuitInspectB = false;
                    m_bDoQuitInspect = false;
                    bResult = false;
                }
                // Copies the quit request raised by the gy tracking below into the abort flag and
                // restarts the 60-sample count, which gives one more full window before the abort
                // above takes effect.
                if (m_bDoQuitInspectB != m_bDoQuitInspect) {
                    m_bDoQuitInspectB = m_bDoQuitInspect;
                    if (m_bDoQuitInspectB) {
                        m_nInspectCnt = 0;
                    }
                }
            }
        }

        // m_iCheckCount counts consecutive samples in which gy rose compared with the previous
        // sample.
        if (fgy > m_fPrevValue) {
            m_iCheckCount++;
            // Arms the swing only after more than 50 consecutive rising samples with gy above 3500
            // on the current sample.
            if (m_iCheckCount > 50 && fgy > 3500) {
                m_bIsSwing = true;
                Log.e("Putting", "m_iCheckCount:" + m_iCheckCount + ",gy:" + fgy);
            }

        } else {
            // A fall in gy before inspection has begun cancels the run and any pending quit
            // request.
            if (!m_bInspect) {
                m_iCheckCount = 0;
                m_bIsSwing = false;
                m_bDoQuitInspect = false;
                m_bDoQuitInspectB = false;
            } else {
                // During inspection a fall in gy does not cancel at once; it only raises a quit
                // request, which the window logic above handles.
                m_bDoQuitInspect = true;
            }
        }

        m_fPrevValue = fgy;
        m_fPrevSqrt = sqrt;
        m_fPrevSlope = m_fCurSlope;

        return bResult;
    }

    /**
     * Works from the impact index outwards: backswing top, then address, then follow-through. Each
     * segment's gyro magnitudes, scaled by 1/380, are summed, and the result is rejected when the
     * proportions or distances are implausible. fPutterCalAngle is not read here.
     */
    @Override
    public boolean detectSwingTime(float fPutterCalAngle) {
        m_iStartDownSwing = -1;
        m_iBackSwingTop = -1;
        m_iStartSwing = -1;
        // All phase indices and the error text are reset, so a failure leaves -1 in every index
        // not found before the exit.
        m_strDetectError = "";
        // Getting impact
        m_iImpact = getImpactFromAccSqrtLast();

        boolean bResult = false;
        // A non-positive impact index skips segmentation entirely and returns false without
        // setting an error string.
        if (m_iImpact > 0) {
            Log.e("detectSwinTime", "m_iImpact:" + m_iImpact);
            float fDownSwingSum = 0.f;
            float fBackSwingSum = 0.f;
            float fFollowThroughSum = 0.f;

            // Getting backswing top point
            boolean bBackTop = false;
            int k = 0;
            int l = 0;
            float fBT = 999999.f;
            // Walks backwards from just before impact, comparing each sample's gyro magnitude
            // (fGy1) with that of the sample before it (fGy2).
            for (int i = m_iImpact - 1; i > 0; i--) {
                float fGy1 = (float) Math.sqrt(
                        m_arrLowDataGyro.get(i).x * m_arrLowDataGyro.get(i).x
                                + m_arrLowDataGyro.get(i).y * m_arrLowDataGyro.get(i).y
                                + m_arrLowDataGyro.get(i).z * m_arrLowDataGyro.get(i).z
                );
                float fGy2 = (float) Math.sqrt(
                        m_arrLowDataGyro.get(i - 1).x * m_arrLowDataGyro.get(i - 1).x
                                + m_arrLowDataGyro.get(i - 1).y * m_arrLowDataGyro.get(i - 1).y
                                + m_arrLowDataGyro.get(i - 1).z * m_arrLowDataGyro.get(i - 1).z
                );
                // The backswing top is the quietest sample before impact where both it and its
                // predecessor are at or below 3000; the downswing starts one sample later.
                if (fGy2 <= 3000 && fGy1 <= 3000 && fGy1 < fBT) {
                    fBT = fGy1;
                    m_iBackSwingTop = i;
                    m_iStartDownSwing = i + 1;
                    bBackTop = true;
                }
                // Once a top has been found, ten consecutive steps in which the earlier sample was
                // stronger end the search, so quieter points further back are not considered.
                // Without that, the loop runs down to index 1.
                if (l >= 10 && bBackTop) {
                    break;
                }
                if (fGy1 >= fGy2) {
                    l = 0;
                    k++;
                } else {
                    k = 0;
                    l++;
                }
            }
            if (!bBackTop) {
                Log.e("detectSwingTime", "BackTop PT Failed");
                m_strDetectError = String.format("%s_%s_%d","detectSwingTime", "BacktopError", m_iBackSwingTop);
                return false;
            }
            if (bBackTop) {
                // Accumulate gyro magnitude of the down swing
                for (int i = m_iImpact - 1; i >= m_iBackSwingTop; i--) {
                    float fCur = (float) Math.sqrt(
                            m_arrLowDataGyro.get(i).x * m_arrLowDataGyro.get(i).x
                                    + m_arrLowDataGyro.get(i).y * m_arrLowDataGyro.get(i).y
                                    + m_arrLowDataGyro.get(i).z * m_arrLowDataGyro.get(i).z
                    );
                    // The downswing sum covers impact-1 down to the backswing top inclusive.
                    fDownSwingSum = fDownSwingSum + fCur / 380.f;
                }
            }

            boolean bAddress = false;
            k = 0;
            l = 0;
            fBT = 999999.f;
            int ncnt = 0;
            // The address search starts 100 samples before the top, so a top at index 100 or below
            // runs no iterations and counts as an address failure.
            for (int i = m_iBackSwingTop - 100; i > 0; i--) {
                float fGy1 = (float) Math.sqrt(
                        m_arrLowDataGyro.get(i).x * m_arrLowDataGyro.get(i).x
                                + m_arrLowDataGyro.get(i).y * m_arrLowDataGyro.get(i).y
                                + m_arrLowDataGyro.get(i).z * m_arrLowDataGyro.get(i).z
                );
                float fGy2 = (float) Math.sqrt(
                        m_arrLowDataGyro.get(i - 1).x * m_arrLowDataGyro.get(i - 1).x
                                + m_arrLowDataGyro.get(i - 1).y * m_arrLowDataGyro.get(i - 1).y
                                + m_arrLowDataGyro.get(i - 1).z * m_arrLowDataGyro.get(i - 1).z
                );

                // Only pairs where both magnitudes are at or below 1000 are candidates; ncnt
                // records the earlier sample of the quietest pair found.
                if (fGy2 <= 1000 && fGy1 <= 1000) {
                    if (fGy1 < fBT) {
                        fBT = fGy2;
                        ncnt = i - 1;
                        bAddress = true;
                    }
                    if (bAddress) {
                        // The search stops once the best value is at or below 300 and the
                        // magnitude has moved in one direction for at least five consecutive
                        // steps, either rising or falling.
                        if (fBT <= 300.f && k >= 5) {
                            break;
                        } else if (l >= 5 && fBT <= 300.f) {
                            break;
                        }
                    }
                }
                if (fGy1 >= fGy2) {
                    l = 0;
                    k++;
                } else {
                    k = 0;
                    l++;
                }
            }

            if (bAddress) {


                // The standard-deviation estimate is given a point 50 samples after the detected
                // address and is accepted only if it lies strictly between 0 and ncnt.
                int iStartSwing = getAddressPointByStdDev(ncnt + 50);
                Log.e("detectSwingTime", "nStartSwingTemp:" + ncnt + ",iStartSwing:" + iStartSwing);
                m_iStartSwing = ncnt;
                //if start swing is over address pt, then move it.
                if(iStartSwing < ncnt && iStartSwing > 0){
                    // nGab samples, those strictly between the estimate and ncnt, are removed from
                    // both the acc and gyro lists. Example: ncnt 300, estimate 250 gives nGab 49,
                    // and an impact at 700 moves to 651.
                    int nGab = ncnt - iStartSwing - 1;
                    if(nGab < 1000) {
                        try {
                            // Drop the samples between the estimated and the detected address point
                            for (int i = iStartSwing + 1; i < ncnt; i++) {
                                // Removing at the same index each time works because every removal
                                // shifts the following samples left into that slot.
                                m_arrLowDataAcc.remove(iStartSwing + 1);
                                m_arrLowDataGyro.remove(iStartSwing + 1);
                            }
                            m_iStartSwing = iStartSwing;
                            m_iImpact -= nGab;
                            m_iBackSwingTop -= nGab;
                            m_iStartDownSwing -= nGab;
                        }catch (Exception e){
                            m_strDetectError = String.format("%s_%s_%s","detectSwingTime", "AddressError", e.toString());
                            m_strDetectError += "\r\n";
                        }
                    }
                    Log.e("detectSwingTime","Address pt enforcing:"+nGab);
                }
            }

            if (bAddress) {
                // Accumulate gyro magnitude of the back swing; the down swing was summed above
                for (int i = m_iImpact - 1; i > m_iStartSwing; i--) {
                    float fCur = (float) Math.sqrt(
                            m_arrLowDataGyro.get(i).x * m_arrLowDataGyro.get(i).x
                                    + m_arrLowDataGyro.get(i).y * m_arrLowDataGyro.get(i).y
                                    + m_arrLowDataGyro.get(i).z * m_arrLowDataGyro.get(i).z
                    );
                    // Walks the whole range from address to impact but adds only samples before
                    // the top, so the backswing sum covers address+1 up to top-1.
                    if (i < m_iBackSwingTop) {
                        fBackSwingSum = fBackSwingSum + (fCur / 380.f);
                    }
                }

                // Getting follow throuth swing start point
                int iFollowTroughStartPoint = -1;
                float fSqrtMin = 10000000000.f;
                // The follow-through end is the weakest gyro sample from impact onward, excluding
                // the last buffered sample. If impact is at or beyond the second-to-last index, it
                // stays -1 and the follow-through sum stays 0.
                for (int i = m_iImpact; i < m_arrLowDataGyro.size() - 1; i++) {
                    float fCur = (float) Math.sqrt(
                            m_arrLowDataGyro.get(i).x * m_arrLowDataGyro.get(i).x
                                    + m_arrLowDataGyro.get(i).y * m_arrLowDataGyro.get(i).y
                                    + m_arrLowDataGyro.get(i).z * m_arrLowDataGyro.get(i).z
                    );
                    if (fSqrtMin > fCur) {
                        fSqrtMin = fCur;
                        iFollowTroughStartPoint = i;
                    }
                }

                // Accumulate gyro magnitude of the follow through
                for (int i = m_iImpact; i < iFollowTroughStartPoint; i++) {
                    float fCur = (float) Math.sqrt(
                            m_arrLowDataGyro.get(i).x * m_arrLowDataGyro.get(i).x
                                    + m_arrLowDataGyro.get(i).y * m_arrLowDataGyro.get(i).y
                                    + m_arrLowDataGyro.get(i).z * m_arrLowDataGyro.get(i).z
                    );
                    fFollowThroughSum = fFollowThroughSum + (fCur / 380.f);
                }

                // Share of the down swing against the back swing
                float fRate = Math.abs(fDownSwingSum) / (Math.abs(fDownSwingSum) + Math.abs(fBackSwingSum));
                // Rejects when the downswing is under 10% of downswing plus backswing. Example:
                // down 5 and back 20 give 0.2, which passes.
                if (fRate < 0.1f) {
                    Log.e("fDownSwingSum/(fDownSwingSum + fBackSwingSum)", "fBackSwingSum:" + fBackSwingSum + " fDownSwingSum:" + fDownSwingSum + " fRate:" + fRate);
                    m_strDetectError = String.format("%s_%s_%f","detectSwingTime", "DownAndBackRateError", fRate);
                    return false;
                }

                // Same 10% test for the follow-through against the downswing. A zero
                // follow-through sum always fails here.
                fRate = Math.abs(fFollowThroughSum) / (Math.abs(fDownSwingSum) + Math.abs(fFollowThroughSum));
                if (fRate < 0.1f) {
                    Log.e("fFollowThroughSum/(fDownSwingSum + fFollowThroughSum)", "=" + fRate);
                    m_strDetectError = String.format("%s_%s_%f","detectSwingTime", "DownAndFollowThroughError", fRate);
                    return false;
                }

                // The downswing, from one sample after the top to impact, must be longer than 20
                // samples.
                if (m_iImpact - m_iStartDownSwing <= 20) {
                    Log.e("m_iImpact - m_iStartDownSwing", "m_iImpact - m_iStartDownSwing" + (m_iImpact - m_iStartDownSwing));
                    m_strDetectError = String.format("%s_%s_%d","detectSwingTime", "ImpactMinusStartDownError", m_iImpact - m_iStartDownSwing);
                    return false;
                }

                Log.e("detectSwingTime", "m_iStartSwing:" + m_iStartSwing + ",m_iBackSwingTop:" + m_iBackSwingTop + ",m_iImpact:" + m_iImpact);

                // nImpactTest - nBacktopTest equals impact minus top, so at least 60 samples must
                // separate the top from impact.
                int nBacktopTest = m_iBackSwingTop - m_iStartSwing;
                int nImpactTest = m_iImpact - m_iStartSwing;

                if ((nImpactTest - nBacktopTest) < 60) {
                    Log.e("detectSwingTime Invalid detect error!", "Backtop:" + nBacktopTest + ",Impact:" + nImpactTest);
                    m_strDetectError = String.format("%s_%s_%d","detectSwingTime", "ImpactMinusBacktopError", (nImpactTest - nBacktopTest));
                    return false;
                }

                //Critical strength spec!. Besides, maybe invalid!
                if ((nBacktopTest) < 100) {
                    Log.e("detectSwingTime Invalid backtop detect error!", "Backtop:" + nBacktopTest);
                    m_strDetectError = String.format("%s_%s_%d","detectSwingTime", "BacktopMinusStartSwingError", nBacktopTest);
                    return false;
                }
                // The swing is accepted only if every phase index is non-negative. Otherwise both
                // sample lists are cleared before returning false.
                if (m_iStartSwing >= 0 && m_iBackSwingTop >= 0 && m_iStartDownSwing >= 0 && m_iImpact >= 0) {
                    bResult = true;
                } else {
                    m_strDetectError = String.format("%s_%s","detectSwingTime", "StartBackStartDownImpactError");
                    m_arrLowDataAcc.clear();
                    m_arrLowDataGyro.clear();
                    return false;
                }
            } else {
                Log.e("detectSwingTime", "bAddress:" + bAddress);
                // Appends rather than replaces, so an error text set while trimming samples stays
                // in front of this one.
                m_strDetectError += String.format("%s_%s_%d","detectSwingTime", "AddressError", m_iStartSwing);
            }
        } else {
            Log.e("detectSwinTime", "m_iImpact:" + m_iImpact);
        }

        return bResult;
    }

    //Applying Moving Average
    protected void DoApplyMovingAverage(ArrayList<GWStructs.Vec3> arrAcc, ArrayList<GWStructs.Vec3> arrGyro, int nImpact){
        // Smooths only the samples after impact: indices nImpact-9 to nImpact are kept raw and
        // seed a 10-sample window, and each of the 35 samples after impact is replaced by the mean
        // of itself and the nine raw samples before it. arrGyro must have at least as many entries
        // as arrAcc.
        ArrayList<GWStructs.Vec3> arrNewAcc = new ArrayList<>();
        ArrayList<GWStructs.Vec3> arrNewGyro = new ArrayList<>();
        arrNewAcc.clear();
        arrNewGyro.clear();

        //AccX, AccY, AccZ, GyroX, GyroY, GyroZ
        float[] arrAccXTemp = new float[10];
        float[] arrAccYTemp = new float[10];
        float[] arrAccZTemp = new float[10];
        float[] arrGyroXTemp = new float[10];
        float[] arrGyroYTemp = new float[10];
        float[] arrGyroZTemp = new float[10];

        float[] arrSum = new float[6];
        float[] arrTemp = new float[6];

        int nIdx = 0;
        for(int i = 0; i < arrAcc.size(); i++){
            GWStructs.Vec3 vAcc = arrAcc.get(i);
            GWStructs.Vec3 vGyro = arrGyro.get(i);
            arrTemp[0] = vAcc.x;
            arrTemp[1] = vAcc.y;
            arrTemp[2] = vAcc.z;
            arrTemp[3] = vGyro.x;
            arrTemp[4] = vGyro.y;
            arrTemp[5] = vGyro.z;
            // Outside the range nImpact-9 to nImpact+35, samples are left untouched.
            if(i > (nImpact - 10) && i <= (nImpact + 35)) {
                // The window holds raw values, not smoothed ones, so each average is taken over
                // the original readings.
                if(i > nImpact) {
                    for(int j = 0; j < 6; j++){ arrSum[j] = 0.f; }
                    for(int j = 0; j < 9; j++){
                        arrAccXTemp[j] = arrAccXTemp[j+1];
                        arrAccYTemp[j] = arrAccYTemp[j+1];
                        arrAccZTemp[j] = arrAccZTemp[j+1];
                        arrGyroXTemp[j] = arrGyroXTemp[j+1];
                        arrGyroYTemp[j] = arrGyroYTemp[j+1];
                        arrGyroZTemp[j] = arrGyroZTemp[j+1];

                        arrSum[0] += arrAccXTemp[j+1];
                        arrSum[1] += arrAccYTemp[j+1];
                        arrSum[2] += arrAccZTemp[j+1];
                        arrSum[3] += arrGyroXTemp[j+1];
                        arrSum[4] += arrGyroYTemp[j+1];
                        arrSum[5] += arrGyroZTemp[j+1];
                    }

                    arrAccXTemp[9] = vAcc.x;
                    arrAccYTemp[9] = vAcc.y;
                    arrAccZTemp[9] = vAcc.z;
                    arrGyroXTemp[9] = vGyro.x;
                    arrGyroYTemp[9] = vGyro.y;
                    arrGyroZTemp[9] = vGyro.z;

                    arrSum[0] += vAcc.x;
                    arrSum[1] += vAcc.y;
                    arrSum[2] += vAcc.z;
                    arrSum[3] += vGyro.x;
                    arrSum[4] += vGyro.y;
                    arrSum[5] += vGyro.z;

                    arrTemp[0] = arrSum[0]/10.f;
                    arrTemp[1] = arrSum[1]/10.f;
                    arrTemp[2] = arrSum[2]/10.f;
                    arrTemp[3] = arrSum[3]/10.f;
                    arrTemp[4] = arrSum[4]/10.f;
                    arrTemp[5] = arrSum[5]/10.f;

                } else {
                    // Fills window slots 0 to 9 in order up to impact. If nImpact is below 9,
                    // fewer slots are filled, and the empty ones count as zero in the first
                    // averages.
                    arrAccXTemp[nIdx] = vAcc.x;
                    arrAccYTemp[nIdx] = vAcc.y;
                    arrAccZTemp[nIdx] = vAcc.z;
                    arrGyroXTemp[nIdx] = vGyro.x;
                    arrGyroYTemp[nIdx] = vGyro.y;
                    arrGyroZTemp[nIdx] = vGyro.z;
                    nIdx++;
                }
                arrAcc.set(i, new GWStructs.Vec3(arrTemp[0], arrTemp[1], arrTemp[2]));
                arrGyro.set(i, new GWStructs.Vec3(arrTemp[3], arrTemp[4], arrTemp[5]));
            }
        }
    }

    /**
     * detectSwingTime recomputes m_iImpact at its start, so a value set here is replaced by that
     * call.
     */
    public void setImpactPoint(int nImpact){
        m_iImpact = nImpact;
    }

    @Override
    public float getImpactAngle(float prev_value, float value) {
        // per is the share of a full turn in percent, so the result is |value| in degrees.
        // Example: value π/2 gives per 25, which is 90 degrees.
        float absValue = Math.abs(value);
        float per = (float) (absValue * 100 / (2 * Math.PI));
        //Impact Angle
        m_fImpactAngle = 360 * per / 100;

        // The sign becomes negative when value crosses or leaves zero relative to prev_value. When
        // both are zero, the sign stays positive.
        if ((prev_value >= 0 && value < 0) || (prev_value <= 0 && value > 0)) {
            m_fImpactAngle = -m_fImpactAngle;
        }

        return m_fImpactAngle;
    }

}
