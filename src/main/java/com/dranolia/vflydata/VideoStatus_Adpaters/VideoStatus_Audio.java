/*
 * Binds a private copy of a list of audio items to rows that show the name, album and optional
 * artwork, and marks at most one row as playing. The hosting VideoStatus_AudioList activity sets
 * the playing row through setAudioPlayingPausePosition, which rebinds all rows. Taps on a row, and
 * taps on its use card, are passed back to that activity along with the row position.
 */
package com.dranolia.vflydata.VideoStatus_Adpaters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dranolia.vflydata.R;
import com.dranolia.vflydata.VideoStatus_Activity.VideoStatus_AudioList;
import com.dranolia.vflydata.VideoStatus_Modal.VideoStatus_AudioModal;

import java.util.ArrayList;

public class VideoStatus_Audio extends RecyclerView.Adapter<VideoStatus_Audio.MyViewHolder> {
    public Context context;
    public int audioPausePosition = -1;
    /**
     * Index of the row currently shown as playing; -1 matches no row, so every row shows its play
     * icon.
     */
    private int audioPlayingPosition = -1;
    private ArrayList<VideoStatus_AudioModal> audioList = new ArrayList<>();

    public VideoStatus_Audio(Context context, ArrayList<VideoStatus_AudioModal> arrayList) {
        this.context = context;
        // Copies the element references, so later changes to the caller's list do not reach this
        // adapter.
        audioList.addAll(arrayList);
    }

    public void setAudioPlayingPausePosition(int playingPosition,int pausePosition){
        audioPlayingPosition = playingPosition;
        audioPausePosition = pausePosition;
        // A full rebind is needed because both the old and the new playing rows must change their
        // icons.
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.audio_list_adapter, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        VideoStatus_AudioModal modal = audioList.get(position);
        holder.audioNameTextView.setText(modal.getAudioName());
        holder.audioAlbumTextView.setText(modal.getAlbumName());
        holder.audioAlbumTextView.setMaxLines(1);

        // Artwork is loaded only when the item has an image; load errors are logged and the row
        // still binds.
        if (audioList.get(position).getImage() != null) {
            try {
                Glide.with(context).load(modal.getImage()).centerCrop().into(holder.audioBackgroundImageView);

            } catch (Exception e) {
                Log.e("Errr: ", e.toString());
            }

        }

        // Example: after setAudioPlayingPausePosition(2, -1), row 2 shows the pause icon and the
        // use card. Every other row shows the play icon with the card INVISIBLE, which keeps its
        // space in the layout.
        if (audioPlayingPosition == position) {
            holder.audioPlayImageView.setVisibility(View.GONE);
            holder.audioPauseImageView.setVisibility(View.VISIBLE);
            holder.useCardView.setVisibility(View.VISIBLE);
        } else {
            holder.audioPlayImageView.setVisibility(View.VISIBLE);
            holder.audioPauseImageView.setVisibility(View.GONE);
            holder.useCardView.setVisibility(View.INVISIBLE);
        }

        // The cast means context must be a VideoStatus_AudioList. Position is the value captured
        // at bind time, and the full rebinds above keep it current.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((VideoStatus_AudioList) context).clickedAudioPlay(position);
            }
        });
        holder.useCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((VideoStatus_AudioList) context).clickedAudioUse(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (audioList != null) return audioList.size();
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView audioAlbumTextView, audioNameTextView;
        CardView useCardView, audioImageCardView;
        ImageView audioPlayImageView, audioPauseImageView, audioBackgroundImageView;

        MyViewHolder(View view) {
            super(view);
            audioNameTextView = view.findViewById(R.id.tv_audio_name);
            audioAlbumTextView = view.findViewById(R.id.tv_audio_album);

            audioImageCardView = view.findViewById(R.id.cv_play_pause);
            audioPlayImageView = view.findViewById(R.id.ic_action_play);
            audioPauseImageView = view.findViewById(R.id.ic_action_pause);
            audioBackgroundImageView = view.findViewById(R.id.ic_background_image);
            useCardView = view.findViewById(R.id.cv_use);
        }
    }
}
