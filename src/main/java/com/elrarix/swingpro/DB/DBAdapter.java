/*
 * Keeps the app's local SQLite store: club sets for two sexes, games, recorded shots with sensor
 * blobs, pro player profiles and a one-table option record. DBAdapter wraps a nested
 * SQLiteOpenHelper whose onCreate both builds the tables and migrates older files, and onUpgrade
 * simply reruns it. Callers construct the adapter, call open() to get the writable database, use
 * the thin query and insert wrappers, and then call close(). The language given to the constructor
 * sits in a static field, and the option table's defaults depend on it.
 */
package com.elrarix.swingpro.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWStructs;

import java.util.ArrayList;

public class DBAdapter {

	private static final String DATABASE_NAME  = "DSGolfWing.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which reruns onCreate, so each schema
	 * change goes in as another getVersion() threshold block there.
	 */
	private static final int DATABASE_VERSION = 13;

	/**
	 * Static, so it is shared by every adapter, and the last constructor call decides which option
	 * defaults are used when the helper next creates or upgrades the file.
	 */
	private static String g_strLanguage = "";
	private final Context context;
	private DatabaseHelper DBHelper;
	/**
	 * Stays null until open(), so calling any wrapper below before open() throws a
	 * NullPointerException.
	 */
	private SQLiteDatabase db = null;
	
	public DBAdapter(Context ctx, String strLanguage)
	{
		this.context = ctx;
		// Building the helper does not touch the file; the create or upgrade work only runs inside
		// getWritableDatabase() in open().
		DBHelper = new DatabaseHelper(context);
		db = null;
		g_strLanguage = strLanguage;
	}
		
	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		DatabaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
	
