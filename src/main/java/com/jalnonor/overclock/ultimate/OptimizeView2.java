/*
 * Builds an overclock menu of CPU levels and lets the user edit each level's frequency, core
 * voltage and internal voltage in a dialog, then writes those values to the device. buildMenu
 * reads the current values of each level from Device, wraps them in a FreqLevel attached as the
 * tag of three list items, and records that FreqLevel in levels. handleItemClick routes taps by
 * comparing item titles with resource strings. The edit dialog passes the FreqLevel and the Dialog
 * to separate listener classes through view tags, and applyLevel runs the license checks, the
 * ordered writes and a read-back check. A confirmed reset from the profile popup clears and
 * rebuilds the menu through reload.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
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

public class OptimizeView2 extends SuperClass {
	/**
	 * Holds one FreqLevel per CPU level, in index order; buildMenu appends to it and reload
	 * empties it first so rebuilding never duplicates entries.
	 */
	ArrayList levels;
	private ListItemAdapter adapter;

	/**
	 * Labels pair with frequencyValues by index, for example index 1 is "1.252GHz" and 1252; the
	 * getters below return these same array instances.
	 */
	private static final String[] frequencyLabels = { "1.3GHz", "1.252GHz",
			"1.2GHz", "1.152GHz", "1.1GHz", "1.052GHz", "1.0GHz" };
	private static final int[] frequencyValues = { 1300, 1252, 1200, 1152,
			1100, 1052, 1000 };

	private final int stockFreq = 1000;
	private final int maxFreq = 2000;
	private final int baseVoltage = 750;
	private final int maxVoltage = 1400;
	/**
	 * Core voltage seek progress is added to the 750 mV base, so 0..650 covers 750..1400 mV, the
	 * same top as maxVoltage.
	 */
	private final int voltageSeekMax = 650;
	private final int voltageOffset = 750;
	private final int intMaxVoltage = 1250;
	/**
	 * Internal voltage progress is added to the 750 mV offset, so 0..500 covers 750..1250 mV, the
	 * same top as intMaxVoltage.
	 */
	private final int vddIntSeekMax = 500;

	/**
	 * Fills the adapter in display order: an "Overclock" header, the back item, then (only when
	 * the kernel check passes) the reset item and four items per CPU level.
	 */
	private void buildMenu(ListItemAdapter arrayAdapter) {
		int cpuLevel = Device.getCpuLevel();
		// The stored defaults are comma-separated lists with one entry per CPU level.
		String[] freqStrings = SettingsPrefs.getDefaultFrequency(this).split(
				",");
		String[] voltageStrings = SettingsPrefs.getDefaultCoreVoltage(this)
				.split(",");
		String[] intVoltageStrings = SettingsPrefs.getDefaultIntVoltage(this)
				.split(",");
		int[] freqDefaults = null;
		int[] voltageDefaults = null;
		int[] intVoltageDefaults = null;

		// If any of the three lists has a different entry count from cpuLevel, all three default
		// arrays stay null and no item shows a difference from its default.
		if ((cpuLevel != freqStrings.length)
				|| (cpuLevel != voltageStrings.length)
				|| (cpuLevel != intVoltageStrings.length)) {
			intVoltageDefaults = voltageDefaults = freqDefaults = null;

		} else {
			voltageDefaults = new int[cpuLevel];
			freqDefaults = new int[cpuLevel];
			intVoltageDefaults = new int[cpuLevel];
			for (int i = 0; i < cpuLevel; ++i) {
				{
					// Frequencies are divided by 1000 so they compare with the MHz values built
					// below; for example 1200000 becomes 1200.
					freqDefaults[i] = Device.parseValue(freqStrings[i]) / 1000;
				}
				voltageDefaults[i] = Device.parseValue(voltageStrings[i]);
				intVoltageDefaults[i] = Device.parseValue(intVoltageStrings[i]);
			}
		}
		arrayAdapter.add(new MenuItem2(this, "Overclock"));
		String backTitle = getResourceString(R.string.menu_back);
		String backText = getResourceString(R.string.explain_back);
		arrayAdapter.add(new MenuItem2(this, backTitle, backText, true));
		// On a kernel mismatch the menu keeps only the header and back item, and levels stays
		// empty.
		if (!kernelVersionMatches()) {
			showErrorDialog(getResourceString(R.string.msg_load_module_first));
		} else {
			String resetTitle = getResourceString(R.string.menu_reset_to_default);
			String resetText = getResourceString(R.string.explain_load_default);
			arrayAdapter.add(new MenuItem2(this, resetTitle, resetText, true));
			for (int i = 0; i < cpuLevel; ++i) {

				// Same /1000 scaling as the defaults, so a reading of 1100000 is shown as "1100
				// MHz".
				int freq = Device.getFrequency(i) / 1000;
				int coreVoltage = Device.getCoreVoltage(i);
				int intVoltage = Device.getIntVoltage(i);
				FreqLevel overclockState = new FreqLevel(this, i,
						freq, coreVoltage, intVoltage);
				String levelTitle = "CPU Level " + i;
				MenuItem2 levelItem = new MenuItem2(this, levelTitle);
				arrayAdapter.add(levelItem);
				String freqTitle = getResourceString(R.string.menu_frequency);
				String freqText = overclockState.getFrequency() + " MHz";
				if (freqDefaults != null) {
					// Appends the difference from the default. For 1200 against 1000 it gives
					// "1200 MHz (+200 MHz)", and equal values give "(+0 MHz)". For 950 against
					// 1000 no "+" is added and the negative number supplies "(-50 MHz)".
					freqText = String.valueOf(freqText) + " (";
					if (overclockState.getFrequency() >= freqDefaults[i]) {
						freqText = String.valueOf(freqText) + "+";
					}
					freqText = String.valueOf(freqText)
							+ (overclockState.getFrequency() - freqDefaults[i])
							+ " MHz)";
				}
				// Levels below 1000 MHz get a disabled frequency item; the dialog applies the same
				// threshold to its frequency controls.
				boolean freqEnabled = overclockState.getFrequency() >= 1000;
				MenuItem2 freqItem = new MenuItem2(this, freqTitle, freqText,
						freqEnabled);
				// All three items of a level share one FreqLevel as their tag, and the FreqLevel
				// keeps references to them through the set...Item calls.
				freqItem.setTag(overclockState);
				arrayAdapter.add(freqItem);
				overclockState.setFrequencyItem(freqItem);
				String voltageText = String
						.valueOf(overclockState.getCoreVoltage()) + " mV";
				if (voltageDefaults != null) {
					voltageText = String.valueOf(voltageText) + " (";
					if (overclockState.getCoreVoltage() >= voltageDefaults[i]) {
						voltageText = String.valueOf(voltageText) + "+";
					}
					voltageText = String.valueOf(voltageText)
							+ (overclockState.getCoreVoltage() - voltageDefaults[i])
							+ " mV)";
				}
				String volTitle = getResourceString(R.string.menu_core_voltage);
				MenuItem2 voltageItem = new MenuItem2(this, volTitle,
						voltageText, true);
				voltageItem.setTag(overclockState);
				arrayAdapter.add(voltageItem);
				overclockState.setCoreVoltageItem(voltageItem);
				String intVoltText = String.valueOf(overclockState.getIntVoltage())
						+ " mV";
				if (intVoltageDefaults != null) {
					intVoltText = String.valueOf(intVoltText) + " (";
					if (overclockState.getIntVoltage() >= intVoltageDefaults[i]) {
						intVoltText = String.valueOf(intVoltText) + "+";
					}
					intVoltText = String.valueOf(intVoltText)
							+ (overclockState.getIntVoltage() - intVoltageDefaults[i])
							+ " mV)";
				}
				String intVolTitle = getResourceString(R.string.menu_internal_voltage);
				MenuItem2 intVoltageItem = new MenuItem2(this, intVolTitle,
						intVoltText, true);
				intVoltageItem.setTag(overclockState);
				arrayAdapter.add(intVoltageItem);
				overclockState.setIntVoltageItem(intVoltageItem);
				this.levels.add(overclockState);
			}
			return;
		}

	}

	public static String[] getFrequencyLabels() {
		return frequencyLabels;
	}

	public static int[] getFrequencyValues() {
		return frequencyValues;
	}

	/**
	 * Dispatches on the item's title text, so header items such as "Overclock" or "CPU Level n"
	 * match no branch and do nothing.
	 */
	public final void handleItemClick(int menuItemIndex) {
		MenuItem2 menuItem = (MenuItem2) this.adapter.getItem(menuItemIndex);
		if (menuItem.getTitle().equals(getResourceString(R.string.menu_back))) {
			finish();
			return;
		}

		if (menuItem.getTitle().equals(
				getResourceString(R.string.menu_reset_to_default))) {

			// Reset requires the ultimate license and stored defaults; either check failing shows
			// a message and starts no popup.
			if (!isUltimate()) {
				showBuyDialog();
				return;
			}

			if (!hasDefaultValues()) {
				showMessageRes(R.string.msg_not_have_default);
				return;
			}

			// Sends all six stored default settings to ProfilePopup under request code 0, which
			// onActivityResult uses to reload the menu after a confirmed reset.
			Intent intent = new Intent(this, ProfilePopup.class);
			intent.putExtra("profile_name",
					getResourceString(R.string.default_profile_name));
			intent.putExtra("warning",
					getResourceString(R.string.msg_warning_reset_to_default));
			intent.putExtra("frequency",
					SettingsPrefs.getDefaultFrequency(this));
			intent.putExtra("core_voltage",
					SettingsPrefs.getDefaultCoreVoltage(this));
			intent.putExtra("int_voltage",
					SettingsPrefs.getDefaultIntVoltage(this));
			intent.putExtra("scaling_governor",
					SettingsPrefs.getDefaultScalingGovernor(this));
			intent.putExtra("scaling_min_freq",
					SettingsPrefs.getDefaultScalingMinFreq(this));
			intent.putExtra("scaling_max_freq",
					SettingsPrefs.getDefaultScalingMaxFreq(this));
			startActivityForResult(intent, 0);
			return;
		}

		if ((menuItem.getTitle().equals(
				getResourceString(R.string.menu_frequency)))
				|| (menuItem.getTitle().equals(
						getResourceString(R.string.menu_core_voltage)))
				|| (menuItem.getTitle().equals(
						getResourceString(R.string.menu_internal_voltage)))) {

			// The tag is the FreqLevel set in buildMenu, so the three setting items open the same
			// dialog for their level.
			FreqLevel overclockState = (FreqLevel) menuItem.getTag();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			Dialog dialog = new Dialog(this);
			// It must be requested before setContentView.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.optimize2);
			ScrollView scrollView = (ScrollView) dialog.findViewById(R.id.root);
			scrollView.setTag(overclockState);
			ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
			// The dialog is 90% of the screen width, for example 972 px on a 1080 px display.
			layoutParams.width = (int) (0.9 * displayMetrics.widthPixels);
			scrollView.setLayoutParams(layoutParams);
			TextView levelTitle = (TextView) dialog
					.findViewById(R.id.level_title);
			levelTitle.setText("CPU Level " + overclockState.getIndex());
			TextView freqVal = (TextView) dialog.findViewById(R.id.freq_val);
			freqVal.setText(overclockState.getFrequency() + " MHz");
			SeekBar freqSeek = (SeekBar) dialog.findViewById(R.id.freq_seek);
			// The maximum is set before setProgress because SeekBar clamps progress to its current
			// maximum; here progress equals the frequency in MHz, up to 2000.
			freqSeek.setMax(maxFreq);
			freqSeek.setTag(dialog);
			// The keyed tag holds the FreqLevel, while the plain tag holds the dialog that the
			// listener uses to reach the other views.
			freqSeek.setTag(freqSeek.getId(), overclockState);
			if (overclockState.getFrequency() < 1000) {
				freqSeek.setEnabled(false);
			}
			freqSeek.setOnSeekBarChangeListener(new FreqSeekListener(this));
			// The listener is attached first, so this initial setProgress can reach it as a change
			// that did not come from the user.
			freqSeek.setProgress(overclockState.getFrequency());

			Button freqMinusTen = (Button) dialog
					.findViewById(R.id.freq_minus_ten);
			if (overclockState.getFrequency() < 1000) {
				freqMinusTen.setEnabled(false);
			}
			// Each button carries the dialog as its tag so its listener can find the seek bars and
			// labels of this same dialog.
			freqMinusTen.setTag(dialog);
			freqMinusTen.setOnClickListener(new Freq12DownListener(this));

			Button freqMinusTwo = (Button) dialog
					.findViewById(R.id.freq_minus_two);
			if (overclockState.getFrequency() < 1000) {
				freqMinusTwo.setEnabled(false);
			}
			freqMinusTwo.setTag(dialog);
			freqMinusTwo.setOnClickListener(new Freq4DownListener(this));

			Button freqPlusTwo = (Button) dialog
					.findViewById(R.id.freq_plus_two);
			if (overclockState.getFrequency() < 1000) {
				freqPlusTwo.setEnabled(false);
			}
			freqPlusTwo.setTag(dialog);
			freqPlusTwo.setOnClickListener(new Freq4UpListener(this));

			Button freqPlusTen = (Button) dialog
					.findViewById(R.id.freq_plus_ten);
			if (overclockState.getFrequency() < 1000) {
				freqPlusTen.setEnabled(false);
			}
			freqPlusTen.setTag(dialog);
			freqPlusTen.setOnClickListener(new Freq12UpListener(this));
			TextView vddArmVal = (TextView) dialog.findViewById(R.id.vdd_arm_val);
			vddArmVal.setText(overclockState.getCoreVoltage() + " mV");
			SeekBar vddArmSeek = (SeekBar) dialog.findViewById(R.id.vdd_arm_seek);
			vddArmSeek.setTag(dialog);
			// Setting the maximum before setProgress keeps the initial progress from being
			// clamped; for example 1100 mV gives progress 350.
			vddArmSeek.setMax(voltageSeekMax);
			vddArmSeek.setOnSeekBarChangeListener(new VddArmSeekListener(this));
			// seek bar progress is the voltage above the 750 mV base
			vddArmSeek.setProgress(overclockState.getCoreVoltage() - baseVoltage);
			Button vddArmMinusTen = (Button) dialog.findViewById(R.id.vdd_arm_minus_ten);
			vddArmMinusTen.setTag(dialog);
			vddArmMinusTen.setOnClickListener(new VddArm10DownListener(this));
			Button vddArmMinusOne = (Button) dialog.findViewById(R.id.vdd_arm_minus_one);
			vddArmMinusOne.setTag(dialog);
			vddArmMinusOne.setOnClickListener(new VddArm1DownListener(this));
			Button vddArmPlusOne = (Button) dialog.findViewById(R.id.vdd_arm_plus_one);
			vddArmPlusOne.setTag(dialog);
			vddArmPlusOne.setOnClickListener(new OptimizeView2VddUp1Click(this));
			Button vddArmPlusTen = (Button) dialog.findViewById(R.id.vdd_arm_plus_ten);
			vddArmPlusTen.setTag(dialog);
			vddArmPlusTen.setOnClickListener(new OptimizeView2VddUp10Click(this));
			TextView vddIntVal = (TextView) dialog.findViewById(R.id.vdd_int_val);
			vddIntVal.setText(overclockState.getIntVoltage() + " mV");
			SeekBar vddIntSeek = (SeekBar) dialog.findViewById(R.id.vdd_int_seek);
			vddIntSeek.setTag(dialog);
			vddIntSeek.setMax(vddIntSeekMax);
			vddIntSeek.setOnSeekBarChangeListener(new OptimizeView2IntSeekListener(this));
			// For example an internal voltage of 1000 mV gives progress 250 out of 500.
			vddIntSeek.setProgress(overclockState.getIntVoltage() - voltageOffset);
			Button vddIntMinusTen = (Button) dialog.findViewById(R.id.vdd_int_minus_ten);
			vddIntMinusTen.setTag(dialog);
			vddIntMinusTen.setOnClickListener(new OptimizeView2IntDown10Click(this));
			Button vddIntMinusOne = (Button) dialog.findViewById(R.id.vdd_int_minus_one);
			vddIntMinusOne.setTag(dialog);
			vddIntMinusOne.setOnClickListener(new OptimizeView2IntDown1Click(this));
			Button vddIntPlusOne = (Button) dialog.findViewById(R.id.vdd_int_plus_one);
			vddIntPlusOne.setTag(dialog);
			vddIntPlusOne.setOnClickListener(new OptimizeView2IntUp1Click(this));
			Button vddIntPlusTen = (Button) dialog.findViewById(R.id.vdd_int_plus_ten);
			vddIntPlusTen.setTag(dialog);
			vddIntPlusTen.setOnClickListener(new OptimizeView2IntUp10Click(this));
			Button applyButton = (Button) dialog.findViewById(R.id.apply);
			applyButton.setTag(dialog);
			applyButton.setOnClickListener(new OptimizeView2ApplyClick(this));
			Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
			cancelButton.setTag(dialog);
			cancelButton.setOnClickListener(new OptimizeView2DismissClick(this));
			dialog.show();
		}
	}

	/**
	 * Takes the frequency in MHz and both voltages in mV, and writes them to the level given by
	 * overclockState's index.
	 */
	protected final void applyLevel(FreqLevel overclockState, int freq,
			int coreVoltage, int intVoltage) {
		SecretKeySpec keySpec = new SecretKeySpec(LicenseManager.KEY, "AES");
		Cipher cipher = null;
		try {
			// If the AES cipher cannot be obtained or initialized, the method returns before the
			// license checks and before any device write.
			cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		} catch (NoSuchAlgorithmException e) {
			e.getMessage();
			return;
		} catch (NoSuchPaddingException e) {
			e.getMessage();
			return;
		}
		try {
			cipher.init(1, keySpec);
		} catch (InvalidKeyException keyException) {
			keyException.getMessage();
			return;
		}
		// Without the ultimate license or a recent license check, only a dialog is shown and the
		// device is left unchanged.
		if (!isUltimate()) {
			showBuyDialog();
			return;
		}

		if (!isRecentlyChecked()) {
			showCheckLicenseDialog();
			return;
		}

		// raise voltages before a higher frequency, lower frequency before voltages
		if (overclockState.getFrequency() <= freq) {
			this.device.setCoreVoltage(overclockState.getIndex(), coreVoltage);
			this.device.setIntVoltage(overclockState.getIndex(), intVoltage);
			// The device takes frequencies in the unit of its readings, so the MHz value is
			// multiplied back by 1000.
			this.device.setFrequency(overclockState.getIndex(), freq * 1000);
		} else {
			this.device.setFrequency(overclockState.getIndex(), freq * 1000);
			this.device.setCoreVoltage(overclockState.getIndex(), coreVoltage);
			this.device.setIntVoltage(overclockState.getIndex(), intVoltage);
		}
		Device device1 = this.device;
		// Reads back all three values; only when each one equals the requested value are the
		// settings saved, the widgets refreshed, the service toggled off and a one-second
		// vibration given.
		if (Device.getFrequency(overclockState.getIndex()) == freq * 1000) {
			Device device2 = this.device;
			if (Device.getCoreVoltage(overclockState.getIndex()) == coreVoltage) {
				Device device3 = this.device;
				if (Device.getIntVoltage(overclockState.getIndex()) == intVoltage) {
					saveSettings();

					updateWidgets();

					toggleService(false);

					((Vibrator) getSystemService(VIBRATOR_SERVICE))
							.vibrate(1000L);
					return;
				}
			}
		}

		// Any read-back mismatch falls through to this alert instead of saving.
		showCrackAlert();
	}

	/**
	 * Clears both the adapter and levels before rebuilding, because buildMenu only appends.
	 */
	public final void reload() {
		this.adapter.clear();
		this.levels.clear();
		buildMenu(this.adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the reset-to-default popup. The menu is rebuilt only after a confirmed
		// reset.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			reload();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = (ListView) findViewById(R.id.list);
		ArrayList arrayList = new ArrayList();
		this.adapter = new ListItemAdapter(this, this, arrayList);
		// levels must exist before buildMenu runs, since buildMenu adds each FreqLevel to it.
		this.levels = new ArrayList();
		buildMenu(this.adapter);
		listView.setAdapter(this.adapter);
		// Item taps go through OptimizeView2ItemClick, which receives this activity.
		listView.setOnItemClickListener(new OptimizeView2ItemClick(this));
	}
}
