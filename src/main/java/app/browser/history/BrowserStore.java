/*
 * Keeps the search history, the open tabs, the current tab id and lists of history records in a
 * shared preferences store, each as a JSON string under its own key, using one shared Gson
 * instance. Every change reads the whole list, edits it in memory and writes the whole list back.
 * Tabs and records are rebuilt as new objects on each load. Editing one changes nothing stored
 * until it goes back through upsertTab, saveTabs or saveEntries.
 */
package app.browser.history;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import storage.PrefsStore;

public abstract class BrowserStore {
    static final String TAB_HOME_TITLE = "\u5e94\u7528\u9996\u9875";
    static final String KEY_HISTORY = "browser_history";
    private static final String KEY_TABS = "browser_tabs";
    private static final String KEY_CURRENT_TAB = "browser_current_tab";
    /**
     * Cap on stored search queries; addHistory keeps the newest 20 and drops the rest.
     */
    static final int MAX_HISTORY = 20;
    static final String DEFAULT_HOME_URL = "https://m.baidu.com/";
    /**
     * The listeners that rewrite the history list directly also use this instance, so their JSON
     * matches what loadHistory parses.
     */
    public static final Gson gson = new Gson();

    /**
     * Trims the query and ignores null or blank input, then moves the query to the front. remove
     * drops an earlier copy, so each query is stored once, and the list is cut to MAX_HISTORY.
     * Example: with 20 stored queries and a new one, the list grows to 21 and the oldest, at index
     * 20, is dropped. Repeating a stored query only changes its position.
     */
    public static void addHistory(Context context, String title) {
        String normalized;
        if (title == null) {
            normalized = "";
        } else {
            normalized = title.trim();
        }
        if (normalized.isEmpty()) {
            return;
        }
        List<String> history = loadHistory(context);
        history.remove(normalized);
        history.add(0, normalized);
        // subList is a view, so it is copied into a new list before it is serialized.
        List<String> limited = history.size() > MAX_HISTORY
                ? new ArrayList<>(history.subList(0, MAX_HISTORY))
                : history;
        // In every PrefsStore.putString call here the JSON value comes first and the key second.
        prefs(context).putString(gson.toJson(limited), KEY_HISTORY);
    }

    /**
     * Appends a tab with an empty URL and the home flag set, saves the list and makes the new tab
     * current. Its id is the creation time in milliseconds, and findTab and upsertTab match tabs
     * by that id.
     */
    public static BrowserTab addHomeTab(Context context) {
        List<BrowserTab> tabs = loadTabs(context);
        long id = System.currentTimeMillis();
        BrowserTab tab = new BrowserTab(id, TAB_HOME_TITLE, "");
        tab.home = true;
        tabs.add(tab);
        saveTabs(context, tabs);
        saveCurrentTab(context, id);
        return tab;
    }

    /**
     * The argument is user input that normalizeUrl turns into a URL, while the title starts as a
     * fixed string. Like addHomeTab, it appends the tab, saves the list and selects the tab.
     */
    public static BrowserTab addTab(Context context, String title) {
        List<BrowserTab> tabs = loadTabs(context);
        long id = System.currentTimeMillis();
        BrowserTab tab = new BrowserTab(id, "\u767e\u5ea6\u4e00\u4e0b", normalizeUrl(title));
        tab.home = false;
        tabs.add(tab);
        saveTabs(context, tabs);
        saveCurrentTab(context, id);
        return tab;
    }

    public static BrowserRecord toHistoryEntry(BrowserTab tab) {
        long now = System.currentTimeMillis();
        String title;
        if (!TextUtils.isEmpty(tab.title)) {
            title = tab.title;
        } else {
            Uri uri = Uri.parse(tab.url);
            title = TextUtils.isEmpty(uri.getHost()) ? tab.url : uri.getHost();
        }
        BrowserRecord record = new BrowserRecord();
        record.recordId = now;
        record.title = title;
        record.url = tab.url;
        record.imagePath = tab.thumbnailPath;
        record.timestamp = now;
        return record;
    }

