/*
 * Connects DefinitionActivity's bound fields to the views of its window and clears them again on
 * unbind. Each lookup uses an id in source and fails with an exception if the view is missing or
 * is not of the given type, so the layout must hold every one of these ids. unbind sets target to
 * null first and then nulls each field, so a second call throws.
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

public class DefinitionActivity_ViewBinding implements Unbinder {
  private DefinitionActivity target;

  /**
   * With no source view given, the lookups search the window's decor view, which holds the content
   * view only after setContentView has run.
   */
  @UiThread
  public DefinitionActivity_ViewBinding(DefinitionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DefinitionActivity_ViewBinding(DefinitionActivity target, View source) {
    this.target = target;

    target.textToolbarTitle = Utils.findRequiredViewAsType(source, R.id.text_toolbar_title, "field 'textToolbarTitle'", TextView.class);
    target.textSave = Utils.findRequiredViewAsType(source, R.id.text_save, "field 'textSave'", LinearLayout.class);
    target.textPickerValue = Utils.findRequiredViewAsType(source, R.id.text_picker_value, "field 'textPickerValue'", TextView.class);
    target.textLabelAdaptable = Utils.findRequiredViewAsType(source, R.id.text_label_adaptable, "field 'textLabelAdaptable'", TextView.class);
    target.textLabelAdaptableRecycler = Utils.findRequiredViewAsType(source, R.id.text_label_adaptable_recycler, "field 'textLabelAdaptableRecycler'", TextView.class);
    target.recyclerDefinition = Utils.findRequiredViewAsType(source, R.id.recycler_definition, "field 'recyclerDefinition'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Ids and field names cross here: linear_picker takes the view with id linear_height, and
    // linearRecycler takes the one with id linear_picker. The activity shows linear_picker for the
    // number picker and linearRecycler for the option lists.
    target.linear_picker = Utils.findRequiredViewAsType(source, R.id.linear_height, "field 'linear_picker'", LinearLayout.class);
    target.linearRecycler = Utils.findRequiredViewAsType(source, R.id.linear_picker, "field 'linearRecycler'", LinearLayout.class);
    target.imageOrangeTick = Utils.findRequiredViewAsType(source, R.id.image_orangeTick, "field 'imageOrangeTick'", ImageView.class);
    target.textDefinitionLabel = Utils.findRequiredViewAsType(source, R.id.text_definition_label, "field 'textDefinitionLabel'", TextView.class);
    target.itemDefinition = Utils.findRequiredViewAsType(source, R.id.item_definition, "field 'itemDefinition'", RelativeLayout.class);
    target.textLabelAge = Utils.findRequiredViewAsType(source, R.id.text_label_age, "field 'textLabelAge'", TextView.class);
    // These ids are required like the others, including the age section that each of the
    // activity's section setups hides.
    target.seekbarAge = Utils.findRequiredViewAsType(source, R.id.seekbar_age, "field 'seekbarAge'", RangeSeekBar.class);
    target.linearAge = Utils.findRequiredViewAsType(source, R.id.linear_age, "field 'linearAge'", LinearLayout.class);
    target.editRemoveSelection = Utils.findRequiredViewAsType(source, R.id.edit_removeSelection, "field 'editRemoveSelection'", TextView.class);
    target.linearClear = Utils.findRequiredViewAsType(source, R.id.linear_clear, "field 'linearClear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DefinitionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the references to the views, so the activity must not use them
    // after this point.
    target.textToolbarTitle = null;
    target.textSave = null;
    target.textPickerValue = null;
    target.textLabelAdaptable = null;
    target.textLabelAdaptableRecycler = null;
    target.recyclerDefinition = null;
    target.toolbar = null;
    target.linear_picker = null;
    target.linearRecycler = null;
    target.imageOrangeTick = null;
    target.textDefinitionLabel = null;
    target.itemDefinition = null;
    target.textLabelAge = null;
    target.seekbarAge = null;
    target.linearAge = null;
    target.editRemoveSelection = null;
    target.linearClear = null;
  }
}
