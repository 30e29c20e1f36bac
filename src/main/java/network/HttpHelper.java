package network;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The shared OkHttp client of the home screen's GET requests (hot words and weather). It is
 * created and built on first use by app.home.ApiClient.
 */
public final class HttpHelper {

    public static HttpHelper instance;

    public OkHttpClient client;

    public final boolean needsBuild() {
        return client == null;
    }

    public final void build() {
        client = new OkHttpClient();
    }

    /**
     * Sends a GET to url with params appended as query parameters; the answer goes to callback on
     * OkHttp's thread.
     */
    public final void get(String url, Map params, Callback callback) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Object entry : params.entrySet()) {
            Map.Entry pair = (Map.Entry) entry;
            builder.addQueryParameter(String.valueOf(pair.getKey()), String.valueOf(pair.getValue()));
        }
        Request request = new Request.Builder().url(rebase(builder.build())).get().build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * When the system property api.base is set (e.g. http://127.0.0.1:8089), the request goes to
     * that scheme, host and port with its own path and query; otherwise url is returned unchanged.
     */
    public static HttpUrl rebase(HttpUrl url) {
        String base = System.getProperty("api.base");
        if (base == null || base.isEmpty()) {
            return url;
        }
        HttpUrl target = HttpUrl.get(base);
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }
}
