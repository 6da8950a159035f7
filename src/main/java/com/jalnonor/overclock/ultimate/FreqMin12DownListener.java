/*
 * Steps the minimum-frequency seek bar of an OptimizeView3 dialog down by 12 with a floor of 1004.
 * For example, 1010 becomes 1004 rather than 998.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class FreqMin12DownListener implements View.OnClickListener {

    final OptimizeView3 view;

    FreqMin12DownListener(OptimizeView3 view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = (Dialog)view.getTag();
        SeekBar freqSeek = (SeekBar)dialog.findViewById(R.id.freq_seek);
        //Freq seek bar must be set -12MHz at a time
        if ((freqSeek.getProgress() - 12) < 1004)
            freqSeek.setProgress(1004);
        else
            freqSeek.setProgress(freqSeek.getProgress() - 12);
    }
}
