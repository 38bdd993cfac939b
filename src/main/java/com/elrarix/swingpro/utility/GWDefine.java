/*
 * Collects shared constants as implicit public static final fields of an interface: sampling rate,
 * event codes, club indices with parallel per-club tables, scoring defaults, animation angles,
 * colours, unit factors and date labels. The per-club arrays are indexed by the DEF_CLUB_NUMBER_*
 * values 0 to 14, so each must keep fifteen entries in that order. Array constants are final
 * references only, so code that reaches them can still change their elements.
 */
package com.elrarix.swingpro.utility;

public interface GWDefine {
	int DEF_SAMPLING_HERTZ							= 380;
	/**
	 * Equals 1/380 second, the period matching DEF_SAMPLING_HERTZ, so change both together.
	 */
	float DEF_SAMPLING_TIME							= 0.002631579f;
	/**
	 * Update codes sit in the 400s and the measure, attack and impact codes in the 600s, so no two
	 * codes in these groups share a value.
	 */
	int DEF_SWING_PLAN_UPDATE						= 400;
	int DEF_IMPACT_PATH_UPDATE						= 401;
	int DEF_BEST_IMPACT_PATH_UPDATE					= 402;
	int DEF_BEST_IMPACT_PATH_NOT_UPDATE				= 403;
	int DEF_PUTTER_PLAN_UPDATE						= 410;
	int DEF_PUTTER_BEST_PLAN_UPDATE					= 411;
	int DEF_PUTTER_BEST_PLAN_NOT_UPDATE				= 412;
	
	/**
	 * Club indices 0 to 14, used to pick the entry at the same position in every per-club array
	 * below.
	 */
	int DEF_CLUB_NUMBER_DRIVER						= 0;
	int DEF_CLUB_NUMBER_3WOOD						= 1;
	int DEF_CLUB_NUMBER_5WOOD						= 2;
	int DEF_CLUB_NUMBER_3HYBRID						= 3;
	int DEF_CLUB_NUMBER_5HYBRID						= 4;
	int DEF_CLUB_NUMBER_4IRON						= 5;
	int DEF_CLUB_NUMBER_5IRON						= 6;
	int DEF_CLUB_NUMBER_6IRON						= 7;
	int DEF_CLUB_NUMBER_7IRON						= 8;
	int DEF_CLUB_NUMBER_8IRON						= 9;
	int DEF_CLUB_NUMBER_9IRON						= 10;
	int DEF_CLUB_NUMBER_PW							= 11;
	int DEF_CLUB_NUMBER_AW							= 12;
	int DEF_CLUB_NUMBER_SW							= 13;
	int DEF_CLUB_NUMBER_PUTTER						= 14;
	
	int DEF_CLUB_ON_SMEASUREUPDATE					= 612;
	int DEF_PUTTER_ON_SMEASUREUPDATE				= 611;
	int DEF_PUTTER_ON_ATTACKANGLE					= 614;
	int DEF_PUTTER_ON_ATTACKANGLE_BEST				= 615;
	int DEF_PUTTER_ON_SWINGIMPACT					= 617;
	int DEF_PUTTER_ON_SWINGIMPACT_BEST				= 618;
	int DEF_PLAY_END								= 999;
	
	/**
	 * Standard and step defaults for angle, speed and rhythm; GWOptionValue holds fields with
	 * matching names for these settings.
	 */
	int DEF_ANGLE_STANDARD							= 0;
	int DEF_SPEED_STANDARD							= 120;
	float DEF_RHYTHM_STANDARD						= 3.0f;
	int DEF_ANGLE_VALUE								= 10;
	int DEF_SPEED_VALUE								= 10;
	float DEF_RHYTHM_VALUE							= 0.5f;
    int DEF_DEFAULT_CALIBRATION1                    = 20;
    int DEF_DEFAULT_CALIBRATION2                    = -7;

