// Stand-in for the Umeng crash SDK (com.umeng.umcrash), which no reachable registry serves: the
// callback the SDK asks for the custom text it attaches to a crash report of each type.
package com.umeng.umcrash;

public interface IUMCrashCallbackWithType {
    enum CrashType {
        CRASH_TYPE_JAVA,
        CRASH_TYPE_NATIVE,
        CRASH_TYPE_ANR,
        CRASH_TYPE_CUSTOM_LOG,
        CRASH_TYPE_BLOCK
    }

    String onCallback(CrashType type);
}
