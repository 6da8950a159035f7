/*
 * Dialog button listener that starts an ACTION_VIEW intent on a market: details URI for this
 * package, from the owning activity.
 */
package com.jalnonor.overclock.ultimate;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class MarketClick implements DialogInterface.OnClickListener
{
    final SuperClass owner;
    MarketClick(SuperClass owner)
    {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("market://details?id=com.jalnonor.overclock.ultimate"));
        owner.startActivity(i);
    }
}
