/*
 * Runs the main screen: a content frame, a banner frame, an id label and a two-entry tab bar.
 * onCreate shows MyApplication.uuid and posts a TabSetupRunnable to the main looper, so that work
 * runs only after onCreate returns. selectTab is the single place that switches tabs. It posts
 * another TabSetupRunnable for the chosen tab, moves the selected styling through updateTabStyle,
 * and may show an interstitial while MyApplication.initialStatus is 0. Permission results go to
 * the HomeFragment in main_frame, and HostActivityHolder.current is notified for both known
 * request codes whatever fragment is showing.
 */
package com.example.framework;

import app.launch.holder.HostActivityHolder;

import app.ui.listeners.CallbackDispatcher;
import app.ui.listeners.TabSetupRunnable;

import app.home.HomeFragment;

import app.launch.guard.BaseActivity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import app.ui.ScreenHelper;
import com.example.framework.customer.CustomerRequestActivity;
import com.example.framework.manage.MyApplication;
import com.ysjfr.dmfllq.R;

public class MainActivity extends BaseActivity {

    public static final int TAB_HOME = 0;

    public FrameLayout mainFrame;
    public FrameLayout bannerFrame;
    public TextView idText;
    public LinearLayout[] tabViews;
    /**
     * -1 means no tab is selected yet, so the first selectTab call never hits its early return,
     * and updateTabStyle ignores the -1 when clearing the old tab.
     */
    public int currentTab = -1;
    /**
     * Defaults to false when the launching intent has no "open_customer_request" extra; onCreate
     * only records the flag and does not act on it.
     */
    public boolean pendingCustomerRequest = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);//控制系统栏的透明度区域
        setContentView(R.layout.activity_main);
        pendingCustomerRequest = getIntent().getBooleanExtra("open_customer_request", false);
        idText=findViewById(R.id.tv_id);
        idText.setText(MyApplication.uuid);
        // Insets for the root view are handled by a CallbackDispatcher built in mode 0 with this
        // activity.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new CallbackDispatcher(0, this));
        mainFrame = findViewById(R.id.main_frame);
        Handler handler1 = new Handler(Looper.getMainLooper());
        Runnable runnable1 = new TabSetupRunnable(this, 0);
        handler1.post(runnable1);
        bannerFrame = findViewById(R.id.fragment_banner);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The flag is cleared right after it is read, so the same intent cannot start
        // CustomerRequestActivity twice.
        pendingCustomerRequest = intent.getBooleanExtra("open_customer_request", false);
        if (pendingCustomerRequest) {
            pendingCustomerRequest = false;
            startActivity(new Intent(this, CustomerRequestActivity.class));
        }
        // tabViews can still be null if this arrives before the tabs exist. The old tab is
        // restyled first; resetting currentTab to -1 then makes selectTab(TAB_HOME) run even when
        // home is already shown.
        if (tabViews != null) {
            updateTabStyle(currentTab, false);
            currentTab = -1;
            selectTab(TAB_HOME, true);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment homeFragment = getSupportFragmentManager().findFragmentById(R.id.main_frame);
        // An empty grantResults array, as happens when the request is interrupted, counts as
        // denied because only the first entry is checked.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // 10010: location permission, 10088: camera permission
        if (homeFragment instanceof HomeFragment && requestCode == 10010) {
            HomeFragment fragment = (HomeFragment) homeFragment;
            HostActivityHolder holder = HostActivityHolder.current;
            if (holder != null) {
                // The holder is told about the result before the fragment acts, and whether or not
                // the permission was granted.
                holder.onPermissionResult();
            }
            if (granted) {
                fragment.requestLocation();
            } else if (fragment.isAdded()) {
                Toast.makeText(fragment.requireContext(), "未开启定位权限", Toast.LENGTH_SHORT).show();
            }
        } else if (homeFragment instanceof HomeFragment && requestCode == 10088) {
            HomeFragment fragment = (HomeFragment) homeFragment;
            HostActivityHolder holder = HostActivityHolder.current;
            if (holder != null) {
                holder.onPermissionResult();
            }
            if (granted) {
                fragment.startScan();
            } else if (fragment.isAdded()) {
                Toast.makeText(fragment.requireContext(), "未开启相机权限", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 10010
                || requestCode == 10088) {
            // For these two codes the holder is still notified when main_frame holds something
            // other than a HomeFragment or nothing at all.
            HostActivityHolder holder = HostActivityHolder.current;
            if (holder != null) {
                holder.onPermissionResult();
            }
        }
    }

    /**
     * Only tabs 0 and 1 are handled, and any other index does nothing. Choosing the current tab
     * returns early. force only changes the home branch, where it skips the
     * interstitial; tab 1 always shows it when initialStatus is 0.
     */
    public final void selectTab(int tab, boolean force) {
        if (currentTab == tab) {
            return;
        }
        if (tab == TAB_HOME) {
            Handler handler1 = new Handler(Looper.getMainLooper());
            Runnable runnable1 = new TabSetupRunnable(this, 1);
            handler1.post(runnable1);
            // The old tab is restyled before currentTab is overwritten. Example: with currentTab
            // 1, selecting 0 calls updateTabStyle(1, false), sets currentTab to 0, then calls
            // updateTabStyle(0, true).
            updateTabStyle(currentTab, false);
            currentTab = tab;
            updateTabStyle(tab, true);
            if (MyApplication.initialStatus == 0
                    && !force) {
                ScreenHelper.showInterstitial(this);
            }
        } else if (tab==1){
            Handler handler1 = new Handler(Looper.getMainLooper());
            Runnable runnable1 = new TabSetupRunnable(this, 2);
            handler1.post(runnable1);
            updateTabStyle(currentTab, false);
            currentTab = tab;
            updateTabStyle(tab, true);
            if (MyApplication.initialStatus == 0){
                ScreenHelper.showInterstitial(this);
            }
        }
    }

    public final void updateTabStyle(int tab, boolean selected) {
        if (tab < 0) {
            return;
        }
        // tabViews must already be set and tab must be below its length; only negative indices are
        // guarded.
        LinearLayout view = tabViews[tab];
        ImageView icon = view.findViewById(R.id.tab_icon);
        TextView text = view.findViewById(R.id.tab_text);
        text.setTextColor(getResources().getColor(selected ? R.color.browserBlue : R.color.hintblack));
        if (tab == TAB_HOME) {
            // Each tab has its own icon pair; the text colour is shared by both tabs.
            icon.setImageResource(selected ? R.mipmap.home_tab_selected : R.mipmap.home_tab_design_normal);
        } else if (tab == 1) {
            icon.setImageResource(selected ? R.mipmap.mine_tab_design_selected : R.mipmap.mine_tab_design_normal);
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }
}
