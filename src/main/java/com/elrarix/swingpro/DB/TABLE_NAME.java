/*
 * Holds the SQL schema of the app's local SQLite database as compile-time constants: six tables
 * for games, the shots within each game, pro player profiles, male and female club sets, and
 * options. Each column has a pair of constants, a d_ index and an f_ name. Each index equals that
 * column's position in its table's create statement, so reads by index match a query that returns
 * every column in declared order. The create statements are built from the f_ names, so renaming a
 * column changes both the SQL and every lookup by name. Three option create statements differ only
 * in two defaults.
 */
package com.elrarix.swingpro.DB;

/**
 * Fields of an interface are implicitly public static final. These string concatenations are
 * compile-time constants that javac inlines into each caller, so a changed value takes effect in a
 * caller only after that caller is recompiled.
 */
public interface TABLE_NAME {
	// d_* : column index, f_* : column name
	// Field
	int d_GAME_PK = 0;
	int d_GAME_DATE = 1;
	int d_GAME_TIME = 2;
	int d_GAME_TITLE = 3;

	/**
	 * "identity" is the key column name of game_info, game_shot_info and pro_player alike, so a
	 * join across these tables must qualify it with the table name or the column is ambiguous.
	 */
	String f_GAME_PK = "identity";
	String f_GAME_DATE = "date";
	String f_GAME_TIME = "time";
	String f_GAME_TITLE = "title";

	// Field
	int d_GAME_SHOT_PK = 0;
	/**
	 * Indices 0 to 13 follow GAME_SHOT_CREATE_TABLE column by column. Inserting a column in the
	 * middle shifts every later index, so the d_ values, the f_ names and the create statement
	 * must change together.
	 */
	int d_GAME_SHOT_SPK = 1;
	int d_GAME_SHOT_PRO_SPK = 2;
	int d_GAME_SHOT_BEST = 3;
	int d_GAME_SHOT_SHOT = 4;
	int d_GAME_SHOT_CLUB = 5;
	int d_GAME_SHOT_CLUB_SEX = 6;
	int d_GAME_SHOT_IDX_TOPPAUSE = 7;
	int d_GAME_SHOT_IDX_DOWNSTART = 8;
	int d_GAME_SHOT_IDX_IMPACT = 9;
	int d_GAME_SHOT_DATA_SHOT_ACC = 10;
	int d_GAME_SHOT_DATA_SHOT_GYRO = 11;
	int d_GAME_SHOT_HAND = 12;
	int d_GAME_SHOT_CALIBRATION = 13;

	String f_GAME_SHOT_PK = "identity";
	/**
	 * game_identity and pro_identity hold identity values of other tables, but no foreign key is
	 * declared. The database therefore neither checks these values nor removes shot rows when
	 * their game row is deleted.
	 */
	String f_GAME_SHOT_SPK = "game_identity";
	String f_GAME_SHOT_PRO_SPK = "pro_identity";
	String f_GAME_SHOT_BEST = "best";
	String f_GAME_SHOT_SHOT = "game_shot";
	String f_GAME_SHOT_CLUB = "club";
	String f_GAME_SHOT_CLUB_SEX = "sex";
	String f_GAME_SHOT_IDX_TOPPAUSE = "idx_toppause";
	String f_GAME_SHOT_IDX_DOWNSTART = "idx_downstart";
	String f_GAME_SHOT_IDX_IMPACT = "idx_impact";
	String f_GAME_SHOT_DATA_SHOT_ACC = "data_acc";
	String f_GAME_SHOT_DATA_SHOT_GYRO = "data_gyro";
	/**
	 * "hand" is also the name of f_OPTION_HAND, and "club" is shared with f_OPTION_CLUB, so
	 * queries that touch both tables must qualify these names too.
	 */
	String f_GAME_SHOT_HAND = "hand";
	String f_GAME_SHOT_CALIBRATION = "calibration";

