/*
 * Holds the application context and a main-looper Handler for network callers, and makes sure the
 * shared HttpHelper.instance exists and is built before any request is sent. isValidResponse is
 * the check that HomeFragment applies to cached hot-search JSON and that RemoteCallback applies to
 * fresh responses.
 */
package app.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import network.HttpHelper;

import org.json.JSONObject;

public final class ApiClient {

    public final Context appContext;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Both type values run the same steps; HttpHelper.instance is created on first use and built
     * only when needsBuild reports it, so a second client reuses the existing helper.
     */
    public ApiClient(Context context, int type) {
        switch (type) {
            case 1:
                this.appContext = context.getApplicationContext();
                if (HttpHelper.instance == null) {
                    HttpHelper.instance = new HttpHelper();
                }
                if (HttpHelper.instance.needsBuild()) {
                    HttpHelper.instance.build();
                }
                return;
            default:
                this.appContext = context.getApplicationContext();
                if (HttpHelper.instance == null) {
                    HttpHelper.instance = new HttpHelper();
                }
                if (HttpHelper.instance.needsBuild()) {
                    HttpHelper.instance.build();
                }
                return;
        }
    }

    // 接口返回成功且包含 list 数组时视为有效
    public static boolean isValidResponse(String json) {
        // A parse error, a missing body object, a code that is absent (read as -1) or nonzero, or
        // a missing list array each fall through to false.
        try {
            JSONObject root = new JSONObject(json);
            JSONObject body = root.optJSONObject("showapi_res_body");
            if (root.optInt("showapi_res_code", -1) == 0 && body != null && body.optInt("ret_code", -1) == 0
                    && body.optJSONArray("list") != null) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
