/*
 * Drives the five OptimizeView CPU level screens through Robolectric against a faked phone, one
 * family row at a time. Each test calls open, which presents the family's model and driver node
 * values through Phone, starts the main screen, loads the driver if asked and follows the Optimize
 * row into the family's screen. tap and press then work one level's edit dialog, and shown, column
 * and titles read the results back from the dialog and from the list of MenuItem2 rows. Helpers
 * idle the main looper after each click, so posted work has run before anything is asserted. The
 * node values and the "settings" and "default" preferences are the state that tests write and
 * read.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The CPU level screens of the SHV-E160S, GT-I9100 ICS, GT-N7000 ICS, GT-I9300 and GT-N7100
 * families (OptimizeView7 to 11), opened from the main screen's Optimize row.
 */
@RunWith(RobolectricTestRunner.class)
public class OptimizeView7to11Test {
	// model, release, kernel, driver version, frequency, core_voltage, int_voltage, screen
	static final Object[] SHV_E160S = {"SHV-E160S", "4.0.4", "3.0.8", "4.2",
			"1512000,1296000,1080000,864000,702000", "1250,1162,1087,1000,950", "1100,1100,1050,1000,950", OptimizeView7.class};
	static final Object[] GT_I9100 = {"GT-I9100", "4.0.3", "3.0.15", "5.2",
			"1500000,1200000,1000000,800000", "1350,1275,1050,950", "1100,1100,1000,950", OptimizeView8.class};
	static final Object[] GT_N7000 = {"GT-N7000", "4.0.4", "3.0.15", "5.2",
			"1600000,1400000,1200000,800000", "1400,1300,1200,950", "1100,1100,1050,950", OptimizeView9.class};
	static final Object[] GT_I9300 = {"GT-I9300", "4.1.2", "3.0.31", "5.4",
			"1600000,1400000,1200000,800000", "1300,1200,1100,950", "1100,1100,1062,962", OptimizeView10.class};
	static final Object[] GT_N7100 = {"GT-N7100", "4.1.2", "3.0.31", "5.4",
			"1800000,1600000,1200000,800000", "1350,1287,1150,950", "1100,1100,1062,962", OptimizeView11.class};
	/**
	 * Ways open brings up the driver: NOT_LOADED leaves it out, INSMOD runs an insmod outside the
	 * app, and LOAD_ROW clicks the main screen's Load module row, which is the mode after which
	 * reset finds stored defaults.
	 */
	static final int NOT_LOADED = 0, INSMOD = 1, LOAD_ROW = 2;
	/**
	 * Loop tests walk these in order and build a fresh phone for each one through open.
	 */
	static final Object[][] FAMILIES = {SHV_E160S, GT_I9100, GT_N7000, GT_I9300, GT_N7100};

