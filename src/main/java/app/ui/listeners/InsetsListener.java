package app.ui.listeners;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads the root view by the system bar insets on every side, so edge-to-edge content stays clear
 * of the status and navigation bars. All screens are padded alike, whatever number they pass.
 * The insets are returned unconsumed.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {

    public InsetsListener(int i) {
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        return windowInsetsCompat;
    }
}
