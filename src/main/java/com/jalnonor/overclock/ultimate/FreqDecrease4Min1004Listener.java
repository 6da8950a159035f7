/*
 * Click handler that lowers the frequency slider by 4, with a floor at the owning OptimizeView10's
 * minEnabledFreq. It acts on the tagged dialog.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class FreqDecrease4Min1004Listener implements android.view.View.OnClickListener {
    final OptimizeView10 owner;

    FreqDecrease4Min1004Listener(OptimizeView10 optimizeview10) {
        owner = optimizeview10;
    }

    public final void onClick(View view) {
        Dialog dialog = (Dialog) view.getTag();
        SeekBar seekbar = (SeekBar) dialog.findViewById(R.id.freq_seek);
        // The floor is read from the owner per click; for example, with minEnabledFreq 1004 and
        // progress 1006, 1002 is too low, so the slider becomes 1004.
        if (seekbar.getProgress() - 4 < owner.minEnabledFreq)
            seekbar.setProgress(owner.minEnabledFreq);
        else
            seekbar.setProgress(seekbar.getProgress() - 4);
    }
}
