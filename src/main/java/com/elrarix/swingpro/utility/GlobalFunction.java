/*
 * Static helpers used across the app. They seed, read and save club tables, build the
 * swing-history, pro and best-swing lists from the shared DB instance, turn sensor strings into
 * numbers and club-head speeds, and run small UI, image and sharing tasks. Most database methods
 * open the singleton DB, read through a Cursor, and close the cursor in finally. The private
 * child-list queries and getClubLength never open or close the DB, so they use whatever state the
 * connection already has. loadOption fills the static GWOptionValue.g_optionContainer, and
 * CvtDate2Display reads its voice_language to choose the date format.
 */
package com.elrarix.swingpro.utility;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrarix.swingpro.DB.DB;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.scene.HistoryList.GroupEntity;
import com.elrarix.swingpro.scene.HistoryList.GroupItemEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;

public class GlobalFunction implements GWStructs {

	/**初始化球杆字典*/
	public static void createClubOption() {
		// DB is a singleton, so the open here and the close in finally apply to the one shared
		// connection.
		DB db = DB.GetInstance();
		Cursor cursor = null;
		try {
			db.open();
			cursor = db.GetCursor("club_set_male", null, null);
			// Seeds only when club_set_male has no rows, so later calls insert nothing;
			// club_set_female is not checked and is filled in the same loop. All the GWDefine club
			// arrays are indexed by the same idx, so they must be at least as long as
			// DEF_CLUB_NAME_ENG.
			if (cursor != null && cursor.getCount() == 0) {
				for (int idx = 0; idx < GWDefine.DEF_CLUB_NAME_ENG.length; idx++) {
					ContentValues leftValue = new ContentValues();
					leftValue.put("name", GWDefine.DEF_CLUB_NAME_ENG[idx]);
					leftValue.put("short_name", GWDefine.DEF_CLUB_SHORT_NAME[idx]);
					// Lengths are stored after multiplying the table value by DEF_IN_TO_CM.
					leftValue.put("length", GWDefine.DEF_CLUB_LENGTH_MALE[idx] * GWDefine.DEF_IN_TO_CM);
					leftValue.put("degrees", GWDefine.DEF_CLUB_DEGRESS[idx]);
					db.Insert("club_set_male", leftValue);

					// The same ContentValues is reused for the female row: name, short_name and
					// degrees are put again with identical values, and only length changes.
					leftValue.remove("length");
					leftValue.put("name", GWDefine.DEF_CLUB_NAME_ENG[idx]);
					leftValue.put("short_name", GWDefine.DEF_CLUB_SHORT_NAME[idx]);
					leftValue.put("length", GWDefine.DEF_CLUB_LENGTH_FEMALE[idx] * GWDefine.DEF_IN_TO_CM);
					leftValue.put("degrees", GWDefine.DEF_CLUB_DEGRESS[idx]);
					db.Insert("club_set_female", leftValue);
				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) cursor.close();
			db.close();
		}
	}

	/**球套选项*/
	public static ArrayList<ClubInfo> loadClubOption(String table) {
		ArrayList<ClubInfo> arr = new ArrayList<ClubInfo>();

		DB db = DB.GetInstance();
		Cursor cursor = null;
		try {
			db.open();
			// Columns are read by position, so the table must list name, short_name, length and
			// degrees as columns 0 to 3.
			cursor = db.GetCursor(table, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					ClubInfo data = new ClubInfo();
					data.name = cursor.getString(0);
					data.short_name = cursor.getString(1);
					// Values are read as strings and parsed; a value that won't parse throws, and
					// the list returned holds only the rows built before it.
					data.flength = Float.parseFloat(cursor.getString(2));
					data.degrees = Integer.parseInt(cursor.getString(3));
					arr.add(data);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) cursor.close();
			db.close();
		}
		return arr;
	}

	/**获取球杆长度*/
	public static float getClubLength(int number, int sex) {
		float length = 0.0f;
		String query;
		// sex 1 selects the male table and any other value selects the female one; number indexes
		// DEF_CLUB_NAME_ENG directly.
		if (sex == 1)
			query = "select length from club_set_male where name='" + GWDefine.DEF_CLUB_NAME_ENG[number] + "'";
		else
			query = "select length from club_set_female where name='" + GWDefine.DEF_CLUB_NAME_ENG[number] + "'";

		// No open or close here; the query runs on the shared connection as it stands, and 0 is
		// returned when no row matches or any step throws.
		DB db = DB.GetInstance();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(query, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				length = Float.parseFloat(cursor.getString(0));
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) cursor.close();
		}
		return length;
	}

