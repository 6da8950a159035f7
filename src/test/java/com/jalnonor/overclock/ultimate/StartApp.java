/*
 * Starts the jalnonor activity under Robolectric on a device described by system properties. It
 * then prints the version text and each menu row, with "x " marking disabled rows, followed by any
 * dialog still showing and the latest toast. Phone.present runs first, before the activity is
 * built.
 */
package com.jalnonor.overclock.ultimate;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: presents the stand-in phone (-Dmodel, -Drelease, -Dkernel) to the app, launches
 * jalnonor and prints what its screen shows. Run with: mvn test -Dtest=StartApp -Dmodel=GT-N7100
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		// Each property falls back to a default when unset, so a plain run presents GT-I9300 with
		// release 4.1.2 and kernel 3.0.31.
		Phone.present(System.getProperty("model", "GT-I9300"), System.getProperty("release", "4.1.2"),
				System.getProperty("kernel", "3.0.31"));
		jalnonor screen = Robolectric.buildActivity(jalnonor.class).setup().get();
		// Idling the main looper runs tasks posted during setup, so the screen is read only after
		// that queued work has finished.
		shadowOf(getMainLooper()).idle();
		System.out.println(((TextView) screen.findViewById(R.id.version)).getText());
		ListView list = (ListView) screen.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The cast assumes every adapter item is a MenuItem2, and any other item type throws
			// ClassCastException.
			MenuItem2 row = (MenuItem2) list.getAdapter().getItem(i);
			System.out.println((row.isEnabled() ? "  " : "x ") + row.getTitle() + ": " + row.getContent());
		}
		// This gives null when no dialog was created, and the isShowing check skips a dialog that
		// has already been dismissed.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing())
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
		if (ShadowToast.getTextOfLatestToast() != null)
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}
}
