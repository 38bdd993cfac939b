/*
 * Replays recorded accelerometer and gyroscope samples through a small jPCT club model, a neck
 * cylinder with a child head box, and turns a golf swing or putt into screen-space traces that can
 * then be played back over time. The load methods copy the samples and pose the club at its
 * starting tilt. For each camera (front, side, top) they call rotate once per sample and project
 * the head into 2D with Kalman smoothing, keeping one point list per view for the normal shot and
 * one for the compare ("best") shot. Projections around impact become swing-path labels and
 * impact-path points, and putts also yield lie and attack angles; each result is announced through
 * the Handler. render and update turn elapsed wall time into a frame index, then feed the current
 * view's points to the PlanLine and a pose to SwingAnimation. Every replay moves the same club
 * object and integration arrays, so each pass must be preceded by reset or best_reset.
 */
package com.elrarix.swingpro.Graph.SwingPlan;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.elrarix.swingpro.Graph.PutterAttackAngle;
import com.elrarix.swingpro.Graph.SwingImpactPath;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue.eSHOT_OPEN_TYPE;
import com.elrarix.swingpro.utility.GWStructs.Vec3;
import com.elrarix.swingpro.utility.GlobalFunction;
import com.elrarix.swingpro.utility.KalmanFilter;
import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Interact2D;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

/**
 * GWDefine supplies the DEF_* constants used below: the earth gravity value, the sampling time and
 * the Handler message ids.
 */
public class CalculatePlan implements GWDefine
{
    /**
     * Second argument of every two-argument kalman_filter call, all of which smooth projected
     * screen coordinates; the gyro integration in setImpactInfoSemi uses the one-argument form.
     */
    private static final float DEF_KALMAN_VALUE = 0.0001f;

    /**
     * Used only to read the swing-path label strings in checkSwingPath.
     */
    private Context  m_Context      = null;		// 리소스용 컨텍스트
    /**
     * Receives every result and playback message; it is used without a null check, so it must be
     * non-null.
     */
    private Handler  m_Handler      = null;		// 핸들러
    /**
     * Optional: update and skip drive it only when it is non-null.
     */
    private SwingAnimation m_SwingAnimation = null;
    /**
     * Receives the points to draw. Most methods null-check it, but setHistoryClearBestData,
     * setFrame, the best branch of skip and the ChangePosition methods call it directly.
     */
    private PlanLine         m_SwingPlanLine  = null;     // 스윙궤적
    private SwingImpactPath m_SwingImpactPath = null;
    private PutterAttackAngle m_PutterAttackAngle = null;
    
    /**
     * This class uses the world only as a camera and scene for Interact2D projection; each
     * setCamera method repositions that camera before a pass.
     */
    private World    m_World         = null;		// jpct World
    /**
     * Parent of the head. rotate turns and moves only the neck, and the head follows as its child,
     * so the head's world translation is the point that gets traced.
     */
    private Object3D m_ClubNeck      = null;		// jpct neck object
    private Object3D m_ClubHead      = null;	    // jpct head object

    /**
     * Per-sample angle steps in degrees, written by rotate from the scaled gyro and overwritten on
     * every call; setPutterPlan sums m_fAngleY into its attack trace.
     */
    private float m_fAngleX         = 0.f;      // +값은 라인을 동쪽으로 이동(그림 상)
    private float m_fAngleY         = 0.f;      // +값은 어패치각을 증가(그림 상)
    private float m_fAngleZ         = 0.f;      // +값은 라인을 서쪽으로 이동(그림 상)

    /**
     * Starting tilt in radians, taken from the first accelerometer sample and reapplied by reset
     * at the start of every normal-shot pass; m_fStartBestAngleX plays the same role for
     * best_reset.
     */
    private double m_fStartAngleX    = 0.f;      // 스타트 라인만큼 이동시키기 위해 저장된 값
    private double m_fStartBestAngleX= 0.f;      // 스타트 라인만큼 이동시키기 위해 저장된 값

    /**
     * The lie and attack values are in degrees. setImpactInfoSemi fills all six for putts;
     * setImpactPlan overwrites only the start and impact lie values for full swings.
     */
    private float m_fStartLieAngle  = 0.f;      // 스타트 시 라이앵글값
    private float m_fStartBestLieAngle  = 0.f;      // 베스트 스타트 시 라이앵글값
    private float m_fImpactLieAngle = 0.f;      // 임펙트 시 라이앵글값(클럽헤드)
    private float m_fImpactBestLieAngle = 0.f;      // 베스트 임펙트 시 라이앵글값(클럽헤드)
    private float m_fAttackAngle    = 0.f;		// 임펙트 시 어택각
    private float m_fAttackBestAngle    = 0.f;		// 베스트 임펙트 시 어택각
    
    /**
     * Index into the copied sample arrays at which rotate forces the velocity of every axis to
     * zero.
     */
    private int    m_iTopPause     = 0;     // queue position
    private int    m_iDownStart    = 0;   // 시작 위치에서 다운스윙 시작(queue position)
    private int    m_iImpact       = 0;     // 임팩트 위치(queue position)
    /**
     * Sample closest to the address position after impact, found by setPlanImpact; it ends the
     * drift ramp in setRevisionPlain.
     */
    public  int    m_iAniImpact    = 0;     // 애니메이션 임팩트 위치(queue position)
    
    /**
     * True while playback is advancing; render calls update only then.
     */
    private boolean    m_bPlay            = false; // plane 플레이 여부
    private boolean    m_bPlayEnd         = false; // plane 플레이 끝났는지 여부
    /**
     * Total milliseconds spent paused since playback last started; update subtracts it from the
     * elapsed time.
     */
    private long       m_lPauseTime       = 0;    // plane 정지했을 때 시간 계산
    private long       m_lPauseStart      = 0;    // plane 정지했을 때 시간 계산
    /**
     * Wall-clock milliseconds treated as frame zero; skip moves it back so that elapsed time
     * matches the chosen index.
     */
    private long       m_lPrevTime        = 0;    // plane 처리에 사용
    /**
     * Seconds for one full pass, set by setPlayTime.
     */
    private float	   m_fTotalTime       = 0;    // 총 진행시간
    private int 	   m_iUpdateIndex 	  = 0; 	  // 궤적 위치 Index
    private int 	   m_iTotalFrame      = 0; 	  // 총 프레임
    /**
     * First point not yet handed to the PlanLine; setFrame adds points from here up to
     * m_iUpdateIndex.
     */
    private int 	   m_iPrevFrame       = 0; 	  // 이전에 그려진 프레임 Index
    /**
     * Static, so it is shared by every instance; a setPlayTime call on one instance changes the
     * value that later setPlayTime(getPlaySpeed()) calls on the others use.
     */
    private static int m_iPlaySpeed       = 1; 	  // 플레이 속도 배율

    /**
     * Labels written by checkSwingPath and picked by getSwingPath; a label keeps its earlier value
     * whenever checkSwingPath receives an empty path.
     */
    private String m_strSwingPath = "";
    private String m_strSwingPathPutter = "";
    private String m_strSwingPathBest = "";
    private String m_strSwingPathPutterBest = "";

    /**
     * Index 0 smooths x values and index 1 smooths y values. Both keep state between calls, so
     * each pass clears them first.
     */
    private KalmanFilter[] m_Kalman      = new KalmanFilter[2];
    /**
     * Copies of the caller's samples, starting at the load method's start index; the gyro x and y
     * values are stored with their signs flipped.
     */
    private ArrayList<Vec3> m_arrAcc  = null;      // 원본 가속도 값
    private ArrayList<Vec3> m_arrGyro  = null;     // 원본 자이로 값

    /**
     * One screen point per projected sample and view, with x and y in pixels and z fixed at 0;
     * after a full-swing load the three lists share the length of the trimmed front list.
     */
    private ArrayList<SimpleVector> m_arrSwingPlanFront  = new ArrayList<SimpleVector>();      // front swing plane 정보
    private ArrayList<SimpleVector> m_arrSwingPlanSide   = new ArrayList<SimpleVector>();   // side swing plane 정보
    private ArrayList<SimpleVector> m_arrSwingPlanTop    = new ArrayList<SimpleVector>();      // top swing plane 정보
    /**
     * Points to the list being played back; full-swing loads set it to the side view.
     */
    private ArrayList<SimpleVector> m_arrCurrentSwingPlan= null;                        // 현재 지정되어있는 궤적

    private ArrayList<SimpleVector> m_arrBestSwingPlanFront  = new ArrayList<SimpleVector>();      // front swing plane 정보
    private ArrayList<SimpleVector> m_arrBestSwingPlanSide   = new ArrayList<SimpleVector>();   // side swing plane 정보
    private ArrayList<SimpleVector> m_arrBestSwingPlanTop    = new ArrayList<SimpleVector>();      // top swing plane 정보
    /**
     * Only the ChangePosition methods set this; it stays null otherwise, and setFrame and skip
     * draw no best line while it is null.
     */
    private ArrayList<SimpleVector> m_arrCurrentBestSwingPlan= null;                        // 현재 지정되어있는 궤적

    /**
     * Angle for each front-view point after the first, filled only by normal full-swing loads, so
     * entry k belongs to point k+1 when no projection was skipped; setAnimation reads it by
     * playback index.
     */
    private ArrayList<Float> m_arrAngle = new ArrayList<Float>();

    /**
     * Integration state for rotate: the low-pass gravity estimate, the linear acceleration, the
     * running distance, and the velocity of this sample and of the previous one. It is zeroed
     * before each pass so that one pass does not carry into the next.
     */
    private float	 m_gravity_data[] 	= new float[3];
    private float	 m_accel_data[]   	= new float[3];
    private float	 m_distance_data[]  = new float[3];
    private float	 m_velocity_data[] 	= new float[3];
    private float	 m_velocity_init[]  = new float[3];

    /**
     * Weight kept from the previous gravity estimate: each sample mixes in 80% of the old value
     * and 20% of the new reading.
     */
    private final float  alpha              = 0.8f;
    /**
     * Divisor that turns the integrated distance into model units when the neck is moved.
     */
    private final float  m_fScreenRate      = 10000.f;

    public final float EARTH_GRAVITY			= DEF_EARTH_GRAVITY;
    /**
     * Dead zone: a linear acceleration between -0.3 and 0.3 on an axis counts as no motion for
     * that axis.
     */
    public final float m_fMinValue				= 0.3f;
	
	/**
	 * Builds the club model once; all later loads re-pose the same two objects instead of creating
	 * new ones.
	 */
	public CalculatePlan(Context context, Handler Handle, PlanLine planLine, SwingImpactPath impactPath,
			PutterAttackAngle attackAngle, SwingAnimation ani)
	{
		m_Context         	= context;
	    m_Handler         	= Handle;
	    m_SwingPlanLine   	= planLine;
	    m_SwingImpactPath 	= impactPath;
	    m_PutterAttackAngle = attackAngle;
	    m_SwingAnimation	= ani;

	    m_World = new World();
	    m_World.setAmbientLight(255, 255, 255);

	    m_ClubNeck = Primitives.getCylinder(10, 2, 15);
	    m_ClubNeck.calcTextureWrapSpherical();
	    m_ClubNeck.strip();
	    m_ClubNeck.build();
	    m_ClubNeck.clearTranslation();
	    // Neck rotations turn about this pivot, and the head sits 35 units along y, so turning the
	    // neck swings the head through an arc.
	    m_ClubNeck.setRotationPivot(new SimpleVector(0, -35, 0));
	    m_ClubNeck.clearRotation();

	    m_ClubHead = Primitives.getBox(3, 3);
	    m_ClubHead.calcTextureWrapSpherical();
	    m_ClubHead.strip();
	    m_ClubHead.build();

		m_ClubHead.clearTranslation();
		m_ClubHead.translate(0,35,0);
		m_ClubHead.setRotationPivot(new SimpleVector(0,-5,0));
		m_ClubHead.clearRotation();
		// Fixed -70 degree tilt of the head about X, applied before any swing data.
		m_ClubHead.rotateX((float)Math.toRadians(-70));

	    // Parenting makes the head's world transform include the neck's transform; both objects
	    // are added so the world holds the whole model.
	    m_ClubNeck.addChild(m_ClubHead);
	    m_World.addObject(m_ClubNeck);
	    m_World.addObject(m_ClubHead);

	    // Two filters, reused and cleared by every pass.
	    m_Kalman[0] = new KalmanFilter();
	    m_Kalman[1] = new KalmanFilter();
	    
	     // 변수값 초기화
	    for (int nLoop = 0 ; nLoop < 3 ; nLoop++)
	    {
	        m_gravity_data[nLoop] 	= 0.0f;
	        m_accel_data[nLoop] 	= 0.0f;
	        m_velocity_data[nLoop] 	= 0.0f;
	        m_velocity_init[nLoop] 	= 0.0f;
	        m_distance_data[nLoop] 	= 0.0f;
	    }
	}
	
