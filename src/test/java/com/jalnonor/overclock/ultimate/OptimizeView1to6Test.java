/*
 * Runs each CPU Optimize screen of the older families through Robolectric. open sets three driver
 * levels, loads the driver from the main screen, and builds whichever screen the Optimize CPU row
 * started. The per-screen tests then check the list, the greyed lowest level, how far each step
 * button and bar reaches in the level dialog, and a licensed apply followed by a reset through
 * ProfilePopup. Two loop tests walk FAMILIES to check the refusals: no driver, no stored defaults,
 * and su refused. The static field loaded links open to applyAndReset, which advances
 * Robolectric's uptime by the wall time since the load before resetting.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Optimize screens of the Froyo, Gingerbread and Honeycomb families (OptimizeView1 to 6), each
 * opened from the main screen on a stand-in phone of its family after the app loaded the driver.
 */
@RunWith(RobolectricTestRunner.class)
public class OptimizeView1to6Test {
	/**
	 * Back and Reset rows as rows() renders them: title, a colon, then the content.
	 */
	static final String BACK = "Back: Return to the main screen";
	static final String RESET = "Reset to default: Restore the values the driver had when it was loaded";
	/** Each screen with a phone of its family: model, release, kernel, driver version. */
	static final Object[][] FAMILIES = { { OptimizeView1.class, "GT-I9000", "2.2.1", "2.6.32.9", "3.3" },
			{ OptimizeView2.class, "GT-I9000", "2.3.3", "2.6.35.7", "3.3" },
			{ OptimizeView3.class, "GT-I9100", "2.3.4", "2.6.35.7", "3.4.2" },
			{ OptimizeView4.class, "GT-P1000", "2.3.3", "2.6.35.7", "3.3" },
			{ OptimizeView5.class, "GT-N7000", "2.3.6", "2.6.35.7", "3.4.2" },
			{ OptimizeView6.class, "GT-P6200", "3.2", "2.6.36.3", "3.4.2" } };
	/** Wall time when the app loaded the driver: Robolectric's uptime clock stands still meanwhile. */
	static long loaded;

	@Test
	public void optimizeView1EditsAFroyoLevelInStepsOf4MhzAnd25mV() throws Exception {
		// Driver frequencies are in kHz, so 1200000 is listed as 1200 MHz; both voltage lists are
		// in mV.
		SuperClass screen = open("GT-I9000", "2.2.1", "2.6.32.9", "3.3", "1200000,1000000,800000", "1275,1250,1100", "1100,1100,1000");
		assertEquals(OptimizeView1.class, screen.getClass());
		// Level 2, the lowest, has its frequency row greyed ("x "). Every value row shows its
		// offset from the stored default, which is +0 right after the load.
		assertEquals(Arrays.asList("Overclock", BACK, RESET,
				"CPU Level 0", "Frequency: 1200 MHz (+0 MHz)", "Core voltage: 1275 mV (+0 mV)", "Internal voltage: 1100 mV (+0 mV)",
				"CPU Level 1", "Frequency: 1000 MHz (+0 MHz)", "Core voltage: 1250 mV (+0 mV)", "Internal voltage: 1100 mV (+0 mV)",
				"CPU Level 2", "x Frequency: 800 MHz (+0 MHz)", "Core voltage: 1100 mV (+0 mV)", "Internal voltage: 1000 mV (+0 mV)"),
				rows(screen));
		assertLocked(screen);

		// Opens level 1's dialog through its core voltage row.
		Dialog dialog = edit(screen, 1);
		assertEquals("CPU Level 1, 1000 MHz, 1250 mV, 1100 mV", values(dialog));
		// Trace from 1000 MHz, 1250 mV and 1100 mV. One minus_two press leaves 1000 MHz, core
		// bottoms out at 750, and internal tops out at 1250. Then the tops are 1196 MHz and 1400
		// mV with internal at its floor of 750. One step back gives 1188 MHz, 1375 and 775 (25 mV
		// steps). The dragged bars at 1113 and 1012 read 1125 and 1000, the nearest 25 mV values.
		assertEquals(Arrays.asList("CPU Level 1, 1000 MHz, 750 mV, 1250 mV", "CPU Level 1, 1196 MHz, 1400 mV, 750 mV",
				"CPU Level 1, 1188 MHz, 1375 mV, 775 mV", "CPU Level 1, 1104 MHz, 1125 mV, 1000 mV"), steps(dialog));
		// Tuning adds 4 MHz (1000 → 1004) and 25 mV core (1250 → 1275) and takes 25 mV internal
		// (1100 → 1075), so only the middle entry of each node list changes.
		applyAndReset(screen, dialog, "1200000,1004000,800000", "1275,1275,1100", "1100,1075,1000", "Frequency: 1000 MHz (+0 MHz)",
				"Frequency: 1004 MHz (+4 MHz)", "Core voltage: 1275 mV (+25 mV)", "Internal voltage: 1075 mV (-25 mV)");
	}

