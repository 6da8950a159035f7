package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

final class FreqSeekChangeListener10 implements android.widget.SeekBar.OnSeekBarChangeListener {
    final OptimizeView10 owner;

    FreqSeekChangeListener10(OptimizeView10 optimizeview10) {
        owner = optimizeview10;
    }

    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        Dialog dialog;
        TextView textview;
        OptimizeView10Row optimizeview10row;
        int j;
        int k;
        int l;
        dialog = (Dialog) seekbar.getTag();
        textview = (TextView) dialog.findViewById(R.id.freq_val);
        optimizeview10row = (OptimizeView10Row) seekbar.getTag(seekbar.getId());
        // Levels below 1004 MHz cannot be edited, so the bar is disabled and the value left as is.
        if (optimizeview10row.getFrequency() < 1004) {
            seekbar.setEnabled(false);
            return;
        }
        // Every level but the last may not go below 1004 or below 4 more than the next level's
        // frequency.
        if (optimizeview10row.getIndex() < owner.levels.size() - 1) {
            j = 1004;
            k = 4 + ((OptimizeView10Row) owner.levels.get(1 + optimizeview10row.getIndex())).getFrequency();
            if (k > j)
                j = k;
            if (i < j) {
                seekbar.setProgress(j);
                return;
            }
        }
        // Every level but the first stays at least 4 below the previous level, so frequencies keep
        // falling by index.
        if (optimizeview10row.getIndex() > 0) {
            int max = ((OptimizeView10Row) owner.levels.get(optimizeview10row.getIndex() - 1)).getFrequency() - 4;
            if (i > max) {
                seekbar.setProgress(max);
                return;
            }
        }
        // Snaps to a multiple of 4, with remainder 1 rounding down and 2 or 3 rounding up: 1206
        // becomes 1208. setProgress re-enters this listener.
        l = i % 4;
        if (l != 0) {
            if (l < 2) {
                i -= l;
            } else {
                i += 4 - l;
            }
            seekbar.setProgress(i);
            return;
        } else {
            textview.setText((new StringBuilder(String.valueOf(i))).append(" MHz").toString());
            return;
        }
    }

    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    public final void onStopTrackingTouch(SeekBar seekbar) {
    }
}
