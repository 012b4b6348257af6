/*
 * Connects the eight view fields of an invites-list row holder to the views with matching ids in
 * the row layout, and clears them again on unbind. The constructor assigns every field at once, so
 * the holder is usable as soon as it returns. unbind may run only once per binding: it nulls the
 * stored target first, so a second call finds null and throws.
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

public class InvitesListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. unbind sets it to null, and that null is how a repeated unbind
   * is detected.
   */
  private InvitesListAdapter.ViewHolder target;

  @UiThread
  public InvitesListAdapter$ViewHolder_ViewBinding(InvitesListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup needs the id to exist in source and the view to be of the given class. The
    // quoted field name appears only in the error raised when either check fails.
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
    InvitesListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views.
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
