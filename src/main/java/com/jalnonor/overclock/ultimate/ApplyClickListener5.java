/*
 * Handles the apply button of a GPU level dialog. The clicked view carries the dialog as its tag,
 * and the dialog's root view carries the frequency level being edited. Users without ultimate
 * status get the buy dialog, and an unchecked license gets the license check dialog. Otherwise the
 * seek bar positions are converted to a frequency and voltage and applied, and the view is
 * refreshed. The dialog is dismissed in all three branches.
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

final class ApplyClickListener5 implements View.OnClickListener {

    /**
     * The owning view supplies the license state, the voltage floor and the apply and refresh
     * calls.
     */
    final OptimizeGpuView11 gpuView;

    ApplyClickListener5(OptimizeGpuView11 gpuView) {
        this.gpuView = gpuView;
    }

    @Override
    public final void onClick(View v) {
        Cipher mAes;
        SecretKeySpec key = new SecretKeySpec(LicenseManager.KEY, "AES");
        try {
            mAes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        } catch (NoSuchAlgorithmException e) {
            e.getMessage();
            return;
        } catch (NoSuchPaddingException e) {
            e.getMessage();
            return;
        }

        try {
            mAes.init(Cipher.ENCRYPT_MODE, key);
        } catch (InvalidKeyException e) {
            e.getMessage();
            return;
        }

        // The button's tag must already hold the Dialog, or the cast or the lookup below fails.
        Dialog customDialog = (Dialog) v.getTag();
        View popupView = customDialog.findViewById(R.id.root);
        FrequencyLevel frequencyLevel = (FrequencyLevel) popupView.getTag();
        if (!gpuView.isUltimate()) {
            gpuView.showBuyDialog();
            customDialog.dismiss();
        } else if (!gpuView.isRecentlyChecked()) {
            gpuView.showCheckLicenseDialog();
            customDialog.dismiss();
        } else {
            // Seek bar positions are mapped to the real frequency and voltage here
            SeekBar clockSeek = (SeekBar) customDialog.findViewById(R.id.clock_seek);
            // The progress indexes the frequencies table directly, so the seek bar's maximum must
            // not exceed the table's last index.
            int freqValue = OptimizeGpuView11.frequencies[clockSeek.getProgress()];
            SeekBar voltSeek = (SeekBar) customDialog.findViewById(R.id.voltage_seek);
            // Each step adds 25 above minVoltage, so progress 4 with a minVoltage of 700 gives
            // 800.
            int voltValue = (voltSeek.getProgress() * 25) + gpuView.minVoltage;
            try {
                gpuView.applyLevelChange(frequencyLevel, freqValue, voltValue, true);
            } catch (Exception e) {
                // The refresh and dismiss below still run after an error, so the dialog closes
                // either way.
                gpuView.showErrorDialog(e.getMessage());
            }
            gpuView.refresh();
            customDialog.dismiss();
        }
    }
}
