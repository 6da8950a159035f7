/*
 * Handles the apply button of the voltage popup opened from OptimizeView9. The button's tag holds
 * the Dialog, and the tag of the dialog's root view holds the FreqEntry being edited. A user who
 * is not ultimate, or whose license was not checked recently, gets the buy or license dialog and
 * the popup closes with nothing applied. Otherwise the frequency and voltage seek bars are read
 * and passed to applyLevel.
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

final class ApplyClickListener4 implements View.OnClickListener {
	final OptimizeView9 owner;
	
	ApplyClickListener4(OptimizeView9 p_owner) {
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
    	
    	Dialog l_vddPopup=(Dialog)p_view.getTag();
    	
    	View l_root=l_vddPopup.findViewById(R.id.root);
		
		FreqEntry l_freqEntry=(FreqEntry)l_root.getTag();
		
		if (!owner.isUltimate()) {
			owner.showBuyDialog();
			
			l_vddPopup.dismiss();
			
			return;
		}
		
		if (!owner.isRecentlyChecked()) {
			owner.showCheckLicenseDialog();
			
			l_vddPopup.dismiss();
			
			return;
		}
		
		SeekBar l_freqSeek=(SeekBar)l_vddPopup.findViewById(R.id.freq_seek);
		int l_freq=l_freqSeek.getProgress();
		
		SeekBar l_voltSeek=(SeekBar)l_vddPopup.findViewById(R.id.vdd_arm_seek);
		// Voltage progress is an offset from minVoltage: progress 100 with minVoltage 800 sends
		// 900, while frequency progress is sent as it stands.
		int l_volt=l_voltSeek.getProgress()+owner.minVoltage;
		
		// Failures in applyLevel are shown as an error, and the list is reloaded and the popup
		// closed either way.
		try {owner.applyLevel(l_freqEntry, l_freq, l_volt);
		} catch (Exception e) {owner.showErrorDialog(e.getMessage());}
		
		owner.reloadItems();
		
		l_vddPopup.dismiss();
	}
}
