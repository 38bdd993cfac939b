/*
 * Feeds a two-level expandable list in which each group is a GroupEntity and each child is one of
 * its GroupItemEntity records, and it tracks which rows the user has ticked. Row views are
 * inflated once per position and cached in m_arrParent and m_arrChild; convertView is not used.
 * Each entity keeps references to its own widgets, and setDeleteSelect walks those references to
 * show or hide the tick boxes. getGroupView must run for a group before getChildView, because
 * getGroupView creates that group's child-cache slot. The ticked group and item pks collect in two
 * lists, and update() empties both before it refreshes the list.
 */
package com.elrarix.swingpro.scene.HistoryList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elrarix.swingpro.R;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;

import java.util.ArrayList;
import java.util.List;

public class ExpandableProListAdapter extends BaseExpandableListAdapter
{
	/************************************************************************************************************/
	//	에디트 상태
	/************************************************************************************************************/
	private boolean							bDeleteSelect = false;
	
	private View.OnClickListener 			onViewProfile = null;
	private Context 						mContext;
    private List<GroupEntity> 				mGroupCollection;
    /**
     * Cached group row views, indexed by group position. Slots are padded with null when positions
     * are built out of order.
     */
    private ArrayList<View>					m_arrParent = new ArrayList<View>();
    /**
     * Holds one list of cached child row views for each group position. getGroupView adds the
     * inner list and getChildView fills it.
     */
    private ArrayList<ArrayList<View>>		m_arrChild = new ArrayList<ArrayList<View>>();
    
    /**
     * Holds the pks of ticked group and child boxes in the order they were ticked. The getters
     * return these live lists, so callers see later changes.
     */
    private ArrayList<Integer>				m_arrSelectGroup = new ArrayList<Integer>();
    private ArrayList<Integer>				m_arrSelectItem = new ArrayList<Integer>();
    
    /************************************************************************************************************/
  	//	선택된 하위 객체 pk
  	/************************************************************************************************************/
    public ArrayList<Integer> getGroupSelect()
    {
    	return m_arrSelectGroup;
    }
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
    	// Only widgets already bound to entities are changed here. Rows that are not built yet
    	// read bDeleteSelect when getGroupView or getChildView inflates them.
    	bDeleteSelect = bds;
    	
