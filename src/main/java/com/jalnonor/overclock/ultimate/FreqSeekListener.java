/*
 * Keeps the frequency seek bar of an OptimizeView2 level dialog between its neighbouring FreqLevel
 * rows and on 4 MHz steps, and labels the accepted value. The dialog comes from the bar's plain
 * tag and the FreqLevel from the tag keyed by the bar's own id. Each correction calls setProgress
 * and returns, which fires this method again with the corrected value, so the label is written
 * only for a value that passes every check.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

final class FreqSeekListener implements SeekBar.OnSeekBarChangeListener {

    final OptimizeView2 view;

    FreqSeekListener(OptimizeView2 view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        Dialog dialog = (Dialog)seekBar.getTag();
        TextView freqVal = (TextView)dialog.findViewById(R.id.freq_val);
        FreqLevel freqLevel = (FreqLevel)seekBar.getTag(seekBar.getId());

        // A row whose own frequency is under 1000 locks the bar instead of being edited.
        if (freqLevel.getFrequency() < 1000){
            seekBar.setEnabled(false);
        }
        //Ensure no overlaps
        else{
            if (!(freqLevel.getIndex() >= (view.levels.size() - 1))){
                // The next row's frequency plus 4, but at least 1000, is the lowest allowed value;
                // for example, a next row at 1200 gives 1204.
                int limit = ((FreqLevel)view.levels.get(freqLevel.getIndex() + 1)).getFrequency() + 4;
                limit = (limit > 1000) ? limit : 1000;
                if (progress < limit){
                    seekBar.setProgress(limit);
                    return;
                }
            }
            if (!(freqLevel.getIndex() <= 0)){
                // The previous row's frequency minus 4 is the highest allowed value; for example,
                // a previous row at 1600 gives 1596.
                int limit = ((FreqLevel)view.levels.get(freqLevel.getIndex() - 1)).getFrequency() - 4;
                if (progress > limit){
                    seekBar.setProgress(limit);
                    return;
                }
            }
            //Snap to 4 MHz steps
            int frequency = progress;
            if (!((frequency % 4) == 0)){
                // A remainder of 1 rounds down and 2 or 3 round up, so 1201 becomes 1200 and 1202
                // becomes 1204.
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