		@Override
		public void onCreate(SQLiteDatabase db)
		{
			String query;
			
			query  = "create table if not exists club_set_male ( ";    
			query += "name varchar(16) not null, ";    
			query += "short_name varchar(6) not null, ";    
			query += "length float default 0, ";
			query += "degrees integer default 0";
			query += ");";
			db.execSQL(query);

			query  = "create table if not exists club_set_female ( ";    
			query += "name varchar(16) not null, ";    
			query += "short_name varchar(6) not null, ";    
			query += "length float default 0, ";
			query += "degrees integer default 0";
			query += ");";
			db.execSQL(query);

			query  = "create table if not exists game_info ( ";  
			query += "identity integer primary key autoincrement, ";  
			query += "date varchar(10) not null, ";    
			query += "time varchar(8) not null, ";    
			query += "title text not null";    
			query += ");";
			db.execSQL(query);
			
			query  = "create table if not exists game_shot_info ( "; 
			query += "identity integer primary key autoincrement, ";
			query += "game_identity integer not null, ";
			query += "pro_identity integer default -1, ";
			query += "best integer default 0, ";
			query += "game_shot integer not null, ";
			query += "club integer not null, ";
			query += " sex integer default 1, ";
			query += "idx_toppause integer not null, ";
			query += "idx_downstart integer not null, ";
			query += "idx_impact integer not null, ";
			query += "data_acc blob not null, ";
			query += "data_gyro blob not null, ";
			query += "hand integer not null, ";
			query += "calibration integer default 0";
			query += ");";
			db.execSQL(query);

			query  = "create table if not exists pro_player ( ";
			query += "identity integer primary key autoincrement, ";
			query += "name varchar(40), ";	// 성명.
			query += "add_type integer not null, ";	// 추가 방법.
			query += "image text, ";		// 이미지파일(전체경로).
			query += "birthday varchar(10), ";	// 생년월일.
			query += "home varchar(40), ";	// 고향.
			query += "height float, ";		// 신장.
			query += "weight float, ";		// 체중.
			query += "team varchar(40), ";	// 팀. 소속.
			query += "academic text, ";		// 학력.
			query += "awarde text, ";		// 수상경력.
			query += "version integer not null default 1";	// 버젼.
			query += ");";
			db.execSQL(query);

			// The three variants differ only in the defaults of voice_language (2 for "ko", 3 for
			// "zh", 1 otherwise) and unit (0 for "ko" and "zh", 1 otherwise). A later language
			// change does not alter a table that already exists.
			if (g_strLanguage.equals("ko"))
				query  = "create table if not exists option ( hw_address varchar(17) default null, club integer default 0, club_mw integer default 1, display integer default 0, voice_language integer default 2, impact_alert integer default 1, rhythm_alert integer default 1, angle_alert integer default 1, speed_standard integer default 0, attack_putter_standard float default 0, rhythm_standard float default 0, lie_putter_standard float default 0, angle_standard integer default 0, angle_putter_standard integer default 0, speed_value integer default 0, attack_putter_value float default 0, rhythm_value float default 0, lie_putter_value float default 0, angle_value integer default 0, angle_putter_value integer default 0, unit integer default 0, angle_calibration1 float default 20, angle_calibration2 float default -7, sensor_calibration_x float default 0, sensor_calibration_y float default 0, sensor_calibration_z float default 0, hand integer default 2, sensor_calibration_accx float default 0, sensor_calibration_accy float default 0, sensor_calibration_accz float default 0, sensor_calibration_accsqrt float default 0,view_popup_help integer default 1, compare_pk integer default -1);";
			else if (g_strLanguage.equals("zh"))
				query  = "create table if not exists option ( hw_address varchar(17) default null, club integer default 0, club_mw integer default 1, display integer default 0, voice_language integer default 3, impact_alert integer default 1, rhythm_alert integer default 1, angle_alert integer default 1, speed_standard integer default 0, attack_putter_standard float default 0, rhythm_standard float default 0, lie_putter_standard float default 0, angle_standard integer default 0, angle_putter_standard integer default 0, speed_value integer default 0, attack_putter_value float default 0, rhythm_value float default 0, lie_putter_value float default 0, angle_value integer default 0, angle_putter_value integer default 0, unit integer default 0, angle_calibration1 float default 20, angle_calibration2 float default -7, sensor_calibration_x float default 0, sensor_calibration_y float default 0, sensor_calibration_z float default 0, hand integer default 2, sensor_calibration_accx float default 0, sensor_calibration_accy float default 0, sensor_calibration_accz float default 0, sensor_calibration_accsqrt float default 0,view_popup_help integer default 1, compare_pk integer default -1);";
			else
				query  = "create table if not exists option ( hw_address varchar(17) default null, club integer default 0, club_mw integer default 1, display integer default 0, voice_language integer default 1, impact_alert integer default 1, rhythm_alert integer default 1, angle_alert integer default 1, speed_standard integer default 0, attack_putter_standard float default 0, rhythm_standard float default 0, lie_putter_standard float default 0, angle_standard integer default 0, angle_putter_standard integer default 0, speed_value integer default 0, attack_putter_value float default 0, rhythm_value float default 0, lie_putter_value float default 0, angle_value integer default 0, angle_putter_value integer default 0, unit integer default 1, angle_calibration1 float default 20, angle_calibration2 float default -7, sensor_calibration_x float default 0, sensor_calibration_y float default 0, sensor_calibration_z float default 0, hand integer default 2, sensor_calibration_accx float default 0, sensor_calibration_accy float default 0, sensor_calibration_accz float default 0, sensor_calibration_accsqrt float default 0, view_popup_help integer default 1, compare_pk integer default -1);";
			db.execSQL(query);

			// The create statement above already includes calibration, so this only adds it to a
			// game_shot_info table built before that column existed.
			if (existsColumnInTable(db, "game_shot_info", "calibration") == false) {
				query = "alter table game_shot_info add calibration integer default 0";
				db.execSQL(query);
			}

			//get old database version
			if(db.getVersion() <= 8)
			{
				for (int i = 0; i < GWDefine.DEF_CLUB_NAME_ENG.length; i++) {
					// Pairs the two GWDefine arrays by index, so DEF_CLUB_SHORT_NAME needs at
					// least as many entries as DEF_CLUB_NAME_ENG. Rows whose name matches no
					// English name keep their short name.
					String tempQuery = String.format("update club_set_female set short_name='%s' where name='%s'", GWDefine.DEF_CLUB_SHORT_NAME[i], GWDefine.DEF_CLUB_NAME_ENG[i]);
					db.execSQL(tempQuery);

					tempQuery = String.format("update club_set_male set short_name='%s' where name='%s'", GWDefine.DEF_CLUB_SHORT_NAME[i], GWDefine.DEF_CLUB_NAME_ENG[i]);
					db.execSQL(tempQuery);
				}
			}
			
			if(db.getVersion() <= 9)
			{
				if (existsColumnInTable(db, "option", "sensor_calibration_accx") == false) {
					query = "alter table option add sensor_calibration_accx float default 0";
					db.execSQL(query);
				}
				if (existsColumnInTable(db, "option", "sensor_calibration_accy") == false) {
					query = "alter table option add sensor_calibration_accy float default 0";
					db.execSQL(query);
				}
				if (existsColumnInTable(db, "option", "sensor_calibration_accz") == false) {
					query = "alter table option add sensor_calibration_accz float default 0";
					db.execSQL(query);
				}
			}
			
			// save the club sets, then recreate their tables and re-insert them
			if(db.getVersion() <= 10)
			{
				ArrayList<GWStructs.ClubInfo> arrMale = new ArrayList<GWStructs.ClubInfo>();
				ArrayList<GWStructs.ClubInfo> arrFeMale = new ArrayList<GWStructs.ClubInfo>();
				Cursor c = null;
				try { 
					c = db.rawQuery("select * from " + "club_set_male", null);
					if ( (c != null) && (c.getCount() > 0) ) {
						c.moveToFirst();
						do {
							GWStructs.ClubInfo data = new GWStructs.ClubInfo();
							// Columns are read by position, which matches the create order: name,
							// short_name, length, degrees.
							data.name 			= c.getString(0);
							data.short_name 	= c.getString(1);
							// getFloat and getInt read a null length or degrees as 0, so such a
							// row is still kept.
							data.flength 		= c.getFloat(2);
							data.degrees 		= c.getInt(3);
							arrMale.add(data);
						} while (c.moveToNext());
					}
				} catch(Exception e) {
					// A read error is only logged, and any rows gathered before it are still
					// re-inserted after the tables are recreated.
					Log.e("", e.toString());
				} finally {
					if (c != null) 
						c.close();
				}
				c = null;
				try { 
					c = db.rawQuery("select * from " + "club_set_female", null);
					if ( (c != null) && (c.getCount() > 0) ) {
						c.moveToFirst();
						do {
							GWStructs.ClubInfo data = new GWStructs.ClubInfo();
							data.name 			= c.getString(0);
							data.short_name 	= c.getString(1);
							data.flength 		= c.getFloat(2);
							data.degrees 		= c.getInt(3);
							arrFeMale.add(data);
						} while (c.moveToNext());
					}
				} catch(Exception e) {
					Log.e("", e.toString());
				} finally {
					if (c != null)
						c.close();
				}
				
				//recreate club_set_female/male table
				query  = "DROP TABLE club_set_male;";   
				db.execSQL(query);
				query  = "create table if not exists club_set_male ( ";    
				query += "name varchar(16) not null, ";    
				query += "short_name varchar(6) not null, ";    
				query += "length float default 0, ";
				query += "degrees integer default 0";
				query += ");";
				db.execSQL(query);

				query  = "DROP TABLE club_set_female;";   
				db.execSQL(query);
				query  = "create table if not exists club_set_female ( ";    
				query += "name varchar(16) not null, ";    
				query += "short_name varchar(6) not null, ";    
				query += "length float default 0, ";
				query += "degrees integer default 0";
				query += ");";
				db.execSQL(query);
				
				//re-insert saved male and female clubs
				for (int i=0; i < arrMale.size(); i++) {
					GWStructs.ClubInfo clubMale = arrMale.get(i);
					ContentValues value = new ContentValues();
					value.put("name", clubMale.name);
					value.put("short_name", clubMale.short_name);
					value.put("length", clubMale.flength);
					value.put("degrees", clubMale.degrees);
					db.insert("club_set_male", null, value);
				}
				for (int i=0; i < arrFeMale.size(); i++) {
					GWStructs.ClubInfo clubFeMale = arrFeMale.get(i);
					ContentValues value = new ContentValues();
					value.put("name", clubFeMale.name);
					value.put("short_name", clubFeMale.short_name);
					value.put("length", clubFeMale.flength);
					value.put("degrees", clubFeMale.degrees);
					db.insert("club_set_female", null, value);
				}
				
				// Nested in the version 10 block, so a file already past version 10 without this
				// column never gets it here.
				if (existsColumnInTable(db, "option", "sensor_calibration_accsqrt") == false) {
					query = "alter table option add sensor_calibration_accsqrt float default 0";
					db.execSQL(query);
				}
			}
			
			if(db.getVersion() <= 12)
			{
				if (existsColumnInTable(db, "option", "view_popup_help") == false) {
					query = "alter table option add view_popup_help integer default 1";
					db.execSQL(query);
				}
			}
			
			// DATABASE_VERSION is 13 and the old version is below it whenever onCreate or
			// onUpgrade runs, so this check runs on every create or upgrade.
			if(db.getVersion() <= 13)
			{
				if (existsColumnInTable(db, "option", "compare_pk") == false) {
					query = "alter table option add compare_pk integer default -1";
					db.execSQL(query);
				}
			}
			
		}
		
