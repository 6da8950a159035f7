/*
 * Handler for StableWatcher's messages, run on its own thread. Message 0 refreshes the service's
 * notification, and message 1 marks the settings as stable and stops the service. Other codes are
 * ignored.
 */
package com.jalnonor.overclock.ultimate;

import android.os.Handler;
import android.os.Message;

final class StableHandler extends Handler
{
    final StableService service;
    
    StableHandler(StableService this_)
    {
        service = this_;
    }

    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                service.updateNotification();
                break;
            case 1:
                SettingsPrefs.setStable(service, true);
                service.stopSelf();
                break;
        }
    }
}