		// 전체 값을 받아서 궤적 값 저장해서 화면 그려줄 수 있도록 한다.
	// return value : plane 의 총 길이
    public int setMeasureData(int start, int toppause, int nDownStart, int nImpact,
    		ArrayList<Vec3> acc, ArrayList<Vec3> gyro, FrameBuffer buffer)
    {
		// Loads a live measurement. With null samples it returns 0 and changes nothing; otherwise
		// samples before start are dropped and the marker indices are rebased onto the copied
		// arrays. It returns the number of playback frames.
		if (acc == null || gyro == null)
			return 0;

        // Rebasing example: with start 40 and impact 260, m_iImpact becomes 220, the same sample's
        // index in m_arrAcc.
        m_iTopPause  = toppause - start;
        m_iDownStart = nDownStart - start;
        m_iImpact    = nImpact - start;
        if (m_SwingPlanLine != null)
        {
            m_SwingPlanLine.setStartDown(m_iDownStart);
            // Placeholder impact index; setPlanImpact later sets the one it finds.
            m_SwingPlanLine.setImpact(9999);
            m_SwingPlanLine.clearData();
        }
        if (m_SwingImpactPath != null)
        {
            m_SwingImpactPath.clearData();
        }

        m_bPlayEnd      = false;
        m_iUpdateIndex 	= 0;
        m_iPrevFrame    = 0;
        m_lPrevTime  	= System.currentTimeMillis();
        m_lPauseStart   = 0;
        m_lPauseTime    = 0;

        m_ClubNeck.clearRotation();
        m_ClubNeck.clearTranslation();
        m_fAngleZ = 0;
        m_fAngleY = 0;
        m_fAngleX = 0;

        // Starting tilt from gravity at rest: atan(y / sqrt(x² + z²)). For a sample (0, 0.5,
        // 0.866) this gives 0.5236 rad, which is 30 degrees.
        double dZ = acc.get(start).y;
        double dX = Math.atan(dZ / Math.sqrt(acc.get(start).x*acc.get(start).x + acc.get(start).z*acc.get(start).z));
        m_fStartAngleX = (float)dX;

        // rotateX takes radians, which is what atan returned.
        m_ClubNeck.rotateX((float)m_fStartAngleX);

		// 초기 정지 상태 관련 처리	    	    
	    SimpleVector vH = m_ClubHead.getWorldTransformation().getTranslation();
		        
	    // Moves the neck so the head starts at the world origin; traces and the impact search then
	    // measure from there.
	    m_ClubNeck.translate(new SimpleVector(-vH.x, -vH.y, -vH.z));
	    
        // Discards the previous shot's arrays before copying the new one.
        if (m_arrAcc != null)
        {
        	m_arrAcc.clear();
        	m_arrAcc = null;
        }
        if (m_arrGyro != null)
        {
        	m_arrGyro.clear();
        	m_arrGyro = null;
        }
        m_arrAcc  = new ArrayList<Vec3>();
        m_arrGyro = new ArrayList<Vec3>();

    	// 가속도, 자이로 값 저장하기
        for (int nLoop = start ; nLoop < acc.size() ; nLoop++)
        {
            // Each Vec3 is copied with new Vec3(...).
            m_arrAcc.add(new Vec3(acc.get(nLoop)));
             
            Vec3 vGyro = gyro.get(nLoop);
            float fGyroX = 0;
            float fGyroY = 0; 
            
            // Both branches store the negated value: 12 becomes -12, and -7 becomes 7.
            if (vGyro.x > 0) 
				fGyroX = -vGyro.x;
			else
				fGyroX = Math.abs(vGyro.x); 
			if (vGyro.y > 0)
				fGyroY = -vGyro.y;
			else
				fGyroY = Math.abs(vGyro.y); 
                        
            // z is stored unchanged.
            m_arrGyro.add(new Vec3(fGyroX, fGyroY, vGyro.z));
        }
        
		// setSwingPlan appends, so the lists must be emptied before the passes.
		m_arrSwingPlanFront.clear();
		m_arrSwingPlanSide.clear();
		m_arrSwingPlanTop.clear();
		m_arrAngle.clear();
        // Each pass rotates and moves the club, so the club is re-posed and the integration is
        // zeroed before every pass.
        reset();
        setCameraFront();
		// nSize 0 replays every copied sample, and only this normal front pass records m_arrAngle.
		setSwingPlan(m_arrSwingPlanFront, buffer, 0, m_iImpact, eSHOT_OPEN_TYPE.eShotOpen_Type_Normal);

		// Trims the front trace after impact. Starting 50 samples past impact, y is tracked while
		// it keeps falling; at the first rise that point and everything after it are removed. For
		// y values 120, 110, 105, 108 the cut starts at the point with 108. The start value 99999
		// keeps the first point from counting as a rise.
		float fPrevY = 99999;
		int	  nRemoveStart = 0;
		for (int nLoop = (m_iImpact + 50) ; nLoop < m_arrSwingPlanFront.size(); nLoop++)
		{
			SimpleVector v = m_arrSwingPlanFront.get(nLoop);
			if (v.y > fPrevY)
			{
				nRemoveStart = nLoop;
				break;
			}
			fPrevY = v.y;
		}

		// If no rise is found, nRemoveStart stays 0 and the list is kept whole.
		if (nRemoveStart > 0)
		{
			for (int nLoop = (m_arrSwingPlanFront.size() - 1) ; nLoop >= nRemoveStart ; nLoop--)
			{
				m_arrSwingPlanFront.remove(nLoop);
			}
		}

		reset();
		setCameraSide();
		// The side and top passes replay only as many samples as the trimmed front list holds, so
		// all three views end at the same sample.
		setSwingPlan(m_arrSwingPlanSide, buffer, m_arrSwingPlanFront.size(), m_iImpact, eSHOT_OPEN_TYPE.eShotOpen_Type_Normal);

        	// 탑에서 부터의 plane
		reset();
        setCameraTop();
        setSwingPlan(m_arrSwingPlanTop, buffer, m_arrSwingPlanFront.size(), m_iImpact, eSHOT_OPEN_TYPE.eShotOpen_Type_Normal);
        // The side view is the default until a ChangePosition call.
        m_arrCurrentSwingPlan = m_arrSwingPlanSide;
        
		// Returns the club to its address pose, which setPlanImpact uses as the reference
		// position.
		reset();
        // 애니메이션 임팩트 포지션 찾기
	    m_iAniImpact = setPlanImpact(m_arrSwingPlanFront.size(), m_iImpact, true);
	    // Removes drift from the down-swing start up to the found impact in each view.
	    setRevisionPlain(m_arrSwingPlanFront, m_iDownStart, m_iAniImpact);
	    setRevisionPlain(m_arrSwingPlanSide, m_iDownStart, m_iAniImpact);
	    setRevisionPlain(m_arrSwingPlanTop, m_iDownStart, m_iAniImpact);
	    
    	m_bPlay            	= true;
        m_bPlayEnd			= false;
	    // Playback length is taken from the front list.
	    m_iTotalFrame		= m_arrSwingPlanFront.size();
	    m_iUpdateIndex 		= 0;
	    m_iPrevFrame    	= 0;
	    m_lPrevTime  		= System.currentTimeMillis();
	    
	    // Besides setting the total time, this restarts the playback clock and clears the lines,
	    // because m_bPlay is already true.
	    setPlayTime(m_iPlaySpeed);
	    // Builds the impact path from the found impact sample and sends DEF_IMPACT_PATH_UPDATE.
	    setImpactPlan(buffer, eSHOT_OPEN_TYPE.eShotOpen_Type_Normal, m_iAniImpact, true);
	    
	    return m_iTotalFrame;
    }

