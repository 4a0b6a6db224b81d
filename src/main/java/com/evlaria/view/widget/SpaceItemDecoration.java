/*
 * Puts the same pixel gap on all four sides of every item in a RecyclerView, so neighbouring items
 * end up two gaps apart.
 */
package com.evlaria.view.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evlaria.common.util.DimenUtil;

/**
 * A small gap around each grid cell.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Computed once for each decoration instance, from the application's display density.
     */
    private final int space = DimenUtil.dpToPx(2F);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
