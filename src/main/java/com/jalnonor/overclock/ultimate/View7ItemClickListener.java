/*
 * Forwards each list row tap to the owning OptimizeView7 by passing only the position to
 * handleItemClick; the row View and id are ignored.
 */
package com.jalnonor.overclock.ultimate;

import android.view.View;
import android.widget.AdapterView;

final class View7ItemClickListener implements AdapterView.OnItemClickListener {

	final OptimizeView7 view;

	View7ItemClickListener(OptimizeView7 view) {
		this.view = view;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		this.view.handleItemClick(position);
	}
}
