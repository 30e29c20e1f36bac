/*
 * Builds the home hot-word list from one channel's answer. onResult drops stale or detached
 * answers by comparing requestId with frag.hotRequestId, then parses showapi_res_body.list. It
 * either shows a message through showHotMessage or rebuilds hotListLayout with one row per named
 * item. Only after the rows are added is the empty text hidden and the scroll view shown.
 */
package app.home;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import app.click.DialogActionListener;

/**
 * Shows one channel's hot-word answer (showapi_res_body.list, each item's name) in the home list.
 * An answer whose requestId is no longer the fragment's current one is dropped. Tapping a word
 * searches it through DialogActionListener's default branch.
 */
public final class HotSearchCallback {

    public final HomeFragment fragment;
    public final int requestId;
    public final int index;

    public HotSearchCallback(HomeFragment fragment, int requestId, int index) {
        this.fragment = fragment;
        this.requestId = requestId;
        this.index = index;
    }

    public final void onResult(String json) {
        HomeFragment frag = fragment;
        // An answer that arrives after hotRequestId has moved on is ignored. isAdded also guards
        // the requireContext calls below, which throw once the fragment is detached.
        if (requestId != frag.hotRequestId || !frag.isAdded()) {
            return;
        }
        JSONArray list;
        try {
            // A missing key or malformed JSON lands in the catch and shows the retry hint.
            list = new JSONObject(json).getJSONObject("showapi_res_body").getJSONArray("list");
        } catch (Exception exception) {
            frag.showHotMessage("热搜加载失败，点击频道重试");
            return;
        }
        if (list.length() == 0) {
            frag.showHotMessage("暂无" + HomeFragment.channelLabels[index] + "热搜");
            return;
        }
        // Old rows are cleared only once a non-empty list has parsed.
        frag.hotListLayout.removeAllViews();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            String word = item == null ? "" : item.optString("name");
            // Nameless items are skipped but keep their index, so ranks can have gaps: with the
            // third item nameless, the fourth word shows rank 4 and rank 3 is absent. A list of
            // only nameless items leaves the layout empty yet still shows the scroll view.
            if (word.isEmpty()) {
                continue;
            }
            LinearLayout row = new LinearLayout(frag.requireContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(frag.dpToPx(16), frag.dpToPx(10), frag.dpToPx(16), frag.dpToPx(10));
            TextView rank = new TextView(frag.requireContext());
            rank.setText(String.valueOf(i + 1));
            rank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // The first three ranks stand out in orange.
            rank.setTextColor(Color.parseColor(i < 3 ? "#FF6A00" : "#8B8E94"));
            row.addView(rank, new LinearLayout.LayoutParams(frag.dpToPx(28), ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView text = new TextView(frag.requireContext());
            text.setText(word);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setTextColor(Color.parseColor("#202124"));
            text.setSingleLine(true);
            // Width 0 with weight 1 lets the word take the rest of the row after the fixed 28dp
            // rank column.
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.setOnClickListener(new DialogActionListener(1, frag, word));
            frag.hotListLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        frag.emptyHotText.setVisibility(View.GONE);
        frag.hotListScroll.setVisibility(View.VISIBLE);
    }
}
