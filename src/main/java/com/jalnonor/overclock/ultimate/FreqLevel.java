/*
 * Holds one row of the OptimizeView2 frequency table: its position, frequency and core and int
 * voltages, all fixed in the constructor, plus the MenuItem2 entries attached afterwards through
 * the setters. FreqSeekListener passes getIndex plus or minus one to view.levels.get to find the
 * neighbouring rows, so index must equal the row's position in that list.
 */
package com.jalnonor.overclock.ultimate;

public final class FreqLevel{
    protected int index;
    protected int frequency;
    protected MenuItem2 frequencyItem;

    final OptimizeView2 view;

    protected int coreVoltage;
    protected int intVoltage;

    protected MenuItem2 coreVoltageItem;

    protected MenuItem2 intVoltageItem;

    public FreqLevel(OptimizeView2 view, int index, int frequency, int coreVoltage, int intVoltage){
        this.view = view;
        this.index = index;
        this.frequency = frequency;
        this.coreVoltage = coreVoltage;
        this.intVoltage = intVoltage;
    }

    public int getIndex(){
        return index;
    }

    public void setFrequencyItem(MenuItem2 item){
        frequencyItem = item;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setCoreVoltageItem(MenuItem2 item){
        coreVoltageItem = item;
    }

    public int getCoreVoltage(){
        return coreVoltage;
    }

    public void setIntVoltageItem(MenuItem2 item){
        intVoltageItem = item;
    }

    public int getIntVoltage(){
        return intVoltage;
    }
}
