/*
 * Slider listener for OptimizeView10 levels. It clamps the frequency between neighbouring
 * OptimizeView10Row entries, rounds it to a multiple of 4, and writes it in MHz to freq_val. The
 * row comes from the slider's tag keyed by its id, and the dialog from its plain tag. Each
 * correction is made with setProgress followed by a return, so the next callback re-checks the
 * adjusted value.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

final class FreqSeekChangeListener10 implements android.widget.SeekBar.OnSeekBarChangeListener {
    final OptimizeView10 owner;

    FreqSeekChangeListener10(OptimizeView10 optimizeview10) {
        owner = optimizeview10;
    }

    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        Dialog dialog;
        TextView textview;
        OptimizeView10Row level;
        int minFreq;
        int nextLevelFloor;
        int remainder;
        dialog = (Dialog) seekbar.getTag();
        textview = (TextView) dialog.findViewById(R.id.freq_val);
        level = (OptimizeView10Row) seekbar.getTag(seekbar.getId());
        // The row's stored frequency, not the dragged value, decides this. A row under
        // owner.minEnabledFreq has its slider disabled and its label left unchanged.
        if (level.getFrequency() < owner.minEnabledFreq) {
            seekbar.setEnabled(false);
            return;
        }
        // Every row except the last is kept at least 4 above the following row and never below
        // minEnabledFreq. For example, a following row at 1500 with minEnabledFreq 1004 gives a
        // floor of 1504.
        if (level.getIndex() < owner.levels.size() - 1) {
            minFreq = owner.minEnabledFreq;
            nextLevelFloor = 4 + ((OptimizeView10Row) owner.levels.get(1 + level.getIndex())).getFrequency();
            if (nextLevelFloor > minFreq)
                minFreq = nextLevelFloor;
            if (progress < minFreq) {
                seekbar.setProgress(minFreq);
                return;
            }
        }
        // Every row except the first is capped 4 below the preceding row; for example, a preceding
        // row at 1800 allows at most 1796.
        if (level.getIndex() > 0) {
            int max = ((OptimizeView10Row) owner.levels.get(level.getIndex() - 1)).getFrequency() - 4;
            if (progress > max) {
                seekbar.setProgress(max);
                return;
            }
        }
        remainder = progress % 4;
        if (remainder != 0) {
            // Same rounding as the other frequency listener: 1401 goes down to 1400, while 1402
            // and 1403 go up to 1404.
            if (remainder < 2) {
                progress -= remainder;
            } else {
                progress += 4 - remainder;
            }
            seekbar.setProgress(progress);
            return;
        } else {
            textview.setText((new StringBuilder(String.valueOf(progress))).append(" MHz").toString());
            return;
        }
    }

    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    public final void onStopTrackingTouch(SeekBar seekbar) {
    }
}
