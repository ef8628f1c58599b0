package com.dranolia.vflydata.VideoStatus_Modal;

import org.parceler.Parcel;

/**
 * One effect from getEffectsList(). Width 540 is a portrait effect, 960 a landscape one; the
 * duration is in seconds.
 */
@Parcel
public class VideoStatus_EffectModal {

    String id;

    String name;

    String image_url;

    String video_url;

    int width;

    int duration;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public int getWidth() {
        return width;
    }

    public int getDuration() {
        return duration;
    }
}
