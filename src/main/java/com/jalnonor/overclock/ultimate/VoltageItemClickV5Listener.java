/*
 * Lets OptimizeView5's list hand row taps to its handleItemClick, which decides what each row
 * does; the other callback arguments are not used.
 */
package com.jalnonor.overclock.ultimate;

import android.view.View;
import android.widget.AdapterView;

final class VoltageItemClickV5Listener implements AdapterView.OnItemClickListener {
	
	final OptimizeView5 owner;
	
	VoltageItemClickV5Listener(OptimizeView5 view) {
		super();
		owner = view;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Passes the tapped row's position to owner.handleItemClick.
		owner.handleItemClick(position);
	}
}
