package es.solnobex.friloves.entities;

import android.graphics.Bitmap;
import java.io.File;

/**
 * One image slot of the profile editor. path is a URL when fromBack (already on the server) and a
 * local file path otherwise; file holds the resized copy to upload. Not Serializable: it holds a
 * Bitmap.
 */
public class PhotoHelper {

    private String path;
    private boolean fromBack;
    private boolean added;
    private Bitmap bitmap;
    private File file;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isFromBack() {
        return fromBack;
    }

    public void setFromBack(boolean fromBack) {
        this.fromBack = fromBack;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
