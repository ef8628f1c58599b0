/*
 * Holds one song's title, album, album-art URI, file path and length, as the audio list reads them
 * from MediaStore; all fields are set in the constructor and only read afterwards.
 */
package com.dranolia.vflydata.VideoStatus_Modal;

/**
 * One song on the device. The duration is in milliseconds.
 */
public class VideoStatus_AudioModal {

    private String audioName;

    private String albumName;

    /**
     * A content URI string for the album art, not a file path.
     */
    private String image;

    private String path;

    private long duration;

    public VideoStatus_AudioModal(String audioName, String albumName, String image, String path, long duration) {
        this.audioName = audioName;
        this.albumName = albumName;
        this.image = image;
        this.path = path;
        this.duration = duration;
    }

    public String getAudioName() {
        return audioName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getImage() {
        return image;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}
