package com.jalnonor.overclock.ultimate;

/**
 * One level's index, frequency and voltage, all fixed at construction. Only the frequency and
 * voltage list items can be set later.
 */
public final class OptimizeView10Row {
    final OptimizeView10 view;
    protected int index;
    protected int frequency;
    protected int voltage;
    protected MenuItem2 frequencyItem;
    protected MenuItem2 voltageItem;

    public OptimizeView10Row(final OptimizeView10 view, final int index, final int frequency, final int voltage) {
        this.view = view;
        this.index = index;
        this.frequency = frequency;
        this.voltage = voltage;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setFrequencyItem(final MenuItem2 frequencyItem) {
        this.frequencyItem = frequencyItem;
    }

    public final int getFrequency() {
        return this.frequency;
    }

    public final void setVoltageItem(final MenuItem2 voltageItem) {
        this.voltageItem = voltageItem;
    }

    public final int getVoltage() {
        return this.voltage;
    }
}
