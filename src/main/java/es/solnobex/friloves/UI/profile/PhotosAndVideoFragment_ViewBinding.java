/*
 * Looks up the fragment's image, video, mute icon and content container views in the inflated
 * layout and stores them in its fields; unbind nulls them again. Only the constructor that takes a
 * root view exists, because a fragment has no window of its own, so the caller passes in the view
 * it inflated.
 */
package es.solnobex.friloves.UI.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import es.solnobex.friloves.R;

public class PhotosAndVideoFragment_ViewBinding implements Unbinder {
  private PhotosAndVideoFragment target;

  @UiThread
  public PhotosAndVideoFragment_ViewBinding(PhotosAndVideoFragment target, View source) {
    this.target = target;

    target.imageFragment = Utils.findRequiredViewAsType(source, R.id.image_fragment, "field 'imageFragment'", ImageView.class);
    target.videoFragment = Utils.findRequiredViewAsType(source, R.id.video_fragment, "field 'videoFragment'", SimpleExoPlayerView.class);
    target.imageMute = Utils.findRequiredViewAsType(source, R.id.image_mute, "field 'imageMute'", ImageView.class);
    target.relativeContent = Utils.findRequiredViewAsType(source, R.id.relative_content, "field 'relativeContent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotosAndVideoFragment target = this.target;
    // Throws on a second call, because target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageFragment = null;
    target.videoFragment = null;
    target.imageMute = null;
    target.relativeContent = null;
  }
}