	@Test
	public void optimizeView7EditsInItsOwnStepsAndApplies() throws Exception {
		// Deltas in the list are measured against the defaults stored when the driver loaded, so
		// every row reads +0 here.
		Activity screen = open(SHV_E160S, LOAD_ROW);
		assertEquals("[1512 MHz (+0 MHz), 1296 MHz (+0 MHz), 1080 MHz (+0 MHz), 864 MHz (+0 MHz), 702 MHz (+0 MHz)]",
				column(screen, R.string.menu_frequency, false));
		assertEquals("[1250 mV (+0 mV), 1162 mV (+0 mV), 1087 mV (+0 mV), 1000 mV (+0 mV), 950 mV (+0 mV)]",
				column(screen, R.string.menu_core_voltage, false));
		// Frequency rows of the lowest level are disabled; tapping that level still opens a
		// dialog, but only the voltage controls stay live.
		assertEquals("[true, true, true, true, false]", column(screen, R.string.menu_frequency, true));
		assertLocked(tap(screen, 4, 0));

		Dialog dialog = tap(screen, 0, 1);
		assertEquals("CPU Level 0, 1512 MHz, 1250 mV", shown(dialog));
		// The expected totals fit a 108 MHz ten step and a 54 MHz two step: 1512 + 108 + 2 × 54 =
		// 1728, and 1728 − 2 × 108 − 54 = 1458.
		press(dialog, R.id.freq_plus_ten, 1, R.id.freq_plus_two, 2, R.id.vdd_arm_plus_ten, 1, R.id.vdd_arm_plus_one, 2);
		assertEquals("CPU Level 0, 1728 MHz, 1300 mV", shown(dialog));
		press(dialog, R.id.freq_minus_ten, 2, R.id.freq_minus_two, 1, R.id.vdd_arm_minus_ten, 2, R.id.vdd_arm_minus_one, 1);
		assertEquals("CPU Level 0, 1458 MHz, 1237 mV", shown(dialog));
		// Five ten steps down would give 1458 − 540 = 918, yet the dialog stops at 1350, and the
		// voltage stops at 1400 however many steps are pressed.
		press(dialog, R.id.freq_minus_ten, 5, R.id.vdd_arm_plus_ten, 40);
		assertEquals("CPU Level 0, 1350 MHz, 1400 mV", shown(dialog));
		// Twenty ten steps up from 1350 would pass 3000 MHz; the dialog caps level 0 at 2214.
		press(dialog, R.id.freq_plus_ten, 20);
		assertEquals("CPU Level 0, 2214 MHz, 1400 mV", shown(dialog));
		press(dialog, R.id.cancel, 1);
		assertFalse(dialog.isShowing());

		// Without a licence record the apply on level 3 is refused and both nodes keep their
		// values; the licence is granted for the rest of the test only after this.
		assertRefusedWithoutLicence(screen, 3);
		Phone.license(screen);
		dialog = tap(screen, 3, 0);
		// 864 − 3 × 54 = 702 is held at 810, and twenty voltage steps down stop at 700.
		press(dialog, R.id.freq_minus_two, 3, R.id.vdd_arm_minus_ten, 20);
		assertEquals("CPU Level 3, 810 MHz, 700 mV", shown(dialog));
		// Only level 3's field changes in each node, and its delta is 810 − 864 = −54.
		assertApplied(screen, dialog, "1512000,1296000,1080000,810000,702000", "1250,1162,1087,700,950",
				"[1512 MHz (+0 MHz), 1296 MHz (+0 MHz), 1080 MHz (+0 MHz), 810 MHz (-54 MHz), 702 MHz (+0 MHz)]");

		// a level above at 1000 MHz, off the 54 MHz grid: the step up stops on the grid below it
		Phone.set("jalnonor/overclock/frequency", "1512000,1296000,1000000,810000,702000");
		// Rebuilding from the same intent makes the screen read the changed frequency node again.
		screen = Robolectric.buildActivity(OptimizeView7.class, screen.getIntent()).setup().get();
		dialog = tap(screen, 3, 0);
		// Uncapped, 810 + 5 × 108 would reach 1350; the result 918 is one 54 MHz step under 972,
		// the highest grid value below 1000.
		press(dialog, R.id.freq_plus_ten, 5);
		assertEquals("CPU Level 3, 918 MHz, 700 mV", shown(dialog));
	}

	@Test
	public void optimizeView8EditsInItsOwnStepsAndApplies() throws Exception {
		Activity screen = open(GT_I9100, LOAD_ROW);
		assertEquals("[1500 MHz (+0 MHz), 1200 MHz (+0 MHz), 1000 MHz (+0 MHz), 800 MHz (+0 MHz)]",
				column(screen, R.string.menu_frequency, false));
		assertEquals("[1350 mV (+0 mV), 1275 mV (+0 mV), 1050 mV (+0 mV), 950 mV (+0 mV)]",
				column(screen, R.string.menu_core_voltage, false));
		// Here the two lowest levels have disabled frequency rows, so level 2 is the one checked
		// as locked.
		assertEquals("[true, true, false, false]", column(screen, R.string.menu_frequency, true));
		assertLocked(tap(screen, 2, 0));

		Dialog dialog = tap(screen, 0, 1);
		assertEquals("CPU Level 0, 1500 MHz, 1350 mV", shown(dialog));
		// These totals fit a 12 MHz ten step and a 4 MHz two step (1500 + 12 + 8 = 1520) and a 50
		// mV and 25 mV voltage pair (1350 + 50 + 50 = 1450).
		press(dialog, R.id.freq_plus_ten, 1, R.id.freq_plus_two, 2, R.id.vdd_arm_plus_ten, 1, R.id.vdd_arm_plus_one, 2);
		assertEquals("CPU Level 0, 1520 MHz, 1450 mV", shown(dialog));
		press(dialog, R.id.freq_minus_ten, 2, R.id.freq_minus_two, 1, R.id.vdd_arm_minus_ten, 2, R.id.vdd_arm_minus_one, 1);
		assertEquals("CPU Level 0, 1492 MHz, 1325 mV", shown(dialog));
		// 1492 + 600 would be 2092 and 1325 + 500 would be 1825; the dialog holds them at 2000 MHz
		// and 1500 mV.
		press(dialog, R.id.freq_plus_ten, 50, R.id.vdd_arm_plus_ten, 10);
		assertEquals("CPU Level 0, 2000 MHz, 1500 mV", shown(dialog));
		press(dialog, R.id.cancel, 1);
		assertFalse(dialog.isShowing());

		assertRefusedWithoutLicence(screen, 1);
		Phone.license(screen);
		dialog = tap(screen, 1, 0);
		// 1200 − 30 × 12 = 840 is held at 1004, and the voltage stops at 750 instead of going 1000
		// mV lower.
		press(dialog, R.id.freq_minus_ten, 30, R.id.vdd_arm_minus_ten, 20);
		assertEquals("CPU Level 1, 1004 MHz, 750 mV", shown(dialog));
		// The delta −196 is 1004 − 1200, the new value against the stored default.
		assertApplied(screen, dialog, "1500000,1004000,1000000,800000", "1350,750,1050,950",
				"[1500 MHz (+0 MHz), 1004 MHz (-196 MHz), 1000 MHz (+0 MHz), 800 MHz (+0 MHz)]");
	}

