/*
 * Holds one group row of the history list. It is filled from a cursor by one of two parsing
 * routines, depending on the query, then given its child records and bound to row widgets by
 * ExpandableProListAdapter. The ui_ fields are set in getGroupView and read back when the adapter
 * toggles delete mode.
 */
package com.elrarix.swingpro.scene.HistoryList;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.ByteArrayInputStream;
import java.util.List;

public class GroupEntity 
{
	public int		pk;
	public int		proAddType;
    public String 	title;
    public String 	date;
    public String	time;
    /**
     * Must be assigned before the adapter uses this group, since nothing here creates it.
     */
    public List<GroupItemEntity> 	GroupItemCollection;
    
    public ImageView ui_expand = null;
    public TextView ui_date = null;
    public TextView ui_title = null;
    public ToggleButton ui_check = null;
    public LinearLayout ui_selectLayout = null;
    
    public Bitmap picture = null;
    
    /**
     * Reads pk, date, time and title from columns 0, 3, 1 and 2. It returns true only when no
     * exception occurs; for example, a non-numeric pk leaves every field unset and the result
     * false.
     */
    public boolean SwingListParsInfo(Cursor c)
    {
    	boolean		bResult = false;
    	
    	try
    	{
    		this.pk = Integer.parseInt(c.getString(0));
			this.title = c.getString(3);
			this.date = c.getString(1);
    		this.time = c.getString(2);
			
			bResult = true;
    	}
    	catch(Exception e)
    	{

    	}
    	
    	return bResult;
    }
    
    /**
     * Reads pk, title and proAddType from columns 0 to 2 and an optional Base64 picture from
     * column 3. Any exception is swallowed and the fields already set are kept.
     */
    public boolean ProListParsInfo(Cursor c)
    {
    	boolean			bResult = false;
    	
    	try
    	{
    		this.pk = Integer.parseInt(c.getString(0));
			this.title = c.getString(1);
			
			this.proAddType = Integer.parseInt(c.getString(2));
			
			// 프로필 사진은 Base64로 인코딩되어 저장됨
			String imageSource = c.getString(3);
			// A null or empty picture column leaves picture null.
			if(imageSource != null && imageSource.length() > 0)
			{
				byte[] bytePlainOrg = Base64.decode(imageSource, Base64.DEFAULT);
			    ByteArrayInputStream inStream = new ByteArrayInputStream(bytePlainOrg);
			    
			    // decodeStream yields null when the bytes do not form a decodable image.
			    this.picture = BitmapFactory.decodeStream(inStream);
			}
    	}
    	catch(Exception e)
    	{

    	}
    	
    	return bResult;
    }
    
    public GroupItemEntity getChild(int location) 
    {
        return GroupItemCollection.get(location);
    }
}
