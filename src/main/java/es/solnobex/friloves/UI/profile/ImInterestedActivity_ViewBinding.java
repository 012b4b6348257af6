/*
 * Looks up the four views this screen needs (toolbar, title text, save text and the list) and
 * stores them in the activity's fields, and unbind clears them again. Build it only after the
 * activity's content view is set, because every lookup runs in the constructor and fails if a view
 * is absent.
 */
package es.solnobex.friloves.UI.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.friloves.R;

public class ImInterestedActivity_ViewBinding implements Unbinder {
  private ImInterestedActivity target;

  @UiThread
  public ImInterestedActivity_ViewBinding(ImInterestedActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImInterestedActivity_ViewBinding(ImInterestedActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textToolbarTitle = Utils.findRequiredViewAsType(source, R.id.text_toolbar_title, "field 'textToolbarTitle'", TextView.class);
    target.textSave = Utils.findRequiredViewAsType(source, R.id.text_save, "field 'textSave'", TextView.class);
    target.recyclerImSearching = Utils.findRequiredViewAsType(source, R.id.recycler_imSearching, "field 'recyclerImSearching'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImInterestedActivity target = this.target;
    // A second unbind call throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.textToolbarTitle = null;
    target.textSave = null;
    target.recyclerImSearching = null;
  }
}
