/*
 * Holds the single title view of a date header row, created for view type 0 in HistoryAdapter.
 */
package app.browser.history;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ysjfr.dmfllq.R;

public final class SectionViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleText;

    public SectionViewHolder(View view) {
        super(view);
        this.titleText = (TextView) view.findViewById(R.id.tv_record_section);
    }
}
