/*
 * Click handler that raises the ARM voltage seek bar of the Dialog held in the clicked view's tag
 * by 1, capped at 650.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class OptimizeView2VddUp1Click implements View.OnClickListener {
    final OptimizeView2 view;

    OptimizeView2VddUp1Click(final OptimizeView2 view) {
        this.view = view;
    }

    @Override
    public final void onClick(final View v) {
        final Dialog dialog = (Dialog) v.getTag();
        final SeekBar vddArmSeek = (SeekBar) dialog.findViewById(R.id.vdd_arm_seek);
        // With the 750 base that OptimizeView2ApplyClick adds, the cap means at most 1400 is
        // applied; at 650 the bar stays at 650.
        if ((vddArmSeek.getProgress() + 1) > 650) {
            vddArmSeek.setProgress(650);
        } else {
            vddArmSeek.setProgress(vddArmSeek.getProgress() + 1);
        }
    }
}
