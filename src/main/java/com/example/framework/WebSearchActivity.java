/*
 * Runs a tabbed in-app browser whose tabs are stored through BrowserStore. onCreate opens the tab
 * named by "browser_tab_id", or creates one from "ScanResult" or a default page. It marks that tab
 * current, wires the toolbar listeners and loads the tab's URL. On every pause unless saveDisabled
 * is set, saveTabState copies the WebView's URL and title into the tab, stores it and writes a
 * JPEG thumbnail to the cache. The tab-count label is refreshed from BrowserStore.loadTabs on
 * resume and in updateNavigationButtons. isHttpUrl is also used by WebActivity.
 */
package com.example.framework;

import app.ui.listeners.BackPressHandler;
import app.ui.listeners.BrowserChromeClient;
import app.ui.listeners.BrowserPageClient;
import app.ui.listeners.BrowserToolbarListener;
import app.ui.listeners.EditorActionHandler;
import app.ui.listeners.InsetsListener;

import app.browser.history.BrowserStore;
import app.browser.history.BrowserTab;

import app.launch.guard.BaseActivity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;

import app.ui.ScreenHelper;
import com.ysjfr.dmfllq.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WebSearchActivity extends BaseActivity {

    public static final int STATE_DEFAULT = 0;

    public WebView webView;
    public EditText addressField;
    public ProgressBar progressBar;
    public TextView tabCountView;
    public ImageButton backButton;
    public ImageButton forwardButton;
    public BrowserTab currentTab;
    public boolean saveDisabled;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);//控制系统栏的透明度区域
        setContentView(R.layout.activity_web_search);
        ScreenHelper.applyStatusBar(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsListener(1));

        webView = findViewById(R.id.webView);
        addressField = findViewById(R.id.et_address);
        progressBar = findViewById(R.id.progress_web);
        tabCountView = findViewById(R.id.tv_tab_count);
        backButton = findViewById(R.id.btn_web_back);
        forwardButton = findViewById(R.id.btn_web_forward);

        // -1 is used when the extra is missing; a null result from findTab leads to a new tab
        // below.
        long tabId = getIntent().getLongExtra("browser_tab_id", -1);//从传入数据中读取id
        currentTab = BrowserStore.findTab(this, tabId);
        
        if (currentTab == null) {
            String Url = getIntent().getStringExtra("ScanResult");//获取地址
            String initialUrl = Url == null ? "https://m.baidu.com/" : Url;//给一个初始网页
            currentTab = BrowserStore.addTab(this, initialUrl);//生成一个新网页任务
        }
        // Even a stored tab is reset to the default page and saved again when its URL is null or
        // not http/https.
        if (!isHttpUrl(currentTab.url)) {
            currentTab.url = "https://m.baidu.com/";
            currentTab.title = "百度一下";
            BrowserStore.upsertTab(this, currentTab);
        }
        // Clearing home lets saveThumbnail capture this tab, since it skips home tabs.
        currentTab.home = false;
        BrowserStore.saveCurrentTab(this, currentTab.tabId);
        webView.getSettings().setJavaScriptEnabled(true);//启用js
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new BrowserPageClient(this, 1));
        webView.setWebChromeClient(new BrowserChromeClient(this, 0));

        findViewById(R.id.btn_close_browser).setOnClickListener(new BrowserToolbarListener(this, 0));
        findViewById(R.id.btn_go).setOnClickListener(new BrowserToolbarListener(this, 1));
        addressField.setOnEditorActionListener(new EditorActionHandler(this, 0));
        backButton.setOnClickListener(new BrowserToolbarListener(this, 2));
        forwardButton.setOnClickListener(new BrowserToolbarListener(this, 3));
        findViewById(R.id.btn_web_tools).setOnClickListener(new BrowserToolbarListener(this, 4));
        findViewById(R.id.btn_web_home).setOnClickListener(new BrowserToolbarListener(this, 5));
        findViewById(R.id.btn_web_tabs).setOnClickListener(new BrowserToolbarListener(this, 6));
        webView.loadUrl(currentTab.url);
        updateNavigationButtons();
        // Back presses go to a BackPressHandler tied to this activity's lifecycle.
        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 0));
    }

    @Override
    public final void onDestroy() {
        if (webView != null) {
            // Loading is stopped before destroy so the WebView is released before super.onDestroy.
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        if (!saveDisabled) {
            saveTabState();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (tabCountView != null) {
            tabCountView.setText(String.valueOf(BrowserStore.loadTabs(this).size()));
        }
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    public final void loadAddress() {
        String input = addressField.getText().toString().trim();
        // Input made only of spaces is trimmed to empty and leaves history and the page untouched.
        if (input.isEmpty()) {
            return;
        }
        // History keeps the raw input, while the WebView gets the normalized form.
        BrowserStore.addHistory(this, input);
        webView.loadUrl(BrowserStore.normalizeUrl(input));
    }

    public final void saveTabState() {
        if (currentTab == null || webView == null) {
            return;
        }
        // The tab's old URL and title are kept when the WebView reports none or a blank title.
        if (webView.getUrl() != null) {
            currentTab.url = webView.getUrl();
        }
        if (webView.getTitle() != null && !webView.getTitle().trim().isEmpty()) {
            currentTab.title = webView.getTitle();
        }
        BrowserStore.upsertTab(this, currentTab);
        // The tab is stored first, and again inside saveThumbnail only if a preview is written.
        saveThumbnail(webView);
    }

    public final void saveThumbnail(WebView view) {
        if (saveDisabled || currentTab == null || currentTab.home || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        // The height is capped at three quarters of the width: a 1080x2000 view gives min(2000,
        // 810) = 810, while a 1080x600 view keeps 600. Only the top of the page is drawn.
        int targetHeight = Math.min(view.getHeight(), Math.round(view.getWidth() * 0.75f));
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), targetHeight, Bitmap.Config.RGB_565);
        view.draw(new Canvas(bitmap));
        File dir = new File(getCacheDir(), "browser_tabs");
        // If the cache folder cannot be created, the bitmap is freed and previewPath is left
        // unchanged.
        if (!dir.exists() && !dir.mkdirs()) {
            bitmap.recycle();
            return;
        }
        // The file is named by tabId, so each tab overwrites its own thumbnail.
        File file = new File(dir, currentTab.tabId + ".jpg");
        try (FileOutputStream output = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 72, output);
            // An IOException while opening the file skips both setting previewPath and storing the
            // tab.
            currentTab.previewPath = file.getAbsolutePath();
            BrowserStore.upsertTab(this, currentTab);
        } catch (IOException ignored) {

        } finally {
            // The bitmap is freed on every path after drawing.
            bitmap.recycle();
        }
    }

    public final void updateNavigationButtons() {
        // Each button is enabled and given the first colour only when the WebView has history in
        // that direction.
        backButton.setEnabled(webView.canGoBack());
        backButton.setColorFilter(android.graphics.Color.parseColor(webView.canGoBack() ? "#252525" : "#C5C7CC"));
        forwardButton.setEnabled(webView.canGoForward());
        forwardButton.setColorFilter(android.graphics.Color.parseColor(webView.canGoForward() ? "#252525" : "#C5C7CC"));
        tabCountView.setText(String.valueOf(BrowserStore.loadTabs(this).size()));
    }
}
