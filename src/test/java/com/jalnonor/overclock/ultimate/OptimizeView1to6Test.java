package com.jalnonor.overclock.ultimate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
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
	static final String BACK = "Back: Return to the main screen";
	/** Wall time when the app loaded the driver: Robolectric's uptime clock stands still meanwhile. */
	static long loaded;
	static final String RESET = "Reset to default: Restore the values the driver had when it was loaded";

	@Test
	public void optimizeView1EditsAFroyoLevelInStepsOf4MhzAnd25mV() throws Exception {
		SuperClass screen = open("GT-I9000", "2.2.1", "2.6.32.9", "3.3", "1200000,1000000,800000", "1275,1250,1100", "1100,1100,1000");
		assertEquals(OptimizeView1.class, screen.getClass());
		assertEquals(Arrays.asList("Overclock", BACK, RESET,
				"CPU Level 0", "Frequency: 1200 MHz (+0 MHz)", "Core voltage: 1275 mV (+0 mV)", "Internal voltage: 1100 mV (+0 mV)",
				"CPU Level 1", "Frequency: 1000 MHz (+0 MHz)", "Core voltage: 1250 mV (+0 mV)", "Internal voltage: 1100 mV (+0 mV)",
				"CPU Level 2", "x Frequency: 800 MHz (+0 MHz)", "Core voltage: 1100 mV (+0 mV)", "Internal voltage: 1000 mV (+0 mV)"),
				rows(screen));
		assertLocked(edit(screen, 2));

		Dialog dialog = edit(screen, 1);
		assertEquals("CPU Level 1, 1000 MHz, 1250 mV, 1100 mV", values(dialog));
		press(dialog, R.id.freq_minus_two, 1);
		press(dialog, R.id.vdd_arm_plus_ten, 20);
		press(dialog, R.id.vdd_int_minus_ten, 20);
		assertEquals("CPU Level 1, 1000 MHz, 1400 mV, 750 mV", values(dialog));
		press(dialog, R.id.freq_plus_ten, 20);
		press(dialog, R.id.vdd_arm_minus_one, 1);
		press(dialog, R.id.vdd_int_plus_one, 1);
		assertEquals("CPU Level 1, 1196 MHz, 1375 mV, 775 mV", values(dialog));
		press(dialog, R.id.freq_minus_ten, 1);
		press(dialog, R.id.freq_plus_two, 1);
		press(dialog, R.id.vdd_arm_minus_ten, 1);
		press(dialog, R.id.vdd_int_plus_ten, 1);
		assertEquals("CPU Level 1, 1188 MHz, 1325 mV, 825 mV", values(dialog));

		applyAndReset(screen, dialog, "1200000,1004000,800000", "1275,1275,1100", "1100,1075,1000",
				"Frequency: 1004 MHz (+4 MHz)", "Frequency: 1000 MHz (+0 MHz)");
	}

	/** Presents the family with these node values, loads the driver from the main screen and opens Optimize. */
	private static SuperClass open(String model, String release, String kernel, String version, String freq, String core,
			String intVoltage) throws Exception {
		Phone.present(model, release, kernel);
		Phone.set("driver/version", version);
		Phone.set("driver/level", "3");
		Phone.set("driver/frequency", freq);
		Phone.set("driver/core_voltage", core);
		Phone.set("driver/int_voltage", intVoltage);
		jalnonor main = Robolectric.buildActivity(jalnonor.class).setup().get();
		shadowOf(getMainLooper()).idle();
		click(main, "Load module", 0);
		loaded = System.currentTimeMillis();
		while (shadowOf(main).getNextStartedActivity() != null);
		click(main, "Optimize CPU", 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		SuperClass screen = (SuperClass) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		shadowOf(getMainLooper()).idle();
		return screen;
	}

	/**
	 * Cancel writes nothing; level 1 raised one frequency step, one core step up and one internal
	 * step down reaches the phone only behind the licence gate; the stored defaults then come back
	 * through Reset to default, and Back closes the screen.
	 */
	private static void applyAndReset(SuperClass screen, Dialog dialog, String freq, String core, String intVoltage,
			String applied, String reset) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String before = Phone.get("jalnonor/overclock/frequency");
		press(dialog, R.id.cancel, 1);
		assertFalse(dialog.isShowing());
		assertEquals(before, Phone.get("jalnonor/overclock/frequency"));

		press(tune(screen), R.id.apply, 1);
		assertEquals(app.getString(R.string.msg_check_license), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(before, Phone.get("jalnonor/overclock/frequency"));

		Phone.license(app);
		while (shadowOf(app).getNextStartedService() != null);
		dialog = tune(screen);
		press(dialog, R.id.apply, 1);
		assertFalse(dialog.isShowing());
		assertEquals(freq, Phone.get("jalnonor/overclock/frequency"));
		assertEquals(core, Phone.get("jalnonor/overclock/core_voltage"));
		assertEquals(intVoltage, Phone.get("jalnonor/overclock/int_voltage"));
		assertEquals(freq, app.getSharedPreferences("settings", 0).getString("frequency", null));
		assertEquals(core, app.getSharedPreferences("settings", 0).getString("core_voltage", null));
		assertEquals(StableService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(rows(screen).toString(), rows(screen).contains(applied));

		// On a phone the uptime runs with the wall clock, so the boot time the app stored holds.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(System.currentTimeMillis() - loaded));
		click(screen, "Reset to default", 0);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(ProfilePopup.class.getName(), intent.getComponent().getClassName());
		assertEquals(before, intent.getStringExtra("frequency"));
		ProfilePopup popup = Robolectric.buildActivity(ProfilePopup.class, intent).setup().get();
		popup.findViewById(R.id.confirm).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(popup.isFinishing());
		assertEquals(before, Phone.get("jalnonor/overclock/frequency"));
		shadowOf(screen).receiveResult(intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
		shadowOf(getMainLooper()).idle();
		assertTrue(rows(screen).toString(), rows(screen).contains(reset));

		click(screen, "Back", 0);
		assertTrue(screen.isFinishing());
	}

	/** Level 1's dialog with one frequency step up, one core voltage step up, one internal step down. */
	private static Dialog tune(SuperClass screen) {
		Dialog dialog = edit(screen, 1);
		press(dialog, R.id.freq_plus_two, 1);
		press(dialog, R.id.vdd_arm_plus_one, 1);
		if (dialog.findViewById(R.id.vdd_int_minus_one) != null)
			press(dialog, R.id.vdd_int_minus_one, 1);
		return dialog;
	}

	/** Taps the given level's core voltage row (any of its rows opens the level's dialog). */
	private static Dialog edit(SuperClass screen, int level) {
		click(screen, "Core voltage", level);
		return ShadowDialog.getLatestDialog();
	}

	private static void assertLocked(Dialog dialog) {
		assertFalse(dialog.findViewById(R.id.freq_seek).isEnabled());
		for (int id : new int[] { R.id.freq_minus_ten, R.id.freq_minus_two, R.id.freq_plus_two, R.id.freq_plus_ten })
			assertFalse(dialog.findViewById(id).isEnabled());
		press(dialog, R.id.cancel, 1);
		assertFalse(dialog.isShowing());
	}

	private static void press(Dialog dialog, int id, int times) {
		for (int i = 0; i < times; i++)
			dialog.findViewById(id).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/** The dialog's level title and values, as the user reads them. */
	private static String values(Dialog dialog) {
		String text = "";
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
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((MenuItem2) list.getAdapter().getItem(i)).getTitle().equals(title) && nth-- == 0) {
				shadowOf(list).performItemClick(i);
				shadowOf(getMainLooper()).idle();
				return;
			}
		throw new AssertionError("no row " + title + " in " + rows(screen));
	}
}
