// Stand-in for the GDT ad SDK's com.qq.e.comm.managers.GDTAdSdk: initWithoutStart() keeps the app
// id, start() reports onStartSuccess (or onStartFailed(startError) when a test set startError). No
// network.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GDTAdSdk {
    /** Set by tests: every start fails with this exception while it is non-null. */
    public static Exception startError;

    private static String appId;

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }

    public static void start(OnStartListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Exception error = startError;
            if (error != null) {
                listener.onStartFailed(error);
            } else {
                listener.onStartSuccess();
            }
        });
    }
}
