// Stand-in for the GDT ad SDK's com.qq.e.ads.dfa.GDTApkManager: the dialog offering to install an
// app that an ad downloaded. The stand-in downloads nothing, so the dialog names a placeholder app;
// its buttons report the position (1 install, 2 cancel) to the listener.
package com.qq.e.ads.dfa;

import android.app.Activity;
import android.app.AlertDialog;

public class GDTApkManager {
    public static final int INSTALL_APP_DLG = 1;
    private static final GDTApkManager INSTANCE = new GDTApkManager();

    public static GDTApkManager getInstance() {
        return INSTANCE;
    }

    /** Shows the install dialog and returns which dialog it shows. */
    public int showOpenOrInstallAppDialog(Activity activity, GDTAppDialogClickListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("AD")
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.onButtonClick(1))
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.onButtonClick(2))
                .show();
        return INSTALL_APP_DLG;
    }
}
