/*
 * Holds one profile loaded for ProfileView: freqs, volts and intVolts as comma-separated strings,
 * plus governor, min and max frequency, step count and author, which all start empty or zero
 * except author.
 */
package com.jalnonor.overclock.ultimate;

public final class ProfileData {
    public String path;
    public String title;
    public String freqs;
    public String volts;
    public String intVolts;
    public String governor;
    public int minFreq;
    public int maxFreq;
    public int stepCount;
    public String author;
	final ProfileView owner;

	ProfileData(ProfileView p_owner) {
		owner=p_owner;
		
    	path="";
    	title="";
    	stepCount=0;
    	freqs="";
    	volts="";
    	intVolts="";
    	governor="";
    	minFreq=0;
    	maxFreq=0;
    	author="you";
	}
    
    /**
     * Valid only when stepCount equals Device.getCpuLevel() and freqs and volts each split into
     * exactly stepCount entries. With 3 levels, "1,2,3" passes and "1,2" fails. An empty string
     * splits into one empty entry.
     */
    public final boolean isValid() {
    	boolean result=false;
    	
    	if (stepCount!=Device.getCpuLevel()) return result;
    	
    	String[] l_freqArray=freqs.split(",");
    	String[] l_voltArray=volts.split(",");
    	String[] l_intVoltArray=intVolts.split(",");
    	if (l_freqArray.length!=stepCount) return result;
    	if (l_voltArray.length!=stepCount) return result;
    	
    	result=true;
    	
    	return result;
    }
}
