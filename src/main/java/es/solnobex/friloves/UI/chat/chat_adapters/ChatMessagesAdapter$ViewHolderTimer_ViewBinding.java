/*
 * Binds the single label of a timer row into a ChatMessagesAdapter.ViewHolderTimer and clears it
 * on unbind. unbind may run only once; a second call throws IllegalStateException.
 */
package es.solnobex.friloves.UI.chat.chat_adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.friloves.R;

public class ChatMessagesAdapter$ViewHolderTimer_ViewBinding implements Unbinder {
  private ChatMessagesAdapter.ViewHolderTimer target;

  @UiThread
  public ChatMessagesAdapter$ViewHolderTimer_ViewBinding(ChatMessagesAdapter.ViewHolderTimer target,
      View source) {
    this.target = target;

    // Throws if the row has no text_timers view or if that view is not a TextView.
    target.textTimers = Utils.findRequiredViewAsType(source, R.id.text_timers, "field 'textTimers'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMessagesAdapter.ViewHolderTimer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTimers = null;
  }
}