	// Field
	int d_PRO_PLAYER_PK = 0;
	int d_PRO_PLAYER_NAME = 1;
	int d_PRO_PLAYER_ADDTYPE = 2;
	int d_PRO_PLAYER_IMAGE = 3;
	int d_PRO_PLAYER_BIRTHDAY = 4;
	int d_PRO_PLAYER_HOME = 5;
	int d_PRO_PLAYER_HEIGHT = 6;
	int d_PRO_PLAYER_WEIGHT = 7;
	int d_PRO_PLAYER_TEAM = 8;
	int d_PRO_PLAYER_ACADEMIC = 9;
	int d_PRO_PLAYER_AWARDE = 10;
	int d_PRO_PLAYER_VERSION = 11;

	/**
	 * This "identity" is the same name as the game tables' key column. "name" is also f_CLUB_NAME,
	 * so pro_player and club set queries share that ambiguity.
	 */
	String f_PRO_PLAYER_PK = "identity";
	String f_PRO_PLAYER_NAME = "name";
	String f_PRO_PLAYER_ADDTYPE = "add_type";
	String f_PRO_PLAYER_IMAGE = "image";
	String f_PRO_PLAYER_BIRTHDAY = "birthday";
	String f_PRO_PLAYER_HOME = "home";
	String f_PRO_PLAYER_HEIGHT = "height";
	String f_PRO_PLAYER_WEIGHT = "weight";
	String f_PRO_PLAYER_TEAM = "team";
	String f_PRO_PLAYER_ACADEMIC = "academic";
	String f_PRO_PLAYER_AWARDE = "awarde";
	String f_PRO_PLAYER_VERSION = "version";

	// Field
	int d_CLUB_NAME = 0;
	int d_CLUB_SHORT_NAME = 1;
	int d_CLUB_LENGTH = 2;
	int d_CLUB_DEGREES = 3;

	/**
	 * Both club set tables use these four constants, so renaming one of them renames the column in
	 * both club_set_male and club_set_female.
	 */
	String f_CLUB_NAME = "name";
	String f_CLUB_SHORT_NAME = "short_name";
	String f_CLUB_LENGTH = "length";
	String f_CLUB_DEGREES = "degrees";

	// Field
	int d_OPTION_HW_ADDRESS = 0;
	/**
	 * Indices 0 to 32 follow the column order of all three OPTION_CREATE_TABLE_* statements, which
	 * list the columns identically.
	 */
	int d_OPTION_CLUB = 1;
	int d_OPTION_CLUB_MW = 2;
	int d_OPTION_DISPLAY = 3;
	int d_OPTION_VOICE_LANGUAGE = 4;
	int d_OPTION_IMPACT_ALERT = 5;
	int d_OPTION_RHYTHM_ALERT = 6;
	int d_OPTION_ANGLE_ALERT = 7;
	int d_OPTION_SPEED_STANDARD = 8;
	int d_OPTION_PUTTER_ATTACK_STANDARD = 9;
	int d_OPTION_RHYTHM_STANDARD = 10;
	int d_OPTION_LIE_STANDARD = 11;
	int d_OPTION_ANGLE_STANDARD = 12;
	int d_OPTION_ANGLE_PUTTER_STANDARD = 13;
	int d_OPTION_SPEED_VALUE = 14;
	int d_OPTION_ATTACK_PUTTER_VALUE = 15;
	int d_OPTION_RHYTHM_VALUE = 16;
	int d_OPTION_LIE_VALUE = 17;
	int d_OPTION_ANGLE_VALUE = 18;
	int d_OPTION_ANGLE_PUTTER_VALUE = 19;
	int d_OPTION_UNIT = 20;
	int d_OPTION_CALIBRATION1 = 21;
	int d_OPTION_CALIBRATION2 = 22;
	int d_OPTION_SENSOR_CALIBRATION_X = 23;
	int d_OPTION_SENSOR_CALIBRATION_Y = 24;
	int d_OPTION_SENSOR_CALIBRATION_Z = 25;
	int d_OPTION_HAND = 26;
	int d_OPTION_SENSOR_CALIBRATION_ACCX = 27;
	int d_OPTION_SENSOR_CALIBRATION_ACCY = 28;
	int d_OPTION_SENSOR_CALIBRATION_ACCZ = 29;
	int d_OPTION_SENSOR_CALIBRATION_ACCSQRT = 30;
	int d_OPTION_VIEW_POPUP_HELP = 31;
	int d_OPTION_COMPARE_PK = 32;

