/*
 * Exports one pro player's profile and selected shots to an XML file named after the group title,
 * inside a SwingPro folder on external storage. The profile is read from the pro_player row with
 * data.pk, and each item in GroupItemCollection is read from game_shot_info by its own pk.
 * Elements are written in the exact order that DataReader.parseProplayer reads by position. The
 * versition argument is written as given, so a later import can compare it against the version
 * already stored.
 */
package com.elrarix.swingpro.utility.dataParse;

import android.database.Cursor;
import android.os.Environment;
import android.util.Log;

import com.elrarix.swingpro.DB.DB;
import com.elrarix.swingpro.scene.HistoryList.GroupEntity;
import com.elrarix.swingpro.scene.HistoryList.container.HistoryPro_Container;

import java.io.File;
import java.io.FileOutputStream;

public class DataWriter {
	
	/**
	 * An existing file with the same name is overwritten, because FileOutputStream truncates by
	 * default.
	 */
	public void WriteProPlayer(GroupEntity data, int versition) {
		String ProPath = null;
		// When no card is mounted the path stays null and nothing is written.
		String sdCardExist = Environment.getExternalStorageState();     //判斷SD卡是否存在
		if(sdCardExist.equals(Environment.MEDIA_MOUNTED)){             //判斷SD卡是否存在
			ProPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SwingPro/";    //獲取根目錄
		}
		if (ProPath == null) {
			Log.e("WriteProPlayer", "external storage not mounted");
			return;
		}
		
		File fpath = new File(ProPath);				// 打開或創新檔案
		if (!fpath.exists())  						// 檔案不存在
			fpath.mkdir();							// 建立目錄
		
		HistoryPro_Container proProfile = new HistoryPro_Container();
		String proImage = "";
		DB db = DB.GetInstance();
		db.open();
		Cursor cursor = null;
		try {
			// If parsing fails, for example a non-numeric height, the fields after it keep their
			// container values and the export still runs.
			cursor = db.GetCursor("pro_player", null, "identity=" + data.pk);
			if(cursor != null) {
				cursor.moveToFirst();
				// Column indexes follow pro_player's layout: name 1, image 3, birthday 4, home 5,
				// height 6, weight 7, team 8, academic 9, awarde 10.
				proProfile.height	= Float.parseFloat(cursor.getString(6));
				proProfile.weight	= Float.parseFloat(cursor.getString(7));
				proProfile.name		= cursor.getString(1);
				proProfile.birthday	= cursor.getString(4);
				proProfile.home		= cursor.getString(5);
				proProfile.team		= cursor.getString(8);
				proProfile.academic	= cursor.getString(9);
				proProfile.awarde	= cursor.getString(10);
				proImage			= cursor.getString(3);
			}
		} catch (Exception ex) {
			
		} finally {
			if(cursor != null)
				cursor.close();
		}
		
		// For example, the title "Pro1" gives ".../SwingPro/Pro1.xml"; the title is used unchanged
		// as the file name.
		ProPath = ProPath + data.title + ".xml";	// 產生檔案名稱
		FileOutputStream OutStream = null;  		// 定義檔案輸出代碼
		try {
			File file = new File(ProPath);
			OutStream = new FileOutputStream(file);
			
			// Each element is formatted and written on its own, so anything written before a
			// failure stays in the file.
			OutStream.write(String.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n").getBytes());
			OutStream.write(String.format("<info>\n").getBytes());
			OutStream.write(String.format("<versition>%d</versition>\n", versition).getBytes());
			OutStream.write(String.format("<name>%s</name>\n", escapeXml(proProfile.name)).getBytes());
			OutStream.write(String.format("<profile>\n").getBytes());
			// A height of zero or less is written as an empty element, which the reader turns back
			// into 0. %f prints six decimals, so 180.5 becomes "180.500000".
			if(proProfile.height > 0)
				OutStream.write(String.format("<height>%f</height>\n", proProfile.height).getBytes());
			else
				OutStream.write(String.format("<height></height>\n").getBytes());
			if(proProfile.weight > 0)
				OutStream.write(String.format("<weight>%f</weight>\n", proProfile.weight).getBytes());
			else
				OutStream.write(String.format("<weight></weight>\n").getBytes());
			// A null or empty field still gets an empty element, so the reader's fixed positional
			// reads stay aligned.
			if(proProfile.birthday != null && proProfile.birthday.length() > 0)
				OutStream.write(String.format("<birthday>%s</birthday>\n", escapeXml(proProfile.birthday)).getBytes());
			else
				OutStream.write(String.format("<birthday></birthday>\n").getBytes());
			if(proProfile.home != null && proProfile.home.length() > 0)
				OutStream.write(String.format("<home>%s</home>\n", escapeXml(proProfile.home)).getBytes());
			else
				OutStream.write(String.format("<home></home>\n").getBytes());
			if(proProfile.team != null && proProfile.team.length() > 0)
				OutStream.write(String.format("<team>%s</team>\n", escapeXml(proProfile.team)).getBytes());
			else
				OutStream.write(String.format("<team></team>\n").getBytes());
			if(proProfile.academic != null && proProfile.academic.length() > 0)
				OutStream.write(String.format("<academic>%s</academic>\n", escapeXml(proProfile.academic)).getBytes());
			else
				OutStream.write(String.format("<academic></academic>\n").getBytes());
			if(proProfile.awarde != null && proProfile.awarde.length() > 0)
				OutStream.write(String.format("<awarde>%s</awarde>\n", escapeXml(proProfile.awarde)).getBytes());
			else
				OutStream.write(String.format("<awarde></awarde>\n").getBytes());
			
			if(proImage != null && proImage.length() > 0)
				OutStream.write(String.format("<image>%s</image>\n", escapeXml(proImage)).getBytes());
			else
				OutStream.write(String.format("<image></image>\n").getBytes());
			OutStream.write(String.format("</profile>\n").getBytes());
			OutStream.write(String.format("<shot>\n").getBytes());
			// One session element is written per group item; its fields are filled only when a
			// cursor comes back.
			for(int i=0;i<data.GroupItemCollection.size();i++) {
				OutStream.write(String.format("<session>\n").getBytes());
				cursor = db.GetCursor("game_shot_info", null, "identity=" + data.GroupItemCollection.get(i).pk);
				if(cursor != null) {
					cursor.moveToFirst();
					// Columns 5 to 13 hold the same fields parseShot inserts, in the same order,
					// and they are written without escaping.
					OutStream.write(String.format("<club>%s</club>\n", cursor.getString(5)).getBytes());
					OutStream.write(String.format("<sex>%s</sex>\n", cursor.getString(6)).getBytes());
					OutStream.write(String.format("<idx_toppause>%s</idx_toppause>\n", cursor.getString(7)).getBytes());
					OutStream.write(String.format("<idx_downstart>%s</idx_downstart>\n", cursor.getString(8)).getBytes());
					OutStream.write(String.format("<idx_impact>%s</idx_impact>\n", cursor.getString(9)).getBytes());
					// The blobs are decoded with the platform charset, and the trailing ",/" is
					// cut off before writing; a blob shorter than two characters throws and stops
					// the export after what was already written.
					String strData = new String(cursor.getBlob(10));
					OutStream.write(String.format("<data_acc>%s</data_acc>\n", strData.substring(0, strData.length() - 2)).getBytes());
					strData = new String(cursor.getBlob(11));
					OutStream.write(String.format("<data_gyro>%s</data_gyro>\n", strData.substring(0, strData.length() - 2)).getBytes());
					OutStream.write(String.format("<hand>%s</hand>\n", cursor.getString(12)).getBytes());
					OutStream.write(String.format("<calibration>%s</calibration>\n", cursor.getString(13)).getBytes());
				}
				OutStream.write(String.format("</session>\n").getBytes());
			}
			OutStream.write(String.format("</shot>\n").getBytes());
			OutStream.write(String.format("</info>\n").getBytes());
		} catch (Exception ex) {
			// A failure is logged, and the partial file is left on storage.
			Log.e("WriteProPlayer", ex.toString());
		} finally {
			if (OutStream != null) {
				try {
					OutStream.close();
				} catch (Exception ex) {
				}
			}
		}

		// This runs after the try and catch have finished, so it is reached even when an export
		// error was caught.
		db.close();
	}
	
	// escape characters that would break the XML markup
	private static String escapeXml(String text) {
		if (text == null)
			return null;
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
