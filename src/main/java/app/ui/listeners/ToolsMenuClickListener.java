package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.example.framework.WebSearchActivity;
import com.example.framework.browser.BookmarksHistoryActivity;

import app.sheet.BottomToolsDialog;

/**
 * kind 0 opens history and any other kind reloads. Both dismiss the dialog after acting.
 */
public final class ToolsMenuClickListener implements View.OnClickListener {

    public ToolsMenuClickListener(WebSearchActivity webSearchActivity, BottomToolsDialog bottomToolsDialog, int i) {
        this.kind = i;
        this.activity = webSearchActivity;
        this.dialog = bottomToolsDialog;
    }


    @Override
    public final void onClick(View view) {
        WebSearchActivity webSearchActivity = this.activity;
        AppCompatDialog appCompatDialog = this.dialog;
        switch (this.kind) {
            case 0:
                // A null activity throws here, before the intent is built.
                webSearchActivity.getClass();
                Intent intent = new Intent(webSearchActivity, BookmarksHistoryActivity.class);
                intent.putExtra("show_history", true);
                // The current tab's id goes with the request, so currentTab must not be null.
                intent.putExtra("browser_tab_id", webSearchActivity.currentTab.tabId);
                webSearchActivity.startActivity(intent);
                appCompatDialog.dismiss();
                return;
            default:
                webSearchActivity.webView.reload();
                appCompatDialog.dismiss();
                return;
        }
    }

    public final int kind;

    public final WebSearchActivity activity;

    public final BottomToolsDialog dialog;
}
