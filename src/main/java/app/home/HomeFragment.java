/*
 * Builds the home screen once per view: a row of channel tabs that load hot-search lists, a
 * weather strip driven by the device location, scan and search entries, and a tab counter. Hot
 * search and weather each read a JSON cache in PrefsStore.preferences first, and they call
 * HttpHelper.instance through a RemoteCallback only when that cache is missing, stale or unusable.
 * Results come back on the main thread as HotSearchCallback or WeatherCallback. hotRequestId tags
 * each hot-search request, and locating and weatherLoading gate new location requests.
 * onDestroyView undoes the timeout and listener that requestLocation registers.
 */
package app.home;

import util.ListUtil;

import app.browser.history.BrowserStore;
import app.browser.history.BrowserTab;
import app.launch.guard.LoadingDialog;
import app.ui.ScreenHelper;
import app.ui.listeners.CallbackDispatcher;
import app.ui.listeners.DelayedTaskRunnable;
import app.ui.listeners.ClickListener;

import ads.AdManager;

import network.HttpHelper;

import weather.WeatherCache;

import storage.PrefsStore;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.framework.manage.MyApplication;
import com.example.framework.scan.BarcodeScanActivity;
import com.ysjfr.dmfllq.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import org.json.JSONObject;

public class HomeFragment extends Fragment {

    /**
     * Index-aligned with channelKeys: position i is both the label drawn in the tab row and the
     * key sent as the tab parameter and used in the cache key, so both arrays must keep the same
     * length and order.
     */
    public static final String[] channelLabels = {"实时", "小说", "电影", "电视剧", "动漫", "综艺", "纪录片", "汽车", "游戏"};
    public static final String[] channelKeys = {"realtime", "novel", "movie", "teleplay", "cartoon", "variety", "documentary", "car", "game"};
    /**
     * Created in a field initializer because registerForActivityResult must be called before the
     * fragment reaches the created state; scan results go to a CallbackDispatcher.
     */
    public final ActivityResultLauncher scanLauncher = registerForActivityResult(new ScanContract(), new CallbackDispatcher(6, this));
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted with a 10 second delay when a location request starts, and removed on each early exit
     * of requestLocation, in loadWeather and in onDestroyView.
     */
    public final DelayedTaskRunnable locationTimeout = new DelayedTaskRunnable(1, this);
    public final LocationUpdateListener locationListener = new LocationUpdateListener(this);
    public View rootView;
    public LinearLayout channelContainer;
    public android.widget.TextView tabsButton;
    public android.widget.TextView emptyHotText;
    public View hotListScroll;
    public LinearLayout hotListLayout;
    public android.widget.TextView temperatureText;
    public android.widget.TextView locationText;
    public ImageView locationIcon;
    public ImageView weatherIcon;
    public ApiClient hotSearchClient;
    public ApiClient weatherClient;
    public AdManager adManager;
    public LoadingDialog loadingDialog;
    /**
     * Id of the browser tab treated as current; refreshTabs replaces it when the saved id no
     * longer matches a stored tab.
     */
    public long currentTabId;
    /**
     * Incremented by each selectChannel call and handed to that call's HotSearchCallback, so each
     * callback carries the number of the request that created it.
     */
    public int hotRequestId;
    /**
     * True from the start of requestLocation until a fix reaches loadWeather or the request gives
     * up; while true, a second request returns at once.
     */
    public boolean locating;
    /**
     * Set when loadWeather starts; while it is true, requestLocation returns without doing
     * anything.
     */
    public boolean weatherLoading;

