/*
 * ButterKnife binding that fills ProfileInfoAdapter.ViewHolder's name and value text views from
 * the row view and clears them on unbind.
 */
package es.solnobex.friloves.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.friloves.R;

public class ProfileInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProfileInfoAdapter.ViewHolder target;

  @UiThread
  public ProfileInfoAdapter$ViewHolder_ViewBinding(ProfileInfoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws when the layout lacks this id or the view isn't a TextView.
    target.textInfoName = Utils.findRequiredViewAsType(source, R.id.text_info_name, "field 'textInfoName'", TextView.class);
    target.textInfoValue = Utils.findRequiredViewAsType(source, R.id.text_info_value, "field 'textInfoValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileInfoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call fail at the check above.
    this.target = null;

    target.textInfoName = null;
    target.textInfoValue = null;
  }
}
