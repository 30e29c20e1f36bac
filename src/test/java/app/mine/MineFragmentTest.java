package app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.framework.MainActivity;
import com.example.framework.WebActivity;
import com.example.framework.browser.BookmarksHistoryActivity;
import com.example.framework.customer.CustomerRequestActivity;
import com.example.framework.manage.MyApplication;
import com.example.framework.mine.FeedBackActivity;
import com.ysjfr.dmfllq.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import app.browser.history.BrowserRecord;
import app.browser.history.BrowserStore;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
	private ActivityController<MainActivity> controller;

	// HomeFragment's requests go to a closed local port instead of the internet.
	@Before
	public void setUp() {
		System.setProperty("api.base", "http://127.0.0.1:1/");
	}

	@After
	public void tearDown() {
		System.clearProperty("api.base");
	}

	private MainActivity openMineTab() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.tab_mine).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private Intent click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void countsShowStoredRecordsAndRefreshOnResume() {
		MainActivity activity = openMineTab();
		TextView bookmarks = activity.findViewById(R.id.tv_bookmarks_count);
		assertEquals("0 条", bookmarks.getText().toString());
		assertEquals("0 条", ((TextView) activity.findViewById(R.id.tv_history_count)).getText().toString());

		BrowserRecord record = new BrowserRecord();
		record.url = "https://example.com/";
		BrowserStore.saveEntries(activity, "browser_bookmarks", Collections.singletonList(record));
		controller.pause().resume();
		assertEquals("1 条", bookmarks.getText().toString());
	}

	@Test
	public void rowsOpenTheirScreens() {
		MainActivity activity = openMineTab();
		Intent intent = click(activity, R.id.layout_bookmarks_card);
		assertEquals(BookmarksHistoryActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(false, intent.getBooleanExtra("show_history", true));
		assertEquals(true, click(activity, R.id.layout_history_card).getBooleanExtra("show_history", false));

		MyApplication.openingProtocol = false;
		intent = click(activity, R.id.layout_protocol);
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(MyApplication.protocolUrl, intent.getStringExtra("ScanResult"));
		assertTrue(MyApplication.openingProtocol);
		for (int id : new int[]{R.id.layout_privacy, R.id.layout_personal, R.id.layout_sdklist}) {
			MyApplication.openingPrivacy = false;
			intent = click(activity, id);
			assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(MyApplication.privacyUrl, intent.getStringExtra("ScanResult"));
			assertTrue(MyApplication.openingPrivacy);
		}

		assertEquals(FeedBackActivity.class.getName(), click(activity, R.id.layout_feedback).getComponent().getClassName());
		assertEquals(CustomerRequestActivity.class.getName(), click(activity, R.id.layout_about).getComponent().getClassName());
	}
}
