/*
 * Handles the Apply button of the OptimizeView6 level dialog. The button's tag holds the dialog,
 * and the root view's tag holds the TuningEntry6. A buy dialog or a license check dialog replaces
 * the edit when the view is not ultimate or not recently checked. Otherwise the frequency and
 * single voltage are passed to applyLevel, and the list is reloaded.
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

final class View6ApplyClickListener implements View.OnClickListener {

	final OptimizeView6 view;

	View6ApplyClickListener(OptimizeView6 view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		// initialize an AES cipher
		SecretKeySpec sks = new SecretKeySpec(LicenseManager.KEY, "AES");
		// If the AES cipher cannot be created or initialised with LicenseManager.KEY, the click
		// returns early and the dialog stays open.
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
		TuningEntry6 entry = (TuningEntry6) dialog.findViewById(R.id.root)
				.getTag();

		if (!view.isUltimate()) {
			view.showBuyDialog();
			dialog.dismiss();
		} else if (!view.isRecentlyChecked()) {
			view.showCheckLicenseDialog();
			dialog.dismiss();
		} else {
			final int freq = ((SeekBar) dialog.findViewById(R.id.freq_seek))
					.getProgress();
			// The voltage comes from vdd_arm_seek with a 750 offset, so progress 150 gives 900 mV.
			final int voltage = ((SeekBar) dialog.findViewById(R.id.vdd_arm_seek))
					.getProgress() + 750;

			try {
				view.applyLevel(entry, freq, voltage);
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
