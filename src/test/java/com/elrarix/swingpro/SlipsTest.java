/*
 * Tests library classes on Robolectric. The AHRS test feeds repeated still sensor readings and
 * checks that yaw stays put and that init stores a sample as offsets. The CalculatePlan test reads
 * its private velocity array by reflection. The DB tests use the DB singleton with a fresh
 * DBAdapter: one writes a pro player to XML and parses it back, and one opens a hand-built
 * version-10 database. The last test starts GWService and inspects its foreground notification.
 */
package com.elrarix.swingpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.elrarix.swingpro.DB.DB;
import com.elrarix.swingpro.DB.DBAdapter;
import com.elrarix.swingpro.Graph.SwingPlan.CalculatePlan;
import com.elrarix.swingpro.scene.GWService;
import com.elrarix.swingpro.scene.HistoryList.GroupEntity;
import com.elrarix.swingpro.scene.HistoryList.GroupItemEntity;
import com.elrarix.swingpro.scene.Measurement;
import com.elrarix.swingpro.utility.AHRS;
import com.elrarix.swingpro.utility.dataParse.DataReader;
import com.elrarix.swingpro.utility.dataParse.DataWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/** Slips in the library classes, each through the class that holds it. */
@RunWith(RobolectricTestRunner.class)
public class SlipsTest {

	@Test
	public void ahrsOnAStillSensorHoldsItsYaw() {
		AHRS ahrs = new AHRS();
		ahrs.reset();
		// The first still run has no gyro rate and reads only on accel z, and yaw is checked to
		// within 1e-3.
		holdStillForASecond(ahrs, 0, 0, 0, 0, 0, 1);
		assertEquals(0f, ahrs.yaw, 1e-3f);

		// A still sensor whose gyro and accel x/y read a bias: init takes that sample as the
		// offsets, so the bias leaves the rates and the yaw holds, and z keeps its 1 g.
		ahrs.Read_Gyro(0, 0, 64);
		ahrs.Read_Accel(32, -64, 256);
		// init must follow the two reads, since it takes the latest gyro and accel sample as its
		// offsets.
		ahrs.init();
		assertArrayEquals(new int[] { 0, 0, 64, 32, -64, 0 }, ahrs.AN_OFFSET);
		holdStillForASecond(ahrs, 0, 0, 64, 32, -64, 256);
		assertEquals(0f, ahrs.yaw, 1e-3f);
	}

	/** 380 samples of one still reading through the AHRS steps, as HistoryShotInfo runs them. */
	private static void holdStillForASecond(AHRS ahrs, float gx, float gy, float gz, float ax, float ay, float az) {
		// Each pass loads both readings before the matrix update, then normalizes, corrects drift
		// and derives the Euler angles, in that order.
		for (int i = 0; i < 380; i++) {
			ahrs.Read_Gyro(gx, gy, gz);
			ahrs.Read_Accel(ax, ay, az);
			ahrs.Matrix_update();
			ahrs.Normalize();
			ahrs.Drift_correction();
			ahrs.Euler_angles();
		}
	}

	@Test
	public void planYAndZVelocitiesFollowTheirOwnAxes() throws Exception {
		// m_velocity_data is private, so the test reads it by reflection.
		java.lang.reflect.Field velocity = CalculatePlan.class.getDeclaredField("m_velocity_data");
		velocity.setAccessible(true);
		for (int axis = 1; axis < 3; axis++) {
			// A fresh plan for each axis keeps velocity from the previous axis from carrying over
			// into this check.
			CalculatePlan plan = new CalculatePlan(null, null, null, null, null, null);
			float[] acc = new float[3];
			acc[axis] = 20f;	// X at rest, this axis moving
			// The angles are all zero and only this axis has acceleration, so any velocity above
			// 0.1 on this axis must come from its own component.
			plan.rotate(0, 0, 0, acc[0], acc[1], acc[2], 1);
			assertTrue(((float[]) velocity.get(plan))[axis] > 0.1f);
		}
	}

