/*
 * Prepares the phone directory named by the PHONE environment variable and the Robolectric
 * environment so the app sees a chosen model, Android release and kernel. present() resets that
 * directory from stubs/phone, sets Build fields and os.version, pauses screens left resumed by
 * earlier tests and tracks this test's screens through lifecycle callbacks, then links
 * /data/data/<package> to the app's data directory. set() and get() read and write files under
 * DIR, so they only see a fresh tree after present() has run. license() stores a licensed record
 * in the "settings" preferences.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

/**
 * Test helper: presents the stand-in phone of stubs/ (copied per JVM to $PHONE by stubs/bin/java)
 * to the app, as the host (a real phone) would.
 */
final class Phone {
	/**
	 * Read once when the class loads; set() and get() resolve every path against it, while
	 * present() reaches the same directory only through the shell's $PHONE.
	 */
	static final String DIR = System.getenv("PHONE");
	/**
	 * Screens resumed and not yet paused. Tests leave theirs so, and the main screen's status timer
	 * then goes on posting to the main looper, on a slow machine faster than idle() drains it.
	 */
	private static final Set<Activity> resumed = new HashSet<>();

	/** A fresh default phone (driver not loaded), shown to the app as this model. */
	static void present(String model, String release, String kernel) throws Exception {
		// The driver directory and the two flag files are removed before copying because cp -R
		// merges into what is already there and would keep files an earlier test created; waitFor
		// blocks until the copy is done, so later reads see the fresh files.
		new ProcessBuilder("bash", "-c", "rm -rf \"$PHONE\"/jalnonor/overclock \"$PHONE\"/su_refused \"$PHONE\"/insmod_fails"
				+ " && cp -R stubs/phone/. \"$PHONE\"/").inheritIO().start().waitFor();
		ShadowBuild.setModel(model);
		ShadowBuild.setVersionRelease(release);
		// The kernel release is given through the os.version system property, not through Build.
		System.setProperty("os.version", kernel);
		Application app = RuntimeEnvironment.getApplication();
		// Those of earlier tests are paused, as leaving them would.
		for (Activity screen : resumed.toArray(new Activity[0]))
			if (screen.getApplication() != app) {
				new Instrumentation().callActivityOnPause(screen);
				resumed.remove(screen);
			}
		// Registered on each new application, because the set is static and outlives the test;
		// resumes add and pauses remove, so the set holds exactly the screens still resumed.
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity activity) { resumed.add(activity); }
			public void onActivityPaused(Activity activity) { resumed.remove(activity); }
			public void onActivityCreated(Activity activity, Bundle state) {}
			public void onActivityStarted(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
			public void onActivityDestroyed(Activity activity) {}
		});
		// A fixed ANDROID_ID, so code that reads it gets the same value in every test.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c1e7b3d4a60");
		// Absolute /data/data/<package> paths then resolve into Robolectric's data directory;
		// createDirectories makes /data/data on the host if absent, and the old link is deleted
		// first because createSymbolicLink throws FileAlreadyExistsException when the path exists.
		Path link = Paths.get("/data/data/" + app.getPackageName());
		Files.createDirectories(link.getParent());
		Files.deleteIfExists(link);
		Files.createSymbolicLink(link, app.getDataDir().toPath());
	}

	/** Writes a file of the phone, e.g. set("driver/version", "5.2") or set("su_refused", ""). */
	static void set(String file, String value) throws Exception {
		// Replaces the whole file; an empty value leaves an empty file, which is how flag files
		// such as su_refused are made. The parent directory must already exist.
		Files.write(Paths.get(DIR, file), value.getBytes());
	}

	/** Reads a file of the phone, e.g. get("jalnonor/overclock/frequency"). */
	static String get(String file) throws Exception {
		// trim() drops the trailing newline a file may end with, so callers compare against the
		// bare value.
		return new String(Files.readAllBytes(Paths.get(DIR, file))).trim();
	}

	/** Puts the test behind the licence gate with the app's own licence record. */
	static void license(Context context) {
		// The record is marked licensed before it is serialized, and commit() writes synchronously
		// so the next read of "settings" already finds it.
		LicenseManager license = new LicenseManager(context);
		license.markLicensed();
		context.getSharedPreferences("settings", 0).edit().putString("license", license.serialize()).commit();
	}
}
