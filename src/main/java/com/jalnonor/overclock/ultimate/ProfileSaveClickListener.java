/*
 * Saves the profile through ProfileSavePopup.saveProfile when the save button is clicked.
 */
package com.jalnonor.overclock.ultimate;

import android.view.View;

final class ProfileSaveClickListener implements View.OnClickListener {
	final ProfileSavePopup owner;
	
	ProfileSaveClickListener(ProfileSavePopup p_owner) {
		owner=p_owner;
	}

	@Override
	public final void onClick(View p_view) {
		owner.saveProfile();
	}
}
