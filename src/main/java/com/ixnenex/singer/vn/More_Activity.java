/*
 * Shows a one-entry list. The click handler ignores the position, so a tap on any row starts
 * Video_Offline.
 */
package com.ixnenex.singer.vn;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The More tab: one entry, which opens the offline video list.
 */
public class More_Activity extends ListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				new String[] { "Video Karaoke Offline" }));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// A plain explicit intent with no extras, so Video_Offline opens with no song or file
		// chosen.
		startActivity(new Intent(this, Video_Offline.class));
	}
}
