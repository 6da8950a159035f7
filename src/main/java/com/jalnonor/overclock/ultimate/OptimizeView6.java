/*
 * Shows each CPU level's frequency and a single core voltage, each annotated with its difference
 * from the stored defaults. The internal voltage default is still parsed, but no internal row is
 * listed or edited. onCreate sets up the adapter and levels list, buildList fills them, and
 * reloadList rebuilds both after an OK result from the reset popup. Clicking a value row opens a
 * dialog for that level with frequency and voltage controls tagged with the dialog and entry.
 * applyLevel writes frequency and voltage in a direction-dependent order and verifies them by
 * reading back before saving.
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

public class OptimizeView6 extends SuperClass  {
    /**
     * Index i of the labels pairs with index i of the MHz values; both are returned as the shared
     * arrays.
     */
    private static final String[] freqLabels = {"1.6GHz", "1.552GHz", "1.5GHz", "1.452GHz", "1.4GHz"};
    private static final int[] freqMhzValues = {1600, 1552, 1500, 1452, 1400};
    private ListItemAdapter adapter;
    /**
     * Below 1004 MHz the frequency row is marked false and every frequency control in the dialog
     * is disabled.
     */
    private final int minSafeFreq = 1004;
    private final int maxFreq = 2000;
    /**
     * Voltage seek progress is mV minus 750, and with a maximum of 850 the bar reaches 1600 mV.
     */
    private final int armVoltageBase = 750;
    private final int defaultFreq = 1600;
    final int maxArmVoltage = 850;
    /**
     * One TuningEntry6 per CPU level, in index order.
     */
    ArrayList levels;

    /**
     * Adds a header and back row, and stops if the kernel check fails. Otherwise it adds the reset
     * row, then a title, frequency and core voltage row for each level.
     */
    private void buildList(ListItemAdapter adapter) {
        int cpuLevelCount = device.getCpuLevel();
        int[] freqArr1 = null;
        int[] voltageArr1 = null;
        String[] freqEntries = SettingsPrefs.getDefaultFrequency(this).split(",");
        String[] voltageEntries1 = SettingsPrefs.getDefaultCoreVoltage(this).split(",");
        String[] voltageEntries2 = SettingsPrefs.getDefaultIntVoltage(this).split(",");
        // Deltas are shown only when all three comma lists have one entry per level, including the
        // internal voltage list that this screen does not display.
        if (cpuLevelCount == freqEntries.length && cpuLevelCount == voltageEntries1.length && cpuLevelCount == voltageEntries2.length) {
            freqArr1 = new int[cpuLevelCount];
            voltageArr1 = new int[cpuLevelCount];
            int[] voltageArr2 = new int[cpuLevelCount];
            for (int i = 0; i < cpuLevelCount; i++) {
                // Divided by 1000 onto the MHz scale used by the rows, so 1400000 becomes 1400.
                freqArr1[i] = device.parseValue(freqEntries[i]) / 1000;
                voltageArr1[i] = device.parseValue(voltageEntries1[i]);
                voltageArr2[i] = device.parseValue(voltageEntries2[i]);
            }
        }
        adapter.add(new MenuItem2(this, "Overclock"));
        adapter.add(new MenuItem2(this, getResourceString(R.string.menu_back), getResourceString(R.string.explain_back), true));
        // On failure the list keeps only the header and back rows, and levels stays empty.
        if (!kernelVersionMatches()) {
            showErrorDialog(getResourceString(R.string.msg_load_module_first));
            return;
        }

        adapter.add(new MenuItem2(this, getResourceString(R.string.menu_reset_to_default),
                getResourceString(R.string.explain_load_default), true));

        for (int i = 0; i < cpuLevelCount; i++) {
            // The entry holds only a frequency in MHz and one voltage.
            TuningEntry6 tuningEntry = new TuningEntry6(this, i, device.getFrequency(i) / 1000,
                    device.getCoreVoltage(i));
            adapter.add(new MenuItem2(this, "CPU Level " + i));
            String freqExplanation = tuningEntry.getFrequency() + " MHz";
            if (freqArr1 != null) {
                freqExplanation = freqExplanation + " (";
                // A negative difference prints its own minus sign. At 1500 against a default of
                // 1452 the text is 1500 MHz (+48 MHz).
                if (tuningEntry.getFrequency() >= freqArr1[i]) {
                    freqExplanation = freqExplanation + "+";
                }
                freqExplanation = freqExplanation + (tuningEntry.getFrequency() - freqArr1[i]) + " MHz)";
            }
            MenuItem2 item = new MenuItem2(this, getResourceString(R.string.menu_frequency),
                    freqExplanation, tuningEntry.getFrequency() >= minSafeFreq);
            // Tagging the row with its entry is how handleItemClick recovers the level.
            item.setTag(tuningEntry);
            adapter.add(item);
            tuningEntry.setFrequencyItem(item);
            String coreVoltageExplanation = tuningEntry.getVoltage() + " mV";
            if (voltageArr1 != null) {
                coreVoltageExplanation = coreVoltageExplanation + " (";
                if (tuningEntry.getVoltage() >= voltageArr1[i]) {
                    coreVoltageExplanation = coreVoltageExplanation + "+";
                }
                coreVoltageExplanation = coreVoltageExplanation + (tuningEntry.getVoltage() - voltageArr1[i]) + " mV)";
            }
            MenuItem2 coreVoltageItem = new MenuItem2(this, getResourceString(R.string.menu_core_voltage),
                    coreVoltageExplanation, true);
            coreVoltageItem.setTag(tuningEntry);
            adapter.add(coreVoltageItem);
            tuningEntry.setCoreVoltageItem(coreVoltageItem);
            levels.add(tuningEntry);
        }
    }

    public static String[] frequencyLabels() {
        return freqLabels;
    }

    public static int[] frequencyValues() {
        return freqMhzValues;
    }

    /**
     * Dispatches on the row title. The internal voltage title is still matched, but buildList
     * never adds such a row here.
     */
    public final void handleItemClick(int position) {
        MenuItem2 item = (MenuItem2) adapter.getItem(position);

        if (item.getTitle().equals(getResourceString(R.string.menu_back))) {
            finish();

        } else if (item.getTitle().equals(getResourceString(R.string.menu_reset_to_default))) {
            // Non-ultimate users get the buy dialog, and missing defaults give a message; the
            // popup opens only when both checks pass.
            if (!isUltimate()) {
                showBuyDialog();
            } else if (!hasDefaultValues()) {
                showMessageRes(R.string.msg_not_have_default);
            } else {

                Intent intent = new Intent(this, ProfilePopup.class);
                intent.putExtra("profile_name", getResourceString(R.string.default_profile_name));
                intent.putExtra("warning", getResourceString(R.string.msg_warning_reset_to_default));
                intent.putExtra("frequency", SettingsPrefs.getDefaultFrequency(this));
                intent.putExtra("core_voltage", SettingsPrefs.getDefaultCoreVoltage(this));
                intent.putExtra("int_voltage", SettingsPrefs.getDefaultIntVoltage(this));
                intent.putExtra("scaling_governor", SettingsPrefs.getDefaultScalingGovernor(this));
                intent.putExtra("scaling_min_freq", SettingsPrefs.getDefaultScalingMinFreq(this));
                intent.putExtra("scaling_max_freq", SettingsPrefs.getDefaultScalingMaxFreq(this));

                // Request code 0 ties the popup's result to the rebuild in onActivityResult.
                startActivityForResult(intent, 0);
            }
        } else if (item.getTitle().equals(getResourceString(R.string.menu_frequency)) ||
                item.getTitle().equals(getResourceString(R.string.menu_core_voltage)) ||
                item.getTitle().equals(getResourceString(R.string.menu_internal_voltage))) {

            final TuningEntry6 tuningEntry = (TuningEntry6) item.getTag();
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Uses the optimize6 layout, which carries frequency and core voltage controls but no
            // internal voltage controls.
            dialog.setContentView(R.layout.optimize6);

            ScrollView overallView = (ScrollView) dialog.findViewById(R.id.root);
            overallView.setTag(tuningEntry);
            ViewGroup.LayoutParams layoutParams = overallView.getLayoutParams();
            // The dialog is 90% of screen width, for example 720 px becomes 648.
            layoutParams.width = (int) (displayMetrics.widthPixels * 0.9);
            overallView.setLayoutParams(layoutParams);

            TextView levelTitle = (TextView) dialog.findViewById(R.id.level_title);
            levelTitle.setText("CPU Level " + tuningEntry.getIndex());

            TextView freqVal = (TextView) dialog.findViewById(R.id.freq_val);
            freqVal.setText(tuningEntry.getFrequency() + " MHz");

            final SeekBar freqSeek = (SeekBar) dialog.findViewById(R.id.freq_seek);
            freqSeek.setMax(maxFreq);
            freqSeek.setTag(dialog);
            // The keyed tag stores the entry on the seek bar, while the plain tag holds the
            // dialog.
            freqSeek.setTag(freqSeek.getId(), tuningEntry);
            if (tuningEntry.getFrequency() < minSafeFreq) {
                freqSeek.setEnabled(false);
            }
            // Registered before setProgress, so the listener sees the initial value being set.
            freqSeek.setOnSeekBarChangeListener(new View6FreqSeekChangeListener(this));
            freqSeek.setProgress(tuningEntry.getFrequency());

            final Button freqMinusTen = (Button) dialog.findViewById(R.id.freq_minus_ten);
            if (tuningEntry.getFrequency() < minSafeFreq) {
                freqMinusTen.setEnabled(false);
            }
            freqMinusTen.setTag(dialog);
            freqMinusTen.setOnClickListener(new View6FreqDecrease12Listener(this));

            Button freqMinusTwo = (Button) dialog.findViewById(R.id.freq_minus_two);
            if (tuningEntry.getFrequency() < minSafeFreq) {
                freqMinusTwo.setEnabled(false);
            }
            freqMinusTwo.setTag(dialog);
            freqMinusTwo.setOnClickListener(new View6FreqDecrease4Listener(this));

            Button freqPlusTwo = (Button) dialog.findViewById(R.id.freq_plus_two);
            if (tuningEntry.getFrequency() < minSafeFreq) {
                freqPlusTwo.setEnabled(false);
            }
            freqPlusTwo.setTag(dialog);
            freqPlusTwo.setOnClickListener(new View6FreqIncrease4Listener(this));

            final Button freqPlusTen = (Button) dialog.findViewById(R.id.freq_plus_ten);
            if (tuningEntry.getFrequency() < minSafeFreq) {
                freqPlusTen.setEnabled(false);
            }
            freqPlusTen.setTag(dialog);
            freqPlusTen.setOnClickListener(new View6FreqIncrease12Listener(this));

            TextView vddArmVal = (TextView) dialog.findViewById(R.id.vdd_arm_val);
            vddArmVal.setText(tuningEntry.getVoltage() + " mV");

            SeekBar vddArmSeek = (SeekBar) dialog.findViewById(R.id.vdd_arm_seek);
            vddArmSeek.setTag(dialog);
            vddArmSeek.setMax(maxArmVoltage);
            vddArmSeek.setOnSeekBarChangeListener(new View6ArmSeekChangeListener(this));
            // A voltage of 1100 mV gives progress 350; values under 750 clamp to 0.
            vddArmSeek.setProgress(tuningEntry.getVoltage() - armVoltageBase);

            Button vddArmMinusTen = (Button) dialog.findViewById(R.id.vdd_arm_minus_ten);
            vddArmMinusTen.setTag(dialog);
            vddArmMinusTen.setOnClickListener(new View6ArmDecrease50Listener(this));

            Button vddArmMinusOne = (Button) dialog.findViewById(R.id.vdd_arm_minus_one);
            vddArmMinusOne.setTag(dialog);
            vddArmMinusOne.setOnClickListener(new View6ArmDecrease25Listener(this));

            Button vddArmPlusOne = (Button) dialog.findViewById(R.id.vdd_arm_plus_one);
            vddArmPlusOne.setTag(dialog);
            vddArmPlusOne.setOnClickListener(new View6ArmIncrease25Listener(this));

            Button vddArmPlusTen = (Button) dialog.findViewById(R.id.vdd_arm_plus_ten);
            vddArmPlusTen.setTag(dialog);
            vddArmPlusTen.setOnClickListener(new View6ArmIncrease50Listener(this));

            Button apply = (Button) dialog.findViewById(R.id.apply);
            apply.setTag(dialog);
            apply.setOnClickListener(new View6ApplyClickListener(this));

            Button cancel = (Button) dialog.findViewById(R.id.cancel);
            cancel.setTag(dialog);
            cancel.setOnClickListener(new View6DismissListener(this));

            dialog.show();

        }

    }

    /**
     * The frequency is in MHz, and the voltage is in the unit returned by device.getCoreVoltage.
     */
    protected final void applyLevel(TuningEntry6 entry, int finalTargetFreq, int targetArmUv) {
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

        if (!isUltimate()) {
            showBuyDialog();
        } else if (!isRecentlyChecked()) {
            showCheckLicenseDialog();
        } else {
            // On a rise or no change the voltage is written before the frequency; on a drop the
            // frequency goes first. This way the higher frequency is never set while the old
            // voltage is still in place.
            if (entry.getFrequency() <= finalTargetFreq) {
                device.setCoreVoltage(entry.getIndex(), targetArmUv);
                // Converted back to the device scale: 1500 becomes 1500000.
                device.setFrequency(entry.getIndex(), finalTargetFreq * 1000);
            } else {
                device.setFrequency(entry.getIndex(), finalTargetFreq * 1000);
                device.setCoreVoltage(entry.getIndex(), targetArmUv);
            }
            // Both values are read back; only an exact match saves, refreshes widgets, calls
            // toggleService(false) and vibrates, and anything else shows showCrackAlert.
            if (device.getFrequency(entry.getIndex()) == finalTargetFreq * 1000 &&
                    device.getCoreVoltage(entry.getIndex()) == targetArmUv) {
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
     * Clears before rebuilding, since buildList only appends.
     */
    public final void reloadList() {
        adapter.clear();
        levels.clear();
        buildList(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and cancelled results.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            reloadList();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = (ListView) findViewById(R.id.list);
        ArrayList items = new ArrayList();
        adapter = new ListItemAdapter(this, this, items);
        levels = new ArrayList();
        // buildList needs the adapter and levels already created; the adapter is then attached and
        // the click listener installed.
        buildList(adapter);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new View6ItemClickListener(this));
    }
}
