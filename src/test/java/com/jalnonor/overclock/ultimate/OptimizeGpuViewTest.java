/*
 * Drives the GPU tuning screens through Robolectric the way a user would. The main screen loads
 * the driver, and its GPU row starts the screen for the presented phone's family. Each test then
 * edits a level in its dialog, locks every level to one clock, or resets through the
 * ProfileGpuPopup activity. Every write is checked in two places: the node lists held by Phone and
 * the "settings" preferences. The helpers share one piece of state, wallClock, which keeps
 * Robolectric's standing uptime clock moving with the wall clock between taps. openGpu must run
 * before any tap on the screen it opens, so that the stored boot time and the uptime agree.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * GPU tuning (issue 5): OptimizeGpuView3, 10 and 11 on a phone of each family, reached from the
 * main screen's "Optimize GPU" row after its "Load module" row, and their reset popup.
 */
@RunWith(RobolectricTestRunner.class)
public class OptimizeGpuViewTest {
	private Application app;
	/**
	 * Wall time up to which the Robolectric uptime clock has been advanced. tap moves the clock on
	 * by the gap since then. openGpu resets this field after its own catch-up, so that gap is not
	 * added a second time.
	 */
	private long wallClock = System.currentTimeMillis();

	@Before
	public void setUp() {
		// Taken per test, so the preferences read back below belong to the application Robolectric
		// sets up for that test.
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void gpuView3ListsEditsAppliesAndCancels() throws Exception {
		// The model, release and kernel choose the family, and the family decides which GPU screen
		// the main screen starts; openGpu asserts that it is OptimizeGpuView3.
		Phone.present("GT-I9100", "2.3.6", "2.6.35.7");
		// Three levels with clocks 267, 160 and 110 MHz and voltages 1050, 1000 and 950 mV, shown
		// below level by level in that order.
		driver("3.4.2", "3", "267,160,110", "1050,1000,950");
		// Without this licence the apply below would show the check-licence alert and write
		// nothing.
		Phone.license(app);
		OptimizeGpuView3 screen = openGpu(OptimizeGpuView3.class);
		// Row order is the title, Back, Reset, a Lock row naming level 0's clock, then a header, a
		// clock row and a voltage row for each level. Level 2's clock row also carries an actual
		// clock next to the set one.
		assertEquals(Arrays.asList("Mali-400 MP", "Back", "Reset to default", "Lock GPU to 267 MHz",
				"GPU Level 0", "Clock 267 MHz", "Voltage 1050 mV", "GPU Level 1", "Clock 160 MHz", "Voltage 1000 mV",
				"GPU Level 2", "Clock 110 MHz (Actual 100 MHz)", "Voltage 950 mV"), rows(screen));

		// Tapping a level's clock row opens that level's dialog, which starts on the level's own
		// title and voltage.
		Dialog dialog = tapLevel(screen, "Clock 160 MHz");
		assertEquals("GPU Level 1", text(dialog, R.id.level_title));
		assertEquals("1000 mV", text(dialog, R.id.voltage_val));
		// The bar-to-clock mapping on this screen: progress 7 shows 267 MHz, 0 shows 100 MHz, and
		// 5 shows 200 MHz. The last value is the one applied.
		assertEquals("267 MHz", seek(dialog, 7));
		assertEquals("100 MHz", seek(dialog, 0));
		assertEquals("200 MHz", seek(dialog, 5));
		// Voltage trace from 1000 mV: plus_2 adds 50 (1050), plus_1 adds 25 (1075), and twenty
		// plus_2 presses stop at the 1200 mV top. Twenty minus_2 presses stop at the 750 mV floor,
		// seven plus_2 presses give 750 + 350 = 1100, and minus_1 leaves 1075.
		assertEquals("1050 mV", press(dialog, R.id.voltage_plus_2, 1));
		assertEquals("1075 mV", press(dialog, R.id.voltage_plus_1, 1));
		assertEquals("1200 mV", press(dialog, R.id.voltage_plus_2, 20));
		assertEquals("750 mV", press(dialog, R.id.voltage_minus_2, 20));
		assertEquals("1100 mV", press(dialog, R.id.voltage_plus_2, 7));
		assertEquals("1075 mV", press(dialog, R.id.voltage_minus_1, 1));
		// Apply changes only level 1's entry in each comma list: 160 becomes 200 MHz and 1000
		// becomes 1075 mV, while levels 0 and 2 keep their values.
		click(dialog, R.id.apply);
		assertFalse(dialog.isShowing());
		assertEquals("267,200,110", Phone.get("jalnonor/overclock/gpu_clock"));
		assertEquals("1050,1075,950", Phone.get("jalnonor/overclock/gpu_voltage"));
		// The same lists must also land in the settings preferences, so a write that reached only
		// the nodes fails here.
		assertEquals("267,200,110", app.getSharedPreferences("settings", 0).getString("gpu_clock", null));
		assertEquals("1050,1075,950", app.getSharedPreferences("settings", 0).getString("gpu_voltage", null));
		// Apply also starts StableService again, and the list is rebuilt from the new values.
		assertWatcherRestarted();
		assertTrue(rows(screen).contains("Clock 200 MHz"));

		// Level 2's voltage row opens the same dialog as its clock row. Edits made there and then
		// cancelled must leave both node lists as the first apply left them.
		dialog = tapLevel(screen, "Voltage 950 mV");
		seek(dialog, 0);
		press(dialog, R.id.voltage_plus_2, 2);
		click(dialog, R.id.cancel);
		assertFalse(dialog.isShowing());
		assertEquals("267,200,110", Phone.get("jalnonor/overclock/gpu_clock"));
		assertEquals("1050,1075,950", Phone.get("jalnonor/overclock/gpu_voltage"));
	}

	@Test
	public void gpuView10ListsEditsAndApplies() throws Exception {
		// This family starts OptimizeGpuView10, here with five driver levels.
		Phone.present("GT-I9300", "4.0.4", "3.0.15");
		driver("5.3", "5", "440,350,266,160,100", "1025,950,900,875,850");
		Phone.license(app);
		OptimizeGpuView10 screen = openGpu(OptimizeGpuView10.class);
		assertEquals(Arrays.asList("Mali-400 MP", "Back", "Reset to default", "Lock GPU to 440 MHz",
				"GPU Level 0", "Clock 440 MHz", "Voltage 1025 mV", "GPU Level 1", "Clock 350 MHz", "Voltage 950 mV",
				"GPU Level 2", "Clock 266 MHz", "Voltage 900 mV", "GPU Level 3", "Clock 160 MHz", "Voltage 875 mV",
				"GPU Level 4", "Clock 100 MHz (Actual 54 MHz)", "Voltage 850 mV"), rows(screen));

		Dialog dialog = tapLevel(screen, "Voltage 900 mV");
		assertEquals("GPU Level 2", text(dialog, R.id.level_title));
		assertEquals("266 MHz", text(dialog, R.id.clock_val));
		// For level 2 on this screen, progress 11 shows 350 MHz, 0 shows 160 MHz and 8 shows 300
		// MHz.
		assertEquals("350 MHz", seek(dialog, 11));
		assertEquals("160 MHz", seek(dialog, 0));
		assertEquals("300 MHz", seek(dialog, 8));
		// From 900 mV: minus_2 takes 50 (850) and minus_1 takes 25 (825). The floor here is 600 mV
		// rather than View3's 750, and the top stays 1200. Five minus_2 presses then give 1200 −
		// 250 = 950, and minus_1 leaves 925.
		assertEquals("850 mV", press(dialog, R.id.voltage_minus_2, 1));
		assertEquals("825 mV", press(dialog, R.id.voltage_minus_1, 1));
		assertEquals("600 mV", press(dialog, R.id.voltage_minus_2, 20));
		assertEquals("1200 mV", press(dialog, R.id.voltage_plus_2, 20));
		assertEquals("950 mV", press(dialog, R.id.voltage_minus_2, 5));
		assertEquals("925 mV", press(dialog, R.id.voltage_minus_1, 1));
		click(dialog, R.id.apply);
		assertFalse(dialog.isShowing());
		// Only level 2 changes, from 266 to 300 MHz and from 900 to 925 mV.
		assertEquals("440,350,300,160,100", Phone.get("jalnonor/overclock/gpu_clock"));
		assertEquals("1025,950,925,875,850", Phone.get("jalnonor/overclock/gpu_voltage"));
		assertEquals("440,350,300,160,100", app.getSharedPreferences("settings", 0).getString("gpu_clock", null));
		assertWatcherRestarted();
		assertTrue(rows(screen).contains("Clock 300 MHz"));
	}

	@Test
	public void gpuView11ListsEditsAndApplies() throws Exception {
		// There is no driver call here, so the screen reads the values Phone gives this family by
		// default: five levels, topping out at 533 MHz.
		Phone.present("GT-I9300", "4.1.2", "3.0.31");
		Phone.license(app);
		OptimizeGpuView11 screen = openGpu(OptimizeGpuView11.class);
		assertEquals(Arrays.asList("Mali-400 MP", "Back", "Reset to default", "Lock GPU to 533 MHz",
				"GPU Level 0", "Clock 533 MHz", "Voltage 1075 mV", "GPU Level 1", "Clock 440 MHz", "Voltage 1025 mV",
				"GPU Level 2", "Clock 350 MHz", "Voltage 950 mV", "GPU Level 3", "Clock 266 MHz", "Voltage 900 mV",
				"GPU Level 4", "Clock 160 MHz", "Voltage 875 mV"), rows(screen));

		Dialog dialog = tapLevel(screen, "Clock 350 MHz");
		assertEquals("GPU Level 2", text(dialog, R.id.level_title));
		assertEquals("950 mV", text(dialog, R.id.voltage_val));
		// For level 2 on this screen, progress 12 shows 440 MHz, 0 shows 266 MHz and 9 shows 333
		// MHz.
		assertEquals("440 MHz", seek(dialog, 12));
		assertEquals("266 MHz", seek(dialog, 0));
		assertEquals("333 MHz", seek(dialog, 9));
		// From 950 mV: +25 gives 975 and +50 gives 1025. The floor is 600 and the top 1200, so
		// four minus_2 presses give 1200 − 200 = 1000, and minus_1 leaves 975.
		assertEquals("975 mV", press(dialog, R.id.voltage_plus_1, 1));
		assertEquals("1025 mV", press(dialog, R.id.voltage_plus_2, 1));
		assertEquals("600 mV", press(dialog, R.id.voltage_minus_2, 20));
		assertEquals("1200 mV", press(dialog, R.id.voltage_plus_2, 20));
		assertEquals("1000 mV", press(dialog, R.id.voltage_minus_2, 4));
		assertEquals("975 mV", press(dialog, R.id.voltage_minus_1, 1));
		click(dialog, R.id.apply);
		assertFalse(dialog.isShowing());
		// Level 2 becomes 333 MHz and 975 mV, and the other four entries stay as the driver had
		// them.
		assertEquals("533,440,333,266,160", Phone.get("jalnonor/overclock/gpu_clock"));
		assertEquals("1075,1025,975,900,875", Phone.get("jalnonor/overclock/gpu_voltage"));
		assertEquals("1075,1025,975,900,875", app.getSharedPreferences("settings", 0).getString("gpu_voltage", null));
		assertWatcherRestarted();
		assertTrue(rows(screen).contains("Clock 333 MHz"));
	}

	@Test
	public void lockSetsEveryLevelOnEachScreen() throws Exception {
		// Two driver levels, so the Lock row offers level 0's 267 MHz.
		Phone.present("GT-N7000", "2.3.6", "2.6.35.7");
		driver("3.4.2", "2", "267,160", "1050,950");
		Phone.license(app);
		// The lock sets every level to one clock. On this screen the voltage written for every
		// level is 1000 mV, not level 0's 1050.
		lock(openGpu(OptimizeGpuView3.class), "Lock GPU to 267 MHz");
		assertEquals("267,267", Phone.get("jalnonor/overclock/gpu_clock"));
		assertEquals("1000,1000", Phone.get("jalnonor/overclock/gpu_voltage"));

		// present clears the defaults the previous phone's load stored, so this phone's driver
		// load stores its own.
		present("GT-I9300", "4.0.4", "3.0.15");
		driver("5.3", "3", "350,266,160", "950,900,875");
		// The Lock row names 440 MHz although the driver's top level is 350. The lock writes 440
		// MHz with 1025 mV to all three levels.
		lock(openGpu(OptimizeGpuView10.class), "Lock GPU to 440 MHz");
		assertEquals("440,440,440", Phone.get("jalnonor/overclock/gpu_clock"));
		assertEquals("1025,1025,1025", Phone.get("jalnonor/overclock/gpu_voltage"));

		present("GT-N7100", "4.1.2", "3.0.31");
		// Again the family's default values: five levels, which the lock sets to 533 MHz with 1075
		// mV each.
		OptimizeGpuView11 screen = openGpu(OptimizeGpuView11.class);
		lock(screen, "Lock GPU to 533 MHz");
		assertEquals("533,533,533,533,533", Phone.get("jalnonor/overclock/gpu_clock"));
		assertEquals("1075,1075,1075,1075,1075", Phone.get("jalnonor/overclock/gpu_voltage"));
		// Index 8 is level 1's clock row (title, Back, Reset, Lock, then level 0's header, clock
		// and voltage, then level 1's header and clock). Reading 533 there shows the list was
		// rebuilt after the lock.
		assertEquals("Clock 533 MHz", rows(screen).get(8));
	}

	@Test
	public void resetRestoresTheDriversDefaultsOnEachScreen() throws Exception {
		Phone.present("GT-P6200", "3.2", "2.6.36.3");
		driver("3.4.2", "2", "267,160", "1050,950");
		Phone.license(app);
		OptimizeGpuView3 view3 = openGpu(OptimizeGpuView3.class);
		// Locking first gives the reset something to undo. The popup summary lists the defaults
		// stored at driver load, one "L<n> <clock>MHz <voltage>mV" line per level.
		lock(view3, "Lock GPU to 267 MHz");
		reset(view3, "L0 267MHz 1050mV\nL1 160MHz 950mV\n");
		assertEquals("267,160", Phone.get("jalnonor/overclock/gpu_clock"));
		assertEquals("1050,950", Phone.get("jalnonor/overclock/gpu_voltage"));
		// Level 1's clock row is back at its default of 160 MHz.
		assertEquals("Clock 160 MHz", rows(view3).get(8));

		present("GT-I9300", "4.0.4", "3.0.15");
		driver("5.3", "2", "350,160", "950,875");
		OptimizeGpuView10 view10 = openGpu(OptimizeGpuView10.class);
		lock(view10, "Lock GPU to 440 MHz");
		// Even after a lock to 440 MHz, the reset brings back the driver's two stored levels of
		// 350 and 160 MHz.
		reset(view10, "L0 350MHz 950mV\nL1 160MHz 875mV\n");
		assertEquals("350,160", Phone.get("jalnonor/overclock/gpu_clock"));
		assertEquals("950,875", Phone.get("jalnonor/overclock/gpu_voltage"));
		assertEquals("Clock 160 MHz", rows(view10).get(8));

		present("GT-N8000", "4.1.2", "3.0.31");
		OptimizeGpuView11 view11 = openGpu(OptimizeGpuView11.class);
		lock(view11, "Lock GPU to 533 MHz");
		reset(view11, "L0 533MHz 1075mV\nL1 440MHz 1025mV\nL2 350MHz 950mV\nL3 266MHz 900mV\nL4 160MHz 875mV\n");
		assertEquals("533,440,350,266,160", Phone.get("jalnonor/overclock/gpu_clock"));
		assertEquals("1075,1025,950,900,875", Phone.get("jalnonor/overclock/gpu_voltage"));
		// The reset rewrites the settings preferences as well, not only the nodes.
		assertEquals("1075,1025,950,900,875", app.getSharedPreferences("settings", 0).getString("gpu_voltage", null));
		// On this screen, level 1's default is 440 MHz.
		assertEquals("Clock 440 MHz", rows(view11).get(8));
	}

	@Test
	public void withoutLicenceNothingIsWritten() throws Exception {
		// No Phone.license call here, so every write path must stop at the licence check.
		Phone.present("GT-I9300", "4.1.2", "3.0.31");
		OptimizeGpuView11 screen = openGpu(OptimizeGpuView11.class);
		Dialog dialog = tapLevel(screen, "Clock 440 MHz");
		press(dialog, R.id.voltage_plus_2, 1);
		// Apply still closes the dialog, then shows the check-licence alert instead of writing.
		click(dialog, R.id.apply);
		assertFalse(dialog.isShowing());
		assertMessage(R.string.msg_check_license);

		tap(screen, "Lock GPU to 533 MHz");
		// The lock asks for confirmation first; the licence check follows the positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertMessage(R.string.msg_check_license);

		tap(screen, "Reset to default");
		assertMessage(R.string.msg_check_license);
		// Reset checks the licence before starting the popup, so no activity is started.
		assertNull(shadowOf(screen).getNextStartedActivity());
		// The nodes still hold this family's five default levels, untouched by the apply, lock and
		// reset above.
		assertEquals("533,440,350,266,160", Phone.get("jalnonor/overclock/gpu_clock"));
		assertEquals("1075,1025,950,900,875", Phone.get("jalnonor/overclock/gpu_voltage"));

		// A licence that lapses while the reset popup is open: Confirm asks for a check again.
		Phone.license(app);
		tap(screen, "Reset to default");
		// The popup's intent is taken while the licence is still stored. The popup is therefore
		// built from a valid request and must run the check itself on Confirm.
		Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
		app.getSharedPreferences("settings", 0).edit().remove("license").commit();
		ProfileGpuPopup popup = Robolectric.buildActivity(ProfileGpuPopup.class, intent).setup().get();
		click(popup, R.id.confirm);
		// The popup stays open after the refused Confirm instead of finishing.
		assertFalse(popup.isFinishing());
		assertMessage(R.string.msg_check_license);
	}

	@Test
	public void resetWithoutStoredDefaultsOrWithOtherLevelCount() throws Exception {
		Phone.present("GT-I9300", "4.1.2", "3.0.31");
		Phone.license(app);
		// The driver is loaded by running the load command directly, not through the main screen's
		// row, so the app stores no defaults.
		new ProcessBuilder("toolbox", "insmod", "x").start().waitFor();
		// Built without openGpu, which skips the clock catch-up; only the reset refusal is checked
		// here.
		OptimizeGpuView11 screen = Robolectric.buildActivity(OptimizeGpuView11.class).setup().get();
		tap(screen, "Reset to default");
		assertMessage(R.string.msg_not_have_default);
		assertNull(shadowOf(screen).getNextStartedActivity());

		Phone.present("GT-I9300", "4.0.4", "3.0.15");
		driver("5.3", "2", "350,160", "950,875");
		OptimizeGpuView10 view10 = openGpu(OptimizeGpuView10.class);
		// Defaults stored for three levels while the driver has two. The screen treats this
		// mismatch as having no defaults.
		app.getSharedPreferences("default", 0).edit().putInt("gpu_level", 3).commit();
		tap(view10, "Reset to default");
		assertMessage(R.string.msg_not_have_default);
		assertNull(shadowOf(view10).getNextStartedActivity());
	}

	@Test
	public void withoutDriverOnlyBackAndLoadModuleFirst() throws Exception {
		Phone.present("GT-I9100", "2.3.6", "2.6.35.7");
		// Built with no driver loaded: the screen lists only the title and Back, then shows the
		// load-module-first alert.
		OptimizeGpuView3 screen = Robolectric.buildActivity(OptimizeGpuView3.class).setup().get();
		assertEquals(Arrays.asList("Mali-400 MP", "Back"), rows(screen));
		assertMessage(R.string.msg_load_module_first);
		tap(screen, "Back");
		// Back finishes the screen even without a driver.
		assertTrue(screen.isFinishing());

		// The reset popup itself refuses when the driver went away meanwhile.
		Intent intent = new Intent(app, ProfileGpuPopup.class).putExtra("clock", "267,160").putExtra("voltage", "1050,950");
		ProfileGpuPopup popup = Robolectric.buildActivity(ProfileGpuPopup.class, intent).setup().get();
		assertTrue(popup.isFinishing());
		assertEquals(app.getString(R.string.msg_load_module_first), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resetPopupCancelWritesNothing() throws Exception {
		Phone.present("GT-I9300", "4.1.2", "3.0.31");
		Phone.license(app);
		OptimizeGpuView11 screen = openGpu(OptimizeGpuView11.class);
		// The clock node is changed outside the screen, so any write made by Cancel would show up
		// as a different value.
		Phone.set("jalnonor/overclock/gpu_clock", "440,440,350,266,160");
		tap(screen, "Reset to default");
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		ProfileGpuPopup popup = Robolectric.buildActivity(ProfileGpuPopup.class, started.intent).setup().get();
		// The popup shows the reset warning before the user chooses.
		assertEquals(app.getString(R.string.msg_warning_reset_to_default), text(popup, R.id.warning));
		click(popup, R.id.cancel);
		assertTrue(popup.isFinishing());
		// Cancel finishes with RESULT_CANCELED and leaves the changed clock node as it was.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(popup).getResultCode());
		assertEquals("440,440,350,266,160", Phone.get("jalnonor/overclock/gpu_clock"));
	}

	/** Another phone within the same test: no defaults stored by the first one's driver load. */
	private void present(String model, String release, String kernel) throws Exception {
		// Clearing the whole "default" file drops boot_time as well as the stored levels; the next
		// driver load writes both afresh.
		app.getSharedPreferences("default", 0).edit().clear().commit();
		Phone.present(model, release, kernel);
	}

	/** Sets the driver's values (before it is loaded) for a family other than the default phone. */
	private static void driver(String version, String level, String clock, String voltage) throws Exception {
		// These values only take effect when set before openGpu loads the driver, as the tests do.
		// The app's own writes are read back from the jalnonor/overclock nodes instead.
		Phone.set("driver/version", version);
		Phone.set("driver/gpu_level", level);
		Phone.set("driver/gpu_clock", clock);
		Phone.set("driver/gpu_voltage", voltage);
	}

	/** Main screen: taps "Load module", then "Optimize GPU", and builds the screen that row started. */
	private <T extends SuperClass> T openGpu(Class<T> screen) {
		// A fresh main screen on every call; idling lets its start-up work finish before the first
		// tap.
		jalnonor main = Robolectric.buildActivity(jalnonor.class).setup().get();
		shadowOf(getMainLooper()).idle();
		// Loading through the app's row is what stores the defaults and the boot_time that the
		// reset path reads.
		tap(main, app.getString(R.string.menu_load_module));
		// Robolectric's elapsedRealtime stood still while su loaded the driver (seconds here); a
		// phone's runs on, so the boot time the app stored stays "now - elapsedRealtime".
		long bootTime = app.getSharedPreferences("default", 0).getLong("boot_time", 0);
		// Advancing by now − elapsedRealtime − bootTime makes elapsedRealtime equal now −
		// bootTime. For example, with now 50,000, elapsedRealtime 2,000 and bootTime 45,000, the
		// clock moves 3,000 ms to reach 5,000.
		ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - SystemClock.elapsedRealtime() - bootTime));
		// tap's gap restarts here; otherwise its next advance would add the time since the test
		// began a second time.
		wallClock = System.currentTimeMillis();
		tap(main, app.getString(R.string.menu_gpu_optimize));
		// Robolectric records the started intent but does not build the activity, so the test
		// builds it from that intent.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(getMainLooper()).idle();
		return activity;
	}

	/** The screen's rows: titles, and for a level's clock and voltage rows their value. */
	private static List<String> rows(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			MenuItem2 row = (MenuItem2) list.getAdapter().getItem(i);
			// Only a level's clock and voltage rows carry a tag. Those read as title plus value,
			// such as "Clock 160 MHz"; every other row reads as its title alone.
			rows.add(row.getTag() != null ? row.getTitle() + " " + row.getContent() : row.getTitle());
		}
		return rows;
	}

