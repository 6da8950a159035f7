/*
 * Slider listener that keeps a level's frequency strictly between its neighbours in owner.levels
 * and on a 4 MHz grid, then shows the value in MHz. The level is the FreqVoltageEntry1 stored as
 * the slider's tag under the slider's own id. The dialog comes from the plain tag. Neighbours are
 * found by index: index + 1 gives the floor and index - 1 gives the ceiling.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

final class FreqSeekChangeListener1 implements android.widget.SeekBar.OnSeekBarChangeListener {
    final OptimizeView1 owner;

    FreqSeekChangeListener1(OptimizeView1 optimizeview1) {
        owner = optimizeview1;
    }

    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        Dialog dialog;
        TextView textview;
        int minFreq;
        int nextLevelFloor;
        int remainder;
        dialog = (Dialog) seekbar.getTag();
        textview = (TextView) dialog.findViewById(R.id.freq_val);
        FreqVoltageEntry1 freqvoltageentry = (FreqVoltageEntry1) seekbar.getTag(seekbar.getId());
        // This checks the entry's stored frequency, not the new progress. A level already below
        // owner.minFrequency gets its slider disabled, and the label is never updated.
        if (freqvoltageentry.getFrequency() < owner.minFrequency) {
            seekbar.setEnabled(false);
            return;
        }
        // Every level except the last gets a floor, the larger of minFrequency and the next
        // level's frequency plus 4. For example, a next level at 1200 with minFrequency 1000 gives
        // 1204.
        if (freqvoltageentry.getIndex() < owner.levels.size() - 1) {
            minFreq = owner.minFrequency;
            nextLevelFloor = 4 + ((FreqVoltageEntry1) owner.levels.get(1 + freqvoltageentry.getIndex())).getFrequency();
            if (nextLevelFloor > minFreq)
                minFreq = nextLevelFloor;
            if (progress < minFreq) {
                // Returning after setProgress is enough, because the corrected value re-enters
                // this method and goes through the remaining checks then.
                seekbar.setProgress(minFreq);
                return;
            }
        }
        // Every level except the first gets a ceiling, the previous level's frequency minus 4,
        // which keeps the two levels at least 4 apart.
        if (freqvoltageentry.getIndex() > 0) {
            int max = ((FreqVoltageEntry1) owner.levels.get(freqvoltageentry.getIndex() - 1)).getFrequency() - 4;
            if (progress > max) {
                seekbar.setProgress(max);
                return;
            }
        }
        remainder = progress % 4;
        if (remainder != 0) {
            // Remainder 1 rounds down and 2 or 3 round up: 1201 becomes 1200, while 1202 and 1203
            // become 1204.
            if (remainder > 1) {
                progress += 4 - remainder;
            } else {
                progress -= remainder;
            }
            seekbar.setProgress(progress);
            return;
        } else {
            textview.setText((new StringBuilder(String.valueOf(progress))).append(" MHz").toString());
            return;
        }
    }

    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    public final void onStopTrackingTouch(SeekBar seekbar) {
    }
}
