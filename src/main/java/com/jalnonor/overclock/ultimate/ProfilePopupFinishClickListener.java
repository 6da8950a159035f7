/*
 * Closes ProfilePopup without applying or saving anything, so the default result stands.
 */
package com.jalnonor.overclock.ultimate;

import android.view.View;

final class ProfilePopupFinishClickListener implements View.OnClickListener {
	final ProfilePopup owner;
	
	ProfilePopupFinishClickListener(ProfilePopup p_owner) {
		owner=p_owner;
	}

	@Override
	public final void onClick(View p_view) {
		owner.finish();
	}
}