	        /**
	         * Checks a column by reading the header of a zero-row query, since LIMIT 0 returns no
	         * rows but the cursor still lists the column names. Any exception, such as a missing
	         * table, yields false.
	         */
	        private boolean existsColumnInTable(SQLiteDatabase inDatabase, String inTable, String columnToCheck) {
            Cursor mCursor = null;
            boolean ret = false;
            try {
                 mCursor = inDatabase.rawQuery( "SELECT * FROM " + inTable + " LIMIT 0", null);
                 if (mCursor.getColumnIndex(columnToCheck) != -1)
                     ret = true;
            } catch (Exception Exp) {
            }
            return ret; 
	        }
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Migration reuses the create path, so oldVersion and newVersion are not read here;
			// the thresholds in onCreate use db.getVersion() instead.
			onCreate(db);
		}
	
	}

	/**
	 * Repeat calls reuse the open database; returns this so construction and opening can be
	 * chained.
	 */
	public DBAdapter open() throws SQLException
	{
		if (db == null)
			db = DBHelper.getWritableDatabase();
		return this;
	}

	public boolean isOpen()
	{
		if(null == db)
			return false;
		return true;
	}

	public void close()
	{
		// After close, db is null so isOpen() reports false and the next open() fetches the
		// database again from the helper.
		DBHelper.close();
		db = null;
	}

	public void CreateTable(String query)
	{
		// Runs the given SQL as is, so it is not limited to create statements.
		db.execSQL(query);
	}

	public void DropTable(String name)
	{
		// "IF EXISTS" makes dropping an absent table do nothing instead of throwing.
		String query = "DROP TABLE IF EXISTS " + name;
		db.execSQL(query);
	}
	
	public long Insert(String table, ContentValues initialValues)
	{
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
		return db.insert(table, null, initialValues);
	}
	
	public int Update(String table, ContentValues args, String whereClause)
	{
		// No selection arguments are passed, so the where clause has to carry literal values and
		// not '?' placeholders; returns the number of rows changed.
		return db.update(table, args, whereClause, null);
	}
	
	public Cursor GetTable(String table, String[] columns, String whereClause)
	{
		// Selects the given columns, with null meaning all of them, filtered by the clause with no
		// grouping, order or limit; the caller must close the returned cursor.
		return db.query(table, columns, whereClause, null, null, null, null, null);
	}
	
	public Cursor GetTable(String table, String[] columns, String whereClause, String orderby, String limit)
	{
		// Same as above, with orderby and limit passed through as SQL ORDER BY and LIMIT text;
		// null for either leaves that part out.
		return db.query(table, columns, whereClause, null, null, null, orderby, limit);
	}

	public Cursor GetTable(String table, String[] columns, String whereClause, String limit)
	{
		// Limit-only variant, with no ordering, so which rows fall inside the limit is up to
		// SQLite.
		return db.query(table, columns, whereClause, null, null, null, null, limit);
	}
	
	public Cursor rawQuery(String sql, String[] selectionArgs)
	{
		// Unlike the other wrappers, this one takes selection arguments that bind to '?'
		// placeholders in sql.
		return db.rawQuery(sql, selectionArgs);
	}
	
	public int Delete(String table, String whereClause)
	{
		// A null whereClause removes every row in the table, like DeleteAll.
		return db.delete(table, whereClause, null);
	}
	
	public int DeleteAll(String table)
	{
		// Removes all rows but keeps the table and its schema.
		return db.delete(table, null, null);
	}
}
