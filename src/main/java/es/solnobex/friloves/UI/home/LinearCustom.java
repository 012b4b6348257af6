/*
 * LinearLayout subclass whose performClick override only delegates to LinearLayout, so click
 * handling is unchanged.
 */
package es.solnobex.friloves.UI.home;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearCustom extends LinearLayout {
    public LinearCustom(Context context) {
        super(context);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
