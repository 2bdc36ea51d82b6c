/*
 * Starts whatever activity the package manager reports as the launcher, runs the main looper until
 * start-up has logged under the tag Version and then for 3 more seconds, and prints the tab
 * labels, Home's text, each song row and any alert still showing. The casts require the launcher
 * to be MainActivity with HomeActivity as its current tab. Otherwise they throw
 * ClassCastException.
 */
package com.ixnenex.singer.vn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command (not a test; it asserts nothing): opens the app's launcher activity
 * as a user does, against the stand-in server, lets 3 s of start-up run and prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		// Sets the server system properties before the activity starts, so start-up reads them.
		Host.startStandIn();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		MainActivity main = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
		// Waits for a log under Version, for at most Host.idleUntil's 1500 rounds of 20 ms, about
		// 30 s of waiting.
		Host.idleUntil(() -> !ShadowLog.getLogsForTag("Version").isEmpty());
		// idleFor moves the looper's clock ahead 3 s and runs delayed posts that fall due in that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		System.out.println("== " + launcher.getSimpleName() + " (store: " + System.getProperty("store.url") + ")");
		TabWidget tabs = main.getTabHost().getTabWidget();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			String label = ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText().toString();
			System.out.println("tab: " + label + (i == main.getTabHost().getCurrentTab() ? "  [shown]" : ""));
		}
		HomeActivity home = (HomeActivity) main.getCurrentActivity();
		System.out.println(((TextView) home.findViewById(R.id.textHome)).getText());
		ListView list = home.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			// Home's list items are cursors moved to each row, so columns are read by name, and a
			// missing column would make getColumnIndex return -1.
			Cursor song = (Cursor) list.getItemAtPosition(i);
			System.out.println("  " + song.getString(song.getColumnIndex("Id")) + "  " + song.getString(song.getColumnIndex("Name"))
					+ " - " + song.getString(song.getColumnIndex("Artist")) + "  (" + song.getString(song.getColumnIndex("Lyric")) + ")");
		}
		// The shown-dialogs list also keeps dismissed ones, so isShowing limits the output to
		// dialogs still on screen.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d instanceof AlertDialog) {
				System.out.println("dialog: " + shadowOf((AlertDialog) d).getTitle() + " / " + shadowOf((AlertDialog) d).getMessage());
			}
		}
	}
}
