/*
 * Shows the chosen song's title, loads its YouTube embed into a WebView with JavaScript turned on,
 * and records the microphone as AAC in an MPEG-4 container to SingerKaraoke/<Title>.mp3 on
 * external storage. A non-null myRecorder means a recording is running. The button, the Back key,
 * start() and stop() all rely on that field, and stop() always sets it back to null. Labels stay
 * in Vietnamese only when the locale's country is VN.
 */
package com.ixnenex.singer.vn;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

/**
 * RecordOffline's online twin: plays the chosen song's karaoke video from YouTube and records the
 * voice to SingerKaraoke/<Title>.mp3.
 */
public class RecordSound extends Activity {
	private static final String TAG = "RecordSound";
	private MediaRecorder myRecorder;
	private Button startBtn;
	private String outputFile;
	String loc;
	String rec = "Ghi âm", rec2 = "Đang ghi...", dangga = "Đang ghi âm", luu = "Bài thu âm đã được lưu";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_sound);
		loc = Locale.getDefault().getCountry();
		// Only the country is checked, so a Vietnamese-language locale with any other country gets
		// the English labels.
		if (!loc.equals("VN")) {
			rec = "Record";
			rec2 = "Recording";
			dangga = "Recording";
			luu = "Recordings have been saved";
		}
		Intent intent = getIntent();
		String title = new ReString().trimC(intent.getStringExtra("Title"));
		((TextView) findViewById(R.id.tvTitle)).setText(title);
		outputFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SingerKaraoke/" + title + ".mp3";
		// A row of the song table carries the table's name as its tag; its video code is in the row.
		String code = intent.getStringExtra("Tag");
		if (SqlQuerys.TB_NAME_VD.equals(code)) {
			SqlQuerys dataHelper = new SqlQuerys(this);
			Cursor cursor = dataHelper.getReadableDatabase().query(SqlQuerys.TB_NAME_VD, new String[] { SqlQuerys.CL_Code },
					"_id = ?", new String[] { intent.getStringExtra("Id") }, null, null, null);
			// An Id with no matching row leaves the code empty, and the WebView then loads the
			// bare embed path.
			code = cursor.moveToFirst() ? cursor.getString(0) : "";
			cursor.close();
			dataHelper.CloseBD();
		}
		WebView web = (WebView) findViewById(R.id.webView);
		web.getSettings().setJavaScriptEnabled(true);
		web.loadUrl("https://www.youtube.com/embed/" + code);

		startBtn = (Button) findViewById(R.id.start);
		startBtn.setText(rec);
		startBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The field alone chooses the branch, so one button both starts and stops a
				// recording.
				if (myRecorder == null) {
					start();
				} else {
					stop();
				}
			}
		});
	}

	private void start() {
		try {
			myRecorder = new MediaRecorder();
			myRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			myRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			myRecorder.setOutputFile(outputFile);
			myRecorder.prepare();
			myRecorder.start();
			startBtn.setText(rec2);
			Toast.makeText(getApplicationContext(), dangga, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Log.i(TAG, "Recorder Error 01");
			// Clearing the field after a failed start lets the next tap try start() again, instead
			// of calling stop() on a recorder that never ran.
			myRecorder = null;
		}
	}

	private void stop() {
		try {
			myRecorder.stop();
			myRecorder.release();
			Toast.makeText(getApplicationContext(), luu, Toast.LENGTH_SHORT).show();
		} catch (RuntimeException e) {
			Log.i(TAG, "Recorder Error 02");
		}
		// This runs even when stop() threw, so the button always returns to its idle label.
		myRecorder = null;
		startBtn.setText(rec);
	}

	// Back stops a running recording before it leaves.
	public void onBackPressed() {
		if (myRecorder != null) {
			stop();
		}
		super.onBackPressed();
	}
}
