/*
 * Wires the views of an outgoing-message row into a ChatMessagesAdapter.ViewHolderOutput and
 * releases them again. The constructor resolves nine view ids in the inflated row and writes each
 * into the matching holder field. One of these ids is a check image that the incoming row does not
 * have. unbind forgets the holder and nulls the same nine fields. A second unbind on the same
 * object throws IllegalStateException because the stored target is already null.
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

public class ChatMessagesAdapter$ViewHolderOutput_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private ChatMessagesAdapter.ViewHolderOutput target;

  @UiThread
  public ChatMessagesAdapter$ViewHolderOutput_ViewBinding(ChatMessagesAdapter.ViewHolderOutput target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested class, with the
    // quoted field name in the message. A layout edit that drops or retypes one of these views
    // therefore fails as soon as the holder is created, not later when the field is used.
    target.textMessageOutput = Utils.findRequiredViewAsType(source, R.id.text_message_output, "field 'textMessageOutput'", TextView.class);
    target.textDateOutput = Utils.findRequiredViewAsType(source, R.id.text_date_output, "field 'textDateOutput'", TextView.class);
    target.imageCheckOutput = Utils.findRequiredViewAsType(source, R.id.image_check_output, "field 'imageCheckOutput'", ImageView.class);
    target.imageMessageOutput = Utils.findRequiredViewAsType(source, R.id.image_image_output, "field 'imageMessageOutput'", ImageView.class);
    target.image_right_chat = Utils.findRequiredViewAsType(source, R.id.image_right_chat, "field 'image_right_chat'", ImageView.class);
    target.bubble_output = Utils.findRequiredViewAsType(source, R.id.bubble_output, "field 'bubble_output'", LinearLayout.class);
    target.imageProfileOutput = Utils.findRequiredViewAsType(source, R.id.image_profile_output, "field 'imageProfileOutput'", CircleImageView.class);
    target.relative_Image_output = Utils.findRequiredViewAsType(source, R.id.relative_image_output, "field 'relative_Image_output'", RelativeLayout.class);
    target.image_play_output = Utils.findRequiredViewAsType(source, R.id.image_play_button_output, "field 'image_play_output'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMessagesAdapter.ViewHolderOutput target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Done before the fields are nulled, so the guard above trips on any repeat call.
    this.target = null;

    target.textMessageOutput = null;
    target.textDateOutput = null;
    target.imageCheckOutput = null;
    target.imageMessageOutput = null;
    target.image_right_chat = null;
    target.bubble_output = null;
    target.imageProfileOutput = null;
    target.relative_Image_output = null;
    target.image_play_output = null;
  }
}
