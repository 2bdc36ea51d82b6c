/*
 * Plays a karaoke video picked by its index in the VideoKaraoke folder, records the microphone
 * into a file named after that video under SingerKaraoke, then shows a score that counts up on
 * screen and lets the user play the take back. The portrait buttons and the landscape top buttons
 * drive the same shared recorder, player and video, and each button keeps its state in its tag
 * string. The recorder is set up by newRecorder, started by start, and released and nulled by
 * stop, by the end of the video or by the back key, so start builds a fresh one for each take.
 * start and stop set the mus tag to 1, and ChamDiem resets it to 0, so a score animates once per
 * take.
 */
package com.ixnenex.singer.vn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NavUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.MediaController.MediaPlayerControl;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Random;

public class RecordOffline extends Activity implements MediaPlayerControl {
	private static final String TAG = "RecordSound";
	private VideoView myVideo;
	private ImageView imageView, mus;
	private MediaPlayer myPlayer;
	private Animation animation;
	private Button startBtn, playBtn, startBtnTop, playBtnTop;
	private LinearLayout lin, linView;
	DisplayMetrics dm;
	/**
	 * Relative default that stays in use only when no video matches the Id. onCreate replaces it
	 * before newRecorder runs, and Diem and play read the same path.
	 */
	private String outputFile = "noname.mp3";
	private TextView tvDiem, tvTitle;
	/**
	 * Written only by the counting thread in ChamDiem, which resets it to 0 before each count.
	 */
	private int counter = 0;
	private Integer id;
	private Integer diem = 100;
	private MediaRecorder myRecorder;
	String loc;
	/**
	 * Button texts and toasts. onCreate swaps in English values for any country other than VN.
	 */
	String rec = "Ghi âm", rec2 = "Đang ghi...", pla = "Đang nghe...",
			dangga = "Đang ghi âm", luu = "Bài thu âm đã được lưu";

