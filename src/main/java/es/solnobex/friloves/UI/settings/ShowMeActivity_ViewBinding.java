/*
 * Finds the three toolbar views and the eleven switches of the show-me screen by id and stores
 * them in ShowMeActivity's fields, failing at once if any is missing or has the wrong type. unbind
 * nulls those fields again and can run only once. No listeners are installed here, because
 * ShowMeActivity sets up its switch listeners itself in configSwitchLogic.
 */
package es.solnobex.friloves.UI.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.friloves.R;

public class ShowMeActivity_ViewBinding implements Unbinder {
  private ShowMeActivity target;

  /**
   * Searches from the window's decor view, so the activity's layout must already be set;
   * ShowMeActivity.onCreate calls ButterKnife.bind(this) right after setContentView.
   */
  @UiThread
  public ShowMeActivity_ViewBinding(ShowMeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException, naming the quoted field, when the id is absent or
   * the view is not of the requested class.
   */
  @UiThread
  public ShowMeActivity_ViewBinding(ShowMeActivity target, View source) {
    this.target = target;

    target.textToolbarTitle = Utils.findRequiredViewAsType(source, R.id.text_toolbar_title, "field 'textToolbarTitle'", TextView.class);
    target.textToolbarSave = Utils.findRequiredViewAsType(source, R.id.text_toolbar_save, "field 'textToolbarSave'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.switchNoOne = Utils.findRequiredViewAsType(source, R.id.switch_no_one, "field 'switchNoOne'", Switch.class);
    target.switchMan = Utils.findRequiredViewAsType(source, R.id.switch_man, "field 'switchMan'", Switch.class);
    target.switchWoman = Utils.findRequiredViewAsType(source, R.id.switch_woman, "field 'switchWoman'", Switch.class);
    target.switchBoth = Utils.findRequiredViewAsType(source, R.id.switch_both, "field 'switchBoth'", Switch.class);
    target.switchHeterosexual = Utils.findRequiredViewAsType(source, R.id.switch_heterosexual, "field 'switchHeterosexual'", Switch.class);
    target.switchBisexual = Utils.findRequiredViewAsType(source, R.id.switch_bisexual, "field 'switchBisexual'", Switch.class);
    target.switchHomosexual = Utils.findRequiredViewAsType(source, R.id.switch_homosexual, "field 'switchHomosexual'", Switch.class);
    target.switchTransexual = Utils.findRequiredViewAsType(source, R.id.switch_transexual, "field 'switchTransexual'", Switch.class);
    target.switchPansexual = Utils.findRequiredViewAsType(source, R.id.switch_pansexual, "field 'switchPansexual'", Switch.class);
    target.switchNoBinario = Utils.findRequiredViewAsType(source, R.id.switch_noBinario, "field 'switchNoBinario'", Switch.class);
    target.switchAsexual = Utils.findRequiredViewAsType(source, R.id.switch_asexual, "field 'switchAsexual'", Switch.class);
  }

  /**
   * Clearing target first makes a second call throw IllegalStateException. Afterwards every bound
   * field in the activity is null, so any later access to them there throws NullPointerException.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShowMeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textToolbarTitle = null;
    target.textToolbarSave = null;
    target.toolbar = null;
    target.switchNoOne = null;
    target.switchMan = null;
    target.switchWoman = null;
    target.switchBoth = null;
    target.switchHeterosexual = null;
    target.switchBisexual = null;
    target.switchHomosexual = null;
    target.switchTransexual = null;
    target.switchPansexual = null;
    target.switchNoBinario = null;
    target.switchAsexual = null;
  }
}