	@Test
	public void optimizeView2EditsAGingerbreadI9000LevelInStepsOf4MhzAnd1mV() throws Exception {
		SuperClass screen = open("GT-I9000", "2.3.3", "2.6.35.7", "3.3", "1200000,1000000,800000", "1275,1250,1100", "1100,1100,1000");
		assertEquals(OptimizeView2.class, screen.getClass());
		assertEquals(Arrays.asList("Overclock", BACK, RESET,
				"CPU Level 0", "Frequency: 1200 MHz (+0 MHz)", "Core voltage: 1275 mV (+0 mV)", "Internal voltage: 1100 mV (+0 mV)",
				"CPU Level 1", "Frequency: 1000 MHz (+0 MHz)", "Core voltage: 1250 mV (+0 mV)", "Internal voltage: 1100 mV (+0 mV)",
				"CPU Level 2", "x Frequency: 800 MHz (+0 MHz)", "Core voltage: 1100 mV (+0 mV)", "Internal voltage: 1000 mV (+0 mV)"),
				rows(screen));
		assertLocked(screen);

		// Same driver values as OptimizeView1, but this screen moves voltages in 1 mV steps.
		Dialog dialog = edit(screen, 1);
		assertEquals("CPU Level 1, 1000 MHz, 1250 mV, 1100 mV", values(dialog));
		// One step back now gives 1399 and 751 mV, and the dragged bars keep 1113 and 1012 mV
		// exactly.
		assertEquals(Arrays.asList("CPU Level 1, 1000 MHz, 750 mV, 1250 mV", "CPU Level 1, 1196 MHz, 1400 mV, 750 mV",
				"CPU Level 1, 1188 MHz, 1399 mV, 751 mV", "CPU Level 1, 1104 MHz, 1113 mV, 1012 mV"), steps(dialog));
		// One 1 mV step each: core goes from 1250 to 1251 and internal from 1100 to 1099.
		applyAndReset(screen, dialog, "1200000,1004000,800000", "1275,1251,1100", "1100,1099,1000", "Frequency: 1000 MHz (+0 MHz)",
				"Frequency: 1004 MHz (+4 MHz)", "Core voltage: 1251 mV (+1 mV)", "Internal voltage: 1099 mV (-1 mV)");
	}

