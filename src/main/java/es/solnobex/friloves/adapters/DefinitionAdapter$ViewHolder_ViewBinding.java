/*
 * Binds the option row's tick image, label and clickable container into
 * DefinitionAdapter.ViewHolder, and clears them again in unbind. Every lookup is required, so a
 * missing id or a wrong view type in the row layout fails when the row is bound. unbind nulls the
 * target first, so calling it twice throws.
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

import es.solnobex.friloves.R;

public class DefinitionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DefinitionAdapter.ViewHolder target;

  @UiThread
  public DefinitionAdapter$ViewHolder_ViewBinding(DefinitionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imageOrangeTick = Utils.findRequiredViewAsType(source, R.id.image_orangeTick, "field 'imageOrangeTick'", ImageView.class);
    target.textDefinitionLabel = Utils.findRequiredViewAsType(source, R.id.text_definition_label, "field 'textDefinitionLabel'", TextView.class);
    target.itemDefinition = Utils.findRequiredViewAsType(source, R.id.item_definition, "field 'itemDefinition'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DefinitionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageOrangeTick = null;
    target.textDefinitionLabel = null;
    target.itemDefinition = null;
  }
}
