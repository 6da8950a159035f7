/*
 * Apply button of an OptimizeView1 level dialog. The dialog is the clicked view's tag, and the
 * FreqVoltageEntry1 being edited is the tag of the dialog's root view. After passing the owner's
 * ultimate and recent-license checks, it turns the frequency, core-voltage and internal-voltage
 * sliders into one applyLevel call, then reloads the owner and dismisses the dialog.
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

final class OptimizeView1ApplyListener implements android.view.View.OnClickListener {
    final OptimizeView1 owner;

    OptimizeView1ApplyListener(OptimizeView1 optimizeview1) {
        owner = optimizeview1;
    }

    public final void onClick(View view) {
        Cipher cipher;
        Dialog dialog;
        FreqVoltageEntry1 freqvoltageentry;
        int freq;
        int coreVoltage;
        SecretKeySpec secretkeyspec = new SecretKeySpec(LicenseManager.KEY, "AES");
        try {
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        } catch (NoSuchAlgorithmException nosuchalgorithmexception) {
            nosuchalgorithmexception.getMessage();
            return;
        } catch (NoSuchPaddingException nosuchpaddingexception) {
            nosuchpaddingexception.getMessage();
            return;
        }
        try {
            cipher.init(1, secretkeyspec);
        } catch (InvalidKeyException invalidkeyexception) {
            invalidkeyexception.getMessage();
            return;
        }
        dialog = (Dialog) view.getTag();
        freqvoltageentry = (FreqVoltageEntry1) dialog.findViewById(R.id.root).getTag();
        // Without ultimate status the buy dialog opens; with ultimate but no recent check the
        // license check dialog opens. In both cases the editor closes and nothing is applied.
        if (!owner.isUltimate()) {
            owner.showBuyDialog();
            dialog.dismiss();
        } else if (!owner.isRecentlyChecked()) {
            owner.showCheckLicenseDialog();
            dialog.dismiss();
        } else {
            freq = ((SeekBar) dialog.findViewById(R.id.freq_seek)).getProgress();
            // Both voltage sliders store offsets from their own minimum. For example, core
            // progress 300 with minVoltage 700 gives 1000, and internal progress 100 with
            // intMinVoltage 1000 gives 1100.
            coreVoltage = ((SeekBar) dialog.findViewById(R.id.vdd_arm_seek)).getProgress() + owner.minVoltage;
            int intVoltage = ((SeekBar) dialog.findViewById(R.id.vdd_int_seek)).getProgress() + owner.intMinVoltage;
            try {
                owner.applyLevel(freqvoltageentry, freq, coreVoltage, intVoltage);
            } catch (Exception exception) {
                // A thrown exception is shown as an error dialog; reload and dismiss still run
                // afterwards, so the list is re-read whether or not the apply succeeded.
                owner.showErrorDialog(exception.getMessage());
            }
            owner.reload();
            dialog.dismiss();
        }
    }
}
