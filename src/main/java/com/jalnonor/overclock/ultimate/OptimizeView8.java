/*
 * Shows an Android list screen for adjusting each CPU level's clock and core voltage, with ranges
 * of its own. buildMenu reads every level from device, prints each value next to its difference
 * from the SettingsPrefs defaults, and stores one FrequencyEntry8 per level in levels as the row
 * tag. handleItemClick finishes on back, sends the defaults to ProfilePopup on reset, and
 * otherwise opens a dialog whose seek bars and step buttons get listener classes built with this
 * activity. applyLevel writes the chosen values after license checks and confirms both by reading
 * them back. A RESULT_OK from ProfilePopup makes reload rebuild the list.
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
 * Values are in MHz and mV inside this class; the device is read and written in kHz for frequency,
 * hence the factors of 1000.
 */
public class OptimizeView8 extends SuperClass {
    
    private ListItemAdapter menuAdapter;
    /**
     * One entry per CPU level in index order, cleared and refilled by reload; empty when the
     * kernel check fails.
     */
    ArrayList<FrequencyEntry8> levels;
    
    /**
     * Labels and values are parallel arrays of six entries; index 3 is both 1.3GHz and 1300 MHz.
     */
    private static final String[] frequencyLabels = {
        "1.452GHz", "1.4GHz", "1.352GHz", "1.3GHz", "1.252GHz", "1.2GHz"
    };
    // in MHz
    private static final int[] frequencyValues = {
        1452, 1400, 1352, 1300, 1252, 1200
    };
    
    /**
     * Levels under 1004 MHz get an inactive frequency row and disabled frequency controls. 2000 is
     * the frequency seek bar's maximum in MHz.
     */
    private final int minFrequency = 1004;
    private final int maxFrequency = 2000;
    /**
     * Voltage progress is voltage - minVoltage on a bar of length voltageRange, spanning 750 to
     * 1500 mV; 1200 mV sits at progress 450.
     */
    final int voltageRange = 750;
    private final int maxVoltage = 1500;
    final int minVoltage = 750;
    
    /**
     * Both getters return the static arrays themselves rather than copies.
     */
    public static String[] getFrequencyLabels() {
        return frequencyLabels;
    }
    
    public static int[] getFrequencyValues() {
        return frequencyValues;
    }
    
