/*
 * ArrayAdapter whose rows are MenuItem2 objects that build and keep their own views. getView
 * ignores the recycled view and the parent and returns the item's cached view. Because each
 * element is cast, every element of the list must be a MenuItem2.
 */
package com.jalnonor.overclock.ultimate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public final class ListItemAdapter extends ArrayAdapter
{
	private ArrayList items;
	final SuperClass owner;

	public ListItemAdapter(SuperClass superClass, Context context, ArrayList array)
	{
		super(context, R.layout.listitem, array);
		owner = superClass;
		items = array;
	}

	public final View getView(int pos, View view, ViewGroup viewgroup)
	{
		return ((MenuItem2) (items.get(pos))).getView();
	}
}
