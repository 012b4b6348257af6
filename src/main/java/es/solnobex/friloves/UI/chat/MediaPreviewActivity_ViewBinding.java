package es.solnobex.friloves.UI.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.friloves.R;

/**
 * Binds MediaPreviewActivity's toolbar, its two toolbar text views, a WebView and a VideoView by
 * id, and unbind nulls all five. A missing id or a different widget class fails at construction,
 * and a repeated unbind throws.
 */
public class MediaPreviewActivity_ViewBinding implements Unbinder {
  private MediaPreviewActivity target;

  @UiThread
  public MediaPreviewActivity_ViewBinding(MediaPreviewActivity target) {
    // The decor view is the window root, so this overload works only once the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MediaPreviewActivity_ViewBinding(MediaPreviewActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textToolbarName = Utils.findRequiredViewAsType(source, R.id.text_toolbar_name, "field 'textToolbarName'", TextView.class);
    target.textToolbarTimestamp = Utils.findRequiredViewAsType(source, R.id.text_toolbar_timestamp, "field 'textToolbarTimestamp'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    // videoView must be a platform VideoView, distinct from the WebView bound just above.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail the null check.
    this.target = null;

    target.toolbar = null;
    target.textToolbarName = null;
    target.textToolbarTimestamp = null;
    target.mWebView = null;
    target.videoView = null;
  }
}
