package es.solnobex.friloves.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list of full-size pages that the user cannot scroll by touch: the code moves it with
 * scrollToPosition (the stories progress and the feed's next profile), so the shown page always
 * matches the story index. Inside a scrolling screen, vertical drags go to the screen.
 */
public class CustomLayoutManager extends LinearLayoutManager {

    public CustomLayoutManager(Context context) {
        super(context, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

}
