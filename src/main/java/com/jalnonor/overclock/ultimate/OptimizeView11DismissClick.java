/*
 * Closes the Dialog held in the clicked view's tag without applying any seek bar values.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;

final class OptimizeView11DismissClick implements View.OnClickListener {
    final OptimizeView11 view;

    OptimizeView11DismissClick(final OptimizeView11 view) {
        this.view = view;
    }

    @Override
    public final void onClick(final View v) {
        ((Dialog) v.getTag()).dismiss();
    }
}
