package app.ui.listeners;

import app.browser.history.BrowserStore;
import app.browser.history.BrowserTab;
import app.launch.guard.BaseActivity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.example.framework.WebSearchActivity;
import com.example.framework.browser.SearchActivity;

/**
 * kind 0 handles the WebSearchActivity address bar; any other kind handles the SearchActivity
 * search field.
 */
public final class EditorActionHandler implements TextView.OnEditorActionListener {

    public EditorActionHandler(BaseActivity baseActivity, int i) {
        this.kind = i;
        this.host = baseActivity;
    }


    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (this.kind) {
            case 0:
                WebSearchActivity webSearchActivity = (WebSearchActivity) this.host;
                // Only IME_ACTION_GO loads the address and consumes the event. Other actions return
                // false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    webSearchActivity.loadAddress();
                    return true;
                }
                webSearchActivity.getClass();
                return false;
            default:
                SearchActivity searchActivity = (SearchActivity) this.host;
                // Only IME_ACTION_SEARCH is consumed. It returns true even for blank input, which then
                // does nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String trim = searchActivity.searchInput.getText().toString().trim();
                    if (!trim.isEmpty()) {
                        // Steps run in order: add history, update the current tab, store it as
                        // current, then open WebSearchActivity with its id.
                        BrowserStore.addHistory(searchActivity, trim);
                        BrowserTab updateCurrentTab = searchActivity.updateCurrentTab(trim);
                        BrowserStore.saveCurrentTab(searchActivity, updateCurrentTab.tabId);
                        Intent intent = new Intent(searchActivity, WebSearchActivity.class);
                        intent.putExtra("browser_tab_id", updateCurrentTab.tabId);
                        searchActivity.startActivity(intent);
                    }
                    return true;
                }
                return false;
        }
    }

    public final int kind;

    public final BaseActivity host;
}
