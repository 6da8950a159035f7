/*
 * Matches the running phone against a table of models, kernel versions and Android releases, then
 * uses a root shell to copy, patch and insert the matching kernel driver, verify its version and
 * snapshot the kernel's default values into the "default" preferences once per boot. It also runs
 * a license check: a bundled checker package is written to private storage, loaded through native
 * code and invoked by reflection with a callback, whose outcomes are posted to a Handler and end
 * in saveLicense, onLicenseFailed or handleLicenseError. State is shared across these paths:
 * shell, device, deviceProfile, the log string, one reused dialog builder, one progress dialog and
 * the licenseLoading and licenseChecking flags. onCreate must run first, because it builds the
 * dialogs, shell, device and deviceProfile. checkLicense must run before any license outcome
 * arrives, because it creates the handler those outcomes are posted to. A stored license is
 * honored for 15 days before isRecentlyChecked reports false.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.method.LinkMovementMethod;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Subclasses can change contentLayout and showDialogs in their own field initializers, because
 * both are only read once onCreate and the loading methods run.
 */
public class SuperClass extends Activity {
	/**
	 * onCreate creates a RootShell only when this is still null, so an instance assigned earlier
	 * by a subclass is kept; loadModule and loadKernelModule run every command through it.
	 */
	protected RootShell shell;
	/**
	 * Set in onCreate from findDeviceProfile; null means the model is unsupported, and
	 * isDeviceSupported, kernelVersionMatches, loadKernelModule and isUnlockable all branch on it.
	 */
	protected ModelInfo deviceProfile;
	/**
	 * Passed to setContentView in onCreate, after the native checks and before the dialogs are
	 * built.
	 */
	protected int contentLayout = R.layout.main;
	/**
	 * When false, loadKernelModule and resolveDeviceProfile still fail and return their result but
	 * show no dialog.
	 */
	protected boolean showDialogs = true;
	/**
	 * loadKernelModule clears this to empty on each call; loadModule then appends each driver id
	 * and any exit codes, and the text is shown under the insmod failure message.
	 */
	protected String log = new String();
	/**
	 * One builder is shared by every dialog method, so each of them sets all three buttons
	 * (passing null to clear unused ones); otherwise a button from the previous dialog would
	 * remain.
	 */
	protected AlertDialog.Builder dialogBuilder = null;
	/**
	 * A spinner that the user cannot cancel; the license outcome methods dismiss it when it is
	 * showing, before they show their own message.
	 */
	protected ProgressDialog progressDialog = null;
	/**
	 * Created lazily by checkLicense on the thread that calls it; onAllow, onLicenseDenied and
	 * reportError post to it, so those calls depend on checkLicense having run first.
	 */
	private Handler handler;
	protected final int statusNone = 0;
	protected final int statusReady = 1;
	/**
	 * In-memory cache of the license state: isRecentlyChecked sets it to true after a valid stored
	 * license, and onLicenseFailed sets it back to false.
	 */
	protected boolean licensed = false;
	
	/**
	 * Passed as the salt argument of loadLvl in checkLicense.
	 */
	public static final byte[] licenseBytes = new byte[] {
	    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
	    0, 0, 0, 0, 0
	};

	public final String hashes[] = {"1ed07cfc419e94116b3a0b4393b96507", "d2872a14e0b1a0f1bb9f1cb5e655f93d", "3292e2412da693cbd9a707889f3ed0cd",
				"576cfd0c6433b343ee741e49a8fdcba0", "ecfb52f80148cab689ab2483b122c833", "8d3f6676f7811ca647a5944256e87c93",
				"d7287b298ef030fa69e936863d8a01d6", "67111bb6fcf51a47780eb4ad00348388", "d2828eaacb427bb6735daa76f3f28578"};

