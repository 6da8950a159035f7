/*
 * Forwards a tap on a profile list row to ProfileView.handleItemClick with the row's position; the
 * view and the id are ignored.
 */
package com.jalnonor.overclock.ultimate;

import android.view.View;
import android.widget.AdapterView;

final class ProfileItemClickListener implements AdapterView.OnItemClickListener {
	final ProfileView owner;
	
	ProfileItemClickListener(ProfileView p_owner) {
		owner=p_owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> p_adapter, View p_view, int p_position, long p_id) {
		owner.handleItemClick(p_position);
	}
}
