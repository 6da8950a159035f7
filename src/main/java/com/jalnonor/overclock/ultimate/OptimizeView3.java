/*
 * Builds a list screen of per-level CPU frequency, ARM core voltage and internal voltage entries,
 * and opens an editing dialog for a chosen level. buildMenu reads live values from Device and,
 * when the stored defaults have one entry per level, adds each value's difference from its
 * default; every CpuLevel it makes is kept in levels and linked to its three menu items.
 * handleItemClick routes clicks by item title: back finishes, reset opens ProfilePopup with the
 * stored defaults, and value items open a dialog whose controls carry the dialog as their tag.
 * applyLevel writes a level to Device and reads it back, saving only on a full match; an accepted
 * ProfilePopup result rebuilds the list through reload.
 */
package com.jalnonor.overclock.ultimate;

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

public class OptimizeView3 extends SuperClass
{
	/**
	 * FREQ_LABELS and FREQ_VALUES are parallel arrays: the label at index i names the MHz value at
	 * index i, e.g. "1.352GHz" and 1352.
	 */
	private static final String[] FREQ_LABELS = new String[] { "1.452GHz", "1.4GHz", "1.352GHz", "1.3GHz", "1.252GHz", "1.2GHz" };
	private static final int[] FREQ_VALUES = new int[] { 1452, 1400, 1352, 1300, 1252, 1200 };
	private ListItemAdapter adapter;
	
	/**
	 * Levels below MIN_FREQ get a frequency item created with a false flag and disabled frequency
	 * controls in the dialog; MAX_FREQ is the seek bar maximum, so bar progress equals the
	 * frequency in MHz.
	 */
	private final int MIN_FREQ = 1004;
	private final int MAX_FREQ = 2000;
	/**
	 * Core voltage progress is voltage minus ARM_BASE_VOLT, and the bar maximum is 750, so the bar
	 * covers 750 to 1500 mV; e.g. 1100 mV gives progress 350.
	 */
	private final int ARM_BASE_VOLT = 750;
	private final int ARM_MAX_VOLT = 1500;
	private final int ARM_MIN_VOLT = 750;
	private final int INT_MIN_VOLT = 750;
	private final int INT_MAX_VOLT = 1250;
	/**
	 * INT_VOLT_SPAN equals INT_MAX_VOLT minus INT_MIN_VOLT and is the internal voltage bar
	 * maximum; e.g. 1000 mV gives progress 250.
	 */
	private final int INT_VOLT_SPAN = 500;

	/**
	 * Holds one CpuLevel per level in index order after buildMenu; reload clears it together with
	 * the adapter so the two stay in step.
	 */
	ArrayList levels;

