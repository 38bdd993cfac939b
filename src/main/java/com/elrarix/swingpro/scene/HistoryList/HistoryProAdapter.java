/*
 * Lists pro names in a flat list built on the project's BaseAdapter. Parsing appends one container
 * per cursor row to m_Items, and SetListItem inflates a row for each item not yet shown.
 * getSelectItemCount and clearSelectItem read and empty m_arrSelectList.
 */
package com.elrarix.swingpro.scene.HistoryList;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elrarix.swingpro.R;
import com.elrarix.swingpro.scene.HistoryList.container.BaseContainer;
import com.elrarix.swingpro.scene.HistoryList.container.HistoryPro_Container;

import java.util.ArrayList;

public class HistoryProAdapter extends BaseAdapter
{
	private ArrayList<HistoryPro_Container>			m_arrSelectList = new ArrayList<HistoryPro_Container>();
	
	public HistoryProAdapter(Context context, int textViewResourceId, ArrayList<BaseContainer> items) 
	{
		super(context, textViewResourceId, items);
	}
	
	@Override
	public void SetListItem() 
	{
		View							v = null;
		HistoryPro_Container			data = null;
		LayoutInflater 					vi = null;
		TextView 						name = null;

		vi = (LayoutInflater)m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Starts at the number of rows already built, so only items added since the last call get
		// new rows.
		for(int idx = m_ListView.size(); idx < m_Items.size(); idx++)
		{
			data = (HistoryPro_Container) m_Items.get(idx);
			v = vi.inflate(R.layout.history_pro_item, null);
			
			name = (TextView)v.findViewById(R.id.history_pro_item_title);
			// A name A is shown as "· A shot".
			name.setText(String.format("· %s shot", data.name));

			m_ListView.add(v);
		}
	}

	@Override
	public void Parsing(Cursor c) 
	{
		HistoryPro_Container			container = null;
		
		// A null or empty cursor adds nothing. Column 0 must be numeric or parseInt throws.
		if(c != null && c.getCount() > 0)
		{
			c.moveToFirst();
			do
			{
				/*
				 COLUMN_NAME_PRO_PK,					// 0
				 COLUMN_NAME_PRO_NAME,				// 1
				 */
				container = new HistoryPro_Container();
				container.pk = Integer.parseInt(c.getString(0));
				container.name = c.getString(1);
				
				m_Items.add(container);
			}
			while(c.moveToNext());
		}
	}
	
	public int getSelectItemCount()
	{
		return m_arrSelectList.size();
	}
	
	public void clearSelectItem()
	{
		m_arrSelectList.clear();
	}
}
