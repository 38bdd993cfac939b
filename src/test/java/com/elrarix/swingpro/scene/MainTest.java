/*
 * Runs the Main start screen under Robolectric and checks the tables it fills on a first start:
 * one option row, fifteen clubs for each gender, and one bundled pro with one shot. It also checks
 * that a second start adds none of them again, and that a Chinese locale picks the stored voice
 * language and unit.
 */
package com.elrarix.swingpro.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import com.elrarix.swingpro.R;
import com.elrarix.swingpro.utility.GWOptionValue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Rule
	public final TestRule process = AppKit.process();

	@Test
	public void startSetsUpTheDatabaseAndImportsTheBundledProOnce() {
		// The start button is looked up only to prove the layout loaded before the table checks
		// run.
		Main main = AppKit.open(Main.class, null).get();
		assertNotNull(main.findViewById(R.id.start_measurement));
		assertEquals(1, AppKit.count("option", null));
		assertEquals(15, AppKit.count("club_set_male", null));
		assertEquals(15, AppKit.count("club_set_female", null));
		assertEquals(1, AppKit.count("pro_player", "add_type=1"));
		assertEquals(1, AppKit.count("game_shot_info", "best=3"));
		assertNotNull(GWOptionValue.g_optionContainer);

		// A second open in the same process must leave every count unchanged, so the setup and the
		// import happen only once.
		AppKit.open(Main.class, null);
		assertEquals(1, AppKit.count("option", null));
		assertEquals(1, AppKit.count("pro_player", "add_type=1"));
		assertEquals(1, AppKit.count("game_shot_info", "best=3"));
	}

	@Test
	@Config(qualifiers = "zh")
	public void theDevicesLanguagePicksTheVoiceAndTheUnit() {
		AppKit.open(Main.class, null);
		// One option row must hold both locale-derived values, and the in-memory option container
		// must agree with it.
		assertEquals(1, AppKit.count("option", "voice_language=3 and unit=0"));
		assertEquals(3, GWOptionValue.g_optionContainer.voice_language);
	}
}
