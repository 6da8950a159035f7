/*
 * Shows an overclock screen where each CPU level from device appears with its frequency in MHz and
 * core voltage in mV, and with the change from stored defaults when those lists match the level
 * count. onCreate sets up the adapter and levels list and fills them through buildMenu; reload
 * rebuilds both, and onActivityResult triggers it when the reset popup sent with request code 0
 * returns RESULT_OK. A tap is routed in handleItemClick by title, and a frequency or voltage item
 * opens an edit dialog built from R.layout.optimize10, its controls each tagged with the dialog.
 * applyLevel writes the chosen pair to device, confirms the frequency by reading it back, then
 * saves, refreshes widgets and vibrates.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class OptimizeView11 extends SuperClass {
	/**
	 * One row per CPU level in index order, filled by buildMenu and emptied by reload before each
	 * rebuild.
	 */
	ArrayList levels;
	private ListItemAdapter adapter;
	/**
	 * The frequency seek bar's progress equals the frequency in MHz, from 0 up to this bound.
	 */
	final int maxFreq = 2300;
	/**
	 * Seek bar progress plus minVoltage gives the voltage, so the bar spans 700 to 1600 mV.
	 */
	final int maxVoltage = 900;
	final int minVoltage = 700;
	/**
	 * Below this MHz value a level's frequency item, seek bar and step buttons are disabled, while
	 * voltage controls remain usable.
	 */
	final int minEnabledFreq = 1004;
	private final int defaultFreq = 1600;
	/**
	 * Index i of these labels pairs with index i of frequencyValues, e.g. "1.652GHz" with 1652.
	 */
	private static final String[] frequencyLabels = {"1.8GHz", "1.752GHz", "1.7GHz", "1.652GHz", "1.6GHz"};
	private static final int[] frequencyValues = {1800, 1752, 1700, 1652, 1600};

	
	/**
	 * Default frequencies and voltages are parsed only when each comma-separated stored list
	 * splits into exactly device.getCpuLevel() entries; any mismatch leaves the default arrays
	 * null and the rows without a difference suffix.
	 */
	private void buildMenu(ListItemAdapter adapter)
	{		
		int[] defaultFreqs = null;
		int[] defaultCoreVoltages = null;
		int[] defaultIntVoltages = null;
		
		// The local count hides the levels field, so the rows list is reached through this.levels.
		int levels = device.getCpuLevel();
		String[] defaultFreqStrings = SettingsPrefs.getDefaultFrequency(this).split(",");
		String[] defaultCoreVoltageStrings = SettingsPrefs.getDefaultCoreVoltage(this).split(",");
		String[] defaultIntVoltageStrings = SettingsPrefs.getDefaultIntVoltage(this).split(",");
		if (levels == defaultFreqStrings.length && levels == defaultCoreVoltageStrings.length && levels == defaultIntVoltageStrings.length)
		{
			defaultFreqs = new int[levels];
			defaultCoreVoltages = new int[levels];
			defaultIntVoltages = new int[levels];
			
			for (int i = 0; i < levels; i++)
			{
				// Dividing by 1000 puts stored frequencies in MHz like the device values read
				// below, e.g. 1800000 becomes 1800.
				defaultFreqs[i] = Device.parseValue(defaultFreqStrings[i])/1000;			
				defaultCoreVoltages[i] = Device.parseValue(defaultCoreVoltageStrings[i]);
				defaultIntVoltages[i] = Device.parseValue(defaultIntVoltageStrings[i]);
			}
		}		
		
		adapter.add(new MenuItem2(this, "Overclock"));
	    adapter.add(new MenuItem2(this, getResourceString(R.string.menu_back), getResourceString(R.string.explain_back), true));
	    
	    // Without a kernel match only the header and back items are added, and levels stays empty.
	    if (!kernelVersionMatches()){
        	showErrorDialog(getResourceString(R.string.msg_load_module_first));
        	return;        	
        }
	    
	    adapter.add(new MenuItem2(this, getResourceString(R.string.menu_reset_to_default), getResourceString(R.string.explain_load_default), true));
		
		for (int i = 0; i < levels; i++)
		{
			// Frequency is converted to MHz before the row gets it.
			OptimizeView11Row level = new OptimizeView11Row(this, i, device.getFrequency(i)/1000, device.getCoreVoltage(i)); //host, index, freq, coreVoltage
			adapter.add(new MenuItem2(this, "CPU Level " + i));	
			
			String freq = level.getFrequency()+ " MHz";
			if (defaultFreqs != null)
				freq += " ("+(level.getFrequency() >= defaultFreqs[i]? "+":"")+(level.getFrequency() - defaultFreqs[i])+" MHz)";
			MenuItem2 freqMenuItem = new MenuItem2(this, getResourceString(R.string.menu_frequency), freq, level.getFrequency() >= minEnabledFreq);
			// The tag ties the menu item to its row for handleItemClick, and the row keeps the
			// item in turn.
			freqMenuItem.setTag(level);
			adapter.add(freqMenuItem);
			level.setFrequencyItem(freqMenuItem);
				
			String coreVolt = level.getVoltage() + " mV";
			if (defaultCoreVoltages != null)
				coreVolt += " ("+(level.getVoltage() >= defaultCoreVoltages[i]? "+":"")+(level.getVoltage() - defaultCoreVoltages[i])+" mV)";
			MenuItem2 coreVoltMenuItem = new MenuItem2(this, getResourceString(R.string.menu_core_voltage), coreVolt, true);
			coreVoltMenuItem.setTag(level);
			adapter.add(coreVoltMenuItem);		
			level.setVoltageItem(coreVoltMenuItem);
					
			this.levels.add(level);
		}
	}
	
	public static String[] getFrequencyLabels()
	{
		return frequencyLabels;
	}
	
	public static int[] getFrequencyValues()
	{
		return frequencyValues;
	}
	
	/**
	 * Titles are compared to localized strings, so items that match none, like the header and
	 * level titles, are ignored.
	 */
	public final void handleItemClick(int position) {
		MenuItem2 currentItem = (MenuItem2) adapter.getItem(position);
		
		if (currentItem.getTitle().equals(getResourceString(R.string.menu_back)))
		{
			finish();
    		return;    		
		}
		
		if (currentItem.getTitle().equals(getResourceString(R.string.menu_reset_to_default)))
		{
			if (!isUltimate()) {
	        	showBuyDialog();	        	
	        	return;
	        }
			
			if (!hasDefaultValues())
	        {
	        	showMessageRes(R.string.msg_not_have_default);
	        	return;
	        }
			
			// All stored defaults go to the popup as extras; onActivityResult reloads on request
			// code 0 with RESULT_OK.
			Intent bindIntent = new Intent(this, ProfilePopup.class);
	        bindIntent.putExtra("profile_name", getResourceString(R.string.default_profile_name));
	        bindIntent.putExtra("warning", getResourceString(R.string.msg_warning_reset_to_default));
	        bindIntent.putExtra("frequency", SettingsPrefs.getDefaultFrequency(this));
	        bindIntent.putExtra("core_voltage", SettingsPrefs.getDefaultCoreVoltage(this));
	        bindIntent.putExtra("int_voltage", SettingsPrefs.getDefaultIntVoltage(this));
	        bindIntent.putExtra("scaling_governor", SettingsPrefs.getDefaultScalingGovernor(this));
	        bindIntent.putExtra("scaling_min_freq", SettingsPrefs.getDefaultScalingMinFreq(this));
	        bindIntent.putExtra("scaling_max_freq", SettingsPrefs.getDefaultScalingMaxFreq(this));

	        startActivityForResult(bindIntent, 0);
			
		} else if (currentItem.getTitle().equals(getResourceString(R.string.menu_frequency)) ||
				currentItem.getTitle().equals(getResourceString(R.string.menu_core_voltage)) ||
				currentItem.getTitle().equals(getResourceString(R.string.menu_internal_voltage))) {
			
			// The row placed on this item by buildMenu.
			final OptimizeView11Row level = (OptimizeView11Row) currentItem.getTag();
			DisplayMetrics metrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			
			Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.optimize10);
			
			ScrollView scrollView = (ScrollView) dialog.findViewById(R.id.root);
			scrollView.setTag(level);
	        ViewGroup.LayoutParams params = scrollView.getLayoutParams();
	        // Example: a 720 px wide display gives a 648 px wide dialog.
	        params.width = (int) (metrics.widthPixels * 0.9);
	        scrollView.setLayoutParams(params);
	        
	        // level title	
	        TextView levelTitle = (TextView) dialog.findViewById(R.id.level_title);
	        levelTitle.setText("CPU Level " + level.getIndex());
	        
	        // freq control
	        TextView freqVal = (TextView) dialog.findViewById(R.id.freq_val);
	        freqVal.setText(level.getFrequency()+" MHz");
	        	        
	        SeekBar freqSeekBar = (SeekBar) dialog.findViewById(R.id.freq_seek);
	        freqSeekBar.setMax(maxFreq);
	        freqSeekBar.setTag(dialog);
	        // The seek bar holds the dialog as plain tag and the row under its own id as key.
	        freqSeekBar.setTag(freqSeekBar.getId(), level);
	        
	        if (level.getFrequency() < minEnabledFreq)
	        	freqSeekBar.setEnabled(false);
	        // Registered before setProgress, so the listener also sees the initial value whenever
	        // it differs from the current progress.
	        freqSeekBar.setOnSeekBarChangeListener(new OptimizeView11FreqSeekListener(this));        
	        freqSeekBar.setProgress(level.getFrequency());
	        
	        Button freqDec10Btn = (Button) dialog.findViewById(R.id.freq_minus_ten);          
	        if (level.getFrequency() < minEnabledFreq)
	        	freqDec10Btn.setEnabled(false);
	        // The dialog tag is all each step button carries; the listener class fixes the step.
	        freqDec10Btn.setTag(dialog);
	        freqDec10Btn.setOnClickListener(new OptimizeView11FreqDown12Click(this));
	        
	        Button freqDec2Btn = (Button) dialog.findViewById(R.id.freq_minus_two);          
	        if (level.getFrequency() < minEnabledFreq)
	        	freqDec2Btn.setEnabled(false);
	        freqDec2Btn.setTag(dialog);
	        freqDec2Btn.setOnClickListener(new OptimizeView11FreqDown4Click(this));
	        
	        Button freqInc2Btn = (Button) dialog.findViewById(R.id.freq_plus_two);          
	        if (level.getFrequency() < minEnabledFreq)
	        	freqInc2Btn.setEnabled(false);
	        freqInc2Btn.setTag(dialog);
	        freqInc2Btn.setOnClickListener(new OptimizeView11FreqUp4Click(this));
	        
	        Button freqInc10Btn = (Button) dialog.findViewById(R.id.freq_plus_ten);          
	        if (level.getFrequency() < minEnabledFreq)
	        	freqInc10Btn.setEnabled(false);
	        freqInc10Btn.setTag(dialog);
	        freqInc10Btn.setOnClickListener(new OptimizeView11FreqUp12Click(this));
	       
	        // arm voltage
	        TextView vddArmVal = (TextView) dialog.findViewById(R.id.vdd_arm_val);
	        vddArmVal.setText(level.getVoltage()+" mV");
	        SeekBar vddArmSeek = (SeekBar) dialog.findViewById(R.id.vdd_arm_seek);
	        vddArmSeek.setTag(dialog);
	        vddArmSeek.setMax(maxVoltage);
	        vddArmSeek.setOnSeekBarChangeListener(new OptimizeView11VddSeekListener(this));
	        // Example: 925 mV becomes progress 225.
	        vddArmSeek.setProgress(level.getVoltage() - minVoltage);
	    		
	        Button vddDec25 = (Button) dialog.findViewById(R.id.vdd_arm_minus_ten);
	        vddDec25.setTag(dialog);
	        vddDec25.setOnClickListener(new OptimizeView11VddDown25Click(this));
	    		
	        Button vddDec12 = (Button) dialog.findViewById(R.id.vdd_arm_minus_one);
	        vddDec12.setTag(dialog);
	        vddDec12.setOnClickListener(new OptimizeView11VddDown12Click(this));
	    		
	        Button vddInc12 = (Button) dialog.findViewById(R.id.vdd_arm_plus_one);
	        vddInc12.setTag(dialog);
	        vddInc12.setOnClickListener(new OptimizeView11VddUp12Click(this));
	    		
	        Button vddInc25 = (Button) dialog.findViewById(R.id.vdd_arm_plus_ten);
	        vddInc25.setTag(dialog);
	        vddInc25.setOnClickListener(new OptimizeView11VddUp25Click(this));
	        
	        // general button
			Button applyBtn = (Button) dialog.findViewById(R.id.apply);
	    	applyBtn.setTag(dialog);
	    	applyBtn.setOnClickListener(new OptimizeView11ApplyClick(this));
	    	Button cancelBtn = (Button) dialog.findViewById(R.id.cancel);
	    	cancelBtn.setTag(dialog);
	    	cancelBtn.setOnClickListener(new OptimizeView11DismissClick(this));
	    	
	    	// Only the controls' tags reference this dialog after it is shown.
	    	dialog.show();
		}
		
	}
	
	/**
	 * Takes freq in MHz and writes it times 1000, with the voltage unchanged.
	 */
	protected final void applyLevel(OptimizeView11Row level, int freq, int coreVoltage)
	{
	    SecretKeySpec aesKey = new SecretKeySpec(LicenseManager.KEY, "AES");

	    Cipher cipher = null;
        // Any failure to create or initialise the cipher returns before the checks and leaves
        // device untouched.
        try {
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        } catch (NoSuchAlgorithmException e) {
            e.getMessage();
            return;
        } catch (NoSuchPaddingException e) {
            e.getMessage();
            return;
        }
        try {
            cipher.init(Cipher.ENCRYPT_MODE, aesKey); 
        } catch (InvalidKeyException e2) {
            e2.getMessage();
            return;
        }
		
		if (!isUltimate()) {
        	showBuyDialog();
        	return;
        }
    	
    	if (!isRecentlyChecked()) {
        	showCheckLicenseDialog();
        	return;
        }
    	
    	// A rising or equal frequency gets its voltage written first; a falling one has the
    	// frequency lowered before the voltage, e.g. 1800 to 1600 writes frequency then voltage.
    	if (level.getFrequency() <= freq)
    	{
    		device.setCoreVoltage(level.getIndex(), coreVoltage);
    		device.setFrequency(level.getIndex(), freq *1000);    		
    	} else {
    		device.setFrequency(level.getIndex(), freq* 1000);
    		device.setCoreVoltage(level.getIndex(), coreVoltage);    		
    	}
    	
    	// Integer division of the read-back means 1751999 gives 1751, so a request for 1752 fails,
    	// the alert is shown and nothing is saved.
    	if (device.getFrequency(level.getIndex())/1000 != freq)
    	{
    		showCrackAlert();
    		return;
    	}
    		
        //save settings
        saveSettings();
    	    	
        updateWidgets();
        toggleService(false);
        
        //vibrate when applied
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibration lasts 1000 ms.
        v.vibrate(1000);
	}
	
	public final void reload(){		
		// Clearing both first keeps rows from doubling; the list view keeps the same adapter.
		adapter.clear();
		levels.clear();
		buildMenu(adapter);		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);	    
	    
	    switch (requestCode){
	    	// Other request codes, and results other than RESULT_OK, leave the menu as is.
	    	case 0:
	    		if (resultCode == Activity.RESULT_OK)
	    			reload();
	    		break;
	    }
	}
	
	@Override
	public void onCreate(Bundle state)
	{		
		super.onCreate(state);
		
		ListView listView = (ListView) findViewById(R.id.list);	
		ArrayList items = new ArrayList();       
	    // Both adapter and levels are created before buildMenu adds to them.
	    adapter = new ListItemAdapter(this, this, items);		
	    
	    levels = new ArrayList();
	    buildMenu(adapter);
	    
	    listView.setAdapter(adapter);	    
		listView.setOnItemClickListener(new OptimizeView11ItemClick(this));
	}
}