    // ================================================
    // @Override 生命周期回调
    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired only once and kept in rootView, so returning to this
        // fragment reuses the same views, listeners and channel row instead of rebuilding them.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
            // Adds the status bar height to the top padding so the content starts below the status
            // bar.
            rootView.setPadding(rootView.getPaddingLeft(), MyApplication.statusBarHeight, rootView.getPaddingRight(), rootView.getPaddingBottom());
            channelContainer = rootView.findViewById(R.id.layout_channels);
            tabsButton = rootView.findViewById(R.id.btn_tabs);
            emptyHotText = rootView.findViewById(R.id.tv_empty_hot);
            hotListScroll = rootView.findViewById(R.id.scroll_hot_list);
            hotListLayout = rootView.findViewById(R.id.layout_hot_list);
            temperatureText = rootView.findViewById(R.id.tv_temperature);
            locationText = rootView.findViewById(R.id.tv_location);
            locationIcon = rootView.findViewById(R.id.iv_location);
            weatherIcon = rootView.findViewById(R.id.iv_weather_icon);
            // Constructing either client ensures HttpHelper.instance exists and is built before
            // the first request.
            hotSearchClient = new ApiClient(requireContext(), 0);
            weatherClient = new ApiClient(requireContext(), 1);
            adManager = new AdManager();
            rootView.findViewById(R.id.layout_weather).setOnClickListener(new HomeClickListener(this, 0));
            rootView.findViewById(R.id.layout_search_entry).setOnClickListener(new HomeClickListener(this, 1));
            rootView.findViewById(R.id.tv_search_action).setOnClickListener(new HomeClickListener(this, 2));
            rootView.findViewById(R.id.btn_camera).setOnClickListener(new HomeClickListener(this, 3));
            tabsButton.setOnClickListener(new HomeClickListener(this, 4));
            // The row is cleared before the loop so child indexes match channelLabels indexes,
            // which selectChannel relies on.
            channelContainer.removeAllViews();
            for (int index = 0; index < channelLabels.length; index++) {
                LinearLayout item = new LinearLayout(requireContext());
                item.setGravity(Gravity.CENTER);
                item.setOrientation(LinearLayout.VERTICAL);
                item.setPadding(dpToPx(12), 0, dpToPx(12), 0);
                android.widget.TextView text = new android.widget.TextView(requireContext());
                text.setText(channelLabels[index]);
                text.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 15);
                text.setGravity(Gravity.CENTER);
                // The label takes weight 1 of the item's height, which leaves room for the 28dp by
                // 2dp indicator strip under it.
                item.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1));
                View indicator = new View(requireContext());
                item.addView(indicator, new LinearLayout.LayoutParams(dpToPx(28), dpToPx(2)));
                // The tag is {label, indicator}; selectChannel casts tag[0] and tag[1] in that
                // order.
                item.setTag(new Object[]{text, indicator});
                item.setOnClickListener(new ClickListener(this, index, 2));
                channelContainer.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Selecting the first channel also starts its hot-search load, so the list fills on
            // first show.
            selectChannel(0);
            FrameLayout adContainer = rootView.findViewById(R.id.layout_ad);
            ScreenHelper.loadBanner(getContext(), getActivity(), adContainer);
            // Location is asked for only when fine location is already granted; this path never
            // requests the permission.
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                requestLocation();
            }
        }
        // Runs on every onCreateView, whether the view is new or reused, so the tab count reflects
        // tabs opened elsewhere.
        refreshTabs();
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (rootView != null) {
            refreshTabs();
        }
    }

    @Override
    public final void onDestroyView() {
        // Closes any open loading dialog so it is not left attached to a view that is being torn
        // down.
        dismissLoading();
        // Removes the pending timeout and location request so neither outlives the view; the next
        // view's onCreateView can then ask again.
        mainHandler.removeCallbacks(locationTimeout);
        LocationManager manager = (LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(locationListener);
        }
        // Reset so a later requestLocation is not blocked by a request that can no longer
        // complete.
        locating = false;
        super.onDestroyView();
    }

    // ================================================
    // 业务逻辑（Tab切换、扫码、热搜、定位加载、天气加载）
    public final void startScan() {
        // Limits scanning to product barcodes and uses the app's own capture screen; the result
        // comes back through scanLauncher.
        ScanOptions options = new ScanOptions();
        options.setCaptureActivity(BarcodeScanActivity.class);
        options.setDesiredBarcodeFormats(ScanOptions.PRODUCT_CODE_TYPES);
        options.setPrompt("将商品条形码放入扫描框内");
        Boolean enabled = Boolean.TRUE;
        options.setBeepEnabled(enabled);
        options.setOrientationLocked(enabled);
        scanLauncher.launch(options);
    }

    public final void refreshTabs() {
        // If storage holds no tabs, a home tab is added, so there is always at least one tab to
        // count and to fall back to.
        List<BrowserTab> tabs = BrowserStore.loadTabs(requireContext());
        if (tabs.isEmpty()) {
            tabs.add(BrowserStore.addHomeTab(requireContext()));
        }
        BrowserStore.prefs(requireContext());
        currentTabId = PrefsStore.preferences.getLong("browser_current_tab", -1L);
        // A saved id that is missing (default -1) or no longer found falls back to the tab
        // ListUtil.getFromEnd(tabs, 1) returns, and that id is then saved as current.
        if (BrowserStore.findTab(requireContext(), currentTabId) == null) {
            currentTabId = ((BrowserTab) ListUtil.getFromEnd(tabs, 1)).tabId;
            BrowserStore.saveCurrentTab(requireContext(), currentTabId);
        }
        tabsButton.setText(String.valueOf(tabs.size()));
    }

    public final void selectChannel(int index) {
        // Restyles every channel: the chosen one gets dark text and a blue indicator, and the
        // others get grey text and a transparent indicator.
        for (int i = 0; i < channelContainer.getChildCount(); i++) {
            Object[] tag = (Object[]) channelContainer.getChildAt(i).getTag();
            android.widget.TextView text = (android.widget.TextView) tag[0];
            View indicator = (View) tag[1];
            boolean selected = i == index;
            text.setTextColor(Color.parseColor(selected ? "#202124" : "#8B8E94"));
            indicator.setBackgroundColor(Color.parseColor(selected ? "#087BFF" : "#00000000"));
        }
        // The counter is bumped first, so picking channel 2 and then channel 4 creates callbacks
        // with ids n+1 and n+2.
        int requestId = ++hotRequestId;
        // Clears the list and shows a loading line until the callback delivers data.
        showHotMessage("正在加载" + channelLabels[index] + "热搜...");
        ApiClient client = hotSearchClient;
        String channelKey = channelKeys[index];
        HotSearchCallback callback = new HotSearchCallback(this, requestId, index);
        PrefsStore.getInstance(client.appContext);
        // Each channel has its own cache entry stored as JSON {time, data}; a missing entry reads
        // as the default and skips parsing.
        String cacheJson = PrefsStore.preferences.getString("browser_hot_search_cache_" + channelKey, "");
        ChannelResult cached = null;
        if (!cacheJson.isEmpty()) {
            try {
                JSONObject object = new JSONObject(cacheJson);
                String data = object.optString("data");
                // An entry that fails to parse, or whose data fails isValidResponse, counts as no
                // cache at all, so it is neither shown nor passed on as a fallback.
                if (ApiClient.isValidResponse(data)) {
                    cached = new ChannelResult(object.optLong("time"), data);
                }
            } catch (Exception ignored) {
            }
        }
        // 热搜缓存12小时内有效
        if (cached != null) {
            long age = System.currentTimeMillis() - cached.time;
            String data = (String) cached.data;
            // The entry is fresh only if it is under 43,200,000 ms old and not dated in the
            // future: one saved 5 hours ago is used directly, while one from 13 hours ago leads to
            // a network call.
            if (!data.isEmpty() && age >= 0L && age < 43200000L) {
                callback.onResult(data);
                return;
            }
        }
        // A valid but stale cache entry still goes to RemoteCallback, which hands it back to the
        // callback through DispatchRunnable when the request fails or the response is invalid.
        HashMap map = ListUtil.mapOf("tab", channelKey);
        HttpHelper.instance.get("http://ali-hotword.showapi.com/wordList", map, new RemoteCallback(client, cached, callback, channelKey));
    }

    public final void showHotMessage(String message) {
        hotListLayout.removeAllViews();
        // Hides the list and shows a single text line in its place.
        hotListScroll.setVisibility(View.GONE);
        emptyHotText.setText(message);
        emptyHotText.setVisibility(View.VISIBLE);
    }

    public final int dpToPx(int dp) {
        // Rounds to the nearest pixel: at density 2.625, 2 dp is 5.25 and becomes 5, and 28 dp is
        // 73.5 and becomes 74.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public final void requestLocation() {
        // Returns early when the fragment is detached, when a location request is pending or when
        // weather is loading, so at most one request runs at a time.
        if (!isAdded() || locating || weatherLoading) {
            return;
        }
        // Without fine location permission it returns before setting locating, so there is nothing
        // to undo.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The flag and the 10 s timeout are set before any lookup, and each failure branch below
        // clears both.
        locating = true;
        mainHandler.postDelayed(locationTimeout, 10000);
        Context context = requireContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            locating = false;
            mainHandler.removeCallbacks(locationTimeout);
            Toast.makeText(context, "定位服务不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        Location lastLocation = null;
        try {
            // Keeps the newest last-known fix across all enabled providers; a SecurityException
            // keeps whatever was found before it.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (lastLocation == null || location.getTime() > lastLocation.getTime())) {
                    lastLocation = location;
                }
            }
        } catch (SecurityException ignored) {
        }
        // A cached fix goes straight to loadWeather, which clears locating and the timeout, and no
        // live update is requested.
        if (lastLocation != null) {
            loadWeather(lastLocation);
            return;
        }
        List<String> providers = manager.getProviders(true);
        if (providers.isEmpty()) {
            locating = false;
            mainHandler.removeCallbacks(locationTimeout);
            Toast.makeText(context, "请先开启定位服务", Toast.LENGTH_SHORT).show();
            return;
        }
        // The network provider is used when it is enabled, otherwise the first enabled provider;
        // the timeout stays pending until locationListener reports.
        String provider = providers.contains(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : providers.get(0);
        try {
            // A null Looper delivers the update on the calling thread's looper, which here is the
            // main thread.
            manager.requestSingleUpdate(provider, locationListener, null);
            Toast.makeText(context, "正在定位", Toast.LENGTH_SHORT).show();
        } catch (SecurityException exception) {
            locating = false;
            mainHandler.removeCallbacks(locationTimeout);
        }
    }

    public final void loadWeather(Location location) {
        // Clears the location state first, because every successful location path ends here.
        locating = false;
        mainHandler.removeCallbacks(locationTimeout);
        weatherLoading = true;
        locationText.setText("天气加载中");
        ApiClient client = weatherClient;
        double longitude = location.getLongitude();
        double latitude = location.getLatitude();
        WeatherCallback callback = new WeatherCallback(this);
        // The cache key keeps two decimals, so nearby fixes share weather: 116.4074,39.9042
        // becomes "116.41,39.90", while the request sends four decimals. Locale.US keeps the
        // decimal separator a dot.
        String locationKey = String.format(Locale.US, "%.2f,%.2f", longitude, latitude);
        PrefsStore.getInstance(client.appContext);
        // There is one weather cache entry holding location, time and data; a successful response
        // for another location overwrites it.
        String cacheJson = PrefsStore.preferences.getString("browser_weather_cache", "");
        WeatherCache cached = null;
        if (!cacheJson.isEmpty()) {
            try {
                JSONObject object = new JSONObject(cacheJson);
                // Unlike the hot-search cache, the data is not validated on read; a parse failure
                // leaves cached as null.
                cached = new WeatherCache(object.optString("location"), object.optLong("time"), object.optString("data"));
            } catch (Exception ignored) {
            }
        }
        // 天气缓存6小时内且位置相同时有效
        if (cached != null) {
            long age = System.currentTimeMillis() - cached.time;
            // The entry is reused only if the rounded location matches and it is under 21,600,000
            // ms old; otherwise it is still passed to RemoteCallback as a fallback.
            if (cached.location.equals(locationKey)) {
                String data = cached.data;
                if (!data.isEmpty() && age >= 0L && age < 21600000L) {
                    callback.onResult(data);
                    return;
                }
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("lng", String.format(Locale.US, "%.4f", longitude));
        map.put("lat", String.format(Locale.US, "%.4f", latitude));
        map.put("needMoreDay", "0");
        map.put("needIndex", "0");
        map.put("needHourData", "0");
        map.put("need3HourForcast", "0");
        map.put("needAlarm", "0");
        HttpHelper.instance.get("https://ali-weather.showapi.com/gps-to-weather", map, new RemoteCallback(client, cached, locationKey, callback));
    }

    public final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
