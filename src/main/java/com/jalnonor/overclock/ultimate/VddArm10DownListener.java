/*
 * Lowers the core-voltage seek bar, found in the dialog stored as the clicked view's tag, by 10
 * with a floor of 0, which ApplyClickListener2 turns into 750 mV. For example, 5 becomes 0 rather
 * than -5.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class VddArm10DownListener implements View.OnClickListener {

    final OptimizeView2 view;

    VddArm10DownListener(OptimizeView2 view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = (Dialog)view.getTag();
        SeekBar VddArmSeek = (SeekBar)dialog.findViewById(R.id.vdd_arm_seek);
        //Vdd Arm must be set -10mV at a time
        if ((VddArmSeek.getProgress() - 10) < 0)
            VddArmSeek.setProgress(0);
        else
            VddArmSeek.setProgress(VddArmSeek.getProgress() - 10);
    }
}
