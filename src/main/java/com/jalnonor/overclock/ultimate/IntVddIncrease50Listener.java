/*
 * Click handler that raises the internal-voltage slider by 50, capped at a fixed 500. It acts on
 * the dialog held in the clicked view's tag.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class IntVddIncrease50Listener implements android.view.View.OnClickListener {
    final OptimizeView1 owner;

    IntVddIncrease50Listener(OptimizeView1 optimizeview1) {
        owner = optimizeview1;
    }

    public final void onClick(View view) {
        Dialog dialog = (Dialog) view.getTag();
        SeekBar seekbar = (SeekBar) dialog.findViewById(R.id.vdd_int_seek);
        // From progress 470, 470 + 50 = 520 is over 500, so the slider is set to 500.
        if (seekbar.getProgress() + 50 > 500)
            seekbar.setProgress(500);
        else
            seekbar.setProgress(seekbar.getProgress() + 50);
    }
}
