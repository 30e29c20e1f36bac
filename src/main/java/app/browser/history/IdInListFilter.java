/*
 * Tests whether a record's id appears in a given list of ids.
 */
package app.browser.history;

import java.util.ArrayList;
import java.util.function.Predicate;

/** 按记录 ID 是否在列表中判断。 */
public final class IdInListFilter implements Predicate {
    public final int mode;
    public final ArrayList ids;

    public IdInListFilter(ArrayList ids, int mode) {
        this.mode = mode;
        this.ids = ids;
    }

    @Override
    public final boolean test(Object object) {
        switch (this.mode) {
        }
        // The id is boxed to Long before contains, so the list must hold Long values; an Integer
        // with the same number does not match.
        BrowserRecord record = (BrowserRecord)object;
        Long id = record.recordId;
        return this.ids.contains(id);
    }
}
