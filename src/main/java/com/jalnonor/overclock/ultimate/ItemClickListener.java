/*
 * Forwards a list row tap to owner.handleItemClick with the row's position; the parent, view and
 * id arguments are not used.
 */
package com.jalnonor.overclock.ultimate;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	
	final OptimizeView4 owner;
	
	ItemClickListener(OptimizeView4 view) {
		super();
		owner = view;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		owner.handleItemClick(position);
	}
}
