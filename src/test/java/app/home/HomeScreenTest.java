/*
 * Drives the main screen under Robolectric as a user would, with every API request answered by a
 * local MockWebServer whose address is passed through the api.base system property. Each test sets
 * answer to choose responses per request, then opens MainActivity through start(), which runs
 * setup and drains the main looper. It then clicks and reads HomeFragment's views and fields.
 * Responses come back on other threads, so waitFor idles the main looper in a loop until a UI
 * condition holds. Hot lists and weather are cached in PrefsStore as JSON holding a time and data,
 * and putCache writes such entries directly to stage outdated ones.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.mine.ui.MineFragment;

import com.example.framework.MainActivity;
import com.example.framework.WebSearchActivity;
import com.example.framework.browser.SearchActivity;
import com.example.framework.browser.TabsActivity;
import com.example.framework.customer.CustomerRequestActivity;
import com.example.framework.manage.MyApplication;
import com.example.framework.scan.BarcodeScanActivity;
import com.ysjfr.dmfllq.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import network.HttpHelper;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import storage.PrefsStore;

/** MainActivity with HomeFragment as a user meets them; the APIs are a MockWebServer behind api.base. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;
    /**
     * Volatile because the dispatcher reads it on the server's thread while a test may replace it
     * on the test thread. The default 500 makes every request fail unless a test sets its own
     * answer, and failedLoadUsesTheStaleEntryOrShowsTheFailure relies on that.
     */
    private volatile Function<RecordedRequest, MockResponse> answer = request -> new MockResponse().setResponseCode(500);

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // The dispatcher delegates to whatever answer holds at the time of each request, so a test
        // can change responses midway (the weather test does) without restarting the server.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer.apply(request);
            }
        });
        server.start();
        // url("/") needs the port, so this comes after start(); the base ends in a slash, and
        // request paths such as /wordList are checked by the answers.
        System.setProperty("api.base", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        // Cleared before shutdown, so no later test reads the address of a stopped server.
        System.clearProperty("api.base");
        server.shutdown();
    }

    /**
     * Builds a hot-list body with both status codes 0; for example hotJson("a", "b") gives a list
     * of [{"name":"a"},{"name":"b"}]. Words are inserted as they are, so they must not contain
     * quotes or backslashes.
     */
    private static String hotJson(String... words) {
        StringBuilder list = new StringBuilder();
        for (String word : words) {
            // The comma goes only before the second and later entries, since the builder is empty
            // while the first is appended.
            list.append(list.length() == 0 ? "" : ",").append("{\"name\":\"").append(word).append("\"}");
        }
        return "{\"showapi_res_code\":0,\"showapi_res_body\":{\"ret_code\":0,\"list\":[" + list + "]}}";
    }

    private static MockResponse ok(String json) {
        return new MockResponse().setBody(json);
    }

    private MainActivity start(Intent intent) {
        // setup() runs create, start and resume; the idle then runs work posted during them, such
        // as fragment transactions.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static HomeFragment home(MainActivity activity) {
        // The cast throws if main_frame holds another fragment, for example MineFragment after the
        // mine tab is tapped.
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    /** Idles the main looper between short waits until condition holds (BarcodeLookupTest uses it too). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 seconds, before the final assert fails; each round
        // idles so callbacks that background threads posted to the main looper run.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static List<String> words(HomeFragment fragment) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < fragment.hotListLayout.getChildCount(); i++) {
            // Each hot-list row is a LinearLayout whose child at index 1 is the TextView with the
            // word.
            words.add(((TextView) ((LinearLayout) fragment.hotListLayout.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        // Rows inside a hidden scroll container count as not shown, so an empty list is returned
        // then.
        return fragment.hotListScroll.getVisibility() == View.VISIBLE ? words : new ArrayList<>();
    }

    private void putCache(String key, long time, String data) throws Exception {
        // getInstance is called with this application before the static putString, so the store is
        // set up for it.
        PrefsStore.getInstance(app);
        // The entry has the same shape as the cached ones: {"time":..., "data":...}. A time of 1
        // ms after the epoch makes it long outdated.
        PrefsStore.putString(new JSONObject().put("time", time).put("data", data).toString(), key);
    }

    private static void assertStyle(View tab, int textColor, int icon) {
        assertEquals(textColor, ((TextView) tab.findViewById(R.id.tab_text)).getCurrentTextColor());
        // Drawables are compared by the resource id they were created from, which the shadow
        // records.
        assertEquals(icon, shadowOf(((ImageView) tab.findViewById(R.id.tab_icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tabBarSwitchesFragmentsAndRestylesTabs() {
        MainActivity activity = start(new Intent(app, MainActivity.class));
        // The id text view must show MyApplication.uuid.
        assertEquals(MyApplication.uuid, ((TextView) activity.findViewById(R.id.tv_id)).getText().toString());
        View homeTab = activity.findViewById(R.id.tab_home);
        View mineTab = activity.findViewById(R.id.tab_mine);
        // Tapping the mine tab must put MineFragment in main_frame and swap the colors and icons
        // of both tabs.
        mineTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
        assertTrue(shown instanceof MineFragment);
        int blue = activity.getColor(R.color.browserBlue);
        int grey = activity.getColor(R.color.hintblack);
        assertStyle(mineTab, blue, R.mipmap.mine_tab_design_selected);
        assertStyle(homeTab, grey, R.mipmap.home_tab_design_normal);
        homeTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // home() would throw on a wrong fragment type, so a non-null result shows HomeFragment is
        // back.
        assertTrue(home(activity) != null);
        assertStyle(homeTab, blue, R.mipmap.home_tab_selected);
        assertStyle(mineTab, grey, R.mipmap.mine_tab_design_normal);
    }

    @Test
    public void openCustomerRequestExtraOpensTheRequestScreenOnce() {
        Intent intent = new Intent(app, MainActivity.class).putExtra("open_customer_request", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = controller.get();
        // The extra must start CustomerRequestActivity, and the null that follows shows it started
        // only once.
        assertEquals(CustomerRequestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // newIntent delivers the extra to the running activity, which must again start the request
        // screen exactly once.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("open_customer_request", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CustomerRequestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void channelLoadsFromTheApiIsCachedAndSearchesATappedWord() throws Exception {
        // Each word echoes the tab query parameter, so a list shows which channel was requested;
        // paths other than /wordList get 404.
        answer = request -> {
            String tab = request.getRequestUrl().queryParameter("tab");
            return request.getPath().startsWith("/wordList") ? ok(hotJson(tab + " one", tab + " two")) : new MockResponse().setResponseCode(404);
        };
        MainActivity activity = start(new Intent(app, MainActivity.class));
        HomeFragment fragment = home(activity);
        // On start the first channel is loaded with tab=realtime.
        waitFor(() -> words(fragment).size() == 2);
        assertEquals(List.of("realtime one", "realtime two"), words(fragment));
        // Exactly one request: the hot list.
        assertEquals(1, server.getRequestCount());
        // A second selection within 12 hours is served from the cache, with no request.
        fragment.channelContainer.getChildAt(2).performClick();
        waitFor(() -> words(fragment).contains("movie one"));
        // Re-selecting the first channel shows its cached list at once, with no wait and no new
        // request, so the count stays at 2.
        fragment.channelContainer.getChildAt(0).performClick();
        assertEquals(List.of("realtime one", "realtime two"), words(fragment));
        assertEquals(2, server.getRequestCount());
        // The second row is "realtime two"; tapping it opens WebSearchActivity with a browser tab
        // id and records the word in browser_history.
        fragment.hotListLayout.getChildAt(1).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebSearchActivity.class.getName(), browser.getComponent().getClassName());
        assertTrue(browser.getLongExtra("browser_tab_id", -1) != -1);
        assertTrue(PrefsStore.preferences.getString("browser_history", "").contains("realtime two"));
    }

    @Test
    public void failedLoadUsesTheStaleEntryOrShowsTheFailure() throws Exception {
        // Every request fails with the default 500; only the novel channel has an entry, and its
        // time of 1 makes it outdated.
        putCache("browser_hot_search_cache_novel", 1L, hotJson("old novel"));
        MainActivity activity = start(new Intent(app, MainActivity.class));
        HomeFragment fragment = home(activity);
        // realtime has no entry, so its failed load shows the failure text.
        waitFor(() -> "热搜加载失败，点击频道重试".contentEquals(fragment.emptyHotText.getText()));
        // Index 1 is the novel channel; its loading text shows at once, before any answer.
        fragment.channelContainer.getChildAt(1).performClick();
        assertEquals("正在加载小说热搜...", fragment.emptyHotText.getText().toString());
        // When the request fails, the outdated entry's words are shown.
        waitFor(() -> words(fragment).equals(List.of("old novel")));
        // Two requests, realtime at start and novel on the tap, so an outdated entry does not stop
        // a request.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void answerOfAnOlderSelectionChangesNothing() throws Exception {
        answer = request -> {
            String tab = request.getRequestUrl().queryParameter("tab");
            MockResponse response = ok(hotJson(tab + " word"));
            // The novel answer is held 400 ms, so it arrives after the movie answer even though
            // novel was selected first.
            return "novel".equals(tab) ? response.setHeadersDelay(400, TimeUnit.MILLISECONDS) : response;
        };
        MainActivity activity = start(new Intent(app, MainActivity.class));
        HomeFragment fragment = home(activity);
        // Novel then movie are selected back to back, so movie is the current selection when the
        // novel answer lands.
        fragment.channelContainer.getChildAt(1).performClick();
        fragment.channelContainer.getChildAt(2).performClick();
        waitFor(() -> words(fragment).equals(List.of("movie word")));
        // The late novel answer arrives (it is cached) but the movie list stays.
        // OkHttp counts a call as running until its callback, which caches and posts, returns.
        waitFor(() -> HttpHelper.instance.client.dispatcher().runningCallsCount() == 0);
        // Runs whatever the last callback posted before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The late answer is still cached under its channel's key, while the shown list stays
        // movie's.
        assertTrue(PrefsStore.preferences.contains("browser_hot_search_cache_novel"));
        assertEquals(List.of("movie word"), words(fragment));
    }

    private static Location place(double longitude, double latitude) {
        // Network provider with the current time, so the fix counts as recent.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void weatherIsShownAndFallsBackToTheStaleEntry() throws Exception {
        // Only /gps-to-weather with lng exactly "121.4700" succeeds: 121.47 written to four
        // decimals. The second place, 116.40, gets 500 here as well.
        answer = request -> !request.getPath().startsWith("/gps-to-weather") || !"121.4700".equals(request.getRequestUrl().queryParameter("lng"))
                ? new MockResponse().setResponseCode(500) : ok("{\"showapi_res_code\":0,\"showapi_res_body\":{\"ret_code\":0,"
                + "\"cityInfo\":{\"c3\":\"上海\"},\"now\":{\"temperature\":\"9\",\"weather\":\"多云\"}}}");
        // Location permission, an enabled provider and a last known location let the fragment find
        // a place at start without waiting for an update.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, place(121.47, 31.23));
        MainActivity activity = start(new Intent(app, MainActivity.class));
        HomeFragment fragment = home(activity);
        // The temperature 9 is shown with a degree sign, the city and weather joined by a space,
        // and "多云" maps to the cloudy icon.
        waitFor(() -> "9°".contentEquals(fragment.temperatureText.getText()));
        assertEquals("上海 多云", fragment.locationText.getText().toString());
        assertEquals(R.mipmap.ic_weather_cloudy, shadowOf(fragment.weatherIcon.getDrawable()).getCreatedFromResId());
        // The loading flag is cleared once the result is shown.
        assertTrue(!fragment.weatherLoading);

        // An outdated entry for the same place is shown when the request fails.
        answer = r -> new MockResponse().setResponseCode(500);
        // The cached entry records its place as "121.47,31.23", longitude first, at two decimals.
        JSONObject cache = new JSONObject(PrefsStore.preferences.getString("browser_weather_cache", ""));
        assertEquals("121.47,31.23", cache.getString("location"));
        // Setting time to 1 makes the entry outdated but keeps the place, so it is used as the
        // fallback.
        PrefsStore.putString(cache.put("time", 1L).toString(), "browser_weather_cache");
        // Tapping the weather area reloads; the loading text shows at once, before the failing
        // request ends.
        activity.findViewById(R.id.layout_weather).performClick();
        assertEquals("天气加载中", fragment.locationText.getText().toString());
        waitFor(() -> "上海 多云".contentEquals(fragment.locationText.getText()));

        // A new place located by an update has no entry to fall back to.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        activity.findViewById(R.id.layout_weather).performClick();
        assertEquals("正在定位", ShadowToast.getTextOfLatestToast());
        // The update gives a place with no cached entry, so the failure text shows and both the
        // loading and locating flags are cleared.
        shadowOf(manager).simulateLocation(place(116.40, 39.90));
        waitFor(() -> "天气加载失败".contentEquals(fragment.locationText.getText()));
        assertTrue(!fragment.weatherLoading && !fragment.locating);
    }

    @Test
    public void entriesOpenTheirScreensAndPermissionAnswersAreHandled() {
        MainActivity activity = start(new Intent(app, MainActivity.class));
        HomeFragment fragment = home(activity);
        // The tabs button shows the open tab count, 1 at first.
        assertEquals("1", fragment.tabsButton.getText().toString());
        // Both search entries must open SearchActivity with the current tab id.
        for (int id : new int[]{R.id.layout_search_entry, R.id.tv_search_action}) {
            activity.findViewById(id).performClick();
            Intent search = shadowOf(activity).getNextStartedActivity();
            assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
            assertEquals(fragment.currentTabId, search.getLongExtra("tab_id", -1));
        }
        // The tabs button opens TabsActivity with the current tab id.
        fragment.tabsButton.performClick();
        Intent tabs = shadowOf(activity).getNextStartedActivity();
        assertEquals(TabsActivity.class.getName(), tabs.getComponent().getClassName());
        assertEquals(fragment.currentTabId, tabs.getLongExtra("current_tab_id", -1));

        // The camera button asks for permission with request code 10088; a denial shows a toast,
        // and a grant starts BarcodeScanActivity for a result.
        activity.findViewById(R.id.btn_camera).performClick();
        assertEquals(10088, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(10088, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("未开启相机权限", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(10088, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(BarcodeScanActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // No location permission is granted in this test, so the weather tap asks for it with code
        // 10010, and a denial shows a toast.
        activity.findViewById(R.id.layout_weather).performClick();
        assertEquals(10010, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(10010, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("未开启定位权限", ShadowToast.getTextOfLatestToast());
    }
}
