/*
 * Confirm handler for the max CPU frequency dialog built by CpuModelDialogClick. It reads the
 * checked row from the dialog's list and applies the value at that position in the frequency array
 * it was given. If nothing is selected (-1) or the position is past the array, it shows an error
 * instead.
 */
package com.jalnonor.overclock.ultimate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

final class MaxFreqDialogClick implements DialogInterface.OnClickListener
{
    final CpuModelDialogClick owner;
    private final int freqValues[];
    
    MaxFreqDialogClick(CpuModelDialogClick this_, int values[])
    {
        owner = this_;
        freqValues = values;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        ListView listView = ((AlertDialog) dialog).getListView();
        int checkedPos = listView.getCheckedItemPosition();
        if(checkedPos >= 0 && checkedPos < freqValues.length)
        {
            int freq = freqValues[checkedPos];
            owner.activity.applyCpuFreq(freq);
        } else
        {
        	owner.activity.showErrorDialog("invalid option is selected!");
        }
    }
}
