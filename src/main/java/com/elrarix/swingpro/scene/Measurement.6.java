package com.elrarix.swingpro.scene;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.elrarix.swingpro.DB.DB;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.scene.HistoryList.GroupItemEntity;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GWStructs;
import com.elrarix.swingpro.utility.check.CheckSwing;
import com.elrarix.swingpro.utility.wheel.WheelView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Swing measurement screen: browses stored shots in game_shot_info, starts and stops the sensor
 * service, and maps auto-detected club numbers onto the club wheel.
 */
public class Measurement extends Activity implements GWStructs, GWDefine,SceneTimerInterface, View.OnTouchListener{
	public static History g_History = null;

	private AnimationDrawable m_aniConnectingstatus;
	private GWService m_GWService = null;
	private ImageButton m_btnBluetooth;

	private int	m_iStart;
	private int m_iImpact;

	private ArrayList<Vec3> m_arrCloneAcc, m_arrCloneGyro;
	
	private int m_iCurrentClub;	// 現在選択されている Club Number

	private EditText m_ClubLength;
	private EditText m_ClubDegrees;

	private WheelView m_wheelClubSet;
	private ToggleButton m_toggleMale;

	private TextView m_txtSelectClub;
	
	private ViewPager m_ViewPager;
	
	private TextView m_txtShotInfo;
	private TextView m_GameTitle;
	private LinearLayout m_PlainControlerLayout;
	
	private CheckSwing m_CurrentCheckSwing;
	
	private boolean m_bIsRuning;
	
    private Handler m_DelayHandler;
    private int m_iTimeFollow;

	private int m_iGamePK;
	private GroupItemEntity m_CurrentShot;


	//	이전 샷
	private void setPrevShotInfo(boolean bLongPressed){
		DB db = DB.GetInstance();
		db.open();

		String query = "";

		// With no current shot there is no pk to compare against, so the query ignores position
		// and only picks the lowest or highest identity among rows with best below 3.
		if(m_CurrentShot == null){
			if(bLongPressed){
				//	현재 샷이 없다면 맨 마지막 샷
				query = String.format("select * from %s where %s<3 order by %s asc limit 0,1"
						, "game_shot_info", "best", "identity");
			}else{
				//	현재 샷이 없다면 맨 마지막 샷
				query = String.format("select * from %s where %s<3 order by %s desc limit 0,1"
								, "game_shot_info", "best", "identity" );
			}

		}else if(GWOptionValue.g_CurrentViewMode == GWOptionValue.E_VIEW_MODE.eViewSwingList){
			// A current shot with best of 3 or more has no position in this list, so the query
			// falls back to the whole list's first or last row.
			if(m_CurrentShot.best <3){
				if(bLongPressed){
					//	제일 처음으로
					query = String.format("select * from %s where %s<%d and %s<3 order by %s asc limit 0,1"
							, "game_shot_info", "identity", m_CurrentShot.pk, "best", "identity");
				}else{
					//	이전으로만
					query = String.format("select * from %s where %s<%d and %s<3 order by %s desc limit 0,1"
							, "game_shot_info", "identity", m_CurrentShot.pk, "best", "identity");
				}

			}else{

				if(bLongPressed){
					query = String.format("select * from %s where %s<3 order by %s asc limit 0, 1"
							, "game_shot_info", "best", "identity");
				}else{
					query = String.format("select * from %s where %s<3 order by %s desc limit 0, 1"
							, "game_shot_info", "best", "identity");
				}
			}
		}else if(GWOptionValue.g_CurrentViewMode == GWOptionValue.E_VIEW_MODE.eViewBestList){
			if(bLongPressed){
				//	가장 첫번째 best 샷으로 이동
				query = String.format("select * from %s where %s<%d and best=1 order by %s asc limit 0,1"
						, "game_shot_info", "identity", m_CurrentShot.pk, "identity");
			}else{
				query = String.format("select * from %s where %s<%d and best=1 order by %s desc limit 0,1"
						, "game_shot_info", "identity", m_CurrentShot.pk, "identity");
			}

		}else if(GWOptionValue.g_CurrentViewMode == GWOptionValue.E_VIEW_MODE.eViewProList){
			// In this mode navigation stays within shots that have the same best value and the
			// same pro_identity as the current shot.
			if(bLongPressed){
				//	가장 첫번째
				query = String.format("select * from %s where %s<%d and %s=%d and pro_identity=%d order by %s asc limit 0,1"
						, "game_shot_info", "identity", m_CurrentShot.pk
						, "best", m_CurrentShot.best, m_CurrentShot.proPK, "identity");
			}else{
				query = String.format("select * from %s where %s<%d and %s=%d and pro_identity=%d order by %s desc limit 0,1"
						, "game_shot_info", "identity", m_CurrentShot.pk
						, "best", m_CurrentShot.best, m_CurrentShot.proPK, "identity");
			}

		}

		// If the view mode matches none of the branches, query is still empty and is passed to
		// rawQuery as it is.
		Cursor c = db.rawQuery(query, null);

		// m_CurrentShot is replaced only when a row is found; otherwise it keeps the previous shot
		// and a message is shown.
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			m_CurrentShot = new GroupItemEntity();
			m_CurrentShot.parsInfo(c);

			setChangeShotData(true, m_CurrentShot, db);
		}else{
			showMsg(getString(R.string.strNewPrevLast));
		}

