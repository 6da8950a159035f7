/*
 * Robolectric tests of boot-time applying, the StableService stability watcher and the three
 * widget providers. Each test calls Phone.present to choose a model, release and kernel, seeds
 * driver nodes and SharedPreferences, runs the component, then checks the nodes read back with
 * Phone.get, the toasts, the started intents and the notifications. smallDriver and
 * saveBootSettings form a shared fixture: three saved CPU levels, against a driver with three
 * levels or against the phone's own levels. The main looper is idled after each broadcast, click
 * or start, because the components post their work to it.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Boot (BootReceiver, BootPopup), the stability watcher (StableService) and the home-screen
 * widgets on the stand-in phone.
 */
@RunWith(RobolectricTestRunner.class)
public class BootWidgetTest {
	/**
	 * shadowOf(app) records every started activity and service; getNextStarted* takes them one at
	 * a time and gives null when none is left.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void stableBootAppliesWithoutAskingAndWatchesInBootMode() throws Exception {
		Phone.present("GT-I9100", "2.3.6", "2.6.35.7");
		Phone.set("driver/version", "3.4.2");
		// Three driver levels match the three saved ones, so the saved levels are written.
		smallDriver();
		// level 1 runs at 700 MHz: the saved 800 MHz, under 1 GHz, is written too
		Phone.set("driver/frequency", "1400000,700000,200000");
		Phone.license(app);
		// stable=true makes BootPopup apply at once instead of waiting for confirm.
		saveBootSettings(true);

		// The broadcast reaches BootReceiver; it only records an activity start, so the test
		// builds BootPopup itself from that intent.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(BootPopup.class.getName(), started.getComponent().getClassName());
		BootPopup popup = Robolectric.buildActivity(BootPopup.class, started).setup().get();
		shadowOf(getMainLooper()).idle();

		assertTrue(popup.isFinishing());
		assertEquals("1500000,800000,200000", Phone.get("jalnonor/overclock/frequency"));
		assertEquals("1300,1000,875", Phone.get("jalnonor/overclock/core_voltage"));
		assertEquals("1125,1000,950", Phone.get("jalnonor/overclock/int_voltage"));
		assertEquals("600,440,350,266,160", Phone.get("jalnonor/overclock/gpu_clock"));
		assertEquals("1100,1025,950,900,875", Phone.get("jalnonor/overclock/gpu_voltage"));
		// This model's scaling is not locked, so governor and limits are written; the scheduler
		// node shows the chosen one in brackets.
		assertEquals("ondemand", Phone.get("cpufreq/scaling_governor"));
		assertEquals("1200000", Phone.get("cpufreq/scaling_max_freq"));
		assertEquals("300000", Phone.get("cpufreq/scaling_min_freq"));
		assertEquals("noop [deadline] cfq", Phone.get("block/mmcblk0/queue/scheduler"));

		Intent watcher = shadowOf(app).getNextStartedService();
		assertEquals(StableService.class.getName(), watcher.getComponent().getClassName());
		assertTrue(watcher.getBooleanExtra("boot", false));
		// startCommand(0, 1) passes flags 0 and start id 1 with the recorded intent, so boot=true
		// reaches the service.
		StableService service = Robolectric.buildService(StableService.class, watcher).create().startCommand(0, 1).get();
		Notification notice = shadowOf(service).getLastForegroundNotification();
		// Boot mode watches for 120 seconds; a watcher started from the popup counts 300.
		assertEquals("Time remaining: 120 seconds", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue((notice.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		// The stable flag reads false while the watcher runs and true only once it stops itself.
		assertFalse(stable());

		// two minutes pass (the watcher reads the wall clock, which the test cannot advance)
		service.startTime -= 120 * 1000;
		// At most 50 rounds: advance the looper clock one second, sleep 100 ms so work off the
		// main thread can post its message, then run what it posted.
		for (int i = 0; i < 50 && !shadowOf(service).isStoppedBySelf(); i++) {
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(100);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertTrue(stable());
	}

	@Test
	@Config(shadows = WidgetUpdates.class)
	public void confirmAppliesShownSettingsAndWatches() throws Exception {
		Phone.present("GT-I9300", "4.1.2", "3.0.31");
		// Three driver levels, so the widget shows the saved level 0 after confirm.
		smallDriver();
		Phone.license(app);
		// stable=false makes the popup show the saved settings and wait for a button.
		saveBootSettings(false);
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// createWidget returns the widget id that getViewFor needs later.
		int widget = widgets.createWidget(Widget2x1Provider.class, R.layout.widget2x1);

		BootPopup popup = Robolectric.buildActivity(BootPopup.class).setup().get();
		shadowOf(getMainLooper()).idle();
		// Saved limits 300000 and 1200000 kHz show as 300~1200MHz after the governor.
		assertEquals("ondemand, 300~1200MHz", text(popup, R.id.scaling));
		// One line per CPU level: frequency in MHz, then core and int voltage.
		assertEquals("L0 1500MHz 1300mV 1125mV\nL1 800MHz 1000mV 1000mV\nL2 200MHz 875mV 950mV\n", text(popup, R.id.cpuinfo));
		assertEquals("GPU\nL0 600MHz 1100mV\nL1 440MHz 1025mV\nL2 350MHz 950mV\nL3 266MHz 900mV\nL4 160MHz 875mV\n",
				text(popup, R.id.gpuinfo));
		assertFalse(popup.isFinishing());

		popup.findViewById(R.id.confirm).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(popup.isFinishing());
		assertEquals("Boot settings applied.", ShadowToast.getTextOfLatestToast());
		assertEquals("1500000,800000,200000", Phone.get("jalnonor/overclock/frequency"));
		assertEquals("1300,1000,875", Phone.get("jalnonor/overclock/core_voltage"));
		assertEquals("600,440,350,266,160", Phone.get("jalnonor/overclock/gpu_clock"));
		// the scaling of this model is locked: the boot leaves it as it is
		assertEquals("pegasusq", Phone.get("cpufreq/scaling_governor"));
		View view = widgets.getViewFor(widget);
		assertEquals(View.GONE, view.findViewById(R.id.warning).getVisibility());
		// The widget shows the new level 0 only because WidgetUpdates forwards the provider-wide
		// update to this id.
		assertEquals("1500MHz", child(view, R.id.frequency, 0));

		Intent watcher = shadowOf(app).getNextStartedService();
		assertFalse(watcher.getBooleanExtra("boot", true));
		ServiceController<StableService> controller = Robolectric.buildService(StableService.class, watcher).create().startCommand(0, 1);
		NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The watcher posts its notice under id 1.
		Notification notice = shadowOf(notes).getNotification(1);
		assertEquals("Time remaining: 300 seconds", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Destroying the watcher removes its notice and leaves stable false, as the time never ran
		// out.
		controller.destroy();
		assertEquals(0, shadowOf(notes).size());
		assertFalse(stable());

		// the system restarts the sticky watcher after killing its process, with no intent
		controller = Robolectric.buildService(StableService.class).create();
		// Called straight with a null intent and START_FLAG_RETRY; it falls back to the 300-second
		// mode without boot.
		controller.get().onStartCommand(null, Service.START_FLAG_RETRY, 2);
		notice = shadowOf(notes).getNotification(1);
		assertEquals("Time remaining: 300 seconds", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		controller.destroy();
	}

	@Test
	public void cancelOnlyCloses() throws Exception {
		Phone.present("GT-I9300", "4.1.2", "3.0.31");
		Phone.license(app);
		saveBootSettings(false);

		BootPopup popup = Robolectric.buildActivity(BootPopup.class).setup().get();
		shadowOf(getMainLooper()).idle();
		popup.findViewById(R.id.cancel).performClick();
		shadowOf(getMainLooper()).idle();

		assertTrue(popup.isFinishing());
		// Cancel writes no node under jalnonor/overclock and starts no watcher.
		assertFalse(new File(Phone.DIR, "jalnonor/overclock").exists());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void bootDoesNothingForOtherActionsWithoutLicenceOrSwitches() throws Exception {
		Phone.present("GT-I9300", "4.1.2", "3.0.31");
		// Any action other than BOOT_COMPLETED starts nothing.
		new BootReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
		assertNull(shadowOf(app).getNextStartedActivity());

		// no licence: closes before the phone is touched
		saveBootSettings(true);
		BootPopup popup = Robolectric.buildActivity(BootPopup.class).setup().get();
		assertTrue(popup.isFinishing());
		// The scheduler node still holds its starting value, so no tweak was applied.
		assertEquals("noop deadline [cfq]", Phone.get("block/mmcblk0/queue/scheduler"));

		// licensed, but neither on-boot switch set
		Phone.license(app);
		// With set_on_boot and set_gpu_on_boot both false the popup closes before touching the
		// phone.
		app.getSharedPreferences("settings", 0).edit().putBoolean("set_on_boot", false).putBoolean("set_gpu_on_boot", false).commit();
		popup = Robolectric.buildActivity(BootPopup.class).setup().get();
		assertTrue(popup.isFinishing());
		assertFalse(new File(Phone.DIR, "jalnonor/overclock").exists());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void stableBootWritesNoLevelWhenDriverFailsOrLevelsDiffer() throws Exception {
		Phone.present("GT-I9300", "4.1.2", "3.0.31");
		Phone.license(app);
		saveBootSettings(true);
		// With this switch on, no watcher is started after applying.
		app.getSharedPreferences("settings", 0).edit().putBoolean("stability_watcher_off", true).commit();
		// The insmod_fails node makes the module load fail, so the popup toasts and stops before
		// any overclock node is written.
		Phone.set("insmod_fails", "");
		Robolectric.buildActivity(BootPopup.class).setup();
		shadowOf(getMainLooper()).idle();
		assertEquals("Failed to load the overclock module.", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(Phone.DIR, "jalnonor/overclock").exists());

		// the phone has 13 levels, the saved settings 3
		new File(Phone.DIR, "insmod_fails").delete();
		// stable=true again, so the second run applies without confirm.
		SettingsPrefs.setStable(app, true);
		Robolectric.buildActivity(BootPopup.class).setup();
		shadowOf(getMainLooper()).idle();
		assertEquals("The saved settings do not match the number of CPU levels.", ShadowToast.getTextOfLatestToast());
		// The overclock nodes still hold the driver's values: no saved level is written over them.
		assertEquals(Phone.get("driver/frequency"), Phone.get("jalnonor/overclock/frequency"));
		assertEquals(Phone.get("driver/core_voltage"), Phone.get("jalnonor/overclock/core_voltage"));
		// the watcher is switched off: none is started
		assertNull(shadowOf(app).getNextStartedService());
		assertFalse(stable());
	}

	@Test
	public void widgetsShowLevelsAndOpenMainScreen() throws Exception {
		Phone.present("GT-I9100", "4.0.4", "3.0.15");
		// The widgets read this driver version once the module is loaded.
		Phone.set("driver/version", "5.2");
		smallDriver();
		// Loads the module outside the app, so the widgets find a loaded driver.
		new ProcessBuilder("toolbox", "insmod", "x").start().waitFor();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

		View small = widgets.getViewFor(widgets.createWidget(Widget2x1Provider.class, R.layout.widget2x1));
		// Level 0 at 1400000 kHz shows as 1400.
		assertEquals("1400", ((TextView) small.findViewById(R.id.max_freq)).getText().toString());
		assertEquals(View.GONE, small.findViewById(R.id.warning).getVisibility());
		assertEquals(3, ((ViewGroup) small.findViewById(R.id.level)).getChildCount());
		assertEquals("L2", child(small, R.id.level, 2));
		assertEquals("800MHz", child(small, R.id.frequency, 1));
		assertEquals("900mV", child(small, R.id.vcore, 2));

		View wide = widgets.getViewFor(widgets.createWidget(Widget3x1Provider.class, R.layout.widget3x1));
		assertEquals("1400MHz", child(wide, R.id.frequency, 0));
		assertEquals("950mV", child(wide, R.id.vint, 2));
		// The GT-I9100 model picks the galaxys2 picture.
		assertEquals(R.drawable.galaxys2,
				shadowOf(((ImageView) wide.findViewById(R.id.model)).getDrawable()).getCreatedFromResId());

		View big = widgets.getViewFor(widgets.createWidget(WidgetProvider.class, R.layout.widget));
		// The big widget lists each level with its core voltage only.
		assertEquals("L0 1400MHz 1287mV\nL1 800MHz 1000mV\nL2 200MHz 900mV",
				((TextView) big.findViewById(R.id.info)).getText().toString());

		small.findViewById(R.id.button).performClick();
		shadowOf(getMainLooper()).idle();
		// The button of the small widget opens the main screen.
		assertEquals(jalnonor.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void widgetsWarnWithoutDriver() throws Exception {
		Phone.present("GT-I9300", "4.1.2", "3.0.31");
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

		View small = widgets.getViewFor(widgets.createWidget(Widget2x1Provider.class, R.layout.widget2x1));
		assertEquals("1400", ((TextView) small.findViewById(R.id.max_freq)).getText().toString());
		// Without a loaded driver the warning is shown and the level table hidden.
		assertEquals(View.VISIBLE, small.findViewById(R.id.warning).getVisibility());
		assertEquals(View.GONE, small.findViewById(R.id.info).getVisibility());
		View wide = widgets.getViewFor(widgets.createWidget(Widget3x1Provider.class, R.layout.widget3x1));
		assertEquals(View.VISIBLE, wide.findViewById(R.id.warning).getVisibility());
		View big = widgets.getViewFor(widgets.createWidget(WidgetProvider.class, R.layout.widget));
		assertEquals("Driver not loaded", ((TextView) big.findViewById(R.id.info)).getText().toString());
	}

	/**
	 * Robolectric leaves AppWidgetManager.updateAppWidget(ComponentName, RemoteViews) empty; a phone
	 * updates every widget of that provider.
	 */
	@Implements(AppWidgetManager.class)
	public static class WidgetUpdates extends ShadowAppWidgetManager {
		/**
		 * Sends the views to the id-based overload for every widget of the provider, as a phone
		 * does.
		 */
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	/** A phone whose driver has three CPU levels. */
	private static void smallDriver() throws Exception {
		// level holds the count that each comma list below must match; frequencies are in kHz,
		// voltages in mV.
		Phone.set("driver/level", "3");
		Phone.set("driver/frequency", "1400000,800000,200000");
		Phone.set("driver/core_voltage", "1287,1000,900");
		Phone.set("driver/int_voltage", "1100,1000,950");
	}

