package com.jalnonor.overclock.ultimate;

import android.content.DialogInterface;

final class ApplyAllGpuListener10 implements DialogInterface.OnClickListener {
	final OptimizeGpuView10 view;

	ApplyAllGpuListener10(final OptimizeGpuView10 view) {this.view = view;}

	/**
	 * Sets every GPU level to 440 MHz at 1025 mV, passing true only on the last call, then
	 * refreshes the view.
	 */
	@Override public final void onClick(final DialogInterface dialog, final int which) {
		for (int i = 0; i < view.levels.size(); i++) {
			boolean lastApply = (i == view.levels.size()-1);
			final FrequencyRange entry = view.levels.get(i);
			final int clock = 440;
			final int voltage = 1025;
			view.applyLevelChange(entry, clock, voltage, lastApply);
		}
		view.refresh();
	}
}
