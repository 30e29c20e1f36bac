/*
 * Shows the stored tabs as cards in a RecyclerView and highlights the one whose id equals the id
 * given at construction. Each bind resets the card's preview, because holders are reused, and then
 * loads a saved preview image for tabs that are not home tabs. TabItemClickListener handles card
 * taps and close taps and reaches the tabs activity through the host passed here.
 */
package app.browser.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ysjfr.dmfllq.R;

import java.io.File;
import java.util.List;

import app.ads.callback.AdCallbackHandler;

public final class TabAdapter extends RecyclerView.Adapter {
    public final long selectedId;
    public final AdCallbackHandler host;
    public final List tabs;

    public TabAdapter(List tabs, long selectedId, AdCallbackHandler host) {
        this.tabs = tabs;
        this.selectedId = selectedId;
        this.host = host;
    }

    @Override
    public final int getItemCount() {
        return this.tabs.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TabViewHolder viewHolder = (TabViewHolder)holder;
        BrowserTab tab = (BrowserTab)this.tabs.get(position);
        viewHolder.titleView.setText(tab.title);

        long selectedId = this.selectedId;
        int bgRes;
        if (tab.tabId == selectedId) {
            bgRes = R.drawable.bg_tab_card_selected;
        } else {
            bgRes = R.drawable.bg_tab_card;
        }
        viewHolder.itemView.setBackgroundResource(bgRes);

        // Cleared first so that a reused holder does not keep the previous tab's image when this
        // tab has no preview.
        viewHolder.previewView.setImageDrawable(null);
        Context context = viewHolder.itemView.getContext();
        int backgroundColor = context.getColor(R.color.white);
        viewHolder.previewView.setBackgroundColor(backgroundColor);

        // The subtitle is shown only for home tabs, which are also skipped when preview images
        // load.
        int visibility = tab.home ? View.VISIBLE : View.GONE;
        viewHolder.subtitleView.setVisibility(visibility);

        if (!tab.home && tab.previewPath != null) {
            File previewFile = new File(tab.previewPath);
            if (previewFile.exists()) {
                // decodeFile returns null for a file it cannot decode, and that leaves the preview
                // empty.
                Bitmap bitmap = BitmapFactory.decodeFile(previewFile.getAbsolutePath());
                viewHolder.previewView.setImageBitmap(bitmap);
            }
        }

        // Mode 0 opens the tab and mode 1 closes it. Each listener holds this tab object, not its
        // position.
        viewHolder.itemView.setOnClickListener(
                new TabItemClickListener(this, tab, 0));
        viewHolder.closeButton.setOnClickListener(
                new TabItemClickListener(this, tab, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_browser_tab, parent, false);
        return new TabViewHolder(view);
    }
}
