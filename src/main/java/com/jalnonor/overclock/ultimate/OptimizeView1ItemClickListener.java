package com.jalnonor.overclock.ultimate;

import android.view.View;
import android.widget.AdapterView;

final class OptimizeView1ItemClickListener implements AdapterView.OnItemClickListener {
    final OptimizeView1 owner;

    OptimizeView1ItemClickListener(OptimizeView1 optimizeview1) {
        owner = optimizeview1;
    }

    /**
     * The clicked row position is passed unchanged to handleItemClick as the index.
     */
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        owner.handleItemClick(i);
    }
}
