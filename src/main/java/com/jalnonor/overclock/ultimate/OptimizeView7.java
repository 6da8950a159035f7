/*
 * Shows an Android list screen for tuning each CPU level's clock and core voltage. onCreate fills
 * the list through buildMenu, which reads every level from device, compares it with defaults
 * stored in SettingsPrefs, and ties each row to a FrequencyEntry7 that is also kept in levels.
 * handleItemClick dispatches on row titles. Back finishes the activity, reset opens ProfilePopup,
 * and a frequency or voltage row opens a dialog whose seek bars and step buttons are wired to
 * listener classes built with this activity. applyLevel writes a chosen frequency and voltage to
 * the device after license checks, and reload rebuilds the list after a successful reset.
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
 * Frequencies are kept in MHz inside this class and in kHz at the device, so every device read
 * divides by 1000 and every write multiplies by 1000.
 */
public class OptimizeView7 extends SuperClass {
    private ListItemAdapter menuAdapter;
    /**
     * Gets one entry per CPU level in index order, matching the order of their rows, and stays
     * empty when the kernel check in buildMenu fails.
     */
    ArrayList<FrequencyEntry7> levels;
    
    /**
     * frequencyLabels and frequencyValues are parallel, five entries each: index i of one names
     * index i of the other, so index 2 is 1.62GHz and 1620 MHz.
     */
    private static final String[] frequencyLabels = {
        "1.728GHz",
        "1.674GHz",
        "1.62GHz",
        "1.566GHz",
        "1.512GHz"
    };
    
    // in MHz
    private static final int[] frequencyValues = {
        1728,
        1674,
        1620,
        1566,
        1512
    };
    
    /**
     * A level below minFrequency gets an inactive frequency row and disabled frequency controls.
     * maxFrequency is the top of the frequency seek bar in MHz.
     */
    private final int minFrequency = 810;
    private final int maxFrequency = 2214;
    /**
     * The voltage seek bar runs from 0 to voltageRange with progress = voltage - minVoltage, which
     * covers 700 to 1400 mV; a 1150 mV level sits at progress 450.
     */
    final int voltageRange = 700;
    private final int maxVoltage = 1400;
    final int minVoltage = 700;
    
    /**
     * Both getters return the static arrays themselves, so other classes read the same instances
     * this class declares.
     */
    public static String[] getFrequencyLabels() {
        return frequencyLabels;
    }
    
    public static int[] getFrequencyValues() {
        return frequencyValues;
    }
    