	@Test
	public void optimizeView9EditsInItsOwnStepsAndApplies() throws Exception {
		Activity screen = open(GT_N7000, LOAD_ROW);
		assertEquals("[1600 MHz (+0 MHz), 1400 MHz (+0 MHz), 1200 MHz (+0 MHz), 800 MHz (+0 MHz)]",
				column(screen, R.string.menu_frequency, false));
		assertEquals("[1400 mV (+0 mV), 1300 mV (+0 mV), 1200 mV (+0 mV), 950 mV (+0 mV)]",
				column(screen, R.string.menu_core_voltage, false));
		assertEquals("[true, true, true, false]", column(screen, R.string.menu_frequency, true));
		assertLocked(tap(screen, 3, 0));

		Dialog dialog = tap(screen, 0, 1);
		assertEquals("CPU Level 0, 1600 MHz, 1400 mV", shown(dialog));
		// Same 12 and 4 MHz and 50 and 25 mV steps as View8: 1600 + 12 + 8 = 1620 and 1400 + 50 +
		// 50 = 1500.
		press(dialog, R.id.freq_plus_ten, 1, R.id.freq_plus_two, 2, R.id.vdd_arm_plus_ten, 1, R.id.vdd_arm_plus_one, 2);
		assertEquals("CPU Level 0, 1620 MHz, 1500 mV", shown(dialog));
		press(dialog, R.id.freq_minus_ten, 2, R.id.freq_minus_two, 1, R.id.vdd_arm_minus_ten, 2, R.id.vdd_arm_minus_one, 1);
		assertEquals("CPU Level 0, 1592 MHz, 1375 mV", shown(dialog));
		// 150 two steps add 600 MHz and 20 one steps add 500 mV, so both run into the 2000 MHz and
		// 1600 mV caps.
		press(dialog, R.id.freq_plus_two, 150, R.id.vdd_arm_plus_one, 20);
		assertEquals("CPU Level 0, 2000 MHz, 1600 mV", shown(dialog));
		press(dialog, R.id.cancel, 1);
		assertFalse(dialog.isShowing());

		assertRefusedWithoutLicence(screen, 2);
		Phone.license(screen);
		dialog = tap(screen, 2, 0);
		// 840 is held at 1004, well above the 800 MHz level below, and the voltage stops at 750.
		press(dialog, R.id.freq_minus_ten, 30, R.id.vdd_arm_minus_ten, 20);
		assertEquals("CPU Level 2, 1004 MHz, 750 mV", shown(dialog));
		assertApplied(screen, dialog, "1600000,1400000,1004000,800000", "1400,1300,750,950",
				"[1600 MHz (+0 MHz), 1400 MHz (+0 MHz), 1004 MHz (-196 MHz), 800 MHz (+0 MHz)]");
	}

