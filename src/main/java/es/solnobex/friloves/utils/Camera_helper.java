package es.solnobex.friloves.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * Starts the camera and gallery pickers for the calling Activity, which gets the result in
 * onActivityResult: 1000 a photo taken, 1002 a picked image, 1004 a video taken or picked.
 * Photos and videos taken are written under the external storage folder
 * "<package>/media/images" or "<package>/media/videos", handed to the camera through the app's
 * FileProvider ("<package>.fileprovider", paths in res/xml/file_paths.xml).
 */
public class Camera_helper {

    private static final int REQUEST_CAMERA = 1000;
    private static final int REQUEST_GALLERY = 1002;
    private static final int REQUEST_VIDEO = 1004;

    /**
     * The output Uri given to the last video capture and its file, so that getVideoPath can
     * resolve that Uri when the camera hands it back (a FileProvider Uri has no file path).
     */
    private static Uri lastVideoUri;
    private static String lastVideoPath;

    /**
     * Opens the camera to take a photo (request 1000) and returns the path of the file it will
     * be written to.
     */
    public static String openCamera(Context context) {
        File file = createMediaFile(context, "images", "IMG_", ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(context, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ((Activity) context).startActivityForResult(intent, REQUEST_CAMERA);
        return file.getAbsolutePath();
    }

    /**
     * Opens the image gallery (request 1002); the picked image's Uri comes back as the result
     * data.
     */
    public static void openCamera_Gallery(Context context) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity) context).startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * Opens the camera to record a video of at most maxSeconds (request 1004), in high or low
     * quality, and returns the path of the file it will be written to.
     */
    public static String openVideoCamera(Context context, boolean highQuality, int maxSeconds) {
        File file = createMediaFile(context, "videos", "VID_", ".mp4");
        Uri uri = getUriForFile(context, file);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, highQuality ? 1 : 0);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxSeconds);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        lastVideoUri = uri;
        lastVideoPath = file.getAbsolutePath();
        ((Activity) context).startActivityForResult(intent, REQUEST_VIDEO);
        return lastVideoPath;
    }

    /**
     * Opens the video gallery; the picked video comes back as request 1004, like a recorded one.
     */
    public static void openVideoGallery(Context context) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        ((Activity) context).startActivityForResult(intent, REQUEST_VIDEO);
    }

    /**
     * The file path of a video Uri: a file Uri's own path, the output Uri of the last video
     * capture, or the media store's data column. null when none of these gives one.
     */
    public static String getVideoPath(Uri uri, ContentResolver contentResolver) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (uri.equals(lastVideoUri)) {
            return lastVideoPath;
        }
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = contentResolver.query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int columnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            if (columnIndex != -1 && cursor.moveToFirst()) {
                return cursor.getString(columnIndex);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Turns the bitmap decoded from the image at path upright, as the image's EXIF orientation
     * says. Without EXIF data (or when it cannot be read) the bitmap is returned as it is.
     */
    public static Bitmap rotateBitmap(String path, Bitmap bitmap) {
        int orientation;
        try {
            ExifInterface exif = new ExifInterface(path);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            return bitmap;
        }

        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                return bitmap;
        }
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return rotated;
    }

    private static File createMediaFile(Context context, String type, String prefix, String suffix) {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName() + "/media/" + type);
        folder.mkdirs();
        return new File(folder, prefix + System.currentTimeMillis() + suffix);
    }

    private static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

}
