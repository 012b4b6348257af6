/*
 * Binds the five view fields of PhotosAndVideoAdapter.ViewHolder to views inside one item layout
 * and clears them in unbind. Only the two-argument constructor exists, so the caller must pass the
 * inflated item view as the root.
 */
package es.solnobex.friloves.UI.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import es.solnobex.friloves.R;

public class PhotosAndVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PhotosAndVideoAdapter.ViewHolder target;

  @UiThread
  public PhotosAndVideoAdapter$ViewHolder_ViewBinding(PhotosAndVideoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imageFragment = Utils.findRequiredViewAsType(source, R.id.image_fragment, "field 'imageFragment'", ImageView.class);
    // The item layout must hold an exoplayer SimpleExoPlayerView under this id, otherwise this
    // required lookup throws while the holder is being built.
    target.videoFragment = Utils.findRequiredViewAsType(source, R.id.video_fragment, "field 'videoFragment'", SimpleExoPlayerView.class);
    target.imageMute = Utils.findRequiredViewAsType(source, R.id.image_mute, "field 'imageMute'", ImageView.class);
    target.relativeContent = Utils.findRequiredViewAsType(source, R.id.relative_content, "field 'relativeContent'", RelativeLayout.class);
    target.progressVideo = Utils.findRequiredViewAsType(source, R.id.progress_video, "field 'progressVideo'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotosAndVideoAdapter.ViewHolder target = this.target;
    // A second unbind on the same binding finds no target and throws instead of clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageFragment = null;
    target.videoFragment = null;
    target.imageMute = null;
    target.relativeContent = null;
    target.progressVideo = null;
  }
}