	/**
	 * Appends entries to menu and records levels; when kernelVersionMatches fails it stops after
	 * the header and back items and shows an error dialog, so no levels are added.
	 */
	private void buildMenu(ListItemAdapter menu)
	{
		int cores = Device.getCpuLevel();
		int[] base_frequency = null, base_arm_voltage = null, base_int_voltage = null;
		String[] frequency_options = SettingsPrefs.getDefaultFrequency(this).split(",");
		String[] arm_voltage_options = SettingsPrefs.getDefaultCoreVoltage(this).split(",");
		String[] int_voltage_options = SettingsPrefs.getDefaultIntVoltage(this).split(",");
		
		// Each default setting is a comma-separated list with one entry per level; if any list
		// length differs from cores, the base arrays stay null and descriptions show absolute
		// values only.
		if (cores == frequency_options.length && cores == arm_voltage_options.length && cores == int_voltage_options.length) {
			base_frequency = new int[cores];
			base_arm_voltage = new int[cores];
			base_int_voltage = new int[cores];
			for (int i = 0; i < cores; i++) {
				base_frequency[i] = Device.parseValue(frequency_options[i]) / 1000;
				base_arm_voltage[i] = Device.parseValue(arm_voltage_options[i]);
				base_int_voltage[i] = Device.parseValue(int_voltage_options[i]);
			}
		}
		
		menu.add(new MenuItem2(this, "Overclock"));
		menu.add(new MenuItem2(this, getResourceString(R.string.menu_back), getResourceString(R.string.explain_back), true));
		
		if (!kernelVersionMatches()) {
			showErrorDialog(getResourceString(R.string.msg_load_module_first));
			return;
		}

		menu.add(new MenuItem2(this, getResourceString(R.string.menu_reset_to_default), getResourceString(R.string.explain_load_default), true));

		for (int i = 0; i < cores; i++) {
			CpuLevel level = new CpuLevel(this, i, Device.getFrequency(i) / 1000, Device.getCoreVoltage(i), Device.getIntVoltage(i));
			
			menu.add(new MenuItem2(this, "CPU Level " + i));
			
			String freq_desc = level.getFrequency() + " MHz";
			if (base_frequency != null) {
				freq_desc += " (";
				// Example: current 1400 and default 1200 give "1400 MHz (+200 MHz)"; a negative
				// difference carries its own minus sign, so "+" is added only for zero or more,
				// and equal values show "+0".
				if (level.getFrequency() >= base_frequency[i]) {
					freq_desc += "+";
				}
				freq_desc += level.getFrequency() - base_frequency[i] + " MHz)";
			}
			// The flag is true only at or above MIN_FREQ, while both voltage items always pass
			// true.
			MenuItem2 freq = new MenuItem2(this, getResourceString(R.string.menu_frequency), freq_desc, level.getFrequency() >= MIN_FREQ);
			freq.setTag(level);
			menu.add(freq);
			// The tag lets a click find its level, and the link back lets the level reach its menu
			// item.
			level.setFrequencyItem(freq);
			
			String volt_desc = level.getCoreVoltage() + " mV";
			if (base_arm_voltage != null) {
				volt_desc += " (";
				if (level.getCoreVoltage() >= base_arm_voltage[i]) {
					volt_desc += "+";
				}
				volt_desc += level.getCoreVoltage() - base_arm_voltage[i] + " mV)";
			}
			MenuItem2 arm_volt = new MenuItem2(this, getResourceString(R.string.menu_core_voltage), volt_desc, true);
			arm_volt.setTag(level);
			menu.add(arm_volt);
			level.setCoreVoltageItem(arm_volt);
			
			volt_desc = level.getIntVoltage() + " mV";
			if (base_int_voltage != null) {
				volt_desc += " (";
				if (level.getIntVoltage() >= base_int_voltage[i]) {
					volt_desc += "+";
				}
				volt_desc += level.getIntVoltage() - base_int_voltage[i] + " mV)";
			}
			MenuItem2 int_volt = new MenuItem2(this, getResourceString(R.string.menu_internal_voltage), volt_desc, true);
			int_volt.setTag(level);
			menu.add(int_volt);
			level.setIntVoltageItem(int_volt);
			
			levels.add(level);
		}
	}

	public static String[] getFreqLabels() 
	{
		return FREQ_LABELS;
	}

	public static int[] getFreqValues() 
	{
		return FREQ_VALUES;
	}
	
