/*
 * Shows the voltage in the dialog while the voltage seek bar moves, using the minVoltage plus 25
 * mV per step formula that ApplyClickListener applies.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

final class VoltageSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final OptimizeGpuView3 owner;

    VoltageSeekBarListener(OptimizeGpuView3 owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextView voltage = (TextView) ((Dialog) seekBar.getTag()).findViewById(R.id.voltage_val);
        // With minVoltage 950 and progress 6 the label reads 1100 mV.
        voltage.setText(new StringBuilder().append(owner.minVoltage + (25 * progress)).append(" mV").toString());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
