package es.solnobex.friloves.UI.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.friloves.R;

/**
 * Binds sixteen view fields of ChatActivity by id from a root view, and clears them again on
 * unbind. The one-argument constructor uses the window's decor view, so it must run after the
 * activity has set its content view, or every lookup fails. Each lookup both finds the view and
 * checks its class, so a layout whose id points to another widget type fails at bind time rather
 * than at first use. unbind works once; a second call throws.
 */
public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind treats null as a repeated call.
   */
  private ChatActivity target;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.linearProfile = Utils.findRequiredViewAsType(source, R.id.linear_profile, "field 'linearProfile'", LinearLayout.class);
    // The layout's image_profile view must be a CircleImageView, or the type check here fails.
    target.imageProfile = Utils.findRequiredViewAsType(source, R.id.image_profile, "field 'imageProfile'", CircleImageView.class);
    target.imageMenu = Utils.findRequiredViewAsType(source, R.id.image_menu, "field 'imageMenu'", AppCompatImageView.class);
    target.textChatUsername = Utils.findRequiredViewAsType(source, R.id.text_chat_username, "field 'textChatUsername'", TextView.class);
    target.textIsWritting = Utils.findRequiredViewAsType(source, R.id.text_is_writting, "field 'textIsWritting'", TextView.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", ImageButton.class);
    target.editComment = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'editComment'", EditText.class);
    // Both btnSend and btnScrollDown must be FloatingActionButtons in the layout.
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btnSend'", FloatingActionButton.class);
    target.nestedScroll = Utils.findRequiredViewAsType(source, R.id.nestedScroll, "field 'nestedScroll'", NestedScrollView.class);
    target.rlChatBox = Utils.findRequiredViewAsType(source, R.id.rl_chatBox, "field 'rlChatBox'", RelativeLayout.class);
    target.btnScrollDown = Utils.findRequiredViewAsType(source, R.id.btn_scroll_Down, "field 'btnScrollDown'", FloatingActionButton.class);
    target.rvChat = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'rvChat'", RecyclerView.class);
    target.linearDefault = Utils.findRequiredViewAsType(source, R.id.linear_default, "field 'linearDefault'", LinearLayout.class);
    target.coordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinator'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first means this binder no longer holds the activity, and a later unbind
    // hits the check above.
    this.target = null;

    // Nulling every field releases the views, so the activity keeps no references to its old
    // layout after unbind.
    target.toolbar = null;
    target.text = null;
    target.linearProfile = null;
    target.imageProfile = null;
    target.imageMenu = null;
    target.textChatUsername = null;
    target.textIsWritting = null;
    target.btnAdd = null;
    target.editComment = null;
    target.btnSend = null;
    target.nestedScroll = null;
    target.rlChatBox = null;
    target.btnScrollDown = null;
    target.rvChat = null;
    target.linearDefault = null;
    target.coordinator = null;
  }
}
