/*
 * Wires the views of an incoming-message row into the fields of a
 * ChatMessagesAdapter.ViewHolderInput and later releases them. The constructor looks up eight view
 * ids in the inflated row and assigns each view, cast to its field's type, into the holder's
 * package-visible fields. unbind then drops the stored holder and nulls those same eight fields,
 * so the row's views are no longer reachable through the holder. Each binding object is meant to
 * be unbound once.
 */
package es.solnobex.friloves.UI.chat.chat_adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.friloves.R;

public class ChatMessagesAdapter$ViewHolderInput_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It becomes null after unbind, which is how a repeated unbind is detected.
   */
  private ChatMessagesAdapter.ViewHolderInput target;

  @UiThread
  public ChatMessagesAdapter$ViewHolderInput_ViewBinding(ChatMessagesAdapter.ViewHolderInput target,
      View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is absent from the row or the view has
    // another class, and it puts the quoted field text into that error message.
    target.textMessageInput = Utils.findRequiredViewAsType(source, R.id.text_message_input, "field 'textMessageInput'", TextView.class);
    target.textDateInput = Utils.findRequiredViewAsType(source, R.id.text_date_input, "field 'textDateInput'", TextView.class);
    target.imageMessageInput = Utils.findRequiredViewAsType(source, R.id.image_image_input, "field 'imageMessageInput'", ImageView.class);
    target.bubble_intpu = Utils.findRequiredViewAsType(source, R.id.bubble_input, "field 'bubble_intpu'", LinearLayout.class);
    target.image_left_chat = Utils.findRequiredViewAsType(source, R.id.image_left_chat, "field 'image_left_chat'", ImageView.class);
    target.imageProfileInput = Utils.findRequiredViewAsType(source, R.id.image_profile_input, "field 'imageProfileInput'", CircleImageView.class);
    target.relative_image_input = Utils.findRequiredViewAsType(source, R.id.relative_image_intput, "field 'relative_image_input'", RelativeLayout.class);
    target.image_play_input = Utils.findRequiredViewAsType(source, R.id.image_play_button_input, "field 'image_play_input'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMessagesAdapter.ViewHolderInput target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a second call trips the check above instead of
    // touching the holder again.
    this.target = null;

    target.textMessageInput = null;
    target.textDateInput = null;
    target.imageMessageInput = null;
    target.bubble_intpu = null;
    target.image_left_chat = null;
    target.imageProfileInput = null;
    target.relative_image_input = null;
    target.image_play_input = null;
  }
}