	/**
	 * Putter counterparts of the standard and step defaults above.
	 */
	int DEF_PUTTER_ANGLE_STANDARD					= 0;
	float DEF_PUTTER_ATTACK_STANDARD				= 3.0f;
	float DEF_PUTTER_LIE_STANDARD					= 0.0f;
	int DEF_PUTTER_ANGLE_VALUE						= 1;
	float DEF_PUTTER_ATTACK_VALUE					= 2.0f;
	float DEF_PUTTER_LIE_VALUE						= 1.0f;
	
	float DEF_GRAPH_MARGIN							= 10.0f;
	int DEF_GLARGEDIP_FONTSIZE						= 22;
	int DEF_GMIDDLEDIP_FONTSIZE						= 18;
	int DEF_GSMALLDIP_FONTSIZE						= 16;
	
	/**
	 * Thirty numbered angle keyframes: steps 01 to 10 climb by 30 from 0 to 270, and steps 11 to
	 * 30 descend to -210 at uneven intervals.
	 */
	int DEF_ANIMATION_ANGLE01						= 0;
	int DEF_ANIMATION_ANGLE02						= 30;
	int DEF_ANIMATION_ANGLE03						= 60;
	int DEF_ANIMATION_ANGLE04						= 90;
	int DEF_ANIMATION_ANGLE05						= 120;
	int DEF_ANIMATION_ANGLE06						= 150;
	int DEF_ANIMATION_ANGLE07						= 180;
	int DEF_ANIMATION_ANGLE08						= 210;
	int DEF_ANIMATION_ANGLE09						= 240;
	int DEF_ANIMATION_ANGLE10						= 270;
	int DEF_ANIMATION_ANGLE11						= 260;
	int DEF_ANIMATION_ANGLE12						= 185;
	int DEF_ANIMATION_ANGLE13						= 135;
	int DEF_ANIMATION_ANGLE14						= 100;
	int DEF_ANIMATION_ANGLE15						= 80;
	int DEF_ANIMATION_ANGLE16						= 61;
	int DEF_ANIMATION_ANGLE17						= 45;
	int DEF_ANIMATION_ANGLE18						= 25;
	int DEF_ANIMATION_ANGLE19						= 10;
	int DEF_ANIMATION_ANGLE20						= 3;
	int DEF_ANIMATION_ANGLE21						= -45;
	int DEF_ANIMATION_ANGLE22						= -80;
	int DEF_ANIMATION_ANGLE23						= -100;
	int DEF_ANIMATION_ANGLE24						= -125;
	int DEF_ANIMATION_ANGLE25						= -135;
	int DEF_ANIMATION_ANGLE26						= -160;
	int DEF_ANIMATION_ANGLE27						= -180;
	int DEF_ANIMATION_ANGLE28						= -190;
	int DEF_ANIMATION_ANGLE29						= -200;
	int DEF_ANIMATION_ANGLE30						= -210;

	/**
	 * ARGB ints with full alpha (FF); the hex strings below carry the same RGB without alpha, so
	 * keep each pair in step.
	 */
	int DEF_SWING_PLAN_COLOR						= 0xFF36DEE1;
	int DEF_BEST_PLAN_COLOR							= 0xFFF4B11E;
	String DEF_STR_SWING_PLAN_COLOR					= "#36DEE1";  
	String DEF_STR_BEST_PLAN_COLOR					= "#F4B11E";  

	float DEF_EARTH_GRAVITY = 9.80665f;	
	float DEF_WEIGHT1 = 0.4f;
	float DEF_WEIGHT2 = 0.85f;
	
	float DEF_IN_TO_CM = 2.54f;
	
	enum ESWING_TYPE{
		eSwingType_Swing,
		eSwingType_Putter,
	}
	
	/**
	 * Language Constants.
	 */
	
	String DEF_CLUB_NAME_ENG[] = {"Driver", "3 Wood", "5 Wood", "3 Hybrid", "5 Hybrid", "4 Iron", "5 Iron", "6 Iron", "7 Iron", "8 Iron", "9 Iron", "PW", "A", "SW", "Putter"};
	/**
	 * The Korean and Chinese names must stay in the same club order as the English list.
	 */
	String DEF_CLUB_NAME_KOR[] = {"드라이버", "3우드", "5우드", "3하이브리드", "5하이브리드", "4아이언", "5아이언", "6아이언", "7아이언", "8아이언", "9아이언", "피칭웨지", "어프로치", "샌드웨지", "퍼터"};
	String DEF_CLUB_NAME_CHN[] = {"1号木杆", "3号木杆", "5号木杆", "3号铁木杆", "5号铁木杆", "4号铁杆", "5号铁杆", "6号铁杆", "7号铁杆", "8号铁杆", "9号铁杆", "劈起杆", "轻击杆", "沙坑杆", "推杆"};

