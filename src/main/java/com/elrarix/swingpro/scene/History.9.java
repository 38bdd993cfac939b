package com.elrarix.swingpro.scene;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elrarix.swingpro.DB.DB;
import com.elrarix.swingpro.Graph.ClubAngleView;
import com.elrarix.swingpro.Graph.LieAngle;
import com.elrarix.swingpro.Graph.PathDistance;
import com.elrarix.swingpro.Graph.PutterAttackAngle;
import com.elrarix.swingpro.Graph.RhythmTempo;
import com.elrarix.swingpro.Graph.SwingImpactPath;
import com.elrarix.swingpro.Graph.SwingPlan.CalculatePlan;
import com.elrarix.swingpro.Graph.SwingPlan.PlanLine;
import com.elrarix.swingpro.Graph.SwingPlan.SwingAnimation;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.scene.HistoryList.BaseAdapter;
import com.elrarix.swingpro.scene.HistoryList.GroupItemEntity;
import com.elrarix.swingpro.scene.HistoryList.HistoryBestAdapter;
import com.elrarix.swingpro.scene.HistoryList.HistoryShotInfo;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GWStructs;
import com.threed.jpct.FrameBuffer;

public class History extends Activity implements GWStructs, GWDefine, View.OnTouchListener {
	
	private Dialog m_AddProPlayerDialog = null;
	//---------------------------------------------------------------
	// Graph	
	//---------------------------------------------------------------		
	private SwingImpactPath m_SwingImpactPath = null;
	private ClubAngleView m_ImpactAngleGraph = null;
	private RhythmTempo m_RhythmTempoGyro = null;
	private SwingImpactPath m_PutterSwingPath = null;
	private ClubAngleView m_PutterAngleGraph = null;
	private LieAngle m_PutterLieAngleCurrent = null;
	private LieAngle m_PutterLieAngleCompareCurrent = null;
	private LieAngle m_PutterLieAngleCompareBest = null;
	private PutterAttackAngle m_PutterAttackAngle = null;
	private PathDistance m_PutterPathDistance = null;	
	
	private SeekBar m_SwingPlanTimeBar = null;
	private ImageView m_SwingAniBG = null;
	private SwingAnimation m_SwingAnimation = null;		
	private PlanLine m_SwingPlanLine = null;	
	private ImageButton m_SwingPlayFront = null;
	private ImageButton m_SwingPlayLeft = null;
	private ImageButton m_SwingPlayTop = null;	
	private ImageView m_SwingAniPlayPause = null;
	
	//---------------------------------------------------------------
	// UI
	//---------------------------------------------------------------		
	
	private Button m_btnDetailMenu1 = null;
	private Button m_btnDetailMenu2 = null;
	private Button m_btnDetailMenu3 = null;
	
	//---------------------------------------------------------------
	// DATA
	//---------------------------------------------------------------		
	private BaseAdapter m_BestItemAdp = null;
	private BaseAdapter m_ProPlayerAdp = null;
	private TextView m_txtShotInfo = null;	
	private ImageButton m_CompareOnOff = null;
	
	//---------------------------------------------------------------
	// openGL
	//---------------------------------------------------------------		
	private FrameBuffer m_Buffer = null;	
	
	//---------------------------------------------------------------
	// Best data
	//---------------------------------------------------------------	
	private boolean m_bUpdateBestShot;
	private GroupItemEntity m_BestShot;
	private HistoryShotInfo m_ShotInfo;
	private HistoryShotInfo m_BestShotInfo;	
	private CalculatePlan m_CalculatePlan = null;
	
