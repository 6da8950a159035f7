/*
 * Click handler of BootPopup that applies the stored configuration. It first checks the license;
 * if that passes, it clears the stable flag, applies the saved settings and the saved GPU
 * settings, and calls toggleService(false). It then shows a completion toast, refreshes widgets
 * and finishes the popup.
 */
package com.jalnonor.overclock.ultimate;

import android.view.View;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

final class BootApplyListener implements android.view.View.OnClickListener {
    final BootPopup owner;

    BootApplyListener(BootPopup bootpopup) {
        owner = bootpopup;
    }

    public final void onClick(View view) {
        Cipher cipher;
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
        // If the license has not been checked recently, the click only opens the check dialog; no
        // setting, service or widget is touched.
        if (!owner.isRecentlyChecked()) {
            owner.showCheckLicenseDialog();
            return;
        }
        // The stable flag is cleared before any apply call runs.
        SettingsPrefs.setStable(owner, false);
        owner.applySavedSettings();
        owner.applySavedGpuSettings();
        owner.toggleService(false);
        owner.showToast(R.string.msg_set_on_boot_complete);
        owner.updateWidgets();
        // No step is wrapped in try, so an exception from an earlier call skips the remaining
        // steps and leaves the popup open.
        owner.finish();
    }
}
