/*
 * Screen that builds a list of MenuItem2 entries for CPU overclocking, GPU settings, tweaks, links
 * and device information, and dispatches list clicks by matching the clicked entry's title. Which
 * entries exist and which activities open depend on deviceProfile.driverIds[0], and the GPU fields
 * are only created for certain driver ids. Enabled states follow kernelVersionMatches(): the
 * load-module entry is enabled exactly when the optimize and max-CPU entries are not. onResume
 * re-reads every kept entry and, when a profile is known, starts a one-second Timer that feeds
 * statusHandler, which onPause cancels. Boot-time toggles are stored through SettingsPrefs and
 * require the license checks to pass.
 */
package com.jalnonor.overclock.ultimate;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Timer;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class jalnonor extends SuperClass
{
	/**
	 * Entries kept in fields are the ones whose content, checked state or enabled state changes
	 * after onCreate builds the list.
	 */
	private MenuItem2 maxCpuItem;
	private MenuItem2 optimizeItem;
	private MenuItem2 setOnBootItem;
	private MenuItem2 licensedTimeItem;
	private MenuItem2 scalingItem;
	private MenuItem2 driverVersionItem;
	private MenuItem2 loadModuleItem;

    /**
     * These three GPU entries are created together in onCreate only for certain driver ids and
     * stay null on other devices, hence the null checks elsewhere.
     */
    private MenuItem2 maxGpuClockItem;
	private MenuItem2 setGpuOnBootItem;
	private MenuItem2 gpuOptimizeItem;

	/**
	 * Created at the end of onCreate; notifyDataSetChanged on it makes the ListView redraw after
	 * entry fields change.
	 */
	private ListItemAdapter adapter;
	/**
	 * Created in onResume only when deviceProfile is non-null, so it can be null in onPause; a
	 * cancelled Timer cannot be rescheduled, so each resume makes a new one.
	 */
	private Timer refreshTimer;

	private final int placeholder= 0;

    /**
     * Passed to the JalnonorTimerTask that onResume schedules every second.
     */
    private Handler statusHandler = new JalnonorHandler(this);

    /**
     * Returns the CPU core voltage as text in volts.
     */
	private String getVoltageText()
	{
		// Divides by 1000 as a float, so a reading of 1250 becomes "1.25V".
		return (device.getCoreVoltage(0) / 1000f) + "V";
	}
	
	/**
	 * Re-reads device state into every kept entry; after a successful module load the load entry
	 * turns off and the optimize and max-CPU entries turn on.
	 */
	private void refreshItems()
	{
		if(!kernelVersionMatches())
		{
			maxCpuItem.setEnabled(false);
			optimizeItem.setEnabled(false);
			loadModuleItem.setEnabled(true);

            // Null on devices whose driver id gets no GPU section in onCreate.
            if(gpuOptimizeItem != null)
                gpuOptimizeItem.setEnabled(false);
		}
		else
		{
			maxCpuItem.setEnabled(true);
			optimizeItem.setEnabled(true);
			loadModuleItem.setEnabled(false);

            if(gpuOptimizeItem != null)
                gpuOptimizeItem.setEnabled(true);
		}

		// Same text onCreate puts on this entry, without the current-frequency suffix that
		// updateStatus adds.
		maxCpuItem.setContent(getMaxFreqText() + ", " + getVoltageText());
		
		// A missing key reads as false, so the box starts unchecked on a fresh install.
		SharedPreferences sp = getSharedPreferences("settings", MODE_PRIVATE);
		setOnBootItem.setChecked(sp.getBoolean("set_on_boot", false));
		
		int minFreq = device.getMinFreq();
		int maxFreq = device.getMaxFreq();
		// Integer division drops the fraction: 200000 and 1200000 give "200~1200MHz".
		scalingItem.setContent(device.getGovernor() + ", " + (minFreq / 1000) + "~" + (maxFreq / 1000) + "MHz");

        // maxGpuClockItem and setGpuOnBootItem are created together in onCreate, so checking one
        // covers both.
        if(maxGpuClockItem != null)
        {
            maxGpuClockItem.setContent(device.getGpuClock(0) + " MHz");
            setGpuOnBootItem.setChecked(SettingsPrefs.isSetGpuOnBoot(this));
        }

        driverVersionItem.setContent(device.getVersion());
		adapter.notifyDataSetChanged();
	}

    /**
     * Shows the timestamp of the stored license in the licensed time item.
     */
	private void showLicensedTime()
	{
		if (licensedTimeItem != null)
		{
            LicenseManager lm = SettingsPrefs.getLicense(this);

			// No stored license shows "null", an invalid one "false!!", and only a valid one shows
			// its formatted timestamp.
			if (lm == null){
				licensedTimeItem.setContent("null");
			}
			else if (!lm.isLicensed()){
				licensedTimeItem.setContent("false!!");
			}
			else
			{
				licensedTimeItem.setContent(DateFormat.format("yyyy-MM-dd hh:mm:ss", lm.getTimestamp()).toString());
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Loads the kernel module only while kernelVersionMatches() is false; on success re-reads the
	 * entries so their enabled states flip, then vibrates for 700 ms.
	 */
	private void loadModule()
	{
		if (!kernelVersionMatches()) {
			if(loadKernelModule())
			{
				refreshItems();

				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

				v.vibrate(700);
			}
		}
	}
	
	private String getMaxFreqText()
	{
		// Takes the larger of the cpuinfo maximum and core 0's frequency; both branches divide as
		// floats, so 1400000 gives "1.4 GHz" and 800000 gives "800.0 MHz".
		int maxFreq = Math.max(device.getCpuinfoMaxFreq(), device.getFrequency(0));

        if(maxFreq >= 1000000)
        {
            return (maxFreq / 1000000f) + " GHz";
        }
        else
        {
            return (maxFreq / 1000f) + " MHz";
        }
	}
	
	public final void showScalingPopup()
	{
		startActivity(new Intent(this, ScalingPopup.class));
	}

	/**
	 * Compares the clicked entry's title against each resource string in turn; the first match
	 * wins, and a title matching none does nothing.
	 */
	public final void handleItemClick(int position)
	{
		MenuItem2 item = (MenuItem2) adapter.getItem(position);

		final String title = item.getTitle();

		if (title.equals(getResourceString(R.string.menu_set_max_cpu_freq)))
		{
			// The module check comes before the support check; only when both pass is the yes/no
			// confirmation shown, with CpuModelDialogClick handling the answer.
			if (!kernelVersionMatches())
			{
				showErrorDialog(getResourceString(R.string.msg_load_module_first));
				return;
			}
			
			if(!isDeviceSupported())
			{
				showUnsupportedDialog();
				
				return;
			}
			
			DialogInterface.OnClickListener ocl = new CpuModelDialogClick(this);
			
			showYesNoDialog(getResources().getString(R.string.menu_set_max_cpu_freq), getResources().getString(R.string.confirm_set_max_cpu_freq), ocl);
		}
		else if (title.equals(getResourceString(R.string.menu_load_module)))
		{
			loadModule();
		}
		else if (title.equals(getResourceString(R.string.menu_email)))
		{
			// Stays "Error" in the mail body if the package lookup fails.
			String version = "Error";
			
			try
			{
				version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			}
			catch (PackageManager.NameNotFoundException e)
			{}
		
			Intent i = new Intent(Intent.ACTION_SEND);
			
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_EMAIL, new String[] {getResources().getString(R.string.email_address)});
			i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.email_subject));
			i.putExtra(Intent.EXTRA_TEXT,
					"\n\n" +
					"Application: " + getPackageName() + " v" + version + "\n" +
					"Model number: " + Build.MODEL + "\n" +
					"Kernel: " + System.getProperty("os.version") + "\n" +
					"Android: " + Build.VERSION.RELEASE + "\n" +
					"SDK: " + Build.VERSION.SDK_INT + "\n" +
					"Firmware: " + Build.VERSION.INCREMENTAL + "\n"
					);
			
			// A missing mail handler is reported as a short toast instead of ending the activity
			// with an exception.
			try
			{
				startActivity(Intent.createChooser(i, "Send mail..."));
			}
			catch (ActivityNotFoundException e)
			{
				Toast.makeText(this, "Failed to find an email sender..", Toast.LENGTH_SHORT).show();
			}
		}
		else if(title.equals(getResourceString(R.string.menu_twitter)))
		{
			Intent i = new Intent(Intent.ACTION_VIEW);
			// The entry's content holds the URL to open, as set in onCreate.
			i.setData(Uri.parse(item.getContent()));
			startActivity(i);
		}
		else if(title.equals(getResourceString(R.string.menu_donate)))
		{
			Intent i = new Intent(Intent.ACTION_VIEW);
			
			i.setData(Uri.parse(getResourceString(R.string.url_donate)));
			startActivity(i);
		}
		else if (title.equals(getResourceString(R.string.menu_optimize)))
		{
			// A null profile opens nothing; otherwise the first driver id picks the optimize
			// screen, and unlisted ids return without starting anything.
			ModelInfo mi = resolveDeviceProfile();

			if (mi != null)
			{
				Intent i;
				// Several ids share one screen, e.g. gt_p6200_ics_t1 and gt_n7000_ics_t1 both open
				// OptimizeView9.
				final int driver = mi.driverIds[0];

				switch (driver) {
					case R.raw.gt_i9000_fr_t1:
						i = new Intent(this, OptimizeView1.class);
						break;
					case R.raw.gt_i9100_gb_t1:
						i = new Intent(this, OptimizeView3.class);
						break;
					case R.raw.gt_i9100_ics_t1:
						i = new Intent(this, OptimizeView8.class);
						break;
                    case R.raw.gt_p6200_hc_t1:
						i = new Intent(this, OptimizeView6.class);
						break;
					case R.raw.gt_n7000_gb_t1:
						i = new Intent(this, OptimizeView5.class);
						break;
					case R.raw.gt_p1000_gb_t1:
						i = new Intent(this, OptimizeView4.class);
						break;
					case R.raw.gt_p6200_ics_t1:
					case R.raw.gt_n7000_ics_t1:
						i = new Intent(this, OptimizeView9.class);
						break;
					case R.raw.gt_i9000_gb_t1:
						i = new Intent(this, OptimizeView2.class);
						break;
					case R.raw.shv_e160s_gb_t1:
					case R.raw.shv_e160s_ics:
					case R.raw.shv_e160s_jb_t1:
					case R.raw.shv_e120s_gb_t1:
						i = new Intent(this, OptimizeView7.class);
						break;
					case R.raw.gt_i9300_ics_t1:
					case R.raw.gt_i9300_jb_t1:
						i = new Intent(this, OptimizeView10.class);
						break;
                    case R.raw.gt_n7100_jb_t1:
                    case R.raw.gt_n8000_jb_t1:
                        i = new Intent(this, OptimizeView11.class);
                        break;
					default:
						return;
				}

				startActivity(i);
			}
		}
		else if (title.equals(getResourceString(R.string.menu_set_on_boot)))
		{
			final SecretKeySpec skeySpec = new SecretKeySpec(LicenseManager.KEY, "AES");
			Cipher cipher;

			try {
				cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			} catch (NoSuchAlgorithmException e1) {
				e1.getMessage();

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

			// Toggling needs an ultimate license that was checked recently; otherwise the buy or
			// license-check dialog appears and the setting stays unchanged.
			if (!isUltimate()) {
                showBuyDialog();
			}
			else if(!isRecentlyChecked())
			{
				showCheckLicenseDialog();
			}
			else
			{
				// Flips the box, stores it through SettingsPrefs and redraws; saveSettings runs
				// right away only when kernelVersionMatches() is true.
				boolean isChecked = !item.isChecked();
				
				item.setChecked(isChecked);

                SettingsPrefs.setStartOnBoot(this, isChecked);

				adapter.notifyDataSetChanged();
				
				if(kernelVersionMatches())
				{
					saveSettings();
				}
			}
		}
        else if (title.equals(getResourceString(R.string.menu_set_gpu_on_boot)))
        {
            final SecretKeySpec skeySpec = new SecretKeySpec(LicenseManager.KEY, "AES");
            Cipher cipher;

            try {
                cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            } catch (NoSuchAlgorithmException e1) {
                e1.getMessage();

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

            // Same license gates as the CPU boot toggle; only the stored preference differs.
            if (!isUltimate()) {
                showBuyDialog();
            }
            else if(!isRecentlyChecked())
            {
                showCheckLicenseDialog();
            }
            else
            {
                boolean isChecked = !item.isChecked();

                item.setChecked(isChecked);

                SettingsPrefs.setGpuOnBoot(this, isChecked);

                adapter.notifyDataSetChanged();

                if(kernelVersionMatches())
                {
                    saveSettings();
                }
            }
        }
		else if (title.equals(getResourceString(R.string.menu_test_set_on_boot)))
		{
			startActivity(new Intent(this, BootPopup.class));
		}
		else if (title.equals(getResourceString(R.string.menu_feedback)))
		{
			Intent i = new Intent(Intent.ACTION_VIEW);
			
			i.setData(Uri.parse(getResourceString(R.string.url_feedback)));
			startActivity(i);
		}
		else if (title.equals(getResourceString(R.string.menu_guide)))
		{
			Intent i = new Intent(Intent.ACTION_VIEW);
			
			i.setData(Uri.parse(item.getContent()));
			startActivity(i);
		}
		else if(title.equals(getResourceString(R.string.menu_licensed_time)))
		{
			showLicensedTime();
		}
	
		else if (title.equals(getResourceString(R.string.menu_scaling)))
		{
			// Opens the popup directly when unlockable or when the stored "scaling_unavailable"
			// flag is false; the flag defaults to true, so on a fresh install the notice appears
			// instead.
			if (isUnlockable() || getSharedPreferences("notifications", 0).getBoolean("scaling_unavailable", true) == false)
			{
				showScalingPopup();
			}		
			else
			{
				AlertDialog.Builder build = new AlertDialog.Builder(this);
		    	LayoutInflater inflater = LayoutInflater.from(this);
		    	View checkboxLayout = inflater.inflate(R.layout.alert_checkbox, null);

		    	final CheckBox dontShowAgain = (CheckBox) checkboxLayout.findViewById(R.id.dont_show_again);

		    	build.setView(checkboxLayout);
		    	build.setIcon(android.R.drawable.ic_dialog_alert);
		    	build.setTitle("About Scaling!");
		    	build.setMessage(getString(R.string.no_scaling));
		    	// Yes hands the don't-show-again checkbox to CpuNoticeOkClick; No passes no
		    	// listener, so it only closes the dialog.
		    	build.setPositiveButton(getResourceString(R.string.yes), new CpuNoticeOkClick(this, dontShowAgain));
		    	build.setNegativeButton(getResourceString(R.string.no), null);

		    	build.show();
			}
		}
		else if(title.equals(getResourceString(R.string.menu_start_stableservice)))
		{
			startService(new Intent(this, StableService.class));
		}
		else if(title.equals(getResourceString(R.string.menu_stop_stableservice)))
		{
			stopService(new Intent(this, StableService.class));
		}
		else if(title.equals(getResourceString(R.string.menu_tweaks)))
		{
			startActivity(new Intent(this, Tweaks.class));
		}
        else if(title.equals(getResourceString(R.string.menu_gpu_optimize)))
        {
            // Uses deviceProfile as loaded rather than resolveDeviceProfile(); driver ids without
            // a GPU screen return without starting anything.
            if (deviceProfile != null)
            {
                Intent i;
                final int driver = deviceProfile.driverIds[0];

                switch (driver) {
                    case R.raw.gt_i9300_ics_t1:
                        i = new Intent(this, OptimizeGpuView10.class);
                        break;
                    case R.raw.gt_i9100_gb_t1:
                    case R.raw.gt_i9100_ics_t1:
                    case R.raw.gt_n7000_gb_t1:
                    case R.raw.gt_n7000_ics_t1:
                    case R.raw.gt_p6200_ics_t1:
                    case R.raw.gt_p6200_hc_t1:
                        i = new Intent(this, OptimizeGpuView3.class);
                        break;
                    case R.raw.gt_i9300_jb_t1:
                    case R.raw.gt_n7100_jb_t1:
                    case R.raw.gt_n8000_jb_t1:
                        i = new Intent(this, OptimizeGpuView11.class);
                        break;
                    default:
                        return;
                }

                startActivity(i);
            }
        }
        else if(title.equals(getResourceString(R.string.menu_profile)))
        {
            Intent i = new Intent(this, ProfileView.class);

            startActivity(i);
        }
		else if(item.getTitle().equals("Reload module"))
		{
			// Removes the module through a root shell, then loadModule() loads it again if
			// kernelVersionMatches() reports a mismatch.
			if(shell.openRoot())
			{
				shell.execute("toolbox rmmod jalnonor_overclock.ko");

				loadModule();
			}
		}
		else if(item.getTitle().equals("Clean files"))
		{
			// Path is the data directory plus /data/<package>/files; each direct entry is deleted,
			// and File.delete leaves non-empty subdirectories in place.
			File f = new File(Environment.getDataDirectory().getAbsolutePath() + "/data/" + getPackageName() + "/files");

			File[] files = f.listFiles();

			for(int i = 0; i < files.length; i++)
			{
				File file = new File(files[i].getAbsolutePath());

				file.delete();
			}
		}
	}
	
	protected final void updateStatus()
	{
		// Takes the larger of two current-frequency readings.
		int curFreq = Math.max(device.getCpuinfoCurFreq(), Device.getCurFreq());
		String curFreqLog = "getCurCpuFreq(): " + Device.getCurFreq();
		String curFreqText;

		// Unlike getMaxFreqText, the MHz branch divides as integers: 800000 gives "800 MHz", while
		// 1500000 gives "1.5 GHz".
		if(curFreq >= 1000000)
		{
			curFreqText = (curFreq / 1000000f) + " GHz";
		}
		else
		{
			curFreqText = (curFreq / 1000) + " MHz";
		}

		// Adds the current frequency in parentheses to the text that refreshItems sets.
		maxCpuItem.setContent(getMaxFreqText() + ", " + getVoltageText() + " (" + curFreqText + ")");

        // GPU
        switch(deviceProfile.driverIds[0])
        {
            case R.raw.gt_i9100_gb_t1:
            case R.raw.gt_i9100_ics_t1:
            case R.raw.gt_n7000_gb_t1:
            case R.raw.gt_n7000_ics_t1:
            case R.raw.gt_p6200_ics_t1:
            case R.raw.gt_p6200_hc_t1:
            case R.raw.gt_i9300_ics_t1:
            case R.raw.gt_i9300_jb_t1:
            case R.raw.gt_n7100_jb_t1:
            case R.raw.gt_n8000_jb_t1:
                // These are the same driver ids for which onCreate creates maxGpuClockItem, so it
                // is non-null here; other ids leave the GPU entry untouched.
                maxGpuClockItem.setContent(device.getGpuClock(0) + " MHz (" + device.getMaliClock() + " MHz)");
                break;
        }
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * freq is multiplied by 1000 before the write, so 1400 becomes 1400000 for core 0; entries are
	 * then re-read, settings saved, widgets updated, a one-second vibration given and
	 * toggleService(false) called last.
	 */
	public final void applyCpuFreq(int freq)
	{
        device.setFrequency(0, freq * 1000);
		
		refreshItems();
		
		saveSettings();
		
		updateWidgets();
		
		((Vibrator)getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000);
		toggleService(false);
	}
	
	@Override
	public final void saveLicense()
	{
		// The timestamp is shown only after super.saveLicense() returns.
		super.saveLicense();
		
		showLicensedTime();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
		licenseChecking = true;
		
		super.onCreate(savedInstanceState);
		
		// Show a warning for devices where it is not advised to change max clock
		if(deviceProfile != null) {
			// These driver ids get a note while the "no_change_cpu_max" flag is true, which is its
			// default; CpuNoticeClick receives the checkbox.
			switch (deviceProfile.driverIds[0]) {
				case R.raw.gt_i9300_ics_t1:
				case R.raw.gt_i9300_jb_t1:
				case R.raw.gt_n7100_jb_t1:
				case R.raw.gt_n8000_jb_t1:
                case R.raw.shv_e160s_gb_t1:
				case R.raw.shv_e160s_ics:
				case R.raw.shv_e160s_jb_t1:
				case R.raw.shv_e120s_gb_t1:
                    SharedPreferences sp = getSharedPreferences("notifications", MODE_PRIVATE);

                    if(sp.getBoolean("no_change_cpu_max", true))
                    {
						AlertDialog.Builder build = new AlertDialog.Builder(this);
						LayoutInflater inflater = LayoutInflater.from(this);
						View checkboxLayout = inflater.inflate(R.layout.alert_checkbox, null);

						final CheckBox dontShowAgain = (CheckBox) checkboxLayout.findViewById(R.id.dont_show_again);

						build.setView(checkboxLayout);
						build.setIcon(android.R.drawable.ic_dialog_alert);
						build.setTitle("Note!");
						build.setMessage(getString(R.string.no_change_cpu_max));
						build.setPositiveButton(getResourceString(R.string.confirm), new CpuNoticeClick(this, dontShowAgain));

						build.show();
					}
					break;
			}
		}
		
		// Check if the license is valid
		checkLicense();
		
		// Stays "unknown" if the package lookup fails; the header text is then not set either,
		// since that happens inside the try.
		String version = "unknown";
		
		try
		{
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

			TextView versionText = (TextView) findViewById(R.id.version);
			
			versionText.setText(getResourceString(R.string.app_name).toUpperCase()+ " v" + version);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.getMessage();
		}
		
		// Computed once for the initial enabled states, which follow the same rule as
		// refreshItems.
		boolean matches = kernelVersionMatches();

		// Building the menu entries
		ArrayList<MenuItem2> itemList = new ArrayList<MenuItem2>();
		// List order here is the display order, and positions passed to handleItemClick index into
		// it through the adapter.
		itemList.add(new MenuItem2(this, "Overclock"));
		itemList.add(optimizeItem = new MenuItem2(this, getResourceString(R.string.menu_optimize), getResourceString(R.string.explain_optimize), matches));
		itemList.add(maxCpuItem = new MenuItem2(this, getResourceString(R.string.menu_set_max_cpu_freq), getMaxFreqText() + ", " + getVoltageText(), matches));
		itemList.add(loadModuleItem = new MenuItem2(this, getResourceString(R.string.menu_load_module), getResourceString(R.string.msg_load_module), !matches));
		itemList.add(new MenuItem2(this, getResourceString(R.string.menu_profile), getResourceString(R.string.explain_profile), true));
		itemList.add((setOnBootItem = new MenuItem2(this, getResourceString(R.string.menu_set_on_boot), getResourceString(R.string.explain_set_on_boot), true)));
			// Its checked state is loaded later by refreshItems from the "settings" preferences.
			setOnBootItem.setCheckboxType();
		// Content starts empty and is filled with the governor and frequency range by refreshItems
		// in onResume.
		itemList.add(scalingItem = new MenuItem2(this, getResourceString(R.string.menu_scaling), "", true));

        if(deviceProfile != null) {
            // Only these driver ids get the GPU section; for the rest gpuOptimizeItem,
            // maxGpuClockItem and setGpuOnBootItem stay null.
            switch(deviceProfile.driverIds[0])
            {
                case R.raw.gt_i9100_gb_t1:
                case R.raw.gt_i9100_ics_t1:
                case R.raw.gt_n7000_gb_t1:
                case R.raw.gt_n7000_ics_t1:
                case R.raw.gt_p6200_ics_t1:
                case R.raw.gt_p6200_hc_t1:
                case R.raw.gt_i9300_ics_t1:
                case R.raw.gt_i9300_jb_t1:
                case R.raw.gt_n7100_jb_t1:
                case R.raw.gt_n8000_jb_t1:
                    itemList.add(new MenuItem2(this, "GPU Mali-400 MP"));
                    itemList.add(gpuOptimizeItem = new MenuItem2(this, getResourceString(R.string.menu_gpu_optimize), getResourceString(R.string.explain_gpu_optimize), true));
                    // Created with false and empty content; refreshItems and updateStatus fill in
                    // the clock later.
                    itemList.add(maxGpuClockItem = new MenuItem2(this, getResourceString(R.string.menu_max_gpu_clock), "", false));
                    itemList.add((setGpuOnBootItem = new MenuItem2(this, getResourceString(R.string.menu_set_gpu_on_boot), getResourceString(R.string.explain_set_gpu_on_boot), true)));
                    setGpuOnBootItem.setCheckboxType();
                    break;
            }
        }

		itemList.add(new MenuItem2(this, "Tweaks"));
        itemList.add(new MenuItem2(this, getResourceString(R.string.menu_tweaks), getResourceString(R.string.explain_tweaks), true));
		itemList.add(new MenuItem2(this, "About"));
		itemList.add(new MenuItem2(this, getResourceString(R.string.menu_guide), getResourceString(R.string.url_guide), true));
		itemList.add(new MenuItem2(this, getResourceString(R.string.menu_email), getResourceString(R.string.explain_email), true));
		itemList.add(new MenuItem2(this, getResourceString(R.string.menu_twitter), getResourceString(R.string.url_twitter), true));
		itemList.add(new MenuItem2(this, getResourceString(R.string.menu_feedback), getResourceString(R.string.url_feedback), true));
		itemList.add(new MenuItem2(this, getResourceString(R.string.menu_donate), getResourceString(R.string.msg_donate), true));
		itemList.add(new MenuItem2(this, getResourceString(R.string.menu_version), version));
		itemList.add((driverVersionItem = new MenuItem2(this, getResourceString(R.string.menu_driver_version), device.getVersion())));

        itemList.add(new MenuItem2(this, "Device Information"));
        itemList.add(new MenuItem2(this, getResourceString(R.string.menu_model_number), Build.MODEL));
        String osVersion;
        // Only SDK 8 to 10 get a codename; any other level leaves it empty, so SDK 16 with release
        // 4.1.2 reads " 4.1.2 (SDK 16)".
        switch(Build.VERSION.SDK_INT)
        {
            case 8:
                osVersion = "FROYO";
                break;
            case 9:
                osVersion = "GINGERBREAD";
                break;
            case 10:
                osVersion = "GINGERBREAD_MR1";
                break;
            default:
                osVersion = "";
        }
        itemList.add(new MenuItem2(this, getResourceString(R.string.menu_android_version), osVersion + " " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")"));
        itemList.add(new MenuItem2(this, getResourceString(R.string.menu_kernel_version), System.getProperty("os.version")));
        itemList.add(new MenuItem2(this, getResourceString(R.string.menu_firmware_version), Build.VERSION.INCREMENTAL));

		// Created only after every entry exists, so the adapter holds the full list that
		// refreshItems later updates through the kept fields.
		adapter = new ListItemAdapter(this, this, itemList);

		// Showing the items
		ListView listView = (ListView) findViewById(R.id.list);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new JalnonorItemClickListener(this));
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);

		menu.add(R.string.menu_settings).setIcon(android.R.drawable.ic_menu_preferences);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Opens settings by title match, and still passes every item to the superclass.
		if(item.getTitle().toString().equals(getResourceString(R.string.menu_settings)))
		{
			Intent i = new Intent(this, SettingsView.class);
			startActivity(i);
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
    protected void onPause()
    {
    	super.onPause();
    	
    	// Null when deviceProfile was null at resume; cancelling stops the once-per-second status
    	// updates while paused.
    	if(refreshTimer != null)
    	{
    		refreshTimer.cancel();
    	}
    }
	
	@Override
    protected void onResume()
    {
    	super.onResume();
    	
    	// Entries are refreshed first so they are current before the first timer tick, which is
    	// scheduled with no delay and repeats every 1000 ms.
    	refreshItems();
    	
    	// updateStatus switches on deviceProfile, so the status is refreshed only for a known model.
    	if(deviceProfile != null)
    	{
    		refreshTimer = new Timer();
    		refreshTimer.schedule(new JalnonorTimerTask(statusHandler), 0, 1000);
    	}
    }
}
