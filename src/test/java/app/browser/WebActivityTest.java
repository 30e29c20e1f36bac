/*
 * Tests WebActivity, which shows the address passed in the ScanResult extra. An https address is
 * loaded with its scheme lowercased and shown as the title once the page finishes. Another scheme,
 * or a missing extra, loads nothing and only shows a toast.
 */
package app.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.framework.WebActivity;
import com.ysjfr.dmfllq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * A null url leaves the extra out entirely, and the screen shows a toast for an empty address
     * instead of the one for an unsupported address.
     */
    private WebActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        if (url != null) {
            intent.putExtra("ScanResult", url);
        }
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void showsOneHttpPageAndRefusesOthers() {
        WebActivity activity = open("HTTPS://example.com/page");
        String url = shadowOf(activity.webView).getLastLoadedUrl();
        assertEquals("https://example.com/page", url);
        // The finish callback is fired by hand, after which the title shows the page URL.
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, url);
        assertEquals(url, activity.titleView.getText().toString());
        activity.findViewById(R.id.exit).performClick();
        assertTrue(activity.isFinishing());

        activity = open("ftp://example.com/file");
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("不支持的网址", ShadowToast.getTextOfLatestToast());
        activity = open(null);
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("网址不能为空", ShadowToast.getTextOfLatestToast());
    }
}
