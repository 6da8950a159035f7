package com.jalnonor.overclock.ultimate;

/**
 * One CPU level. index is its position in owner.levels; the seek listeners read index-1 and
 * index+1 as its neighbours.
 */
public final class FreqEntry {
    protected int freq;
    protected int index;
    protected int extra;
    protected MenuItem2 pairedSetting;
    protected MenuItem2 secondarySetting;
    final OptimizeView9 owner;

    public FreqEntry(OptimizeView9 p_owner, int p_index, int p_freq, int p_extra) {
    	owner=p_owner;
    	index=p_index;
    	freq=p_freq;
    	extra=p_extra;
    }
    
    public final int getIndex() {
    	return index;
    }
    
    public final void setPairedSetting(MenuItem2 p_pairedSetting) {
    	pairedSetting=p_pairedSetting;
    }
    
    public final int getFreq() {
    	return freq;
    }
    
    public final void setSecondarySetting(MenuItem2 p_secondarySetting) {
    	secondarySetting=p_secondarySetting;
    }
    
    public final int getExtra() {
    	return extra;
    }
}