	/**
	 * Same as setMeasureData for a stored shot: the indices are already relative, so nothing is
	 * dropped. It also clears the best-shot line, and the frame count covers whichever is longer,
	 * this shot or the stored best front trace.
	 */
	public int setHistoryData(int toppause, int nDownStart, int nImpact,
    		ArrayList<Vec3> acc, ArrayList<Vec3> gyro, FrameBuffer buffer)
    {
		if (acc == null || gyro == null)
			return 0;

        // Taken as they are, with no start offset.
        m_iTopPause     = toppause;
        m_iDownStart    = nDownStart;
        m_iImpact       = nImpact;
        if (m_SwingPlanLine != null)
        {
            m_SwingPlanLine.setStartDown(m_iDownStart);
            m_SwingPlanLine.setImpact(9999);
            m_SwingPlanLine.clearData();
            // Clears the compare line drawn from an earlier best shot.
            m_SwingPlanLine.clearBestShotData();
        }
        if (m_SwingImpactPath != null)
        {
            m_SwingImpactPath.clearData();
        }

        m_bPlayEnd      = false;
        m_iUpdateIndex 	= 0;
        m_iPrevFrame    = 0;
        m_lPrevTime  	= System.currentTimeMillis();
        m_lPauseStart   = 0;
        m_lPauseTime    = 0;

        m_ClubNeck.clearRotation();
        m_ClubNeck.clearTranslation();
        m_fAngleZ = 0;
        m_fAngleY = 0;
        m_fAngleX = 0;
        
        double dZ = acc.get(0).y;
        double dX = Math.atan(dZ / Math.sqrt(acc.get(0).x*acc.get(0).x + acc.get(0).z*acc.get(0).z));
        m_fStartAngleX = (float)dX;
        
        m_ClubNeck.rotateX((float)m_fStartAngleX);

        if (m_arrAcc != null)
        {
        	m_arrAcc.clear();
        	m_arrAcc = null;
        }
        if (m_arrGyro != null)
        {
        	m_arrGyro.clear();
        	m_arrGyro = null;
        }
        m_arrAcc     = new ArrayList<Vec3>();
        m_arrGyro    = new ArrayList<Vec3>();

    	// 가속도, 자이로 값 저장하기
        for (int nLoop = 0 ; nLoop < acc.size() ; nLoop++)
        {
        	m_arrAcc.add(new Vec3(acc.get(nLoop)));
         
            Vec3 vGyro = gyro.get(nLoop);
            float fGyroX = 0;
            float fGyroY = 0; 
            
            if (vGyro.x > 0) 
				fGyroX = -vGyro.x;
			else
				fGyroX = Math.abs(vGyro.x); 
			if (vGyro.y > 0)
				fGyroY = -vGyro.y;
			else
				fGyroY = Math.abs(vGyro.y); 
                        
            m_arrGyro.add(new Vec3(fGyroX, fGyroY, vGyro.z));
        }
        
		m_arrSwingPlanFront.clear();
		m_arrSwingPlanSide.clear();
		m_arrSwingPlanTop.clear();
    	m_arrAngle.clear();
    	
        reset();
        setCameraFront();
    	// Full front pass; it records m_arrAngle and supplies the count for the other views.
    	setSwingPlan(m_arrSwingPlanFront, buffer, 0, m_iImpact, eSHOT_OPEN_TYPE.eShotOpen_Type_Normal);

		// Same post-impact trim as in setMeasureData: everything from the first rise in y, 50 or
		// more samples past impact, is removed.
		float fPrevY = 99999;
		int	  nRemoveStart = 0;
		for (int nLoop = (m_iImpact + 50) ; nLoop < m_arrSwingPlanFront.size(); nLoop++)
		{
			SimpleVector v = m_arrSwingPlanFront.get(nLoop);
			if (v.y > fPrevY)
			{
				nRemoveStart = nLoop;
				break;
			}
			fPrevY = v.y;
		}

		if (nRemoveStart > 0)
		{
			for (int nLoop = (m_arrSwingPlanFront.size() - 1) ; nLoop >= nRemoveStart ; nLoop--)
			{
				m_arrSwingPlanFront.remove(nLoop);
			}
		}

        	// 사이드에서 부터의 plane
        reset();
        setCameraSide();
    	setSwingPlan(m_arrSwingPlanSide, buffer, m_arrSwingPlanFront.size(), m_iImpact, eSHOT_OPEN_TYPE.eShotOpen_Type_Normal);

        	// 탑에서 부터의 plane
        reset();
        setCameraTop();
        setSwingPlan(m_arrSwingPlanTop, buffer, m_arrSwingPlanFront.size(), m_iImpact, eSHOT_OPEN_TYPE.eShotOpen_Type_Normal);
        m_arrCurrentSwingPlan = m_arrSwingPlanSide;

        reset();
        // 애니메이션 임팩트 포지션 찾기
	    m_iAniImpact = setPlanImpact(m_arrSwingPlanFront.size(), m_iImpact, true);
	    setRevisionPlain(m_arrSwingPlanFront, m_iDownStart, m_iAniImpact);
	    setRevisionPlain(m_arrSwingPlanSide, m_iDownStart, m_iAniImpact);
	    setRevisionPlain(m_arrSwingPlanTop, m_iDownStart, m_iAniImpact);

    	m_bPlay            	= true;
        m_bPlayEnd			= false;
	    m_iTotalFrame		= m_arrSwingPlanFront.size();
	    // A best front list from an earlier setHistoryBestData call can be longer than this shot,
	    // and playback must cover both.
	    if (m_arrBestSwingPlanFront != null)
	    {
			if (m_arrBestSwingPlanFront.size() > m_iTotalFrame)
				m_iTotalFrame = m_arrBestSwingPlanFront.size();
	    }
	    
	    m_iUpdateIndex 		= 0;
	    m_iPrevFrame    	= 0;
	    m_lPrevTime  		= System.currentTimeMillis();
	    
	    setPlayTime(m_iPlaySpeed);
	    setImpactPlan(buffer, eSHOT_OPEN_TYPE.eShotOpen_Type_Normal, m_iAniImpact, true);
	    
	    return m_iTotalFrame;
	}
	
	
	/**
	 * Loads the compare shot into the best lists. It overwrites m_arrAcc, m_arrGyro and the three
	 * marker fields with this shot's data; the normal-shot lists already built are kept. bUpdate
	 * chooses which message announces the impact path.
	 */
	public int setHistoryBestData(int toppause, int nDownStart, int nImpact,
    		ArrayList<Vec3> acc, ArrayList<Vec3> gyro, boolean bUpdate, FrameBuffer buffer)
    {
		if (acc == null || gyro == null)
			return 0;

        m_iTopPause     = toppause;
        m_iDownStart    = nDownStart;
        m_iImpact       = nImpact;
        
        if (m_SwingImpactPath != null)
        	m_SwingImpactPath.clearBestShotData();
        if (m_SwingPlanLine != null)
        {
            m_SwingPlanLine.clearBestShotData();
        }

        m_bPlayEnd      = false;
        m_iUpdateIndex 	= 0;
        m_iPrevFrame    = 0;
        m_lPrevTime  	= System.currentTimeMillis();
        m_lPauseStart   = 0;
        m_lPauseTime    = 0;

        m_ClubNeck.clearRotation();
        m_ClubNeck.clearTranslation();
        m_fAngleZ = 0;
        m_fAngleY = 0;
        m_fAngleX = 0;
        
        double dZ = acc.get(0).y;
        double dX = Math.atan(dZ / Math.sqrt(acc.get(0).x*acc.get(0).x + acc.get(0).z*acc.get(0).z));
        // Stored separately so that best_reset poses this shot while reset keeps the normal shot's
        // tilt.
        m_fStartBestAngleX = (float)dX;
        
        m_ClubNeck.rotateX((float)m_fStartBestAngleX);

        if (m_arrAcc != null)
        {
        	m_arrAcc.clear();
        	m_arrAcc = null;
        }
        if (m_arrGyro != null)
        {
        	m_arrGyro.clear();
        	m_arrGyro = null;
        }
        m_arrAcc     = new ArrayList<Vec3>();
        m_arrGyro    = new ArrayList<Vec3>();

    	// 가속도, 자이로 값 저장하기
        for (int nLoop = 0 ; nLoop < acc.size() ; nLoop++)
        {
        	m_arrAcc.add(new Vec3(acc.get(nLoop)));
            
            Vec3 vGyro = gyro.get(nLoop);
            float fGyroX = 0;
            float fGyroY = 0; 
            
            if (vGyro.x > 0) 
				fGyroX = -vGyro.x;
			else
				fGyroX = Math.abs(vGyro.x); 
			if (vGyro.y > 0)
				fGyroY = -vGyro.y;
			else
				fGyroY = Math.abs(vGyro.y); 
                        
            m_arrGyro.add(new Vec3(fGyroX, fGyroY, vGyro.z));
        }
        
		m_arrBestSwingPlanFront.clear();
		m_arrBestSwingPlanSide.clear();
		m_arrBestSwingPlanTop.clear();
        // best_reset leaves the normal line alone; each setSwingPlan call zeroes the integration
        // arrays itself.
        best_reset();
        setCameraFront();
    	// The list was just cleared, so its size is 0 here and every sample is replayed; the
    	// Compare type keeps m_arrAngle untouched.
    	setSwingPlan(m_arrBestSwingPlanFront, buffer, m_arrBestSwingPlanFront.size(), nImpact, eSHOT_OPEN_TYPE.eShotOpen_Type_Compare);

		float fPrevY = 99999;
		int	  nRemoveStart = 0;
		// Same post-impact trim as for the normal shot, applied to the best front trace.
		for (int nLoop = (nImpact + 50) ; nLoop < m_arrBestSwingPlanFront.size(); nLoop++)
		{
			SimpleVector v = m_arrBestSwingPlanFront.get(nLoop);
			if (v.y > fPrevY)
			{
				nRemoveStart = nLoop;
				break;
			}
			fPrevY = v.y;
		}

		if (nRemoveStart > 0)
		{
			for (int nLoop = (m_arrBestSwingPlanFront.size() - 1) ; nLoop >= nRemoveStart ; nLoop--)
			{
				m_arrBestSwingPlanFront.remove(nLoop);
			}
		}

        	// 사이드에서 부터의 plane
        best_reset();
        setCameraSide();
    	setSwingPlan(m_arrBestSwingPlanSide, buffer, m_arrBestSwingPlanFront.size(), nImpact, eSHOT_OPEN_TYPE.eShotOpen_Type_Compare);

        	// 탑에서 부터의 plane
        best_reset();
        setCameraTop();
        setSwingPlan(m_arrBestSwingPlanTop, buffer, m_arrBestSwingPlanFront.size(), nImpact, eSHOT_OPEN_TYPE.eShotOpen_Type_Compare);
        
    	m_bPlay          	= true;
        m_bPlayEnd			= false;
        
		// Playback length grows to the longer of the two shots and never shrinks here.
		if (m_arrBestSwingPlanFront.size() > m_iTotalFrame)
		{
			m_iTotalFrame = m_arrBestSwingPlanFront.size();
		}
        
	    m_iUpdateIndex 		= 0;
	    m_iPrevFrame    	= 0;
	    m_lPrevTime  		= System.currentTimeMillis();
	    
	    best_reset();
		// bUpdateView false keeps the plan line's impact marker at the normal shot's impact.
		int nNewImpact = setPlanImpact(m_arrBestSwingPlanFront.size(), nImpact, false);
	    setRevisionPlain(m_arrBestSwingPlanFront, m_iDownStart, nNewImpact);
	    setRevisionPlain(m_arrBestSwingPlanSide, m_iDownStart, nNewImpact);
	    setRevisionPlain(m_arrBestSwingPlanTop, m_iDownStart, nNewImpact);
	    // A true bUpdate sends DEF_BEST_IMPACT_PATH_UPDATE; false sends
	    // DEF_BEST_IMPACT_PATH_NOT_UPDATE.
	    setImpactPlan(buffer, eSHOT_OPEN_TYPE.eShotOpen_Type_Compare, nNewImpact, bUpdate);
	    
	    return m_iTotalFrame;
	}
	
	/**
	 * Spreads a linear correction from nStart to nEnd so that the point at nEnd moves back toward
	 * the first point. Example: first x 0, x at nEnd 10, nStart 2, nEnd 7 gives a step of -2, so
	 * points 2 to 6 shift by -2, -4, -6, -8 and -10, and every point from 7 on shifts by -12.
	 * Points before nStart do not move.
	 */
	private void setRevisionPlain(ArrayList<SimpleVector> arrPlane, int nStart, int nEnd)
	{
	    // The step count uses nEnd before it is clamped to the last index.
	    int nRevision = nEnd - nStart;
		if (nEnd >= arrPlane.size())
			nEnd = arrPlane.size() - 1;
		    
		// Drift is measured from list index 0, not from nStart.
		float fAddValueX = arrPlane.get(nEnd).x - arrPlane.get(0).x;
		float fAddValueY = arrPlane.get(nEnd).y - arrPlane.get(0).y;
	    // Both branches give the step -drift / nRevision when nRevision is positive: a drift of 10
	    // over 5 gives -2, and a drift of -10 gives 2.
	    if (fAddValueX > 0) fAddValueX = -(fAddValueX / nRevision);
		else			     fAddValueX = Math.abs(fAddValueX / nRevision);
		if (fAddValueY > 0)	fAddValueY = -(fAddValueY / nRevision);
		else			     fAddValueY = Math.abs(fAddValueY / nRevision);
	    float fSumX  = fAddValueX;
	    float fSumY  = fAddValueY;
		for (int nLoop = nStart ; nLoop < nEnd ; nLoop++)
		{
			arrPlane.get(nLoop).x += fSumX;
			arrPlane.get(nLoop).y += fSumY;
			fSumX += fAddValueX;
			fSumY += fAddValueY;
		}

		// The tail gets the final running sum, which is one step past the last ramp value.
		for (int nLoop = nEnd ; nLoop < arrPlane.size() ; nLoop++)
		{
			arrPlane.get(nLoop).x += fSumX;
			arrPlane.get(nLoop).y += fSumY;
		}
	}

    /**
     * Drops the compare shot. Playback length returns to the normal front trace, and the clock
     * restarts.
     */
    public int setHistoryClearBestData()
    {
	    m_arrBestSwingPlanFront.clear();
		m_arrBestSwingPlanSide.clear();
		m_arrBestSwingPlanTop.clear();
		m_arrCurrentBestSwingPlan = null;
		
	    // Used without a null check; this call needs a plan line.
	    m_SwingPlanLine.clearBestShotData();
	    m_SwingPlanLine.update();

		m_iTotalFrame = m_arrSwingPlanFront.size();
	    m_iUpdateIndex 		= 0;
	    m_iPrevFrame    	= 0;
	    m_lPrevTime  		= System.currentTimeMillis();    	

	    /* 전체 플레이 시간 계산 */
	    setPlayTime(m_iPlaySpeed);
	    
	    return m_iTotalFrame;
    }
    
