/*
 * Confirms and applies a CPU profile passed in by intent: per-level frequency, core voltage and
 * optional internal voltage strings, plus governor and scaling limits. onCreate reads the extras
 * and calls showSummary. showSummary replaces a missing governor or limits with the device's
 * current values, so applyProfile writes those resolved values. applyProfile loads the kernel
 * module, writes each level in a safe voltage/frequency order, then the governor and limits, and
 * saves the settings.
 */
package com.jalnonor.overclock.ultimate;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ProfilePopup extends SuperClass
{
  private String frequencies;
  private String coreVoltages;
  private String intVoltages;
  /**
   * Scaling limits are held in kHz and shown divided by 1000, so 1600000 is displayed as 1600.
   */
  private int maxFreqKhz;
  private int minFreqKhz;
  private String governor;

  private boolean showSummary()
  {
    int i = Device.getCpuLevel();
    if (i > 0)
    {
      String[] frequencyParts = frequencies.split(",");
      String[] coreVoltageParts = coreVoltages.split(",");
      String[] intVoltageParts = intVoltages.split(",");
      // Frequency and core-voltage counts must equal the level count. Internal voltages are
      // optional and are shown only when their count also matches.
      if ((frequencyParts.length == i) && (coreVoltageParts.length == i))
      {
        // "none" is the value onCreate stores when no governor extra was sent.
        if (governor.equals("none"))
        {
          governor = Device.getGovernor();
        }
        // If either limit is 0 or below, which is the getIntExtra default when the limit is
        // absent, both are reloaded from the device, even the one that was given.
        if ((maxFreqKhz <= 0) || (minFreqKhz <= 0))
        {
          minFreqKhz = Device.getMinFreq();
          maxFreqKhz = Device.getMaxFreq();
        }
        // For example, a minimum of 1800000 with a maximum of 1600000 becomes 1600000 and is shown
        // as "…, 1600~1600MHz".
        if (minFreqKhz > maxFreqKhz)
          minFreqKhz = maxFreqKhz;
        ((TextView)findViewById(R.id.scaling)).setText("" + governor + ", " + String.valueOf(minFreqKhz / 1000) + "~" + String.valueOf(maxFreqKhz / 1000) + "MHz");
        String summary = "";
        for (int j = 0; j < i; ++j)
        {
          String levelPrefix = summary + "L" + j + " ";
          int freq = Device.parseValue(frequencyParts[j]) / 1000;
          String freqText = levelPrefix + freq + "MHz";
          String separated = freqText + " ";
          String voltageText = separated + coreVoltageParts[j] + "mV";
          // With matching internal voltages, a line reads like "L0 <freq>MHz 1100mV 1000mV".
          if (intVoltageParts.length == i)
            voltageText = voltageText + " " + intVoltageParts[j] + "mV";
          summary = voltageText + "\n";
        }
        ((TextView)findViewById(R.id.content)).setText(summary);
        return true;
      }
    }
    return false;
  }

  /**
   * The module is loaded before the level count is used. On a count mismatch nothing is written,
   * not even the governor or limits. The stable flag is cleared before any level is written.
   */
  final void applyProfile()
  {
    boolean loaded = loadKernelModule();
    int i = Device.getCpuLevel();
    if (!loaded)
    {
      showMessageRes(R.string.msg_failed_to_load_module);
    }
    else if (i > 0)
    {
      String[] frequencyParts = frequencies.split(",");
      String[] coreVoltageParts = coreVoltages.split(",");
      String[] intVoltageParts = intVoltages.split(",");
      if ((frequencyParts.length == i) && (coreVoltageParts.length == i))
      {
        SettingsPrefs.setStable(this, false);
        for (int tempIterStatus = 0; tempIterStatus < i; ++tempIterStatus)
        {
          int tempFreq = Device.parseValue(frequencyParts[tempIterStatus]);

          // Raise the voltage before the frequency when clocking up, and the other way round when clocking down
          if (tempFreq > Device.getFrequency(tempIterStatus))
          {
            this.device.setCoreVoltage(tempIterStatus, coreVoltageParts[tempIterStatus]);
            if (intVoltageParts.length == i)
              this.device.setIntVoltage(tempIterStatus, intVoltageParts[tempIterStatus]);
            // Frequency is written only for entries that parse above 0. Others leave the level's
            // frequency untouched, but their voltages are still written.
            if (Device.parseValue(frequencyParts[tempIterStatus]) > 0)
              this.device.setFrequency(tempIterStatus, frequencyParts[tempIterStatus]);
          }
          else
          {
            if (Device.parseValue(frequencyParts[tempIterStatus]) > 0)
              this.device.setFrequency(tempIterStatus, frequencyParts[tempIterStatus]);
            this.device.setCoreVoltage(tempIterStatus, coreVoltageParts[tempIterStatus]);
            if (intVoltageParts.length == i)
              this.device.setIntVoltage(tempIterStatus, intVoltageParts[tempIterStatus]);
          }
        }
        // These fields may hold the values showSummary filled in from the device.
        this.device.setGovernor(governor);
        this.device.setMinFreq(minFreqKhz);
        this.device.setMaxFreq(maxFreqKhz);
        this.toggleService(false);
        saveSettings();
      }
    }
  }

  public void onCreate(Bundle savedInstanceState)
  {
    this.contentLayout = R.layout.profilepopup;
    super.requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    if (!this.isUltimate()) {
      this.finish();
    } else if (!this.kernelVersionMatches()) {
      this.showToast(R.string.msg_load_module_first);
      this.finish();
    } else {
      DisplayMetrics displayMetrics = new DisplayMetrics();
      this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      LinearLayout rootLayout = (LinearLayout)findViewById(R.id.root);
      android.view.ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
      layoutParams.width = ((int)(0.9D * displayMetrics.widthPixels));
      rootLayout.setLayoutParams(layoutParams);
      frequencies = getIntent().getStringExtra("frequency");
      coreVoltages = getIntent().getStringExtra("core_voltage");
      intVoltages = getIntent().getStringExtra("int_voltage");
      governor = getIntent().getStringExtra("scaling_governor");
      // A default of 0 makes showSummary fall back to the device limits.
      minFreqKhz = getIntent().getIntExtra("scaling_min_freq", 0);
      maxFreqKhz = getIntent().getIntExtra("scaling_max_freq", 0);

      // The "none" sentinel lets showSummary swap in the current governor.
      if (governor == null)
        governor = "none";
      ((TextView)findViewById(R.id.profile_name)).setText(getIntent().getStringExtra("profile_name"));
      String warning = getIntent().getStringExtra("warning");
      TextView tv = (TextView) findViewById(R.id.warning);
      if (warning != null)
        tv.setText(warning);
      else
        tv.setVisibility(View.GONE);
      Button button = (Button)findViewById(R.id.cancel);
      button.setOnClickListener(new ProfilePopupFinishClickListener(this));
      button = (Button)findViewById(R.id.confirm);
      button.setOnClickListener(new ProfilePopupApplyClickListener(this));
      showSummary();
    }
  }
}
