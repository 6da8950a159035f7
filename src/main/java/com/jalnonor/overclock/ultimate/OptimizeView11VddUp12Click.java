/*
 * Click handler that raises the ARM voltage seek bar of the Dialog held in the clicked view's tag
 * by 12, capped at the owning view's maxVoltage.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class OptimizeView11VddUp12Click implements View.OnClickListener {
    final OptimizeView11 view;

    OptimizeView11VddUp12Click(final OptimizeView11 view) {
        this.view = view;
    }

    @Override
    public final void onClick(final View v) {
        final Dialog dialog = (Dialog) v.getTag();
        final SeekBar vddArmSeek = (SeekBar) dialog.findViewById(R.id.vdd_arm_seek);
        // maxVoltage caps the progress offset itself: with maxVoltage 300, progress 295 goes to
        // 300 rather than 307.
        if ((vddArmSeek.getProgress() + 12) > view.maxVoltage) {
            vddArmSeek.setProgress(view.maxVoltage);
        } else {
            vddArmSeek.setProgress(vddArmSeek.getProgress() + 12);
        }
    }
}
