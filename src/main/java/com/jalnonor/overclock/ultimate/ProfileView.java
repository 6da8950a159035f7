/*
 * Lists overclock profiles below two fixed rows. One fixed row summarizes the settings stored in
 * preferences, and the other summarizes the CPU's live state. Each row's ProfileData is kept as
 * its tag, and fillSummary builds the row text from it. Tapping a profile opens ProfilePopup with
 * request 0; when that returns RESULT_OK, the fixed rows are refreshed. Tapping the save row opens
 * ProfileSavePopup with request 1. The result then writes the current device state to a key=value
 * file on external storage and loads that file back in. A ProfileFileScanner thread is started on
 * create and interrupted on stop if it is still alive.
 */
package com.jalnonor.overclock.ultimate;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ProfileView extends SuperClass 
{
	/**
	 * Suffix cut from a file name to form a profile's title in loadProfile. The save code writes
	 * the same literal suffix separately.
	 */
	private final String profileExtension = ".oc";
	
	private ListItemAdapter adapter;
	private MenuItem2 lastSettingsItem;
	private MenuItem2 saveCurrentItem;
	/**
	 * Index of the first profile row. It comes right after the four fixed rows built in onCreate,
	 * so it is 4. Rows inserted here appear first among the profiles.
	 */
	private int profilesStart;
	
    private final int onFlag = 1;
    private final int offFlag = 0;
    private final int defaultFlag = 1;
    
    private ProfileFileScanner loaderThread;
    
/**
 * Rebuilds the summaries of both fixed rows, first from SettingsPrefs and then from live device
 * reads. Each fillSummary call also stores a fresh ProfileData as that row's tag, which
 * openProfile and the save check later read.
 */
private void reloadItems() {
	{
		ProfileData p = new ProfileData(this);
		
	    p.title = getResourceString(R.string.menu_last_settings);
	    p.stepCount = SettingsPrefs.getLevel(this);
	    p.freqs = SettingsPrefs.getFrequency(this);
	    p.volts = SettingsPrefs.getCoreVoltage(this);
	    p.intVolts = SettingsPrefs.getIntVoltage(this);
	    
	    p.governor = SettingsPrefs.getScalingGovernor(this);
	    p.minFreq = SettingsPrefs.getScalingMinFreq(this);
	    // fillSummary prints minFreq and maxFreq in that order as a MHz range.
	    p.maxFreq = SettingsPrefs.getScalingMaxFreq(this);
        
        fillSummary(lastSettingsItem, p);
	}
	
	{
		ProfileData p = new ProfileData(this);
		
	    // Uses the save row's own title, so the tag's title matches the row that shows it.
	    p.title = saveCurrentItem.getTitle();
	    p.stepCount = device.getCpuLevel();
	    p.freqs = device.readFrequencies();
	    p.volts = device.readCoreVoltages();
	    p.intVolts = device.readIntVoltages();
	    
	    p.governor = device.getGovernor();
	    p.minFreq = device.getMinFreq();
	    p.maxFreq = device.getMaxFreq();
        
        fillSummary(saveCurrentItem, p);
	}
	
	// Tells the list that the row contents changed, so the new summaries are drawn.
	adapter.notifyDataSetChanged();
}

/**
 * Only ultimate users reach the popup. Request code 0 makes onActivityResult call reloadItems when
 * the popup returns RESULT_OK.
 */
private void openProfile(ProfileData p)
{
	if (isUltimate()) {
		if (p.isValid()) {
		    Intent i = new Intent(this,ProfilePopup.class);
		    i.putExtra("profile_name", p.title);
		    i.putExtra("frequency", p.freqs);
		    i.putExtra("core_voltage", p.volts);
		    i.putExtra("int_voltage", p.intVolts);
		    i.putExtra("scaling_governor", p.governor);
		    i.putExtra("scaling_min_freq", p.minFreq);
		    i.putExtra("scaling_max_freq", p.maxFreq);
		    
		    startActivityForResult(i, 0);
		}
		else
			showMessageRes(R.string.unavailable_profile);
	}
	else {
    	showBuyDialog();
    }
}

/**
 * Tags the row with p even when p is unusable. The unavailable text is shown unless stepCount is
 * positive and both the frequency list and the core voltage list have exactly stepCount
 * comma-separated entries. Example: stepCount 3, volts "1300,1200,1100", minFreq 245760 and
 * maxFreq 1200000 give 3, the levels text, then 245~1200MHz, 1100~1300mV. The frequencies use
 * integer division by 1000, and the last voltage is shown as the low end.
 */
private void fillSummary(MenuItem2 item, ProfileData p)
{
    item.setTag(p);
    
    String[] freq = p.freqs.split(",");
    String[] volt = p.volts.split(",");
    p.intVolts.split(",");

    if (p.stepCount <= 0 || freq.length != p.stepCount || volt.length != p.stepCount) {
    	item.setContent(getResourceString(R.string.unavailable_profile));
    } else {
	    String cont = p.stepCount 
	    		+ " " + getResourceString(R.string.levels) + ", "
	    		+ String.valueOf(p.minFreq/1000) + "~" + String.valueOf(p.maxFreq/1000) + "MHz, "
	    		+ volt[p.stepCount-1] + "~" + volt[0] + "mV";
	    
	    // Adds an author line only when the author is non-empty.
	    if (p.author.length() > 0)
	    	cont += "\n" + getResourceString(R.string.written_by) + " " + p.author;
	    
	    item.setContent(cont);
    }
}

/**
 * Rows are told apart by comparing their title text with the two fixed rows' resource strings. Any
 * other row is treated as a profile row.
 */
public final void handleItemClick(int position)
{
    MenuItem2 item = (MenuItem2) adapter.getItem(position);
    String title = item.getTitle();
    
    if (title.equals(getResourceString(R.string.menu_save_current))) {
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
    		// The save row's tag holds the live state set by reloadItems, so saving is refused
    		// when that state fails isValid.
    		ProfileData p = (ProfileData) saveCurrentItem.getTag();
    		if (p.isValid())
    			startActivityForResult(new Intent(this, ProfileSavePopup.class), 1);
    		else
    			showMessageRes(R.string.unavailable_profile);
    	}
    	else
    		showMessageRes(R.string.msg_no_external_storage);
    }
    else if (title.equals(getResourceString(R.string.menu_last_settings))) {
    	openProfile((ProfileData) item.getTag());
    } else {
    	// Rows that never went through fillSummary, such as the two section headers, have no tag
    	// and are ignored.
    	if (item.getTag() != null) {
    		openProfile((ProfileData) item.getTag());
    	}
    }
  }

