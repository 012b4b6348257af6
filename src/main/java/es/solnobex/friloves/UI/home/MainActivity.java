/*
 * Drives the home feed: a snapping list that shows one nearby user's profile at a time, whose
 * photos and videos advance under a single shared stories progress bar. On a plain launch it sends
 * the Firebase instance token to the server as the device id, checks location permission and the
 * GPS provider, uploads the last known position, refreshes the notification badge and only then
 * loads users. A launch carrying a "code" extra instead forwards the notification payload to
 * NotificationsActivity, and the normal start runs when that screen returns. Each users response
 * replaces userList and rebuilds the adapter and layout manager, or shows an advice panel when
 * nothing usable comes back. The progress bar's callbacks step through the shown profile's media
 * and, after the last one, scroll to the next profile, requesting another page when the end of the
 * list is reached.
 */
package es.solnobex.friloves.UI.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.SnapHelper;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.iid.FirebaseInstanceId;

import es.solnobex.friloves.R;
import es.solnobex.friloves.UI.notifications.NotificationsActivity;
import es.solnobex.friloves.UI.profile.ProfileActivity;
import es.solnobex.friloves.UI.profile.ProfileDialogs;
import es.solnobex.friloves.adapters.HomeProfilesAdapter;
import es.solnobex.friloves.api.DataWebService;
import es.solnobex.friloves.api.Pager;
import es.solnobex.friloves.entities.Invites;
import es.solnobex.friloves.entities.Knocks;
import es.solnobex.friloves.entities.PaymentData;
import es.solnobex.friloves.entities.ProfileMedia;
import es.solnobex.friloves.entities.Stats;
import es.solnobex.friloves.entities.User;
import es.solnobex.friloves.entities.Views;
import es.solnobex.friloves.utils.AppPreferences;
import es.solnobex.friloves.utils.CustomLayoutManager;
import es.solnobex.friloves.utils.StartPayment;
import es.solnobex.friloves.utils.Utils;

import im.ene.toro.widget.Container;

import java.util.ArrayList;
import java.util.List;

import jp.shts.android.storiesprogressview.StoriesProgressView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements the stories listener so the one progress bar in the layout reports segment ends back
 * here; the public stories methods at the end are the entry points for that bar.
 */
public class MainActivity extends AppCompatActivity implements StoriesProgressView.StoriesListener {

    private static final String DEBUG_TAG = "ACTION";
    /**
     * Request code for the location source settings screen; on return, onActivityResult retries
     * getFusedLocation whatever the result code.
     */
    private static final int GPS_REQUEST = 9989;

