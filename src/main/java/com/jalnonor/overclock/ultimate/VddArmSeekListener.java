/*
 * Labels the core-voltage seek bar in millivolts by adding 750 to its progress, so 0 shows as 750
 * mV and 100 as 850 mV. A negative progress is set back to 0 before it is shown. Unlike the
 * int-voltage bar, no 25 mV stepping is applied.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

final class VddArmSeekListener implements SeekBar.OnSeekBarChangeListener {

    final OptimizeView2 view;

    VddArmSeekListener(OptimizeView2 view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        Dialog dialog = (Dialog)seekBar.getTag();
        TextView VddArmVal = (TextView)dialog.findViewById(R.id.vdd_arm_val);

        //Ensure no voltage < 750 mV
        if (progress < 0){
            progress = 0;
            seekBar.setProgress(0);
        }
        
        VddArmVal.setText((750 + progress) + " mV");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
