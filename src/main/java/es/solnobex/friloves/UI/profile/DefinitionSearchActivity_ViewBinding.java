/*
 * Connects each @BindView field of DefinitionSearchActivity to its view in a given root view, and
 * can later clear all of them again. The constructor looks up all 19 ids and assigns them directly
 * to the activity's fields. unbind sets those same fields back to null and leaves the binding
 * unusable. A second unbind throws.
 */
package es.solnobex.friloves.UI.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaygoo.widget.RangeSeekBar;

import es.solnobex.friloves.R;

public class DefinitionSearchActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind. It is the flag unbind checks to refuse a second
   * call.
   */
  private DefinitionSearchActivity target;

  @UiThread
  public DefinitionSearchActivity_ViewBinding(DefinitionSearchActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set. Otherwise the lookups find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DefinitionSearchActivity_ViewBinding(DefinitionSearchActivity target, View source) {
    this.target = target;

    target.textToolbarTitle = Utils.findRequiredViewAsType(source, R.id.text_toolbar_title, "field 'textToolbarTitle'", TextView.class);
    target.textSave = Utils.findRequiredViewAsType(source, R.id.text_save, "field 'textSave'", LinearLayout.class);
    target.textLabelAdaptableRecycler = Utils.findRequiredViewAsType(source, R.id.text_label_adaptable_recycler, "field 'textLabelAdaptableRecycler'", TextView.class);
    target.recyclerDefinition = Utils.findRequiredViewAsType(source, R.id.recycler_definition, "field 'recyclerDefinition'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The id linear_picker is bound to the field linearRecycler, so the layout id and the field
    // name differ.
    target.linearRecycler = Utils.findRequiredViewAsType(source, R.id.linear_picker, "field 'linearRecycler'", LinearLayout.class);
    target.imageOrangeTick = Utils.findRequiredViewAsType(source, R.id.image_orangeTick, "field 'imageOrangeTick'", ImageView.class);
    target.textDefinitionLabel = Utils.findRequiredViewAsType(source, R.id.text_definition_label, "field 'textDefinitionLabel'", TextView.class);
    target.itemDefinition = Utils.findRequiredViewAsType(source, R.id.item_definition, "field 'itemDefinition'", RelativeLayout.class);
    target.textLabelAge = Utils.findRequiredViewAsType(source, R.id.text_label_age, "field 'textLabelAge'", TextView.class);
    target.seekbarAge = Utils.findRequiredViewAsType(source, R.id.seekbar_age, "field 'seekbarAge'", RangeSeekBar.class);
    target.linearAge = Utils.findRequiredViewAsType(source, R.id.linear_age, "field 'linearAge'", LinearLayout.class);
    target.textLeftRatingValue = Utils.findRequiredViewAsType(source, R.id.text_leftRatingValue, "field 'textLeftRatingValue'", TextView.class);
    target.textRightRatingValue = Utils.findRequiredViewAsType(source, R.id.text_rightRatingValue, "field 'textRightRatingValue'", TextView.class);
    target.linearHeight = Utils.findRequiredViewAsType(source, R.id.linear_height, "field 'linearHeight'", LinearLayout.class);
    target.textLabelAdaptable = Utils.findRequiredViewAsType(source, R.id.text_label_adaptable, "field 'textLabelAdaptable'", TextView.class);
    target.textPickerValue = Utils.findRequiredViewAsType(source, R.id.text_picker_value, "field 'textPickerValue'", TextView.class);
    target.editRemoveSelection = Utils.findRequiredViewAsType(source, R.id.edit_removeSelection_rangebar, "field 'editRemoveSelection'", TextView.class);
    target.linearClear = Utils.findRequiredViewAsType(source, R.id.linear_clear, "field 'linearClear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DefinitionSearchActivity target = this.target;
    // Stops a second unbind and any unbind after clearing, so the fields are nulled only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields in the activity gets null, so unbind must come after the
    // last view access.
    target.textToolbarTitle = null;
    target.textSave = null;
    target.textLabelAdaptableRecycler = null;
    target.recyclerDefinition = null;
    target.toolbar = null;
    target.linearRecycler = null;
    target.imageOrangeTick = null;
    target.textDefinitionLabel = null;
    target.itemDefinition = null;
    target.textLabelAge = null;
    target.seekbarAge = null;
    target.linearAge = null;
    target.textLeftRatingValue = null;
    target.textRightRatingValue = null;
    target.linearHeight = null;
    target.textLabelAdaptable = null;
    target.textPickerValue = null;
    target.editRemoveSelection = null;
    target.linearClear = null;
  }
}
