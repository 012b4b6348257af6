package es.solnobex.friloves.utils;

/**
 * Fixed settings of the app: the search radius bar in Settings and how videos start.
 */
public class Configuration {

    /**
     * Search radius bar, in km: from MIN_VALUE to MAX_VALUE in steps of STEP_VALUE, so the bar
     * has (MAX_VALUE - MIN_VALUE) / STEP_VALUE positions.
     */
    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = 500;
    public static final int STEP_VALUE = 1;

    /**
     * Videos start muted; the mute button turns the sound on at START_VIDEO_DEFAULT_AUDIO, a
     * volume from 0 to 1.
     */
    public static final boolean START_VIDEO_WITH_AUDIO = false;
    public static final float START_VIDEO_DEFAULT_AUDIO = 1f;

}
