/*
 * Holds one frequency level with its index, raw frequency, voltage and two menu items, and snaps
 * the raw frequency down onto OptimizeGpuView11.frequencies, which the search treats as ascending.
 */
package com.jalnonor.overclock.ultimate;

public final class FrequencyLevel {
    protected int index, frequency, roundedFrequency, voltage;
    protected MenuItem2 clockItem, voltageItem;
    final OptimizeGpuView11 owner;

    public FrequencyLevel(OptimizeGpuView11 owner, int index, int frequency, int voltage) {
        this.owner = owner;
        this.index = index;
        this.frequency = frequency;
        // Round down to the nearest supported frequency
        if (this.frequency <= OptimizeGpuView11.frequencies[0]) {
            this.roundedFrequency = OptimizeGpuView11.frequencies[0];
        } else if (this.frequency < OptimizeGpuView11.frequencies[OptimizeGpuView11.frequencies.length - 1]) {
            // With frequencies {100, 200, 300}, 250 stops at i = 2 because 250 < 300 and gets 200;
            // exactly 200 also gets 200.
            for (int i = 1; i < OptimizeGpuView11.frequencies.length; i++) {
                if (this.frequency < OptimizeGpuView11.frequencies[i]) {
                    this.roundedFrequency = OptimizeGpuView11.frequencies[i - 1];
                    break;
                }
            }
        } else {
            this.roundedFrequency = OptimizeGpuView11.frequencies[OptimizeGpuView11.frequencies.length - 1];
        }
        this.voltage = voltage;
    }

    public final int getIndex() {
        return index;
    }

    public final void setClockItem(MenuItem2 clockItem) {
        this.clockItem = clockItem;
    }

    public final int getFrequency() {
        return frequency;
    }

    public final void setVoltageItem(MenuItem2 voltageItem) {
        this.voltageItem = voltageItem;
    }

    public final int getRoundedFrequency() {
        return roundedFrequency;
    }

    public final int getVoltage() {
        return voltage;
    }
}
