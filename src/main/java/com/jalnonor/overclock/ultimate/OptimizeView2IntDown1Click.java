/*
 * Click handler that lowers the internal voltage seek bar of the Dialog held in the clicked view's
 * tag by 1, with zero as the floor.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class OptimizeView2IntDown1Click implements View.OnClickListener {
    final OptimizeView2 view;

    OptimizeView2IntDown1Click(final OptimizeView2 view) {
        this.view = view;
    }

    @Override
    public final void onClick(final View v) {
        final Dialog dialog = (Dialog) v.getTag();
        final SeekBar vddIntSeek = (SeekBar) dialog.findViewById(R.id.vdd_int_seek);
        // At progress 0 the decrement would give -1, so the bar stays at 0; progress 7 simply
        // becomes 6.
        if ((vddIntSeek.getProgress() - 1) < 0) {
            vddIntSeek.setProgress(0);
        } else {
            vddIntSeek.setProgress(vddIntSeek.getProgress() - 1);
        }
    }
}