	@Test
	public void optimizeView10EditsInItsOwnStepsAndApplies() throws Exception {
		Activity screen = open(GT_I9300, LOAD_ROW);
		assertEquals("[1600 MHz (+0 MHz), 1400 MHz (+0 MHz), 1200 MHz (+0 MHz), 800 MHz (+0 MHz)]",
				column(screen, R.string.menu_frequency, false));
		assertEquals("[1300 mV (+0 mV), 1200 mV (+0 mV), 1100 mV (+0 mV), 950 mV (+0 mV)]",
				column(screen, R.string.menu_core_voltage, false));
		assertEquals("[true, true, true, false]", column(screen, R.string.menu_frequency, true));
		assertLocked(tap(screen, 3, 0));

		Dialog dialog = tap(screen, 0, 1);
		assertEquals("CPU Level 0, 1600 MHz, 1300 mV", shown(dialog));
		// Frequency steps again fit 12 and 4 MHz: 1600 + 12 + 8 = 1620 and 1620 − 24 − 4 = 1592.
		press(dialog, R.id.freq_plus_ten, 1, R.id.freq_plus_two, 2, R.id.vdd_arm_plus_ten, 1, R.id.vdd_arm_plus_one, 2);
		assertEquals("CPU Level 0, 1620 MHz, 1350 mV", shown(dialog));
		press(dialog, R.id.freq_minus_ten, 2, R.id.freq_minus_two, 1, R.id.vdd_arm_minus_ten, 2, R.id.vdd_arm_minus_one, 1);
		assertEquals("CPU Level 0, 1592 MHz, 1287 mV", shown(dialog));
		// 70 ten steps add 840 MHz and reach the 2300 MHz cap; 40 voltage steps reach the 1600 mV
		// cap.
		press(dialog, R.id.freq_plus_ten, 70, R.id.vdd_arm_plus_ten, 40);
		assertEquals("CPU Level 0, 2300 MHz, 1600 mV", shown(dialog));
		press(dialog, R.id.cancel, 1);
		assertFalse(dialog.isShowing());

		assertRefusedWithoutLicence(screen, 2);
		Phone.license(screen);
		dialog = tap(screen, 2, 0);
		// Sixty 4 MHz steps give 1200 − 240 = 960, held at 1004, and for this family the voltage
		// floor is 700.
		press(dialog, R.id.freq_minus_two, 60, R.id.vdd_arm_minus_ten, 20);
		assertEquals("CPU Level 2, 1004 MHz, 700 mV", shown(dialog));
		assertApplied(screen, dialog, "1600000,1400000,1004000,800000", "1300,1200,700,950",
				"[1600 MHz (+0 MHz), 1400 MHz (+0 MHz), 1004 MHz (-196 MHz), 800 MHz (+0 MHz)]");
	}

	@Test
	public void optimizeView11EditsInItsOwnStepsAndApplies() throws Exception {
		Activity screen = open(GT_N7100, LOAD_ROW);
		assertEquals("[1800 MHz (+0 MHz), 1600 MHz (+0 MHz), 1200 MHz (+0 MHz), 800 MHz (+0 MHz)]",
				column(screen, R.string.menu_frequency, false));
		assertEquals("[1350 mV (+0 mV), 1287 mV (+0 mV), 1150 mV (+0 mV), 950 mV (+0 mV)]",
				column(screen, R.string.menu_core_voltage, false));
		assertEquals("[true, true, true, false]", column(screen, R.string.menu_frequency, true));
		assertLocked(tap(screen, 3, 0));

		Dialog dialog = tap(screen, 0, 1);
		assertEquals("CPU Level 0, 1800 MHz, 1350 mV", shown(dialog));
		// 1800 + 12 + 8 = 1820 MHz, the same frequency steps as Views 8 to 10.
		press(dialog, R.id.freq_plus_ten, 1, R.id.freq_plus_two, 2, R.id.vdd_arm_plus_ten, 1, R.id.vdd_arm_plus_one, 2);
		assertEquals("CPU Level 0, 1820 MHz, 1400 mV", shown(dialog));
		press(dialog, R.id.freq_minus_ten, 2, R.id.freq_minus_two, 1, R.id.vdd_arm_minus_ten, 2, R.id.vdd_arm_minus_one, 1);
		assertEquals("CPU Level 0, 1792 MHz, 1337 mV", shown(dialog));
		// 200 two steps add 800 MHz and stop at the 2300 MHz cap.
		press(dialog, R.id.freq_plus_two, 200, R.id.vdd_arm_plus_one, 40);
		assertEquals("CPU Level 0, 2300 MHz, 1600 mV", shown(dialog));
		press(dialog, R.id.cancel, 1);
		assertFalse(dialog.isShowing());

		assertRefusedWithoutLicence(screen, 2);
		Phone.license(screen);
		dialog = tap(screen, 2, 0);
		// Fifty voltage one steps down from 1150 end at the 700 mV floor.
		press(dialog, R.id.freq_minus_ten, 30, R.id.vdd_arm_minus_one, 50);
		assertEquals("CPU Level 2, 1004 MHz, 700 mV", shown(dialog));
		assertApplied(screen, dialog, "1800000,1600000,1004000,800000", "1350,1287,700,950",
				"[1800 MHz (+0 MHz), 1600 MHz (+0 MHz), 1004 MHz (-196 MHz), 800 MHz (+0 MHz)]");
	}

