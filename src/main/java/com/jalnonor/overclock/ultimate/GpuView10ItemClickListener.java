/*
 * Click listener tied to one OptimizeGpuView10 screen; only the tapped row position reaches it,
 * and the row View and id are dropped.
 */
package com.jalnonor.overclock.ultimate;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the tapped row position straight to handleItemClick.
 */
final class GpuView10ItemClickListener implements AdapterView.OnItemClickListener {

	final OptimizeGpuView10 view;

	GpuView10ItemClickListener(OptimizeGpuView10 view) {
		this.view = view;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The field is used here, not the parameter of the same name, which is the tapped row
		// View.
		this.view.handleItemClick(position);

	}

}
