/*
 * Keeps the Tweaks screen so list taps reach it. Only the position is passed on; the clicked view
 * and row id are dropped.
 */
package com.jalnonor.overclock.ultimate;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards a tapped tweaks row's position to Tweaks.handleItemClick.
 */
final class TweaksItemClickListener implements AdapterView.OnItemClickListener
{
    final Tweaks tweaks;
    
    TweaksItemClickListener(Tweaks this_)
    {
        tweaks = this_;
    }

    public final void onItemClick(AdapterView adapterview, View view, int pos, long l)
    {
        tweaks.handleItemClick(pos);
    }
}
