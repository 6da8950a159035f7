package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

final class ArmVddSeekChangeListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    final OptimizeView1 owner;

    ArmVddSeekChangeListener(OptimizeView1 optimizeview1) {
        owner = optimizeview1;
    }

    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        Dialog dialog = (Dialog) seekbar.getTag();
        // Snaps to the nearest multiple of 25, with remainders above 12 rounding up: 113 becomes
        // 125 and 112 becomes 100.
        int j = i % 25;
        if (j != 0) {
            if (j > 12) {
                i += 25 - j;
            } else {
                i -= j;
            }
            // This re-enters the listener with the aligned value, and that call updates the label.
            seekbar.setProgress(i);
        } else {
            // The label shows progress plus 750, so progress 100 reads 850 mV.
            if (i < 0) {
                i = 0;
                seekbar.setProgress(0);
            }
            ((TextView) dialog.findViewById(R.id.vdd_int_val)).setText((new StringBuilder(String.valueOf(i + 750))).append(" mV").toString());
        }
    }

    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    public final void onStopTrackingTouch(SeekBar seekbar) {
    }
}
