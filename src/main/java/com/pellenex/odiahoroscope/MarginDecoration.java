/*
 * Reserves the same pixel gap on all four sides of every RecyclerView item. The Context
 * constructor turns a dimension resource id into pixels and hands it to the int constructor.
 */
package com.pellenex.odiahoroscope;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MarginDecoration extends RecyclerView.ItemDecoration {
    private int margin;

    public MarginDecoration(int margin) {
        this.margin = margin;
    }

    public MarginDecoration(Context context, int margin) {
        this(context.getResources().getDimensionPixelSize(margin));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Overwrites whatever the superclass wrote into outRect, so all four sides equal margin.
        outRect.set(margin, margin, margin, margin);
    }
}
