/*
 * Calls onScrolledToEnd whenever a scroll event arrives while the list can no longer scroll down,
 * so a subclass supplies only that callback and may be called on several consecutive events.
 */
package com.dranolia.vflydata.VideoStatus_Util;

import androidx.recyclerview.widget.RecyclerView;

public abstract class VideoStatus_EndlessScroll extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Direction 1 means downward; this is false only once the last content is fully shown.
        if (!recyclerView.canScrollVertically(1)) {
            onScrolledToEnd();
        }

    }

    public abstract void onScrolledToEnd();
}
