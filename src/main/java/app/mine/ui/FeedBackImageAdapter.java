/*
 * Supplies cells to the feedback screen's image grid: one per chosen image URI, plus a trailing
 * add cell while fewer than 9 images are held. Cells are center-cropped ImageViews with 150 by 150
 * layout params, and a view passed back for reuse is used again. activity and images must be set
 * before the grid asks for a count or a view.
 */
package app.mine.ui;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.framework.mine.FeedBackActivity;
import com.ysjfr.dmfllq.R;

import java.util.ArrayList;

public final class FeedBackImageAdapter extends BaseAdapter {
	public FeedBackActivity activity;
	public ArrayList images;

	@Override
	public final int getCount() {
		ArrayList images = this.images;
		int size = images.size();
		// e.g. 3 images give 4 cells and 9 give 9; the add cell sits at position images.size().
		int count = images.size();
		// An extra "add" cell is shown while fewer than 9 images are chosen.
		return size < 9 ? count + 1 : count;
	}

	@Override
	public final Object getItem(int position) {
		// The position equal to images.size() names the add cell and has no item in the list.
		return images.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(activity);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new AbsListView.LayoutParams(150, 150));
		} else {
			imageView = (ImageView) convertView;
		}
		ArrayList images = this.images;
		// A reused view is always given new content, so an old image never stays in the add cell.
		if (position < images.size()) {
			imageView.setImageURI((Uri) images.get(position));
			return imageView;
		}
		imageView.setImageResource(R.mipmap.add);
		return imageView;
	}
}
