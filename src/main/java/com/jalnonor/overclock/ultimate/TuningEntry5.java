package com.jalnonor.overclock.ultimate;

/**
 * One row of the level table. index must equal the row's position in the view's levels list,
 * because the frequency listener finds neighbours at index ± 1.
 */
public final class TuningEntry5 {

    final OptimizeView5 view;

    protected int index;
    protected int frequency;
    protected int armVoltage;
    protected int intVoltage;
    /**
     * List items for this row, set after construction.
     */
    protected ListItem primary;
    protected ListItem secondary;
    protected ListItem tertiary;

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

    public final void setPrimary(ListItem mPrimary) {
    	primary = mPrimary;
    }

    public final int getFrequency() {
        return frequency;
    }

    public final void setSecondary(ListItem mSecondary) {
    	secondary = mSecondary;
    }

    public final int getArmVoltage() {
        return armVoltage;
    }

    public final void setTertiary(ListItem mTertiary) {
    	tertiary = mTertiary;
    }

    public final int getIntVoltage() {
        return intVoltage;
    }

}
