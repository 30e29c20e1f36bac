package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. getInstance opens it for the application context (again when
 * the application changes) before the static preferences and putString are used.
 */
public final class PrefsStore {

    private static PrefsStore instance;

    public static SharedPreferences preferences;

    private final Context appContext;

    private PrefsStore(Context appContext) {
        this.appContext = appContext;
        preferences = appContext.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE);
    }

    public static PrefsStore getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new PrefsStore(appContext);
        }
        return instance;
    }

    /**
     * Stores value under key; the value comes first.
     */
    public static void putString(String value, String key) {
        preferences.edit().putString(key, value).apply();
    }
}
