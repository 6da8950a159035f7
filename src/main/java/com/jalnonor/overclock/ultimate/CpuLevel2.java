/*
 * Holds one CPU level for OptimizeView4, shaped like CpuLevel but exposing its index through
 * getLevel. Frequency and voltages are fixed at construction, and the three MenuItem2 fields start
 * null until their setters run.
 */
package com.jalnonor.overclock.ultimate;

public final class CpuLevel2 {
	/**
	 * FreqSeekListener2 uses this as the level's position in owner.levels to find its neighbours,
	 * so it has to match that list order.
	 */
	protected int index;
	protected int frequency;
	protected int coreVoltage;
	protected int intVoltage;
	protected MenuItem2 frequencyItem;
	protected MenuItem2 coreVoltageItem;
	protected MenuItem2 intVoltageItem;
	final OptimizeView4 owner;
	
	public CpuLevel2(final OptimizeView4 view, final int index, final int frequency, final int coreVoltage, final int intVoltage) {
		super();
		owner = view;
		this.index = index;
		this.frequency = frequency;
		this.coreVoltage = coreVoltage;
		this.intVoltage = intVoltage;
	}
		
	public final int getLevel() {
		return index;
	}
	
	public final void setFrequencyItem(MenuItem2 item) {
		frequencyItem = item;
	}
	
	public final int getFrequency() {
		return frequency;
	}
	
	public final void setCoreVoltageItem(MenuItem2 item) {
		coreVoltageItem = item;
	}
	
	public final int getCoreVoltage() {
		return coreVoltage;
	}
	
	public final void setIntVoltageItem(MenuItem2 item) {
		intVoltageItem = item;
	}
	
	public final int getIntVoltage() {
		return intVoltage;
	}
}
