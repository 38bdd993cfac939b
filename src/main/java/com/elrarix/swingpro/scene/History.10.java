package com.elrarix.swingpro.scene;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.elrarix.swingpro.DB.DB;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.scene.HistoryList.BaseAdapter;
import com.elrarix.swingpro.scene.HistoryList.ExpandableListAdapter;
import com.elrarix.swingpro.scene.HistoryList.ExpandableProListAdapter;
import com.elrarix.swingpro.scene.HistoryList.GroupEntity;
import com.elrarix.swingpro.scene.HistoryList.GroupItemEntity;
import com.elrarix.swingpro.scene.HistoryList.HistoryBestAdapter;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GWStructs;
import com.elrarix.swingpro.utility.GlobalFunction;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * @file       History.java
 * @brief      The main UI class of history.
 */
public class History extends Activity implements GWStructs, GWDefine, View.OnTouchListener {

	private Dialog m_AddProPlayerDialog = null;
	private ViewPager m_ViewPager = null;
	private ExpandableListView m_SwingExpListView = null;
	private ExpandableListAdapter m_SwingListAdapter = null;
	private ExpandableListView m_ProListView = null;
	private ExpandableProListAdapter m_ProItemAdp = null;
	private BaseAdapter m_BestItemAdp = null;
	/**
	 * History activity: swing, best-shot and pro-player lists, stepping between shots, and picking
	 * a profile image for a new pro player.
	 */
	private ImageButton m_CompareOnOff = null;	
	private boolean m_bUpdateBestShot;
	private GroupItemEntity m_CurrentShot;
	private GroupItemEntity m_BestShot;
	private View.OnClickListener onSetProShot;
	private View.OnClickListener onViewProfile;


    public void updateShot(){
        DB db = DB.GetInstance();
        try {
            if (GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible) {
                m_bUpdateBestShot = true;
            }

            // The last shot is loaded before the database is opened here, so any open or close it
            // does is finished before this method's own open.
            loadLastShot2();

            db.open();

            GWOptionValue.g_iCurrentHand = GWOptionValue.g_optionContainer.hand;
			
			setChangeShotData(true);           
        }
        catch (Exception e) {
        }

        finally{
            // Club 14 is compared against both shots; when exactly one of them has club 14 the
            // pair is not shown side by side, so the best-shot view is hidden and only the current
            // shot is shown. The four conditions reduce to that single mismatch test.
            if (m_CurrentShot != null && m_BestShot != null && m_BestShot.iBestView == 1) {
                if ((m_BestShot.club == 14 && m_CurrentShot.club != 14)
                    || (m_CurrentShot.club == 14 && m_BestShot.club != 14)
                    || (m_BestShot.club != 14 && m_CurrentShot.club == 14)
                    || (m_CurrentShot.club != 14 && m_BestShot.club == 14)) {
					
					GWOptionValue.g_eBestShotState = GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Invisible;
					viewCurrentShotInfo();
					m_bUpdateBestShot = false;
                }
				else {
					GWOptionValue.g_eBestShotState = GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible;
					setChangeBestShotData(true);
					m_CompareOnOff.setBackgroundResource(R.drawable.bt_compare_on);
                }
            }
        }

        // Runs after the finally block, so the database is closed even when loading the shot
        // throws and the exception is swallowed.
        db.close();
    }

    private void deleteSwingList(){
        ArrayList<Integer> group = m_SwingListAdapter.getGroupSelect();
        ArrayList<Integer> item = m_SwingListAdapter.getItemSelect();
        int idx = 0;

        boolean bReload = false;
		boolean bComparedDelete = false;
        DB db = DB.GetInstance();
        db.open();

        try
        {
			// Each selected shot is checked against the shown shot and the compared shot before
			// deletion, so the global keys are reset to -1 and never point at removed rows.
			for (idx = 0; idx < item.size(); idx++) {
				if (!bReload && GWOptionValue.g_iExtraShotPK == item.get(idx)) {
					GWOptionValue.g_iExtraShotPK = -1;
					bReload = true;
				}
				
				if (!bComparedDelete && GWOptionValue.g_nComparedPk == item.get(idx)) {
					GWOptionValue.g_nComparedPk = -1;
					bComparedDelete = true;
				}
				
				String query = "identity=" + String.valueOf(item.get(idx));
				db.Delete("game_shot_info", query);
			}
 
			// Group lookups use the keys after the item loop, so a key already reset to -1 there
			// is looked up as -1 and its group is not matched again.
			GroupEntity groupData = m_SwingListAdapter.getGroupFromChildPK(GWOptionValue.g_iExtraShotPK);
			GroupEntity groupDataCompare = m_SwingListAdapter.getGroupFromChildPK(GWOptionValue.g_nComparedPk);

			for (idx = 0; idx < group.size(); idx++) {
				if (!bReload && groupData != null && groupData.pk == group.get(idx)) {
					GWOptionValue.g_iExtraShotPK = -1;
					bReload = true;
				}
				
				if (!bComparedDelete && groupDataCompare != null && groupDataCompare.pk == group.get(idx)) {
					GWOptionValue.g_nComparedPk = -1;
					bComparedDelete = true;
				}
				
				// Deleting a game removes its shots first and then the game row; it relies on the
				// database opened by this caller.
				deleteGame(group.get(idx));
			}

			m_SwingListAdapter.clear();

			// The adapter is rebuilt from a fresh swing list rather than edited in place, so
			// deleted groups and items disappear from the view.
			m_SwingListAdapter = new ExpandableListAdapter(History.this, GlobalFunction.getSwingList(), onSetProShot, GWOptionValue.g_optionContainer);

			m_SwingExpListView.setAdapter(m_SwingListAdapter);

			m_SwingListAdapter.update(); 
        }
        catch (Exception e) {
        }

        db.close();
		
		// Compare mode and the shown shot are reset only after the database is closed, since both
		// may reopen it.
		if (bComparedDelete && GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible) {
			clearCompareMode(true);
		}

        if (bReload) {
        	loadLastShot();
        }
    }

