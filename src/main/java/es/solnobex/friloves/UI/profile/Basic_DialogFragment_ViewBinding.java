/*
 * Assigns Basic_DialogFragment's pager and page indicator from source by id, failing with an
 * exception when a view is missing or has another type. unbind nulls both fields, and a second
 * unbind throws because target is already null.
 */
package es.solnobex.friloves.UI.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kingfisher.easyviewindicator.AnyViewIndicator;

import es.solnobex.friloves.R;

public class Basic_DialogFragment_ViewBinding implements Unbinder {
  private Basic_DialogFragment target;

  @UiThread
  public Basic_DialogFragment_ViewBinding(Basic_DialogFragment target, View source) {
    this.target = target;

    target.newFinalPager = Utils.findRequiredViewAsType(source, R.id.newFinalPager, "field 'newFinalPager'", ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circle_indicator, "field 'circleIndicator'", AnyViewIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Basic_DialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newFinalPager = null;
    target.circleIndicator = null;
  }
}