	@Test
	public void exportedProReadsBackWithEveryDigit() throws Exception {
		DB db = DB.GetInstance();
		db.SetDBADP(new DBAdapter(RuntimeEnvironment.getApplication(), "en"));
		db.open();
		ContentValues pro = new ContentValues();
		pro.put("name", "Pro");
		pro.put("add_type", 2);
		pro.put("height", 180.5f);
		pro.put("weight", 75.5f);
		GroupEntity group = new GroupEntity();
		group.pk = (int) db.Insert("pro_player", pro);
		group.title = "pro";
		// Two samples of three values, each sample ending in ",/". The 1 and 7 in the last digits
		// check that no precision is lost on the round trip.
		String acc = "0.100000,0.200000,0.300001,/0.400000,0.500000,0.600007,/";
		ContentValues shot = new ContentValues();
		shot.put("game_identity", 0);
		shot.put("pro_identity", group.pk);
		shot.put("game_shot", 0);
		shot.put("club", 8);
		shot.put("idx_toppause", 1);
		shot.put("idx_downstart", 1);
		shot.put("idx_impact", 1);
		shot.put("data_acc", acc.getBytes());
		shot.put("data_gyro", acc.getBytes());
		shot.put("hand", 2);
		GroupItemEntity item = new GroupItemEntity();
		item.pk = (int) db.Insert("game_shot_info", shot);
		group.GroupItemCollection = new ArrayList<GroupItemEntity>();
		group.GroupItemCollection.add(item);

		// DataWriter writes under external storage, so the test first marks it as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new DataWriter().WriteProPlayer(group, 2);
		// The reader parses the same pro.xml that the writer produced.
		FileInputStream in = new FileInputStream(new File(Environment.getExternalStorageDirectory(), "SwingPro/pro.xml"));
		new DataReader().parseProplayer(in);
		in.close();

		db.open();
		// The shot inserted above sets no best column, so best=3 picks out the row that
		// parseProplayer inserted.
		Cursor c = db.GetCursor("game_shot_info", null, "best=3");
		c.moveToFirst();
		// The trailing ",/" is dropped, giving
		// "0.100000,0.200000,0.300001,/0.400000,0.500000,0.600007".
		String expected = acc.substring(0, acc.length() - 2);
		// With a null projection, columns 10 and 11 are compared with the strings stored as
		// data_acc and data_gyro.
		assertEquals(expected, c.getString(10));
		assertEquals(expected, c.getString(11));
		c.close();
	}

	@Test
	public void upgradeFromVersion10KeepsEveryClubRow() {
		// A database file is built at the app's database path with only the two old club tables,
		// before DB ever opens it.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath("DSGolfWing.db"), null);
		for (String table : new String[] {"club_set_male", "club_set_female"})
			old.execSQL("create table " + table + " (name varchar(16) not null, short_name varchar(6) not null, length float default 0, degrees integer default 0)");
		// The male 3 Wood row has a null length.
		old.execSQL("insert into club_set_male values ('Driver', 'D', 112, 10), ('3 Wood', '3W', null, 15)");
		old.execSQL("insert into club_set_female values ('Driver', 'D', 109, 11), ('3 Wood', '3W', 105, 16), ('5 Wood', '5W', 103, 19)");
		// Setting version 10 makes the next open through DBAdapter upgrade from version 10.
		old.setVersion(10);
		old.close();

		DB db = DB.GetInstance();
		db.SetDBADP(new DBAdapter(RuntimeEnvironment.getApplication(), "en"));
		db.open();
		// Both male rows should match: Driver by degrees 10, and 3 Wood by its null length turned
		// into 0.
		Cursor male = db.GetCursor("club_set_male", null, "length=0 or degrees=10");
		assertEquals(2, male.getCount());	// the row with no length is kept, its length 0
		male.close();
		// Every female row has positive degrees, so all three should survive.
		Cursor female = db.GetCursor("club_set_female", null, "degrees>0");
		assertEquals(3, female.getCount());	// more female rows than male ones
		female.close();
	}

	@Test
	public void serviceNotificationOpensTheMeasuringScreen() {
		// The service is created and sent one start command with flags 0 and start id 1.
		GWService service = Robolectric.buildService(GWService.class).create().startCommand(0, 1).get();
		android.app.PendingIntent tap = shadowOf(service).getLastForegroundNotification().contentIntent;
		assertEquals(Measurement.class.getName(), shadowOf(tap).getSavedIntent().getComponent().getClassName());
	}
}
