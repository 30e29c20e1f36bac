/*
 * Search screen with an input field and a grid of stored search-history strings. onCreate binds
 * the views, attaches SearchBarClickListener codes 0 to 3 to back, search, clear and manage, and
 * attaches an EditorActionHandler to the input. It then builds the grid with refreshHistory and
 * focuses the input. refreshHistory rebuilds every cell from BrowserStore.loadHistory, and
 * manageMode decides whether each cell gets a delete icon or is clickable as a whole.
 * updateCurrentTab writes the input into the tab named by the "tab_id" extra, or adds a new tab
 * when none is found.
 */
package com.example.framework.browser;

import app.ui.listeners.EditorActionHandler;

import app.browser.history.BrowserStore;
import app.browser.history.BrowserTab;
import app.browser.history.SearchSuggestionClickListener;
import app.browser.history.SearchBarClickListener;

import app.launch.guard.BaseActivity;

import app.ui.listeners.InsetsListener;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;

import app.ui.ScreenHelper;
import com.ysjfr.dmfllq.R;

import java.util.List;

public class SearchActivity extends BaseActivity {
    public static final int DEFAULT_SEARCH_INDEX = 0;
    public EditText searchInput;
    public GridLayout historyGrid;
    public TextView manageButton;
    public TextView clearButton;
    public View dividerView;
    public TextView emptyView;
    /**
     * Only refreshHistory reads this flag, so changing it shows nothing until the grid is rebuilt.
     */
    public boolean manageMode;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_search);
        ScreenHelper.applyStatusBar(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsListener(3));
        searchInput = findViewById(R.id.et_search);
        historyGrid = findViewById(R.id.grid_history);
        manageButton = findViewById(R.id.btn_manage_history);
        clearButton = findViewById(R.id.btn_clear_history);
        dividerView = findViewById(R.id.view_history_divider);
        emptyView = findViewById(R.id.tv_empty);

        findViewById(R.id.btn_back).setOnClickListener(new SearchBarClickListener(this, 0)); // 0: 返回
        findViewById(R.id.btn_search).setOnClickListener(new SearchBarClickListener(this, 1)); // 1: 搜索
        clearButton.setOnClickListener(new SearchBarClickListener(this, 2)); // 2: 清除历史
        manageButton.setOnClickListener(new SearchBarClickListener(this, 3)); // 3: 管理历史
        searchInput.setOnEditorActionListener(new EditorActionHandler(this, 1));
        refreshHistory();
        ScreenHelper.loadBanner(this, this, (FrameLayout) findViewById(R.id.layout_ad));
        // Focus is requested last, once the grid and the banner have been set up.
        searchInput.requestFocus();
    }

    /**
     * Converts dp to pixels and rounds to the nearest integer; at density 2.75, dp(12) is 33 and
     * dp(8) is 22.
     */
    public final int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public final BrowserTab updateCurrentTab(String input) {
        // A missing extra gives -1; when findTab returns null, a new tab is created from the input
        // instead of editing one.
        BrowserTab currentTab = BrowserStore.findTab(this, getIntent().getLongExtra("tab_id", -1));
        if (currentTab == null) {
            return BrowserStore.addTab(this, input);
        }
        // The title keeps the raw input while the url goes through normalizeUrl; clearing home
        // makes TabsActivity.openTab send this tab to WebSearchActivity rather than MainActivity.
        currentTab.title = input;
        currentTab.url = BrowserStore.normalizeUrl(input);
        currentTab.home = false;
        // The returned tab is the same object that was modified and persisted here.
        BrowserStore.upsertTab(this, currentTab);
        return currentTab;
    }

    public final void refreshHistory() {
        List<String> history = BrowserStore.loadHistory(this);
        // Old cells are removed first, so repeated calls replace the grid instead of appending to
        // it.
        historyGrid.removeAllViews();
        emptyView.setVisibility(history.isEmpty() ? View.VISIBLE : View.GONE);
        // Each stored string gets its own cell, so duplicate strings produce duplicate cells.
        for (String item : history) {
            LinearLayout historyItem = new LinearLayout(this);
            historyItem.setGravity(android.view.Gravity.CENTER_VERTICAL); // 垂直居中对齐
            historyItem.setOrientation(LinearLayout.HORIZONTAL); // 水平排列子项
            historyItem.setPadding(dp(12), 0, dp(8), 0);
            historyItem.setBackgroundResource(R.drawable.bg_history_item);

            TextView textView = new TextView(this);
            textView.setText(item);
            textView.setTextColor(getColor(R.color.textblack));
            textView.setTextSize(15);
            textView.setMaxLines(1);
            textView.setGravity(android.view.Gravity.CENTER_VERTICAL);
            textView.setIncludeFontPadding(false);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // Zero width with weight 1 lets the text fill whatever the optional 18dp delete icon
            // leaves, ending with an ellipsis when it is too long.
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT, 1); // 宽度为0, 权重为1
            historyItem.addView(textView, textParams);
            // In manage mode only the delete icon carries a listener (code 0) and the cell itself
            // is not clickable; otherwise the whole cell carries code 1 with the same item string.
            if (manageMode) {
                ImageView deleteButton = new ImageView(this);
                deleteButton.setImageResource(R.mipmap.ic_close_gray);
                deleteButton.setPadding(dp(4), dp(4), dp(4), dp(4));
                deleteButton.setOnClickListener(new SearchSuggestionClickListener(this, item, 0));
                LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(dp(18), dp(18));
                historyItem.addView(deleteButton, deleteParams);
            } else {
                historyItem.setOnClickListener(new SearchSuggestionClickListener(this, item, 1));
            }
            GridLayout.LayoutParams itemParams = new GridLayout.LayoutParams();
            itemParams.width = 0; // 宽度为0, 按列权重1分配
            itemParams.height = dp(32);
            // An undefined start with weight 1 lets GridLayout put each cell in the next free
            // column and share width evenly; the column count is not set in this code.
            itemParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            itemParams.setMargins(0, 0, dp(8), dp(4));
            historyGrid.addView(historyItem, itemParams);
        }
    }
}
