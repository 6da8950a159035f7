/*
 * Click handler that lowers the frequency seek bar of the Dialog held in the clicked view's tag by
 * 12, stopping at the owning view's minEnabledFreq.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class OptimizeView11FreqDown12Click implements View.OnClickListener {
    final OptimizeView11 view;

    OptimizeView11FreqDown12Click(final OptimizeView11 view) {
        this.view = view;
    }

    @Override
    public final void onClick(final View v) {
        final Dialog dialog = (Dialog) v.getTag();
        final SeekBar freqSeek = (SeekBar) dialog.findViewById(R.id.freq_seek);
        // The floor is minEnabledFreq, not zero: with a floor of 200, progress 205 goes to 200
        // rather than 193.
        if ((freqSeek.getProgress() - 12) < view.minEnabledFreq) {
            freqSeek.setProgress(view.minEnabledFreq);
        } else {
            freqSeek.setProgress(freqSeek.getProgress() - 12);
        }
    }
}
