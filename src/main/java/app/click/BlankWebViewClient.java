/*
 * A WebViewClient with no overrides, so every callback keeps the platform's default behavior.
 */
package app.click;

import android.webkit.WebViewClient;

public final class BlankWebViewClient extends WebViewClient {
}
