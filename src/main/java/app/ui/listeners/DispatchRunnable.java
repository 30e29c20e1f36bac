/*
 * Runs one of several small UI tasks chosen by type, each casting target and argument to the
 * classes that task expects. The tasks save a page thumbnail, position the tab indicator under a
 * selected tab, and deliver hot-search, barcode-lookup and weather results to HomeFragment
 * callbacks. A mismatched pair of objects fails at the cast, and an unknown type does nothing.
 */
package app.ui.listeners;



import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;


import app.home.BarcodeLookupCallback;
import app.home.ChannelResult;
import app.home.HomeFragment;
import app.home.HotSearchCallback;
import app.home.WeatherCallback;

import com.example.framework.WebSearchActivity;
import com.example.framework.browser.BookmarksHistoryActivity;
import com.example.framework.scan.ProductDetailsActivity;




import org.json.JSONObject;

// 通用的 Runnable 处理器，通过 type 字段标识不同的代码块
public final class DispatchRunnable implements Runnable {
    public final int type;           // 用于标识 run 方法中应该执行哪一段逻辑
    public final Object target;   // 通常是当前对象（捕获的 this）
    public final Object argument; // 额外参数

    public DispatchRunnable(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                // Type 0 expects a BrowserPageClient whose host is a WebSearchActivity, plus
                // the WebView to hand over.
                BrowserPageClient bpc = (BrowserPageClient) this.target;
                WebView view = (WebView) this.argument;
                ((WebSearchActivity) bpc.host).saveThumbnail(view);
                return;

            case 1:
                BookmarksHistoryActivity bha = (BookmarksHistoryActivity) this.target;
                TextView selectedText = (TextView) this.argument;

                // Example: tabs at x 40, text at x 100 within them, text 120 wide and indicator 40
                // wide gives 40 + 100 + (120 - 40) / 2 = 180, centring the bar under the text.
                float tabsX = bha.tabsLayout.getX();
                float tvX = selectedText.getX();
                float totalX = tabsX + tvX;
                int textWidth = selectedText.getWidth();
                int indicatorWidth = bha.tabIndicator.getWidth();

                // 坐标 = 选项卡偏移 + 文字自身偏移 + 文字和底条宽度差值的一半
                float finalX = totalX + (textWidth - indicatorWidth) / 2f;

                // 移动底部线条
                bha.tabIndicator.setX(finalX);
                return;

            case 2:
                ChannelResult result = (ChannelResult) this.target;
                HotSearchCallback retry = (HotSearchCallback) this.argument;
                // A non-null result passes its data as a String to onResult. A null result means
                // failure, and the message is shown only if this request is still the fragment's
                // latest hot request and the fragment is attached, so stale or detached callbacks
                // stay silent.
                if (result != null) {
                    retry.onResult((String) result.data);
                } else {
                    HomeFragment frag = retry.fragment;
                    if (retry.requestId == frag.hotRequestId && frag.isAdded()) {
                        frag.showHotMessage("热搜加载失败，点击频道重试");
                    }
                }
                return;

            case 3:
                HotSearchCallback rh = (HotSearchCallback) this.target;
                String s = (String) this.argument;
                // Forwards an already fetched hot-search string to the same handler used for
                // successful channel results.
                rh.onResult(s);
                return;

            case 4:
                BarcodeLookupCallback blc4 = (BarcodeLookupCallback) this.target;
                String message = (String) this.argument;
                HomeFragment hf4 = blc4.fragment;
                // Loading is dismissed even when the fragment is detached. The toast needs an
                // attached fragment because requireContext throws otherwise.
                hf4.dismissLoading();
                if (hf4.isAdded()) {
                    Toast.makeText(hf4.requireContext(), message, Toast.LENGTH_SHORT).show();
                }
                return;

            case 5: {
                JSONObject product = (JSONObject) this.argument;
                // The product is passed as its JSON text under product_data, since an Intent extra
                // cannot carry a JSONObject itself.
                String productJson = product.toString();
                BarcodeLookupCallback blc5 = (BarcodeLookupCallback) this.target;
                HomeFragment hf5 = blc5.fragment;
                hf5.dismissLoading();
                if (hf5.isAdded()) {
                    Context ctx = hf5.requireContext();
                    Intent intent = new Intent(ctx, ProductDetailsActivity.class);
                    intent.putExtra("product_data", productJson);
                    hf5.startActivity(intent);
                }
                return;
            }

            case 6:
                String value = (String) this.argument;
                WeatherCallback wc6 = (WeatherCallback) this.target;
                // Weather results are handed straight to the callback.
                wc6.onResult(value);
                return;
        }
    }
}
