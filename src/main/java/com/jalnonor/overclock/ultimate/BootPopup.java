/*
 * Runs at boot and either applies the saved CPU and GPU level tables directly or shows a
 * confirmation dialog that lists them. onCreate builds an AES cipher from LicenseManager.KEY, sets
 * up the layout before calling the superclass, and closes the activity unless isUltimate and
 * isRecentlyChecked both hold and at least one boot option is enabled. The activity applies
 * without asking when the "stable" preference is true; otherwise updateCpuInfo and updateGpuInfo
 * fill the dialog from comma-separated preference strings. applySavedSettings and
 * applySavedGpuSettings call SettingsPrefs.setStable(false) before they write those strings to the
 * device nodes.
 */
package com.jalnonor.overclock.ultimate;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class BootPopup extends SuperClass {
	@Override
	public void onCreate(Bundle paramBundle) {
		// Startup is aborted if the AES cipher cannot be set up.
		SecretKeySpec localSecretKeySpec = new SecretKeySpec(LicenseManager.KEY, "AES");
		Cipher localCipher;
		try {
			localCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		} catch (NoSuchAlgorithmException objException) {
			objException.getMessage();
			return;
		} catch (NoSuchPaddingException e) {
			e.getMessage();
			return;
		}
		try {
			// Mode 1 is Cipher.ENCRYPT_MODE. Each failure path returns before super.onCreate and
			// before any hardware is touched.
			localCipher.init(1, localSecretKeySpec);
		} catch (InvalidKeyException e) {
			e.getMessage();
			return;
		}

		// These are assigned before super.onCreate so they are already set when the superclass
		// runs. requestWindowFeature also has to come before any content view is set.
		contentLayout = R.layout.bootpopup;
		showDialogs = false;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(paramBundle);

		// The activity closes without reading or writing anything unless both checks pass.
		if (!isUltimate() || !isRecentlyChecked()) {
			finish();
			return;
		}

		Tweaks.applyIoScheduler(this);
		String message = this.getResourceString(R.string.msg_stability_warning_confirm);
		((TextView) findViewById(R.id.title)).setText(message);
		((Button) findViewById(R.id.cancel))
				.setOnClickListener(new BootPopupDismissListener(this));
		((Button) findViewById(R.id.confirm)).setOnClickListener(new BootApplyListener(this));

		// When neither CPU nor GPU boot is enabled, there is nothing to show or apply.
		if (!SettingsPrefs.isStartOnBoot(this) && !SettingsPrefs.isSetGpuOnBoot(this)) {
			finish();
			return;
		}

		// The flag is read straight from the "settings" preference file, and false is the default
		// when it is missing.
		boolean stable = getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean(
				"stable", false);
		if (stable) {
			// The flag is cleared before any level is written.
			SettingsPrefs.setStable(this, false);
			applySavedSettings();
			applySavedGpuSettings();
			toggleService(true);
			finish();
		} else {
			// Show boot settings for confirmation.
			boolean hasCpuInfo = updateCpuInfo();
			boolean hasGpuInfo = updateGpuInfo();
			if (!hasCpuInfo && !hasGpuInfo) {
				finish();
			}
		}
	}

	private final int levelCount = 10;
	private int minFreq;
	private int maxFreq;
	private String governor;
	Timer timer;

	/**
	 * Returns true only when CPU boot is on, the saved level is positive, and the frequency and
	 * core voltage lists each have exactly that many entries. The views are hidden only when CPU
	 * boot is off. On a count mismatch they keep their layout content.
	 */
	private boolean updateCpuInfo() {
		int level = SettingsPrefs.getLevel(this);
		if (SettingsPrefs.isStartOnBoot(this)) {
			if (level > 0) {
				String frequency = SettingsPrefs.getFrequency(this);
				String voltageList = SettingsPrefs.getCoreVoltage(this);
				String intVoltageList = SettingsPrefs.getIntVoltage(this);
				String[] freqs = frequency.split(",");
				String[] vols = voltageList.split(",");
				String[] intVols = intVoltageList.split(",");
				if (freqs.length == level && vols.length == level) {
					if (!SettingsPrefs.isExcludeScaling(this)) {
						governor = SettingsPrefs.getScalingGovernor(this);
						maxFreq = SettingsPrefs.getScalingMaxFreq(this);
						minFreq = SettingsPrefs.getScalingMinFreq(this);

						// The saved governor "none" falls back to the governor the device
						// currently reports.
						if (governor.equals("none")) {
							governor = device.getGovernor();
						}
						// If either saved bound is not positive, both bounds are replaced by the
						// device's current values.
						if (maxFreq <= 0 || minFreq <= 0) {
							minFreq = device.getMinFreq();
							maxFreq = device.getMaxFreq();
						}
						// The minimum is clamped so the displayed range never runs backwards.
						if (minFreq > maxFreq) {
							minFreq = maxFreq;
						}

						String currentinfoText = "";
						// Frequencies are divided by 1000 with integer division. For example,
						// 384000 and 1512000 with "ondemand" display "ondemand, 384~1512MHz".
						currentinfoText += governor + ", " + String.valueOf(minFreq / 1000)
								+ "~"
								+ String.valueOf(maxFreq / 1000) + "MHz";
						((TextView) findViewById(R.id.scaling)).setText(currentinfoText);
					} else {
						findViewById(R.id.scaling).setVisibility(View.GONE);
					}

					String cpuinfoText = "";
					// Each level becomes one row, such as "L0 1200MHz 1250mV", where the frequency
					// "1200000" gives 1200. A frequency that cannot be parsed shows as 0MHz.
					for (int l = 0; l < level; l++) {
						cpuinfoText += "L";
						cpuinfoText += l;
						cpuinfoText += " ";
						cpuinfoText += device.parseValue(freqs[l]) / 1000;
						cpuinfoText += "MHz";
						cpuinfoText += " ";
						cpuinfoText += vols[l];
						cpuinfoText += "mV";
						// The internal voltage column appears on every row or on none, depending
						// on whether its list length matches the level count.
						if (intVols.length == level) {
							cpuinfoText += " ";
							cpuinfoText += intVols[l];
							cpuinfoText += "mV";
						}
						cpuinfoText += "\n";
					}
					((TextView) findViewById(R.id.cpuinfo)).setText(cpuinfoText);
					return true;
				}
			}
		} else {
			findViewById(R.id.scaling).setVisibility(View.GONE);
			findViewById(R.id.cpuinfo).setVisibility(View.GONE);
		}
		return false;
	}

	/**
	 * Works like updateCpuInfo, but frequencies are shown as parsed with no division by 1000, and
	 * there is no scaling line. The output is headed "GPU".
	 */
	private boolean updateGpuInfo() {
		boolean isGpuUpdated = false;

		int gpuLevel = SettingsPrefs.getGpuLevel(this);
		if (SettingsPrefs.isSetGpuOnBoot(this)) {
			if (gpuLevel > 0) {
				String frequency = SettingsPrefs.getGpuClock(this);
				String voltageList = SettingsPrefs.getGpuVoltage(this);
				String[] freqs = frequency.split(",");
				String[] vols = voltageList.split(",");
				if (freqs.length == gpuLevel && vols.length == gpuLevel) {
					String gpuinfoText = "GPU\n";
					for (int l = 0; l < gpuLevel; l++) {
						gpuinfoText += "L";
						gpuinfoText += l;
						gpuinfoText += " ";
						gpuinfoText += device.parseValue(freqs[l]);
						gpuinfoText += "MHz";
						gpuinfoText += " ";
						gpuinfoText += vols[l];
						gpuinfoText += "mV";

						gpuinfoText += "\n";
					}
					((TextView) findViewById(R.id.gpuinfo)).setText(gpuinfoText);
					isGpuUpdated = true;
				}
			}
		} else {
			findViewById(R.id.gpuinfo).setVisibility(View.GONE);
		}

		return isGpuUpdated;
	}

	/**
	 * Scaling settings are written both before and after the per-level writes, and only when
	 * isUnlockable holds and scaling is not excluded. The level table is written only if the
	 * kernel module loads and the saved level count equals the device's CPU level count.
	 */
	final void applySavedSettings() {
		int level = SettingsPrefs.getLevel(this);

		if (isUnlockable()) {
			if (!SettingsPrefs.isExcludeScaling(this)) {
				governor = SettingsPrefs.getScalingGovernor(this);
				maxFreq = SettingsPrefs.getScalingMaxFreq(this);
				minFreq = SettingsPrefs.getScalingMinFreq(this);
				device.setGovernor(governor);
				device.setMaxFreq(maxFreq);
				device.setMinFreq(minFreq);
			}
		}

		// If the module fails to load, only the scaling writes above may have happened.
		if (!loadKernelModule()) {
			showToast(R.string.msg_failed_to_load_module);
			return;
		}

		if (level <= 0) {
			return;
		}
		// Stops a saved table from being written to a device that reports a different number of
		// levels. A device level of 0, from an unreadable node, also ends up here.
		if (level != device.getCpuLevel()) {
			showToast(R.string.msg_unmatch_level);
			return;
		}
		String frequency = SettingsPrefs.getFrequency(this);
		String voltageList = SettingsPrefs.getCoreVoltage(this);
		String intVoltageList = SettingsPrefs.getIntVoltage(this);

		String[] freqs = frequency.split(",");
		String[] vols = voltageList.split(",");
		String[] intVols = intVoltageList.split(",");

		// A saved list of the wrong length ends the method silently, with no toast.
		if (freqs.length != level || vols.length != level) {
			return;
		}

		SettingsPrefs.setStable(this, false);

		for (int i = 0; i < level; i++) {
			// When a level's frequency goes up, its voltages are written first. Otherwise the
			// frequency is written first. For example, a current 1000000 and a saved 1200000
			// writes the voltage first. getFrequency returns 0 when the node can't be read, which
			// sends any positive saved value into this branch.
			if (device.parseValue(freqs[i]) > device.getFrequency(i)) {
				device.setCoreVoltage(i, vols[i]);
				if (intVols.length == level) {
					device.setIntVoltage(i, intVols[i]);
				}
				// Unparsable frequencies, which parse as 0, are not written. The voltages are still
				// written.
				if (device.parseValue(freqs[i]) > 0) {
					device.setFrequency(i, freqs[i]);
				}
			} else {
				if (device.parseValue(freqs[i]) > 0) {
					device.setFrequency(i, freqs[i]);
				}
				device.setCoreVoltage(i, vols[i]);
				if (intVols.length == level) {
					device.setIntVoltage(i, intVols[i]);
				}
			}
		}

		// The same scaling values are written again after the level table.
		if (isUnlockable()) {
			if (!SettingsPrefs.isExcludeScaling(this)) {
				governor = SettingsPrefs.getScalingGovernor(this);
				maxFreq = SettingsPrefs.getScalingMaxFreq(this);
				minFreq = SettingsPrefs.getScalingMinFreq(this);
				device.setGovernor(governor);
				device.setMaxFreq(maxFreq);
				device.setMinFreq(minFreq);
			}
		}
	}

	/**
	 * Runs only when GPU boot is on. The saved level count is checked only against the saved list
	 * lengths, not against the device's GPU level count.
	 */
	final void applySavedGpuSettings() {
		int gpuLevel = SettingsPrefs.getGpuLevel(this);

		if (SettingsPrefs.isSetGpuOnBoot(this)) {
			if (!loadKernelModule()) {
				showToast(R.string.msg_failed_to_load_module);
				return;
			}

			if (gpuLevel <= 0) {
				return;
			}

			String frequency = SettingsPrefs.getGpuClock(this);
			String voltageList = SettingsPrefs.getGpuVoltage(this);
			String[] freqs = frequency.split(",");
			String[] vols = voltageList.split(",");
			if (freqs.length != gpuLevel || vols.length != gpuLevel) {
				return;
			}

			SettingsPrefs.setStable(this, false);
			for (int i = 0; i < gpuLevel; i++) {
				// The order depends on voltage. If the saved voltage is higher than the current
				// one, the voltage is written before the clock; otherwise the clock goes first. An
				// unreadable current voltage reads as 0, so the voltage is written first. Clocks
				// here are written even if they cannot be parsed.
				if (device.getGpuVoltage(i) < device.parseValue(vols[i])) {
					device.setGpuVoltage(i, vols[i]);
					device.setGpuClock(i, freqs[i]);
				} else {
					device.setGpuClock(i, freqs[i]);
					device.setGpuVoltage(i, vols[i]);
				}
			}
		}
	}
}
