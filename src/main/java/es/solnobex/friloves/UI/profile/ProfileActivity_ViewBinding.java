/*
 * Connects ProfileActivity's fields to the views of its layout: the constructor finds each view by
 * id, checks it against the field's type and assigns it, and unbind sets every one of those fields
 * back to null. The one-argument constructor searches the activity's whole window; the
 * two-argument one searches any root the caller gives. Every lookup is required, so the layout
 * must contain all these ids, with compatible view types, before the binding is built.
 */
package es.solnobex.friloves.UI.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kingfisher.easyviewindicator.RecyclerViewIndicator;

import es.solnobex.friloves.R;

import im.ene.toro.widget.Container;

import jp.shts.android.storiesprogressview.StoriesProgressView;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // The decor view is the top view of the window, so every id in the content layout can be
    // reached from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field in the quoted description when the id is
    // missing or the view has a different type, so any field added here also needs its view in the
    // layout.
    target.textToolbarTitle = Utils.findRequiredViewAsType(source, R.id.text_toolbar_title, "field 'textToolbarTitle'", TextView.class);
    target.toolbarEdit = Utils.findRequiredViewAsType(source, R.id.toolbar_edit, "field 'toolbarEdit'", ImageView.class);
    // The close, chat and TocToc toolbar entries are bound as RelativeLayout containers, apart
    // from the ImageButtons of the same names bound just below.
    target.toolbarClose = Utils.findRequiredViewAsType(source, R.id.toolbar_close, "field 'toolbarClose'", RelativeLayout.class);
    target.toolbarChat = Utils.findRequiredViewAsType(source, R.id.toolbar_chat, "field 'toolbarChat'", RelativeLayout.class);
    target.toolbarTocToc = Utils.findRequiredViewAsType(source, R.id.toolbar_toc_toc, "field 'toolbarTocToc'", RelativeLayout.class);
    target.buttonClose = Utils.findRequiredViewAsType(source, R.id.button_close, "field 'buttonClose'", ImageButton.class);
    target.buttonChat = Utils.findRequiredViewAsType(source, R.id.button_chat, "field 'buttonChat'", ImageButton.class);
    target.buttonTocToc = Utils.findRequiredViewAsType(source, R.id.button_toc_toc, "field 'buttonTocToc'", ImageButton.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textUsername = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'textUsername'", TextView.class);
    target.buttonSearch = Utils.findRequiredViewAsType(source, R.id.button_search, "field 'buttonSearch'", Button.class);
    target.buttonSettings = Utils.findRequiredViewAsType(source, R.id.button_settings, "field 'buttonSettings'", Button.class);
    target.textAboutme = Utils.findRequiredViewAsType(source, R.id.text_aboutme, "field 'textAboutme'", TextView.class);
    target.recyclerAboutme = Utils.findRequiredViewAsType(source, R.id.recycler_aboutme, "field 'recyclerAboutme'", RecyclerView.class);
    target.profileContainer = Utils.findRequiredViewAsType(source, R.id.profileContainer, "field 'profileContainer'", Container.class);
    target.linearAnunciate = Utils.findRequiredViewAsType(source, R.id.linear_anunciate, "field 'linearAnunciate'", LinearLayout.class);
    target.linearMyprofileOptions = Utils.findRequiredViewAsType(source, R.id.linear_myprofile_options, "field 'linearMyprofileOptions'", LinearLayout.class);
    target.imagePrivate = Utils.findRequiredViewAsType(source, R.id.image_private, "field 'imagePrivate'", ImageView.class);
    // This field is bound as a LinearLayout, so the layout's relative_private view must be a
    // LinearLayout or a subclass of it.
    target.relativePrivate = Utils.findRequiredViewAsType(source, R.id.relative_private, "field 'relativePrivate'", LinearLayout.class);
    target.linearProfileInfo = Utils.findRequiredViewAsType(source, R.id.linear_profile_info, "field 'linearProfileInfo'", LinearLayout.class);
    target.nestedScroll = Utils.findRequiredViewAsType(source, R.id.nestedScroll, "field 'nestedScroll'", NestedScrollView.class);
    target.textDistance = Utils.findRequiredViewAsType(source, R.id.text_distance, "field 'textDistance'", TextView.class);
    target.textMatchPercentage = Utils.findRequiredViewAsType(source, R.id.text_match_percentage, "field 'textMatchPercentage'", TextView.class);
    // The indicator and the progress view below come from two different libraries, and the
    // progress view uses the id circle_indicator2, which does not match its field name.
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circle_indicator, "field 'circleIndicator'", RecyclerViewIndicator.class);
    target.storiesProgressView = Utils.findRequiredViewAsType(source, R.id.circle_indicator2, "field 'storiesProgressView'", StoriesProgressView.class);
    target.linearDetail = Utils.findRequiredViewAsType(source, R.id.linear_detail, "field 'linearDetail'", LinearLayout.class);
    target.buttonReport = Utils.findRequiredViewAsType(source, R.id.button_report, "field 'buttonReport'", Button.class);
    target.linearLogo = Utils.findRequiredViewAsType(source, R.id.linear_logo, "field 'linearLogo'", LinearLayout.class);
    target.relativeProfile = Utils.findRequiredViewAsType(source, R.id.relative_profile, "field 'relativeProfile'", RelativeLayout.class);
    // The field name text_announce is used as it stands, both in the lookup description and in
    // unbind.
    target.text_announce = Utils.findRequiredViewAsType(source, R.id.text_announce, "field 'text_announce'", TextView.class);
    target.linearDetailSearch = Utils.findRequiredViewAsType(source, R.id.linear_detail_search, "field 'linearDetailSearch'", LinearLayout.class);
    target.recyclerAboutmeSearch = Utils.findRequiredViewAsType(source, R.id.recycler_aboutme_search, "field 'recyclerAboutmeSearch'", RecyclerView.class);
    // linearBottomTocToc is typed RelativeLayout, so the layout's view with this id must be one.
    target.linearBottomTocToc = Utils.findRequiredViewAsType(source, R.id.linearBottomTocToc, "field 'linearBottomTocToc'", RelativeLayout.class);
    // toolbarReport is an ImageView, while buttonReport above is a Button; the two are looked up
    // separately.
    target.toolbarReport = Utils.findRequiredViewAsType(source, R.id.toolbar_report, "field 'toolbarReport'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // A second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared before the fields, the guard above trips for every later call.
    this.target = null;

    // Each field set in the constructor is nulled here, so the activity keeps no view references
    // after unbind; a new field must be added in both places.
    target.textToolbarTitle = null;
    target.toolbarEdit = null;
    target.toolbarClose = null;
    target.toolbarChat = null;
    target.toolbarTocToc = null;
    target.buttonClose = null;
    target.buttonChat = null;
    target.buttonTocToc = null;
    target.toolbar = null;
    target.textUsername = null;
    target.buttonSearch = null;
    target.buttonSettings = null;
    target.textAboutme = null;
    target.recyclerAboutme = null;
    target.profileContainer = null;
    target.linearAnunciate = null;
    target.linearMyprofileOptions = null;
    target.imagePrivate = null;
    target.relativePrivate = null;
    target.linearProfileInfo = null;
    target.nestedScroll = null;
    target.textDistance = null;
    target.textMatchPercentage = null;
    target.circleIndicator = null;
    target.storiesProgressView = null;
    target.linearDetail = null;
    target.buttonReport = null;
    target.linearLogo = null;
    target.relativeProfile = null;
    target.text_announce = null;
    target.linearDetailSearch = null;
    target.recyclerAboutmeSearch = null;
    target.linearBottomTocToc = null;
    target.toolbarReport = null;
  }
}
