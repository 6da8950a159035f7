/*
 * Closes the Dialog held in the clicked view's tag without applying any seek bar values.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;

final class OptimizeView2DismissClick implements View.OnClickListener {
    final OptimizeView2 view;

    OptimizeView2DismissClick(final OptimizeView2 view) {
        this.view = view;
    }

    @Override
    public final void onClick(final View v) {
        ((Dialog) v.getTag()).dismiss();
    }
}
