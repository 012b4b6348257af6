/*
 * Binds the registration screen's toolbar, register button, nick field, title and birthday text to
 * the activity's fields by view id, and clears them again on unbind. Each lookup must find a view
 * of the stated type.
 */
package es.solnobex.friloves.UI.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.friloves.R;

public class FacebookRegisterActivity_ViewBinding implements Unbinder {
  private FacebookRegisterActivity target;

  @UiThread
  public FacebookRegisterActivity_ViewBinding(FacebookRegisterActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FacebookRegisterActivity_ViewBinding(FacebookRegisterActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout without these views fails here.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.buttonRegister = Utils.findRequiredViewAsType(source, R.id.button_register, "field 'buttonRegister'", Button.class);
    target.editNick = Utils.findRequiredViewAsType(source, R.id.edit_nick, "field 'editNick'", EditText.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textBirthday = Utils.findRequiredViewAsType(source, R.id.text_birthday, "field 'textBirthday'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FacebookRegisterActivity target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.buttonRegister = null;
    target.editNick = null;
    target.textTitle = null;
    target.textBirthday = null;
  }
}