    /**
     * Menu order is category, back, reset, then per level a header, a frequency row and a voltage
     * row. Headers match no title in handleItemClick, so clicking them does nothing.
     */
    private void buildMenu(ListItemAdapter menuAdapter) {
        MenuItem2 item;
        int freq; // in MHz
        int vdd;
        
        // Every level loop below runs from 0 to cpuLevel - 1.
        int cpuLevel = device.getCpuLevel();
        int defaultFreq[] = null;
        int defaultVdd[] = null;
        
        // get default frequency
        String[] defaultFrequency = SettingsPrefs.getDefaultFrequency(this).split(",");
        String[] defaultCoreVoltage = SettingsPrefs.getDefaultCoreVoltage(this).split(",");
        String[] defaultIntVoltage = SettingsPrefs.getDefaultIntVoltage(this).split(",");
        
        // The three default lists count only when each has exactly cpuLevel entries. A shorter or
        // longer list leaves defaultFreq and defaultVdd null, and the rows then omit the
        // difference.
        if ((cpuLevel == defaultFrequency.length) && (cpuLevel == defaultCoreVoltage.length)
                && (cpuLevel == defaultIntVoltage.length)) {
            defaultFreq = new int[cpuLevel];
            defaultVdd = new int[cpuLevel];
            int defaultInt[] = new int[cpuLevel];
            
            for (int i = 0; i < cpuLevel; i++) {
                // The division by 1000 takes stored kHz to MHz, so a parsed 1300000 becomes 1300.
                defaultFreq[i] = device.parseValue(defaultFrequency[i]) / 1000; // convert to MHz
                defaultVdd[i] = device.parseValue(defaultCoreVoltage[i]);
                defaultInt[i] = device.parseValue(defaultIntVoltage[i]);
            }
        }
        
        // Overclock category
        item = new MenuItem2(this, "Overclock");
        menuAdapter.add(item);
        
        // back item
        String title = getResourceString(R.string.menu_back);
        String explain = getResourceString(R.string.explain_back);
        item = new MenuItem2(this, title, explain, true);
        // Back is added before the kernel check so the screen can still be left when the rest is
        // skipped.
        menuAdapter.add(item);
        
        // if module is not loaded then no need to continue
        if (!kernelVersionMatches()) {
            // After this return the list holds only category and back, and levels stays empty.
            showErrorDialog(getResourceString(R.string.msg_load_module_first));
            return;
        }
        
        // load default optimization settings
        title = getResourceString(R.string.menu_reset_to_default);
        explain = getResourceString(R.string.explain_load_default);
        item = new MenuItem2(this, title, explain, true);
        menuAdapter.add(item);
        
        for (int i = 0; i < cpuLevel; i++) {
            // Live device values, read per level; freq is in MHz after the division.
            freq = device.getFrequency(i) / 1000;
            vdd = device.getCoreVoltage(i);
            int vddInt = device.getIntVoltage(i);
            FrequencyEntry8 fe = new FrequencyEntry8(this, i, freq, vdd);
            String level = "CPU Level " + i;
            
            item = new MenuItem2(this, level);
            menuAdapter.add(item);
            
            // frequency
            String subtitle = fe.getFreqMhz() + " MHz";
            // Shows the signed difference from the default: 1300 against 1252 gives (+48 MHz),
            // 1200 gives (-52 MHz) since the negative number supplies its own minus, and equality
            // gives (+0 MHz).
            if (defaultFreq != null) {
                subtitle += " (";
                subtitle += fe.getFreqMhz() >= defaultFreq[i] ? "+" : "";
                subtitle += (fe.getFreqMhz() - defaultFreq[i]) + " MHz)";
            }
            title = getResourceString(R.string.menu_frequency);
            // The last flag is true only from 1004 MHz up; every other row added here passes true.
            item = new MenuItem2(this, title, subtitle, fe.getFreqMhz() >= minFrequency);
            // The row's tag is the entry, which handleItemClick casts back, and the entry in turn
            // keeps the row.
            item.setTag(fe);
            menuAdapter.add(item);
            fe.setFreqItem(item);
            
            // core voltage
            subtitle = fe.getCoreVoltage() + " mV";
            // Same form in mV; 1150 against 1200 gives (-50 mV).
            if (defaultVdd != null) {
                subtitle += " (";
                subtitle += fe.getCoreVoltage() >= defaultVdd[i] ? "+" : "";
                subtitle += (fe.getCoreVoltage() - defaultVdd[i]) + " mV)";
            }
            title = getResourceString(R.string.menu_core_voltage);
            item = new MenuItem2(this, title, subtitle, true);
            item.setTag(fe);
            menuAdapter.add(item);
            fe.setVddItem(item);
            
            // add the entry to our list of frequency to manipulate later
            levels.add(fe);
        }
    }
    
