/*
 * Slider listener that snaps the value to a multiple of 25. Once the value sits on a step, it
 * writes progress plus the owner's intMinVoltage, in mV, into the dialog's vdd_int_val text. The
 * dialog comes from the slider's tag.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

final class ArmVddSeekChangeListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    final OptimizeView1 owner;

    ArmVddSeekChangeListener(OptimizeView1 optimizeview1) {
        owner = optimizeview1;
    }

    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        Dialog dialog = (Dialog) seekbar.getTag();
        int remainder = progress % 25;
        // Rounds to the nearest 25, with a remainder of 12 or less going down: 37 becomes 25 and
        // 38 becomes 50.
        if (remainder != 0) {
            if (remainder > 12) {
                progress += 25 - remainder;
            } else {
                progress -= remainder;
            }
            // setProgress with a new value calls this listener again, and that second pass, now on
            // a step, updates the label.
            seekbar.setProgress(progress);
        } else {
            // Only a negative multiple of 25 gets here, because Java's % keeps the sign and other
            // negatives were moved toward 0 above. For example, -25 is reset to 0.
            if (progress < 0) {
                progress = 0;
                seekbar.setProgress(0);
            }
            ((TextView) dialog.findViewById(R.id.vdd_int_val)).setText((new StringBuilder(String.valueOf(progress + owner.intMinVoltage))).append(" mV").toString());
        }
    }

    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    public final void onStopTrackingTouch(SeekBar seekbar) {
    }
}