    private void deleteBestShot(){
    	HistoryBestAdapter adp = (HistoryBestAdapter)m_BestItemAdp;
		ArrayList<Integer> item = adp.getItemSelect();
        int idx = 0;
        DB db = DB.GetInstance();
        db.open();

        try
        {
        	ContentValues values = new ContentValues();
            // Removing from the best list only clears the best flag; the shot rows stay in
            // game_shot_info.
            values.put("best", 0);
			
			boolean bComparedDelete = false;
			
			for (idx = 0; idx < item.size(); idx++) {
				if (item.get(idx) == GWOptionValue.g_nComparedPk) {
					GWOptionValue.g_nComparedPk = -1;
					bComparedDelete = true;
				}
				
                String query = "identity=" + String.valueOf(item.get(idx));
				db.Update("game_shot_info", values, query);
            }
			
			if (bComparedDelete && GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible) {
				clearCompareMode(true);				
			}
        }
        catch (Exception e) {
        }

        db.close();
    }

    private void deleteProList(){
    	ArrayList<Integer> group = m_ProItemAdp.getGroupSelect();
        ArrayList<Integer> item = m_ProItemAdp.getItemSelect();
        
        DB db = DB.GetInstance();
        db.open();
        try
        {
        	ContentValues values = new ContentValues();
            // Shots detached from a pro lose both their pro link (-1) and their best flag.
            values.put("pro_identity", -1);
			values.put("best", 0);
			
			boolean bComparedDelete = false;
			
			for (int idx = 0; idx < item.size(); idx++) {
				if (!bComparedDelete && item.get(idx) == GWOptionValue.g_nComparedPk) {
					GWOptionValue.g_nComparedPk = -1;
					bComparedDelete = true;
				}
				
				
                String query = "identity=" + String.valueOf(item.get(idx));
                db.Update("game_shot_info", values, query);
            }

			for (int idx = 0; idx < group.size(); idx++) {	
				String query = "identity=" + String.valueOf(group.get(idx));
				db.Delete("pro_player", query);
				
                // After a pro row is deleted, its shots with best 2 are detached with the same
                // values, so no shot keeps a link to a missing pro.
                query = "best= 2 and pro_identity=" + String.valueOf(group.get(idx));
                db.Update("game_shot_info", values, query);		
			}

			m_ProItemAdp.clear();

			m_ProItemAdp = new ExpandableProListAdapter(History.this, GlobalFunction.getProList(), onViewProfile);

			m_ProListView.setAdapter(m_ProItemAdp);

			m_ProItemAdp.update();
			
			if (bComparedDelete && GWOptionValue.g_eBestShotState == GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible) {
				clearCompareMode(true);
			}
        }
        catch (Exception e) {
        }
        db.close();
    }

    private void deleteGame(int pk){
        DB db = DB.GetInstance();

        try
        {
            String query = "game_identity=" + pk;
            db.Delete("game_shot_info", query);

            query = "identity=" + pk;
            db.Delete("game_info", query);
        }
        catch (Exception e) {
        }
    }

