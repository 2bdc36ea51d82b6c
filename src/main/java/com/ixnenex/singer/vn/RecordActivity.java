package com.ixnenex.singer.vn;

import android.app.ListActivity;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;

/**
 * The Recorded tab: lists the recordings in SingerKaraoke/ and plays the tapped one.
 */
public class RecordActivity extends ListActivity {
	private File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "SingerKaraoke/");

	// The list is read on every resume, so a take recorded meanwhile shows up.
	@Override
	protected void onResume() {
		super.onResume();
		String[] names = folder.list();
		if (names == null) {
			names = new String[0];
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		PlayMediaR.playMedia(new File(folder, (String) l.getItemAtPosition(position)).getPath());
	}
}
