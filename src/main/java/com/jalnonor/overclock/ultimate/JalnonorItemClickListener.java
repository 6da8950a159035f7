/*
 * Holds the jalnonor activity so that list taps reach it. The clicked view and row id are dropped,
 * so the activity must map each position to its own row.
 */
package com.jalnonor.overclock.ultimate;

import android.view.View;
import android.widget.AdapterView;

final class JalnonorItemClickListener implements AdapterView.OnItemClickListener
{
    final jalnonor activity;
    
    JalnonorItemClickListener(jalnonor this_)
    {
        activity = this_;
    }

    /**
     * Forwards a tapped main-list row's position to handleItemClick.
     */
    public final void onItemClick(AdapterView adapterview, View view, int pos, long l)
    {
        activity.handleItemClick(pos);
    }
}
