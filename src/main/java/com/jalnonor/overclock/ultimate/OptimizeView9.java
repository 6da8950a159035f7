/*
 * Builds a list screen of CPU levels and opens an editing dialog for a level's frequency or core
 * voltage. onCreate creates the adapter and the levels list, and addLevelItems fills both. Each
 * level gets a header row, a frequency row and a core-voltage row, each showing its difference
 * from the stored defaults. handleItemClick dispatches on the tapped row's title. The reset row
 * launches ProfilePopup with request code 0, and onActivityResult then calls reloadItems to
 * rebuild the list. applyLevel writes a new frequency and voltage to the device after the license
 * checks, then reads both back to confirm them.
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

public class OptimizeView9 extends SuperClass
{
  private ListItemAdapter adapter;
  /**
   * A level whose current frequency in MHz is below this value gets a disabled frequency row, and
   * disabled seek bar and step buttons in the dialog. For example, 1000 MHz is disabled and 1004
   * MHz is enabled.
   */
  private final int minEnabledFreq = 1004;
  /**
   * Used as the frequency seek bar's maximum, so seek progress maps one to one onto MHz from 0 to
   * 2000.
   */
  private final int maxFreq = 2000;
  private final int maxFreqLimit = 1600;
  /**
   * Offset subtracted when setting the voltage seek bar: progress = mV - 750, so 1200 mV gives
   * progress 450.
   */
  final int minVoltage = 750;

  ArrayList<FreqEntry> levels;
  private static final String[] frequencyLabels;
  private static final int[] frequencyMhz;
  /**
   * With the 750 offset, a seek maximum of 850 lets the bar reach 1600 mV.
   */
  final int voltageSeekMax = 850;

  /**
   * Fills two parallel arrays in which the label at index k matches the MHz value at index k,
   * ordered from 1600 down to 1400.
   */
  static
  {
    String[] labels = new String[5];
    labels[0] = "1.6GHz";
    labels[1] = "1.552GHz";
    labels[2] = "1.5GHz";
    labels[3] = "1.452GHz";
    labels[4] = "1.4GHz";
    frequencyLabels = labels;
    int[] mhzValues = new int[5];
    mhzValues[0] = 1600;
    mhzValues[1] = 1552;
    mhzValues[2] = 1500;
    mhzValues[3] = 1452;
    mhzValues[4] = 1400;
    frequencyMhz = mhzValues;
  }

  /**
   * Defaults are used only when all three stored comma-separated strings have exactly one part per
   * CPU level; otherwise the rows show bare values with no difference. After the header and Back
   * rows, a kernel mismatch shows an error and stops, leaving just those two rows. This method
   * only appends to the adapter and to levels, so callers must clear both first, as reloadItems
   * does.
   */
  private void addLevelItems(ListItemAdapter items)
  {
    // This stays null unless every length matches, and it gates the voltage difference text below.
    int[] defaultCoreVoltages = null;
    int levelCount = Device.getCpuLevel();
    String[] defaultFreqParts = SettingsPrefs.getDefaultFrequency(this).split(",");
    String[] defaultCoreParts = SettingsPrefs.getDefaultCoreVoltage(this).split(",");
    String[] defaultIntParts = SettingsPrefs.getDefaultIntVoltage(this).split(",");
    int[] defaultFreqs;
    if ((levelCount == defaultFreqParts.length) && (levelCount == defaultCoreParts.length) && (levelCount == defaultIntParts.length))
    {
      defaultFreqs = new int[levelCount];
      defaultCoreVoltages = new int[levelCount];
      int[] defaultIntVoltages = new int[levelCount];
      for (int j = 0; j < levelCount; ++j)
      {
        defaultFreqs[j] = (Device.parseValue(defaultFreqParts[j]) / 1000);
        defaultCoreVoltages[j] = Device.parseValue(defaultCoreParts[j]);
        defaultIntVoltages[j] = Device.parseValue(defaultIntParts[j]);
      }
    }
    else
    {
      defaultFreqs = null;
    }
    items.add(new MenuItem2(this, "Overclock"));
    String backTitle = getResourceString(R.string.menu_back);
    String backExplain = getResourceString(R.string.explain_back);
    items.add(new MenuItem2(this, backTitle, backExplain, true));
    // The check runs after Back is added, so the user can still leave the screen when the module
    // is not loaded.
    if (!kernelVersionMatches())
    {
      String loadFirstMessage = getResourceString(R.string.msg_load_module_first);
      showErrorDialog(loadFirstMessage);
      return;
    }
    String resetTitle = getResourceString(R.string.menu_reset_to_default);
    String resetExplain = getResourceString(R.string.explain_load_default);
    items.add(new MenuItem2(this, resetTitle, resetExplain, true));
    for (int i = 0; i < levelCount; ++i)
    {
      int freq = Device.getFrequency(i) / 1000;
      int coreVoltage = Device.getCoreVoltage(i);
      int intVoltage = Device.getIntVoltage(i);
      FreqEntry cpuLevel = new FreqEntry(this, i, freq, coreVoltage);
      String levelTitle = "CPU Level " + i;
      items.add(new MenuItem2(this, levelTitle));
      String freqText = cpuLevel.getFreq() + " MHz";
      // The "+" is added only for zero or positive differences, because a negative number prints
      // its own minus sign. For example, 1500 against a default of 1400 gives "1500 MHz (+100
      // MHz)", and 1300 gives "1300 MHz (-100 MHz)".
      if (defaultFreqs != null)
      {
        String freqPrefix = freqText + " (";
        if (cpuLevel.getFreq() >= defaultFreqs[i])
          freqPrefix = freqPrefix + "+";
        int freqDiff = cpuLevel.getFreq() - defaultFreqs[i];
        freqText = freqPrefix + freqDiff + " MHz)";
      }
      String frequencyString = getResourceString(R.string.menu_frequency);
      boolean freqEnabled = false;
      if (cpuLevel.getFreq() >= minEnabledFreq)
      {
        freqEnabled = true;
      }
      MenuItem2 freqItem = new MenuItem2(this, frequencyString, freqText, freqEnabled);
      // The tag carries the FreqEntry so handleItemClick can get the level back from the tapped
      // row.
      freqItem.setTag(cpuLevel);
      items.add(freqItem);
      cpuLevel.setFreqItem(freqItem);

      String voltText = cpuLevel.getCoreVoltage() + " mV";
      if (defaultCoreVoltages != null)
      {
        String voltPrefix = voltText + " (";
        // Same format as the frequency: 1150 mV against a default of 1100 gives "1150 mV (+50
        // mV)".
        if (cpuLevel.getCoreVoltage() >= defaultCoreVoltages[i])
          voltPrefix = voltPrefix + "+";
        int voltageDiff = cpuLevel.getCoreVoltage() - defaultCoreVoltages[i];
        voltText = voltPrefix + voltageDiff + " mV)";
      }
      String coreVoltageString = getResourceString(R.string.menu_core_voltage);
      MenuItem2 voltItem = new MenuItem2(this, coreVoltageString, voltText, true);
      voltItem.setTag(cpuLevel);
      items.add(voltItem);
      cpuLevel.setVoltageItem(voltItem);
      // Levels are appended in order after a clear, so the index of each entry in levels equals
      // its CPU level number.
      this.levels.add(cpuLevel);
    }
  }

  public static String[] getFrequencyLabels()
  {
    return frequencyLabels;
  }

  public static int[] getFrequencyMhz()
  {
    return frequencyMhz;
  }

  /**
   * Rows are told apart by comparing their titles with localized resource strings. Header rows
   * match no branch and do nothing.
   */
  public final void handleItemClick(int position)
  {
    MenuItem2 item = (MenuItem2)this.adapter.getItem(position);
    if (item.getTitle().equals(getResourceString(R.string.menu_back)))
    {
      finish();
      return;
    }
    if (item.getTitle().equals(getResourceString(R.string.menu_reset_to_default)))
    {
      // Reset needs ultimate status first and stored defaults second. Only then does it open
      // ProfilePopup with the defaults and request code 0, which onActivityResult matches.
      if (!isUltimate()) {
        this.showBuyDialog();
      } else if (!hasDefaultValues()) {
        showMessageRes(R.string.msg_not_have_default);
      } else {
        Intent resetPopup = new Intent(this, ProfilePopup.class);
        resetPopup.putExtra("profile_name", getResourceString(R.string.default_profile_name));
        resetPopup.putExtra("warning", getResourceString(R.string.msg_warning_reset_to_default));
        resetPopup.putExtra("frequency", SettingsPrefs.getDefaultFrequency(this));
        resetPopup.putExtra("core_voltage", SettingsPrefs.getDefaultCoreVoltage(this));
        resetPopup.putExtra("int_voltage", SettingsPrefs.getDefaultIntVoltage(this));
        resetPopup.putExtra("scaling_governor", SettingsPrefs.getDefaultScalingGovernor(this));
        resetPopup.putExtra("scaling_min_freq", SettingsPrefs.getDefaultScalingMinFreq(this));
        resetPopup.putExtra("scaling_max_freq", SettingsPrefs.getDefaultScalingMaxFreq(this));
        this.startActivityForResult(resetPopup, 0);
      }
      return;
    }
    else if (item.getTitle().equals(getResourceString(R.string.menu_frequency)) || (item.getTitle().equals(getResourceString(R.string.menu_core_voltage))) || (item.getTitle().equals(getResourceString(R.string.menu_internal_voltage))))
    {
      // The FreqEntry tag was set on the row in addLevelItems.
      final FreqEntry cpuLevel = (FreqEntry)item.getTag();
      DisplayMetrics outMetrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
      Dialog dialog = new Dialog(this);
      // It must be requested before setContentView.
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.optimize8);
      ScrollView scrollView = (ScrollView)dialog.findViewById(R.id.root);
      scrollView.setTag(cpuLevel);
      ViewGroup.LayoutParams getScrollLayout = scrollView.getLayoutParams();
      // The dialog is sized to 90% of the screen width, so 1080 px gives 972 px.
      getScrollLayout.width = ((int)(0.9D * outMetrics.widthPixels));
      scrollView.setLayoutParams(getScrollLayout);
      ((TextView)dialog.findViewById(R.id.level_title)).setText("CPU Level " + cpuLevel.getIndex());
      ((TextView)dialog.findViewById(R.id.freq_val)).setText(cpuLevel.getFreq() + " MHz");
      SeekBar seekBar = (SeekBar)dialog.findViewById(R.id.freq_seek);
      seekBar.setMax(this.maxFreq);
      seekBar.setTag(dialog);
      // The plain tag holds the dialog and the keyed tag, under the seek bar's own id, holds the
      // level, so the seek bar carries both.
      seekBar.setTag(seekBar.getId(), cpuLevel);
      if (cpuLevel.getFreq() < minEnabledFreq)
        seekBar.setEnabled(false);
      // The listener is attached before setProgress, so setting the starting position also
      // notifies it.
      seekBar.setOnSeekBarChangeListener(new FreqSeekListener3(this));
      seekBar.setProgress(cpuLevel.getFreq());
      Button button = (Button)dialog.findViewById(R.id.freq_minus_ten);
      if (cpuLevel.getFreq() < minEnabledFreq)
        button.setEnabled(false);
      button.setTag(dialog);
      button.setOnClickListener(new FreqDown12ClickListener(this));
      Button button2 = (Button)dialog.findViewById(R.id.freq_minus_two);
      if (cpuLevel.getFreq() < minEnabledFreq)
        button2.setEnabled(false);
      button2.setTag(dialog);
      button2.setOnClickListener(new FreqDown4ClickListener(this));
      Button button3 = (Button)dialog.findViewById(R.id.freq_plus_two);
      if (cpuLevel.getFreq() < minEnabledFreq)
        button3.setEnabled(false);
      button3.setTag(dialog);
      button3.setOnClickListener(new FreqUp4ClickListener(this));
      Button button4 = (Button)dialog.findViewById(R.id.freq_plus_ten);
      if (cpuLevel.getFreq() < minEnabledFreq)
        button4.setEnabled(false);
      button4.setTag(dialog);
      button4.setOnClickListener(new FreqUp12ClickListener(this));
      ((TextView)dialog.findViewById(R.id.vdd_arm_val)).setText(cpuLevel.getCoreVoltage() + " mV");
      SeekBar seekBar2 = (SeekBar)dialog.findViewById(R.id.vdd_arm_seek);
      seekBar2.setTag(dialog);
      seekBar2.setMax(this.voltageSeekMax);
      seekBar2.setOnSeekBarChangeListener(new VddSeekListener(this));
      // Progress is the voltage minus the 750 offset.
      seekBar2.setProgress(cpuLevel.getCoreVoltage() - this.minVoltage);
      Button button5 = (Button)dialog.findViewById(R.id.vdd_arm_minus_ten);
      button5.setTag(dialog);
      button5.setOnClickListener(new VddDown50ClickListener(this));
      Button button6 = (Button)dialog.findViewById(R.id.vdd_arm_minus_one);
      button6.setTag(dialog);
      button6.setOnClickListener(new VddDown25ClickListener(this));
      Button button7 = (Button)dialog.findViewById(R.id.vdd_arm_plus_one);
      button7.setTag(dialog);
      button7.setOnClickListener(new VddPlus25Listener9(this));
      Button button8 = (Button)dialog.findViewById(R.id.vdd_arm_plus_ten);
      button8.setTag(dialog);
      button8.setOnClickListener(new VddPlus50Listener9(this));
      Button button9 = (Button)dialog.findViewById(R.id.apply);
      button9.setTag(dialog);
      button9.setOnClickListener(new ApplyClickListener4(this));
      Button button10 = (Button)dialog.findViewById(R.id.cancel);
      button10.setTag(dialog);
      button10.setOnClickListener(new DismissClickListener4(this));
      dialog.show();
    }
  }

  /**
   * A failure to create or initialize the AES cipher returns before any check or device write. The
   * freq argument is in MHz and is multiplied by 1000 when written and when compared.
   */
  protected final void applyLevel(FreqEntry level, final int freq, final int voltage)
  {
    boolean isUltimate;

    SecretKeySpec key = new SecretKeySpec(com.jalnonor.overclock.ultimate.LicenseManager.KEY, "AES");
    Cipher cipher;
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
      cipher.init(Cipher.ENCRYPT_MODE, key);
    } catch (InvalidKeyException e) {
      e.getMessage();
      return;
    }

    isUltimate = this.isUltimate();

    if (!isUltimate) {
      showBuyDialog();
    } else if (!this.isRecentlyChecked()) {
      this.showCheckLicenseDialog();
    } else {
        // Raise the voltage before the frequency when clocking up, and the other way round when clocking down
        if (level.getFreq() <= freq) {
          this.device.setCoreVoltage(level.getIndex(), voltage);
          this.device.setFrequency(level.getIndex(), freq * 1000);
        } else {
          this.device.setFrequency(level.getIndex(), freq * 1000);
          this.device.setCoreVoltage(level.getIndex(), voltage);
        }

        Device checkDevice = this.device;
        int freqCheck = Device.getFrequency(level.getIndex());
        // Both values are read back from the device. The save, widget update, service toggle and
        // one-second vibration happen only when both match what was written, for example 1500 MHz
        // reading back as 1500000.
        if ((freqCheck == freq * 1000) && (Device.getCoreVoltage(level.getIndex()) == voltage)) {
          this.saveSettings();
          this.updateWidgets();
          this.toggleService(false);
          Vibrator v = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
          v.vibrate(1000L);
        } else {
          this.showCrackAlert();
        }
    }
  }

  /**
   * Both collections are cleared because addLevelItems only appends to them.
   */
  public final void reloadItems()
  {
    this.adapter.clear();
    this.levels.clear();
    this.addLevelItems(this.adapter);
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // The list is reloaded only after the reset popup (request 0)
    // reports success.
    if ((requestCode == 0) && (resultCode == RESULT_OK))
      reloadItems();
  }

  /**
   * levels must exist before addLevelItems appends to it, and the list gets its adapter only after
   * the adapter has been filled.
   */
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    ListView listView = (ListView)findViewById(R.id.list);
    adapter = new ListItemAdapter(this, this, new ArrayList());
    this.levels = new ArrayList();
    addLevelItems(adapter);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new ItemClickListener9(this));
  }
}
