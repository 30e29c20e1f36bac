// Stand-in helper of the GDT ad SDK stand-in: the plain placeholder every stand-in ad shows in place
// of real creative (the real SDK renders downloaded material; the stand-in fetches nothing).
package com.qq.e.comm.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public final class AdPlaceholder {
    private AdPlaceholder() {
    }

    /** A small solid grey view with the word AD, at least 50 dp high. */
    public static TextView create(Context context) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(0xFFE0E0E0);
        view.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