	private void tap(Activity screen, String row) {
		// Robolectric's elapsedRealtime stands still while the wall clock runs; on a phone both run.
		long now = System.currentTimeMillis();
		// If 1,200 ms of wall time passed since the last sync, the uptime clock moves on by 1,200
		// ms too.
		ShadowSystemClock.advanceBy(Duration.ofMillis(now - wallClock));
		wallClock = now;
		ListView list = (ListView) screen.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			MenuItem2 item = (MenuItem2) list.getAdapter().getItem(i);
			// A row matches by its title or by its title and value, so value rows can be tapped by
			// the same text rows() returns.
			if (row.equals(item.getTitle()) || row.equals(item.getTitle() + " " + item.getContent())) {
				// Idling afterwards runs whatever dialog or activity start the click posted.
				list.performItemClick(null, i, i);
				shadowOf(getMainLooper()).idle();
				return;
			}
		}
		fail("no row " + row);
	}

	private Dialog tapLevel(Activity screen, String row) {
		tap(screen, row);
		// The latest dialog Robolectric recorded is the level editor this tap opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private void lock(Activity screen, String row) {
		tap(screen, row);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The confirmation dialog's title repeats the text of the tapped Lock row.
		assertEquals(row, shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/** Reset to default: checks the popup's summary, confirms and hands its result back. */
	private void reset(Activity screen, String summary) {
		tap(screen, "Reset to default");
		// The reset row starts the popup for a result, and the intent must name ProfileGpuPopup.
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(ProfileGpuPopup.class.getName(), started.intent.getComponent().getClassName());
		ProfileGpuPopup popup = Robolectric.buildActivity(ProfileGpuPopup.class, started.intent).setup().get();
		assertEquals(app.getString(R.string.default_profile_name), text(popup, R.id.profile_name));
		assertEquals(summary, text(popup, R.id.content));
		click(popup, R.id.confirm);
		assertTrue(popup.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
		// Robolectric does not deliver the popup's result on its own, so RESULT_OK is handed to
		// the screen here, and the screen then rebuilds its list.
		shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, null);
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * Sets the clock bar's progress and returns the clock label the bar's listener wrote.
	 */
	private static String seek(Dialog dialog, int progress) {
		((SeekBar) dialog.findViewById(R.id.clock_seek)).setProgress(progress);
		return text(dialog, R.id.clock_val);
	}

	/**
	 * Clicks one voltage button the given number of times, idling after each click, and returns
	 * the voltage label.
	 */
	private static String press(Dialog dialog, int button, int times) {
		for (int i = 0; i < times; i++)
			click(dialog, button);
		return text(dialog, R.id.voltage_val);
	}

	/**
	 * Idles the main looper after the click so posted work is done before the next read.
	 */
	private static void click(Dialog dialog, int button) {
		((Button) dialog.findViewById(button)).performClick();
		shadowOf(getMainLooper()).idle();
	}

	private static void click(Activity activity, int button) {
		((Button) activity.findViewById(button)).performClick();
		shadowOf(getMainLooper()).idle();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void assertMessage(int message) {
		// The latest alert must be showing and carry exactly this string resource's text.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(message), shadowOf(dialog).getMessage().toString());
	}

	/** The stability watcher is stopped and started again, not as at boot. */
	private void assertWatcherRestarted() {
		// Reads the next service start Robolectric recorded for the application.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(StableService.class.getName(), service.getComponent().getClassName());
		// The default of true makes a missing boot extra fail, so the service must have been
		// started with boot set to false.
		assertFalse(service.getBooleanExtra("boot", true));
	}
}
