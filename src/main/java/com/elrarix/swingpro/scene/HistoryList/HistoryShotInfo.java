/*
 * Loads one stored shot's accelerometer and gyroscope samples from the game_shot_info table and
 * derives swing metrics from them. init must run first: it stores the keys and phase indices,
 * parses both sample lists, runs an AHRS pass that fills m_arrYaw, finds the follow-through index
 * and impact angle, then turns the phase indices into durations and ratios. setSwingPlanInfo,
 * setSwingPlanInfoByInch and setPuttingInfo later read the same lists and indices. Every idx_
 * field is a sample position used in both lists, so the two lists are read in step.
 */
package com.elrarix.swingpro.scene.HistoryList;

import android.database.Cursor;
import android.util.Log;

import com.elrarix.swingpro.DB.DB;
import com.elrarix.swingpro.utility.AHRS;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWStructs.Vec3;
import com.elrarix.swingpro.utility.GlobalFunction;
import com.elrarix.swingpro.utility.KalmanFilter;

import java.util.ArrayList;

/**
 * History shot graph data processing
 */
public class HistoryShotInfo {

    /**
     * Also used by init as the identity key when loading this shot's raw samples.
     */
    public int pk;
    public int best;
    public int gamePK;                  // game information Primary Key
    public int shot;
    public int club;
    public int sex;
    public float fclublength;
    public int direction;

    public float impact_angle;
    public float impact_attack_angle;
    // Impact Point
    public float impact_lie_angle;
    // Impact Point
    public float impact_hp_angle;
    // Top Point
    public float start_lie_angle;
    // Top Point
    public float start_hp_angle;

    public double impact_anglesemi;

    /**
     * Sample positions into m_arrLowDataAcc and m_arrLowDataGyro; init raises negative top-pause
     * and start-down values to 0.
     */
    public int idx_toppause;
    public int idx_startdown;
    public int idx_impact;
    public int idx_impact_forspeed;
    /**
     * Set by calculateYawAndFollowTop, falling back to the last gyro sample when no follow point
     * qualifies.
     */
    public int idx_follow;

    /**
     * bs_, ds_ and rt_duration hold seconds; rt_bswing, rt_toppause and rt_dswing are percentages
     * of rt_duration.
     */
    public float bs_duration;
    public float bs_toppause;
    public float bs_maxspeed;
    public float bs_avgspeed;
    public int dsMaxAccIndex;
    public int dsMaxVelecityIndex;
    public float ds_ispeed;
    public float ds_duration;
    public float rt_duration;
    public float ds_imax;
    public float ds_vmax;
    public float ds_amax;        // max(down swing acceleration)
    public float rt_bswing;
    public float rt_toppause;
    public float rt_dswing;

    /**
     * Filled only when setPuttingInfo is called, from the loaded samples and phase indices.
     */
    public CalculateDistance m_Distance;           ///< putting 결과값

    public String strImpactPath = "";

    /**
     * Created fresh in init, six per shot; parseData clears the first three before reading.
     */
    private KalmanFilter[] m_Kalman;
    private AHRS m_AHRS;
    /**
     * One yaw per accelerometer sample, appended in sample order by the AHRS pass.
     */
    public ArrayList<Float> m_arrYaw;
    public ArrayList<Double> m_arrYawSemi;

    /**
     * Scaled into an offset on the z gyro value of the first sample only.
     */
    public float calibration;

    public ArrayList<Vec3> m_arrLowDataAcc;
    public ArrayList<Vec3> m_arrLowDataGyro;


    public HistoryShotInfo () {
        m_Distance = new CalculateDistance();
        strImpactPath = "";

        m_AHRS = new AHRS();
        m_arrYaw = new ArrayList<>();
        m_arrYawSemi = new ArrayList<>();

        m_arrLowDataAcc = new ArrayList<>();
        m_arrLowDataGyro = new ArrayList<>();

        m_Kalman = null;

    }

