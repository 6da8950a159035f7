/*
 * Handles the Apply button of the OptimizeView5 level dialog. The button's tag holds the dialog,
 * and the dialog's root view tag holds the TuningEntry5 being edited. A buy dialog replaces the
 * edit when the view is not ultimate, and a license check dialog replaces it when the license was
 * not checked recently. Otherwise the three seek bars are read, converted, passed to applyLevel,
 * and the list is reloaded.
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

final class View5ApplyClickListener implements View.OnClickListener {

	final OptimizeView5 view;

	View5ApplyClickListener(OptimizeView5 view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		// initialize an AES cipher
		SecretKeySpec sks = new SecretKeySpec(LicenseManager.KEY, "AES");
		// If the AES cipher cannot be created or initialised with LicenseManager.KEY, the click
		// returns here and the dialog stays open.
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

		Dialog dialog = (Dialog) v.getTag();
		TuningEntry5 entry = (TuningEntry5) dialog.findViewById(R.id.root)
				.getTag();

		if (!view.isUltimate()) {
			view.showBuyDialog();
			dialog.dismiss();
		} else if (!view.isRecentlyChecked()) {
			view.showCheckLicenseDialog();
			dialog.dismiss();
		} else {
			// Frequency progress is passed on unchanged, in MHz.
			int freq = ((SeekBar) dialog.findViewById(R.id.freq_seek))
					.getProgress();
			// Voltage bars count from zero, so progress is offset by 750; progress 200 gives 950
			// mV.
			int armVoltage = ((SeekBar) dialog.findViewById(R.id.vdd_arm_seek))
					.getProgress() + 750;
			int intVoltage = ((SeekBar) dialog.findViewById(R.id.vdd_int_seek))
					.getProgress() + 750;

			try {
				view.applyLevel(entry, freq, armVoltage, intVoltage);
			} catch (Exception e) {
				view.showErrorDialog(e.getMessage());
			}

			// The reload and dismiss run even after applyLevel throws, once the error dialog has
			// been shown.
			view.reloadList();
			dialog.dismiss();
		}
	}
}
