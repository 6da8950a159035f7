/*
 * Click handler that raises the frequency slider by 4, capped at a fixed 2000. It acts on the
 * dialog held in the clicked view's tag.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class FreqIncrease4Listener implements android.view.View.OnClickListener {
    final OptimizeView1 owner;

    FreqIncrease4Listener(OptimizeView1 optimizeview1) {
        owner = optimizeview1;
    }

    public final void onClick(View view) {
        Dialog dialog = (Dialog) view.getTag();
        SeekBar seekbar = (SeekBar) dialog.findViewById(R.id.freq_seek);
        // From progress 1998, 1998 + 4 = 2002 is over 2000, so the slider is set to 2000.
        if (seekbar.getProgress() + 4 > 2000)
            seekbar.setProgress(2000);
        else
            seekbar.setProgress(seekbar.getProgress() + 4);
    }
}
