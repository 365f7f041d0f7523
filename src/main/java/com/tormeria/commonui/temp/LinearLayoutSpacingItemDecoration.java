package com.tormeria.commonui.temp;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormeria.commonui.utils.UIHelper;

/**
 * Spacing (dp) between the items of a linear list: between items, and before the first / after
 * the last, and above and below each item. count, the item count when made, is not needed: the
 * list's own count is read on each layout.
 */
public class LinearLayoutSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int edge;
    private final int vertical;

    public LinearLayoutSpacingItemDecoration(int count, int spacingDp, int edgeDp, int verticalDp) {
        this.spacing = UIHelper.dp2px(spacingDp);
        this.edge = UIHelper.dp2px(edgeDp);
        this.vertical = UIHelper.dp2px(verticalDp);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = vertical;
        outRect.bottom = vertical;
        outRect.left = position == 0 ? edge : spacing;
        outRect.right = state.getItemCount() > 0 && position == state.getItemCount() - 1 ? edge : spacing;
    }
}
