/*
 * Lists other apps from a list of app details, showing each app's name and an icon fetched from a
 * base address held in resources. Tapping an icon opens that app's store page. It first tries the
 * store app's URI scheme and, when no activity can handle that, falls back to the web store page
 * for the same package id.
 */
package com.dranolia.vflydata.VideoStatus_Adpaters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dranolia.vflydata.R;
import com.dranolia.vflydata.VideoStatus_Modal.VideoStatus_SplashModal;

import java.util.ArrayList;
import java.util.List;

public class VideoStatus_OurApps extends RecyclerView.Adapter<VideoStatus_OurApps.ViewHolder> {

    private LayoutInflater inflater = null;
    SparseBooleanArray mSparseBooleanArray;
    List<VideoStatus_SplashModal.AppdetailDatum> exitList = new ArrayList<>();
    private Activity activity;

    public VideoStatus_OurApps(Activity act, List<VideoStatus_SplashModal.AppdetailDatum> adapterlist) {
        activity = act;
        // Holds the caller's list by reference rather than copying it.
        exitList = adapterlist;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSparseBooleanArray = new SparseBooleanArray(adapterlist.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.list_appstore, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.txtname.setText(exitList.get(position).appname);
        // Selecting the TextView lets a marquee ellipsize scroll the name, if the layout sets one.
        holder.txtname.setSelected(true);

        // Only spaces in the icon name are encoded: "my app.png" becomes "my%20app.png" before it
        // is appended to the base address.
        String path = activity.getString(R.string.apps_icon_url)+ exitList.get(position).appicon.replace(" ","%20");
        Log.e("msg", path);

        Glide.with(activity)
                .load(path)
                .into(holder.imgIcon);

        holder.imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ActivityNotFoundException from the first startActivity means no installed app
                // handles the store scheme, so the same applink is retried as a web address.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id="
                                    + exitList.get(position).applink)));
                } catch (ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/details?id="
                                    + exitList.get(position).applink)));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return exitList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, so an id names a place in the list, not a particular app.
        return position;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtname;

        ImageView imgIcon;

        public ViewHolder(View v) {
            super(v);
            imgIcon = v.findViewById(R.id.imglogo);
            txtname = v.findViewById(R.id.txtname);


        }
    }
}
