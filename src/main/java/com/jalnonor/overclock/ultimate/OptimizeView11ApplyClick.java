/*
 * Apply button handler for a level's edit dialog. Once the license gates pass, it writes the
 * chosen frequency and voltage for the row stored on the dialog's root view, then reloads the
 * owning view. The Dialog comes from the button's tag and the row from the root view's tag, so
 * both tags must be set when the dialog is built.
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

final class OptimizeView11ApplyClick implements View.OnClickListener {
    final OptimizeView11 view;

    OptimizeView11ApplyClick(final OptimizeView11 view) {
        this.view = view;
    }

    @Override
    public final void onClick(final View v) {
        final SecretKeySpec key = new SecretKeySpec(LicenseManager.KEY, "AES");

        // If the AES cipher cannot be obtained or initialised with LicenseManager.KEY, the click
        // returns at once, applies nothing and leaves the dialog open.
        Cipher cipher;
        try {
            cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
        } catch (final NoSuchAlgorithmException x) {
            x.getMessage();
            return;
        } catch (final NoSuchPaddingException x) {
            x.getMessage();
            return;
        }
        try {
            cipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (final InvalidKeyException e3) {
            e3.getMessage();
            return;
        }

        final Dialog dialog = (Dialog) v.getTag();
        final View root = dialog.findViewById(R.id.root);
        final OptimizeView11Row level = (OptimizeView11Row) root.getTag();

        // Non-ultimate users get the buy dialog, and a stale license check gets the check dialog;
        // either way this dialog closes unapplied.
        if (!view.isUltimate()) {
            view.showBuyDialog();
            dialog.dismiss();
        } else if (!view.isRecentlyChecked()) {
            view.showCheckLicenseDialog();
            dialog.dismiss();
        } else {
            final SeekBar freqSeek = (SeekBar) dialog.findViewById(R.id.freq_seek);
            final SeekBar vddArmSeek = (SeekBar) dialog.findViewById(R.id.vdd_arm_seek);

            try {
                // The voltage is an offset from minVoltage: with minVoltage 800 and progress 125,
                // the level gets 925.
                view.applyLevel(level, freqSeek.getProgress(), view.minVoltage + vddArmSeek.getProgress());
            } catch (final Exception x) {
                view.showErrorDialog(x.getMessage());
            }

            // Reload and dismiss run whether or not applyLevel threw.
            view.reload();
            dialog.dismiss();
        }
    }
}
