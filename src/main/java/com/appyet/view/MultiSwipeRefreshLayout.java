/*
 * Overrides canChildScrollUp, which SwipeRefreshLayout checks before it starts a pull. The child
 * ids are supplied after construction through setSwipeableChildren.
 */
package com.appyet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A SwipeRefreshLayout whose pull refreshes when one of the named children is shown and at its
 * top, whichever of them is showing.
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {
    private int[] swipeableChildren;

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeableChildren(int... ids) {
        swipeableChildren = ids;
    }

    @Override
    public boolean canChildScrollUp() {
        // Until ids are set, the stock check is used.
        if (swipeableChildren == null) {
            return super.canChildScrollUp();
        }
        for (int id : swipeableChildren) {
            View child = findViewById(id);
            // canScrollVertically(-1) being false means the child is at its top, and the first
            // shown child at its top allows the pull. Absent or hidden ids are skipped; if no
            // child qualifies, the method returns true, which blocks the pull.
            if (child != null && child.isShown() && !child.canScrollVertically(-1)) {
                return false;
            }
        }
        return true;
    }
}
