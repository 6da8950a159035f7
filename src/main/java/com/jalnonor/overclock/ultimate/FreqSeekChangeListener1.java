package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

final class FreqSeekChangeListener1 implements android.widget.SeekBar.OnSeekBarChangeListener {
    final OptimizeView1 owner;

    FreqSeekChangeListener1(OptimizeView1 optimizeview1) {
        owner = optimizeview1;
    }

    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        Dialog dialog;
        TextView textview;
        int j;
        int k;
        int l;
        dialog = (Dialog) seekbar.getTag();
        textview = (TextView) dialog.findViewById(R.id.freq_val);
        FreqVoltageEntry1 freqvoltageentry = (FreqVoltageEntry1) seekbar.getTag(seekbar.getId());
        // Levels below 1000 MHz cannot be edited, so the bar is disabled and the value left as is.
        if (freqvoltageentry.getFrequency() < 1000) {
            seekbar.setEnabled(false);
            return;
        }
        // Every level but the last may not go below 1000 or below 4 more than the next level's
        // frequency.
        if (freqvoltageentry.getIndex() < owner.levels.size() - 1) {
            j = 1000;
            k = 4 + ((FreqVoltageEntry1) owner.levels.get(1 + freqvoltageentry.getIndex())).getFrequency();
            if (k > j)
                j = k;
            if (i < j) {
                seekbar.setProgress(j);
                return;
            }
        }
        // Every level but the first stays at least 4 below the previous level, so frequencies keep
        // falling by index.
        if (freqvoltageentry.getIndex() > 0) {
            int max = ((FreqVoltageEntry1) owner.levels.get(freqvoltageentry.getIndex() - 1)).getFrequency() - 4;
            if (i > max) {
                seekbar.setProgress(max);
                return;
            }
        }
        // Snaps to a multiple of 4, with remainder 1 rounding down and 2 or 3 rounding up: 1202
        // becomes 1204. setProgress re-enters this listener.
        l = i % 4;
        if (l != 0) {
            if (l > 1) {
                i += 4 - l;
            } else {
                i -= l;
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
