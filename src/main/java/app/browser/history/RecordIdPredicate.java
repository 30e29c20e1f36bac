/*
 * Matches a BrowserTab whose tabId equals the stored id; any other object type fails the cast.
 */
package app.browser.history;

import java.util.function.Predicate;

public final class RecordIdPredicate implements Predicate {
    public final long recordId;

    public RecordIdPredicate(long id) {
        this.recordId = id;
    }

    @Override
    public final boolean test(Object obj) {
        return ((BrowserTab) obj).tabId == this.recordId;
    }
}
