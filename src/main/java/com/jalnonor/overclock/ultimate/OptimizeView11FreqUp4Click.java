/*
 * Click handler that raises the frequency seek bar of the Dialog held in the clicked view's tag by
 * 4, capped at the owning view's maxFreq.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class OptimizeView11FreqUp4Click implements View.OnClickListener {
    final OptimizeView11 view;

    OptimizeView11FreqUp4Click(final OptimizeView11 view) {
        this.view = view;
    }

    @Override
    public final void onClick(final View v) {
        final Dialog dialog = (Dialog) v.getTag();
        final SeekBar freqSeek = (SeekBar) dialog.findViewById(R.id.freq_seek);
        // The bar is clamped rather than overshooting: with maxFreq 1200, progress 1198 goes to
        // 1200 rather than 1202.
        if ((freqSeek.getProgress() + 4) > view.maxFreq) {
            freqSeek.setProgress(view.maxFreq);
        } else {
            freqSeek.setProgress(freqSeek.getProgress() + 4);
        }
    }
}
