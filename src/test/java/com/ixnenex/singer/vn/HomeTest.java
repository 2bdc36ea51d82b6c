/*
 * Robolectric tests of the Home tab. The first MainActivity start must copy the song database and
 * list songs with Visiter descending at the top. A tap on a row must start RecordSound with the
 * row's id, the ListVideo table name as Tag and the shown name as Title. The Back tests play a
 * take through the static PlayMediaR, press Back on Home and answer two dialogs in turn. Whatever
 * the answers, the player must end stopped and Home must be finishing.
 */
package com.ixnenex.singer.vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The hot list, and leaving from Home. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void standIn() throws Exception {
		// Runs before each test so the server properties are set before any activity reads them.
		// Host returns at once once store.url is set.
		Host.startStandIn();
	}

	@Test
	public void hotListShowsShippedSongsAndATapOpensRecordSound() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		HomeActivity home = (HomeActivity) main.getCurrentActivity();
		assertTrue(app.getDatabasePath(SqlQuerys.DB_NAME).exists());
		ListView list = home.getListView();
		// At least two shipped rows are needed for the order check and for the tap on position 1.
		assertTrue(list.getCount() >= 2);
		Cursor first = (Cursor) list.getItemAtPosition(0), second = (Cursor) list.getItemAtPosition(1);
		// Only the first two rows are compared, so this checks the top of the order and nothing
		// further down.
		assertTrue(first.getInt(first.getColumnIndex("Visiter")) >= second.getInt(second.getColumnIndex("Visiter")));

		// getChildAt(1) is the second visible row. It matches position 1 only because the list
		// starts at the top.
		View row = list.getChildAt(1);
		String name = ((TextView) row.findViewById(R.id.tvName)).getText().toString();
		list.performItemClick(row, 1, list.getItemIdAtPosition(1));
		Intent song = shadowOf(app).getNextStartedActivity();
		assertEquals(RecordSound.class.getName(), song.getComponent().getClassName());
		// The Id extra is the cursor row id as a string, taken from the same position that was
		// tapped.
		assertEquals(String.valueOf(list.getItemIdAtPosition(1)), song.getStringExtra("Id"));
		assertEquals("ListVideo", song.getStringExtra("Tag"));
		assertEquals(name, song.getStringExtra("Title"));
	}

	/**
	 * Shared by both Back paths. answer picks the first dialog's button: "Yes!" clicks the
	 * positive one and any other string the negative one.
	 */
	private HomeActivity playAndPressBack(String answer) throws Exception {
		HomeActivity home = (HomeActivity) Robolectric.setupActivity(MainActivity.class).getCurrentActivity();
		File take = new File(Environment.getExternalStorageDirectory(), "SingerKaraoke/take.mp3");
		// Giving the file's URI a 60 s duration lets the shadow player prepare it, so
		// MediaPlayer.create returns a player and isPlay turns true.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(take)), new ShadowMediaPlayer.MediaInfo(60000, 0));
		PlayMediaR.playMedia(take.getPath());
		assertTrue(PlayMediaR.isPlay());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Back alone must only open the dialog and must not finish Home.
		assertFalse(home.isFinishing());
		Host.dialog("Close Application").getButton(answer.equals("Yes!") ? DialogInterface.BUTTON_POSITIVE
				: DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling runs the work the click posted, so the second dialog is up before the caller
		// looks it up.
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	@Test
	public void backOnHomeAsksThenStopsThePlayerAndCloses() throws Exception {
		HomeActivity home = playAndPressBack("No");
		Host.dialog("Nhạc Sống Online").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The path "No" then positive must start an activity whose data is the store URI asserted
		// here.
		assertEquals("market://details?id=nhacsong.online.vietnam", shadowOf(app).getNextStartedActivity().getDataString());
		assertFalse(PlayMediaR.isPlay());
		assertTrue(home.isFinishing());

		// The static player was stopped by the first run, so this run starts a fresh take through
		// it.
		home = playAndPressBack("Yes!");
		Host.dialog("Nhạc Sống Online").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The other path ends with a rating toast instead of a started activity.
		assertEquals("Please take some time 5-star rating for the application!", ShadowToast.getTextOfLatestToast());
		assertFalse(PlayMediaR.isPlay());
		assertTrue(home.isFinishing());
	}
}