	/**
	 * Dispatches on title text compared with resource strings; header items whose titles match
	 * none of them are ignored.
	 */
	public final void handleItemClick(int position)
	{
		MenuItem2 item = (MenuItem2) adapter.getItem(position);
		
		if (item.getTitle().equals(getResourceString(R.string.menu_back))) {
			finish();
		}
		else if (item.getTitle().equals(getResourceString(R.string.menu_reset_to_default))) {
			// Reset needs isUltimate and stored defaults; the popup uses request code 0, which
			// onActivityResult checks before reloading.
			if (!isUltimate()) { showBuyDialog(); }
			else if (!hasDefaultValues()) {
				showMessageRes(R.string.msg_not_have_default);
			}
			else {
				Intent intent = new Intent(OptimizeView3.this, ProfilePopup.class);
				intent.putExtra("profile_name", getResourceString(R.string.default_profile_name));
				intent.putExtra("warning", getResourceString(R.string.msg_warning_reset_to_default));
				intent.putExtra("frequency", SettingsPrefs.getDefaultFrequency(this));
				intent.putExtra("core_voltage", SettingsPrefs.getDefaultCoreVoltage(this));
				intent.putExtra("int_voltage", SettingsPrefs.getDefaultIntVoltage(this));
				intent.putExtra("scaling_governor", SettingsPrefs.getDefaultScalingGovernor(this));
				intent.putExtra("scaling_min_freq", SettingsPrefs.getDefaultScalingMinFreq(this));
				intent.putExtra("scaling_max_freq", SettingsPrefs.getDefaultScalingMaxFreq(this));
				startActivityForResult(intent, 0);
			}
		}
		else if (item.getTitle().equals(getResourceString(R.string.menu_frequency)) || 
				item.getTitle().equals(getResourceString(R.string.menu_core_voltage)) || 
				item.getTitle().equals(getResourceString(R.string.menu_internal_voltage))) 
		{
			// All three value items share their level as tag, so any of them opens the same dialog
			// for that level.
			final CpuLevel level = (CpuLevel) item.getTag();
	        
	        DisplayMetrics metrics = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        
	        Dialog dialog = new Dialog(this);
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        
	        dialog.setContentView(R.layout.optimize3);
	        
	        ScrollView root = (ScrollView) dialog.findViewById(R.id.root);
	        root.setTag(level);
	        
	        ViewGroup.LayoutParams vg = root.getLayoutParams();
	        // The dialog root is set to 90% of the screen width; e.g. 1080 px gives 972 px.
	        vg.width = (int) (metrics.widthPixels * 0.9);
	        root.setLayoutParams(vg);
	        
	        TextView title = (TextView) dialog.findViewById(R.id.level_title);
			title.setText("CPU Level " + level.getIndex());

	        TextView freq_val = (TextView) dialog.findViewById(R.id.freq_val);
	        freq_val.setText(level.getFrequency() + " MHz");
	        
	        SeekBar freq_seek = (SeekBar) dialog.findViewById(R.id.freq_seek);
	        freq_seek.setMax(MAX_FREQ);
	        // The bar carries two tags: the dialog as its plain tag and the level keyed by the
	        // bar's own id.
	        freq_seek.setTag(dialog);
	        freq_seek.setTag(freq_seek.getId(), level);
	        // Below MIN_FREQ the bar and all four step buttons are disabled, so only the voltages
	        // can be edited for that level.
	        if (level.getFrequency() < MIN_FREQ)
	        	freq_seek.setEnabled(false);
	        // The listener is attached before setProgress, so setting the starting value can
	        // already reach it as a non-user change.
	        freq_seek.setOnSeekBarChangeListener(new FreqMinSeekListener(this));
	        freq_seek.setProgress(level.getFrequency());
	        
	        Button freq_minus_ten = (Button) dialog.findViewById(R.id.freq_minus_ten);
	        if (level.getFrequency() < MIN_FREQ)
	        	freq_minus_ten.setEnabled(false);
	        freq_minus_ten.setTag(dialog);
	        freq_minus_ten.setOnClickListener(new FreqMin12DownListener(this));

	        Button freq_minus_two = (Button) dialog.findViewById(R.id.freq_minus_two);
	        if (level.getFrequency() < MIN_FREQ)
	        	freq_minus_two.setEnabled(false);
	        freq_minus_two.setTag(dialog);
	        freq_minus_two.setOnClickListener(new FreqMin4DownListener(this));

	        Button freq_plus_two = (Button) dialog.findViewById(R.id.freq_plus_two);
	        if (level.getFrequency() < MIN_FREQ)
	        	freq_plus_two.setEnabled(false);
	        freq_plus_two.setTag(dialog);
	        freq_plus_two.setOnClickListener(new FreqPlusTwoClick(this));

	        Button freq_plus_ten = (Button) dialog.findViewById(R.id.freq_plus_ten);
	        if (level.getFrequency() < MIN_FREQ)
	        	freq_plus_ten.setEnabled(false);
	        freq_plus_ten.setTag(dialog);
	        freq_plus_ten.setOnClickListener(new FreqPlusTenClick(this));
	        
			TextView vdd_arm_val = (TextView) dialog.findViewById(R.id.vdd_arm_val);
			vdd_arm_val.setText(level.getCoreVoltage() + " mV");

	        SeekBar vdd_arm_seek = (SeekBar) dialog.findViewById(R.id.vdd_arm_seek);
	        vdd_arm_seek.setTag(dialog);
	        vdd_arm_seek.setMax(750);
	        vdd_arm_seek.setOnSeekBarChangeListener(new ArmSeekListener(this));
	        // Progress is offset by ARM_BASE_VOLT; e.g. 900 mV starts the bar at 150.
	        vdd_arm_seek.setProgress(level.getCoreVoltage() - ARM_BASE_VOLT);
	        
	        Button vdd_arm_minus_ten = (Button) dialog.findViewById(R.id.vdd_arm_minus_ten);
	        vdd_arm_minus_ten.setTag(dialog);
	        vdd_arm_minus_ten.setOnClickListener(new ArmMinusTenClick(this));

	        Button vdd_arm_minus_one = (Button) dialog.findViewById(R.id.vdd_arm_minus_one);
	        vdd_arm_minus_one.setTag(dialog);
	        vdd_arm_minus_one.setOnClickListener(new ArmMinusOneClick(this));

	        Button vdd_arm_plus_one = (Button) dialog.findViewById(R.id.vdd_arm_plus_one);
	        vdd_arm_plus_one.setTag(dialog);
	        vdd_arm_plus_one.setOnClickListener(new VddArm25UpListener(this));

	        Button vdd_arm_plus_ten = (Button) dialog.findViewById(R.id.vdd_arm_plus_ten);
	        vdd_arm_plus_ten.setTag(dialog);
	        vdd_arm_plus_ten.setOnClickListener(new VddArm50UpListener(this));
			
	        
	        TextView vdd_int_val = (TextView) dialog.findViewById(R.id.vdd_int_val);
	        vdd_int_val.setText(level.getIntVoltage() + " mV");

	        SeekBar vdd_int_seek = (SeekBar) dialog.findViewById(R.id.vdd_int_seek);
	        vdd_int_seek.setTag(dialog);
	        vdd_int_seek.setMax(INT_VOLT_SPAN);
	        vdd_int_seek.setOnSeekBarChangeListener(new VddIntSeekListener(this));
	        vdd_int_seek.setProgress(level.getIntVoltage() - INT_MIN_VOLT);
	        
	        Button vdd_int_minus_ten = (Button) dialog.findViewById(R.id.vdd_int_minus_ten);
	        vdd_int_minus_ten.setTag(dialog);
	        vdd_int_minus_ten.setOnClickListener(new VddInt50DownListener(this));

	        Button vdd_int_minus_one = (Button) dialog.findViewById(R.id.vdd_int_minus_one);
	        vdd_int_minus_one.setTag(dialog);
	        vdd_int_minus_one.setOnClickListener(new VddInt25DownListener(this));

	        Button vdd_int_plus_one = (Button) dialog.findViewById(R.id.vdd_int_plus_one);
	        vdd_int_plus_one.setTag(dialog);
	        vdd_int_plus_one.setOnClickListener(new VddInt25UpListener(this));
					
	        Button vdd_int_plus_ten = (Button) dialog.findViewById(R.id.vdd_int_plus_ten);
	        vdd_int_plus_ten.setTag(dialog);
	        vdd_int_plus_ten.setOnClickListener(new VddInt50UpListener(this));
					
	        // Apply and cancel both get the dialog as tag, while the dialog root holds the level,
	        // giving listeners reach to both.
	        Button apply = (Button) dialog.findViewById(R.id.apply);
	        apply.setTag(dialog);
	        apply.setOnClickListener(new ApplyClickListener2(this));

	        Button cancel = (Button) dialog.findViewById(R.id.cancel);
	        cancel.setTag(dialog);
	        cancel.setOnClickListener(new DismissClickListener2(this));
			
			dialog.show();
		}
	}

