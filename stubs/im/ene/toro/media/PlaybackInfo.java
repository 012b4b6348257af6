/*
 * Replaces Toro's PlaybackInfo (im.ene.toro is not served): where a player is to resume, as a
 * window index and a position in ms; both unset (-1) in a fresh one. Not final:
 * entities.ExtraPlaybackInfo extends it.
 */
package im.ene.toro.media;

public class PlaybackInfo {

    public static final int INDEX_UNSET = -1;
    public static final long TIME_UNSET = -1;

    private int resumeWindow;
    private long resumePosition;

    public PlaybackInfo() {
        this(INDEX_UNSET, TIME_UNSET);
    }

    public PlaybackInfo(int resumeWindow, long resumePosition) {
        this.resumeWindow = resumeWindow;
        this.resumePosition = resumePosition;
    }

    public int getResumeWindow() {
        return resumeWindow;
    }

    public void setResumeWindow(int resumeWindow) {
        this.resumeWindow = resumeWindow;
    }

    public long getResumePosition() {
        return resumePosition;
    }

    public void setResumePosition(long resumePosition) {
        this.resumePosition = resumePosition;
    }
}
