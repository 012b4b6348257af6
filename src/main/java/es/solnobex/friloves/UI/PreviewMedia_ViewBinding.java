/*
 * Binds a PreviewMedia screen's zoomable image, toolbar and ExoPlayer view to its fields, then
 * clears them on unbind. unbind nulls the stored activity before touching the fields, so any
 * second call throws.
 */
package es.solnobex.friloves.UI;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.jsibbold.zoomage.ZoomageView;

import es.solnobex.friloves.R;

public class PreviewMedia_ViewBinding implements Unbinder {
  private PreviewMedia target;

  @UiThread
  public PreviewMedia_ViewBinding(PreviewMedia target) {
    // The root is the window's decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewMedia_ViewBinding(PreviewMedia target, View source) {
    this.target = target;

    target.imageTest = Utils.findRequiredViewAsType(source, R.id.imageTest, "field 'imageTest'", ZoomageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.exoplayer = Utils.findRequiredViewAsType(source, R.id.exoplayer, "field 'exoplayer'", SimpleExoPlayerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewMedia target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind hits the check above rather than running
    // again.
    this.target = null;

    target.imageTest = null;
    target.toolbar = null;
    target.exoplayer = null;
  }
}
