package app.ui.listeners;

import app.browser.history.BrowserRecord;
import app.browser.history.BrowserStore;
import app.browser.history.BrowserTab;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.framework.MainActivity;
import com.example.framework.WebSearchActivity;
import com.example.framework.browser.TabsActivity;
import com.ysjfr.dmfllq.R;

import java.util.Iterator;

import app.sheet.BottomToolsDialog;

/**
 * kind selects the toolbar action: 0 closes, 1 loads the typed address, 2 goes back, 3 goes
 * forward, 4 opens tools, 5 goes home, and any other value opens the tab list.
 */
public final class BrowserToolbarListener implements View.OnClickListener {

    public BrowserToolbarListener(WebSearchActivity webSearchActivity, int i) {
        this.kind = i;
        this.activity = webSearchActivity;
    }


    @Override
    public final void onClick(View view) {
        WebSearchActivity webSearchActivity = this.activity;
        switch (this.kind) {
            case 0:
                webSearchActivity.finish();
                return;
            case 1:
                webSearchActivity.loadAddress();
                return;
            case 2:
                // Back and forward do nothing at either end of the WebView history.
                if (webSearchActivity.webView.canGoBack()) {
                    webSearchActivity.webView.goBack();
                    return;
                }
                return;
            case 3:
                if (webSearchActivity.webView.canGoForward()) {
                    webSearchActivity.webView.goForward();
                    return;
                }
                return;
            case 4:
                // The dialog is rebuilt on every click, so its bookmark state is read fresh each
                // time.
                BottomToolsDialog bottomToolsDialog = new BottomToolsDialog(webSearchActivity);
                View inflate = webSearchActivity.getLayoutInflater().inflate(R.layout.dialog_browser_tools, null);
                bottomToolsDialog.setContentView(inflate);
                BrowserTab browserTab = webSearchActivity.currentTab;
                // A null current tab throws here, before bookmarks are read.
                browserTab.getClass();
                String str = browserTab.url;
                boolean z = false;
                // The loop stops at the first bookmark that sameUrl matches. An empty list leaves
                // z false.
                Iterator it2 = BrowserStore.loadEntries(webSearchActivity, "browser_bookmarks").iterator();
                while (true) {
                    if (it2.hasNext()) {
                        if (BrowserStore.sameUrl(((BrowserRecord) it2.next()).url, str)) {
                            z = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_tool_favorite);
                TextView textView = (TextView) inflate.findViewById(R.id.tv_tool_favorite);
                imageView.setImageResource(z ? R.mipmap.ic_favorite_filled : R.mipmap.ic_favorite_outline);
                textView.setText(z ? R.string.browser_remove_bookmark : R.string.browser_add_bookmark);
                // The toggle keeps the state read now. If bookmarks change while the dialog is
                // open, it acts on that older state.
                inflate.findViewById(R.id.tool_favorite).setOnClickListener(new BookmarkToggleListener(webSearchActivity, z, bottomToolsDialog));
                inflate.findViewById(R.id.tool_history).setOnClickListener(new ToolsMenuClickListener(webSearchActivity, bottomToolsDialog, 0));
                inflate.findViewById(R.id.tool_refresh).setOnClickListener(new ToolsMenuClickListener(webSearchActivity, bottomToolsDialog, 1));
                bottomToolsDialog.show();
                return;
            case 5:
                // The tab is saved before being turned into a home tab. saveDisabled then makes
                // onPageFinished skip recording for this activity.
                webSearchActivity.saveTabState();
                webSearchActivity.saveDisabled = true;
                webSearchActivity.currentTab.home = true;
                webSearchActivity.currentTab.title = "\u5e94\u7528\u9996\u9875";
                webSearchActivity.currentTab.url = "";
                webSearchActivity.currentTab.previewPath = null;
                BrowserStore.upsertTab(webSearchActivity, webSearchActivity.currentTab);
                // The home tab is both upserted and stored as current before MainActivity is
                // started.
                BrowserStore.saveCurrentTab(webSearchActivity, webSearchActivity.currentTab.tabId);
                Intent intent = new Intent(webSearchActivity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                webSearchActivity.startActivity(intent);
                webSearchActivity.finish();
                return;
            default:
                // State is saved before the tab list opens with this tab's id.
                webSearchActivity.saveTabState();
                Intent intent2 = new Intent(webSearchActivity, TabsActivity.class);
                intent2.putExtra("current_tab_id", webSearchActivity.currentTab.tabId);
                webSearchActivity.startActivity(intent2);
                return;
        }
    }

    public final int kind;

    public final WebSearchActivity activity;
}
