package com.jalnonor.overclock.ultimate;

/**
 * One frequency level. Seek listeners use index as its position in the owner's levels list to find
 * the neighboring levels.
 */
public final class FreqVoltageEntry1 {
    final OptimizeView1 owner;

    protected int baseVoltage;

    protected int frequency;

    protected int index;

    protected int maxVoltage;

    protected MenuItem2 extraTable;

    protected MenuItem2 highTable;

    protected MenuItem2 lowTable;

    /**
     * The arguments are index, frequency, base voltage and max voltage, in that order.
     */
    public FreqVoltageEntry1(OptimizeView1 optimizeview1, int i, int j, int k, int l) {
        owner = optimizeview1;
        index = i;
        frequency = j;
        baseVoltage = k;
        maxVoltage = l;
    }

    public final int getIndex() {
        return index;
    }

    public final void setLowTable(MenuItem2 table) {
        lowTable = table;
    }

    public final int getFrequency() {
        return frequency;
    }

    public final void setHighTable(MenuItem2 table) {
        highTable = table;
    }

    public final int getBaseVoltage() {
        return baseVoltage;
    }

    public final void setExtraTable(MenuItem2 table) {
        extraTable = table;
    }

    public final int getMaxVoltage() {
        return maxVoltage;
    }
}
