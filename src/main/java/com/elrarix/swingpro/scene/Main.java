/*
 * Start screen: sets the language, connects and opens the database, fills the option table on a
 * first run, imports the bundled pro-player files and then loads the options. The language must be
 * set before the DBAdapter is made, and the option rows must exist before loadOption reads them.
 */
package com.elrarix.swingpro.scene;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.elrarix.swingpro.DB.DB;
import com.elrarix.swingpro.DB.DBAdapter;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GlobalFunction;
import com.elrarix.swingpro.utility.dataParse.DataReader;

import java.io.InputStream;
import java.util.Locale;

public class Main extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.open);

		findViewById(R.id.start_measurement).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Main.this, Measurement.class));
			}
		});

		// The device's language picks the option table's defaults and the voice language.
		GWOptionValue.g_Language = Locale.getDefault().getLanguage();

		// The database is connected here, as Setting does, before any screen reads it.
		DB db = DB.GetInstance();
		// DB is a singleton, so the adapter is made once and reused when this screen is created
		// again.
		if (db.BeingADP() == false) {
			db.SetDBADP(new DBAdapter(this, GWOptionValue.g_Language));
		}

		GlobalFunction.createClubOption();

		db.open();
		Cursor c = null;
		try {
			c = db.GetCursor("option", null, null);
			// An empty option table means a first run, and initOption fills it; with a null cursor
			// nothing is done.
			if ((c != null) && (c.getCount() <= 0)) {
				db.initOption();
			}
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
			}
		}

		// Runs on every start.
		importProPlayers();

		GlobalFunction.loadOption();
	}

	// Each bundled pro-player file is imported; DataReader's version check skips one already stored.
	private void importProPlayers() {
		try {
			// list("") gives the names at the assets root; only .xml files are read.
			for (String name : getAssets().list("")) {
				if (name.endsWith(".xml")) {
					InputStream in = getAssets().open(name);
					new DataReader().parseProplayer(in);
					in.close();
				}
			}
		} catch (Exception e) {
		}
	}
}