	String DEF_CLUB_SHORT_NAME[] = {"D", "3W", "5W", "3H", "5H", "4I", "5I", "6I", "7I", "8I", "9I", "P", "A", "S", "PT"};
	
	/**
	 * Spoken forms, kept separate from the display names and in the same club order.
	 */
	String DEF_CLUB_NAME_SOUND_EMG[] = {"driver", "wood number 3", "wood number 5", "hybride number 3", "hybride number 5", "iron number 4", "iron number 5", "iron number 6", "iron number 7", "iron number 8", "iron number 9", "pitching wedge", "approach", "sand wedge", "putter"};
	String DEF_CLUB_NAME_SOUND_KOR[] = {"드라이버", "삼번 우드", "오번 우드", "삼번 하이브리드", "오번 하이브리드", "사번 아이언", "오번 아이언", "육번 아이언", "칠번 아이언", "팔번 아이언", "구번 아이언", "피칭 왯지", "어프로치", "샌드 왯지", "퍼터"};
	String DEF_CLUB_NAME_SOUND_CHN[] = {"1号木杆", "3号木杆", "5号木杆", "3号铁木杆", "5号铁木杆", "4号铁杆", "5号铁杆", "6号铁杆", "7号铁杆", "8号铁杆", "9号铁杆", "劈起杆", "轻击杆", "沙坑杆", "推杆"};
	
	//                                         		Dr, 3W, 5W, 3H, 5H, 4I, 5I, 6I, 7I, 8I, 9I, PW,   A,SW,Pt
    int DEF_AUTO_CLUB_NUMBER[] =					{15,14,13,11,12,10, 9, 8, 7, 6, 5, 4,   3, 2, 1};
	
	/**
	 * Male and female lengths for each club index; DEF_CLUB_DEGRESS below follows the same order.
	 */
	float DEF_CLUB_LENGTH_MALE[] =				{44.0f, 42.5f, 41.5f, 35.0f, 38.5f, 38.0f, 37.5f, 37.0f, 36.5f, 36.0f, 35.5f, 35.5f, 35.0f, 35.0f, 34.0f};
	float DEF_CLUB_LENGTH_FEMALE[] =			{43.0f, 41.5f, 40.5f, 35.0f, 38.5f, 37.5f, 37.0f, 36.5f, 36.0f, 35.5f, 34.5f, 35.5f, 35.0f, 35.0f, 34.0f};

	int DEF_CLUB_DEGRESS[] = 					{  10,15,21,40,20, 24, 28, 32, 36, 40, 44, 48,  51, 56, 6};

	/**
	 * Index 0 is January; each weekday list holds seven entries starting at Sunday as index 0.
	 */
	String DEF_MONTH_ENGLISH[] = {"Jan.", "Feb.", "Mar.", "Apr.", "May", "Jun.", "Jul.", "Aug.", "Sep.", "Oct.", "Nov.", "Dec."};
	String DEF_DAYWEEK_ENGLISH[] = {"Sun.", "Mon.", "Tue.", "Wed.", "Thu.", "Fri.", "Sat."};
	
	String DEF_DAYWEEK_KOREAN[] = {"(일)", "(월)", "(화)", "(수)", "(목)", "(금)", "(토)"};
	String DEF_DAYWEEK_CHINESE[] = {"星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期\uf9d1"};
	
	/**
	 * Row-major 3x3 matrix that negates the first component and keeps the second and third, so
	 * applying it twice gives the identity.
	 */
	float[] mirrorY = {-1.0f, 0.0f, 0.0f, 
					0.0f,  1.0f, 0.0f,
					0.0f,  0.0f, 1.0f};
	
}
