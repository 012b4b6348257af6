/*
 * Links AnounceFragment's four bound fields to views in the inflated layout, and clears them again
 * on unbind. The constructor looks up each view by id in source, and the lookup fails with an
 * exception if a view is missing or has another type.
 */
package es.solnobex.friloves.UI.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.friloves.R;

public class AnounceFragment_ViewBinding implements Unbinder {
  private AnounceFragment target;

  @UiThread
  public AnounceFragment_ViewBinding(AnounceFragment target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.imageAnnounce = Utils.findRequiredViewAsType(source, R.id.image_announce, "field 'imageAnnounce'", ImageView.class);
    target.textBody = Utils.findRequiredViewAsType(source, R.id.text_body, "field 'textBody'", TextView.class);
    target.buttonStartAnounce = Utils.findRequiredViewAsType(source, R.id.button_start_anounce, "field 'buttonStartAnounce'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnounceFragment target = this.target;
    // target is cleared before the fields are, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.imageAnnounce = null;
    target.textBody = null;
    target.buttonStartAnounce = null;
  }
}
