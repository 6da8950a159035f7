/*
 * Click handler that raises the core-voltage slider by 25, capped at a fixed 650. It acts on the
 * dialog held in the clicked view's tag.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class ArmVddIncrease25Listener implements android.view.View.OnClickListener {
    final OptimizeView1 owner;

    ArmVddIncrease25Listener(OptimizeView1 optimizeview1) {
        owner = optimizeview1;
    }

    public final void onClick(View view) {
        Dialog dialog = (Dialog) view.getTag();
        SeekBar seekbar = (SeekBar) dialog.findViewById(R.id.vdd_arm_seek);
        // From progress 640, 640 + 25 = 665 is over 650, so the slider is set to exactly 650
        // rather than stopping at 640.
        if (seekbar.getProgress() + 25 > 650)
            seekbar.setProgress(650);
        else
            seekbar.setProgress(seekbar.getProgress() + 25);
    }
}
