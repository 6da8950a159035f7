/*
 * On click, moves the voltage SeekBar up two steps; the clicked view's tag must be the Dialog
 * holding R.id.voltage_seek, and setProgress clamps, so max minus one becomes max.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class VoltagePlus2Listener implements View.OnClickListener
{
	final OptimizeGpuView11 gpuView;
	
	VoltagePlus2Listener(OptimizeGpuView11 gpuView)
	{
		this.gpuView = gpuView;
	}
	
	@Override
	public final void onClick(View view)
	{
		Dialog d = (Dialog)view.getTag();
		SeekBar volSb = (SeekBar)d.findViewById(R.id.voltage_seek);
		
		volSb.setProgress(volSb.getProgress() + 2);
	}
}
