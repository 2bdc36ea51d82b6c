/*
 * Starts MainActivity under Robolectric to check its tab labels, icon and colours for the default
 * locale and the start extras, the offer dialog shown on a timer and its store link, and the
 * update dialog driven by a version check. Host.startStandIn runs before each test, and the locale
 * is put back to US after each one because tests change Locale.setDefault before starting the
 * activity. Dialogs are found by their title through Host.dialog, and the update check is followed
 * through its "Version" log lines.
 */
package com.ixnenex.singer.vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The tabs, the offer dialog and the update check. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void standIn() throws Exception {
		Host.startStandIn();
	}

	@After
	public void english() {
		Locale.setDefault(Locale.US);
	}

	private static MainActivity start(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private static String label(TabWidget tabs, int i) {
		return ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText().toString();
	}

	@Test
	public void tabsFollowTheCountryTheExtrasAndBack() {
		// The locale is set before start because the labels are fixed while setup() builds the
		// tabs.
		Locale.setDefault(new Locale("vi", "VN"));
		MainActivity main = start(new Intent());
		TabWidget tabs = main.getTabHost().getTabWidget();
		assertEquals(4, tabs.getTabCount());
		assertEquals("Trang Chủ|Tìm Kiếm|Nhạc Thu|Thêm", label(tabs, 0) + "|" + label(tabs, 1) + "|" + label(tabs, 2) + "|" + label(tabs, 3));
		// Only the fourth tab's icon is checked.
		assertNotNull(((ImageView) tabs.getChildTabViewAt(3).findViewById(android.R.id.icon)).getDrawable());
		assertTrue(main.getCurrentActivity() instanceof HomeActivity);

		Locale.setDefault(Locale.US);
		// Tag "back" opens on the recorded tab instead of Home.
		main = start(new Intent().putExtra("Tag", "back"));
		tabs = main.getTabHost().getTabWidget();
		assertEquals("Home|Search|Recorded|More", label(tabs, 0) + "|" + label(tabs, 1) + "|" + label(tabs, 2) + "|" + label(tabs, 3));
		assertTrue(main.getCurrentActivity() instanceof RecordActivity);
		main.getTabHost().setCurrentTab(3);
		// The current tab's background is #000033 and the other tabs are black.
		assertEquals(Color.parseColor("#000033"), ((ColorDrawable) tabs.getChildTabViewAt(3).getBackground()).getColor());
		assertEquals(Color.BLACK, ((ColorDrawable) tabs.getChildTabViewAt(2).getBackground()).getColor());
		// Back on the main activity returns to the Home tab.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.getCurrentActivity() instanceof HomeActivity);

		// With "key" added to "back", the search tab wins over the recorded tab.
		main = start(new Intent().putExtra("Tag", "back").putExtra("key", "mua thu"));
		assertTrue(main.getCurrentActivity() instanceof SearchActivity);
	}

	@Test
	public void offerDialogOpensTheStoreThreeSecondsAfterStart() {
		MainActivity main = start(new Intent());
		// No dialog at 2900 ms, but one at 3100 ms, so the offer is due between those two times.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(Host.dialog("Karaoke Singing and Recording"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		AlertDialog offer = Host.dialog("Karaoke Singing and Recording");
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the work posted by the click run before the started Intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.ixnenex.online.in",
				shadowOf((Activity) main).getNextStartedActivity().getDataString());

		// In VN the offer is the other app's, or showNhac's when that app is installed.
		Locale.setDefault(new Locale("vi", "VN"));
		// Registering this package in the shadow package manager changes which offer the VN locale
		// shows, and the dialog is told apart only by its title.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.vkaraoke.hatca.online";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		start(new Intent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertNotNull(Host.dialog("Nhạc Sống Online"));
		assertNull(Host.dialog("HÁT VÀ THU ÂM KARAOKE [HOT NHẤT]"));
	}

	@Test
	public void updateDialogShowsOnlyForAHigherStoreVersion() throws Exception {
		start(new Intent());
		// The first "Version" log line marks the end of the check, and only then is the update
		// dialog there to find.
		Host.idleUntil(() -> !ShadowLog.getLogsForTag("Version").isEmpty());
		assertNotNull(Host.dialog("Update New Version"));

		// The logs are cleared so the count below starts from zero.
		ShadowLog.reset();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// The installed versionName is changed through the shadow's mutable package info, which
		// the app then reads at start.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).versionName = "1.2";
		Locale.setDefault(new Locale("vi", "VN"));
		start(new Intent());
		// Both lines must appear, and in this order: the result first, then the version.
		Host.idleUntil(() -> ShadowLog.getLogsForTag("Version").size() == 2);
		assertEquals("New Result: false", ShadowLog.getLogsForTag("Version").get(0).msg);
		assertEquals("New Version: 1.2", ShadowLog.getLogsForTag("Version").get(1).msg);
	}
}
