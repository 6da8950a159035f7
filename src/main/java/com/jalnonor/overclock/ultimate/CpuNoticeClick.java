/*
 * Click handler for a CPU notice dialog. When its checkbox is ticked, it stores false under
 * no_change_cpu_max in the private notifications preferences; when the box is unticked, the
 * preference is left untouched.
 */
package com.jalnonor.overclock.ultimate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

final class CpuNoticeClick implements DialogInterface.OnClickListener
{
    final jalnonor activity;
    private final CheckBox checkBox;
    
    CpuNoticeClick(jalnonor this_, CheckBox checkbox)
    {
        activity = this_;
        checkBox = checkbox;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        if(checkBox.isChecked())
        {
            SharedPreferences sharedPrefs = activity.getSharedPreferences("notifications", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putBoolean("no_change_cpu_max", false);
            // commit writes synchronously, so the value is stored before onClick returns.
            editor.commit();
        }
    }
}
