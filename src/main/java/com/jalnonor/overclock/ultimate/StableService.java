/*
 * Foreground service that runs a timed stability watch and shows the remaining seconds in an
 * ongoing notification. Each start first ends any running watch thread. It then clears the stable
 * flag, sets the length to 120 s for a boot start or 300 s otherwise, and starts a new thread
 * running StableWatcher with a new closed ConditionVariable. A watch is ended by opening
 * stopSignal and joining the thread, which happens on restart and in onDestroy.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.IBinder;

/**
 * Simple stability watcher service that tells you whenether these settings are stable or not.
 *
 */
public class StableService extends Service
{
     private final String tag = "StableService(examplesoft overclock)";
     
	private boolean bootMode;
	
	/**
	 * Both are reset on each start. updateNotification shows durationSeconds minus elapsedSeconds
	 * as the time left.
	 */
	long startTime;
	long elapsedSeconds;
	/**
	 * 300 s normally. Boot mode sets 120 s, and each later normal start sets 300 s again.
	 */
	long durationSeconds = 5*60; //5*60 seconds
        
        private NotificationManager notificationManager;
        private Notification notification;
        private Intent startIntent;
        ConditionVariable stopSignal;
        private Thread watchThread;
        
      /**
       * Posts under id 1, the same id passed to startForeground, so it replaces the foreground
       * notification. It needs notification and startIntent, which onStartCommand sets first.
       */
      public void updateNotification() {
                               PendingIntent contentIntent = PendingIntent.getActivity(this, 0, startIntent, 0);
                               notification.setLatestEventInfo(this, this.getResources().getString(R.string.msg_watching_stability), 
                                      this.getResources().getString(R.string.time_remaining)+ ": "+String.valueOf(durationSeconds-elapsedSeconds) + " seconds",contentIntent);
                               notificationManager.notify(1, notification);
         }
           
        Handler handler = 
	    new StableHandler(this);

   private Runnable watchTask = new StableWatcher(this);
    
	@Override
	public IBinder onBind(Intent intent) 
	{
	    // Binding is not offered; the service is driven only by start calls.
	    return null;
	}

	@Override
	public void onCreate()
	{
	    super.onCreate();
	    
	    bootMode = false;
	}

	@Override
	public void onDestroy()
	{
	    super.onDestroy();

                               // Needs onStartCommand to have run first, since stopSignal and
                               // watchThread are created there.
                               stopSignal.open();
                               try {
                                        watchThread.join();
                               } catch(InterruptedException e) {
                               }
                               
		    // Cancel the persistent notification.
		    notificationManager.cancelAll();
                   stopForeground(true);
		    
	    }

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
	    // A repeat start ends the running watch first: opening the signal lets the thread finish,
	    // and join waits for it before any state is reset.
	    if (watchThread != null && watchThread.isAlive()) {

                          // Cancel the persistent notification.
                          notificationManager.cancelAll();

                          stopSignal.open();
                          try {
                                   watchThread.join();
                          } catch(InterruptedException e) {
                          }

                          
                }
	    // The notification opens the main screen.
	    startIntent =  new Intent(this, jalnonor.class);
	    // A sticky restart brings no intent; it then watches as a normal start.
	    bootMode = intent != null && intent.getBooleanExtra("boot", false);
	    
	    if (bootMode)
	    	durationSeconds = 2*60;
	    else
	    	durationSeconds = 5*60;

	    // Clears the stable flag for the new watch period.
	    SettingsPrefs.setStable(this, false);
            {
	    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
	    // Set the icon, scrolling text and timestamp
	    notification = new Notification(R.drawable.icon_stable_38x38, this.getResources().getString(R.string.msg_watching_stability), System.currentTimeMillis());
	    // Adds the default light behaviour on top of the defaults already set.
	    notification.defaults |= Notification.DEFAULT_LIGHTS;

	    notification.flags |= Notification.FLAG_ONGOING_EVENT;
	    
	    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, startIntent, 0);

	    notification.setLatestEventInfo(this, this.getResources().getString(R.string.msg_watching_stability), 
                this.getResources().getString(R.string.time_remaining)+ ": "+String.valueOf(durationSeconds) + " seconds",contentIntent);

	    elapsedSeconds = 0;
	    startTime = System.currentTimeMillis();
	    
	    watchThread = new Thread(null, watchTask, "NotifyingService");
	    // Created after the Thread object but before start, so the new thread sees a fresh closed
	    // signal.
	    stopSignal = new ConditionVariable(false);
	    watchThread.start();
	    
	    startForeground(1, notification);
            }
	    
	    // START_STICKY asks Android to recreate the service if its process is killed.
	    return START_STICKY;
	}
}
