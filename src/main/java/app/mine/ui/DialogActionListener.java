package app.mine.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.example.framework.manage.MyApplication;
import com.example.framework.mine.FeedBackActivity;
import com.example.framework.ui.WelcomeLogoActivity;

import launch.LaunchFlow;
import screens.ClosePrompt;
import screens.ConfigErrorPrompt;
import screens.ExitHandler;
import screens.ExitPrompt;
import screens.ForceUpdatePrompt;
import screens.NetworkErrorPrompt;
import screens.NoticePrompt;
import screens.UpdateExitPrompt;
import screens.UpdatePrompt;
import screens.WelcomeExitPrompt;
import screens.WelcomeForceUpdatePrompt;
import screens.WelcomeNoticePrompt;
import screens.WelcomeUpdatePrompt;
import shared.CallbackRelay;

/**
 * Serves many dialogs. action picks the branch, and target must be the type that branch casts to,
 * or a ClassCastException is thrown.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
	public final int action;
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
				int requestCode = FeedBackActivity.REQUEST_CODE;
				Context context = (FeedBackActivity) target;
				// Opens the app's system settings page.
				Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
				intent.setData(Uri.fromParts("package", context.getPackageName(), null));
				context.startActivity(intent);
				return;
			}
			case 1:
				((ExitHandler) ((ExitPrompt) target).parent.handler).activity.finish();
				return;
			case 2:
				((UpdateExitPrompt) target).parent.activity.finish();
				return;
			case 3: {
				UpdatePrompt prompt = (UpdatePrompt) target;
				try {
					// Opens the store page restricted to marketPackage. If starting it throws, a
					// long toast (1 is Toast.LENGTH_LONG) is shown and the activity is closed.
					Intent intent = new Intent("android.intent.action.VIEW");
					intent.setData(Uri.parse("market://details?id=" + MyApplication.packageId));
					intent.setPackage(prompt.parent.activity.marketPackage);
					prompt.parent.activity.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(prompt.parent.activity, "\u8bf7\u624b\u52a8\u524d\u5f80\u5e94\u7528\u5546\u5e97\u66f4\u65b0", 1)
							.show();
					prompt.parent.activity.finish();
				}
				return;
			}
			case 4:
				((ForceUpdatePrompt) target).parent.activity.finish();
				return;
			case 5:
				((NoticePrompt) target).parent.activity.finish();
				return;
			case 6:
				((WelcomeLogoActivity) ((WelcomeExitPrompt) target).parent.host).finish();
				return;
			case 7: {
				WelcomeUpdatePrompt prompt = (WelcomeUpdatePrompt) target;
				try {
					// Same store fallback as action 3, reaching the activity through the welcome
					// host.
					Intent intent = new Intent("android.intent.action.VIEW");
					intent.setData(Uri.parse("market://details?id=" + MyApplication.packageId));
					intent.setPackage(((WelcomeLogoActivity) prompt.parent.host).marketPackage);
					((WelcomeLogoActivity) prompt.parent.host).startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText((WelcomeLogoActivity) prompt.parent.host,
							"\u8bf7\u624b\u52a8\u524d\u5f80\u5e94\u7528\u5546\u5e97\u66f4\u65b0", 1).show();
					((WelcomeLogoActivity) prompt.parent.host).finish();
				}
				return;
			}
			case 8:
				((WelcomeLogoActivity) ((WelcomeForceUpdatePrompt) target).parent.host).finish();
				return;
			// Both error prompts reach the launch host through their callback relay, so both casts
			// must hold.
			case 9:
				((WelcomeLogoActivity) ((LaunchFlow) ((CallbackRelay) ((ConfigErrorPrompt) target).parent.callback).flow).host).finish();
				return;
			case 10:
				((WelcomeLogoActivity) ((LaunchFlow) ((CallbackRelay) ((NetworkErrorPrompt) target).parent.callback).flow).host).finish();
				return;
			case 11:
				((WelcomeLogoActivity) ((WelcomeNoticePrompt) target).parent.host).finish();
				return;
			// Any action value not listed is taken as a ClosePrompt.
			default:
				((ClosePrompt) target).activity.finish();
				return;
		}
	}
}
