package es.solnobex.friloves.UI.chat.chat_entities;

import java.io.Serializable;

/**
 * The media of an image or video chat message: file is the URL of the full media, thumbnail the
 * URL of its preview image.
 */
public class Image_object implements Serializable {

    private String file;
    private String thumbnail;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
