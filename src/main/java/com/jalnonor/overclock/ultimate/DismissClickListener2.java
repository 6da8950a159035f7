/*
 * Closes the dialog stored as the clicked view's tag, applying nothing, so the builder must tag
 * the button with its Dialog.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {

    final OptimizeView3 view;

    DismissClickListener2(OptimizeView3 view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = (Dialog)view.getTag();
        dialog.dismiss();
    }
}
