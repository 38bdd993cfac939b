/*
 * Feeds an expandable list of game records (groups) and their shots (children), caching each row's
 * view by position and also storing its widgets back onto the entities, so later calls can update
 * rows in place. getGroupView must run for a group before getChildView does, because it creates
 * that group's slot in the child cache. In delete mode, check toggles record the keys of selected
 * groups and shots in two lists that callers read and that update() resets. The best and pro icons
 * reflect each shot's best value, and toggling best or clearing a pro shot writes to
 * game_shot_info before refreshing the row.
 */
package com.elrarix.swingpro.scene.HistoryList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elrarix.swingpro.DB.DB;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
	private Context mContext = null;
	/**
	 * True while delete mode is on; rows read it when first inflated to show or hide their check
	 * toggle.
	 */
	private boolean bDeleteSelect = false;
	/**
	 * Owner-supplied handler for each shot's pro icon, whose tag is the shot's GroupItemEntity.
	 */
	private View.OnClickListener onSetProShot = null;
	/**
	 * Source of the calibration angle copied onto a shot when it is marked best.
	 */
	private GWOptionValue mOptionValue = null;

	/**
	 * The caller's list, assigned without copying, so clear() also empties it for the caller.
	 */
	private List<GroupEntity> mGroupCollection;
	/**
	 * Inflated group rows indexed by group position; gaps stay null until that group is first
	 * drawn.
	 */
	private ArrayList<View> m_arrParent = new ArrayList<View>();
	/**
	 * Per group position, the inflated child rows indexed by child position; a group's outer slot
	 * is added in getGroupView.
	 */
	private ArrayList<ArrayList<View>> m_arrChild = new ArrayList<ArrayList<View>>();

	/**
	 * These return the live lists rather than copies, so a caller sees later toggles and the reset
	 * done by update().
	 */
	public ArrayList<Integer> getGroupSelect() {return m_arrSelectGroup;}
	public ArrayList<Integer> getItemSelect() {return m_arrSelectItem;}
	public boolean getDeleteSelect() {return bDeleteSelect;}

	/**
	 * Pks of checked groups and of checked shots, in the order they were checked.
	 */
	private ArrayList<Integer> m_arrSelectGroup = new ArrayList<Integer>();
	private ArrayList<Integer> m_arrSelectItem = new ArrayList<Integer>();

	public ExpandableListAdapter(Context pContext, List<GroupEntity> pGroupCollection, View.OnClickListener onProShotSet, GWOptionValue option) {
		mContext = pContext;
		mGroupCollection = pGroupCollection;
		onSetProShot = onProShotSet;
		mOptionValue = option;
    }

	/**
	 * Only toggles that have already been inflated are changed here; entities whose ui_check is
	 * still null take their visibility from bDeleteSelect when their row is first built.
	 */
	public void setDeleteSelect(boolean bds) {
		bDeleteSelect = bds;
		if (bDeleteSelect) {
			for (int idx = 0; idx < mGroupCollection.size(); idx++) {
				GroupEntity group = mGroupCollection.get(idx);
				if (group.ui_check != null) group.ui_check.setVisibility(View.VISIBLE);
				for (int idx2 = 0; idx2 < group.GroupItemCollection.size(); idx2++) {
					GroupItemEntity item = group.GroupItemCollection.get(idx2);
					if (item.ui_check != null) item.ui_check.setVisibility(View.VISIBLE);
				}
			}
		}
		else {
			for (int idx = 0; idx < mGroupCollection.size(); idx++) {
				GroupEntity group = mGroupCollection.get(idx);
				if (group.ui_check != null) group.ui_check.setVisibility(View.GONE);
				for (int idx2 = 0; idx2 < group.GroupItemCollection.size(); idx2++) {
					GroupItemEntity item = group.GroupItemCollection.get(idx2);
					if (item.ui_check != null) item.ui_check.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Linear search that returns the first group with a matching pk, or null.
	 */
	public GroupEntity getGroupFromPK(int pk) {
		for (int idx = 0; idx < mGroupCollection.size(); idx++) {
			if (mGroupCollection.get(idx).pk == pk) return mGroupCollection.get(idx);
		}
		return null;
	}
	/**
	 * Finds the shot's game_identity in game_shot_info, joins it to game_info, then looks for a
	 * loaded group with that key. With no matching row, group_pk stays -1, so the result is null
	 * unless a loaded group has pk -1.
	 */
	public GroupEntity getGroupFromChildPK(int pk) {
		DB db = DB.GetInstance();
		String query = String.format("select A.identity from game_info as A, (select game_identity from game_shot_info where identity=%d) as B where A.identity=B.game_identity", pk);
		Cursor c = db.rawQuery(query, null);
		int group_pk = -1;
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			group_pk = Integer.parseInt(c.getString(0));
		}
		for (int idx = 0; idx < mGroupCollection.size(); idx++) {
			if (mGroupCollection.get(idx).pk == group_pk)  return mGroupCollection.get(idx);
		}
		return null;
	}
	/**
	 * Scans every group's shots and returns the first one with this pk, or null.
	 */
	public GroupItemEntity getGroupItemFromPK(int pk) {
		for (int idx = 0; idx < mGroupCollection.size(); idx++) {
			GroupEntity group = mGroupCollection.get(idx);
			for (int idx2 = 0; idx2 < group.GroupItemCollection.size(); idx2++) {
				GroupItemEntity item = group.GroupItemCollection.get(idx2);
				if (item.pk == pk) return item;
			}
		}
		return null;
	}

	/**
	 * Drops the cached row views along with the data, so the next draw inflates fresh rows; the
	 * selection lists are left untouched.
	 */
	public void clear() {
		for (int idx = 0; idx < mGroupCollection.size(); idx++) {
			mGroupCollection.get(idx).GroupItemCollection.clear();
		}
		mGroupCollection.clear();

		m_arrParent.clear();
		for (int idx = 0; idx < m_arrChild.size(); idx++) {
			m_arrChild.get(idx).clear();
		}
		m_arrChild.clear();
	}

	public Object getChild(int groupPosition, int childPosition) {
		return mGroupCollection.get(groupPosition).GroupItemCollection.get(childPosition);
	}

	/**
	 * Every child reports id 0, so ids cannot tell children apart.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	private View.OnClickListener onGroupCheck = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The tag is the group pk set in getGroupView.
			int pk = (int) view.getTag();
			ToggleButton btn = (ToggleButton) view;
			// A ToggleButton flips its state before dispatching the click, so isChecked already
			// holds the new state; unchecking removes only the first matching entry.
			if (!btn.isChecked()) {
				for (int idx = 0; idx < m_arrSelectGroup.size(); idx++) {
					if (m_arrSelectGroup.get(idx) == pk) {
						m_arrSelectGroup.remove(idx);
						break;
					}
				}
			}
			else {
				m_arrSelectGroup.add(pk);
			}
		}
	};

	/**
	 * Same bookkeeping as onGroupCheck, but for shot pks tagged in getChildView.
	 */
	private View.OnClickListener onGroupItemCheck = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int pk = (int) view.getTag();
			ToggleButton btn = (ToggleButton) view;
			if (!btn.isChecked()) {
				for (int idx = 0; idx < m_arrSelectItem.size(); idx++) {
					if (m_arrSelectItem.get(idx) == pk) {
						m_arrSelectItem.remove(idx);
						break;
					}
				}
			}
			else {
				m_arrSelectItem.add(pk);
			}
		}
	};

	/**
	 * Toggles a shot between best (1) and not best (0); a shot marked pro (2) becomes best. Either
	 * way pro_identity is set to -1.
	 */
	private View.OnClickListener onGroupItemSaveBest = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			GroupItemEntity item = (GroupItemEntity) view.getTag();
			// Best to not best: the value is cleared in memory first, then in the database, and
			// the row is redrawn only if the update touched a row.
			if (item.best == 1) {
				item.best = 0;
				DB db = DB.GetInstance();
				db.open();
				try {
					ContentValues value = new ContentValues();
					value.put("best", 0);
					value.put("pro_identity", -1);
					// The row is chosen by the identity column, which holds item.pk.
					long result = db.Update("game_shot_info", value, "identity=" + item.pk);
					if (result > 0) {
						// The club name comes from the Korean, Chinese or English table according
						// to the voice language, indexed by club number, then trimmed.
						String strClubName = "";
						if (GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_KOREA) strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[item.club]);
						else if (GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA) strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[item.club]);
						else strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[item.club]);
						strClubName = strClubName.trim();
						item.ui_best.setBackgroundResource(R.drawable.icon_best_off);
						item.ui_pro.setBackgroundResource(R.drawable.icon_pro_off);
						// For shot 3 this gives "· 3", the strNewCommonThShot string, " - " and
						// the club name; any pro name is left out.
						item.ui_title.setText(String.format("· %d%s - %s", item.shot, mContext.getString(R.string.strNewCommonThShot), strClubName));
					}
				} catch (Exception e) {
				}
				// Called after the try so that a failed update still closes the database.
				db.close();
			}
			else {
				// Not best (0 or 2) to best: the current calibration angle is also copied onto the
				// shot.
				item.best = 1;
				DB db = DB.GetInstance();
				db.open();
				try {
					ContentValues value = new ContentValues();
					value.put("best", 1);
					// Putters take angle_calibration2 and every other club takes
					// angle_calibration1; the entity keeps the value cast to int.
					if (item.club == GWDefine.DEF_CLUB_NUMBER_PUTTER) {
						value.put("calibration", mOptionValue.angle_calibration2);
						item.calibration = (int)mOptionValue.angle_calibration2;
					}
					else {
						value.put("calibration", mOptionValue.angle_calibration1);
						item.calibration = (int)mOptionValue.angle_calibration1;
					}
					value.put("pro_identity", -1);
					long result = db.Update("game_shot_info", value, "identity=" + item.pk);
					if (result > 0) {
						String strClubName = "";
						if (GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_KOREA) strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[item.club]);
						else if (GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA) strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[item.club]);
						else strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[item.club]);
						strClubName = strClubName.trim();
						item.ui_best.setBackgroundResource(R.drawable.icon_best_on);
						item.ui_pro.setBackgroundResource(R.drawable.icon_pro_off);
						item.ui_title.setText(String.format("· %d%s - %s", item.shot, mContext.getString(R.string.strNewCommonThShot), strClubName));
					}
				} catch (Exception e) {
				}
				db.close();
			}

		}
	};

	/**
	 * Relies on getGroupView having already created this group's slot in m_arrChild, otherwise
	 * m_arrChild.get throws; convertView is ignored.
	 */
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View returnView = null;
		GroupItemEntity item = null;

		// child views are cached per position instead of recycling convertView
		if (childPosition >= m_arrChild.get(groupPosition).size() || m_arrChild.get(groupPosition).get(childPosition) == null) {
			ArrayList<View> v = m_arrChild.get(groupPosition);
			GroupEntity group = mGroupCollection.get(groupPosition);
			// On the first draw of this position, the row is inflated, its listeners are wired and
			// its widgets are stored on the entity so the handlers and setDeleteSelect can reach
			// them.
			item = group.GroupItemCollection.get(childPosition);

			LayoutInflater inflater = LayoutInflater.from(mContext);
			returnView = inflater.inflate(R.layout.list_group_item, null);
			item.ui_title = (TextView)returnView.findViewById(R.id.list_child_text1);
			item.ui_best = (ImageView)returnView.findViewById(R.id.list_child_best);
			item.ui_best.setOnClickListener(onGroupItemSaveBest);
			// The best and pro icons are tagged with the entity itself, which onGroupItemSaveBest
			// and onSetProShot read back.
			item.ui_best.setTag(item);
			item.ui_pro = (ImageView)returnView.findViewById(R.id.list_child_pro);
			item.ui_pro.setOnClickListener(onSetProShot);
			item.ui_pro.setTag(item);
			item.ui_check = (ToggleButton)returnView.findViewById(R.id.swing_list_child_check);
			// The check toggle is tagged with the pk, which onGroupItemCheck reads back as an int.
			item.ui_check.setTag(item.pk);
			item.ui_check.setOnClickListener(onGroupItemCheck);
			if (!bDeleteSelect) item.ui_check.setVisibility(View.GONE);
			else item.ui_check.setVisibility(View.VISIBLE);

			returnView.setTag(item);
			while (v.size() <= childPosition) v.add(null);
			// The nulls padded in above let set work when positions arrive out of order: with size
			// 1 and position 3, indices 1 to 3 are added first.
			v.set(childPosition, returnView);
		}
		else {
			returnView = m_arrChild.get(groupPosition).get(childPosition);
			// A cached view's tag gives back the entity bound when the view was inflated.
			item = (GroupItemEntity) returnView.getTag();
		}

		// Text and icons are refreshed on every call, so entity changes show on the next draw.
		String strClubName = "";
		if (GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_KOREA) strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[item.club]);
		else if (GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA) strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[item.club]);
		else strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[item.club]);
		strClubName = strClubName.trim();
		// When a pro name is set, it is appended in a second colour through HTML markup; otherwise
		// the title is plain text.
		if (item.pro_name != null && item.pro_name.length() > 0) item.ui_title.setText( Html.fromHtml(String.format("<font color='#ffffff'>· %d%s - %s</font><font color='#39b8af'> %s</font>", item.shot, mContext.getString(R.string.strNewCommonThShot), strClubName, item.pro_name)) );
		else item.ui_title.setText(String.format("· %d%s - %s", item.shot, mContext.getString(R.string.strNewCommonThShot), strClubName));

		// A best value of 1 lights the best icon, 2 lights the pro icon, and any other value turns
		// both off.
		if (item.best == 1) {
			item.ui_best.setBackgroundResource(R.drawable.icon_best_on);
			item.ui_pro.setBackgroundResource(R.drawable.icon_pro_off);
		}
		else if (item.best == 2) {
			item.ui_best.setBackgroundResource(R.drawable.icon_best_off);
			item.ui_pro.setBackgroundResource(R.drawable.icon_pro_on);
		}
		else {
			item.ui_best.setBackgroundResource(R.drawable.icon_best_off);
			item.ui_pro.setBackgroundResource(R.drawable.icon_pro_off);
		}

		return returnView;
	}

	public int getChildrenCount(int groupPosition) {
		return mGroupCollection.get(groupPosition).GroupItemCollection.size();
	}

	public Object getGroup(int groupPosition) {
		return mGroupCollection.get(groupPosition);
	}

	public int getGroupCount() {
		return mGroupCollection.size();
	}

	public long getGroupId(int groupPosition) {
		// The group's position doubles as its id.
		return groupPosition;
	}


	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View returnView = null;
		GroupEntity item = null;

		// Uses the same per-position caching as getChildView; the first draw also grows m_arrChild
		// so this group's children have a slot.
		if (groupPosition >= m_arrParent.size() || m_arrParent.get(groupPosition) == null) {
			item = mGroupCollection.get(groupPosition);

			LayoutInflater inflater = LayoutInflater.from(mContext);
			returnView = inflater.inflate(R.layout.list_group, null);
			item.ui_expand = (ImageView)returnView.findViewById(R.id.swing_list_open_close);
			item.ui_date = (TextView)returnView.findViewById(R.id.swing_list_date);
			item.ui_title = (TextView)returnView.findViewById(R.id.swing_list_title);
			item.ui_check = (ToggleButton)returnView.findViewById(R.id.swing_list_parent_check);
			item.ui_check.setTag(item.pk);
			item.ui_check.setOnClickListener(onGroupCheck);
			if (!bDeleteSelect) item.ui_check.setVisibility(View.GONE);
			else item.ui_check.setVisibility(View.VISIBLE);

			returnView.setTag(item);
			while (m_arrParent.size() <= groupPosition) m_arrParent.add(null);
			m_arrParent.set(groupPosition, returnView);
			while (m_arrChild.size() <= groupPosition) m_arrChild.add(new ArrayList<View>());
		}
		else {
			returnView = m_arrParent.get(groupPosition);
			item = (GroupEntity) returnView.getTag();
		}


		// Expanded groups show the close icon and collapsed ones the open icon.
		if (isExpanded) item.ui_expand.setBackgroundResource(R.drawable.popup_list_close);
		else item.ui_expand.setBackgroundResource(R.drawable.popup_list_open);

		// item.date is formatted through GlobalFunction.CvtDate2Display before it is shown.
		String ymd = GlobalFunction.CvtDate2Display(item.date);
		String strDate = String.format("%s", ymd);
		item.ui_date.setText(strDate);
		item.ui_title.setText(item.title);

		return returnView;
	}

	public boolean hasStableIds() {
		return false;
	}
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Forgets all selections before asking the list to redraw; cached views are reused and re-read
	 * the state of their entities.
	 */
	public void update() {
		m_arrSelectGroup.clear();
		m_arrSelectItem.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Clears the pro mark from the first shot whose proPK and club both match, in the database and
	 * then in memory, and stops searching even if the update changed nothing.
	 */
	public void setUpdateProShot(int pro_pk, int club) {
		for (int idx = 0; idx < mGroupCollection.size(); idx++) {
			GroupEntity group = mGroupCollection.get(idx);
			for (int idx2 = 0; idx2 < group.GroupItemCollection.size(); idx2++) {
				GroupItemEntity item = group.GroupItemCollection.get(idx2);
				if (item.proPK == pro_pk && item.club == club) {//선수동일성검사
					DB db = DB.GetInstance();
					ContentValues value = new ContentValues();
					value.put("best", 0);
					value.put("pro_identity", -1);
					// The where clause also requires the club to match.
					long result = db.Update("game_shot_info", value, "identity=" + item.pk + " and club=" + club);
					if (result > 0) {
						String strClubName = "";
						if (GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_KOREA) strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[item.club]);
						else if (GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA) strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[item.club]);
						else strClubName = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[item.club]);
						strClubName = strClubName.trim();
						item.best = 0;
						item.proPK = -1;
						item.pro_name = "";
						// Widgets are null-checked because this shot's row may never have been
						// drawn.
						if (item.ui_best != null) item.ui_best.setBackgroundResource(R.drawable.icon_best_off);
						if (item.ui_pro != null) item.ui_pro.setBackgroundResource(R.drawable.icon_pro_off);
						if (item.ui_title != null) item.ui_title.setText(String.format("· %d%s - %s", item.shot, mContext.getString(R.string.strNewCommonThShot), strClubName));
					}
					return;
				}
			}
		}
	}
}
