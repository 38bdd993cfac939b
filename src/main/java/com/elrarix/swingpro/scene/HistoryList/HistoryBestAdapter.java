/*
 * Lists best-swing records in a flat list built on the project's BaseAdapter. Parsing appends one
 * container per cursor row to m_Items, and SetListItem inflates a row into m_ListView for each
 * item that has no row yet. Each row has a tick box whose pk is recorded in m_arrSelectItem, and
 * setDeleteSelect shows or hides the boxes on rows already built. Parsing must come before
 * SetListItem, because rows are created only for items already present.
 */
package com.elrarix.swingpro.scene.HistoryList;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elrarix.swingpro.R;
import com.elrarix.swingpro.scene.HistoryList.container.BaseContainer;
import com.elrarix.swingpro.scene.HistoryList.container.HistoryBest_Container;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GlobalFunction;

import java.util.ArrayList;

public class HistoryBestAdapter extends BaseAdapter
{
	private Context			m_Context = null;
	
	private boolean							bDeleteSelect = false;
	/**
	 * Holds the pks of ticked rows in tick order. getItemSelect returns this live list.
	 */
	private ArrayList<Integer>				m_arrSelectItem = new ArrayList<Integer>();
	
	private View.OnClickListener onItemCheck = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// The tag is the record pk set in SetListItem. Unticking removes the first match and
			// ticking appends.
			int pk = (Integer) v.getTag();
			ToggleButton btn = (ToggleButton)v;
			
			if(btn.isChecked() == false)
			{
				for(int idx=0;idx<m_arrSelectItem.size();idx++)
				{
					if(m_arrSelectItem.get(idx) == pk)
					{
						m_arrSelectItem.remove(idx);
						return;
					}
				}
			}
			else
			{
				m_arrSelectItem.add(pk);
			}
		}
	};
	
	public HistoryBestAdapter(Context context, int textViewResourceId, ArrayList<BaseContainer> items) 
	{
		super(context, textViewResourceId, items);
		
		m_Context = context;
	}
	
	/*****************************************************************************/
	//	선택된 하위 객체 pk
	/***********************	******************************************************/
    public ArrayList<Integer> getItemSelect()
    {
    	return m_arrSelectItem;
    }
    
    public boolean getDeleteSelect()
    {
    	return bDeleteSelect;
    }
    
    public void setDeleteSelect(boolean bds)
    {
    	bDeleteSelect = bds;
    	
    	if(bDeleteSelect)
    	{
    		View				v = null;
	    	ToggleButton		check = null;
    		
    		// Changes only the rows already built. Later rows take their state from bDeleteSelect
    		// in SetListItem.
    		for(int idx=0;idx<m_ListView.size();idx++)
    		{
    			v = m_ListView.get(idx);
    			check = (ToggleButton) v.findViewById(R.id.best_item_check);
    			check.setVisibility(View.VISIBLE);
    		}
    	}
    	else
    	{
    		View				v = null;
	    	ToggleButton		check = null;
    		
    		for(int idx=0;idx<m_ListView.size();idx++)
    		{
    			v = m_ListView.get(idx);
    			check = (ToggleButton) v.findViewById(R.id.best_item_check);
    			// Hiding here uses INVISIBLE, so the box keeps its space, while new rows start as
    			// GONE.
    			check.setVisibility(View.INVISIBLE);
    		}
    	}
    }
    
    public void clearSelect()
    {
    	m_arrSelectItem.clear();
    }
	
	@Override
	public void SetListItem() 
	{
		View							v = null;
		HistoryBest_Container			data = null;
		LayoutInflater 					vi = null;
		TextView 						title = null;
		TextView 						shot = null;
		ToggleButton					check = null;
		String 							ymd = null;
		String							strClubName = null;

		vi = (LayoutInflater)m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Starts at the number of rows already built, so earlier rows are not rebuilt. With 5 rows
		// and 8 items, items 5 to 7 get new rows.
		for(int idx = m_ListView.size(); idx < m_Items.size(); idx++)
		{
			data = (HistoryBest_Container) m_Items.get(idx);
			v = vi.inflate(R.layout.history_best_item, null);
			
			title = (TextView)v.findViewById(R.id.history_best_item_title);
			shot = (TextView)v.findViewById(R.id.history_best_item_shot);
			
			check = (ToggleButton) v.findViewById(R.id.best_item_check);
			check.setTag(data.pk);
			check.setOnClickListener(onItemCheck);
    		if(bDeleteSelect == false)
				check.setVisibility(View.GONE);
    		else
    			check.setVisibility(View.VISIBLE);
			
			// 년월일
			ymd = GlobalFunction.CvtDate2Display(data.date);
			
			// The title is the display form of the record date followed by the record title.
			title.setText(String.format("%s %s", ymd, data.title));
			
			// voice_language picks the Korean, Chinese or English club-name array, and data.club
			// is the index into it.
			if(GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_KOREA)
			{
				strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[data.club]);
			}
			else if(GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA)
			{
				strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[data.club]);
			}
			else
			{
				strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[data.club]);
			}
			// Leading and trailing spaces are removed before the name goes into the shot line.
			strClubName = strClubName.trim();
			
			// For example, shot 3 gives "3", then the strNewCommonThShot string, then "- " and the
			// club name.
			shot.setText(String.format("%d%s- %s", data.shot, m_Context.getString(R.string.strNewCommonThShot), strClubName));

			m_ListView.add(v);
		}
	}

	@Override
	public void Parsing(Cursor c) 
	{
		HistoryBest_Container			container = null;
		
		// A null or empty cursor adds nothing. parseInt runs without a catch, so a non-numeric
		// value throws out of Parsing after the earlier rows have been added.
		if(c != null && c.getCount() > 0)
		{
			c.moveToFirst();
			do
			{
				container = new HistoryBest_Container();
				container.pk = Integer.parseInt(c.getString(0));
				container.gamePK = Integer.parseInt(c.getString(1));
				
				container.best = Integer.parseInt(c.getString(3));
				// A null pro pk column becomes -1.
				if(c.getString(2) != null)
					container.proPK = Integer.parseInt(c.getString(2));
				else
					container.proPK = -1;
				
				container.shot = Integer.parseInt(c.getString(4));
				container.club = Integer.parseInt(c.getString(5));
				container.sex = Integer.parseInt(c.getString(6));
				
				container.idx_toppause = Integer.parseInt(c.getString(7));
				container.idx_startdown = Integer.parseInt(c.getString(8));
				container.idx_impact = Integer.parseInt(c.getString(9));
				container.hand = Integer.parseInt(c.getString(12));
				container.calibration = Integer.parseInt(c.getString(13));
				
				
				// Columns 10 and 11 are skipped; columns 14 and 15 hold the date and title.
				container.date = c.getString(14);
				container.title = c.getString(15);
				
				m_Items.add(container);
			}
			while(c.moveToNext());
		}
	}
}
