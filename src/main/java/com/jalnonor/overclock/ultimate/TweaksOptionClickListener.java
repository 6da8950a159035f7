/*
 * Confirm handler for an I/O scheduler choice dialog. The scheduler at the checked position is set
 * on every block device in tweaks.blockDevices through tweaks.device. After that, the list is
 * refreshed and the choice is saved.
 */
package com.jalnonor.overclock.ultimate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

final class TweaksOptionClickListener implements DialogInterface.OnClickListener
{
    final Tweaks tweaks;
    private final String schedulers[];
    
    TweaksOptionClickListener(Tweaks this_, String schedulers[])
    {
        tweaks = this_;
        this.schedulers = schedulers;
    }

    /**
     * The checked position indexes schedulers. A position of -1 means nothing was picked, and it gets
     * the error dialog too.
     */
    public final void onClick(DialogInterface dialog, int which)
    {
        ListView listView = ((AlertDialog) dialog).getListView();
        int checkedPos = listView.getCheckedItemPosition();
        if(checkedPos >= 0 && checkedPos < schedulers.length)
        {
           
            for (int i = 0; i < tweaks.blockDevices.length; i++)
            {
            	tweaks.device.setScheduler(tweaks.blockDevices[i], schedulers[checkedPos]);
            }
            
            // refresh runs before saveIoScheduler. Neither runs for an invalid pick, so nothing is
            // saved in that case.
            tweaks.refresh();
            tweaks.saveIoScheduler();
        } else
        {
            tweaks.showErrorDialog("invalid option is selected!");
        }
    }
}
