/*
 * Looks up, in a source view, each view that PendingKnockActivity marks with @BindView and stores
 * it in the matching field, then nulls all of them again on unbind. The one-argument constructor
 * uses the activity window as the source, so it must run after setContentView, as ButterKnife.bind
 * does in onCreate. Each id is required: a missing view, or one of another type, fails the lookup
 * instead of leaving the field null.
 */
package es.solnobex.friloves;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kingfisher.easyviewindicator.RecyclerViewIndicator;

import im.ene.toro.widget.Container;

import jp.shts.android.storiesprogressview.StoriesProgressView;

public class PendingKnockActivity_ViewBinding implements Unbinder {
  private PendingKnockActivity target;

  @UiThread
  public PendingKnockActivity_ViewBinding(PendingKnockActivity target) {
    // The window's decor view holds the content set by setContentView, so it serves as the lookup
    // root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PendingKnockActivity_ViewBinding(PendingKnockActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given type; the quoted
    // field name goes into that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textUsername = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'textUsername'", TextView.class);
    target.textMatchPercentage = Utils.findRequiredViewAsType(source, R.id.text_match_percentage, "field 'textMatchPercentage'", TextView.class);
    target.textDistance = Utils.findRequiredViewAsType(source, R.id.text_distance, "field 'textDistance'", TextView.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circle_indicator, "field 'circleIndicator'", RecyclerViewIndicator.class);
    target.relativeHome = Utils.findRequiredViewAsType(source, R.id.relative_profile, "field 'relativeHome'", RelativeLayout.class);
    target.textInfo = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'textInfo'", TextView.class);
    target.buttonAccept = Utils.findRequiredViewAsType(source, R.id.button_accept, "field 'buttonAccept'", Button.class);
    target.buttonReject = Utils.findRequiredViewAsType(source, R.id.button_reject, "field 'buttonReject'", Button.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraint_layout, "field 'constraintLayout'", LinearLayout.class);
    target.textToolbar = Utils.findRequiredViewAsType(source, R.id.text_toolbar, "field 'textToolbar'", TextView.class);
    // The id circle_indicator2 holds the story progress bar, not a RecyclerViewIndicator.
    target.storiesProgressView = Utils.findRequiredViewAsType(source, R.id.circle_indicator2, "field 'storiesProgressView'", StoriesProgressView.class);
    target.profileContainer = Utils.findRequiredViewAsType(source, R.id.profileContainer, "field 'profileContainer'", Container.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PendingKnockActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds its views.
    target.toolbar = null;
    target.textUsername = null;
    target.textMatchPercentage = null;
    target.textDistance = null;
    target.circleIndicator = null;
    target.relativeHome = null;
    target.textInfo = null;
    target.buttonAccept = null;
    target.buttonReject = null;
    target.constraintLayout = null;
    target.textToolbar = null;
    target.storiesProgressView = null;
    target.profileContainer = null;
  }
}
