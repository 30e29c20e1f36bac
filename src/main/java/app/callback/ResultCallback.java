package app.callback;

import ads.AdManager;

import app.home.BarcodeLookupCallback;
import app.ui.listeners.DispatchRunnable;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * OkHttp callback of the barcode lookup. It runs on OkHttp's thread and posts every end of the
 * request to the main thread as a DispatchRunnable, so the loading dialog is dismissed whatever
 * happens.
 */
public final class ResultCallback implements Callback {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final BarcodeLookupCallback callback;
    /**
     * The DispatchRunnable type posted when no answer arrives (4 toasts the failure text).
     */
    public final int failureType;

    /** owner and posted are not kept: OkHttp ends every call exactly once, with one result to post. */
    public ResultCallback(AdManager owner, BarcodeLookupCallback callback, int failureType, boolean posted) {
        this.callback = callback;
        this.failureType = failureType;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException exception) {
        mainHandler.post(new DispatchRunnable(failureType, callback, "网络请求失败，请稍后重试"));
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // string() consumes the body, so it is read exactly once. A body that cannot be read
        // counts as a network failure.
        String json;
        try {
            json = response.body() == null ? "" : response.body().string();
        } catch (IOException exception) {
            onFailure(call, exception);
            return;
        } finally {
            response.close();
        }
        mainHandler.post(callback.onResult(json));
    }
}
