/*
 * Applies every level in the owner's list with the same fixed arguments 267 and 1000, then reloads
 * the owner.
 */
package com.jalnonor.overclock.ultimate;

import android.content.DialogInterface;

final class ApplyAllClickListener implements DialogInterface.OnClickListener {
    final OptimizeGpuView3 owner;

    ApplyAllClickListener(OptimizeGpuView3 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (int i = 0; i < owner.levels.size(); i++) {
            // The last argument is true only on the final level, e.g. index 2 of three.
            owner.applyLevel((GpuStepSettings) owner.levels.get(i), 267, 1000, i == (owner.levels.size() - 1));
        }
        owner.reload();
    }
}
