/*
 * Tests the home screen's barcode lookup under Robolectric. The camera button starts
 * BarcodeScanActivity for a result, and the returned contents are trimmed and posted as a barcode
 * form field to a MockWebServer. The reply either opens ProductDetailsActivity with the product
 * JSON, or shows the API's message as a toast, or on network failure a fixed toast. The loading
 * dialog closes in each of these cases, and blank or cancelled scans send nothing. Replies arrive
 * asynchronously, so the tests poll the recorded requests and wait for the dialog to close.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.framework.MainActivity;
import com.example.framework.scan.BarcodeScanActivity;
import com.example.framework.scan.ProductDetailsActivity;
import com.ysjfr.dmfllq.R;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The scan result reaches HomeFragment's launcher callback the way the scanner screen returns it. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeLookupTest {

    private MockWebServer server;
    /**
     * The server thread fills this queue and the test reads it, so a test can wait for a lookup or
     * prove that none was sent.
     */
    private final BlockingQueue<RecordedRequest> lookups = new LinkedBlockingQueue<>();
    /**
     * Volatile because the dispatcher thread reads the answer that a test sets.
     */
    private volatile String answer = "";
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // The home screen's own requests (hot words) get a 404; the lookup gets the test's answer.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/api/barcode/v1/index")) {
                    return new MockResponse().setResponseCode(404);
                }
                lookups.add(request);
                return new MockResponse().setBody(answer);
            }
        });
        server.start();
        // Points the app's API base at the mock server; tearDown clears it so it does not carry
        // into other tests.
        System.setProperty("api.base", server.url("/").toString());
        // Camera permission is granted before the activity starts, so the camera button can start
        // the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs what the home screen posted while starting, before a test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("api.base");
        server.shutdown();
    }

    /** The camera button's request to the scanner screen. */
    private Intent cameraRequest() {
        activity.findViewById(R.id.btn_camera).performClick();
        // The scanner request is also removed from the plain started-activity queue. A later
        // getNextStartedActivity then returns what the lookup starts, not the scanner.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        assertEquals(BarcodeScanActivity.class.getName(), request.getComponent().getClassName());
        return request;
    }

    /** Camera button, then the scanner screen answers with contents (null: cancelled). */
    private void scan(String contents) {
        Intent request = cameraRequest();
        Intent data = new Intent();
        if (contents != null) {
            data.putExtra("SCAN_RESULT", contents);
        }
        // Null contents come back as RESULT_CANCELED with no extra.
        shadowOf(activity).receiveResult(request, contents == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    @Test
    public void scannerScreenShowsPromptAndCloses() {
        // Built from the very request the camera button sent, so the scanner gets the same intent.
        BarcodeScanActivity scanner = Robolectric.buildActivity(BarcodeScanActivity.class, cameraRequest()).setup().get();
        assertEquals("将商品条形码放入扫描框内", scanner.barcodeView.getStatusView().getText().toString());
        scanner.findViewById(R.id.tv_close).performClick();
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void foundProductOpensDetails() throws Exception {
        answer = "{\"code\":1,\"msg\":\"ok\",\"data\":{\"barcode\":\"6901234567892\","
                + "\"name\":\"山泉饮用天然水\",\"brand\":\"清源\",\"spec\":\"550ml/瓶\",\"price\":\"2.00\"}}";
        // The surrounding spaces are trimmed before the lookup, as the recorded form body shows.
        scan("  6901234567892 ");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // Waits up to 5 seconds for the request on the server thread; its body is the form-encoded
        // barcode.
        RecordedRequest request = lookups.poll(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("barcode=6901234567892", request.getBody().readUtf8());

        // Once the reply is handled the dialog closes, and the details screen has been started
        // with the reply's data object as JSON in product_data.
        HomeScreenTest.waitFor(() -> !loading.isShowing());
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("清源", new JSONObject(details.getStringExtra("product_data")).getString("brand"));

        ProductDetailsActivity screen = Robolectric.buildActivity(ProductDetailsActivity.class, details).setup().get();
        assertEquals("山泉饮用天然水", ((TextView) screen.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals("550ml/瓶", ((TextView) screen.findViewById(R.id.tv_product_spec)).getText().toString());
        assertEquals("2.00", ((TextView) screen.findViewById(R.id.tv_product_price)).getText().toString());
        screen.findViewById(R.id.tv_close).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unknownProductToastsApiMessage() throws Exception {
        // Code 0 marks a miss: its message is shown as the toast and nothing is started.
        answer = "{\"code\":0,\"msg\":\"未找到该条形码对应的商品\",\"data\":null}";
        scan("6900000000000");
        Dialog loading = ShadowDialog.getLatestDialog();
        HomeScreenTest.waitFor(() -> !loading.isShowing());
        assertEquals("未找到该条形码对应的商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void networkFailureToastsAndDismissesLoading() throws Exception {
        // Shutting the server down makes the request itself fail, so the fixed failure toast shows
        // instead of an API message.
        server.shutdown();
        scan("6900000000000");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        HomeScreenTest.waitFor(() -> !loading.isShowing());
        assertEquals("网络请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void blankOrCancelledScanDoesNothing() throws Exception {
        // A blank result and a cancelled scan both stop before any loading dialog, request or
        // toast.
        scan("   ");
        scan(null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog != null && dialog.isShowing());
        assertTrue(lookups.isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
