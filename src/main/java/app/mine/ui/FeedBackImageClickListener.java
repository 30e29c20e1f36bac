/*
 * Handles taps in the feedback image grid. The add cell starts image picking, guarded by the
 * activity's pickingImages flag, and any other cell shows its image in the preview view.
 */
package app.mine.ui;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.example.framework.mine.FeedBackActivity;

import java.util.ArrayList;

public final class FeedBackImageClickListener implements AdapterView.OnItemClickListener {
	public final FeedBackActivity activity;

	public FeedBackImageClickListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		FeedBackActivity activity = this.activity;
		ArrayList list = activity.imageUris;
		// The cell after the last image is the "add" button.
		if (position == list.size()) {
			// The flag blocks a second picker while one is in progress; it is not cleared here.
			if (!activity.pickingImages) {
				activity.pickingImages = true;
				activity.pickImages();
			}
			return;
		}
		activity.previewImage.setImageURI((Uri) list.get(position));
		activity.previewImage.setVisibility(View.VISIBLE);
	}
}