	@Test
	public void optimizeView3EditsAGingerbreadI9100LevelFrom1004Mhz() throws Exception {
		// Here level 1 starts at 1004 MHz. One minus_two press still leaves it there, and tuning
		// takes it to 1008.
		SuperClass screen = open("GT-I9100", "2.3.4", "2.6.35.7", "3.4.2", "1200000,1004000,1000000", "1275,1250,1100", "1100,1100,1000");
		assertEquals(OptimizeView3.class, screen.getClass());
		assertEquals(Arrays.asList("Overclock", BACK, RESET,
				"CPU Level 0", "Frequency: 1200 MHz (+0 MHz)", "Core voltage: 1275 mV (+0 mV)", "Internal voltage: 1100 mV (+0 mV)",
				"CPU Level 1", "Frequency: 1004 MHz (+0 MHz)", "Core voltage: 1250 mV (+0 mV)", "Internal voltage: 1100 mV (+0 mV)",
				"CPU Level 2", "x Frequency: 1000 MHz (+0 MHz)", "Core voltage: 1100 mV (+0 mV)", "Internal voltage: 1000 mV (+0 mV)"),
				rows(screen));
		assertLocked(screen);

		Dialog dialog = edit(screen, 1);
		assertEquals("CPU Level 1, 1004 MHz, 1250 mV, 1100 mV", values(dialog));
		// Core tops out at 1500 mV on this screen; the other bounds match OptimizeView1.
		assertEquals(Arrays.asList("CPU Level 1, 1004 MHz, 750 mV, 1250 mV", "CPU Level 1, 1196 MHz, 1500 mV, 750 mV",
				"CPU Level 1, 1188 MHz, 1475 mV, 775 mV", "CPU Level 1, 1104 MHz, 1125 mV, 1000 mV"), steps(dialog));
		applyAndReset(screen, dialog, "1200000,1008000,1000000", "1275,1275,1100", "1100,1075,1000", "Frequency: 1004 MHz (+0 MHz)",
				"Frequency: 1008 MHz (+4 MHz)", "Core voltage: 1275 mV (+25 mV)", "Internal voltage: 1075 mV (-25 mV)");
	}

	@Test
	public void optimizeView4EditsAGalaxyTabLevelUpTo1450mV() throws Exception {
		SuperClass screen = open("GT-P1000", "2.3.3", "2.6.35.7", "3.3", "1200000,1000000,800000", "1275,1250,1100", "1100,1100,1000");
		assertEquals(OptimizeView4.class, screen.getClass());
		assertEquals(Arrays.asList("Overclock", BACK, RESET,
				"CPU Level 0", "Frequency: 1200 MHz (+0 MHz)", "Core voltage: 1275 mV (+0 mV)", "Internal voltage: 1100 mV (+0 mV)",
				"CPU Level 1", "Frequency: 1000 MHz (+0 MHz)", "Core voltage: 1250 mV (+0 mV)", "Internal voltage: 1100 mV (+0 mV)",
				"CPU Level 2", "x Frequency: 800 MHz (+0 MHz)", "Core voltage: 1100 mV (+0 mV)", "Internal voltage: 1000 mV (+0 mV)"),
				rows(screen));
		assertLocked(screen);

		Dialog dialog = edit(screen, 1);
		assertEquals("CPU Level 1, 1000 MHz, 1250 mV, 1100 mV", values(dialog));
		// Core tops out at 1450 mV; otherwise the trace matches OptimizeView1.
		assertEquals(Arrays.asList("CPU Level 1, 1000 MHz, 750 mV, 1250 mV", "CPU Level 1, 1196 MHz, 1450 mV, 750 mV",
				"CPU Level 1, 1188 MHz, 1425 mV, 775 mV", "CPU Level 1, 1104 MHz, 1125 mV, 1000 mV"), steps(dialog));
		applyAndReset(screen, dialog, "1200000,1004000,800000", "1275,1275,1100", "1100,1075,1000", "Frequency: 1000 MHz (+0 MHz)",
				"Frequency: 1004 MHz (+4 MHz)", "Core voltage: 1275 mV (+25 mV)", "Internal voltage: 1075 mV (-25 mV)");
	}

