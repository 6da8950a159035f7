/*
 * Holds one CPU level for OptimizeView3. Its index, frequency and two voltages are fixed by the
 * constructor and read through getters. Three MenuItem2 references are attached later through
 * setters and stay null until then.
 */
package com.jalnonor.overclock.ultimate;

public final class CpuLevel {
	protected int index;
	protected int frequency;
	protected int coreVoltage;
	protected int intVoltage;
	/**
	 * Written only by setFrequencyItem; this class never reads the three item fields back.
	 */
	protected MenuItem2 frequencyItem;
	protected MenuItem2 coreVoltageItem;
	protected MenuItem2 intVoltageItem;
	final OptimizeView3 owner;
	
	public CpuLevel(final OptimizeView3 view, final int index, final int frequency, final int coreVoltage, final int intVoltage) {
		super();
		owner = view;
		this.index = index;
		this.frequency = frequency;
		this.coreVoltage = coreVoltage;
		this.intVoltage = intVoltage;
	}
		
	public final int getIndex() {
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
