package com.jalnonor.overclock.ultimate;

public final class ProfileData {
    public String name;
    public String notes;
    public String freqs;
    public String volts;
    public String extras;
    public String comment;
    public int bootFreq;
    public int bootVolt;
    public int stepCount;
    public String author;
	final ProfileView owner;

	ProfileData(ProfileView p_owner) {
		owner=p_owner;
		
    	name="";
    	notes="";
    	stepCount=0;
    	freqs="";
    	volts="";
    	extras="";
    	comment="";
    	bootFreq=0;
    	bootVolt=0;
    	author="you";
	}
    
    /**
     * Valid only when stepCount equals Device.getCpuLevel() and freqs and volts each split into
     * exactly stepCount entries. With 3, "1200,1000,800" passes; "1200,1000," counts as 2 because
     * split drops trailing empty fields.
     */
    public final boolean isValid() {
    	boolean result=false;
    	
    	if (stepCount!=Device.getCpuLevel()) return result;
    	
    	String[] l_freqArray=freqs.split(",");
    	String[] l_voltArray=volts.split(",");
    	String[] l_extraArray=extras.split(",");
    	if (l_freqArray.length!=stepCount) return result;
    	if (l_voltArray.length!=stepCount) return result;
    	
    	result=true;
    	
    	return result;
    }
}
