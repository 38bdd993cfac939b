package com.elrarix.swingpro.scene;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrarix.swingpro.DB.DB;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.scene.HistoryList.GroupItemEntity;
import com.elrarix.swingpro.scene.HistoryList.HistoryShotInfo;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GWStructs;
import com.elrarix.swingpro.utility.GlobalFunction;

public class History extends Activity implements GWStructs, GWDefine, View.OnTouchListener {
	// View
	private ViewPager		m_ViewPager = null;
	private FrameLayout		m_LeftView1 = null;
	private LinearLayout 	m_LeftView2 = null;
	private FrameLayout		m_LeftView3 = null;
	private FrameLayout		m_RightView1 = null;
	private LinearLayout 	m_RightView2 = null;
	private FrameLayout		m_RightView3 = null;
	
	private LinearLayout 	m_PlainControlerLayout = null;
	private LinearLayout 	m_PlaySetLayout	= null;
	private ImageButton		m_PlaySetOpennerClosed = null;

	
	private TextView		m_DetailText1 = null;
	private TextView		m_DetailText2 = null;
	
	private TextView		m_GameTitle = null;
	private TextView		m_txtShotInfo = null;	
	private ImageButton		m_CompareOnOff = null;
	
	// Variable
	private boolean			m_bUpdateBestShot;
	private GroupItemEntity	m_CurrentShot;
	private GroupItemEntity	m_BestShot;
	private HistoryShotInfo m_BestShotInfo;
	
