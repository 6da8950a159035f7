/*
 * Starts BootPopup through a one-shot PendingIntent when the BOOT_COMPLETED broadcast arrives.
 */
package com.jalnonor.overclock.ultimate;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
	private final String bootAction = "android.intent.action.BOOT_COMPLETED";
	private static String tag = "BootReceiver(jalnonor overclock)";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(bootAction)) {
			PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(context,
					BootPopup.class), PendingIntent.FLAG_ONE_SHOT);
			try {
				// A cancelled PendingIntent is ignored, and in that case BootPopup does not start.
				pi.send();
			} catch (PendingIntent.CanceledException e) {
			}
		}
	}
}
