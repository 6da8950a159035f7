/*
 * Click handler for a notice dialog. When its checkbox is ticked, it stores false under
 * scaling_unavailable in the notifications preferences. It then opens the scaling popup whether or
 * not the box was ticked.
 */
package com.jalnonor.overclock.ultimate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

final class CpuNoticeOkClick implements DialogInterface.OnClickListener
{
    private final CheckBox checkBox;
    final jalnonor activity;
    
    CpuNoticeOkClick(jalnonor this_, CheckBox checkbox)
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
            editor.putBoolean("scaling_unavailable", false);
            editor.commit();
        }
        // This runs after the optional write, so the popup appears in both cases and the
        // preference is already committed when it opens.
        activity.showScalingPopup();
    }
}
