package com.example.framework.mine;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import app.ui.ScreenHelper;
import com.ysjfr.dmfllq.R;

import java.util.ArrayList;

import app.launch.guard.BaseActivity;
import app.mine.ui.DialogActionListener;
import app.mine.ui.EmptyDialogClickListener;
import app.mine.ui.FeedBackClickListener;
import app.mine.ui.FeedBackImageAdapter;
import app.mine.ui.FeedBackImageClickListener;
import app.ui.listeners.InsetsListener;

/**
 * Feedback form: content and phone, up to 9 images from the system picker, and a full-screen
 * preview of a tapped image.
 */
public class FeedBackActivity extends BaseActivity {
	// Used for both the image permission request and the picker.
	public static final int REQUEST_CODE = 10066;
	private static final int MAX_IMAGES = 9;
	public EditText contentInput;
	public EditText phoneInput;
	public ImageView previewImage;
	public ArrayList imageUris = new ArrayList();
	public boolean pickingImages;
	public FeedBackImageAdapter imageAdapter;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EdgeToEdge.enable(this);
		setContentView(R.layout.activity_feed_back);
		ScreenHelper.applyStatusBar(this);
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsListener(8));

		contentInput = findViewById(R.id.et_feedback_content);
		phoneInput = findViewById(R.id.et_feedback_phone);
		previewImage = findViewById(R.id.iv_preview);
		findViewById(R.id.exit).setOnClickListener(new FeedBackClickListener(this, 1));
		findViewById(R.id.tv_submit).setOnClickListener(new FeedBackClickListener(this, 0));
		previewImage.setOnClickListener(new FeedBackClickListener(this, 2));

		imageAdapter = new FeedBackImageAdapter();
		imageAdapter.activity = this;
		imageAdapter.images = imageUris;
		GridView imageGrid = findViewById(R.id.gv_feedback_images);
		imageGrid.setAdapter(imageAdapter);
		imageGrid.setOnItemClickListener(new FeedBackImageClickListener(this));
	}

	/**
	 * Opens the system image picker. Without the permission to read images it is asked for first,
	 * and onRequestPermissionsResult comes back here once it is granted.
	 */
	public final void pickImages() {
		String permission = Build.VERSION.SDK_INT >= 33
				? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
		if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_CODE);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != REQUEST_CODE) {
			return;
		}
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			pickImages();
			return;
		}
		// Refused: the add cell works again, and the dialog offers the app's settings page.
		pickingImages = false;
		// The dialog's focus is the screen's own, not a reason for the relaunch guard.
		busy = true;
		new AlertDialog.Builder(this)
				.setTitle(R.string.mine_permission_title)
				.setMessage(R.string.mine_permission_message)
				.setPositiveButton(R.string.mine_permission_settings, new DialogActionListener(0, this))
				.setNegativeButton(R.string.mine_cancel, new EmptyDialogClickListener())
				.show();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CODE) {
			return;
		}
		pickingImages = false;
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// Several picked images come back as ClipData, a single one as the data URI. Images past
		// the ninth are dropped.
		ClipData clipData = data.getClipData();
		if (clipData != null) {
			for (int i = 0; i < clipData.getItemCount() && imageUris.size() < MAX_IMAGES; i++) {
				imageUris.add(clipData.getItemAt(i).getUri());
			}
		} else if (data.getData() != null && imageUris.size() < MAX_IMAGES) {
			imageUris.add(data.getData());
		}
		imageAdapter.notifyDataSetChanged();
	}
}
