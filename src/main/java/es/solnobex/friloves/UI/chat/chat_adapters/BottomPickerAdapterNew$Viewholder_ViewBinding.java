/*
 * Binds a picker row's icon, clickable container and label to a Viewholder's fields by looking up
 * each id under the row's root view. unbind nulls the stored holder first, so a second call
 * throws, and then clears the three fields.
 */
package es.solnobex.friloves.UI.chat.chat_adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.friloves.R;

public class BottomPickerAdapterNew$Viewholder_ViewBinding implements Unbinder {
  private BottomPickerAdapterNew.Viewholder target;

  @UiThread
  public BottomPickerAdapterNew$Viewholder_ViewBinding(BottomPickerAdapterNew.Viewholder target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the item_picker row lacks the id or the view
    // there has another type.
    target.imagePicker = Utils.findRequiredViewAsType(source, R.id.image_picker, "field 'imagePicker'", ImageView.class);
    target.clItem = Utils.findRequiredViewAsType(source, R.id.cl_item, "field 'clItem'", RelativeLayout.class);
    target.text_picker = Utils.findRequiredViewAsType(source, R.id.text_picker, "field 'text_picker'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomPickerAdapterNew.Viewholder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagePicker = null;
    target.clItem = null;
    target.text_picker = null;
  }
}
