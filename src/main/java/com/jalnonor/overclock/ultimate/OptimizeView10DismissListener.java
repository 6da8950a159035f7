/*
 * Closes the dialog stored as the clicked view's tag, without reading any slider or applying a
 * value.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;

final class OptimizeView10DismissListener implements android.view.View.OnClickListener {
    final OptimizeView10 owner;

    OptimizeView10DismissListener(OptimizeView10 optimizeview10) {
        owner = optimizeview10;
    }

    public final void onClick(View view) {
        ((Dialog) view.getTag()).dismiss();
    }
}
