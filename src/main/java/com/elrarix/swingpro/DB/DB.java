/*
 * Wraps one DBAdapter in a process-wide singleton. The adapter must be handed in through SetDBADP
 * before any other call. Each wrapper method catches exceptions, logs them and returns a fallback
 * value (0, -1, null or an empty string) instead of throwing. The game and shot helpers build on
 * these wrappers: an insert is followed by a max(identity) query that reads back the new key, and
 * updateGameDate picks between reusing, replacing or adding the game row for today. The
 * single-value getters open a cursor, read the first column of the first row and close the cursor
 * in a finally block.
 */
package com.elrarix.swingpro.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.elrarix.swingpro.utility.GWOptionValue;

import java.util.Calendar;
import java.util.Date;

public class DB implements TABLE_NAME
{
	/**
	 * Stays null until SetDBADP runs; the methods that use it then throw inside their try blocks
	 * and return their fallback value.
	 */
	private DBAdapter dbAdp = null;
	
	/**
	 * Created eagerly; with the private constructor below, GetInstance is the only way to reach
	 * it.
	 */
	private static DB Instance = new DB();
	public static DB GetInstance()
	{
		return Instance;
	}
	private DB()
	{
	}
	public void SetDBADP(DBAdapter db)
	{
		dbAdp = db;
	}
	/**
	 * Lets callers check whether SetDBADP has already supplied an adapter.
	 */
	public boolean BeingADP()
	{
		return dbAdp!=null ? true : false;
	}
	/**
	 * Opens the adapter only when it is not already open. Failures, including a missing adapter,
	 * are dropped without logging.
	 */
	public void open()
	{
		try{
			if( !dbAdp.isOpen() ) dbAdp.open();	
		}catch( Exception e ) {
			;
		}
	}
	public void close()
	{
		try{
			if( dbAdp.isOpen() ) dbAdp.close();
		}catch( Exception e ) {
			;
		}
	}	
	/**
	 * Returns 0 on failure, so an error looks the same as an update that matched no rows.
	 */
	public int Update(String tableName, ContentValues args,String whereClause)
	{
		int result = 0;
		try{
			result = dbAdp.Update(tableName, args, whereClause);
		}catch( Exception e ) {
			Log.e("Update/", e.toString());
		}
		return result;
	}	
	public long Insert( String tablname, ContentValues initialValues )
	{
		long result = 0;
		try{
			result =  dbAdp.Insert(tablname, initialValues);
		}catch( Exception e ) {
			Log.e("Insert:", e.toString());
		}
		return result;
	}
	public Cursor GetCursor(String tablname, String[] colum, String query)
	{
		Cursor c = null;
		try{
			c = dbAdp.GetTable(tablname, colum, query);
		}catch( Exception e ) {
			Log.e("GetCursor:", e.toString());
		}
		return c;
	}
	public Cursor GetCursor(String tablname, String[] colum, String query,String orderby,String limit)
	{
		Cursor c = null;
		try{
			c = dbAdp.GetTable(tablname, colum, query, orderby, limit);
		}catch( Exception e ) {
			Log.e("GetCursor:", e.toString());
		}		
		return c;
	}
	public Cursor GetCursor(String tablname, String[] colum, String query,String limit)
	{
		Cursor c = null;
		try{
			c = dbAdp.GetTable(tablname, colum, query, limit);
		}catch( Exception e ) {
			Log.e("GetCursor:", e.toString());
		}
		return c;
	}
	public Cursor rawQuery( String query,String[] param)
	{
		Cursor c = null;
		try{
			c = dbAdp.rawQuery(query, param);
		}catch( Exception e ) {
			Log.e("rawQuery:", e.toString());
		}
		return c;		
	}
	/**
	 * Unlike Update, the failure value here is -1; updateGameDate only treats a result above 0 as
	 * a successful delete.
	 */
	public int Delete(String tablname, String condition)
	{
		int result = -1;
		try{
			result = dbAdp.Delete(tablname, condition);
		}catch( Exception e ) {
			Log.e("Delete:", e.toString());
		}	
		return result;
	}
    public int DeleteAll(String tablname)
    {
		int result = 0;
        try{
        	result = dbAdp.DeleteAll(tablname);
		} catch( Exception e ) {
			Log.e("DeleteAll:", e.toString());
		}
		return result;	
    }
    /**
     * Returns the new key through getLastGamePK, which reads max(identity). This only gives the
     * inserted row if identities grow with each insert. Returns -1 when the insert reports 0 or
     * less, or when it throws.
     */
    public int insertGame(String title,String date,String time)
    {
    	int result = -1;    
        try {
            ContentValues value = new ContentValues();
            value.put( "date", date );
            value.put( "time", time );
            value.put( "title", title );
            
            if( dbAdp.Insert("game_info", value) > 0 ) {
            	result = getLastGamePK();
            }
        } catch( Exception e ) {        	
            Log.e( "insertGame:", e.toString(  ) );
        }
        return result;    	
    }    
    /**
     * currentGameDate must look like yyyy-mm-dd. Too few parts or a non-numeric part is caught
     * here and -1 is returned at once.
     */
    public int updateGameDate( String title, String currentGameDate )
    {
    	Date now = new Date(  );
        String[] strDate = currentGameDate.split( "-" );
        int iNewGamePK = -1;
        int yyy, mmm, ddd;
        
        try {
            yyy = Integer.parseInt( strDate[0] );
            mmm = Integer.parseInt( strDate[1] );
            ddd = Integer.parseInt( strDate[2] );
        } catch( Exception e ) {
            return iNewGamePK;
        }

        // cal1 is the current instant with its date replaced by the given date. cal is the
        // unchanged current instant.
        Calendar cal1 = Calendar.getInstance(  );
        cal1.setTime( now );
        cal1.set( Calendar.YEAR, yyy );
        cal1.set( Calendar.MONTH, mmm - 1 );
        cal1.set( Calendar.DATE, ddd );
        Calendar cal = Calendar.getInstance(  );
        cal.setTime( now );

        // Both calendars come from the same now, so passing today's date makes them equal and
        // after() false. Today's date and any future date therefore return -1 without touching the
        // table; only an earlier date goes on.
        if( cal.after( cal1 ) ) {
            // newDate and newTime hold today's date and the current clock time, and are used for
            // any game row inserted below.
            String newDate = String.format( "%04d-%02d-%02d", cal.get( Calendar.YEAR ),
                    cal.get( Calendar.MONTH ) + 1, cal.get( Calendar.DATE ) );
            String newTime = String.format( "%02d:%02d:%02d", cal.get( Calendar.HOUR_OF_DAY ),
                    cal.get( Calendar.MINUTE ), cal.get( Calendar.SECOND ) );
            String query;
            Cursor c = rawQuery( "select * from game_info where date=? and title=?",
                    new String[]{ newDate, title } );

            // A game with this title already dated today is reused: the first column of the first
            // matching row becomes the result.
            if( ( c != null ) && ( c.getCount(  ) > 0 ) ) {
                c.moveToFirst(  );
                iNewGamePK = Integer.parseInt( c.getString( 0 ) );
                c.close(  );
            } else {
                // With no game today, the title's most recent game by date decides what happens
                // next.
                query = "select identity from game_info where title=? order by date desc limit 0, 1";
                Cursor c1 = null;
                Cursor c2 = null;
                try {
                    c1 = rawQuery( query, new String[]{ title } );

                    if( ( c1 != null ) && ( c1.getCount(  ) > 0 ) ) {
                        c1.moveToFirst(  );
                        int game_identity = Integer.parseInt( c1.getString( 0 ) );
                        query = String.format(
                                "select count(1) from game_shot_info where game_identity=%d",
                                game_identity );
                        c2 = rawQuery( query, null );

                        if( ( c2 != null ) && ( c2.getCount(  ) > 0 ) ) {
                            c2.moveToFirst(  );

                            int count = Integer.parseInt( c2.getString( 0 ) );

                            // A last game that has shots is kept and a new game is added. A last
                            // game with no shots is deleted first, so empty games do not pile up.
                            // If that delete fails, the result stays -1.
                            if( count > 0 ) //신규 게임 추가
                             {
                                iNewGamePK = insertGame( title, newDate, newTime );
                            } else if( Delete( "game_info",
                                        String.format( "%s=%d", "identity",
                                            game_identity ) ) > 0 ) {
                                iNewGamePK = insertGame( title, newDate, newTime );
                            }
                        }
                    } else //새로운 플레이어의 게임 추가
                     {
                        // The title has no game at all, so the first one is inserted.
                        iNewGamePK = insertGame( title, newDate, newTime );
                    }
                } catch( Exception e ) {
                } finally {
                    if( c1 != null ) {
                        c1.close(  );
                    }

                    if( c2 != null ) {
                        c2.close(  );
                    }
                }
            }
        }
        return iNewGamePK;
    }    
    /**
     * On an empty table max() yields null, parseInt throws, and the catch returns -1. The finally
     * block still closes the cursor.
     */
    public int getLastGamePK()
    {
    	int result = -1;
    	Cursor c = null;
        try {
            String query = "select max(identity) from game_info";
            c = rawQuery( query, null );
            if( ( c != null ) && ( c.getCount(  ) > 0 ) ) {
                c.moveToFirst(  );
                result = Integer.parseInt( c.getString( 0 ) );
            }
        } catch( Exception e ) {
            return result;
        } finally {
            if( c != null ) {
                c.close(  );
            }
        }
        return result;    	
    }
    /**
     * Looks up which game a shot belongs to. Returns -1 when the shot does not exist.
     */
    public int getGamePK( int shotPK )
    {
    	int result = -1;
    	Cursor c = null;
        String query;

        try {
            query = "select game_identity from game_shot_info where identity=" + shotPK;
            c = rawQuery( query, null );

            if( ( c != null ) && ( c.getCount(  ) > 0 ) ) {
                c.moveToFirst(  );
                result = Integer.parseInt( c.getString( 0 ) );
            }
        } catch( Exception e ) {
            Log.e( "getGamePK:", e.toString(  ) );
        } finally {
            if( c != null ) {
                c.close(  );
            }
        }
        return result;          
    }
    
