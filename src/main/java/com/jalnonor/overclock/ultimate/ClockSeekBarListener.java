/*
 * Keeps a level's clock seek bar between the clocks of its neighbouring levels and shows the
 * chosen clock in the dialog. The bar's plain tag is the dialog, and its tag keyed by its own id
 * is the level being edited.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

final class ClockSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final OptimizeGpuView3 owner;

    ClockSeekBarListener(OptimizeGpuView3 owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextView clock = (TextView) ((Dialog) seekBar.getTag()).findViewById(R.id.clock_val);

        GpuStepSettings currentStep = (GpuStepSettings) seekBar.getTag(seekBar.getId());

        // Keep the clock between the neighbouring steps
        if (currentStep.getIndex() < owner.levels.size() - 1) {
            GpuStepSettings lowerStep = (GpuStepSettings) owner.levels.get(currentStep.getIndex() + 1);
            int lowerIndex = owner.clockIndexFor(lowerStep.getFrequency());
            if (progress < lowerIndex) {
                // setProgress calls this listener again with the clamped value, and that second
                // call updates the label.
                seekBar.setProgress(lowerIndex);
                return;
            }
        }
        if (currentStep.getIndex() > 0) {
            GpuStepSettings higherStep = (GpuStepSettings) owner.levels.get(currentStep.getIndex() - 1);
            int higherIndex = owner.clockIndexFor(higherStep.getFrequency());
            if (progress > higherIndex) {
                seekBar.setProgress(higherIndex);
                return;
            }
        }

        clock.setText(new StringBuilder().append(owner.clockValues[progress]).append(" MHz").toString());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
