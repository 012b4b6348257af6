/*
 * Fills the eight view fields of one views-list row holder by looking up each id in the row view,
 * and nulls them on unbind. The constructor stores the holder and assigns every field, and each
 * lookup requires the view to exist with the stated type. unbind clears the stored holder first
 * and then each field, so the binding can be released only once and a repeated call throws.
 */
package es.solnobex.friloves.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.friloves.R;

public class ViewsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ViewsListAdapter.ViewHolder target;

  @UiThread
  public ViewsListAdapter$ViewHolder_ViewBinding(ViewsListAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes findRequiredViewAsType throw with the quoted
    // field name, so the layout and holder must keep these ids in step.
    target.imageProfile = Utils.findRequiredViewAsType(source, R.id.image_profile, "field 'imageProfile'", CircleImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'textMessage'", TextView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.textBadge = Utils.findRequiredViewAsType(source, R.id.text_badge, "field 'textBadge'", TextView.class);
    target.relativeBadge = Utils.findRequiredViewAsType(source, R.id.relative_badge, "field 'relativeBadge'", RelativeLayout.class);
    target.relativeItem = Utils.findRequiredViewAsType(source, R.id.relative_item, "field 'relativeItem'", RelativeLayout.class);
    target.imageNotification = Utils.findRequiredViewAsType(source, R.id.image_notification, "field 'imageNotification'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewsListAdapter.ViewHolder target = this.target;
    // Nulling the stored holder before the fields makes a later unbind hit this check and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageProfile = null;
    target.textName = null;
    target.textMessage = null;
    target.textTime = null;
    target.textBadge = null;
    target.relativeBadge = null;
    target.relativeItem = null;
    target.imageNotification = null;
  }
}