    /**
     * When nothing is stored the parse yields null, so a new empty list is returned. Callers edit
     * and save the list they get back.
     */
    public static List<String> loadHistory(Context context) {
        String json = prefs(context).preferences.getString(KEY_HISTORY, "");
        Type type = new HistoryStringListToken().type;
        List<String> list = gson.fromJson(json, type);
        return list != null ? list : new ArrayList<>();
    }

    /**
     * Reads records under a key the caller chooses, so more than one record list can share this
     * code. A null parse gives an empty list.
     */
    public static List<BrowserRecord> loadEntries(Context context, String key) {
        String json = prefs(context).preferences.getString(key, "");
        Type type = new HistoryEntryListToken().type;
        List<BrowserRecord> list = gson.fromJson(json, type);
        return list != null ? list : new ArrayList<>();
    }

    /**
     * Loads and scans every tab on each call. Returns null when no tab has the id, for instance
     * after that tab was closed.
     */
    public static BrowserTab findTab(Context context, long id) {
        for (BrowserTab tab : loadTabs(context)) {
            if (tab.tabId == id) {
                return tab;
            }
        }
        return null;
    }

    public static List<BrowserTab> loadTabs(Context context) {
        String json = prefs(context).preferences.getString(KEY_TABS, "");
        Type type = new TabListToken().type;
        List<BrowserTab> list = gson.fromJson(json, type);
        return list != null ? list : new ArrayList<>();
    }

    public static String normalizeUrl(String title) {
        String normalized;
        if (title == null) {
            normalized = "";
        } else {
            normalized = title.trim();
        }
        if (normalized.isEmpty()) {
            return DEFAULT_HOME_URL;
        }
        if (normalized.startsWith("http://")
                || normalized.startsWith("https://")) {
            return normalized;
        }
        if (normalized.contains(".") && !normalized.contains(" ")) {
            return "https://" + normalized;
        }
        return "https://www.baidu.com/s?wd=" + Uri.encode(normalized);
    }

    /**
     * Uses the application context, so the store is fetched with a context that outlives the
     * calling activity.
     */
    public static PrefsStore prefs(Context context) {
        return PrefsStore.getInstance(context.getApplicationContext());
    }

    public static boolean sameUrl(String url1, String url2) {
        return url1 != null && url2 != null
                && url1.replaceFirst("/$", "")
                        .equalsIgnoreCase(url2.replaceFirst("/$", ""));
    }

    public static void saveEntries(Context context, String key, List<BrowserRecord> list) {
        prefs(context).putString(gson.toJson(list), key);
    }

    public static void saveTabs(Context context, List<BrowserTab> list) {
        prefs(context).putString(gson.toJson(list), KEY_TABS);
    }

    /**
     * Writes the id straight to the preferences rather than through putString, and callers pass -1
     * to mean no current tab. apply updates memory at once and writes to disk in the background.
     */
    public static void saveCurrentTab(Context context, long id) {
        prefs(context).preferences.edit().putLong(KEY_CURRENT_TAB, id).apply();
    }

    /**
     * Sets the image path, which is the last argument, on every stored record whose URL matches
     * targetUrl. The list is written back only when at least one record matched.
     */
    public static void updatePreview(Context context, String key, String targetUrl,
            String url) {
        List<BrowserRecord> entries = loadEntries(context, key);
        boolean changed = false;
        for (BrowserRecord entry : entries) {
            if (sameUrl(entry.url, targetUrl)) {
                entry.imagePath = url;
                changed = true;
            }
        }
        if (changed) {
            saveEntries(context, key, entries);
        }
    }

    /**
     * Replaces the tab that has the same id in place, keeping its position, or appends the tab
     * when none matches. Either way the whole list is saved.
     */
    public static void upsertTab(Context context, BrowserTab tab) {
        List<BrowserTab> tabs = loadTabs(context);
        int i = 0;
        while (i < tabs.size()) {
            if (tabs.get(i).tabId == tab.tabId) {
                tabs.set(i, tab);
                saveTabs(context, tabs);
                return;
            }
            i++;
        }
        tabs.add(tab);
        saveTabs(context, tabs);
    }
}