	/**
	 * Loads the selected best shot into m_BestShotInfo and pushes it into every comparison graph.
	 * Does nothing and logs an error when no best shot is selected. m_CalculatePlan, m_ShotInfo
	 * and the graph views must already exist.
	 */
	private void setChangeBestShotData(boolean isCompare)
	{
		if(m_BestShot == null)
		{
			Log.e("setChangeBestShotData", "m_BestShot == null:return;");
			return;
		}
		
		m_BestShotInfo.init( m_BestShot.pk,m_BestShot.gamePK, m_BestShot.best,m_BestShot.shot, 
		m_BestShot.club, m_BestShot.sex,m_BestShot.idx_toppause, m_BestShot.idx_startdown, 
		m_BestShot.idx_impact,m_BestShot.calibration);
		
		// Unit option 1 means imperial; the stored club length is divided by 2.54 so the plan is
		// built in inches. Example: a length of 114.3 becomes 45.0.
		if(GWOptionValue.g_optionContainer.unit == 1)
		{
			float fBestClubLength = m_BestShotInfo.fclublength / 2.54f;
			m_BestShotInfo.setSwingPlanInfoByInch(fBestClubLength);
		}
		else
		{
			m_BestShotInfo.setSwingPlanInfo(m_BestShotInfo.fclublength);
		}
		
		int nMaxTimeBar = 0;
		// Club index 14 is the putter. The branch keys on the current shot's club, not the best
		// shot's, so the best shot is drawn with the putter or club graphs that match the shot on
		// screen.
		if(m_ShotInfo.club == 14)
		{
			//	putter
			m_BestShotInfo.setPuttingInfo();

			nMaxTimeBar = m_CalculatePlan.setMeasurePutterBestData(m_BestShotInfo.idx_toppause, 
					m_BestShotInfo.idx_startdown, m_BestShotInfo.idx_impact, 
					m_BestShotInfo.m_arrLowDataAcc, m_BestShotInfo.m_arrLowDataGyro, isCompare, m_Buffer);
			
			m_BestShotInfo.impact_attack_angle = m_CalculatePlan.getAttackBestAngleForPutter();
			m_PutterPathDistance.setBestPathDistance(m_BestShotInfo.m_Distance.dbBacktopPutD, m_BestShotInfo.m_Distance.dbPutFollowD);
			m_BestShotInfo.start_lie_angle = m_CalculatePlan.getStartBestLieAngle();
			m_BestShotInfo.impact_lie_angle = m_CalculatePlan.getImpactBestLieAngleForPutter();
			
			//	putter graph
			m_PutterAngleGraph.setBestAngle(m_BestShotInfo.impact_angle, m_BestShotInfo.club);
			// The negative int is passed as the line color for the best shot's lie angle; the end
			// angle is the start angle plus the impact lie angle, so impact lie is treated as a
			// change from the start.
			m_PutterLieAngleCompareBest.setLieAngle(getString(R.string.strBestShot), -741090, m_BestShotInfo.start_lie_angle,
					m_BestShotInfo.start_lie_angle + m_BestShotInfo.impact_lie_angle);
			m_PutterLieAngleCompareCurrent.update();
			m_PutterLieAngleCompareBest.update();

			m_PutterLieAngleCurrent.setVisibility(View.GONE);
			m_PutterLieAngleCompareCurrent.setVisibility(View.VISIBLE);
			m_PutterLieAngleCompareBest.setVisibility(View.VISIBLE);
		}
		else
		{
			//	club
			m_BestShotInfo.fclublength = GWOptionValue.g_arrClubInfo.get(m_BestShotInfo.club).flength;
			
			// BestShot Line 설정.
			nMaxTimeBar = m_CalculatePlan.setHistoryBestData( m_BestShotInfo.idx_toppause, 
					m_BestShotInfo.idx_startdown, m_BestShotInfo.idx_impact, 
					m_BestShotInfo.m_arrLowDataAcc, m_BestShotInfo.m_arrLowDataGyro, isCompare, m_Buffer);
			
			//	club graph
			m_ImpactAngleGraph.setBestAngle(m_BestShotInfo.impact_angle, m_BestShotInfo.club);
			
			// Reapplying the saved view point after loading best data makes the new best line use
			// the same camera as the current view; any value other than side or top falls back to
			// front.
			if(GWOptionValue.g_eViewPoint == GWOptionValue.E_VIEW_POINT.eSide)
			{
				setViewPoint(GWOptionValue.E_VIEW_POINT.eSide);
			}
			else if(GWOptionValue.g_eViewPoint ==GWOptionValue.E_VIEW_POINT.eTop)
			{
				setViewPoint(GWOptionValue.E_VIEW_POINT.eTop);
			}
			else
			{
				setViewPoint(GWOptionValue.E_VIEW_POINT.eFront);				
			}							
			
			m_BestShotInfo.start_lie_angle = m_CalculatePlan.getStartBestLieAngle();
			m_BestShotInfo.impact_lie_angle = m_CalculatePlan.getImpactBestLieAngle();						
		}
		
		// Must run after the setMeasure or setHistoryBest call so the path reflects the best data
		// just loaded into m_CalculatePlan.
		m_BestShotInfo.setImpactPath(m_CalculatePlan.getSwingPath(m_BestShotInfo.club , GWOptionValue.eSHOT_OPEN_TYPE.eShotOpen_Type_Compare));
		
		// The time bar only grows, so it stays long enough for both the current and the best
		// swing.
		if(nMaxTimeBar > m_SwingPlanTimeBar.getMax()) m_SwingPlanTimeBar.setMax(nMaxTimeBar);		
		
		//	for rhythm tempo
		if(GWOptionValue.g_optionContainer.unit == 1)
		{
			float fBestClubLength = m_BestShotInfo.fclublength / 2.54f;
			m_RhythmTempoGyro.addBestDataRhythmTempoGyroByInch(m_BestShotInfo.m_arrLowDataGyro, fBestClubLength,
					m_BestShotInfo.idx_toppause, m_BestShotInfo.idx_startdown, m_BestShotInfo.idx_impact, m_BestShotInfo.idx_follow);
		}
		else
		{
			m_RhythmTempoGyro.addBestDataRhythmTempoGyro(m_BestShotInfo.m_arrLowDataGyro, m_BestShotInfo.fclublength,
					m_BestShotInfo.idx_toppause, m_BestShotInfo.idx_startdown, m_BestShotInfo.idx_impact, m_BestShotInfo.idx_follow);
		}
		
		// Marks that best data is loaded; changeUIforClub clears this flag along with every
		// graph's best data.
		m_bUpdateBestShot = true;		
		m_SwingAniPlayPause.setBackgroundResource(R.drawable.play_bt_pause);
		
		m_PutterAttackAngle.setBestDraw(true);
	}	
	
