/*
 * Connects EditProfileActivity's view fields to the views in a root view and can clear them again.
 * The constructor finds 17 ids and casts each one to the field's type, assigning it straight into
 * the activity. unbind nulls the same fields and drops the target so that no second call is
 * possible.
 */
package es.solnobex.friloves.UI.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import es.solnobex.friloves.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here means the bindings are already gone.
   */
  private EditProfileActivity target;

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    // The root is the window's decor view, so this form only works after the activity has set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target, View source) {
    // Each lookup throws if its id is missing from the root or its view is of another class. The
    // quoted name is only used in that error message. Because the fields are assigned directly,
    // they cannot be private in EditProfileActivity.
    this.target = target;

    target.textEdit = Utils.findRequiredViewAsType(source, R.id.text_edit, "field 'textEdit'", TextView.class);
    target.textSave = Utils.findRequiredViewAsType(source, R.id.text_save, "field 'textSave'", LinearLayout.class);
    target.textVideoTitle = Utils.findRequiredViewAsType(source, R.id.text_video_title, "field 'textVideoTitle'", TextView.class);
    target.textVideoText = Utils.findRequiredViewAsType(source, R.id.text_video_text, "field 'textVideoText'", TextView.class);
    target.imageItemAddIcon = Utils.findRequiredViewAsType(source, R.id.image_item_add_icon, "field 'imageItemAddIcon'", ImageView.class);
    target.imageDeleteItem = Utils.findRequiredViewAsType(source, R.id.image_delete_item, "field 'imageDeleteItem'", ImageView.class);
    target.textPhotos = Utils.findRequiredViewAsType(source, R.id.text_photos, "field 'textPhotos'", TextView.class);
    target.textPhotosText = Utils.findRequiredViewAsType(source, R.id.text_photos_text, "field 'textPhotosText'", TextView.class);
    target.editBio = Utils.findRequiredViewAsType(source, R.id.edit_bio, "field 'editBio'", EditText.class);
    target.recyclerImages = Utils.findRequiredViewAsType(source, R.id.recycler_images, "field 'recyclerImages'", RecyclerView.class);
    target.recyclerInfo = Utils.findRequiredViewAsType(source, R.id.recycler_info, "field 'recyclerInfo'", RecyclerView.class);
    // The view found for image_item_image must be a RoundedImageView, not just any ImageView, or
    // the typed lookup fails.
    target.imageItemImage = Utils.findRequiredViewAsType(source, R.id.image_item_image, "field 'imageItemImage'", RoundedImageView.class);
    target.itemMedia = Utils.findRequiredViewAsType(source, R.id.item_media, "field 'itemMedia'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", LinearLayout.class);
    target.buttonAccept = Utils.findRequiredViewAsType(source, R.id.button_accept, "field 'buttonAccept'", Button.class);
    target.relativeStartToContinuea = Utils.findRequiredViewAsType(source, R.id.relative_start_to_continuea, "field 'relativeStartToContinuea'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileActivity target = this.target;
    // Makes unbind a one-time call: the first call nulls the target and any later call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is reset here, so none of these views are reachable
    // through the activity after unbind.
    target.textEdit = null;
    target.textSave = null;
    target.textVideoTitle = null;
    target.textVideoText = null;
    target.imageItemAddIcon = null;
    target.imageDeleteItem = null;
    target.textPhotos = null;
    target.textPhotosText = null;
    target.editBio = null;
    target.recyclerImages = null;
    target.recyclerInfo = null;
    target.imageItemImage = null;
    target.itemMedia = null;
    target.toolbar = null;
    target.editLayout = null;
    target.buttonAccept = null;
    target.relativeStartToContinuea = null;
  }
}