    /**
     * Order matters: fields and index clamps are set before getLowData, the lists must be loaded
     * before the yaw pass, and calculateTime only needs the indices.
     */
    public void init(int _pk, int _gamepk, int _best, int _shot, int _club, int _sex, int _idx_toppause, int _idx_startdown, int _idx_impact, float _caliration) {

        pk = _pk;
        gamePK = _gamepk;
        best = _best;
        shot = _shot;
        club = _club;
        sex = _sex;
        idx_toppause = _idx_toppause;
        idx_startdown = _idx_startdown;
        idx_impact = _idx_impact;

        calibration = _caliration;

        if (idx_toppause < 0) idx_toppause = 0;
        if (idx_startdown < 0) idx_startdown = 0;

        m_Kalman = new KalmanFilter[6];
        m_Kalman[0] = new KalmanFilter();
        m_Kalman[1] = new KalmanFilter();
        m_Kalman[2] = new KalmanFilter();
        m_Kalman[3] = new KalmanFilter();
        m_Kalman[4] = new KalmanFilter();
        m_Kalman[5] = new KalmanFilter();

        getLowData(_pk);

        calculateYawAndFollowTop();
        calculateTime();
    }




    /**
     * Scans accelerometer magnitude differences between neighbouring samples. The first difference
     * becomes the baseline; after that, any jump above 1.4 opens a window of up to 35 steps
     * starting at the same pair, which therefore counts as the first jump. Each further jump above
     * 1.4 resets the quiet counter; three jumps return idx, six quiet steps in a row abandon the
     * window. Example: jumps at steps idx, idx+2 and idx+4 with one quiet step between each return
     * idx. Returns 0 when no window qualifies.
     */
    protected int getImpactFromAccSqrtBySlope() {

        float fBSqrt, fCSqrt;
        float fBSlope = 0, fCSlope = 0;
        Vec3 accB, accC;

        final int compIdx = 35;
        // first sample whose acc magnitude jump is followed by at least 3 more jumps within the next samples
        for (int idx = 0; idx < m_arrLowDataAcc.size() - 1; idx++) {
            accB = m_arrLowDataAcc.get(idx);
            accC = m_arrLowDataAcc.get(idx + 1);

            fBSqrt = (float) Math.sqrt(
                            (accB.x * accB.x) + (accB.y * accB.y) + (accB.z * accB.z)
            );
            fCSqrt = (float) Math.sqrt(
                    (accC.x * accC.x) + (accC.y * accC.y) + (accC.z * accC.z)
            );

            fCSlope = Math.abs( fCSqrt - fBSqrt );

            if ( fBSlope == 0 ) {
                fBSlope = fCSlope;
            } else {
                if( fCSlope > 1.4f ) {
                    int nFindCnt = 0;
                    int nNotCount = 0;
                    boolean bFind = false;

                    for( int j = idx; j < idx + compIdx; j++ ) {
                        accB = m_arrLowDataAcc.get(j);
                        accC = m_arrLowDataAcc.get(j + 1);

                        fBSqrt = (float) Math.sqrt(
                                (accB.x * accB.x) + (accB.y * accB.y) + (accB.z * accB.z)
                        );
                        fCSqrt = (float) Math.sqrt(
                                (accC.x * accC.x) + (accC.y * accC.y) + (accC.z * accC.z)
                        );

                        if ( Math.abs( (fCSqrt - fBSqrt) ) > 1.4f ) {
                            nNotCount = 0;
                            nFindCnt++;
                            if ( nFindCnt >= 3 ) {
                                bFind = true;
                                break;
                            }
                        } else {
                            nNotCount++;
                            if ( nNotCount >= 6) break;
                        }
                    }

                    if (bFind) return idx;
                }
                fBSlope = fCSlope;
            }
        }

        return 0;
    }


