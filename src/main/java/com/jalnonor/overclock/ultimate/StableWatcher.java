/*
 * Runnable that ticks once a second until stopSignal opens or durationSeconds have passed. On each
 * tick it stores the elapsed whole seconds on the service and posts message 0. When the time is up
 * it posts message 1 instead and ends; for example, a start 2500 ms earlier counts as 2 seconds.
 */
package com.jalnonor.overclock.ultimate;

import android.os.Message;

final class StableWatcher implements Runnable
{
    final StableService service;
    
    StableWatcher(StableService stableservice)
    {
        service = stableservice;
    }

    public final void run()
    {
        do
        {
            if(service.stopSignal.block(1000L))
                break;
            
            service.elapsedSeconds = (System.currentTimeMillis() - service.startTime) / 1000L;
            if(service.elapsedSeconds >= service.durationSeconds)
            {
                Message message = service.handler.obtainMessage(1);
                service.handler.sendMessage(message);
                break;
            }
            Message message1 = service.handler.obtainMessage(0);
            service.handler.sendMessage(message1);
        } while(true);
    }
}
