/*
 * Replaces Toro's ToroUtil (im.ene.toro is not served): how much of a player's view shows.
 */
package im.ene.toro;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewParent;

public final class ToroUtil {

    private ToroUtil() {
    }

    /**
     * The share (0 to 1) of the player view's area that is on screen and inside the container
     * (when the container is a view). A view that is not shown, or not laid out, gives 0.
     */
    public static float visibleAreaOffset(@NonNull ToroPlayer player, ViewParent container) {
        View view = player.getPlayerView();
        float area = (float) view.getWidth() * view.getHeight();
        Rect visible = new Rect();
        if (area <= 0 || !view.isShown() || !view.getGlobalVisibleRect(visible)) return 0f;
        if (container instanceof View) {
            Rect bounds = new Rect();
            if (!((View) container).getGlobalVisibleRect(bounds) || !visible.intersect(bounds)) return 0f;
        }
        return visible.width() * (float) visible.height() / area;
    }
}
