/*
 * Drives SearchActivity inside the second tab of MainActivity under Robolectric, with
 * Host.startStandIn run before each test. Each query goes through enter, which types into the
 * search box, presses Enter and waits until the list's adapter object changes. It then reads the
 * rows back through rows as one string of names, each followed by "|". tap clicks the first row
 * and returns the Intent that click started, so tests can check what is passed on to RecordSound.
 */
package com.ixnenex.singer.vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local search, the YouTube search and a tap on a result. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	@Before
	public void standIn() throws Exception {
		Host.startStandIn();
	}

	private static SearchActivity search(Intent intent) {
		// setup() takes the activity through create, start and resume so its tab host is built;
		// index 1 is expected to be the search tab, and the cast below throws ClassCastException
		// if that tab holds another activity.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		main.getTabHost().setCurrentTab(1);
		return (SearchActivity) main.getCurrentActivity();
	}

	private static String enter(SearchActivity search, String text) throws Exception {
		// The adapter is kept before typing so the wait below can tell that a new result set has
		// replaced it; a query that leaves the same adapter object in place never meets that
		// condition.
		ListAdapter before = search.getListAdapter();
		EditText input = search.findViewById(R.id.inputSearch);
		input.setText(text);
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Host.idleUntil(() -> search.getListAdapter() != before);
		return rows(search);
	}

	/** Each row's song name (or video title), then "|". */
	private static String rows(SearchActivity search) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < search.getListView().getCount(); i++) {
			Object row = search.getListView().getItemAtPosition(i);
			// Local results are Cursor rows and are read from their Name column; any other item is
			// appended through its toString, so the adapter's item type decides the text. An empty
			// list gives "", which the missing-thumbnail case relies on.
			names.append(row instanceof Cursor ? ((Cursor) row).getString(((Cursor) row).getColumnIndex("Name")) : row).append("|");
		}
		return names.toString();
	}

	@Test
	public void localSearchMatchesCiiNameNumberArtistAndVol() throws Exception {
		SearchActivity search = search(new Intent());
		// Leading, trailing and repeated spaces in the query still find this one song.
		assertEquals("Hà Nội Mùa Hoa Sữa|", enter(search, "  Hà   Nội "));
		assertEquals("Một Thoáng Hà Nội|", enter(search, "52109"));
		// split drops the trailing empty string, so "A|B|" gives 2 and the length equals the row
		// count; note that an empty result also gives 1, not 0.
		assertEquals(5, enter(search, "Thu Hà").split("\\|").length);
		assertEquals(11, enter(search, "VOL51").split("\\|").length);
		// An empty query leaves 12 rows, each with "vol52" in column 9.
		enter(search, "");
		assertEquals(12, search.getListView().getCount());
		for (int i = 0; i < 12; i++) {
			assertEquals("vol52", ((Cursor) search.getListView().getItemAtPosition(i)).getString(9));
		}
	}

	@Test
	public void youTubeSearchListsFilteredKaraokeVideosWithThumbnails() throws Exception {
		// The "key" extra starts a search with no typing, and the wait holds until the YouTube
		// adapter has been installed.
		SearchActivity search = search(new Intent().putExtra("key", "mua thu  ha noi"));
		Host.idleUntil(() -> search.getListAdapter() instanceof YouTubeAdapter);
		assertEquals("Mua Thu Ha Noi Karaoke Beat Tone Nam|", rows(search));
		ListView list = search.getListView();
		// A non-null drawable on the first row's thumbnail means the image was fetched and set.
		assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.imgThumb)).getDrawable());

		// Clicking the rdYouTube radio sends the next typed query to YouTube instead of the local
		// list.
		search.findViewById(R.id.rdYouTube).performClick();
		assertEquals("Mua Thu Ha Noi Karaoke Lyric|Pho Nho Chieu Mua Karaoke Lyric Song Ca|"
				+ "Bien Xanh Goi Ten Karaoke Lyric Tone Nu|Tinh Ca Dem Trang Karaoke Lyric|",
				enter(search, "clip hay"));
		// A local search that finds nothing asks YouTube.
		SearchActivity local = search(new Intent());
		enter(local, "Pho Nho Chieu Mua Karaoke");
		Host.idleUntil(() -> local.getListAdapter() instanceof YouTubeAdapter);
		assertEquals("Pho Nho Chieu Mua Karaoke Beat|", rows(local));
		// A result whose thumbnail can't be had is left out.
		String img = System.getProperty("youtube.img");
		// Appending "/gone" to the thumbnail base makes each thumbnail fetch fail; finally
		// restores the property so later tests fetch normally.
		System.setProperty("youtube.img", img + "/gone");
		try {
			// This instance still has YouTube selected from the radio click above.
			assertEquals("", enter(search, "bien xanh"));
		} finally {
			System.setProperty("youtube.img", img);
		}
	}

	@Test
	public void tappingASongOrAVideoOpensRecordSound() throws Exception {
		SearchActivity search = search(new Intent());
		enter(search, "52109");
		Intent song = tap(search);
		assertEquals("ListVideo", song.getStringExtra("Tag"));
		assertEquals("Một Thoáng Hà Nội", song.getStringExtra("Title"));
		assertEquals(String.valueOf(search.getListView().getItemIdAtPosition(0)), song.getStringExtra("Id"));

		search.findViewById(R.id.rdYouTube).performClick();
		enter(search, "bien xanh");
		Intent video = tap(search);
		// For a video, Tag carries its video code; for a local song it is the fixed "ListVideo"
		// and Id holds the row id.
		assertEquals("Bq3nVi7Dt2w", video.getStringExtra("Tag"));
		assertEquals("Bien Xanh Goi Ten Karaoke Lyric Tone Nu", video.getStringExtra("Title"));
	}

	private static Intent tap(SearchActivity search) {
		ListView list = search.getListView();
		View row = list.getChildAt(0);
		// performItemClick calls the list's item click listener as a tap would, with position 0
		// and that row's id.
		list.performItemClick(row, 0, list.getItemIdAtPosition(0));
		// The started Intent is taken from the application's shadow and removed from its queue, so
		// each tap reads its own Intent.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RecordSound.class.getName(), started.getComponent().getClassName());
		return started;
	}
}
