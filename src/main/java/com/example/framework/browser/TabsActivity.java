/*
 * Lists stored browser tabs in a two-column grid and sends a chosen tab to the screen that
 * displays it. onCreate reads "current_tab_id", sets up the grid and its spacing, wires
 * TabsToolbarClickListener codes 0 to 2 and calls refreshTabs; onResume repeats refreshTabs.
 * openTab records the chosen tab as current in BrowserStore, then starts MainActivity for a home
 * tab or WebSearchActivity for any other, and finishes this activity in both cases.
 */
package com.example.framework.browser;

import app.browser.history.BrowserStore;
import app.browser.history.BrowserTab;
import app.browser.history.TabAdapter;
import app.browser.history.TabsToolbarClickListener;
import app.browser.history.GridSpacingDecoration;

import app.launch.guard.BaseActivity;

import app.ui.listeners.InsetsListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ScreenHelper;
import com.example.framework.MainActivity;
import com.example.framework.WebSearchActivity;
import com.ysjfr.dmfllq.R;

import java.util.List;

import app.ads.callback.AdCallbackHandler;

public class TabsActivity extends BaseActivity {
    public static final int DEFAULT_TABS_INDEX = 0;
    public RecyclerView tabsList;
    public TextView emptyView;
    /**
     * Equals -1 when the extra is absent; it is passed unchanged to each new TabAdapter.
     */
    public long currentTabId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_tabs);
        ScreenHelper.applyStatusBar(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsListener(4));
        currentTabId = getIntent().getLongExtra("current_tab_id", -1); // 获取当前标签ID
        tabsList = findViewById(R.id.rv_tabs);
        emptyView = findViewById(R.id.tv_empty_tabs);
        tabsList.setLayoutManager(new GridLayoutManager(this, 2)); // 设置网格布局，每行2个
        // Spacing is 10dp in pixels, for example 30 at density 3.
        tabsList.addItemDecoration(new GridSpacingDecoration(Math.round(10 * getResources().getDisplayMetrics().density))); // 添加间距装饰

        findViewById(R.id.btn_back).setOnClickListener(new TabsToolbarClickListener(this, 0)); // 0: 返回
        findViewById(R.id.btn_new_tab).setOnClickListener(new TabsToolbarClickListener(this, 1)); // 1: 新建标签页
        findViewById(R.id.btn_delete_tabs).setOnClickListener(new TabsToolbarClickListener(this, 2)); // 2: 删除标签页
        refreshTabs();
        ScreenHelper.loadBanner(this, this, (FrameLayout) findViewById(R.id.layout_ad));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Guards against refreshing before tabsList is bound; the first resume repeats onCreate's
        // refresh.
        if (tabsList != null) {
            refreshTabs();
        }
    }

    public final void openTab(BrowserTab tab) {
        // The current tab is saved before either branch, so whichever screen opens sees the
        // updated store.
        BrowserStore.saveCurrentTab(this, tab.tabId);
        if (tab.home) {
            Intent intent = new Intent(this, MainActivity.class);
            // If MainActivity is already in the task, the activities above it are cleared and the
            // existing instance gets the intent through onNewIntent instead of being recreated.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            return;
        }
        Intent intent = new Intent(this, WebSearchActivity.class);
        intent.putExtra("browser_tab_id", tab.tabId);
        // Without SINGLE_TOP, an existing WebSearchActivity in standard launch mode is finished
        // and recreated, so it reads the new browser_tab_id in onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public final void refreshTabs() {
        List tabs = BrowserStore.loadTabs(this); // 加载所有标签页数据
        emptyView.setVisibility(tabs.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter replaces the old one on every refresh, always highlighting the id taken
        // from the intent.
        tabsList.setAdapter(new TabAdapter(tabs, currentTabId, new AdCallbackHandler(7, this))); // 创建标签适配器
    }
}
