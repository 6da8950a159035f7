package com.jalnonor.overclock.ultimate;

/**
 * One level row of OptimizeView3: its index, frequency and two further values, plus three
 * MenuItem2 references set after construction.
 */
public final class CpuLevel {
	protected int index;
	protected int frequency;
	protected int limit;
	protected int extra;
	protected MenuItem2 primaryListener;
	protected MenuItem2 secondaryListener;
	protected MenuItem2 tertiaryListener;
	final OptimizeView3 owner;
	
	/**
	 * The MenuItem2 fields stay null until their setters run; the getters return the values as
	 * given.
	 */
	public CpuLevel(final OptimizeView3 view, final int index, final int frequency, final int limit, final int extra) {
		super();
		owner = view;
		this.index = index;
		this.frequency = frequency;
		this.limit = limit;
		this.extra = extra;
	}
		
	public final int getIndex() {
		return index;
	}
	
	public final void setPrimaryListener(MenuItem2 listener) {
		primaryListener = listener;
	}
	
	public final int getFrequency() {
		return frequency;
	}
	
	public final void setSecondaryListener(MenuItem2 listener) {
		secondaryListener = listener;
	}
	
	public final int getLimit() {
		return limit;
	}
	
	public final void setTertiaryListener(MenuItem2 listener) {
		tertiaryListener = listener;
	}
	
	public final int getExtra() {
		return extra;
	}
}
