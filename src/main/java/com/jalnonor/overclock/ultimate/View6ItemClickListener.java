/*
 * Click listener tied to one OptimizeView6 screen; the row View and id are dropped and only the
 * position goes on.
 */
package com.jalnonor.overclock.ultimate;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the tapped row position straight to handleItemClick.
 */
final class View6ItemClickListener implements AdapterView.OnItemClickListener {

	final OptimizeView6 view;

	View6ItemClickListener(OptimizeView6 view) {
		this.view = view;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The field is used here, not the parameter of the same name, which is the tapped row
		// View.
		this.view.handleItemClick(position);
	}
}