    /**
     * The three phases tile the span 0..idx_impact, so the ratios sum to 100. Example: top pause
     * 200, start down 220, impact 300 give 66.7, 6.7 and 26.7 percent.
     */
    private void calculateTime() {

        // 0.002631579 = 1 / 380 (sample period)
        rt_duration = idx_impact * GWDefine.DEF_SAMPLING_TIME;

        bs_duration = idx_toppause * GWDefine.DEF_SAMPLING_TIME;
        rt_bswing = bs_duration * 100 / rt_duration;

        bs_toppause = (idx_startdown - idx_toppause) * GWDefine.DEF_SAMPLING_TIME;
        rt_toppause = bs_toppause * 100 / rt_duration;

        ds_duration = (idx_impact - idx_startdown) * GWDefine.DEF_SAMPLING_TIME;
        rt_dswing = ds_duration * 100 / rt_duration;

    }

    /**
     * Feeds every sample through the AHRS in read, update, normalize, drift-correct, Euler order
     * and records yaw. From impact onward it also tracks the lowest gyro magnitude; once more than
     * 10 consecutive non-decreasing steps follow a recorded minimum below 2000, a follow point is
     * accepted, and a later lower minimum still moves it.
     */
    private void calculateYawAndFollowTop() {

        m_AHRS.reset();

        m_arrYaw.clear();

        Vec3 acc;

        // Offset applied to the first gyro z reading only, so the AHRS starts from the calibrated
        // heading.
        float align = calibration * 380 * 1000 / 70;

        float fVal1, fVal2 = 0;
        float fMinValue = 1000000000;
        int nFollowTemp = 0;
        idx_follow = 0;

        boolean bFindFollow = false;
        int nIncreasCnt = 0;
        boolean bFindFollowFirst = false;
        int nStartFollow = idx_impact;
        float fSlopeCur;
        Vec3 gyro;

        for (int i = 0; i < m_arrLowDataAcc.size(); i++) {
            acc = m_arrLowDataAcc.get(i);

            gyro = m_arrLowDataGyro.get(i);

            if (i == 0)
                m_AHRS.Read_Gyro(gyro.x, gyro.y, gyro.z + align); //align
            else
                m_AHRS.Read_Gyro(gyro.x, gyro.y, gyro.z);

            m_AHRS.Read_Accel(acc.x, acc.y, acc.z);

            m_AHRS.Matrix_update();

            m_AHRS.Normalize();
            m_AHRS.Drift_correction();

            m_AHRS.Euler_angles();
            m_arrYaw.add(m_AHRS.yaw);

            // Stops one short of the end so that sample i+1 exists for the slope.
            if( i >= nStartFollow && i < (m_arrLowDataGyro.size() - 1) ) {

                fVal1 = (float) Math.sqrt(
                        (gyro.x * gyro.x) + (gyro.y * gyro.y) + (gyro.z * gyro.z)
                );

                gyro = m_arrLowDataGyro.get(i + 1);

                fVal2 = (float) Math.sqrt(
                        (gyro.x * gyro.x) + (gyro.y * gyro.y) + (gyro.z * gyro.z)
                );

                fSlopeCur = fVal2 - fVal1;


                if( fMinValue > fVal1 ) {
                    fMinValue = fVal1;
                    nFollowTemp = i;
                    bFindFollowFirst = true;
                }

                // The run counter is checked before this step's slope is counted, so eleven
                // earlier non-decreasing steps are needed.
                if( bFindFollowFirst && nIncreasCnt > 10 ) {
                    if( fMinValue < 2000.0f ) {
                        bFindFollow = true;
                    }
                }

                if( fSlopeCur >= 0 ) {
                    ++nIncreasCnt;
                } else {
                    nIncreasCnt = 0;
                }
            }

        }

        if( bFindFollow ) {
            idx_follow = nFollowTemp;
        } else {
            idx_follow = m_arrLowDataGyro.size() - 1;
        }

        // Requires idx_impact of at least 16 so the look-back of 15 samples stays in range.
        // Putters compare with the yaw 15 samples before impact; other clubs use the look-back
        // from getPrevImpactAngle.
        if( (idx_impact - 15) > 0 ) {

            if (club == GWDefine.DEF_CLUB_NUMBER_PUTTER) {
                getImpactAnglePutter(m_arrYaw.get(idx_impact - 15).floatValue(), m_arrYaw.get(idx_impact).floatValue());
            } else {

                float prev_min = getPrevImpactAngle(m_arrYaw, idx_toppause, idx_impact);
                getImpactAngleIron(prev_min, m_arrYaw.get(idx_impact).floatValue());
            }

        }


    }


