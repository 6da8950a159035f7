/*
 * Applies a level-editing dialog when its apply button is clicked. The button's tag holds the
 * Dialog, and the dialog root's tag holds the edited CpuLevel2. After an AES cipher is set up from
 * LicenseManager.KEY, the owner's license state picks one of three routes: the buy dialog, the
 * license-check dialog, or sending the three seek-bar values to owner.applyLevel followed by
 * owner.reload.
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

final class ApplyListener implements View.OnClickListener {
	final OptimizeView4 owner;
	
	ApplyListener(OptimizeView4 view) {
		super();
		owner = view;
	}

	@Override
	public final void onClick(View v) {
		SecretKeySpec keySpec = new SecretKeySpec(LicenseManager.KEY, "AES");
		Cipher cipher;
		// Any failure to get or initialise the cipher returns early, leaving the dialog open and
		// unread.
		try {
			cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		} catch(NoSuchAlgorithmException e) {
			e.getMessage();
			return;
		} catch(NoSuchPaddingException e) {
			e.getMessage();
			return;
		}

		try {
			cipher.init(1, keySpec);
		} catch(InvalidKeyException e) {
			e.getMessage();
			return;
		}

		Dialog dialog = (Dialog)v.getTag();
		CpuLevel2 level = (CpuLevel2)dialog.findViewById(R.id.root).getTag();

		if(!owner.isUltimate()) {
			owner.showBuyDialog();
			dialog.dismiss();
		} else if(!owner.isRecentlyChecked()) {
			owner.showCheckLicenseDialog();
			dialog.dismiss();
		} else {
			int frequency = ((SeekBar)dialog.findViewById(R.id.freq_seek)).getProgress();
			// Voltage bars count up from 750 mV, so progress 300 is sent as 1050, while frequency
			// progress is sent unchanged.
			int armVoltage = ((SeekBar)dialog.findViewById(R.id.vdd_arm_seek)).getProgress() + 750;
			int intVoltage = ((SeekBar)dialog.findViewById(R.id.vdd_int_seek)).getProgress() + 750;
			// A failed apply is shown as an error; the list still refreshes.
			try {
				owner.applyLevel(level, frequency, armVoltage, intVoltage);
			} catch(Exception e) {
				owner.showErrorDialog(e.getMessage());
			}

			owner.reload();
			dialog.dismiss();
		}
		return;
	}
}
