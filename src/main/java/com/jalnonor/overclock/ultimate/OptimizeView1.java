/*
 * Lists every CPU level with its frequency, core voltage and internal voltage, and for each value
 * shows how far it is from the stored defaults. Tapping a value opens a dialog with seek bars and
 * step buttons for all three values. The reset row sends the stored default strings to
 * ProfilePopup, and the list is rebuilt when that popup returns OK. applyLevel passes the license
 * checks, writes the three values in an order set by the direction of the change, and reads them
 * back. Only if all three match does it save, refresh and vibrate.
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

public class OptimizeView1 extends SuperClass {
    /**
     * Levels below 1000 MHz get a frequency row created with a false flag, and their frequency bar
     * and buttons are disabled in the dialog.
     */
    final int minFrequency = 1000;
    /**
     * This is the frequency bar's maximum, and the bar's progress is the frequency in MHz with no
     * offset.
     */
    private final int maxFrequency = 2000;
    /**
     * The core voltage bar's progress is mV minus 750, over a span of 1400 - 750 = 650.
     */
    final int minVoltage = 750;
    private final int maxVoltage = 1400;
    private final int armVoltageSpan = 650;
    /**
     * The internal voltage bar works the same way: progress is mV minus 750, over a span of 1250 -
     * 750 = 500.
     */
    final int intMinVoltage = 750;
    private final int intMaxVoltage = 1250;
    private final int intVoltageSpan = 500;

    private static final String[] clockLabels = { "1.3GHz", "1.252GHz", "1.2GHz", "1.152GHz", "1.1GHz",
            "1.052GHz", "1.0GHz"};
    /**
     * Frequencies in MHz in descending order, paired by index with clockLabels and exposed through
     * the static getters.
     */
    private static final int[] clockValues = { 1300, 1252, 1200, 1152, 1100, 1052, 1000 };
    private ListItemAdapter adapter;
    ArrayList levels;

    private void buildMenu(ListItemAdapter adapter) {

        int levelCount = device.getCpuLevel();

        int[] defaultFreqs = null, defaultVoltages = null, defaultIntVoltages = null;

        // The defaults are stored as comma-separated strings with one entry per level.
        String[] defaultFreqsArray = SettingsPrefs.getDefaultFrequency(this).split(",");
        String[] defaultCoreVoltagesArray = SettingsPrefs.getDefaultCoreVoltage(this).split(",");
        String[] defaultIntVoltagesArray = SettingsPrefs.getDefaultIntVoltage(this).split(",");
        // The deltas are computed only when all three default lists have exactly levelCount
        // entries. Otherwise the arrays stay null and the summaries show plain values.
        if (!(levelCount != defaultFreqsArray.length
                || levelCount != defaultCoreVoltagesArray.length
                || levelCount != defaultIntVoltagesArray.length)) {

            defaultFreqs = new int[levelCount];
            defaultVoltages = new int[levelCount];
            defaultIntVoltages = new int[levelCount];
            for (int i = 0; i < levelCount; i++) {
                // Default frequencies are divided by 1000, just as the device's current
                // frequencies are below, so both are compared in MHz.
                defaultFreqs[i] = device.parseValue(defaultFreqsArray[i]) / 1000;
                defaultVoltages[i] = device.parseValue(defaultCoreVoltagesArray[i]);
                defaultIntVoltages[i] = device.parseValue(defaultIntVoltagesArray[i]);
            }
        }

        adapter.add(new MenuItem2(this, "Overclock"));

        adapter.add(new MenuItem2(this, getResourceString(R.string.menu_back), getResourceString(R.string.explain_back), true));

        // If the kernel check fails, the list keeps only the header and the Back row.
        if (!kernelVersionMatches()) {

            showErrorDialog(getResourceString(R.string.msg_load_module_first));
            return;
        }

        adapter.add(new MenuItem2(this, getResourceString(R.string.menu_reset_to_default), getResourceString(R.string.explain_load_default), true));

        for (int i = 0; i < levelCount; i++) {
            // The device value is divided by 1000, so 1200000 becomes 1200 MHz.
            int frequency = device.getFrequency(i) / 1000;
            int voltage = device.getCoreVoltage(i);
            int intVoltage = device.getIntVoltage(i);

            FreqVoltageEntry1 entry1 = new FreqVoltageEntry1(this, i, frequency, voltage, intVoltage);
            String title = "CPU Level " + i;
            adapter.add(new MenuItem2(this, title));

            // With a default of 1200, 1300 MHz shows "1300 MHz (+100 MHz)" and 1100 MHz shows
            // "1100 MHz (-100 MHz)". An equal value shows "+0", because the plus sign is added for
            // values at or above the default.
            String summary = entry1.getFrequency() + " MHz";
            if (defaultFreqs != null) {
                summary += " (";
                if (entry1.getFrequency() >= defaultFreqs[i])
                    summary += "+";

                summary += (entry1.getFrequency() - defaultFreqs[i]) + " MHz)";
            }

            // The flag is true only when the frequency is at least 1000 MHz. The voltage rows
            // always pass true.
            MenuItem2 item = new MenuItem2(this, getResourceString(R.string.menu_frequency), summary,
                    entry1.getFrequency() >= minFrequency);
            item.setTag(entry1);
            adapter.add(item);
            entry1.setFrequencyItem(item);

            // Core voltage deltas follow the same sign rule as frequency, in mV.
            summary = entry1.getCoreVoltage() + " mV";
            if (defaultVoltages != null) {
                summary += " (";
                if (entry1.getCoreVoltage() >= defaultVoltages[i])
                    summary += "+";

                summary += (entry1.getCoreVoltage() - defaultVoltages[i]) + " mV)";
            }

            item = new MenuItem2(this, getResourceString(R.string.menu_core_voltage), summary, true);
            item.setTag(entry1);
            adapter.add(item);
            entry1.setCoreVoltageItem(item);

            // Internal voltage deltas also follow this rule, compared against the internal
            // defaults.
            summary = entry1.getIntVoltage() + " mV";
            if (defaultIntVoltages != null) {
                summary += " (";
                if (entry1.getIntVoltage() >= defaultIntVoltages[i])
                    summary += "+";

                summary += (entry1.getIntVoltage() - defaultIntVoltages[i]) + " mV)";
            }

            item = new MenuItem2(this, getResourceString(R.string.menu_internal_voltage), summary, true);
            item.setTag(entry1);
            adapter.add(item);
            entry1.setIntVoltageItem(item);

            levels.add(entry1);
        }
    }


    /**
     * Both lists are cleared before rebuilding, so rows and levels are not duplicated.
     */
    public final void reload() {

        adapter.clear();
        levels.clear();

        buildMenu(adapter);
    }

    public final void handleItemClick(int index) {

        MenuItem2 item = (MenuItem2) adapter.getItem(index);

        if (item.getTitle().equals(getResourceString(R.string.menu_back))) {
            finish();
        } else if (item.getTitle().equals(getResourceString(R.string.menu_reset_to_default))) {
            // Reset checks only isUltimate and hasDefaultValues before opening the popup. The
            // second test sits after a return, so it acts as an else branch.
            if (!isUltimate()) {
                showBuyDialog();
                return;
            } if (!hasDefaultValues()) {
                showMessageRes(R.string.msg_not_have_default);
                return;
            }

            // All six stored default strings are passed unchanged, including the scaling governor
            // and the minimum and maximum scaling frequencies.
            Intent i = new Intent(this, ProfilePopup.class);
            i.putExtra("profile_name", getResourceString(R.string.default_profile_name));
            i.putExtra("warning", getResourceString(R.string.msg_warning_reset_to_default));

            i.putExtra("frequency", SettingsPrefs.getDefaultFrequency(this));
            i.putExtra("core_voltage", SettingsPrefs.getDefaultCoreVoltage(this));
            i.putExtra("int_voltage", SettingsPrefs.getDefaultIntVoltage(this));
            i.putExtra("scaling_governor", SettingsPrefs.getDefaultScalingGovernor(this));
            i.putExtra("scaling_min_freq", SettingsPrefs.getDefaultScalingMinFreq(this));
            i.putExtra("scaling_max_freq", SettingsPrefs.getDefaultScalingMaxFreq(this));

            startActivityForResult(i, 0);
        } else if (item.getTitle().equals(getResourceString(R.string.menu_frequency)) ||
            item.getTitle().equals(getResourceString(R.string.menu_core_voltage)) ||
            item.getTitle().equals(getResourceString(R.string.menu_internal_voltage))) {

            // The frequency, core voltage and internal voltage rows of a level share one entry as
            // their tag, so all three open the same dialog.
            FreqVoltageEntry1 entry = (FreqVoltageEntry1) item.getTag();

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.optimize1);

            ScrollView dialogRoot = (ScrollView) dialog.findViewById(R.id.root);
            dialogRoot.setTag(entry);
            ViewGroup.LayoutParams params = dialogRoot.getLayoutParams();
            // The dialog is 90% of the screen width.
            params.width = (int) (0.9 * metrics.widthPixels);

            dialogRoot.setLayoutParams(params);

            TextView title = (TextView) dialog.findViewById(R.id.level_title);
            title.setText("CPU Level " + entry.getIndex());

            TextView freq = (TextView) dialog.findViewById(R.id.freq_val);
            freq.setText(entry.getFrequency() + " MHz");
            SeekBar freqBar = (SeekBar) dialog.findViewById(R.id.freq_seek);
            // Progress equals MHz, so 1200 MHz sits at position 1200 of 2000.
            freqBar.setMax(maxFrequency);
            freqBar.setTag(dialog);
            freqBar.setTag(freqBar.getId(), entry);
            // Levels under 1000 MHz still show their frequency, but the bar and all four frequency
            // buttons are disabled.
            if (entry.getFrequency() < minFrequency)
                freqBar.setEnabled(false);
            freqBar.setOnSeekBarChangeListener(new FreqSeekChangeListener1(this));
            // The listener is registered before the starting progress is set, so this call also
            // passes through it.
            freqBar.setProgress(entry.getFrequency());
            Button button = (Button) dialog.findViewById(R.id.freq_minus_ten);
            if (entry.getFrequency() < minFrequency)
                button.setEnabled(false);
            button.setTag(dialog);
            button.setOnClickListener(new FreqDecrease12Listener(this));
            button = (Button) dialog.findViewById(R.id.freq_minus_two);
            if (entry.getFrequency() < minFrequency)
                button.setEnabled(false);
            button.setTag(dialog);
            button.setOnClickListener(new FreqDecrease4Listener(this));
            button = (Button) dialog.findViewById(R.id.freq_plus_two);
            if (entry.getFrequency() < minFrequency)
                button.setEnabled(false);
            button.setTag(dialog);
            button.setOnClickListener(new FreqIncrease4Listener(this));
            button = (Button) dialog.findViewById(R.id.freq_plus_ten);
            if (entry.getFrequency() < minFrequency)
                button.setEnabled(false);
            button.setTag(dialog);
            button.setOnClickListener(new FreqIncrease12Listener(this));

            TextView arm = (TextView) dialog.findViewById(R.id.vdd_arm_val);
            arm.setText(entry.getCoreVoltage() + " mV");
            SeekBar armBar = (SeekBar) dialog.findViewById(R.id.vdd_arm_seek);
            armBar.setTag(dialog);
            // Progress is offset by 750 mV: 1100 mV sits at 350 of 650.
            armBar.setMax(armVoltageSpan);
            armBar.setOnSeekBarChangeListener(new ArmVddValueChangeListener(this));
            armBar.setProgress(entry.getCoreVoltage() - minVoltage);
            button = (Button) dialog.findViewById(R.id.vdd_arm_minus_ten);
            button.setTag(dialog);
            button.setOnClickListener(new ArmVddDecrease50Listener(this));
            button = (Button) dialog.findViewById(R.id.vdd_arm_minus_one);
            button.setTag(dialog);
            button.setOnClickListener(new ArmVddDecrease25Listener(this));
            button = (Button) dialog.findViewById(R.id.vdd_arm_plus_one);
            button.setTag(dialog);
            button.setOnClickListener(new ArmVddIncrease25Listener(this));
            button = (Button) dialog.findViewById(R.id.vdd_arm_plus_ten);
            button.setTag(dialog);
            button.setOnClickListener(new ArmVddIncrease50Listener(this));

            TextView intVdd = (TextView) dialog.findViewById(R.id.vdd_int_val);
            intVdd.setText(entry.getIntVoltage() + " mV");
            SeekBar intBar = (SeekBar) dialog.findViewById(R.id.vdd_int_seek);
            intBar.setTag(dialog);
            intBar.setMax(intVoltageSpan);
            intBar.setOnSeekBarChangeListener(new ArmVddSeekChangeListener(this));
            // With the 750 mV offset, 1000 mV sits at 250 of 500.
            intBar.setProgress(entry.getIntVoltage() - intMinVoltage);
            button = (Button) dialog.findViewById(R.id.vdd_int_minus_ten);
            button.setTag(dialog);
            button.setOnClickListener(new IntVddDecrease50Listener(this));
            button = (Button) dialog.findViewById(R.id.vdd_int_minus_one);
            button.setTag(dialog);
            button.setOnClickListener(new IntVddDecrease25Listener(this));
            button = (Button) dialog.findViewById(R.id.vdd_int_plus_one);
            button.setTag(dialog);
            button.setOnClickListener(new IntVddIncrease25Listener(this));
            button = (Button) dialog.findViewById(R.id.vdd_int_plus_ten);
            button.setTag(dialog);
            button.setOnClickListener(new IntVddIncrease50Listener(this));

            // Apply and Cancel carry the dialog as their tag, like the other controls.
            button = (Button) dialog.findViewById(R.id.apply);
            button.setTag(dialog);
            button.setOnClickListener(new OptimizeView1ApplyListener(this));
            button = (Button) dialog.findViewById(R.id.cancel);
            button.setTag(dialog);
            button.setOnClickListener(new OptimizeView1DismissListener(this));

            dialog.show();
        }
    }

    protected final void applyLevel(FreqVoltageEntry1 entry, int freq, int coreVoltage, int intVoltage) {
        SecretKeySpec skeySpec = new SecretKeySpec(LicenseManager.KEY, "AES");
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
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        } catch (InvalidKeyException e) {
            e.getMessage();
            return;
        }
        // Nothing is written unless the license is held and was checked recently.
        if (!isUltimate()) {
            showBuyDialog();
            return;
        } else if (!isRecentlyChecked()) {
            showCheckLicenseDialog();
            return;
        }

        // When raising the frequency set the voltages first, when lowering it set the frequency first
        if (entry.getFrequency() <= freq) {
            // An unchanged frequency also takes this branch, so the voltages are written first.
            device.setCoreVoltage(entry.getIndex(), coreVoltage);
            device.setIntVoltage(entry.getIndex(), intVoltage);
            // Multiplying by 1000 converts MHz back to device units, so 1200 becomes 1200000.
            device.setFrequency(entry.getIndex(), freq * 1000);
        } else {
            device.setFrequency(entry.getIndex(), freq * 1000);
            device.setCoreVoltage(entry.getIndex(), coreVoltage);
            device.setIntVoltage(entry.getIndex(), intVoltage);
        }

        // Read the values back; any mismatch aborts
        if (device.getFrequency(entry.getIndex()) != freq * 1000 ||
                device.getCoreVoltage(entry.getIndex()) != coreVoltage ||
                device.getIntVoltage(entry.getIndex()) != intVoltage) {
            // The read-back happens after the writes, so on a mismatch the device may already hold
            // the new values. Nothing is saved, and the widgets are not updated.
            showCrackAlert();
            return;
        }

        // Saving, refreshing widgets, updating the service and vibrating happen only after all
        // three read-backs match.
        saveSettings();

        updateWidgets();
        toggleService(false);
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000L);
    }

    /**
     * Returns the static array itself, so callers share this one instance.
     */
    public static String[] getClockLabels() {
        return clockLabels;
    }

    public static int[] getClockValues() {
        return clockValues;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request code 0 from the reset popup rebuilds the list.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            reload();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The adapter and levels are created before buildMenu fills them, and the list gets the
        // adapter afterwards.
        ListView listView = (ListView) findViewById(R.id.list);
        ArrayList menuItems = new ArrayList<MenuItem2>();
        adapter = new ListItemAdapter(this, this, menuItems);
        levels = new ArrayList<FreqVoltageEntry1>();
        buildMenu(adapter);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OptimizeView1ItemClickListener(this));
    }
}