	/**保存球杆信息*/
	public static void saveClubInfo(ArrayList<ClubInfo> arr, String table) {
		DB db = DB.GetInstance();
		db.open();
		try {
			for (int idx = 0; idx < arr.size(); idx++) {
				ContentValues data = new ContentValues();
				data.put("name", arr.get(idx).name);
				data.put("length", arr.get(idx).flength);
				data.put("degrees", arr.get(idx).degrees);
				// Rows are matched by short_name, which is itself never changed; an entry whose
				// short_name matches no row updates nothing, and no row is inserted.
				db.Update(table, data, "short_name='" + arr.get(idx).short_name + "'");
			}
		} catch (Exception e) {

		} finally {
			db.close();
		}
	}

	/**获取所有挥杆历史信息*/
	public static ArrayList<GroupEntity> getSwingList() {
		// Each game_info row, newest identity first, becomes a group holding its shots; the
		// connection opened here stays open while getSwingChildList runs for every row.
		DB db = DB.GetInstance();
		db.open();

		Cursor cursor = null;
		ArrayList<GroupEntity> arrList = new ArrayList<GroupEntity>();
		try {
			String orderby = "identity desc";
			cursor = db.GetCursor("game_info", null, null, orderby, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					GroupEntity parent = new GroupEntity();
					parent.SwingListParsInfo(cursor);//游戏信息解析
					parent.GroupItemCollection = getSwingChildList(parent.pk);
					// Games with no shots are left out of the list.
					if (parent.GroupItemCollection.size() > 0)
						arrList.add(parent);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.e("History.java", "setGameList()" + e.toString());
		} finally {
			if (cursor != null) cursor.close();
		}
		// Reached even after an exception, because the catch logs and does not rethrow.
		db.close();
		return arrList;
	}

	/**
	 * 获取挥杆历史子对象
	 * @param id id
	 * @return 返回ArrayList<GroupItemEntity>
	 */
	private static ArrayList<GroupItemEntity> getSwingChildList(int id) {
		DB db = DB.GetInstance();
		Cursor cursor = null;
		ArrayList<GroupItemEntity> arrList = new ArrayList<GroupItemEntity>();
		try {
			// The left join appends the pro_player name as the last column; shots with no matching
			// pro still appear, with a null name. Shots come newest first.
			String query = String.format("select A.*, B.name from (select * from game_shot_info where game_identity=%d) as A left join pro_player as B on A.pro_identity=B.identity order by A.identity desc", id);
			cursor = db.rawQuery(query, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					GroupItemEntity child = new GroupItemEntity();
					child.parsInfo(cursor);
					arrList.add(child);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.e("History.java", "setGameList()" + e.toString());
		} finally {
			if (cursor != null) cursor.close();
		}
		return arrList;
	}

	/**
	 * PRO大师挥杆信息表
	 * @return 返回ArrayList<GroupEntity>
	 */
	public static ArrayList<GroupEntity> getProList() {
		DB db = DB.GetInstance();
		db.open();

		Cursor cursor = null;
		ArrayList<GroupEntity> arrList = new ArrayList<GroupEntity>();
		try {
			String orderby = "identity desc";
			cursor = db.GetCursor("pro_player", null, null, orderby, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					GroupEntity parent = new GroupEntity();
					parent.ProListParsInfo(cursor);//游戏信息解析
					// Unlike getSwingList, every pro is kept, even one with no qualifying shots.
					parent.GroupItemCollection = getProChildList(parent.pk);
					arrList.add(parent);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.e("History.java", "getProList()" + e.toString());
		} finally {
			if (cursor != null) cursor.close();
		}
		db.close();
		return arrList;
	}

	/**
	 * 获取大师挥杆子对象
	 * @param id id
	 * @return 返回ArrayList<GroupItemEntity>
	 */
	private static ArrayList<GroupItemEntity> getProChildList(int id) {
		DB db = DB.GetInstance();
		Cursor cursor = null;
		ArrayList<GroupItemEntity> arrList = new ArrayList<GroupItemEntity>();
		try {
			// Only this pro's shots whose best value is 2 or higher are returned.
			String query = String.format("select * from game_shot_info where best>=2 and pro_identity=%d order by identity desc", id);
			cursor = db.rawQuery(query, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					GroupItemEntity child = new GroupItemEntity();
					child.parsInfo(cursor);
					arrList.add(child);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.e("History.java", "getProChildList()" + e.toString());
		} finally {
			if (cursor != null) cursor.close();
		}
		return arrList;
	}

	/**获取最佳挥杆信息*/
	public static ArrayList<GroupEntity> setBestSwingList(int club) {
		DB db = DB.GetInstance();
		db.open();

		Cursor cursor = null;
		ArrayList<GroupEntity> arrList = new ArrayList<GroupEntity>();
		try {
			String orderby = "identity desc";
			cursor = db.GetCursor("game_info", null, null, orderby, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					GroupEntity parent = new GroupEntity();
					parent.SwingListParsInfo(cursor);
					// Every game is kept here, even when it has no best shot for this club.
					parent.GroupItemCollection = setBestChildList(parent.pk, club);
					arrList.add(parent);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.e("History.java", "setGameList()" + e.toString());
		} finally {
			if (cursor != null) cursor.close();
		}
		db.close();
		return arrList;
	}

	/**获取最佳子对象*/
	private static ArrayList<GroupItemEntity> setBestChildList(int id, int club) {
		DB db = DB.GetInstance();
		Cursor cursor = null;
		ArrayList<GroupItemEntity> arrList = new ArrayList<GroupItemEntity>();
		try {
			String orderby = "identity desc";
			// Selects this game's shots for the given club whose best flag is exactly 1.
			String query = "game_identity=" + id + " and club=" + club + " and best=1";
			cursor = db.GetCursor("game_shot_info", null, query, orderby, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					GroupItemEntity child = new GroupItemEntity();
					child.parsInfo(cursor);
					arrList.add(child);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.e("History.java", "setBestChildList()" + e.toString());
		} finally {
			if (cursor != null) cursor.close();
		}
		return arrList;
	}

	/**
	 * 加速度String转float
	 * @param code 十六进制字符串
	 * @return 返回值
	 */
	public static float AccelerometerToFloat(String code) {
		// Only the first four hex digits are read; a shorter string throws. Values above 32767 are
		// taken as negative 16-bit numbers: "FFF0" is 65520, so (65520-65536)/16*0.0039 = -0.0039,
		// while "0100" gives 256*0.0039/16 = 0.0624.
		float v = (float) Integer.parseInt(code.substring(0, 4), 16);
		if (v > (float) 32767)
			v = (v - 65536) / 16 * 0.0039f;
		else
			v = v * 0.0039f / 16;
		return v;
	}

	/**
	 * 陀螺仪String转float
	 * @param code code
	 * @return 返回值
	 */
	public static float GyroToFloat(String code) {
		// The whole string is parsed as hex, and values above 32767 wrap to negative 16-bit
		// numbers: "8000" gives 32768-65536 = -32768, and "0064" stays 100.
		float v = (float) Integer.parseInt(code, 16);
		if (v > (float) 32767)
			v = v - 65536;
		return v;
	}

	/**电量String转float*/
	public static float BetteryToFloat(String code) {
		// The string is decimal, not hex. For example, 1024 gives 2.56*1024/1024*1.643 = 4.206.
		int battery = Integer.parseInt(code);
		return 2.56f * (battery) / 1024 * 1.643f;
	}

	/**球杆编号String转int*/
	public static int ClubNumber(String code) {
		return Integer.parseInt(code);
	}

	/**陀螺仪和加速度计算速度*/
	public static float setCalculateSpeed(Vec3 value, float length) {
		// length arrives in centimetres and is turned into metres, so 110 becomes 1.1.
		float fLength = length / 100.0f; //Input CM, meter
		// Uses the magnitude of the vector. For magnitude 1000 and length 100, res =
		// 1000*70/1000/95*1.7453292*1.0 ≈ 1.286, which is returned as about 4.63 after the *3.6.
		double res = Math.sqrt((value.x * value.x + value.y * value.y + value.z * value.z));
		res = (res * 70) / 1000 / 95 * 1.7453292f * fLength;
		return (float) (res) * 3.6f;
	}

	public static float setCalculateSpeedByInch(Vec3 value, float flengthInch) {
		// Same formula as setCalculateSpeed, but length is given in inches and is first scaled by
		// DEF_IN_TO_CM.
		float fLength = (flengthInch * GWDefine.DEF_IN_TO_CM) / 100.0f; //Input CM, meter
		double res = Math.sqrt((value.x * value.x + value.y * value.y + value.z * value.z));
		res = (res * 70) / 1000 / 95 * 1.7453292f * fLength;
		return (float) (res) * 3.6f;
	}

	/**系统电量对应图标显示*/
	public static void setBattery(ImageView img, float volt) {
		// The four ranges don't overlap, so each number sets exactly one icon; a NaN volt matches
		// no branch and leaves the image unchanged.
		if (volt < 3.6f) img.setImageResource(R.drawable.bettery1);
		if (3.6f <= volt && volt < 3.7f) img.setImageResource(R.drawable.bettery2);
		if (3.7f <= volt && volt < 3.8f) img.setImageResource(R.drawable.bettery3);
		if (volt >= 3.8f) img.setImageResource(R.drawable.bettery4);
	}

	/**根据屏幕大小等比获取数值大小*/
	public static float getNewSize(int defaultValue, int defaultSize, int newSize) {
		// The result equals 2*defaultValue - defaultValue*defaultSize/newSize. For 10, 720 and
		// 1080, 7200/1080 ≈ 6.667, so the return is 10 + 3.333 = 13.333. The product is computed
		// in int before it is widened to float.
		float dfSize = defaultValue * defaultSize;
		float ngab = defaultValue - dfSize / newSize;
		return defaultValue + ngab;
	}

	/**
	 * 计算角度
	 * @param x1 x1
	 * @param y1 y1
	 * @param x2 x2
	 * @param y2 y2
	 * @param x3 x3
	 * @param y3 y3
	 * @return 返回角度
	 */
	public static float Meas_Angle(float x1, float y1, float x2, float y2, float x3, float y3) {
		// a is the side opposite (x2,y2), so the law of cosines gives the angle at (x2,y2). For
		// (1,0), (0,0) and (0,1): a=√2, b=c=1, temp=0, giving 90°. If (x2,y2) coincides with
		// either other point, b or c is 0 and the result is NaN.
		double a = Math.sqrt(Math.pow(x1 - x3, 2) + Math.pow(y1 - y3, 2));
		double b = Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
		double c = Math.sqrt(Math.pow(x2 - x3, 2) + Math.pow(y2 - y3, 2));

		double temp = (Math.pow(b, 2) + Math.pow(c, 2) - Math.pow(a, 2)) / (2 * b * c);
		return (float) (Math.acos(temp) * (180.0 / Math.PI));
	}

	/**根据2点，计算旋转角度*/
	public static float Calculate2DAngle(float x1, float x2, float y1, float y2) {
		float fAngle = 0.0f;

		// Returns 0 whenever the x values are equal, even if the y values differ. Otherwise it
		// gives the direction from point 2 to point 1: x1=1, x2=0, y1=1, y2=0 gives atan2(1,1) =
		// 45°.
		if ((x2 - x1) != 0) {
			fAngle = (float) Math.toDegrees(Math.atan2((y1 - y2), (x1 - x2)));
		}
		return fAngle;
	}

	/**设置字体*/
	public static void setGlobalFont(ViewGroup root, Typeface font) {
		// Walks the tree depth-first. Anything that extends TextView (such as Button or EditText)
		// gets the font, and other ViewGroups are entered recursively.
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTypeface(font);
			} else if (child instanceof ViewGroup) {
				setGlobalFont((ViewGroup) child, font);
			}
		}
	}

	public static ArrayList<Float> interpolationSpeed(ArrayList<Vec3> gyro, int top, int impact, int new_impact, float flengthCm) {
		try {
			ArrayList<Float> list = new ArrayList<Float>();
			// Index 0 is fixed at 0 and gyro[0] is skipped, so before any insertion the list is
			// exactly as long as gyro.
			list.add(0.0f);
			for (int idx = 1; idx < gyro.size(); idx++) {
				Vec3 v = gyro.get(idx);
				list.add(setCalculateSpeed(v, flengthCm));
			}
			// Only a positive difference inserts anything; a negative one computes gab but runs
			// the loop zero times.
			int add_size = new_impact - impact;
			if (add_size == 0) return list;

			// Inserts add_size midpoints, gab apart, starting at top. For top=10, impact=20 and
			// new_impact=22, gab=5: the first value is the average of list[9] and list[10],
			// inserted at 10. The second is inserted at 15 after that first insert has shifted
			// later entries by one.
			int gab = (impact - top) / add_size;
			for (int idx = 0; idx < add_size; idx++) {
				int pos = top + idx * gab;
				float newValue = list.get(pos - 1) + ((list.get(pos) - list.get(pos - 1)) / 2);
				list.add(pos, newValue);
			}
			return list;
		} catch (Exception e) {
			// Any failure returns null instead of a list, for example an index of -1 when top is
			// 0, or a division by zero.
			return null;
		}
	}

	/**
	 * Same insertion as interpolationSpeed, but with no catch, so index or division errors reach
	 * the caller rather than producing null.
	 */
	public static ArrayList<Float> interpolationSpeedByInch(ArrayList<Vec3> gyro, int top, int impact, int new_impact, float flengthInch) {
		ArrayList<Float> arrSpeed = new ArrayList<Float>();
		arrSpeed.add(0.0f);
		for (int idx = 1; idx < gyro.size(); idx++) {
			Vec3 v = gyro.get(idx);
			arrSpeed.add(setCalculateSpeedByInch(v, flengthInch));
		}

		int add_size = new_impact - impact;
		if (add_size != 0) {
			int gab = (impact - top) / add_size;
			for (int idx = 0; idx < add_size; idx++) {
				int pos = top + idx * gab;
				float newValue = arrSpeed.get(pos - 1) + ((arrSpeed.get(pos) - arrSpeed.get(pos - 1)) / 2);
				arrSpeed.add(pos, newValue);
			}
		}
		return arrSpeed;
	}

	/**按EXIF方向旋转图片*/
	public static Bitmap exifOrientationToDegrees(Bitmap bitmap, int exifOrientation) {
		// Only the three rotation constants map to an angle; every other EXIF value leaves degrees
		// at 0, and the bitmap is returned untouched.
		int degrees = 0;
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			degrees = 90;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			degrees = 180;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			degrees = 270;
		}
		if (degrees != 0 && bitmap != null) {
			Matrix m = new Matrix();
			m.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
			try {
				Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
				// createBitmap may hand back the same instance, so the source is recycled only
				// when a new bitmap was made. On OutOfMemoryError the original, unrotated bitmap
				// is returned.
				if (bitmap != converted) {
					bitmap.recycle();
					bitmap = converted;
				}
			} catch (OutOfMemoryError ex) {
			}
		}
		return bitmap;
	}

	/**检测网络是否已连接*/
	public static boolean checkInternet(Context context) {
		boolean result = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// True when either the Wi-Fi or the mobile network reports connected; any exception
			// during the lookup leaves the result false.
			if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected() || cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected()) {
				result = true;
			}
		} catch (Exception ex) {
		}
		return result;
	}

	/**日期转换(yyyy-mm-dd)*/
	public static String CvtDate2Display(String strDate) {
		int idx = 0;
		int[] ymd = new int[3];
		String str;
		// The first nextToken("-") call switches the delimiter to '-', so the string is read as
		// year-month-day. Each of the first three tokens must be a plain integer, or
		// Integer.valueOf throws to the caller.
		StringTokenizer s = new StringTokenizer(strDate);
		while (s.hasMoreTokens()) {
			str = s.nextToken("-");
			if (idx == 0) ymd[0] = Integer.valueOf(str);
			else if (idx == 1) ymd[1] = Integer.valueOf(str);
			else if (idx == 2) ymd[2] = Integer.valueOf(str);
			idx++;
			if (idx > 2) break;
		}
		// The Calendar keeps the current time of day; only year, month and day are set, and it is
		// used only to look up the weekday.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, ymd[0]);
		// Calendar months run from 0, hence the -1.
		cal.set(Calendar.MONTH, ymd[1] - 1);
		cal.set(Calendar.DAY_OF_MONTH, ymd[2]);
		String weekDay = GWDefine.DEF_DAYWEEK_KOREAN[cal.get(Calendar.DAY_OF_WEEK) - 1];
		// The +1-1 cancels, so DEF_MONTH_ENGLISH is indexed 0 to 11, and DAY_OF_WEEK (1 to 7)
		// becomes 0 to 6 for the weekday arrays.
		String month = GWDefine.DEF_MONTH_ENGLISH[cal.get(Calendar.MONTH) + 1 - 1];

		String strRet;
		// 2: 韩语, 3: 中文, 其他: 英语
		if (GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_KOREA)
			strRet = String.format("%04d.%02d.%02d%s", ymd[0], ymd[1], ymd[2], weekDay);
		else if (GWOptionValue.g_optionContainer.voice_language == GWOptionValue.DEF_VOICE_CHINA) {
			weekDay = GWDefine.DEF_DAYWEEK_CHINESE[cal.get(Calendar.DAY_OF_WEEK) - 1];
			strRet = String.format("%04d.%02d.%02d%s", ymd[0], ymd[1], ymd[2], weekDay);
		} else {
			weekDay = GWDefine.DEF_DAYWEEK_ENGLISH[cal.get(Calendar.DAY_OF_WEEK) - 1];
			// The English form is month name, day and year.
			strRet = String.format("%s %02d,%04d", month, ymd[2], ymd[0]);
		}
		return strRet;
	}

	/**切换视图*/
	static public void setFlipView(final View out, final View in, final long time) {
		// out slides down by its own height; only when that ends does in slide up from its own
		// height to 0. setFillAfter holds each view at its end position until clearAnimation.
		TranslateAnimation slideOut = new TranslateAnimation(0, 0, 0, out.getHeight());
		slideOut.setDuration(time);
		slideOut.setFillAfter(true);
		out.startAnimation(slideOut);
		slideOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				TranslateAnimation slideIn = new TranslateAnimation(0, 0, in.getHeight(), 0);
				slideIn.setDuration(time);
				slideIn.setFillAfter(true);
				in.startAnimation(slideIn);
				slideIn.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Visibility changes only after both animations end; clearing them then
						// drops the held translations, so the views draw at their laid-out
						// positions.
						out.setVisibility(View.GONE);
						in.setVisibility(View.VISIBLE);
						out.clearAnimation();
						in.clearAnimation();
					}
				});
			}
		});
	}

	/**共享*/
	public static void setShare(Activity activity) {
		// Captures the decor view's drawing cache as the screenshot, writes it as a PNG under
		// SwingPro100 on external storage, then offers it through an ACTION_SEND chooser.
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		Bitmap screenshot = view.getDrawingCache();

		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SwingPro100/";
		File fpath = new File(filePath);

		// mkdir creates only the last directory level.
		if (!fpath.exists())
			fpath.mkdir();

		Calendar cal = Calendar.getInstance();
		// The name is built from the current time to the second. Two shares within the same second
		// get the same name; createNewFile then does nothing, and FileOutputStream overwrites the
		// file.
		String filename = String.format("%04d-%02d-%02d_%02d_%02d_%02d.png", cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE), cal.get(Calendar.HOUR), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
		try {
			File f = new File(filePath, filename);
			f.createNewFile();
			OutputStream outStream = new FileOutputStream(f);
			screenshot.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.close();
			// The drawing cache is turned off only after the bitmap has been compressed.
			view.setDrawingCacheEnabled(false);

			Uri uri = Uri.fromFile(new File(filePath + filename));
			Intent msg = new Intent(Intent.ACTION_SEND);
			msg.putExtra(Intent.EXTRA_STREAM, uri);
			msg.setType("image/*");
			msg.addCategory(Intent.CATEGORY_DEFAULT);
			// The chooser is shown with an empty title.
			activity.startActivity(Intent.createChooser(msg, ""));
		} catch (Exception e) {
		}
	}

	/**读取option表信息*/
	public static void loadOption() {
		DB db = DB.GetInstance();
		db.open();

		Cursor cursor = null;
		try {
			// Reads only the first row, by column position; columns 11 and 17 are not read. When
			// the table is empty, the existing container is left as it was.
			cursor = db.GetCursor("option", null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// The container is replaced before parsing, so if a parse throws, the fields not
				// yet set keep whatever the new GWOptionValue was built with.
				GWOptionValue.g_optionContainer = new GWOptionValue();
				GWOptionValue.g_optionContainer.strAddress = cursor.getString(0);
				GWOptionValue.g_optionContainer.club = Integer.parseInt(cursor.getString(1));
				GWOptionValue.g_optionContainer.club_mw = Integer.parseInt(cursor.getString(2));
				GWOptionValue.g_optionContainer.use_ScreenTimeout = Integer.parseInt(cursor.getString(3));
				GWOptionValue.g_optionContainer.use_alertImpact = Integer.parseInt(cursor.getString(5));
				GWOptionValue.g_optionContainer.use_alertRhythm = Integer.parseInt(cursor.getString(6));
				GWOptionValue.g_optionContainer.use_alertAngle = Integer.parseInt(cursor.getString(7));
				GWOptionValue.g_optionContainer.speed_standard = Integer.parseInt(cursor.getString(8));
				GWOptionValue.g_optionContainer.putter_attack_standard = Float.parseFloat(cursor.getString(9));
				GWOptionValue.g_optionContainer.rhythm_standard = Float.parseFloat(cursor.getString(10));
				GWOptionValue.g_optionContainer.angle_standard = Integer.parseInt(cursor.getString(12));
				GWOptionValue.g_optionContainer.putter_angle_standard = Integer.parseInt(cursor.getString(13));
				GWOptionValue.g_optionContainer.speed_value = Integer.parseInt(cursor.getString(14));
				GWOptionValue.g_optionContainer.putter_attack_value = Float.parseFloat(cursor.getString(15));
				GWOptionValue.g_optionContainer.rhythm_value = Float.parseFloat(cursor.getString(16));
				GWOptionValue.g_optionContainer.angle_value = Integer.parseInt(cursor.getString(18));
				GWOptionValue.g_optionContainer.putter_angle_value = Integer.parseInt(cursor.getString(19));
				GWOptionValue.g_optionContainer.angle_calibration1 = Float.parseFloat(cursor.getString(21));
				GWOptionValue.g_optionContainer.angle_calibration2 = Float.parseFloat(cursor.getString(22));
				GWOptionValue.g_optionContainer.unit = Integer.parseInt(cursor.getString(20));
				// voice_language comes from column 4, and CvtDate2Display reads it to choose
				// Korean, Chinese or English dates.
				GWOptionValue.g_optionContainer.voice_language = Integer.parseInt(cursor.getString(4));
				GWOptionValue.g_optionContainer.sensor_calibration_x = Float.parseFloat(cursor.getString(23));
				GWOptionValue.g_optionContainer.sensor_calibration_y = Float.parseFloat(cursor.getString(24));
				GWOptionValue.g_optionContainer.sensor_calibration_z = Float.parseFloat(cursor.getString(25));

				GWOptionValue.g_optionContainer.sensor_calibration_accx = Float.parseFloat(cursor.getString(27));
				GWOptionValue.g_optionContainer.sensor_calibration_accy = Float.parseFloat(cursor.getString(28));
				GWOptionValue.g_optionContainer.sensor_calibration_accz = Float.parseFloat(cursor.getString(29));
				GWOptionValue.g_optionContainer.sensor_calibration_accsqrt = Float.parseFloat(cursor.getString(30));

				GWOptionValue.g_optionContainer.hand = Integer.parseInt(cursor.getString(26));
				GWOptionValue.g_optionContainer.view_popup_help = Integer.parseInt(cursor.getString(31));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) cursor.close();
			db.close();
		}
	}
}
