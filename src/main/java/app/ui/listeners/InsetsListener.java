package app.ui.listeners;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads the root view by the system bar insets on every side, so edge-to-edge content stays clear
 * of the status and navigation bars. kind names the screen that installs it (0 WebActivity,
 * 1 WebSearchActivity, 2 BookmarksHistoryActivity, 3 SearchActivity, 4 TabsActivity,
 * 5 CustomerActivity, 6 RefundGuideActivity, 7 SelfRefundActivity, 8 FeedBackActivity,
 * 9 AboutActivity); all screens are padded alike.
 * The insets are returned unconsumed.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {

    public InsetsListener(int i) {
        this.kind = i;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        return windowInsetsCompat;
    }

    public final int kind;
}
