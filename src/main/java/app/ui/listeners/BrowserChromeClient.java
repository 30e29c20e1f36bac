/*
 * A WebChromeClient whose behaviour is chosen by type. Type 0 serves a WebSearchActivity, updating
 * its progress bar and saving page icons. Type 1 serves a CustomerActivity, denying web permission
 * requests and opening an image picker for file inputs. Any other type falls back to the default
 * WebChromeClient behaviour for that callback. host is cast to the activity class its type
 * expects, so the pair passed to the constructor must match.
 */
package app.ui.listeners;

import app.browser.history.BrowserStore;
import app.launch.guard.BaseActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.example.framework.WebSearchActivity;
import com.example.framework.customer.CustomerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BrowserChromeClient extends WebChromeClient {
    public final BaseActivity host;
    public final int type;

    public BrowserChromeClient(BaseActivity baseActivity, int i) {
        this.type = i;
        this.host = baseActivity;
    }

    @Override // android.webkit.WebChromeClient
    public final void onPermissionRequest(PermissionRequest request) {
        switch (this.type) {
            case 1:
                // Type 1 refuses every permission the page requests.
                request.deny();
                return;
            default:
                super.onPermissionRequest(request);
                return;
        }
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView view, int newProgress) {
        switch (this.type) {
            case 0:
                WebSearchActivity activity = (WebSearchActivity) host;
                activity.progressBar.setProgress(newProgress);

                // The bar hides once progress reaches 100 and reappears when a new load reports
                // less.
                activity.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                return;
            default:
                super.onProgressChanged(view, newProgress);
                return;
        }
    }

    @Override // android.webkit.WebChromeClient
    public final void onReceivedIcon(WebView view, Bitmap icon) {
        switch (this.type) {
            case 0:
                super.onReceivedIcon(view, icon);
                String url = view.getUrl();
                WebSearchActivity activity = (WebSearchActivity) host;
                if (icon != null) {
                    // Icons are saved only when there is a current tab and isHttpUrl accepts the
                    // page url.
                    if (activity.currentTab != null && WebSearchActivity.isHttpUrl(url)) {
                        File favFile = new File(activity.getFilesDir(), "browser_favicons");
                        if (favFile.exists() || favFile.mkdirs()) {
                            // The file name is the hex hash of the url, so a later icon for the
                            // same url overwrites the earlier file.
                            File f = new File(favFile, Integer.toHexString(url.hashCode()) + ".png");
                            try (FileOutputStream output = new FileOutputStream(f)) {
                                // PNG is lossless, so the quality argument has no effect. The
                                // saved path then goes to the current tab, which is persisted, and
                                // through updatePreview to bookmark and history entries for this
                                // url.
                                icon.compress(Bitmap.CompressFormat.PNG, 100, output);
                                activity.currentTab.thumbnailPath = f.getAbsolutePath();
                                // 持久化最新的标签快照
                                BrowserStore.upsertTab(activity, activity.currentTab);
                                // 更新书签/历史中对应 URL 的缩略图
                                String thumb = f.getAbsolutePath();
                                BrowserStore.updatePreview(activity, "browser_bookmarks", url, thumb);
                                BrowserStore.updatePreview(activity, "browser_visit_history", url, thumb);
                            } catch (IOException unused) {
                            }
                        }
                    }
                }
                return;
            default:
                super.onReceivedIcon(view, icon);
                return;
        }
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        switch (this.type) {
            case 1:
                CustomerActivity activity = (CustomerActivity) this.host;
                // 如果之前的回调还没用完，先把它们清掉
                if (activity.filePathCallback != null) {
                    // WebView expects each file chooser callback to be answered once. Answering
                    // the old one with null ends that earlier request as cancelled before the new
                    // one replaces it.
                    activity.filePathCallback.onReceiveValue(null);
                }
                activity.filePathCallback = filePathCallback;

                // 写一个最基础的选文件 Intent
                Intent imageIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                imageIntent.setType("image/*");
                // 判断是否需要多选（取决于 HTML 上有没有 multiple 属性）
                if (fileChooserParams != null && fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                    imageIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                }
                // Returning true tells WebView the result will arrive later through the stored
                // callback, which the activity answers when request 12001 returns.
                activity.startActivityForResult(Intent.createChooser(imageIntent, "选择图片"), 12001);
                return true;
            default:
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }
}
