/*
 * Handles a dialog button press by dispatching on an action code fixed at construction. The target
 * is cast to the dialog or activity type that code expects, so a mismatched pair fails with
 * ClassCastException. Most codes finish the activity that owns the dialog. Code 0 opens the app's
 * system settings page, and codes 3 and 7 try to open the app's store page in a set market
 * package, falling back to a long toast and finishing.
 */
package app.mine.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.example.framework.manage.MyApplication;
import com.example.framework.mine.FeedBackActivity;
import com.example.framework.ui.WelcomeLogoActivity;

import app.launch.guard.ChainedNetworkErrorDialog;
import app.launch.guard.ChainedUpgradeDialog;
import app.launch.guard.HolderLoadErrorDialog;
import app.launch.guard.HolderNetworkErrorDialog;
import app.launch.guard.HolderUpgradeDialog;
import app.launch.guard.HolderVersionErrorDialog;
import app.launch.guard.LoadErrorDialog;
import app.launch.guard.NetworkErrorDialog;
import app.launch.guard.UnsupportedDeviceDialog;
import app.launch.guard.UpgradeDialog;
import app.launch.guard.VersionErrorDialog;
import app.launch.holder.HostActivityHolder;
import app.launch.task.InitTask;

public final class DialogActionListener implements DialogInterface.OnClickListener {
	/**
	 * Codes 0 and 2 to 11 have their own case; every other value, 1 included, is treated as an
	 * UnsupportedDeviceDialog.
	 */
	public final int action;
	/**
	 * Must be the type that action's case casts it to.
	 */
	public final Object target;

	public DialogActionListener(int action, Object target) {
		this.action = action;
		this.target = target;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Object target = this.target;
		switch (action) {
			case 0: {
				Context context = (FeedBackActivity) target;
				// Opens the app's system settings page.
				Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
				intent.setData(Uri.fromParts("package", context.getPackageName(), null));
				context.startActivity(intent);
				return;
			}
			case 2:
				((NetworkErrorDialog) target).owner.activity.finish();
				return;
			case 3: {
				VersionErrorDialog prompt = (VersionErrorDialog) target;
				// Any exception from building or starting the intent, such as no activity found
				// for the market package, ends in the toast and finishing the host.
				try {
					Intent intent = new Intent("android.intent.action.VIEW");
					// The store page is addressed by MyApplication.packageId, and setPackage
					// limits the intent to the market app named by the host activity.
					intent.setData(Uri.parse("market://details?id=" + MyApplication.packageId));
					intent.setPackage(prompt.owner.activity.marketPackage);
					prompt.owner.activity.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(prompt.owner.activity, "\u8bf7\u624b\u52a8\u524d\u5f80\u5e94\u7528\u5546\u5e97\u66f4\u65b0", Toast.LENGTH_LONG)
							.show();
					prompt.owner.activity.finish();
				}
				return;
			}
			case 4:
				((LoadErrorDialog) target).owner.activity.finish();
				return;
			case 5:
				((UpgradeDialog) target).owner.activity.finish();
				return;
			// Codes 6, 8 and 11 reach a WelcomeLogoActivity through a holder dialog's owner; the
			// cast fails if that owner holds another activity.
			case 6:
				((WelcomeLogoActivity) ((HolderNetworkErrorDialog) target).owner.activity).finish();
				return;
			case 7: {
				HolderVersionErrorDialog prompt = (HolderVersionErrorDialog) target;
				// Same store flow as code 3, with the host cast to WelcomeLogoActivity.
				try {
					Intent intent = new Intent("android.intent.action.VIEW");
					intent.setData(Uri.parse("market://details?id=" + MyApplication.packageId));
					intent.setPackage(((WelcomeLogoActivity) prompt.owner.activity).marketPackage);
					((WelcomeLogoActivity) prompt.owner.activity).startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText((WelcomeLogoActivity) prompt.owner.activity,
							"\u8bf7\u624b\u52a8\u524d\u5f80\u5e94\u7528\u5546\u5e97\u66f4\u65b0", Toast.LENGTH_LONG).show();
					((WelcomeLogoActivity) prompt.owner.activity).finish();
				}
				return;
			}
			case 8:
				((WelcomeLogoActivity) ((HolderLoadErrorDialog) target).owner.activity).finish();
				return;
			// Both chained dialogs reach the launch host through their InitTask, so both casts
			// must hold.
			case 9:
				((WelcomeLogoActivity) ((HostActivityHolder) ((InitTask) ((ChainedNetworkErrorDialog) target).owner.target).target).activity).finish();
				return;
			case 10:
				((WelcomeLogoActivity) ((HostActivityHolder) ((InitTask) ((ChainedUpgradeDialog) target).owner.target).target).activity).finish();
				return;
			case 11:
				((WelcomeLogoActivity) ((HolderUpgradeDialog) target).owner.activity).finish();
				return;
			// Any action value not listed is taken as an UnsupportedDeviceDialog.
			default:
				((UnsupportedDeviceDialog) target).activity.finish();
				return;
		}
	}
}