    /**
     * Fills the adapter in this order: category, back, reset, then for each level a header, a
     * frequency row and a voltage row. handleItemClick dispatches on row titles, so the "Overclock"
     * and "CPU Level i" headers match no branch and do nothing when clicked.
     */
    private void buildMenu(ListItemAdapter menuAdapter) {
        MenuItem2 item;
        int freq; // in MHz
        int vdd;
        
        // cpuLevel is used as the exclusive bound of every level loop, so levels are indexed 0 to
        // cpuLevel - 1.
        int cpuLevel = device.getCpuLevel();
        int defaultFreq[] = null;
        int defaultVdd[] = null;
        
        // get default frequency
        String[] defaultFrequency = SettingsPrefs.getDefaultFrequency(this).split(",");
        String[] defaultCoreVoltage = SettingsPrefs.getDefaultCoreVoltage(this).split(",");
        String[] defaultIntVoltage = SettingsPrefs.getDefaultIntVoltage(this).split(",");
        
        // Defaults are used only when all three comma lists have exactly one entry per level.
        // Otherwise defaultFreq and defaultVdd stay null, and the rows show plain values with no
        // difference.
        if ((cpuLevel == defaultFrequency.length) && (cpuLevel == defaultCoreVoltage.length)
                && (cpuLevel == defaultIntVoltage.length)) {
            defaultFreq = new int[cpuLevel];
            defaultVdd = new int[cpuLevel];
            int defaultInt[] = new int[cpuLevel];
            
            for (int i = 0; i < cpuLevel; i++) {
                // Stored and device frequencies are divided by 1000 to reach MHz, so a parsed
                // 1512000 becomes 1512 here.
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
        // Category and back rows are added before the kernel check, so back is still offered when
        // the rest of the menu is skipped.
        menuAdapter.add(item);
        
        // if module is not loaded then no need to continue
        if (!kernelVersionMatches()) {
            // Returning here leaves levels empty and the list with only the category and back
            // rows.
            showErrorDialog(getResourceString(R.string.msg_load_module_first));
            return;
        }
        
        // load default optimization settings
        title = getResourceString(R.string.menu_reset_to_default);
        explain = getResourceString(R.string.explain_load_default);
        item = new MenuItem2(this, title, explain, true);
        menuAdapter.add(item);
        
        for (int i = 0; i < cpuLevel; i++) {
            // These are live device values, not the stored defaults; freq is in MHz after the
            // division.
            freq = device.getFrequency(i) / 1000;
            vdd = device.getCoreVoltage(i);
            
            FrequencyEntry7 fe = new FrequencyEntry7(this, i, freq, vdd);
            String level = "CPU Level " + i;
            
            item = new MenuItem2(this, level);
            menuAdapter.add(item);
            
            // frequency
            String subtitle = fe.getFreqMhz() + " MHz";
            // Appends the signed difference from the default. 1566 against 1512 gives (+54 MHz),
            // 1458 gives (-54 MHz) because a negative number prints its own minus, and an equal
            // value gives (+0 MHz).
            if (defaultFreq != null) {
                subtitle += " (";
                subtitle += fe.getFreqMhz() >= defaultFreq[i] ? "+" : "";
                subtitle += (fe.getFreqMhz() - defaultFreq[i]) + " MHz)";
            }
            title = getResourceString(R.string.menu_frequency);
            // Only this row's last flag depends on the level: it is true from 810 MHz upward,
            // while the back, reset and voltage rows pass true.
            item = new MenuItem2(this, title, subtitle, fe.getFreqMhz() >= minFrequency);
            // Row and entry point at each other: the row's tag is the entry, which handleItemClick
            // casts back, and the entry keeps the row.
            item.setTag(fe);
            menuAdapter.add(item);
            fe.setFreqItem(item);
            
            // core voltage
            subtitle = fe.getCoreVoltage() + " mV";
            // Same signed difference in mV; 1200 against 1150 gives (+50 mV).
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
     * The index is an adapter position, so it follows the order buildMenu added rows. Titles are
     * compared as text against resource strings, so any two rows with the same title are handled
     * alike.
     */
    public final void handleItemClick(int item_index) {
        MenuItem2 item = (MenuItem2) menuAdapter.getItem(item_index);
        
        if (item.getTitle().equals(getResourceString(R.string.menu_back))) {
            finish();
            
        } else if (item.getTitle().equals(getResourceString(R.string.menu_reset_to_default))) {
            // Reset needs the Ultimate license and stored default values. The defaults go to
            // ProfilePopup with request code 0, and onActivityResult rebuilds the menu on
            // RESULT_OK.
            if (!isUltimate()) {
                showBuyDialog();
            } else if (!hasDefaultValues()) {
                showMessageRes(R.string.msg_not_have_default);
            } else {
                // Every default is passed as its stored string, including the scaling governor and
                // scaling limits that this menu does not show.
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
            // Frequency and voltage rows of one level carry the same entry, so either row opens
            // the same dialog for that level.
            FrequencyEntry7 fe = (FrequencyEntry7) item.getTag();
            
            DisplayMetrics metrics = new DisplayMetrics();
            // Screen width sizes the dialog root: a 1080-pixel-wide screen gives 972 pixels,
            // truncated by the int cast.
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            
            // show the custom dialog
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.optimize7);
            ScrollView root = (ScrollView) dialog.findViewById(R.id.root);
            // The entry rides on the root view, and each control below gets the dialog as its
            // plain tag, so a listener handed a control can find the dialog.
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
            // Frequency progress has no offset, so the bar spans 0 to 2214 and a 1566 MHz level
            // starts at progress 1566.
            freqSeek.setMax(maxFrequency);
            freqSeek.setTag(dialog);
            // The keyed tag is a separate slot from the plain tag, so storing the entry under the
            // bar's own id does not replace the dialog tag set just above.
            freqSeek.setTag(freqSeek.getId(), fe);
            // Below minFrequency every frequency control is disabled, while the voltage controls
            // stay active.
            if (fe.getFreqMhz() < minFrequency) {
                freqSeek.setEnabled(false);
            }
            // The listener is attached before setProgress, so moving the bar to the current
            // frequency reaches it as a non-user change.
            freqSeek.setOnSeekBarChangeListener(new FreqSeekListener7(this));
            freqSeek.setProgress(fe.getFreqMhz());
            
            Button freq_minus_ten = (Button) dialog.findViewById(R.id.freq_minus_ten);
            if (fe.getFreqMhz() < minFrequency) {
                freq_minus_ten.setEnabled(false);
            }
            freq_minus_ten.setTag(dialog);
            freq_minus_ten.setOnClickListener(new FreqMinus108Listener7(this));
            
            Button freq_minus_one = (Button) dialog.findViewById(R.id.freq_minus_two);
            if (fe.getFreqMhz() < minFrequency) {
                freq_minus_one.setEnabled(false);
            }
            freq_minus_one.setTag(dialog);
            freq_minus_one.setOnClickListener(new FreqMinus54Listener7(this));
            
            Button freq_plus_one = (Button) dialog.findViewById(R.id.freq_plus_two);
            if (fe.getFreqMhz() < minFrequency) {
                freq_plus_one.setEnabled(false);
            }
            freq_plus_one.setTag(dialog);
            freq_plus_one.setOnClickListener(new FreqPlus54Listener7(this));
            
            Button freq_plus_ten = (Button) dialog.findViewById(R.id.freq_plus_ten);
            if (fe.getFreqMhz() < minFrequency) {
                freq_plus_ten.setEnabled(false);
            }
            freq_plus_ten.setTag(dialog);
            freq_plus_ten.setOnClickListener(new FreqPlus108Listener7(this));
            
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
            vdd_arm_seek.setOnSeekBarChangeListener(new VddSeekListener7(this));
            // A voltage below minVoltage gives negative progress, and one above maxVoltage exceeds
            // voltageRange; SeekBar clamps either to its ends, so the bar shows 0 or 700.
            vdd_arm_seek.setProgress(fe.getCoreVoltage() - minVoltage);
            Button vdd_arm_minus_ten = (Button) dialog.findViewById(R.id.vdd_arm_minus_ten);
            vdd_arm_minus_ten.setTag(dialog);
            vdd_arm_minus_ten.setOnClickListener(new VddMinus25Listener7(this));
            
            Button vdd_arm_minus_one = (Button) dialog.findViewById(R.id.vdd_arm_minus_one);
            vdd_arm_minus_one.setTag(dialog);
            vdd_arm_minus_one.setOnClickListener(new VddMinus12Listener7(this));
            
            Button vdd_arm_plus_one = (Button) dialog.findViewById(R.id.vdd_arm_plus_one);
            vdd_arm_plus_one.setTag(dialog);
            vdd_arm_plus_one.setOnClickListener(new View7ArmIncrease12Listener(this));
            
            Button vdd_arm_plus_ten = (Button) dialog.findViewById(R.id.vdd_arm_plus_ten);
            vdd_arm_plus_ten.setTag(dialog);
            vdd_arm_plus_ten.setOnClickListener(new View7ArmIncrease25Listener(this));
            
            Button apply = (Button) dialog.findViewById(R.id.apply);
            apply.setTag(dialog);
            // The dialog is a local variable, so these tags are how the apply and cancel listeners
            // get back to it.
            apply.setOnClickListener(new ApplyFrequencyListener7(this));
            Button cancel = (Button) dialog.findViewById(R.id.cancel);
            cancel.setTag(dialog);
            cancel.setOnClickListener(new DismissDialogListener7(this));
            
            dialog.show();
        }
    }
    
    /**
     * frequency is in MHz and vdd in mV. If the AES/ECB/PKCS5Padding cipher cannot be created or
     * the key is rejected, the method returns silently before any check or device write.
     */
    protected final void applyLevel(FrequencyEntry7 fe, int frequency, int vdd) {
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
        
        // Without Ultimate the buy dialog shows, and without a recent check the license dialog
        // shows; in both cases nothing is written to the device.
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
        // The comparison uses the entry's stored MHz, so an equal target counts as raising. 1512
        // to 1566 and 1512 to 1512 set the voltage first, and 1566 to 1512 sets the frequency
        // first.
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
        
        // Only the frequency is read back, and integer division lets a read of 1566000 kHz match a
        // target of 1566. On a mismatch the alert shows and nothing is saved, after both writes
        // have already been issued.
        if (device.getFrequency(fe.getIndex()) / 1000 != frequency) {
            showCrackAlert();
            return;
        }
        
        saveSettings();// save settings even if we failed vdd level
        // Runs only after the read-back matched; the vibration lasts 1000 ms.
        updateWidgets();
        toggleService(false);
        // vibrate our success
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        v.vibrate(1000);
    }
    
    /**
     * Both lists are cleared first because buildMenu only appends; without that every row and
     * entry would appear twice.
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
        // levels and menuAdapter must exist before buildMenu, which adds to both, and the adapter
        // is filled before it is attached to the list.
        levels = new ArrayList<FrequencyEntry7>();
        
        buildMenu(menuAdapter);
        
        list.setAdapter(menuAdapter);
        list.setOnItemClickListener(new View7ItemClickListener(this));
    }
}
