/*
 * Apply button of an OptimizeView10 level dialog. The dialog is the clicked view's tag, and the
 * OptimizeView10Row being edited is the tag of the dialog's root view. Once the owner reports
 * ultimate status and a recent license check, it reads the frequency and core-voltage sliders,
 * hands them to applyLevel, then reloads the owner and closes the dialog.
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

final class OptimizeView10ApplyListener implements android.view.View.OnClickListener {
    final OptimizeView10 owner;

    OptimizeView10ApplyListener(OptimizeView10 optimizeview10) {
        owner = optimizeview10;
    }

    public final void onClick(View view) {
        Cipher cipher;
        Dialog dialog;
        OptimizeView10Row level;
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
        level = (OptimizeView10Row) dialog.findViewById(R.id.root).getTag();
        // If either license check fails, the user is sent to the buy dialog or the license check
        // dialog instead. The editor is dismissed and applyLevel is never called.
        if (!owner.isUltimate()) {
            owner.showBuyDialog();
            dialog.dismiss();
        } else if (!owner.isRecentlyChecked()) {
            owner.showCheckLicenseDialog();
            dialog.dismiss();
        } else {
            freq = ((SeekBar) dialog.findViewById(R.id.freq_seek)).getProgress();
            // The slider holds an offset above minVoltage; for example, with minVoltage 700 and
            // progress 250, applyLevel receives 950.
            coreVoltage = owner.minVoltage + ((SeekBar) dialog.findViewById(R.id.vdd_arm_seek)).getProgress();
            try {
                owner.applyLevel(level, freq, coreVoltage);
            } catch (Exception exception) {
                // A failure only shows its message; execution still continues to reload and
                // dismiss, so the list is refreshed either way.
                owner.showErrorDialog(exception.getMessage());
            }
            owner.reload();
            dialog.dismiss();
        }
    }
}