/**
 * Reads lines of the form key=value, matching keys without regard to case; unknown keys are
 * ignored. A missing file or a read error returns without adding a row. When append is true the
 * row is added at the end; otherwise it is inserted at profilesStart. Profiles that fail isValid
 * get no row.
 */
public final void loadProfile(String filename, boolean append)
{
    ProfileData p;
	File file = new File(filename);
	if (file.isFile()) {
		p = new ProfileData(this);
	    p.path = filename;
	    
		BufferedReader reader;
		
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
		} catch (FileNotFoundException e) {
			return;
		}
		
		try {
			for(String line; (line = reader.readLine()) != null;) {
				// A value containing '=' splits into more than two parts, so the whole line is
				// skipped.
				String[] value = line.split("=");
				if (value.length == 2) {
					if (value[0].equalsIgnoreCase("level"))
						p.stepCount = device.parseValue(value[1]);
					else if (value[0].equalsIgnoreCase("frequency"))
						p.freqs = value[1];
					else if (value[0].equalsIgnoreCase("core_voltage"))
						p.volts = value[1];
					else if (value[0].equalsIgnoreCase("int_voltage"))
						p.intVolts = value[1];
					else if (value[0].equalsIgnoreCase("scaling_governor"))
						p.governor = value[1];
					else if (value[0].equalsIgnoreCase("scaling_min_freq"))
						p.minFreq = device.parseValue(value[1]);
					else if (value[0].equalsIgnoreCase("scaling_max_freq"))
						p.maxFreq = device.parseValue(value[1]);
					else if (value[0].equalsIgnoreCase("author"))
						p.author = value[1];
				}
			}
		} catch (IOException e) {
			return;
		} finally {
			// Runs even on the IOException return, and any error while closing is ignored.
			try {reader.close();} catch (IOException e) {}
		}
		
		// The title is the text between the last '/' and the last ".oc", so "/a/b/fast.oc" becomes
		// "fast". The name must contain ".oc" after its last '/' for this substring to be in
		// range.
		String title = filename.substring(filename.lastIndexOf("/")+1, filename.lastIndexOf(profileExtension));
	    p.title = title;
	    
	    if (p.isValid()) {
		    MenuItem2 item = new MenuItem2(this, title, "", true);
		    
		    if (append)
		    	adapter.add(item);
		    else
		    	adapter.insert(item, profilesStart);
		    
		    fillSummary(item, p);
	    }
	}
}

    
/**
 * The two fixed rows and rows without a tag never get a delete dialog. The listener receives the
 * row position, which deleteProfile then uses to find the row.
 */
public final void confirmDelete(int position)
{
	MenuItem2 item = (MenuItem2) adapter.getItem(position);
	String title = item.getTitle();
	
    if (!title.equals(getResourceString(R.string.menu_save_current)) && !title.equals(getResourceString(R.string.menu_last_settings))) {
    	if (item.getTag() != null) {
    		ProfileData p = (ProfileData) item.getTag();
	    	showYesNoDialog(getResourceString(R.string.delete_profile),
	    		    getResourceString(R.string.delete_profile_confirm) + "\n\n" + p.title,
	    		    new ProfileDeleteConfirmListener(this, position));
    	}
      }
}