	/**
	 * Constant names and stored names do not always match word for word: f_OPTION_LIE_STANDARD
	 * stores "lie_putter_standard", and f_OPTION_CALIBRATION1 stores "angle_calibration1". Search
	 * by the string value when tracing a column in SQL.
	 */
	String f_OPTION_HW_ADDRESS = "hw_address";
	String f_OPTION_CLUB = "club";
	String f_OPTION_CLUB_MW = "club_mw";
	String f_OPTION_DISPLAY = "display";
	String f_OPTION_VOICE_LANGUAGE = "voice_language";
	String f_OPTION_IMPACT_ALERT = "impact_alert";
	String f_OPTION_RHYTHM_ALERT = "rhythm_alert";
	String f_OPTION_ANGLE_ALERT = "angle_alert";
	String f_OPTION_SPEED_STANDARD = "speed_standard";
	String f_OPTION_PUTTER_ATTACK_STANDARD = "attack_putter_standard";
	String f_OPTION_RHYTHM_STANDARD = "rhythm_standard";
	String f_OPTION_LIE_STANDARD = "lie_putter_standard";
	String f_OPTION_ANGLE_STANDARD = "angle_standard";
	String f_OPTION_ANGLE_PUTTER_STANDARD = "angle_putter_standard";
	String f_OPTION_SPEED_VALUE = "speed_value";
	String f_OPTION_ATTACK_PUTTER_VALUE = "attack_putter_value";
	String f_OPTION_RHYTHM_VALUE = "rhythm_value";
	String f_OPTION_LIE_VALUE = "lie_putter_value";
	String f_OPTION_ANGLE_VALUE = "angle_value";
	String f_OPTION_ANGLE_PUTTER_VALUE = "angle_putter_value";
	String f_OPTION_UNIT = "unit";
	String f_OPTION_CALIBRATION1 = "angle_calibration1";
	String f_OPTION_CALIBRATION2 = "angle_calibration2";
	String f_OPTION_SENSOR_CALIBRATION_X = "sensor_calibration_x";
	String f_OPTION_SENSOR_CALIBRATION_Y = "sensor_calibration_y";
	String f_OPTION_SENSOR_CALIBRATION_Z = "sensor_calibration_z";
	String f_OPTION_HAND = "hand";
	String f_OPTION_SENSOR_CALIBRATION_ACCX = "sensor_calibration_accx";
	String f_OPTION_SENSOR_CALIBRATION_ACCY = "sensor_calibration_accy";
	String f_OPTION_SENSOR_CALIBRATION_ACCZ = "sensor_calibration_accz";
	String f_OPTION_SENSOR_CALIBRATION_ACCSQRT = "sensor_calibration_accsqrt";
	String f_OPTION_VIEW_POPUP_HELP = "view_popup_help";
	String f_OPTION_COMPARE_PK = "compare_pk";

	// Table
	String GAME_INFO = "game_info";
	/**
	 * "create table if not exists" makes a second run a no-op and never alters an existing table,
	 * so a column added here does not reach a database that already has game_info. SQLite does not
	 * enforce the varchar lengths 10 and 8.
	 */
	String GAME_CREATE_TALBE = "create table if not exists " + GAME_INFO + " ( " + f_GAME_PK + " integer primary key autoincrement, " + f_GAME_DATE
			+ " varchar(10) not null, " + f_GAME_TIME + " varchar(8) not null, " + f_GAME_TITLE + " text not null" + ");";

