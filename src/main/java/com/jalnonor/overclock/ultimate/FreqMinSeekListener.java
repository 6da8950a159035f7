/*
 * Keeps the minimum-frequency seek bar of an OptimizeView3 level dialog between its neighbouring
 * levels and on 4 MHz steps, and labels the accepted value. The dialog comes from the bar's plain
 * tag and the CpuLevel from the tag keyed by the bar's own id. Each correction calls setProgress
 * and returns, which fires this method again with the corrected value; only a value that passes
 * every check reaches the label.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

final class FreqMinSeekListener implements SeekBar.OnSeekBarChangeListener {

    final OptimizeView3 view;

    FreqMinSeekListener(OptimizeView3 view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        Dialog dialog = (Dialog)seekBar.getTag();
        TextView freqVal = (TextView)dialog.findViewById(R.id.freq_val);
        CpuLevel opt = (CpuLevel)seekBar.getTag(seekBar.getId());

        // A level whose own frequency is under 1004 locks the bar instead of being edited.
        if (opt.getFrequency() < 1004){
            seekBar.setEnabled(false);
        }
        //Ensure no overlaps
        else{
            if (!(opt.getIndex() >= (view.levels.size() - 1))){
                // The row after this one gives the lower bound: 4 above its frequency, but never
                // below 1004.
                int limit = ((CpuLevel)view.levels.get(opt.getIndex() + 1)).getFrequency() + 4;
                limit = (limit > 1004) ? limit : 1004;
                if (progress < limit){
                    seekBar.setProgress(limit);
                    return;
                }
            }
            if (!(opt.getIndex() <= 0)){
                // The row before this one gives the upper bound, 4 below its frequency.
                int limit = ((CpuLevel)view.levels.get(opt.getIndex() - 1)).getFrequency() - 4;
                if (progress > limit){
                    seekBar.setProgress(limit);
                    return;
                }
            }
            //Snap to 4 MHz steps
            int frequency = progress;
            if (!((frequency % 4) == 0)){
                // A remainder of 1 rounds down and 2 or 3 round up, so 1005 becomes 1004 and 1006
                // becomes 1008.
                int rounded_freq = frequency % 4;
                if (rounded_freq <= 1)
                    frequency = frequency - rounded_freq;
                else
                    frequency = frequency + (4 - rounded_freq);
                seekBar.setProgress(frequency);
                return;
            }
            freqVal.setText(progress + " MHz");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
