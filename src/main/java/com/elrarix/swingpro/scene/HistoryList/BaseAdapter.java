/*
 * Base list adapter for history screens. Subclasses turn cursor rows into m_Items through Parsing
 * and build one ready-made row View per item in m_ListView through SetListItem. getView hands back
 * those stored views by position and never uses convertView. setMaxCount runs a count query on the
 * shared DB and keeps the total.
 */
package com.elrarix.swingpro.scene.HistoryList;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.elrarix.swingpro.DB.DB;
import com.elrarix.swingpro.scene.HistoryList.container.BaseContainer;

import java.util.ArrayList;

public abstract class BaseAdapter extends ArrayAdapter<BaseContainer> {

	protected Context m_Context;
	protected ArrayList<BaseContainer> m_Items;
	protected ArrayList<View> m_ListView;
	public int m_iMaxCount = 0;

	public BaseAdapter(Context context, int textViewResourceId, ArrayList<BaseContainer> objects) {
		super(context, textViewResourceId, objects);
		m_Context = context;
		m_Items = objects;
		m_ListView = new ArrayList<View>();
	}

	public abstract void Parsing(Cursor c);
	
	/**
	 * m_Items is the same list passed to the superclass, so this also empties the adapter's data.
	 */
	public void ItemClear() {
		m_Items.clear();
		m_ListView.clear();
	}

	public void setMaxCount(String strTblName, String strDbField) {
        Cursor c = null;
        String q = null;
    	DB db 	= DB.GetInstance();

        try {
        	db.open();
        	// Table and field names are joined straight into the SQL, so callers must pass valid
        	// identifiers.
        	q = "select count(" + strDbField + ") from " + strTblName;
        	c = db.rawQuery(q, null);
        	if(c != null && c.getCount() > 0) {
        		c.moveToFirst();
        		// The count is read as a string and parsed; if the query or parsing fails, the
        		// exception is logged and m_iMaxCount keeps its previous value.
        		m_iMaxCount = Integer.parseInt(c.getString(0));
        	}
        }
        catch (Exception e) {
            Log.e("setMaxCount", e.toString());
        } finally {
        	if(c != null) c.close();
        	// The database is closed even when the query throws.
        	db.close();
        }
	}

	public abstract void SetListItem();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// position must be below m_ListView.size(), so SetListItem has to build the views before
		// the list is shown.
		return m_ListView.get(position);
	}

	public int getMaxCount() {
		return m_iMaxCount;
	}
}