	// Table
	String GAME_SHOT_INFO = "game_shot_info";
	/**
	 * An insert that omits a defaulted column gets pro_identity -1, best 0, sex 1 or calibration
	 * 0. Every not null column without a default, such as both blobs, must be supplied or the
	 * insert fails.
	 */
	String GAME_SHOT_CREATE_TABLE = "create table if not exists " + GAME_SHOT_INFO + " ( " + f_GAME_SHOT_PK + " integer primary key autoincrement, "
			+ f_GAME_SHOT_SPK + " integer not null, " + f_GAME_SHOT_PRO_SPK + " integer default -1, " + f_GAME_SHOT_BEST + " integer default 0, " + f_GAME_SHOT_SHOT
			+ " integer not null, " + f_GAME_SHOT_CLUB + " integer not null, " + " " + f_GAME_SHOT_CLUB_SEX + " integer default 1, " + f_GAME_SHOT_IDX_TOPPAUSE
			+ " integer not null, " + f_GAME_SHOT_IDX_DOWNSTART + " integer not null, " + f_GAME_SHOT_IDX_IMPACT + " integer not null, " + f_GAME_SHOT_DATA_SHOT_ACC
			+ " blob not null, " + f_GAME_SHOT_DATA_SHOT_GYRO + " blob not null, " + f_GAME_SHOT_HAND + " integer not null, " + f_GAME_SHOT_CALIBRATION
			+ " integer default 0);";

	// Table
	String PRO_PLAYER_INFO = "pro_player";
	/**
	 * Only add_type must be supplied. version gets 1 when omitted, and every other column may stay
	 * null.
	 */
	String PRO_PLAYER_CREATE_TABLE = "create table if not exists " + PRO_PLAYER_INFO + " ( " + f_PRO_PLAYER_PK + " integer primary key autoincrement, " + f_PRO_PLAYER_NAME
			+ " varchar(40), " + f_PRO_PLAYER_ADDTYPE + " integer not null, " + f_PRO_PLAYER_IMAGE + " text, " + f_PRO_PLAYER_BIRTHDAY + " varchar(10), " + f_PRO_PLAYER_HOME
			+ " varchar(40), " + f_PRO_PLAYER_HEIGHT + " float, " + f_PRO_PLAYER_WEIGHT + " float, " + f_PRO_PLAYER_TEAM + " varchar(40), " + f_PRO_PLAYER_ACADEMIC + " text, "
			+ f_PRO_PLAYER_AWARDE + " text, " + f_PRO_PLAYER_VERSION + " integer not null default 1);";

	// Table
	String CLUB_SET_MALE = "club_set_male";
	/**
	 * No primary key is declared, so rows are told apart only by SQLite's implicit rowid. length
	 * and degrees default to 0 when an insert omits them.
	 */
	String CLUB_SET_MALE_CREATE_TABLE = "create table if not exists " + CLUB_SET_MALE + " ( " + f_CLUB_NAME + " varchar(16) not null, " + f_CLUB_SHORT_NAME
			+ " varchar(6) not null, " + f_CLUB_LENGTH + " float default 0, " + f_CLUB_DEGREES + " integer default 0);";

	// Table
	String CLUB_SET_FEMALE = "club_set_female";
	/**
	 * The column list is identical to CLUB_SET_MALE_CREATE_TABLE, so cursor code can read either
	 * table with the same d_CLUB_* indices.
	 */
	String CLUB_SET_FEMALE_CREATE_TABLE = "create table if not exists " + CLUB_SET_FEMALE + " ( " + f_CLUB_NAME + " varchar(16) not null, " + f_CLUB_SHORT_NAME
			+ " varchar(6) not null, " + f_CLUB_LENGTH + " float default 0, " + f_CLUB_DEGREES + " integer default 0);";

