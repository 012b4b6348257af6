/*
 * Serializable holder of a username, its list of ProfileMedia and an isMe flag, which starts
 * false.
 */
package es.solnobex.friloves.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeHelper implements Serializable {

    String username;
    /**
     * Starts as an empty ArrayList, so getProfileMedia returns null only after
     * setProfileMedia(null).
     */
    List<ProfileMedia> profileMedia = new ArrayList<>();
    boolean isMe = false;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public List<ProfileMedia> getProfileMedia() {
        return profileMedia;
    }

    public void setProfileMedia(List<ProfileMedia> profileMedia) {
        this.profileMedia = profileMedia;
    }

    public boolean isMe() {
        return isMe;
    }

    public void setMe(boolean me) {
        isMe = me;
    }
}
