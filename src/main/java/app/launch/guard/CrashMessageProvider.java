/*
 * Supplies the custom text that the Umeng crash SDK callback returns for each crash type. There is
 * one fixed string each for Java, native, ANR, custom-log and block types.
 */
package app.launch.guard;

import com.umeng.umcrash.IUMCrashCallbackWithType;

public final class CrashMessageProvider implements IUMCrashCallbackWithType {
    @Override
    public final String onCallback(CrashType type) {
        switch (type) {
            case CRASH_TYPE_JAVA:
                return "JAVA 崩溃时register的自定义内容字符串";
            case CRASH_TYPE_NATIVE:
                return "Native 崩溃时register的自定义内容字符串";
            case CRASH_TYPE_ANR:
                return "ANR 时register的自定义内容字符串";
            case CRASH_TYPE_CUSTOM_LOG:
                return "自定义错误 register的自定义内容字符串";
            case CRASH_TYPE_BLOCK:
                return "卡顿 时register的自定义内容字符串";
            default:
                // Any crash type not listed above gets null instead of a string.
                return null;
        }
    }
}
