/*
 * Binds the email registration screen's twelve views, the email, nick, password and confirmation
 * fields, the birthday and title texts and the register, Facebook and Gmail buttons, to the
 * activity's fields by id, and sets them all back to null on unbind. One instance binds once and
 * unbinds once.
 */
package es.solnobex.friloves.UI.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.friloves.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; the unbind check depends on this.
   */
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Without a root view, lookups go through the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or its view is not the stated class,
    // so every one of these twelve views must exist.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'editEmail'", EditText.class);
    // The field name is passed as it stands so a failure message names this exact field.
    target.edit_confirm_Email = Utils.findRequiredViewAsType(source, R.id.edit_confirm_email, "field 'edit_confirm_Email'", EditText.class);
    target.editNick = Utils.findRequiredViewAsType(source, R.id.edit_nick, "field 'editNick'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    target.editConfirmPassword = Utils.findRequiredViewAsType(source, R.id.edit_confirm_password, "field 'editConfirmPassword'", EditText.class);
    target.textBirthday = Utils.findRequiredViewAsType(source, R.id.text_birthday, "field 'textBirthday'", TextView.class);
    target.buttonRegister = Utils.findRequiredViewAsType(source, R.id.button_register, "field 'buttonRegister'", Button.class);
    target.oSeparator = Utils.findRequiredViewAsType(source, R.id.o_separator, "field 'oSeparator'", TextView.class);
    target.buttonRegisterFacebook = Utils.findRequiredViewAsType(source, R.id.button_register_facebook, "field 'buttonRegisterFacebook'", Button.class);
    target.buttonLoginGmail = Utils.findRequiredViewAsType(source, R.id.button_login_gmail, "field 'buttonLoginGmail'", Button.class);
    target.textAlreadyHaveAccount = Utils.findRequiredViewAsType(source, R.id.text_already_have_account, "field 'textAlreadyHaveAccount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Calling unbind twice throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be released while the activity may still be referenced.
    target.textTitle = null;
    target.editEmail = null;
    target.edit_confirm_Email = null;
    target.editNick = null;
    target.editPassword = null;
    target.editConfirmPassword = null;
    target.textBirthday = null;
    target.buttonRegister = null;
    target.oSeparator = null;
    target.buttonRegisterFacebook = null;
    target.buttonLoginGmail = null;
    target.textAlreadyHaveAccount = null;
  }
}
