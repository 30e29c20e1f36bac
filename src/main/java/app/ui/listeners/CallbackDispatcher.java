package app.ui.listeners;

import android.graphics.Rect;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.example.framework.MainActivity;
import com.example.framework.customer.AdCloseActivity;
import com.example.framework.customer.CustomerFormActivity;
import com.example.framework.customer.CustomerRequestActivity;
import com.example.framework.customer.ManualServiceActivity;
import com.example.framework.customer.ProductHelpActivity;
import com.example.framework.manage.MyApplication;
import com.example.framework.ui.WelcomeLogoActivity;
import com.ysjfr.dmfllq.R;

import com.journeyapps.barcodescanner.ScanIntentResult;

import okhttp3.FormBody;

import app.home.BarcodeLookupCallback;
import app.home.HomeFragment;
import app.launch.guard.LoadingDialog;
import ads.AdManager;
import api.ApiClient;
import app.callback.ResultCallback;

/**
 * One listener class serves several callback interfaces. The target must be the type that the
 * callback or kind casts it to, or a ClassCastException is thrown.
 */
public final class CallbackDispatcher implements OnApplyWindowInsetsListener, ActivityResultCallback {

    /**
     * kind and target are fixed here. Pairing a kind with the wrong target type fails only when
     * the callback fires, not at construction.
     */
    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public void onActivityResult(Object obj) {
        ScanIntentResult barcodeResult = (ScanIntentResult) obj;
        HomeFragment homeFragment = (HomeFragment) this.target;
        String str = barcodeResult.getContents();
        // Null or blank scan contents are ignored, so no dialog is shown and no request is sent.
        if (str != null && !str.trim().isEmpty()) {
            // Only the trimmed code is posted, so surrounding spaces from the scan never reach the
            // lookup.
            String trim = str.trim();
            // The dialog is kept on the fragment, which is also handed to the lookup callback.
            homeFragment.loadingDialog = LoadingDialog.create(homeFragment.requireContext());
            homeFragment.loadingDialog.show();
            AdManager adManager = homeFragment.adManager;
            BarcodeLookupCallback barcodeLookupCallback = new BarcodeLookupCallback(homeFragment);
            // A null adManager throws here, before any request body is built.
            adManager.getClass();
            FormBody formBody = new FormBody.Builder().add("barcode", trim).build();
            ApiClient.instance.postForm(formBody, "https://api.tanshuapi.com/api/barcode/v1/index?key=YOUR_API_KEY", new ResultCallback(adManager, barcodeLookupCallback, 4, false));
        }
    }

    /**
     * Each kind pads its own top bar by the top inset and the root view by the side and bottom
     * insets. The insets are returned unconsumed.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        int dimensionPixelSize;
        switch (this.kind) {
            case 0:
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                ((MainActivity) this.target).idText.setPadding(0, insets.top, 0, 0);
                // The root gets no top padding because the top bar already takes the top inset;
                // padding both would double the gap.
                view.setPadding(insets.left, 0, insets.right, insets.bottom);
                return windowInsetsCompat;
            case 1:
                Insets insets2 = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                ((AdCloseActivity) this.target).layoutTopBar.setPadding(0, insets2.top, 0, 0);
                view.setPadding(insets2.left, 0, insets2.right, insets2.bottom);
                return windowInsetsCompat;
            case 2:
                Insets insets3 = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                CustomerFormActivity customerFormActivity = (CustomerFormActivity) this.target;
                customerFormActivity.layoutTopBar.setPadding(0, insets3.top, 0, 0);
                // This screen also shifts tv_id down by the same top inset.
                customerFormActivity.findViewById(R.id.tv_id).setPadding(0, insets3.top, 0, 0);
                view.setPadding(insets3.left, 0, insets3.right, insets3.bottom);
                return windowInsetsCompat;
            case 3:
                Insets insets4 = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                CustomerRequestActivity customerRequestActivity = (CustomerRequestActivity) this.target;
                customerRequestActivity.layoutTopBar.setPadding(0, insets4.top, 0, 0);
                customerRequestActivity.findViewById(R.id.tv_id).setPadding(0, insets4.top, 0, 0);
                view.setPadding(insets4.left, 0, insets4.right, insets4.bottom);
                return windowInsetsCompat;
            case 4:
                Insets insets5 = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                ManualServiceActivity manualServiceActivity = (ManualServiceActivity) this.target;
                manualServiceActivity.layoutTopBar.setPadding(0, insets5.top, 0, 0);
                manualServiceActivity.findViewById(R.id.tv_id).setPadding(0, insets5.top, 0, 0);
                view.setPadding(insets5.left, 0, insets5.right, insets5.bottom);
                return windowInsetsCompat;
            case 5:
                Insets insets6 = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                ((ProductHelpActivity) this.target).layoutTopBar.setPadding(0, insets6.top, 0, 0);
                view.setPadding(insets6.left, 0, insets6.right, insets6.bottom);
                return windowInsetsCompat;
            default:
                // The default kind pads nothing. It only stores the status bar height in
                // MyApplication.statusBarHeight.
                int top = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).top;
                // When the inset reports zero, two fallbacks are tried in order: the platform
                // status_bar_height dimension, then the top of the visible display frame.
                if (top != 0) {
                    MyApplication.statusBarHeight = top;
                } else {
                    try {
                        int identifier = ((WelcomeLogoActivity) this.target).getResources().getIdentifier("status_bar_height", "dimen", "android");
                        // getIdentifier returns 0 for a missing resource, and that case yields 0
                        // instead of throwing.
                        dimensionPixelSize = identifier > 0 ? ((WelcomeLogoActivity) this.target).getResources().getDimensionPixelSize(identifier) : 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                        dimensionPixelSize = 0;
                    }
                    // This is reached after a missing resource or a thrown lookup. A frame top of
                    // 0 is stored as is.
                    if (dimensionPixelSize == 0) {
                        Rect rect = new Rect();
                        ((WelcomeLogoActivity) this.target).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                        dimensionPixelSize = rect.top;
                    }
                    MyApplication.statusBarHeight = dimensionPixelSize;
                }
                return windowInsetsCompat;
        }
    }


    public final int kind;

    public final Object target;
}
