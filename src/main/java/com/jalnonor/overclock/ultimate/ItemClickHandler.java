/*
 * Forwards a list item click to the owner's handleItemClick, passing only the row position. The
 * clicked view and id are ignored.
 */
package com.jalnonor.overclock.ultimate;

import android.view.View;
import android.widget.AdapterView;

/**
 * Class to handle item clicks in a list
 * 
 */
final class ItemClickHandler implements AdapterView.OnItemClickListener
{
	final OptimizeGpuView11 owner;

	ItemClickHandler(OptimizeGpuView11 owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onItemClick(final AdapterView parent, final View view, final int position,
		final long id)
	{
		owner.handleItemClick(position);
	}
}
