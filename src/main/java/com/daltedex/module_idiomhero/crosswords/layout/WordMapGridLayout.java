/*
 * Lays out children as square cells of a columns × rows grid centred in the view, each child at
 * the column and row given to addCell. Cell size is the largest square that fits both ways, and
 * children are measured a little smaller so that gaps appear between them. setGridSize must
 * describe the children's range, otherwise cells outside it are placed past the grid.
 */
package com.daltedex.module_idiomhero.crosswords.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The crossword board: a grid of square cells, centred, each child placed at its column and row.
 */
public class WordMapGridLayout extends ViewGroup {
    private int mColumns = 1;
    private int mRows = 1;
    private int mCellSize;

    public WordMapGridLayout(Context context) {
        super(context);
    }

    public WordMapGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGridSize(int columns, int rows) {
        // Kept at 1 or more so the divisions in onMeasure never divide by zero.
        mColumns = Math.max(columns, 1);
        mRows = Math.max(rows, 1);
        requestLayout();
    }

    public void addCell(View view, int x, int y) {
        addView(view, new CellParams(x, y));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Width 1080, height 900, 8 columns, 6 rows gives min(135, 150) = 135.
        mCellSize = Math.min(width / mColumns, height / mRows);
        // A small gap keeps neighbouring cells apart.
        int childSpec = MeasureSpec.makeMeasureSpec(mCellSize * 15 / 16, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
        // The view takes the full size offered, not just the grid's size.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With the numbers above, left = (1080 − 1080) / 2 = 0 and top = (900 − 810) / 2 = 45.
        int left = (r - l - mCellSize * mColumns) / 2;
        int top = (b - t - mCellSize * mRows) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellParams params = (CellParams) child.getLayoutParams();
            int x = left + params.x * mCellSize;
            int y = top + params.y * mCellSize;
            // Each child sits at the top-left of its cell, so the gap lies on its right and bottom
            // sides.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    private static class CellParams extends ViewGroup.LayoutParams {
        int x;
        int y;

        CellParams(int x, int y) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.x = x;
            this.y = y;
        }
    }
}
