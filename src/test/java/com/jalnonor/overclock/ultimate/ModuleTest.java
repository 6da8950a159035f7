/*
 * Robolectric tests of Load module, the Max CPU frequency dialogs and the periodic status refresh
 * of the main screen. screen holds the activity under test; row and click search its list by the
 * exact title, without the "x " marks of MainScreenTest, and throw an AssertionError when no row
 * matches. Driver state comes from nodes set with Phone.set, and results are read back with
 * Phone.get and the app's SharedPreferences. Each click idles the main looper, so any dialog it
 * shows is ready when dialogMessage reads the latest one.
 */
package com.jalnonor.overclock.ultimate;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Load module, Set max CPU freq and the live status of the main screen, on the stand-in phone.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleTest {
	private jalnonor screen;

	/** The main screen's row with this title. */
	private MenuItem2 row(String title) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((MenuItem2) list.getAdapter().getItem(i)).getTitle().equals(title))
				return (MenuItem2) list.getAdapter().getItem(i);
		throw new AssertionError("no row " + title);
	}

	/** Taps the main screen's row with this title, as a user would. */
	private void click(String title) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((MenuItem2) list.getAdapter().getItem(i)).getTitle().equals(title)) {
				shadowOf(list).performItemClick(i);
				shadowOf(getMainLooper()).idle();
				return;
			}
		throw new AssertionError("no row " + title);
	}

	private String dialogMessage() {
		// Reads the most recent AlertDialog, so each check needs the click that shows it to have
		// run just before.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	@Config(shadows = BootWidgetTest.WidgetUpdates.class)
	public void loadModuleLoadsTheDriver() throws Exception {
		Phone.present("GT-I9300", "4.1.2", "3.0.31");
		screen = Robolectric.buildActivity(jalnonor.class).setup().get();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(screen));
		int widget = widgets.createWidget(Widget2x1Provider.class, R.layout.widget2x1);
		// Before loading, the widget shows its warning.
		assertEquals(View.VISIBLE, widgets.getViewFor(widget).findViewById(R.id.warning).getVisibility());
		click("Load module");

		// The loaded driver reports version 5.4.
		assertEquals("5.4", Phone.get("jalnonor/overclock/version"));
		SharedPreferences defaults = screen.getSharedPreferences("default", 0);
		// The phone's default driver has 13 levels, saved as defaults together with its
		// frequencies and a boot_time.
		assertEquals(13, defaults.getInt("level", 0));
		assertEquals(Phone.get("driver/frequency"), defaults.getString("frequency", null));
		assertTrue(defaults.contains("boot_time"));
		assertTrue(row("Optimize CPU").isEnabled());
		assertTrue(row("Max CPU frequency").isEnabled());
		assertFalse(row("Load module").isEnabled());
		assertEquals("5.4", row("Driver version").getContent());
		// The moduler helper stays executable in the files dir; the .ko file is removed once
		// loaded.
		assertTrue(new File(screen.getFilesDir(), "moduler").canExecute());
		assertFalse(new File(screen.getFilesDir(), "jalnonor_overclock.ko").exists());
		// The widget drops its warning through the provider-wide update WidgetUpdates forwards.
		assertEquals(View.GONE, widgets.getViewFor(widget).findViewById(R.id.warning).getVisibility());
	}

	@Test
	public void loadModuleReportsFailures() throws Exception {
		Phone.present("GT-S5830", "2.3.3", "2.6.35.7");
		screen = Robolectric.buildActivity(jalnonor.class).setup().get();
		click("Load module");
		assertEquals("This model is not supported yet. Send an email with your device details?", dialogMessage());

		Phone.present("GT-I9300", "4.1.2", "3.0.31");
		// The su_refused node makes root access fail.
		Phone.set("su_refused", "");
		screen = Robolectric.buildActivity(jalnonor.class).setup().get();
		click("Load module");
		assertEquals("Root access is not available.", dialogMessage());

		// Root, but the kernel refuses the driver: the log tells the driver tried and the code.
		new File(Phone.DIR, "su_refused").delete();
		Phone.set("insmod_fails", "");
		click("Load module");
		assertTrue(dialogMessage(), dialogMessage().startsWith("Failed to insert the overclock driver into the kernel.\n\n<0x"));
		// The log ends with the driver it tried and the return code 1.
		assertTrue(dialogMessage(), dialogMessage().endsWith(">\nerr2 code=1\n"));
		assertFalse(new File(Phone.DIR, "jalnonor/overclock").exists());

		// A driver that loads but reports another version: its error is shown, no defaults stored.
		new File(Phone.DIR, "insmod_fails").delete();
		// 5.3 differs from the 5.4 the app expects, so the driver's error node is shown and no
		// defaults are stored.
		Phone.set("driver/version", "5.3");
		Phone.set("driver/error", "bad kernel");
		click("Load module");
		assertEquals("unmatched driver version!!\nError: bad kernel", dialogMessage());
		assertFalse(screen.getSharedPreferences("default", 0).contains("boot_time"));
		assertTrue(row("Load module").isEnabled());

		// ... or empty version and error nodes: both read as "unknow"
		Phone.set("driver/version", "");
		Phone.set("driver/error", "");
		click("Load module");
		// Empty nodes show as unknow, spelled as the app writes it.
		assertEquals("unmatched driver version!!\nError: unknow", dialogMessage());
	}

	@Test
	public void rootShellKeepsTheLastCharacterOfOutputWithoutAFinalNewline() throws Exception {
		Phone.present("GT-I9300", "4.1.2", "3.0.31");
		Phone.set("driver/version", "5.4");
		RootShell shell = new RootShell();
		assertTrue(shell.openRoot());
		// $PHONE is expanded by the shell; a 0 return means cat succeeded and the version shows in
		// full, 5.4, even though the node ends without a newline.
		assertEquals(0, shell.execute("cat \"$PHONE\"/driver/version"));
		assertEquals("5.4", shell.getOutput());
	}

	@Test
	public void setMaxCpuFreqWritesLevelZero() throws Exception {
		Phone.present("GT-I9300", "4.1.2", "3.0.31");
		screen = Robolectric.buildActivity(jalnonor.class).setup().get();
		click("Max CPU frequency");
		// Before the module is loaded the row only asks to load it.
		assertEquals("Load the overclock module first.", dialogMessage());

		new ProcessBuilder("toolbox", "insmod", "x").start().waitFor();
		click("Max CPU frequency");
		// The first positive button accepts the warning, which opens the choice list.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Choose the max CPU frequency", shadowOf(choice).getTitle().toString());
		// Item 2 sets level 0 to 1500000 kHz; 23 is the length of the first three values.
		shadowOf(choice).clickOnItem(2);
		choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();

		assertEquals("1500000,1300000,1200000", Phone.get("jalnonor/overclock/frequency").substring(0, 23));
		// The row shows the new level 0 in GHz with its core voltage.
		assertTrue(row("Max CPU frequency").getContent().startsWith("1.5 GHz, 1.287V"));
		// The written list is also saved under frequency in settings.
		assertEquals(Phone.get("jalnonor/overclock/frequency"),
				screen.getSharedPreferences("settings", 0).getString("frequency", null));
	}

	@Test
	public void maxCpuFreqChoiceRules() throws Exception {
		Phone.present("GT-N7100", "4.1.2", "3.0.31");
		new ProcessBuilder("toolbox", "insmod", "x").start().waitFor();
		screen = Robolectric.buildActivity(jalnonor.class).setup().get();
		click("Max CPU frequency");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// The GT-N7100 family offers its own table.
		assertEquals("1.8GHz", choice.getListView().getAdapter().getItem(0));

		// Confirmed with nothing chosen: nothing is written.
		choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("invalid option is selected!", dialogMessage());
		assertEquals(Phone.get("driver/frequency"), Phone.get("jalnonor/overclock/frequency"));
		assertFalse(screen.getSharedPreferences("settings", 0).contains("frequency"));
	}

	@Test
	public void liveStatusRefreshesWhileShown() throws Exception {
		Phone.present("GT-I9300", "4.1.2", "3.0.31");
		new ProcessBuilder("toolbox", "insmod", "x").start().waitFor();
		ActivityController<jalnonor> controller = Robolectric.buildActivity(jalnonor.class).setup();
		screen = controller.get();
		Phone.set("cpufreq/scaling_cur_freq", "1200000");
		Phone.set("mali/mali_gpu_clk", "440");
		// Sleeps in real time so the status timer fires; idling then runs the refresh it posted.
		Thread.sleep(1500);
		shadowOf(getMainLooper()).idle();
		// The current frequency and GPU clock appear in brackets after the maximum.
		assertEquals("1.4 GHz, 1.287V (1.2 GHz)", row("Max CPU frequency").getContent());
		assertEquals("533 MHz (440 MHz)", row("Max GPU clock").getContent());

		// After pause the refresh stops, so the later 200000 kHz is never shown.
		controller.pause();
		shadowOf(getMainLooper()).idle();
		Phone.set("cpufreq/scaling_cur_freq", "200000");
		Thread.sleep(1500);
		shadowOf(getMainLooper()).idle();
		assertEquals("1.4 GHz, 1.287V (1.2 GHz)", row("Max CPU frequency").getContent());
	}

	@Test
	public void liveStatusFollowsTheFamily() throws Exception {
		// A family without GPU rows: only the CPU frequency is refreshed.
		Phone.present("GT-P1000", "2.3.3", "2.6.35.7");
		screen = Robolectric.buildActivity(jalnonor.class).setup().get();
		Phone.set("cpufreq/scaling_cur_freq", "1200000");
		Thread.sleep(1500);
		shadowOf(getMainLooper()).idle();
		// This family reads no voltage here, so 0.0V is shown.
		assertEquals("1.4 GHz, 0.0V (1.2 GHz)", row("Max CPU frequency").getContent());

		// An unknown model: no status refresh at all.
		Phone.present("GT-S5830", "2.3.3", "2.6.35.7");
		screen = Robolectric.buildActivity(jalnonor.class).setup().get();
		Phone.set("cpufreq/scaling_cur_freq", "1200000");
		Thread.sleep(1500);
		shadowOf(getMainLooper()).idle();
		// With no refresh the row keeps its text without a current frequency.
		assertEquals("1.4 GHz, 0.0V", row("Max CPU frequency").getContent());
	}
}
