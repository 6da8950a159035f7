package com.jalnonor.overclock.ultimate;

public final class GpuStepSettings {
    final OptimizeGpuView3 gpuView;

    protected int start;

    protected int stepCount;

    protected int cellCount;

    protected MenuItem2 lowTable;

    protected MenuItem2 highTable;

    protected int limit;

    /**
     * stepCount must be nonzero, because a zero value makes the division below throw
     * ArithmeticException.
     */
    public GpuStepSettings(OptimizeGpuView3 view, int start, int stepCount, int limit) {
        gpuView = view;

        // Split 800 into parts no larger than stepCount, rounding up both times
        int i = 800 / stepCount;
        if (800 % stepCount != 0)
            i++;

        this.start = start;
        this.stepCount = stepCount;
        // For example, stepCount 300 gives i = 3, so cellCount = 267. Any stepCount of 800 or more
        // gives i = 1 and cellCount = 800.
        cellCount = (800 / i);
        if (800 % i != 0)
            cellCount++;
        this.limit = limit;
    }

    public final int getStart() {
        return start;
    }

    public final void setLowTable(MenuItem2 table) {
        lowTable = table;
    }

    public final int getStepCount() {
        return stepCount;
    }

    public final void setHighTable(MenuItem2 table) {
        highTable = table;
    }

    public final int getCellCount() {
        return cellCount;
    }

    public final int getLimit() {
        return limit;
    }
}
