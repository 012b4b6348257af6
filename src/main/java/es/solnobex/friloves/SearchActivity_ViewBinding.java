/*
 * Binds the views of a SearchActivity layout into the activity's fields and later clears them. One
 * constructor uses the activity's window decor view as the root; the other takes any root view,
 * looks up each id under it and casts the result to the field's type. unbind may run once after
 * binding: it drops the stored activity first, so a second call finds null and throws instead of
 * clearing again.
 */
package es.solnobex.friloves;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set only between binding and unbind; null afterwards marks the bindings as cleared.
   */
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // The decor view covers the whole window, so ids anywhere in the activity's layout are found;
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing under source or the view
    // has another type, so a layout change shows up here at bind time.
    target.textSearch = Utils.findRequiredViewAsType(source, R.id.text_search, "field 'textSearch'", TextView.class);
    target.textSave = Utils.findRequiredViewAsType(source, R.id.text_save, "field 'textSave'", TextView.class);
    target.textSelect = Utils.findRequiredViewAsType(source, R.id.text_select, "field 'textSelect'", TextView.class);
    target.recyclerInfo = Utils.findRequiredViewAsType(source, R.id.recycler_info, "field 'recyclerInfo'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textClearFilters = Utils.findRequiredViewAsType(source, R.id.text_clear_filters, "field 'textClearFilters'", TextView.class);
    target.linearSearch = Utils.findRequiredViewAsType(source, R.id.linear_search, "field 'linearSearch'", LinearLayout.class);
    target.buttonAccept = Utils.findRequiredViewAsType(source, R.id.button_accept, "field 'buttonAccept'", Button.class);
    target.imageBackgroundEdit = Utils.findRequiredViewAsType(source, R.id.image_background_edit, "field 'imageBackgroundEdit'", ImageView.class);
    target.textViewEdit = Utils.findRequiredViewAsType(source, R.id.text_view_edit, "field 'textViewEdit'", TextView.class);
    target.relativeStartToContinuea = Utils.findRequiredViewAsType(source, R.id.relative_start_to_continuea, "field 'relativeStartToContinuea'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Stops a second unbind from running on an already cleared activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views while the activity object itself may still be alive.
    target.textSearch = null;
    target.textSave = null;
    target.textSelect = null;
    target.recyclerInfo = null;
    target.toolbar = null;
    target.textClearFilters = null;
    target.linearSearch = null;
    target.buttonAccept = null;
    target.imageBackgroundEdit = null;
    target.textViewEdit = null;
    target.relativeStartToContinuea = null;
  }
}
