/*
 * Hosts a WebView that loads a chat page. Its query string is built from the "phone" and
 * "feedback_type" intent extras and MyApplication.uuid. onCreate also may start a background cache
 * cleanup thread, sets up the WebView and its clients, and wires the exit button. onActivityResult
 * turns a file chooser result into a Uri array for the pending filePathCallback. onDestroy answers
 * any callback still waiting and then tears the WebView down. The filePathCallback field is the
 * state shared between the chrome client side and these two methods.
 */
package com.example.framework.customer;

import click.ClickListenerAdapter;

import app.ui.listeners.BrowserChromeClient;

import app.ui.listeners.InsetsListener;

import app.click.BlankWebViewClient;

import api.ApiClient;

import api.CacheCleanupTask;

import app.launch.guard.BaseActivity;

import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;

import com.app.main.R;
import app.ui.ScreenHelper;
import com.example.framework.manage.MyApplication;

public class CustomerActivity extends BaseActivity {

    public WebView webView;
    /**
     * Holds the page's pending file chooser request until a result or onDestroy answers it. It is
     * null when nothing is waiting.
     */
    public ValueCallback filePathCallback;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the file chooser opened from the web page
        if (requestCode == 12001) {
            Uri[] results = null;
            // results stays null on cancel, on a failed result, or when the Intent carries neither
            // a single Uri nor clip data. The page then receives null, meaning nothing was picked.
            if (resultCode == RESULT_OK && data != null && (data.getData() != null || data.getClipData() != null)) {
                // Clip data is checked first because a multi-select result carries its Uris there.
                // For example, three picked files give a three-element array in pick order, and
                // getData is ignored.
                if (data.getClipData() != null) {
                    ClipData clipData = data.getClipData();
                    results = new Uri[clipData.getItemCount()];

                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                } else if (data.getData() != null) {
                    results = new Uri[]{data.getData()};
                }
            }
            // The callback is cleared after one answer, so onDestroy or a later result never
            // answers it a second time.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_customer);
        ScreenHelper.applyStatusBar(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsListener(5));

        findViewById(R.id.exit).setOnClickListener(new ClickListenerAdapter(3, this));

        ApiClient apiClient = ApiClient.instance;
        // The cleanup runs on its own thread, so it never blocks onCreate. It runs only when an
        // ApiClient exists and is not active and the three MyApplication flags match.
        if (apiClient != null && !apiClient.isActive() && MyApplication.enabled && MyApplication.mainApi && !MyApplication.cleanInProgress) {
            new Thread(new CacheCleanupTask(0)).start();
        }

        webView = findViewById(R.id.webView);

        // JavaScript, DOM storage and database support are turned on for the page; file and
        // content access are also allowed.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        // This is a static, process-wide switch, so it affects every WebView in the app. It is on
        // only when the app's build is marked debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        webView.setWebViewClient(new BlankWebViewClient());
        webView.setWebChromeClient(new BrowserChromeClient(this, 1));

        // Both extras may be absent. TextUtils.isEmpty treats null and "" alike, so a missing
        // extra adds no parameter at all.
        String feedbackType = getIntent().getStringExtra("feedback_type");
        String phone = getIntent().getStringExtra("phone");
        Uri.Builder customerUrlBuilder = Uri.parse("https://ababa.soboten.com/chat/pc/v7/index.html?sysnum=YOUR_SOBOT_SYSNUM").buildUpon();
        // For example, if only phone is present, only a tel parameter is appended. Each
        // appendQueryParameter call percent-encodes its value.
        if (!TextUtils.isEmpty(phone)) {
            customerUrlBuilder.appendQueryParameter("tel", phone);
        }
        if (!TextUtils.isEmpty(feedbackType)) {
            customerUrlBuilder.appendQueryParameter("remark", feedbackType);
        }
        if (!TextUtils.isEmpty(MyApplication.uuid)) {
            customerUrlBuilder.appendQueryParameter("partnerid", MyApplication.uuid);
        }
        // The page load starts only after the clients are set, so the first navigation already
        // goes through them.
        webView.loadUrl(customerUrlBuilder.build().toString());
    }

    @Override
    public final boolean shouldHideStatusBar() {
        return false;
    }

    @Override
    public final void onDestroy() {
        // A pending chooser request gets null here so the page is not left waiting after the
        // activity is gone.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        if (webView != null) {
            webView.stopLoading();
            // The clients are detached before destroy so that no callback reaches this activity
            // during teardown.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
