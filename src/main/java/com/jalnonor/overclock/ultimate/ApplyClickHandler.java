package com.jalnonor.overclock.ultimate;

import android.content.DialogInterface;

/**
 * Dialog button handler; which button was pressed is ignored.
 */
final class ApplyClickHandler implements DialogInterface.OnClickListener
{
	final OptimizeGpuView11 owner;
	
	ApplyClickHandler(final OptimizeGpuView11 owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which)
	{
		// Apply the same values to every level; only the last call is flagged as final
		for(int i = 0; i < owner.levels.size(); i++)
			owner.applyLevelChange((FrequencyLevel) owner.levels.get(i), 533,
				1075, i == owner.levels.size() - 1);
		// Refreshes only once, after every level has been applied.
		owner.refresh();
	}
}
