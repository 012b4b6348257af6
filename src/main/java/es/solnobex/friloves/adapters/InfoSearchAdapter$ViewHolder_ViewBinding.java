/*
 * Binds the search row's name, required marker and clickable container into
 * InfoSearchAdapter.ViewHolder, and clears them in unbind. The three ids are required with these
 * view types in the inflated row. unbind nulls the target first, so a second call throws.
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

public class InfoSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InfoSearchAdapter.ViewHolder target;

  @UiThread
  public InfoSearchAdapter$ViewHolder_ViewBinding(InfoSearchAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.textInfo = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'textInfo'", TextView.class);
    target.textMust = Utils.findRequiredViewAsType(source, R.id.text_must, "field 'textMust'", TextView.class);
    target.item_info = Utils.findRequiredViewAsType(source, R.id.item_info, "field 'item_info'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoSearchAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInfo = null;
    target.textMust = null;
    target.item_info = null;
  }
}
