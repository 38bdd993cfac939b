package com.elrarix.swingpro.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;

import com.elrarix.swingpro.Bluetooth.BluetoothService;
import com.elrarix.swingpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeasurementTest {

	@Before
	public void fresh() {
		AppKit.reset();
	}

	@Test
	public void measuresAnIronSwing() throws Exception {
		Measurement m = AppKit.startMeasurement().get();
		BluetoothSocket socket = AppKit.connect(m);
		assertEquals(3, BluetoothService.getInstance().getState());
		AppKit.swing(socket, "iron.txt");
		assertEquals(1, AppKit.count("game_shot_info", "game_identity>0"));
	}
}
