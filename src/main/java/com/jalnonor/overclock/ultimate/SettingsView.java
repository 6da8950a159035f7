/*
 * Settings list of checkbox rows for the stability watcher and for what is applied at boot.
 * onResume and every toggle call refreshItems, which reads SettingsPrefs back into the checkboxes
 * and redraws the list. Clicks are routed to a SettingsItemClickListener. A change goes through
 * only when an AES cipher can be set up, the user is ultimate and the license was recently
 * checked; otherwise a buy or license-check dialog is shown. The GPU row exists only when device
 * reports a GPU level above zero.
 */
package com.jalnonor.overclock.ultimate;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class SettingsView extends SuperClass 
{

    private ListItemAdapter adapter;
    private MenuItem2 stabilityWatcherItem;
    private MenuItem2 bootItem;
    private MenuItem2 excludeScalingItem;
    private MenuItem2 gpuOnBootItem;
    private MenuItem2 tweaksOnBootItem;

    
private void refreshItems()
{
    boolean startOnBoot = SettingsPrefs.isStartOnBoot(this);
    boolean watcherOff = SettingsPrefs.isStabilityWatcherOff(this);
    
    stabilityWatcherItem.setChecked(watcherOff);
    bootItem.setChecked(startOnBoot);
	
	// The exclude-scaling row is enabled only when the app is unlockable and start-on-boot is on.
	if (isUnlockable()) {
		if (!startOnBoot)
			excludeScalingItem.setEnabled(false);
		else
			excludeScalingItem.setEnabled(true);
		
		excludeScalingItem.setChecked(SettingsPrefs.isExcludeScaling(this));
	} else {
		// When the app is not unlockable, exclude-scaling is forced to true and stored, so its row
		// shows as checked and disabled.
		excludeScalingItem.setEnabled(false);
		SettingsPrefs.setExcludeScaling(this, true);
		excludeScalingItem.setChecked(true);
	}
	
	// Null when the device reported no GPU levels in onCreate.
	if (gpuOnBootItem != null)
		gpuOnBootItem.setChecked(SettingsPrefs.isSetGpuOnBoot(this));
	tweaksOnBootItem.setChecked(SettingsPrefs.isTweaksOnBoot(this));

	    adapter.notifyDataSetChanged();
}

 

/**
 * Each toggle writes the opposite of the row's current checked state and then calls refreshItems
 * to redraw from preferences.
 */
public final void handleItemClick(int position)
{
	SecretKeySpec k = new SecretKeySpec(LicenseManager.KEY, "AES");
	Cipher c;
	
	// If an AES cipher cannot be obtained or initialised with LicenseManager.KEY, the click is
	// dropped without any message.
	try {
		c= Cipher.getInstance("AES/ECB/PKCS5Padding");
	} catch (NoSuchAlgorithmException e) {
		e.getMessage();
		return;
	} catch (NoSuchPaddingException e) {
		e.getMessage();
		return;
	}
	
	try {
		c.init(Cipher.ENCRYPT_MODE, k);
	} catch (InvalidKeyException e) {
		e.getMessage();
		return;
	}

	  if (isUltimate()) {
		  
		  if (isRecentlyChecked())
		  {
		    MenuItem2 item = (MenuItem2) this.adapter.getItem(position);
		    String title = item.getTitle();
			
			// The flipped flag is stored under "stability_watcher_off". item.isChecked still holds
			// the old state here, so when the row was unchecked, StableService is stopped and the
			// stable flag is cleared.
			if (title.equals(getResourceString(R.string.menu_stability_watcher_off))) {
				boolean newFlag = item.isChecked()?false:true;

			    SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
			    SharedPreferences.Editor e = prefs.edit();
			    e.putBoolean("stability_watcher_off", newFlag);
			    e.commit();
			    
			    if (!item.isChecked()) {
		    		stopService(new Intent(this, StableService.class));
		    		SettingsPrefs.setStable(this, false);
			    }

			    this.refreshItems();
			}
			else if (title.equals(getResourceString(R.string.menu_set_on_boot))) {
				boolean newFlag = item.isChecked()?false:true;
				SettingsPrefs.setStartOnBoot(this, newFlag);
				
				this.refreshItems();
			}
			else if (title.equals(getResourceString(R.string.menu_exclude_scaling))) {
			    	if (isUnlockable()) {
			    		// While the row is disabled because start-on-boot is off, clicks are
			    		// ignored without a message.
			    		if (item.isEnabled()) {
			    		  	boolean newFlag = item.isChecked()?false:true;
			    		  	
		    		    	SettingsPrefs.setExcludeScaling(this, newFlag);
			    	        
			    	        this.refreshItems();
			    		}
			    	}
			    	else {
			    		// Only a warning is shown, which matches the value refreshItems forces
			    		// when the app is not unlockable.
			    		showMessageRes(R.string.warning_scaling_on_boot);
			    	}
			}
			else if (title.equals(getResourceString(R.string.menu_set_gpu_on_boot))) {
				boolean newSetting = item.isChecked()?false:true;

			    SettingsPrefs.setGpuOnBoot(this, newSetting);
			    
			    this.refreshItems();
			}
			else if (title.equals(getResourceString(R.string.menu_tweaks_on_boot))) {
				boolean newSetting = item.isChecked()?false:true;

			    SettingsPrefs.setTweaksOnBoot(this, newSetting);
			    
			    this.refreshItems();
			}
		  }
		  else
		  {
			  showCheckLicenseDialog();
		  }
	  } else {
		  this.showBuyDialog();
	  }
  }

/** Called when the activity is first created. */
@Override
public void onCreate(Bundle savedInstanceState)
{
    super.onCreate(savedInstanceState);    
    
    final ListView listView = (ListView) findViewById(R.id.list);

	 ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();
	 
	 {
		 items.add(new MenuItem2(this, "Settings"));
		 
		 stabilityWatcherItem = new MenuItem2(this, getResourceString(R.string.menu_stability_watcher_off), 
				 getResourceString(R.string.explain_stability_watcher_off), true);
		 stabilityWatcherItem.setCheckboxType();
		 items.add(stabilityWatcherItem);
		 
		 bootItem = new MenuItem2(this, getResourceString(R.string.menu_set_on_boot), getResourceString(R.string.explain_set_on_boot), true);
		 bootItem.setCheckboxType();
		 items.add(bootItem);
		 
		 excludeScalingItem = new MenuItem2(this, getResourceString(R.string.menu_exclude_scaling), getResourceString(R.string.explain_exclude_scaling), true);
		 excludeScalingItem.setCheckboxType();
		 items.add(excludeScalingItem);
		 
		 // The row is added only when this value is above zero, so later code must allow a null
		 // gpuOnBootItem.
		 if (device.getGpuLevel() > 0)
		 {
			 gpuOnBootItem = new MenuItem2(this, getResourceString(R.string.menu_set_gpu_on_boot), getResourceString(R.string.explain_set_gpu_on_boot), true);
			 gpuOnBootItem.setCheckboxType();
			 items.add(gpuOnBootItem);
		 }
		 
		 tweaksOnBootItem = new MenuItem2(this, getResourceString(R.string.menu_tweaks_on_boot), getResourceString(R.string.explain_tweaks_on_boot), true);
		 tweaksOnBootItem.setCheckboxType();
		 items.add(tweaksOnBootItem);
	 }
	 
	 this.adapter = new ListItemAdapter(this, this, items);
	 
	 listView.setAdapter(adapter);
    listView.setOnItemClickListener(new SettingsItemClickListener(this));
  }

	@Override
	protected void onResume() {
		super.onResume();
		
		refreshItems();
	}








}
