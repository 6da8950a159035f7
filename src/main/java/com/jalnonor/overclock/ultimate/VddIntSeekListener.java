/*
 * Forces the int-voltage seek bar onto 25 mV steps and labels it as 750 plus its progress in
 * millivolts, so 100 shows as 850 mV.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

final class VddIntSeekListener implements SeekBar.OnSeekBarChangeListener {

    final OptimizeView3 view;

    VddIntSeekListener(OptimizeView3 view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        Dialog dialog = (Dialog)seekBar.getTag();
        TextView VddIntVal = (TextView)dialog.findViewById(R.id.vdd_int_val);

        //Vdd Int must be set by 25mV stepping
        if (!(progress % 25 == 0)){
            int rounded_volt = progress % 25;
            if (rounded_volt <= (25 / 2))
                progress = progress - rounded_volt;
            else
                progress = progress + (25 - rounded_volt);
            seekBar.setProgress(progress);
            return;
        }
        //Ensure no voltage < 750mV
        if (progress < 0){
            progress = 0;
            seekBar.setProgress(0);
        }
        VddIntVal.setText((750 + progress) + " mV");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
