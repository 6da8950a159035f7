/*
 * Holds one tuning level for OptimizeView6: its list position, frequency and single voltage, plus
 * the two MenuItem2 rows that show them.
 */
package com.jalnonor.overclock.ultimate;

public final class TuningEntry6 {

    final OptimizeView6 view;

    /**
     * Position in OptimizeView6.levels; View6FreqSeekChangeListener uses it to read the
     * neighbouring entries at index minus 1 and plus 1.
     */
    protected int index;
    protected int frequency;
    protected int voltage;
    protected MenuItem2 frequencyItem;
    protected MenuItem2 coreVoltageItem;

    public TuningEntry6(OptimizeView6 view, int index, int frequency, int voltage) {
        this.view = view;

        this.index = index;
        this.frequency = frequency;
        this.voltage = voltage;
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

    public final int getVoltage() {
        return voltage;
    }

}
