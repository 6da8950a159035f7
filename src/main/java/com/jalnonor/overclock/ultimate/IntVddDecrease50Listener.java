/*
 * Click handler that lowers the internal-voltage slider (vdd_int_seek) by 50. It acts on the
 * dialog held in the clicked view's tag.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class IntVddDecrease50Listener implements android.view.View.OnClickListener {
    final OptimizeView1 owner;

    IntVddDecrease50Listener(OptimizeView1 optimizeview1) {
        owner = optimizeview1;
    }

    public final void onClick(View view) {
        Dialog dialog = (Dialog) view.getTag();
        SeekBar seekbar = (SeekBar) dialog.findViewById(R.id.vdd_int_seek);
        // Clamps at 0: from progress 40, 40 - 50 = -10, so the slider is set to 0.
        if (seekbar.getProgress() - 50 < 0)
            seekbar.setProgress(0);
        else
            seekbar.setProgress(seekbar.getProgress() - 50);
    }
}
