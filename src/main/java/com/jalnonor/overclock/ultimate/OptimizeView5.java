/*
 * Builds a list screen with one block of rows per CPU level, showing frequency, core voltage and
 * internal voltage. When the stored defaults line up with the level count, each row also shows its
 * difference from the default. onCreate creates the adapter and the levels list before buildList
 * fills both, and reloadList clears and refills them after a successful reset. Clicking any value
 * row opens one dialog for that level, whose controls carry the dialog and the TuningEntry5 as
 * view tags. applyLevel writes the chosen values to device in an order that depends on the
 * direction of the frequency change, then reads them back to confirm.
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

/**
 * Per-level tuning screen for frequency, core voltage and internal voltage. The list's click
 * listener calls handleItemClick, and the dialog's apply listener ends in applyLevel.
 */
public class OptimizeView5 extends SuperClass {
    /**
     * Labels and MHz values pair by index, so both arrays must keep the same length and order.
     */
    private static final String[] freqLabels = {"1.6GHz", "1.552GHz", "1.5GHz", "1.452GHz", "1.4GHz"};
    private static final int[] freqMhzValues = {1600, 1552, 1500, 1452, 1400};
    private ListItemAdapter adapter;
    /**
     * Frequencies below 1004 MHz mark the frequency row with false and disable the frequency seek
     * bar and all four step buttons in the dialog; voltages stay editable.
     */
    private final int minSafeFreq = 1004;
    /**
     * Frequency seek progress is the MHz value itself, so the bar spans 0 to 2000 MHz.
     */
    private final int maxFreq = 2000;
    /**
     * Core voltage seek progress is mV minus 750, so 1250 mV becomes progress 500.
     */
    private final int armVoltageBase = 750;
    private final int defaultFreq = 1600;
    /**
     * With the 750 offset, a maximum progress of 850 puts the top of the core voltage bar at 1600
     * mV.
     */
    final int maxArmVoltage = 850;
    private final int intVoltageBase = 750;
    private final int maxIntVoltageDefault = 1300;
    /**
     * With the 750 offset, a maximum progress of 550 puts the top of the internal voltage bar at
     * 1300 mV, the same as maxIntVoltageDefault.
     */
    final int intVoltageMax = 550;
    /**
     * Holds one TuningEntry5 per CPU level in index order and is refilled together with the
     * adapter.
     */
    ArrayList levels;