	/**
	 * Each entry holds a model name, a fragment of the kernel version, an Android release prefix,
	 * and one or more driver resource ids. findDeviceProfile scans the table in order and returns
	 * the first match, so for a model listed twice the order of rows decides the result. For
	 * example, GT-I9100 with kernel "3.0.15" skips the "2.6.35" row and matches the "3.0." row.
	 * Rows with an empty kernel version are matched by release prefix instead.
	 */
	public static final com.jalnonor.overclock.ultimate.ModelInfo deviceTable[] = {
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-I9000", "2.6.32", "2.2", new int[] {R.raw.gt_i9000_fr_t1, R.raw.gt_i9000_fr_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-I9000", "2.6.35", "2.3", new int[] {R.raw.gt_i9000_gb_t1, R.raw.gt_i9000_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-I9000M", "2.6.32", "2.2", new int[] {R.raw.gt_i9000_fr_t1, R.raw.gt_i9000_fr_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-I9000M", "2.6.35", "2.3", new int[] {R.raw.gt_i9000_gb_t1, R.raw.gt_i9000_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-I9000B", "2.6.32", "2.2", new int[] {R.raw.gt_i9000_fr_t1, R.raw.gt_i9000_fr_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-I9000B", "2.6.35", "2.3", new int[] {R.raw.gt_i9000_gb_t1, R.raw.gt_i9000_gb_t2}),

				new com.jalnonor.overclock.ultimate.ModelInfo("SHW-M110S", "2.6.32", "2.2", new int[] {R.raw.gt_i9000_fr_t1, R.raw.gt_i9000_fr_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHW-M110S", "2.6.35", "2.3", new int[] {R.raw.gt_i9000_gb_t1, R.raw.gt_i9000_gb_t2}),

				new com.jalnonor.overclock.ultimate.ModelInfo("SHW-M130K", "2.6.32", "2.2", new int[] {R.raw.gt_i9000_fr_t1, R.raw.gt_i9000_fr_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHW-M130K", "2.6.35", "2.3", new int[] {R.raw.gt_i9000_gb_t1, R.raw.gt_i9000_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHW-M130L", "2.6.32", "2.2", new int[] {R.raw.gt_i9000_fr_t1, R.raw.gt_i9000_fr_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHW-M130L", "2.6.35", "2.3", new int[] {R.raw.gt_i9000_gb_t1, R.raw.gt_i9000_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHW-M190S", "2.6.32", "2.2", new int[] {R.raw.gt_i9000_fr_t1, R.raw.gt_i9000_fr_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHW-M190S", "2.6.35", "2.3", new int[] {R.raw.gt_i9000_gb_t1, R.raw.gt_i9000_gb_t2}),

				new com.jalnonor.overclock.ultimate.ModelInfo("YP-GB1", "2.6.32", "2.2", new int[] {R.raw.gt_i9000_fr_t1, R.raw.gt_i9000_fr_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("YP-GB1", "2.6.35", "2.3", new int[] {R.raw.gt_i9000_gb_t1, R.raw.gt_i9000_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("YP-G1", "2.6.35", "2.3", new int[] {R.raw.gt_i9000_gb_t1, R.raw.gt_i9000_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("YP-GB70", "2.6.32", "2.2", new int[] {R.raw.gt_i9000_fr_t1, R.raw.gt_i9000_fr_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("YP-GB70", "2.6.35", "2.3", new int[] {R.raw.gt_i9000_gb_t1, R.raw.gt_i9000_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("YP-G70", "2.6.35", "2.3", new int[] {R.raw.gt_i9000_gb_t1, R.raw.gt_i9000_gb_t2}),

				new com.jalnonor.overclock.ultimate.ModelInfo("SGH-T959", "2.6.32", "2.2", new int[] {R.raw.gt_i9000_fr_t1, R.raw.gt_i9000_fr_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SGH-T959", "2.6.35", "2.3", new int[] {R.raw.gt_i9000_gb_t1, R.raw.gt_i9000_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SGH-T959V", "2.6.32", "2.2", new int[] {R.raw.gt_i9000_fr_t1, R.raw.gt_i9000_fr_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SGH-T959V", "2.6.35", "2.3", new int[] {R.raw.gt_i9000_gb_t1, R.raw.gt_i9000_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SPH-D700", "2.6.32", "2.2", new int[] {R.raw.gt_i9000_fr_t1, R.raw.gt_i9000_fr_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SPH-D700", "2.6.35", "2.3", new int[] {R.raw.gt_i9000_gb_t1, R.raw.gt_i9000_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SGH-I897", "2.6.32", "2.2", new int[] {R.raw.gt_i9000_fr_t1, R.raw.gt_i9000_fr_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SGH-I897", "2.6.35", "2.3", new int[] {R.raw.gt_i9000_gb_t1, R.raw.gt_i9000_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SAMSUNG-SGH-I897", "2.6.32", "2.2", new int[] {R.raw.gt_i9000_fr_t1, R.raw.gt_i9000_fr_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SAMSUNG-SGH-I897", "2.6.35", "2.3", new int[] {R.raw.gt_i9000_gb_t1, R.raw.gt_i9000_gb_t2}),

				new com.jalnonor.overclock.ultimate.ModelInfo("SCH-I500", "2.6.32", "2.2", new int[] {R.raw.gt_i9000_fr_t1, R.raw.gt_i9000_fr_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SCH-I500", "2.6.35", "2.3", new int[] {R.raw.gt_i9000_gb_t1, R.raw.gt_i9000_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SGH-T959D", "2.6.32", "2.2", new int[] {R.raw.gt_i9000_fr_t1, R.raw.gt_i9000_fr_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SGH-T959D", "2.6.35", "2.3", new int[] {R.raw.gt_i9000_gb_t1, R.raw.gt_i9000_gb_t2}),

				new com.jalnonor.overclock.ultimate.ModelInfo("SAMSUNG-SGH-I896", "2.6.32", "2.2", new int[] {R.raw.gt_i9000_fr_t1, R.raw.gt_i9000_fr_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SAMSUNG-SGH-I896", "2.6.35", "2.3", new int[] {R.raw.gt_i9000_gb_t1, R.raw.gt_i9000_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SGH-I896", "2.6.35", "2.3", new int[] {R.raw.gt_i9000_gb_t1, R.raw.gt_i9000_gb_t2}),

				new com.jalnonor.overclock.ultimate.ModelInfo("GT-I9010", "2.6.32", "2.2", new int[] {R.raw.gt_i9000_fr_t1, R.raw.gt_i9000_fr_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-I9010", "2.6.35", "2.3", new int[] {R.raw.gt_i9000_gb_t1, R.raw.gt_i9000_gb_t2}),

				new com.jalnonor.overclock.ultimate.ModelInfo("SCH-R930", "2.6.35", "2.3", new int[] {R.raw.gt_i9000_gb_t1, R.raw.gt_i9000_gb_t2}),

				new com.jalnonor.overclock.ultimate.ModelInfo("SHW-M250S", "2.6.35", "2.3", new int[] {R.raw.gt_i9100_gb_t1, R.raw.gt_i9100_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHW-M250S", "3.0.", "4.0.3", R.raw.gt_i9100_ics_t1),

				new com.jalnonor.overclock.ultimate.ModelInfo("SHW-M250K", "2.6.35", "2.3", new int[] {R.raw.gt_i9100_gb_t1, R.raw.gt_i9100_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHW-M250K", "3.0.", "4.0.3", R.raw.gt_i9100_ics_t1),

				new com.jalnonor.overclock.ultimate.ModelInfo("SHW-M250L", "2.6.35", "2.3", new int[] {R.raw.gt_i9100_gb_t1, R.raw.gt_i9100_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHW-M250L", "3.0.", "4.0.3", R.raw.gt_i9100_ics_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-I9100", "2.6.35", "2.3", new int[] {R.raw.gt_i9100_gb_t1, R.raw.gt_i9100_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-I9100", "3.0.", "4.0.3", R.raw.gt_i9100_ics_t1),

				new com.jalnonor.overclock.ultimate.ModelInfo("GT-I9100T", "2.6.35", "2.3", new int[] {R.raw.gt_i9100_gb_t1, R.raw.gt_i9100_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-I9100T", "3.0.", "4.0.3", R.raw.gt_i9100_ics_t1),

				new com.jalnonor.overclock.ultimate.ModelInfo("GT-I9100M", "2.6.35", "2.3", new int[] {R.raw.gt_i9100_gb_t1, R.raw.gt_i9100_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-I9100M", "3.0.", "4.0.3", R.raw.gt_i9100_ics_t1),

				new com.jalnonor.overclock.ultimate.ModelInfo("SC-02C", "2.6.35", "2.3", new int[] {R.raw.gt_i9100_gb_t1, R.raw.gt_i9100_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SC-02C", "3.0.", "4.0.3", R.raw.gt_i9100_ics_t1),


				new com.jalnonor.overclock.ultimate.ModelInfo("SHW-M180S", "2.6.35", "2.3", new int[] {R.raw.gt_p1000_gb_t1, R.raw.gt_p1000_gb_t2}),

				new com.jalnonor.overclock.ultimate.ModelInfo("SHW-M180L", "2.6.35", "2.3", new int[] {R.raw.gt_p1000_gb_t1, R.raw.gt_p1000_gb_t2}),

				new com.jalnonor.overclock.ultimate.ModelInfo("SHW-M180K", "2.6.35", "2.3", new int[] {R.raw.gt_p1000_gb_t1, R.raw.gt_p1000_gb_t2}),

				new com.jalnonor.overclock.ultimate.ModelInfo("SHW-M180W", "2.6.35", "2.3", new int[] {R.raw.gt_p1000_gb_t1, R.raw.gt_p1000_gb_t2}),

				new com.jalnonor.overclock.ultimate.ModelInfo("GT-P1000", "2.6.35", "2.3", new int[] {R.raw.gt_p1000_gb_t1, R.raw.gt_p1000_gb_t2}),

				new com.jalnonor.overclock.ultimate.ModelInfo("GT-P1000N", "2.6.35", "2.3", new int[] {R.raw.gt_p1000_gb_t1, R.raw.gt_p1000_gb_t2}),

				new com.jalnonor.overclock.ultimate.ModelInfo("SPH-P100", "2.6.35", "2.3", new int[] {R.raw.gt_p1000_gb_t1, R.raw.gt_p1000_gb_t2}),

				new com.jalnonor.overclock.ultimate.ModelInfo("SCH-I800", "2.6.35", "2.3", new int[] {R.raw.gt_p1000_gb_t1, R.raw.gt_p1000_gb_t2}),

				new com.jalnonor.overclock.ultimate.ModelInfo("SGH-T839", "2.6.32", "2.2", new int[] {R.raw.gt_i9000_fr_t1, R.raw.gt_i9000_fr_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SGH-T839", "2.6.35", "2.3", new int[] {R.raw.gt_i9000_gb_t1, R.raw.gt_i9000_gb_t2}),


				new com.jalnonor.overclock.ultimate.ModelInfo("SCH-I510", "2.6.32", "2.2", new int[] {R.raw.gt_i9000_fr_t1, R.raw.gt_i9000_fr_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SCH-I510", "2.6.35", "2.3", new int[] {R.raw.gt_i9000_gb_t1, R.raw.gt_i9000_gb_t2}),

				new com.jalnonor.overclock.ultimate.ModelInfo("GT-P1000M", "2.6.35", "2.3", new int[] {R.raw.gt_p1000_gb_t1, R.raw.gt_p1000_gb_t2}),

				new com.jalnonor.overclock.ultimate.ModelInfo("SPH-D710", "2.6.35", "2.3", new int[] {R.raw.gt_i9100_gb_t1, R.raw.gt_i9100_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SPH-D710", "3.0.", "4.0.3", R.raw.gt_i9100_ics_t1),

				new com.jalnonor.overclock.ultimate.ModelInfo("SGH-T959P", "2.6.32", "2.2", new int[] {R.raw.gt_i9000_fr_t1, R.raw.gt_i9000_fr_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SGH-T959P", "2.6.35", "2.3", new int[] {R.raw.gt_i9000_gb_t1, R.raw.gt_i9000_gb_t2}),

				new com.jalnonor.overclock.ultimate.ModelInfo("SAMSUNG-SGH-I777", "2.6.35", "2.3", new int[] {R.raw.gt_i9100_gb_t1, R.raw.gt_i9100_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SAMSUNG-SGH-I777", "3.0.", "4.0.3", R.raw.gt_i9100_ics_t1),

				new com.jalnonor.overclock.ultimate.ModelInfo("GT-P1000R", "2.6.35", "2.3", new int[] {R.raw.gt_p1000_gb_t1, R.raw.gt_p1000_gb_t2}),

				new com.jalnonor.overclock.ultimate.ModelInfo("GT-P1000L", "2.6.35", "2.3", new int[] {R.raw.gt_p1000_gb_t1, R.raw.gt_p1000_gb_t2}),


				new com.jalnonor.overclock.ultimate.ModelInfo("GT-N7000", "2.6.35", "2.3", new int[] {R.raw.gt_n7000_gb_t1, R.raw.gt_n7000_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-N7000", "3.0.", "4.0.3", R.raw.gt_n7000_ics_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-I9228", "2.6.35", "2.3", new int[] {R.raw.gt_n7000_gb_t1, R.raw.gt_n7000_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("ISW11SC", "2.6.35", "2.3", new int[] {R.raw.gt_n7000_gb_t1, R.raw.gt_n7000_gb_t2}),


				new com.jalnonor.overclock.ultimate.ModelInfo("GT-P6200", "2.6.36", "3.2", new int[] {R.raw.gt_p6200_hc_t1, R.raw.gt_p6200_hc_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-P6200", "3.0.", "4.0.", R.raw.gt_p6200_ics_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-P6210", "2.6.36", "3.2", new int[] {R.raw.gt_p6200_hc_t1, R.raw.gt_p6200_hc_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-P6210", "3.0.", "4.0.", R.raw.gt_p6200_ics_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-P6810", "2.6.36", "3.2", new int[] {R.raw.gt_p6200_hc_t1, R.raw.gt_p6200_hc_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-P6810", "3.0.", "4.0.", R.raw.gt_p6200_ics_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-P6800", "2.6.36", "3.2", new int[] {R.raw.gt_p6200_hc_t1, R.raw.gt_p6200_hc_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-P6800", "3.0.", "4.0.", R.raw.gt_p6200_ics_t1),

				new com.jalnonor.overclock.ultimate.ModelInfo("SCH-I815", "2.6.36", "3.2", new int[] {R.raw.gt_p6200_hc_t1, R.raw.gt_p6200_hc_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SCH-I815", "3.0.", "4.0.", R.raw.gt_p6200_ics_t1),

				new com.jalnonor.overclock.ultimate.ModelInfo("SGH-T759", "2.6.35", "2.3", new int[] {R.raw.gt_i9000_gb_t1, R.raw.gt_i9000_gb_t2}),

				new com.jalnonor.overclock.ultimate.ModelInfo("SHV-E110S", "3.0.8", "4.0.", new int[] {R.raw.shv_e160s_ics, R.raw.shv_e160s_ics2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHV-E110S", "3.0.31", "4.1", new int[] {R.raw.shv_e160s_jb_t1, R.raw.shv_e160s_jb_t2, R.raw.shv_e160s_jb_t3, R.raw.shv_e160s_jb_t4}),

				new com.jalnonor.overclock.ultimate.ModelInfo("SHV-E120S", "2.6.35", "2.3", new int[] {R.raw.shv_e120s_gb_t1, R.raw.shv_e120s_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHV-E120S", "3.0.8", "4.0.", new int[] {R.raw.shv_e160s_ics, R.raw.shv_e160s_ics2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHV-E120S", "3.0.31", "4.1", new int[] {R.raw.shv_e160s_jb_t1, R.raw.shv_e160s_jb_t2, R.raw.shv_e160s_jb_t3, R.raw.shv_e160s_jb_t4}),

				new com.jalnonor.overclock.ultimate.ModelInfo("SHV-E120K", "2.6.35", "2.3", new int[] {R.raw.shv_e120s_gb_t1, R.raw.shv_e120s_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHV-E120K", "3.0.8", "4.0.", new int[] {R.raw.shv_e160s_ics, R.raw.shv_e160s_ics2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHV-E120K", "3.0.31", "4.1", new int[] {R.raw.shv_e160s_jb_t1, R.raw.shv_e160s_jb_t2, R.raw.shv_e160s_jb_t3, R.raw.shv_e160s_jb_t4}),

				new com.jalnonor.overclock.ultimate.ModelInfo("SHV-E120L", "2.6.35", "2.3", new int[] {R.raw.shv_e120s_gb_t1, R.raw.shv_e120s_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHV-E120L", "3.0.8", "4.0.", new int[] {R.raw.shv_e160s_ics, R.raw.shv_e160s_ics2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHV-E120L", "3.0.31", "4.1", new int[] {R.raw.shv_e160s_jb_t1, R.raw.shv_e160s_jb_t2, R.raw.shv_e160s_jb_t3, R.raw.shv_e160s_jb_t4}),

				new com.jalnonor.overclock.ultimate.ModelInfo("SHV-E160S", "2.6.35", "2.3", new int[] {R.raw.shv_e160s_gb_t1, R.raw.shv_e160s_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHV-E160S", "3.0.8", "4.0", new int[] {R.raw.shv_e160s_ics, R.raw.shv_e160s_ics2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHV-E160S", "3.0.31", "4.1", new int[] {R.raw.shv_e160s_jb_t1, R.raw.shv_e160s_jb_t2, R.raw.shv_e160s_jb_t3, R.raw.shv_e160s_jb_t4}),


				new com.jalnonor.overclock.ultimate.ModelInfo("SHV-E160K", "2.6.35", "2.3", new int[] {R.raw.shv_e160s_gb_t1, R.raw.shv_e160s_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHV-E160K", "3.0.8", "4.0", new int[] {R.raw.shv_e160s_ics, R.raw.shv_e160s_ics2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHV-E160K", "3.0.31", "4.1", new int[] {R.raw.shv_e160s_jb_t1, R.raw.shv_e160s_jb_t2, R.raw.shv_e160s_jb_t3, R.raw.shv_e160s_jb_t4}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHV-E160L", "2.6.35", "2.3", new int[] {R.raw.shv_e160s_gb_t1, R.raw.shv_e160s_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHV-E160L", "3.0.8", "4.0", new int[] {R.raw.shv_e160s_ics, R.raw.shv_e160s_ics2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHV-E160L", "3.0.31", "4.1", new int[] {R.raw.shv_e160s_jb_t1, R.raw.shv_e160s_jb_t2, R.raw.shv_e160s_jb_t3, R.raw.shv_e160s_jb_t4}),

				new com.jalnonor.overclock.ultimate.ModelInfo("SGH-T989", "2.6.35", "2.3", new int[] {R.raw.shv_e120s_gb_t1, R.raw.shv_e120s_gb_t2}),
				new com.jalnonor.overclock.ultimate.ModelInfo("SGH-T989", "3.0.8", "4.0", new int[] {R.raw.shv_e160s_ics, R.raw.shv_e160s_ics2}),

				new com.jalnonor.overclock.ultimate.ModelInfo("SHW-M440S", "", "4.0.", R.raw.gt_i9300_ics_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHW-M440S", "", "4.1.", R.raw.gt_i9300_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHV-E210S", "", "4.0.", R.raw.gt_i9300_ics_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHV-E210S", "", "4.1.", R.raw.gt_i9300_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHV-E210K", "", "4.0.", R.raw.gt_i9300_ics_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHV-E210K", "", "4.1.", R.raw.gt_i9300_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHV-E210L", "", "4.0.", R.raw.gt_i9300_ics_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHV-E210L", "", "4.1.", R.raw.gt_i9300_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-I9300", "", "4.0.", R.raw.gt_i9300_ics_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-I9300", "", "4.1.", R.raw.gt_i9300_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-I9300T", "", "4.0.", R.raw.gt_i9300_ics_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-I9300T", "", "4.1.", R.raw.gt_i9300_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-I9305", "", "4.0.", R.raw.gt_i9300_ics_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-I9305", "", "4.1.", R.raw.gt_i9300_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-I9305T", "", "4.0.", R.raw.gt_i9300_ics_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-I9305T", "", "4.1.", R.raw.gt_i9300_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-I9308", "", "4.0.", R.raw.gt_i9300_ics_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-I9308", "", "4.1.", R.raw.gt_i9300_jb_t1),

				new com.jalnonor.overclock.ultimate.ModelInfo("GT-N7100", "", "4.1.", R.raw.gt_n7100_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-N7100T", "", "4.1.", R.raw.gt_n7100_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-N7102", "", "4.1.", R.raw.gt_n7100_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-N7105", "", "4.1.", R.raw.gt_n7100_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-N7105T", "", "4.1.", R.raw.gt_n7100_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-N7108", "", "4.1.", R.raw.gt_n7100_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("SCH-i605", "", "4.1.", R.raw.gt_n7100_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("SCH-R950", "", "4.1.", R.raw.gt_n7100_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("SGH-i317", "", "4.1.", R.raw.gt_n7100_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("SGH-i317M", "", "4.1.", R.raw.gt_n7100_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("SGH-T889", "", "4.1.", R.raw.gt_n7100_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("SGH-T889V", "", "4.1.", R.raw.gt_n7100_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("SPH-L900", "", "4.1.", R.raw.gt_n7100_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("SCH-N719", "", "4.1.", R.raw.gt_n7100_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("SGH-N025", "", "4.1.", R.raw.gt_n7100_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("SC-02E", "", "4.1.", R.raw.gt_n7100_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHV-E250S", "", "4.1.", R.raw.gt_n7100_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHV-E250K", "", "4.1.", R.raw.gt_n7100_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHV-E250L", "", "4.1.", R.raw.gt_n7100_jb_t1),

				new com.jalnonor.overclock.ultimate.ModelInfo("GT-N8000", "", "4.1.", R.raw.gt_n8000_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-N8005", "", "4.1.", R.raw.gt_n8000_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-N8010", "", "4.1.", R.raw.gt_n8000_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("GT-N8013", "", "4.1.", R.raw.gt_n8000_jb_t1),

				new com.jalnonor.overclock.ultimate.ModelInfo("GT-N8020", "", "4.1.", R.raw.gt_n8000_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHW-M480S", "", "4.1.", R.raw.gt_n8000_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHW-M480K", "", "4.1.", R.raw.gt_n8000_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHW-M480L", "", "4.1.", R.raw.gt_n8000_jb_t1),
				new com.jalnonor.overclock.ultimate.ModelInfo("SHW-M480W", "", "4.1.", R.raw.gt_n8000_jb_t1)
			};
	
	static {
		// Runs when the class is initialized, so the native methods below are bound before any of
		// them is called; if the library cannot be found, initialization fails with
		// UnsatisfiedLinkError.
		System.loadLibrary("overclock");
	}
	
	/**
	 * Both Barcelona(this, 0) and Paris(this) must return true for saveLicense to store a license;
	 * onCreate shows a warning toast and notification for each one that returns false.
	 */
	public static native boolean Barcelona(Context mContext, int i);
	public static native boolean Paris(Context mContext);
	public static native byte[] loadKey();

	/**
	 * Returns the checker object that checkLicense invokes through reflection; checkLicense calls
	 * it with licenseBytes and a key string.
	 */
	public native Object loadLvl(byte[] salt, String base64PublicKey);
	public native String loadSettings();
	
    /**
     * Compares models case-insensitively against Build.MODEL. For a matching row it tests either
     * the Android release or the kernel version, depending on the row's first driver id, and
     * returns the first row that passes.
     */
    public static ModelInfo findDeviceProfile() {
		final String os_ver = System.getProperty("os.version");
		final String android_ver = Build.VERSION.RELEASE;
		final String model = Build.MODEL;

		for (int i=0; i<deviceTable.length; i++) {
			if (deviceTable[i].modelName.equalsIgnoreCase(model)) {
				// The four driver families in these cases have an empty kernelVersion in the
				// table, so they can only be told apart by Android release.
				switch(deviceTable[i].driverIds[0]) {
				case R.raw.gt_i9300_ics_t1:
				case R.raw.gt_i9300_jb_t1:
				case R.raw.gt_n7100_jb_t1:
				case R.raw.gt_n8000_jb_t1:
					// For example, GT-I9300 on release "4.1.2" fails the "4.0." row and matches
					// the "4.1." row, which selects the jb driver.
					if (android_ver.startsWith(deviceTable[i].androidRelease))
						return deviceTable[i];
					// A failed release test breaks out of the switch only, so the loop moves on to
					// the next row of the same model.
					break;
				default:
					if (os_ver.contains(deviceTable[i].kernelVersion))
						return deviceTable[i];
				}
			}
		}

		// Null when no row matches; onCreate stores this in deviceProfile, and every later check
		// treats it as an unsupported device.
		return null;
	}
    
    /**
     * Guards checkLicense against starting a second check while one is running; each of the three
     * outcome methods resets it to false.
     */
    private boolean licenseLoading = false;
    /**
     * The object returned by loadLvl; onDestroy calls its onDestroy by reflection when it is
     * non-null.
     */
    private Object licenseChecker;
    /**
     * While true, the three outcome methods skip their result message; all three reset it to
     * false.
     */
    protected boolean licenseChecking = false;
	/**
	 * Created once in checkLicense and reused for every later check.
	 */
	private SuperClass$OverclockLicenseCheckerCallback licenseCallback;
	/**
	 * onCreate creates a Device only when this is null; the settings snapshots and
	 * kernelVersionMatches read their values through it.
	 */
	protected Device device;

    /**
     * Clears the stable flag, then always stops the stability service and restarts it only if the
     * watcher is not switched off, with the argument sent as the "boot" extra. Stopping first
     * means a running instance is replaced rather than left as it was; when the watcher is off,
     * the service stays stopped.
     */
    public final void toggleService(boolean on)
    {
        SettingsPrefs.setStable(this, false);
        Intent service = new Intent(this, StableService.class);
        stopService(service);
        if (!SettingsPrefs.isStabilityWatcherOff(this))
        {
            service.putExtra("boot", on);
            startService(service);
        }
    }

	protected final String getResourceString(int id) {
		return getResources().getString(id);
	}
	
	/**
	 * Ends a license attempt that failed with an error. It dismisses the spinner, shows the
	 * generic license-error message unless licenseChecking is set, and clears both flags so
	 * checkLicense can start again.
	 */
	protected final void handleLicenseError(String msg) {
		msg = "License error. " + msg;

		if (progressDialog.isShowing())
			progressDialog.dismiss();

		if (!this.licenseChecking)
			showMessageRes(R.string.msg_error_while_checking_license);

		// Without this reset, every later checkLicense call would return at its licenseLoading
		// guard.
		this.licenseLoading = false;
		this.licenseChecking = false;
	}
	
	/**
	 * Posting defers saveLicense work to the thread that created the handler in checkLicense,
	 * rather than running it on whichever thread the checker calls back on.
	 */
	protected final void onAllow() {
		handler.post(new SaveLicenseRunner(this));
	}

	/**
	 * Posted like onAllow, so the failure handling also runs on the handler's thread.
	 */
	protected final void onLicenseDenied()
	{
		handler.post(new LicenseFailedRunner(this));
	}
	
	/**
	 * The buy button is handled by MarketClick; the neutral button is cleared because the builder
	 * is shared.
	 */
	protected final void showBuyDialog()
	{
        android.content.DialogInterface.OnClickListener buyLsnr = new MarketClick(this);
        dialogBuilder.setTitle(getResourceString(R.string.app_name)).setMessage(getResourceString(R.string.msg_only_ultimate)).setPositiveButton(getResources().getString(R.string.buy), buyLsnr).setNegativeButton(getResources().getString(R.string.cancel), null).setNeutralButton(null, null).setCancelable(true).show();
	}
	
	/**
	 * Stores a serialized LicenseManager, marked as licensed, under "license" only when both
	 * native checks pass. Dismissing the spinner, showing the success message (unless
	 * licenseChecking is set) and clearing the flags run in either case.
	 */
	protected void saveLicense() {
		if (Barcelona(this,0) && Paris(this))
		{
			// Mode 0 is MODE_PRIVATE, the same private "settings" file that saveSettings writes.
			SharedPreferences.Editor editor = getSharedPreferences("settings", 0).edit();
			LicenseManager license = new LicenseManager(this);
			license.markLicensed();
			editor.putString("license", license.serialize());
			editor.commit();
		}

		if (progressDialog.isShowing())
			progressDialog.dismiss();

		if (!this.licenseChecking) 
			showMessageRes(R.string.msg_succeeded_to_check_license);

		this.licenseLoading = false;
		this.licenseChecking = false;
	}


	/**
	 * Uses LENGTH_LONG and resolves the text from a resource id.
	 */
	final void showToast(int id) {
		Toast.makeText(this, getResourceString(id), Toast.LENGTH_LONG).show();
	}

    /**
     * Loads one driver into the kernel and returns true only when insmod exits with 0. A non-zero
     * driverId is first copied from its raw resource to files/jalnonor_overclock.ko and patched by
     * moduler. Zero means insmod the file already there, with no patching. Any exception makes the
     * result false.
     */
    private boolean loadModule(int driverId) {
    	boolean success = false;
    	try {
    		// A 1 KB buffer used for the resource copy; each write passes only the count actually
    		// read.
    		byte[] arr = new byte[1024];
    		
    		// A non-zero id is copied out of the raw resources first; id 0 skips straight to
    		// insmod of the file already in place.
    		if (driverId!=0) {
	    		InputStream is = getResources().openRawResource(driverId);
	    		// MODE_PRIVATE truncates the file, so each attempt replaces the driver copied by
	    		// the previous one.
	    		FileOutputStream os = openFileOutput("jalnonor_overclock.ko", MODE_PRIVATE);
				int totalRead = 0;
	    		int read = 0;
	    		while( (read = is.read(arr)) != -1) {
					totalRead += read;
	    			os.write(arr,0,read);
	    		}
	    		is.close();
	    		os.close();
	    		
	    		String infile = "Module Resoure Info - "+String.valueOf(driverId)+": "+getResourceString(driverId)+", "+String.valueOf(totalRead);
    		}
    		
    		// Both paths point to files/ under the app's data directory, where openFileOutput here
    		// and in loadKernelModule writes the driver and the moduler helper.
    		String module_path = Environment.getDataDirectory().getAbsolutePath()+"/data/"+getPackageName()+"/files/jalnonor_overclock.ko";
    		String moduler_path = Environment.getDataDirectory().getAbsolutePath()+"/data/"+getPackageName()+"/files/moduler";
    		String cmdarr[] = new String[1];
        	
    		// Removes any earlier copy of the module, so the insmod below does not fail because a
    		// module of this name is already loaded; the exit code is ignored because rmmod fails
    		// when none is loaded.
    		cmdarr[0] = "toolbox rmmod jalnonor_overclock.ko";
    		shell.execute(cmdarr[0]);

    		// Every attempt adds the driver id to the log in hex, so driverId 10 appends
    		// "<0x0000000a>". The log is shown in the insmod failure dialog.
    		log = log+String.format("<0x%08x>\n", driverId);
    	    		
    		// Id 0 inserts the existing file unpatched and logs "err1" with the exit code if
    		// insmod fails.
    		if (driverId==0) {
    			cmdarr[0] = "toolbox insmod "+module_path;
    			if (shell.execute(cmdarr[0])!=0) {
    				log = log+"err1 code="+shell.getExitCode()+"\n";
    			}
    			else {
    				success = true;
    			}
    		}
    		else {
    			// Makes the copied helper executable before it is run; a failure here shows up as
    			// the helper's own non-zero exit below.
    			cmdarr[0] = "chmod 0755 "+moduler_path;
    			shell.execute(cmdarr[0]);

    			// The helper gets three single-quoted arguments: the module path, the path
    			// returned by Device.getModulesPath(), and the module path again.
    			String cmdarr_str = moduler_path+" '"+module_path+"' '"+Device.getModulesPath()+"' '"+module_path+"'";

    			cmdarr[0] = cmdarr_str;
    			// A non-zero exit from the helper logs "err1" with its stderr and skips insmod
    			// entirely, so the result stays false.
    			if (shell.execute(cmdarr[0])!=0) {
    				log = log+"err1 code="+shell.getExitCode()+"\n"+shell.getErrorOutput()+"\n";
    			} else {
    				cmdarr[0] = "toolbox insmod "+module_path;

    				// the moduler prints the insmod options as "result=..."
    				String mod_result = shell.getOutput();
    				// Only the first "result=" line is used. For example, output "x\nresult=abc\n"
    				// makes the command "toolbox insmod <path> opt='abc'". With no such line,
    				// insmod runs without options.
    				String split[] = mod_result.split("\n");
    				for (int i=0; i<split.length; i++)
    					if (split[i].startsWith("result=")) {
    						cmdarr[0] += " opt='"+split[i].substring("result=".length())+"'";
							break;
    					}
    				// Logged as "err2", which separates an insmod failure from a helper failure in
    				// the dialog text.
    				if (shell.execute(cmdarr[0])!=0) {
	    				log = log+"err2 code="+shell.getExitCode()+"\n";
	    			}
    				else
	    				success = true;
    			}
    			
        		// Deletes the copied driver after each attempt, whether it succeeded or not; only
        		// the non-zero path deletes, so a driverId 0 call leaves its file in place.
        		File dfile = new File(module_path);
        		dfile.delete();
    		}
            
    	} catch(Exception e) {
	    }
    	// An exception anywhere above lands in the empty catch and returns whatever success held
    	// at that point, which is false unless insmod had already succeeded.
    	return success;
	}
	
	/**
	 * Posts a LicenseErrorRunner carrying the message onto the handler, so this also relies on
	 * checkLicense having created it.
	 */
	protected final void reportError(String errorMsg) {
		final String error_msg = errorMsg;
		handler.post(new LicenseErrorRunner(this, error_msg));
	}
	
	/**
	 * Uses the app name as the title and shows a single confirm button.
	 */
	public final void showErrorDialog(String text) {
		showMessage(getResourceString(R.string.app_name), text);
	}
	
	/**
	 * The yes button runs the given listener, and the no button only closes the dialog.
	 */
	public final void showYesNoDialog(String title, String text, android.content.DialogInterface.OnClickListener yesListener)
	{
		dialogBuilder.setTitle(title).setMessage(text).setPositiveButton(getResources().getString(R.string.yes), yesListener).setNegativeButton(getResources().getString(R.string.no), null).setNeutralButton(null, null).setCancelable(true).show();
	}
	
	public final void showMessageRes(int id) {
		showMessage(getResourceString(R.string.app_name), getResourceString(id));
	}

	/**
	 * Shows only a confirm button; the negative and neutral buttons are cleared because
	 * dialogBuilder is shared with every other dialog.
	 */
	private void showMessage(String title, String text) {
		dialogBuilder.setTitle(title + "").setMessage(text).setPositiveButton(getResources().getString(R.string.confirm), null).setNegativeButton(null, null).setNeutralButton(null, null).setCancelable(true).show();
	}

	private void showChoiceDialog(String text, android.content.DialogInterface.OnClickListener questionsListener) {
		showYesNoDialog(getResourceString(R.string.app_name), text, questionsListener);
	}
	
	/**
	 * Uses create() and show() instead of the builder's show() so that it keeps the dialog. The
	 * message TextView exists only after show(), and giving it LinkMovementMethod makes links in
	 * the message clickable.
	 */
	public final void showLockDialog(int id, android.content.DialogInterface.OnClickListener ansListener) {
        dialogBuilder.setTitle(id).setMessage(R.string.msg_lock_to_267mhz).setPositiveButton(getResources().getString(R.string.yes), ansListener).setNegativeButton(getResources().getString(R.string.no), null).setNeutralButton(null, null).setCancelable(true);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        ((TextView)dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
	}
	
    @Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * The checker's class is known only at run time, so its onDestroy is looked up by name; any
	 * failure, such as the method not existing, is ignored.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (licenseChecker != null) {
			// the checker is loaded at runtime, so it is called reflectively
			try {
				licenseChecker.getClass().getMethod("onDestroy").invoke(licenseChecker);
			}
			catch (Exception e) {}
		}
	}

	/**
	 * Copies the live CPU level, frequencies, voltages and GPU values from device into "settings",
	 * committing after each key, then the scaling values. Because each key is committed on its
	 * own, an exception partway through leaves the keys already written in place.
	 */
	protected final void saveSettings() {
		int cpu_level = device.getCpuLevel();
		SharedPreferences.Editor editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
		editor.putInt("level", cpu_level);
		editor.commit();
		
		String frequencies = device.readFrequencies();
		editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
		editor.putString("frequency", frequencies);
		editor.commit();
		
		String core_voltages = device.readCoreVoltages();
		editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
		editor.putString("core_voltage", core_voltages);
		editor.commit();

		String int_voltages = device.readIntVoltages();
		editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
		editor.putString("int_voltage", int_voltages);
		editor.commit();
		
		int gpu_level = device.getGpuLevel();
		editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
		editor.putInt("gpu_level", gpu_level);
		editor.commit();
		
		String gpu_clock = device.readGpuClock();
		editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
		editor.putString("gpu_clock", gpu_clock);
		editor.commit();
		
		String gpu_voltages = device.readGpuVoltages();
		editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
		editor.putString("gpu_voltage", gpu_voltages);
		editor.commit();
		
		saveScalingSettings();
	}

	/**
	 * The governor is stored as a string, and max and min are stored as strings through
	 * String.valueOf, so 1200000 becomes "1200000". In the "default" snapshot the same two keys
	 * are stored as ints, so reading either file needs the getter that matches it.
	 */
	protected final void saveScalingSettings() {
		String scaling_governor = device.getGovernor();
		SharedPreferences.Editor editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
		editor.putString("scaling_governor", scaling_governor);
		editor.commit();

		int scaling_max_freq = device.getMaxFreq();
		editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
		editor.putString("scaling_max_freq", String.valueOf(scaling_max_freq));
		editor.commit();
		
		int scaling_min_freq = device.getMinFreq();
		editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
		editor.putString("scaling_min_freq", String.valueOf(scaling_min_freq));
		editor.commit();
	}
	
	/**
	 * The order of steps matters. An AES cipher is built and initialized with LicenseManager.KEY
	 * first, and any failure returns before super.onCreate and before any view or field is set up.
	 * The verifier and native settings load, the two native checks, the layout, the dialogs, the
	 * shell, the device and the profile lookup follow.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// bail out early if AES is not usable
		SecretKeySpec secretKeySpec = new SecretKeySpec(LicenseManager.KEY, "AES");

        Cipher cipher;
		try {
			// Each of the three caught exceptions ends onCreate at once.
			cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		} catch (NoSuchAlgorithmException e) {
			e.getMessage();
			return;
		} catch (NoSuchPaddingException e) {
			e.getMessage();
			return;
		}
        try {
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
		} catch (InvalidKeyException e) {
			e.getMessage();
			return;
		}
		super.onCreate(savedInstanceState);
		// Started before the native checks and before any UI exists.
		LicenseManager.startVerifier();
		loadSettings();
		
		// When this native check fails, a long toast is shown along with a notification whose tap
		// opens the launcher activity jalnonor.
		if (!Barcelona(this, 0))
		{
			showToast(R.string.framework_cracked);
			
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			Notification n = new Notification(R.drawable.icon_warning_38x38,
					getString(R.string.framework_cracked), System.currentTimeMillis());
			// Removes the notification from the shade once it is tapped.
			n.flags |= Notification.FLAG_AUTO_CANCEL;
			
			PendingIntent contentIntent = 
				PendingIntent.getActivity(
					this,0,
					new Intent(Intent.ACTION_MAIN)
						.addCategory(Intent.CATEGORY_LAUNCHER)
						.setComponent(new ComponentName(this, jalnonor.class)),
					0
				);
			n.setLatestEventInfo(this, getString(R.string.detected_crack),
					getString(R.string.framework_not_acceptable), contentIntent);
			
			// Uses id 1, while the second check below uses id 0, so both warnings can be shown
			// together; the same id would replace one with the other.
			mNotificationManager.notify(1, n);
		}

		// The second native check follows the same pattern, with its own strings and notification
		// id.
		if (!Paris(this))
		{
			showToast(R.string.odex_cracked);
			
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			Notification n = new Notification(R.drawable.icon_warning_38x38,
					getString(R.string.odex_cracked), System.currentTimeMillis());
			n.flags |= Notification.FLAG_AUTO_CANCEL;
			
			PendingIntent contentIntent = 
				PendingIntent.getActivity(
					this,0,
					new Intent(Intent.ACTION_MAIN)
						.addCategory(Intent.CATEGORY_LAUNCHER)
						.setComponent(new ComponentName(this, jalnonor.class)),
					0
				);
			n.setLatestEventInfo(this, getString(R.string.detected_odex),
					getString(R.string.odex_not_acceptable), contentIntent);
			
			mNotificationManager.notify(0, n);
		}
		setContentView(contentLayout);
        // Every dialog helper uses this builder, so none of them can be called before this line
        // has run.
        dialogBuilder = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert);
		progressDialog = new ProgressDialog(this);
		// Only the license outcome methods dismiss this spinner.
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The null checks keep any shell or device that a subclass assigned before onCreate.
		if (shell == null) {
			shell = new RootShell();
		}
		if (device == null) {
			device = new Device();
		}
		// The lookup runs once per creation; later code reads the stored result rather than
		// searching the table again.
		deviceProfile = findDeviceProfile();
	}

	/**
	 * Performs the same AES check as onCreate and then prepares the callback, the LicenseManager
	 * cipher check and the handler. Unless a check is already loading, it writes the bundled
	 * checker package to lvl.apk, loads it through loadLvl, and calls its checkAccess2 by
	 * reflection; the outcome arrives later through the callback.
	 */
	public final void checkLicense()
	{
		SecretKeySpec secretKeySpec = new SecretKeySpec(LicenseManager.KEY, "AES");

        Cipher cipher;
		try {
			cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		} catch (NoSuchAlgorithmException e) {
			e.getMessage();
			return;
		} catch (NoSuchPaddingException e) {
			e.getMessage();
			return;
		}
        try {
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
		} catch (InvalidKeyException e) {
			e.getMessage();
			licenseCallback.dontAllow();
			licenseCallback.allow();
			licenseCallback.applicationError("");
			return;
		}
		// The callback is created once and reused, so every check reports to the same forwarding
		// object.
		if (this.licenseCallback == null)
			this.licenseCallback = new SuperClass$OverclockLicenseCheckerCallback(this);
		LicenseManager licenseManager = new LicenseManager(this);
		licenseManager.checkCipher();
		// The handler is bound to the calling thread, and the posted outcome runners run there.
		if (this.handler == null)
			this.handler = new Handler();
		// A check that is still running makes this call return at once; only an outcome method
		// clears the flag.
		if (this.licenseLoading) {
    		return;
    	}
    	// If an exception is caught below, this flag stays true, and later calls return at the
    	// guard until an outcome method resets it.
    	this.licenseLoading = true;
    	try {
    		byte[] arr = new byte[1024];
            InputStream is = getResources().openRawResource(R.raw.lvl);
            // MODE_PRIVATE overwrites lvl.apk each time, so the checker package is always the copy
            // taken from the current resources.
            FileOutputStream os = openFileOutput("lvl.apk", MODE_PRIVATE);
            int read;
            while( (read = is.read(arr)) != -1) {
                os.write(arr,0,read);
            }
            is.close();
            os.close();
	    	licenseChecker = loadLvl(licenseBytes, "YOUR_BASE64_PUBLIC_KEY");
	    	// the checker is loaded at runtime, so it is called reflectively
			Method mtd = licenseChecker.getClass().getMethod("checkAccess2", Object.class);
			// checkAccess2 takes an Object parameter, and the callback is passed through it
			// unchanged.
			mtd.invoke(licenseChecker, licenseCallback);
    	}
    	catch (Exception e) {
    	}
	}
	
	/**
	 * Shows the crack alert twice, as a dialog whose buy button is handled by MarketClick and as a
	 * long toast with the same text.
	 */
	protected final void showCrackAlert() {
		android.content.DialogInterface.OnClickListener buyLsnr = new MarketClick(this);
        dialogBuilder.setTitle(getResourceString(R.string.detected_crack)).setMessage(getResourceString(R.string.crack_alert)).setPositiveButton(getResources().getString(R.string.buy), buyLsnr).setNegativeButton(getResources().getString(R.string.cancel), null).setNeutralButton(null, null).setCancelable(true).show();
		showToast(R.string.crack_alert);
	}
	
	/**
	 * Runs through the handler after a denial. It clears the cached license, dismisses the
	 * spinner, shows the failure message unless licenseChecking is set, and clears both flags.
	 */
	protected final void onLicenseFailed()
	{
		licensed = false;

		if (progressDialog.isShowing())
			progressDialog.dismiss();
		
		if (!licenseChecking)
			showMessageRes(R.string.msg_failed_to_check_license);

		licenseLoading = false;
		licenseChecking = false;
	}

	/**
	 * Returns false when the AES setup fails. Otherwise the cached flag answers at once, and if it
	 * is not set, a stored license that is marked licensed and has a timestamp younger than 15
	 * days counts as valid.
	 */
	public final boolean isRecentlyChecked()	{
		SecretKeySpec secretKeySpec = new SecretKeySpec(LicenseManager.KEY, "AES");

        Cipher cipher;
		try {
			cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		} catch (NoSuchAlgorithmException e) {
			e.getMessage();
			return false;
		} catch (NoSuchPaddingException e) {
			e.getMessage();
			return false;
		}
        try {
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
		} catch (InvalidKeyException e) {
			e.getMessage();
			return false;
		}
		if (licensed)
			return true;
		LicenseManager license = SettingsPrefs.getLicense(this);
		// A missing stored license, or one not marked as licensed, is rejected before its age is
		// checked.
		if (license == null || !license.isLicensed())
			return false;
		// a stored license stays valid for 15 days
		if (System.currentTimeMillis() - license.getTimestamp() < 15*24*60*60*1000) {
			// Caching here means later calls in this activity return before reading the
			// preferences.
			licensed = true;
			return true;
		}
		return false;
	}
	
	/**
	 * The yes answer goes to SupportMailClick, and no only closes the dialog.
	 */
	public final void showUnsupportedDialog() {
        android.content.DialogInterface.OnClickListener questionListener = new SupportMailClick(this);
        showChoiceDialog(getResourceString(R.string.msg_not_available_model), questionListener);
	}
	
    /**
     * Runs a fresh table lookup without storing the result in deviceProfile, and shows the
     * unsupported-model question only when it finds nothing and showDialogs is set.
     */
    public final ModelInfo resolveDeviceProfile()
    {
        ModelInfo device_profile = findDeviceProfile();
        if (device_profile == null)
        {
            if (showDialogs)
            {
                android.content.DialogInterface.OnClickListener questionListener = new SupportMailClick(this);
                {
                    showChoiceDialog(getResourceString(R.string.msg_not_available_model), questionListener);
                }
            }
            device_profile = null;
        }
        return device_profile;
    }

    public final boolean isUltimate()
    {
    	// True only when this activity runs under the package name
    	// "com.jalnonor.overclock.ultimate".
    	return getPackageName().equals("com.jalnonor.overclock.ultimate");
    }

	/**
	 * The only dialog here that uses all three buttons: check license goes to LicenseDialogClick,
	 * market goes to MarketClick, and cancel only closes the dialog.
	 */
	protected final void showCheckLicenseDialog() {
		android.content.DialogInterface.OnClickListener checkLicenseLsnr = new LicenseDialogClick(this);
		android.content.DialogInterface.OnClickListener marketLsnr = new MarketClick(this);
		dialogBuilder.setTitle(getResourceString(R.string.app_name)).setMessage(getResourceString(R.string.msg_check_license)).setPositiveButton(getResources().getString(R.string.check_license), checkLicenseLsnr).setNegativeButton(getResources().getString(R.string.cancel), null).setNeutralButton(getResourceString(R.string.market), marketLsnr).setCancelable(true).show();
	}

	public final boolean isDeviceSupported() {
		return deviceProfile != null;
	}
	
	/**
	 * Maps the profile's first driver id to the version string that the loaded driver should
	 * report, then compares it exactly with Device.getVersion(). For example, a GT-I9100 ICS
	 * profile expects "5.2". An id with no case, or a missing profile, gives false.
	 */
	protected final boolean kernelVersionMatches() {
		if (!isDeviceSupported())
			return false;

		String version;

		// Only the first id of each family needs a case, because table rows always list that id
		// first.
		switch(deviceProfile.driverIds[0]) {
		case R.raw.gt_i9000_fr_t1:
		case R.raw.gt_i9000_gb_t1:
		case R.raw.gt_p1000_gb_t1:
			version = "3.3";
			break;
		case R.raw.gt_i9100_gb_t1:
		case R.raw.gt_n7000_gb_t1:
			version = "3.4.2";
			break;
		case R.raw.gt_i9100_ics_t1:
		case R.raw.gt_n7000_ics_t1:
		case R.raw.gt_p6200_ics_t1:
			version = "5.2";
			break;
		case R.raw.gt_i9300_ics_t1:
			version = "5.3";
			break;
		case R.raw.gt_i9300_jb_t1:
		case R.raw.gt_n7100_jb_t1:
		case R.raw.gt_n8000_jb_t1:
			version = "5.4";
			break;
		case R.raw.gt_p6200_hc_t1:
			version = "3.4.2";
			break;
		case R.raw.shv_e120s_gb_t1:
			version = "3.4.2";
			break;
		case R.raw.shv_e160s_gb_t1:
			version = "3.4.2";
			break;
		case R.raw.shv_e160s_ics:
		case R.raw.shv_e160s_jb_t1:
			version = "4.2";
			break;
		default:
			return false;
		}

		// An exact comparison, so "5.4" does not match "5.4.1".
		return Device.getVersion().equals(version);
	}

	/**
	 * Clears the log, rejects unsupported models, and returns true at once when the expected
	 * driver already answers. Otherwise it opens a root shell, copies the helper, loads the
	 * family's driver, records the defaults once per boot, refreshes the widgets and checks the
	 * version again.
	 */
	protected final boolean loadKernelModule() {
		log = "";

		if (!isDeviceSupported()) {
			if (showDialogs) {
				showUnsupportedDialog();
			}
			return false;
		}
		
		// A driver that already reports the expected version is reused, so this path needs no root
		// shell and inserts nothing.
		if (kernelVersionMatches())
			return true;

		// Failing to get root ends the attempt with the root-failure dialog, before anything is
		// copied.
		if (!shell.openRoot()) {
			if (showDialogs) {
				showErrorDialog(getResourceString(R.string.msg_failed_to_root));
			}
			return false;
		}

		boolean success = false;

		try {
			byte[] arr = new byte[1024];
			// The helper is copied before any loadModule call because the non-zero driver path
			// runs it.
			InputStream is = getResources().openRawResource(R.raw.moduler);
			FileOutputStream os = openFileOutput("moduler", MODE_PRIVATE);
			int read = 0;
			while( (read = is.read(arr)) != -1) { os.write(arr,0,read); }
			is.close();
			os.close();

			// The single-pass loop lets the failure branch break out to the shared return false at
			// the end.
			do {
				if (deviceProfile.driverIds[0] == R.raw.gt_i9100_ics_t1 ||
						deviceProfile.driverIds[0] == R.raw.gt_n7000_ics_t1 ||
						deviceProfile.driverIds[0] == R.raw.gt_p6200_ics_t1) {

					// All three ICS families load drivers named after the first family, picked by
					// getDriverType. For example, type 3 loads gt_i9100_ics_t3. Any value outside
					// 1 to 4 loads nothing and leaves success false.
					switch(device.getDriverType()) {
					case 1:
						success = loadModule(R.raw.gt_i9100_ics_t1);
						break;
					case 2:
						success = loadModule(R.raw.gt_i9100_ics_t2);
						break;
					case 3:
						success = loadModule(R.raw.gt_i9100_ics_t3);
						break;
					case 4:
						success = loadModule(R.raw.gt_i9100_ics_t4);
						break;
					default:
						break;
					}
				}
				else if (deviceProfile.driverIds[0] == R.raw.gt_i9300_ics_t1) {

					// The i9300 ICS family picks its variant the same way, by driver type 1 to 4.
					int driver_type = device.getDriverType();
					switch(driver_type) {
					case 1:
						success = loadModule(R.raw.gt_i9300_ics_t1);
						break;
					case 2:
						success = loadModule(R.raw.gt_i9300_ics_t2);
						break;
					case 3:
						success = loadModule(R.raw.gt_i9300_ics_t3);
						break;
					case 4:
						success = loadModule(R.raw.gt_i9300_ics_t4);
						break;
					default:
						break;
					}
				}
				else if (deviceProfile.driverIds[0] == R.raw.gt_i9300_jb_t1 ||
						deviceProfile.driverIds[0] == R.raw.gt_n7100_jb_t1 ||
						deviceProfile.driverIds[0] == R.raw.gt_n8000_jb_t1) {

					// The three jb families share the gt_i9300_jb drivers and pick one by driver
					// type.
					int driver_type = device.getDriverType();
					switch(driver_type) {
					case 1:
						success = loadModule(R.raw.gt_i9300_jb_t1);
						break;
					case 2:
						success = loadModule(R.raw.gt_i9300_jb_t2);
						break;
					case 3:
						success = loadModule(R.raw.gt_i9300_jb_t3);
						break;
					case 4:
						success = loadModule(R.raw.gt_i9300_jb_t4);
						break;
					default:
						break;
					}
				}
				else if (deviceProfile.driverIds[0] == R.raw.shv_e160s_jb_t1) {

					// Only the four-driver SHV-E160S jb rows reach this branch; they are selected
					// by driver type like the others.
					int driver_type = device.getDriverType();
					switch(driver_type) {
					case 1:
						success = loadModule(R.raw.shv_e160s_jb_t1);
						break;
					case 2:
						success = loadModule(R.raw.shv_e160s_jb_t2);
						break;
					case 3:
						success = loadModule(R.raw.shv_e160s_jb_t3);
						break;
					case 4:
						success = loadModule(R.raw.shv_e160s_jb_t4);
						break;
					default:
						break;
					}
				}
				else {

					// Other families try each listed driver in order and stop at the first that
					// loads. For {gb_t1, gb_t2}, gb_t2 is tried only when gb_t1 fails.
					success = false;
					for (int i=0; i<deviceProfile.driverIds.length && !success; i++) {
						success = loadModule(deviceProfile.driverIds[i]);
					}
				}
				// Failure shows the insmod message followed by the log collected from every
				// attempt.
				if (!success)
				{
					if (showDialogs) {
						showErrorDialog(getResourceString(R.string.msg_failed_to_insmod)+"\n\n"+log);
					}
					break;
				}

				// store the kernel's default values once per boot
				if (kernelVersionMatches() && !hasDefaultValues()) {
					int cpu_level = device.getCpuLevel();
					SharedPreferences.Editor editor = getSharedPreferences("default", MODE_PRIVATE).edit();
					editor.putInt("level", cpu_level);
					editor.commit();
					
					String frequencies = device.readFrequencies();
					editor = getSharedPreferences("default", MODE_PRIVATE).edit();
					editor.putString("frequency", frequencies);
					editor.commit();
					
					String core_voltages = device.readCoreVoltages();
					editor = getSharedPreferences("default", MODE_PRIVATE).edit();
					editor.putString("core_voltage", core_voltages);
					editor.commit();
					
					String int_voltages = device.readIntVoltages();
					editor = getSharedPreferences("default", MODE_PRIVATE).edit();
					editor.putString("int_voltage", int_voltages);
					editor.commit();
					
					String scaling_governor = device.getGovernor();
					editor = getSharedPreferences("default", MODE_PRIVATE).edit();
					editor.putString("scaling_governor", scaling_governor);
					editor.commit();
					
					// Stored as ints here, while saveScalingSettings writes the same keys as
					// strings into "settings".
					int scaling_min_freq = device.getMinFreq();
					editor = getSharedPreferences("default", MODE_PRIVATE).edit();
					editor.putInt("scaling_min_freq", scaling_min_freq);
					editor.commit();
					
					int scaling_max_freq = device.getMaxFreq();
					editor = getSharedPreferences("default", MODE_PRIVATE).edit();
					editor.putInt("scaling_max_freq", scaling_max_freq);
					editor.commit();

					int gpu_level = device.getGpuLevel();
					editor = getSharedPreferences("default", MODE_PRIVATE).edit();
					editor.putInt("gpu_level", gpu_level);
					editor.commit();

					String gpu_clock = device.readGpuClock();
					editor = getSharedPreferences("default", MODE_PRIVATE).edit();
					editor.putString("gpu_clock", gpu_clock);
					editor.commit();

					String gpu_voltages = device.readGpuVoltages();
					editor = getSharedPreferences("default", MODE_PRIVATE).edit();
					editor.putString("gpu_voltage", gpu_voltages);
					editor.commit();
					
					// The boot time is the wall clock minus uptime; for example, now 5,000,000 ms
					// with 2,000,000 ms of uptime gives 3,000,000. It is written last, so
					// hasDefaultValues reports true only once every value above has been saved.
					long curr_boot_time = System.currentTimeMillis() - SystemClock.elapsedRealtime();
					editor = getSharedPreferences("default", MODE_PRIVATE).edit();
					editor.putLong("boot_time", curr_boot_time);
					editor.commit();
				}
				
		        // The widgets are refreshed after a successful insmod, before the version check
		        // that follows.
		        updateWidgets();
		        
		        // A driver that loaded but reports a different version counts as failure, and the
		        // dialog adds device.getError().
		        if (!kernelVersionMatches()) {
					if (showDialogs) {
						showErrorDialog("unmatched driver version!!\nError: "+device.getError());
					}
					return false;
		        }
		        return true;

			}
			while(false);
		}
		catch (Exception e) {
			// Any exception shows the load failure message only if no driver had loaded; the
			// method then falls through to return false.
			if (!success && showDialogs) {
				showErrorDialog(getResourceString(R.string.msg_failed_to_load_module));
			}
		}

		return false;
	}

	/**
	 * Both the 2x1 and 3x1 widgets get the same button intent, which opens jalnonor with
	 * SINGLE_TOP and NEW_TASK. Each provider fills its own views, and updateAppWidget pushes them
	 * to every instance of that provider.
	 */
	public final void updateWidgets()
	{
		final Intent intent = new Intent(this, jalnonor.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT keeps the one existing PendingIntent and refreshes its extras
        // instead of creating another.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget2x1);
        ComponentName thisWidget = new ComponentName(this, Widget2x1Provider.class);
        views.setOnClickPendingIntent(R.id.button, pendingIntent);
        Widget2x1Provider.updateViews(this, views);
        AppWidgetManager.getInstance(this).updateAppWidget(thisWidget, views);
        RemoteViews views3x1 = new RemoteViews(getPackageName(), R.layout.widget3x1);
        ComponentName thisWidget3x1 = new ComponentName(this, Widget3x1Provider.class);
        views3x1.setOnClickPendingIntent(R.id.button, pendingIntent);
        Widget3x1Provider.updateViews(this, views3x1);
        AppWidgetManager.getInstance(this).updateAppWidget(thisWidget3x1, views3x1);
	}

    /**
     * Recomputes the boot time and compares it with the stored one, with a tolerance of 5000 ms
     * either way because the computed value moves slightly between calls. For example, stored
     * 3,000,000 and computed 3,001,200 give a diff of 1,200, which counts as the same boot.
     */
    public final boolean hasDefaultValues() {
    	// the stored boot time matches the current one within 5 seconds
    	final long diff = System.currentTimeMillis() - SystemClock.elapsedRealtime() - getSharedPreferences("default", MODE_PRIVATE).getLong("boot_time", 0);
    	// A missing key reads as 0, which leaves a diff roughly equal to the whole boot time, so
    	// the result is false.
    	if (diff <= 5000 && diff >= -5000) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * Returns true when there is no profile or the family is not listed, and false for the ICS, jb
     * and SHV families in the cases below.
     */
    protected final boolean isUnlockable() {
    	if (deviceProfile==null)
    		return true;
		switch(deviceProfile.driverIds[0]) {
		case R.raw.gt_i9100_ics_t1:
		case R.raw.gt_i9300_ics_t1:
		case R.raw.gt_i9300_jb_t1:
		case R.raw.gt_n7000_ics_t1:
		case R.raw.gt_n7100_jb_t1:
		case R.raw.gt_n8000_jb_t1:
		case R.raw.gt_p6200_ics_t1:
		
		case R.raw.shv_e120s_gb_t1:
		case R.raw.shv_e160s_gb_t1:
		case R.raw.shv_e160s_ics:
		case R.raw.shv_e160s_jb_t1:
			return false;

		default:
			return true;

		}
	}
}
