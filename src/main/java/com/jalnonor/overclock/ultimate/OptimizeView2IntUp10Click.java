/*
 * Click handler that raises the internal voltage seek bar of the Dialog held in the clicked view's
 * tag by 10, capped at 500.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class OptimizeView2IntUp10Click implements View.OnClickListener {
    final OptimizeView2 view;

    OptimizeView2IntUp10Click(final OptimizeView2 view) {
        this.view = view;
    }

    @Override
    public final void onClick(final View v) {
        final Dialog dialog = (Dialog) v.getTag();
        final SeekBar vddIntSeek = (SeekBar) dialog.findViewById(R.id.vdd_int_seek);
        // With the 750 base that OptimizeView2ApplyClick adds, the cap means at most 1250 is
        // applied; progress 495 goes to 500.
        if ((vddIntSeek.getProgress() + 10) > 500) {
            vddIntSeek.setProgress(500);
        } else {
            vddIntSeek.setProgress(vddIntSeek.getProgress() + 10);
        }
    }
}
