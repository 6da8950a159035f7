/*
 * Forwards a tapped list position to the owning view's handleItemClick; the View parameter shadows
 * the field, which is why the call uses this.view.
 */
package com.jalnonor.overclock.ultimate;

import android.view.View;
import android.widget.AdapterView;

final class OptimizeView11ItemClick implements AdapterView.OnItemClickListener {
    final OptimizeView11 view;

    OptimizeView11ItemClick(final OptimizeView11 view) {
        this.view = view;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        this.view.handleItemClick(position);
    }
}
