/*
 * Imports one pro player from an XML stream into the database, reading the root's children
 * strictly by position in the layout DataWriter produces: version, name, profile, then shot
 * sessions. The version is first checked by checkVersition, which either reports that a stored
 * import should be kept or deletes the older import. If the import goes ahead, a pro_player row is
 * inserted from the profile element, and parseShot adds one game_shot_info row per session, keyed
 * to the new row. The database is opened at the start and closed in the finally block.
 */
package com.elrarix.swingpro.utility.dataParse;

import android.content.ContentValues;
import android.database.Cursor;

import com.elrarix.swingpro.DB.DB;

import java.io.InputStream;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class DataReader {
	
	/**
	 * Any exception, such as a missing child or a non-numeric value, ends the import silently;
	 * rows already inserted by then stay in the database.
	 */
	public void parseProplayer(InputStream file) {
		DB db = DB.GetInstance();
        db.open();
        try {
			SAXBuilder builder = new SAXBuilder();
			// never resolve external entities
			builder.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Document doc = builder.build(file);  
	        Element root = doc.getRootElement();


	        List<Element> elements  = root.getChildren();
	        Iterator<Element> infoIter = elements.iterator();
	        
	        // The first child must hold an integer; otherwise the outer catch ends the import
	        // before anything is inserted.
	        int versition = Integer.parseInt(infoIter.next().getValue());
	        String name = infoIter.next().getValue();
	        // A false result means either no import was stored or the older one has just been
	        // deleted, so the new data is inserted.
	        boolean isAlready = checkVersition(versition, name);
	        if(!isAlready) {
	        	List<Element> child = infoIter.next().getChildren();
	        	Iterator<Element> childIter = child.iterator();
	        	// Height and weight stay 0 when blank or unparsable; each has its own try, so a
	        	// bad value does not stop the import.
	        	float height = 0.0f;
				float weight = 0.0f;
	        	String str;
	        	try {
	        		str = childIter.next().getValue();
		        	if(str != null && str.length() > 0)
		        		height = Float.parseFloat(str);
				} catch (Exception ex) {
				}
	        	try{
		        	str = childIter.next().getValue();
		        	if(str != null && str.length() > 0)
		        		weight = Float.parseFloat(str);
	        	}	catch (Exception ex){
    			}
	        	String birthday	= childIter.next().getValue();
	        	String home		= childIter.next().getValue();
	        	String team		= childIter.next().getValue();
	        	String academic	= childIter.next().getValue();
	        	String awarde	= childIter.next().getValue();
	        	String image	= childIter.next().getValue();
	       		ContentValues value_profile = new ContentValues();  //重建一個ContentValues集合
				value_profile.put("name",		name);
				// add_type 1 marks rows created by this import, and checkVersition searches on
				// exactly that value.
				value_profile.put("add_type",	1);
				value_profile.put("image",		image);
				value_profile.put("birthday",	birthday);
				value_profile.put("home", 		home);
				value_profile.put("height",		height);
				value_profile.put("weight",		weight);
				value_profile.put("team",		team);
				value_profile.put("academic",	academic);
				value_profile.put("awarde",		awarde);
				value_profile.put("version", 	versition);
							
				int pk = (int)db.Insert("pro_player", value_profile);
				// Shots are attached only when the insert returns a positive key.
				if(pk > 0) {
					// The fourth child holds the sessions; each session's own children are handed
					// to parseShot as one iterator.
					child = infoIter.next().getChildren();
					int size = child.size();
					for(int i=0;i<size;i++) {
						Element element = child.get(i);
						List<Element> children  = element.getChildren();
						Iterator<Element> shotIter = children.iterator();
						parseShot(pk, shotIter);	
					}
				}
	        }
        } catch (Exception ex) {
        } finally {
        	db.close();
        }
        
        
	}
	
	/**
	 * Reads nine values in the order DataWriter writes them, and keeps acc and gyro as text. A bad
	 * number throws to parseProplayer's catch, which skips the remaining sessions.
	 */
	private void parseShot(int pro_pk, Iterator<Element> element) {
		int club 			= Integer.parseInt(element.next().getValue());
		int sex				= Integer.parseInt(element.next().getValue());
		int idx_toppause	= Integer.parseInt(element.next().getValue());
		int idx_downstart	= Integer.parseInt(element.next().getValue());
		int idx_impact		= Integer.parseInt(element.next().getValue());
		String data_acc		= element.next().getValue();
		String data_gyro	= element.next().getValue();
		int	hand			= Integer.parseInt(element.next().getValue());
		int	calibration		= Integer.parseInt(element.next().getValue());
		// The database is neither opened nor closed here; parseProplayer has already opened it.
		DB db = DB.GetInstance();
		ContentValues value = new ContentValues();  //重建一個ContentValues集合
		
		value.put("game_identity", 0);
		value.put("pro_identity", 	pro_pk);  
		value.put("best", 			3);
		value.put("game_shot", 		0);
		value.put("club", 			club);
		value.put("sex", 			sex);
		value.put("idx_toppause",	idx_toppause);
		value.put("idx_downstart", 	idx_downstart);
		value.put("idx_impact", 	idx_impact);
		value.put("data_acc", 		data_acc);
		value.put("data_gyro", 		data_gyro);
		value.put("hand",			hand);
		value.put("calibration",	calibration);
		
		db.Insert("game_shot_info", value);		// insert data
	}
	
	/**
	 * Only the first pro_player row with add_type 1 is compared, and name is not used. For
	 * example, file version 3 against stored 2 deletes that player and its shots and returns
	 * false; stored 3 or higher returns true.
	 */
	private boolean checkVersition(int versition, String name) {
		boolean result = false;
		DB db = DB.GetInstance();
		String sql = String.format("select * from %s where %s=1", "pro_player", "add_type");
		Cursor cursor = db.rawQuery(sql, null);	// search need delect pk
		if(cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			// This assumes the version is the twelfth column and the identity the first.
			int dbVersition = Integer.parseInt(cursor.getString(11));
			String identity = cursor.getString(0);
			cursor.close();
			cursor = null;
            if(versition > dbVersition) {  // need to update
            	// Shots are deleted before their player row, and both are matched by the same
            	// identity.
            	db.Delete("game_shot_info", "pro_identity=" + identity);
            	db.Delete("pro_player", "identity=" + identity);
            } else {
            	result = true;
            }
		}
        
		return result;
	}
}
