/*
 * Routes a tap on a home screen button, chosen by kind, to HomeFragment. The permission-gated
 * buttons either ask for the permission or act at once, while the search and tabs buttons start an
 * activity carrying frag.currentTabId. The request codes 10010 and 10088 tell the two permission
 * answers apart.
 */
package app.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.framework.browser.SearchActivity;
import com.example.framework.browser.TabsActivity;

/**
 * The home screen's buttons: 0 weather (asks for location permission, 10010, or locates), 1 the
 * search entry and 2 the search action (SearchActivity for the current tab), 3 the camera (asks
 * for camera permission, 10088, or scans), 4 the tabs button (TabsActivity). The permission
 * answers reach MainActivity.onRequestPermissionsResult.
 */
public final class HomeClickListener implements View.OnClickListener {

    public final HomeFragment fragment;
    public final int kind;

    public HomeClickListener(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        HomeFragment frag = fragment;
        // Any kind other than 0 to 3 falls to default, so kind 4 and any unknown kind both open
        // TabsActivity.
        switch (kind) {
            case 0:
                if (ContextCompat.checkSelfPermission(frag.requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Nothing is located on this tap; requestLocation runs only when the
                    // permission is already granted at the check.
                    ActivityCompat.requestPermissions(frag.requireActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10010);
                } else {
                    frag.requestLocation();
                }
                return;
            case 1:
            // The entry and the action share one branch, so both open SearchActivity the same way.
            case 2:
                Intent search = new Intent(frag.requireContext(), SearchActivity.class);
                search.putExtra("tab_id", frag.currentTabId);
                frag.startActivity(search);
                return;
            case 3:
                if (ContextCompat.checkSelfPermission(frag.requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(frag.requireActivity(), new String[]{Manifest.permission.CAMERA}, 10088);
                } else {
                    // A granted camera permission goes straight to scanning, with no request code
                    // involved.
                    frag.startScan();
                }
                return;
            default:
                Intent tabs = new Intent(frag.requireContext(), TabsActivity.class);
                // The same tab id goes under the key current_tab_id here, not the tab_id used for
                // the search screen.
                tabs.putExtra("current_tab_id", frag.currentTabId);
                frag.startActivity(tabs);
                return;
        }
    }
}