	@Test
	public void optimizeView5EditsAGalaxyNoteLevelUpTo1600And1300mV() throws Exception {
		SuperClass screen = open("GT-N7000", "2.3.6", "2.6.35.7", "3.4.2", "1200000,1004000,1000000", "1275,1250,1100", "1100,1100,1000");
		assertEquals(OptimizeView5.class, screen.getClass());
		assertEquals(Arrays.asList("Overclock", BACK, RESET,
				"CPU Level 0", "Frequency: 1200 MHz (+0 MHz)", "Core voltage: 1275 mV (+0 mV)", "Internal voltage: 1100 mV (+0 mV)",
				"CPU Level 1", "Frequency: 1004 MHz (+0 MHz)", "Core voltage: 1250 mV (+0 mV)", "Internal voltage: 1100 mV (+0 mV)",
				"CPU Level 2", "x Frequency: 1000 MHz (+0 MHz)", "Core voltage: 1100 mV (+0 mV)", "Internal voltage: 1000 mV (+0 mV)"),
				rows(screen));
		assertLocked(screen);

		Dialog dialog = edit(screen, 1);
		assertEquals("CPU Level 1, 1004 MHz, 1250 mV, 1100 mV", values(dialog));
		// On this screen, core tops out at 1600 mV and internal at 1300 mV.
		assertEquals(Arrays.asList("CPU Level 1, 1004 MHz, 750 mV, 1300 mV", "CPU Level 1, 1196 MHz, 1600 mV, 750 mV",
				"CPU Level 1, 1188 MHz, 1575 mV, 775 mV", "CPU Level 1, 1104 MHz, 1125 mV, 1000 mV"), steps(dialog));
		applyAndReset(screen, dialog, "1200000,1008000,1000000", "1275,1275,1100", "1100,1075,1000", "Frequency: 1004 MHz (+0 MHz)",
				"Frequency: 1008 MHz (+4 MHz)", "Core voltage: 1275 mV (+25 mV)", "Internal voltage: 1075 mV (-25 mV)");
	}

	@Test
	public void optimizeView6EditsAHoneycombTabLevelWithoutInternalVoltage() throws Exception {
		SuperClass screen = open("GT-P6200", "3.2", "2.6.36.3", "3.4.2", "1200000,1004000,1000000", "1275,1250,1100", "1100,1100,1000");
		assertEquals(OptimizeView6.class, screen.getClass());
		assertEquals(Arrays.asList("Overclock", BACK, RESET,
				"CPU Level 0", "Frequency: 1200 MHz (+0 MHz)", "Core voltage: 1275 mV (+0 mV)",
				"CPU Level 1", "Frequency: 1004 MHz (+0 MHz)", "Core voltage: 1250 mV (+0 mV)",
				"CPU Level 2", "x Frequency: 1000 MHz (+0 MHz)", "Core voltage: 1100 mV (+0 mV)"),
				rows(screen));
		assertLocked(screen);

		Dialog dialog = edit(screen, 1);
		// With no internal voltage bar or buttons, values() and steps() return three fields, and
		// the internal node keeps 1100,1100,1000 after the apply.
		assertEquals("CPU Level 1, 1004 MHz, 1250 mV", values(dialog));
		assertEquals(Arrays.asList("CPU Level 1, 1004 MHz, 750 mV", "CPU Level 1, 1196 MHz, 1600 mV",
				"CPU Level 1, 1188 MHz, 1575 mV", "CPU Level 1, 1104 MHz, 1125 mV"), steps(dialog));
		applyAndReset(screen, dialog, "1200000,1008000,1000000", "1275,1275,1100", "1100,1100,1000", "Frequency: 1004 MHz (+0 MHz)",
				"Frequency: 1008 MHz (+4 MHz)", "Core voltage: 1275 mV (+25 mV)");
	}

