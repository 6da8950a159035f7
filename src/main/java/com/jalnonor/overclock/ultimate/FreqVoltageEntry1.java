/*
 * Holds one OptimizeView1 level: its list index, frequency, core voltage and internal voltage, all
 * set by the constructor and exposed through getters. It also keeps three MenuItem2 references
 * that are attached later through setters.
 */
package com.jalnonor.overclock.ultimate;

public final class FreqVoltageEntry1 {
    final OptimizeView1 owner;

    protected int coreVoltage;

    protected int frequency;

    /**
     * The frequency slider listener uses index to reach neighbouring levels in owner.levels at
     * index - 1 and index + 1, so it must match this entry's position in that list.
     */
    protected int index;

    protected int intVoltage;

    /**
     * All three MenuItem2 fields stay null until their setters are called.
     */
    protected MenuItem2 intVoltageItem;

    protected MenuItem2 coreVoltageItem;

    protected MenuItem2 frequencyItem;

    /**
     * The arguments are index, frequency, core voltage and internal voltage, in that order.
     */
    public FreqVoltageEntry1(OptimizeView1 optimizeview1, int index, int frequency, int coreVoltage, int intVoltage) {
        owner = optimizeview1;
        this.index = index;
        this.frequency = frequency;
        this.coreVoltage = coreVoltage;
        this.intVoltage = intVoltage;
    }

    public final int getIndex() {
        return index;
    }

    /**
     * Each item setter simply replaces the stored reference; none of them changes the numeric
     * values.
     */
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
