/*
 * Holds one tuning level for OptimizeView5: its position in the level list, its frequency, its ARM
 * and INT voltages, and the three MenuItem2 rows that show them. No setters exist for the numbers
 * here, only for the MenuItem2 references.
 */
package com.jalnonor.overclock.ultimate;

public final class TuningEntry5 {

    final OptimizeView5 view;

    /**
     * Position in OptimizeView5.levels; View5FreqSeekChangeListener uses it to find the
     * neighbouring levels above and below this one.
     */
    protected int index;
    protected int frequency;
    protected int armVoltage;
    protected int intVoltage;
    protected MenuItem2 frequencyItem;
    protected MenuItem2 coreVoltageItem;
    protected MenuItem2 intVoltageItem;

    public TuningEntry5(OptimizeView5 view, int index, int frequency, int armVoltage, int intVoltage) {
        this.view = view;

        this.index = index;
        this.frequency = frequency;
        this.armVoltage = armVoltage;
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

    public final int getArmVoltage() {
        return armVoltage;
    }

    public final void setIntVoltageItem(MenuItem2 item) {
    	intVoltageItem = item;
    }

    public final int getIntVoltage() {
        return intVoltage;
    }

}
