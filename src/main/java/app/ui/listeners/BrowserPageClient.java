package app.ui.listeners;

import app.browser.history.BrowserRecord;
import app.browser.history.BrowserStore;
import app.browser.history.BrowserTab;
import app.launch.guard.BaseActivity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.framework.WebActivity;
import com.example.framework.WebSearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * kind 0 serves WebActivity and only sets the title. kind 1 serves WebSearchActivity, and
 * onPageFinished treats every non-zero kind as WebSearchActivity.
 */
public final class BrowserPageClient extends WebViewClient {

    public BrowserPageClient(BaseActivity baseActivity, int i) {
        this.kind = i;
        this.host = baseActivity;
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        switch (this.kind) {
            case 1:
                super.onPageStarted(webView, str, bitmap);
                ((WebSearchActivity) this.host).updateNavigationButtons();
                return;
            default:
                super.onPageStarted(webView, str, bitmap);
                return;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        switch (this.kind) {
            case 1:
                String uri = webResourceRequest.getUrl().toString();
                // Returning true stops the WebView from loading URLs that isHttpUrl rejects.
                return !WebSearchActivity.isHttpUrl(uri);
            default:
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
    }


    @Override
    public final void onPageFinished(WebView webView, String str) {
        switch (this.kind) {
            case 0:
                super.onPageFinished(webView, str);
                ((WebActivity) this.host).titleView.setText(webView.getTitle());
                return;
            default:
                super.onPageFinished(webView, str);
                WebSearchActivity webSearchActivity = (WebSearchActivity) this.host;
                // Nothing is recorded while saving is disabled or for URLs that isHttpUrl rejects.
                if (webSearchActivity.saveDisabled || !WebSearchActivity.isHttpUrl(str)) {
                    return;
                }
                TextView addressField = webSearchActivity.addressField;
                addressField.setText(!TextUtils.isEmpty(str) ? str.replaceFirst("^https?://", "") : "");
                webSearchActivity.currentTab.url = str;
                String title = webView.getTitle();
                // A blank title keeps the previous one.
                if (title != null && !title.trim().isEmpty()) {
                    webSearchActivity.currentTab.title = title;
                }
                BrowserStore.upsertTab(webSearchActivity, webSearchActivity.currentTab);
                BrowserTab browserTab = webSearchActivity.currentTab;
                // Home tabs and empty URLs never enter visit history.
                if (browserTab != null && !browserTab.home && !TextUtils.isEmpty(browserTab.url)) {
                    List loadEntries = BrowserStore.loadEntries(webSearchActivity, "browser_visit_history");
                    boolean z = false;
                    // The same URL as the newest entry within 5000 ms counts as a repeat, so a
                    // reload 2 s later adds nothing.
                    if (!loadEntries.isEmpty() && BrowserStore.sameUrl(((BrowserRecord) loadEntries.get(0)).url, browserTab.url) && System.currentTimeMillis() - ((BrowserRecord) loadEntries.get(0)).timestamp < 5000) {
                        z = true;
                    }
                    if (!z) {
                        // The list is newest first and capped at 300 by dropping the oldest tail;
                        // for example, 301 entries keep the first 300.
                        loadEntries.add(0, BrowserStore.toHistoryEntry(browserTab));
                        List arrayList = loadEntries;
                        if (loadEntries.size() > 300) {
                            arrayList = new ArrayList(loadEntries.subList(0, 300));
                        }
                        BrowserStore.saveEntries(webSearchActivity, "browser_visit_history", arrayList);
                    }
                }
                webSearchActivity.updateNavigationButtons();
                // A follow-up task runs 300 ms after the page finishes.
                webView.postDelayed(new DispatchRunnable(0, this, webView), 300L);
                return;
        }
    }

    public final int kind;

    public final BaseActivity host;
}
