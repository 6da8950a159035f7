/*
 * Dialog click handler that starts a license check. It shows the owner's shared progress dialog as
 * non-cancelable, so the user must wait, then resets licenseChecking to false before calling
 * checkLicense.
 */
package com.jalnonor.overclock.ultimate;

import android.content.DialogInterface;

final class LicenseDialogClick implements DialogInterface.OnClickListener
{
    final SuperClass owner;
    LicenseDialogClick(SuperClass owner)
    {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        owner.progressDialog.setTitle(owner.getResourceString(R.string.app_name));
        owner.progressDialog.setMessage("licensing...");
        owner.progressDialog.setCancelable(false);
        owner.progressDialog.show();
        owner.licenseChecking = false;
        owner.checkLicense();
    }
}
