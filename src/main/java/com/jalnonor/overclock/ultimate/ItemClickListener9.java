/*
 * Passes the clicked position to OptimizeView9.handleItemClick. The row parameter named view hides
 * the field, hence this.view.
 */
package com.jalnonor.overclock.ultimate;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener9 implements AdapterView.OnItemClickListener {
	final OptimizeView9 view;

	ItemClickListener9(final OptimizeView9 view) {this.view = view;}

	@Override public final void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
		this.view.handleItemClick(position);
	}
}
