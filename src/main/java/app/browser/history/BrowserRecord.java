/*
 * Mutable holder of one stored entry's id, title, address, image path and timestamp.
 */
package app.browser.history;

public final class BrowserRecord {
    public long recordId;
    public String title;
    public String url;
    public String imagePath;
    public long timestamp;
}
