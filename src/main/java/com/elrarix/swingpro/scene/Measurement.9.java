package com.elrarix.swingpro.scene;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.elrarix.swingpro.Bluetooth.BluetoothService;
import com.elrarix.swingpro.DB.DB;
import com.elrarix.swingpro.Graph.SwingPlan.CalculatePlan;
import com.elrarix.swingpro.Graph.SwingPlan.SwingAnimation;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.scene.HistoryList.BaseAdapter;
import com.elrarix.swingpro.scene.HistoryList.ExpandableProListAdapter;
import com.elrarix.swingpro.scene.HistoryList.GroupItemEntity;
import com.elrarix.swingpro.scene.HistoryList.HistoryBestAdapter;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GWStructs;
import com.elrarix.swingpro.utility.GlobalFunction;
import com.elrarix.swingpro.utility.check.CheckSwing;
import com.elrarix.swingpro.utility.wheel.WheelView;
import java.util.ArrayList;
import java.util.Calendar;

public class Measurement extends Activity implements GWStructs, GWDefine, SceneTimerInterface, View.OnTouchListener
{
	private		AnimationDrawable			m_aniConnectingstatus;		// Connecting status animation

	private		LinearLayout				m_HelpPopupView;			// Help popup layout

	private 	ToggleButton				m_toggleMale;				// male toggle button
	private		ToggleButton				m_toggleFeMale;				// female toggle button

	// Club view
	private		int							m_iCurrentClub;			
	private		TextView					m_txtSelectClub;
	private		WheelView					m_wheelClubSet;
	
	private		ImageView					m_SwingAniBG;
	private		ImageButton					m_SwingPlayFront;
	private		ImageButton					m_SwingPlayLeft;
	private		ImageButton					m_SwingPlayTop;
	
	// Swing Check
	private		CheckSwing[]				m_CheckSwing;
	private		CheckSwing					m_CurrentCheckSwing;
	
	// Swing Plan
	private		SwingAnimation				m_SwingAnimation;
	private		CalculatePlan				m_CalculatePlan;

	private		int							m_iTimeFollow;			// follow motion time
	
	// History view
	private 	ExpandableListView			m_ProListView;			// Pro list view
	private		ExpandableProListAdapter	m_ProItemAdp;			// Pro list adapter
	private		BaseAdapter					m_BestItemAdp;			// Best list adapter
	
	// Game
	private 	TextView					m_GameTitle;
	
	private			BluetoothAdapter				mBtAdapter;	

	private		final Handler				mHandler;			// Handler for thread processing
	
	private		View.OnClickListener			onViewProfile;
	
	private		int		m_iGamePK;
	private		int		m_iGameShot;
	private		int		m_iGameSex;
	private		String	m_strCurrentGameTitle;
	private		String	m_strCurrentGameDate;
	
	
	private		GroupItemEntity				m_CurrentShot;
	private		GroupItemEntity				m_BestShot;
	
	private void deleteBestShot()
	{
		HistoryBestAdapter bestAdp = (HistoryBestAdapter) m_BestItemAdp;
		ArrayList<Integer>	bestList = bestAdp.getItemSelect();
		DB db = DB.GetInstance();
		db.open();
		
		try
		{	
			ContentValues fieldsUpdate = new ContentValues();
			fieldsUpdate.put("best", 0);

			boolean isComparedDelete = false;
			for (int i=0; i<bestList.size(); i++)
			{
				// Only the first match is handled; once the compared shot is found, g_nComparedPk
				// is -1 and no later id can match it.
				if (isComparedDelete == false && bestList.get(i) == GWOptionValue.g_nComparedPk)
				{
					GWOptionValue.g_nComparedPk = -1;
					isComparedDelete = true;
				}
				
				String whereClause = "identity="+String.valueOf(bestList.get(i));
				db.Update("game_shot_info", fieldsUpdate, whereClause);
			}
			
			// Compare mode is cleared only when the compared shot was among the deleted rows and
			// the best-shot view is visible.
			if ( isComparedDelete == true &&  GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible)
				clearCompareMode(true);				
		}
		catch(Exception e) 
		{}
	
		db.close();
		
	}
	private void deleteProList()
	{
		ArrayList<Integer>	groupList = m_ProItemAdp.getGroupSelect();
		ArrayList<Integer>	itemList = m_ProItemAdp.getItemSelect();
		DB db = DB.GetInstance();
		db.open();
		
		try
		{	
			ContentValues fieldsUpdate = new ContentValues();
			fieldsUpdate.put("pro_identity", -1);
			fieldsUpdate.put("best", 0);

			boolean isComparedDelete = false;
			for (int i=0; i<itemList.size(); i++)
			{
				// Only the first match is handled; once the compared shot is found, g_nComparedPk
				// is -1 and no later id can match it.
				if (isComparedDelete == false && itemList.get(i) == GWOptionValue.g_nComparedPk)
				{
					GWOptionValue.g_nComparedPk = -1;
					isComparedDelete = true;
				}
				
				String whereClause = "identity="+String.valueOf(itemList.get(i));
				db.Update("game_shot_info", fieldsUpdate, whereClause);
			}
			
			for (int i=0; i<groupList.size(); i++)
			{
				String whereClause = "identity="+String.valueOf(groupList.get(i));
				db.Delete("pro_player", whereClause);
				
				// Shot rows still marked best = 2 under a deleted pro get unlinked and cleared
				// with the same values, so none keep pointing at the removed pro_player row.
				whereClause = "best= 2 and pro_identity="+String.valueOf(groupList.get(i));
				db.Update("game_shot_info", fieldsUpdate, whereClause);
			}
			
			m_ProItemAdp.clear();
			// The adapter is rebuilt from a fresh pro list, so deleted pros and unlinked shots
			// leave the screen after the database change.
			m_ProItemAdp = new ExpandableProListAdapter(this, GlobalFunction.getProList(), onViewProfile);			
			m_ProListView.setAdapter(m_ProItemAdp);
			m_ProItemAdp.update();

			if ( isComparedDelete == true && GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible)
				clearCompareMode(true);				
		}
		catch(Exception e) 
		{}
	
		db.close();
	}
		
