/*
 * Dialog button listener that opens a chooser for a plain-text mail to the support address and
 * subject from resources, with the device model, kernel and Android release filled in.
 */
package com.jalnonor.overclock.ultimate;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

final class SupportMailClick implements DialogInterface.OnClickListener
{
    final SuperClass owner;
    SupportMailClick(SuperClass owner)
    {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_EMAIL, new String[] {owner.getResourceString(R.string.email_address)});
        i.putExtra(Intent.EXTRA_SUBJECT, owner.getResourceString(R.string.email_subject));
        // The body starts with two newlines so the device details sit below the space where the
        // user writes. The os.version property gives the kernel version.
        i.putExtra(Intent.EXTRA_TEXT,
                "\n\n" +
                "Model number: " + Build.MODEL + "\n" +
                "Kernel: " + System.getProperty("os.version") + "\n" +
                "Android: " + Build.VERSION.RELEASE + "\n"
                );
        owner.startActivity(Intent.createChooser(i, "Send mail..."));
    }
}
