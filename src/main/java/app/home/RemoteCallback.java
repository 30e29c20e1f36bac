/*
 * Carries one network request's context from HomeFragment to the main thread: the ApiClient, the
 * stale cache entry to fall back on, the typed callback and the cache key. A successful, valid
 * response is written to PrefsStore under that key and posted to the callback. A failed request or
 * a response that fails validation posts the stale entry instead, through DispatchRunnable or
 * WeatherResultTask.
 */
package app.home;


import app.ui.listeners.DispatchRunnable;

import weather.WeatherCache;
import weather.WeatherResultTask;

import storage.PrefsStore;


import android.os.Handler;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * OkHttp callback; mode picks the behaviour. Mode 0 is hot search and mode 1 is weather. Both run
 * on OkHttp's thread and post every result to ApiClient.mainHandler.
 */
public final class RemoteCallback implements Callback {
    // 0: 热搜请求, 1: 天气请求
    public final int mode;
    /**
     * Holds the ApiClient in modes 0 and 1.
     */
    public Object owner;
    /**
     * The stale cache entry, possibly null: a ChannelResult in mode 0 and a WeatherCache in mode
     * 1.
     */
    public final Object payload;
    /**
     * A HotSearchCallback in mode 0 and a WeatherCallback in mode 1.
     */
    public final Object state;
    /**
     * The channel key in mode 0 and the rounded location key in mode 1; each ends up in what is
     * saved.
     */
    public final Object extra;

    /**
     * Mode 0: the hot-search request for one channel.
     */
    public RemoteCallback(ApiClient client, ChannelResult cached, HotSearchCallback callback, String key) {
        mode = 0;
        owner = client;
        payload = cached;
        state = callback;
        extra = key;
    }

    /**
     * Mode 1: the weather request; here the key comes before the callback.
     */
    public RemoteCallback(ApiClient client, WeatherCache cached, String key, WeatherCallback callback) {
        mode = 1;
        owner = client;
        payload = cached;
        extra = key;
        state = callback;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException exception) {
        // A network failure never touches the cache; weather is the default branch, so any mode
        // other than 0 behaves as weather.
        switch(mode) {
            case 0: {
                HotSearchCallback callback1 = (HotSearchCallback)state;
                ((ApiClient)owner).mainHandler.post(new DispatchRunnable(2, (ChannelResult)payload, callback1));
                break;
            }
            default: {
                String key1 = (String)extra;
                WeatherCallback callback2 = (WeatherCallback)state;
                Handler handler2 = ((ApiClient)owner).mainHandler;
                handler2.post(new WeatherResultTask((WeatherCache)payload, key1, callback2));
                break;
            }
        }
    }
    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        switch(mode) {
            case 0: {
                String json;
                String key;
                // A missing body reads as an empty string, which fails to parse in
                // isValidResponse, so the stale entry is used.
                if (response.body() == null){
                    json = "";
                }else {
                    json = response.body().string();
                }
                ApiClient client = (ApiClient)owner;
                // Checked on OkHttp's thread so that only JSON with code 0, ret_code 0 and a list
                // array is cached and shown.
                boolean valid = ApiClient.isValidResponse(json);
                HotSearchCallback callback1 = (HotSearchCallback)state;
                Handler handler = client.mainHandler;
                // Errors while writing the cache are swallowed, and the fresh JSON is still
                // delivered.
                if (valid) {
                    key = (String)extra;
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("time", System.currentTimeMillis());
                        obj.put("data", json);
                        PrefsStore.getInstance(client.appContext);
                        String val = obj.toString();
                        String cacheKey = "browser_hot_search_cache_" + key;
                        // The {time, data} shape matches what selectChannel parses.
                        PrefsStore.putString(val, cacheKey);
                    } catch (Exception exception1) {}
                    handler.post(new DispatchRunnable(3, callback1, json));
                } else {
                    // An invalid body falls back to the stale ChannelResult, which may be null.
                    handler.post(new DispatchRunnable(2, (ChannelResult)payload, callback1));
                }
                break;
            }
            default: {
                String json;
                WeatherCallback callback2 = (WeatherCallback)state;
                String key = (String)extra;
                if (response.body() == null){
                    json = "";
                }else {
                    json = response.body().string();
                }
                ApiClient client = (ApiClient)owner;
                Handler handler1 = client.mainHandler;
                try {
                    JSONObject obj2 = new JSONObject(json);
                    JSONObject obj3 = obj2.optJSONObject("showapi_res_body");
                    // Weather success needs both codes to be 0 but, unlike hot search, no list
                    // array; JSON that fails to parse lands in the catch below.
                    if (obj2.optInt("showapi_res_code", -1) == 0 && obj3 != null){
                        if (obj3.optInt("ret_code", -1) == 0){
                            try {
                                JSONObject obj = new JSONObject();
                                obj.put("location", key);
                                obj.put("time", System.currentTimeMillis());
                                // Stored with the rounded location key so loadWeather can match it
                                // against the next fix.
                                obj.put("data", json);
                                PrefsStore.getInstance(client.appContext);
                                String val = obj.toString();
                                PrefsStore.putString(val, "browser_weather_cache");
                            } catch (Exception exception) {}
                            handler1.post(new DispatchRunnable(6, callback2, json));
                        }else {
                            // Like onFailure, each failure path here hands the stale WeatherCache
                            // and the key to WeatherResultTask.
                            handler1.post(new WeatherResultTask((WeatherCache)payload, key, callback2));
                        }
                    }else {
                        handler1.post(new WeatherResultTask((WeatherCache)payload, key, callback2));
                    }
                } catch (Exception exception) {
                    handler1.post(new WeatherResultTask((WeatherCache)payload, key, callback2));
                }
                break;
            }
        }
    }
}
