/*
 * Robolectric tests of recording and of the offline video screens. They make real, sized empty
 * files under the emulated external storage. Helpers create those files, read an activity's
 * private myRecorder field by reflection and take the next intent the application started.
 * RecordSound, the Recorded and More tabs, Video_Offline's sizes, taps and deletes, and
 * RecordOffline's record, score, playback and rotation behaviour are each driven through their
 * views. Assertions read the resulting recorder state, files, toasts and intents.
 */
package com.ixnenex.singer.vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Recording over a song, the Recorded and More tabs, the offline videos. */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final File root = Environment.getExternalStorageDirectory();

	@Before
	public void standIn() throws Exception {
		Host.startStandIn();
	}

	/**
	 * setLength gives a new file that many bytes without writing data, which is all the size and
	 * score checks read. The folders are made first so opening the file cannot fail on a missing
	 * parent.
	 */
	private static File file(File dir, String name, int bytes) throws Exception {
		dir.mkdirs();
		try (RandomAccessFile f = new RandomAccessFile(new File(dir, name), "rw")) {
			f.setLength(bytes);
		}
		return new File(dir, name);
	}

	private static ShadowMediaRecorder recorder(Activity activity) {
		// Reads the private field by name, so RecordSound and RecordOffline must keep the name
		// myRecorder. null means no recorder object exists.
		MediaRecorder recorder = ReflectionHelpers.getField(activity, "myRecorder");
		return recorder == null ? null : shadowOf(recorder);
	}

	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void recordSoundPlaysTheSongsVideoAndRecordsToTheTitledFile() {
		Robolectric.setupActivity(MainActivity.class);
		// Tag ListVideo with Id 20 makes RecordSound read the video code from that shipped row.
		// The expected embed below is whatever that row holds.
		Intent song = new Intent(app, RecordSound.class).putExtra("Id", "20").putExtra("Tag", "ListVideo")
				.putExtra("Title", "Một Thoáng Hà Nội");
		RecordSound sound = Robolectric.buildActivity(RecordSound.class, song).setup().get();
		assertEquals("https://www.youtube.com/embed/zKUVQDT7S8s",
				shadowOf((WebView) sound.findViewById(R.id.webView)).getLastLoadedUrl());
		sound.findViewById(R.id.start).performClick();
		// The Title extra is used as the file name exactly as given, with its accents and spaces.
		assertEquals(new File(root, "SingerKaraoke/Một Thoáng Hà Nội.mp3").getPath(), recorder(sound).getOutputPath());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder(sound).getState());
		// Back while recording must stop and drop the recorder before the activity finishes.
		sound.onBackPressed();
		assertNull(recorder(sound));
		assertTrue(sound.isFinishing());

		// Any Tag other than the table name is loaded as the video code itself.
		song.putExtra("Tag", "Bq3nVi7Dt2w");
		sound = Robolectric.buildActivity(RecordSound.class, song).setup().get();
		assertEquals("https://www.youtube.com/embed/Bq3nVi7Dt2w",
				shadowOf((WebView) sound.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void recordedTabListsTheTakesAndPlaysTheTappedOne() throws Exception {
		// 4000 bytes is enough for a listing; the take's content is never read.
		File take = file(new File(root, "SingerKaraoke"), "Bien Xanh.mp3", 4000);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(take)), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// With Tag back, MainActivity's current activity must be a RecordActivity, or the cast
		// throws.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("Tag", "back")).setup().get();
		ListView list = ((RecordActivity) main.getCurrentActivity()).getListView();
		assertEquals(1, list.getCount());
		assertEquals("Bien Xanh.mp3", list.getItemAtPosition(0));
		// The click starts the shadow player for the registered URI, which is why isPlay is true
		// afterwards.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(PlayMediaR.isPlay());
	}

	@Test
	public void moreTabOpensTheOfflineVideos() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Index 3 depends on the order in which MainActivity adds its tabs.
		main.getTabHost().setCurrentTab(3);
		ListView list = ((More_Activity) main.getCurrentActivity()).getListView();
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(Video_Offline.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void offlineVideosShowSizesDeleteTheCheckedAndOpenTheStudio() throws Exception {
		File videos = new File(root, "VideoKaraoke");
		file(videos, "Dem Trang.mp4", 2048);
		file(videos, "Pho Nho.mp4", 3 * 1024 * 1024);
		Video_Offline offline = Robolectric.setupActivity(Video_Offline.class);
		ListView list = offline.getListView();
		assertEquals(2, list.getCount());
		// The folder listing has no fixed order, so the small file's position is found rather than
		// assumed.
		int small = list.getItemAtPosition(0).equals("Dem Trang.mp4") ? 0 : 1;
		// 2048 bytes must read "2 KB" and 3 × 1024 × 1024 bytes "3,0 MB".
		assertEquals("2 KB", ((TextView) list.getChildAt(small).findViewById(R.id.tvSize)).getText());
		assertEquals("3,0 MB", ((TextView) list.getChildAt(1 - small).findViewById(R.id.tvSize)).getText());

		list.performItemClick(list.getChildAt(small), small, small);
		Intent studio = next();
		assertEquals(RecordOffline.class.getName(), studio.getComponent().getClassName());
		// The Id extra is the tapped row's position as a string.
		assertEquals(String.valueOf(small), studio.getStringExtra("Id"));

		offline.findViewById(R.id.imgDel).performClick();
		Host.dialog("Confirm delete!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With no box checked, confirming deletes nothing and only shows this toast.
		assertEquals("Please select at least one video to delete", ShadowToast.getTextOfLatestToast());
		((CheckBox) list.getChildAt(small).findViewById(R.id.chkitem)).setChecked(true);
		offline.findViewById(R.id.imgDel).performClick();
		Host.dialog("Confirm delete!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(videos, "Dem Trang.mp4").exists());
		assertEquals("Removed 1 videos", ShadowToast.getTextOfLatestToast());
		// The deleted file's row must be gone from the list.
		assertEquals(1, list.getCount());

		// A row checked and then scrolled out of sight is deleted too.
		for (int i = 10; i < 40; i++) {
			// Thirty more files make the list taller than the screen, so selecting row 30 scrolls
			// row 0 out of view.
			file(videos, "Bai " + i + ".mp4", 10);
		}
		offline = Robolectric.setupActivity(Video_Offline.class);
		list = offline.getListView();
		((CheckBox) list.getChildAt(0).findViewById(R.id.chkitem)).setChecked(true);
		// The file is recorded before scrolling, because after the scroll child 0 is a different
		// row.
		File first = new File(videos, (String) list.getItemAtPosition(0));
		list.setSelection(30);
		shadowOf(Looper.getMainLooper()).idle();
		// Checks that the scroll really happened; otherwise the off-screen case would not be
		// tested.
		assertTrue(list.getFirstVisiblePosition() > 0);
		offline.findViewById(R.id.imgDel).performClick();
		Host.dialog("Confirm delete!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(first.exists());
	}

	private RecordOffline studio(String video, int takeBytes) throws Exception {
		// RecordOffline gets Id 0, so this video must be first in VideoKaraoke. That holds here
		// only while it is the only file there.
		file(new File(root, "VideoKaraoke"), video + ".mp4", 1000);
		file(new File(root, "SingerKaraoke"), video + ".mp3", takeBytes);
		Intent intent = new Intent(app, RecordOffline.class).putExtra("Id", "0");
		return Robolectric.buildActivity(RecordOffline.class, intent).setup().get();
	}

	@Test
	public void studioRecordsScoresPlaysBackAndRotates() throws Exception {
		RecordOffline studio = studio("Giot Suong", 0);
		String take = new File(root, "SingerKaraoke/Giot Suong.mp3").getPath();
		// Registers the take's path so the playback player can prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take), new ShadowMediaPlayer.MediaInfo(60000, 0));
		assertEquals("Giot Suong", ((TextView) studio.findViewById(R.id.tvTitle)).getText());
		// The recorder already exists with its output path before the first tap.
		assertEquals(take, recorder(studio).getOutputPath());
		studio.findViewById(R.id.start).performClick();
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder(studio).getState());
		studio.findViewById(R.id.start).performClick();
		// The second tap must stop and clear the recorder and show the score.
		assertNull(recorder(studio));
		assertEquals(View.VISIBLE, studio.findViewById(R.id.tvDiem).getVisibility());
		studio.findViewById(R.id.play).performClick();
		// Reads the private myPlayer field, so the test depends on that name.
		assertTrue(((android.media.MediaPlayer) ReflectionHelpers.getField(studio, "myPlayer")).isPlaying());
		studio.findViewById(R.id.start).performClick();
		// A third tap must start a new take after playback.
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder(studio).getState());

		Configuration landscape = new Configuration(studio.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Calls the handler directly instead of rotating, so only the view changes made there are
		// checked.
		studio.onConfigurationChanged(landscape);
		assertEquals(View.GONE, studio.findViewById(R.id.linTitle).getVisibility());
		assertEquals(View.VISIBLE, studio.findViewById(R.id.startTop).getVisibility());

		studio.findViewById(R.id.tvCode2).performClick();
		// tvCode2 must start an intent with Tag back and then finish the studio.
		assertEquals("back", next().getStringExtra("Tag"));
		assertTrue(studio.isFinishing());
	}

	@Test
	public void scoreGrowsWithTheTakesSizeAndBackStopsTheRecorder() throws Exception {
		RecordOffline studio = studio("Hat Mua", 4 * 1024 * 1024);
		// A 4 MiB take must score 90 or more.
		assertTrue(studio.Diem() >= 90);
		studio.findViewById(R.id.start).performClick();
		// Back through onKeyDown while recording must stop and clear the recorder and finish.
		studio.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(recorder(studio));
		assertTrue(studio.isFinishing());
		// Removing the first video leaves La Vang as the only one, so Id 0 selects it.
		new File(root, "VideoKaraoke/Hat Mua.mp4").delete();
		int small = studio("La Vang", 1024 * 1024).Diem();
		// A 1 MiB take must score from 45 up to but not including 60, lower than the 4 MiB take,
		// so the score grows with file size.
		assertTrue(small >= 45 && small < 60);
	}
}
