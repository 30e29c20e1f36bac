package app.ui.listeners;

import barcode.ScanHintKey;
import barcode.ScanResult;

import image.ImageBuffer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.motion.widget.ViewTransition;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;
import androidx.lifecycle.DispatchQueue;

import app.home.BarcodeLookupCallback;
import app.home.ChannelResult;
import app.home.HomeFragment;
import app.home.RetryHandler;

import com.example.framework.WebSearchActivity;
import com.example.framework.browser.BookmarksHistoryActivity;
import com.example.framework.scan.ProductDetailsActivity;

import mediation.gdt.GdtAdAdapter;

import scanner.ScanFrame;
import scanner.ScanRequest;
import scanner.ScanSession;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

// 通用的 Runnable 处理器，通过 type 字段标识不同的代码块
public final class DispatchRunnable implements Runnable {
    /**
     * A tagged Runnable: type picks one branch of run(), and each branch casts target and argument
     * to its own fixed types. A mismatched pair throws ClassCastException when run() executes, not
     * at construction.
     */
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
                // Type 0 expects a BrowserPageClient whose activity is a WebSearchActivity, plus
                // the WebView to hand over.
                BrowserPageClient bpc = (BrowserPageClient) this.target;
                WebView view = (WebView) this.argument;
                ((WebSearchActivity) bpc.activity).handleWebView(view);
                return;

            case 1:
                BookmarksHistoryActivity bha = (BookmarksHistoryActivity) this.target;
                TextView selectedText = (TextView) this.argument;

                // getX and getWidth read 0 until layout has run, so this branch only gives a real
                // position after the tab strip has been measured.
                float tabsX = bha.tabsLayout.getX();
                float tvX = selectedText.getX();
                float totalX = tabsX + tvX;
                int textWidth = selectedText.getWidth();
                // Example: tabs at x 20, text at x 100 inside them, text 80 wide, indicator 40
                // wide: 20 + 100 + (80 - 40) / 2 = 140.
                int indicatorWidth = bha.tabIndicator.getWidth();

                // 坐标 = 选项卡偏移 + 文字自身偏移 + 文字和底条宽度差值的一半
                float finalX = totalX + (textWidth - indicatorWidth) / 2f;

                // 移动底部线条
                bha.tabIndicator.setX(finalX);
                return;

            case 2:
                ChannelResult result = (ChannelResult) this.target;
                RetryHandler retry = (RetryHandler) this.argument;
                // A null ChannelResult means the load failed; a non-null one is passed on as a
                // plain string.
                if (result != null) {
                    retry.onResult((String) result.data);
                } else {
                    HomeFragment frag = (HomeFragment) retry.fragment;
                    // The request id must still match the fragment's current hot request, so a
                    // late failure from an older request shows no message. isAdded keeps an error
                    // off a detached fragment.
                    if (retry.requestId == frag.hotRequestId && frag.isAdded()) {
                        frag.showHotMessage("热搜加载失败，点击频道重试");
                    }
                }
                return;

            case 3:
                RetryHandler rh = (RetryHandler) this.target;
                String s = (String) this.argument;
                rh.onResult(s);
                return;

            case 4:
                BarcodeLookupCallback blc4 = (BarcodeLookupCallback) this.target;
                String message = (String) this.argument;
                HomeFragment hf4 = blc4.fragment;
                // The loading indicator is dismissed even when the fragment is detached; only the
                // toast needs an attached fragment, since requireContext throws otherwise.
                hf4.dismissLoading();
                if (hf4.isAdded()) {
                    Toast.makeText(hf4.requireContext(), message, Toast.LENGTH_SHORT).show();
                }
                return;

            case 5: {
                JSONObject product = (JSONObject) this.argument;
                // The product travels to the details screen as serialized JSON text under the
                // "product_data" extra, not as an object.
                String productJson = product.toString();
                BarcodeLookupCallback blc5 = (BarcodeLookupCallback) this.target;
                HomeFragment hf5 = blc5.fragment;
                hf5.dismissLoading();
                if (hf5.isAdded()) {
                    Context ctx = hf5.requireContext();
                    Intent intent = new Intent(ctx, ProductDetailsActivity.class);
                    // Nothing is started when the fragment is no longer added; the lookup result
                    // is then dropped.
                    intent.putExtra("product_data", productJson);
                    hf5.startActivity(intent);
                }
                return;
            }

            case 6:
                String value = (String) this.argument;
                BarcodeLookupCallback blc6 = (BarcodeLookupCallback) this.target;
                blc6.onResult(value);
                return;

            case 7:
                ViewTransition vt = (ViewTransition) this.target;
                View[] views = (View[]) this.argument;
                ViewTransition.a(vt, views);
                return;

