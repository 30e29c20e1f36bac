/*
 * Persisted state of one browser tab: a fixed id, title, URL, home flag, and image paths for
 * history records and tab-card previews.
 */
package app.browser.history;

public final class BrowserTab {
    public final long tabId;
    public String title;
    public String url;
    public boolean home;
    public String thumbnailPath;
    public String previewPath;

    public BrowserTab(long id, String title, String url) {
        this.tabId = id;
        this.title = title;
        this.url = url;
    }
}
