/*
 * Closes ProfileGpuPopup without applying or saving; no result is set, so the default result
 * stands.
 */
package com.jalnonor.overclock.ultimate;

import android.view.View;

final class GpuPopupFinishClickListener implements View.OnClickListener {
	final ProfileGpuPopup owner;
	
	GpuPopupFinishClickListener(ProfileGpuPopup p_owner) {
		owner=p_owner;
	}

	@Override
	public final void onClick(View p_view) {
		owner.finish();
	}
}
