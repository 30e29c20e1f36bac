// Stand-in for the mediation SDK's (GroMore / msdk) com.bytedance.msdk.adapter.gdt.base.utils.MediationApiLog.
package com.bytedance.msdk.adapter.gdt.base.utils;

import android.util.Log;

public final class MediationApiLog {
    private MediationApiLog() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