	private	void	deleteGame(int iGamePK)
	{
		DB db = DB.GetInstance();
		try
		{
// Delete all shots of the game
			String whereClause;
			int nOK;
			whereClause = "game_identity=" + iGamePK;
			// Shots are removed before their game row, so no game_shot_info row refers to a
			// game_info row that is gone.
			nOK = db.Delete("game_shot_info", whereClause);
			Log.e("deleteGame", "nOK1:"+nOK+",query:"+whereClause);
// Delete the game
			whereClause = "identity=" + iGamePK;
			nOK = db.Delete("game_info", whereClause);
			Log.e("deleteGame", "nOK2:"+nOK+",query:"+whereClause);
			
			// When the open game is deleted, the last remaining game becomes current; if none is
			// left, m_iGamePK is -1.
			if ( m_iGamePK == iGamePK )
			{
				m_iGamePK = db.getLastGamePK();
				if( m_iGamePK > 0 )
				{
					m_strCurrentGameTitle = db.getGameTitle(m_iGamePK);
					m_strCurrentGameDate = db.getGameDate(m_iGamePK);
					m_iGameShot = db.getGameShot(m_iGamePK);
				}
				else
					m_iGamePK = -1;
			}
		}
		catch (Exception e)
		{
			Log.e("deleteGame", "Exception:"+e.getMessage());
		}				
	}
	private	void	setViewPoint(GWOptionValue.E_VIEW_POINT eView)
	{		
		// Each branch moves both the plan and the animation to the view, stores it globally, and
		// highlights only the matching play button; any value other than side or top falls back to
		// front.
		if ( eView == GWOptionValue.E_VIEW_POINT.eSide )
		{
			// m_CalculatePlan may be null, but m_SwingAnimation is used without a check.
			if (m_CalculatePlan != null) m_CalculatePlan.ChangePositionSide();
			m_SwingAnimation.ChangePositionSide();

			GWOptionValue.g_eViewPoint = GWOptionValue.E_VIEW_POINT.eSide;
			m_SwingAniBG.setBackgroundResource(R.drawable.bg_box1_left);
			m_SwingPlayFront.setBackgroundResource(R.drawable.play_view_front);
			m_SwingPlayLeft.setBackgroundResource(R.drawable.play_view_left_on);
			m_SwingPlayTop.setBackgroundResource(R.drawable.play_view_top);
		}
		else if( eView == GWOptionValue.E_VIEW_POINT.eTop )
		{
			if (m_CalculatePlan != null) m_CalculatePlan.ChangePositionTop();
			m_SwingAnimation.ChangePositionTop();

			GWOptionValue.g_eViewPoint = GWOptionValue.E_VIEW_POINT.eTop;
			m_SwingAniBG.setBackgroundResource(R.drawable.bg_box1_top);
			m_SwingPlayFront.setBackgroundResource(R.drawable.play_view_front);
			m_SwingPlayLeft.setBackgroundResource(R.drawable.play_view_left);
			m_SwingPlayTop.setBackgroundResource(R.drawable.play_view_top_on);
		}
		else
		{
			if (m_CalculatePlan != null) m_CalculatePlan.ChangePositionFront();
			m_SwingAnimation.ChangePositionFront();

			GWOptionValue.g_eViewPoint = GWOptionValue.E_VIEW_POINT.eFront;
			m_SwingAniBG.setBackgroundResource(R.drawable.bg_box1_front);
			m_SwingPlayFront.setBackgroundResource(R.drawable.play_view_front_on);
			m_SwingPlayLeft.setBackgroundResource(R.drawable.play_view_left);
			m_SwingPlayTop.setBackgroundResource(R.drawable.play_view_top);
		}
	}
	
