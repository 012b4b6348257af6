package es.solnobex.friloves.entities;

import java.io.Serializable;

/**
 * One story item of a profile: the user's video or one of the images, told apart by video.
 */
public class ProfileMedia implements Serializable {

    private Media media;
    private boolean video;

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
