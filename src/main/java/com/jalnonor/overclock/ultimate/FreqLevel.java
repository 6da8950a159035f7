package com.jalnonor.overclock.ultimate;

public final class FreqLevel{
    protected int index;
    protected int frequency;
    protected MenuItem2 tableA;

    final OptimizeView2 view;

    protected int order;
    protected int group;

    protected MenuItem2 tableB;

    protected MenuItem2 tableC;

    public FreqLevel(OptimizeView2 view, int index, int frequency, int order, int group){
        this.view = view;
        this.index = index;
        this.frequency = frequency;
        this.order = order;
        this.group = group;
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

    public int getOrder(){
        return order;
    }

    public void setTableC(MenuItem2 listItem){
        tableC = listItem;
    }

    public int getGroup(){
        return group;
    }
}
