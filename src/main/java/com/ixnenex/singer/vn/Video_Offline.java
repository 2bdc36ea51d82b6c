/*
 * Lists the files in the VideoKaraoke folder on external storage with their sizes, lets the user
 * delete the checked rows after a confirmation dialog, and opens RecordOffline when a row is
 * tapped. onCreate creates the folder if needed and calls loadVideo, which builds a new
 * VideoAdapter from the folder listing. loadVideo runs again after a delete that had checked rows,
 * so the list follows the folder. Texts are Vietnamese when the default locale's country is VN and
 * English otherwise.
 */
package com.ixnenex.singer.vn;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

public class Video_Offline extends ListActivity {
	VideoAdapter myAdapter = null;
	String loc;
	TextView del;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_offline);
		loc = Locale.getDefault().getCountry();
		
		TextView tvMore = (TextView) findViewById(R.id.textHome);
		// Compares the country code only, so a default locale of en_US gives "US" and the English
		// title.
		if(!loc.equals("VN")){
			tvMore.setText("List Video Karaoke Offline");
		}
		
		final LinearLayout tvDanhsach = (LinearLayout) findViewById(R.id.tvDanhsach);
		tvDanhsach.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		try{
			// If anything in this block throws, the catch at the end only logs, and the delete
			// button may be left without a listener.
			File file = new File(Environment.getExternalStorageDirectory() + File.separator + "VideoKaraoke/");
	        if (!file.exists()){
	            file.mkdirs();
	        }
			loadVideo();
			ImageView del = (ImageView) findViewById(R.id.imgDel);
			del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String tit = "Xác nhận xóa!";
					String mes = "Bạn có chắc chắn muốn xóa không?";
					String yes = "Vâng Có";
					String no = "Không";
					if(!loc.equals("VN")){
						tit = "Confirm delete!";
						mes = "Are you sure you want to delete?";
						yes = "Yes!";
						no = "No";
					}
					
					AlertDialog.Builder b = new AlertDialog.Builder(Video_Offline.this);
					b.setTitle(tit);
					b.setMessage(mes);
					b.setPositiveButton(yes,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,	int which) {
							VideoAdapter list = (VideoAdapter) getListAdapter();
							String root_sd = Environment.getExternalStorageDirectory().toString();
							int num = 0;
							// Walks all rows, on screen or not, from last to first and takes each
							// file name from the row's item.
							for (int i = list.getCount() - 1; i >= 0; i--) {
								// Only rows whose checked flag is set are deleted.
								if (list.checked[i]) {
									String path = list.getItem(i).trim();
									File file = new File(root_sd+"/VideoKaraoke/"+path);
									boolean deleted = file.delete();
									Log.v("log_tag", "deleted: " + deleted);
									// Counts every checked row, even when delete returns false, so
									// the toast reports rows tried, not files removed.
									num++;
								}
							}
							if(num>0){
								String daxoa = "Đã xóa ";
								String bai = " videos";
								if(!loc.equals("VN")){
									daxoa = "Removed ";
									bai = " videos";
								}
								Toast.makeText(getApplicationContext(),daxoa+num+bai, Toast.LENGTH_LONG).show();
								// Rebuilds the adapter from a fresh folder listing so deleted
								// files drop out of the list.
								loadVideo();
							}else{
								String ban = "Bạn hãy chọn ít nhất 1 video để xóa";
								if(!loc.equals("VN")){
									ban = "Please select at least one video to delete";
								}
								Toast.makeText(getApplicationContext(),ban, Toast.LENGTH_LONG).show();
							}
						}
					});

					b.setNegativeButton(no,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,	int which) {
							dialog.cancel();
						}
					});
					b.create().show();
				}
			});
		}catch(Exception e){
			Log.i("SingerKaraoke", "NOT FILE MUSIC");
		}
	}
	private void loadVideo() {
		String root_sd = Environment.getExternalStorageDirectory().toString();
		File file = new File(root_sd + "/VideoKaraoke");

		// listFiles returns null when the path is not a readable directory: the list is then empty.
		File list[] = file.listFiles();
		if (list == null) list = new File[0];
		String name[] = new String[list.length];
		String kb[] = new String[list.length];
		for( int i=0; i< list.length; i++)
		{
			name[i] = list[i].getName();
			// Integer division truncates at every step: 2,621,440 bytes gives 2560 KB, sub = 512 *
			// 10 / 1024 = 5, and the text "2,5 MB"; 500 KB stays "500 KB".
			long kbs = list[i].length() / 1024;
		    long sub = kbs % 1024 * 10 / 1024;
		    if(kbs >= 1024)kb[i] = String.valueOf(kbs / 1024)+","+sub+" MB";
		    else kb[i] = String.valueOf(kbs)+" KB";
			
			ReString rs = new ReString();
			// The displayed name is the ReString result, and the delete handler builds its path
			// from this same string.
			name[i] = rs.trim(name[i]);
		}
		
		myAdapter = new VideoAdapter(Video_Offline.this, name, kb);
		setListAdapter(myAdapter);
		// The field is cleared after use; the delete handler reads the adapter back with
		// getListAdapter instead.
		myAdapter = null;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		try {
			Log.i("SingerKaraoke", "NOT FOOUND: "+String.valueOf(id));
			Intent intent = new Intent(Video_Offline.this,RecordOffline.class);
			// Passes the row id as a string under the key "Id".
			intent.putExtra("Id", String.valueOf(id));
			startActivity(intent);
		} catch (Exception e) {
			Log.i("SingerKaraoke", "NOT FOOUND");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

}
