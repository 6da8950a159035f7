/*
 * Lowers the voltage seek bar, in the dialog held by the clicked view's tag, by two steps, which
 * is 50 mV. Clamping means that from progress 1 the bar ends at 0.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class VoltageDecrease2Listener implements View.OnClickListener
{
    final OptimizeGpuView10 owner;
    
    VoltageDecrease2Listener(OptimizeGpuView10 this_)
    {
        owner = this_;
    }

    public final void onClick(View view)
    {
        Dialog voltage_dialog = (Dialog) view.getTag();
        SeekBar voltage_seek = (SeekBar) voltage_dialog.findViewById(R.id.voltage_seek);
        voltage_seek.setProgress(-2 + voltage_seek.getProgress());
    }
}
