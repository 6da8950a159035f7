/*
 * Click handler that lowers the frequency slider (freq_seek) by 12, with a fixed floor of 1000. It
 * acts on the dialog held in the clicked view's tag.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class FreqDecrease12Listener implements android.view.View.OnClickListener {
    final OptimizeView1 owner;

    FreqDecrease12Listener(OptimizeView1 optimizeview1) {
        owner = optimizeview1;
    }

    public final void onClick(View view) {
        Dialog dialog = (Dialog) view.getTag();
        SeekBar seekbar = (SeekBar) dialog.findViewById(R.id.freq_seek);
        // From progress 1008, 1008 - 12 = 996 is below 1000, so the slider is set to 1000.
        if (seekbar.getProgress() - 12 < 1000)
            seekbar.setProgress(1000);
        else
            seekbar.setProgress(seekbar.getProgress() - 12);
    }
}
