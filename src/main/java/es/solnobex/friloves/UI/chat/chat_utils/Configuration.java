/*
 * Shared static settings for the chat screens: database node names and message property keys,
 * feature switches, permission groups, media source codes and request codes. Callers read the
 * values straight from the class. The non-final fields can be reassigned at run time, and every
 * reader then sees the new value.
 */
package es.solnobex.friloves.UI.chat.chat_utils;

import android.Manifest;

public class Configuration {

    // Database node names and message property keys
    public static String CHAT_ROOT = "chats";
    public static String CHAT_ROOT_CHILD = "messages";
    public static String CHAT_ROOT_WRITTING = "writing";

    public static String CHAT_MESSAGE_DATE = "date";
    public static String CHAT_MESSAGE_SENDER = "sender";
    public static String CHAT_MESSAGE_CONTENT = "content";
    public static String CHAT_MESSAGE_MEDIA = "type";
    public static String CHAT_MESSAGE_MEDIA_BLUR = "type";
    public static String CHAT_MESSAGE_MEDIA_FILE = "file";
    public static String CHAT_MESSAGE_MEDIA_THUMBNAIL = "thumbnail";

    /**
     * ENABLE_CHAT_IMAGE_STYLE picks between these two style values.
     */
    public static final int STYLE_MARGINS = 998;
    public static final int STYLE_WITHOUT_MARGINS = 999;

    public static final boolean ENABLE_IS_WRITTING = true;
    public static final boolean ENABLE_CHAT_CORNER = true;
    public static final boolean ENABLE_CHAT_IMAGE = false;
    public static final int ENABLE_CHAT_IMAGE_STYLE = STYLE_MARGINS;

    public static final boolean ENABLE_ALLOW_IMAGEDOWNLOAD = false;

    /**
     * Each permission group is an array, so both permissions can be passed together to one
     * request.
     */
    public static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static String[] PERMISSIONS_CONTACTS = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS};

    /**
     * Media source codes from 0 to 4, each distinct, used to tell the camera, gallery, contacts
     * and video inputs apart.
     */
    public static final int GALLERY = 1;
    public static final int CAMERA = 0;
    public static final int VIDEO = 3;
    public static final int VIDEOCAMERA = 4;
    public static final int CONTACTS = 2;

    /**
     * Request codes sit in a separate range from 1000 to 1010, so none of them collides with the 0
     * to 4 source codes; every value is distinct.
     */
    public static final int CAMERA_REQUEST = 1000;
    public static final int REQUEST_EXTERNAL_STORAGE = 1001;
    public static final int GALLERY_REQUEST = 1002;
    public static final int CONTACTS_REQUEST = 1003;
    public static final int VIDEOCAMERA_REQUEST = 1004;
    public static final int VIDEO_GALLERY_REQUEST = 1005;
    public static final int REQUEST_CONTACTS = 1010;
    public static boolean ENABLE_SHARE_INFO = true;
    public static boolean ENABLE_SCROLL_DOWN_BUTTON = false;

    public static boolean ENABLE_CUSTOM_FONTS = false;

}
