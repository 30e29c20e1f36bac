package app.ui.listeners;

import app.launch.guard.BaseActivity;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

import com.example.framework.WebSearchActivity;
import com.example.framework.customer.CustomerRequestActivity;
import com.example.framework.manage.MyApplication;

public final class BackPressHandler extends OnBackPressedCallback {

    public BackPressHandler(BaseActivity host, int kind) {
        // The callback is enabled from construction, so it takes back presses as soon as it is
        // registered.
        super(true);
        this.kind = kind;
        this.host = host;
    }


    @Override
    public final void handleOnBackPressed() {
        switch (this.kind) {
            case 0:
                WebSearchActivity webSearchActivity = (WebSearchActivity) this.host;
                // Back walks WebView history first. The tab is saved and the screen closed only
                // when no earlier page exists.
                if (webSearchActivity.webView.canGoBack()) {
                    webSearchActivity.webView.goBack();
                    return;
                } else {
                    webSearchActivity.saveTabState();
                    webSearchActivity.finish();
                    return;
                }
            default:
                Activity activity = (CustomerRequestActivity) this.host;
                int errorStatus = MyApplication.errorStatus;
                // Unless errorStatus is -2, it is copied to initialStatus (with -1 becoming 2) and
                // reset to -2, so a repeated back press copies nothing.
                if (errorStatus != -2) {
                    MyApplication.initialStatus = errorStatus == -1 ? 2 : errorStatus;
                    MyApplication.errorStatus = -2;
                }
                activity.finish();
                return;
        }
    }

    public final int kind;

    public final BaseActivity host;
}
