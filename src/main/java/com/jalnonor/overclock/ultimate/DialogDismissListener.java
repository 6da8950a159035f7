/*
 * Closes the dialog that the clicked view carries as its tag. The tag is cast to Dialog and
 * dismissed with no check, so it must be that dialog.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener
{
    final OptimizeGpuView10 owner;
    
    DialogDismissListener(OptimizeGpuView10 this_)
    {
        owner = this_;
    }

    public final void onClick(View view)
    {
        Dialog freq_range_dialog = (Dialog) view.getTag();
        freq_range_dialog.dismiss();
    }
}
