/*
 * Raises the core-voltage seek bar of an OptimizeView3 dialog by 25 with a cap of 750, which
 * becomes 1500 mV after the 750 offset. For example, 740 becomes 750 rather than 765.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class VddArm25UpListener implements View.OnClickListener {
    final OptimizeView3 view;

    VddArm25UpListener(OptimizeView3 view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = (Dialog)view.getTag();
        SeekBar VddArmSeek = (SeekBar)dialog.findViewById(R.id.vdd_arm_seek);
        //Vdd Arm must be set +25mV at a time
        if ((VddArmSeek.getProgress() + 25) > 750)
            VddArmSeek.setProgress(750);
        else
            VddArmSeek.setProgress(VddArmSeek.getProgress() + 25);
    }
}
