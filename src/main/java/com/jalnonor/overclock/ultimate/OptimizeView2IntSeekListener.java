/*
 * Shows the internal voltage as 750 plus the seek bar's progress, in mV, in the label of the
 * Dialog held by the seek bar's tag.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

final class OptimizeView2IntSeekListener implements SeekBar.OnSeekBarChangeListener {
    final OptimizeView2 view;

    OptimizeView2IntSeekListener(final OptimizeView2 view) {
        this.view = view;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, int progress, final boolean fromUser) {
        final Dialog dialog = (Dialog) seekBar.getTag();
        final TextView vddIntVal = (TextView) dialog.findViewById(R.id.vdd_int_val);

        // A negative progress is reset to 0 and shown as 750 mV; progress 250 shows as 1000 mV.
        if (progress < 0) {
            seekBar.setProgress(0);
            progress = 0;
        }
        vddIntVal.setText(new StringBuilder().append((progress + 750)).append(" mV").toString());
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
