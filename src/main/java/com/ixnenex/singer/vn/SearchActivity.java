/*
 * Shows a karaoke song list that the user can search either in the local ListVideo table or
 * through the YouTube Data API. onCreate fills the list with a random local selection and, if the
 * intent carries a "key" extra, starts an online search at once. Pressing Enter in the search box
 * runs a local SQL query or an online search depending on the checked radio button; a local query
 * with no rows falls back to the online search. Online searches run in TheTask, which calls
 * getData on a background thread to fill five parallel lists and then swaps in a YouTubeAdapter.
 * The cursor field holds the current list's rows and is closed before each replacement and in
 * onDestroy.
 */
package com.ixnenex.singer.vn;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends ListActivity {

	private SqlQuerys dataHelper = null; 
	/**
	 * Current list's rows; each new query closes the previous cursor before reassigning it, and
	 * onDestroy closes the last one.
	 */
	private Cursor cursor = null;
	private SimpleCursorAdapter adapter = null;
	private SimpleCursorAdapter adapter2 = null;
	RadioButton rAri;
	RadioButton rYou;
	
	private EditText inputSearch;
	
	/**
	 * Raw "key" intent extra; when it is non-null an online search starts during onCreate.
	 */
	private String kw = null;
	/**
	 * Keyword in URL form, trimmed with spaces turned into "+", which TheTask passes to getData;
	 * it must be set before runSearch is called.
	 */
	private String keyWord;
	
	private static final String TAG = "SearchActivity";
	private static final String API = "YOUR_YOUTUBE_API_KEY";//YouTube Data API key

	/**
	 * Parallel result lists filled by getData; index i in each list describes the same video.
	 */
	ArrayList<String> code; ArrayList<String> msg;
	ArrayList<String> title; ArrayList<String> views;
	/**
	 * Device country code, which picks Vietnamese or English labels here and in TheTask.
	 */
	ArrayList<Bitmap> thumb; String loc;
	ProgressDialog progressDialog;
	/**
	 * Suffix appended to every online query; the YouTube branch of the Enter handler sets it to
	 * "+karaoke+lyric" and no shown code sets it back.
	 */
	String beat = "+karaoke+beat";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_list);
		//StartApp Ads:
		StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", false);
		// Ad setup runs before the rest of the screen is built.
		StartAppAd.showSlider(this);
	      // Get the root layout programmatically from your UI:
		RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.searchLayout);
	      // Create StartApp Banner and add it to the layout:
	      Banner startAppBanner = new Banner(this);
	      RelativeLayout.LayoutParams bannerParameters =
	          new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	      bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
	      bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); // Align banner to bottom of layout
	      mainLayout.addView(startAppBanner, bannerParameters);
	      //~StartApp
		rAri = (RadioButton) findViewById(R.id.rdArirang);
		rYou = (RadioButton) findViewById(R.id.rdYouTube);
		loc = Locale.getDefault().getCountry();
		
		inputSearch = (EditText) findViewById(R.id.inputSearch);
		// Only the "VN" country code keeps the layout's hint and gets Vietnamese button labels;
		// every other country gets the English hint and keeps the layout's labels.
		if(!loc.equals("VN")){
			inputSearch.setHint("Enter song name, artist, lyric, category...");
		}else{
			rAri.setText("Kara Không Lời");
			rYou.setText("Kara Có Lời");
		}
		try{
			dataHelper = new SqlQuerys(SearchActivity.this);
			//Auto show songs from ListVideo limit 150, picked by a random filter: 
			String[] filters = { 	"Vol='vol52'", 
								"Vol='vol51'",
								"1=1",
								"NameCii LIKE '%remix%'",
								"NameCii LIKE 'a%'", 
								"NameCii LIKE 'b%'", 
								"NameCii LIKE 'c%'", 
								"NameCii LIKE 'n%'", 
								"NameCii LIKE 'q%'", 
								"NameCii LIKE 't%'", 
								"NameCii LIKE 'h%'", 
								"NameCii LIKE 'g%'", 
								"NameCii LIKE 'm%'", 
								"NameCii LIKE 'l%'", 
								"NameCii LIKE 'p%'", 
								"NameCii LIKE 'q%'" };
			
			// Each of the 16 entries is equally likely, so "1=1" (no filter) comes up about once
			// in 16 launches.
			Random r = new Random(); 
			int idx = r.nextInt(filters.length); 
			String filter = filters[idx];
			// LIMIT 0,150 means offset 0 and at most 150 rows, with the most visited first.
			String sql = "SELECT * FROM ListVideo WHERE "+ filter +" ORDER BY Visiter DESC LIMIT 0,150";
			Log.d(TAG, sql);
			cursor = dataHelper.SELECTSQL(sql);
			cursor.moveToNext();
			// The connection is closed as soon as the cursor is returned, and the field is cleared
			// so no later code reuses the closed helper.
			dataHelper.CloseBD();
			dataHelper = null;
			String[] from = new String[] {SqlQuerys.CL_Id, SqlQuerys.CL_Name, SqlQuerys.CL_Lyric, SqlQuerys.CL_Artist};
			// Binds the Id, Name, Lyric and Artist columns to the four TextViews in each row,
			// pairing them by their order in the two arrays.
			adapter = new SimpleCursorAdapter(SearchActivity.this, R.layout.search_list_item, 
	        		 						  cursor, 
	        		 						  from, 
	        		 						  new int[] { R.id.tvId, R.id.tvName, R.id.tvLyric, R.id.tvArtist});
			setListAdapter(adapter);
	        adapter = null;
	        
	        kw = getIntent().getStringExtra("key"); //Keyword passed in with the intent
	        if (kw != null) {
	        	ReString reStr = new ReString(); 
	        	keyWord = reStr.trim(kw).replace(" ", "+"); //trim and replace spaces with "+"
	    		rAri.setChecked(true);
	    		rYou.setChecked(false);
	        	// runSearch only shows kw in the box; the online query itself uses keyWord, which
	        	// the previous line built from kw.
	        	runSearch(kw);        	
	        }
		}catch(Exception ss){
			Log.i("SELECT", "Not SELECT");
		}
		//##################//
		inputSearch.setOnKeyListener(new View.OnKeyListener(){

            public boolean onKey(View v, int keyCode, KeyEvent event) {
            	// Handles only the key-down half of Enter, so a single press runs one search
            	// rather than two.
            	if(event.getAction() == KeyEvent.ACTION_DOWN 
                		&& keyCode == KeyEvent.KEYCODE_ENTER) {
        			// ENTER KEY -> SEARCH
            		Log.d(TAG, "ENTER KEY");
                	InputMethodManager ins = (InputMethodManager) 
            				getSystemService(Context.INPUT_METHOD_SERVICE);
            		ins.hideSoftInputFromWindow(inputSearch.getApplicationWindowToken(), 
            				InputMethodManager.HIDE_NOT_ALWAYS);
            		ReString reStr = new ReString(); 
            		String cs = inputSearch.getText().toString(); //String CompleteSentence = cs
            		String keyWord0 = reStr.trim(cs);
            		keyWord = keyWord0.replace(" ", "+");
            		StringtoUnicode converter = new StringtoUnicode();
            		// The converted keyword drives the local query, while cs and keyWord0 keep the
            		// text as typed for the online search.
            		String key = converter.ConvertString(cs); //Grab the keyword CII
            		if(key.length() != 0) {
            			key = reStr.CvString(key);
            			// Escape quotes so the keyword can't break out of the SQL literal
            			key = key.replace("'", "''");
	        			try{
            				// Local search: the cursor-backed list replaces whatever the list
            				// showed before.
            				if(rAri.isChecked()) {
            					rAri.setChecked(true);
            					rYou.setChecked(false);
            					dataHelper = new SqlQuerys(SearchActivity.this);
        						// The name, Id and Vol conditions are prefix matches (key followed
        						// by "%"), while ArtistCii has no wildcard, so it only matches the
        						// whole key; for example, key "abc" matches NameCii "abcd" but
        						// ArtistCii only "abc".
        						String sql2 = "SELECT * FROM ListVideo WHERE " +
        									 "NameCii LIKE '" + key + "%' OR " +
        									 "Id LIKE '" + key + "%' OR " +
        									 "ArtistCii LIKE '"+ key + "' OR " +
        									 "Vol LIKE '" + key + "%' ORDER BY Visiter DESC LIMIT 0,200";
        					Log.d(TAG, sql2);
	        				if (cursor != null) {cursor.close();}
	        				cursor = dataHelper.SELECTSQL(sql2);
	        				cursor.moveToNext();
	        				dataHelper.CloseBD();
	        				dataHelper = null;
	        				String[] from = new String[] {SqlQuerys.CL_Id, 
			        				 		  			  SqlQuerys.CL_Name, 
			        				 		  			  SqlQuerys.CL_Lyric, 
			        				 		  			  SqlQuerys.CL_Artist
			        		  	  				 		  };
		    				adapter2 = new SimpleCursorAdapter(SearchActivity.this, R.layout.search_list_item, 
		    								          cursor, 
		    								          from, 
		    								          new int[] {R.id.tvId, R.id.tvName, R.id.tvLyric, R.id.tvArtist 
		    										  
		    										  		});
		    				setListAdapter(adapter2);
		            		adapter2 = null;
		            		// An empty local result falls back to the online search; keyWord (the
		            		// "+" form) is what gets queried and keyWord0 only fills the box.
		            		if (cursor.getCount() <= 0) {
		            			runSearch(keyWord0);
		            		}
            				}else{
            					rAri.setChecked(false);
                				rYou.setChecked(true);
                				// Online branch: this suffix stays in place for every later online
                				// search, including the fallback from a local search.
                				beat = "+karaoke+lyric";
        		        		// An empty box starts no online search.
        		        		if(cs.length()>0) { 
        		        			runSearch(cs);
        		        		}
            				}
	        			} catch(Exception ss){
	        				Log.i("SELECT", "Not SEARCH");
		        		}
            		}else{ //Show the default list if cii string is empty:
            			try{
	            			//Show the vol52 songs from ListVideo limit 50
            				String sql = "SELECT * FROM ListVideo WHERE Vol='vol52' ORDER BY Visiter DESC LIMIT 0,50";
            				Log.d(TAG, sql);
            				// This local helper hides the field of the same name and is closed
            				// right after the query.
            				SqlQuerys dataHelper = new SqlQuerys(SearchActivity.this);
            				if (cursor != null) {cursor.close();}
            				cursor = dataHelper.SELECTSQL(sql);
            				cursor.moveToNext();
            				dataHelper.CloseBD();
            				String[] from = new String[] {SqlQuerys.CL_Id, 
						        				 		  SqlQuerys.CL_Name, 
						        				 		  SqlQuerys.CL_Lyric, 
						        				 		  SqlQuerys.CL_Artist
						        				 		  };
		    				adapter = new SimpleCursorAdapter(SearchActivity.this, R.layout.search_list_item, 
		    										  cursor, 
		    										  from, 
		    										  new int[] { R.id.tvId, R.id.tvName, R.id.tvLyric, R.id.tvArtist 
		    												  	  	});
		    				setListAdapter(adapter);
		            		adapter = null;
		        	}catch(Exception e){
		        		Log.i("ARIRANG", "Not SELECT * FROM ListVideo");
	    			}
            		}
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets
                // Enter after the search starts.
                return false;
            }
        });
		//Setup onFocusChange:
		inputSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        public void onFocusChange(View v, boolean hasFocus){
	        }
	    });
		//Setup addTextChangedListener:
		inputSearch.addTextChangedListener(new TextWatcher(){
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void afterTextChanged(Editable search_msg_et) {
			}
		});
	}
	
	/**
	 * Keeps exactly one of the two buttons checked by setting both by hand, then focuses the
	 * search box and asks for the soft keyboard so the user can type a query for the chosen
	 * source.
	 */
	public void onRadioButtonClicked(View view) {
		// Is the button now checked?
		boolean checked = ((RadioButton) view).isChecked();
		
		switch(view.getId()) {
	    	case R.id.rdArirang:
	        if (checked){
	        	rAri.setChecked(true);
	        	rYou.setChecked(false);
	        	
	        	inputSearch.setFocusable(true);
	    		inputSearch.requestFocus();
	    		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    		imm.showSoftInput(inputSearch, InputMethodManager.SHOW_IMPLICIT);
	        }
	        break;
	    	case R.id.rdYouTube:
	        if (checked){
	        	rAri.setChecked(false);
	        	rYou.setChecked(true);
	        	inputSearch.setFocusable(true);
	    		inputSearch.requestFocus();
	    		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    		imm.showSoftInput(inputSearch, InputMethodManager.SHOW_IMPLICIT);
	        }
	        break;
	    }
	}
	
	/**
	 * Starts the online search and puts key in the search box. The task reads the keyWord field
	 * rather than key, so callers set keyWord first. execute() runs onPreExecute on this thread
	 * before returning, so the progress dialog is up before the box text changes.
	 */
	public void runSearch(String key){
		TheTask task = new TheTask();
		task.execute();
		inputSearch.setText(key);
		InputMethodManager in = (InputMethodManager) 
				getSystemService(Context.INPUT_METHOD_SERVICE);
		in.hideSoftInputFromWindow(inputSearch.getApplicationWindowToken(), 0);
	}
	
	/**
	 * Runs on TheTask's worker thread and replaces the five result lists with matches for q. The
	 * query is reduced to "karaoke" if it contains certain words, gets the beat suffix, and is
	 * sent with maxResults=20, so at most 20 items can be kept. A network or JSON failure is only
	 * printed, so the lists may be empty or partly filled.
	 */
	public void getData(String q){//YouTube Data API v3 search
		
		String keyword = "sex";
		String keyword2 = "phim";
		String keyword3 = "video";
		// The "+" separators become spaces only for the word checks below; the query sent keeps
		// its "+".
		String keyws = q.replace("+", " "); //space
		if(keyws.toLowerCase().indexOf(keyword) >= 0 || 
				keyws.toLowerCase().indexOf(keyword2) >= 0 ||
				keyws.toLowerCase().indexOf(keyword3) >= 0 ){
			q = "karaoke";
		}
		String keyword4 = "clip";
		if(keyws.toLowerCase().indexOf(keyword4) >= 0){
			q = "karaoke";
		}
		
		q = q + beat; //Append the beat/lyric suffix to the query
		// Removes a doubled "karaoke" created by the suffix: "abc+karaoke" plus "+karaoke+beat"
		// becomes "abc+karaoke+karaoke+beat" and then "abc+karaoke+beat"; a query reduced to
		// "karaoke" becomes "karaoke+karaoke+beat" and then, by the next line, "karaoke+beat".
		q = q.replace("+karaoke+karaoke", "+karaoke");
		q = q.replace("karaoke+karaoke", "karaoke");
		
		Log.i("Query: ", "Key: "+q);
		
		// Fresh lists on every call, so results from an earlier search never mix with new ones.
		code = new ArrayList<String>();
		views = new ArrayList<String>();
		msg = new ArrayList<String>();
		title = new ArrayList<String>();
		thumb = new ArrayList<Bitmap>();
		
	    HttpParams httpParameters = new BasicHttpParams();
	    // Connection timeout of 120000 ms, that is two minutes; no read timeout is set here.
	    HttpConnectionParams.setConnectionTimeout(httpParameters, 120000);
	    HttpClient httpclient = new DefaultHttpClient(httpParameters);
	    httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
	    // The base URL can be overridden with the "youtube.api" system property; q is placed into
	    // the URL as it is, with no encoding.
	    HttpGet request = new HttpGet(System.getProperty("youtube.api", "https://www.googleapis.com") + "/youtube/v3/search?part=snippet&maxResults=20&q="+q+"&type=video&key="+API);
	    try { 
	    	HttpResponse response = httpclient.execute(request);
	    	String line = EntityUtils.toString(response.getEntity());
	    	
		    JSONObject json = new JSONObject(line);
	        JSONArray jsonArray = json.getJSONArray("items"); 
	        Log.i(TAG, "JSONArray: "+jsonArray.length());
		    // Any exception here, including a failed thumbnail fetch, ends the loop. Items already
		    // added stay in the lists; an item is added only once its thumbnail is in.
		    for (int i = 0; i < jsonArray.length(); i++) {
		           JSONObject jsonObject = jsonArray.getJSONObject(i);
		           String videoTitle = jsonObject.getJSONObject("snippet").getString("title");
		           Log.i(TAG, "Title: "+videoTitle);
		           ReString reStr = new ReString(); videoTitle = reStr.trim(videoTitle);
		/* Skip titles containing: wan karaoke, quan karaoke, phong karaoke. */ 
		           String key = "karaoke";
		           String key2 = "wan karaoke";
		           String key3 = "quan karaoke";
		           String key4 = "phong karaoke";
		           String keyC = reStr.trim(videoTitle.toLowerCase());
		           // Keeps only titles containing "karaoke" that contain none of the three listed
		           // phrases; the check is case-insensitive because both strings are lowercased.
		           if (videoTitle.toLowerCase().indexOf(key) >= 0) {
		        	   if (keyC.indexOf(key2) < 0 && keyC.indexOf(key3) < 0 && keyC.indexOf(key4) < 0 ) {
			               String videoId = jsonObject.getJSONObject("id").getString("videoId");
			               // Thumbnail host can be overridden with the "youtube.img" system
			               // property.
			               String thumbUrl = System.getProperty("youtube.img", "https://i.ytimg.com") + "/vi/"+videoId+"/default.jpg";
			        	   InputStream in = new URL(thumbUrl).openConnection().getInputStream();
			        	   Bitmap bmp = BitmapFactory.decodeStream(in);
			        	   in.close();
				           title.add(videoTitle);
			               code.add(videoId);
			               views.add("Karaoke Online");
			               thumb.add(bmp);
					       msg.add("https://www.youtube.com/watch?v="+videoId);
		        	   }
		           }
	        }
	    } catch (Exception e) {
	          e.printStackTrace();
	    }
	    // Releases the client's connections whether or not the request succeeded.
	    httpclient.getConnectionManager().shutdown();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the last cursor, which the list adapter may still be reading until the activity
		// is gone.
		if (cursor != null) {cursor.close();}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		try{
            // The keyboard is hidden before opening the next screen.
            inputSearch = (EditText) findViewById(R.id.inputSearch);
    		InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    		in.hideSoftInputFromWindow(inputSearch.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			TextView tagText = (TextView) v.findViewById(R.id.tvId);
			// Reads the tag stored on the row's Id view, not its text; a missing tag throws, which
			// the catch below only prints, so nothing opens.
			String tag = tagText.getTag().toString();
			TextView titleText = (TextView) v.findViewById(R.id.tvName);
			String title = titleText.getText().toString();	
			
			Intent intent = new Intent(SearchActivity.this, RecordSound.class);
			// The row id is passed as a string, along with the tag and the visible title.
			intent.putExtra("Id", String.valueOf(id));
			intent.putExtra("Tag", tag);
			intent.putExtra("Title", title);
			startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Runs one online search: shows a blocking progress dialog, calls getData off the UI thread,
	 * then shows the collected lists.
	 */
	class TheTask extends AsyncTask<Void, Void, Void>{
		
		@Override
		protected Void doInBackground(Void... params) {
			try{
				// Uses the keyWord field as it is when the worker starts, not a copy taken when
				// the task was created.
				getData(keyWord);	
			} catch(Exception e) {
				e.printStackTrace(); 
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// The dialog is always dismissed before the new adapter replaces the list, even
				// when getData found nothing.
				progressDialog.dismiss();
				YouTubeAdapter you = new YouTubeAdapter(SearchActivity.this, msg, title, thumb, views, code);
		    	setListAdapter(you);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Loading dialog:
			if(!loc.equals("VN")){
				progressDialog = ProgressDialog.show(SearchActivity.this, "Searching Karaoke", "Loading, please wait...", true);
			}else{
				progressDialog = ProgressDialog.show(SearchActivity.this, "Tìm kiếm Karaoke", "Đang tải dữ liệu, xin chờ...", true);
			}
		}
	}

}
