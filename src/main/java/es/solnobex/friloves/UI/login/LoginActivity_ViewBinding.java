/*
 * Binds LoginActivity's two edit fields and five clickable views, and routes a click on any of the
 * five to the activity's single onViewClicked, which tells them apart by view id. Each clickable
 * view is also stored here so unbind can detach its listener, since every listener captures the
 * activity. The listeners are ButterKnife's debouncing ones, so two clicks delivered in the same
 * main-thread pass, from any of the bound views, produce one call. Missing ids or wrong widget
 * classes fail at construction, and a repeated unbind throws.
 */
package es.solnobex.friloves.UI.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.solnobex.friloves.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind treats null as a second call.
   */
  private LoginActivity target;

  /**
   * Kept only so unbind can remove the listener; the target's own field is cleared separately.
   */
  private View buttonLoginView;

  private View textForgotPasswordView;

  private View buttonLoginFacebookView;

  private View buttonLoginGmailView;

  private View textRegisterView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn: found, cast into the target field, stored in this
    // binder, then given its listener.
    View view;
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'editEmail'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    // The message names both the field and the method, so a failure shows which binding needed the
    // id.
    view = Utils.findRequiredView(source, R.id.button_login, "field 'buttonLogin' and method 'onViewClicked'");
    // castView fails when the view found is not a Button.
    target.buttonLogin = Utils.castView(view, R.id.button_login, "field 'buttonLogin'", Button.class);
    buttonLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_forgot_password, "field 'textForgotPassword' and method 'onViewClicked'");
    // This clickable view must be a TextView.
    target.textForgotPassword = Utils.castView(view, R.id.text_forgot_password, "field 'textForgotPassword'", TextView.class);
    textForgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_login_facebook, "field 'buttonLoginFacebook' and method 'onViewClicked'");
    target.buttonLoginFacebook = Utils.castView(view, R.id.button_login_facebook, "field 'buttonLoginFacebook'", Button.class);
    buttonLoginFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_login_gmail, "field 'buttonLoginGmail' and method 'onViewClicked'");
    target.buttonLoginGmail = Utils.castView(view, R.id.button_login_gmail, "field 'buttonLoginGmail'", Button.class);
    buttonLoginGmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_register, "field 'textRegister' and method 'onViewClicked'");
    target.textRegister = Utils.castView(view, R.id.text_register, "field 'textRegister'", TextView.class);
    textRegisterView = view;
    // Every listener forwards the clicked view itself, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the null check.
    this.target = null;

    target.editEmail = null;
    target.editPassword = null;
    target.buttonLogin = null;
    target.textForgotPassword = null;
    target.buttonLoginFacebook = null;
    target.buttonLoginGmail = null;
    target.textRegister = null;

    // The views are reached through this binder's stored fields because the target's fields are
    // already null; removing the listener drops the captured activity.
    buttonLoginView.setOnClickListener(null);
    buttonLoginView = null;
    textForgotPasswordView.setOnClickListener(null);
    textForgotPasswordView = null;
    buttonLoginFacebookView.setOnClickListener(null);
    buttonLoginFacebookView = null;
    buttonLoginGmailView.setOnClickListener(null);
    buttonLoginGmailView = null;
    textRegisterView.setOnClickListener(null);
    textRegisterView = null;
  }
}
