/*
 * Robolectric tests of the main activity jalnonor: its list rows, the dialogs they open and the
 * intents they start. Before every test a GT-I9300 on 4.1.2 with kernel 3.0.31 is presented; some
 * tests present another phone before launching. The helpers find rows by the title a user sees,
 * built by titles() with "x " before a greyed row, so click and row take titles in that form.
 * next() takes the next started activity, or null when none was started.
 */
package com.jalnonor.overclock.ultimate;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen (jalnonor) on the stand-in phone: its rows, the unsupported-model question,
 * the licence dialogs, the links and the options menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void phone() throws Exception {
		Phone.present("GT-I9300", "4.1.2", "3.0.31");
	}

	@Test
	public void opensOnSupportedPhone() {
		jalnonor screen = launch();

		assertEquals("OVERCLOCK ULTIMATE v1.0", ((TextView) screen.findViewById(R.id.version)).getText().toString());
		// The order is the list order; separators such as Overclock and Tweaks carry no "x ".
		assertEquals(Arrays.asList("Overclock", "x Optimize CPU", "x Max CPU frequency", "Load module", "Profiles",
				"Set on boot", "CPU scaling", "GPU Mali-400 MP", "x Optimize GPU", "x Max GPU clock", "Set GPU on boot",
				"Tweaks", "System tweaks", "About", "User guide", "Email the developer", "Twitter", "Feedback",
				"Donate", "x App version", "x Driver version", "Device Information", "x Model number", "x Android version",
				"x Kernel version", "x Firmware build"), titles(screen));
		assertEquals("GT-I9300", content(screen, "x Model number"));
		// The content begins with a space before the release.
		assertEquals(" 4.1.2 (SDK 35)", content(screen, "x Android version"));
		assertEquals("3.0.31", content(screen, "x Kernel version"));
		assertEquals("1.0", content(screen, "x App version"));
		// No driver is loaded yet, so the driver version reads unknown.
		assertEquals("unknown", content(screen, "x Driver version"));
		// Governor and range come from the presented phone's cpufreq nodes: 200000 to 1400000 kHz.
		assertEquals("pegasusq, 200~1400MHz", content(screen, "CPU scaling"));
	}

	@Test
	public void unsupportedModelAsksToMailSupport() throws Exception {
		// GT-I9999 matches no family, so Optimize asks to mail support.
		Phone.present("GT-I9999", "4.1.2", "3.0.31");
		jalnonor screen = launch();

		click(screen, "x Optimize CPU");
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.msg_not_available_model), shadowOf(question).getMessage().toString());
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();

		Intent mail = next();
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		mail = mail.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Overclock Ultimate support", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body follows the layout SupportMailClick builds for the presented model, kernel and
		// release.
		assertEquals("\n\nModel number: GT-I9999\nKernel: 3.0.31\nAndroid: 4.1.2\n", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void licenceRefusedSilentlyThenCheckedOnDemand() {
		jalnonor screen = launch();
		// Launch shows only the max-frequency note; the failed licence check at start shows no
		// dialog.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals("Note!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		click(screen, "Set on boot");
		AlertDialog check = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.msg_check_license), shadowOf(check).getMessage().toString());
		check.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs one posted task, so the licensing progress dialog can be seen before the check
		// ends.
		shadowOf(getMainLooper()).runOneTask();
		assertTrue(screen.progressDialog.isShowing());
		assertEquals("licensing...", shadowOf(screen.progressDialog).getMessage().toString());
		shadowOf(getMainLooper()).idle();
		assertFalse(screen.progressDialog.isShowing());
		assertEquals(app.getString(R.string.msg_failed_to_check_license), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A failed check leaves the Set on boot box unticked.
		assertFalse(((CheckBox) row(screen, "Set on boot").getView().findViewById(R.id.check)).isChecked());

		click(screen, "Set on boot");
		// The neutral button leads to the same market details URI as MarketClick.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(getMainLooper()).idle();
		assertMarket(next());
	}

	@Test
	public void buyDialogOpensMarket() {
		// Under another package name Set on boot offers only the ultimate app.
		jalnonor screen = Robolectric.buildActivity(LiteScreen.class).setup().get();
		shadowOf(getMainLooper()).idle();

		click(screen, "Set on boot");
		AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.msg_only_ultimate), shadowOf(buy).getMessage().toString());
		buy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertMarket(next());
	}

	@Test
	public void linksMailAndSettings() {
		jalnonor screen = launch();
		String[][] links = {{"User guide", "https://www.example.com/overclock-ultimate/guide"},
				{"Twitter", "https://www.example.com/overclock-ultimate/news"},
				{"Feedback", "https://www.example.com/overclock-ultimate/feedback"},
				{"Donate", "https://www.example.com/overclock-ultimate/donate"}};
		for (String[] link : links) {
			click(screen, link[0]);
			Intent i = next();
			assertEquals(Intent.ACTION_VIEW, i.getAction());
			assertEquals(link[1], i.getDataString());
		}

		click(screen, "Email the developer");
		Intent mail = next();
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		mail = mail.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("\n\nApplication: com.jalnonor.overclock.ultimate v1.0\n"
				+ "Model number: GT-I9300\nKernel: 3.0.31\nAndroid: 4.1.2\nSDK: 35\nFirmware: "));

		// From now on a start with no activity to handle it fails, so the mail chooser cannot open
		// and the app toasts.
		shadowOf(app).checkActivities(true);
		click(screen, "Email the developer");
		assertEquals("Failed to find an email sender..", ShadowToast.getTextOfLatestToast());

		RoboMenu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		// The first options menu item opens SettingsView.
		screen.onOptionsItemSelected(menu.getItem(0));
		assertEquals(SettingsView.class.getName(), next().getComponent().getClassName());
	}

	/** Optimize and GPU open the screens of the phone's family: model ignoring case, the release prefix for the i9300 rows, the kernel for the others. */
	@Test
	public void familyPicksScreens() throws Exception {
		// Columns: model, release, kernel, expected Optimize screen, expected GPU screen; null
		// means the dialog instead, or no GPU row. The last row shows that release 4.1 on its own
		// matches no i9300 screen.
		String[][] phones = {
				{"gt-i9300", "4.1.2", "3.0.31", "OptimizeView10", "OptimizeGpuView11"},
				{"GT-I9300", "4.0.4", "3.0.15", "OptimizeView10", "OptimizeGpuView10"},
				{"GT-I9000", "2.2", "2.6.32.9", "OptimizeView1", null},
				{"GT-I9000", "2.3.6", "2.6.35.7", "OptimizeView2", null},
				{"SHV-E160S", "4.0.4", "3.0.8", "OptimizeView7", null},
				{"GT-I9300", "4.1", "3.0.31", null, null}};
		for (String[] p : phones) {
			Phone.present(p[0], p[1], p[2]);
			jalnonor screen = launch();
			click(screen, "x Optimize CPU");
			if (p[3] == null) {
				assertEquals(app.getString(R.string.msg_not_available_model), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
				assertNull(next());
			}
			else
				assertEquals(p[0], "com.jalnonor.overclock.ultimate." + p[3], next().getComponent().getClassName());
			// The GPU row exists only where a GPU screen is expected.
			assertEquals(p[0], p[4] != null, titles(screen).contains("GPU Mali-400 MP"));
			if (p[4] != null) {
				click(screen, "x Optimize GPU");
				assertEquals(p[0], "com.jalnonor.overclock.ultimate." + p[4], next().getComponent().getClassName());
			}
		}
	}

	/** The max-frequency note of the i9300 family comes back until its box is ticked; other families never see it. */
	@Test
	public void maxFrequencyNote() throws Exception {
		launch();
		AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Note!", shadowOf(note).getTitle().toString());
		note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		// Without the tick the key stays at or reads as true, so the note comes back.
		assertTrue(app.getSharedPreferences("notifications", 0).getBoolean("no_change_cpu_max", true));

		ShadowAlertDialog.reset();
		launch();
		note = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) note.findViewById(R.id.dont_show_again)).setChecked(true);
		note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		// The tick stores false, which keeps the note away.
		assertFalse(app.getSharedPreferences("notifications", 0).getBoolean("no_change_cpu_max", true));

		ShadowAlertDialog.reset();
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		app.getSharedPreferences("notifications", 0).edit().clear().commit();
		Phone.present("GT-I9000", "2.3.6", "2.6.35.7");
		launch();
		// Even with cleared preferences a GT-I9000 never gets the note.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Set on boot trusts only a licensed record of this device; an unlicensed or another device's record asks for a check. */
	@Test
	public void licenceRecordGate() throws Exception {
		// The record of a fresh LicenseManager holds no licence, so the check question comes back.
		app.getSharedPreferences("settings", 0).edit().putString("license", new LicenseManager(app).serialize()).commit();
		jalnonor screen = launch();
		click(screen, "Set on boot");
		assertEquals(app.getString(R.string.msg_check_license), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		Phone.license(app);
		// The ANDROID_ID changes after licensing, so the stored record belongs to another device.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0000000000000001");
		screen = launch();
		click(screen, "Set on boot");
		assertEquals(app.getString(R.string.msg_check_license), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The gate turned the user away, so set_on_boot stays unsaved.
		assertFalse(app.getSharedPreferences("settings", 0).getBoolean("set_on_boot", false));
	}

	/** The main screen as the launcher starts it. */
	private jalnonor launch() {
		// Launching from the launcher intent runs the path a user takes.
		Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		jalnonor screen = Robolectric.buildActivity(jalnonor.class, start).setup().get();
		shadowOf(getMainLooper()).idle();
		return screen;
	}

	/** Taps the row with this title ("x " before the title of a greyed row, as titles() shows it). */
	private static void click(jalnonor screen, String title) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		// A title not in the list gives index -1.
		shadowOf(list).performItemClick(titles(screen).indexOf(title));
		shadowOf(getMainLooper()).idle();
	}

	/** The row titles as the user sees them, greyed rows (not separators) marked "x ". */
	private static List<String> titles(jalnonor screen) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			MenuItem2 row = (MenuItem2) list.getAdapter().getItem(i);
			// "seperator" is matched as the content value spelled that way.
			titles.add((row.isEnabled() || "seperator".equals(row.getContent()) ? "" : "x ") + row.getTitle());
		}
		return titles;
	}

	private static MenuItem2 row(jalnonor screen, String title) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		return (MenuItem2) list.getAdapter().getItem(titles(screen).indexOf(title));
	}

	private static String content(jalnonor screen, String title) {
		return ((TextView) row(screen, title).getView().findViewById(R.id.content)).getText().toString();
	}

	private Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	private static void assertMarket(Intent i) {
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("market://details?id=com.jalnonor.overclock.ultimate", i.getDataString());
	}

	/** The app installed under another package than the ultimate one. */
	private static class LiteScreen extends jalnonor {
		@Override
		public String getPackageName() {
			return "com.jalnonor.overclock";
		}
	}
}
