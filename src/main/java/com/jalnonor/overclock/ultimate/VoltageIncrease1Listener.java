/*
 * Raises the voltage seek bar, in the dialog held by the clicked view's tag, by one step, which is
 * 25 mV. SeekBar clamps progress, so at its max the bar stays put.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class VoltageIncrease1Listener implements View.OnClickListener
{
    final OptimizeGpuView10 owner;
    
    VoltageIncrease1Listener(OptimizeGpuView10 this_)
    {
        owner = this_;
    }

    public final void onClick(View view)
    {
    	Dialog voltage_dialog = (Dialog) view.getTag();
    	SeekBar voltage_seek = (SeekBar) voltage_dialog.findViewById(R.id.voltage_seek);
        voltage_seek.setProgress(1 + voltage_seek.getProgress());
    }
}