    /**
     * Loads a live putt. It computes the lie and attack angles, the putter path and the attack
     * trace, but keeps no swing-plan traces. It returns m_iTotalFrame unchanged, the value left by
     * an earlier load.
     */
    public int setMeasurePutterData(int start, int toppause, int nDownStart, int nImpact,
    		ArrayList<Vec3> acc, ArrayList<Vec3> gyro, boolean bUpdate, FrameBuffer  buffer)
    {
		if (acc == null || gyro == null)
			return 0;

        // Same rebasing by start as in setMeasureData.
        m_iTopPause     = toppause - start;
        m_iDownStart    = nDownStart - start;
        m_iImpact       = nImpact - start;
        
        if (m_SwingImpactPath != null)
        	m_SwingImpactPath.clearData();
        if (m_PutterAttackAngle != null)
        	m_PutterAttackAngle.clearData();

        m_bPlayEnd      = false;
        m_iUpdateIndex 	= 0;
        m_iPrevFrame    = 0;
        m_lPrevTime  	= System.currentTimeMillis();
        m_lPauseStart   = 0;
        m_lPauseTime    = 0;

        m_ClubNeck.clearRotation();
        m_ClubNeck.clearTranslation();
        m_fAngleZ = 0;
        m_fAngleY = 0;
        m_fAngleX = 0;
        
        double dZ = acc.get(start).y;
        double dX = Math.atan(dZ / Math.sqrt(acc.get(start).x*acc.get(start).x + acc.get(start).z*acc.get(start).z));
        m_fStartAngleX = (float)dX;
        
        m_ClubNeck.rotateX((float)m_fStartAngleX);

        if (m_arrAcc != null)
        {
        	m_arrAcc.clear();
        	m_arrAcc = null;
        }
        if (m_arrGyro != null)
        {
        	m_arrGyro.clear();
        	m_arrGyro = null;
        }
        m_arrAcc     = new ArrayList<Vec3>();
        m_arrGyro    = new ArrayList<Vec3>();

    	// 가속도, 자이로 값 저장하기
        for (int nLoop = start ; nLoop < acc.size() ; nLoop++)
        {
        	m_arrAcc.add(new Vec3(acc.get(nLoop)));
            
            Vec3 vGyro = gyro.get(nLoop);
            float fGyroX = 0;
            float fGyroY = 0; 
            
            if (vGyro.x > 0) 
				fGyroX = -vGyro.x;
			else
				fGyroX = Math.abs(vGyro.x); 
			if (vGyro.y > 0)
				fGyroY = -vGyro.y;
			else
				fGyroY = Math.abs(vGyro.y); 
                        
            m_arrGyro.add(new Vec3(fGyroX, fGyroY, vGyro.z));
        }

        /* 정보 계산 */
        setImpactInfoSemi(eSHOT_OPEN_TYPE.eShotOpen_Type_Normal);
        // setImpactInfoSemi must run first, because it reads the copied arrays before
        // setPutterPlan replays them.
        setPutterPlan(buffer, eSHOT_OPEN_TYPE.eShotOpen_Type_Normal, bUpdate);
        
		// Clearing the full-swing lists leaves the putt with no traces to play back.
		m_arrSwingPlanFront.clear();
		m_arrSwingPlanSide.clear();
		m_arrSwingPlanTop.clear();
        
	    return m_iTotalFrame;
    }
    
    /**
     * Same as setMeasurePutterData for a stored putt whose indices are already relative.
     */
    public int setHistoryPutterData(int toppause, int nDownStart, int nImpact,
    		ArrayList<Vec3> acc, ArrayList<Vec3> gyro, boolean bUpdate, FrameBuffer buffer)
    {
		if (acc == null || gyro == null)
			return 0;

        m_iTopPause     = toppause;
        m_iDownStart    = nDownStart;
        m_iImpact       = nImpact;
        
        if (m_SwingImpactPath != null)
        	m_SwingImpactPath.clearData();
        if (m_PutterAttackAngle != null)
        	m_PutterAttackAngle.clearData();

        m_bPlayEnd      = false;
        m_iUpdateIndex 	= 0;
        m_iPrevFrame    = 0;
        m_lPrevTime  	= System.currentTimeMillis();
        m_lPauseStart   = 0;
        m_lPauseTime    = 0;

        m_ClubNeck.clearRotation();
        m_ClubNeck.clearTranslation();
        m_fAngleZ = 0;
        m_fAngleY = 0;
        m_fAngleX = 0;
        
        double dZ = acc.get(0).y;
        double dX = Math.atan(dZ / Math.sqrt(acc.get(0).x*acc.get(0).x + acc.get(0).z*acc.get(0).z));
        m_fStartAngleX = (float)dX;
        
        m_ClubNeck.rotateX((float)m_fStartAngleX);

        if (m_arrAcc != null)
        {
        	m_arrAcc.clear();
        	m_arrAcc = null;
        }
        if (m_arrGyro != null)
        {
        	m_arrGyro.clear();
        	m_arrGyro = null;
        }
        m_arrAcc  = new ArrayList<Vec3>();
        m_arrGyro = new ArrayList<Vec3>();

    	// 가속도, 자이로 값 저장하기
        for (int nLoop = 0 ; nLoop < acc.size() ; nLoop++)
        {
        	m_arrAcc.add(new Vec3(acc.get(nLoop)));
            
            Vec3 vGyro = gyro.get(nLoop);
            float fGyroX = 0;
            float fGyroY = 0; 
            
            if (vGyro.x > 0) 
				fGyroX = -vGyro.x;
			else
				fGyroX = Math.abs(vGyro.x); 
			if (vGyro.y > 0)
				fGyroY = -vGyro.y;
			else
				fGyroY = Math.abs(vGyro.y); 
                        
            m_arrGyro.add(new Vec3(fGyroX, fGyroY, vGyro.z));
        }

        	/* 정보 계산 */
        setImpactInfoSemi(eSHOT_OPEN_TYPE.eShotOpen_Type_Normal);
        setPutterPlan(buffer, eSHOT_OPEN_TYPE.eShotOpen_Type_Normal, bUpdate);

		m_arrSwingPlanFront.clear();
		m_arrSwingPlanSide.clear();
		m_arrSwingPlanTop.clear();

	    return m_iTotalFrame;
	}
	
	/**
	 * Compare-putt counterpart. bUpdate also decides whether the stored best attack-angle trace is
	 * cleared and rebuilt.
	 */
	public int setMeasurePutterBestData(int toppause, int nDownStart, int nImpact,
    		ArrayList<Vec3> acc, ArrayList<Vec3> gyro, boolean bUpdate, FrameBuffer buffer)
    {
		if (acc == null || gyro == null)
			return 0;

        m_iTopPause     = toppause;
        m_iDownStart    = nDownStart;
        m_iImpact       = nImpact;
        
        if (m_SwingImpactPath != null)
        	m_SwingImpactPath.clearBestShotData();
        // A false bUpdate keeps the existing best attack trace, and setPutterPlan then skips
        // rebuilding it.
        if (m_PutterAttackAngle != null && bUpdate)
        	m_PutterAttackAngle.clearBestShotData();
        if (m_SwingPlanLine != null)
        {
            m_SwingPlanLine.clearBestShotData();
        }

        m_bPlayEnd      = false;
        m_iUpdateIndex 	= 0;
        m_iPrevFrame    = 0;
        m_lPrevTime  	= System.currentTimeMillis();
        m_lPauseStart   = 0;
        m_lPauseTime    = 0;

        m_ClubNeck.clearRotation();
        m_ClubNeck.clearTranslation();
        m_fAngleZ = 0;
        m_fAngleY = 0;
        m_fAngleX = 0;
        
        double dZ = acc.get(0).y;
        double dX = Math.atan(dZ / Math.sqrt(acc.get(0).x*acc.get(0).x + acc.get(0).z*acc.get(0).z));
        m_fStartBestAngleX = (float)dX;
        
        m_ClubNeck.rotateX((float)m_fStartBestAngleX);

        // Replaces the arrays without clearing the old ones first.
        m_arrAcc     = new ArrayList<Vec3>();
        m_arrGyro    = new ArrayList<Vec3>();

    	// 가속도, 자이로 값 저장하기
        for (int nLoop = 0 ; nLoop < acc.size() ; nLoop++)
        {
        	m_arrAcc.add(new Vec3(acc.get(nLoop)));
            
            Vec3 vGyro = gyro.get(nLoop);
            float fGyroX = 0;
            float fGyroY = 0; 
            
            if (vGyro.x > 0) 
				fGyroX = -vGyro.x;
			else
				fGyroX = Math.abs(vGyro.x); 
			if (vGyro.y > 0)
				fGyroY = -vGyro.y;
			else
				fGyroY = Math.abs(vGyro.y); 
                        
            m_arrGyro.add(new Vec3(fGyroX, fGyroY, vGyro.z));
        }

        	/* 정보 계산 */
        setImpactInfoSemi(eSHOT_OPEN_TYPE.eShotOpen_Type_Compare);
        setPutterPlan(buffer, eSHOT_OPEN_TYPE.eShotOpen_Type_Compare, bUpdate);

		m_arrSwingPlanFront.clear();
		m_arrSwingPlanSide.clear();
		m_arrSwingPlanTop.clear();

	    return m_iTotalFrame;
	}
	
    /**
     * Full rewind for the normal shot. It clears both lines and the playback clock, re-poses the
     * club at m_fStartAngleX with the head at the origin, and zeroes the integration arrays.
     */
    public void reset()
    {
        if (m_SwingPlanLine != null)
        {
            m_SwingPlanLine.clearData();
            m_SwingPlanLine.clearBestShotData();
        }

        m_bPlayEnd      = false;
        m_iUpdateIndex 	= 0;
        m_iPrevFrame    = 0;
        m_lPrevTime  	= System.currentTimeMillis();
        m_lPauseStart   = 0;
        m_lPauseTime    = 0;
        
        // 초기 정지 상태 관련 처리
        m_fAngleZ = 0;
        m_fAngleY = 0;
        m_fAngleX = 0;
        
        m_ClubNeck.clearRotation();
        m_ClubNeck.clearTranslation();
        // The start tilt must be reapplied before the head position is read, so that the offset
        // below puts the tilted head at the origin.
        m_ClubNeck.rotateX((float)m_fStartAngleX);
        SimpleVector vH = m_ClubHead.getWorldTransformation().getTranslation();
        m_ClubNeck.translate(new SimpleVector(-vH.x, -vH.y, -vH.z));

        for (int nLoop = 0; nLoop < 3; nLoop++)
        {
            m_gravity_data[nLoop] = 0.0f;
            m_accel_data[nLoop]   = 0.0f;
            m_velocity_data[nLoop]= 0.0f;
            m_velocity_init[nLoop]= 0.0f;
            m_distance_data[nLoop]= 0.0f;
        }
    }
    
    /**
     * Rewind for the compare shot. Unlike reset it clears only the best line, poses the club with
     * m_fStartBestAngleX, and leaves the integration arrays as they are; every pass that follows
     * zeroes them itself.
     */
    public void best_reset()
    {
        if (m_SwingPlanLine != null)
        {
            m_SwingPlanLine.clearBestShotData();
        }

        m_bPlayEnd      = false;
        m_iUpdateIndex 	= 0;
        m_iPrevFrame    = 0;
        m_lPrevTime  	= System.currentTimeMillis();
        m_lPauseStart   = 0;
        m_lPauseTime    = 0;
        
        m_ClubNeck.clearRotation();
        m_ClubNeck.clearTranslation();
        m_fAngleZ = 0;
        m_fAngleY = 0;
        m_fAngleX = 0;
        
        m_ClubNeck.clearRotation();
        m_ClubNeck.clearTranslation();
        m_ClubNeck.rotateX((float)m_fStartBestAngleX);
        SimpleVector vH = m_ClubHead.getWorldTransformation().getTranslation();
        m_ClubNeck.translate(new SimpleVector(-vH.x, -vH.y, -vH.z));
    }

    /**
     * Putter angles from raw samples, without the club model. It needs m_arrAcc to be non-empty
     * and m_iImpact to be no larger than the gyro count. The Normal type writes the normal fields
     * and any other type writes the best fields.
     */
    private void setImpactInfoSemi(eSHOT_OPEN_TYPE eType)
    {
    	if (eType == eSHOT_OPEN_TYPE.eShotOpen_Type_Normal)
    	{
		    m_fStartLieAngle    = 0.f;
		    m_fImpactLieAngle   = 0.f;
		    m_fAttackAngle      = 0.f;
    	}
    	else
    	{
		    m_fStartBestLieAngle  = 0.f;
		    m_fImpactBestLieAngle = 0.f;
		    m_fAttackBestAngle	  = 0.f;
    	}

        // Both filters are cleared so the two sums do not inherit state from an earlier pass.
        m_Kalman[0].clear();
        m_Kalman[1].clear();

        // The first sample gives the start tilt in radians; it is turned into a lie angle below.
        Vec3   cAcc = m_arrAcc.get(0);
    	if (eType == eSHOT_OPEN_TYPE.eShotOpen_Type_Normal)
    		m_fStartLieAngle = (float)Math.atan(cAcc.y / Math.sqrt(cAcc.x*cAcc.x+cAcc.z*cAcc.z));
    	else
    		m_fStartBestLieAngle = (float)Math.atan(cAcc.y / Math.sqrt(cAcc.x*cAcc.x+cAcc.z*cAcc.z));

    	float fLie = 0, fApp = 0;
        // Integrates the stored gyro x and y over samples 0 up to impact, excluding impact, each
        // term filtered before it is summed.
        for (int nLoop = 0 ; nLoop < m_iImpact ; nLoop++)
        {
           Vec3 cGyro = m_arrGyro.get(nLoop);

           // Scales one raw reading into an angle step: a reading of 380 gives 380 × 70 / 1000 /
           // 380 = 0.07.
           float   fValue = (cGyro.x * 70) / 1000 / 380;
           fValue = m_Kalman[0].kalman_filter(fValue);
            
           fLie += fValue;
           
           fValue = (cGyro.y * 70) / 1000 / 380;
           fValue = m_Kalman[1].kalman_filter(fValue);
           
           fApp += fValue;

        }
        if (eType == eSHOT_OPEN_TYPE.eShotOpen_Type_Normal)
        {
        	// Both branches give 90 + fTemp, so a tilt of -20 degrees gives a start lie of 70 and
        	// a tilt of 15 gives 105.
        	float fTemp = (float) Math.toDegrees(m_fStartLieAngle);
        	if (fTemp > 0)
        		m_fStartLieAngle = 90.f + fTemp;
        	else
        		m_fStartLieAngle = 90.f - Math.abs(fTemp);
            m_fImpactLieAngle = fLie;
            m_fAttackAngle = fApp;
        }
        else
        {
        	float fTemp = (float) Math.toDegrees(m_fStartBestLieAngle);
        	if (fTemp > 0)
        		m_fStartBestLieAngle = 90.f + fTemp;
        	else
        		m_fStartBestLieAngle = 90.f - Math.abs(fTemp);
            m_fImpactBestLieAngle = fLie;
            m_fAttackBestAngle = fApp;
        }
    }
    
