package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog held in the clicked view's tag, leaving every slider value unapplied.
 */
final class OptimizeView1DismissListener implements android.view.View.OnClickListener {
    final OptimizeView1 owner;

    OptimizeView1DismissListener(OptimizeView1 optimizeview1) {
        owner = optimizeview1;
    }

    public final void onClick(View view) {
        ((Dialog) view.getTag()).dismiss();
    }
}