    	if(bDeleteSelect)
    	{
    		GroupEntity			group = null;
    		GroupItemEntity		item = null;
    		
    		for(int idx=0;idx<mGroupCollection.size();idx++)
    		{
    			group = mGroupCollection.get(idx);
    			// Groups with proAddType 1 keep their box and their children's boxes hidden in
    			// delete mode.
    			if(group.proAddType != 1)
    			{
	    			if(group.ui_check != null)
	    				group.ui_check.setVisibility(View.VISIBLE);
	    			
	    			for(int idx2=0;idx2<group.GroupItemCollection.size();idx2++)
	    			{
	    				item = group.GroupItemCollection.get(idx2);
	    				if(item.ui_check != null)
	    					item.ui_check.setVisibility(View.VISIBLE);
	    			}
    			}
    		}
    	}
    	else
    	{
    		GroupEntity			group = null;
    		GroupItemEntity		item = null;
    		
    		// Leaving delete mode hides every bound box and does not check proAddType.
    		for(int idx=0;idx<mGroupCollection.size();idx++)
    		{
    			group = mGroupCollection.get(idx);
    			if(group.ui_check != null)
    				group.ui_check.setVisibility(View.GONE);
    			
    			for(int idx2=0;idx2<group.GroupItemCollection.size();idx2++)
    			{
    				item = group.GroupItemCollection.get(idx2);
    				if(item.ui_check != null)
    					item.ui_check.setVisibility(View.GONE);
    			}
    		}
    	}
    }
    
    /************************************************************************************************************/
    //	초기화
    /************************************************************************************************************/
    
    public void clear()
    {
    	// Empties each group's child list before emptying the group list itself. mGroupCollection
    	// is the caller's own list, held by reference, so the caller's data is emptied too. Each
    	// GroupItemCollection must be non-null.
    	for(int idx=0;idx<mGroupCollection.size();idx++)
    	{
			GroupEntity group = mGroupCollection.get(idx);
			group.GroupItemCollection.clear();
    	}
    	mGroupCollection.clear();
    	
    	// Dropping the cached views forces fresh inflation on the next layout. Selections are kept
    	// here; update() clears them.
    	m_arrParent.clear();
    	for(int idx=0;idx<m_arrChild.size();idx++)
    	{
    		m_arrChild.get(idx).clear();
    	}
    	m_arrChild.clear();
    }
    
    /************************************************************************************************************/
	//	콜백함수
	/************************************************************************************************************/

    private View.OnClickListener onGroupCheck = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// The tag holds the group pk set in getGroupView. Unticking removes the first matching
			// entry and ticking appends, so [4, 7] becomes [7] when 4 is unticked.
			int pk = (Integer) v.getTag();
			ToggleButton btn = (ToggleButton)v;
			
			if(btn.isChecked() == false)
			{
				for(int idx=0;idx<m_arrSelectGroup.size();idx++)
				{
					if(m_arrSelectGroup.get(idx) == pk)
					{
						// remove(int) deletes by position, which is why the loop index is passed
						// instead of pk.
						m_arrSelectGroup.remove(idx);
						return;
					}
				}
			}
			else
			{
				m_arrSelectGroup.add(pk);
			}
		}
	};
	private View.OnClickListener onGroupItemCheck = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// Uses the same toggle logic as onGroupCheck, for the child pks tagged in
			// getChildView.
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
    
    
    //	생성자
    public ExpandableProListAdapter(Context pContext, List<GroupEntity> pGroupCollection, View.OnClickListener onViewProfile) 
    {
        mContext = pContext;
        // The list is kept by reference and not copied.
        mGroupCollection = pGroupCollection;
        
        this.onViewProfile = onViewProfile;
    }
 
    @Override
    public Object getChild(int groupPosition, int childPosition) 
    {
        return mGroupCollection.get(groupPosition).GroupItemCollection.get(childPosition);
    }
 
    @Override
    public long getChildId(int groupPosition, int childPosition) 
    {
        // Every child reports id 0, while groups use their position.
        return 0;
    }
 
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) 
    {
    	GroupEntity			group = null;
    	GroupItemEntity		item = null;
    	View				returnView = null;

    	// Reuses the cached view for this slot when one exists and recovers the entity from the
    	// view's tag. m_arrChild.get(groupPosition) needs the slot that getGroupView created.
    	if(childPosition < m_arrChild.get(groupPosition).size() && m_arrChild.get(groupPosition).get(childPosition) != null)
    	{
    		returnView = m_arrChild.get(groupPosition).get(childPosition);
    		item = (GroupItemEntity) returnView.getTag();
    	}
    	else
    	{
    		ArrayList<View>		v = m_arrChild.get(groupPosition);
    		group = mGroupCollection.get(groupPosition);
    		item = group.GroupItemCollection.get(childPosition);
    		
    		// The view is inflated without a parent, so layout params from the XML root are not
    		// applied.
    		returnView = LayoutInflater.from(mContext).inflate(R.layout.pro_list_group_item, null);
    		
    		item.ui_title = (TextView) returnView.findViewById(R.id.list_child_text1);
    		
    		item.ui_best = (ImageView) returnView.findViewById(R.id.list_child_best);
    		
    		item.ui_check = (ToggleButton) returnView.findViewById(R.id.pro_list_child_check);
			// The box is tagged with the item pk that onGroupItemCheck records.
			item.ui_check.setTag(item.pk);
			item.ui_check.setOnClickListener(onGroupItemCheck);
			
			// Only groups with proAddType 0 show child boxes, and only while delete mode is on.
			if(group.proAddType == 0)
    		{
    			if(bDeleteSelect == false)
    				item.ui_check.setVisibility(View.GONE);
    			else
    				item.ui_check.setVisibility(View.VISIBLE);
    		}
    		else
    		{
    			item.ui_check.setVisibility(View.GONE);
    		}
    		
    		returnView.setTag(item);
    		while (v.size() <= childPosition) v.add(null);
    		v.set(childPosition, returnView);
    	}
    	
    	
    	// The title is rewritten on every call, cached rows included, so a language change shows
    	// up. item.club is the index into the chosen club-name array.
    	if(GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_KOREA)
		{
			item.ui_title.setText(String.format("· %s", GWDefine.DEF_CLUB_NAME_KOR[item.club]));
		}
		else if(GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA)
		{
			item.ui_title.setText(String.format("· %s", GWDefine.DEF_CLUB_NAME_CHN[item.club]));
		}
		else
		{
			item.ui_title.setText(String.format("· %s", GWDefine.DEF_CLUB_NAME_ENG[item.club]));
		}
    	
    	
        
        return returnView;
    }
 
    @Override
    public int getChildrenCount(int groupPosition) 
    {
        return mGroupCollection.get(groupPosition).GroupItemCollection.size();
    }
 
    @Override
    public Object getGroup(int groupPosition) 
    {
        return mGroupCollection.get(groupPosition);
    }
 
    @Override
    public int getGroupCount() 
    {
        return mGroupCollection.size();
    }
 
    @Override
    public long getGroupId(int groupPosition) 
    {
        // Group ids are simply positions.
        return groupPosition;
    }
 
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) 
    {
    	GroupEntity		item = null;
        View			returnView = null;
    	
    	// Reuses the cached row for this position and takes the group back from the view's tag.
    	if(groupPosition < m_arrParent.size() && m_arrParent.get(groupPosition) != null)
    	{
    		returnView = m_arrParent.get(groupPosition);
    		item = (GroupEntity) returnView.getTag();
    	}
    	else
    	{
    		item = mGroupCollection.get(groupPosition);
    	
    		returnView = LayoutInflater.from(mContext).inflate(R.layout.pro_list_group, null);
    		
    		item.ui_expand = (ImageView) returnView.findViewById(R.id.pro_list_open_close);
    		
    		item.ui_title = (TextView) returnView.findViewById(R.id.pro_list_title);
    		
    		item.ui_check = (ToggleButton) returnView.findViewById(R.id.pro_list_parent_check);
			item.ui_check.setTag(item.pk);
			item.ui_check.setOnClickListener(onGroupCheck);
			
			// When no picture was decoded, the layout's own image stays.
			if(item.picture != null)
			{
        		ImageView picture = (ImageView) returnView.findViewById(R.id.pro_list_profile_picture);
        		picture.setImageBitmap(item.picture);
        	}
			
			item.ui_selectLayout = (LinearLayout) returnView.findViewById(R.id.pro_list_view_profile);
        	// The profile area is tagged with the whole GroupEntity, so the listener passed in can
        	// tell which group was tapped.
        	item.ui_selectLayout.setOnClickListener(onViewProfile);
        	item.ui_selectLayout.setTag(item);
			
			// The group box follows the same rule as child boxes: it is visible only for
			// proAddType 0 while delete mode is on.
			if(item.proAddType == 0)
    		{
    			if(bDeleteSelect == false)
    				item.ui_check.setVisibility(View.GONE);
    			else
    				item.ui_check.setVisibility(View.VISIBLE);
    		}
    		else
    		{
    			item.ui_check.setVisibility(View.GONE);
    		}
    		
			returnView.setTag(item);
    		while (m_arrParent.size() <= groupPosition) m_arrParent.add(null);
    		// After this row is cached, the next loop ensures that a child-view list exists for
    		// every position up to this one, which getChildView relies on.
    		m_arrParent.set(groupPosition, returnView);
    		
    		while (m_arrChild.size() <= groupPosition) m_arrChild.add(new ArrayList<View>());
    	}
    	
    	
    	// The expansion icon and title are reapplied on every call, including for cached rows.
    	if (isExpanded)
    	{
			item.ui_expand.setBackgroundResource(R.drawable.popup_list_close);
		}
		else
		{
			item.ui_expand.setBackgroundResource(R.drawable.popup_list_open);
		}
        item.ui_title.setText(item.title);
 
        return returnView;
    }
 
    @Override
    public boolean hasStableIds() 
    {
        // Returns false, so row ids are not treated as stable.
        return false;
    }
 
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) 
    {
        return true;
    }
    
    public void update()
    {
    	// Selections are cleared before the list is notified. The cached row views are reused, not
    	// rebuilt.
    	m_arrSelectGroup.clear();
    	m_arrSelectItem.clear();
    	notifyDataSetChanged();
    }
}