    public float getStartLieAngle()
    {
        return m_fStartLieAngle;
    }
    
    public float getImpactLieAngle()
    {
        return m_fImpactLieAngle;
    }
    
    public float getStartBestLieAngle()
    {
        return m_fStartBestLieAngle;
    }

    public float getImpactBestLieAngle()
    {
        return m_fImpactBestLieAngle;
    }
    
    /**
     * The putter getters return the stored angle less a fixed offset: 0.3 for lie, 3.5 for attack.
     */
    public float getImpactLieAngleForPutter()
    {
    	return (m_fImpactLieAngle - 0.3f);
    }

    public float getImpactBestLieAngleForPutter()
    {
    	return (m_fImpactBestLieAngle - 0.3f);
    }
    
    
    public float getAttackAngleForPutter()
    {
    	return (m_fAttackAngle - 3.5f);
    }
    
    public float getAttackBestAngleForPutter()
    {
    	return (m_fAttackBestAngle - 3.5f);
    }

    /**
     * Club numbers below 14 return the full-swing labels and any other number returns the putter
     * labels.
     */
    public String getSwingPath(int nClub, eSHOT_OPEN_TYPE eType)
    {
    	if (nClub < 14)
    	{
    		return (eType == eSHOT_OPEN_TYPE.eShotOpen_Type_Normal) ? m_strSwingPath : m_strSwingPathBest;
    	}
    	else
    	{
    		return (eType == eSHOT_OPEN_TYPE.eShotOpen_Type_Normal) ? m_strSwingPathPutter : m_strSwingPathPutterBest;
    	}
    }
    
    /**
     * Finds the sample after the stroke at which the head is closest to where it started; the
     * caller must call reset or best_reset just before, because that pose is the reference. It
     * replays nSize samples and returns the found index.
     */
    private int setPlanImpact(int nSize, int nImpact, boolean bUpdateView)
    {
        // The distance test uses world positions only, so the camera does not change the result.
        setCameraTop();
			
	    int nNewImpact = nImpact;
	
	    SimpleVector vStartHeadPos = m_ClubHead.getWorldTransformation().getTranslation();
	    // Starting threshold: if every distance in the window is 999 or more, nImpact is returned
	    // unchanged.
	    float fPrevDis = 999.f;
	    
	    // 변수값 초기화
        for (int nLoop = 0 ; nLoop < 3 ; nLoop++)
        {
            m_gravity_data[nLoop] = 0.0f;
            m_accel_data[nLoop]   = 0.0f;
            m_velocity_data[nLoop]= 0.0f;
            m_velocity_init[nLoop]= 0.0f;
            m_distance_data[nLoop]= 0.0f;
        }

    	
	    // Replaying from sample 0 is needed because each rotate builds on the pose and integration
	    // left by the one before.
	    for (int nLoop = 0 ; nLoop < nSize ; nLoop++)
	    {
	        Vec3 cGyro = m_arrGyro.get(nLoop);
	        Vec3 cAcc  = m_arrAcc.get(nLoop);
	        
	        rotate(cGyro.x, cGyro.y, cGyro.z, cAcc.x, cAcc.y, cAcc.z, nLoop);
		    
	        SimpleVector vCurrentHeadPos = m_ClubHead.getWorldTransformation().getTranslation();
	
	        float fDis = vStartHeadPos.distance(vCurrentHeadPos);
	
	        // Only samples after m_iImpact - 20 count, and the strict < keeps the earliest of
	        // equal distances. The window uses m_iImpact, not the nImpact argument.
	        if (nLoop > (m_iImpact - 20) && fDis < fPrevDis)
	        {
	            // Example: with m_iImpact 200 and the closest head at sample 215, the result is
	            // 218.
	            nNewImpact = nLoop + 3;
	            fPrevDis = fDis;
	        }
	    }
	
	    if (m_SwingPlanLine != null && bUpdateView)
	        m_SwingPlanLine.setImpact(nNewImpact);
	    
	    return nNewImpact;
    }
    
    /**
     * Projects the head in the top view across the impact window and records the filtered screen y
     * as the impact path. It also takes the start and impact lie angles from the neck's rotation,
     * sets the swing-path label and sends the update message.
     */
    private void setImpactPlan(FrameBuffer  buffer,  eSHOT_OPEN_TYPE eType, int nImpact, boolean bUpdateView)
    {
    	if (eType == eSHOT_OPEN_TYPE.eShotOpen_Type_Normal)
    		reset();
    	else
    		best_reset();
        
        setCameraTop();
        
        m_Kalman[0].clear();
        m_Kalman[1].clear();

        ArrayList<Float> arrPath = new ArrayList<Float>();
        
        float fRight, fUp;
        // Lie angle from the neck's rotation matrix: 90 - atan2(m(1,2), m(2,2)) in degrees. With
        // m(1,2) 0 and m(2,2) 1 this gives 90.
        fRight = m_ClubNeck.getRotationMatrix().get(1, 2);
        fUp    = m_ClubNeck.getRotationMatrix().get(2, 2);
		
    	if (eType == eSHOT_OPEN_TYPE.eShotOpen_Type_Normal)
    		m_fStartLieAngle = 90 - (float) Math.toDegrees((Math.atan2(fRight, fUp)));
    	else
    		m_fStartBestLieAngle = 90 - (float) Math.toDegrees((Math.atan2(fRight, fUp)));
    	
 	    // 변수값 초기화
        for (int nLoop = 0 ; nLoop < 3 ; nLoop++)
        {
            m_gravity_data[nLoop] = 0.0f;
            m_accel_data[nLoop]   = 0.0f;
            m_velocity_data[nLoop]= 0.0f;
            m_velocity_init[nLoop]= 0.0f;
            m_distance_data[nLoop]= 0.0f;
        }
    
        // Replays up to 10 samples past impact, inclusive.
        int nFrom = (nImpact + 10) ;
		int nPos = 0;
        for (int nLoop = 0 ; nLoop <= nFrom ; nLoop++)
        {
    		nPos=nLoop;
    		// Past the end of the data the last sample is repeated, while nLoop keeps counting for
    		// rotate's top-pause test.
    		if (nLoop >= m_arrGyro.size())
    			nPos = m_arrGyro.size()-1;
    			
            Vec3   cGyro = m_arrGyro.get(nPos);
            Vec3   cAcc  = m_arrAcc.get(nPos);

            rotate(cGyro.x, cGyro.y, cGyro.z, cAcc.x, cAcc.y, cAcc.z, nLoop);
                
            // Records samples nImpact-9 through nImpact+10, at most 20 points.
            if (nLoop > (nImpact - 10))
            {
        			/* 현재 빗면에 대한 위치를 가져오도록 한다. */
                SimpleVector v = m_ClubHead.getWorldTransformation().getTranslation();
                Camera cam = m_World.getCamera();
                SimpleVector v2d = Interact2D.project3D2D(cam, buffer, v);
            
                // A null projection skips this sample, and that also skips the impact-lie read
                // below when it falls on the impact sample.
                if (v2d == null)
                	continue;
                
                // Only y is kept, since the path label compares screen y across the window.
                float fY  = m_Kalman[1].kalman_filter(v2d.y, DEF_KALMAN_VALUE);
            		
                if (eType == eSHOT_OPEN_TYPE.eShotOpen_Type_Normal)
                {
                    if (m_SwingImpactPath != null)
                    	m_SwingImpactPath.addPlan(fY);
                }
                else if (eType == eSHOT_OPEN_TYPE.eShotOpen_Type_Compare)
                {
    	            if (m_SwingImpactPath != null)
    		           	m_SwingImpactPath.addBestPlan(fY);
                }
                
                arrPath.add(fY);
            }

	        if (nLoop == nImpact)
	        {
		           fRight = m_ClubNeck.getRotationMatrix().get(1, 2);
		    	   fUp = m_ClubNeck.getRotationMatrix().get(2, 2);
		    		
	            	if (eType == eSHOT_OPEN_TYPE.eShotOpen_Type_Normal)
		           		m_fImpactLieAngle = 90 - (float) Math.toDegrees((Math.atan2(fRight, fUp)));
	            	else
	            		m_fImpactBestLieAngle = 90 - (float) Math.toDegrees((Math.atan2(fRight, fUp)));
	        }
        }

        // The same values also set the full-swing label, not the putter one.
        checkSwingPath(arrPath, eType, false);
        
        // Normal shots always announce the update; compare shots pick the message by bUpdateView.
        if (eType == eSHOT_OPEN_TYPE.eShotOpen_Type_Normal)
        	m_Handler.obtainMessage(DEF_IMPACT_PATH_UPDATE, Integer.valueOf(0)).sendToTarget();
        else
        {
        	if (bUpdateView)
        		m_Handler.obtainMessage(DEF_BEST_IMPACT_PATH_UPDATE, Integer.valueOf(0)).sendToTarget();
        	else
        		m_Handler.obtainMessage(DEF_BEST_IMPACT_PATH_NOT_UPDATE, Integer.valueOf(0)).sendToTarget();
        }
    }
    
