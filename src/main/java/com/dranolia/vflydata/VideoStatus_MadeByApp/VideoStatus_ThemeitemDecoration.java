/*
 * Gives every item the same spacing on all four sides, in pixels as the Rect takes them, so two
 * neighbouring items end up twice that spacing apart.
 */
package com.dranolia.vflydata.VideoStatus_MadeByApp;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VideoStatus_ThemeitemDecoration extends RecyclerView.ItemDecoration {
    public Context context;
    /**
     * Spacing per side; for example, 8 gives 16px between neighbours.
     */
    private int mSpace;

    public VideoStatus_ThemeitemDecoration(Context context, int space) {
        this.context = context;
        this.mSpace = space;
    }

    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        rect.left = this.mSpace;
        rect.right = this.mSpace;
        rect.bottom = this.mSpace;
        rect.top = this.mSpace;
    }
}
