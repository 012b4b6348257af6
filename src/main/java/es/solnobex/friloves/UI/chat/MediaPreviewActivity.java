/*
 * Opens a chat message's media, passed in the intent under the key "media": images are drawn in a
 * WebView from a small HTML page, and videos switch the visible view to the VideoView. The toolbar
 * is set up first with a white back arrow that calls onBackPressed. Next the message type picks
 * which of the two views is visible, and last the toolbar shows the message date. Types other than
 * "image" and "video" leave both views as the layout defines them.
 */
package es.solnobex.friloves.UI.chat;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.solnobex.friloves.R;
import es.solnobex.friloves.UI.chat.chat_adapters.ChatMessagesAdapter;
import es.solnobex.friloves.UI.chat.chat_entities.MessageChat;

public class MediaPreviewActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.text_toolbar_name)
    TextView textToolbarName;

    @BindView(R.id.text_toolbar_timestamp)
    TextView textToolbarTimestamp;

    @BindView(R.id.webView)
    WebView mWebView;

    @BindView(R.id.videoView)
    VideoView videoView;
    MediaController mediaController;

    private String mStringUrl;
    MessageChat mMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_preview);
        ButterKnife.bind(this);
        setToolbarConfig();

        if (getIntent() != null) {
            // The sender must put a Serializable MessageChat under "media"; if the extra is
            // missing, mMessage stays null and the switch is skipped.
            mMessage = (MessageChat) getIntent().getSerializableExtra("media");
        }

        if (mMessage != null) {
            switch (mMessage.getType()) {
                case "image":
                    videoView.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                    initializeWebView();
                    break;

                case "video":
                    videoView.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);
                    initializeVideoPlayer();
                    break;
            }
        }

        // The date is multiplied by 1000, so getDate is taken as seconds and turned into
        // milliseconds, e.g. 1,500,000,000 s becomes 1,500,000,000,000 ms; the pattern gives day
        // number, full month name and 24-hour time.
        textToolbarTimestamp.setText(ChatMessagesAdapter.formatDatePattern(mMessage.getDate() * 1000L, "d MMMM HH:mm"));

    }

    private void initializeVideoPlayer() {

    }

    private void initializeWebView() {

        // Escape the path so it cannot break out of the src attribute
        String path = TextUtils.htmlEncode(String.valueOf(mMessage.getImageObject().getFile()));
        // Centers the image by putting its top-left corner in the middle of the page and shifting
        // it back by half its own size; when the same property is declared more than once, CSS
        // applies only the last one, which is the translate.
        String style = "<style>.content {" +
                "position: absolute;" +
                "left: 50%;" +
                "top: 50%;" +
                "-webkit-transform: translate(-50%, -50%);" +
                "transform: scale(0.25);" +
                "transform: translate(-50%, -50%);" +
                "}</style>";
        String data = "<html><head>"+ style + "</head><body><div class='content'>" + "<img src='"+path+"'>" + "</div></body></html>";

        mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        WebSettings settings = mWebView.getSettings();
        /**
         * Set property to use a wide viewport
         */
        settings.setUseWideViewPort(true);

        /**
         * Set property to retrieve zoom view on full screen
         */
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays available through the built-in zoom, while the on-screen zoom buttons
        // are hidden.
        settings.setDisplayZoomControls(false);
        // Together with the wide viewport, this starts the page zoomed out so its width fits the
        // screen.
        settings.setLoadWithOverviewMode(true);
        /**
         * Set Java Script enabled
         */
        settings.setJavaScriptEnabled(true);

        // A transparent background lets the activity's own layout show around the image.
        mWebView.setBackgroundColor(Color.TRANSPARENT);


    }

    private void setToolbarConfig() {
        this.setSupportActionBar(toolbar);

        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Cambiamos el color de la flecha en la barra
        final Drawable customArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        // SRC_ATOP tints the arrow's opaque pixels white and keeps its transparent areas.
        customArrow.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        this.getSupportActionBar().setHomeAsUpIndicator(customArrow);
        // The toolbar arrow reuses onBackPressed, so it behaves like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
