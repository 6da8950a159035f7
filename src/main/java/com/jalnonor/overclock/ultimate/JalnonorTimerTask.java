/*
 * Run on a java.util.Timer thread, it does no work itself and only posts message 0 to the
 * handler's thread.
 */
package com.jalnonor.overclock.ultimate;

import android.os.Handler;

import java.util.TimerTask;

final class JalnonorTimerTask extends TimerTask
{
    final Handler handler;
    
    JalnonorTimerTask(Handler handler_)
    {
        handler = handler_;
    }

    /**
     * Sends message 0, so the handler refreshes the status on the main thread.
     */
    public final void run()
    {
        handler.sendEmptyMessage(0);
    }
}
