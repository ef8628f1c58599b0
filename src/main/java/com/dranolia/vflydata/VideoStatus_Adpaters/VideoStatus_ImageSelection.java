/*
 * Shows a grid of image paths supplied through setImages and reports a tapped position to the
 * hosting VideoCreating_VFly activity, which the click handler casts context to.
 */
package com.dranolia.vflydata.VideoStatus_Adpaters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.dranolia.vflydata.R;
import com.dranolia.vflydata.VideoStatus_Activity.VideoCreating_VFly;

import java.util.ArrayList;

public class VideoStatus_ImageSelection extends RecyclerView.Adapter<VideoStatus_ImageSelection.MyViewHolder> {
    private ArrayList<String> imageArray = new ArrayList<>();
    public Context context;

    public VideoStatus_ImageSelection(Context context) {
        this.context = context;
    }

    public void setImages(ArrayList<String> arrayList) {
        // Stores the caller's list by reference; passing null leaves the adapter with zero items
        // through getItemCount.
        imageArray = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.image_selection_adapter_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The signature is the current time, so every bind gets a new cache key and Glide reloads
        // the file instead of reusing a cached result. A file rewritten at the same path therefore
        // shows its new content.
        Glide.with(context).load(imageArray.get(position)).apply(RequestOptions.centerCropTransform()).signature(new ObjectKey(String.valueOf(System.currentTimeMillis()))).into(holder.selectedImageView);
        // Position is the index captured at this bind and is passed as is to the activity.
        holder.selectedImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((VideoCreating_VFly) context).clickedOnImageSelectionAdapter(position);
            }
        });
    }

    public int getItemCount() {
        if (imageArray != null) {
            return imageArray.size();
        }
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        FrameLayout selectImageLayout;
        ImageView selectedImageView;

        MyViewHolder(View view) {
            super(view);
            selectedImageView = view.findViewById(R.id.iv_selected);
            selectImageLayout = view.findViewById(R.id.fl_image_select);
        }
    }
}