public final void deleteProfile(int position)
{
	MenuItem2 item = (MenuItem2) adapter.getItem(position);
	ProfileData p = (ProfileData) item.getTag();
	// path is the full path set by loadProfile. The row is removed whatever delete() returns.
	File file = new File(p.path);
	file.delete();
	
	adapter.remove(item);
}
  
/**
 * Request 0 comes from the profile popup and request 1 from the save popup. Other codes and non-OK
 * results do nothing beyond the superclass call.
 */
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data)
{
	super.onActivityResult(requestCode,resultCode,data);
	
	switch(requestCode) {
	case 0:
        switch (resultCode) {
        case RESULT_OK:
        	reloadItems();
        	break;
        }
      break;
		
	case 1:
		switch (resultCode) {
		case RESULT_OK:
			// The save popup returns a file name without extension and an author. The author is
			// stored under "owner" before any storage check, so it is kept even when saving fails.
			String name = data.getStringExtra("filename");
			String author = data.getStringExtra("author");
			
		    SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
		    SharedPreferences.Editor e = prefs.edit();
		    e.putString("owner", author);
		    e.commit();
			
			
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				showMessageRes(R.string.msg_no_external_storage);
			}
			else {
				String a = Environment.getExternalStorageDirectory().getAbsolutePath();
				File d = new File(a + "/examplesoft/overclock");
				
				// The result of mkdirs is not checked; the isDirectory test below decides whether
				// saving can go on.
				d.mkdirs();
				
				if (d.isDirectory()) {
					File f = new File(d.getAbsolutePath() + "/" + name + ".oc");
					
					// An existing file is never overwritten; instead an error dialog names it.
					if (f.isFile()) {
						showErrorDialog(f.getName() + "\n" + getResourceString(R.string.file_already_exists));
					}
					else {
						// Writes the same keys that loadProfile reads, using fresh device reads.
						// The file therefore holds the state at save time, not the save row's
						// earlier summary.
						String s = "";
						
					    s += "level=" + device.getCpuLevel() + "\n";
					    s += "frequency=" + device.readFrequencies() + "\n";
					    s += "core_voltage=" + device.readCoreVoltages() + "\n";
					    s += "int_voltage=" + device.readIntVoltages() + "\n";
					    s += "scaling_governor=" + device.getGovernor() + "\n";
					    s += "scaling_min_freq=" + device.getMinFreq() + "\n";
					    s += "scaling_max_freq=" + device.getMaxFreq() + "\n";
					    s += "author=" + author;
					    
					    try {
					    	FileOutputStream writer = new FileOutputStream(f);
					    	
							try {
								writer.write(s.getBytes("utf-8"));
							} finally {
								writer.close();
							}
						} catch (Exception ex) {			
							showErrorDialog(ex.getMessage());
							// Leaves the switch, so a failed write adds no row.
							break;
						}
						
						// Inserting at profilesStart makes the new profile the first row of the
						// profile section.
						loadProfile(f.getAbsolutePath(), false);
					}
				}
				else {
					showErrorDialog(getResourceString(R.string.no_profile_save_dir) + "\n" + d.getAbsolutePath());
				}
			}
		}
		break;
	}
}
  
/** Called when the activity is first created. */
@Override
public void onCreate(Bundle savedInstanceState) 
{
    super.onCreate(savedInstanceState);

    loaderThread = new ProfileFileScanner(this, (byte) 0);
    loaderThread.start();
    
    final ListView listView = (ListView) findViewById(R.id.list);

    ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();
    
    lastSettingsItem = new MenuItem2(this, getResourceString(R.string.menu_last_settings), getResourceString(R.string.explain_last_settings), true);
    saveCurrentItem = new MenuItem2(this, getResourceString(R.string.menu_save_current), "", true);
    
    items.add(new MenuItem2(this, "General"));
    items.add(lastSettingsItem);
    items.add(saveCurrentItem);
    items.add(new MenuItem2(this, "Profiles"));
    
    // Equals 4, the number of fixed rows added above.
    profilesStart = items.size();

    adapter = new ListItemAdapter(this, this, items);
    
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new ProfileItemClickListener(this));
    listView.setOnItemLongClickListener(new ProfileItemLongClickListener(this));
    
    // The error dialog appears over the list, which is still fully built.
    if (!kernelVersionMatches())
    	showErrorDialog(getResourceString(R.string.msg_load_module_first));
}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every return to this screen, so the live-state row reflects changes made
		// elsewhere.
		reloadItems();
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		if (loaderThread.isAlive())
			loaderThread.interrupt();
	}
	
	  Handler updateHandler = new ProfileMessageHandler(this);




}
