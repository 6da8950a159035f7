/*
 * Static accessors over three private preference files: settings for the chosen values and boot
 * flags, default for a second set read under the same key names, and tweaks for the tweaks-on-boot
 * flag. Each setter opens an editor, puts one key and commits synchronously, so the value is on
 * disk when the call returns. Getters fall back to "none", 0 or false when a key is absent.
 */
package com.jalnonor.overclock.ultimate;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingsPrefs
{

	public static final void setStartOnBoot(Context context, boolean start_on_boot)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
		
		editor.putBoolean("set_on_boot", start_on_boot);
		editor.commit();
	}

	public static final boolean isStartOnBoot(Context context)
	{
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("set_on_boot",false);
	}

	/**
	 * Returns 0 when level was never stored, so 0 also serves as the unset value.
	 */
	public static final int getLevel(Context context)
	{
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("level",0);
	}

	/**
	 * StableHandler sets this to true when the watch time runs out.
	 */
	public static final void setStable(Context context, boolean stable)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
		editor.putBoolean("stable", stable);
		editor.commit();
	}

	public static final String getFrequency(Context context)
	{
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("frequency", "none");
	}

	/**
	 * Unlike the other boot flags, this one lives in the tweaks file, so isTweaksOnBoot must read
	 * it from there.
	 */
	public static final void setTweaksOnBoot(Context context, boolean tweaks_on_boot)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences("tweaks", Context.MODE_PRIVATE).edit();

		editor.putBoolean("tweaks_on_boot", tweaks_on_boot);
		editor.commit();
	}

	public static final String getCoreVoltage(Context context)
	{
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("core_voltage", "none");
	}

	/**
	 * Turns a stored string into an int and maps anything unparsable to 0. For example, "1200000"
	 * gives 1200000, while the default "none" makes Integer.parseInt throw NumberFormatException
	 * and yields 0. A null value also throws NumberFormatException and yields 0.
	 */
	private static final int parseIntSafe(String value)
	{
		int return_value;

		try
		{
			return_value = Integer.parseInt(value);
		}
		catch (NumberFormatException ex)
		{
			return_value = 0;
		}

		return return_value;
	}

	public static final void setExcludeScaling(Context context, boolean exclude_scaling)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();

		editor.putBoolean("exclude_scaling", exclude_scaling);
		editor.commit();
	}

	public static final String getIntVoltage(Context context)
	{
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("int_voltage", "none");
	}

	public static final void setGpuOnBoot(Context context, boolean set_gpu_on_boot)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();

		editor.putBoolean("set_gpu_on_boot", set_gpu_on_boot);
		editor.commit();
	}

	/**
	 * gpu_level is an int that defaults to 0, while GPU clock and voltage are strings that read
	 * "none" when unset.
	 */
	public static final int getGpuLevel(Context context)
	{
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("gpu_level",0);
	}

	public static final String getGpuClock(Context context)
	{
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("gpu_clock", "none");
	}

	public static final String getGpuVoltage(Context context)
	{
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("gpu_voltage", "none");
	}

	// ////////////
	// lincense //
	// ////////////
	public static final LicenseManager getLicense(Context context)
	{
		// Reads with mode 0, which is the value of MODE_PRIVATE, and passes "none" to
		// LicenseManager.load when no license was stored.
		String license_data = context.getSharedPreferences("settings", 0).getString("license", "none");
		final LicenseManager license = LicenseManager.load(context, license_data);
		return license;
	}

	public static final String getScalingGovernor(Context context)
	{
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("scaling_governor", "none");
	}

	/**
	 * scaling_max_freq is stored in the settings file as a string, so it is read with getString
	 * and parsed. An absent key gives "none" and therefore 0.
	 */
	public static final int getScalingMaxFreq(Context context)
	{
		return (parseIntSafe(context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("scaling_max_freq", "none")));
	}

	public static final int getScalingMinFreq(Context context)
	{
		return (parseIntSafe(context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("scaling_min_freq", "none")));
	}

	public static final boolean isTweaksOnBoot(Context context)
	{
		return context.getSharedPreferences("tweaks", Context.MODE_PRIVATE).getBoolean("tweaks_on_boot", false);
	}

	public static final boolean isExcludeScaling(Context context)
	{
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("exclude_scaling", false);
	}

	public static final boolean isStabilityWatcherOff(Context context)
	{
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("stability_watcher_off", false);
	}

	public static final String getDefaultFrequency(Context context)
	{
		return context.getSharedPreferences("default", Context.MODE_PRIVATE).getString("frequency", "none");
	}

	public static final String getDefaultCoreVoltage(Context context)
	{
		return context.getSharedPreferences("default", Context.MODE_PRIVATE).getString("core_voltage", "none");
	}

	public static final String getDefaultIntVoltage(Context context)
	{
		return context.getSharedPreferences("default", Context.MODE_PRIVATE).getString("int_voltage", "none");
	}

	public static final String getDefaultScalingGovernor(Context context)
	{
		return context.getSharedPreferences("default", Context.MODE_PRIVATE).getString("scaling_governor", "none");
	}

	public static final int getDefaultScalingMinFreq(Context context)
	{
		// In the default file the scaling limits are ints and are read with getInt.
		// SharedPreferences throws ClassCastException when a key holds another type, so each file
		// must keep its own type for these keys.
		return context.getSharedPreferences("default", Context.MODE_PRIVATE).getInt("scaling_min_freq", 0);
	}

	public static final int getDefaultScalingMaxFreq(Context context)
	{
		return context.getSharedPreferences("default", Context.MODE_PRIVATE).getInt("scaling_max_freq", 0);
	}

	public static final int getDefaultGpuLevel(Context context)
	{
		return context.getSharedPreferences("default", Context.MODE_PRIVATE).getInt("gpu_level", 0);
	}

	public static final String getDefaultGpuClock(Context context)
	{
		return context.getSharedPreferences("default", Context.MODE_PRIVATE).getString("gpu_clock", "none");
	}

	public static final String getDefaultGpuVoltage(Context context)
	{
		return context.getSharedPreferences("default", Context.MODE_PRIVATE).getString("gpu_voltage", "none");
	}

	/**
	 * Reads set_gpu_on_boot, the key that setGpuOnBoot writes.
	 */
	public static final boolean isSetGpuOnBoot(Context context)
	{
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("set_gpu_on_boot", false);
	}

}