	// Table
	String OPTION_SET = "option";
	/**
	 * In this variant, voice_language defaults to 1 and unit to 1. These are the only two defaults
	 * that differ from the other two variants.
	 */
	String OPTION_CREATE_TABLE_ENG = "create table if not exists " + OPTION_SET + " (" +
			" " + f_OPTION_HW_ADDRESS + " varchar(17) default null, " +
			f_OPTION_CLUB + " integer default 0, " +
			f_OPTION_CLUB_MW + " integer default 1, " +
			f_OPTION_DISPLAY + " integer default 0, " +
			f_OPTION_VOICE_LANGUAGE + " integer default 1, " +
			f_OPTION_IMPACT_ALERT + " integer default 1, " +
			f_OPTION_RHYTHM_ALERT + " integer default 1, " +
			f_OPTION_ANGLE_ALERT + " integer default 1, " +
			f_OPTION_SPEED_STANDARD + " integer default 0, " +
			f_OPTION_PUTTER_ATTACK_STANDARD + " float default 0, " +
			f_OPTION_RHYTHM_STANDARD + " float default 0, " +
			f_OPTION_LIE_STANDARD + " float default 0, " +
			f_OPTION_ANGLE_STANDARD + " integer default 0, " +
			f_OPTION_ANGLE_PUTTER_STANDARD + " integer default 0, " +
			f_OPTION_SPEED_VALUE + " integer default 0, " +
			f_OPTION_ATTACK_PUTTER_VALUE + " float default 0, " +
			f_OPTION_RHYTHM_VALUE + " float default 0, " +
			f_OPTION_LIE_VALUE + " float default 0, " +
			f_OPTION_ANGLE_VALUE + " integer default 0, " +
			f_OPTION_ANGLE_PUTTER_VALUE + " integer default 0, " +
			f_OPTION_UNIT + " integer default 1, " +
			f_OPTION_CALIBRATION1 + " float default 20, " +
			f_OPTION_CALIBRATION2 + " float default -7, " +
			f_OPTION_SENSOR_CALIBRATION_X + " float default 0, " +
			f_OPTION_SENSOR_CALIBRATION_Y + " float default 0, " +
			f_OPTION_SENSOR_CALIBRATION_Z + " float default 0, " +
			f_OPTION_HAND + " integer default 2, " +
			f_OPTION_SENSOR_CALIBRATION_ACCX + " float default 0, " +
			f_OPTION_SENSOR_CALIBRATION_ACCY + " float default 0, " +
			f_OPTION_SENSOR_CALIBRATION_ACCZ + " float default 0, " +
			f_OPTION_SENSOR_CALIBRATION_ACCSQRT + " float default 0, " +
			f_OPTION_VIEW_POPUP_HELP + " integer default 1, " +
			f_OPTION_COMPARE_PK + " integer default -1);";

	/**
	 * This differs from the ENG statement only in voice_language default 2 and unit default 0. All
	 * three variants create the same table name with "if not exists", so the first one executed on
	 * a database sets the defaults, and later ones have no effect.
	 */
	String OPTION_CREATE_TABLE_KOR = "create table if not exists " + OPTION_SET + " (" +
			" " + f_OPTION_HW_ADDRESS + " varchar(17) default null, " +
			f_OPTION_CLUB + " integer default 0, " +
			f_OPTION_CLUB_MW + " integer default 1, " +
			f_OPTION_DISPLAY + " integer default 0, " +
			f_OPTION_VOICE_LANGUAGE + " integer default 2, " +
			f_OPTION_IMPACT_ALERT + " integer default 1, " +
			f_OPTION_RHYTHM_ALERT + " integer default 1, " +
			f_OPTION_ANGLE_ALERT + " integer default 1, " +
			f_OPTION_SPEED_STANDARD + " integer default 0, " +
			f_OPTION_PUTTER_ATTACK_STANDARD + " float default 0, " +
			f_OPTION_RHYTHM_STANDARD + " float default 0, " +
			f_OPTION_LIE_STANDARD + " float default 0, " +
			f_OPTION_ANGLE_STANDARD + " integer default 0, " +
			f_OPTION_ANGLE_PUTTER_STANDARD + " integer default 0, " +
			f_OPTION_SPEED_VALUE + " integer default 0, " +
			f_OPTION_ATTACK_PUTTER_VALUE + " float default 0, " +
			f_OPTION_RHYTHM_VALUE + " float default 0, " +
			f_OPTION_LIE_VALUE + " float default 0, " +
			f_OPTION_ANGLE_VALUE + " integer default 0, " +
			f_OPTION_ANGLE_PUTTER_VALUE + " integer default 0, " +
			f_OPTION_UNIT + " integer default 0, " +
			f_OPTION_CALIBRATION1 + " float default 20, " +
			f_OPTION_CALIBRATION2 + " float default -7, " +
			f_OPTION_SENSOR_CALIBRATION_X + " float default 0, " +
			f_OPTION_SENSOR_CALIBRATION_Y + " float default 0, " +
			f_OPTION_SENSOR_CALIBRATION_Z + " float default 0, " +
			f_OPTION_HAND + " integer default 2, " +
			f_OPTION_SENSOR_CALIBRATION_ACCX + " float default 0, " +
			f_OPTION_SENSOR_CALIBRATION_ACCY + " float default 0, " +
			f_OPTION_SENSOR_CALIBRATION_ACCZ + " float default 0, " +
			f_OPTION_SENSOR_CALIBRATION_ACCSQRT + " float default 0," +
			f_OPTION_VIEW_POPUP_HELP + " integer default 1, " +
			f_OPTION_COMPARE_PK + " integer default -1);";

