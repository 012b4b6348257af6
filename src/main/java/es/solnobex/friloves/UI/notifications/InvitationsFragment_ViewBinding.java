package es.solnobex.friloves.UI.notifications;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.friloves.R;

/**
 * Binds InvitationsFragment's seven view fields from the root view it is given, and nulls them on
 * unbind. Unlike the activity binders, it has no overload that reads a window, so the caller
 * always supplies the inflated view. A missing id or a view of another class fails while binding,
 * and calling unbind twice throws.
 */
public class InvitationsFragment_ViewBinding implements Unbinder {
  /**
   * Held only while bound; its null marks a finished unbind.
   */
  private InvitationsFragment target;

  @UiThread
  public InvitationsFragment_ViewBinding(InvitationsFragment target, View source) {
    this.target = target;

    // linearFilters is bound here in addition to the six views the chats fragment also binds.
    target.linearFilters = Utils.findRequiredViewAsType(source, R.id.linear_filters, "field 'linearFilters'", LinearLayout.class);
    target.recyclerFilters = Utils.findRequiredViewAsType(source, R.id.recycler_filters, "field 'recyclerFilters'", RecyclerView.class);
    target.imageArrowAll = Utils.findRequiredViewAsType(source, R.id.image_arrow_all, "field 'imageArrowAll'", ImageView.class);
    target.textAll = Utils.findRequiredViewAsType(source, R.id.text_all, "field 'textAll'", TextView.class);
    target.recyclerChats = Utils.findRequiredViewAsType(source, R.id.recycler_chats, "field 'recyclerChats'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // All seven ids have to be in the layout passed as source, or construction fails.
    target.linearAll = Utils.findRequiredViewAsType(source, R.id.linear_all, "field 'linearAll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitationsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind hit the check above.
    this.target = null;

    // Fields are cleared so the fragment keeps no references to its destroyed views.
    target.linearFilters = null;
    target.recyclerFilters = null;
    target.imageArrowAll = null;
    target.textAll = null;
    target.recyclerChats = null;
    target.progressBar = null;
    target.linearAll = null;
  }
}
