/*
 * Hosts the app's four tabs (home, search, recorded, more), each backed by its own activity, and
 * picks tab labels and a promotional dialog by the device's country. Creation also starts RSSFeed,
 * which reads the app's store page off the main thread, compares its version with the installed
 * one, and on the main thread offers an update when the store's version is higher. The fetched
 * version passes between threads through the static nVersion. Three seconds after creation a
 * dialog suggests installing another app, and falls through to a third app's offer when the first
 * is already installed. Back on any tab after home returns to home.
 */
package com.ixnenex.singer.vn;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.jsoup.Jsoup;

public class MainActivity extends TabActivity {
	/**
	 * Tab labels, also used as tab tags; Vietnamese by default, replaced with English in onCreate
	 * for any country but VN before the tabs are built.
	 */
	private String HOME_SPEC= "Trang Chủ";
    private String SEARCH_SPEC = "Tìm Kiếm";
	private String RECORD_SPEC= "Nhạc Thu";
    private String HELP_SPEC = "Thêm";
    /**
     * Store version written by the background check and shown by the update dialog; empty until a
     * fetch succeeds.
     */
    private static String nVersion="";
	String loc;
	private TabHost tabHost;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		loc = Locale.getDefault().getCountry();
		// The check starts before the tabs are built, and its result arrives later on the main
		// thread.
		new RSSFeed().execute();
		
