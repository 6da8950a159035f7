/*
 * Click handler that raises the frequency slider by 4, capped at the owning OptimizeView10's
 * maxFreq. It acts on the tagged dialog.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class FreqIncrease4Max2300Listener implements android.view.View.OnClickListener {
    final OptimizeView10 owner;

    FreqIncrease4Max2300Listener(OptimizeView10 optimizeview10) {
        owner = optimizeview10;
    }

    public final void onClick(View view) {
        Dialog dialog = (Dialog) view.getTag();
        SeekBar seekbar = (SeekBar) dialog.findViewById(R.id.freq_seek);
        // The cap is read from the owner per click; for example, with maxFreq 2300 and progress
        // 2298, 2302 is too high, so the slider becomes 2300.
        if (seekbar.getProgress() + 4 > owner.maxFreq)
            seekbar.setProgress(owner.maxFreq);
        else
            seekbar.setProgress(seekbar.getProgress() + 4);
    }
}
