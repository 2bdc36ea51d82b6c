package com.ixnenex.singer.vn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Video_Offline's rows: a check box, the video's name and its size. The row id is the position,
 * which RecordOffline takes as the file's index.
 */
public class VideoAdapter extends ArrayAdapter<String> {
	private String[] kb;

	public VideoAdapter(Context context, String[] name, String[] kb) {
		super(context, 0, name);
		this.kb = kb;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row is made anew, so no check mark passes to another row.
		View row = LayoutInflater.from(getContext()).inflate(R.layout.video_item, parent, false);
		((TextView) row.findViewById(R.id.tvName)).setText(getItem(position));
		((TextView) row.findViewById(R.id.tvSize)).setText(kb[position]);
		return row;
	}
}
