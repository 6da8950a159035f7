package com.jalnonor.overclock.ultimate;

/**
 * One row of OptimizeView4's level list. Its index must match its position in owner.levels,
 * because FreqSeekListener2 finds neighbours by it.
 */
public final class CpuLevel2 {
	protected int index;
	protected int frequency;
	protected int limit;
	protected int extra;
	protected MenuItem2 primaryListener;
	protected MenuItem2 secondaryListener;
	protected MenuItem2 tertiaryListener;
	final OptimizeView4 owner;
	
	/**
	 * The three MenuItem2 fields stay null until their setters run.
	 */
	public CpuLevel2(final OptimizeView4 view, final int index, final int frequency, final int limit, final int extra) {
		super();
		owner = view;
		this.index = index;
		this.frequency = frequency;
		this.limit = limit;
		this.extra = extra;
	}
		
	public final int getLevel() {
		return index;
	}
	
	public final void setFrequencyItem(MenuItem2 listener) {
		primaryListener = listener;
	}
	
	public final int getFrequency() {
		return frequency;
	}
	
	public final void setCoreVoltageItem(MenuItem2 listener) {
		secondaryListener = listener;
	}
	
	public final int getCoreVoltage() {
		return limit;
	}
	
	public final void setIntVoltageItem(MenuItem2 listener) {
		tertiaryListener = listener;
	}
	
	public final int getIntVoltage() {
		return extra;
	}
}
