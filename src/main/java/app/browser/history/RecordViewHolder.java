/*
 * Holds the views of one record row, looked up once per holder so binding avoids repeated
 * findViewById calls.
 */
package app.browser.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ysjfr.dmfllq.R;

public final class RecordViewHolder extends RecyclerView.ViewHolder {
    /**
     * Shown only in selection mode; its image reflects whether the record is selected.
     */
    public final ImageView checkIcon;
    public final ImageView icon;
    /**
     * A letter shown in place of the icon when no stored image decodes.
     */
    public final TextView fallbackText;
    public final TextView titleText;
    public final TextView urlText;

    public RecordViewHolder(View view) {
        super(view);
        this.checkIcon = (ImageView) view.findViewById(R.id.iv_record_check);
        this.icon = (ImageView) view.findViewById(R.id.iv_record_icon);
        this.fallbackText = (TextView) view.findViewById(R.id.tv_record_fallback);
        this.titleText = (TextView) view.findViewById(R.id.tv_record_title);
        this.urlText = (TextView) view.findViewById(R.id.tv_record_url);
    }
}