	// Select the swing checker for the current wheel item
	private void	setSwingCheck()
	{						
		// Items 0 to 13 share m_CheckSwing[0] and item 14 uses m_CheckSwing[1]; any other index
		// leaves the current checker unchanged.
		switch(m_wheelClubSet.getCurrentItem())
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
				m_CurrentCheckSwing = m_CheckSwing[0];
				break;
			case 14:
				m_CurrentCheckSwing = m_CheckSwing[1];
				break;
		}
	}
	private void setNewGame(String strTitle)
	{
		DB db = DB.GetInstance();
		db.open();
		Calendar c = Calendar.getInstance();
		// Month is zero-based in Calendar, hence the +1; for example, March 5 of year 2020 is
		// formatted as "2020-03-05".
		String date = String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), (c.get(Calendar.MONTH) + 1), c.get(Calendar.DAY_OF_MONTH));
		// HOUR is the 12-hour field, so 14:05:09 is stored as "02:05:09".
		String time = String.format("%02d:%02d:%02d", c.get(Calendar.HOUR), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
		Cursor cur = null, cur2 = null;
		// Quotes in the title are doubled so they stay inside the SQL literal
		String escapedTitle = (strTitle == null) ? null : strTitle.replace("'", "''");
		String query = String.format(
				"select identity from game_info where title='%s' order by identity desc limit 0, 1", escapedTitle );
		try
		{
			cur = db.rawQuery(query, null);
			if (cur != null && cur.getCount() > 0)
			{
				cur.moveToFirst();
				// An existing game with this title is reused only when it already holds shots; an
				// empty one is deleted first and then created again, so titles without shots do
				// not pile up.
				int game_identity = Integer.parseInt(cur.getString(0));

				query = String.format("select count(1) from game_shot_info where game_identity=%d", game_identity);
				cur2 = db.rawQuery(query, null);
				if (cur2 != null && cur2.getCount() > 0)
				{
					cur2.moveToFirst();
					int count = Integer.parseInt(cur2.getString(0));
					if (count > 0)
					{
						initGameDatabase(strTitle, date, time);
						m_GameTitle.setText(strTitle);
					}
					else
					{
						// The new game is created only if deleting the empty one removed at least
						// one row; otherwise the title label stays unchanged.
						if (db.Delete("game_info", String.format("%s=%d", "identity", game_identity)) > 0)
						{
							initGameDatabase(strTitle, date, time);
							m_GameTitle.setText(strTitle);
						}
					}
				}
			}
			else
			{
				initGameDatabase(strTitle, date, time);
				m_GameTitle.setText(strTitle);
			}
		}
		catch (Exception e)
		{}
		finally 
		{
			if (cur != null) cur.close();
			if (cur2 != null) cur2.close();
		}
		
		db.close();
	}
	private void initGameDatabase(String title, String date, String time)
	{
		// m_iGamePK stays -1 if insertGame throws, which marks the absence of a current game.
		m_iGamePK = -1;
		
		DB db = DB.GetInstance();
		try
		{
			m_CurrentShot = null;
			m_strCurrentGameDate = date;
			m_strCurrentGameTitle = title;
			m_iGamePK = db.insertGame(title, m_strCurrentGameDate, time);
			m_iGameShot = 0;
			// Starting a new game resets the shot counter and clears the extra shot id.
			GWOptionValue.g_iExtraShotPK = -1;
		}
		catch (Exception e)
		{
			Log.e("initGameDatabase:", e.toString() );
		}
	}
	
	// Bluetooth connect function
	private void BluetoothConnect(String address) {
		if (!mBtAdapter.isEnabled())
		{
			showMsg(getString(R.string.strBTon));
		}
		else
		{
			// The device address is taken from the last 17 characters, the length of a
			// colon-separated Bluetooth MAC such as "00:11:22:33:44:55"; a shorter string throws
			// here.
			String strAddr = address.substring(address.length() - 17);
			BluetoothDevice device = mBtAdapter.getRemoteDevice(strAddr);
									
			BluetoothService bluetooth = BluetoothService.getInstance();
			// When the service is already in state 3, no new connect is made; instead the handler
			// gets message 201 with arg1 3, as if it had just connected.
			if(bluetooth.getState() != 3)
			{
				bluetooth.connect(device);
				m_aniConnectingstatus.start();
			}
			else
			{
				mHandler.obtainMessage(201, 3, -1).sendToTarget();
			}
		}
	}
	private void disConnect()
	{
		// Discovery is cancelled before the service stops; mBtAdapter may be null here, unlike in
		// BluetoothConnect.
		if (mBtAdapter != null) mBtAdapter.cancelDiscovery();
		
		BluetoothService bluetooth = BluetoothService.getInstance();
		bluetooth.stop();
	}
	
	// Show message
	private void showMsg(String strMsg) {
		Toast.makeText(this, strMsg, Toast.LENGTH_SHORT).show();
	}

	/*****************************************************************************
	 * load option items when activity starts
	 ****************************************************************************/
	private void loadOption()
	{
// -- Load compare shot from the option table
		DB db = DB.GetInstance();		
		db.open();
		Cursor cur = null, cur2 = null;
		try
		{
			cur = db.GetCursor("option", new String[] {"compare_pk"}, null );
			if (cur != null && cur.getCount() > 0)
			{
				cur.moveToFirst();
				// A compare_pk below zero means no compare shot is stored.
				int comparePK = Integer.parseInt(cur.getString(0));
// Compare shot preparation				
				if ( comparePK >= 0 )
				{
					try
					{
						cur2 = db.GetCursor( "game_shot_info", null, "identity=" + comparePK);
						if (cur2 != null && cur2.getCount() > 0)
						{
							cur2.moveToFirst();

							m_BestShot = new GroupItemEntity();
							m_BestShot.pk 				= Integer.parseInt(cur2.getString(0));
							m_BestShot.gamePK			= Integer.parseInt(cur2.getString(1));
							m_BestShot.proPK 			= Integer.parseInt(cur2.getString(2));
							m_BestShot.best 				= Integer.parseInt(cur2.getString(3));
							m_BestShot.shot 				= Integer.parseInt(cur2.getString(4));
							m_BestShot.club 				= Integer.parseInt(cur2.getString(5));
							m_BestShot.sex 				= Integer.parseInt(cur2.getString(6));
							m_BestShot.idx_toppause 	= Integer.parseInt(cur2.getString(7));
							m_BestShot.idx_startdown 	= Integer.parseInt(cur2.getString(8));
							m_BestShot.idx_impact 		= Integer.parseInt(cur2.getString(9));
							// Columns 10 and 11 are skipped; the field order follows the column
							// order of game_shot_info.
							m_BestShot.hand 			= Integer.parseInt(cur2.getString(12));
							m_BestShot.calibration 		= Integer.parseInt(cur2.getString(13));
							// The compared shot is always loaded with viewpoint 0.
							m_BestShot.iBestView = 0;	// Setting Compared shot viewpoint

							// The global compared id is set only after every field parsed, so a
							// parse failure leaves it unchanged.
							GWOptionValue.g_nComparedPk = m_BestShot.pk;
						}
					}
					catch (Exception e) {}
					finally 				{ if (cur2 != null)  cur2.close(); }
				}
			}
		}
		catch (Exception e) {}
		finally { if (cur != null) cur.close(); }
		db.close();
	
// -- Set hardware address of Bluetooth service
		BluetoothService.getInstance().m_strHWAddress = GWOptionValue.g_optionContainer.strAddress;
		
// -- Show/Hide help popup window
		if (GWOptionValue.g_optionContainer.view_popup_help == 1)		m_HelpPopupView.setVisibility(View.VISIBLE);
		else 															m_HelpPopupView.setVisibility(View.GONE);
		
// -- Club setting
		m_iCurrentClub = DEF_AUTO_CLUB_NUMBER[GWOptionValue.g_optionContainer.club];
		m_txtSelectClub.setText(DEF_CLUB_SHORT_NAME[GWOptionValue.g_optionContainer.club]);	
		// club_mw 1 selects the male club set; any other value selects the female set.
		if ( GWOptionValue.g_optionContainer.club_mw == 1 ) GWOptionValue.g_arrClubInfo = GlobalFunction.loadClubOption( "club_set_male" );
		else 													GWOptionValue.g_arrClubInfo = GlobalFunction.loadClubOption( "club_set_female" );
		m_wheelClubSet.setCurrentItem(GWOptionValue.g_optionContainer.club);				
		// Wheel item 14 gets a longer follow time, 1100 instead of 1000, and uses its own swing
		// checker.
		if( m_wheelClubSet.getCurrentItem() == 14 )	m_iTimeFollow = 1100;
		else														m_iTimeFollow = 1000;
		
// -- Male, Female Check	
		if ( GWOptionValue.g_optionContainer.club_mw == 1)
		{
			m_toggleMale.setChecked(true);
			m_toggleFeMale.setChecked(false);
			m_iGameSex = 1;
		}
		else
		{
			m_toggleMale.setChecked(false);
			m_toggleFeMale.setChecked(true);
			m_iGameSex = 2;
		}

// -- select swing checker for the current club
		setSwingCheck();
	}
}
