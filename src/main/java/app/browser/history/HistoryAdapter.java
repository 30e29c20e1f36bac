/*
 * Flattens a list of BrowserRecord entries into RecyclerView rows, optionally inserting date
 * header rows, and binds each row to a section or record view holder. The row list is built once
 * in the constructor. Each row carries either a section title or a record, and that choice picks
 * both the view type and the holder class. selectionMode and selectedIds are shared with the click
 * listeners, which flip the selection and rebind rows. Bound rows show a checkbox only in
 * selection mode.
 */
package app.browser.history;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.callback.AdCallbackHandler;

import com.ysjfr.dmfllq.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public final class HistoryAdapter
        extends RecyclerView.Adapter {
    /**
     * The click listeners cast this handler's target to BookmarksHistoryActivity to refresh its
     * select-all text.
     */
    public final AdCallbackHandler host;
    public final boolean groupByDate;
    /**
     * Read at bind and click time, so changing it needs a rebind before visible checkboxes update.
     */
    public boolean selectionMode;
    public final ArrayList<RecordItem> items = new ArrayList<>();
    /**
     * Holds record ids rather than positions, so header rows never count and the selection
     * survives rebinding.
     */
    public final HashSet<Long> selectedIds = new HashSet<>();

    public HistoryAdapter(List<BrowserRecord> data, boolean group, AdCallbackHandler recordClickHandler) {
        this.groupByDate = group;
        this.host = recordClickHandler;
        this.items.clear();
        // A header is added only when the title differs from the previous record's. Same-day
        // records must therefore be adjacent to share one header, and a day that reappears later
        // gets a second header.
        String lastSectionTitle = null;
        for (BrowserRecord record : data) {
            if (this.groupByDate) {
                long timestamp = record.timestamp;
                Calendar today = Calendar.getInstance();
                today.set(Calendar.HOUR_OF_DAY, 0);
                today.set(Calendar.MINUTE, 0);
                today.set(Calendar.SECOND, 0);
                today.set(Calendar.MILLISECOND, 0);
                Calendar itemDay = Calendar.getInstance();
                itemDay.setTimeInMillis(timestamp);
                itemDay.set(Calendar.HOUR_OF_DAY, 0);
                itemDay.set(Calendar.MINUTE, 0);
                itemDay.set(Calendar.SECOND, 0);
                itemDay.set(Calendar.MILLISECOND, 0);
                // Both calendars are truncated to local midnight so the difference counts calendar
                // days. For example, a record at 23:00 yesterday viewed at 01:00 today gives
                // 86400000 / 86400000 = 1 and is labelled yesterday.
                long diffDays = (today.getTimeInMillis() - itemDay.getTimeInMillis()) / 86400000L;
                String sectionTitle;
                // A difference of 0 days gives today's label and 1 gives yesterday's. Any other
                // difference, including future timestamps, falls through to a yyyy-MM-dd date.
                if (diffDays == 0L) {
                    String title = "今天";
                    sectionTitle = title;
                } else if (diffDays == 1L) {
                    String title2 = "昨天";
                    sectionTitle = title2;
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    sectionTitle = sdf.format(Long.valueOf(timestamp));
                }
                if (!sectionTitle.equals(lastSectionTitle)) {
                    items.add(new RecordItem(sectionTitle, null));
                    lastSectionTitle = sectionTitle;
                }
            }
            items.add(new RecordItem(null, record));
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Section rows are type 0 and record rows type 1, matching the layouts chosen in
        // onCreateViewHolder.
        return this.items.get(position).sectionTitle == null ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecordItem item = this.items.get(position);
        if (viewHolder instanceof SectionViewHolder) {
            ((SectionViewHolder) viewHolder).titleText.setText(item.sectionTitle);
            return;
        }

        RecordViewHolder recordViewHolder = (RecordViewHolder) viewHolder;
        BrowserRecord record = item.record;
        recordViewHolder.titleText.setText(record.title);
        String url = record.url;

        String displayUrl = TextUtils.isEmpty(url) ? "" : url.replaceFirst("^https?://", "");
        recordViewHolder.urlText.setText(displayUrl);
        boolean checked = this.selectedIds.contains(record.recordId);
        recordViewHolder.checkIcon.setVisibility(this.selectionMode ? View.VISIBLE : View.GONE);
        recordViewHolder.checkIcon.setImageResource(checked ? R.mipmap.ic_record_checked : R.mipmap.ic_record_unchecked);
        // The icon is cleared and the letter shown first, so a recycled holder never keeps the
        // previous row's bitmap when this record has no image.
        recordViewHolder.icon.setImageDrawable(null);
        recordViewHolder.fallbackText.setVisibility(View.VISIBLE);

        // 计算文字图标内容 (首字母)
        String fallbackTextVal = record.title;
        if (fallbackTextVal == null || fallbackTextVal.trim().isEmpty()) {
            // With no usable title, the letter comes from the url's host instead.
            fallbackTextVal = Uri.parse(url).getHost();
        }

        String fallbackLetter = "?";
        if (fallbackTextVal != null && !fallbackTextVal.trim().isEmpty()) {
            String trimmed = fallbackTextVal.trim();
            // Taking one code point rather than one char keeps a surrogate pair, such as an emoji,
            // whole.
            int offset = trimmed.offsetByCodePoints(0, 1);
            fallbackLetter = trimmed.substring(0, offset).toUpperCase(Locale.ROOT);
        }
        recordViewHolder.fallbackText.setText(fallbackLetter);

        // The bitmap replaces the letter only when the file exists and decodes; otherwise the
        // letter stays visible.
        if (record.imagePath != null) {
            File imageFile = new File(record.imagePath);
            if (imageFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                if (bitmap != null) {
                    recordViewHolder.icon.setImageBitmap(bitmap);
                    recordViewHolder.fallbackText.setVisibility(View.GONE);
                }
            }
        }

        // The checked state is captured at bind time, and the listener's own rebind after toggling
        // refreshes it.
        viewHolder.itemView.setOnClickListener(new RecordClickListener(this, record, checked, viewHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_record_section, parent, false);
            return new SectionViewHolder(view);
        } else {
            View view2 = inflater.inflate(R.layout.item_browser_record, parent, false);
            return new RecordViewHolder(view2);
        }
    }
}
