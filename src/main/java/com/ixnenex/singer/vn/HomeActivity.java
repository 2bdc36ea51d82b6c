/*
 * Shows the home tab's song list. On creation it sets up the ad banner and slider, makes sure a
 * storage folder and the song database exist, then runs one randomly filtered query and binds up
 * to 150 rows to the list. Tapping a row starts RecordSound with that song's id, tag and title.
 * Back opens a close-confirmation dialog whose buttons lead to showNhac, which may offer another
 * app and then finishes the activity. The query cursor is kept in a field so that onDestroy can
 * close it.
 */
package com.ixnenex.singer.vn;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;

import java.io.File;
import java.util.Locale;
import java.util.Random;

public class HomeActivity extends ListActivity {
	private static final String TAG = "MainActivity";
    /**
     * Cursor behind the list adapter; it stays open while the list shows it and is closed only in
     * onDestroy.
     */
    private Cursor cursor;
    private SqlQuerys dataHelper = null;
    private MySQLiteOpenHelper openHelper = null;
    private SimpleCursorAdapter adapter = null;
    /**
     * Ad object tied to this activity; resume, pause and back are forwarded to it so it follows
     * the activity's lifecycle.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    /**
     * Country code of the default locale; "VN" selects the Vietnamese texts and any other value,
     * empty included, selects English.
     */
    String loc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_list);
		
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", false);
		StartAppAd.showSlider(this);
		RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.mainLayout);
		Banner startAppBanner = new Banner(this);
		// The banner is sized to its content and placed centred at the bottom of mainLayout.
		RelativeLayout.LayoutParams bannerParameters = 
		new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,  
			RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mainLayout.addView(startAppBanner, bannerParameters);
		
		new PlayMediaR(this);
		loc = Locale.getDefault().getCountry();
		final TextView tvHome = (TextView) findViewById(R.id.textHome);
		try {
			// The SingerKaraoke folder on external storage is created when absent; mkdirs also
			// creates missing parent folders, and its result is not checked.
			File file = new File(Environment.getExternalStorageDirectory()+File.separator+"SingerKaraoke/");
	        if (!file.exists()) {
	        	file.mkdirs();
	        }
			// The helper is used only to create the database and is then dropped; any failure in
			// this block is logged and the list query below still runs.
			openHelper = new MySQLiteOpenHelper(HomeActivity.this);
			openHelper.createDataBase();
			openHelper = null;
		} catch (Exception e) {
			Log.i("Database", "Not Create Database");
		}
		try {
			tvHome.setText("Danh sách Karaoke Nổi Bật");
			if (!loc.equals("VN")) {
				tvHome.setText("Karaoke Hot List");
			}
			dataHelper = new SqlQuerys(HomeActivity.this);
			// One filter is picked at random for the home list
			String[] filters = {"Vol='vol52'","Vol='vol51'","1=1","NameCii LIKE '%remix%'",
				"NameCii LIKE 'a%'","NameCii LIKE 'b%'","NameCii LIKE 'c%'","NameCii LIKE 'n%'",
				"NameCii LIKE 'q%'","NameCii LIKE 't%'","NameCii LIKE 'h%'","NameCii LIKE 'g%'",
				"NameCii LIKE 'm%'","NameCii LIKE 'l%'","NameCii LIKE 'p%'","NameCii LIKE 'q%'",};
			// nextInt(filters.length) picks each of the 16 entries with equal chance, so the 'q%'
			// filter, listed twice, is chosen 2 times in 16, and "1=1" lists songs without
			// filtering.
			Random rand = new Random();
			int idx = rand.nextInt(filters.length);
			final String filter = filters[idx];
			// With "Vol='vol51'" this becomes "SELECT * FROM ListVideo WHERE Vol='vol51' ORDER BY
			// Visiter DESC LIMIT 0,150", the 150 most visited matching rows starting at offset 0.
			final String sql = "SELECT * FROM ListVideo WHERE " + filter + " ORDER BY Visiter DESC LIMIT 0,150";
			Log.d(TAG,sql);
	        cursor = dataHelper.SELECTSQL(sql);
	        cursor.moveToNext();
	        dataHelper.CloseBD();
	        dataHelper = null;
			
			// Each column fills the view at the same position in the id array: Id to tvId, Name to
			// tvName, Lyric to tvLyric and Artist to tvArtist.
			String[] from = { "Id", "Name", "Lyric", "Artist" };
			adapter = new SimpleCursorAdapter(this,R.layout.home_list_item,cursor,from,new int[] { R.id.tvId, 
			R.id.tvName, R.id.tvLyric, R.id.tvArtist });
			setListAdapter(adapter);
			// The list keeps its own reference to the adapter, so clearing the field does not
			// empty the list.
			adapter = null;
		} catch (Exception e) {
			// Any failure in the query or binding is only logged, and no adapter is set.
			Log.i("SELECT", "Not SELECT");
		}
	}
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
	}
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}
	protected void onDestroy() {
		super.onDestroy();
		// Closes the cursor the list was bound to; it is null when the query failed before
		// assignment.
		if (cursor != null) {cursor.close();}
	}
	public void onBackPressed() {
		// The ad gets the back event before the normal back handling runs.
		startAppAd.onBackPressed();
		super.onBackPressed();
	}
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		try {
			// The row id, the tag of the Id view and the title text are passed as the string
			// extras "Id", "Tag" and "Title"; any exception is printed and no screen opens.
			TextView tagText = (TextView) v.findViewById(R.id.tvId);
			String tag = tagText.getTag().toString();
			TextView titleText = (TextView) v.findViewById(R.id.tvName);
			String title = titleText.getText().toString();
			Intent myIntent = new Intent(this, RecordSound.class);
			myIntent.putExtra("Id",String.valueOf(id));
			myIntent.putExtra("Tag",tag);
			myIntent.putExtra("Title",title);
			startActivity(myIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Both buttons call showNhac. If that package is installed, showNhac shows nothing, so either
	 * button just closes this dialog. Back is consumed here, so only the dialog's answer leaves.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			String tit = "Đóng Ứng Dụng";
			String mes = "Bạn có chắc chắn muốn đóng ứng dụng này không?";
			String yes = "Vâng Có";
			String no = "Không";
			if (!loc.equals("VN")) {
			tit = "Close Application";
			mes = "Are you sure you want to close this app?";
			yes = "Yes!";
			no = "No";
			}

				new AlertDialog.Builder(HomeActivity.this).setIcon(R.drawable.ic_void).setTitle(tit)
					.setMessage(mes).setPositiveButton(yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							showNhac();
						}

					}).setNegativeButton(no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							showNhac();
						}
					}).show();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	public void showNhac() {
			String title = "Nhạc Sống Online";
			String intro = "Nghe và Tải Nhạc Sống chọn lọc hay nhất, Mừng Xuân 2016, Nhạc Sống Hà Tây, Thôn Quê, Sông Đáy, Đám Cưới...";
			String yes = "Tải Miễn Phí";
			String no = "Hủy Bỏ";
				// The dialog appears only when that package is not installed; otherwise this
				// method does nothing.
				if (!isPack("nhacsong.online.vietnam",HomeActivity.this)){
				new AlertDialog.Builder(HomeActivity.this).setIcon(R.drawable.taixuong).setTitle(title)
					.setMessage(intro).setPositiveButton(yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try {
						// A market: URI opens the store app; when no activity handles it, the
						// ActivityNotFoundException leads to the web page of the same listing.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=nhacsong.online.vietnam")));
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=nhacsong.online.vietnam")));
					}
					// Playback is stopped, if running, before the activity finishes.
					if (PlayMediaR.isPlay()) {PlayMediaR.stopMedia();}
					finish();
				}
					}).setNegativeButton(no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Cancel shows a rating request in the locale's language, shows an ad
							// and loads the next one, then stops playback and finishes as the
							// other button does.
							String str = "Bạn hãy dành chút thời gian đánh giá 5 sao cho ứng dụng nhé!";
							if (!loc.equals("VN")) {str = "Please take some time 5-star rating for the application!";}
							Toast.makeText(getApplicationContext(),str,Toast.LENGTH_LONG).show();
							startAppAd.showAd();
							startAppAd.loadAd();
							if (PlayMediaR.isPlay()) {PlayMediaR.stopMedia();}
							finish();
						}
					}).show();
				}
		}
	// Returns whether the given package is installed
	private boolean isPack(String packagename, Context context) {
		// getPackageInfo throws NameNotFoundException for a package that is not installed, the
		// only case that turns the result false.
		PackageManager pacManager = context.getPackageManager();
		boolean installed = true;
		try {
			pacManager.getPackageInfo(packagename,PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

}