    /**
     * The position maps to rows in the order buildMenu added them, and matching is by title text
     * against resource strings.
     */
    public final void handleItemClick(int item_index) {
        MenuItem2 item = (MenuItem2) menuAdapter.getItem(item_index);
        
        if (item.getTitle().equals(getResourceString(R.string.menu_back))) {
            finish();
            
        } else if (item.getTitle().equals(getResourceString(R.string.menu_reset_to_default))) {
            // Reset requires the Ultimate license and stored default values. ProfilePopup is
            // started with request code 0, which onActivityResult checks before reloading.
            if (!isUltimate()) {
                showBuyDialog();
            } else if (!hasDefaultValues()) {
                showMessageRes(R.string.msg_not_have_default);
            } else {
                // The reset intent carries every stored default as a string, scaling settings
                // included, even though this menu shows only frequency and voltage.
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
            }
            
        } else if (item.getTitle().equals(getResourceString(R.string.menu_frequency))
                || item.getTitle().equals(getResourceString(R.string.menu_core_voltage))
                || item.getTitle().equals(getResourceString(R.string.menu_internal_voltage))) {
            
            // Both rows of a level carry the same entry, so either one opens the same dialog.
            FrequencyEntry8 fe = (FrequencyEntry8) item.getTag();
            
            DisplayMetrics metrics = new DisplayMetrics();
            // The root is sized from the screen width: 720 pixels give 648 after the int cast
            // truncates.
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            
            // show the custom dialog
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.optimize8);
            ScrollView root = (ScrollView) dialog.findViewById(R.id.root);
            // The entry is kept on the root, and every control gets the dialog as its plain tag so
            // a listener holding a control can find the dialog.
            root.setTag(fe);
            // set scrollview width to ~90% of the screen
            ViewGroup.LayoutParams rootLp = root.getLayoutParams();
            rootLp.width = (int) (metrics.widthPixels * 0.9);
            root.setLayoutParams(rootLp);
            
            // cpu level
            TextView cpuTitle = (TextView) dialog.findViewById(R.id.level_title);
            cpuTitle.setText("CPU Level " + fe.getIndex());
            
            // ==================
            // FREQ MANIPULATION
            // ==================
            TextView freqVal = (TextView) dialog.findViewById(R.id.freq_val);
            freqVal.setText(new StringBuilder(String.valueOf(fe.getFreqMhz())).append(" MHz")
                    .toString());
            SeekBar freqSeek = (SeekBar) dialog.findViewById(R.id.freq_seek);
            // No offset on frequency: the bar spans 0 to 2000, and a 1300 MHz level starts at
            // progress 1300.
            freqSeek.setMax(maxFrequency);
            freqSeek.setTag(dialog);
            // A keyed tag does not replace the plain tag, so the bar holds both the dialog and,
            // under its own id, the entry.
            freqSeek.setTag(freqSeek.getId(), fe);
            // Under minFrequency all frequency controls are disabled; the voltage controls stay
            // usable.
            if (fe.getFreqMhz() < minFrequency) {
                freqSeek.setEnabled(false);
            }
            // Attached before setProgress, so the listener also sees the move to the current
            // frequency as a non-user change.
            freqSeek.setOnSeekBarChangeListener(new FreqSeekListener8(this));
            freqSeek.setProgress(fe.getFreqMhz());
            
            Button freq_minus_ten = (Button) dialog.findViewById(R.id.freq_minus_ten);
            if (fe.getFreqMhz() < minFrequency) {
                freq_minus_ten.setEnabled(false);
            }
            freq_minus_ten.setTag(dialog);
            freq_minus_ten.setOnClickListener(new FreqMinus12Listener8(this));
            
            Button freq_minus_one = (Button) dialog.findViewById(R.id.freq_minus_two);
            if (fe.getFreqMhz() < minFrequency) {
                freq_minus_one.setEnabled(false);
            }
            freq_minus_one.setTag(dialog);
            freq_minus_one.setOnClickListener(new FreqMinus4Listener8(this));
            
            Button freq_plus_one = (Button) dialog.findViewById(R.id.freq_plus_two);
            if (fe.getFreqMhz() < minFrequency) {
                freq_plus_one.setEnabled(false);
            }
            freq_plus_one.setTag(dialog);
            freq_plus_one.setOnClickListener(new FreqPlus4Listener8(this));
            
            Button freq_plus_ten = (Button) dialog.findViewById(R.id.freq_plus_ten);
            if (fe.getFreqMhz() < minFrequency) {
                freq_plus_ten.setEnabled(false);
            }
            freq_plus_ten.setTag(dialog);
            freq_plus_ten.setOnClickListener(new FreqPlus12Listener8(this));
            
            // ============================
            // CORE VOLTAGE MANIPULATION
            // ============================
            TextView vdd_arm_val = (TextView) dialog.findViewById(R.id.vdd_arm_val);
            vdd_arm_val.setText(new StringBuilder(String.valueOf(fe.getCoreVoltage())).append(" mV")
                    .toString());
            SeekBar vdd_arm_seek = (SeekBar) dialog.findViewById(R.id.vdd_arm_seek);
            vdd_arm_seek.setTag(dialog);
            // offset allow to start at zero for easy computing
            vdd_arm_seek.setMax(voltageRange);
            vdd_arm_seek.setOnSeekBarChangeListener(new VddSeekListener8(this));
            // Voltages outside 750 to 1500 mV give progress outside 0 to 750, which SeekBar clamps
            // to the nearer end.
            vdd_arm_seek.setProgress(fe.getCoreVoltage() - minVoltage);
            Button vdd_arm_minus_ten = (Button) dialog.findViewById(R.id.vdd_arm_minus_ten);
            vdd_arm_minus_ten.setTag(dialog);
            vdd_arm_minus_ten.setOnClickListener(new VddMinus50Listener8(this));
            
            Button vdd_arm_minus_one = (Button) dialog.findViewById(R.id.vdd_arm_minus_one);
            vdd_arm_minus_one.setTag(dialog);
            vdd_arm_minus_one.setOnClickListener(new VddMinus25Listener8(this));
            
            Button vdd_arm_plus_one = (Button) dialog.findViewById(R.id.vdd_arm_plus_one);
            vdd_arm_plus_one.setTag(dialog);
            vdd_arm_plus_one.setOnClickListener(new VddPlus25Listener8(this));
            
            Button vdd_arm_plus_ten = (Button) dialog.findViewById(R.id.vdd_arm_plus_ten);
            vdd_arm_plus_ten.setTag(dialog);
            vdd_arm_plus_ten.setOnClickListener(new VddPlus50Listener8(this));
            
            Button apply = (Button) dialog.findViewById(R.id.apply);
            apply.setTag(dialog);
            // The dialog exists only as a local, so these tags are how apply and cancel reach it.
            apply.setOnClickListener(new ApplyListener8(this));
            Button cancel = (Button) dialog.findViewById(R.id.cancel);
            cancel.setTag(dialog);
            cancel.setOnClickListener(new DismissDialogListener8(this));
            
            dialog.show();
        }
    }
    
    /**
     * frequency is in MHz and vdd in mV. A missing AES/ECB/PKCS5Padding cipher or a rejected key
     * ends the method silently before any device write.
     */
    protected final void applyLevel(FrequencyEntry8 fe, int frequency, int vdd) {
        
        SecretKeySpec key = new SecretKeySpec(LicenseManager.KEY, "AES");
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
        
        // Either failed license check shows its dialog and returns with the device untouched.
        if (!isUltimate()) {
            showBuyDialog();
            return;
        }
        
        if (!isRecentlyChecked()) {
            showCheckLicenseDialog();
            return;
        }
        
        // when clocking up, raise the voltage first; when clocking down, lower the frequency first
        boolean vddFrFlag;
        // An equal target counts as raising: 1252 to 1300 sets the voltage first, and 1300 to 1252
        // sets the frequency first.
        if (fe.getFreqMhz() <= frequency) {
            vddFrFlag = true;
        } else {
            vddFrFlag = false;
        }
        
        if (vddFrFlag) {
            device.setCoreVoltage(fe.getIndex(), vdd);
            device.setFrequency(fe.getIndex(), frequency * 1000); // MHz -> KHz
        } else {
            device.setFrequency(fe.getIndex(), frequency * 1000);
            device.setCoreVoltage(fe.getIndex(), vdd);
        }
        
        // Both values must read back exactly, and the frequency is compared in kHz, so 1300 needs
        // exactly 1300000. Any difference shows the alert and skips saving, even though both
        // writes were already issued.
        if (device.getFrequency(fe.getIndex()) != frequency * 1000
                || device.getCoreVoltage(fe.getIndex()) != vdd) {
            showCrackAlert();
            return;
        }
        
        // Reached only when both values matched; the vibration that follows lasts 1000 ms.
        saveSettings();
        updateWidgets();
        toggleService(false);
        // vibrate our success
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        v.vibrate(1000);
    }
    
    /**
     * Clearing first matters because buildMenu only appends; otherwise rows and entries would be
     * duplicated.
     */
    public final void reload() {
        menuAdapter.clear();
        levels.clear();
        buildMenu(menuAdapter);
    }
    
    /** Called when an activity launched exits */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Check which request we're responding to
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                reload();
            }
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ListView list = (ListView) findViewById(R.id.list);
        
        ArrayList<MenuItem2> menuItems = new ArrayList<MenuItem2>();
        menuAdapter = new ListItemAdapter(this, this, menuItems);
        // Both collections must exist before buildMenu adds to them, and the adapter is filled
        // before the list receives it.
        levels = new ArrayList<FrequencyEntry8>();
        
        buildMenu(menuAdapter);
        
        list.setAdapter(menuAdapter);
        list.setOnItemClickListener(new ItemClickListener8(this));
    }
}
