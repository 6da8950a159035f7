/*
 * Steps the minimum-frequency seek bar of an OptimizeView3 dialog down by 4 with a floor of 1004.
 * For example, 1006 becomes 1004 rather than 1002.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class FreqMin4DownListener implements View.OnClickListener {

    final OptimizeView3 view;

    FreqMin4DownListener(OptimizeView3 view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = (Dialog)view.getTag();
        SeekBar freqSeek = (SeekBar)dialog.findViewById(R.id.freq_seek);
        //Freq seek bar must be set -4MHz at a time
        if ((freqSeek.getProgress() - 4) < 1004)
            freqSeek.setProgress(1004);
        else
            freqSeek.setProgress(freqSeek.getProgress() - 4);
    }
}