    /**
     * Returns an empty string when no game has this key.
     */
    public String getGameTitle(int gamePK)
    {
    	String title = "";
    	Cursor c = null;
    	try
        {
        	c = GetCursor("game_info", new String[]{
        			"title"
        		}, "identity=" + gamePK );
	        
	        if((c!=null) && (c.getCount()>0))
	        {
	        	c.moveToFirst();
	        	title = c.getString( 0 );
	        }
        }catch(Exception e){
        	Log.e( "getGameTitle:", e.toString());
        }finally{
        	if(c!=null) c.close();
        }        
        return title;        
    }
    /**
     * Same lookup as getGameTitle but for the date column; returns an empty string when the game
     * is absent.
     */
    public String getGameDate(int gamePK)
    {
    	String title = "";
    	Cursor c = null;
    	try
        {
        	c = GetCursor("game_info", new String[]{
        			"date"
        		}, "identity=" + gamePK );
	        
	        if((c!=null) && (c.getCount()>0))
	        {
	        	c.moveToFirst();
	        	title = c.getString( 0 );
	        }
        }catch(Exception e){
        	Log.e( "getGameDate:", e.toString());
        }finally{
        	if(c!=null) c.close();
        }        
        return title;        
    }    
    /**
     * Joins pro_player with the single shot row to get that shot's pro name. Returns an empty
     * string if the shot is missing or no pro matches its pro_identity.
     */
    public String getProName(int shotPK)
    {
    	String name = "";
    	Cursor c = null;
    	try
        {
        	c = rawQuery(
                    String.format( "select A.name from pro_player as A, "+ 
                    		"(select * from game_shot_info where identity=%d) as B "+
                    		"where B.pro_identity=A.identity", shotPK ),null);
	        
	        if((c!=null) && (c.getCount()>0))
	        {
	        	c.moveToFirst();
	        	name = c.getString( 0 );
	        }
        }catch(Exception e){
        	Log.e( "getGameDate:", e.toString());
        }finally{
        	if(c!=null) c.close();
        }        
        return name;        
    }    
    /**
     * The returned key comes from getLastShotPK, so it carries that method's filter on best.
     */
    public int insertShot( ContentValues values )
    {
        int result = -1;

        try {
            if( dbAdp.Insert("game_shot_info", values) > 0 ) {
                result = getLastShotPK(  );
            }
        } catch( Exception e ) {
            Log.e( "insertSet:", e.toString(  ) );
        }
        return result;
    }
    /**
     * Only rows with best below 3 are counted. If the shot just inserted has best 3 or more, the
     * result is the identity of an earlier qualifying row, or -1 if there is none.
     */
    public int getLastShotPK(  )
    {
        int result = -1;
        Cursor c = null;

        try {
            String query = String.format( "select max(%s) from %s where %s<3",
                    "identity", "game_shot_info", "best" );
            c = rawQuery( query, null );

            if( ( c != null ) && ( c.getCount(  ) > 0 ) ) {
                c.moveToFirst(  );
                result = Integer.parseInt( c.getString( 0 ) );
            }
        } catch( Exception e ) {
            Log.e( "getLastShot:", e.toString(  ) );
        } finally {
            if( c != null ) {
                c.close(  );
            }
        }
        return result;
    }
    /**
     * Reads game_shot from the game's shot with the highest identity. Returns 0 when the game has
     * no shots or the query fails.
     */
    public int getGameShot( int gamePK )
    {
        int iShot = 0;
        Cursor c = null;

        try {
            String query = String.format(
                    "select game_shot from game_shot_info where game_identity=%d order by identity desc limit 0,1",
                    gamePK );
            c = rawQuery( query, null );

            if( ( c != null ) && ( c.getCount(  ) > 0 ) ) {
                c.moveToFirst(  );
                iShot = Integer.parseInt( c.getString( 0 ) );
            }
        } catch( Exception e ) {
            Log.e( "getGameTitle:", e.toString(  ) );
        } finally {
            if( c != null ) {
                c.close(  );
            }
        }
        return iShot;
    }     
    /**
     * Inserts one row of default option values. Failures are dropped silently.
     */
    public void initOption()
    {
    	try{
            ContentValues value = new ContentValues();

            value.put( "display", 0 );

            value.put( "impact_alert", 1 );
            value.put( "rhythm_alert", 1 );
            value.put( "angle_alert", 1 );
            value.put( "speed_standard", 120 );
            value.put( "attack_putter_standard", 3.0f );
            value.put( "rhythm_standard", 3.0f );
            value.put( "lie_putter_standard", 0.0f );
            value.put( "angle_standard", 0 );
            value.put( "angle_putter_standard", 0 );

            value.put( "speed_value", 10);
            value.put( "attack_putter_value", 2.0f );
            value.put( "rhythm_value", 0.5f );
            value.put( "lie_putter_value", 1.0f );
            value.put( "angle_value", 10 );
            value.put( "angle_putter_value", 1 );
            value.put( "angle_calibration1", 20);
            value.put("angle_calibration2", -7);
                    
            // Maps the language code to voice_language: ko gives 2, en gives 1 and zh gives 3. Any
            // other language leaves the column out of the insert. A null g_Language throws here,
            // and no row is inserted.
            if( GWOptionValue.g_Language.equals( "ko" ) ) {
                value.put( "voice_language", 2 );
            } else if( GWOptionValue.g_Language.equals( "en" ) ) {
                value.put( "voice_language", 1 );
            } else if( GWOptionValue.g_Language.equals( "zh" ) ) {
                value.put( "voice_language", 3 );
            }
            dbAdp.Insert("option", value);
    	}catch(Exception e){
    		;
    	}
    }
}
