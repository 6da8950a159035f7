package com.jalnonor.overclock.ultimate;

public final class FreqLevel{
    protected int index;
    protected int frequency;
    protected MenuItem2 tableA;

    final OptimizeView2 view;

    protected int coreVoltage;
    protected int intVoltage;

    protected MenuItem2 tableB;

    protected MenuItem2 tableC;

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

    public void setTableA(MenuItem2 listItem){
        tableA = listItem;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setTableB(MenuItem2 listItem){
        tableB = listItem;
    }

    public int getCoreVoltage(){
        return coreVoltage;
    }

    public void setTableC(MenuItem2 listItem){
        tableC = listItem;
    }

    public int getIntVoltage(){
        return intVoltage;
    }
}