		if (c != null) {
			c.close();
			c = null;
		}

		db.close();

		// Page 1 is shown after every prev/next attempt, whether or not a row was found.
		m_ViewPager.setCurrentItem(1, false);
	}


	//	다음 샷
	private void setNextShotInfo(boolean bLongPressed){

		if(m_CurrentShot == null){
			showMsg(getString(R.string.strNewNextLast));
		}else{
			DB db = DB.GetInstance();
			db.open();

			String query = "";

			if(GWOptionValue.g_CurrentViewMode == GWOptionValue.E_VIEW_MODE.eViewSwingList) {
				if(m_CurrentShot.best < 3){
					if(bLongPressed){
						//	제일 마지막으로 이동
						query = String.format("select count(A.identity) from game_shot_info as A, (select identity from game_info where identity=%d) as B where A.game_identity=B.identity", m_iGamePK);
						Cursor c = db.rawQuery(query, null);

						if(c != null && c.getCount() > 0){
							c.moveToFirst();

							if(Integer.parseInt(c.getString(0)) <= 0){
								query = String.format("select * from %s where %s<3 order by %s desc limit 0, 1"
										, "game_shot_info", "best", "identity");
							}else{
								query = String.format("select * from %s where %s>%d and %s<3 order by %s desc limit 0,1"
										, "game_shot_info", "identity", m_CurrentShot.pk, "best", "identity");
							}
							c.close();
							c = null;
						}else{
							//	이후 것만...
							query = String.format("select * from %s where %s>%d and %s<3 order by %s desc limit 0,1"
									, "game_shot_info", "identity", m_CurrentShot.pk, "best", "identity");
						}
					}else{
						//	이후 것만...
						query = String.format("select * from %s where %s>%d and %s<3 order by %s asc limit 0,1"
								, "game_shot_info", "identity", m_CurrentShot.pk, "best", "identity");
					}
				}else{
					// A current shot with best of 3 or more is not part of the list, so it moves
					// to the newest row with best below 3.
					query = String.format("select * from %s where %s<3 order by %s desc limit 0, 1"
							, "game_shot_info", "best", "identity");
				}

			}else if(GWOptionValue.g_CurrentViewMode == GWOptionValue.E_VIEW_MODE.eViewBestList){
				if(bLongPressed){
					query = String.format("select * from %s where %s>%d and best=1 order by %s desc limit 0,1"
							, "game_shot_info", "identity", m_CurrentShot.pk, "identity");
				}else{
					query = String.format("select * from %s where %s>%d and best=1 order by %s asc limit 0,1"
							, "game_shot_info", "identity", m_CurrentShot.pk, "identity");
				}
			}else if(GWOptionValue.g_CurrentViewMode == GWOptionValue.E_VIEW_MODE.eViewProList){
				if(bLongPressed){
					query = String.format("select * from %s where %s>%d and best=%d and pro_identity=%d order by %s desc limit 0,1"
							, "game_shot_info", "identity", m_CurrentShot.pk
							, m_CurrentShot.best, m_CurrentShot.proPK, "identity");
				}else{
					//	같은 best 이면서 다음 것..
					query = String.format("select * from %s where %s>%d and best=%d and pro_identity=%d order by %s asc limit 0,1"
							, "game_shot_info", "identity", m_CurrentShot.pk
							, m_CurrentShot.best, m_CurrentShot.proPK, "identity");
				}
			}

			Cursor c =null, c1 = null;
			int i = 0;

			// The query is run only when a view mode branch built one; with an empty query the
			// "last shot" message is shown.
			if(query.length() > 0){
				c1 = db.rawQuery(query, null);
			}

			if (c1 != null && c1.getCount() > 0) {
				c1.moveToFirst();
				m_CurrentShot = new GroupItemEntity();
				m_CurrentShot.parsInfo(c1);

				setChangeShotData(true, m_CurrentShot, db);
			}else{
				showMsg(getString(R.string.strNewNextLast));
			}

			if (c1 != null) {
				c1.close();
				c1 = null;
			}

			// i is never changed from 0, so the close of c in the else branch is never reached.
			if (i == 0) {

			}else{
				c.close();
				c =null;

			}

			db.close();

			m_ViewPager.setCurrentItem(1, false);
		}
	}

	//	현재 샷
	private void setNewShotInfo(){
		DB db = DB.GetInstance();
		db.open();

		String query = String.format("select * from %s where %s<3 order by %s desc limit 0, 1"
				, "game_shot_info", "best", "identity");
		Cursor c = db.rawQuery(query, null);

		if(c != null && c.getCount() > 0){
			c.moveToFirst();

			m_CurrentShot = new GroupItemEntity();
			m_CurrentShot.parsInfo(c);
		}

		if (c != null) {
			c.close();
			c = null;
		}

		db.close();

	}

	/**
	 * Marks the session as running, locks the club UI, and starts the service if no service intent
	 * exists yet.
	 */
	private void startGame(){
		showMsg(getString(R.string.strDevSetok));

		m_bIsRuning = true;

		changeUIforClub(false);

		//	1초뒤에 start 음성 출력
		m_DelayHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				if(GWOptionValue.g_Speech != null){
					String speechText = String.format("%s %s", GWOptionValue.g_Speech.ClubVoice[m_wheelClubSet.getCurrentItem()], getString(GWOptionValue.g_Speech.ready));

					GWOptionValue.g_Instance.speakOut(speechText, 0);
				}

				// The title and club label are overwritten only when there is no game (pk of 0 or
				// less) and g_iExtraShotPK is 12 or below.
				if(m_iGamePK <= 0 && GWOptionValue.g_iExtraShotPK <= 12){
					String info = "";

					// voice_language 2 picks the Korean names, 3 the Chinese names, and any other
					// value the English names.
					if(GWOptionValue.g_optionContainer.voice_language == 2){
						info = String.format("%s", DEF_CLUB_NAME_KOR[m_wheelClubSet.getCurrentItem()]);
					}else if(GWOptionValue.g_optionContainer.voice_language == 3){
						info = String.format("%s", DEF_CLUB_NAME_CHN[m_wheelClubSet.getCurrentItem()]);
					}else{
						info = String.format("%s", DEF_CLUB_NAME_ENG[m_wheelClubSet.getCurrentItem()]);
					}

					m_GameTitle.setText(getString(R.string.strNoNameGame));
					m_txtShotInfo.setText(info);
				}

			}
		}, 1000);

		if(GWService.g_ServiceIntent == null){
			StartService();
		}
	}


	private void endGame(){
		m_bIsRuning = false;
		m_btnBluetooth.setEnabled(true);

		m_aniConnectingstatus.selectDrawable(0);
		if( GWService.g_ServiceIntent != null )
		{
			// The static intent is cleared only when stopService reports that a running service
			// was stopped, so a later startGame can rebuild it.
			boolean bServiceReturn = stopService(GWService.g_ServiceIntent);
			if(bServiceReturn){
				GWService.g_ServiceIntent = null;
			}
		}

		// unbind is called only while a bound service reference is held.
		if(m_GWService != null)
			unbindService(m_BindConnection);

		m_GWService = null;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		g_History = null;
	}

	/**
	 * 서비스 시작하기..
	 */
	private void StartService(){
		// The intent is static and shared, so an existing one is reused rather than replaced.
		if( GWService.g_ServiceIntent == null )
			GWService.g_ServiceIntent = new Intent( this, GWService.class );

		startService(GWService.g_ServiceIntent);
		bindService(GWService.g_ServiceIntent, m_BindConnection, Context.BIND_AUTO_CREATE );
	}

	/*
	*	fail data 파일로 저장
	 */
	private void faileDataSave(){
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);

		Calendar calToday = Calendar.getInstance();
		calToday.set(year, (month - 1), day, 0, 0, 0);

		// Example file name: 2024_03_05_09_07_02_____12_40_45___80_err.csv, built from the local
		// time, m_iStart, the back swing top, the down swing start, m_iImpact and the error info.
		String filename = String.format("%04d_%02d_%02d_%02d_%02d_%02d_____%d_%d_%d___%d_%s.csv"
				, year, month, day, hour, minute, second, m_iStart, m_CurrentCheckSwing.getBackSwingTop()
				, m_CurrentCheckSwing.getStartDownSwing(), m_iImpact, m_CurrentCheckSwing.getErrorInfo());

		String sdPath = null;
		String sdcardState = Environment.getExternalStorageState();
		if(sdcardState.equals(Environment.MEDIA_MOUNTED)){
			sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SwingPro/FailShot/";
		}

		// sdPath stays null when external storage is not mounted; the File constructor is then
		// given null.
		File saveFile = new File(sdPath);

		if(!saveFile.exists())
			saveFile.mkdir();


		m_CurrentCheckSwing.getLowDataSqrt();

		sdPath = sdPath + filename;

		File file;
		FileOutputStream fileOut = null;

		try {
			file = new File(sdPath);
			fileOut = new FileOutputStream(file);

			StringBuffer faileShot = new StringBuffer();
			faileShot.append("accX,accY,accZ,gyX,gyY,gyZ\n");

			// Reads one gyro sample per acc sample, so m_arrCloneGyro must hold at least as many
			// entries as m_arrCloneAcc.
			for(int idx=0; idx<m_arrCloneAcc.size(); idx++){
				String data = String.format("%f,%f,%f,%f,%f,%f\n", m_arrCloneAcc.get(idx).x, m_arrCloneAcc.get(idx).y, m_arrCloneAcc.get(idx).z
						, m_arrCloneGyro.get(idx).x, m_arrCloneGyro.get(idx).y, m_arrCloneGyro.get(idx).z);
				faileShot.append(data);
			}

			// Any failure is only logged; the file may then be missing or partly written.
			fileOut.write(faileShot.toString().getBytes());

		}catch(Exception e){
			Log.e("SAVE", e.toString());
		}finally{
			if(fileOut != null)
				try {
					fileOut.close();
				} catch (Exception e2) {}
		}

	}


	/*
	*	자동 클럽 set 되었을때..
	*/
	private void setAutoClubChange(int number){
		if(number == 0)
			return;

		// Most clubs use 1000 here; number 1 (wheel index 14) sets 1100 instead.
		m_iTimeFollow = 1000;

		switch(number){
			case 4:
				m_wheelClubSet.setCurrentItem(11);
				m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[11];
				changeUIforClub(false);
				break;
			case 3:
				m_wheelClubSet.setCurrentItem(12);
				m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[12];
				changeUIforClub(false);
				break;
			case 2:
				m_wheelClubSet.setCurrentItem(13);
				m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[13];
				changeUIforClub(false);
				break;
			case 1:
				m_wheelClubSet.setCurrentItem(14);
				m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[14];
				m_iTimeFollow = 1100;
				changeUIforClub(false);
				break;
			case 15:
				m_wheelClubSet.setCurrentItem(0);
				m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[0];
				changeUIforClub(false);
				break;
			case 14:
				m_wheelClubSet.setCurrentItem(1);
				m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[1];
				changeUIforClub(false);
				break;
			case 13:
				m_wheelClubSet.setCurrentItem(2);
				m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[2];
				changeUIforClub(false);
				break;
			case 11:
				m_wheelClubSet.setCurrentItem(3);
				m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[3];
				changeUIforClub(false);
				break;
			case 12:
				m_wheelClubSet.setCurrentItem(4);
				m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[4];
				changeUIforClub(false);
				break;
			case 10:
				m_wheelClubSet.setCurrentItem(5);
				m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[5];
				changeUIforClub(false);
				break;
			case 9:
				m_wheelClubSet.setCurrentItem(6);
				m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[6];
				changeUIforClub(false);
				break;
			case 8:
				m_wheelClubSet.setCurrentItem(7);
				m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[7];
				changeUIforClub(false);
				break;
			case 7:
				m_wheelClubSet.setCurrentItem(8);
				m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[8];
				changeUIforClub(false);
				break;
			case 6:
				m_wheelClubSet.setCurrentItem(9);
				m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[9];
				changeUIforClub(false);
				break;
			case 5:
				m_wheelClubSet.setCurrentItem(10);
				m_iCurrentClub = GWDefine.DEF_AUTO_CLUB_NUMBER[10];
				changeUIforClub(false);
				break;
			default:
				return;
		}

		DB db = DB.GetInstance();
		db.open();

		ContentValues vl = new ContentValues();
		// Stores the wheel index, not the club number, in the option row, with club_mw set to 1
		// for male and 2 otherwise.
		vl.put("club", m_wheelClubSet.getCurrentItem());
		if(m_toggleMale.isChecked())
			vl.put("club_mw", 1);
		else
			vl.put("club_mw", 2);

		// The null selection updates every row in the option table.
		db.Update("option", vl, null);

		db.close();

		try{
			ClubInfo clubInfo = GWOptionValue.g_arrClubInfo.get(m_wheelClubSet.getCurrentItem());

			float fLength = clubInfo.flength;
			if(GWOptionValue.g_optionContainer.unit == 1){
				// With unit 1 the stored length is divided by 2.54, for example 114.3 becomes
				// 45.00.
				fLength /= 2.54f;
			}

			m_ClubLength.setText(String.format("%.2f", fLength));
			m_ClubDegrees.setText(Integer.toString(clubInfo.degrees));

			m_txtSelectClub.setText(clubInfo.short_name);
		}catch(Exception e){}

		setSwingCheck();

		int current = m_wheelClubSet.getCurrentItem();
		m_PlainControlerLayout.setVisibility(View.GONE);

		// g_bPutterUI is true for every wheel index except 14, the index that number 1 maps to.
		if(current != 14)
		{
			m_PlainControlerLayout.setVisibility(View.VISIBLE);
			GWOptionValue.g_bPutterUI = true;
		}else
			GWOptionValue.g_bPutterUI = false;
	}
}
