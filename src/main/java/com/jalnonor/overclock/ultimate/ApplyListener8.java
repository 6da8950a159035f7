/*
 * Handles the apply button of a frequency edit dialog. The Dialog comes from the clicked view's
 * tag, and the FrequencyEntry8 being edited comes from its root view's tag. Without the ultimate
 * state the buy dialog is shown, and without a recent license check the check dialog is shown;
 * both paths close the dialog and change nothing. Otherwise the frequency and voltage bars are
 * applied to the entry, then the table is reloaded and the dialog dismissed.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

final class ApplyListener8 implements View.OnClickListener {
	final OptimizeView8 view;

	ApplyListener8(final OptimizeView8 view) {this.view = view;}

	@Override public final void onClick(final View v) {
		SecretKeySpec sks = new SecretKeySpec(LicenseManager.KEY, "AES");
		Cipher cipher = null;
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
			cipher.init(Cipher.ENCRYPT_MODE, sks);
		} catch (InvalidKeyException e) {
			e.getMessage();
			return;
		}

		final Dialog dialog = (Dialog) v.getTag();

		final FrequencyEntry8 entry = (FrequencyEntry8) dialog.findViewById(R.id.root).getTag();
		if (!view.isUltimate()) {
			view.showBuyDialog();
			dialog.dismiss();
		} else if (!view.isRecentlyChecked()) {
			view.showCheckLicenseDialog();
			dialog.dismiss();
		} else {
			// apply value to the freq table.
			final int freqMhz = ((SeekBar) dialog.findViewById(R.id.freq_seek)).getProgress();
			// The voltage bar counts up from view.minVoltage, so progress 25 with a minimum of 800
			// gives 825 mV.
			final int vdd = ((SeekBar) dialog.findViewById(R.id.vdd_arm_seek)).getProgress() + view.minVoltage;

			try {
				// A failure here is shown as an error, and the table is still reloaded and the
				// dialog closed.
				view.applyLevel(entry, freqMhz, vdd);
			} catch (Exception e) {
				view.showErrorDialog(e.getMessage());
			}

			view.reload();

			dialog.dismiss();
		}
	}
}
