package com.ixnenex.singer.vn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

/**
 * Video_Offline's rows: a check box, the video's name and its size. The row id is the position,
 * which RecordOffline takes as the file's index.
 */
public class VideoAdapter extends ArrayAdapter<String> {
	private String[] kb;
	// Each row's check mark, kept here since rows are made anew as the list scrolls.
	boolean[] checked;

	public VideoAdapter(Context context, String[] name, String[] kb) {
		super(context, 0, name);
		this.kb = kb;
		this.checked = new boolean[name.length];
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each row is made anew, so no check mark passes to another row.
		View row = LayoutInflater.from(getContext()).inflate(R.layout.video_item, parent, false);
		CheckBox chk = (CheckBox) row.findViewById(R.id.chkitem);
		chk.setChecked(checked[position]);
		chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				checked[position] = isChecked;
			}
		});
		((TextView) row.findViewById(R.id.tvName)).setText(getItem(position));
		((TextView) row.findViewById(R.id.tvSize)).setText(kb[position]);
		return row;
	}
}
