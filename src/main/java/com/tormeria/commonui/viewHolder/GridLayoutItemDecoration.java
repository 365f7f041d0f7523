/*
 * Splits a fixed spacing into per-column left and right insets for a grid RecyclerView, so gaps
 * between columns equal spacing and, when isIncludeEdge is set, so do the outer edges and the
 * first-row top.
 */
package com.tormeria.commonui.viewHolder;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridLayoutItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final boolean isIncludeEdge;
    private final int spacing;      //每个item的间距

    public GridLayoutItemDecoration(int spanCount, int spacing, boolean isIncludeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.isIncludeEdge = isIncludeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position =  parent.getChildAdapterPosition(view);
        int column = (position ) % spanCount; //视图应该放在第几列
        if (isIncludeEdge) {  //包含边缘间距

            // Example with spanCount 3 and spacing 30: columns 0, 1 and 2 get left/right insets of
            // 30/10, 20/20 and 10/30, so every inner gap is 30; the else branch gives 0/20, 10/10
            // and 20/0.
            outRect.left = spacing - (column)  * spacing / spanCount;
            outRect.right =(column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }

            outRect.bottom = spacing;

        } else {
            outRect.left = (column) * spacing / spanCount;
            outRect.right = spacing -(column + 1)  * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing; // 只有不是第一行的才设置top值,第一行是没有上边距的。

            }
        }
    }

}