    /**
     * Adds a header row and a back row, and stops there if the kernel check fails. Otherwise it
     * adds a reset row, then for each level a title row and three value rows, each tagged with
     * that level's entry.
     */
    private void buildList(ListItemAdapter adapter) {
        int cpuLevelCount = device.getCpuLevel();
        int[] freqArr1 = null;
        int[] voltageArr1 = null;
        int[] voltageArr2 = null;
        // Each default is a comma-separated string with one entry per CPU level.
        String[] freqEntries = SettingsPrefs.getDefaultFrequency(this).split(",");
        String[] voltageEntries1 = SettingsPrefs.getDefaultCoreVoltage(this).split(",");
        String[] voltageEntries2 = SettingsPrefs.getDefaultIntVoltage(this).split(",");
        // Deltas are used only when all three default lists have exactly one entry per level;
        // otherwise the arrays stay null and rows show bare values.
        if (cpuLevelCount == freqEntries.length && cpuLevelCount == voltageEntries1.length && cpuLevelCount == voltageEntries2.length) {
            freqArr1 = new int[cpuLevelCount];
            voltageArr1 = new int[cpuLevelCount];
            voltageArr2 = new int[cpuLevelCount];
            for (int i = 0; i < cpuLevelCount; i++) {
                // The parsed default is divided by 1000 to match the MHz scale of the rows. For
                // example, 1600000 becomes 1600.
                freqArr1[i] = device.parseValue(freqEntries[i]) / 1000;
                voltageArr1[i] = device.parseValue(voltageEntries1[i]);
                voltageArr2[i] = device.parseValue(voltageEntries2[i]);
            }
        }
        // The header and back rows are added before the kernel check, so back stays reachable when
        // the check fails.
        adapter.add(new MenuItem2(this, "Overclock"));
        adapter.add(new MenuItem2(this, getResourceString(R.string.menu_back), getResourceString(R.string.explain_back), true));
        if (!kernelVersionMatches()) {
            showErrorDialog(getResourceString(R.string.msg_load_module_first));
            // Returning here leaves the list with only two rows and levels empty.
            return;
        }

        adapter.add(new MenuItem2(this, getResourceString(R.string.menu_reset_to_default),
                getResourceString(R.string.explain_load_default), true));

        for (int i = 0; i < cpuLevelCount; i++) {
            // The device frequency is divided by 1000 into MHz; both voltages are kept as the
            // device returns them.
            TuningEntry5 tuningEntry = new TuningEntry5(this, i, device.getFrequency(i) / 1000,
                    device.getCoreVoltage(i), device.getIntVoltage(i));
            adapter.add(new MenuItem2(this, "CPU Level " + i));
            String freqExplanation = tuningEntry.getFrequency() + " MHz";
            if (freqArr1 != null) {
                freqExplanation = freqExplanation + " (";
                // Only non-negative differences get an explicit plus sign, because a negative
                // number already prints its minus. At 1552 against a default of 1600 the row reads
                // 1552 MHz (-48 MHz); at 1600 it reads (+0 MHz).
                if (tuningEntry.getFrequency() >= freqArr1[i]) {
                    freqExplanation = freqExplanation + "+";
                }
                freqExplanation = freqExplanation + (tuningEntry.getFrequency() - freqArr1[i]) + " MHz)";
            }
            MenuItem2 item = new MenuItem2(this, getResourceString(R.string.menu_frequency),
                    freqExplanation, tuningEntry.getFrequency() >= minSafeFreq);
            // The tag lets handleItemClick find the entry from the clicked row, and the entry
            // keeps a reference back to the row.
            item.setTag(tuningEntry);
            adapter.add(item);
            tuningEntry.setFrequencyItem(item);
            String coreVoltageExplanation = tuningEntry.getArmVoltage() + " mV";
            if (voltageArr1 != null) {
                coreVoltageExplanation = coreVoltageExplanation + " (";
                if (tuningEntry.getArmVoltage() >= voltageArr1[i]) {
                    coreVoltageExplanation = coreVoltageExplanation + "+";
                }
                coreVoltageExplanation = coreVoltageExplanation + (tuningEntry.getArmVoltage() - voltageArr1[i]) + " mV)";
            }
            MenuItem2 coreVoltageItem = new MenuItem2(this, getResourceString(R.string.menu_core_voltage),
                    coreVoltageExplanation, true);
            coreVoltageItem.setTag(tuningEntry);
            adapter.add(coreVoltageItem);
            tuningEntry.setCoreVoltageItem(coreVoltageItem);
            String intVoltageExplanation = tuningEntry.getIntVoltage() + " mV";
            if (voltageArr2 != null) {
                intVoltageExplanation = intVoltageExplanation + " (";
                if (tuningEntry.getIntVoltage() >= voltageArr2[i]) {
                    intVoltageExplanation = intVoltageExplanation + "+";
                }
                intVoltageExplanation = intVoltageExplanation + (tuningEntry.getIntVoltage() - voltageArr2[i]) + " mV)";
            }
            MenuItem2 intVoltageItem = new MenuItem2(this, getResourceString(R.string.menu_internal_voltage),
                    intVoltageExplanation, true);
            intVoltageItem.setTag(tuningEntry);
            adapter.add(intVoltageItem);
            tuningEntry.setIntVoltageItem(intVoltageItem);
            levels.add(tuningEntry);
        }
    }

    /**
     * Returns the shared static array itself, so writes by a caller affect every other user.
     */
    public static String[] frequencyLabels() {
        return freqLabels;
    }

    public static int[] frequencyValues() {
        return freqMhzValues;
    }

