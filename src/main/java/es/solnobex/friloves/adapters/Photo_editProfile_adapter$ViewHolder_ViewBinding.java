/*
 * Fills the four view fields of one photo-slot row holder by looking up each id in the row view,
 * and clears them again on unbind. The constructor stores the holder and assigns its fields.
 * unbind nulls those fields and drops the stored holder, so the binding can be released only once.
 */
package es.solnobex.friloves.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import es.solnobex.friloves.R;

public class Photo_editProfile_adapter$ViewHolder_ViewBinding implements Unbinder {
  private Photo_editProfile_adapter.ViewHolder target;

  @UiThread
  public Photo_editProfile_adapter$ViewHolder_ViewBinding(Photo_editProfile_adapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another type, so a layout mismatch fails here rather than later.
    target.imageItemAddIcon = Utils.findRequiredViewAsType(source, R.id.image_item_add_icon, "field 'imageItemAddIcon'", ImageView.class);
    target.imageDeleteItem = Utils.findRequiredViewAsType(source, R.id.image_delete_item, "field 'imageDeleteItem'", ImageView.class);
    target.imageSelected = Utils.findRequiredViewAsType(source, R.id.image_item_image, "field 'imageSelected'", RoundedImageView.class);
    target.item_media = Utils.findRequiredViewAsType(source, R.id.item_media, "field 'item_media'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Photo_editProfile_adapter.ViewHolder target = this.target;
    // The holder is cleared before the fields, so a second unbind call finds null and throws
    // instead of quietly passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageItemAddIcon = null;
    target.imageDeleteItem = null;
    target.imageSelected = null;
    target.item_media = null;
  }
}
