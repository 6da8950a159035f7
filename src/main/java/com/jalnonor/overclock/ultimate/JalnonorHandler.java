/*
 * Handler that calls the activity's updateStatus on the handler's thread for every message whose
 * what is 0. Any other value is ignored.
 */
package com.jalnonor.overclock.ultimate;

import android.os.Handler;
import android.os.Message;

final class JalnonorHandler extends Handler
{
    final jalnonor activity;
    
    JalnonorHandler(jalnonor this_)
    {
        activity = this_;
    }

    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                activity.updateStatus();
                break;
        }
    }
}