	// Fills the best-shot detail texts for the current menu
	private void viewBestPutterInfo() {
		String strTempString = "";
		if(GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_SwingPlan) {
			String stImpactPath = "";
			float fTempValue = 0.0f;
			
			// A negative impact angle is labelled closed, and zero or a positive angle is labelled
			// open; the number itself is shown as an absolute value.
			if(m_BestShotInfo.impact_angle < 0.0f) {
				stImpactPath = String.format("%s", getString(R.string.strNewCommonClosed));
			}
			else {
				stImpactPath = String.format("%s", getString(R.string.strNewCommonOpen));
			}
			
			strTempString	=	 String.format(				"<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetailP1_1));
			strTempString	=	strTempString + String.format("<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetailP1_2));
			strTempString	=	strTempString + String.format("<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetailP1_3));
			strTempString	=	strTempString + String.format("<font color='#ffffff'>%s</font>",	 getString(R.string.strNewHistoryDetailP1_4));
		
			m_DetailText1.setText(Html.fromHtml(strTempString));
		
			if(m_BestShotInfo.ds_duration == 0.0f) {
				fTempValue = 0.0f;
			}
			else {
				// Backswing time divided by downswing time; for example, 0.9 s and 0.3 s give 3.0,
				// which shows as "3.0 : 1". A downswing of exactly zero shows 0.0 instead of
				// dividing by zero.
				fTempValue = m_BestShotInfo.bs_duration / m_BestShotInfo.ds_duration;
			}
			
			float ftotal = m_BestShotInfo.bs_duration + m_BestShotInfo.ds_duration;
		
			strTempString	 =			 String.format("<font color='%s'>%.1f : 1</font><br>", "#F4B11E", fTempValue);
			strTempString	 = strTempString + String.format("<font color='%s'>%.1f %s</font><br>", "#F4B11E", ftotal, getString(R.string.strNewCommonSeconds));
			strTempString	 = strTempString + String.format("<font color='%s'>%s</font><br>", "#F4B11E", m_BestShotInfo.strImpactPath);
			strTempString	 = strTempString + String.format("<font color='%s'>%.1f\u02da %s</font>", "#F4B11E", Math.abs(m_BestShotInfo.impact_angle), stImpactPath);
			
			m_DetailText2.setText(Html.fromHtml(strTempString));
		}
		else if(GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_Impact) {
			String strAttackState = "";
			String strLieString = "";
			String strSpeedState = "km/h";
			// The gyro sample at idx_impact is turned into club head speed in km/h; when unit is 1
			// it is converted to mile/h, so 100 km/h shows as about 62.1.
			float fSpeed = GlobalFunction.setCalculateSpeed(m_BestShotInfo.m_arrLowDataGyro.get(m_BestShotInfo.idx_impact), m_BestShotInfo.fclublength);
			
			if(GWOptionValue.g_optionContainer.unit == 1) {
				strSpeedState = "mile/h";
				fSpeed = fSpeed * 0.621371f;
			}
			
			// Zero or a positive attack angle is labelled descending, and a negative angle
			// ascending.
			if(m_BestShotInfo.impact_attack_angle >= 0.0f) {
				strAttackState = String.format("%s", getString(R.string.strNewCommonDescending));
			}			
			else {
				strAttackState = String.format("%s", getString(R.string.strNewCommonAscending));
			}
			
			// The follow lie is the start lie plus the change at impact; for example, 60° plus -2°
			// gives 58°.
			float fFollowLie = m_BestShotInfo.start_lie_angle + m_BestShotInfo.impact_lie_angle;
			
			if(m_BestShotInfo.impact_lie_angle < 0.0f) {
				strLieString = String.format("%s", getString(R.string.strNewCommonUpright));
			}
			else {
				strLieString = String.format("%s", getString(R.string.strNewCommonFlat));
			}
		
			strTempString	 =			 String.format(				"<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetailP2_1));
			strTempString	 = strTempString + String.format(			"<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetailP2_2));
			strTempString	 = strTempString + String.format(			"<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetailP2_3));
			strTempString	 = strTempString + String.format(			"<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetailP2_4));
			strTempString	 = strTempString + String.format(			"<font color='#ffffff'>%s</font>",	   getString(R.string.strNewHistoryDetailP2_5));
		
			m_DetailText1.setText(Html.fromHtml(strTempString));
		
			strTempString	 =		      String.format("<font color='%s'>%.1f\u02da %s</font><br>", "#F4B11E", Math.abs(m_BestShotInfo.impact_attack_angle), strAttackState);
			strTempString	 = strTempString + String.format("<font color='%s'>%.1f %s</font><br>", "#F4B11E", fSpeed, strSpeedState);
			strTempString	 = strTempString + String.format("<font color='%s'>%.1f\u02da</font><br>", "#F4B11E", m_BestShotInfo.start_lie_angle);
			strTempString	 = strTempString + String.format("<font color='%s'>%.1f\u02da</font><br>", "#F4B11E", fFollowLie);
			strTempString	 = strTempString + String.format("<font color='%s'>%.1f\u02da %s</font>", "#F4B11E", Math.abs(m_BestShotInfo.impact_lie_angle), strLieString);
		
			m_DetailText2.setText(Html.fromHtml(strTempString));
		}
		else if(GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_RhythmTempo) {
			String strUnit = "cm";
			float fTempDown = m_BestShotInfo.m_Distance.dbBacktopPutD;
			float fTempFollow = m_BestShotInfo.m_Distance.dbPutFollowD;
			if(GWOptionValue.g_optionContainer.unit == 1) {
				strUnit = "in";
				// Distances are stored in centimetres; when unit is 1 they are shown in inches, so
				// 25.4 cm becomes 10.0 in.
				fTempDown = fTempDown / 2.54f;
				fTempFollow = fTempFollow / 2.54f;
			}
				
				strTempString	 =			 String.format(				"<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetailP3_1));
				strTempString	 = strTempString + String.format(			"<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetailP3_2));
				strTempString	 = strTempString + String.format(			"<font color='#ffffff'>%s</font><br>", getString(R.string.strNewHistoryDetailP3_3));
				strTempString	 = strTempString + String.format(			"<font color='#ffffff'>%s</font>", getString(R.string.strNewHistoryDetailP3_4));
				
				m_DetailText1.setText(Html.fromHtml(strTempString));
				
				strTempString	 =		      String.format("<font color='%s'>%.2f %s</font><br>", "#F4B11E", m_BestShotInfo.bs_duration, getString(R.string.strNewCommonSeconds));
				strTempString	 = strTempString + String.format("<font color='%s'>%.2f %s</font><br>", "#F4B11E", m_BestShotInfo.ds_duration, getString(R.string.strNewCommonSeconds));
				strTempString	 = strTempString + String.format("<font color='%s'>%.2f %s</font><br>", "#F4B11E", m_BestShotInfo.m_Distance.dbPutFollowSec, getString(R.string.strNewCommonSeconds));
				strTempString	 = strTempString + String.format("<font color='%s'>%.1f/%.1f %s</font>", "#F4B11E", fTempDown, fTempFollow, strUnit);
				
				m_DetailText2.setText(Html.fromHtml(strTempString));
		}
	}
	
	/**
	 * Clears the current shot before reloading, so that if no query runs or no row is found, no
	 * earlier shot remains for the best-shot comparison.
	 */
	public void DoClearScreen() {
		m_CurrentShot= null;		
		loadLastShot();
	}
	
	private void loadLastShot() {
		DB db = DB.GetInstance();
		db.open();
		Cursor cShot = null;		
		String strQuery = "";
		changeUIforClub();
		// The do/while(true) always exits through the break below, so the body runs exactly once;
		// it only groups the query, parse and cleanup steps around one try/finally.
		do {
			try {
				int iGamePK = db.getLastGamePK();
				// A positive key means a last game exists; zero or a negative value falls through
				// to the branch that loads the latest shot with best=3 instead.
				if(iGamePK > 0) {
					String strGameTitle = db.getGameTitle(iGamePK);
					m_GameTitle.setText(strGameTitle);
					// A positive g_iExtraShotPK wins over both the clear-screen flag and the
					// latest-shot query, whether or not a game exists.
					if(GWOptionValue.g_iExtraShotPK > 0) {
						strQuery = String.format("select * from %s where %s=%d", "game_shot_info", "identity", GWOptionValue.g_iExtraShotPK);
					} else {
						// In clear mode the query stays empty, so no cursor is opened and
						// m_CurrentShot stays null; only the selected club name and the title are
						// shown.
						if(GWOptionValue.g_bDoClearHistoryScreen) {
							strQuery = "";
							
							// A negative g_nClubSelectedItem means no club is selected, so the
							// shot info text is left as it is; a non-negative value is used as an
							// index into the club name arrays.
							if(GWOptionValue.g_nClubSelectedItem >= 0) {
								String strClubTT = "";
								// voice_language 2 picks the Korean names, 3 the Chinese names,
								// and any other value the English names.
								if(GWOptionValue.g_optionContainer.voice_language == 2) {
									strClubTT = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[GWOptionValue.g_nClubSelectedItem]);
								}
								else if(GWOptionValue.g_optionContainer.voice_language == 3) {
									strClubTT = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[GWOptionValue.g_nClubSelectedItem]);
								}
								else {
									strClubTT = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[GWOptionValue.g_nClubSelectedItem]);
								}

								m_txtShotInfo.setText(strClubTT);
							}
							
							m_CurrentShot = null;
							// An empty stored title is replaced by the no-name text; in this
							// branch the game's own title was already set above.
							if(strGameTitle.length() <= 0) {
								m_GameTitle.setText(getString(R.string.strNoNameGame));
							}
						}
						else {
							strQuery = String.format("select * from game_shot_info where game_identity=%d order by identity desc limit 0,1", iGamePK);
						}
					}
					
					if(strQuery.length() > 0) {
						cShot = db.rawQuery(strQuery, null);
					} else {
						cShot = null;
						}
					if(cShot != null && cShot.getCount() > 0) {
						cShot.moveToFirst();

						m_CurrentShot = new GroupItemEntity();
						m_CurrentShot.parsInfo(cShot);
						// A best value of 2 or more in pro list mode is shown with the pro's name
						// and club instead of the game title; any other shot is passed to
						// setChangeShotData with true.
						if(m_CurrentShot.best >= 2 && GWOptionValue.g_CurrentViewMode == GWOptionValue.E_VIEW_MODE.eViewProList) {
							GWOptionValue.g_iCurrentHand = m_CurrentShot.hand;
							setChangeShotData(false);
							
							String strClubTT = "";
							if(GWOptionValue.g_optionContainer.voice_language == 2) {
								strClubTT = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[m_CurrentShot.club]);
							}
							else if(GWOptionValue.g_optionContainer.voice_language == 3) {
								strClubTT = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[m_CurrentShot.club]);
							}
							else {
								strClubTT = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[m_CurrentShot.club]);
							}
							
							// m_CurrentShot.pk is passed to getProName, so the title reads as the
							// pro's name followed by the pro-list label.
							m_GameTitle.setText(String.format("%s %s", db.getProName(m_CurrentShot.pk), getString(R.string.strSwingListPro)));
							m_txtShotInfo.setText(strClubTT);
						} else {
							GWOptionValue.g_iCurrentHand = m_CurrentShot.hand;
							setChangeShotData(true);
						}
					}
				}
				else {
					if(GWOptionValue.g_iExtraShotPK > 0) {
						strQuery = String.format("select * from %s where %s=%d", "game_shot_info", "identity", GWOptionValue.g_iExtraShotPK);
					} else {
						if(GWOptionValue.g_bDoClearHistoryScreen) {
							strQuery = "";
							
							if(GWOptionValue.g_nClubSelectedItem >= 0) {
								String strClubTT = "";
								if(GWOptionValue.g_optionContainer.voice_language == 2) {
									strClubTT = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[GWOptionValue.g_nClubSelectedItem]);
								}
								else if(GWOptionValue.g_optionContainer.voice_language == 3) {
									strClubTT = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[GWOptionValue.g_nClubSelectedItem]);
								}
								else {
									strClubTT = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[GWOptionValue.g_nClubSelectedItem]);
								}

								m_txtShotInfo.setText(strClubTT);
							}
							
							m_GameTitle.setText(getString(R.string.strNoNameGame));
						} else {
							// With no game stored, the newest shot with best=3 is loaded and the
							// view mode is switched to the pro list, so that later code treats it
							// as a pro shot.
							strQuery = String.format("select * from %s where %s=3 order by %s desc limit 0, 1", "game_shot_info", "best", "identity");
							GWOptionValue.g_CurrentViewMode = GWOptionValue.E_VIEW_MODE.eViewProList;
						}
					}
					
					if(strQuery.length() > 0) {
						cShot = db.rawQuery(strQuery, null);
					} else {
						cShot = null;
						}
					if(cShot != null && cShot.getCount() > 0) {
						cShot.moveToFirst();

						m_CurrentShot = new GroupItemEntity();
						m_CurrentShot.parsInfo(cShot);
						GWOptionValue.g_iCurrentHand = m_CurrentShot.hand;
						setChangeShotData(false);
						
						String strClubTT = "";
						if(GWOptionValue.g_optionContainer.voice_language == 2) {
							strClubTT = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[m_CurrentShot.club]);
						}
						else if(GWOptionValue.g_optionContainer.voice_language == 3) {
							strClubTT = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[m_CurrentShot.club]);
						}
						else {
							strClubTT = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[m_CurrentShot.club]);
						}						
						
						m_GameTitle.setText(String.format("%s %s", db.getProName(m_CurrentShot.pk), getString(R.string.strSwingListPro)));
						m_txtShotInfo.setText(strClubTT);
					}
				}
			} catch(Exception e) {} 
			finally {
				// The cursor is closed before the best-shot handling and before db.close(), so it
				// is released on every path, including when parsing threw.
				if(cShot != null) cShot.close();
				// Runs only after a shot was loaded and a best shot is marked for viewing; club 14
				// on exactly one side hides the best shot and shows the current shot alone,
				// otherwise both are shown for comparison.
				if(m_CurrentShot != null && m_BestShot != null && m_BestShot.iBestView == 1) {
					// Best shot cannot be compared when only one of the two shots is a putter
					if((m_BestShot.club == 14 && m_CurrentShot.club != 14) || (m_CurrentShot.club == 14 && m_BestShot.club != 14))
					{
						GWOptionValue.g_eBestShotState = GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Invisible;
						viewCurrentShotInfo();
						m_bUpdateBestShot = false;
					}
					else
					{
						GWOptionValue.g_eBestShotState = GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible;
						setChangeBestShotData(true);
						m_CompareOnOff.setBackgroundResource(R.drawable.bt_compare_on);
					}					
				}
				
				db.close();
				if(m_CurrentShot != null) {
					// For club 14 the plain controller row is hidden; for other clubs it is shown
					// only in the swing plan menu, with the play-set panel collapsed and its
					// opener button visible.
					if(m_CurrentShot.club == 14) {
						m_PlainControlerLayout.setVisibility(View.GONE);
					}
					else {
						if(GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_SwingPlan) {
							m_PlaySetLayout.setVisibility(View.GONE);
							m_PlaySetOpennerClosed.setVisibility(View.VISIBLE);
							m_PlainControlerLayout.setVisibility(View.VISIBLE);
						}
					}
				}
				// The pane switch is wrapped in its own try so that a missing view cannot stop the
				// pager reset that follows.
				try {
					m_LeftView1.setVisibility(View.GONE);
					m_LeftView2.setVisibility(View.VISIBLE);
					m_LeftView3.setVisibility(View.GONE);

					m_RightView1.setVisibility(View.GONE);
					m_RightView2.setVisibility(View.VISIBLE);
					m_RightView3.setVisibility(View.GONE);

				} catch(Exception e) {}
			}
			
			break;
		} while (true);
		
		// Page 1 is selected without animation so that the history view always opens on the middle
		// page after a reload.
		m_ViewPager.setCurrentItem(1, false);
	}
}
