/*
 * Describes one row of a list, builds its view on first request and then reuses that view. type
 * selects the inflated layout: 1 is a checkbox, 2 a seek bar, 3 a separator, and anything else the
 * plain item. The setters that test getView() for null actually inflate the view through that
 * call. Therefore type must be settled, via setCheckboxType, before setContent, setEnabled or
 * getView first runs.
 */
package com.jalnonor.overclock.ultimate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

final class MenuItem2
{

	private View view;
	private Object tag;
	private String title;
	private String content;
	private int type;
	private boolean disabled;
	final SuperClass owner;

	/**
	 * enabled is stored inverted in disabled. This is the only constructor that can make an item
	 * enabled; the others leave it disabled until setEnabled is called.
	 */
	public MenuItem2(SuperClass superClass, String title, String content, boolean enabled)
	{
		owner = superClass;
		this.disabled = true;
		type = 0;
		this.title = title;
		this.content = content;
		this.disabled = !enabled;
	}

	/**
	 * Makes a disabled separator with type 3 and content set to the literal "seperator".
	 */
	public MenuItem2(SuperClass superClass, String title)
	{
		owner = superClass;
		disabled = true;
		type = 0;
		this.title = title;
		content = "seperator";
		type = 3;
	}

	public MenuItem2(SuperClass superClass, String title, String content)
	{
		owner = superClass;
		disabled = true;
		type = 0;
		this.title = title;
		this.content = content;
	}

	private void updateTitle(String title)
	{
		this.title = title;
		if (getView() != null)
		{
			TextView title_textview = (TextView) getView().findViewById(R.id.title);
			title_textview.setText(this.title);

			// separators keep their own title color
			if (type != 3)
			{
				if (isEnabled())
				{
					title_textview.setTextColor(owner.getResources().getColorStateList(R.color.listitem_enabled_title_color));
				} else
				{
					title_textview.setTextColor(owner.getResources().getColorStateList(R.color.listitem_disabled_title_color));
				}
			}
		}
	}

	public final void setCheckboxType()
	{
		type = 1;
	}

	public final void setTag(Object tag)
	{
		this.tag = tag;
	}

	public final void setContent(String content)
	{
		this.content = content;
		// The first getView() call inflates the view when none exists. The findViewById check lets
		// layouts without R.id.content skip setting the text.
		if ((getView() != null) && (getView().findViewById(R.id.content) != null))
		{

			((TextView) getView().findViewById(R.id.content)).setText(content);
		}
	}

	public final void setEnabled(boolean enabled)
	{
		disabled = !enabled;
		if (getView() != null)
			updateTitle(title);
	}

	public final String getTitle()
	{
		return title;
	}

	public final void setChecked(boolean is_checked)
	{
		// Items that are not checkboxes ignore this. For type 1 the call inflates the view if
		// needed and sets the box directly, so the check state lives only in the widget.
		if ((type != 1))
		{
			return;
		}
		CheckBox check = (CheckBox) getView().findViewById(R.id.check);
		check.setChecked(is_checked);
	}

	public final String getContent()
	{
		return this.content;
	}

	public final View getView()
	{
		if (view != null)
			return view;
		LayoutInflater inflater = (LayoutInflater) owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		switch (type)
		{
		case 1:
			view = inflater.inflate(R.layout.listcheckbox, null);
			break;

		case 2:
			view = inflater.inflate(R.layout.listseekbar, null);

			break;

		case 3:
			view = inflater.inflate(R.layout.listsep, null);

			break;

		case 0:
		default:
			view = inflater.inflate(R.layout.listitem, null);
			break;
		}
		updateTitle(title);
		setContent(content);
		return view;
	}

	public final boolean isEnabled()
	{
		return !disabled;
	}

	public final Object getTag()
	{
		return tag;
	}

	public final boolean isChecked()
	{
		// Reads the widget's state. Items that are not checkboxes always report false.
		if (type != 1)
			return false;
		return ((CheckBox) getView().findViewById(R.id.check)).isChecked();
	}
}
