/*
 * Keeps the SettingsView so list taps reach it. The clicked view and row id are dropped, so
 * SettingsView must map each position to its own row.
 */
package com.jalnonor.overclock.ultimate;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards a tapped settings row's position to SettingsView.handleItemClick.
 */
final class SettingsItemClickListener implements AdapterView.OnItemClickListener
{
	final SettingsView settingsView;

	SettingsItemClickListener(SettingsView this_)
	{
		settingsView = this_;
	}

	public final void onItemClick(AdapterView parent, View v, int pos, long id)
	{
		settingsView.handleItemClick(pos);
	}
}
