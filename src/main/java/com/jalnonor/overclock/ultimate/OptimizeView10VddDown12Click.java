/*
 * Click handler that lowers the ARM voltage seek bar of the Dialog held in the clicked view's tag
 * by 12, never going below zero.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class OptimizeView10VddDown12Click implements View.OnClickListener {
    final OptimizeView10 view;

    OptimizeView10VddDown12Click(final OptimizeView10 view) {
        this.view = view;
    }

    @Override
    public final void onClick(final View v) {
        final Dialog dialog = (Dialog) v.getTag();
        final SeekBar vddArmSeek = (SeekBar) dialog.findViewById(R.id.vdd_arm_seek);
        // Progress 8 would drop to -4, so the bar is pinned to 0 instead; progress 40 simply
        // becomes 28.
        if ((vddArmSeek.getProgress() - 12) < 0) {
            vddArmSeek.setProgress(0);
        } else {
            vddArmSeek.setProgress(vddArmSeek.getProgress() - 12);
        }
    }
}