	@Test
	public void eachScreenNeedsTheDriverAndTheDefaultsTheAppStored() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Each family in turn, with only the driver version set before its screen is built.
		for (Object[] family : FAMILIES) {
			Phone.present((String) family[1], (String) family[2], (String) family[3]);
			Phone.set("driver/version", (String) family[4]);
			Class<? extends Activity> type = ((Class<?>) family[0]).asSubclass(Activity.class);
			// Built directly with no driver loaded: only the title and Back, plus the
			// load-module-first alert.
			Activity screen = Robolectric.buildActivity(type).setup().get();
			shadowOf(getMainLooper()).idle();
			assertEquals(Arrays.asList("Overclock", BACK), rows(screen));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(app.getString(R.string.msg_load_module_first), shadowOf(dialog).getMessage());
			click(screen, "Back", 0);
			assertTrue(screen.isFinishing());

			// Loaded by someone else: the screen lists the levels, but has no defaults to show or reset to.
			new ProcessBuilder("toolbox", "insmod", "x").start().waitFor();
			screen = Robolectric.buildActivity(type).setup().get();
			shadowOf(getMainLooper()).idle();
			// Index 4 is level 0's frequency row. With no defaults it shows no (+x MHz) offset.
			assertEquals("Frequency: 1400 MHz", rows(screen).get(4));
			// Reset then answers with the not-have-default alert and starts no popup.
			click(screen, "Reset to default", 0);
			assertEquals(app.getString(R.string.msg_not_have_default), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			assertNull(shadowOf(screen).getNextStartedActivity());
		}
	}

	@Test
	public void aLevelThePhoneDoesNotTakeShowsTheCrackAlertAndSavesNothing() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (Object[] family : FAMILIES) {
			Phone.present((String) family[1], (String) family[2], (String) family[3]);
			Phone.set("driver/version", (String) family[4]);
			// The driver is loaded directly and su is marked refused before the screen is built.
			new ProcessBuilder("toolbox", "insmod", "x").start().waitFor();
			Phone.set("su_refused", "");
			Phone.license(app);
			SuperClass screen = (SuperClass) Robolectric.buildActivity(((Class<?>) family[0]).asSubclass(Activity.class)).setup().get();
			shadowOf(getMainLooper()).idle();
			while (shadowOf(app).getNextStartedService() != null);
			// Service starts made while the screen opened are drained first, so the final
			// assertNull covers only this apply. With su refused, the apply shows the
			// detected_crack alert instead of writing.
			press(tune(screen), R.id.apply, 1);
			assertEquals(app.getString(R.string.detected_crack), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
			// The app's frequency node still equals the driver's, and no frequency reached the
			// settings preferences.
			assertEquals(Phone.get("driver/frequency"), Phone.get("jalnonor/overclock/frequency"));
			assertNull(app.getSharedPreferences("settings", 0).getString("frequency", null));
			assertNull(shadowOf(app).getNextStartedService());
		}
	}