	/**
	 * freq is in MHz and is multiplied by 1000 before it is written; after cipher setup, license
	 * state decides whether anything is written at all.
	 */
	protected final void applyLevel(CpuLevel level, int freq, int volt, int int_volt) 
	{
		// Nothing is applied unless the AES cipher can be set up
        byte[] keyStart = LicenseManager.KEY;
        SecretKeySpec skeySpec = null;
        Cipher cipher = null;
		try {
			skeySpec = new SecretKeySpec(keyStart, "AES");
			cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		} catch (NoSuchAlgorithmException e1) {
			e1.getMessage();
			return;
		} catch (NoSuchPaddingException e1) {
			e1.getMessage();
			return;
		}

		try {
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		} catch (InvalidKeyException e1) {			
			e1.getMessage();
			return;
		}
		
		if (!isUltimate()) { showBuyDialog(); }
		else if (!isRecentlyChecked()) { showCheckLicenseDialog(); }
		else {
			// Raising or keeping the frequency writes both voltages first, while lowering it
			// writes the frequency first, so a higher frequency is never set before the voltages
			// that go with it.
			if (level.getFrequency() <= freq) {
        		this.device.setCoreVoltage(level.getIndex(), volt);
        		this.device.setIntVoltage(level.getIndex(), int_volt);
				this.device.setFrequency(level.getIndex(), freq * 1000);
        	} else {
        		this.device.setFrequency(level.getIndex(), freq * 1000);
        		this.device.setCoreVoltage(level.getIndex(), volt);
        		this.device.setIntVoltage(level.getIndex(), int_volt);
        	}
        	
        	// Reads all three values back; only an exact match saves settings, updates widgets,
        	// calls toggleService(false) and vibrates for one second. E.g. freq 1400 must read
        	// back as 1400000.
        	if (Device.getFrequency(level.getIndex()) == freq * 1000
					&& Device.getCoreVoltage(level.getIndex()) == volt
        			&& Device.getIntVoltage(level.getIndex()) == int_volt)
        	{
        		saveSettings();
        		updateWidgets();
        		toggleService(false);
        		
    			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    			v.vibrate(1000);
        	}
        	else {
        		// Any mismatch in the read-back values leads here instead of saving.
        		showCrackAlert();
        	}
		}
	}

	/**
	 * Both collections are cleared first because buildMenu only appends; without this, entries and
	 * levels would be duplicated.
	 */
	public final void reload() 
	{
		adapter.clear();
		levels.clear();
		buildMenu(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the reset popup started with request code 0 and finished with RESULT_OK triggers a
		// rebuild.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			reload();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		ListView list = (ListView) findViewById(R.id.list);
		
		ArrayList menu = new ArrayList();
		// The adapter wraps the menu list that buildMenu fills through it.
		adapter = new ListItemAdapter(this, this, menu);
		
		// levels must exist before buildMenu runs, since buildMenu adds each CpuLevel to it.
		levels = new ArrayList();
		
		buildMenu(adapter);
		
		list.setAdapter(adapter);
		
		// Item clicks go through TableItemClickListener, which is given this activity.
		list.setOnItemClickListener(new TableItemClickListener(this));
	}
}
