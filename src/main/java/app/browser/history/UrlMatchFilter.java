/*
 * Matches history records by URL through sameUrl. Mode 0 compares against a target tab's URL and
 * any other mode against a target string. The target must be of the matching type, or the cast
 * fails.
 */
package app.browser.history;

import java.util.function.Predicate;

/** 按 URL 忽略结尾斜杠后判断是否相同。 */
public final class UrlMatchFilter implements Predicate {
    public final int mode;
    public final Object target;

    public UrlMatchFilter(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean test(Object object) {
        int mode = this.mode;
        BrowserRecord record = (BrowserRecord)object;
        switch (mode) {
            case 0:
                // 目标为标签页时比较其 URL
                return BrowserStore.sameUrl(record.url, ((BrowserTab)this.target).url);
            default:
                return BrowserStore.sameUrl(record.url, (String)this.target);
        }
    }
}
