/*
 * Exercises the profile screen end to end on a GT-I9300 with mounted external storage: tests load
 * the driver when needed, write .oc files under external storage, open the list from the jalnonor
 * activity and drive the popups it starts for result. Results are checked against files under the
 * phone directory, the "settings" preferences and the list rows. Popups are built by hand from the
 * recorded intents, so returnResult must feed each finished popup's result back before the list
 * shows a save, apply or delete.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Profiles: the Profiles row of the main screen opens ProfileView, which saves, lists, applies and
 * deletes CPU profiles kept on external storage.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * Thirteen levels in kHz, 1400 MHz down to 200 MHz in 100 MHz steps; VOLTS and INTS hold the
	 * core and int voltages in mV for the same levels in the same order, and the save test expects
	 * exactly these three lists from the loaded driver.
	 */
	static final String FREQS = "1400000,1300000,1200000,1100000,1000000,900000,800000,700000,600000,500000,400000,300000,200000";
	static final String VOLTS = "1287,1250,1200,1162,1125,1087,1050,1012,987,962,937,925,900";
	static final String INTS = "1100,1100,1100,1062,1062,1062,1062,1012,1012,1012,962,962,962";

	@Before
	public void phone() throws Exception {
		// Runs before every test, so each starts from a fresh phone directory without the driver
		// loaded.
		Phone.present("GT-I9300", "4.1.2", "3.0.31");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void saveCurrentWritesTheProfileAndListsItFirst() throws Exception {
		insmod();
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("owner", "Kim").commit();
		ProfileView view = openProfiles();
		shadowOf((ListView) view.findViewById(R.id.list)).performItemClick(2);
		SuperClass popup = startedForResult(view, ProfileSavePopup.class, 1);
		EditText name = (EditText) popup.findViewById(R.id.filename);
		// The suggested name has the shape of four digits, two-digit month and day, a space, then
		// three two-digit fields joined by dots.
		assertTrue(name.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d\\.\\d\\d\\.\\d\\d"));
		assertEquals("Kim", ((EditText) popup.findViewById(R.id.author)).getText().toString());

		name.setText("fast");
		((EditText) popup.findViewById(R.id.author)).setText("Lee");
		popup.findViewById(R.id.save).performClick();
		returnResult(view, popup);

		assertEquals("level=13\nfrequency=" + FREQS + "\ncore_voltage=" + VOLTS + "\nint_voltage=" + INTS
				+ "\nscaling_governor=pegasusq\nscaling_min_freq=200000\nscaling_max_freq=1400000\nauthor=Lee",
				new String(Files.readAllBytes(profile("fast").toPath())));
		MenuItem2 row = row(view, 4);
		assertEquals("fast", row.getTitle());
		// The summary is built from the level count, the scaling min~max converted from kHz to MHz
		// (200000 gives 200) and the lowest~highest core voltage, 900~1287.
		assertEquals("13 levels, 200~1400MHz, 900~1287mV\nWritten by Lee", row.getContent());
		assertEquals("Lee", view.getSharedPreferences("settings", 0).getString("owner", ""));
	}

	@Test
	public void reopeningListsTheSavedProfilesThatFitWithTheirAuthors() throws Exception {
		insmod();
		write("quiet", 13, FREQS, "Ann");
		write("old", 5, "1200000,1000000,800000,400000,200000", "Bob");
		Files.write(new File(profile("x").getParentFile(), "readme.txt").toPath(), "level=13".getBytes());

		ProfileView view = openProfiles();

		ListView list = (ListView) view.findViewById(R.id.list);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("quiet", row(view, 4).getTitle());
		// The MHz range is the profile's scaling min~max, 300000~1200000 from write(), not the
		// frequency table, which spans 200~1400.
		assertEquals("13 levels, 300~1200MHz, 900~1287mV\nWritten by Ann", row(view, 4).getContent());
	}

	@Test
	public void confirmingAProfileWritesItThroughSuAndSavesTheSettings() throws Exception {
		insmod();
		// indexOf(",1200000") keeps the list from its third level on, so freqs becomes
		// 1504000,1296000,1200000,...; the voltage lists are cut the same way, and ints replaces
		// only level 0 with 1125.
		String freqs = "1504000,1296000" + FREQS.substring(FREQS.indexOf(",1200000"));
		String volts = "1300,1237" + VOLTS.substring(VOLTS.indexOf(",1200"));
		String ints = "1125" + INTS.substring(INTS.indexOf(","));
		write("hot", 13, freqs, volts, ints, "ondemand", 300000, 1504000, "Ann");
		ProfileView view = openProfiles();
		shadowOf((ListView) view.findViewById(R.id.list)).performItemClick(4);
		SuperClass popup = startedForResult(view, ProfilePopup.class, 0);
		assertEquals("hot", text(popup, R.id.profile_name));
		assertEquals("ondemand, 300~1504MHz", text(popup, R.id.scaling));
		// Each content line is L<index>, the frequency in MHz, the core voltage and the int
		// voltage.
		assertTrue(text(popup, R.id.content).startsWith("L0 1504MHz 1300mV 1125mV\nL1 1296MHz 1237mV 1100mV\nL2 1200MHz 1200mV 1100mV\n"));

		// The driver is removed before confirming, so applying has to load it again before it can
		// write.
		new ProcessBuilder("toolbox", "rmmod", "jalnonor_overclock").start().waitFor();
		Phone.license(popup);
		popup.findViewById(R.id.confirm).performClick();
		shadowOf(getMainLooper()).idle();

		assertEquals(freqs, Phone.get("jalnonor/overclock/frequency"));
		assertEquals(volts, Phone.get("jalnonor/overclock/core_voltage"));
		assertEquals(ints, Phone.get("jalnonor/overclock/int_voltage"));
		assertEquals("ondemand", Phone.get("cpufreq/scaling_governor"));
		assertEquals("300000", Phone.get("cpufreq/scaling_min_freq"));
		assertEquals("1504000", Phone.get("cpufreq/scaling_max_freq"));
		// Applying also stores the profile as the last applied settings, which row 1 reads.
		assertEquals(freqs, SettingsPrefs.getFrequency(popup));
		assertEquals("ondemand", SettingsPrefs.getScalingGovernor(popup));
		assertEquals(1504000, SettingsPrefs.getScalingMaxFreq(popup));
		assertTrue(popup.isFinishing());
		returnResult(view, popup);
		// After the result comes back, row 1 shows the applied values: 300~1504 MHz from scaling
		// and 900~1300 mV from the core voltages.
		assertEquals("13 levels, 300~1504MHz, 900~1300mV\nWritten by you", row(view, 1).getContent());
	}

	@Test
	public void longPressAsksAndYesDeletesTheFileAndRowWhileNoKeepsThem() throws Exception {
		insmod();
		write("quiet", 13, FREQS, "Ann");
		ProfileView view = openProfiles();
		ListView list = (ListView) view.findViewById(R.id.list);

		// Asks first and answers No, then asks again and answers Yes, checking the file and row
		// after each answer.
		longPress(list, 4);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete this profile?\n\nquiet", shadowOf(ask).getMessage().toString());
		// the long press is not also taken as a tap that opens the profile
		assertNull(shadowOf(view).getNextStartedActivityForResult());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(profile("quiet").isFile());
		assertEquals("quiet", row(view, 4).getTitle());

		// The second request goes straight to the listener with position and id 4, without touch
		// events.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 4, 4);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(profile("quiet").exists());
		// The count falls from 5 to 4, leaving only the fixed rows.
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void lastSettingsOpensTheStoredSettings() throws Exception {
		insmod();
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putInt("level", 13)
				.putString("frequency", FREQS).putString("core_voltage", VOLTS).putString("int_voltage", INTS)
				.putString("scaling_governor", "conservative").putString("scaling_min_freq", "400000")
				.putString("scaling_max_freq", "1200000").commit();
		ProfileView view = openProfiles();
		shadowOf((ListView) view.findViewById(R.id.list)).performItemClick(1);
		SuperClass popup = startedForResult(view, ProfilePopup.class, 0);
		assertEquals("Last applied settings", text(popup, R.id.profile_name));
		assertEquals("conservative, 400~1200MHz", text(popup, R.id.scaling));
		assertTrue(text(popup, R.id.content).startsWith("L0 1400MHz 1287mV 1100mV\n"));
		assertTrue(text(popup, R.id.content).endsWith("L12 200MHz 900mV 962mV\n"));
	}

	@Test
	public void withoutMountedStorageSaveCurrentSaysSo() throws Exception {
		insmod();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		ProfileView view = openProfiles();
		shadowOf((ListView) view.findViewById(R.id.list)).performItemClick(2);
		shadowOf(getMainLooper()).idle();
		assertEquals("External storage is not available.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(view).getNextStartedActivityForResult());
	}

	@Test
	public void anEmptyOrExistingNameGivesItsMessageAndWritesNothing() throws Exception {
		insmod();
		write("fast", 13, FREQS, "Ann");
		ProfileView view = openProfiles();
		ListView list = (ListView) view.findViewById(R.id.list);
		shadowOf(list).performItemClick(2);
		SuperClass popup = startedForResult(view, ProfileSavePopup.class, 1);
		((EditText) popup.findViewById(R.id.filename)).setText("   ");
		popup.findViewById(R.id.save).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("Enter a file name.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(popup.isFinishing());

		((EditText) popup.findViewById(R.id.filename)).setText("fast");
		popup.findViewById(R.id.save).performClick();
		returnResult(view, popup);
		assertEquals("fast.oc\nA file with this name already exists.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(new String(Files.readAllBytes(profile("fast").toPath())).endsWith("author=Ann"));
		assertEquals(1, profile("fast").getParentFile().list().length);
		assertEquals(5, list.getAdapter().getCount());
	}

	@Test
	public void withoutLicenceConfirmAsksForACheckAndCancelClosesWritingNothing() throws Exception {
		insmod();
		write("hot", 13, "1504000" + FREQS.substring(FREQS.indexOf(",")), "1300" + VOLTS.substring(VOLTS.indexOf(",")), INTS,
				"ondemand", 300000, 1504000, "Ann");
		ProfileView view = openProfiles();
		shadowOf((ListView) view.findViewById(R.id.list)).performItemClick(4);
		SuperClass popup = startedForResult(view, ProfilePopup.class, 0);

		popup.findViewById(R.id.confirm).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("The license needs to be checked again before this can be changed.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(popup.isFinishing());

		popup.findViewById(R.id.cancel).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(popup.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(popup).getResultCode());
		assertEquals(FREQS, Phone.get("jalnonor/overclock/frequency"));
		assertEquals(VOLTS, Phone.get("jalnonor/overclock/core_voltage"));
		assertEquals("pegasusq", Phone.get("cpufreq/scaling_governor"));
		assertEquals("1400000", Phone.get("cpufreq/scaling_max_freq"));
		assertEquals("none", SettingsPrefs.getFrequency(popup));
	}

	@Test
	public void applyWritesSlowFrequenciesKeepsOddIntVoltagesAndClampsMinToMax() throws Exception {
		insmod();
		String freqs = FREQS.replace(",300000,", ",304000,");
		String volts = VOLTS.replace(",925,", ",950,");
		write("odd", 13, freqs, volts, "1000,1000", "ondemand", 1200000, 1000000, "Ann");
		ProfileView view = openProfiles();
		shadowOf((ListView) view.findViewById(R.id.list)).performItemClick(4);
		SuperClass popup = startedForResult(view, ProfilePopup.class, 0);
		// Min above max is shown as max for both, 1000~1000MHz.
		assertEquals("ondemand, 1000~1000MHz", text(popup, R.id.scaling));
		// With too few int voltages, lines carry no int column.
		assertTrue(text(popup, R.id.content).contains("\nL11 304MHz 950mV\n"));

		Phone.license(popup);
		popup.findViewById(R.id.confirm).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(freqs, Phone.get("jalnonor/overclock/frequency"));
		assertEquals(volts, Phone.get("jalnonor/overclock/core_voltage"));
		// The phone keeps its own int voltages, as the profile's short int list is not written.
		assertEquals(INTS, Phone.get("jalnonor/overclock/int_voltage"));
		// Min is written as 1000000, clamped down to max.
		assertEquals("1000000", Phone.get("cpufreq/scaling_min_freq"));
		assertEquals("1000000", Phone.get("cpufreq/scaling_max_freq"));
	}

	@Test
	public void confirmSaysSoWhenTheDriverCannotBeLoadedAgain() throws Exception {
		insmod();
		write("hot", 13, "1504000" + FREQS.substring(FREQS.indexOf(",")), VOLTS, INTS, "ondemand", 300000, 1504000, "Ann");
		ProfileView view = openProfiles();
		shadowOf((ListView) view.findViewById(R.id.list)).performItemClick(4);
		SuperClass popup = startedForResult(view, ProfilePopup.class, 0);
		new ProcessBuilder("toolbox", "rmmod", "jalnonor_overclock").start().waitFor();
		Phone.set("insmod_fails", "");
		Phone.license(popup);
		popup.findViewById(R.id.confirm).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("Failed to load the overclock module.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(new File(Phone.DIR, "jalnonor/overclock").exists());
		assertEquals("pegasusq", Phone.get("cpufreq/scaling_governor"));
		assertEquals("1400000", Phone.get("cpufreq/scaling_max_freq"));
	}

	@Test
	public void withoutDriverOrStoredScalingThePhoneFillsIn() throws Exception {
		ProfileView view = openProfiles();
		assertEquals("Load the overclock module first.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("This profile does not fit this device.", row(view, 1).getContent());
		assertEquals("This profile does not fit this device.", row(view, 2).getContent());
		shadowOf((ListView) view.findViewById(R.id.list)).performItemClick(2);
		shadowOf(getMainLooper()).idle();
		assertEquals("This profile does not fit this device.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(view).getNextStartedActivityForResult());

		insmod();
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putInt("level", 13)
				.putString("frequency", FREQS).putString("core_voltage", VOLTS).commit();
		view = openProfiles();
		shadowOf((ListView) view.findViewById(R.id.list)).performItemClick(1);
		SuperClass popup = startedForResult(view, ProfilePopup.class, 0);
		assertEquals("pegasusq, 200~1400MHz", text(popup, R.id.scaling));
		assertTrue(text(popup, R.id.content).startsWith("L0 1400MHz 1287mV\n"));
	}

	/** Holds a finger on the row past the long-press time, then lifts it. */
	private static void longPress(ListView list, int position) {
		// getChildAt counts only laid-out children, so the adapter position is shifted by the
		// first visible position.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		// Down at the row's centre, then the main looper runs past twice the long-press timeout so
		// the pending long-press check fires before the up event, stamped at that later time,
		// lifts the finger.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
		list.dispatchTouchEvent(MotionEvent.obtain(0, ViewConfiguration.getLongPressTimeout() * 2, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(getMainLooper()).idle();
	}

	private void insmod() throws Exception {
		// Runs toolbox insmod and waits, so the jalnonor/overclock files exist before a screen
		// reads them.
		new ProcessBuilder("toolbox", "insmod", "x").start().waitFor();
	}

	private File profile(String name) {
		// Profiles are .oc files in a fixed folder under external storage.
		return new File(Environment.getExternalStorageDirectory(), "examplesoft/overclock/" + name + ".oc");
	}

	private void write(String name, int level, String freqs, String author) throws Exception {
		// Thirteen levels take VOLTS, any other count a five-value list; both get INTS and
		// pegasusq with scaling 300000~1200000.
		write(name, level, freqs, level == 13 ? VOLTS : "1250,1100,1000,950,900", INTS, "pegasusq",
				300000, 1200000, author);
	}

	private void write(String name, int level, String freqs, String volts, String ints, String governor, int min, int max,
			String author) throws Exception {
		File f = profile(name);
		f.getParentFile().mkdirs();
		// One key=value line per setting, author last and no trailing newline, the layout the save
		// test expects the app to write.
		Files.write(f.toPath(), ("level=" + level + "\nfrequency=" + freqs + "\ncore_voltage=" + volts + "\nint_voltage=" + ints
				+ "\nscaling_governor=" + governor + "\nscaling_min_freq=" + min + "\nscaling_max_freq=" + max
				+ "\nauthor=" + author).getBytes());
	}

	/** Launches the main screen, taps its Profiles row and builds the screen it started. */
	private ProfileView openProfiles() throws Exception {
		// If no row is titled Profiles, nothing is started and the test fails at the next lookup.
		jalnonor main = Robolectric.buildActivity(jalnonor.class).setup().get();
		shadowOf(getMainLooper()).idle();
		ListView list = (ListView) main.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if ("Profiles".equals(((MenuItem2) list.getAdapter().getItem(i)).getTitle()))
				shadowOf(list).performItemClick(i);
		Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(ProfileView.class.getName(), started.getComponent().getClassName());
		ProfileView view = Robolectric.buildActivity(ProfileView.class, started).setup().get();
		// File scanning runs on ProfileFileScanner threads; each live one is joined so the list is
		// complete, then the looper delivers its result. getAllStackTraces lists only live
		// threads, so finished ones are skipped.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof ProfileFileScanner)
				t.join();
		shadowOf(getMainLooper()).idle();
		return view;
	}

	private SuperClass startedForResult(Activity from, Class<? extends SuperClass> type, int requestCode) {
		// The looper runs first so the posted start has happened; ProfilePopup uses request code 0
		// and ProfileSavePopup 1.
		shadowOf(getMainLooper()).idle();
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		SuperClass popup = Robolectric.buildActivity(type, started.intent).setup().get();
		shadowOf(getMainLooper()).idle();
		return popup;
	}

	/** Hands a finished popup's result back to the screen that started it. */
	private void returnResult(Activity to, Activity popup) {
		// The looper runs first so finish() and setResult() have taken effect; the popup's own
		// intent is passed because receiveResult finds the request code by the intent that was
		// started.
		shadowOf(getMainLooper()).idle();
		assertTrue(popup.isFinishing());
		shadowOf(to).receiveResult(popup.getIntent(), shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
		shadowOf(getMainLooper()).idle();
	}

	private MenuItem2 row(ProfileView view, int position) {
		// Reads the adapter item, not the child view, so it also works for rows that are not laid
		// out.
		return (MenuItem2) ((ListView) view.findViewById(R.id.list)).getAdapter().getItem(position);
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
