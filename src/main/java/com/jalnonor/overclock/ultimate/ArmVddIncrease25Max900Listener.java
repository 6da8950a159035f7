/*
 * Click handler that raises the core-voltage slider by 25, capped at the owning OptimizeView10's
 * maxVoltage. It acts on the tagged dialog.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class ArmVddIncrease25Max900Listener implements android.view.View.OnClickListener {
    final OptimizeView10 owner;

    ArmVddIncrease25Max900Listener(OptimizeView10 optimizeview10) {
        owner = optimizeview10;
    }

    public final void onClick(View view) {
        Dialog dialog = (Dialog) view.getTag();
        SeekBar seekbar = (SeekBar) dialog.findViewById(R.id.vdd_arm_seek);
        // The cap is read from the owner on each click; for example, with maxVoltage 600 and
        // progress 590, 615 is too high, so the slider is set to 600.
        if (seekbar.getProgress() + 25 > owner.maxVoltage)
            seekbar.setProgress(owner.maxVoltage);
        else
            seekbar.setProgress(seekbar.getProgress() + 25);
    }
}
