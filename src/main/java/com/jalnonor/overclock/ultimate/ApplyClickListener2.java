/*
 * Handles the apply button of an OptimizeView3 level dialog: it gates the change on the ultimate
 * flag and a recent license check, then reads the minimum-frequency bar and the two voltage bars
 * and hands them to applyLevel. The dialog is taken from the clicked view's tag and the CpuLevel
 * from the tag on the dialog's root view, so whoever builds the dialog must set both tags before
 * this listener can run.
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

final class ApplyClickListener2 implements View.OnClickListener {

    final OptimizeView3 view;

    ApplyClickListener2(OptimizeView3 view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        SecretKeySpec key = new SecretKeySpec(LicenseManager.KEY, "AES");
        Cipher cipher = null;

        // If the AES/ECB/PKCS5Padding transformation or the key is not accepted, the method
        // returns at once, nothing is applied and the dialog stays open.
        try {
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        } catch (NoSuchAlgorithmException e) {
            e.getMessage();
            return;
        } catch (NoSuchPaddingException e) {
            e.getMessage();
            return;
        }

        try {
            cipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (InvalidKeyException e) {
            e.getMessage();
            return;
        }

        Dialog dialog = (Dialog)view.getTag();
        View optionLayout = dialog.findViewById(R.id.root);
        CpuLevel opt = (CpuLevel)optionLayout.getTag();

        // The ultimate check comes first; either refusal dismisses the dialog and skips applyLevel
        // and reload.
        if (!this.view.isUltimate()){
            this.view.showBuyDialog();
            dialog.dismiss();
            return;
        }else if(!this.view.isRecentlyChecked()){
            this.view.showCheckLicenseDialog();
            dialog.dismiss();
            return;
        }

        SeekBar minFreqSeek = (SeekBar)dialog.findViewById(R.id.freq_seek);
        int minFreqLevel = minFreqSeek.getProgress();
        SeekBar vddArmSeek = (SeekBar)dialog.findViewById(R.id.vdd_arm_seek);
        // The voltage bars hold an offset from 750 mV, so progress 100 becomes 850.
        int vddArmLevel = vddArmSeek.getProgress() + 750;
        SeekBar vddIntSeek = (SeekBar)dialog.findViewById(R.id.vdd_int_seek);
        int vddIntLevel = vddIntSeek.getProgress() + 750;

        // A failure is only shown in an error dialog; reload and dismiss still run, so the view
        // refreshes either way.
        try {
            this.view.applyLevel(opt, minFreqLevel, vddArmLevel, vddIntLevel);
        }catch (Exception e){
            this.view.showErrorDialog(e.getMessage());
        }

        this.view.reload();
        dialog.dismiss();
    }
}
