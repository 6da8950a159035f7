/*
 * Shows each GPU level's clock and voltage as read from the device and lets the user edit one
 * level in a dialog. onCreate creates the adapter and the levels list and fills both through
 * buildMenu. reload empties and rebuilds them, and it runs when the reset popup returns RESULT_OK
 * for request code 0. handleItemClick chooses an action by comparing the tapped row's title with
 * localized strings. For a clock or voltage row it builds a dialog whose controls carry the dialog
 * as their tag and whose root carries the level. applyLevel passes the license checks, writes
 * clock and voltage in an order set by the direction of the change, then saves settings and
 * refreshes widgets.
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

public class OptimizeGpuView3 extends SuperClass {
    private final int minClock = 50;
    private final int maxClock = 400;
    /**
     * minVoltage and maxVoltage bound the voltage seek bar in 25 mV steps, so (1200 - 750) / 25
     * gives 18 positions above 750 mV.
     */
    final int minVoltage = 750;
    private final int maxVoltage = 1200;
    private final int defaultVoltage = 450;

    private static final String[] clockLabels = { "50MHz", "80MHz", "100MHz", "134MHz", "160MHz", "200Mhz", "267MHz", "400MHz" };
    /**
     * Ascending MHz values. The clock seek bar's position is an index into this array, and
     * clockIndexFor depends on the ascending order.
     */
    static final int[] clockValues = { 50, 80, 100, 134, 160, 200, 267, 400 };
    private ListItemAdapter adapter;
    /**
     * Holds one GpuStepSettings per level in index order. reload clears it before buildMenu adds
     * the levels again.
     */
    ArrayList levels;

    /**
     * Fills the adapter with one header and two rows per GPU level, and adds each level's settings
     * object to levels. The two rows share that object as their tag, which is how handleItemClick
     * finds the level.
     */
    private void buildMenu(ListItemAdapter adapter) {

        // The level count is read once, before any row is added, and it bounds the loop below.
        int levelCount = device.getGpuLevel();

        adapter.add(new MenuItem2(this, "Mali-400 MP"));

        // The header and Back row are added before the kernel check, so if the check fails the
        // list holds only these two rows and the user can still leave.
        adapter.add(new MenuItem2(this, getResourceString(R.string.menu_back), getResourceString(R.string.explain_back), true));

        if (!kernelVersionMatches()) {
            showErrorDialog(getResourceString(R.string.msg_load_module_first));
            return;
        }

        // The reset and lock rows appear only after the kernel check passes.
        adapter.add(new MenuItem2(this, getResourceString(R.string.menu_reset_to_default), getResourceString(R.string.explain_load_default), true));
        adapter.add(new MenuItem2(this, getResourceString(R.string.menu_lock_to_267mhz), getResourceString(R.string.explain_lock_to_267mhz), true));

        for (int i = 0; i < levelCount; i++) {
            int frequency = device.getGpuClock(i);
            int voltage = device.getGpuVoltage(i);

            // Each level's settings object is built from the clock and voltage just read from the
            // device for index i.
            GpuStepSettings settings = new GpuStepSettings(this, i, frequency, voltage);
            String title = "GPU Level " + i;
            adapter.add(new MenuItem2(this, title));

            // Shows one value when getFrequency and getActualFrequency agree. Otherwise it appends
            // the second value as "Actual".
            String summary = settings.getFrequency() == settings.getActualFrequency() ? settings.getFrequency() + " MHz" : settings.getFrequency() + " MHz (Actual " + settings.getActualFrequency() + " MHz)";
            MenuItem2 item = new MenuItem2(this, getResourceString(R.string.menu_clock), summary, true);
            item.setTag(settings);
            adapter.add(item);
            // The settings object keeps a link to its own clock row, and the row's tag points back
            // to the settings object.
            settings.setClockItem(item);

            // The voltage row shows the raw mV value with no comparison.
            summary = String.valueOf(settings.getVoltage()) + " mV";
            item = new MenuItem2(this, getResourceString(R.string.menu_voltage), summary, true);
            item.setTag(settings);
            adapter.add(item);
            settings.setVoltageItem(item);

            levels.add(settings);
        }
    }


    /**
     * Both the adapter and levels are cleared first, so a rebuild neither duplicates rows nor
     * keeps stale levels. buildMenu then reads the device again.
     */
    public final void reload() {

        adapter.clear();
        levels.clear();

        buildMenu(adapter);
    }

    /**
     * Rows are told apart only by title text. Rows whose title matches no branch, such as headers,
     * do nothing.
     */
    public final void handleItemClick(int index) {
        MenuItem2 item = (MenuItem2) adapter.getItem(index);

        if (item.getTitle().equals(getResourceString(R.string.menu_back))) {
            finish();
        } else if (item.getTitle().equals(getResourceString(R.string.menu_reset_to_default))) {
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

            // The reset needs a valid license: without it the buy dialog opens, and if the license
            // has not been checked recently the check dialog opens instead.
            if (!isUltimate()) {
                showBuyDialog();
                return;
            } else if (!isRecentlyChecked()) {
                showCheckLicenseDialog();
                return;
            }

            // The same message covers two cases: no defaults have been saved, or the saved
            // defaults were taken with a different number of GPU levels than the device reports
            // now.
            if (!hasDefaultValues()) {
                showMessageRes(R.string.msg_not_have_default);
                return;
            }

            if (SettingsPrefs.getDefaultGpuLevel(this) != device.getGpuLevel()) {
                showMessageRes(R.string.msg_not_have_default);
                return;
            }

            // Request code 0 links this popup to onActivityResult, which rebuilds the list on
            // RESULT_OK.
            Intent i = new Intent(this, ProfileGpuPopup.class);
            i.putExtra("profile_name", getResourceString(R.string.default_profile_name));
            i.putExtra("warning", getResourceString(R.string.msg_warning_reset_to_default));

            i.putExtra("clock", SettingsPrefs.getDefaultGpuClock(this));
            i.putExtra("voltage", SettingsPrefs.getDefaultGpuVoltage(this));

            startActivityForResult(i, 0);
        } else if (item.getTitle().equals(getResourceString(R.string.menu_lock_to_267mhz))) {
            showLockDialog(R.string.menu_lock_to_267mhz, new ApplyAllClickListener(this));
        } else if (item.getTitle().equals(getResourceString(R.string.menu_clock)) ||
            item.getTitle().equals(getResourceString(R.string.menu_voltage))) {
            // The tag was set in buildMenu, so both the clock row and the voltage row open the
            // same level.
            GpuStepSettings settings = (GpuStepSettings) item.getTag();

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.optimize_gpu3);

            ScrollView dialogRoot = (ScrollView) dialog.findViewById(R.id.root);
            // The root view carries the level as its tag, and each control below carries the
            // dialog, so a listener can reach the level through the dialog.
            dialogRoot.setTag(settings);

            ViewGroup.LayoutParams params = dialogRoot.getLayoutParams();
            // The dialog takes 90% of the screen width, for example 972 px on a display 1080 px
            // wide.
            params.width = (int) (0.9 * metrics.widthPixels);
            dialogRoot.setLayoutParams(params);

            TextView title = (TextView) dialog.findViewById(R.id.level_title);
            title.setText("GPU Level " + settings.getIndex());

            TextView clock = (TextView) dialog.findViewById(R.id.clock_val);
            clock.setText(settings.getFrequency() + " MHz");
            SeekBar clockBar = (SeekBar) dialog.findViewById(R.id.clock_seek);
            // Positions 0 to 7 map one to one onto clockValues.
            clockBar.setMax(clockValues.length - 1);
            clockBar.setTag(dialog);
            // The keyed tag stores the level apart from the plain tag, so the bar carries both the
            // dialog and the level.
            clockBar.setTag(clockBar.getId(), settings);
            clockBar.setOnSeekBarChangeListener(new ClockSeekBarListener(this));
            // The listener is registered first, so setting the starting position also passes
            // through it. For example, 267 MHz maps to position 6.
            clockBar.setProgress(clockIndexFor(settings.getFrequency()));

            TextView voltage = (TextView) dialog.findViewById(R.id.voltage_val);
            voltage.setText(settings.getVoltage() + " mV");
            SeekBar voltageBar = (SeekBar) dialog.findViewById(R.id.voltage_seek);
            voltageBar.setTag(dialog);
            // The bar spans (1200 - 750) / 25 = 18 positions.
            voltageBar.setMax((maxVoltage - minVoltage) / 25);
            voltageBar.setOnSeekBarChangeListener(new VoltageSeekBarListener(this));
            // The voltage maps to a position in 25 mV steps, with integer division: 1000 mV gives
            // 10, and 1010 mV also gives 10.
            voltageBar.setProgress((settings.getVoltage() - minVoltage) / 25);

            // Each of the four step buttons carries the dialog as its tag so its listener can find
            // the dialog's views.
            Button button = (Button) dialog.findViewById(R.id.voltage_minus_2);
            button.setTag(dialog);
            button.setOnClickListener(new VoltageCoarseDownListener(this));
            button = (Button) dialog.findViewById(R.id.voltage_minus_1);
            button.setTag(dialog);
            button.setOnClickListener(new VoltageFineDownListener(this));
            button = (Button) dialog.findViewById(R.id.voltage_plus_1);
            button.setTag(dialog);
            button.setOnClickListener(new VoltageFineUpListener(this));
            button = (Button) dialog.findViewById(R.id.voltage_plus_2);
            button.setTag(dialog);
            button.setOnClickListener(new VoltageCoarseUpListener(this));

            // Apply and Cancel also carry the dialog, so their listeners can act on it and close
            // it.
            button = (Button) dialog.findViewById(R.id.apply);
            button.setTag(dialog);
            button.setOnClickListener(new ApplyClickListener(this));
            button = (Button) dialog.findViewById(R.id.cancel);
            button.setTag(dialog);
            button.setOnClickListener(new DismissClickListener(this));

            dialog.show();
        }
    }

    /**
     * Nothing is written unless both license checks pass. The vibrate flag lets a caller skip the
     * one-second vibration.
     */
    protected final void applyLevel(GpuStepSettings level, int clock, int voltage, boolean vibrate) {
        if (!isUltimate()) {
            showBuyDialog();
            return;
        } else if (!isRecentlyChecked()) {
            showCheckLicenseDialog();
            return;
        }

        // When raising the clock set the voltage first, when lowering it set the clock first
        if (level.getFrequency() <= clock) {
            // An unchanged clock also takes this branch, so the voltage is written first.
            device.setGpuVoltage(level.getIndex(), voltage);
            device.setGpuClock(level.getIndex(), clock);
        } else {
            device.setGpuClock(level.getIndex(), clock);
            device.setGpuVoltage(level.getIndex(), voltage);
        }

        // Settings are saved only after both writes, and then the widgets and the service are
        // updated.
        saveSettings();

        updateWidgets();
        toggleService(false);
        if (vibrate) ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000L);
    }

    /**
     * Returns the index of the largest entry not above clock, limited to the array's range. For
     * example, 150 stops at 160 and returns 3 (134 MHz); 267 returns 6; anything below 50 returns
     * 0; anything above 400 falls through to 7.
     */
    public static int clockIndexFor(int clock) {
        for (int i = 0; i < clockValues.length; i++) {
            if (clockValues[i] > clock)
                return i == 0 ? 0 : i - 1;
            else if (clockValues[i] == clock)
                return i;
        }

        return clockValues.length - 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the reset popup (request code 0) rebuilds the list from the
        // device.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            reload();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter and levels must exist before buildMenu, which adds to both. The list gets
        // its adapter only after it has been filled.
        ListView listView = (ListView) findViewById(R.id.list);
        ArrayList menuItems = new ArrayList<MenuItem2>();
        adapter = new ListItemAdapter(this, this, menuItems);
        levels = new ArrayList<GpuStepSettings>();
        buildMenu(adapter);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ClockListItemClickListener(this));
    }
}