    /**
     * With no current shot, a short press jumps to the newest shot with best below 3 and a long
     * press to the oldest. Otherwise the search moves to lower identities within the current list
     * mode.
     */
    private void setPrevShotInfo(boolean bLongPressed){
    	DB db = DB.GetInstance();
        db.open();

        String query = "";
        if (m_CurrentShot == null) {
			if (bLongPressed) {
				query = String.format("select * from %s where %s<3 order by %s asc limit 0,1", "game_shot_info", "best", "identity");
			}
			else {
				query = String.format("select * from %s where %s<3 order by %s desc limit 0,1", "game_shot_info", "best", "identity");
			}
		}		
		else {
			if (GWOptionValue.g_CurrentViewMode == GWOptionValue.E_VIEW_MODE.eViewSwingList) {
				if (m_CurrentShot.best < 3) {
					if (bLongPressed) {
						query = String.format("select * from %s where %s<%d and %s<3 order by %s asc limit 0,1", "game_shot_info", "identity", m_CurrentShot.pk, "best", "identity");
					}
					else {
						query = String.format("select * from %s where %s<%d and %s<3 order by %s desc limit 0,1", "game_shot_info", "identity", m_CurrentShot.pk, "best", "identity");
					}
				}
				else {
					// A current shot with best 3 or more is outside the swing list, so the search
					// restarts from the newest or oldest swing shot.
					if (bLongPressed) {
						query = String.format("select * from %s where %s<3 order by %s asc limit 0, 1", "game_shot_info", "best", "identity");
					}
					else {
						query = String.format("select * from %s where %s<3 order by %s desc limit 0, 1", "game_shot_info", "best", "identity");
					}
				}
			}
			else if (GWOptionValue.g_CurrentViewMode == GWOptionValue.E_VIEW_MODE.eViewBestList) {
				if (bLongPressed) {
					query = String.format("select * from %s where %s<%d and best=1 order by %s asc limit 0,1", "game_shot_info", "identity", m_CurrentShot.pk, "identity");
				}
				else {
					query = String.format("select * from %s where %s<%d and best=1 order by %s desc limit 0,1", "game_shot_info", "identity", m_CurrentShot.pk, "identity");
				}
			}
			else if (GWOptionValue.g_CurrentViewMode == GWOptionValue.E_VIEW_MODE.eViewProList) {
				if (bLongPressed) {
					// In pro mode the search stays among shots with the same best value and the
					// same pro as the current shot.
					query = String.format("select * from %s where %s<%d and %s=%d and pro_identity=%d order by %s asc limit 0,1", "game_shot_info", "identity", m_CurrentShot.pk, "best", m_CurrentShot.best, m_CurrentShot.proPK, "identity");
				}
				else {
					query = String.format("select * from %s where %s<%d and %s=%d and pro_identity=%d order by %s desc limit 0,1", "game_shot_info", "identity", m_CurrentShot.pk, "best", m_CurrentShot.best, m_CurrentShot.proPK, "identity");
				}			
			}
		}

        Cursor c = db.rawQuery(query, null);

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            m_CurrentShot = new GroupItemEntity();
            m_CurrentShot.parsInfo(c);                    
            GWOptionValue.g_iCurrentHand = m_CurrentShot.hand;

			setChangeShotData(true);			
        }
        else {
            showMsg(getString(R.string.strNewPrevLast));
        }

        if (c != null) {
            c.close();
        }
        db.close();

