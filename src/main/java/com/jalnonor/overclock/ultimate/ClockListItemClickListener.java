package com.jalnonor.overclock.ultimate;

import android.view.View;
import android.widget.AdapterView;

final class ClockListItemClickListener implements AdapterView.OnItemClickListener {

    final OptimizeGpuView3 owner;

    ClockListItemClickListener(OptimizeGpuView3 owner) {
        this.owner = owner;
    }

    /**
     * The row position is passed as is; handleItemClick maps it to a level.
     */
    @Override
    public void onItemClick(AdapterView<?> list, View item, int index, long id) {
        owner.handleItemClick(index);
    }
}
