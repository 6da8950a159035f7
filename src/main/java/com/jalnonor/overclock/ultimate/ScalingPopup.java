/*
 * Dialog-style screen for picking the CPU scaling governor and the minimum and maximum scaling
 * frequencies. It reads the current values and the list of available frequencies from device,
 * selects the current governor in a spinner, and positions two seek bars whose progress indexes
 * that list. Its scroll root is sized to 90% of the screen width. Separate listener classes, each
 * given this activity, handle the seek, apply and cancel events.
 */
package com.jalnonor.overclock.ultimate;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

public class ScalingPopup extends SuperClass
{	

 	public SeekBar.OnSeekBarChangeListener maxFreqListener = new MaxFreqSeekListener(this);
  	public SeekBar.OnSeekBarChangeListener minFreqListener = new MinFreqSeekListener(this);
 	public View.OnClickListener applyListener = new ScalingApplyClickListener(this);
 	public View.OnClickListener cancelListener = new ScalingCancelClickListener(this);

    /**
     * Available frequencies as returned by device. Seek progress counts from the end of this
     * array, so progress 0 is its last entry.
     */
    int[] frequencies;
    

    
    
/**
 * Maps a frequency to seek progress by reversed index. With {1200000, 998400, 245760}, 245760
 * gives 0 and 1200000 gives 2. A value not in the array, or a null array, gives 0.
 */
private int frequencyToProgress(int freq)
{
	int progress = 0;
	
	if (frequencies != null) {
		for (int i=0; i<frequencies.length; i++) {
			if (freq == frequencies[i]) {
				progress = frequencies.length - i - 1;
				break;
			}
		}
	}
	
	return progress;
}

/** Called when the activity is first created. */
@Override
public void onCreate(Bundle savedInstanceState) 
{
	contentLayout = R.layout.scaling;
	
	// A window feature must be requested before content is set, so this call comes before
	// super.onCreate.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    
    DisplayMetrics metrics = new DisplayMetrics();
  	getWindowManager().getDefaultDisplay().getMetrics(metrics);
  	ScrollView root = (ScrollView) findViewById(R.id.root);
  	ViewGroup.LayoutParams p = root.getLayoutParams();
  	p.width = (int) (metrics.widthPixels * 0.9);
  	root.setLayoutParams(p);
   
	int maxLimit = device.getMaxFreq();
	int minLimit = device.getMinFreq();
	String[] governors = device.getGovernors();
	String governor = device.getGovernor();
	frequencies = device.getAvailableFrequencies();
	 
	// A null frequency list gives 0 here, which sets both seek bars' max to -1 below.
	int scalingMax = frequencies!=null?frequencies.length:0;
	
	  	
    Spinner g = (Spinner) findViewById(R.id.governor);
    ArrayAdapter<String> gov = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, governors);
    gov.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    g.setAdapter(gov);
    g.setPrompt(getResourceString(R.string.menu_scaling_governor));
    
    //set the spinner to reflect the current governor
    for (int i=0; i<governors.length; i++) {
    	if (governors[i].equals(governor)) {
    		g.setSelection(i);
    		break;
    	}
    }
    
    SeekBar s = (SeekBar) findViewById(R.id.max_freq_seek);
    s.setMax(scalingMax-1);
	s.setOnSeekBarChangeListener(maxFreqListener);
	s.setProgress(frequencyToProgress(maxLimit));
 	 		
    TextView msg = (TextView) findViewById(R.id.max_freq_val);
    msg.setText(String.valueOf(maxLimit/1000) + "MHz");
	
    SeekBar s2 = (SeekBar) findViewById(R.id.min_freq_seek);
    s2.setMax(scalingMax-1);
    s2.setOnSeekBarChangeListener(minFreqListener);
    s2.setProgress(frequencyToProgress(minLimit));
 	 		
    TextView msg2 = (TextView) findViewById(R.id.min_freq_val);
    msg2.setText(String.valueOf(minLimit/1000) + "MHz");
    
    findViewById(R.id.apply).setOnClickListener(applyListener);
	findViewById(R.id.cancel).setOnClickListener(cancelListener);
	
	}


}
