package app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import com.example.framework.mine.FeedBackActivity;
import com.ysjfr.dmfllq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

	@Test
	public void submitChecksContentThenPhoneAndClearsOnSuccess() {
		FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		View submit = activity.findViewById(R.id.tv_submit);
		EditText content = activity.findViewById(R.id.et_feedback_content);
		EditText phone = activity.findViewById(R.id.et_feedback_phone);
		submit.performClick();
		assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
		content.setText("页面打不开");
		submit.performClick();
		assertEquals("请填写联系电话", ShadowToast.getTextOfLatestToast());
		phone.setText("13800000000");
		submit.performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("提交成功"));
		assertEquals("", content.getText().toString());
		assertEquals("", phone.getText().toString());

		activity.findViewById(R.id.exit).performClick();
		assertTrue(activity.isFinishing());
	}

	private static Uri image(int id) {
		return Uri.parse("file:///sdcard/Pictures/" + id + ".png");
	}

	private static Intent picked(int count) {
		ClipData clip = ClipData.newRawUri("images", image(0));
		for (int i = 1; i < count; i++) {
			clip.addItem(new ClipData.Item(image(i)));
		}
		Intent data = new Intent();
		data.setClipData(clip);
		return data;
	}

	@Test
	public void imageGridPicksPreviewsAndCapsAtNine() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
		FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		GridView grid = activity.findViewById(R.id.gv_feedback_images);
		assertEquals(1, grid.getAdapter().getCount());

		grid.performItemClick(null, 0, 0);
		Intent picker = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		assertEquals("image/*", picker.getType());
		grid.performItemClick(null, 0, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());

		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, picked(3));
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals(image(2), activity.imageUris.get(2));

		grid.performItemClick(null, 1, 1);
		assertEquals(View.VISIBLE, activity.previewImage.getVisibility());
		activity.previewImage.performClick();
		assertEquals(View.GONE, activity.previewImage.getVisibility());

		grid.performItemClick(null, 3, 3);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, picked(8));
		assertEquals(9, activity.imageUris.size());
		assertEquals(9, grid.getAdapter().getCount());
	}

	@Test
	public void refusedPermissionOffersSettings() {
		FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		GridView grid = activity.findViewById(R.id.gv_feedback_images);
		grid.performItemClick(null, 0, 0);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(Manifest.permission.READ_MEDIA_IMAGES, request.requestedPermissions[0]);
		shadowOf(activity).getNextStartedActivity(); // the system's permission request

		activity.onRequestPermissionsResult(FeedBackActivity.REQUEST_CODE,
				new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_DENIED});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
		assertEquals("package:" + activity.getPackageName(), settings.getDataString());
		// The add cell opens again after the refusal.
		grid.performItemClick(null, 0, 0);
		assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
	}
}
