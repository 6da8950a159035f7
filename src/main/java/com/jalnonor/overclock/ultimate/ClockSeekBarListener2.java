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
		// The plain tag holds the dialog; the tag keyed by the bar's id holds the level being
		// edited.
		final TextView clockVal = (TextView) ((Dialog) seekBar.getTag()).findViewById(R.id.clock_val);
		final FrequencyLevel selectedLevel = (FrequencyLevel) seekBar
			.getTag(seekBar.getId());
		// Keep the selected level's clock between those of its neighbouring levels
		if(selectedLevel.getIndex() < owner.levels.size() - 1)
		{
			final FrequencyLevel nextLevel = (FrequencyLevel) owner.levels.get(selectedLevel
				.getIndex() + 1);
			final int max = OptimizeGpuView11.indexForClock(nextLevel
				.getFrequency());
			if(progress < max)
			{
				// setProgress calls this listener again with the clamped value, which then sets
				// the label.
				seekBar.setProgress(max);
				return;
			}
		}
		if(selectedLevel.getIndex() > 0)
		{
			final FrequencyLevel previousLevel = (FrequencyLevel) owner.levels
				.get(selectedLevel.getIndex() - 1);
			final int min = OptimizeGpuView11.indexForClock(previousLevel
				.getFrequency());
			if(progress > min)
			{
				seekBar.setProgress(min);
				return;
			}
		}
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