        // Page 1 is shown whether or not a shot was found, with no animation.
        m_ViewPager.setCurrentItem(1, false);	
    }

    /**
     * Mirror of setPrevShotInfo toward higher identities: a short press takes the next shot, a
     * long press jumps to the newest.
     */
    private void setNextShotInfo(boolean bLongPressed)
    {
        if(m_CurrentShot == null) {
        	showMsg(getString(R.string.strNewNextLast));
        }
        else{
	        DB db = DB.GetInstance();
	        db.open();
	        String query = "";
	
	        if (GWOptionValue.g_CurrentViewMode == GWOptionValue.E_VIEW_MODE.eViewSwingList) {
	        	if (m_CurrentShot.best < 3) {
					if (bLongPressed) {
						// Before a long-press jump, the newest game is checked for shots; when it
						// has none the query is left empty and the "last shot" message is shown.
						int nID = db.getLastGamePK();
						query = String.format("select count(A.identity) from game_shot_info as A, (select identity from game_info where identity=%d) as B where A.game_identity=B.identity", nID);
						Cursor c4 = db.rawQuery(query, null);
						if (c4 != null && c4.getCount() > 0) {
							c4.moveToFirst();							
							if (Integer.parseInt(c4.getString(0)) <= 0) {
								query = "";
							}
							else {
								query = String.format("select * from %s where %s>%d and %s<3 order by %s desc limit 0,1", "game_shot_info", "identity", m_CurrentShot.pk, "best", "identity");
							}
							
							c4.close();							
						}
						else {
							query = String.format("select * from %s where %s>%d and %s<3 order by %s desc limit 0,1", "game_shot_info", "identity", m_CurrentShot.pk, "best", "identity");
						}
					}
					else {
						query = String.format("select * from %s where %s>%d and %s<3 order by %s asc limit 0,1", "game_shot_info", "identity", m_CurrentShot.pk, "best", "identity");
					}
				}
				else {
					// From a shot outside the swing list, a next press jumps to the newest swing
					// shot.
					query = String.format("select * from %s where %s<3 order by %s desc limit 0, 1", "game_shot_info", "best", "identity");
				}
			}
			else if (GWOptionValue.g_CurrentViewMode == GWOptionValue.E_VIEW_MODE.eViewBestList) {
				if (bLongPressed) {
					query = String.format("select * from %s where %s>%d and best=1 order by %s desc limit 0,1", "game_shot_info", "identity", m_CurrentShot.pk, "identity");
				}
				else {
					query = String.format("select * from %s where %s>%d and best=1 order by %s asc limit 0,1", "game_shot_info", "identity", m_CurrentShot.pk, "identity");
				}
			}
			else if (GWOptionValue.g_CurrentViewMode == GWOptionValue.E_VIEW_MODE.eViewProList) {
				if (bLongPressed) {
					query = String.format("select * from %s where %s>%d and best=%d and pro_identity=%d order by %s desc limit 0,1", "game_shot_info", "identity", m_CurrentShot.pk, m_CurrentShot.best, m_CurrentShot.proPK, "identity");
				}
				else {
					query = String.format("select * from %s where %s>%d and best=%d and pro_identity=%d order by %s asc limit 0,1", "game_shot_info", "identity", m_CurrentShot.pk, m_CurrentShot.best, m_CurrentShot.proPK, "identity");
				}
			}
	
	        Cursor c1 = null;
			Cursor c2 = null;			

	        // An empty query means no step is possible, so no cursor is opened.
	        if (query.length() > 0) {
				c1 = db.rawQuery(query, null);
			}

            if (c1 != null && c1.getCount() > 0) {
                c1.moveToFirst();
                m_CurrentShot = new GroupItemEntity();
                m_CurrentShot.parsInfo(c1);                
                GWOptionValue.g_iCurrentHand = m_CurrentShot.hand;

				setChangeShotData(true);			
            }
            else {
                showMsg(getString(R.string.strNewNextLast));
            }

            if (c1 != null) {
                c1.close();
            }

			// c2 is never assigned, so this close never runs.
			if (c2 != null) {
				c2.close();
			}
	
	        db.close();
	
	        m_ViewPager.setCurrentItem(1, false);
        }
    }
        
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode)
        {
            // Request 1234 returns the image picked for the pro-player dialog.
            case 1234:
                if(data!=null)
                {
                    ImageButton imgbtn = (ImageButton)m_AddProPlayerDialog.findViewById(R.id.profile_image);

                    String imageUrl = getRealImagePath(data.getData());
                    BitmapFactory.Options option = new BitmapFactory.Options();
                    // A sample size of 8 decodes at one eighth of the width and height, for
                    // example 4000x3000 becomes 500x375. outWidth and outHeight are outputs of
                    // decoding and do not set the size.
                    option.inSampleSize = 8;
                    option.outWidth = 106;
                    option.outHeight = 106;
                    option.inScaled = false;
                    option.inDither = false;

                    Bitmap bitMap = BitmapFactory.decodeFile(imageUrl, option);

                    try{
                        ExifInterface exif = new ExifInterface(imageUrl);
                        
                        // When EXIF cannot be read the bitmap is kept unrotated.
                        int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        bitMap = GlobalFunction.exifOrientationToDegrees(bitMap, exifOrientation);
                    }
                    catch(Exception e)
                    {

                    }
                    
                    imgbtn.setImageBitmap(bitMap);

                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();

                    bitMap.compress(Bitmap.CompressFormat.PNG, 100, outStream);

                    // The PNG bytes are stored Base64-encoded in the button tag, where the dialog
                    // can read them when the player is saved.
                    String profileImageBase64 = Base64.encodeToString(outStream.toByteArray(), Base64.DEFAULT);

                    ((ImageButton) m_AddProPlayerDialog.findViewById(R.id.profile_image)).setTag(profileImageBase64);
                }
                break;
        }
    }

    /**
     * Resolves a content URI to a file path through its "_data" column. Returns an empty string
     * when the query finds no row.
     */
    private String getRealImagePath(Uri uriPath){
        String path = "";
        String[] proj = {"_data"};

        Cursor cursor = getContentResolver().query(uriPath, proj, null, null, null);

        if(cursor != null && cursor.getCount() > 0)
        {
            int index = cursor.getColumnIndexOrThrow("_data");
            cursor.moveToFirst();
            path = cursor.getString(index);
        }

        if(cursor != null)
        {
            cursor.close();
        }

        return path;
    }
	
	private void showMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