		// Both branches post to a Handler made on the main thread, so the dialog runs there 3000
		// ms later: showKaraOnline outside VN and showHatKa in VN.
		if (!loc.equals("VN")) {
			HOME_SPEC= "Home";
			SEARCH_SPEC = "Search";
			RECORD_SPEC= "Recorded";
			HELP_SPEC= "More";
			try {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						showKaraOnline();
					}
				}, 3000);
			} catch (Exception e1) {e1.printStackTrace();}
		} else {
			try {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
			public void run() {
				showHatKa();
			}
			}, 3000);
			} catch (Exception e1) {e1.printStackTrace();}
		}
		tabHost = getTabHost();
		
		TabHost.TabSpec homeSpec  = tabHost.newTabSpec(HOME_SPEC);
		homeSpec.setIndicator(HOME_SPEC,getResources().getDrawable(R.drawable.icon_homes));
		Intent homeIntent = new Intent(this, HomeActivity.class);
		homeSpec.setContent(homeIntent);
		
		Intent intent = getIntent();
		// A "key" extra from the launching intent is forwarded to the search tab's activity and
		// also selects that tab below.
		final String key = intent.getStringExtra("key");
		TabHost.TabSpec searchSpec = tabHost.newTabSpec(SEARCH_SPEC);
		searchSpec.setIndicator(SEARCH_SPEC,getResources().getDrawable(R.drawable.icons_search));
		Intent searchIntent = new Intent(this, SearchActivity.class);
		if (key != null) {searchIntent.putExtra("key",key);}
		searchSpec.setContent(searchIntent);
		
		TabHost.TabSpec recordSpec = tabHost.newTabSpec(RECORD_SPEC);
		recordSpec.setIndicator(RECORD_SPEC,getResources().getDrawable(R.drawable.record));
		// FLAG_ACTIVITY_CLEAR_TOP is set on the recorded tab's intent, so it is the only tab
		// intent carrying that flag.
		Intent recordIntent = new Intent(this,RecordActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		recordSpec.setContent(recordIntent);
		
		TabHost.TabSpec helpSpec = tabHost.newTabSpec(HELP_SPEC);
		helpSpec.setIndicator(HELP_SPEC,getResources().getDrawable(R.drawable.help));
		Intent helpIntent = new Intent(this, More_Activity.class);
		helpSpec.setContent(helpIntent);
		
		// The order of addTab fixes the indices used below and in dispatchKeyEvent: 0 home, 1
		// search, 2 recorded, 3 more.
		tabHost.addTab(homeSpec);
		tabHost.addTab(searchSpec);
		tabHost.addTab(recordSpec);
		tabHost.addTab(helpSpec);
		
		setTabColor(tabHost);
		final String tag = intent.getStringExtra("Tag");
		// A "Tag" extra selects the recorded tab and a "key" extra the search tab; when both are
		// present the later call wins, so search is shown.
		if (tag != null){tabHost.setCurrentTab(2);}
		if (key != null){tabHost.setCurrentTab(1);}
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabId) {
            	// Each tab change hides the soft keyboard, resets every tab to a black background
            	// with white text, then marks the current tab with a #000033 background and
            	// #EEEEEE text.
            	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	    	imm.hideSoftInputFromWindow( tabHost.getApplicationWindowToken(), 0);
            	for (int i=0;i<tabHost.getTabWidget().getChildCount();i++) {
            		tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#000000")); 
            		TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            		tv.setTextColor(Color.parseColor("#ffffff"));
            		}
            		tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#000033"));
            		TextView tv = (TextView) tabHost.getCurrentTabView().findViewById(android.R.id.title);
            		tv.setTextColor(Color.parseColor("#EEEEEE"));
    	   }
    });
	}
	public static String getCurTime() {
	     // Pattern "d" gives the day of the month without padding, for example "7" on the 7th.
	     SimpleDateFormat s = new SimpleDateFormat("d");
	     return s.format(Calendar.getInstance().getTime());
	}
	// Compares the installed version with the one listed on the store page
	private boolean web_update() {
		try {
			// "1.0" is kept only when this package's info cannot be read.
			String curVersion = "1.0";
			PackageManager manager = this.getPackageManager();
			String packageName = this.getPackageName();
			try {
				PackageInfo info = manager.getPackageInfo(packageName, 0);
				curVersion = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {}
			// The store base URL can be replaced through the system property store.url; the page
			// is fetched with a 30 s timeout, and the version is the own text of the first element
			// with itemprop=softwareVersion. If no such element exists, first() returns null and
			// the resulting exception is caught below, giving false.
			String newVersion = Jsoup
					.connect(
					System.getProperty("store.url", "https://play.google.com") + "/store/apps/details?id="+ packageName)
					.timeout(30000)
					.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
					.referrer("http://www.google.com")
					.get()
					.select("div[itemprop=softwareVersion]")
					.first()
					.ownText();
			// nVersion is set before the comparison, so a fetched version is kept even when it is
			// not newer.
			nVersion = newVersion;
			// Installed "1.2.9" gives 10209 and store "1.3.0" gives 10300, so the result is true
			// and an update is offered.
			return value(curVersion) < value(newVersion);
        } catch (Exception e) {
        	e.printStackTrace();
            return false;
        }
	}
	// Turns a dotted version string into a comparable number
	private long value(String string) {
        // The part after the last dot is added to 100 times the value of the rest, recursively, so
        // "1.2.3" gives (1*100+2)*100+3 = 10203; a non-numeric part throws NumberFormatException,
        // which web_update catches.
        string = string.trim();
        if (string.contains(".")) {
            final int index = string.lastIndexOf(".");
            return value(string.substring(0, index)) * 100
                    + value(string.substring(index + 1));
        } else {
            return Long.valueOf(string);
        }
    }
	/**
	 * Runs web_update on a background thread and hands its result to onPostExecute on the main
	 * thread, which opens the update dialog with nVersion when the result is true.
	 */
	class RSSFeed extends AsyncTask<Boolean, Boolean, Boolean> {
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {showUpdate(nVersion);}
            Log.e("Version", "New Result: " + result);
            Log.e("Version", "New Version: " + nVersion);
        }
        protected void onPreExecute(Boolean value) {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
			boolean b;
			try {
				 b = web_update();
			} catch (Exception e) {
				e.printStackTrace();
				// web_update already catches its own exceptions; this catch keeps the result false
				// for anything else.
				b = false;
			}
            return b;
        }
    }
	// Returns whether the given package is installed
	private boolean isPack(String packagename, Context context) {
		PackageManager pacManager = context.getPackageManager();
		boolean installed = true;
		try {
			pacManager.getPackageInfo(packagename,PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}
	public void showHatKa() {
		String title = "HÁT VÀ THU ÂM KARAOKE [HOT NHẤT]";
		String intro = "Chia sẻ Nhạc Thu âm lên Zalo, Facebook và mạng xã hội khác, Hát Karaoke Offline, Miễn phí cho 5.000 lượt tải đầu tiên.";
		String yes = "Tải Miễn Phí";
		String no = "Hủy Bỏ";
		// When the package is already installed, the showNhac offer takes this dialog's place;
		// otherwise Install opens the store listing and Cancel only closes the dialog.
		if (isPack("com.vkaraoke.hatca.online",this)){showNhac();} else {
			new AlertDialog.Builder(MainActivity.this).setIcon(R.drawable.taixuong).setTitle(title)
				.setMessage(intro).setPositiveButton(yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.vkaraoke.hatca.online")));
						} catch (ActivityNotFoundException anfe) {
							// Fallback to the web listing when no activity handles the market:
							// URI.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.vkaraoke.hatca.online")));
						}
					}
				}).setNegativeButton(no, null).show();
			}
	}
	public void showKaraOnline() {
		String title = "Karaoke Singing and Recording";
		String intro = "Comfortable karaoke singing and recording is easy.";
		String yes = "Install";
		String no = "Cancel";
		// Same flow as showHatKa, with English texts and a different package.
		if (isPack("com.ixnenex.online.in",this)){showNhac();} else {
			new AlertDialog.Builder(MainActivity.this).setIcon(R.drawable.taixuong).setTitle(title)
				.setMessage(intro).setPositiveButton(yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.ixnenex.online.in")));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=com.ixnenex.online.in")));
						}
					}
				}).setNegativeButton(no, null).show();
			}
	}
	public void showNhac() {
		String title = "Nhạc Sống Online";
		String intro = "Nghe và Tải Nhạc Sống chọn lọc hay nhất, Mừng Xuân 2016, Nhạc Sống Hà Tây, Thôn Quê, Sông Đáy, Đám Cưới...";
		String yes = "Tải Miễn Phí";
		String no = "Hủy Bỏ";
		// Shows nothing when the package is installed; the dialog's texts are Vietnamese for every
		// locale.
		if (!isPack("nhacsong.online.vietnam",this)){
				new AlertDialog.Builder(MainActivity.this).setIcon(R.drawable.taixuong).setTitle(title)
					.setMessage(intro).setPositiveButton(yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=nhacsong.online.vietnam")));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=nhacsong.online.vietnam")));
						}
					}
					}).setNegativeButton(no, null).show();
			}
	}
	public void showUpdate(final String cVr){
	String tit = "Cập nhật Phiên bản Mới";
	String mes = "Đã có Phiên bản mới "+cVr+" bạn có muốn cập nhật không?";
	String yes = "Cập nhật";
	String no = "Không";
	
	// Any country but VN gets the English texts; the version string is put into the message in
	// both languages.
	if (!loc.equals("VN")) {
	tit = "Update New Version";
	mes = "There have new version "+cVr+" you want to date?";
	yes = "Update"; 
	no = "No";
	}
	new AlertDialog.Builder(this).setIcon(R.drawable.ic_void).setTitle(tit).setMessage(mes)
		.setPositiveButton(yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Update opens this app's own listing, found by its package name, with the same
				// market-to-web fallback.
				String appPackageName = getPackageName();
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
					+ appPackageName)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://play.google.com/store/apps/details?id="+ appPackageName)));
				}
			}

		}).setNegativeButton(no, null).show();
	}
	public void onBackPressed() {
		Log.i("TAB", "KEY BACK");
		// Back that reaches this method navigates up to RecordActivity instead of finishing the
		// activity.
		NavUtils.navigateUpTo(this,new Intent(this, RecordActivity.class));
	}
	public static void setTabColor(TabHost tabhost) {
    	// Only the unselected colours are set here, for every tab; the current tab's highlight is
    	// set by the tab change listener.
    	for (int i=0;i<tabhost.getTabWidget().getChildCount();i++) {
    		tabhost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#000000")); // unselected
    		TextView tv = (TextView) tabhost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); //Unselected Tabs
    		tv.setTextColor(Color.parseColor("#ffffff"));
    	}
	}
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// On any tab after home, Back switches to home and the event is not passed on; on home
			// it goes to normal dispatch.
			int tab = tabHost.getCurrentTab();
			if (tab > 0) {tabHost.setCurrentTab(0); return false;} 
		}
		return super.dispatchKeyEvent(event);
	}
	
}
