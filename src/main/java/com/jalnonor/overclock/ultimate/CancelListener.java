/*
 * Dismisses the dialog held in the clicked view's tag without reading or applying any of its
 * values.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;

final class CancelListener implements View.OnClickListener {
	final OptimizeView4 owner;
	
	CancelListener(OptimizeView4 view) {
		super();
		owner = view;
	}

	@Override
	public final void onClick(View v) {
		Dialog dialog = (Dialog)v.getTag();
		dialog.dismiss();
		return;
	}
}
