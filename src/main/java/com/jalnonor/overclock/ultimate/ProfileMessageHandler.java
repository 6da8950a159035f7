/*
 * Receives the scanner's messages: code 1 carries a profile file path, loaded with the flag true;
 * other codes are ignored.
 */
package com.jalnonor.overclock.ultimate;

import android.os.Handler;
import android.os.Message;

final class ProfileMessageHandler extends Handler {
    final ProfileView owner;

    ProfileMessageHandler(ProfileView p_owner) {
		owner=p_owner;
	}
	
	@Override
	public final void handleMessage(Message p_msg) {
		switch (p_msg.what) {
		case 1:
			owner.loadProfile((String)p_msg.obj, true);
			break;
		}
	}
}
