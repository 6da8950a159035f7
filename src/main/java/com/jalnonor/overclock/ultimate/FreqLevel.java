package com.jalnonor.overclock.ultimate;

public final class FreqLevel{
    protected int index;
    protected int frequency;
    protected ListItem tableA;

    final OptimizeView2 view;

    protected int order;
    protected int group;

    protected ListItem tableB;

    protected ListItem tableC;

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

    public void setTableA(ListItem listItem){
        tableA = listItem;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setTableB(ListItem listItem){
        tableB = listItem;
    }

    public int getOrder(){
        return order;
    }

    public void setTableC(ListItem listItem){
        tableC = listItem;
    }

    public int getGroup(){
        return group;
    }
}