	/**
	 * Resets all current and best graph data and drops m_CalculatePlan, so any later code must
	 * rebuild the plan before using it. Then sets the info text and tab labels for putter or club
	 * mode and the current menu.
	 */
	private void changeUIforClub()
	{
		m_SwingPlanLine.clearData();
		m_SwingPlanLine.clearBestShotData();
		m_SwingPlanLine.update();
		// setViewPoint checks m_CalculatePlan for null because of this reset.
		m_CalculatePlan = null;
		
		m_SwingImpactPath.clearData();
		m_SwingImpactPath.clearBestShotData();
		m_SwingImpactPath.update();
		m_PutterAngleGraph.setDrawClub(false);
		m_ImpactAngleGraph.setDrawClub(false);
		
		m_RhythmTempoGyro.clearData();
		m_RhythmTempoGyro.clearBestData();
		
		m_PutterSwingPath.clearData();
		m_PutterSwingPath.clearBestShotData();
		m_PutterSwingPath.update();
		m_PutterAttackAngle.clearData();
		m_PutterAttackAngle.setBestDraw(false);
		m_PutterAttackAngle.update();
		m_PutterPathDistance.clearData();		
		m_PutterPathDistance.clearBestShotData();
		m_PutterPathDistance.update();
		m_PutterLieAngleCurrent.clearData();
		m_PutterLieAngleCompareCurrent.clearData();
		m_PutterLieAngleCompareBest.clearData();
		m_PutterLieAngleCurrent.update();
		m_PutterLieAngleCompareCurrent.update();
		m_PutterLieAngleCompareBest.update();
		
		
		m_CompareOnOff.setBackgroundResource(R.drawable.bt_compare);
		
		m_txtShotInfo.setText("");		
		m_bUpdateBestShot = false;		

		if(GWOptionValue.g_bPutterUI == true)
		{
			if(GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_Impact)
				setTextPutterImpact();			
			else if(GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_SwingPlan)			
				setTextPutterSwingPlan();
			else setTextPutterPathDistance();
		}
		else
		{
			if(GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_Impact)			
				setTextImpact();			
			else if(GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_SwingPlan)			
				setTextSwingPlan();
			else setTextRhythm_Tempo();
		}
		
	    if(GWOptionValue.g_bPutterUI == true)
	    {
	    	m_btnDetailMenu1.setText(getString(R.string.strHistoryDetail1_2));
	    	m_btnDetailMenu2.setText(getString(R.string.strHistoryDetail2_2));
	    	m_btnDetailMenu3.setText(getString(R.string.strHistoryDetail3_2));
	    }
	    else
	    {
	    	m_btnDetailMenu1.setText(getString(R.string.strHistoryDetail1_1));
	    	m_btnDetailMenu2.setText(getString(R.string.strHistoryDetail2_1));
	    	m_btnDetailMenu3.setText(getString(R.string.strHistoryDetail3_1));
	    }
	    
	    // The highlighted tab drawable sits on button 2 for impact and button 1 for swing plan, so
	    // the tab order differs from the menu order.
	    if(GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_Impact) 
	    {
	    	m_btnDetailMenu1.setBackgroundResource(R.drawable.btn_history_info1);
		    m_btnDetailMenu2.setBackgroundResource(R.drawable.tabmenu2_over);			    	    
		    m_btnDetailMenu3.setBackgroundResource(R.drawable.btn_history_info3);
	    }		
	    else if(GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_SwingPlan)  		    
	    {
	    	m_btnDetailMenu1.setBackgroundResource(R.drawable.tabmenu1_over);
		    m_btnDetailMenu2.setBackgroundResource(R.drawable.btn_history_info2);
		    m_btnDetailMenu3.setBackgroundResource(R.drawable.btn_history_info3);
	    }
	    else
	    {
		    m_btnDetailMenu1.setBackgroundResource(R.drawable.btn_history_info1);
		    m_btnDetailMenu2.setBackgroundResource(R.drawable.btn_history_info2);
		    m_btnDetailMenu3.setBackgroundResource(R.drawable.tabmenu3_over);	    	
	    }
	}
	
