/*
 * Dismisses the dialog stored in the clicked button's tag, and nothing from its seek bars is
 * applied to the GPU view.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    final OptimizeGpuView11 gpuView;

    CancelClickListener(OptimizeGpuView11 gpuView) {
        this.gpuView = gpuView;
    }

    @Override
    public final void onClick(View v) {
        Dialog dialog = (Dialog) v.getTag();
        dialog.dismiss();
    }
}
