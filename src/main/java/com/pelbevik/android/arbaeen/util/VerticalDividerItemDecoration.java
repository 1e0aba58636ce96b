/*
 * Reserves space under each qualifying row in getItemOffsets and paints a light gray bar of the
 * same height into that space in onDraw. Both steps use the one hasDivider test, so the reserved
 * space and the paint always match.
 */
package com.pelbevik.android.arbaeen.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider of the given height below each row, below the last one only when asked.
 */
public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHeight;
    private final boolean mAfterLast;
    private final Paint mPaint = new Paint();

    public VerticalDividerItemDecoration(int height, boolean afterLast) {
        mHeight = height;
        mAfterLast = afterLast;
        mPaint.setColor(Color.LTGRAY);
    }

    private boolean hasDivider(View view, RecyclerView parent, RecyclerView.State state) {
        // With four items, positions 0 to 2 get a divider and position 3 does not, unless
        // afterLast is set. A view with no adapter position gives -1, which also passes.
        return mAfterLast || parent.getChildAdapterPosition(view) < state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (hasDivider(view, parent, state)) {
            outRect.bottom = mHeight;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent, state)) {
                // The bar starts at the child's bottom edge, which is the top of the reserved gap,
                // and extends down by mHeight.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mHeight, mPaint);
            }
        }
    }
}
