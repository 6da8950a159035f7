/*
 * Applies the clock and voltage picked in a level's edit dialog, but only after the owner's
 * license checks pass. The clicked view's tag is the dialog, and the tag on the dialog's root view
 * is the level being edited.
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

final class ApplyClickListener implements View.OnClickListener {
    final OptimizeGpuView3 owner;

    ApplyClickListener(OptimizeGpuView3 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SecretKeySpec key = new SecretKeySpec(LicenseManager.KEY, "AES");
        Cipher c = null;
        try {
            c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        } catch (NoSuchAlgorithmException e) {
            e.getMessage();
            return;
        } catch (NoSuchPaddingException e) {
            e.getMessage();
            return;
        }
        try {
            c.init(Cipher.ENCRYPT_MODE, key);
        } catch (InvalidKeyException e) {
            e.getMessage();
            return;
        }
        Dialog dialog = (Dialog) v.getTag();
        GpuStepSettings currentStep = (GpuStepSettings) dialog
                .findViewById(R.id.root).getTag();

        // Without ultimate status the buy dialog opens, and when the license was not recently
        // checked the check dialog opens; in both cases nothing is applied and the edit dialog
        // closes.
        if (!owner.isUltimate()) {
            owner.showBuyDialog();
            dialog.dismiss();
        } else if (!owner.isRecentlyChecked()) {
            owner.showCheckLicenseDialog();
            dialog.dismiss();
        } else {
            SeekBar seekBarClock = (SeekBar) dialog.findViewById(R.id.clock_seek);
            // clockValues is indexed by the seek bar's progress, so the bar's maximum must stay
            // within that array.
            int clockSpeed = owner.clockValues[seekBarClock.getProgress()];

            SeekBar seekBarVoltage = (SeekBar) dialog.findViewById(R.id.voltage_seek);
            // Each voltage step is 25 mV above minVoltage; with minVoltage 800 and progress 4 this
            // gives 900.
            int voltage = owner.minVoltage + (25 * seekBarVoltage.getProgress());

            // A failure in applyLevel is shown as an error; reload and dismiss still run, so the
            // list shows the actual state.
            try {
                owner.applyLevel(currentStep, clockSpeed, voltage, true);
            } catch (Exception e) {
                owner.showErrorDialog(e.getMessage());
            }

            owner.reload();
            dialog.dismiss();
        }
    }
}