    /**
     * Putt counterpart of setImpactPlan. It first records the top-view impact path and the putter
     * label. When the shot is normal, or bUpdateView is true, it replays the whole putt in the
     * front view and sends the attack trace to m_PutterAttackAngle. It ends by rewinding the club
     * and sending a putter message.
     */
    private void setPutterPlan(FrameBuffer  buffer, eSHOT_OPEN_TYPE eType, boolean bUpdateView)
    {
    	if (eType == eSHOT_OPEN_TYPE.eShotOpen_Type_Normal)
    		reset();
    	else
    		best_reset();
        
        m_Kalman[0].clear();
        m_Kalman[1].clear();

        ArrayList<Float> arrPath = new ArrayList<Float>();
        
        int nPos = 0;
 	    // 변수값 초기화
        for (int nLoop = 0 ; nLoop < 3 ; nLoop++)
        {
            m_gravity_data[nLoop] = 0.0f;
            m_accel_data[nLoop]   = 0.0f;
            m_velocity_data[nLoop]= 0.0f;
            m_velocity_init[nLoop]= 0.0f;
            m_distance_data[nLoop]= 0.0f;
        }
    
        setCameraTop();
        
        // Window of 10 samples on each side of m_iImpact, past-end samples repeating the last one.
        for (int nLoop = 0 ; nLoop <= (m_iImpact + 10) ; nLoop++)
        {
    		nPos=nLoop;
    		if (nLoop >= m_arrGyro.size())
    			nPos = m_arrGyro.size()-1;
    			
            Vec3   cGyro = m_arrGyro.get(nPos);
            Vec3   cAcc  = m_arrAcc.get(nPos);

            rotate(cGyro.x, cGyro.y, cGyro.z, cAcc.x, cAcc.y, cAcc.z, nLoop);
            
            // >= makes this window 21 samples, one more than in setImpactPlan.
            if (nLoop >= (m_iImpact - 10))
            {
        			/* 현재 빗면에 대한 위치를 가져오도록 한다. */
                SimpleVector v = m_ClubHead.getWorldTransformation().getTranslation();
                Camera cam = m_World.getCamera();
                SimpleVector v2d = Interact2D.project3D2D(cam, buffer, v);
            
                if (v2d == null)
                	continue;
                
                float fY  = m_Kalman[1].kalman_filter(v2d.y, DEF_KALMAN_VALUE);
                    
                if (eType == eSHOT_OPEN_TYPE.eShotOpen_Type_Normal)
                {
                    if (m_SwingImpactPath != null)
                    	m_SwingImpactPath.addPlan(fY);
                }
                else if (eType == eSHOT_OPEN_TYPE.eShotOpen_Type_Compare)
                {
	                if (m_SwingImpactPath != null)
	                	m_SwingImpactPath.addBestPlan(fY);
                }
                
                arrPath.add(fY);
            }
        }

        checkSwingPath(arrPath, eType, true);
        
        // Rewinds before the attack replay, which must start from the address pose again.
        if (eType == eSHOT_OPEN_TYPE.eShotOpen_Type_Normal)
        	reset();
        else
        	best_reset();
        
        // For a compare putt with bUpdateView false the stored best attack trace is left as it is.
        if (eType != eSHOT_OPEN_TYPE.eShotOpen_Type_Compare || bUpdateView)
        {
	        m_Kalman[0].clear();
	        m_Kalman[1].clear();

	    	// Switches to the front camera, because the attack trace uses the front-view screen y.
	    	setPutterCameraFront();
	        
	        // Attack Angle 구하기
	        float		fAttackPos = 0;
	        ArrayList<Vec3> arrAttackPos = new ArrayList<Vec3>();

	        // 변수값 초기화
	        for (int nLoop = 0 ; nLoop < 3 ; nLoop++)
	        {
	            m_gravity_data[nLoop] = 0.0f;
	            m_accel_data[nLoop]   = 0.0f;
	            m_velocity_data[nLoop]= 0.0f;
	            m_velocity_init[nLoop]= 0.0f;
	            m_distance_data[nLoop]= 0.0f;
	        }
	    
	        // Replays every sample, not just the impact window, so the running angle covers the
	        // whole stroke.
	        for (int nLoop = 0 ; nLoop < m_arrGyro.size() ; nLoop++)
	        {
	        	nPos = nLoop;
	            Vec3   cGyro = m_arrGyro.get(nPos);
	            Vec3   cAcc  = m_arrAcc.get(nPos);

	            rotate(cGyro.x, cGyro.y, cGyro.z, cAcc.x, cAcc.y, cAcc.z, nLoop);
	            
	            // Running sum of the per-sample angle steps about the axis driven by the stored
	            // gyro y.
	            fAttackPos += m_fAngleY;
	            
				/* 현재 빗면에 대한 위치를 가져오도록 한다. */
	            SimpleVector v = m_ClubHead.getWorldTransformation().getTranslation();
	            Camera cam = m_World.getCamera();
	            SimpleVector v2d = Interact2D.project3D2D(cam, buffer, v);
	            
	            // Skipped projections add no entry, so from then on list indices lag sample
	            // indices.
	            if (v2d == null)
	            	continue;
	        			
	            float fX  = m_Kalman[0].kalman_filter(v2d.x, DEF_KALMAN_VALUE);
	            float fY  = m_Kalman[1].kalman_filter(v2d.y, DEF_KALMAN_VALUE);
	            // Each entry holds the filtered screen x, the filtered screen y and the running
	            // angle.
	            arrAttackPos.add(new Vec3(fX, fY, fAttackPos));
	        }
	        
	        // AttackAngle Add
	        try
	        {
		        // Needs impact inside the trace; otherwise no attack points are sent.
		        if(m_iImpact>0 && m_iImpact<arrAttackPos.size())
		        {
			    	// The range mirrors the stroke around impact: with down start 100 and impact
			    	// 150, entries 100 to 199 are sent.
			    	int nLastPos = m_iImpact + (m_iImpact - m_iDownStart);
			    	
			    	// An index past the end throws; the catch below stops the loop, and the points
			    	// already sent stay.
			    	for (int nLoop = m_iDownStart ; nLoop < nLastPos ; nLoop++)
			    	{
			            Vec3 v = arrAttackPos.get(nLoop);
			            if (eType == eSHOT_OPEN_TYPE.eShotOpen_Type_Normal)
			            	m_PutterAttackAngle.addPlan(v.y, v.z);
			            else if (eType == eSHOT_OPEN_TYPE.eShotOpen_Type_Compare)
			            	m_PutterAttackAngle.addBestPlan(v.y, v.z);
			    	}
		        }
	        }
	        catch (Exception e)
	        {
	        }
        }

        // The final rewind leaves the club in its address pose for later calls.
        if (eType == eSHOT_OPEN_TYPE.eShotOpen_Type_Normal)
        {
        	reset();
        	m_Handler.obtainMessage(DEF_PUTTER_PLAN_UPDATE, Integer.valueOf(0)).sendToTarget();
        }
        else
        {
        	best_reset();
        	if (!bUpdateView)
        		m_Handler.obtainMessage(DEF_PUTTER_BEST_PLAN_NOT_UPDATE, Integer.valueOf(0)).sendToTarget();
        	else
        		m_Handler.obtainMessage(DEF_PUTTER_BEST_PLAN_UPDATE, Integer.valueOf(0)).sendToTarget();
        }
    }
    
    /**
     * Turns projected impact-window y values into an in/out label and stores it in the field
     * chosen by bPutter and eType. arrPath is changed in place, and an empty list leaves the
     * labels as they were.
     */
    public void checkSwingPath(ArrayList<Float> arrPath, eSHOT_OPEN_TYPE eType, boolean bPutter)
    {
    	if (arrPath.size() > 0)
	        {
	        // Shifts every value toward zero by the absolute middle value. With start 30, middle
	        // 20 and end 10, the start becomes 10 and the end -10.
	        int nCheckPos = arrPath.size() / 2;
	        float fCurrent = Math.abs(arrPath.get(nCheckPos));
	        for (int nLoop = 0 ; nLoop < arrPath.size() ; nLoop++)
	        {
	            float fY = arrPath.get(nLoop);
	            if (fY > 0)
	            	arrPath.set(nLoop, fY - fCurrent);
	            else
	            	arrPath.set(nLoop, fY + fCurrent);
	        }
	        
	        float fStart = arrPath.get(0);
	        float fEnd   = arrPath.get(arrPath.size() - 1);
	
	        // The start is "In" when above 0. The end starts as "In", turns "Out" when it is at or
	        // below the start, and turns back to "In" whenever it is at or above 0. Start 10 and
	        // end -10 give In-Out. Start -10 and end -5 give Out-In.
	        String strPathStart = "In";
	        if (fStart <= 0)
	        	strPathStart = "Out";
	        String strPathEnd = "In";
	        if (fEnd <= fStart)
	        {
	        	strPathEnd = "Out";
	        	// A falling path below zero is relabelled: start -5 and end -10 give In-Out
	        	// instead of Out-Out.
	        	if (fStart <= 0 &&
	        			fStart > fEnd)
	        		strPathStart = "In";
	        }
	        if (fEnd >= 0)
	        	strPathEnd = "In";
	        
	        // When both ends are "In", a single combined resource string is stored and the method
	        // returns.
	        if (strPathStart.equals("In") &&
	        		strPathEnd.equals("In"))
	        {
	        	if (bPutter)
	        	{
	        		if (eType == eSHOT_OPEN_TYPE.eShotOpen_Type_Normal)
	        			m_strSwingPathPutter = String.format("%s",  m_Context.getString(R.string.strNewCommonPathInsideIn));
	        		else
	        			m_strSwingPathPutterBest = String.format("%s",  m_Context.getString(R.string.strNewCommonPathInsideIn));
	        	}
	        	else
	        	{
	        		if (eType == eSHOT_OPEN_TYPE.eShotOpen_Type_Normal)
	        			m_strSwingPath = String.format("%s",  m_Context.getString(R.string.strNewCommonPathInsideIn));
	        		else
	        			m_strSwingPathBest = String.format("%s",  m_Context.getString(R.string.strNewCommonPathInsideIn));
	        	}
	        	
	        	return;
	        }
	        
	        // Swing Path
			strPathStart = strPathStart.replaceAll("In",  String.format("%s",  m_Context.getString(R.string.strNewCommonPathInside)));
			strPathStart = strPathStart.replaceAll("Out",  String.format("%s",  m_Context.getString(R.string.strNewCommonPathOutside)));
	
	        // End words come from separate resources (strNewCommonPathIn and strNewCommonPathOut)
	        // from the start words; the two are joined as "start-end".
	        strPathEnd = strPathEnd.replaceAll("In", 	String.format("%s",  m_Context.getString(R.string.strNewCommonPathIn)));
			strPathEnd = strPathEnd.replaceAll("Out",String.format("%s",  m_Context.getString(R.string.strNewCommonPathOut)));
	        
	        // add
	    	if (bPutter)
	    	{
	    		if (eType == eSHOT_OPEN_TYPE.eShotOpen_Type_Normal)
	    			m_strSwingPathPutter = String.format("%s-%s", strPathStart, strPathEnd);
	    		else
	    			m_strSwingPathPutterBest = String.format("%s-%s", strPathStart, strPathEnd);
	    	}
	    	else
	    	{
	    		if (eType == eSHOT_OPEN_TYPE.eShotOpen_Type_Normal)
	    			m_strSwingPath = String.format("%s-%s", strPathStart, strPathEnd);
	    		else
	    			m_strSwingPathBest = String.format("%s-%s", strPathStart, strPathEnd);
	    	}
	    }
    }
    
    
	/**
	 * One projection pass: replays up to count samples through rotate and appends each filtered
	 * head position to arrPlan. nSize 0 means every copied sample, and only with the Normal type
	 * does it record m_arrAngle. The caller must re-pose the club and set the camera first; this
	 * method zeroes only the integration arrays.
	 */
	private void setSwingPlan(ArrayList<SimpleVector> arrPlan, FrameBuffer  buffer, int nSize, int nImpact, eSHOT_OPEN_TYPE eType)
	{
        m_Kalman[0].clear();
        m_Kalman[1].clear();

		// Default count is every copied sample; a positive nSize limits the pass to that many.
		int	 count   = m_arrAcc.size(); // swing plane 의 측정 횟수
		
		if (nSize > 0)
			count = nSize;
		
	    // The screen center is the vertex of the angle measured for the animation.
	    float fCenterX = buffer.getCenterX(); 
	    float fCenterY = buffer.getCenterY();
 	    float fTx = 0, fTy = 0;
        
	    // 변수값 초기화
        for (int nLoop = 0 ; nLoop < 3 ; nLoop++)
        {
            m_gravity_data[nLoop] = 0.0f;
            m_accel_data[nLoop]   = 0.0f;
            m_velocity_data[nLoop]= 0.0f;
            m_velocity_init[nLoop]= 0.0f;
            m_distance_data[nLoop]= 0.0f;
        }
        
        int nPos = 0;
		try
		{
	    	// A count larger than the sample arrays throws; the catch below logs it and the list
	    	// keeps the points made so far.
	    	for (nPos = 0 ; nPos < count ; nPos++)
	        {
	            Vec3 mGyro = m_arrGyro.get(nPos);
	            Vec3 mAcc  = m_arrAcc.get(nPos);
	
	            rotate (mGyro.x, mGyro.y, mGyro.z, mAcc.x, mAcc.y, mAcc.z, nPos);
	
	            /* 현재 빗면에 대한 위치를 가져오도록 한다. */
	            SimpleVector v = m_ClubHead.getWorldTransformation().getTranslation();
	            Camera cam = m_World.getCamera();
	            SimpleVector v2d = Interact2D.project3D2D(cam, buffer, v);
	        
	            // A null projection adds no point, so from then on point indices lag sample
	            // indices.
	            if (v2d == null)
	            	continue;
	            	

	            fTx  = m_Kalman[0].kalman_filter(v2d.x, DEF_KALMAN_VALUE);
	            fTy  = m_Kalman[1].kalman_filter(v2d.y, DEF_KALMAN_VALUE);
				arrPlan.add(new SimpleVector(fTx, fTy, 0));
				
	            // 입력시에만 각도 적용 한다.
	        	if (nPos > 0)
	        	{
	        		// Only the first pass of a load, whose nSize is 0, records angles, and only
	        		// for the Normal type.
	        		if (nSize == 0)
	        		{
		        		if (eType == eSHOT_OPEN_TYPE.eShotOpen_Type_Normal)
		        		{
		                    // Measured with the first point, the screen center and the current
		                    // point, in that argument order.
		                    float fAngle = GlobalFunction.Meas_Angle(arrPlan.get(0).x, arrPlan.get(0).y, fCenterX, fCenterY, fTx, fTy);
		                    // Up to impact, a point right of the first point is mirrored to 360 -
		                    // angle, so 40 becomes 320.
		                    if (nPos <= nImpact)
		                    {
		                    	if (fTx > arrPlan.get(0).x)
		                    		fAngle =  180 + (180 - fAngle);
		                    }
		                    else if (nPos > nImpact)
		                    {
		                    	// After impact, a point right of the first one is negated: 40
		                    	// becomes -40.
		                    	if (fTx > arrPlan.get(0).x)
		                    		fAngle =  -fAngle;
		                    }

		                    // After impact+30, a point left of the first one becomes -(360 -
		                    // angle), so 40 becomes -320.
		                    if (nPos > (nImpact + 30))
		                    {
		                    	if (fTx < arrPlan.get(0).x)
		                    		fAngle =  -(180 + (180 - fAngle));
		                    }
		                    
		                    m_arrAngle.add(fAngle);
		        		}
	        		}
	        	}
	        }
		}
		catch (Exception e)
        {
			Log.e("SAVE", e.toString());
        }
	}

