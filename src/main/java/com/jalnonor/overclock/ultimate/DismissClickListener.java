/*
 * Closes the dialog that the clicked view carries as its tag, without applying anything from it.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final OptimizeGpuView3 owner;

    DismissClickListener(OptimizeGpuView3 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ((Dialog) v.getTag()).dismiss();
    }
}
