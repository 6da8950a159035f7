/*
 * Closes ScalingPopup without changing the governor, the frequencies or the saved settings.
 */
package com.jalnonor.overclock.ultimate;

import android.view.View;

final class ScalingCancelClickListener implements View.OnClickListener {

	final ScalingPopup owner;
	
	ScalingCancelClickListener(ScalingPopup p_owner) {
		owner=p_owner;
	}

	@Override
	public final void onClick(View p_view) {
		owner.finish();
	}
	
}
