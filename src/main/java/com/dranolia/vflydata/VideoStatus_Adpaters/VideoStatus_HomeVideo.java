/*
 * Lays out video thumbnails in one of two modes fixed at construction: downloaded video paths from
 * videosList, or effect items from effectList. Each row's image width is taken as half the screen
 * minus 16 dp. Its height comes from getVideoHeight, which picks a portrait or landscape shape
 * from the source width. Taps hand the path or the item to the hosting activity, which must be
 * VideoStatus_DownloadedVideo or VideoStatus_Main to match the mode.
 */
package com.dranolia.vflydata.VideoStatus_Adpaters;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dranolia.vflydata.R;
import com.dranolia.vflydata.VideoStatus_Activity.VideoStatus_DownloadedVideo;
import com.dranolia.vflydata.VideoStatus_Activity.VideoStatus_Main;
import com.dranolia.vflydata.VideoStatus_Modal.VideoStatus_EffectModal;
import com.dranolia.vflydata.VideoStatus_Util.VideoStatus_Utils;

import java.util.ArrayList;
import java.util.List;

public class VideoStatus_HomeVideo extends RecyclerView.Adapter<VideoStatus_HomeVideo.MyViewHolder> {
    public List<VideoStatus_EffectModal> effectList = new ArrayList<>();
    public List<String> videosList = new ArrayList<>();
    Context context;
    boolean isDownloadedActivity = false;

    public VideoStatus_HomeVideo(Context context, boolean isDownloadedActivity) {
        this.context = context;
        this.isDownloadedActivity = isDownloadedActivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.adapter_home_video_list, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Worked example on a 1080 px wide screen where dpToPx gives 48 px for 16 dp: myWidth =
        // 540 - 48 = 492.
        int myWidth = (metrics.widthPixels / 2) - VideoStatus_Utils.dpToPx((Activity) context, 16);
        ViewGroup.LayoutParams layoutParams = holder.effectImageView.getLayoutParams();
        if (isDownloadedActivity) {
            // The path's width from VideoStatus_Utils.getVideoWidth decides the shape; only a
            // result of 540 gives the tall layout.
            layoutParams.height = getVideoHeight(VideoStatus_Utils.getVideoWidth(videosList.get(position)), myWidth);
            holder.effectImageView.setLayoutParams(layoutParams);
            Glide.with(context).load(videosList.get(position)).centerCrop().into(holder.effectImageView);
            holder.effectNameTextView.setVisibility(View.GONE);
        } else {
            final VideoStatus_EffectModal myModal = this.effectList.get(position);
            layoutParams.height = getVideoHeight(myModal.getWidth(), myWidth);
            holder.effectImageView.setLayoutParams(layoutParams);
            // A source width of 960 picks the horizontal placeholder; every other width picks the
            // vertical one.
            if (myModal.getWidth() == 960) {
                Glide.with(context).load(myModal.getImage_url()).placeholder(R.drawable.horizontal_placeholder).into(holder.effectImageView);
            } else {
                Glide.with(context).load(myModal.getImage_url()).placeholder(R.drawable.vertical_placeholder).into(holder.effectImageView);
            }
            holder.effectNameTextView.setText(myModal.getName());
        }
        holder.effectImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The mode decides both the cast and the arguments: a path with a null item, or an
                // item with an empty path.
                if (isDownloadedActivity) {
                    ((VideoStatus_DownloadedVideo) context).checkAndOpenVideoPlayerActivity(null, videosList.get(position));
                } else {
                    ((VideoStatus_Main) context).checkAndOpenVideoPlayerActivity(effectList.get(position), "");
                }
            }
        });
    }

    public void replaceVideoList(List<VideoStatus_EffectModal> arrayList) {
        // Keeps the caller's list itself, not a copy, so a later addToVideoList also appends to
        // that list.
        this.effectList = arrayList;
        notifyDataSetChanged();
    }

    public void addToVideoList(List<VideoStatus_EffectModal> arrayList) {
        this.effectList.addAll(arrayList);
        notifyDataSetChanged();
    }

    public void replaceDownloadedVideoList(List<String> arrayList) {
        this.videosList = arrayList;
        notifyDataSetChanged();
    }

    public int getItemCount() {
        if (this.isDownloadedActivity) {
            return this.videosList.size();
        }
        return this.effectList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        View effectGradientView;
        ImageView effectImageView;
        TextView effectNameTextView;

        MyViewHolder(View view) {
            super(view);
            effectImageView = view.findViewById(R.id.iv_theme_image);
            effectNameTextView = view.findViewById(R.id.tv_theme_name);
        }
    }

    /**
     * Width 540 gives a 9:16 portrait box and any other width a 16:9 landscape box, using integer
     * division. For parentWidth 492 the results are 492*16/9 = 874 and 492*9/16 = 276.
     */
    private int getVideoHeight(int width, int parentWidth) {
        if (width == 540) {
            return (parentWidth * 16) / 9;
        }
        return (parentWidth * 9) / 16;
    }
}
