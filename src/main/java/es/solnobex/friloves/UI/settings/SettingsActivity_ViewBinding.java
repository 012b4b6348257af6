/*
 * Looks up every view of the settings screen by resource id and stores it in the matching field of
 * a SettingsActivity, and sends clicks on fifteen of those views to the activity's single
 * onViewClicked method. The constructor does all lookups in one pass, and unbind undoes them by
 * nulling the activity's fields and removing each click listener. Unbind can run only once. Each
 * clickable view is also kept in a private field of this class, because unbind nulls the
 * activity's fields before it detaches the listeners and still needs the views at that point.
 */
package es.solnobex.friloves.UI.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.solnobex.friloves.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first in unbind; a null value here is what marks the binding
   * as already released.
   */
  private SettingsActivity target;

  /**
   * This and the fourteen fields below hold only the clickable views, so unbind can still reach
   * them to detach their listeners after the activity's own fields are nulled.
   */
  private View relativeChooseView;

  private View switchTocsView;

  private View switchChatsView;

  private View switchVisitsView;

  private View switchInvitationsView;

  private View buttonKmView;

  private View buttonMiView;

  private View relativePrivacyView;

  private View relativeServiceTermsView;

  private View relativeLicensesView;

  private View buttonHelpAndContactView;

  private View buttonCloseSesionView;

  private View buttonDeleteAccountView;

  private View buttonShareView;

  private View buttonValorationView;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window; the activity's content view must already be set, or the required lookups below fail.
   */
  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException, with the quoted field description in its
   * message, when the id is missing from source or the view has another type. A layout change that
   * drops or retypes any of these views therefore makes binding fail at once instead of leaving a
   * null field.
   */
  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    target.textPhotos = Utils.findRequiredViewAsType(source, R.id.text_photos, "field 'textPhotos'", TextView.class);
    target.textSelectedDistance = Utils.findRequiredViewAsType(source, R.id.text_selectedDistance, "field 'textSelectedDistance'", TextView.class);
    target.seekbarDistance = Utils.findRequiredViewAsType(source, R.id.seekbar_distance, "field 'seekbarDistance'", SeekBar.class);
    target.textMinDistance = Utils.findRequiredViewAsType(source, R.id.text_min_distance, "field 'textMinDistance'", TextView.class);
    target.textMaxDistance = Utils.findRequiredViewAsType(source, R.id.text_max_distance, "field 'textMaxDistance'", TextView.class);
    target.textShowMeLabel = Utils.findRequiredViewAsType(source, R.id.text_show_me_label, "field 'textShowMeLabel'", TextView.class);
    target.textChoose = Utils.findRequiredViewAsType(source, R.id.text_choose, "field 'textChoose'", TextView.class);
    // For clickable views the lookup and the cast are split: findRequiredView fetches the plain
    // View, castView checks that it is a RelativeLayout, and the same View object is kept for
    // attaching and later removing the listener.
    View view = Utils.findRequiredView(source, R.id.relative_choose, "field 'relativeChoose' and method 'onViewClicked'");
    target.relativeChoose = Utils.castView(view, R.id.relative_choose, "field 'relativeChoose'", RelativeLayout.class);
    relativeChooseView = view;
    // Butter Knife's debouncing listener lets one click through and ignores further clicks until a
    // re-enable it posts to the main thread has run, so a quick double tap calls onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All fifteen listeners call the same activity method with the clicked view, so that
        // argument is the only thing that tells onViewClicked which view was tapped.
        target.onViewClicked(p0);
      }
    });
    target.textNotifications = Utils.findRequiredViewAsType(source, R.id.text_notifications, "field 'textNotifications'", TextView.class);
    target.textTocs = Utils.findRequiredViewAsType(source, R.id.text_tocs, "field 'textTocs'", TextView.class);
    // The switches get click listeners, not checked-change listeners, so onViewClicked runs only
    // on taps; a setChecked call from code changes the state without reaching it.
    view = Utils.findRequiredView(source, R.id.switch_tocs, "field 'switchTocs' and method 'onViewClicked'");
    target.switchTocs = Utils.castView(view, R.id.switch_tocs, "field 'switchTocs'", Switch.class);
    switchTocsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textChats = Utils.findRequiredViewAsType(source, R.id.text_chats, "field 'textChats'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_chats, "field 'switchChats' and method 'onViewClicked'");
    target.switchChats = Utils.castView(view, R.id.switch_chats, "field 'switchChats'", Switch.class);
    switchChatsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textVisitsProfile = Utils.findRequiredViewAsType(source, R.id.text_visits_profile, "field 'textVisitsProfile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_visits, "field 'switchVisits' and method 'onViewClicked'");
    target.switchVisits = Utils.castView(view, R.id.switch_visits, "field 'switchVisits'", Switch.class);
    switchVisitsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textInvitations = Utils.findRequiredViewAsType(source, R.id.text_invitations, "field 'textInvitations'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_invitations, "field 'switchInvitations' and method 'onViewClicked'");
    target.switchInvitations = Utils.castView(view, R.id.switch_invitations, "field 'switchInvitations'", Switch.class);
    switchInvitationsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textShowDistance = Utils.findRequiredViewAsType(source, R.id.text_show_distance, "field 'textShowDistance'", TextView.class);
    // buttonKm and buttonMi go through the same handler as every other clickable view here, so
    // only the passed view shows which of the two was tapped.
    view = Utils.findRequiredView(source, R.id.button_km, "field 'buttonKm' and method 'onViewClicked'");
    target.buttonKm = Utils.castView(view, R.id.button_km, "field 'buttonKm'", Button.class);
    buttonKmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_mi, "field 'buttonMi' and method 'onViewClicked'");
    target.buttonMi = Utils.castView(view, R.id.button_mi, "field 'buttonMi'", Button.class);
    buttonMiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textPrivcacy = Utils.findRequiredViewAsType(source, R.id.text_privacy, "field 'textPrivcacy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_privacy, "field 'relativePrivacy' and method 'onViewClicked'");
    target.relativePrivacy = Utils.castView(view, R.id.relative_privacy, "field 'relativePrivacy'", RelativeLayout.class);
    relativePrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textService = Utils.findRequiredViewAsType(source, R.id.text_service, "field 'textService'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_service_terms, "field 'relativeServiceTerms' and method 'onViewClicked'");
    target.relativeServiceTerms = Utils.castView(view, R.id.relative_service_terms, "field 'relativeServiceTerms'", RelativeLayout.class);
    relativeServiceTermsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textLicenses = Utils.findRequiredViewAsType(source, R.id.text_licenses, "field 'textLicenses'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_licenses, "field 'relativeLicenses' and method 'onViewClicked'");
    target.relativeLicenses = Utils.castView(view, R.id.relative_licenses, "field 'relativeLicenses'", RelativeLayout.class);
    relativeLicensesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_help_andContact, "field 'buttonHelpAndContact' and method 'onViewClicked'");
    target.buttonHelpAndContact = Utils.castView(view, R.id.button_help_andContact, "field 'buttonHelpAndContact'", Button.class);
    buttonHelpAndContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_close_Sesion, "field 'buttonCloseSesion' and method 'onViewClicked'");
    target.buttonCloseSesion = Utils.castView(view, R.id.button_close_Sesion, "field 'buttonCloseSesion'", Button.class);
    buttonCloseSesionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_deleteAccount, "field 'buttonDeleteAccount' and method 'onViewClicked'");
    target.buttonDeleteAccount = Utils.castView(view, R.id.button_deleteAccount, "field 'buttonDeleteAccount'", Button.class);
    buttonDeleteAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_share, "field 'buttonShare' and method 'onViewClicked'");
    target.buttonShare = Utils.castView(view, R.id.button_share, "field 'buttonShare'", Button.class);
    buttonShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_valoration, "field 'buttonValoration' and method 'onViewClicked'");
    target.buttonValoration = Utils.castView(view, R.id.button_valoration, "field 'buttonValoration'", Button.class);
    buttonValorationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three toolbar views are bound without listeners, so unbind only nulls them and has no
    // private copy to clear.
    target.textToolbarTitle = Utils.findRequiredViewAsType(source, R.id.text_toolbar_title, "field 'textToolbarTitle'", TextView.class);
    target.textToolbarSave = Utils.findRequiredViewAsType(source, R.id.text_toolbar_save, "field 'textToolbarSave'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  /**
   * Reads and clears target before anything else, so a second call throws IllegalStateException
   * instead of working on views that were already released.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree; any later use of these
    // fields inside the activity throws NullPointerException.
    target.textPhotos = null;
    target.textSelectedDistance = null;
    target.seekbarDistance = null;
    target.textMinDistance = null;
    target.textMaxDistance = null;
    target.textShowMeLabel = null;
    target.textChoose = null;
    target.relativeChoose = null;
    target.textNotifications = null;
    target.textTocs = null;
    target.switchTocs = null;
    target.textChats = null;
    target.switchChats = null;
    target.textVisitsProfile = null;
    target.switchVisits = null;
    target.textInvitations = null;
    target.switchInvitations = null;
    target.textShowDistance = null;
    target.buttonKm = null;
    target.buttonMi = null;
    target.textPrivcacy = null;
    target.relativePrivacy = null;
    target.textService = null;
    target.relativeServiceTerms = null;
    target.textLicenses = null;
    target.relativeLicenses = null;
    target.buttonHelpAndContact = null;
    target.buttonCloseSesion = null;
    target.buttonDeleteAccount = null;
    target.buttonShare = null;
    target.buttonValoration = null;
    target.textToolbarTitle = null;
    target.textToolbarSave = null;
    target.toolbar = null;

    // Each anonymous listener captures the activity, so removing it stops a view that outlives the
    // binding from keeping the activity reachable. The private copies are used here because the
    // activity's fields were already set to null above.
    relativeChooseView.setOnClickListener(null);
    relativeChooseView = null;
    switchTocsView.setOnClickListener(null);
    switchTocsView = null;
    switchChatsView.setOnClickListener(null);
    switchChatsView = null;
    switchVisitsView.setOnClickListener(null);
    switchVisitsView = null;
    switchInvitationsView.setOnClickListener(null);
    switchInvitationsView = null;
    buttonKmView.setOnClickListener(null);
    buttonKmView = null;
    buttonMiView.setOnClickListener(null);
    buttonMiView = null;
    relativePrivacyView.setOnClickListener(null);
    relativePrivacyView = null;
    relativeServiceTermsView.setOnClickListener(null);
    relativeServiceTermsView = null;
    relativeLicensesView.setOnClickListener(null);
    relativeLicensesView = null;
    buttonHelpAndContactView.setOnClickListener(null);
    buttonHelpAndContactView = null;
    buttonCloseSesionView.setOnClickListener(null);
    buttonCloseSesionView = null;
    buttonDeleteAccountView.setOnClickListener(null);
    buttonDeleteAccountView = null;
    buttonShareView.setOnClickListener(null);
    buttonShareView = null;
    buttonValorationView.setOnClickListener(null);
    buttonValorationView = null;
  }
}
