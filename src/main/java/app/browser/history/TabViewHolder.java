/*
 * Looks up a tab card's title, home subtitle, preview image and close button once, when the holder
 * is created. TabAdapter can then bind each position without searching the view tree again.
 */
package app.browser.history;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ysjfr.dmfllq.R;

public final class TabViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView previewView;
    public final ImageButton closeButton;

    public TabViewHolder(View view) {
        super(view);
        this.titleView = (TextView)view.findViewById(R.id.tv_tab_title);
        this.subtitleView = (TextView)view.findViewById(R.id.tv_tab_home_preview);
        this.previewView = (ImageView)view.findViewById(R.id.iv_tab_preview);
        this.closeButton = (ImageButton)view.findViewById(R.id.btn_close_tab);
    }
}
