/*
 * Adds a 10dp gap below each list item that has an adapter position, converted to pixels with the
 * screen density.
 */
package com.dranolia.vflydata.VideoStatus_MadeByApp;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VideoStatus_ItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Used only to read display metrics for the dp to pixel conversion.
     */
    private Context context;

    public VideoStatus_ItemDecoration(Context context) {
        this.context = context;
    }

    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // The superclass is called first to set the base offsets; only the bottom is changed here.
        super.getItemOffsets(rect, view, recyclerView, state);
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        // Converts 10dp to pixels. At density 2.0 this gives 20px.
        int bottomSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, this.context.getResources().getDisplayMetrics());
        // Views with no adapter position get no bottom spacing.
        if (childAdapterPosition > RecyclerView.NO_POSITION) {
            rect.bottom = bottomSpacing;
        }
    }
}
