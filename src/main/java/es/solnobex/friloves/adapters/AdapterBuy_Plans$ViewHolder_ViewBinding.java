/*
 * ButterKnife binding for AdapterBuy_Plans.ViewHolder: the constructor finds the plan row, name
 * and price views in the row view and writes them into the holder's fields, and unbind sets those
 * fields back to null.
 */
package es.solnobex.friloves.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.friloves.R;

public class AdapterBuy_Plans$ViewHolder_ViewBinding implements Unbinder {
  private AdapterBuy_Plans.ViewHolder target;

  @UiThread
  public AdapterBuy_Plans$ViewHolder_ViewBinding(AdapterBuy_Plans.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given class, naming the field in its message.
    target.linearPlan = Utils.findRequiredViewAsType(source, R.id.linear_plan, "field 'linearPlan'", LinearLayout.class);
    target.textPlanName = Utils.findRequiredViewAsType(source, R.id.text_plan_name, "field 'textPlanName'", TextView.class);
    target.textPlanPrice = Utils.findRequiredViewAsType(source, R.id.text_plan_price, "field 'textPlanPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterBuy_Plans.ViewHolder target = this.target;
    // A second unbind throws here, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearPlan = null;
    target.textPlanName = null;
    target.textPlanPrice = null;
  }
}