	/**
	 * nUnitFlag 1 means the height and weight fields hold feet, inches and pounds; any other value
	 * treats them as cm and kg and ignores the second height field.
	 */
	private ContentValues getSaveProfileData(int nUnitFlag)
	{
		ContentValues nwRow = null;
	    EditText strName = (EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_proplayer);
	    // Returns null when the name field is empty, so callers must check for null before
	    // inserting a row.
	    if(strName.getText().toString().length() > 0)
	    {
			nwRow = new ContentValues();
			TextView strBirthday = (TextView)m_AddProPlayerDialog.findViewById(R.id.profile_birth);
			EditText strHome = (EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_home);
		    EditText strHeight = (EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_height);
		    EditText strHeight2 = (EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_height2);
		    EditText strWeight = (EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_weight);
			EditText strTeam = (EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_team);
			EditText strAcademic = (EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_academic);
			EditText strAwarde = (EditText)m_AddProPlayerDialog.findViewById(R.id.edit_add_awarde);

			float fHeight = 0.0f;
			float fKgWeight = 0.0f;
			// A blank or non-numeric height, weight or inch field lands in the catch, which zeroes
			// both height and weight even if one of them parsed; the row is still built and
			// returned with zeros.
			try
			{
				fHeight = Float.parseFloat(strHeight.getText().toString());
				fKgWeight = Float.parseFloat(strWeight.getText().toString());				
				if(nUnitFlag == 1)
				{
					// feet and inches to cm, pounds to kg
					float fInch = Float.parseFloat(strHeight2.getText().toString());
					// Stored values are metric: feet times 30.48 plus inches times 2.54 gives cm.
					// Example: 5 ft 10 in gives 152.4 + 25.4 = 177.8 cm, and 150 lb times
					// 0.45359236 gives about 68.04 kg.
					fHeight = fHeight * 30.48f + fInch * 2.54f;
					fKgWeight = fKgWeight * 0.45359236f;
				}
			}catch(Exception e)
			{
				fHeight = 0.0f;
				fKgWeight = 0.0f;
			}
			
			// add_type 0 marks entries added here; setProShotProList lists only rows with add_type
			// 0.
			nwRow.put("add_type", 0);
			nwRow.put("name", strName.getText().toString());
			nwRow.put("birthday", strBirthday.getText().toString());
			nwRow.put("home", strHome.getText().toString());
			nwRow.put("height", fHeight);
			nwRow.put("weight", fKgWeight);
			nwRow.put("team", strTeam.getText().toString());
			nwRow.put("academic", strAcademic.getText().toString());
			nwRow.put("awarde", strAwarde.getText().toString());
	    }
	    return nwRow;
	}
	
	/**
	 * Reloads the pro player list from the database, newest identity first. Query errors are
	 * swallowed and leave the list cleared; the cursor is always closed.
	 */
	private void setProShotProList()
	{
      	DB db = DB.GetInstance();
		db.open();
		Cursor cursor = null;
		try
		{
			m_ProPlayerAdp.ItemClear();
			
			String query = String.format("%s==0", "add_type");
			cursor = db.GetCursor("pro_player", new String[]{"identity", "name"}, query, "identity desc", null);
			m_ProPlayerAdp.Parsing(cursor);
			m_ProPlayerAdp.SetListItem();
			m_ProPlayerAdp.notifyDataSetChanged();			
		}			
		catch(Exception e)
		{
		}
        finally
        {
        	if(cursor != null) cursor.close();
        }
		db.close();
	}
	
