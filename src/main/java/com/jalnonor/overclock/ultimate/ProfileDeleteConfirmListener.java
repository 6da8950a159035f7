/*
 * Deletes the profile at the list position fixed at construction, whichever dialog button triggers
 * the listener.
 */
package com.jalnonor.overclock.ultimate;

import android.content.DialogInterface;

final class ProfileDeleteConfirmListener implements DialogInterface.OnClickListener {
	final ProfileView owner;
	private final int position;
	
	ProfileDeleteConfirmListener(ProfileView p_owner, int p_position) {
		owner=p_owner;
		position=p_position;
	}

	@Override
	public final void onClick(DialogInterface p_dialog, int p_which) {
		owner.deleteProfile(position);
	}
}
