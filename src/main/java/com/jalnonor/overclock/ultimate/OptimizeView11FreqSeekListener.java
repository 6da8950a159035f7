/*
 * Keeps a level's frequency seek bar between its neighbouring levels and on a 4 MHz grid, then
 * shows the accepted value. The code treats a higher index as a lower frequency, so each level
 * must stay at least 4 above the next and at least 4 below the previous. Each correction calls
 * setProgress and returns, so the listener runs again, and the label is written only once a value
 * passes every check.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

final class OptimizeView11FreqSeekListener implements SeekBar.OnSeekBarChangeListener {
    final OptimizeView11 view;

    OptimizeView11FreqSeekListener(final OptimizeView11 view) {
        this.view = view;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        final Dialog dialog = (Dialog) seekBar.getTag();
        final TextView freqVal = (TextView) dialog.findViewById(R.id.freq_val);
        // The row is stored under the seek bar's own id as a key, separate from the Dialog kept in
        // the plain tag.
        final OptimizeView11Row level = (OptimizeView11Row) seekBar.getTag(seekBar.getId());

        // A level below minEnabledFreq cannot be edited: the bar is disabled and the label is left
        // unchanged.
        if (level.getFrequency() < view.minEnabledFreq) {
            seekBar.setEnabled(false);
        } else {
            if (level.getIndex() < view.levels.size() - 1) {
                int minFreq = ((OptimizeView11Row) view.levels.get(level.getIndex() + 1)).getFrequency() + 4; // next level frequency + 4MHz
                // For example, a next level at 500 gives a floor of 504, and a floor under
                // minEnabledFreq is raised to it.
                if (minFreq <= view.minEnabledFreq) {
                    minFreq = view.minEnabledFreq;
                }

                if (progress < minFreq) {
                    seekBar.setProgress(minFreq);
                    return;
                }
            }

            if (level.getIndex() > 0) {
                final int maxFreq = ((OptimizeView11Row) view.levels.get(level.getIndex() - 1)).getFrequency() - 4; // previous level
                // frequency - 4MHz

                if (progress > maxFreq) {
                    seekBar.setProgress(maxFreq);
                    return;
                }
            }

            // Snaps to a multiple of 4: 1001 goes down to 1000, while 1002 and 1003 go up to 1004.
            final int fmod = progress % 4;

            if (fmod != 0) {
                if (fmod < 2) {
                    seekBar.setProgress(progress - fmod);
                } else {
                    seekBar.setProgress(4 - fmod + progress);
                }
                return;
            }
            freqVal.setText(new StringBuilder().append(progress).append(" MHz").toString());
        }
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
