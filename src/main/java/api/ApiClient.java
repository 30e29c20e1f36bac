package api;

import android.content.Context;

import network.HttpHelper;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The application-wide client of the form POSTs (the barcode lookup). MyApplication creates it at
 * start with init, keeping the application context whose cache CacheCleanupTask cleans.
 */
public final class ApiClient {

    public static ApiClient instance;

    public final Context appContext;
    public final OkHttpClient client = new OkHttpClient();

    public ApiClient(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static void init(Context context) {
        instance = new ApiClient(context);
    }

    /**
     * True while any request of this client is running.
     */
    public final boolean isActive() {
        return client.dispatcher().runningCallsCount() > 0;
    }

    /**
     * POSTs the form to url (re-based by the api.base setting); the answer goes to callback on
     * OkHttp's thread.
     */
    public final void postForm(FormBody body, String url, Callback callback) {
        Request request = new Request.Builder().url(HttpHelper.rebase(HttpUrl.get(url))).post(body).build();
        client.newCall(request).enqueue(callback);
    }
}
