package com.jalnonor.overclock.ultimate;

import android.view.View;
import android.widget.AdapterView;

final class ProfileItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ProfileView owner;
	
	ProfileItemLongClickListener(ProfileView p_owner) {
		owner=p_owner;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> p_parent, View p_view, int p_position, long p_id) {
		owner.confirmDelete(p_position);
		
		// Returns true, so the long click is consumed and no item click follows it.
		return true;
	}
}
