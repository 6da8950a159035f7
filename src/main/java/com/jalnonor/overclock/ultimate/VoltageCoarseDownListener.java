/*
 * Lowers the voltage seek bar of the dialog tagged on the clicked view by two steps, 50 mV.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class VoltageCoarseDownListener implements View.OnClickListener {
    final OptimizeGpuView3 owner;

    VoltageCoarseDownListener(OptimizeGpuView3 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SeekBar seekBar = (SeekBar) ((Dialog) v.getTag()).findViewById(R.id.voltage_seek);
        // SeekBar clamps below zero, so from progress 1 this lands on 0.
        seekBar.setProgress(seekBar.getProgress() - 2);
    }
}