    /**
     * Branches on the row title compared with resource strings, not on position. The header and
     * CPU Level title rows match no branch and do nothing.
     */
    public final void handleItemClick(int position) {
        MenuItem2 item = (MenuItem2) adapter.getItem(position);

        if (item.getTitle().equals(getResourceString(R.string.menu_back))) {
            finish();

        } else if (item.getTitle().equals(getResourceString(R.string.menu_reset_to_default))) {
            // License is checked first, then whether defaults exist; only when both pass is the
            // reset popup opened.
            if (!isUltimate()) {
                showBuyDialog();
            } else if (!hasDefaultValues()) {
                showMessageRes(R.string.msg_not_have_default);
            } else {

                // Passes all stored defaults as strings; request code 0 is what onActivityResult
                // waits for to rebuild the list.
                Intent intent = new Intent(this, ProfilePopup.class);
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
        } else if (item.getTitle().equals(getResourceString(R.string.menu_frequency)) ||
                item.getTitle().equals(getResourceString(R.string.menu_core_voltage)) ||
                item.getTitle().equals(getResourceString(R.string.menu_internal_voltage))) {

            // Frequency, core and internal rows all open the same dialog for the whole level.
            final TuningEntry5 tuningEntry = (TuningEntry5) item.getTag();
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.optimize3);

            ScrollView overallView = (ScrollView) dialog.findViewById(R.id.root);
            overallView.setTag(tuningEntry);
            ViewGroup.LayoutParams layoutParams = overallView.getLayoutParams();
            // The dialog is sized to 90% of screen width, so a 1080 px wide display gives 972 px.
            layoutParams.width = (int) (displayMetrics.widthPixels * 0.9);
            overallView.setLayoutParams(layoutParams);

            TextView levelTitle = (TextView) dialog.findViewById(R.id.level_title);
            levelTitle.setText("CPU Level " + tuningEntry.getIndex());

            TextView freqVal = (TextView) dialog.findViewById(R.id.freq_val);
            freqVal.setText(tuningEntry.getFrequency() + " MHz");

            final SeekBar freqSeek = (SeekBar) dialog.findViewById(R.id.freq_seek);
            freqSeek.setMax(maxFreq);
            // The plain tag holds the dialog, and a second tag keyed by the seek bar's own id
            // holds the entry.
            freqSeek.setTag(dialog);
            freqSeek.setTag(freqSeek.getId(), tuningEntry);
            if (tuningEntry.getFrequency() < minSafeFreq) {
                freqSeek.setEnabled(false);
            }
            // The listener is registered before setProgress, so it receives the initial
            // programmatic change as well.
            freqSeek.setOnSeekBarChangeListener(new View5FreqSeekChangeListener(this));
            freqSeek.setProgress(tuningEntry.getFrequency());

            final Button freqMinusTen = (Button) dialog.findViewById(R.id.freq_minus_ten);
            if (tuningEntry.getFrequency() < minSafeFreq) {
                freqMinusTen.setEnabled(false);
            }
            freqMinusTen.setTag(dialog);
            freqMinusTen.setOnClickListener(new View5FreqDecrease12Listener(this));

            Button freqMinusTwo = (Button) dialog.findViewById(R.id.freq_minus_two);
            if (tuningEntry.getFrequency() < minSafeFreq) {
                freqMinusTwo.setEnabled(false);
            }
            freqMinusTwo.setTag(dialog);
            freqMinusTwo.setOnClickListener(new View5FreqDecrease4Listener(this));

            Button freqPlusTwo = (Button) dialog.findViewById(R.id.freq_plus_two);
            if (tuningEntry.getFrequency() < minSafeFreq) {
                freqPlusTwo.setEnabled(false);
            }
            freqPlusTwo.setTag(dialog);
            freqPlusTwo.setOnClickListener(new View5FreqIncrease4Listener(this));

            final Button freqPlusTen = (Button) dialog.findViewById(R.id.freq_plus_ten);
            if (tuningEntry.getFrequency() < minSafeFreq) {
                freqPlusTen.setEnabled(false);
            }
            freqPlusTen.setTag(dialog);
            freqPlusTen.setOnClickListener(new View5FreqIncrease12Listener(this));

            TextView vddArmVal = (TextView) dialog.findViewById(R.id.vdd_arm_val);
            vddArmVal.setText(tuningEntry.getArmVoltage() + " mV");

            SeekBar vddArmSeek = (SeekBar) dialog.findViewById(R.id.vdd_arm_seek);
            vddArmSeek.setTag(dialog);
            vddArmSeek.setMax(maxArmVoltage);
            vddArmSeek.setOnSeekBarChangeListener(new View5VddArmSeekChangeListener(this));
            // SeekBar clamps progress into 0..max, so voltages below 750 mV start the bar at 0.
            vddArmSeek.setProgress(tuningEntry.getArmVoltage() - armVoltageBase);

            Button vddArmMinusTen = (Button) dialog.findViewById(R.id.vdd_arm_minus_ten);
            vddArmMinusTen.setTag(dialog);
            vddArmMinusTen.setOnClickListener(new View5ArmDecrease50Listener(this));

            Button vddArmMinusOne = (Button) dialog.findViewById(R.id.vdd_arm_minus_one);
            vddArmMinusOne.setTag(dialog);
            vddArmMinusOne.setOnClickListener(new View5ArmDecrease25Listener(this));

            Button vddArmPlusOne = (Button) dialog.findViewById(R.id.vdd_arm_plus_one);
            vddArmPlusOne.setTag(dialog);
            vddArmPlusOne.setOnClickListener(new VddArmFineUpV5Listener(this));

            Button vddArmPlusTen = (Button) dialog.findViewById(R.id.vdd_arm_plus_ten);
            vddArmPlusTen.setTag(dialog);
            vddArmPlusTen.setOnClickListener(new VddArmCoarseUpV5Listener(this));

            TextView vddIntVal = (TextView) dialog.findViewById(R.id.vdd_int_val);
            vddIntVal.setText(tuningEntry.getIntVoltage() + " mV");

            SeekBar vddIntSeek = (SeekBar) dialog.findViewById(R.id.vdd_int_seek);
            vddIntSeek.setTag(dialog);
            vddIntSeek.setMax(intVoltageMax);
            vddIntSeek.setOnSeekBarChangeListener(new VddIntSeekV5Listener(this));
            // Uses the same 750 offset as the core bar; 1000 mV becomes progress 250.
            vddIntSeek.setProgress(tuningEntry.getIntVoltage() - intVoltageBase);

            Button vddIntMinusTen = (Button) dialog.findViewById(R.id.vdd_int_minus_ten);
            vddIntMinusTen.setTag(dialog);
            vddIntMinusTen.setOnClickListener(new VddIntCoarseDownV5Listener(this));

            Button vddIntMinusOne = (Button) dialog.findViewById(R.id.vdd_int_minus_one);
            vddIntMinusOne.setTag(dialog);
            vddIntMinusOne.setOnClickListener(new VddIntFineDownV5Listener(this));

            Button vddIntPlusOne = (Button) dialog.findViewById(R.id.vdd_int_plus_one);
            vddIntPlusOne.setTag(dialog);
            vddIntPlusOne.setOnClickListener(new View5VddIntIncrease25Listener(this));

            Button vddIntPlusTen = (Button) dialog.findViewById(R.id.vdd_int_plus_ten);
            vddIntPlusTen.setTag(dialog);
            vddIntPlusTen.setOnClickListener(new View5VddIntIncrease50Listener(this));

            Button apply = (Button) dialog.findViewById(R.id.apply);
            apply.setTag(dialog);
            apply.setOnClickListener(new View5ApplyClickListener(this));

            Button cancel = (Button) dialog.findViewById(R.id.cancel);
            cancel.setTag(dialog);
            cancel.setOnClickListener(new View5DismissListener(this));

            dialog.show();
        }
    }

