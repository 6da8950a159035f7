/*
 * Runs on its own thread to find profile files. It lists a fixed folder under external storage,
 * and for each file whose name ends in .oc in any letter case, it posts message 1 with the
 * absolute path to ProfileView's updateHandler. A missing or unlistable folder ends the scan
 * silently.
 */
package com.jalnonor.overclock.ultimate;

import android.os.Environment;
import android.os.Message;

import java.io.File;

final class ProfileFileScanner extends Thread {
    final ProfileView owner;

    private ProfileFileScanner(ProfileView p_owner) {
		owner=p_owner;
	}

    ProfileFileScanner(ProfileView p_owner, byte p_unused) {
		this(p_owner);
	}

	@Override
    public final void run() {
    	String l_path=Environment.getExternalStorageDirectory().getAbsolutePath();
    	
    	File l_file=new File(l_path+"/examplesoft/overclock");
    	
    	if (!l_file.isDirectory()) return;
    	
    	File[] l_files=l_file.listFiles();
    	
    	if (l_files==null) return;
    	
    	for (int i=0; i<l_files.length;  i++) {
    		
    		if ((l_files[i].getName().toLowerCase().endsWith(".oc"))) {
    			
    			Message l_msg=owner.updateHandler.obtainMessage(1);
    			l_msg.obj=l_files[i].getAbsolutePath();
    			owner.updateHandler.sendMessage(l_msg);
    		}
    	}
    }
}
