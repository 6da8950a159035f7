/*
 * Click handler that raises the core-voltage slider by 12, capped at the owning OptimizeView10's
 * maxVoltage. It acts on the dialog held in the clicked view's tag.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class ArmVddIncrease12Listener implements android.view.View.OnClickListener {
    final OptimizeView10 owner;

    ArmVddIncrease12Listener(OptimizeView10 optimizeview10) {
        owner = optimizeview10;
    }

    public final void onClick(View view) {
        Dialog dialog = (Dialog) view.getTag();
        SeekBar seekbar = (SeekBar) dialog.findViewById(R.id.vdd_arm_seek);
        // The cap is read from the owner on each click; for example, with maxVoltage 600 and
        // progress 595, 607 exceeds it, so the slider lands on 600.
        if (seekbar.getProgress() + 12 > owner.maxVoltage)
            seekbar.setProgress(owner.maxVoltage);
        else
            seekbar.setProgress(seekbar.getProgress() + 12);
    }
}
