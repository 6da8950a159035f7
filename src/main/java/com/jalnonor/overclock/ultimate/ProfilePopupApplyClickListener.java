/*
 * Handles ProfilePopup's apply button. Without a recent license check, it shows the license dialog
 * and returns, leaving the popup open with nothing applied, so the caller would get the default
 * RESULT_CANCELED if the popup is then closed. Otherwise the popup closes reporting success.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Activity;
import android.view.View;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

final class ProfilePopupApplyClickListener implements View.OnClickListener {
	final ProfilePopup owner;
	
	ProfilePopupApplyClickListener(ProfilePopup p_owner) {
		owner=p_owner;
	}

	@Override
	public final void onClick(View p_view) {
		SecretKeySpec l_key=new SecretKeySpec(LicenseManager.KEY, "AES");
		Cipher l_cipher;
		
		try {
			l_cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		} catch (NoSuchAlgorithmException e) {e.getMessage();return;
		} catch (NoSuchPaddingException e) {e.getMessage();return;}
		
		try {
			l_cipher.init(Cipher.ENCRYPT_MODE, l_key);
		} catch (InvalidKeyException e) {e.getMessage();return;}
		
		if (!owner.isRecentlyChecked()) {
    		owner.showCheckLicenseDialog();
    		
    		return;
    	}
		
		// Applies and saves the profile, then sets RESULT_OK before finish.
		owner.applyProfile();
		owner.saveSettings();
		owner.setResult(Activity.RESULT_OK);
		
		owner.finish();
	}
}
