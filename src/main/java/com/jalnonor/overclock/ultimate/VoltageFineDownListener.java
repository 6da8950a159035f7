/*
 * Lowers the voltage seek bar of the dialog tagged on the clicked view by one 25 mV step.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class VoltageFineDownListener implements View.OnClickListener {
    final OptimizeGpuView3 owner;

    VoltageFineDownListener(OptimizeGpuView3 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SeekBar seekBar = (SeekBar) ((Dialog) v.getTag()).findViewById(R.id.voltage_seek);
        // At progress 0 SeekBar clamps, so the value stays 0.
        seekBar.setProgress(seekBar.getProgress() - 1);
    }
}
