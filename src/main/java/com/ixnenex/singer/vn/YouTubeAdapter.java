package com.ixnenex.singer.vn;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * SearchActivity's YouTube rows: the thumbnail, the title and the views text. tvId carries the
 * video's code as its tag, which the click passes on as "Tag".
 */
public class YouTubeAdapter extends ArrayAdapter<String> {
	private ArrayList<Bitmap> thumb;
	private ArrayList<String> views, code;

	public YouTubeAdapter(Context context, ArrayList<String> msg, ArrayList<String> title,
			ArrayList<Bitmap> thumb, ArrayList<String> views, ArrayList<String> code) {
		super(context, 0, title);
		this.thumb = thumb;
		this.views = views;
		this.code = code;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = LayoutInflater.from(getContext()).inflate(R.layout.search_list_item, parent, false);
		((ImageView) row.findViewById(R.id.imgThumb)).setImageBitmap(thumb.get(position));
		((TextView) row.findViewById(R.id.tvName)).setText(getItem(position));
		((TextView) row.findViewById(R.id.tvLyric)).setText(views.get(position));
		row.findViewById(R.id.tvId).setTag(code.get(position));
		return row;
	}
}