    @BindView(R.id.button_settings)
    Button buttonSettings;
    @BindView(R.id.container_test)
    Container containerTest;
    @BindView(R.id.image_advice)
    ImageView imageAdvice;
    @BindView(R.id.image_badge)
    ImageView imageBadge;
    @BindView(R.id.image_title_toolbar)
    ImageView imageTitleToolbar;
    @BindView(R.id.linear_advice)
    LinearLayout linearAdvice;
    @BindView(R.id.linear_home)
    LinearLayout linearHome;
    @BindView(R.id.image_notification)
    RelativeLayout imageNotification;
    @BindView(R.id.image_profile)
    RelativeLayout imageProfile;
    @BindView(R.id.relative_loading)
    RelativeLayout relativeLoading;
    @BindView(R.id.relative_title_Toolbar)
    RelativeLayout relativeTitleToolbar;
    @BindView(R.id.scroll_advice)
    ScrollView scrollAdvice;
    @BindView(R.id.storiesProgressView)
    StoriesProgressView storiesProgressView;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.text_advice)
    TextView textAdvice;
    @BindView(R.id.text_advice_info)
    TextView textAdviceInfo;

    @BindView(R.id.text_advice_ops)
    TextView textAdviceOps;
    @BindView(R.id.text_toolbar_title)
    ImageView textToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * The adapter is given this same list instance, so every clear or add here changes what it
     * shows; each change is followed by a rebuild or a notifyDataSetChanged.
     */
    List<User> userList = new ArrayList<>();
    /**
     * Kept in a field so the GPS dialog's own button handlers can dismiss it.
     */
    AlertDialog alert = null;
    Context context;
    Dialog dialog;
    private GestureDetector mDetector;
    private PaymentData mPayHelper;
    private HomeProfilesAdapter mProfilesAdapter;

    /**
     * Only read when building the adapter; nothing here changes it.
     */
    private int mCurrentMode = 1011;

    /**
     * The users request in flight, kept so an arriving notification can cancel it.
     */
    private Call<Pager<User>> call;
    private AppPreferences appPreferences = new AppPreferences();
    /**
     * Set when a location permission was denied with no rationale to show; once true,
     * getFusedLocation shows a dialog instead of asking again, and nothing here resets it.
     */
    private boolean neverAgain;
    /**
     * Page passed to getUsers: set to 1 on refresh, incremented by paging, and set to 0 after a
     * failed response, so the next paging step asks for page 1.
     */
    private int pageFriloves = 1;
    private String nextFriloves;
    private int pageInvite = 1;
    private String nextInvites;
    /**
     * Blocks a second paging request: true from the start of getUsers until its response arrives
     * or the adapter is rebuilt.
     */
    private boolean isLoading = false;
    private int PAGE_SIZE = 20;
    private boolean isLastPage;
    /**
     * Set true when a response holds a single user, and cleared by refreshContent.
     */
    private boolean reachesBottom = false;
    private CustomLayoutManager manager;
    /** The feed position being shown: the only one whose bind sets up the stories bar. */
    private int selectedPos = -1;
    private boolean firstCall = true;
    private boolean haveInvite = false;
    /**
     * The dialog the adapter last reported; it is dismissed when a purchase result comes back.
     */
    private Dialog currentDialog;
    private String typePayment;
    /**
     * Index of the media item shown for the current profile; reset to 0 on every profile change
     * and adapter rebuild, and incremented by onNext.
     */
    private int currentMediaItem = 0;


    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen awake while the stories timers advance the feed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = this;
        setContentView(R.layout.activity_home);
        // Must run before showMain, since startProfilesAdapter and the listeners use the bound
        // views.
        ButterKnife.bind(this);
        showMain();
        setListeners();
    }

    /**
     * Shows the badge when any of chats, invites, knocks or views is non-zero, for example chats 0
     * and invites 2 gives visible; a code other than 200 leaves the badge as it was. The object is
     * cast to Stats, so any other type would throw ClassCastException.
     */
    private void setBadgeInfo(int code, Object stats) {
        if (code == 200) {
            if (((Stats) stats).getChats() == 0 && ((Stats) stats).getInvites() == 0 &&
                    ((Stats) stats).getKnocks() == 0 && ((Stats) stats).getViews() == 0) {
                if (imageBadge != null) {
                    imageBadge.setVisibility(View.GONE);
                }
            } else {
                if (imageBadge != null) {
                    imageBadge.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    private void showMain() {
        // A notification launch skips the normal start here; onActivityResult for 1023 runs it
        // later.
        if (getIntent().hasExtra("code")) {
            manageNotifications(getIntent());
        } else {
            startMainLogic();
        }
    }

    /**
     * Both icons use request code 1019, so returning from either screen reloads page 1 of the
     * feed.
     */
    private void setListeners() {
        swipeRefresh.setOnRefreshListener(this::refreshContentSWIPE);
        imageProfile.setOnClickListener(v -> {
            Intent intent = new Intent(context, ProfileActivity.class);
            intent.putExtra("requestCode", 1019);
            startActivityForResult(intent, 1019);
        });
        imageNotification.setOnClickListener(v -> {
            Intent intent = new Intent(context, NotificationsActivity.class);
            intent.putExtra("requestCode", 1019);
            startActivityForResult(intent, 1019);
        });

    }

    /**
     * The token upload is not awaited. getFusedLocation only starts asynchronous work, so the
     * adapter below is built at once from the current, possibly empty, userList, and the users are
     * fetched later through setCurrentMode.
     */
    private void startMainLogic() {
        String android_id = FirebaseInstanceId.getInstance().getToken();
        DataWebService dataWebService = new DataWebService();
        dataWebService.editProfileDeviceId(String.valueOf(appPreferences.getUserId()), "android", android_id);
        getFusedLocation();

        startProfilesAdapter();
    }


    /**
     * Rebuilds the adapter and layout manager from userList as it stands. It also restarts media
     * at the first item.
     */
    private void startProfilesAdapter() {
        // Any earlier load is treated as finished once the adapter is rebuilt.
        isLoading = false;
        swipeRefresh.setRefreshing(false);

        currentMediaItem = 0;
        selectedPos = 0;
        // Passes userList itself, not a copy, so later changes to the list reach this adapter.
        mProfilesAdapter = new HomeProfilesAdapter(userList, context, mCurrentMode, appPreferences.getInvitePlan(), new HomeProfilesAdapter.OnNextProfileClicked() {
            @Override
            public void onNextProfile(int pos, boolean isReplace) {
                // When isReplace is true, the report dialog opens for the user at pos; otherwise
                // nothing happens.
                if (isReplace)
                    ProfileDialogs.dialogReport(context, String.valueOf(userList.get(pos).getId()));
            }

            @Override
            public void startPaymentPlanWithoutDialog() {

            }

            @Override
            public void currentDialog(Dialog dialog) {
                // Stored so the purchase result in onActivityResult can dismiss it.
                currentDialog = dialog;
            }

            @Override
            public void startPaymentPlan() {

            }
        });


        manager = new CustomLayoutManager(context);

        containerTest.setLayoutManager(manager);
        containerTest.setAdapter(mProfilesAdapter);
        // A PagerSnapHelper refuses to attach while a fling listener is set, and a helper from an
        // earlier rebuild would still be set; clearing it first lets the new helper attach on
        // every call.
        containerTest.setOnFlingListener(null);
        containerTest.setNestedScrollingEnabled(false);

        // Snaps to exactly one profile per fling, so the last visible position is the shown one.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(containerTest);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1017 is the code getFusedLocation uses for its permission request.
        if (requestCode == 1017) {
            for (int i = 0, len = permissions.length; i < len; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // user rejected the permission
                    boolean showRationale = false;
                    // The rationale check exists only from API 23; on older versions showRationale
                    // stays false, so any denial counts as never ask again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        showRationale = shouldShowRequestPermissionRationale(permission);
                    }
                    if (!showRationale) {
                        // user also CHECKED "never ask again"
                        neverAgain = true;
                    }
                }
            }
            // Retries after the answer: it now reads the location, asks again, or shows the
            // settings dialog.
            getFusedLocation();
        }

    }


    private void getFusedLocation() {
        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        // With both permissions granted, the last known location is used only if the GPS provider
        // is on; otherwise isGpsActive shows its dialog, and loading waits for the user's choice
        // there. getLastLocation can deliver null, which setLocationCallAndCurrentMode handles.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mFusedLocationClient.getLastLocation().addOnSuccessListener(location -> {
                if (isGpsActive()) setLocationCallAndCurrentMode(location);
            });
        } else if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
                (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            if (!neverAgain)
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1017);
            else {
                // Position 1009 retries, which shows this dialog again while the permissions stay
                // denied; 1010 opens this app's details settings under 1017, whose return runs
                // getFusedLocation again.
                Utils.genericDialog(context, getString(R.string.permisions_denied_location), "Friloves", context.getString(R.string.ok), "", true, position -> {
                    switch (position) {
                        case 1009:
                            getFusedLocation();
                            break;
                        case 1010:
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, 1017);
                            break;
                    }
                });
            }
        }
    }


    /**
     * A null location loads users at once. An upload that succeeds refreshes the badge before
     * loading, and a failed upload loads straight away. A location with latitude or longitude
     * exactly 0, such as (40.4, 0.0), is neither uploaded nor followed by setCurrentMode.
     */
    private void setLocationCallAndCurrentMode(Location location) {
        es.solnobex.friloves.entities.Location myLocation = new es.solnobex.friloves.entities.Location();
        if (location != null) {
            if (location.getLongitude() != 0 && location.getLatitude() != 0) {
                myLocation.setLatitude(location.getLatitude());
                myLocation.setLongitude(location.getLongitude());
                DataWebService dataWebService = new DataWebService();
                dataWebService.edit_profile_location(String.valueOf(appPreferences.getUserId()), myLocation, (code, loginUser) -> {
                    if (code == 200) {
                        DataWebService dataWebService2 = new DataWebService();
                        dataWebService2.getNotificationsStats((code1, stats) -> {
                            setBadgeInfo(code1, stats);
                            setCurrentMode();
                        });
                    } else setCurrentMode();
                });
            }
        } else setCurrentMode();
    }

    /**
     * Only the GPS provider counts; network location alone returns false. Returning false also
     * opens the GPS dialog as a side effect.
     */
    private boolean isGpsActive() {
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildAlertMessageNoGpsService();
            return false;
        }
        return true;
    }

    /**
     * The dialog cannot be cancelled, so one of its buttons must be chosen: the positive one opens
     * location settings under GPS_REQUEST, so location is retried on return, while the negative
     * one loads users without a location.
     */
    private void buildAlertMessageNoGpsService() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Parece que el GPS y el servicio de Ubicación están desactivados, es necesario activarlos para continuar.")
                .setCancelable(false)
                .setPositiveButton("Activar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_REQUEST);
                        if (alert != null)
                            alert.dismiss();
                    }
                })
                .setNegativeButton("Ahora no", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        setCurrentMode();
                        if (alert != null)
                            alert.dismiss();
                    }
                });

        alert = builder.create();
        alert.show();
    }


    /**
     * After a saved search: the end is no longer reached, and page 1 is fetched again as a full load.
     */
    private void refreshContent() {
        reachesBottom = false;
        pageFriloves = 1;
        getUsers(false);
    }

    /**
     * Unlike refreshContent, this leaves reachesBottom as it is.
     */
    private void refreshContentSWIPE() {
        pageFriloves = 1;
        getUsers(false);
    }

    /**
     * Swaps the toolbar image, shows the feed and clears nextInvites. If the intent still carries
     * "code", the extra is removed and no users are loaded this time; otherwise the page held in
     * pageFriloves is loaded as a full load with the loading overlay.
     */
    private void setCurrentMode() {
        textToolbarTitle.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.logo_v4));
        imageTitleToolbar.setColorFilter(ContextCompat.getColor(context, R.color.colorText));

        scrollAdvice.setVisibility(View.GONE);
        containerTest.setVisibility(View.VISIBLE);
        nextInvites = null;
        if (getIntent().hasExtra("code")) {
            getIntent().removeExtra("code");
        } else getUsers(false);


    }


    /**
     * Empties the shared list and tells the adapter before hiding the feed, so the hidden list
     * holds no stale profiles. A null adviceInfo keeps whatever text the info view already had.
     */
    private void showDefault(int advice, String adviceInfo, int draw, ImageView.ScaleType type, boolean showBtn) {
        userList.clear();
        mProfilesAdapter.notifyDataSetChanged();
        containerTest.setVisibility(View.GONE);
        scrollAdvice.setVisibility(View.VISIBLE);

        textAdvice.setText(advice);
        imageAdvice.setImageDrawable(ContextCompat.getDrawable(context, draw));
        imageAdvice.setScaleType(type);
        if (adviceInfo != null)
            textAdviceInfo.setText(adviceInfo);

        buttonSettings.setVisibility(View.GONE);
    }

    private void getUsers(boolean isPagination) {
        // Only a full load hides the list behind the loading overlay; a paging load keeps the
        // current profile on screen.
        if (!isPagination) {
            swipeRefresh.setVisibility(View.GONE);
            relativeLoading.setVisibility(View.VISIBLE);
        }

        isLoading = true;

        DataWebService dataWebService = new DataWebService();
        // Kept in call so manageNotifications can cancel it. The callback below runs once per
        // request.
        call = dataWebService.getUsers(pageFriloves, true, (code, pager) -> {
            firstCall = false;
            if (code == 200) {
                // nextFriloves holds the server's link to the next page.
                nextFriloves = pager.getNext();

                if (pager.getResults() != null) {
                    swipeRefresh.setVisibility(View.VISIBLE);
                    relativeLoading.setVisibility(View.GONE);
                    if (pager.getResults().size() > 0) {

                        containerTest.setVisibility(View.VISIBLE);
                        scrollAdvice.setVisibility(View.GONE);
                        // The list is replaced, not appended to, so after a paging response the
                        // feed holds only that page and starts again at its first profile.
                        userList.clear();
                        userList.addAll((ArrayList<User>) pager.getResults());
                        // A page with one user gets an empty User appended, so the list has two
                        // items to page to; for example 1 result gives size 2, and reachesBottom
                        // is set.
                        if (userList.size() == 1) {
                            userList.add(new User());
                            reachesBottom = true;
                        }

                        // Rebuilding resets selectedPos and currentMediaItem to 0, so the stories
                        // bar is set up again for the first profile.
                        startProfilesAdapter();
                        if (!isPagination)
                            containerTest.post(() -> containerTest.smoothScrollToPosition(0));
                    } else {
                        userList.clear();
                        startProfilesAdapter();
                        showDefault(R.string.no_near_users, null, R.drawable.pareja_circulo, ImageView.ScaleType.FIT_END, false);
                    }
                } else {
                    userList.clear();
                    startProfilesAdapter();
                    showDefault(R.string.no_near_users, null, R.drawable.pareja_circulo, ImageView.ScaleType.FIT_END, false);
                }
                isLoading = false;
            } else {
                // On a non-200 response the list is emptied and the advice panel shown, and
                // pageFriloves goes to 0 so the next paging increment requests page 1.
                userList.clear();
                startProfilesAdapter();
                pageFriloves = 0;
                showDefault(R.string.no_near_users, null, R.drawable.pareja_circulo, ImageView.ScaleType.FIT_END, false);

            }

            isLoading = false;
            swipeRefresh.setRefreshing(false);
        });
    }


    /**
     * Shows the list area again, optionally with an information dialog, and then the advice panel
     * with a different text and image from the ones getUsers uses.
     */
    private void showNoUsers(boolean showDialog) {
        swipeRefresh.setVisibility(View.VISIBLE);
        relativeLoading.setVisibility(View.GONE);
        if (showDialog)
            Utils.genericDialog(context, context.getString(R.string.no_users), null, "", context.getString(R.string.ok), false, position -> {
            });
        showDefault(R.string.no_near_anouncement, null, R.drawable.ilusta_chico, ImageView.ScaleType.FIT_START, false);


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        manageNotifications(intent);
    }

    private void manageNotifications(Intent intent) {
        if (intent.hasExtra("code")) {
            // Cancels the pending users request before leaving for the notifications screen.
            if (call != null)
                call.cancel();
            int code = intent.getIntExtra("code", -1);
            // Each case forwards its payload under its own extra key with isNotification set, and
            // all use 1023, so the return runs startMainLogic. A code outside these four, or a
            // null payload, opens nothing.
            switch (code) {
                case 1200:
                    if (intent.getSerializableExtra("data") != null) {
                        Intent toc_intent = new Intent(context, NotificationsActivity.class);
                        Knocks knocks = (Knocks) intent.getSerializableExtra("data");
                        toc_intent.putExtra("notiNock", knocks);
                        toc_intent.putExtra("isNotification", true);
                        startActivityForResult(toc_intent, 1023);
                    }
                    break;
                case 1202:
                    if (intent.getSerializableExtra("data") != null) {
                        Intent toc_intent = new Intent(context, NotificationsActivity.class);
                        Views views = (Views) intent.getSerializableExtra("data");
                        toc_intent.putExtra("notiView", views);
                        toc_intent.putExtra("isNotification", true);
                        startActivityForResult(toc_intent, 1023);
                    }
                    break;
                case 1204:
                    // The chat id is an int extra; boxed as an Integer it is Serializable, so this
                    // null check works. The default of -1 is never used once the check passes.
                    if (intent.getSerializableExtra("data") != null) {
                        Intent toc_intent = new Intent(context, NotificationsActivity.class);
                        int chatId = intent.getIntExtra("data", -1);
                        toc_intent.putExtra("notiChat", chatId);
                        toc_intent.putExtra("isNotification", true);
                        startActivityForResult(toc_intent, 1023);
                    }
                    break;
                case 1205:
                    if (intent.getSerializableExtra("data") != null) {
                        Intent toc_intent = new Intent(context, NotificationsActivity.class);
                        Invites invites = (Invites) intent.getSerializableExtra("data");
                        toc_intent.putExtra("notiInvitation", invites);
                        toc_intent.putExtra("isNotification", true);
                        startActivityForResult(toc_intent, 1023);
                    }
                    break;

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("REQUEST_CODE", "onActivityResult: " + requestCode);
        // 1019 and 1023 match the codes this class starts activities with; 1016 and 8850 reload
        // only when the result is RESULT_OK.
        switch (requestCode) {

            case GPS_REQUEST:
                getFusedLocation();
                break;
            case 1017:
                getFusedLocation();
                break;
            case 1016:
                if (resultCode == Activity.RESULT_OK)
                    refreshContent();
                break;
            case 1019:
                refreshContentSWIPE();
                break;
            case 8850:
                if (resultCode == Activity.RESULT_OK)
                    refreshContentSWIPE();
                break;
            case 1023:
                // Removing "code" makes setCurrentMode and onResume treat the intent as a plain
                // launch from now on.
                getIntent().removeExtra("code");
                startMainLogic();
                break;
            case 10001:
                if (resultCode == Activity.RESULT_OK) {
                    Log.e("RESULT_CODE", "onActivityResult: " + resultCode);
                    String productId = null;
                    // Reads the purchase data and signature from the returned intent under the two
                    // extra keys below.
                    String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                    String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                    Log.e("RESPONSE", "onActivityResult: purchase data received");
                    if (currentDialog != null)
                        currentDialog.dismiss();
                    // If the purchase JSON can't be parsed, productId stays null and is still
                    // passed to setupPurchase.
                    try {
                        JSONObject jo = new JSONObject(purchaseData);
                        productId = jo.getString("productId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    StartPayment.setupPurchase(context, productId);

                    DataWebService dataWebService = new DataWebService();
                    // Whatever code the server answers with, the selected payment type is cleared
                    // and the feed reloads.
                    dataWebService.postMakeBuy(appPreferences.getPaymentType(), purchaseData, dataSignature, (code, message) -> {
                        appPreferences.setTypePaySelected(null);
                        setCurrentMode();
                    });
                }
                break;


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge on every resume unless a notification launch is still pending.
        if (!getIntent().hasExtra("code")) {
            DataWebService dataWebService = new DataWebService();
            dataWebService.getNotificationsStatsTEST((code, stats) -> setBadgeInfo(code, stats));
        }

    }


    public void scrollNextProfile() {
        // A new profile starts at its first media item.
        currentMediaItem = 0;
        // Paging starts when the last visible item is the last in the list and no page is loading.
        // For example, with 20 users and position 19 visible, 19 + 1 == 20, so page 2 is
        // requested. The scroll below still runs at once, before that response arrives.
        if ((manager.findLastVisibleItemPosition() + 1) == userList.size() && !isLoading) {
            pageFriloves++;
            getUsers(true);
        }
        // Set before the scroll, so the rebind below passes the position check in
        // initStoriesProgressView.
        selectedPos = manager.findLastVisibleItemPosition() + 1;
        containerTest.getLayoutManager().scrollToPosition(manager.findLastVisibleItemPosition() + 1);
        // A page bound while the previous one was shown is bound again, so the bar gets its stories.
        mProfilesAdapter.notifyItemChanged(selectedPos);

    }

    @Override
    public void onNext() {
        currentMediaItem++;
        // The holder shown at the last visible position, whatever order the holders were bound in.
        HomeProfilesAdapter.ViewHolder holder = (HomeProfilesAdapter.ViewHolder) containerTest.findViewHolderForAdapterPosition(manager.findLastVisibleItemPosition());
        // Passes the already incremented index, so the first call shows item 1.
        mProfilesAdapter.scrollNextMediaItem(currentMediaItem, holder);

    }

    @Override
    public void onPrev() {


    }

    @Override
    public void onComplete() {
        currentMediaItem = 0;
        if ((manager.findLastVisibleItemPosition() + 1) == userList.size() && !isLoading) {
            pageFriloves++;
            getUsers(true);
        }
        selectedPos = manager.findLastVisibleItemPosition() + 1;
        containerTest.getLayoutManager().scrollToPosition(manager.findLastVisibleItemPosition() + 1);
        // A page bound while the previous one was shown is bound again, so the bar gets its stories.
        mProfilesAdapter.notifyItemChanged(selectedPos);

    }

    @Override
    protected void onDestroy() {
        // Stops the bar's animations before the activity is torn down.
        storiesProgressView.destroy();
        super.onDestroy();
    }

    /**
     * Called per bound holder. It sets this activity as the progress listener again each time. Only the shown profile's bind sets up the
     * shared stories bar; another profile bound meanwhile leaves it alone.
     */
    public void initStoriesProgressView(int numberOfPhotos, HomeProfilesAdapter.ViewHolder holder, ArrayList<ProfileMedia> profileMediaList) {
        // Runs before the position check, so a bind that is skipped still makes this activity the
        // listener.
        storiesProgressView.setStoriesListener(this); // <- set listener
        if (holder.getAdapterPosition() != selectedPos) {
            return;
        }

        // profileMediaList must hold at least one item. When the first item is a video, its
        // segment lasts the video's duration in whole seconds times 1000, and the other segments
        // last 5000 ms each. For example a duration of 12.7 with 3 items gives [12000, 5000,
        // 5000]. The bar is not started in this branch; startStoriesProgressView can start it.
        if (profileMediaList.get(0).isVideo()) {
            long[] durations = new long[numberOfPhotos];  // <- set stories
            for (int i = 0; i < numberOfPhotos; i++) {
                if (i == 0) {
                    durations[i] = new Float(profileMediaList.get(0).getMedia().getDuration()).longValue() * 1000;  // <- set stories
                } else durations[i] = 5000;  // <- set stories
            }
            storiesProgressView.setStoriesCountWithDurations(durations);
        } else {
            // All photos: each segment lasts 5000 ms, and the bar starts right away from the first
            // segment.
            Log.v("MEDIA", "NUMBER: " + numberOfPhotos);
            storiesProgressView.setStoriesCount(numberOfPhotos);  // <- set stories
            storiesProgressView.setStoryDuration(5000L);  // <- set stories
            storiesProgressView.startStories(); // <- start progress
        }

    }

    /**
     * Wrappers that let code outside this class pause, resume or start the shared bar without
     * reaching the view itself.
     */
    public void pauseStoriesProgressView() {
        storiesProgressView.pause();
    }

    public void resumeStoriesProgressView() {
        storiesProgressView.resume();
    }

    public void startStoriesProgressView() {
        storiesProgressView.startStories();
    }

}
