/*
 * Raises the int-voltage seek bar of an OptimizeView3 dialog by 50 with a cap of 500, which
 * becomes 1250 mV after the offset. For example, 480 becomes 500 rather than 530.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class VddInt50UpListener implements View.OnClickListener {
    final OptimizeView3 view;

    VddInt50UpListener(OptimizeView3 view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = (Dialog)view.getTag();
        SeekBar VddIntSeek = (SeekBar)dialog.findViewById(R.id.vdd_int_seek);
        //Vdd Int must be set +50mV at a time
        if ((VddIntSeek.getProgress() + 50) > 500)
            VddIntSeek.setProgress(500);
        else
            VddIntSeek.setProgress(VddIntSeek.getProgress() + 50);
    }
}
