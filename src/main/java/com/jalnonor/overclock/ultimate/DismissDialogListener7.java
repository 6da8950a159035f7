/*
 * Closes the Dialog stored as the clicked view's tag and changes nothing else, so that tag must
 * hold the Dialog.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener7 implements View.OnClickListener {
	final OptimizeView7 view;

	DismissDialogListener7(final OptimizeView7 view) {this.view = view;}

	@Override public final void onClick(final View v) {
		final Dialog dialog = (Dialog) v.getTag();
		dialog.dismiss();
	}
}
