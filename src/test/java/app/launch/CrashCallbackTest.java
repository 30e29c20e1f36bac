/*
 * Checks that after app startup the crash SDK holds a CrashMessageProvider as its callback, and
 * that the callback returns a fixed message for each of the five crash types.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.umeng.umcrash.IUMCrashCallbackWithType;
import com.umeng.umcrash.IUMCrashCallbackWithType.CrashType;
import com.umeng.umcrash.UMCrash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.launch.guard.CrashMessageProvider;

/** MyApplication registers CrashMessageProvider with the crash SDK, which asks it per crash type. */
@RunWith(RobolectricTestRunner.class)
public class CrashCallbackTest {

    @Test
    public void registeredCallbackAnswersEachCrashType() {
        // The callback is read from the SDK's static field, which is set when the provider is
        // registered.
        IUMCrashCallbackWithType callback = UMCrash.callback;
        assertTrue(callback instanceof CrashMessageProvider);
        // Each crash type has its own string, and they differ only in the label at the start.
        assertEquals("JAVA 崩溃时register的自定义内容字符串", callback.onCallback(CrashType.CRASH_TYPE_JAVA));
        assertEquals("Native 崩溃时register的自定义内容字符串", callback.onCallback(CrashType.CRASH_TYPE_NATIVE));
        assertEquals("ANR 时register的自定义内容字符串", callback.onCallback(CrashType.CRASH_TYPE_ANR));
        assertEquals("自定义错误 register的自定义内容字符串", callback.onCallback(CrashType.CRASH_TYPE_CUSTOM_LOG));
        assertEquals("卡顿 时register的自定义内容字符串", callback.onCallback(CrashType.CRASH_TYPE_BLOCK));
    }
}
