/*
 * Runs a device picker and returns the tapped row to the caller. onCreate fills the paired list
 * once, wires one click listener to both lists, and registers the receiver that feeds the scan
 * list; onDestroy stops any scan and unregisters it. The scan button is disabled from the click
 * that starts discovery until the receiver sees ACTION_DISCOVERY_FINISHED.
 */
package com.elrarix.swingpro.Bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elrarix.swingpro.R;

/**
 * Device picker: lists the paired devices and those a scan finds as "name\nMAC". A tap returns
 * MyDefineMessage.RESULT_OK with the row's text as EXTRA_DEVICE_ADDRESS (its last 17 characters
 * are the MAC).
 */
public class FindDeviceActivity extends Activity {
	private BluetoothAdapter m_BtAdapter;
	/**
	 * Scan results only; cleared at the start of each scan.
	 */
	private ArrayAdapter<String> m_NewDevices;
	private Button m_btnScan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dev_listview);

		m_BtAdapter = BluetoothAdapter.getDefaultAdapter();

		ArrayAdapter<String> paired = new ArrayAdapter<String>(this, R.layout.dev_name);
		// A device with no name gives a row starting with "null", from Java's string
		// concatenation.
		for (BluetoothDevice device : m_BtAdapter.getBondedDevices())
			paired.add(device.getName() + "\n" + device.getAddress());
		m_NewDevices = new ArrayAdapter<String>(this, R.layout.dev_name);

		ListView pairedList = (ListView) findViewById(R.id.paired_devices);
		pairedList.setAdapter(paired);
		pairedList.setOnItemClickListener(onDeviceClick);
		ListView newList = (ListView) findViewById(R.id.new_devices);
		newList.setAdapter(m_NewDevices);
		newList.setOnItemClickListener(onDeviceClick);

		m_btnScan = (Button) findViewById(R.id.button_scan);
		m_btnScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Enabled again only by the receiver when discovery finishes.
				m_btnScan.setEnabled(false);
				m_NewDevices.clear();
				// A running scan is cancelled so startDiscovery begins a fresh one.
				if (m_BtAdapter.isDiscovering()) m_BtAdapter.cancelDiscovery();
				m_BtAdapter.startDiscovery();
			}
		});

		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(m_Receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A scan still running is stopped before the receiver goes away.
		m_BtAdapter.cancelDiscovery();
		unregisterReceiver(m_Receiver);
	}

	private final AdapterView.OnItemClickListener onDeviceClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// The scan is stopped before returning, since the caller connects next.
			m_BtAdapter.cancelDiscovery();

			Intent intent = new Intent();
			// The whole row, name and MAC, is returned, so the caller must cut the MAC from its
			// end.
			intent.putExtra(MyDefineMessage.EXTRA_DEVICE_ADDRESS, ((TextView) v).getText().toString());
			setResult(MyDefineMessage.RESULT_OK, intent);
			finish();
		}
	};

	// Found devices that are not paired yet join the new list; the scan button comes back when
	// discovery ends.
	private final BroadcastReceiver m_Receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				String row = device.getName() + "\n" + device.getAddress();
				// getPosition compares rows with equals, so a device reported twice in one scan is
				// listed once.
				if (device.getBondState() != BluetoothDevice.BOND_BONDED && m_NewDevices.getPosition(row) < 0)
					m_NewDevices.add(row);
			} else {
				// Given the filter, only ACTION_DISCOVERY_FINISHED reaches this branch.
				m_btnScan.setEnabled(true);
			}
		}
	};
}
