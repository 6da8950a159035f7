/*
 * On click, moves the voltage SeekBar down two steps; the clicked view's tag must be the Dialog
 * holding R.id.voltage_seek, and setProgress clamps, so 1 becomes 0.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class VoltageMinus2Listener implements View.OnClickListener
{
	final OptimizeGpuView11 gpuView;
	
	VoltageMinus2Listener(OptimizeGpuView11 gpuView)
	{
		this.gpuView = gpuView;
	}
	
	@Override
	public final void onClick(View view)
	{
		Dialog d = (Dialog)view.getTag();
		SeekBar volSb = (SeekBar)d.findViewById(R.id.voltage_seek);
		
		volSb.setProgress(volSb.getProgress() - 2);
	}
}
