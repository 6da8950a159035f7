/*
 * Closes the boot popup on click: its timer, when one has been set, is cancelled before the popup
 * is finished.
 */
package com.jalnonor.overclock.ultimate;

import android.view.View;

final class BootPopupDismissListener implements View.OnClickListener {
    final BootPopup popup;

    BootPopupDismissListener(BootPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.timer != null)
            popup.timer.cancel();
        popup.finish();
    }
}
