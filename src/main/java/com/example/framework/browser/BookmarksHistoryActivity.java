/*
 * Shows one of two stored entry lists, bookmarks or visit history, chosen by the "show_history"
 * intent extra, in a RecyclerView with two tab headers and an edit mode. onCreate binds every
 * view, attaches a HistoryClickListener with a distinct integer code to each button, and then
 * calls loadRecords. onResume calls loadRecords again, so the list is reread from BrowserStore
 * each time the screen returns. loadRecords builds a new adapter each time and copies the editMode
 * flag into it, while setEditMode flips the flag, the edit action row and the adapter's selection
 * state.
 */
package com.example.framework.browser;

import app.ui.listeners.DispatchRunnable;

import app.browser.history.HistoryClickListener;
import app.browser.history.HistoryAdapter;
import app.browser.history.BrowserStore;

import app.launch.guard.BaseActivity;

import app.ui.listeners.InsetsListener;

import app.ads.callback.AdCallbackHandler;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ScreenHelper;
import com.ysjfr.dmfllq.R;

import java.util.List;

public class BookmarksHistoryActivity extends BaseActivity {
    public static final int DEFAULT_TAB_INDEX = 0;
    public HistoryAdapter adapter;
    public RecyclerView recordsList;
    public TextView bookmarksTab;
    public TextView historyTab;
    public View tabsLayout;
    public View tabIndicator;
    public TextView editButton;
    public View editActionsLayout;
    public TextView selectAllButton;
    public TextView renameButton;
    public TextView clearRecordsButton;
    public TextView emptyView;
    /**
     * False selects the "browser_bookmarks" store key and true selects "browser_visit_history";
     * loadRecords and updateSelectAllText both branch on it.
     */
    public boolean showHistory;
    public boolean editMode;
    public long browserTabId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_bookmarks_history);
        ScreenHelper.applyStatusBar(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsListener(2));
        showHistory = getIntent().getBooleanExtra("show_history", false);
        // Defaults to -1 when the extra is absent.
        browserTabId = getIntent().getLongExtra("browser_tab_id", -1);
        bookmarksTab = findViewById(R.id.tab_bookmarks);
        historyTab = findViewById(R.id.tab_history);
        tabsLayout = findViewById(R.id.layout_record_tabs);
        tabIndicator = findViewById(R.id.view_tab_indicator);
        editButton = findViewById(R.id.btn_edit);
        editActionsLayout = findViewById(R.id.layout_edit_actions);
        selectAllButton = findViewById(R.id.btn_select_all);
        renameButton = findViewById(R.id.btn_rename);
        clearRecordsButton = findViewById(R.id.btn_clear_records);
        emptyView = findViewById(R.id.tv_empty);
        recordsList = findViewById(R.id.rv_records);
        // loadRecords only swaps the adapter, so the vertical layout manager has to be set here
        // before the first load.
        recordsList.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.btn_back).setOnClickListener(new HistoryClickListener(this, 0)); // 0: 返回
        bookmarksTab.setOnClickListener(new HistoryClickListener(this, 1)); // 1: 切换到书签
        historyTab.setOnClickListener(new HistoryClickListener(this, 2)); // 2: 切换到历史
        editButton.setOnClickListener(new HistoryClickListener(this, 3)); // 3: 编辑按钮
        selectAllButton.setOnClickListener(new HistoryClickListener(this, 4)); // 4: 全选
        renameButton.setOnClickListener(new HistoryClickListener(this, 5)); // 5: 重命名
        clearRecordsButton.setOnClickListener(new HistoryClickListener(this, 6)); // 6: 清空历史
        findViewById(R.id.btn_delete).setOnClickListener(new HistoryClickListener(this, 7)); // 7: 删除选中
        // Runs after all view fields are assigned, because loadRecords writes to the tabs,
        // buttons, indicator and empty view.
        loadRecords();
        ScreenHelper.loadBanner(this, this, (FrameLayout) findViewById(R.id.layout_ad));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The first resume right after onCreate repeats the load onCreate just did; the null check
        // keeps loadRecords off unbound views.
        if (recordsList != null) {
            loadRecords();
        }
    }

    public final void loadRecords() {
        List records = showHistory
                ? BrowserStore.loadEntries(this, "browser_visit_history")
                : BrowserStore.loadEntries(this, "browser_bookmarks");
        // 根据历史/书签切换选中态颜色。
        int activeColor = getColor(R.color.textblack);
        int inactiveColor = getColor(R.color.hintblack);
        bookmarksTab.setTextColor(showHistory ? inactiveColor : activeColor);
        historyTab.setTextColor(showHistory ? activeColor : inactiveColor);
        // 布局完成后再根据选中标签更新指示器。
        TextView selectedTab = showHistory ? historyTab : bookmarksTab;
        tabIndicator.post(new DispatchRunnable(1, this, selectedTab));
        // 历史页隐藏全选和重命名按钮。
        selectAllButton.setVisibility(showHistory ? View.GONE : View.VISIBLE);
        renameButton.setVisibility(showHistory ? View.GONE : View.VISIBLE);
        // The clear-records button is the inverse of the two above and is shown only on the
        // history list.
        clearRecordsButton.setVisibility(showHistory ? View.VISIBLE : View.GONE);
        emptyView.setText(showHistory ? R.string.browser_no_history_records : R.string.browser_no_bookmarks);
        // For example, a store key with zero entries shows the empty text chosen just above and
        // nothing else in the list.
        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        // A fresh adapter is built on every load, so any selection held by the previous adapter is
        // not carried over.
        adapter = new HistoryAdapter(records, showHistory, new AdCallbackHandler(6, this)); // 创建数据适配器实例
        adapter.selectionMode = editMode; // 设置选择模式
        // Outside edit mode no item may stay selected, so the new adapter's selection set is
        // emptied before it is shown.
        if (!editMode) {
            adapter.selectedIds.clear();
        }
        adapter.notifyDataSetChanged();
        recordsList.setAdapter(adapter);
        // Must come after the adapter is assigned, since updateSelectAllText returns early while
        // adapter is null.
        updateSelectAllText();
    }

    /**
     * Before the first load the adapter is null and only the flag, button text and action row
     * change; loadRecords later copies editMode into the adapter it creates.
     */
    public final void setEditMode(boolean enabled) {
        editMode = enabled;
        // 同一个按钮承载编辑/完成两种状态。
        editButton.setText(enabled ? R.string.browser_done : R.string.browser_edit);
        editActionsLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        if (adapter != null) {
            adapter.selectionMode = enabled;
            // Leaving edit mode drops the selection, so entering it again starts with nothing
            // selected.
            if (!enabled) {
                adapter.selectedIds.clear();
            }
            adapter.notifyDataSetChanged();
        }
        updateSelectAllText();
    }

    /**
     * Counts entries by reloading the current store key rather than asking the adapter, then
     * compares that count with the number of selected ids.
     */
    public final void updateSelectAllText() {
        if (adapter == null) {
            return;
        }
        int size = showHistory
                ? BrowserStore.loadEntries(this, "browser_visit_history").size()
                : BrowserStore.loadEntries(this, "browser_bookmarks").size();
        // With 3 stored entries and 3 selected ids the button reads cancel-all; with 0 entries and
        // 0 selected it stays select-all, because size must be above zero.
        boolean allSelected = size > 0 && adapter.selectedIds.size() == size;
        selectAllButton.setText(allSelected ? R.string.browser_cancel_all : R.string.browser_select_all);
    }
}
