/*
 * Drives the jalnonor activity's Scaling and Tweaks rows and the SettingsView screen on a GT-I9300
 * phone reset before each test, checking files under the phone directory, the "settings", "tweaks"
 * and "notifications" preferences and the services the app starts or stops. Activities the app
 * starts are built from the intents it recorded, and rows are found by their title string, so no
 * test depends on row positions. Licence-gated switches are tapped first without a licence,
 * expecting the check dialog, then again after Phone.license.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scaling, Tweaks, Settings and the on-boot switches of the main screen, on the stand-in phone.
 */
@RunWith(RobolectricTestRunner.class)
public class ScalingTweaksSettingsTest {
	/**
	 * Taken again in each setUp, because each test runs in a new Application.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		Phone.present("GT-I9300", "4.1.2", "3.0.31");
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void scalingNoticeThenPopupAppliesGovernorAndLimits() throws Exception {
		jalnonor screen = launch();
		assertEquals("pegasusq, 200~1400MHz", row(screen, R.string.menu_scaling).getContent());

		click(screen, R.string.menu_scaling);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("About Scaling!", shadowOf(notice).getTitle());
		assertEquals(app.getString(R.string.no_scaling), shadowOf(notice).getMessage());
		((CheckBox) notice.findViewById(R.id.dont_show_again)).setChecked(true);
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		// The default is true, so false proves the dismissal was stored.
		assertFalse(app.getSharedPreferences("notifications", 0).getBoolean("scaling_unavailable", true));

		ScalingPopup popup = follow(ScalingPopup.class);
		Spinner governors = (Spinner) popup.findViewById(R.id.governor);
		assertEquals(7, governors.getAdapter().getCount());
		assertEquals("pegasusq", governors.getSelectedItem());
		SeekBar max = (SeekBar) popup.findViewById(R.id.max_freq_seek);
		SeekBar min = (SeekBar) popup.findViewById(R.id.min_freq_seek);
		assertEquals(12, max.getMax());
		assertEquals(12, max.getProgress());
		assertEquals(0, min.getProgress());

		governors.setSelection(1);
		max.setProgress(10);
		min.setProgress(2);
		assertEquals("1200MHz", ((TextView) popup.findViewById(R.id.max_freq_val)).getText().toString());
		assertEquals("400MHz", ((TextView) popup.findViewById(R.id.min_freq_val)).getText().toString());
		popup.findViewById(R.id.apply).performClick();
		shadowOf(getMainLooper()).idle();

		assertEquals("ondemand", Phone.get("cpufreq/scaling_governor"));
		assertEquals("1200000", Phone.get("cpufreq/scaling_max_freq"));
		assertEquals("400000", Phone.get("cpufreq/scaling_min_freq"));
		SharedPreferences settings = app.getSharedPreferences("settings", 0);
		assertEquals("ondemand", settings.getString("scaling_governor", null));
		assertEquals("1200000", settings.getString("scaling_max_freq", null));
		assertEquals("400000", settings.getString("scaling_min_freq", null));
		Intent watcher = shadowOf(app).getNextStartedService();
		assertEquals(StableService.class.getName(), watcher.getComponent().getClassName());
		// The default is true, so reading false proves the service was started with boot set to
		// false.
		assertFalse(watcher.getBooleanExtra("boot", true));
		assertTrue(popup.isFinishing());
	}

	@Test
	public void scalingRulesMinStaysBelowMaxCancelWritesNothingUnlockableSkipsNotice() throws Exception {
		// Once the notice was dismissed for good, the row opens the popup at once.
		app.getSharedPreferences("notifications", 0).edit().putBoolean("scaling_unavailable", false).commit();
		jalnonor screen = launch();
		click(screen, R.string.menu_scaling);
		ScalingPopup popup = follow(ScalingPopup.class);

		SeekBar max = (SeekBar) popup.findViewById(R.id.max_freq_seek);
		SeekBar min = (SeekBar) popup.findViewById(R.id.min_freq_seek);
		// Max at 5 is 700 MHz; min set to 9 is pulled down to 5, so min never exceeds max.
		max.setProgress(5);
		min.setProgress(9);
		assertEquals(5, min.getProgress());
		assertEquals("700MHz", ((TextView) popup.findViewById(R.id.min_freq_val)).getText().toString());

		// Cancel finishes at once and leaves the phone's governor and limits at their defaults.
		popup.findViewById(R.id.cancel).performClick();
		assertTrue(popup.isFinishing());
		assertEquals("pegasusq", Phone.get("cpufreq/scaling_governor"));
		assertEquals("1400000", Phone.get("cpufreq/scaling_max_freq"));
		assertEquals("200000", Phone.get("cpufreq/scaling_min_freq"));

		// A family that is unlockable (GT-I9100 on Gingerbread) gets no notice.
		Phone.present("GT-I9100", "2.3.6", "2.6.35.7");
		app.getSharedPreferences("notifications", 0).edit().clear().commit();
		jalnonor other = launch();
		click(other, R.string.menu_scaling);
		follow(ScalingPopup.class);
	}

	@Test
	public void tweaksSchedulerRowListsAndWritesEveryBlockDevice() throws Exception {
		jalnonor screen = launch();
		click(screen, R.string.menu_tweaks);
		Tweaks tweaks = follow(Tweaks.class);
		assertEquals("cfq", row(tweaks, R.string.menu_ioscheduler).getContent());

		click(tweaks, R.string.menu_ioscheduler);
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.menu_ioscheduler), shadowOf(choice).getTitle());
		assertEquals("noop", shadowOf(choice).getItems()[0]);
		assertEquals("deadline", shadowOf(choice).getItems()[1]);
		assertEquals("cfq", shadowOf(choice).getItems()[2]);
		shadowOf(choice).clickOnItem(1);
		choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();

		assertEquals("noop [deadline] cfq", Phone.get("block/mmcblk0/queue/scheduler"));
		assertEquals("noop [deadline] cfq", Phone.get("block/mmcblk1/queue/scheduler"));
		assertEquals("deadline", row(tweaks, R.string.menu_ioscheduler).getContent());
		assertEquals("deadline", app.getSharedPreferences("tweaks", 0).getString("io_scheduler", null));
	}

	@Test
	public void tweaksOnBootBehindLicenceStoresSchedulerInEffect() throws Exception {
		jalnonor screen = launch();
		click(screen, R.string.menu_tweaks);
		Tweaks tweaks = follow(Tweaks.class);
		click(tweaks, R.string.menu_tweaks_on_boot);
		assertCheckLicenseDialog();
		assertFalse(SettingsPrefs.isTweaksOnBoot(app));

		Phone.license(app);
		click(tweaks, R.string.menu_tweaks_on_boot);
		assertTrue(row(tweaks, R.string.menu_tweaks_on_boot).isChecked());
		assertTrue(SettingsPrefs.isTweaksOnBoot(app));
		assertEquals("cfq", app.getSharedPreferences("tweaks", 0).getString("io_scheduler", null));

		click(tweaks, R.string.menu_tweaks_on_boot);
		assertFalse(row(tweaks, R.string.menu_tweaks_on_boot).isChecked());
		assertFalse(SettingsPrefs.isTweaksOnBoot(app));
	}

	@Test
	public void settingsFromOptionsMenuToggleEachPreference() throws Exception {
		new ProcessBuilder("toolbox", "insmod", "x").start().waitFor();
		Phone.license(app);
		jalnonor screen = launch();
		Menu menu = shadowOf(screen).getOptionsMenu();
		screen.onOptionsItemSelected(menu.getItem(0));
		SettingsView settings = follow(SettingsView.class);

		click(settings, R.string.menu_stability_watcher_off);
		assertTrue(SettingsPrefs.isStabilityWatcherOff(app));
		assertTrue(row(settings, R.string.menu_stability_watcher_off).isChecked());
		assertEquals(StableService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		click(settings, R.string.menu_set_on_boot);
		assertTrue(SettingsPrefs.isStartOnBoot(app));
		assertTrue(row(settings, R.string.menu_set_on_boot).isChecked());

		click(settings, R.string.menu_set_gpu_on_boot);
		assertTrue(SettingsPrefs.isSetGpuOnBoot(app));
		assertTrue(row(settings, R.string.menu_set_gpu_on_boot).isChecked());

		click(settings, R.string.menu_tweaks_on_boot);
		assertTrue(SettingsPrefs.isTweaksOnBoot(app));
		assertTrue(row(settings, R.string.menu_tweaks_on_boot).isChecked());

		// Not unlockable: exclude scaling is forced on, greyed, and a tap only explains why.
		MenuItem2 exclude = row(settings, R.string.menu_exclude_scaling);
		assertFalse(exclude.isEnabled());
		assertTrue(exclude.isChecked());
		assertTrue(SettingsPrefs.isExcludeScaling(app));
		click(settings, R.string.menu_exclude_scaling);
		assertEquals(app.getString(R.string.warning_scaling_on_boot), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(SettingsPrefs.isExcludeScaling(app));
	}

	@Test
	public void settingsRulesExcludeScalingNeedsSetOnBootGpuRowNeedsLevelsLicenceGate() throws Exception {
		Phone.present("GT-I9100", "2.3.6", "2.6.35.7");
		SettingsView settings = Robolectric.buildActivity(SettingsView.class).setup().get();
		shadowOf(getMainLooper()).idle();
		// No GPU levels (driver not loaded): no GPU row.
		assertNull(find(settings, R.string.menu_set_gpu_on_boot));

		click(settings, R.string.menu_set_on_boot);
		assertCheckLicenseDialog();
		assertFalse(SettingsPrefs.isStartOnBoot(app));

		Phone.license(app);
		MenuItem2 exclude = row(settings, R.string.menu_exclude_scaling);
		assertFalse(exclude.isEnabled());
		click(settings, R.string.menu_exclude_scaling);
		assertFalse(SettingsPrefs.isExcludeScaling(app));

		click(settings, R.string.menu_set_on_boot);
		assertTrue(exclude.isEnabled());
		click(settings, R.string.menu_exclude_scaling);
		assertTrue(SettingsPrefs.isExcludeScaling(app));
		assertTrue(exclude.isChecked());

		click(settings, R.string.menu_set_on_boot);
		assertFalse(exclude.isEnabled());
	}

	@Test
	public void mainScreenOnBootSwitchesBehindLicenceSaveCurrentSettings() throws Exception {
		new ProcessBuilder("toolbox", "insmod", "x").start().waitFor();
		jalnonor screen = launch();
		click(screen, R.string.menu_set_on_boot);
		assertCheckLicenseDialog();
		assertFalse(SettingsPrefs.isStartOnBoot(app));
		click(screen, R.string.menu_set_gpu_on_boot);
		assertCheckLicenseDialog();
		assertFalse(SettingsPrefs.isSetGpuOnBoot(app));

		Phone.license(app);
		click(screen, R.string.menu_set_on_boot);
		assertTrue(row(screen, R.string.menu_set_on_boot).isChecked());
		assertTrue(SettingsPrefs.isStartOnBoot(app));
		SharedPreferences saved = app.getSharedPreferences("settings", 0);
		assertEquals(Phone.get("jalnonor/overclock/frequency"), saved.getString("frequency", null));
		assertEquals("pegasusq", saved.getString("scaling_governor", null));

		click(screen, R.string.menu_set_gpu_on_boot);
		assertTrue(row(screen, R.string.menu_set_gpu_on_boot).isChecked());
		assertTrue(SettingsPrefs.isSetGpuOnBoot(app));
		assertEquals(Phone.get("jalnonor/overclock/gpu_clock"), saved.getString("gpu_clock", null));

		click(screen, R.string.menu_set_on_boot);
		assertFalse(row(screen, R.string.menu_set_on_boot).isChecked());
		assertFalse(SettingsPrefs.isStartOnBoot(app));
	}

	private jalnonor launch() {
		// The looper runs after setup so work posted during creation and resume is done before the
		// test reads the rows.
		jalnonor screen = Robolectric.buildActivity(jalnonor.class).setup().get();
		shadowOf(getMainLooper()).idle();
		return screen;
	}

	/** Builds the activity the app last started, from the intent it started it with. */
	private <T extends Activity> T follow(Class<T> type) {
		// getNextStartedActivity takes the intent off the queue, so each call returns the next
		// activity started.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(getMainLooper()).idle();
		return activity;
	}

	private MenuItem2 find(Activity screen, int title) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			MenuItem2 item = (MenuItem2) list.getAdapter().getItem(i);
			// Titles are compared with the resource string; the first match wins and no match
			// gives null.
			if (item.getTitle().equals(app.getString(title)))
				return item;
		}
		return null;
	}

	private MenuItem2 row(Activity screen, int title) {
		MenuItem2 item = find(screen, title);
		// The title is the failure message, so a missing row is named.
		assertTrue(app.getString(title), item != null);
		return item;
	}

	private void click(Activity screen, int title) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		// getPosition finds the item in the ArrayAdapter by equality; an adapter of another type
		// makes the cast fail.
		shadowOf(list).performItemClick(((android.widget.ArrayAdapter) list.getAdapter()).getPosition(row(screen, title)));
		shadowOf(getMainLooper()).idle();
	}

	private void assertCheckLicenseDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Checks the dialog is showing with the licence message, then dismisses it so it is not
		// left open when the test taps the next row.
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.msg_check_license), shadowOf(dialog).getMessage());
		dialog.dismiss();
	}
}
