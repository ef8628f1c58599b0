package com.dranolia.vflydata.VideoStatus_MadeByApp;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VideoStatus_ItemDecoration extends RecyclerView.ItemDecoration {
    private Context context;

    public VideoStatus_ItemDecoration(Context context) {
        this.context = context;
    }

    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        // Converts 10dp to pixels, since unit 1 is COMPLEX_UNIT_DIP. At density 2.0 this gives
        // 20px.
        int applyDimension = (int) TypedValue.applyDimension(1, 10.0f, this.context.getResources().getDisplayMetrics());
        // Views with position -1 (NO_POSITION) have no adapter position and get no bottom spacing.
        if (childAdapterPosition > -1) {
            rect.bottom = applyDimension;
        }
    }
}
