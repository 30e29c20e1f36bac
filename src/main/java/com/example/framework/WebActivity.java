/*
 * Shows one web page taken from the "ScanResult" extra in a WebView with JavaScript, DOM storage
 * and database storage on, plus an exit button. Before loading, it may start a CacheCleanupTask.
 * URLs whose scheme is not http or https, or a missing extra, end in a toast instead of a load.
 */
package com.example.framework;

import click.ClickListenerAdapter;

import api.CacheCleanupTask;
import api.ApiClient;

import app.launch.guard.BaseActivity;

import app.ui.listeners.BrowserPageClient;
import app.ui.listeners.InsetsListener;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;

import com.example.framework.manage.MyApplication;
import com.ysjfr.dmfllq.R;

public class WebActivity extends BaseActivity {

    public static final int STATE_DEFAULT = 0;
    public WebView webView;
    public TextView titleView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);//控制系统栏的透明度区域
        setContentView(R.layout.activity_web);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsListener(0));

        View exitImageView = findViewById(R.id.exit);
        exitImageView.setOnClickListener(new ClickListenerAdapter(2, this));

        ApiClient apiClient = ApiClient.instance;
        // The cleanup runs only when an ApiClient instance exists, is not active, and the three
        // MyApplication flags allow it. It goes on a plain thread so onCreate does not wait for
        // it.
        if (apiClient != null && !apiClient.isActive() && MyApplication.enabled && MyApplication.mainApi && !MyApplication.cleanInProgress) {
            new Thread(new CacheCleanupTask(0)).start();
        }

        webView=findViewById(R.id.webView);//从xml中获取webView对象
        titleView=findViewById(R.id.tv_web_title);
        webView.getSettings().setJavaScriptEnabled(true);//允许JavaScript执行
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Remote WebView debugging is on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0); // 调试版本开启调试
        webView.setWebViewClient(new BrowserPageClient(this, 0));

        String Url = getIntent().getStringExtra("ScanResult");
        if (Url != null) {
            String openUrl = Url;
            if (openUrl.startsWith("HTTP://") || openUrl.startsWith("HTTPS://")) {
                openUrl = openUrl.replace("HTTP://", "http://").replace("HTTPS://", "https://");
            }
            if (WebSearchActivity.isHttpUrl(openUrl)) {
                webView.loadUrl(openUrl);//加载目标网页
            } else {
                Toast.makeText(this, "不支持的网址", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "网址不能为空", Toast.LENGTH_SHORT).show();
        }
    }
}
