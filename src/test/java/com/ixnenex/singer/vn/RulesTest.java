/*
 * Checks the text forms that the search relies on, then a whole insert, update, select and delete
 * cycle on the ListVideo table. The database test copies the shipped database first, because
 * SqlQuerys opens the copy at the app's database path.
 */
package com.ixnenex.singer.vn;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Cii and ReString forms that the search rests on, and SqlQuerys on ListVideo. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Test
	public void ciiAndReStringForms() {
		assertEquals("Ha Noi Mua Thu", new StringtoUnicode().ConvertString("Hà Nội Mùa Thu"));
		// Đ has no combining mark to strip, so only the explicit replace turns it into D.
		assertEquals("Duong ve que ngoai", new StringtoUnicode().ConvertString("Đường về quê ngoại"));
		ReString re = new ReString();
		assertEquals("Pho Nho Chieu", re.trim(" Pho  Nho    Chieu "));
		assertEquals("Pho  Nho.mp4", re.trimC("  Pho  Nho.mp4 "));
		// Punctuation goes first, then lower case, then trim collapses the gaps: " Rock, N' Roll
		// 2! " becomes "rock n roll 2".
		assertEquals("rock n roll 2", re.CvString(" Rock, N' Roll  2! "));
	}

	@Test
	public void sqlQuerysInsertsUpdatesDeletesAndSelects() throws Exception {
		new MySQLiteOpenHelper(RuntimeEnvironment.getApplication()).createDataBase();
		SqlQuerys sql = new SqlQuerys(RuntimeEnvironment.getApplication());
		int shipped = sql.SELECT_ALL_ListVideo().getCount();
		// Id 99001 must be absent from the shipped rows, so the insert adds exactly one row and
		// the delete brings the count back to shipped.
		sql.INSERT_ListVideo(new ListVideos(99001, "Khúc Hát Mới", "Ai Đó", "La la"));
		sql.UPDATE_ListVideo(new ListVideos(99001, "Khúc Hát Sửa", "Ca Sĩ", "Lời mới"), 99001);
		// The updated row is read back with raw SQL, so all three changed columns are checked at
		// once.
		Cursor row = sql.SELECTSQL("SELECT Name, Artist, Lyric FROM ListVideo WHERE Id = 99001");
		row.moveToFirst();
		assertEquals("Khúc Hát Sửa|Ca Sĩ|Lời mới", row.getString(0) + "|" + row.getString(1) + "|" + row.getString(2));
		assertEquals(shipped + 1, sql.SELECT_ALL_ListVideo().getCount());
		sql.DELETE_ListVideo(99001);
		assertEquals(shipped, sql.SELECT_ALL_ListVideo().getCount());
		sql.CloseBD();
	}
}
