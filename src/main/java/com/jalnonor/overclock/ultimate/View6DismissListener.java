/*
 * Closes the dialog stored in the clicked button's tag; the seek bar values are dropped without
 * being applied.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;

final class View6DismissListener implements View.OnClickListener {

	final OptimizeView6 view;

	View6DismissListener(OptimizeView6 view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		((Dialog) v.getTag()).dismiss();
	}
}