    /**
     * Applies one sample to the club. The scaled gyro turns the neck about its own axes, and the
     * accelerometer, less a low-pass gravity estimate, is integrated into a running distance that
     * moves the neck. nPos is tested only against m_iTopPause. State carries from call to call, so
     * samples must arrive in order.
     */
    public void rotate(float fv1, float fv2, float fv3, float v1, float v2, float v3, int nPos)
    {
        // Angle step per sample in degrees: raw × 70 / 1000 / 380.
        m_fAngleX = (fv1 * 70) / 1000 / 380;
        m_fAngleY = (fv2 * 70) / 1000 / 380;
        m_fAngleZ = (fv3* 70) / 1000 / 380;
      
        if (m_ClubNeck != null)
        {
	        // Axis pairing: X turns by the first gyro value, Y by the third and Z by the second.
	        m_ClubNeck.rotateAxis(m_ClubNeck.getXAxis(), (float)Math.toRadians(m_fAngleX));
	        m_ClubNeck.rotateAxis(m_ClubNeck.getYAxis(), (float)Math.toRadians(m_fAngleZ));
	        m_ClubNeck.rotateAxis(m_ClubNeck.getZAxis(), (float)Math.toRadians(m_fAngleY));
	        
	        // Axes and position are read after the rotation, so the move below follows the new
	        // orientation.
	        SimpleVector xA    = m_ClubNeck.getXAxis().normalize();
	        SimpleVector yA    = m_ClubNeck.getYAxis().normalize();
	        SimpleVector zA    = m_ClubNeck.getZAxis().normalize();
	        SimpleVector vPos  = m_ClubNeck.getTranslation();

	        // Low-pass gravity: 80% of the old estimate plus 20% of this reading.
	        m_gravity_data[0] = alpha * m_gravity_data[0] + (1 - alpha) * v1;
	        m_gravity_data[1] = alpha * m_gravity_data[1] + (1 - alpha) * v2;
	        m_gravity_data[2] = alpha * m_gravity_data[2] + (1 - alpha) * v3;
	        
	        float fSqrt = (float)Math.sqrt((m_gravity_data[0] * m_gravity_data[0])
	        							 + (m_gravity_data[1] * m_gravity_data[1])
	        							 + (m_gravity_data[2] * m_gravity_data[2]));
	        // Rescales the estimate to a length of EARTH_GRAVITY. From zero, a reading (0, 0, 1)
	        // gives (0, 0, 0.2), which becomes (0, 0, EARTH_GRAVITY), leaving a linear
	        // acceleration of 1 - EARTH_GRAVITY on z.
	        fSqrt = fSqrt/EARTH_GRAVITY;
	        m_gravity_data[0] = m_gravity_data[0]/fSqrt;
	        m_gravity_data[1] = m_gravity_data[1]/fSqrt;
	        m_gravity_data[2] = m_gravity_data[2]/fSqrt;
	        
	        m_accel_data[0] 	=	v1 - m_gravity_data[0];
	        m_accel_data[1] 	=	v2 - m_gravity_data[1];
	        m_accel_data[2] 	=	v3 - m_gravity_data[2];
	        
	        // Inside the dead zone, or at the top-pause sample, the axis velocity is zeroed and
	        // its distance is not advanced.
	        if ((m_accel_data[0] <= m_fMinValue && m_accel_data[0] >= -m_fMinValue) || (nPos == m_iTopPause))
				m_velocity_data[0] = 0.0f;
	        else
	        {
		        // Constant-acceleration step over one sample: v = v0 + aG/380, d += v0/380 +
		        // 0.5aG/380².
		        m_velocity_data[0] 	= m_velocity_init[0] + (m_accel_data[0] * EARTH_GRAVITY) / 380;
		        m_distance_data[0] 	+= (m_velocity_init[0]) / 380 + (0.5f * m_accel_data[0] * EARTH_GRAVITY) / (380 * 380);
	        }

	        if ((m_accel_data[1] <= m_fMinValue && m_accel_data[1] >= -m_fMinValue) || (nPos == m_iTopPause))
				m_velocity_data[1] = 0.0f;
	        else
	        {
		        m_velocity_data[1] 	= m_velocity_init[1] + (m_accel_data[1] * EARTH_GRAVITY) / 380;
		        m_distance_data[1] 	+= (m_velocity_init[1]) / 380 + (0.5f * m_accel_data[1] * EARTH_GRAVITY) / (380 * 380);
	        }

	        if ((m_accel_data[2] <= m_fMinValue && m_accel_data[2] >= -m_fMinValue) || (nPos == m_iTopPause))
				m_velocity_data[2] = 0.0f;
	        else
	        {
		        m_velocity_data[2] 	= m_velocity_init[2] + (m_accel_data[2] * EARTH_GRAVITY) / 380;
		        m_distance_data[2] 	+= (m_velocity_init[2]) / 380 + (0.5f * m_accel_data[2] * EARTH_GRAVITY) / (380 * 380);
	        }

            // This sample's velocity becomes the start velocity of the next.
            m_velocity_init[0] = m_velocity_data[0];
            m_velocity_init[1] = m_velocity_data[1];
            m_velocity_init[2] = m_velocity_data[2];

	        // The distance is a running total and is added to the current translation on every
	        // call, so each sample moves the neck by the whole accumulated distance. z distance
	        // moves along Y and y distance along Z, matching the rotation pairing.
	        xA.scalarMul(m_distance_data[0] / m_fScreenRate);
	        vPos.add(xA);
	        
	        yA.scalarMul(m_distance_data[2] / m_fScreenRate);
	        vPos.add(yA);
	        
	        zA.scalarMul(m_distance_data[1] / m_fScreenRate);
	        vPos.add(zA);
	        
	        m_ClubNeck.clearTranslation();
	        m_ClubNeck.translate(vPos.x, vPos.y, vPos.z);
        }
    }

    /**
     * Does nothing until a load has copied samples; while playing it advances one step and posts
     * the index as both arguments of DEF_SWING_PLAN_UPDATE.
     */
    public void render(FrameBuffer  buffer)
    {
		if (m_arrAcc == null || m_arrGyro == null)
			return;
        if (m_bPlay)
        {
        	update(buffer);
	        m_Handler.obtainMessage(DEF_SWING_PLAN_UPDATE, m_iUpdateIndex, m_iUpdateIndex).sendToTarget();
        }
    }
    
	/**
	 * Advances playback by wall-clock time, so skipped render calls skip frames instead of slowing
	 * the playback.
	 */
	public void update(FrameBuffer buffer)
	{
        // Elapsed seconds exclude time spent paused.
        long currentTime = System.currentTimeMillis();
        // 현재 진행된 시간 계산
        float fTime = (float)((currentTime - m_lPrevTime) - m_lPauseTime) / 1000;
        
		/* 시간을 이용해서 Frame index 를 구한다. */
        m_iUpdateIndex = getFrame(fTime);
        
		/* 화면에 그려줄 값을 계산해서 저장한다. */
		setFrame();
       
        if (m_SwingAnimation != null)
        {
        	setAnimation();
        }
        
        // Remembered so the next setFrame adds only the points that are new.
        m_iPrevFrame = m_iUpdateIndex; 

		/* 플레이 시간이 넘어가면 끝내준다. */
        if (m_iUpdateIndex >= m_iTotalFrame)
        {
        	// Reaching the frame count stops playback; setPlayPause(true) afterwards restarts from
        	// frame 0.
        	m_bPlay    = false;
    	    m_bPlayEnd = true;
    		m_Handler.obtainMessage(DEF_PLAY_END, Integer.valueOf(0)).sendToTarget();
        }
	}
    
    /* plane update 에서 현재 지나간 시간을 이용해서 Frame index 를 구해준다. */
    private int getFrame(float fElapsedTime)
    {
    	// Index from the share of total time elapsed. With 400 frames, m_fTotalTime 2 and 1 second
    	// elapsed, this gives 50%, so frame 200.
    	float fTimePer = fElapsedTime * 100 / m_fTotalTime;          /* index 가 진행된 비율 */
    	
    	int   nNowFrame = (int)(m_iTotalFrame * fTimePer / 100);  /* 현재 진행 중인 index */
        
        return nNowFrame;
    }

    /**
     * Hands the points from m_iPrevFrame up to m_iUpdateIndex, excluding the latter, to the plan
     * line for both traces.
     */
    private void setFrame()
    {
        // Negative after a jump backward, in which case nothing is added.
        int nSize = m_iUpdateIndex - m_iPrevFrame;
    	
    	try
    	{
	    	// If the list is shorter than the new index, none of this step's points are added, and
	    	// update still advances m_iPrevFrame past them.
	    	if(m_arrCurrentSwingPlan.size() >= (m_iPrevFrame + nSize) )
	        {
	    		for (int nLoop = 0 ; nLoop < nSize ; nLoop++)
	    			m_SwingPlanLine.addPath(m_arrCurrentSwingPlan.get( (m_iPrevFrame + nLoop ) ) );
	        }
    	}
    	catch (Exception e)
    	{
    	}

    	try 
    	{ 
            // The best trace is drawn only after a ChangePosition call has selected a best list.
            if (m_arrCurrentBestSwingPlan != null)
            {
		    	if(m_arrCurrentBestSwingPlan.size() >= (m_iPrevFrame + nSize) )
		        {
		    		for (int nLoop = 0 ; nLoop < nSize ; nLoop++)
		    			m_SwingPlanLine.addBestShotPath(m_arrCurrentBestSwingPlan.get( m_iPrevFrame + nLoop ) );
		        	
		        }
            }
	    } 
    	catch(Exception e) 
    	{

    	}
    }
    
