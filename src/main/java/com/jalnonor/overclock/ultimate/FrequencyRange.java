/*
 * Holds one level's index, raw frequency and voltage. It also keeps the frequency rounded down to
 * an entry of OptimizeGpuView10.frequencies, and the two menu items attached later through
 * setters.
 */
package com.jalnonor.overclock.ultimate;

public final class FrequencyRange
{
	protected MenuItem2 clockItem;
	protected MenuItem2 voltageItem;
	final OptimizeGpuView10 view;
	
	protected int index, frequency, snappedFrequency, voltage;
	
	public FrequencyRange(final OptimizeGpuView10 view, final int index,
		final int frequency, final int voltage)
	{
		this.view = view;
		this.index = index;
		this.frequency = frequency;
		// Snap the frequency to within specified bounds
		if(this.frequency <= OptimizeGpuView10.frequencies[0])
			this.snappedFrequency = OptimizeGpuView10.frequencies[0];
		else if(this.frequency < OptimizeGpuView10.frequencies[OptimizeGpuView10.frequencies.length - 1])
		{
			// This relies on an ascending table: it finds the first entry above the frequency and
			// takes the one before it. With entries 200, 300 and 400, a frequency of 350 snaps to
			// 300. Values at or below the first entry, or at or above the last, take that end
			// entry.
			for(int i = 1; i < OptimizeGpuView10.frequencies.length; i++)
				if(this.frequency < OptimizeGpuView10.frequencies[i])
				{
					snappedFrequency = OptimizeGpuView10.frequencies[i - 1];
					break;
				}
		}
		else
			snappedFrequency = OptimizeGpuView10.frequencies[OptimizeGpuView10.frequencies.length - 1];
		this.voltage = voltage;
	}
	
	public final int getIndex()
	{
		return index;
	}
	
	public final void setClockItem(final MenuItem2 clockItem)
	{
		this.clockItem = clockItem;
	}
	
	public final int getFrequency()
	{
		return frequency;
	}
	
	public final void setVoltageItem(final MenuItem2 voltageItem)
	{
		this.voltageItem = voltageItem;
	}
	
	public final int getSnappedFrequency()
	{
		return snappedFrequency;
	}
	
	public final int getVoltage()
	{
		return voltage;
	}
}
