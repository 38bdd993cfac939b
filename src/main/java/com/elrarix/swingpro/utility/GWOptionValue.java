/*
 * Holds settings in two layers. Instance fields carry one set of user options: club, units, voice
 * language, alerts, scoring standards and steps, calibrations and hand. Static fields and nested
 * enums carry process-wide state shared by every caller, such as speech handles, the current
 * option container, club info, view modes and selection indices. Static state lasts as long as the
 * class and changes only by explicit assignment or through releaseTTS.
 */
package com.elrarix.swingpro.utility;

import com.elrarix.swingpro.scene.HistoryList.GroupItemEntity;
import com.elrarix.swingpro.utility.VoicePack.VoiceSpeech;

import java.util.ArrayList;

public class GWOptionValue {
	public String strAddress = "";
	
	public int club = 0;
	public int club_mw = 1;

	public int use_ScreenTimeout = 0;

	public int unit = 0; //unit type(km:0, mile:1)
	public int voice_language = 1; //voice_language type(english: 1, korean: 2, china: 3)
	// voice alert
	public int use_alertImpact = 1;
	public int use_alertRhythm = 1;
	public int use_alertAngle = 1;
	
	// 편차 10점
	public int speed_standard = 0;
	public float rhythm_standard = 0.0f;
	public int angle_standard = 0;

	// putter value
	public float putter_attack_standard = 0.0f;
	public int putter_angle_standard = 0;

	// 구간별 10점
	public int speed_value = 0;
	public float rhythm_value = 0.0f;
	public int angle_value = 0;
	
	// putter value
	public float putter_attack_value = 0.0f;
	public int putter_angle_value = 0;

    /**
     * Start equal to GWDefine's DEF_DEFAULT_CALIBRATION1 and DEF_DEFAULT_CALIBRATION2, held as
     * floats.
     */
    public float angle_calibration1 = 20.0f;
    public float angle_calibration2 = -7.0f;

    public float sensor_calibration_x = 0;
	public float sensor_calibration_y = 0;
	public float sensor_calibration_z = 0;
	public float sensor_calibration_accx = 0;
	public float sensor_calibration_accy = 0;
	public float sensor_calibration_accz = 0;
	public float sensor_calibration_accsqrt = 0;
	
	public int hand = 2;

	public int view_popup_help = 1;
	
	// Voice
	public static final int DEF_VOICE_FAILE = 0;
	public static final int DEF_VOICE_ENGLISH = 1;
	public static final int DEF_VOICE_KOREA = 2;
	public static final int DEF_VOICE_CHINA = 3;
	
	public static final int DEF_UNIT_KM = 0;
	public static final int DEF_UNIT_MI = 1;
	/**
	 * MILE_TO_KM and KM_TO_MILE are reciprocals (1.609344 × 0.621371 ≈ 1); KM_TO_MS is 1000/3600,
	 * so 100 km/h becomes about 27.78 m/s.
	 */
	public static final float DEF_UNIT_MILE_TO_KM = 1.609344f;
	public static final float DEF_UNIT_KM_TO_MILE = 0.621371f;
	public static final float DEF_UNIT_KM_TO_MS = 0.277778f; 
	public static final float DEF_UNIT_POUND_TO_KG = 0.45359236f;
	public static final float DEF_UNIT_METER_TO_FEET = 3.28084f;
	/**
	 * Static copy of the hand setting, starting at the same value as the instance field hand.
	 */
	public static int g_iCurrentHand = 2;

	/**
	 * Mutable copies of GWDefine's font sizes and graph margin, starting at the same values.
	 */
	public static int g_nGLARGEDIP_FONTSIZE		= 22;
	public static int g_nGMIDDLEDIP_FONTSIZE	= 18;
	public static int g_nGSMALLDIP_FONTSIZE		= 16;

	public static float g_fGRAPH_MARGIN			= 10.0f;

    public static boolean g_bFirstConnect = false;

    public static int g_iExtraShotPK = -1;
    public static GroupItemEntity g_BestShot = null;
    public static boolean g_bPutterUI = false;

	public static VoiceSpeech g_Speech = null;
    public static GWTextToSpeak g_Instance = null;

    /**
     * Calls release only when an instance exists, then clears both speech references either way,
     * so a repeated call finds nothing to release and any later use must first assign new objects.
     */
    public static void releaseTTS(){
        if(g_Instance != null){
            g_Instance.release();
        }
        g_Instance = null;
        g_Speech = null;
    }

    public static GWOptionValue g_optionContainer = null;

	//swing value
	public static long g_nShotTimeMiliSec   = 0;
	/**
	 * Null until assigned, so code that reads it must handle the null case.
	 */
	public static ArrayList<GWStructs.ClubInfo>  g_arrClubInfo = null;

	public static String g_Language = "ko";

	// 비교타격 타격 정보 저장.
	public static int g_nComparedPk = -1;

    /**
     * Each nested enum below is paired with a static field that holds the current choice,
     * initialised to one of its constants.
     */
    public static enum E_VIEW_MODE
	{
		eViewSwingList,
		eViewBestList,
		eViewProList
	};
	public static E_VIEW_MODE g_CurrentViewMode = E_VIEW_MODE.eViewSwingList;
	
	// current view screen
	public static boolean g_bDoClearHistoryScreen = false;
	public static int g_nClubSelectedItem = -1;	// 현재 타격에서 선택된 클럽버튼의 index 번호
    public static boolean g_bCockingView = true;
    public static enum E_VIEW_POINT
	{
		eSide,
		eTop,
		eFront
	};

	public static E_VIEW_POINT g_eViewPoint = E_VIEW_POINT.eSide;
	public static enum eCURRENT_MENU{
		eCurrentMenu_SwingPlan,
		eCurrentMenu_Impact,
		eCurrentMenu_RhythmTempo
	};
	public static eCURRENT_MENU g_eCurrentMenu = eCURRENT_MENU.eCurrentMenu_Impact;

	// best shot 표시 상태
	public static enum eBEST_VISIBLE_STATE{
		eBestState_Visible,
		eBestState_Invisible
	};

	public static eBEST_VISIBLE_STATE g_eBestShotState = eBEST_VISIBLE_STATE.eBestState_Invisible;

	// HistoryList, BestShot, ProShot 에서 타격 view 열때 compare type
	public static enum eSHOT_OPEN_TYPE{
		eShotOpen_Type_Normal,
		eShotOpen_Type_Compare
	};
	public static eSHOT_OPEN_TYPE g_eShotOpenType = eSHOT_OPEN_TYPE.eShotOpen_Type_Normal;

}
