package com.jalnonor.overclock.ultimate;

public final class GpuStepSettings {
    final OptimizeGpuView3 gpuView;

    protected int index;

    protected int frequency;

    protected int actualFrequency;

    protected MenuItem2 clockItem;

    protected MenuItem2 voltageItem;

    protected int voltage;

    /**
     * frequency must be nonzero, because a zero value makes the division below throw
     * ArithmeticException.
     */
    public GpuStepSettings(OptimizeGpuView3 view, int index, int frequency, int voltage) {
        gpuView = view;

        // Split 800 into parts no larger than frequency, rounding up both times
        int i = 800 / frequency;
        if (800 % frequency != 0)
            i++;

        this.index = index;
        this.frequency = frequency;
        // For example, frequency 300 gives i = 3, so actualFrequency = 267. Any frequency of 800 or
        // more gives i = 1 and actualFrequency = 800.
        actualFrequency = (800 / i);
        if (800 % i != 0)
            actualFrequency++;
        this.voltage = voltage;
    }

    public final int getIndex() {
        return index;
    }

    public final void setClockItem(MenuItem2 item) {
        clockItem = item;
    }

    public final int getFrequency() {
        return frequency;
    }

    public final void setVoltageItem(MenuItem2 item) {
        voltageItem = item;
    }

    public final int getActualFrequency() {
        return actualFrequency;
    }

    public final int getVoltage() {
        return voltage;
    }
}
