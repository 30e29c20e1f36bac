package com.example.framework.mine;

import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;

import app.ui.ScreenHelper;
import com.ysjfr.dmfllq.R;

import app.launch.guard.BaseActivity;
import app.mine.ui.AboutLongClickListener;
import app.ui.listeners.InsetsListener;

/**
 * About page: app name and a version line; a long press on the version line shows the installed
 * version code.
 */
public class AboutActivity extends BaseActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EdgeToEdge.enable(this);
		setContentView(R.layout.activity_about);
		ScreenHelper.applyStatusBar(this);
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsListener(9));
		findViewById(R.id.tv_about_version).setOnLongClickListener(new AboutLongClickListener(this));
	}
}
