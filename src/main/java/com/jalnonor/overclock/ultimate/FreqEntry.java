/*
 * Holds one frequency level of OptimizeView9: its index, frequency and core voltage are fixed at
 * construction, and the two MenuItem2 rows that display the frequency and the voltage are attached
 * later through the setters.
 */
package com.jalnonor.overclock.ultimate;

public final class FreqEntry {
    protected int freq;
    protected int index;
    protected int coreVoltage;
    protected MenuItem2 freqItem;
    protected MenuItem2 voltageItem;
    final OptimizeView9 owner;

    public FreqEntry(OptimizeView9 p_owner, int p_index, int p_freq, int p_coreVoltage) {
    	owner=p_owner;
    	index=p_index;
    	freq=p_freq;
    	coreVoltage=p_coreVoltage;
    }
    
    public final int getIndex() {
    	return index;
    }
    
    public final void setFreqItem(MenuItem2 p_freqItem) {
    	freqItem=p_freqItem;
    }
    
    public final int getFreq() {
    	return freq;
    }
    
    public final void setVoltageItem(MenuItem2 p_voltageItem) {
    	voltageItem=p_voltageItem;
    }
    
    public final int getCoreVoltage() {
    	return coreVoltage;
    }
}