	/**
	 * This matches the KOR statement except for voice_language default 3. For example, a row
	 * inserted here with no values gets voice_language 3, unit 0, hand 2, angle_calibration1 20,
	 * angle_calibration2 -7, compare_pk -1 and a null hw_address.
	 */
	String OPTION_CREATE_TABLE_CHN = "create table if not exists " + OPTION_SET + " (" +
			" " + f_OPTION_HW_ADDRESS + " varchar(17) default null, " +
			f_OPTION_CLUB + " integer default 0, " +
			f_OPTION_CLUB_MW + " integer default 1, " +
			f_OPTION_DISPLAY + " integer default 0, " +
			f_OPTION_VOICE_LANGUAGE + " integer default 3, " +
			f_OPTION_IMPACT_ALERT + " integer default 1, " +
			f_OPTION_RHYTHM_ALERT + " integer default 1, " +
			f_OPTION_ANGLE_ALERT + " integer default 1, " +
			f_OPTION_SPEED_STANDARD + " integer default 0, " +
			f_OPTION_PUTTER_ATTACK_STANDARD + " float default 0, " +
			f_OPTION_RHYTHM_STANDARD + " float default 0, " +
			f_OPTION_LIE_STANDARD + " float default 0, " +
			f_OPTION_ANGLE_STANDARD + " integer default 0, " +
			f_OPTION_ANGLE_PUTTER_STANDARD + " integer default 0, " +
			f_OPTION_SPEED_VALUE + " integer default 0, " +
			f_OPTION_ATTACK_PUTTER_VALUE + " float default 0, " +
			f_OPTION_RHYTHM_VALUE + " float default 0, " +
			f_OPTION_LIE_VALUE + " float default 0, " +
			f_OPTION_ANGLE_VALUE + " integer default 0, " +
			f_OPTION_ANGLE_PUTTER_VALUE + " integer default 0, " +
			f_OPTION_UNIT + " integer default 0, " +
			f_OPTION_CALIBRATION1 + " float default 20, " +
			f_OPTION_CALIBRATION2 + " float default -7, " +
			f_OPTION_SENSOR_CALIBRATION_X + " float default 0, " +
			f_OPTION_SENSOR_CALIBRATION_Y + " float default 0, " +
			f_OPTION_SENSOR_CALIBRATION_Z + " float default 0, " +
			f_OPTION_HAND + " integer default 2, " +
			f_OPTION_SENSOR_CALIBRATION_ACCX + " float default 0, " +
			f_OPTION_SENSOR_CALIBRATION_ACCY + " float default 0, " +
			f_OPTION_SENSOR_CALIBRATION_ACCZ + " float default 0, " +
			f_OPTION_SENSOR_CALIBRATION_ACCSQRT + " float default 0," +
			f_OPTION_VIEW_POPUP_HELP + " integer default 1, " +
			f_OPTION_COMPARE_PK + " integer default -1);";

}
