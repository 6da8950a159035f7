/*
 * Closes ProfileSavePopup without saving the profile being edited.
 */
package com.jalnonor.overclock.ultimate;

import android.view.View;

final class ProfileSaveFinishClickListener implements View.OnClickListener {
	final ProfileSavePopup owner;
	
	ProfileSaveFinishClickListener(ProfileSavePopup p_owner) {
		owner=p_owner;
	}

	@Override
	public final void onClick(View p_view) {
		owner.finish();
	}
}