            case 8:
                ResourcesCompat.FontCallback fallbackCallback = (ResourcesCompat.FontCallback) this.target;
                Typeface typeface = (Typeface) this.argument;
                ResourcesCompat.FontCallback.a(fallbackCallback, typeface);
                return;

            case 9:
                DispatchQueue dq = (DispatchQueue) this.target;
                Runnable runnable = (Runnable) this.argument;
                DispatchQueue.a(dq, runnable);
                return;

            case 10:
                FragmentStrictMode.Policy policy = (FragmentStrictMode.Policy) this.target;
                Violation violation = (Violation) this.argument;
                FragmentStrictMode.a(policy, violation);
                return;

            case 11:
                // Unlike the other branches, target here is a String, not an object.
                String name = (String) this.target;
                Violation violation11 = (Violation) this.argument;
                FragmentStrictMode.b(name, violation11);
                return;

            // Every type outside 0 to 11 lands here, so this branch expects an adapter whose
            // target is a ScanSession. Its argument must be a ScanRequest even when no image is
            // saved.
            default: {
                GdtAdAdapter adapter = (GdtAdAdapter) this.target;
                ScanSession session = (ScanSession) adapter.target;
                String savedImagePath = null;
                if (session.saveImage) {
                    // 将帧画面数据转换为位图
                    ScanRequest request = (ScanRequest) this.argument;
                    ScanFrame frame = request.frame;
                    ImageBuffer data = frame.imageBuffer;
                    // The whole frame is encoded; the rectangle spans the full buffer size.
                    Rect rect = new Rect(0, 0, data.width, data.height);
                    YuvImage image = new YuvImage(data.data, frame.format, data.width, data.height, null);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    image.compressToJpeg(rect, 90, stream);
                    byte[] bytes = stream.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decoding at sample size 2 halves both sides, e.g. a 1920x1080 frame becomes
                    // a 960x540 bitmap.
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                    int rotation = frame.rotation;
                    // A rotation of 0 keeps the decoded bitmap as it is; any other value builds a
                    // rotated copy.
                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate((float) rotation);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    }

                    // 保存到临时文件
                    try {
                        // Each scan gets a new uniquely named file in the app cache directory.
                        File tempFile = File.createTempFile("barcodeimage", ".jpg", session.activity.getCacheDir());
                        FileOutputStream outStream = new FileOutputStream(tempFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                        outStream.close();
                        String imagePath = tempFile.getAbsolutePath();
                        savedImagePath = imagePath;
                    } catch (IOException e1) {
                        // On failure the scan result is still sent, just without
                        // SCAN_RESULT_IMAGE_PATH.
                        Log.w("j", "Unable to create temporary file and store bitmap! " + e1);
                    }

                } else {
                    savedImagePath = null;
                }
                // 发送结果
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.addFlags(524288);
                ScanRequest request = (ScanRequest) this.argument;
                ScanResult result9 = request.result;
                intent.putExtra("SCAN_RESULT", result9.text);
                intent.putExtra("SCAN_RESULT_FORMAT", result9.format.toString());
                byte[] bytes9 = result9.rawBytes;
                // Raw bytes are only attached when present and non-empty.
                if (bytes9 != null && bytes9.length > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", bytes9);
                }
                Map<ScanHintKey, Object> hints = result9.metadata;
                // Metadata may be null, and each key is optional; absent keys add no extra.
                if (hints != null) {
                    if (hints.containsKey(ScanHintKey.UPC_EAN_EXTENSION)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", hints.get(ScanHintKey.UPC_EAN_EXTENSION).toString());
                    }
                    Number orientation = (Number) hints.get(ScanHintKey.ORIENTATION);
                    if (orientation != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.intValue());
                    }
                    String ecLevel = (String) hints.get(ScanHintKey.ERROR_CORRECTION_LEVEL);
                    if (ecLevel != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", ecLevel);
                    }
                    Iterable<byte[]> byteSegments = (Iterable<byte[]>) hints.get(ScanHintKey.BYTE_SEGMENTS);
                    if (byteSegments != null) {
                        // Segments are numbered from 0 in iteration order:
                        // SCAN_RESULT_BYTE_SEGMENTS_0, _1, and so on.
                        int i = 0;
                        for (byte[] byteSegment : byteSegments) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + i, byteSegment);
                            i++;
                        }
                    }
                }
                if (savedImagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", savedImagePath);
                }
                // The result is attached before session.complete(), so it is already set by the
                // time the session ends.
                session.activity.setResult(-1, intent);
                session.complete();
            }
        }
    }
}
