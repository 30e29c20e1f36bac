// Stand-in for the Umeng crash SDK (com.umeng.umcrash), which no reachable registry serves. It only
// keeps the registered callback; the real SDK asks it for a report's custom text when a crash of
// the given type is caught. No crash handler is installed and nothing is sent.
package com.umeng.umcrash;

public final class UMCrash {
    public static IUMCrashCallbackWithType callback;

    private UMCrash() {}

    public static void registerUMCrashCallback(IUMCrashCallbackWithType crashCallback) {
        callback = crashCallback;
    }
}
