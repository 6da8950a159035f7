/*
 * Seek bar listener that snaps the ARM voltage offset onto fixed steps within each hundred and
 * shows the result in the Dialog held by the seek bar's tag. The label shows the offset plus the
 * owning view's minVoltage, in mV.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

final class OptimizeView10VddSeekListener implements SeekBar.OnSeekBarChangeListener {
    final OptimizeView10 view;
    /**
     * Allowed values of progress modulo 100; the final 100 lets values above 87 round up into the
     * next hundred.
     */
    final int[] steps = new int[]{0, 12, 25, 37, 50, 62, 75, 87, 100};

    OptimizeView10VddSeekListener(final OptimizeView10 view) {
        this.view = view;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, int progress, final boolean fromUser) {
        final Dialog dialog = (Dialog) seekBar.getTag();
        final TextView vddArmVal = (TextView) dialog.findViewById(R.id.vdd_arm_val);

        // Each snap calls setProgress and returns, so the listener fires again with the snapped
        // value, which then matches a step and reaches the label. For example, 130 lies between 25
        // and 37 with midpoint 31, so it snaps down to 125.
        final int currentStep = progress % 100;
        for (int i = 0; i < steps.length; i++) {
            if (currentStep == steps[i]) {
                break;
            } else if (currentStep < steps[i]) {
                // obtain middle
                int middle = (steps[i] - steps[i - 1]) / 2 + steps[i - 1];
                // A value at or above the midpoint rounds up: 195 lies between 87 and 100 with
                // midpoint 93, so it becomes 200.
                if (currentStep >= middle) {
                    // middle, round up
                    seekBar.setProgress(progress - currentStep + steps[i]);
                    return;
                } else {
                    // round down
                    seekBar.setProgress(progress - currentStep + steps[i - 1]);
                    return;
                }
            }
        }

        if (progress < 0) {
            seekBar.setProgress(0);
            progress = 0;
        }

        vddArmVal.setText(new StringBuilder().append(progress + view.minVoltage).append(" mV").toString());
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
