/*
 * Slider listener that keeps the core-voltage slider on multiples of 25. Once the value sits on a
 * step, it shows progress plus the owner's minVoltage, in mV, in the dialog's vdd_arm_val text.
 * The dialog comes from the slider's tag.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

final class ArmVddValueChangeListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    final OptimizeView1 owner;

    ArmVddValueChangeListener(OptimizeView1 optimizeview1) {
        owner = optimizeview1;
    }

    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        Dialog dialog = (Dialog) seekbar.getTag();
        TextView textview = (TextView) dialog.findViewById(R.id.vdd_arm_val);
        int remainder = progress % 25;
        // A remainder above 12 rounds up and anything else rounds down: 112 becomes 100 and 113
        // becomes 125.
        if (remainder != 0) {
            if (remainder > 12) {
                progress += 25 - remainder;
            } else {
                progress -= remainder;
            }
            // The label is left alone on this pass; setProgress triggers another onProgressChanged
            // with the rounded value, and that call writes it.
            seekbar.setProgress(progress);
        } else {
            // Negative non-multiples were already pulled to 0 by the rounding above, so this only
            // catches values such as -50.
            if (progress < 0) {
                progress = 0;
                seekbar.setProgress(0);
            }
            textview.setText((new StringBuilder(String.valueOf(progress + owner.minVoltage))).append(" mV").toString());
        }
    }

    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    public final void onStopTrackingTouch(SeekBar seekbar) {
    }
}
