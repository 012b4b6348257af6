/*
 * Connects each view field of the adapter's ViewHolder to the view with the matching id inside one
 * inflated row, and later detaches them. Construction happens once per holder, when the holder
 * calls ButterKnife.bind, and it fills every field before the holder is used. unbind must then be
 * called at most once, because it clears the stored target that it checks to detect a repeat.
 */
package es.solnobex.friloves.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kingfisher.easyviewindicator.RecyclerViewIndicator;

import es.solnobex.friloves.R;

import im.ene.toro.widget.Container;

public class HomeProfilesAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled; unbind sets it to null, which is how a second unbind is
   * recognised.
   */
  private HomeProfilesAdapter.ViewHolder target;

  @UiThread
  public HomeProfilesAdapter$ViewHolder_ViewBinding(HomeProfilesAdapter.ViewHolder target,
      View source) {
    // Every lookup searches only inside source, the row view, so ids from other rows or the
    // activity are never matched.
    this.target = target;

    // The find-required helpers fail with an exception when the id is absent from the row or the
    // view has another class, so the layout must contain each id below.
    target.textUsername = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'textUsername'", TextView.class);
    target.textMatchPercentage = Utils.findRequiredViewAsType(source, R.id.text_match_percentage, "field 'textMatchPercentage'", TextView.class);
    target.textDistance = Utils.findRequiredViewAsType(source, R.id.text_distance, "field 'textDistance'", TextView.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circle_indicator, "field 'circleIndicator'", RecyclerViewIndicator.class);
    target.relativeHome = Utils.findRequiredViewAsType(source, R.id.relative_home, "field 'relativeHome'", RelativeLayout.class);
    target.imageReject = Utils.findRequiredViewAsType(source, R.id.image_reject, "field 'imageReject'", ImageButton.class);
    target.imageTocToc = Utils.findRequiredViewAsType(source, R.id.image_toc_toc, "field 'imageTocToc'", ImageButton.class);
    target.imageReport = Utils.findRequiredViewAsType(source, R.id.image_report, "field 'imageReport'", ImageButton.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraint_layout, "field 'constraintLayout'", RelativeLayout.class);
    target.buttonInvitation = Utils.findRequiredViewAsType(source, R.id.button_invitation, "field 'buttonInvitation'", ImageButton.class);
    target.containerTestItem = Utils.findRequiredViewAsType(source, R.id.container_test_item, "field 'containerTestItem'", Container.class);
    // The two gradient views are looked up without a cast because the holder declares them as
    // plain View.
    target.gradientUser = Utils.findRequiredView(source, R.id.gradient_user, "field 'gradientUser'");
    target.gradientUserTop = Utils.findRequiredView(source, R.id.gradient_user_top, "field 'gradientUserTop'");
    target.textAdviceOps = Utils.findRequiredViewAsType(source, R.id.text_advice_ops, "field 'textAdviceOps'", TextView.class);
    target.textAdvice = Utils.findRequiredViewAsType(source, R.id.text_advice, "field 'textAdvice'", TextView.class);
    target.imageAdvice = Utils.findRequiredViewAsType(source, R.id.image_advice, "field 'imageAdvice'", ImageView.class);
    target.imageAdviceBuy = Utils.findRequiredViewAsType(source, R.id.image_advice_buy, "field 'imageAdviceBuy'", ImageView.class);
    target.textAdviceInfo = Utils.findRequiredViewAsType(source, R.id.text_advice_info, "field 'textAdviceInfo'", TextView.class);
    target.buttonSettings = Utils.findRequiredViewAsType(source, R.id.button_settings, "field 'buttonSettings'", Button.class);
    target.linearAdvice = Utils.findRequiredViewAsType(source, R.id.linear_advice, "field 'linearAdvice'", LinearLayout.class);
    target.scrollAdvice = Utils.findRequiredViewAsType(source, R.id.scroll_advice, "field 'scrollAdvice'", ScrollView.class);
    target.buttonGetPlan = Utils.findRequiredViewAsType(source, R.id.button_get_plan, "field 'buttonGetPlan'", Button.class);
    target.scrollBuyPlan = Utils.findRequiredViewAsType(source, R.id.scroll_buy_plan, "field 'scrollBuyPlan'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeProfilesAdapter.ViewHolder target = this.target;
    // A repeated unbind throws rather than silently doing nothing, since target is already null
    // after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is cleared before the fields, so any later unbind sees null even if
    // clearing the fields fails part way.
    this.target = null;

    // Each field set in the constructor is reset here, so the holder stops keeping references to
    // the row's views.
    target.textUsername = null;
    target.textMatchPercentage = null;
    target.textDistance = null;
    target.circleIndicator = null;
    target.relativeHome = null;
    target.imageReject = null;
    target.imageTocToc = null;
    target.imageReport = null;
    target.constraintLayout = null;
    target.buttonInvitation = null;
    target.containerTestItem = null;
    target.gradientUser = null;
    target.gradientUserTop = null;
    target.textAdviceOps = null;
    target.textAdvice = null;
    target.imageAdvice = null;
    target.imageAdviceBuy = null;
    target.textAdviceInfo = null;
    target.buttonSettings = null;
    target.linearAdvice = null;
    target.scrollAdvice = null;
    target.buttonGetPlan = null;
    target.scrollBuyPlan = null;
  }
}
