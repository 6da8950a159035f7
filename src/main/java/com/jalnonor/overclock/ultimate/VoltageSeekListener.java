/*
 * Keeps the voltage label in step with the voltage seek bar, whose tag must hold its dialog. The
 * dialog's voltage_val text becomes minVoltage plus 25 mV per step; for example, progress 3 over
 * 900 shows "975 mV". This also fires when the step buttons call setProgress, so they update the
 * label too.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

final class VoltageSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final OptimizeGpuView10 owner;
    
    VoltageSeekListener  (OptimizeGpuView10 this_)
    {
        owner = this_;
    }

    public final void onProgressChanged  (SeekBar voltage_seek, int progress, boolean fromUser)
    {
         Dialog voltage_dialog = (Dialog) voltage_seek.getTag();
         TextView voltage_val = (TextView) voltage_dialog.findViewById(R.id.voltage_val);
         voltage_val.setText(owner.minVoltage + progress * 25 + " mV");
    }

    public final void onStartTrackingTouch(SeekBar voltage_seek)
    { }

    public final void onStopTrackingTouch(SeekBar voltage_seek)
    { }
}
