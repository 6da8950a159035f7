/*
 * Applies a GPU clock and voltage chosen in a frequency-range dialog, after checking the owner's
 * purchase and license state. The dialog is reached through the clicked view's tag, and the
 * FrequencyRange being edited through the tag of the dialog's root view. An owner that is not
 * ultimate gets the buy dialog, and a license that was not recently checked gets the check dialog.
 * In both of those cases the range dialog closes without applying anything.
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

final class GpuApplyClickListener implements View.OnClickListener
{
	final OptimizeGpuView10 owner;
	
	GpuApplyClickListener(OptimizeGpuView10 optimizegpuview10)
	{
		owner = optimizegpuview10;

	}

	public final void onClick (View view)
	{
		SecretKeySpec sksSpec = new SecretKeySpec(LicenseManager.KEY, "AES");
		Cipher c;
		
		try 
		{
		    c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		    
		} 
		catch (NoSuchAlgorithmException nsae)
		{
			String err = nsae.getMessage();
			return;
			
		} 
		catch (NoSuchPaddingException nspe)
		{
			String err = nspe.getMessage();
		    return;
		}
		try 
		{
			c.init(Cipher.ENCRYPT_MODE, sksSpec);
		} 
		catch (InvalidKeyException ike)
		{
			String err = ike.getMessage();
		    return;
		}
		
		Dialog freq_range_dialog = (Dialog) view.getTag();
    	
    	View root = freq_range_dialog.findViewById(R.id.root);
    	FrequencyRange range = (FrequencyRange) root.getTag();
    	
        if(!owner.isUltimate())
        {
            owner.showBuyDialog();
            freq_range_dialog.dismiss();
        } else
        if (!owner.isRecentlyChecked())
        {
            owner.showCheckLicenseDialog();
            freq_range_dialog.dismiss();
        } else
            {
                SeekBar clock_seek = (SeekBar) freq_range_dialog.findViewById(R.id.clock_seek);
                // The clock seek bar's progress is used directly as an index into
                // owner.frequencies, so a progress past the array's end would throw.
                int clock = owner.frequencies[clock_seek.getProgress()];
                SeekBar voltage_seek = (SeekBar) freq_range_dialog.findViewById(R.id.voltage_seek);
                // Voltage moves in 25 mV steps from minVoltage. For example, progress 4 with a
                // minVoltage of 900 gives 900 + 25 * 4 = 1000.
                int voltage = owner.minVoltage + 25 * voltage_seek.getProgress();
                
                try 
                {
                	// A failure here is caught and shown, and refresh and dismiss still run afterwards.
                	owner.applyLevelChange(range, clock, voltage, true);
                } 
                catch (Exception e)
                {
                	owner.showErrorDialog(e.getMessage());
                }
                owner.refresh();
                freq_range_dialog.dismiss();
            }
	}
}
