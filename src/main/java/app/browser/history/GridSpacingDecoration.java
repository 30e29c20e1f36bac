/*
 * Spaces items in a two-column grid. Each item gets half the spacing on its inner side and the
 * full spacing below, so the columns sit one full spacing apart with no outer margin.
 */
package app.browser.history;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent,
            RecyclerView.State state) {
        // Example with spacing 16: position 0, in the left column, gets right 8, and position 1
        // gets left 8, so the gap is 16.
        int position = parent.getChildAdapterPosition(view);
        boolean leftColumn = (position % 2) == 0;
        int spacingLeft = leftColumn ? 0 : this.spacing / 2;
        outRect.left = spacingLeft;
        int spacingRight = leftColumn ? this.spacing / 2 : 0;
        outRect.right = spacingRight;
        outRect.bottom = this.spacing;
    }
}
