/*
 * Shows each CPU level's frequency, core voltage and internal voltage as read from Device, and
 * lets the user edit one level in a dialog. Each value is labelled with its difference from the
 * stored defaults. onCreate creates the adapter and the levels list and then calls buildList. Row
 * clicks reach handleItemClick, which closes the screen, opens ProfilePopup to reset to the
 * defaults, or builds an editor dialog whose seek bars and buttons get listeners bound to this
 * activity. applyLevel writes new values to the device, reads them back and saves only on a match.
 * After the reset popup returns successfully, reload rebuilds both the list and levels.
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

public class OptimizeView4 extends SuperClass {

    /**
     * Paired by index with LEVEL_FREQS_MHZ, so each label names the MHz value at the same
     * position, for example "1.3GHz" with 1300.
     */
    private static final String[] LEVEL_LABELS = {
            "1.3GHz",
            "1.252GHz",
            "1.2GHz",
            "1.152GHz",
            "1.1GHz",
            "1.052GHz",
            "1.0GHz"
    };

    /**
     * Both getters return these arrays directly rather than copies, so a caller writing into them
     * changes the shared table.
     */
    private static final int[] LEVEL_FREQS_MHZ = {
            1300,
            1252,
            1200,
            1152,
            1100,
            1052,
            1000
    };

    private final int minEditableFreq;
    private final int maxFreq;
    private final int minCoreVoltage;
    private final int maxCoreVoltage;
    /**
     * Equals maxCoreVoltage minus minCoreVoltage (1450 - 750 = 700) and is used as the core
     * voltage seek bar's maximum, whose progress is an offset from minCoreVoltage.
     */
    final int coreVoltageRange;
    private final int minIntVoltage;
    private final int maxIntVoltage;
    /**
     * Equals maxIntVoltage minus minIntVoltage (1250 - 750 = 500), used the same way for the
     * internal voltage seek bar.
     */
    final int intVoltageRange;
    private ListItemAdapter adapter;
    /**
     * Holds one CpuLevel2 per listed level, in level order. buildList appends to it, so it must be
     * cleared before a rebuild or entries are duplicated.
     */
    ArrayList levels;

    public OptimizeView4() {
        minEditableFreq = 1000;
        maxFreq = 2000;
        minCoreVoltage = 750;
        maxCoreVoltage = 1450;
        coreVoltageRange = 700;
        minIntVoltage = 750;
        maxIntVoltage = 1250;
        intVoltageRange = 500;
    }

    /**
     * Fills the adapter with a header and a back item. If the kernel check passes, it also adds a
     * reset item and then, for each level, a level header and one row each for frequency, core
     * voltage and internal voltage. Each of those rows is tagged with its CpuLevel2, and the level
     * keeps a reference back to the row. If the check fails, only the header and back item are
     * added and an error dialog is shown.
     */
    private void buildList(ListItemAdapter adapter) {
        int i;
        int[] iCoreVoltages = null;
        String title;
        int cpuLevelCount = Device.getCpuLevel();
        // Each default is a comma-separated list with one entry per level; a list with a different
        // count disables all three difference labels.
        String[] strDefFreq = SettingsPrefs.getDefaultFrequency(this).split(",");
        String[] strDefCoreVoltage = SettingsPrefs.getDefaultCoreVoltage(this).split(",");
        String[] strDefVddInt = SettingsPrefs.getDefaultIntVoltage(this).split(",");
        int[] iFrequencies = null;
        int[] iIntVoltages = null;
        // Defaults are only shown as a difference when every list covers all CPU levels
        if (cpuLevelCount == strDefFreq.length && cpuLevelCount == strDefCoreVoltage.length && cpuLevelCount == strDefVddInt.length) {
            iFrequencies = new int[cpuLevelCount];
            iCoreVoltages = new int[cpuLevelCount];
            iIntVoltages = new int[cpuLevelCount];
            int k = 0;
            while (k < cpuLevelCount) {
                // Device frequencies and default frequencies are divided by 1000 before display
                // with the "MHz" suffix; applyLevel multiplies by 1000 when writing.
                iFrequencies[k] = Device.parseValue(strDefFreq[k]) / 1000;
                iCoreVoltages[k] = Device.parseValue(strDefCoreVoltage[k]);
                iIntVoltages[k] = Device.parseValue(strDefVddInt[k]);
                k++;
            }
        }
        adapter.add(new MenuItem2(this, "Overclock"));
        title = getResourceString(R.string.menu_back);
        adapter.add(new MenuItem2(this, title, getResourceString(R.string.explain_back), true));
        if (kernelVersionMatches()) {
            title = getResourceString(R.string.menu_reset_to_default);
            adapter.add(new MenuItem2(this, title, getResourceString(R.string.explain_load_default), true));
            i = 0;
            while (i < cpuLevelCount) {
                CpuLevel2 levelSup = new CpuLevel2(this, i, Device.getFrequency(i) / 1000, Device.getCoreVoltage(i), Device.getIntVoltage(i));
                title = "CPU Level " + i;
                adapter.add(new MenuItem2(this, title));
                String levelString = new StringBuilder(String.valueOf(String.valueOf(levelSup.getFrequency()))).append(" ").append("MHz").toString();
                // Builds a label such as "1200 MHz (+100 MHz)" for a default of 1100. When the
                // current value is lower, the negative number supplies its own sign, so 1000
                // against 1100 gives "1000 MHz (-100 MHz)". Equal values give "+0".
                if (iFrequencies != null) {
                    levelString = String.valueOf(levelString) + " (";
                    if (levelSup.getFrequency() >= iFrequencies[i]) {
                        levelString = String.valueOf(levelString) + "+";
                    }
                    levelString = String.valueOf(levelString) + (levelSup.getFrequency() - iFrequencies[i]) + " MHz)";
                }
                title = getResourceString(R.string.menu_frequency);
                // The last argument is true only for frequencies of at least minEditableFreq (1000
                // MHz); the editor dialog disables the frequency controls for the same levels.
                MenuItem2 levelSupMenuItem = new MenuItem2(this, title, levelString, levelSup.getFrequency() >= minEditableFreq);
                levelSupMenuItem.setTag(levelSup);
                adapter.add(levelSupMenuItem);
                levelSup.setFrequencyItem(levelSupMenuItem);
                levelString = new StringBuilder(String.valueOf(String.valueOf(levelSup.getCoreVoltage()))).append(" ").append("mV").toString();
                if (iCoreVoltages != null) {
                    levelString = String.valueOf(levelString) + " (";
                    if (levelSup.getCoreVoltage() >= iCoreVoltages[i]) {
                        levelString = String.valueOf(levelString) + "+";
                    }
                    levelString = String.valueOf(levelString) + (levelSup.getCoreVoltage() - iCoreVoltages[i]) + " mV)";
                }
                title = getResourceString(R.string.menu_core_voltage);
                levelSupMenuItem = new MenuItem2(this, title, levelString, true);
                levelSupMenuItem.setTag(levelSup);
                adapter.add(levelSupMenuItem);
                levelSup.setCoreVoltageItem(levelSupMenuItem);
                levelString = new StringBuilder(String.valueOf(String.valueOf(levelSup.getIntVoltage()))).append(" ").append("mV").toString();
                if (iIntVoltages != null) {
                    levelString = String.valueOf(levelString) + " (";
                    if (levelSup.getIntVoltage() >= iIntVoltages[i]) {
                        levelString = String.valueOf(levelString) + "+";
                    }
                    levelString = String.valueOf(levelString) + (levelSup.getIntVoltage() - iIntVoltages[i]) + " mV)";
                }
                title = getResourceString(R.string.menu_internal_voltage);
                levelSupMenuItem = new MenuItem2(this, title, levelString, true);
                levelSupMenuItem.setTag(levelSup);
                adapter.add(levelSupMenuItem);
                levelSup.setIntVoltageItem(levelSupMenuItem);
                levels.add(levelSup);
                i++;
            }
            // Returning here skips the error dialog, which is meant only for the case where the
            // kernel check fails.
            return;
        }
        showErrorDialog(getResourceString(R.string.msg_load_module_first));
    }

    public static String[] getLevelLabels() {
        return LEVEL_LABELS;
    }

    public static int[] getLevelFreqs() {
        return LEVEL_FREQS_MHZ;
    }

    /**
     * Chooses an action by comparing the clicked row's title with resource strings, so every
     * actionable title must be distinct. Rows whose titles match none of them, such as the
     * "Overclock" and "CPU Level n" headers, do nothing.
     */
    public final void handleItemClick(int position) {
        MenuItem2 menuItem = (MenuItem2) adapter.getItem(position);
        if (menuItem.getTitle().equals(getResourceString(R.string.menu_back))) {
            finish();
        } else if (menuItem.getTitle().equals(getResourceString(R.string.menu_reset_to_default))) {
            // Resetting needs both the ultimate status and stored defaults. The popup is started
            // with request code 0, which onActivityResult checks before reloading.
            if (!isUltimate()) {
                showBuyDialog();
            } else if (hasDefaultValues()) {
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
            } else {
                showMessageRes(R.string.msg_not_have_default);
            }
        } else if (menuItem.getTitle().equals(getResourceString(R.string.menu_frequency)) || menuItem.getTitle().equals(getResourceString(R.string.menu_core_voltage)) || menuItem.getTitle().equals(getResourceString(R.string.menu_internal_voltage))) {
            // The three value rows for a level share the same CpuLevel2 tag, so clicking any of
            // them opens the same editor for that level.
            CpuLevel2 lvl = (CpuLevel2) menuItem.getTag();
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            Dialog dialog = new Dialog(this);
            // It has to be requested before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.optimize4);
            ScrollView layout = (ScrollView) dialog.findViewById(R.id.root);
            layout.setTag(lvl);
            ViewGroup.LayoutParams rootParams = layout.getLayoutParams();
            // Sizes the dialog to 90% of the screen width, for example 972 px on a 1080 px wide
            // display.
            rootParams.width = (int) (((double) metrics.widthPixels) * 0.9d);
            layout.setLayoutParams(rootParams);
            ((TextView) dialog.findViewById(R.id.level_title)).setText("CPU Level " + lvl.getLevel());
            ((TextView) dialog.findViewById(R.id.freq_val)).setText(new StringBuilder(String.valueOf(lvl.getFrequency())).append(" MHz").toString());
            SeekBar freqSeek = (SeekBar) dialog.findViewById(R.id.freq_seek);
            // Unlike the voltage bars, the frequency bar uses the raw MHz value as its progress,
            // giving a 0 to 2000 range with no offset.
            freqSeek.setMax(maxFreq);
            // Each control is tagged with its dialog so its listener can find the sibling views.
            // The frequency bar also stores the level under its own view id as the key.
            freqSeek.setTag(dialog);
            freqSeek.setTag(freqSeek.getId(), lvl);
            // Frequencies below the editable minimum are shown but cannot be changed
            if (lvl.getFrequency() < minEditableFreq) {
                freqSeek.setEnabled(false);
            }
            freqSeek.setOnSeekBarChangeListener(new FreqSeekListener2(this));
            // The listener is attached before setProgress, so setting the starting value can
            // already reach the listener.
            freqSeek.setProgress(lvl.getFrequency());
            Button freqMinusTenBtn = (Button) dialog.findViewById(R.id.freq_minus_ten);
            if (lvl.getFrequency() < minEditableFreq) {
                freqMinusTenBtn.setEnabled(false);
            }
            freqMinusTenBtn.setTag(dialog);
            freqMinusTenBtn.setOnClickListener(new FreqMinusTenListener(this));
            Button freqMinusTwoBtn = (Button) dialog.findViewById(R.id.freq_minus_two);
            if (lvl.getFrequency() < minEditableFreq) {
                freqMinusTwoBtn.setEnabled(false);
            }
            freqMinusTwoBtn.setTag(dialog);
            freqMinusTwoBtn.setOnClickListener(new FreqMinusTwoListener(this));
            Button freqPlusTwoBtn = (Button) dialog.findViewById(R.id.freq_plus_two);
            if (lvl.getFrequency() < minEditableFreq) {
                freqPlusTwoBtn.setEnabled(false);
            }
            freqPlusTwoBtn.setTag(dialog);
            freqPlusTwoBtn.setOnClickListener(new FreqPlusTwoListener(this));
            Button freqPlusTenBtn = (Button) dialog.findViewById(R.id.freq_plus_ten);
            if (lvl.getFrequency() < minEditableFreq) {
                freqPlusTenBtn.setEnabled(false);
            }
            freqPlusTenBtn.setTag(dialog);
            freqPlusTenBtn.setOnClickListener(new FreqPlusTenListener(this));
            ((TextView) dialog.findViewById(R.id.vdd_arm_val)).setText(new StringBuilder(String.valueOf(lvl.getCoreVoltage())).append(" mV").toString());
            SeekBar vddCoreSeek = (SeekBar) dialog.findViewById(R.id.vdd_arm_seek);
            vddCoreSeek.setTag(dialog);
            vddCoreSeek.setMax(coreVoltageRange);
            vddCoreSeek.setOnSeekBarChangeListener(new ArmVoltageSeekListener(this));
            // Progress is the voltage's offset from the minimum; for example, 1200 mV gives 450 on
            // a 0 to 700 bar.
            vddCoreSeek.setProgress(lvl.getCoreVoltage() - minCoreVoltage);
            Button vddCoreMinusTenBtn = (Button) dialog.findViewById(R.id.vdd_arm_minus_ten);
            vddCoreMinusTenBtn.setTag(dialog);
            vddCoreMinusTenBtn.setOnClickListener(new ArmVoltageMinusTenClick(this));
            Button vddCoreMinusOneBtn = (Button) dialog.findViewById(R.id.vdd_arm_minus_one);
            vddCoreMinusOneBtn.setTag(dialog);
            vddCoreMinusOneBtn.setOnClickListener(new ArmVoltageMinusOneClick(this));
            Button vddCorePlusOneBtn = (Button) dialog.findViewById(R.id.vdd_arm_plus_one);
            vddCorePlusOneBtn.setTag(dialog);
            vddCorePlusOneBtn.setOnClickListener(new ArmVoltagePlusOneListener(this));
            Button vddCorePlusTenBtn = (Button) dialog.findViewById(R.id.vdd_arm_plus_ten);
            vddCorePlusTenBtn.setTag(dialog);
            vddCorePlusTenBtn.setOnClickListener(new ArmVoltagePlusTenListener(this));
            ((TextView) dialog.findViewById(R.id.vdd_int_val)).setText(new StringBuilder(String.valueOf(lvl.getIntVoltage())).append(" mV").toString());
            SeekBar vddIntSeek = (SeekBar) dialog.findViewById(R.id.vdd_int_seek);
            vddIntSeek.setTag(dialog);
            vddIntSeek.setMax(intVoltageRange);
            vddIntSeek.setOnSeekBarChangeListener(new IntVoltageSeekListener(this));
            // Uses the same offset scheme as the core bar; for example, 1000 mV gives 250 on a 0
            // to 500 bar.
            vddIntSeek.setProgress(lvl.getIntVoltage() - minIntVoltage);
            Button vddIntMinusTenBtn = (Button) dialog.findViewById(R.id.vdd_int_minus_ten);
            vddIntMinusTenBtn.setTag(dialog);
            vddIntMinusTenBtn.setOnClickListener(new IntVoltageMinusTenClick(this));
            Button vddIntMinusOneBtn = (Button) dialog.findViewById(R.id.vdd_int_minus_one);
            vddIntMinusOneBtn.setTag(dialog);
            vddIntMinusOneBtn.setOnClickListener(new IntVoltageMinusOneClick(this));
            Button vddIntPlusOneBtn = (Button) dialog.findViewById(R.id.vdd_int_plus_one);
            vddIntPlusOneBtn.setTag(dialog);
            vddIntPlusOneBtn.setOnClickListener(new IntVoltagePlusOneListener(this));
            Button vddIntPlusTenBtn = (Button) dialog.findViewById(R.id.vdd_int_plus_ten);
            vddIntPlusTenBtn.setTag(dialog);
            vddIntPlusTenBtn.setOnClickListener(new IntVoltagePlusTenListener(this));
            Button applyBtn = (Button) dialog.findViewById(R.id.apply);
            applyBtn.setTag(dialog);
            applyBtn.setOnClickListener(new ApplyListener(this));
            Button cancelBtn = (Button) dialog.findViewById(R.id.cancel);
            cancelBtn.setTag(dialog);
            cancelBtn.setOnClickListener(new CancelListener(this));
            dialog.show();
        }
    }

    /**
     * If the AES cipher cannot be obtained or initialized, the method returns before any license
     * check and nothing is written. Otherwise it needs the ultimate status and a recent license
     * check before it touches the device. freq is in MHz, and the voltages are passed through
     * unchanged.
     */
    protected final void applyLevel(CpuLevel2 lvl, int freq, int coreVoltage, int intVoltage) {
        Cipher c;
        SecretKeySpec k = new SecretKeySpec(LicenseManager.KEY, "AES");
        try {
            c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        } catch (NoSuchAlgorithmException e) {
            e.getMessage();
            return;
        } catch (NoSuchPaddingException e) {
            e.getMessage();
            return;
        }
        try {
            c.init(1, k);
        } catch (InvalidKeyException e) {
            e.getMessage();
            return;
        }
        if (!isUltimate()) {
            showBuyDialog();
        } else if (!isRecentlyChecked()) {
            showCheckLicenseDialog();
        } else {
            // When raising the frequency, set the voltages first; when lowering it, set the frequency first
            if (lvl.getFrequency() <= freq) {
                device.setCoreVoltage(lvl.getLevel(), coreVoltage);
                device.setIntVoltage(lvl.getLevel(), intVoltage);
                device.setFrequency(lvl.getLevel(), freq * 1000);
            } else {
                device.setFrequency(lvl.getLevel(), freq * 1000);
                device.setCoreVoltage(lvl.getLevel(), coreVoltage);
                device.setIntVoltage(lvl.getLevel(), intVoltage);
            }
            // Reads all three values back through Device. Any mismatch with what was requested,
            // for example a frequency written as 1200000 but read back differently, goes to
            // showCrackAlert instead of saving.
            if (Device.getFrequency(lvl.getLevel()) != freq * 1000 || Device.getCoreVoltage(lvl.getLevel()) != coreVoltage || Device.getIntVoltage(lvl.getLevel()) != intVoltage) {
                showCrackAlert();
            } else {
                // Runs only after a verified write: it saves settings, refreshes widgets, calls
                // toggleService(false) and vibrates for one second.
                saveSettings();
                updateWidgets();
                toggleService(false);
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(1000L);
            }
        }
    }

    /**
     * Both collections are cleared before buildList so rows and levels are not appended twice.
     */
    public final void reload() {
        adapter.clear();
        levels.clear();
        buildList(adapter);
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        // Reloads only for the reset request (code 0) when it returns RESULT_OK.
        if (reqCode == 0 && resCode == RESULT_OK) {
            reload();
        }
    }

    /**
     * The adapter and levels must exist before buildList runs, because buildList adds to both. The
     * adapter is attached to the list only after it has been filled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = (ListView) findViewById(R.id.list);
        ArrayList items = new ArrayList();
        adapter = new ListItemAdapter(this, this, items);
        levels = new ArrayList();
        buildList(adapter);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new ItemClickListener(this));
    }
}