    /**
     * set swing plan information
     * initialize bs_maxspeed, bs_avgspeed, dsMaxAccIndex, dsMaxVelecityIndex, ds_amax, ds_vmax
     *
     * @param length club length
     */
    public void setSwingPlanInfo(float length) {
        // Backswing speed covers gyro samples 1..idx_toppause; a sample whose speed call throws
        // counts as 0 but still enters the average. Downswing maxima cover
        // idx_startdown..idx_impact inclusive, and the strict comparison keeps the earliest index
        // on ties.
        float fValue = 0;
        float fSpeed = 0;
        float fCalSpeed = 0;
        Vec3 acc;

        // update bs_maxspeed, bs_avgspeed
        bs_maxspeed = 0;
        for (int i = 1; i <= idx_toppause; i++) {
            fCalSpeed = 0;
            try {
                fCalSpeed = GlobalFunction.setCalculateSpeed(m_arrLowDataGyro.get(i), length);
            } catch (Exception e) {
                fCalSpeed = 0;
            }

            if (fCalSpeed > bs_maxspeed) bs_maxspeed = fCalSpeed;
            fSpeed += fCalSpeed;
        }

        bs_avgspeed = fSpeed / idx_toppause;

        ds_amax = 0;
        ds_vmax = 0;
        dsMaxAccIndex = 0;
        dsMaxVelecityIndex = 0;

        for (int i = idx_startdown; i <= idx_impact; i++) {
            acc = m_arrLowDataAcc.get(i);
            fValue = (float) Math.sqrt(acc.x * acc.x + acc.y * acc.y + acc.z * acc.z);
            fCalSpeed = GlobalFunction.setCalculateSpeed(m_arrLowDataGyro.get(i), length);

            if (fValue > ds_amax) {
                ds_amax = fValue;
                dsMaxAccIndex = i;
            }

            if (fCalSpeed > ds_vmax) {
                ds_vmax = fCalSpeed;
                dsMaxVelecityIndex = i;
            }

        }

    }


    /**
     * Same passes as setSwingPlanInfo, with speeds from setCalculateSpeedByInch.
     */
    public void setSwingPlanInfoByInch(float length) {
        float fValue = 0;
        float fSpeed = 0;
        float fCalSpeed = 0;
        Vec3 acc;

        // update bs_maxspeed, bs_avgspeed
        bs_maxspeed = 0;
        for (int i = 1; i <= idx_toppause; i++) {
            try {
                fCalSpeed = GlobalFunction.setCalculateSpeedByInch(m_arrLowDataGyro.get(i), length);
            } catch (Exception e) {
                fCalSpeed = 0;
            }
            if (fCalSpeed > bs_maxspeed) bs_maxspeed = fCalSpeed;
            fSpeed += fCalSpeed;
        }

        bs_avgspeed = fSpeed / idx_toppause;

        // update ds_amax, ds_vmax, dsMaxAccIndex, dsMaxVelecityIndex
        ds_amax = 0;
        ds_vmax = 0;
        dsMaxAccIndex = 0;
        dsMaxVelecityIndex = 0;

        for (int i = idx_startdown; i <= idx_impact; i++) {
            acc = m_arrLowDataAcc.get(i);
            fValue = (float) Math.sqrt(acc.x * acc.x + acc.y * acc.y + acc.z * acc.z);
            fCalSpeed = GlobalFunction.setCalculateSpeedByInch(m_arrLowDataGyro.get(i), length);

            if (fValue > ds_amax) {
                ds_amax = fValue;
                dsMaxAccIndex = i;
            }

            if (fCalSpeed > ds_vmax) {
                ds_vmax = fCalSpeed;
                dsMaxVelecityIndex = i;
            }

        }

    }