	/** The settings the app saves for boot: CPU and GPU on boot, three CPU levels, tweaks on boot. */
	private void saveBootSettings(boolean stable) {
		// stable chooses between applying at once and waiting for confirm. commit() writes at
		// once, so the next component reads these values.
		app.getSharedPreferences("settings", 0).edit().putBoolean("set_on_boot", true).putBoolean("set_gpu_on_boot", true)
				.putBoolean("stable", stable).putInt("level", 3).putString("frequency", "1500000,800000,200000")
				.putString("core_voltage", "1300,1000,875").putString("int_voltage", "1125,1000,950")
				.putInt("gpu_level", 5).putString("gpu_clock", "600,440,350,266,160").putString("gpu_voltage", "1100,1025,950,900,875")
				.putString("scaling_governor", "ondemand").putString("scaling_max_freq", "1200000")
				.putString("scaling_min_freq", "300000").commit();
		// The tweaks file holds the IO scheduler written at boot when tweaks_on_boot is set.
		app.getSharedPreferences("tweaks", 0).edit().putBoolean("tweaks_on_boot", true).putString("io_scheduler", "deadline").commit();
	}

	private boolean stable() {
		// Reads false when the key is absent.
		return app.getSharedPreferences("settings", 0).getBoolean("stable", false);
	}

	private static String text(BootPopup popup, int id) {
		return ((TextView) popup.findViewById(id)).getText().toString();
	}

	private static String child(View widget, int column, int row) {
		// column is the id of a ViewGroup of TextViews; row picks the child, with 0 for level 0.
		return ((TextView) ((ViewGroup) widget.findViewById(column)).getChildAt(row)).getText().toString();
	}
}
