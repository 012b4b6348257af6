/*
 * Connects NotificationsActivity's annotated view fields to the views in its layout and routes
 * clicks on the four tab rows to onViewClicked; unbind undoes both. The constructor looks up each
 * id under the given root and fails with a message naming the field when a view is missing or has
 * the wrong type. The four clickable rows are also kept in private fields of this object, because
 * unbind clears the activity's fields before it detaches their listeners.
 */
package es.solnobex.friloves.UI.notifications;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.solnobex.friloves.R;
import es.solnobex.friloves.utils.CustomViewPager;

public class NotificationsActivity_ViewBinding implements Unbinder {
  private NotificationsActivity target;

  /**
   * References to the four clickable rows, kept here so that unbind can still reach them after it
   * has nulled the matching fields on the activity.
   */
  private View viewChats;

  private View viewTocs;

  private View viewViews;

  private View viewInvitations;

  @UiThread
  public NotificationsActivity_ViewBinding(NotificationsActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's hierarchy can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationsActivity_ViewBinding(final NotificationsActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textChats = Utils.findRequiredViewAsType(source, R.id.text_chats, "field 'textChats'", TextView.class);
    target.textBadgeChats = Utils.findRequiredViewAsType(source, R.id.text_badge_chats, "field 'textBadgeChats'", TextView.class);
    target.relativeBadgeChats = Utils.findRequiredViewAsType(source, R.id.relative_badge_chats, "field 'relativeBadgeChats'", RelativeLayout.class);
    // The plain lookup keeps the View for the click listener, and castView then assigns the typed
    // field. The description names both the field and the method, so a failed lookup points at
    // either use.
    view = Utils.findRequiredView(source, R.id.linear_chats, "field 'linearChats' and method 'onViewClicked'");
    target.linearChats = Utils.castView(view, R.id.linear_chats, "field 'linearChats'", LinearLayout.class);
    viewChats = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive in quick succession
    // before forwarding one to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.textTocs = Utils.findRequiredViewAsType(source, R.id.text_tocs, "field 'textTocs'", TextView.class);
    target.textBadgeTocs = Utils.findRequiredViewAsType(source, R.id.text_badge_tocs, "field 'textBadgeTocs'", TextView.class);
    target.relativeBadgeTocs = Utils.findRequiredViewAsType(source, R.id.relative_badge_tocs, "field 'relativeBadgeTocs'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.linear_tocs, "field 'linearTocs' and method 'onViewClicked'");
    target.linearTocs = Utils.castView(view, R.id.linear_tocs, "field 'linearTocs'", LinearLayout.class);
    viewTocs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.textViews = Utils.findRequiredViewAsType(source, R.id.text_views, "field 'textViews'", TextView.class);
    target.textBadgeViews = Utils.findRequiredViewAsType(source, R.id.text_badge_views, "field 'textBadgeViews'", TextView.class);
    target.relativeBadgeViews = Utils.findRequiredViewAsType(source, R.id.relative_badge_views, "field 'relativeBadgeViews'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.linear_views, "field 'linearViews' and method 'onViewClicked'");
    target.linearViews = Utils.castView(view, R.id.linear_views, "field 'linearViews'", LinearLayout.class);
    viewViews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.textInvitations = Utils.findRequiredViewAsType(source, R.id.text_invitations, "field 'textInvitations'", TextView.class);
    target.textBadgeInvitations = Utils.findRequiredViewAsType(source, R.id.text_badge_invitations, "field 'textBadgeInvitations'", TextView.class);
    target.relativeBadgeInvitations = Utils.findRequiredViewAsType(source, R.id.relative_badge_invitations, "field 'relativeBadgeInvitations'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.linear_invitations, "field 'linearInvitations' and method 'onViewClicked'");
    target.linearInvitations = Utils.castView(view, R.id.linear_invitations, "field 'linearInvitations'", LinearLayout.class);
    viewInvitations = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // linearMenu and the pager have no click handler, so they are looked up only by type.
    target.linearMenu = Utils.findRequiredViewAsType(source, R.id.linear_menu, "field 'linearMenu'", LinearLayout.class);
    target.viewPagerNotifications = Utils.findRequiredViewAsType(source, R.id.viewPager_notifications, "field 'viewPagerNotifications'", CustomViewPager.class);
  }

  /**
   * this.target is nulled first, so a second unbind throws instead of silently clearing again. The
   * activity's view fields are all set back to null before the listeners are detached.
   */
  @Override
  @CallSuper
  public void unbind() {
    NotificationsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.textChats = null;
    target.textBadgeChats = null;
    target.relativeBadgeChats = null;
    target.linearChats = null;
    target.textTocs = null;
    target.textBadgeTocs = null;
    target.relativeBadgeTocs = null;
    target.linearTocs = null;
    target.textViews = null;
    target.textBadgeViews = null;
    target.relativeBadgeViews = null;
    target.linearViews = null;
    target.textInvitations = null;
    target.textBadgeInvitations = null;
    target.relativeBadgeInvitations = null;
    target.linearInvitations = null;
    target.linearMenu = null;
    target.viewPagerNotifications = null;

    // Listeners are removed through the retained references, because the activity's linearChats
    // and related fields are already null at this point.
    viewChats.setOnClickListener(null);
    viewChats = null;
    viewTocs.setOnClickListener(null);
    viewTocs = null;
    viewViews.setOnClickListener(null);
    viewViews = null;
    viewInvitations.setOnClickListener(null);
    viewInvitations = null;
  }
}