	/**
	 * Capitalizes the first letter of each space-separated word and lowercases the rest, e.g.
	 * "hello WORLD" becomes "Hello World". An empty string splits to one empty word, so the result
	 * is "".
	 */
	private static String titleCase(String s) {
		String[] words = s.split(" ");
		StringBuilder sb = new StringBuilder();
		if (words[0].length() > 0) {
			sb.append(Character.toUpperCase(words[0].charAt(0))
					+ words[0].subSequence(1, words[0].length()).toString()
							.toLowerCase());
			for (int i = 1; i < words.length; i++) {
				sb.append(" ");
				sb.append(Character.toUpperCase(words[i].charAt(0))
						+ words[i].subSequence(1, words[i].length()).toString()
								.toLowerCase());
			}
		}
		return sb.toString();
	}

	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_ofline);
		setTitle("Phòng thu âm Karaoke");
		
		TextView tv1 = (TextView)findViewById(R.id.textView1);
		TextView tv2 = (TextView)findViewById(R.id.textView2);
		TextView tv4 = (TextView)findViewById(R.id.textView4);
		// Only the country code is checked; the language is ignored.
		loc = Locale.getDefault().getCountry();
		if (!loc.equals("VN")) {
			tv1.setText("Karaoke Music Studio Vip");
			tv2.setText("Source: Karaoke Offline");
			tv4.setText("Song: ");
			rec = "Record";
			rec2 = "Recording";
			pla = "Playing";
			dangga = "Recording";
			luu = "Recordings have been saved";
		}

		startBtnTop = (Button) findViewById(R.id.startTop);
		if (!loc.equals("VN"))
			startBtnTop.setText(rec);
		tvDiem = (TextView) findViewById(R.id.tvDiem);
		tvDiem.setVisibility(View.GONE);
		mus = (ImageView) findViewById(R.id.nhac);
		mus.setTag(0);
		myVideo = (VideoView) findViewById(R.id.videoView);
		linView = (LinearLayout) findViewById(R.id.linView);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		startBtnTop = (Button) findViewById(R.id.startTop);
		// These tags are the toggle state that the click handlers below compare against.
		startBtnTop.setTag("reconder");
		playBtnTop = (Button) findViewById(R.id.playTop);
		playBtnTop.setTag("player");
		// Enabled again only when a take ends, so there is nothing to play back before the first
		// recording.
		playBtnTop.setEnabled(false);
		try {
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int height = displaymetrics.heightPixels;
			int width = displaymetrics.widthPixels;
			// The top buttons show only when the display is wider than it is tall;
			// onConfigurationChanged keeps this in step after a rotation.
			if (width > height) {
				startBtnTop.setVisibility(View.VISIBLE);
				playBtnTop.setVisibility(View.VISIBLE);
			} else {
				startBtnTop.setVisibility(View.GONE);
				playBtnTop.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		lin = (LinearLayout) findViewById(R.id.linTitle);
		lin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		final TextView tvTa = (TextView) findViewById(R.id.tvCode2);
		if (!loc.equals("VN")) {
			tvTa.setText("Karaoke Recorded ");
		}
		// Resets the record controls and stops any take before returning to MainActivity with
		// Tag=back. startBtn and imageView are assigned later in onCreate, but this handler runs
		// only on a click, after onCreate has finished.
		tvTa.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					startBtn.setText(rec);
					startBtn.setTag("reconder");
					imageView.clearAnimation();
					playBtn.setEnabled(true);
					stop(v);
					tvTa.setTextColor(getResources().getColorStateList(
							R.color.hover));
					finish();
					Intent intent = new Intent(RecordOffline.this,
							MainActivity.class);
					intent.putExtra("Tag", "back");
					startActivity(intent);
				} catch (Exception e) {
					Log.i(TAG, "Recorder Error 001");
				}
			}
		});
		mus.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				tvTa.setTextColor(getResources().getColorStateList(
						R.color.hover));
				finish();
				Intent intent = new Intent(RecordOffline.this,
						MainActivity.class);
				intent.putExtra("Tag", "back");
				startActivity(intent);
			}
		});
		/* Lay Video */
		File phoneDirectory = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "VideoKaraoke/");
		// The folder is created so the listing below has a directory to read. If listFiles still
		// returns null, list.length throws inside the try, the catch below logs it, and no video
		// or video listeners are set.
		if (!phoneDirectory.exists()) {
			phoneDirectory.mkdirs();
		}
		Intent intent = getIntent();
		// The launching intent must carry Id as a decimal string. A negative value skips video
		// loading entirely.
		id = Integer.parseInt(intent.getStringExtra("Id"));
		if (id >= 0)
			try {
				String root_sd = Environment.getExternalStorageDirectory()
						.toString();
				File[] list = new File(root_sd + "/VideoKaraoke").listFiles();
				String filename = "";
				// Picks the entry whose position in this listing equals id. An id past the end
				// leaves filename empty, so no video is loaded.
				for (int i = 0; i < list.length; i++) {
					if (id == i) {
						/* Ten Video */
						ReString reStr = new ReString();
						filename = reStr.trimC(list[i].getName());
					}
				}
				if (filename != "") {
					try {
						/* Lay Video */
						Uri songUri = Uri.fromFile(new File(root_sd
								+ "/VideoKaraoke/" + filename));
						// For example, "Song.mp4" gives the title "Song" and the output file
						// .../SingerKaraoke/Song.mp3.
						filename = filename.replace(".mp4", "");
						outputFile = Environment.getExternalStorageDirectory()
								.getAbsolutePath()
								+ "/SingerKaraoke/"
								+ filename
								+ ".mp3";
						tvTitle.setText(filename);
						myVideo.setVideoURI(songUri);
						myVideo.setMediaController(new MediaController(this));
						myVideo.requestFocus();
						myVideo.start();
					} catch (Exception e) {
						Toast.makeText(
								getApplicationContext(),
								"Lỗi video, xin quý khách chọn video khác!",
								Toast.LENGTH_SHORT).show();
						finish();
					}
				}
				myVideo.setOnPreparedListener(new OnPreparedListener() {
					public void onPrepared(MediaPlayer mp) {
						int vWidth = mp.getVideoWidth();
						int vHeight = mp.getVideoHeight();
						float s = (float) vWidth / (float) vHeight;
						DisplayMetrics displaymetrics = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(
								displaymetrics);
						int width = displaymetrics.widthPixels;
						// Aspect ratios up to 1.5, such as 4:3 = 1.33, get full width and a
						// height of half the screen width. Wider video such as 16:9 = 1.78 keeps
						// its layout.
						if (s <= 1.5)
							myVideo.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, width / 2));
					}
				});
				// Closes a running take when the video ends: the score is computed and shown, and
				// the controls are reset before the recorder is stopped. When no take is running,
				// stop on a released recorder fails (a null myRecorder throws
				// NullPointerException), and the RuntimeException catch swallows it, so the saved
				// toast is skipped.
				myVideo.setOnCompletionListener(new OnCompletionListener() {
					public void onCompletion(MediaPlayer vmp) {
						try {
							// Tinh Diem
							diem = Diem();
							tvDiem.setVisibility(View.VISIBLE);
							ChamDiem(diem);
							startBtn.setText(rec);
							startBtn.setTag("reconder");
							imageView.clearAnimation();
							playBtn.setEnabled(true);
							startBtnTop.setText(rec);
							startBtnTop.setTag("reconder");
							startBtnTop.setEnabled(true);
							myRecorder.stop();
							myRecorder.release();
							myRecorder = null;
							Toast.makeText(getApplicationContext(), luu,
									Toast.LENGTH_SHORT).show();
						} catch (IllegalStateException e) {
						} catch (RuntimeException e) {
						}
					}
				});
			} catch (Exception e) {
				Log.i(TAG, "NotSearch SELECT * FROM ListVideo");
			}
		playBtn = (Button) findViewById(R.id.play);
		playBtn.setTag("player");
		startBtn = (Button) findViewById(R.id.start);
		startBtn.setText(rec);
		startBtn.setTag("reconder");
		try {
			// This must run after outputFile is set above, because the recorder captures the path
			// at setup.
			newRecorder();
			imageView = (ImageView) findViewById(R.id.imgDisc);
			animation = AnimationUtils.loadAnimation(this, R.anim.disc);
		} catch (Exception e) {
			Log.i(TAG, "Recorder Error");
		}
		// The "reconder" branch starts the video, hides the score, spins the disc, stops any
		// playback and begins recording. The other branch pauses the video and scores the take,
		// reading the file size before the recorder is stopped.
		startBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (startBtn.getTag() == "reconder") {
					try {
						myVideo.start();
						tvDiem.setText("0");
						tvDiem.setVisibility(View.GONE);
						startBtn.setText(rec2);
						startBtn.setTag("reconding");
						imageView.startAnimation(animation);
						stopPlay(v);
						playBtn.setText("Play");
						playBtn.setTag("player");
						playBtn.setEnabled(false);
						start(v);
					} catch (Exception e) {
						Log.i(TAG, "Recorder Error 01");
					}
				} else {
					try {
						myVideo.pause();
						// Tinh Diem
						diem = Diem();
						tvDiem.setVisibility(View.VISIBLE);
						startBtn.setText(rec);
						startBtn.setTag("reconder");
						imageView.clearAnimation();
						playBtn.setEnabled(true);
						stop(v);
						// Runs after stop(v), which sets the mus tag to 1, so the count is shown.
						ChamDiem(diem);
					} catch (Exception e) {
						Log.i(TAG, "Recorder Error 02");
					}
				}
			}
		});
		// Mirrors startBtn for the landscape controls without the disc animation, and also locks
		// or unlocks playBtnTop.
		startBtnTop.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (startBtnTop.getTag() == "reconder") {
					try {
						myVideo.start();
						tvDiem.setText("0");
						tvDiem.setVisibility(View.GONE);
						startBtnTop.setText(rec2);
						startBtnTop.setTag("reconding");
						playBtn.setEnabled(false);
						playBtnTop.setEnabled(false);
						stopPlay(v);
						playBtn.setText("Play");
						playBtn.setTag("player");
						start(v);
					} catch (Exception e) {
						Log.i(TAG, "Recorder Error 01");
					}
				} else {
					try {
						myVideo.pause();
						// Tinh Diem
						diem = Diem();
						tvDiem.setVisibility(View.VISIBLE);
						startBtnTop.setText(rec);
						startBtnTop.setTag("reconder");
						playBtn.setEnabled(true);
						playBtnTop.setEnabled(true);
						stop(v);
						ChamDiem(diem);
					} catch (Exception e) {
						Log.i(TAG, "Recorder Error 02");
					}
				}
			}
		});
		playBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The tag toggles between playing the recorded file and stopping playback.
				if (playBtn.getTag() == "player") {
					playBtn.setText(pla);
					playBtn.setTag("playing");
					imageView.clearAnimation();
					playBtn.setEnabled(true);
					play(v);
				} else {
					playBtn.setText("Play");
					playBtn.setTag("player");
					imageView.clearAnimation();
					playBtn.setEnabled(true);
					stopPlay(v);
				}
			}
		});
		playBtnTop.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (playBtnTop.getTag() == "player") {
					playBtnTop.setText(pla);
					playBtnTop.setTag("playing");
					playBtnTop.setEnabled(true);
					play(v);
				} else {
					playBtnTop.setText("Play");
					playBtnTop.setTag("player");
					playBtnTop.setEnabled(true);
					stopPlay(v);
				}
			}
		});

		// Built up front so the first play reuses it. play rebuilds it with the same completion
		// handling after a release nulls it.
		myPlayer = new MediaPlayer();
		myPlayer.setOnCompletionListener(new OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				playBtn.setText("Play");
				playBtn.setTag("player");
				imageView.clearAnimation();
				playBtn.setEnabled(true);
				playBtnTop.setText("Play");
				playBtnTop.setTag("player");
				playBtnTop.setEnabled(true);
				Toast.makeText(getApplicationContext(), "Stop Music",
						Toast.LENGTH_SHORT).show();
				try {
					if (myPlayer != null) {
						myPlayer.stop();
						myPlayer.release();
						myPlayer = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// Each take needs a fresh recorder: stop() and the video's end release the last one.
	private void newRecorder() {
		myRecorder = new MediaRecorder();
		// Codec(mã hoá)
		myRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// API 10 and later record AAC in MPEG-4 at 44.1 kHz and 96 kbps; older devices record
		// AMR-NB in 3GP at 8 kHz and 12.2 kbps.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			myRecorder.setAudioSamplingRate(44100);
			myRecorder.setAudioEncodingBitRate(96000);
			myRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		} else {
			myRecorder.setAudioSamplingRate(8000);
			myRecorder.setAudioEncodingBitRate(12200);
			myRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		}
		myRecorder.setOutputFile(outputFile);
	}

	public void start(View view) {
		try {
			// Arms ChamDiem for the next score, whether or not recording succeeds.
			mus.setTag(1);
			if (myRecorder == null) {
				newRecorder();
			}
			// If prepare or start fails, only the stack trace is printed, and the toast below
			// still appears.
			myRecorder.prepare();
			myRecorder.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Toast.makeText(getApplicationContext(), dangga, Toast.LENGTH_SHORT)
				.show();
	}

	public void stop(View view) {
		try {
			// Set even when there is no recorder. A null myRecorder throws NullPointerException,
			// which the RuntimeException catch absorbs.
			mus.setTag(1);
			// The recorder is released and nulled here; start() makes a new one for the next take.
			myRecorder.stop();
			myRecorder.release();
			myRecorder = null;
			Toast.makeText(getApplicationContext(), luu, Toast.LENGTH_SHORT)
					.show();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads outputFile into the current player, creating one if an earlier completion or stopPlay
	 * released it. Any failure is printed and playback simply does not begin.
	 */
	public void play(View view) {
		try {
			if (myPlayer == null) {
				myPlayer = new MediaPlayer();
				myPlayer.setOnCompletionListener(new OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						playBtn.setText("Play");
						playBtn.setTag("player");
						imageView.clearAnimation();
						playBtn.setEnabled(true);
						playBtnTop.setText("Play");
						playBtnTop.setTag("player");
						playBtnTop.setEnabled(true);
						Toast.makeText(getApplicationContext(), "End Music",
								Toast.LENGTH_SHORT).show();
						try {
							if (myPlayer != null) {
								myPlayer.stop();
								myPlayer.release();
								myPlayer = null;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
			myPlayer.setDataSource(outputFile);
			myPlayer.prepare();
			myPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Safe to call when nothing is playing, because the null check skips it; the click handlers
	 * call it before each new take.
	 */
	public void stopPlay(View view) {
		try {
			if (myPlayer != null) {
				myPlayer.stop();
				myPlayer.release();
				myPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The score is a random value inside a band chosen by the recording's size in KB, plus half of
	 * MediaRecorder.getAudioSourceMax(). nextInt(n) returns 0 to n-1, so the bands are 45–50 up to
	 * 1024 KB, 50–65 up to 2048, 65–80 up to 3072, and 90–100 above that. A 1536 KB file falls in
	 * the 50–65 band. A missing file has length 0, so it lands in the lowest band.
	 */
	public Integer Diem() {
		Integer maxAu = MediaRecorder.getAudioSourceMax() / 2;
		Random r = new Random();
		Integer _diem = 90 + r.nextInt(10 + 1) + maxAu;
		File fs = new File(outputFile);
		// recording size in KB
		long k = fs.length() / 1024;
		if (k <= 1024) {
			_diem = 45 + r.nextInt(5 + 1) + maxAu;
		}
		if (k > 1024 && k <= 2048) {
			_diem = 50 + r.nextInt(15 + 1) + maxAu;
		}
		if (k > 2048 && k <= 3072) {
			_diem = 65 + r.nextInt(15 + 1) + maxAu;
		}
		return _diem;
	}

	// Cham Diem
	public void ChamDiem(final Integer total) {
		// Counts only when start or stop has set the tag to 1, then clears it to 0. A second call
		// without a new take hides the score instead.
		if ((Integer) mus.getTag() == 1) {
			counter = 0;
			final Animation in = AnimationUtils.loadAnimation(this,
					android.R.anim.fade_in);
			tvDiem.startAnimation(in);
			// Counts up on a worker thread at one step per 60 ms, so a total of 90 takes about 5.4
			// s.
			Thread t = new Thread(new Runnable() {
				public void run() {
					while (counter < total) {
						try {
							Thread.sleep(60);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// The value is taken now, as the worker counts on before the post runs.
						final int shown = counter;
						// Views must be touched on the UI thread, so each step is posted to
						// tvDiem.
						tvDiem.post(new Runnable() {
							public void run() {
								tvDiem.setText("" + shown);
								if (shown == 100) {
									playBeep();
								}
							}
						});
						counter++;
					}
				}
			});
			t.start();
			mus.setTag(0);
		} else {
			tvDiem.setVisibility(View.GONE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape hides the title, info and record panels, shows the top buttons and lets the
		// video container fill the screen; portrait restores them. startBtnTop is relabelled rec
		// on every change, even during a take.
		super.onConfigurationChanged(newConfig);
		LinearLayout lin = (LinearLayout) findViewById(R.id.linTitle);
		LinearLayout info = (LinearLayout) findViewById(R.id.info);
		LinearLayout recordLayout = (LinearLayout) findViewById(R.id.RecordLayout);
		startBtnTop = (Button) findViewById(R.id.startTop);
		startBtnTop.setText(rec);
		playBtnTop = (Button) findViewById(R.id.playTop);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lin.setVisibility(View.GONE);
			info.setVisibility(View.GONE);
			recordLayout.setVisibility(View.GONE);
			startBtnTop.setVisibility(View.VISIBLE);
			playBtnTop.setVisibility(View.VISIBLE);
			linView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			lin.setVisibility(View.VISIBLE);
			info.setVisibility(View.VISIBLE);
			recordLayout.setVisibility(View.VISIBLE);
			startBtnTop.setVisibility(View.GONE);
			playBtnTop.setVisibility(View.GONE);
			linView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops and releases any recorder and finishes the activity, then still hands the
		// event to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			try {
				myRecorder.stop();
				myRecorder.release();
				myRecorder = null;
				finish();
			} catch (Exception e) {
				// Not recording: stop() throws, but the recorder is still released.
				if (myRecorder != null) {
					myRecorder.release();
					myRecorder = null;
				}
				finish();
			}
		}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Goes up to MainActivity through NavUtils instead of the default back handling. The title bar
	 * click also lands here.
	 */
	public void onBackPressed() {
		Log.i("TAB", "KEY BACK");
		NavUtils.navigateUpTo(this, new Intent(this, MainActivity.class));
	}

	/**
	 * These MediaPlayerControl answers are fixed: no pause or seek, zero position and duration,
	 * and never playing. The control methods below do nothing.
	 */
	public boolean canPause() {
		return false;
	}

	public boolean canSeekBackward() {
		return false;
	}

	public boolean canSeekForward() {
		return false;
	}

	public int getAudioSessionId() {
		return 0;
	}

	public int getBufferPercentage() {
		return 0;
	}

	public int getCurrentPosition() {
		return 0;
	}

	public int getDuration() {
		return 0;
	}

	public boolean isPlaying() {
		return false;
	}

	public void pause() {
	}

	public void seekTo(int pos) {
	}

	public void start() {
	}

	/**
	 * Each call plays the win.mp3 asset once on its own player, which is released on completion or
	 * when loading fails.
	 */
	public void playBeep() {
		MediaPlayer mp = new MediaPlayer();
		try {
			AssetFileDescriptor descriptor = this.getAssets().openFd("win.mp3");
			mp.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			// Closed once setDataSource returns, because the player no longer needs the caller's
			// descriptor.
			descriptor.close();
			mp.prepare();
			mp.setOnCompletionListener(new OnCompletionListener() {
				public void onCompletion(MediaPlayer done) {
					done.release();
				}
			});
			mp.start();
		} catch (IOException e) {
			e.printStackTrace();
			mp.release();
		}
	}
}
