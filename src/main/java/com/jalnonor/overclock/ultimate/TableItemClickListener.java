/*
 * Passes a tap on a table row to OptimizeView3.handleItemClick as the row's adapter position; the
 * tapped view and row id are not used.
 */
package com.jalnonor.overclock.ultimate;

import android.view.View;
import android.widget.AdapterView;

final class TableItemClickListener implements AdapterView.OnItemClickListener {

    final OptimizeView3 view;

    TableItemClickListener(OptimizeView3 view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.view.handleItemClick(position);
    }
}