    /**
     * Picks a discrete animation pose from the current point's recorded angle; the bands depend on
     * the swing phase set by m_iDownStart and m_iImpact. Indices beyond m_arrAngle change nothing.
     */
    private void setAnimation()
    {
    	if (m_arrAngle.size() > 0 && m_iUpdateIndex < m_arrAngle.size())
    	{
    		try
    		{
		    	float fAngle = m_arrAngle.get(m_iUpdateIndex);
		    	int nAniAngle = 0;
		        // Before the down swing: steps of 30 from 0 to 270, so 125 gives 120; a negative
		        // angle gives 0.
		        if (m_iUpdateIndex < m_iDownStart)
		        {
		        	if (fAngle >= 270)
		        		nAniAngle = 270;
		        	else if (fAngle >= 240)
		        		nAniAngle = 240;
		        	else if (fAngle >= 210)
		        		nAniAngle = 210;
		        	else if (fAngle >= 180)
		        		nAniAngle = 180;
		        	else if (fAngle >= 150)
		        		nAniAngle = 150;	        	
		        	else if (fAngle >= 120)
		        		nAniAngle = 120;
		        	else if (fAngle >= 90)
		        		nAniAngle = 90;
		        	else if (fAngle >= 60)
		        		nAniAngle = 60;
		        	else if (fAngle >= 30)
		        		nAniAngle = 30;
		        	else if (fAngle >= 0)
		        		nAniAngle = 0;
		        }
		        else if (m_iUpdateIndex < m_iImpact)
		        {
		        	// Down swing up to impact: uneven bands, so 90 gives 80 and anything below 3
		        	// gives 0.
		        	if (fAngle >= 260)
		        		nAniAngle = 260;
		        	else if (fAngle >= 185)
		        		nAniAngle = 185;
		        	else if (fAngle >= 135)
		        		nAniAngle = 135;
		        	else if (fAngle >= 100)
		        		nAniAngle = 100;
		        	else if (fAngle >= 80)
		        		nAniAngle = 80;	        	
		        	else if (fAngle >= 61)
		        		nAniAngle = 61;
		        	else if (fAngle >= 45)
		        		nAniAngle = 45;
		        	else if (fAngle >= 25)
		        		nAniAngle = 25;
		        	else if (fAngle >= 10)
		        		nAniAngle = 10;
		        	else if (fAngle >= 3)
		        		nAniAngle = 3;
		        }
		        else
		        {
		        	// From impact on: 10, 3, then negative bands, so -130 gives -135 and anything
		        	// below -200 gives -210.
		        	if (fAngle >= 10)
		        		nAniAngle = 10;
		        	else if (fAngle >= 3)
		        		nAniAngle = 3;
		        	else if (fAngle >= -45)
		        		nAniAngle = -45;
		        	else if (fAngle >= -80)
		        		nAniAngle = -80;
		        	else if (fAngle >= -100)
		        		nAniAngle = -100;	        	
		        	else if (fAngle >= -125)
		        		nAniAngle = -125;
		        	else if (fAngle >= -135)
		        		nAniAngle = -135;
		        	else if (fAngle >= -160)
		        		nAniAngle = -160;
		        	else if (fAngle >= -180)
		        		nAniAngle = -180;
		        	else if (fAngle >= -190)
		        		nAniAngle = -190;
		        	else if (fAngle >= -200)
		        		nAniAngle = -200;
		        	else 
		        		nAniAngle = -210;
		        }
		        
		        m_SwingAnimation.ChangeAnimation(nAniAngle);
    		}
    		catch (Exception e)
    		{
    			
    		}
    	}
    }

    /* point 이동 시키기. */
    public void skip(int index, FrameBuffer	buffer)
    {
        m_iUpdateIndex = index;
        m_iPrevFrame   = index;
        m_lPauseTime   = 0;
        // Moves the clock start back by the time that index represents. With index 100, 400 frames
        // and 2 seconds, that is 500 ms.
        m_lPrevTime    = System.currentTimeMillis() - (long)Math.ceil(index * m_fTotalTime * 1000 / m_iTotalFrame);
        
        if (m_SwingPlanLine != null)
        {
            m_SwingPlanLine.clearData();
		    
			for (int nLoop = 0 ; nLoop < m_iUpdateIndex && nLoop < m_arrCurrentSwingPlan.size() ; nLoop++)
			{
				m_SwingPlanLine.addPath(m_arrCurrentSwingPlan.get(nLoop));
			}
        }

        if (m_arrCurrentBestSwingPlan != null)
        {
            m_SwingPlanLine.clearBestShotData();
            
			for (int nLoop = 0 ; nLoop < m_iUpdateIndex && nLoop < m_arrCurrentBestSwingPlan.size() ; nLoop++)
			{
				m_SwingPlanLine.addBestShotPath(m_arrCurrentBestSwingPlan.get(nLoop));
			}
        }
        
        if (m_SwingAnimation != null)
        {
        	setAnimation();
        }
        
        m_Handler.obtainMessage(DEF_SWING_PLAN_UPDATE, m_iUpdateIndex, m_iUpdateIndex).sendToTarget();
        
        // Pausing records the pause start time, so resuming counts time from this moment.
        setPlayPause(false);
        m_bPlayEnd = false;
    }
    
    /* 플레이 시간 설정 */
    public void setPlayTime(int fT)
    {
    	m_iPlaySpeed = fT;
    	m_fTotalTime = (m_iTotalFrame * DEF_SAMPLING_TIME) * m_iPlaySpeed;
    	if (m_bPlay)
    	{
    		// point 초기화
    	    if (m_SwingPlanLine != null)
    	    {
    	    	m_SwingPlanLine.clearData();
    	        m_SwingPlanLine.clearBestShotData();
    	    }

    	    m_iUpdateIndex = 0;
 	        m_iPrevFrame   = 0;
    	    m_lPrevTime = System.currentTimeMillis();
    	    m_lPauseStart = 0;
    	    m_lPauseTime = 0;
    	}
    }
    
    
    public static int getPlaySpeed()
    {
    	return m_iPlaySpeed;
    }
    
    /* 플레이 상태 반환 */
    public boolean getPlayState()
    {
    	return m_bPlay;
    }
    
    /**
     * reset clears both drawn lines and re-poses the club before playback is enabled.
     */
    public void setPlay()
    {
    	 reset();
    	 m_bPlay = true;
    }
    
    /**
     * Sets only the end flag, so the next setPlayPause(true) restarts from frame 0.
     */
    public void setEnd()
    {
    	m_bPlayEnd = true;
    }
    
    /* 플레이 일시정지 설정 */
    public void setPlayPause(boolean bPlay)
    {
    	m_bPlay = bPlay;
    	
    	// 이 사이의 구분은 m_lPauseStart 설정하는 부분과 
    	// m_lPauseTime 구해지는 부분을 이해해야 한다.
    	
		// 재생 끝났을 때
		if (bPlay && m_bPlayEnd)
		{			
			// point 초기화
		    if (m_SwingPlanLine != null)
		    {
		    	m_SwingPlanLine.clearData();
		    	m_SwingPlanLine.clearBestShotData();
		    }
		    
			m_bPlayEnd      = false;
			m_iUpdateIndex 	= 0;
			m_iPrevFrame    = 0;
		    m_lPrevTime = System.currentTimeMillis();
		    m_lPauseStart = 0;
		    m_lPauseTime = 0;
		}
		// 재생 중일 때
		else if (bPlay)
		{
	    	// 일시정지가 끝나는 시점에 m_lPauseStart 값은 이전에 지정되어 있으므로
	        // 여기서는 pause 된 시간 계산만 해준다.
	    	m_lPauseTime += System.currentTimeMillis() - m_lPauseStart;
		}
        // 정지상태 일 때
		else 
		{
			// pause 하기 직전의 시간을 저장해 놓는다.
			m_lPauseStart = System.currentTimeMillis();
		}
    }
 
    /**
     * The moves and lookAt calls are each relative to the orientation set just before them, so
     * their order sets the final view; the projections in setSwingPlan depend on it.
     */
    public void setCameraFront()
    {
		Camera cam = m_World.getCamera();
		cam.setPosition(0, 0, 0);
		cam.lookAt(new SimpleVector(0, 0, 1));
		
		// 시야 설정
		cam.moveCamera(1, 130);  
		// 시점 설정
		cam.lookAt(new SimpleVector(0, 0, -1));
		cam.moveCamera(4, 50);
		// 시작점 설정
		cam.lookAt(new SimpleVector(0, -50, -1));
		cam.moveCamera(6, 7);
    }
    
    /**
     * Places the camera relative to the head's current world position, so it must be called right
     * after reset or best_reset, when the head is at the origin.
     */
    public void setCameraSide()
    {
		Camera cam = m_World.getCamera();
	    SimpleVector v = m_ClubHead.getWorldTransformation().getTranslation();
	    
		cam.setPosition(v.x, v.y, v.z);
		cam.lookAt(new SimpleVector(0, 0, 1));
		
		// 시야 설정
		cam.moveCamera(5, 170); 
		cam.lookAt(new SimpleVector(1, 0, 0));
		cam.moveCamera(5, 20); 
		cam.moveCamera(4, 50);
		cam.lookAt(new SimpleVector(v.x, -50, -15));
    }
    
    /**
     * Top view, used by the swing trace, the impact search and both impact-path methods.
     */
    public void setCameraTop()
    {
    	Camera cam = m_World.getCamera();
    	cam.setPosition(0, 0, 0);
		cam.lookAt(new SimpleVector(0, 0, 1));
		
		// 시야 설정
		cam.moveCamera(4, 230);
		
		// 시점 설정
		cam.lookAt(new SimpleVector(0, 0, 0));
		// 시작점 설정
		cam.rotateCameraZ((float)  Math.toRadians(90));
		cam.moveCamera(3, 55);
		cam.moveCamera(6, 12);
    }
    
    /**
     * Front view, used only for the putter attack trace.
     */
    public void setPutterCameraFront()
    {
    	Camera cam = m_World.getCamera();
    	cam.setPosition(0, 0, 0);
		cam.lookAt(new SimpleVector(0, 0, 1));
		
		// 시야 설정
		cam.moveCamera(1, 90);
		
		// 시점 설정
		cam.lookAt(new SimpleVector(0, 0, -1));
    }

    /**
     * Switches playback to the front traces and redraws them up to the current index; the best
     * list is selected even when empty.
     */
    public void ChangePositionFront()
    {
    	m_arrCurrentSwingPlan = m_arrSwingPlanFront;
    	m_arrCurrentBestSwingPlan = m_arrBestSwingPlanFront;
	    if (m_SwingPlanLine != null)
	    {
	    	m_SwingPlanLine.clearData();
			m_SwingPlanLine.clearBestShotData();
	    }
	    
		// Uses the plan line without a null check, unlike the clear above.
		for (int nLoop = 0 ; nLoop < m_iUpdateIndex && nLoop < m_arrCurrentSwingPlan.size() ; nLoop++)
		{
			m_SwingPlanLine.addPath(m_arrCurrentSwingPlan.get(nLoop));
		}
		
		if (m_arrCurrentBestSwingPlan != null)
		{
			for (int nLoop = 0 ; nLoop < m_iUpdateIndex && nLoop < m_arrCurrentBestSwingPlan.size() ; nLoop++)
			{
				m_SwingPlanLine.addBestShotPath(m_arrCurrentBestSwingPlan.get(nLoop));
			}
		}
    }

    /**
     * Switches playback to the side traces and redraws them up to the current index.
     */
    public void ChangePositionSide()
    {
    	m_arrCurrentSwingPlan = m_arrSwingPlanSide;
    	m_arrCurrentBestSwingPlan = m_arrBestSwingPlanSide;
	    if (m_SwingPlanLine != null)
	    {
	    	m_SwingPlanLine.clearData();
			m_SwingPlanLine.clearBestShotData();
	    }
	    
		for (int nLoop = 0 ; nLoop < m_iUpdateIndex && nLoop < m_arrCurrentSwingPlan.size() ; nLoop++)
		{
			m_SwingPlanLine.addPath(m_arrCurrentSwingPlan.get(nLoop));
		}
		
		if (m_arrCurrentBestSwingPlan != null)
		{
			for (int nLoop = 0 ; nLoop < m_iUpdateIndex && nLoop < m_arrCurrentBestSwingPlan.size() ; nLoop++)
			{
				m_SwingPlanLine.addBestShotPath(m_arrCurrentBestSwingPlan.get(nLoop));
			}
		}
    }
    
    /**
     * Switches playback to the top traces and redraws them up to the current index.
     */
    public void ChangePositionTop()
    {
    	m_arrCurrentSwingPlan = m_arrSwingPlanTop;
    	m_arrCurrentBestSwingPlan = m_arrBestSwingPlanTop;
	    if (m_SwingPlanLine != null)
	    {
	    	m_SwingPlanLine.clearData();
			m_SwingPlanLine.clearBestShotData();
	    }
	    
		for (int nLoop = 0 ; nLoop < m_iUpdateIndex && nLoop < m_arrCurrentSwingPlan.size() ; nLoop++)
		{
			m_SwingPlanLine.addPath(m_arrCurrentSwingPlan.get(nLoop));
		}
		
		if (m_arrCurrentBestSwingPlan != null)
		{
			for (int nLoop = 0 ; nLoop < m_iUpdateIndex && nLoop < m_arrCurrentBestSwingPlan.size() ; nLoop++)
			{
				m_SwingPlanLine.addBestShotPath(m_arrCurrentBestSwingPlan.get(nLoop));
			}
		}
    }
}
