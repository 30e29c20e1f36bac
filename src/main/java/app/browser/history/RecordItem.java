/*
 * One adapter row: a section header when sectionTitle is set, otherwise a record row.
 */
package app.browser.history;

public final class RecordItem {
    public final String sectionTitle;
    public final BrowserRecord record;

    public RecordItem(String sectionTitle, BrowserRecord record) {
        this.sectionTitle = sectionTitle;
        this.record = record;
    }
}
