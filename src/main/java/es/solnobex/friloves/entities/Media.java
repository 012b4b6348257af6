package es.solnobex.friloves.entities;

import java.io.Serializable;

/**
 * An uploaded image or video as the server serves it: file and thumbnail are URLs, duration is
 * in seconds (0 for images).
 */
public class Media implements Serializable {

    private String file;
    private String thumbnail;
    private float duration;

    public String getFile() {
        return file;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public float getDuration() {
        return duration;
    }
}
