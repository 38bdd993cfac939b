package com.elrarix.swingpro.scene;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elrarix.swingpro.Bluetooth.BluetoothService;
import com.elrarix.swingpro.Bluetooth.FindDeviceActivity;
import com.elrarix.swingpro.DB.DB;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.scene.HistoryList.BaseAdapter;
import com.elrarix.swingpro.scene.HistoryList.ExpandableListAdapter;
import com.elrarix.swingpro.scene.HistoryList.GroupEntity;
import com.elrarix.swingpro.scene.HistoryList.GroupItemEntity;
import com.elrarix.swingpro.scene.HistoryList.HistoryBestAdapter;
import com.elrarix.swingpro.utility.CubicSpline;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GWStructs;
import com.elrarix.swingpro.utility.GlobalFunction;
import com.elrarix.swingpro.utility.check.CheckSwing;
import com.elrarix.swingpro.utility.wheel.WheelView;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class Measurement extends Activity implements GWStructs, GWDefine, SceneTimerInterface, View.OnTouchListener{
	
	private Dialog m_AddProPlayerDialog;
	private ArrayList<Vec3> m_arrCloneAcc;
	private ArrayList<Vec3> m_arrCloneGyro;
	private WheelView m_wheelClubSet;
	private BluetoothAdapter mBtAdapter;
	private CheckSwing m_CurrentCheckSwing;
	private ExpandableListView m_SwingExpListView;
	private ExpandableListAdapter m_SwingListAdapter;
	private BaseAdapter m_BestItemAdp;
	private BaseAdapter m_ProPlayerAdp;
	private String m_strCurrentGameTitle;
	private String m_strCurrentGameDate;
	private GroupItemEntity m_CurrentShot;
	private boolean m_bBluetoothClickOn = false;
	private View.OnClickListener onSetProShot;
	private int m_iGameSex;
	private int m_iGamePK;
	private int m_iGameShot;

	
	/**
	 * Only iImpact and arrGyro are used; the swing phase indexes and arrAcc are accepted but
	 * ignored. The result is always true, even when no spline was fitted.
	 */
	private boolean CubicSplinePutter(int iStart, int nBackSwingTop, int nStartDownSwing, int iImpact, ArrayList<Vec3> arrAcc, ArrayList<Vec3> arrGyro)
	{
		// Calculate Spline
		int nIndex = 0;
		// Arrays of three are indexed by axis (0=x, 1=y, 2=z); only the slot for the fitted axis
		// is written.
		int[] nFirstCount = new int[3];
		int[] nLastCount = new int[3];
		
		float[] ys_gy = doCubicSplinePutter(1, iImpact, nFirstCount, nLastCount, arrGyro);
		if(ys_gy != null) {
			// Putter swings smooth only the gyro y axis; ys_gy holds exactly
			// nLastCount[1]-nFirstCount[1] values, read in order from index 0.
			for(int idx = nFirstCount[1]; idx < nLastCount[1]; ++idx) {
				Vec3 v3 = arrGyro.get(idx);
				v3.y = ys_gy[nIndex];
				arrGyro.set(idx, v3);
				nIndex++;
			}
		}
				
		return true;
	}

	private boolean CubicSpline(int iStart, int nBackSwingTop, int nStartDownSwing, int iImpact, ArrayList<Vec3> arrAcc, ArrayList<Vec3> arrGyro)
	{
		// Calculate Spline
		int nIndex = 0;
		int[] nFirstCount = new int[3];
		int[] nLastCount = new int[3];
		
		float[] ys_gx = doCubicSpline(0, iImpact, nFirstCount, nLastCount, arrGyro);
		
		if(ys_gx != null) {
			// Full swings smooth only the gyro x axis through the same copy-back as the putter
			// path.
			for(int idx = nFirstCount[0]; idx < nLastCount[0]; ++idx) {
				Vec3 v3 = arrGyro.get(idx);
				v3.x = ys_gx[nIndex];
				arrGyro.set(idx, v3);
				nIndex++;
			}
		}
		
		return true;
	}

	
	private float[] doCubicSplinePutter(int nAxis, int iImpact, int[] nFirstCount, int[] nLastCount, ArrayList<Vec3>arrRaw) {
		float[] array_input_float = new float[8];
		float[] array_output_float = new float[8];
		
		float p1 = 0, p2 = 0;
    	int nCount = 0, beforeCount = 0;
    	float fBeforeSlop = 0, fSlope = 0;
    	boolean bFind = false;
		
		// Scans 20 slope pairs after impact and keeps the last sign flip, not the first, because
		// beforeCount is overwritten on every match. Reading i + 1 past the end throws, and the
		// whole fit is then dropped by returning null.
		for(int i = iImpact; i < iImpact + 20; ++i) {
    		try {
    			if(nAxis == 1) {
    				p1 = arrRaw.get(i).y;
    				p2 = arrRaw.get(i + 1).y;	
    			} else if(nAxis == 0) {
    				p1 = arrRaw.get(i).x;
    				p2 = arrRaw.get(i + 1).x;
    			} else if(nAxis == 2) {
    				p1 = arrRaw.get(i).z;
    				p2 = arrRaw.get(i + 1).z;
    			}
    			nCount++;
    			
    			fSlope = p2 - p1;
    			if(i == iImpact) {
					// 처음값은 셋업하고,
					fBeforeSlop = fSlope;
    			} else {
    				// 첫번째 를 제외하고 On---------->Off
    				if(nAxis == 0) {
    					// On x the turn sought is a peak (rising then falling); on y and z it is a
    					// trough (falling then rising).
    					if(fBeforeSlop > 0 && fSlope < 0) {
    						beforeCount = nCount;
    						bFind = true;
    					}
    				} else if(nAxis == 1) {
    					if(fBeforeSlop < 0 && fSlope > 0) {
    						beforeCount = nCount;
    						bFind = true;
    					}
    				} else if(nAxis == 2) {
    					if(fBeforeSlop < 0 && fSlope > 0) {
    						beforeCount = nCount;
    						bFind = true;
    					}
    				}
    				fBeforeSlop = fSlope;
    			}
    		} catch(Exception e) {
    			return null;
    		}
			
		}
    	
    	if(bFind == false)
    		return null;
    	
		final int nLMin = 9, nUMin = 9;
		final float fMaxFactorX = 1.0f, fMinFactorX = 1.0f, 
				  fMaxFactorY = 1.0f, fMinFactorY = 1.0f, 
				  fMaxFactorZ = 1.0f, fMinFactorZ = 1.0f; 
		
    	try {
			array_input_float[0] = iImpact - 9; // 1
			array_input_float[1] = iImpact - 8; // 2
			array_input_float[2] = iImpact - 7; // 3
			// Knot 3 is the impact sample itself, taken unscaled; knots 0-2 and 4-7 sit before and
			// after the span that gets rewritten, so the fitted curve is anchored to untouched
			// data on both sides.
			array_input_float[3] = iImpact;
			array_input_float[4] = iImpact + beforeCount - 1;
			array_input_float[5] = iImpact + beforeCount + 6; 
			array_input_float[6] = iImpact + beforeCount + 7; 
			array_input_float[7] = iImpact + beforeCount + 8; 
    		if(nAxis == 0) {
    			// The bound is checked against m_arrCloneGyro even when arrRaw is another list. If
    			// the check fails, array_output_float stays all zeros and is still fitted.
    			if(iImpact - 9 > 0 && iImpact + beforeCount + 8 < m_arrCloneGyro.size()) {
					array_output_float[0] = fMaxFactorX * arrRaw.get(iImpact - 9).x;
					array_output_float[1] = fMaxFactorX * arrRaw.get(iImpact - 8).x;
					array_output_float[2] = fMaxFactorX * arrRaw.get(iImpact - 7).x;
					array_output_float[3] = arrRaw.get(iImpact).x;
					array_output_float[4] = fMinFactorX * arrRaw.get(iImpact + beforeCount - 1).x;
					array_output_float[5] = fMinFactorX * arrRaw.get(iImpact + beforeCount + 6).x;
					array_output_float[6] = fMinFactorX * arrRaw.get(iImpact + beforeCount + 7).x;
					array_output_float[7] = fMinFactorX * arrRaw.get(iImpact + beforeCount + 8).x;
    			}
    		} else if(nAxis == 1) {
    			if(iImpact - 9 > 0 && iImpact + beforeCount + 8 < m_arrCloneGyro.size()) {
					array_output_float[0] = fMaxFactorY * arrRaw.get(iImpact - 9).y;
					array_output_float[1] = fMaxFactorY * arrRaw.get(iImpact - 8).y;
					array_output_float[2] = fMaxFactorY * arrRaw.get(iImpact - 7).y;
					array_output_float[3] = arrRaw.get(iImpact).y;
					array_output_float[4] = fMinFactorY * arrRaw.get(iImpact + beforeCount - 1).y;
					array_output_float[5] = fMinFactorY * arrRaw.get(iImpact + beforeCount + 6).y;
					array_output_float[6] = fMinFactorY * arrRaw.get(iImpact + beforeCount + 7).y;
					array_output_float[7] = fMinFactorY * arrRaw.get(iImpact + beforeCount + 8).y;
    			}
    		} else if(nAxis == 2) {
    			if(iImpact - 9 > 0 && iImpact + beforeCount + 8 < m_arrCloneGyro.size()) {
					array_output_float[0] = fMaxFactorZ * arrRaw.get(iImpact - 9).z;
					array_output_float[1] = fMaxFactorZ * arrRaw.get(iImpact - 8).z;
					array_output_float[2] = fMaxFactorZ * arrRaw.get(iImpact - 7).z;
					array_output_float[3] = arrRaw.get(iImpact).z;
					array_output_float[4] = fMinFactorZ * arrRaw.get(iImpact + beforeCount - 1).z;
					array_output_float[5] = fMinFactorZ * arrRaw.get(iImpact + beforeCount + 6).z;
					array_output_float[6] = fMinFactorZ * arrRaw.get(iImpact + beforeCount + 7).z;
					array_output_float[7] = fMinFactorZ * arrRaw.get(iImpact + beforeCount + 8).z;
				}
    		}
    		
    		// Make New Spline
    		int nArraySize = beforeCount + 10 + 10 - 2;
    		float[] aNewXs = new float[nArraySize];
    		float stepSize = (array_input_float[array_input_float.length - 1] - array_input_float[0]) / (aNewXs.length - 1);
    		for (int j = 0; j < aNewXs.length; j++) {
    			aNewXs[j] = array_input_float[0] + stepSize*j;
    		}
    		CubicSpline cubicSpline = new CubicSpline();
    		array_output_float = cubicSpline.FitAndEval(array_input_float, array_output_float, aNewXs, 0.0f, Float.NaN, false);
    		
    		// The caller copies results back from iImpact-9 to just below iImpact+beforeCount+9,
    		// which is the same 18 + beforeCount samples the spline produced.
    		nFirstCount[nAxis] = iImpact - nLMin;
    		nLastCount[nAxis] = iImpact + beforeCount + nUMin;
    		
    		
    	} catch(Exception e) {
    		return null;
    	}

		return array_output_float;
	}

	
	private void saveShot(int idx_start, int idx_toppause, int startdown, int impact) {
		// DB에 삽입하는 루틴.
		DB db = DB.GetInstance();
		db.open();
		
		// 먼저 현재의 게임이 있는지 찾아본다.
		int checkGame = db.updateGameDate(m_strCurrentGameTitle, m_strCurrentGameDate);
		if(checkGame > -1) {
			m_iGamePK = checkGame;
			m_strCurrentGameDate = db.getGameDate(m_iGamePK);
			m_iGameShot = 0;
			
		}
		
		// 새로운 데이터 이다. 그래서 게임을 생성해줘야 함. 
		if(m_iGamePK <= 0) {
			Calendar cal = Calendar.getInstance();
			String date = String.format("%04d-%02d-%02d", 
					cal.get(Calendar.YEAR), 
					cal.get(Calendar.MONTH) + 1,
					cal.get(Calendar.DAY_OF_MONTH));
			String time = String.format("%02d:%02d:%02d", 
					cal.get(Calendar.HOUR), 
					cal.get(Calendar.MINUTE),
					cal.get(Calendar.SECOND));
		
			initGameDatabase(getString(R.string.strNoNameGame), date, time);
		}
		
		// 스윙 시작 인덱스부터 저장한다.
		try
		{
			StringBuffer shot_acc = new StringBuffer();
			StringBuffer shot_gyro = new StringBuffer();
			
			int start = m_CurrentCheckSwing.getStartSwing();
			int i=start;
			// Copying stops quietly at the first out-of-range index. The two lists may differ in
			// length, and the acc text can then hold one more sample than the gyro text.
			try {
				for( ; i<m_arrCloneAcc.size(); i++)
				{
					shot_acc.append(String.format("%f,%f,%f,/", m_arrCloneAcc.get(i).x, m_arrCloneAcc.get(i).y, m_arrCloneAcc.get(i).z));	
					shot_gyro.append(String.format("%f,%f,%f,/", m_arrCloneGyro.get(i).x, m_arrCloneGyro.get(i).y, m_arrCloneGyro.get(i).z));
				}
			}
			catch(Exception e){
			}

			 

			
			ContentValues values = new ContentValues();
			values.put("game_identity", m_iGamePK);
			// The pre-increment makes the first shot of a game number 1.
			values.put("game_shot", ++m_iGameShot);
			values.put("club", m_wheelClubSet.getCurrentItem());
			values.put("sex", m_iGameSex);
			// Phase indexes are stored relative to idx_start, while sample data starts at
			// getStartSwing(). The two only agree when idx_start equals that start.
			values.put("idx_toppause", 		idx_toppause - idx_start);
			values.put("idx_downstart",		startdown - idx_start);
			values.put("idx_impact",			impact - idx_start);
			values.put("data_acc", 				shot_acc.toString().getBytes());
			values.put("data_gyro", 			shot_gyro.toString().getBytes());
			values.put("hand",					GWOptionValue.g_optionContainer.hand);
		
			db.insertShot(values);
			
			
		} catch(Exception e) {
			Log.e("KKK", "saveShot()" + e.toString());
		}
		
		db.close();
	}
	
	private void setProShotProList() {
		DB db = DB.GetInstance();
		db.open();
		Cursor c = null;	
		try
		{
			m_ProPlayerAdp.ItemClear();
			String query = String.format("%s==0", "add_type");
			c = db.GetCursor("pro_player", 
					new String[] { 
						"identity", // 0 
						"name" // 1
					}, 
					query, "identity desc", null);
			m_ProPlayerAdp.Parsing(c);
			m_ProPlayerAdp.SetListItem();
			m_ProPlayerAdp.notifyDataSetChanged();
		
		}
		catch(Exception e)
		{
		}
		finally
		{
			if (c != null)
			{
				c.close();
				c = null;
			}
		}
		db.close();
	}

	private void setLoadBestList(int club) {
		if(m_CurrentShot == null)
			return;
		String query;

		// Club values above 14 act as a filter: if the current shot is club 14, only club 14 is
		// listed; otherwise every club below 14 is listed.
		if(club > 14) {
			if(m_CurrentShot.club == 14) {
				query = String.format("select A.*, B.date, B.title from game_shot_info as A, game_info as B where A.best=1 and A.game_identity=B.identity and A.club=%d order by A.identity desc", 14);
			} else {
				query = String.format("select A.*, B.date, B.title from game_shot_info as A, game_info as B where A.best=1 and A.game_identity=B.identity and A.club<%d order by A.identity desc", 14);
			}
		} else {
			query = String.format("select A.*, B.date, B.title from game_shot_info as A, game_info as B where A.best=1 and A.game_identity=B.identity and A.club=%d order by A.identity desc", club);
		}

		DB db = DB.GetInstance();
		db.open();
		Cursor c = null;	
		try
		{
			m_BestItemAdp.ItemClear();
			c = db.rawQuery(query, null);
			m_BestItemAdp.Parsing(c);
			m_BestItemAdp.SetListItem();
			((HistoryBestAdapter) m_BestItemAdp).setDeleteSelect(false);
			m_BestItemAdp.notifyDataSetChanged();
		}
		catch(Exception e)
		{
		}
		finally
		{
			if (c != null)
			{
				c.close();
				c = null;
			}
		}
		db.close();
	}

	//Bluetooth
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case 2:
			// When the request to enable Bluetooth returns
			if(mBtAdapter.isEnabled()){
				//블루투스 활성화 상태
				//디바이스 검색
				Intent intent2 = new Intent(getApplicationContext(), FindDeviceActivity.class);
				startActivityForResult(intent2, 100);
			}
			break;
			
		case 100:
			// FindDeviceActivity reports a chosen device with result code 1. The address is saved
			// to the option row (null where clause, so every row) before connecting.
			if (resultCode == 1) {
				BluetoothService bluetooth = BluetoothService.getInstance();
				bluetooth.m_strHWAddress = data.getExtras()	.getString("device_address");
				
				// HW select 성공
				DB db = DB.GetInstance();
				db.open();
				ContentValues v = new ContentValues();
				v.put("hw_address", bluetooth.m_strHWAddress);
				db.Update("option", v, null);
				db.close();

				BluetoothConnect(bluetooth.m_strHWAddress);
			}
			// Cleared for any result from the device picker, so the Bluetooth button can be
			// pressed again.
			m_bBluetoothClickOn = false;
			break;
			
		case 1234: 
			if(data != null) {
				ImageButton imgbtn = (ImageButton)m_AddProPlayerDialog.findViewById(R.id.profile_image);
				String imageUrl = getRealImagePath(data.getData());
				final int scale = 4;
				BitmapFactory.Options option = new BitmapFactory.Options();
				// inSampleSize 4 decodes at a quarter of the width and height, one sixteenth of
				// the pixels, to keep the profile image small.
				option.inSampleSize = scale;
				option.inScaled = false;
				option.inDither = false;
				option.inPurgeable = true;
				Bitmap bitMap = BitmapFactory.decodeFile(imageUrl, option);
				try {
					ExifInterface exif = new ExifInterface(imageUrl);
			        // If EXIF reading fails, the bitmap is kept unrotated.
			        bitMap = GlobalFunction.exifOrientationToDegrees(bitMap, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1));
				} catch (Exception e) {
				}
				imgbtn.setImageBitmap(bitMap);
				ByteArrayOutputStream outStream = new ByteArrayOutputStream(); 
				bitMap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				// The PNG bytes are carried as Base64 text in the button's tag, to be read back
				// when the profile is saved.
				String profileImageBase64 = Base64.encodeToString(outStream.toByteArray(), Base64.DEFAULT);
				((ImageButton)m_AddProPlayerDialog.findViewById(R.id.profile_image)).setTag(profileImageBase64);
			}
			break;
		}
	}
	
	private String getRealImagePath(Uri uriPath) {
		String path = "";
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = getContentResolver().query(uriPath, proj, null, null, null);
		
		// If the provider returns no row, an empty path is returned.
		if(cursor != null && cursor.getCount() > 0) {
			int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(index);
		}
		
		if(cursor != null)
			cursor.close();
		
		return path;
	}
	
	//////////////////////////////////////// PROFILE //////////////////////////////
	private ContentValues getSaveProfileData(int nUnitFlag) {
		EditText strName = (EditText) m_AddProPlayerDialog.findViewById(R.id.edit_add_proplayer);
		// An empty name yields null, so the caller must handle a missing record.
		if (strName.getText().toString().length() <= 0)
			return null;
		
		TextView strBirthday = (TextView) m_AddProPlayerDialog.findViewById(R.id.profile_birth);
		EditText strHome = (EditText) m_AddProPlayerDialog.findViewById(R.id.edit_add_home);
		EditText strHeight = (EditText) m_AddProPlayerDialog.findViewById(R.id.edit_add_height);
		EditText strHeight2 = (EditText) m_AddProPlayerDialog.findViewById(R.id.edit_add_height2);
		EditText strWeight = (EditText) m_AddProPlayerDialog.findViewById(R.id.edit_add_weight);
		EditText strTeam = (EditText) m_AddProPlayerDialog.findViewById(R.id.edit_add_team);
		EditText strAcademic = (EditText) m_AddProPlayerDialog.findViewById(R.id.edit_add_academic);
		EditText strAwarde = (EditText) m_AddProPlayerDialog.findViewById(R.id.edit_add_awarde);
		
		float fHeight = 0, fWeight = 0;
		try {
			fHeight = Float.parseFloat(strHeight.getText().toString());
			fWeight = Float.parseFloat(strWeight.getText().toString());
			if (nUnitFlag == 1) { // feet/inch, pound
				float fHeight_inch = Float.parseFloat(strHeight2.getText().toString());
				// Imperial input: feet × 30.48 plus inches × 2.54 gives centimetres, and pounds ×
				// 0.45359236 gives kilograms. For example, 5 ft 10 in is 177.8 cm.
				fHeight = (fHeight * 30.48f) + (fHeight_inch * 2.54f);
				fWeight = 0.45359236f * fWeight;
			}
		} catch (Exception e) {
			fHeight = 0;
			fWeight = 0;
		}
		
		ContentValues values = new ContentValues();
		values.put("add_type", 0);
		values.put("name", strName.getText().toString());
		values.put("birthday", strBirthday.getText().toString());
		values.put("home", strHome.getText().toString());
		values.put("height", fHeight);
		values.put("weight", fWeight);
		values.put("team", strTeam.getText().toString());
		values.put("academic", strAcademic.getText().toString());
		values.put("awarde", strAwarde.getText().toString());
		
		return values;
	}
	
	
	private void deleteSwingList() {
		ArrayList<Integer> group = m_SwingListAdapter.getGroupSelect();
		ArrayList<Integer> item = m_SwingListAdapter.getItemSelect();
		boolean bReload = false;
		boolean bComparedDelete = false;
		
		DB db = DB.GetInstance();
		db.open();
		try
		{
			
			Log.e("deleteSwingList()", "item:GWOptionValue.g_iExtraShotPK:" + GWOptionValue.g_iExtraShotPK + ",GWOptionValue.g_nComparedPk:" + GWOptionValue.g_nComparedPk);
			for (int i = 0; i < item.size(); i++)
			{
				// Deleting the shot now marked as extra or compared clears that marker at once, so
				// later group checks do not match it again.
				if( (bReload == false) && (GWOptionValue.g_iExtraShotPK == item.get(i)) ) {
					GWOptionValue.g_iExtraShotPK = -1;
					bReload = true;
				}
				
				if( (bComparedDelete == false) && (GWOptionValue.g_nComparedPk == item.get(i)) ) {
					GWOptionValue.g_nComparedPk = -1;
					bComparedDelete = true;
				}
				
				String query = "identity=" + String.valueOf(item.get(i));
				db.Delete("game_shot_info", query);
			}
			
			// These look up the groups that still hold the marked shots, so that deleting a whole
			// game also clears the markers.
			GroupEntity groupData = m_SwingListAdapter.getGroupFromChildPK(GWOptionValue.g_iExtraShotPK);
			GroupEntity groupDataCompare = m_SwingListAdapter.getGroupFromChildPK(GWOptionValue.g_nComparedPk);
			
			Log.e("deleteSwingList()", "GWOptionValue.g_iExtraShotPK:" + GWOptionValue.g_iExtraShotPK + ",GWOptionValue.g_nComparedPk:" + GWOptionValue.g_nComparedPk);
			for (int i = 0; i < group.size(); i++)	
			{
				if( (bReload == false) && (groupData != null) && (groupData.pk == group.get(i)) ) {
					bReload = true;
				}
				
				if( (bComparedDelete == false) && (groupDataCompare != null) && (groupDataCompare.pk == group.get(i)) ) {
					bComparedDelete = true;
				}
				
				deleteGame(group.get(i));
			}
			
			if(bReload == true) {
				GWOptionValue.g_iExtraShotPK = -1;
			}
			
			if(bComparedDelete == true) {
				GWOptionValue.g_nComparedPk = -1;
			}

			// The adapter is rebuilt from a fresh swing list instead of being patched, so the view
			// drops deleted rows.
			if (m_SwingListAdapter != null) {
				m_SwingListAdapter.clear();
				m_SwingListAdapter = null;
			}
			m_SwingListAdapter = new ExpandableListAdapter(this, GlobalFunction.getSwingList(), onSetProShot, GWOptionValue.g_optionContainer);
			m_SwingExpListView.setAdapter(m_SwingListAdapter);
			m_SwingListAdapter.update();
		}
		catch(Exception e)
		{
			Log.e("deleteSwingList()", "Exception" + e.getMessage());
		}
		db.close();

		// 해당 게임이 현재 Compare중이면 정지해야 한다.
		if((bComparedDelete == true) &&	(GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible)) {
			clearCompareMode(true);
		}

		// 최초 삭제 된 GamePK 와 선택된 Game이 동일하면 
		if(bReload)
			LastGameInit();
		
	}	

}
