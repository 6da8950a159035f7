/*
 * Closes the voltage popup without applying anything; the clicked view's tag must hold the Dialog
 * to dismiss.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener4 implements View.OnClickListener {
	final OptimizeView9 owner;
	
	DismissClickListener4(OptimizeView9 p_owner) {
		owner=p_owner;
	}

	@Override
	public final void onClick(View p_view) {
		Dialog l_vddPopup=(Dialog)p_view.getTag();
		
		l_vddPopup.dismiss();
	}
}
