/*
 * Reacts to a clock slider in a dialog. It keeps the slider's position between the positions of
 * the adjacent entries in owner.levels, then shows the matching frequency in MHz in the dialog's
 * clock label.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

final class ClockSeekBarListener2 implements SeekBar.OnSeekBarChangeListener
{
	final OptimizeGpuView11 owner;
	
	ClockSeekBarListener2(final OptimizeGpuView11 owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser)
	{
		// The bar's plain tag must hold the dialog, and its tag keyed by its own id must hold the
		// level being edited, before the bar first moves.
		final TextView clockVal = (TextView) ((Dialog) seekBar.getTag()).findViewById(R.id.clock_val);
		final FrequencyLevel selectedLevel = (FrequencyLevel) seekBar
			.getTag(seekBar.getId());
		// Keep the selected level's clock between those of its neighbouring levels
		if(selectedLevel.getIndex() < owner.levels.size() - 1)
		{
			final FrequencyLevel lowerLevel = (FrequencyLevel) owner.levels.get(selectedLevel
				.getIndex() + 1);
			final int lowerIndex = OptimizeGpuView11.indexForClock(lowerLevel
				.getFrequency());
			// For example, if the next level's clock maps to index 3 and the bar is dragged to 1,
			// it is set back to 3. setProgress fires this method again, so returning here leaves
			// the label update to that call.
			if(progress < lowerIndex)
			{
				seekBar.setProgress(lowerIndex);
				return;
			}
		}
		if(selectedLevel.getIndex() > 0)
		{
			final FrequencyLevel higherLevel = (FrequencyLevel) owner.levels
				.get(selectedLevel.getIndex() - 1);
			final int higherIndex = OptimizeGpuView11.indexForClock(higherLevel
				.getFrequency());
			if(progress > higherIndex)
			{
				seekBar.setProgress(higherIndex);
				return;
			}
		}
		// Progress is an index into the frequency table, not a clock value.
		clockVal.setText(OptimizeGpuView11.frequencies[progress] + " MHz");
	}
	
	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar)
	{
	}
	
	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar)
	{
	}
}
