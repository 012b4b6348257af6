/*
 * Attaches the profile-attribute row's views to InfoProfileAdapter.ViewHolder and detaches them in
 * unbind: the name, value label, required marker, add area, clickable container and arrow. Each
 * view is looked up by id inside the row root with a required type check, so the row layout must
 * hold all six ids with these classes.
 */
package es.solnobex.friloves.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.friloves.R;

public class InfoProfileAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InfoProfileAdapter.ViewHolder target;

  @UiThread
  public InfoProfileAdapter$ViewHolder_ViewBinding(InfoProfileAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.textInfo = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'textInfo'", TextView.class);
    target.textAddLabel = Utils.findRequiredViewAsType(source, R.id.text_add_label, "field 'textAddLabel'", TextView.class);
    target.textMust = Utils.findRequiredViewAsType(source, R.id.text_must, "field 'textMust'", TextView.class);
    target.linearAdd = Utils.findRequiredViewAsType(source, R.id.linear_add, "field 'linearAdd'", LinearLayout.class);
    target.item_info = Utils.findRequiredViewAsType(source, R.id.item_info, "field 'item_info'", LinearLayout.class);
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.imgArrow, "field 'imgArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoProfileAdapter.ViewHolder target = this.target;
    // Clearing target before nulling the fields makes a second unbind throw instead of repeating
    // the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInfo = null;
    target.textAddLabel = null;
    target.textMust = null;
    target.linearAdd = null;
    target.item_info = null;
    target.imgArrow = null;
  }
}