    /**
     * The target frequency is in MHz, while both voltages use the units the device getters return.
     */
    protected final void applyLevel(TuningEntry5 entry, int finalTargetFreq, int targetArmUv, int targetIntUv) {
        // Nothing is applied if the AES cipher cannot be set up
        SecretKeySpec secretKeySpec = new SecretKeySpec(LicenseManager.KEY, "AES");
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
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        } catch (InvalidKeyException e) {
            e.getMessage();
            return;
        }

        // Writes happen only for an ultimate license that was checked recently; otherwise the
        // matching dialog is shown instead.
        if (!isUltimate()) {
            showBuyDialog();
        } else if (!isRecentlyChecked()) {
            showCheckLicenseDialog();
        } else {
            // When the frequency rises or stays the same, the voltages are written before the
            // frequency; when it falls, the frequency is written first. This keeps the higher
            // frequency from being set while the old voltages are still in place.
            if (entry.getFrequency() <= finalTargetFreq) {
                device.setCoreVoltage(entry.getIndex(), targetArmUv);
                device.setIntVoltage(entry.getIndex(), targetIntUv);
                // Multiplying by 1000 returns to the device scale, so 1552 becomes 1552000.
                device.setFrequency(entry.getIndex(), finalTargetFreq * 1000);
            } else {
                device.setFrequency(entry.getIndex(), finalTargetFreq * 1000);
                device.setCoreVoltage(entry.getIndex(), targetArmUv);
                device.setIntVoltage(entry.getIndex(), targetIntUv);
            }
            // Each value is read back from the device, and any mismatch falls through to
            // showCrackAlert without saving.
            if (device.getFrequency(entry.getIndex()) == finalTargetFreq * 1000 &&
                    device.getCoreVoltage(entry.getIndex()) == targetArmUv &&
                    device.getIntVoltage(entry.getIndex()) == targetIntUv) {
                // On success it saves settings, refreshes widgets, calls toggleService(false) and
                // vibrates for one second.
                saveSettings();
                updateWidgets();
                toggleService(false);
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(1000);
                return;
            }
            showCrackAlert();
        }
    }

    /**
     * Both the adapter and levels are cleared first, because buildList only appends and would
     * otherwise duplicate rows.
     */
    public final void reloadList() {
        adapter.clear();
        levels.clear();
        buildList(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the reset popup, request code 0, triggers a rebuild.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            reloadList();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The adapter and levels must exist before buildList runs, because it appends to both.
        super.onCreate(savedInstanceState);
        ListView listView = (ListView) findViewById(R.id.list);
        ArrayList items = new ArrayList();
        adapter = new ListItemAdapter(this, this, items);
        levels = new ArrayList();
        buildList(adapter);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new VoltageItemClickV5Listener(this));
    }
}