	@Test
	public void resetToDefaultWritesTheStoredDefaultsThroughProfilePopup() throws Exception {
		// Each family's level 0 is moved off its defaults in the nodes, then reset must restore
		// exactly the defaults stored at load through ProfilePopup.
		for (Object[] family : FAMILIES) {
			Activity screen = open(family, LOAD_ROW);
			String frequency = (String) family[4];
			// Only the first field changes: for the first family "1512000,1296000,…" becomes
			// "1100000,1296000,…", and the voltage node likewise gets 1000 as its first field.
			Phone.set("jalnonor/overclock/frequency", frequency.replaceFirst("^\\d+", "1100000"));
			Phone.set("jalnonor/overclock/core_voltage", "1000" + ((String) family[5]).replaceFirst("^\\d+", ""));
			screen = Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup().get();
			// The leading "(-" shows the list compares the node against the stored defaults, not
			// against itself.
			assertTrue(column(screen, R.string.menu_frequency, false).startsWith("[1100 MHz (-"));
			// On a phone the uptime runs with the wall clock, so the boot time the app stored holds.
			long bootTime = screen.getSharedPreferences("default", 0).getLong("boot_time", 0);
			// Idling for wall time minus uptime minus the stored boot time moves the shadow clock
			// until wall time minus uptime equals that boot time again, so the app counts its
			// stored defaults as this boot's.
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(System.currentTimeMillis() - SystemClock.elapsedRealtime() - bootTime));
			click(screen, R.string.menu_reset_to_default);
			// Reset writes nothing by itself; it starts ProfilePopup for a result and passes the
			// stored default frequency as an extra.
			ShadowActivity.IntentForResult popupIntent = shadowOf(screen).getNextStartedActivityForResult();
			assertEquals(ProfilePopup.class.getName(), popupIntent.intent.getComponent().getClassName());
			assertEquals(frequency, popupIntent.intent.getStringExtra("frequency"));
			ProfilePopup popup = Robolectric.buildActivity(ProfilePopup.class, popupIntent.intent).setup().get();
			// substring(0, 4) turns the seven-digit kHz value into MHz, e.g. 1512000 gives 1512,
			// matching a first line such as "L0 1512MHz 1250mV".
			assertTrue(((TextView) popup.findViewById(R.id.content)).getText().toString()
					.startsWith("L0 " + frequency.substring(0, 4) + "MHz " + ((String) family[5]).split(",")[0] + "mV"));
			// The licence is granted on the popup itself, since it is the popup's confirm that
			// writes the nodes.
			Phone.license(popup);
			popup.findViewById(R.id.confirm).performClick();
			idle();
			assertTrue(popup.isFinishing());
			assertEquals(frequency, Phone.get("jalnonor/overclock/frequency"));
			assertEquals(family[5], Phone.get("jalnonor/overclock/core_voltage"));
			assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
			// The result has to be handed back by hand; on it the screen reloads, and level 0
			// shows its default with +0 MHz.
			shadowOf(screen).receiveResult(popupIntent.intent, Activity.RESULT_OK, null);
			assertTrue(column(screen, R.string.menu_frequency, false).startsWith("[" + frequency.substring(0, 4) + " MHz (+0 MHz)"));
		}
	}

	@Test
	public void resetWithoutDefaultsOfThisBootShowsTheMessage() throws Exception {
		for (Object[] family : FAMILIES) {
			// With the driver loaded by insmod outside the app, no defaults of this boot exist, so
			// reset only shows a message and starts nothing.
			Activity screen = open(family, INSMOD);
			click(screen, R.string.menu_reset_to_default);
			assertEquals(text(R.string.msg_not_have_default), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			assertNull(shadowOf(screen).getNextStartedActivity());
		}
	}

	@Test
	public void beforeTheDriverIsLoadedOnlyBackIsOffered() throws Exception {
		for (Object[] family : FAMILIES) {
			Activity screen = open(family, NOT_LOADED);
			// The list holds only the Overclock header and Back, and the load-module alert is
			// raised as the screen opens.
			assertEquals("[Overclock, " + text(R.string.menu_back) + "]", titles(screen).toString());
			assertEquals(text(R.string.msg_load_module_first), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			click(screen, R.string.menu_back);
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void applyThatTheDriverDidNotTakeShowsTheCrackAlertAndSavesNothing() throws Exception {
		for (Object[] family : FAMILIES) {
			Activity screen = open(family, LOAD_ROW);
			Phone.license(screen);
			// With su_refused set, the apply is expected to fail in the driver, so the crack alert
			// appears instead of a written state.
			Phone.set("su_refused", "");
			Dialog dialog = tap(screen, 0, 0);
			press(dialog, R.id.freq_minus_ten, 1);
			press(dialog, R.id.apply, 1);
			assertEquals(text(R.string.detected_crack), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
			// The node keeps its defaults, no frequency is saved to settings and no watcher
			// service starts.
			assertEquals(family[4], Phone.get("jalnonor/overclock/frequency"));
			assertNull(screen.getSharedPreferences("settings", 0).getString("frequency", null));
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		}
	}

	/** Apply without a licence record: the check-licence dialog, nothing written. */
	private static void assertRefusedWithoutLicence(Activity screen, int level) throws Exception {
		// Concatenating both nodes checks frequency and voltage in one comparison.
		String before = Phone.get("jalnonor/overclock/frequency") + Phone.get("jalnonor/overclock/core_voltage");
		Dialog dialog = tap(screen, level, 0);
		// One step down gives the dialog a change to apply.
		press(dialog, R.id.freq_minus_ten, 1);
		press(dialog, R.id.apply, 1);
		assertFalse(dialog.isShowing());
		assertEquals(text(R.string.msg_check_license), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(before, Phone.get("jalnonor/overclock/frequency") + Phone.get("jalnonor/overclock/core_voltage"));
	}

	/** Apply with a licence: written, read back, saved, watcher restarted, list refreshed. */
	private static void assertApplied(Activity screen, Dialog dialog, String frequency, String coreVoltage, String list)
			throws Exception {
		press(dialog, R.id.apply, 1);
		assertFalse(dialog.isShowing());
		assertEquals(frequency, Phone.get("jalnonor/overclock/frequency"));
		assertEquals(coreVoltage, Phone.get("jalnonor/overclock/core_voltage"));
		assertEquals(frequency, screen.getSharedPreferences("settings", 0).getString("frequency", null));
		assertEquals(coreVoltage, screen.getSharedPreferences("settings", 0).getString("core_voltage", null));
		// getNextStartedService takes the start off the shadow's queue, so each call sees only the
		// service this apply started.
		Intent watcher = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(StableService.class.getName(), watcher.getComponent().getClassName());
		assertEquals(list, column(screen, R.string.menu_frequency, false));
	}

	/** Presents the family's phone: model, release, kernel and the driver's node values. */
	private static void present(Object[] family) throws Exception {
		Phone.present((String) family[0], (String) family[1], (String) family[2]);
		Phone.set("driver/version", (String) family[3]);
		// driver/level is the count of frequency fields, e.g. 5 for the first family.
		Phone.set("driver/level", String.valueOf(((String) family[4]).split(",").length));
		Phone.set("driver/frequency", (String) family[4]);
		Phone.set("driver/core_voltage", (String) family[5]);
		Phone.set("driver/int_voltage", (String) family[6]);
		// a new phone: nothing stored from an earlier one
		RuntimeEnvironment.getApplication().getSharedPreferences("default", 0).edit().clear().commit();
	}

	/**
	 * Presents the family, opens the main screen, loads the driver (by its "Load module" row, or
	 * behind the app's back), taps Optimize and builds the screen from the intent it started.
	 */
	private static Activity open(Object[] family, int driver) throws Exception {
		present(family);
		// The insmod runs before the main screen is built, so the app finds the driver already
		// loaded when it starts.
		if (driver == INSMOD)
			new ProcessBuilder("toolbox", "insmod", "x").start().waitFor();
		// Clearing earlier alerts keeps getLatestAlertDialog from returning one raised for a
		// previous family.
		ShadowAlertDialog.reset();
		jalnonor main = Robolectric.buildActivity(jalnonor.class).setup().get();
		idle();
		if (driver == LOAD_ROW)
			click(main, R.string.menu_load_module);
		click(main, R.string.menu_optimize);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Checking the started class first backs the unchecked cast below.
		assertEquals(((Class<?>) family[7]).getName(), intent.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) family[7];
		// Cleared again so later alert checks see only dialogs raised by this screen.
		ShadowAlertDialog.reset();
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** Taps the frequency (row 0) or core voltage (row 1) row of a level; returns its dialog. */
	private static Dialog tap(Activity screen, int level, int row) {
		List<String> titles = titles(screen);
		// Rows follow the "CPU Level n" header: header + 1 is frequency and header + 2 is core
		// voltage.
		int header = titles.indexOf("CPU Level " + level);
		// Keeping the previous dialog lets the check below prove that a new one opened rather than
		// an old one being reused.
		Dialog before = ShadowDialog.getLatestDialog();
		ListView list = (ListView) screen.findViewById(R.id.list);
		shadowOf(list).performItemClick(header + 1 + row);
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog != before && dialog.isShowing());
		return dialog;
	}

	private static void assertLocked(Dialog dialog) {
		// Locked means the frequency seek bar and all four frequency buttons are disabled while
		// the voltage seek bar stays enabled.
		assertFalse(dialog.findViewById(R.id.freq_seek).isEnabled());
		for (int id : new int[] {R.id.freq_minus_ten, R.id.freq_minus_two, R.id.freq_plus_two, R.id.freq_plus_ten})
			assertFalse(dialog.findViewById(id).isEnabled());
		assertTrue(dialog.findViewById(R.id.vdd_arm_seek).isEnabled());
		// Cancel closes the dialog so the next tap starts from the list.
		press(dialog, R.id.cancel, 1);
	}

	/** Clicks each button of the dialog the given number of times: id, times, id, times, ... */
	private static void press(Dialog dialog, int... idsAndTimes) {
		// Pairs run in order and the looper idles only once at the end, so counted presses add up
		// before anything is read.
		for (int i = 0; i < idsAndTimes.length; i += 2)
			for (int n = 0; n < idsAndTimes[i + 1]; n++)
				dialog.findViewById(idsAndTimes[i]).performClick();
		idle();
	}

	private static String shown(Dialog dialog) {
		// Joins title, frequency and voltage texts with ", ", e.g. "CPU Level 0, 1512 MHz, 1250
		// mV".
		return ((TextView) dialog.findViewById(R.id.level_title)).getText() + ", "
				+ ((TextView) dialog.findViewById(R.id.freq_val)).getText() + ", "
				+ ((TextView) dialog.findViewById(R.id.vdd_arm_val)).getText();
	}

	private static void click(Activity activity, int title) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		// Matches the resource text exactly; the assert fails at once if the row is absent.
		int position = titles(activity).indexOf(text(title));
		assertTrue(position >= 0);
		shadowOf(list).performItemClick(position);
		idle();
	}

	private static List<String> titles(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			titles.add(((MenuItem2) list.getAdapter().getItem(i)).getTitle());
		return titles;
	}

	/** The contents (or enabled states) of the rows with this title, in list order. */
	private static String column(Activity activity, int title, boolean enabled) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		List<Object> column = new ArrayList<Object>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			MenuItem2 row = (MenuItem2) list.getAdapter().getItem(i);
			// Matching by title collects one row per level, top level first; enabled picks
			// isEnabled over getContent, and List.toString gives the "[a, b, …]" form the tests
			// compare.
			if (row.getTitle().equals(text(title)))
				column.add(enabled ? row.isEnabled() : row.getContent());
		}
		return column.toString();
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static void idle() {
		// Runs everything queued on the main looper that is due now, without moving the clock.
		shadowOf(getMainLooper()).idle();
	}
}