    /**
     * Backswing starts at sample 0; top pause and impact bound the putting phases.
     */
    public void setPuttingInfo() {
        m_Distance.setPuttingInfo(m_arrLowDataGyro, m_arrLowDataAcc, 0, idx_toppause, idx_impact);
    }


    public void setImpactPath(String path) {
        strImpactPath = path;
    }


    /**
     * Finds the yaw closest to zero in top_pause..impact-1 and returns the yaw 15 samples earlier,
     * floored at 0. Example: top 100, impact 150, closest at 130 returns arrYaw[115]; if nothing
     * beats the top sample, the top yaw is returned.
     */
    public static float getPrevImpactAngle(ArrayList<Float> arrYaw, int top_pause, int impact) {

        int min_idx = top_pause;
        float min_angle = Math.abs(arrYaw.get(top_pause));

        for (int i = top_pause; i < impact; i++) {
            if (Math.abs(arrYaw.get(i)) < Math.abs(min_angle)) {
                min_angle = arrYaw.get(i);
                min_idx = Math.max(0, i - 15);
            }
        }

        return (float) arrYaw.get(min_idx);
    }

    /**
     * Magnitude comes from the impact yaw in degrees; the sign turns negative when the yaw crossed
     * zero between the two values, a zero previous value counting as a crossing. Example: prev
     * 0.1, value -0.05 rad gives -2.86.
     */
    public void getImpactAngleIron(float prev_value, float value) {
        impact_angle = (float) Math.toDegrees(Math.abs(value));

        if ((prev_value >= 0 && value < 0) ||
                (prev_value <= 0 && value > 0)) {

            impact_angle = -impact_angle;

        }

    }

    /**
     * Sign depends only on the impact yaw: 0.05 rad gives -2.86 degrees, -0.05 gives 2.86.
     */
    public void getImpactAnglePutter(float prev_value, float value) {
        impact_angle = (float) Math.toDegrees(Math.abs(value));

        if (value > 0) {
            impact_angle = -impact_angle;
        }
    }


    /*****************************************************************************************
     Parsing raw data
     *****************************************************************************************/

    private void getLowData(int identity) {

        // Column 0 of the projection is the acceleration blob and column 1 the gyro blob; each is
        // decoded to text before parsing. Exceptions are swallowed, leaving whatever was parsed so
        // far.
        DB db = DB.GetInstance();


        Cursor c = null;
        try {
            m_arrLowDataAcc.clear();
            m_arrLowDataGyro.clear();

            c = db.GetCursor("game_shot_info"
                    , new String[]{"data_acc"
                            , "data_gyro"
                    }
                    , "identity=" + identity);

            if (c != null && c.getCount() > 0) {
                c.moveToFirst();

                parseData(m_arrLowDataAcc, new String(c.getBlob(0)), 0);  // acc
                parseData(m_arrLowDataGyro, new String(c.getBlob(1)), 1);  // gyro
            } else {
                Log.e("HistoryShotInfo", "getLowData:" + c.getCount());
            }
        } catch (Exception ex) {

        } finally {
            if (c != null) c.close();
        }

        // Runs whether or not loading succeeded.
        fclublength = GlobalFunction.getClubLength(club, sex);
    }

    /**
     * Expects samples as x,y,z groups separated by slashes; a malformed group logs the error and
     * ends parsing, keeping the samples read before it.
     */
    private void parseData(ArrayList<Vec3> arrRaw, String data, int nMode) {

        arrRaw.clear();

        String[] obj = data.split("/");
        String[] col;
        int idx;

        try {

            m_Kalman[0].clear();
            m_Kalman[1].clear();
            m_Kalman[2].clear();


            for (idx = 0; idx < obj.length; idx++) {
                col = obj[idx].split(",");
                float x = Float.parseFloat(col[0]);
                float y = Float.parseFloat(col[1]);
                float z = Float.parseFloat(col[2]);
                arrRaw.add(new Vec3(x, y, z));
            }


        } catch (Exception ex) {
            Log.e("HistoryShotInfo", ex.toString());
        }
    }

}
