package com.jalnonor.overclock.ultimate;

import android.view.View;
import android.widget.AdapterView;

final class OptimizeView10ItemClickListener implements AdapterView.OnItemClickListener {
    final OptimizeView10 owner;

    OptimizeView10ItemClickListener(OptimizeView10 optimizeview10) {
        owner = optimizeview10;
    }

    /**
     * The clicked row position is passed unchanged to handleItemClick as the index.
     */
    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        owner.handleItemClick(position);
    }
}
