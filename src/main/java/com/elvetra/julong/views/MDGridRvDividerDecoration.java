/*
 * Reserves a strip of size pixels to the right of and below each child and paints those strips
 * light grey beneath the children, which draws grid lines between cells.
 */
package com.elvetra.julong.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Thin light-grey lines right of and below every grid cell. */
public class MDGridRvDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;

    public MDGridRvDividerDecoration(Context context) {
        // This is half the density, rounded, with a floor of one pixel: density 3.0 gives
        // round(1.5)=2, 1.0 gives round(0.5)=1, and 0.75 gives round(0.375)=0, which is raised to
        // 1.
        size = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density / 2));
        paint.setColor(0xFFEEEEEE);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, size, size);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            // The right strip also reaches size pixels below the cell, which fills the corner
            // where it meets the bottom strip.
            c.drawRect(v.getRight(), v.getTop(), v.getRight() + size, v.getBottom() + size, paint);
            c.drawRect(v.getLeft(), v.getBottom(), v.getRight(), v.getBottom() + size, paint);
        }
    }
}
