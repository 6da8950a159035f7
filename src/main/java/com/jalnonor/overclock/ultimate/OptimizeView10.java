/*
 * Shows an overclock screen listing each CPU level reported by device with its frequency in MHz
 * and core voltage in mV, plus the difference from stored defaults when those are available.
 * onCreate creates the adapter and the levels list and then calls buildMenu to fill both. reload
 * clears and refills them, and onActivityResult calls it when the reset popup started with request
 * code 0 returns RESULT_OK. handleItemClick routes a tap by comparing the item's title with
 * resource strings and builds an edit dialog whose controls are each tagged with that dialog.
 * applyLevel writes a frequency and voltage pair to device, reads the frequency back, and only
 * then saves, refreshes widgets and vibrates.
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

public class OptimizeView10 extends SuperClass {
	/**
	 * Rows created by buildMenu, one per CPU level in index order; reload empties this list before
	 * rebuilding so rows are not duplicated.
	 */
	ArrayList levels;
	private ListItemAdapter adapter;
	/**
	 * Upper bound of the frequency seek bar; its progress is the frequency itself in MHz, so
	 * progress 0 means 0 MHz.
	 */
	final int maxFreq = 2300;
	/**
	 * Voltage seek bar progress is offset by minVoltage, so progress 0 is 700 mV and the full bar
	 * of 900 is 1600 mV.
	 */
	final int maxVoltage = 900;
	final int minVoltage = 700;
	/**
	 * Levels below this MHz value get a disabled frequency menu item, seek bar and step buttons;
	 * their voltage controls stay enabled.
	 */
	final int minEnabledFreq = 1004;
	private final int defaultFreq = 1600;
	/**
	 * Parallel to frequencyValues: the label at index i names the value at index i, e.g.
	 * "1.552GHz" with 1552.
	 */
	private static final String[] frequencyLabels = {"1.6GHz", "1.552GHz", "1.5GHz", "1.452GHz", "1.4GHz"};
	private static final int[] frequencyValues = {1600, 1552, 1500, 1452, 1400};
	
	/**
	 * The three default lists are comma-separated strings from SettingsPrefs and are used only
	 * when all three split to exactly as many entries as device has CPU levels; otherwise the
	 * arrays stay null and rows show no difference.
	 */
	private void buildMenu(ListItemAdapter adapter)
	{		
		int[] defaultFreqs = null;
		int[] defaultCoreVoltages = null;
		int[] defaultIntVoltages = null;
		
		// This local shadows the levels field, which is why rows are added through this.levels
		// further down.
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
				// Stored frequency defaults are divided by 1000 to match the MHz values read from
				// device below, e.g. 1600000 becomes 1600; voltages are used unscaled.
				defaultFreqs[i] = Device.parseValue(defaultFreqStrings[i])/1000;			
				defaultCoreVoltages[i] = Device.parseValue(defaultCoreVoltageStrings[i]);
				defaultIntVoltages[i] = Device.parseValue(defaultIntVoltageStrings[i]);
			}
		}		
		
		adapter.add(new MenuItem2(this, "Overclock"));
	    adapter.add(new MenuItem2(this, getResourceString(R.string.menu_back), getResourceString(R.string.explain_back), true));
	    
	    // On a kernel mismatch the menu stops after the header and back items, so no reset item or
	    // rows are built and levels stays empty.
	    if (!kernelVersionMatches()){
        	showErrorDialog(getResourceString(R.string.msg_load_module_first));
        	return;        	
        }
	    
	    adapter.add(new MenuItem2(this, getResourceString(R.string.menu_reset_to_default), getResourceString(R.string.explain_load_default), true));
		
		for (int i = 0; i < levels; i++)
		{
			// The row receives the device frequency divided by 1000, so it holds MHz, and the core
			// voltage as read.
			OptimizeView10Row level = new OptimizeView10Row(this, i, device.getFrequency(i)/1000, device.getCoreVoltage(i)); //host, index, freq, coreVoltage
			adapter.add(new MenuItem2(this, "CPU Level " + i));	
			
			String freq = level.getFrequency()+ " MHz";
			if (defaultFreqs != null)
				freq += " ("+(level.getFrequency() >= defaultFreqs[i]? "+":"")+(level.getFrequency() - defaultFreqs[i])+" MHz)";
			MenuItem2 freqMenuItem = new MenuItem2(this, getResourceString(R.string.menu_frequency), freq, level.getFrequency() >= minEnabledFreq);
			// The tag lets handleItemClick recover the row from the tapped item, and the row also
			// keeps a reference to this item.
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
	 * Items whose title matches none of the compared resource strings, such as the header and
	 * level titles, fall through and do nothing.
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
			// Reset needs the Ultimate check and stored default values before the profile popup
			// opens.
			if (!isUltimate()) {
	        	showBuyDialog();	        	
	        	return;
	        }
			
			if (!hasDefaultValues())
	        {
	        	showMessageRes(R.string.msg_not_have_default);
	        	return;
	        }
			
			// The popup gets every stored default as an extra; request code 0 is what
			// onActivityResult checks before reloading.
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
			
			// Set in buildMenu, this tag is the row for the tapped level.
			final OptimizeView10Row level = (OptimizeView10Row) currentItem.getTag();
			DisplayMetrics metrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			
			Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.optimize10);
			
			ScrollView scrollView = (ScrollView) dialog.findViewById(R.id.root);
			scrollView.setTag(level);
	        ViewGroup.LayoutParams params = scrollView.getLayoutParams();
	        // The dialog is sized to 90% of the display width, e.g. 972 px on a 1080 px wide
	        // screen.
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
	        // Besides the dialog as plain tag, the row is stored under the seek bar's own id as
	        // key.
	        freqSeekBar.setTag(freqSeekBar.getId(), level);
	        
	        if (level.getFrequency() < minEnabledFreq)
	        	freqSeekBar.setEnabled(false);
	        // The listener is attached before setProgress, so setting the initial frequency
	        // reaches it whenever that differs from the bar's current progress.
	        freqSeekBar.setOnSeekBarChangeListener(new FreqSeekChangeListener10(this));        
	        freqSeekBar.setProgress(level.getFrequency());
	        
	        Button freqDec10Btn = (Button) dialog.findViewById(R.id.freq_minus_ten);          
	        if (level.getFrequency() < minEnabledFreq)
	        	freqDec10Btn.setEnabled(false);
	        // Each step button carries the dialog as tag; the step size and limits are decided by
	        // the attached listener class.
	        freqDec10Btn.setTag(dialog);
	        freqDec10Btn.setOnClickListener(new FreqDecrease12Min1004Listener(this));
	        
	        Button freqDec2Btn = (Button) dialog.findViewById(R.id.freq_minus_two);          
	        if (level.getFrequency() < minEnabledFreq)
	        	freqDec2Btn.setEnabled(false);
	        freqDec2Btn.setTag(dialog);
	        freqDec2Btn.setOnClickListener(new FreqDecrease4Min1004Listener(this));
	        
	        Button freqInc2Btn = (Button) dialog.findViewById(R.id.freq_plus_two);          
	        if (level.getFrequency() < minEnabledFreq)
	        	freqInc2Btn.setEnabled(false);
	        freqInc2Btn.setTag(dialog);
	        freqInc2Btn.setOnClickListener(new FreqIncrease4Max2300Listener(this));
	        
	        Button freqInc10Btn = (Button) dialog.findViewById(R.id.freq_plus_ten);          
	        if (level.getFrequency() < minEnabledFreq)
	        	freqInc10Btn.setEnabled(false);
	        freqInc10Btn.setTag(dialog);
	        freqInc10Btn.setOnClickListener(new OptimizeView10FreqUpClick(this));
	       
	        // arm voltage
	        TextView vddArmVal = (TextView) dialog.findViewById(R.id.vdd_arm_val);
	        vddArmVal.setText(level.getVoltage()+" mV");
	        SeekBar vddArmSeek = (SeekBar) dialog.findViewById(R.id.vdd_arm_seek);
	        vddArmSeek.setTag(dialog);
	        vddArmSeek.setMax(maxVoltage);
	        vddArmSeek.setOnSeekBarChangeListener(new OptimizeView10VddSeekListener(this));
	        // Example: 850 mV gives progress 150.
	        vddArmSeek.setProgress(level.getVoltage() - minVoltage);
	    		
	        Button vddDec25 = (Button) dialog.findViewById(R.id.vdd_arm_minus_ten);
	        vddDec25.setTag(dialog);
	        vddDec25.setOnClickListener(new OptimizeView10VddDown25Click(this));
	    		
	        Button vddDec12 = (Button) dialog.findViewById(R.id.vdd_arm_minus_one);
	        vddDec12.setTag(dialog);
	        vddDec12.setOnClickListener(new OptimizeView10VddDown12Click(this));
	    		
	        Button vddInc12 = (Button) dialog.findViewById(R.id.vdd_arm_plus_one);
	        vddInc12.setTag(dialog);
	        vddInc12.setOnClickListener(new ArmVddIncrease12Listener(this));
	    		
	        Button vddInc25 = (Button) dialog.findViewById(R.id.vdd_arm_plus_ten);
	        vddInc25.setTag(dialog);
	        vddInc25.setOnClickListener(new ArmVddIncrease25Max900Listener(this));
	        
	        // general button
			Button applyBtn = (Button) dialog.findViewById(R.id.apply);
	    	applyBtn.setTag(dialog);
	    	applyBtn.setOnClickListener(new OptimizeView10ApplyListener(this));
	    	Button cancelBtn = (Button) dialog.findViewById(R.id.cancel);
	    	cancelBtn.setTag(dialog);
	    	cancelBtn.setOnClickListener(new OptimizeView10DismissListener(this));
	    	
	    	// The dialog is kept in no field; its controls reach it only through their tags.
	    	dialog.show();
		}
		
	}
	
	/**
	 * freq is in MHz and is multiplied by 1000 before being written, coreVoltage is passed
	 * unchanged.
	 */
	protected final void applyLevel(OptimizeView10Row level, int freq, int coreVoltage)
	{
	    SecretKeySpec aesKey = new SecretKeySpec(LicenseManager.KEY, "AES");

	    Cipher cipher = null;
        // If the cipher cannot be created or initialised with LicenseManager.KEY, the method
        // returns before any check or device write.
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
    	
    	// When the frequency rises or stays equal the voltage is written first, and when it falls
    	// the frequency is written first, so the level never runs the higher frequency under the
    	// old voltage; e.g. 1500 to 1700 sets voltage then frequency.
    	if (level.getFrequency() <= freq)
    	{
    		device.setCoreVoltage(level.getIndex(), coreVoltage);
    		device.setFrequency(level.getIndex(), freq *1000);    		
    	} else {
    		device.setFrequency(level.getIndex(), freq* 1000);
    		device.setCoreVoltage(level.getIndex(), coreVoltage);    		
    	}
    	
    	// The read-back uses integer division, so a device value of 1699999 gives 1699 and fails a
    	// request for 1700, showing the alert and skipping the save.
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
        // Vibrates for 1000 ms.
        v.vibrate(1000);
	}
	
	public final void reload(){		
		// The same adapter stays attached to the list view, so clearing and refilling it updates
		// the screen in place.
		adapter.clear();
		levels.clear();
		buildMenu(adapter);		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);	    
	    
	    switch (requestCode){
	    	// Only request code 0 is handled; other results are ignored, and a cancelled popup
	    	// leaves the menu unchanged.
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
	    // adapter and levels must exist before buildMenu runs, because it adds to both.
	    adapter = new ListItemAdapter(this, this, items);		
	    
	    levels = new ArrayList();
	    buildMenu(adapter);
	    
	    listView.setAdapter(adapter);	    
		listView.setOnItemClickListener(new OptimizeView10ItemClickListener(this));
	}
}