	/** Presents the family with these node values, loads the driver from the main screen and opens Optimize. */
	private static SuperClass open(String model, String release, String kernel, String version, String freq, String core,
			String intVoltage) throws Exception {
		// Three levels for every family, listed from level 0 down: frequencies in kHz and voltages
		// in mV.
		Phone.present(model, release, kernel);
		Phone.set("driver/version", version);
		Phone.set("driver/level", "3");
		Phone.set("driver/frequency", freq);
		Phone.set("driver/core_voltage", core);
		Phone.set("driver/int_voltage", intVoltage);
		jalnonor main = Robolectric.buildActivity(jalnonor.class).setup().get();
		shadowOf(getMainLooper()).idle();
		click(main, "Load module", 0);
		// Recorded right after the load so applyAndReset can move the uptime on by the time passed
		// since then.
		loaded = System.currentTimeMillis();
		while (shadowOf(main).getNextStartedActivity() != null);
		// Activities the load started are drained just before this, so the next started activity
		// read below is the Optimize screen.
		click(main, "Optimize CPU", 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The screen class comes from the intent, so each test can assert which family screen the
		// main screen chose.
		SuperClass screen = (SuperClass) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		shadowOf(getMainLooper()).idle();
		return screen;
	}

	/**
	 * Cancel writes nothing; level 1 raised one frequency step, one core step up and one internal
	 * step down reaches the phone only behind the licence gate; the stored defaults then come back
	 * through Reset to default, and Back closes the screen. freq, core and intVoltage are the nodes
	 * after the apply, reset a row of the list after the reset, applied rows of it after the apply.
	 */
	private static void applyAndReset(SuperClass screen, Dialog dialog, String freq, String core, String intVoltage,
			String reset, String... applied) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// before is the node as the driver load left it. Cancel, the unlicensed apply and finally
		// the reset must each end with this value.
		String before = Phone.get("jalnonor/overclock/frequency");
		// Closes the dialog that steps left open without writing.
		press(dialog, R.id.cancel, 1);
		assertFalse(dialog.isShowing());
		assertEquals(before, Phone.get("jalnonor/overclock/frequency"));

		// A fresh level 1 dialog, tuned and applied without a licence: the check-licence alert
		// appears and nothing is written.
		press(tune(screen), R.id.apply, 1);
		assertEquals(app.getString(R.string.msg_check_license), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(before, Phone.get("jalnonor/overclock/frequency"));

		Phone.license(app);
		while (shadowOf(app).getNextStartedService() != null);
		// Service starts recorded so far are drained just before this, so the next start read
		// below is the one apply causes.
		dialog = tune(screen);
		press(dialog, R.id.apply, 1);
		assertFalse(dialog.isShowing());
		assertEquals(freq, Phone.get("jalnonor/overclock/frequency"));
		assertEquals(core, Phone.get("jalnonor/overclock/core_voltage"));
		assertEquals(intVoltage, Phone.get("jalnonor/overclock/int_voltage"));
		assertEquals(freq, app.getSharedPreferences("settings", 0).getString("frequency", null));
		assertEquals(core, app.getSharedPreferences("settings", 0).getString("core_voltage", null));
		// Apply restarts StableService.
		assertEquals(StableService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(rows(screen).toString(), rows(screen).containsAll(Arrays.asList(applied)));

		// On a phone the uptime runs with the wall clock, so the boot time the app stored holds.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(System.currentTimeMillis() - loaded));
		// The uptime has just been advanced by the wall time since open's load. The reset row then
		// starts ProfilePopup, carrying the stored defaults as extras.
		click(screen, "Reset to default", 0);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(ProfilePopup.class.getName(), intent.getComponent().getClassName());
		assertEquals(before, intent.getStringExtra("frequency"));
		ProfilePopup popup = Robolectric.buildActivity(ProfilePopup.class, intent).setup().get();
		// Confirm alone writes the defaults back: the node equals before even before the result
		// reaches the screen.
		popup.findViewById(R.id.confirm).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(popup.isFinishing());
		assertEquals(before, Phone.get("jalnonor/overclock/frequency"));
		// The popup's result code and intent are handed back manually, and the screen rebuilds its
		// rows with the default value and a +0 offset.
		shadowOf(screen).receiveResult(intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
		shadowOf(getMainLooper()).idle();
		assertTrue(rows(screen).toString(), rows(screen).contains(reset));

		click(screen, "Back", 0);
		assertTrue(screen.isFinishing());
	}

	/**
	 * Each step button pressed in three rounds, as far as each bar goes: frequency floor, core
	 * voltage floor, internal voltage top; frequency and core voltage top, internal floor; then one
	 * step back from there; and the bars dragged to 1102 MHz, 1113 mV and 1012 mV. Returns the
	 * dialog's values after each round.
	 */
	private static List<String> steps(Dialog dialog) {
		// Screens without internal voltage have no vdd_int_seek, so its presses and bar move are
		// skipped.
		boolean internal = dialog.findViewById(R.id.vdd_int_seek) != null;
		List<String> rounds = new ArrayList<String>();
		press(dialog, R.id.freq_minus_two, 1);
		press(dialog, R.id.vdd_arm_minus_ten, 70);
		if (internal)
			press(dialog, R.id.vdd_int_plus_ten, 70);
		rounds.add(values(dialog));
		press(dialog, R.id.freq_plus_ten, 50);
		press(dialog, R.id.vdd_arm_plus_ten, 70);
		if (internal)
			press(dialog, R.id.vdd_int_minus_ten, 70);
		rounds.add(values(dialog));
		press(dialog, R.id.freq_minus_ten, 1);
		press(dialog, R.id.freq_plus_two, 1);
		press(dialog, R.id.vdd_arm_minus_one, 1);
		if (internal)
			press(dialog, R.id.vdd_int_plus_one, 1);
		rounds.add(values(dialog));
		((SeekBar) dialog.findViewById(R.id.freq_seek)).setProgress(1102);
		((SeekBar) dialog.findViewById(R.id.vdd_arm_seek)).setProgress(1113 - 750);
		if (internal)
			((SeekBar) dialog.findViewById(R.id.vdd_int_seek)).setProgress(1012 - 750);
		// The voltage bars use progress offset by the 750 mV floor, so progress 363 means 1113 mV.
		// A 25 mV screen shows 1125 for it, and a 1 mV screen shows 1113.
		rounds.add(values(dialog));
		return rounds;
	}

	/** Level 1's dialog with one frequency step up, one core voltage step up, one internal step down. */
	private static Dialog tune(SuperClass screen) {
		// Opens level 1's dialog and presses each step button once.
		Dialog dialog = edit(screen, 1);
		press(dialog, R.id.freq_plus_two, 1);
		press(dialog, R.id.vdd_arm_plus_one, 1);
		// Screens without internal voltage skip this step.
		if (dialog.findViewById(R.id.vdd_int_minus_one) != null)
			press(dialog, R.id.vdd_int_minus_one, 1);
		return dialog;
	}

	/** Taps the given level's core voltage row (any of its rows opens the level's dialog). */
	private static Dialog edit(SuperClass screen, int level) {
		// Each level has exactly one Core voltage row, so the nth such row belongs to level n.
		click(screen, "Core voltage", level);
		return ShadowDialog.getLatestDialog();
	}

	/** Tapping level 2's greyed frequency row opens its dialog with the frequency locked. */
	private static void assertLocked(SuperClass screen) {
		// Level 2's frequency row is greyed but still clickable. Its dialog opens with the
		// frequency bar and all four frequency buttons disabled.
		click(screen, "Frequency", 2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertFalse(dialog.findViewById(R.id.freq_seek).isEnabled());
		for (int id : new int[] { R.id.freq_minus_ten, R.id.freq_minus_two, R.id.freq_plus_two, R.id.freq_plus_ten })
			assertFalse(dialog.findViewById(id).isEnabled());
		press(dialog, R.id.cancel, 1);
		assertFalse(dialog.isShowing());
	}

	/**
	 * Clicks the given number of times, then idles the main looper once after all the clicks.
	 */
	private static void press(Dialog dialog, int id, int times) {
		for (int i = 0; i < times; i++)
			dialog.findViewById(id).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/** The dialog's level title and values, as the user reads them. */
	private static String values(Dialog dialog) {
		String text = "";
		// Fields the dialog lacks are skipped, so a screen without internal voltage yields three
		// fields.
		for (int id : new int[] { R.id.level_title, R.id.freq_val, R.id.vdd_arm_val, R.id.vdd_int_val })
			if (dialog.findViewById(id) != null)
				text += (text.isEmpty() ? "" : ", ") + ((TextView) dialog.findViewById(id)).getText();
		return text;
	}

	/** The list rows: "title: content", with "x " before a greyed row; headers by title alone. */
	private static List<String> rows(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			MenuItem2 row = (MenuItem2) list.getAdapter().getItem(i);
			// Rows whose content is "seperator" are headers and render by title alone.
			if ("seperator".equals(row.getContent()))
				rows.add(row.getTitle());
			else
				rows.add((row.isEnabled() ? "" : "x ") + row.getTitle() + ": " + row.getContent());
		}
		return rows;
	}

	/** Clicks the nth row with this title, as a user taps it. */
	private static void click(Activity screen, String title, int nth) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		// Populates the list's item views so the shadow's item click can reach the row.
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((MenuItem2) list.getAdapter().getItem(i)).getTitle().equals(title) && nth-- == 0) {
				shadowOf(list).performItemClick(i);
				shadowOf(getMainLooper()).idle();
				return;
			}
		// The failure message lists every row seen, which shows what the screen offered instead.
		throw new AssertionError("no row " + title + " in " + rows(screen));
	}
}
