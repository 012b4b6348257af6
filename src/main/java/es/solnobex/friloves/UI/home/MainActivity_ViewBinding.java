/*
 * Binds MainActivity's view fields to views found by id under a root view and clears them again
 * through the ButterKnife Unbinder contract. The one-argument constructor takes the window's decor
 * view as the root and delegates to the two-argument one, which fills every field. Each lookup
 * goes through Utils.findRequiredViewAsType, which throws if the id is absent or the view has
 * another type; the quoted field name is only used in that error message. Once unbind has run, the
 * binding holds no target, and a second call fails.
 */
package es.solnobex.friloves.UI.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.friloves.R;

import im.ene.toro.widget.Container;

import jp.shts.android.storiesprogressview.StoriesProgressView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view only contains the layout views once the activity has set its content view, so
    // this constructor must run after that or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each assignment is independent, but a failed lookup throws at once and leaves the fields
    // assigned before it set and the later ones untouched.
    target.linearHome = Utils.findRequiredViewAsType(source, R.id.linear_home, "field 'linearHome'", LinearLayout.class);
    target.imageProfile = Utils.findRequiredViewAsType(source, R.id.image_profile, "field 'imageProfile'", RelativeLayout.class);
    target.imageNotification = Utils.findRequiredViewAsType(source, R.id.image_notification, "field 'imageNotification'", RelativeLayout.class);
    // The toolbar title is bound as an ImageView, so the view with this id in the layout must be
    // an ImageView or this lookup throws.
    target.textToolbarTitle = Utils.findRequiredViewAsType(source, R.id.text_toolbar_title, "field 'textToolbarTitle'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.relativeTitleToolbar = Utils.findRequiredViewAsType(source, R.id.relative_title_Toolbar, "field 'relativeTitleToolbar'", RelativeLayout.class);
    target.imageTitleToolbar = Utils.findRequiredViewAsType(source, R.id.image_title_toolbar, "field 'imageTitleToolbar'", ImageView.class);
    target.imageAdvice = Utils.findRequiredViewAsType(source, R.id.image_advice, "field 'imageAdvice'", ImageView.class);
    target.textAdvice = Utils.findRequiredViewAsType(source, R.id.text_advice, "field 'textAdvice'", TextView.class);
    target.linearAdvice = Utils.findRequiredViewAsType(source, R.id.linear_advice, "field 'linearAdvice'", LinearLayout.class);
    target.containerTest = Utils.findRequiredViewAsType(source, R.id.container_test, "field 'containerTest'", Container.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.textAdviceOps = Utils.findRequiredViewAsType(source, R.id.text_advice_ops, "field 'textAdviceOps'", TextView.class);
    target.textAdviceInfo = Utils.findRequiredViewAsType(source, R.id.text_advice_info, "field 'textAdviceInfo'", TextView.class);
    target.buttonSettings = Utils.findRequiredViewAsType(source, R.id.button_settings, "field 'buttonSettings'", Button.class);
    target.scrollAdvice = Utils.findRequiredViewAsType(source, R.id.scroll_advice, "field 'scrollAdvice'", ScrollView.class);
    target.relativeLoading = Utils.findRequiredViewAsType(source, R.id.relative_loading, "field 'relativeLoading'", RelativeLayout.class);
    target.imageBadge = Utils.findRequiredViewAsType(source, R.id.image_badge, "field 'imageBadge'", ImageView.class);
    // StoriesProgressView comes from the storiesprogressview library, and the layout must declare
    // that exact view type under this id.
    target.storiesProgressView = Utils.findRequiredViewAsType(source, R.id.storiesProgressView, "field 'storiesProgressView'", StoriesProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // The null target marks a binding that was already cleared, so calling unbind twice ends here
    // with an exception rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so the binding itself no
    // longer holds on to the activity.
    this.target = null;

    // Nulling every bound field removes the activity's references to the views, so a caller must
    // not touch these fields after unbind.
    target.linearHome = null;
    target.imageProfile = null;
    target.imageNotification = null;
    target.textToolbarTitle = null;
    target.toolbar = null;
    target.relativeTitleToolbar = null;
    target.imageTitleToolbar = null;
    target.imageAdvice = null;
    target.textAdvice = null;
    target.linearAdvice = null;
    target.containerTest = null;
    target.swipeRefresh = null;
    target.textAdviceOps = null;
    target.textAdviceInfo = null;
    target.buttonSettings = null;
    target.scrollAdvice = null;
    target.relativeLoading = null;
    target.imageBadge = null;
    target.storiesProgressView = null;
  }
}
