/*
 * Settings screen for I/O scheduler tweaks: a checkbox row for reapplying tweaks at boot and, on
 * models with known block devices, a row showing the first device's current scheduler. Turning the
 * boot option on saves that scheduler in the "tweaks" preferences, and applyIoScheduler reads it
 * back and sets it on every listed device while the option is on. onResume refreshes both rows
 * from preferences and the device.
 */
package com.jalnonor.overclock.ultimate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class Tweaks extends SuperClass {
    private ListItemAdapter adapter;
    private MenuItem2 bootItem;
    private MenuItem2 ioSchedulerItem;
    /**
     * Null for models outside getBlockDevices' cases; each use of index 0 sits behind a check that
     * the scheduler row exists.
     */
    String[] blockDevices;

    public static void applyIoScheduler(SuperClass context) {
        // Nothing is applied unless the boot option is on and the model has a block-device list.
        if (SettingsPrefs.isTweaksOnBoot(context)) {
            String[] blockDevices = getBlockDevices(context.deviceProfile);
            if (blockDevices != null) {
                SharedPreferences prefs = context.getSharedPreferences("tweaks", MODE_PRIVATE);
                // A missing saved value falls back to "none", which is then passed to setScheduler
                // for each device.
                String scheduler = prefs.getString("io_scheduler", "none");
                for (String s : blockDevices)
                    context.device.setScheduler(s, scheduler);
            }
        }
    }

    // Block devices whose I/O scheduler is managed, depending on the model
    private static String[] getBlockDevices(ModelInfo deviceProfile) {
        String[] blockDevices = null;
        if (deviceProfile != null) {
            // Only the first driver id picks the list; any model not named in either group gets
            // null.
            switch (deviceProfile.driverIds[0]) {
                case R.raw.gt_i9100_gb_t1:
                case R.raw.gt_i9100_ics_t1:
                case R.raw.gt_n7000_gb_t1:
                case R.raw.gt_n7000_ics_t1:
                case R.raw.shv_e160s_gb_t1:
                case R.raw.shv_e160s_ics:
                case R.raw.gt_p6200_hc_t1:
                case R.raw.gt_p6200_ics_t1:
                case R.raw.gt_i9300_ics_t1:
                case R.raw.gt_i9300_jb_t1:
                case R.raw.shv_e120s_gb_t1:
                case R.raw.gt_n7100_jb_t1:
                case R.raw.gt_n8000_jb_t1:
                case R.raw.shv_e160s_jb_t1:
                    blockDevices = new String[]{"mmcblk0", "mmcblk1"};
                    break;

                case R.raw.gt_i9000_fr_t1:
                case R.raw.gt_i9000_gb_t1:
                case R.raw.gt_p1000_gb_t1:
                    // This group adds the stl partitions ahead of the two mmcblk devices.
                    blockDevices = new String[]{"stl9", "stl10", "stl11", "stl33", "mmcblk0", "mmcblk1"};
                    break;
                default:
                    break;
            }
        }
        return blockDevices;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Computed before the rows are built because the scheduler row is only added when this is
        // non-null.
        blockDevices = getBlockDevices(deviceProfile);
        ListView list = (ListView) findViewById(R.id.list);
        ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();
        items.add(new MenuItem2(this, "Tweaks"));

        bootItem = new MenuItem2(this, getResourceString(R.string.menu_tweaks_on_boot), getResourceString(R.string.explain_tweaks_on_boot), true);
        bootItem.setCheckboxType();
        items.add(bootItem);

        if (blockDevices != null) {
            // The row's content is the scheduler of the first device only.
            ioSchedulerItem = new MenuItem2(this, getResourceString(R.string.menu_ioscheduler), device.getScheduler(blockDevices[0]), true);
            items.add(ioSchedulerItem);
        }


        adapter = new ListItemAdapter(this, this, items);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new TweaksItemClickListener(this));
    }

    public final void handleItemClick(int index) {
        MenuItem2 item = (MenuItem2) adapter.getItem(index);
        // Rows are matched by title text, so a tap on any other row, such as the "Tweaks" one,
        // does nothing.
        if (item.getTitle().equals(getResourceString(R.string.menu_tweaks_on_boot))) {
            SecretKeySpec key = new SecretKeySpec(LicenseManager.KEY, "AES");
            Cipher c = null;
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
                c.init(Cipher.ENCRYPT_MODE, key);
            } catch (InvalidKeyException e) {
                e.getMessage();
                return;
            }
            // Toggling needs ultimate status and a recent license check; otherwise the matching
            // dialog opens and the checkbox keeps its state.
            if (!isUltimate()) {
                showBuyDialog();
            } else if (!isRecentlyChecked()) {
                showCheckLicenseDialog();
            } else {
                // An unchecked box becomes checked, is saved to preferences and redrawn, and the
                // current scheduler is captured for the boot step.
                boolean checked = !item.isChecked();
                SettingsPrefs.setTweaksOnBoot(this, checked);
                item.setChecked(checked);
                adapter.notifyDataSetChanged();
                // Turning the option off leaves the stored scheduler in place.
                if (checked)
                    saveIoScheduler();
            }
        } else if (item.getTitle().equals(getResourceString(R.string.menu_ioscheduler))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Choices come from the first device; the list opens with nothing selected (-1), and
            // the confirm listener receives the same array.
            String[] schedulers = device.getSchedulers(blockDevices[0]);
            DialogInterface.OnClickListener listener = new TweaksOptionClickListener(this, schedulers);
            builder.setTitle(getResourceString(R.string.menu_ioscheduler));
            builder.setSingleChoiceItems(schedulers, -1, null);
            builder.setPositiveButton(getResourceString(R.string.confirm), listener);
            builder.setNegativeButton(getResourceString(R.string.cancel), null);
            builder.show();
        }
    }

    public final void refresh() {
        // Re-reads both rows so they match preferences and the live scheduler after any change
        // made elsewhere.
        bootItem.setChecked(SettingsPrefs.isTweaksOnBoot(this));

        if (ioSchedulerItem != null)
            ioSchedulerItem.setContent(device.getScheduler(blockDevices[0]));

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    public final void saveIoScheduler() {
        // Does nothing on models without block devices; commit writes the value before returning.
        if (ioSchedulerItem != null) {
            String scheduler = device.getScheduler(blockDevices[0]);
            SharedPreferences.Editor editor = getSharedPreferences("tweaks", MODE_PRIVATE).edit();
            editor.putString("io_scheduler", scheduler);
            editor.commit();
        }
    }
}