	/**
	 * A club above 14 means best shots of all clubs: putter shots only if the current shot is a
	 * putter, otherwise every club below 14. Any other value lists best shots of that club only.
	 * Returns early when no shot is loaded.
	 */
	private void setLoadBestList(int club)
	{
		if(m_ShotInfo == null) return;
		
		String query;
		//	전체 클럽중 제일 좋은 club
		if(club > 14)
		{
			if(m_ShotInfo.club == 14)
			{
				//	putter가 베스트샷
				query = String.format("select A.*, B.date, B.title from game_shot_info as A, game_info as B where A.best=1 and A.game_identity=B.identity and A.club=%d order by A.identity desc", 14);
			}
			else query = String.format("select A.*, B.date, B.title from game_shot_info as A, game_info as B where A.best=1 and A.game_identity=B.identity and A.club<%d order by A.identity desc", 14);
		}
		else query = String.format("select A.*, B.date, B.title from game_shot_info as A, game_info as B where A.best=1 and A.game_identity=B.identity and A.club=%d order by A.identity desc", club);

      	DB db = DB.GetInstance();
		db.open();
		Cursor cursor = null;
		try
		{
			m_BestItemAdp.ItemClear();
			cursor = db.rawQuery(query, null);			
			m_BestItemAdp.Parsing(cursor);
			m_BestItemAdp.SetListItem();
			((HistoryBestAdapter)m_BestItemAdp).setDeleteSelect(false);
			m_BestItemAdp.notifyDataSetChanged();					
		}			
		catch(Exception e)
		{
		}
        finally
        {
        	if(cursor != null) cursor.close();
        }
		
		db.close();
	}	
	
	/**
	 * Moves both the plan and the animation to the chosen camera and stores the choice globally so
	 * later best-shot loads reuse it. The side view leaves the background image as it was.
	 */
	private void setViewPoint(GWOptionValue.E_VIEW_POINT eView)
	{
		if(eView == GWOptionValue.E_VIEW_POINT.eSide)
		{
			if(m_CalculatePlan != null)
				m_CalculatePlan.ChangePositionSide();
			m_SwingAnimation.ChangePositionSide();
			GWOptionValue.g_eViewPoint= GWOptionValue.E_VIEW_POINT.eSide;		    	    	
	    	m_SwingPlayFront.setBackgroundResource(R.drawable.play_view_front);
	    	m_SwingPlayLeft.setBackgroundResource(R.drawable.play_view_left_on);
	    	m_SwingPlayTop.setBackgroundResource(R.drawable.play_view_top);	    	    		    				    	    	
		}
		else if(eView == GWOptionValue.E_VIEW_POINT.eTop)
		{
			if(m_CalculatePlan != null)
				m_CalculatePlan.ChangePositionTop();
			m_SwingAnimation.ChangePositionTop();
			GWOptionValue.g_eViewPoint= GWOptionValue.E_VIEW_POINT.eTop;
	    	m_SwingAniBG.setBackgroundResource(R.drawable.bg_box1_top);	    	    	    	
	    	m_SwingPlayFront.setBackgroundResource(R.drawable.play_view_front);
	    	m_SwingPlayLeft.setBackgroundResource(R.drawable.play_view_left);
	    	m_SwingPlayTop.setBackgroundResource(R.drawable.play_view_top_on);	    	    		    				    	    	
		}
		else
		{
			if(m_CalculatePlan != null)
				m_CalculatePlan.ChangePositionFront();
			m_SwingAnimation.ChangePositionFront();
			GWOptionValue.g_eViewPoint= GWOptionValue.E_VIEW_POINT.eFront;
	    	m_SwingAniBG.setBackgroundResource(R.drawable.bg_box1_front);
	    	m_SwingPlayFront.setBackgroundResource(R.drawable.play_view_front_on);
	    	m_SwingPlayLeft.setBackgroundResource(R.drawable.play_view_left);
	    	m_SwingPlayTop.setBackgroundResource(R.drawable.play_view_top);	    	    		    				    	    	
		}
	}	
}
