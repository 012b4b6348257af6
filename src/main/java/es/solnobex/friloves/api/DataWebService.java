/*
 * Turns each DataStrategy request into an ApiService call and enqueues it through one of a few
 * result shapes. enqueueGeneric hands over a status and text. enqueue hands over a status and the
 * parsed body, and enqueueObject, enqueueList and enqueuePager adapt it to the dispatcher
 * interfaces. enqueueUnheard drops the answer. The ApiService comes from a Retrofit kept in static
 * fields and shared by all instances, and getRetrofit rebuilds it when Config.getBaseUrl() returns
 * a different string. login is the one request that writes stored state, putting the tokens in
 * AppPreferences before its listener runs. Some methods return their Call so the caller can cancel
 * it, and refreshToken returns one unsent.
 */
package es.solnobex.friloves.api;

import android.util.Log;

import es.solnobex.friloves.entities.EditUser;
import es.solnobex.friloves.entities.Location;
import es.solnobex.friloves.entities.Login;
import es.solnobex.friloves.entities.SearchAttributes;
import es.solnobex.friloves.entities.Stats;
import es.solnobex.friloves.entities.Token;
import es.solnobex.friloves.entities.User;
import es.solnobex.friloves.utils.AppPreferences;

import java.io.IOException;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * DataStrategy over Retrofit. Every listener gets the HTTP status first, on the main thread. A
 * call that never got an answer reports FAILURE_CODE with FAILURE_MESSAGE, and a cancelled call
 * reports nothing. Generic messages are the body text (the error body on an error, "" when
 * there is none), never null; Object, List and Pager results are null unless the call succeeded.
 */
public class DataWebService extends DataStrategy {

    private static final String TAG = "DataWebService";

    /**
     * -1 is not an HTTP status, so listeners can tell a missing answer from any server reply.
     */
    public static final int FAILURE_CODE = -1;
    public static final String FAILURE_MESSAGE = "No se ha podido conectar con el servidor";

    // -- One Retrofit for every instance, rebuilt when Config's base URL changes
    private static Retrofit retrofit;
    /**
     * The second Retrofit, over NewHttpClients_TEST's client, with its own URL field so it is
     * rebuilt apart from the main one.
     */
    private static Retrofit retrofitTest;
    private static String retrofitUrl;
    private static String retrofitTestUrl;

    /**
     * Fixed at construction: an instance keeps the Retrofit for the base URL of that moment, and
     * setBaseUrl affects only instances made afterwards.
     */
    private final ApiService api;

    public DataWebService() {
        api = getRetrofit().create(ApiService.class);
    }

    /**
     * Synchronized so two constructors cannot both build and overwrite the shared Retrofit. It
     * compares URL strings: after setBaseUrl with a new URL, the next constructor builds a fresh
     * Retrofit that later instances share, while older instances keep the old one.
     */
    private static synchronized Retrofit getRetrofit() {
        String url = Config.getBaseUrl();
        if (retrofit == null || !url.equals(retrofitUrl)) {
            // BASIC logging writes each request and response line, without headers or bodies.
            retrofit = buildRetrofit(url, HttpClients.getOkHttpClient(HttpLoggingInterceptor.Level.BASIC));
            retrofitUrl = url;
        }
        return retrofit;
    }

    /**
     * Same API over the client of NewHttpClients_TEST, built the first time a TEST call needs it.
     */
    private static synchronized ApiService getTestApi() {
        String url = Config.getBaseUrl();
        if (retrofitTest == null || !url.equals(retrofitTestUrl)) {
            retrofitTest = buildRetrofit(url, NewHttpClients_TEST.getOkHttpClient());
            retrofitTestUrl = url;
        }
        // Unlike the main path, this creates a new ApiService proxy on every call; only the
        // Retrofit is cached.
        return retrofitTest.create(ApiService.class);
    }

    /**
     * Scalars come before Gson, so multipart strings go out plain and Call<String> bodies come
     * back raw.
     */
    private static Retrofit buildRetrofit(String url, OkHttpClient client) {
        // Retrofit.Builder rejects a base URL whose path lacks the trailing "/", so a bad Config
        // value fails here, inside the DataWebService constructor.
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    //--------------------------------------------------------------------------------------
    // Callback shapes

    private static String errorText(Response<?> response) {
        // Reading the error body consumes it, so the text can be had only once per response; each
        // callback here calls this at most once.
        ResponseBody errorBody = response.errorBody();
        if (errorBody == null) {
            return "";
        }
        try {
            // An IOException while reading also yields "", so listeners never get null text.
            return errorBody.string();
        } catch (IOException e) {
            return "";
        }
    }

    private static <T> void enqueueGeneric(Call<T> call, final InteractDispatcherGeneric listener) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    // A body of any type becomes text through String.valueOf: a Boolean true gives
                    // "true", and a 204 with no body gives "".
                    listener.response(response.code(), response.body() != null ? String.valueOf(response.body()) : "");
                } else {
                    listener.response(response.code(), errorText(response));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Cancelling, as callers of the Call-returning methods can do, ends in onFailure;
                // returning here keeps both the listener and the log silent.
                if (call.isCanceled()) return;
                Log.e(TAG, "onFailure: " + call.request().url(), t);
                // The listener gets FAILURE_MESSAGE whatever the cause; the Throwable goes only to
                // the log.
                listener.response(FAILURE_CODE, FAILURE_MESSAGE);
            }
        });
    }

    /**
     * Hands the body to the listener on success, null otherwise.
     */
    private static <T> void enqueue(Call<T> call, final ResultListener<T> listener) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    // A success with no body, such as a 204, still passes null here.
                    listener.result(response.code(), response.body());
                } else {
                    // Only this shape logs server errors; enqueueGeneric hands the text to the
                    // listener instead.
                    Log.e(TAG, "onResponse " + response.code() + ": " + errorText(response));
                    listener.result(response.code(), null);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (call.isCanceled()) return;
                Log.e(TAG, "onFailure: " + call.request().url(), t);
                // Object, list and page listeners thus see null both for failures and for error
                // replies; only the code tells them apart.
                listener.result(FAILURE_CODE, null);
            }
        });
    }

    /**
     * Typed bridge that lets enqueue serve both its own lambdas and the raw dispatcher interfaces
     * through method references.
     */
    private interface ResultListener<T> {
        void result(int code, T result);
    }

    @SuppressWarnings("unchecked")
    private static <T> void enqueueObject(Call<T> call, final InteractDispatcherObject listener) {
        // The dispatcher interfaces are used raw here, hence the unchecked suppressions.
        enqueue(call, listener::response);
    }

    @SuppressWarnings("unchecked")
    private static <T> void enqueueList(Call<List<T>> call, final InteractDispatcherListObject listener) {
        enqueue(call, listener::response);
    }

    @SuppressWarnings("unchecked")
    private static <T> Call<Pager<T>> enqueuePager(Call<Pager<T>> call, final InteractDispatcherPager listener) {
        // The same Call is returned so the caller can cancel it later; a cancelled call never
        // reaches the listener.
        enqueue(call, listener::response);
        return call;
    }

    /**
     * For the updates whose callers take no answer.
     */
    private static <T> void enqueueUnheard(Call<T> call) {
        // enqueueGeneric still logs network failures, but server error replies go unseen.
        enqueueGeneric(call, (code, message) -> {
        });
    }

    //--------------------------------------------------------------------------------------
    // Logins

    @Override
    public void register(Login login, final InteractDispatcherGeneric listener) {
        enqueueGeneric(api.register(login), listener);
    }

    /**
     * Stores the access and refresh tokens before the listener hears of the login.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void login(Login login, final InteractDispatcherObject listener) {
        // Uses enqueue rather than enqueueObject so the token can be stored before the listener
        // runs; a failed login has a null body and stores nothing.
        enqueue(api.login(login), (code, token) -> {
            if (token != null) {
                AppPreferences appPreferences = new AppPreferences();
                appPreferences.setTokenAccess(token.getAccess_token());
                appPreferences.setTokenRefresh(token.getRefresh_token());
            }
            // Called after storing, so any request the listener starts finds the new tokens in
            // AppPreferences.
            listener.response(code, token);
        });
    }

    @Override
    public void facebookRegister(String token, final InteractDispatcherObject listener) {
        // The social token goes out with the client id and secret from Config.
        enqueueObject(api.facebookRegister(token, Config.CLIENT_ID, Config.CLIENT_SECRET), listener);
    }

    @Override
    public void googleRegister(String token, InteractDispatcherObject listener) {
        enqueueObject(api.googleRegister(token, Config.CLIENT_ID, Config.CLIENT_SECRET), listener);
    }

    @Override
    public void recoveryPassword(String email, final InteractDispatcherGeneric listener) {
        enqueueGeneric(api.recoveryPassword(email), listener);
    }

    @Override
    public void getMe(InteractDispatcherObject listener) {
        enqueueObject(api.getMe(), listener);
    }

    @Override
    public void getFirebaseToken(InteractDispatcherGeneric listener) {
        // The Firebase token arrives as body text through the generic shape.
        enqueueGeneric(api.getFirebaseToken(), listener);
    }

    @Override
    public void getViewPlans(InteractDispatcherListObject listener) {
        enqueueList(api.getViewPlans(), listener);
    }

    @Override
    public void getKnockPlans(InteractDispatcherListObject listener) {
        enqueueList(api.getKnockPlans(), listener);
    }

    @Override
    public void getInvitePlans(int type, InteractDispatcherListObject listener) {
        // type is sent as given; AdapterBuy_Plans passes 0 or 2.
        enqueueList(api.getInvitePlans(type), listener);
    }

    //--------------------------------------------------------------------------------------
    //UserService

    @Override
    public void reportUser(String userId, String type, String reason, InteractDispatcherGeneric listener) {
        enqueueGeneric(api.reportUser(userId, type, reason), listener);
    }

    @Override
    public void sendKnock(String userId, InteractDispatcherGeneric listener) {
        enqueueGeneric(api.sendKnock(userId), listener);
    }

    @Override
    public void sendView(String userId, InteractDispatcherGeneric listener) {
        enqueueGeneric(api.sendView(userId), listener);
    }

    @Override
    public void rejectUser(String userId, InteractDispatcherGeneric listener) {
        enqueueGeneric(api.rejectUser(userId), listener);
    }

    @Override
    public void getInvitationUsers(int page, InteractDispatcherPager listener) {
        // page is passed through unchanged; choosing the next number is up to the caller, and
        // Pager.getNext shows whether there is one.
        enqueuePager(api.getInvitationUsers(page), listener);
    }

    /**
     * The Boolean answer arrives as its text, "true" or "false".
     */
    @Override
    public void getAvailableUsers(InteractDispatcherGeneric listener) {
        enqueueGeneric(api.getAvailableUsers(), listener);
    }

    @Override
    public void setSearch(String userId, SearchAttributes search, InteractDispatcherGeneric listener) {
        enqueueGeneric(api.setSearch(userId, search), listener);
    }

    @Override
    public void acceptInvitation(String invitationId, InteractDispatcherGeneric listener) {
        enqueueGeneric(api.acceptInvitation(invitationId), listener);
    }

    @Override
    public void rejectInvitation(String invitationId, InteractDispatcherGeneric listener) {
        enqueueGeneric(api.rejectInvitation(invitationId), listener);
    }

    @Override
    public void createInvite(int userToInvite, String comentary, InteractDispatcherGeneric listener) {
        enqueueGeneric(api.createInvite(userToInvite, comentary), listener);
    }

    @Override
    public void acceptKnock(String knockId, InteractDispatcherGeneric listener) {
        enqueueGeneric(api.acceptKnock(knockId), listener);
    }

    @Override
    public void rejectKnock(String knockId, InteractDispatcherGeneric listener) {
        enqueueGeneric(api.rejectKnock(knockId), listener);
    }

    @Override
    public void acceptView(String viewId, InteractDispatcherGeneric listener) {
        enqueueGeneric(api.acceptView(viewId), listener);
    }

    @Override
    public void rejectView(String viewId, InteractDispatcherGeneric listener) {
        enqueueGeneric(api.rejectView(viewId), listener);
    }

    @Override
    public void getKnocks(int page, InteractDispatcherPager listener) {
        enqueuePager(api.getKnocks(page), listener);
    }

    @Override
    public void getInvites(int page, InteractDispatcherPager listener) {
        enqueuePager(api.getInvites(page), listener);
    }

    @Override
    public void getViews(int page, InteractDispatcherPager listener) {
        enqueuePager(api.getViews(page), listener);
    }

    @Override
    public void deleteUser(String userId, InteractDispatcherGeneric listener) {
        enqueueGeneric(api.deleteUser(userId), listener);
    }

    @Override
    public void getUser(String userId, InteractDispatcherObject listener) {
        enqueueObject(api.getUser(userId), listener);
    }

    @Override
    public void attributes(InteractDispatcherListObject listener) {
        enqueueList(api.attributes(), listener);
    }

    @Override
    public Call<Pager<User>> getUsers(int numPage, boolean includeHidden, InteractDispatcherPager listener) {
        // Returns the enqueued Call so a caller can cancel a page load it no longer wants.
        return enqueuePager(api.getUsers(numPage, includeHidden), listener);
    }

    @Override
    public void deleteNotification(String type, String notificationId, InteractDispatcherGeneric listener) {
        enqueueGeneric(api.deleteNotification(type, notificationId), listener);
    }

    //--------------------------------------------------------------------------------------
    //ChatService

    @Override
    public void getChats(String type, int page, InteractDispatcherPager listener) {
        enqueuePager(api.getChats(type, page), listener);
    }

    @Override
    public void exitChat(String chatId, InteractDispatcherGeneric listener) {
        enqueueGeneric(api.exitChat(chatId), listener);
    }

    @Override
    public void hideChat(String chatId, InteractDispatcherGeneric listener) {
        enqueueGeneric(api.hideChat(chatId), listener);
    }

    @Override
    public void sendImage(String chatId, MultipartBody.Part imageFile, final InteractDispatcherGeneric listener) {
        enqueueGeneric(api.sendImage(chatId, imageFile), listener);
    }

    @Override
    public void sendMessage(String chatId, String message, final InteractDispatcherGeneric listener) {
        enqueueGeneric(api.sendMessage(chatId, message), listener);
    }

    @Override
    public void sendVideo(String chatId, MultipartBody.Part videoFile, InteractDispatcherGeneric listener) {
        enqueueGeneric(api.sendVideo(chatId, videoFile), listener);
    }

    @Override
    public void postDeleteVideoMessage(String chatId, String messageId, InteractDispatcherGeneric interactDispatcherGeneric) {
        // Maps to the ApiService method post_chat_removeVideo under a different name.
        enqueueGeneric(api.post_chat_removeVideo(chatId, messageId), interactDispatcherGeneric);
    }

    //--------------------------------------------------------------------------------------
    //ConfigService

    @Override
    public void postStopInvites(final InteractDispatcherGeneric listener) {
        enqueueGeneric(api.postStopInvites(), listener);
    }

    /**
     * packageBuy goes as the "receipt" part and receipt as the "signature" part.
     */
    @Override
    public void postMakeBuy(String typeBuy, String packageBuy, String receipt, final InteractDispatcherGeneric listener) {
        enqueueGeneric(api.postMakePayment(typeBuy, packageBuy, receipt), listener);
    }

    @Override
    public Call<Token> refreshToken(Login login) {
        // Nothing is enqueued: the caller gets an unsent Call, runs it itself and handles its
        // errors, and none of the shapes above apply.
        return api.refreshToken(login);
    }

    @Override
    public void postCheckUpdates(UpdateApp updateApp, final InteractDispatcherGeneric listener) {
        enqueueGeneric(api.postCheckUpdates(updateApp), listener);
    }

    //--------------------------------------------------------------------------------------
    //UserService update

    @Override
    public void edit_profile_location(String userId, Location location, final InteractDispatcherGeneric listener) {
        // Location is serialized by the Gson converter, since Scalars only handles strings and
        // primitives.
        enqueueGeneric(api.edit_profile_location(userId, location), listener);
    }

    @Override
    public void edit_profile_searchRadius(String userId, int searchRadius) {
        // The radius goes out with no listener, so the caller never learns whether the update
        // failed.
        enqueueUnheard(api.edit_profile_searchRadius(userId, searchRadius));
    }

    @Override
    public void edit_profile_notifications(String userId, boolean areNotificationsKnocks, boolean areNotificationsInvites, boolean areNotificationsViews, boolean areNotificationsChats) {
        // All four flags go in one request, so each update sends the full set.
        enqueueUnheard(api.edit_profile_notifications(userId, areNotificationsKnocks, areNotificationsInvites, areNotificationsViews, areNotificationsChats));
    }

    @Override
    public void editProfile_Media(String userId, boolean editedImages, boolean editedVideo, MultipartBody.Part video, MultipartBody.Part file1, MultipartBody.Part file2, MultipartBody.Part file3,
                                  MultipartBody.Part file4, MultipartBody.Part file5, MultipartBody.Part file6, final InteractDispatcherGeneric listener) {
        enqueueGeneric(api.edit_profile_media(userId, editedImages, editedVideo, video, file1, file2, file3, file4, file5, file6), listener);
    }

    @Override
    public void edit_profile_search_showToSexuality(String userId, String showToGender, String showToSexualityString, List<String> showToSexuality) {
        enqueueUnheard(api.edit_profile_showSettings(userId, showToGender, showToSexualityString, showToSexuality));
    }

    @Override
    public void editProfile(String id, EditUser editUser, final InteractDispatcherGeneric listener) {
        enqueueGeneric(api.edit_profile(id, editUser), listener);
    }

    @Override
    public void edit_profile_username(String id, String name, String birth, final InteractDispatcherGeneric listener) {
        enqueueGeneric(api.edit_profile_username(id, name, birth), listener);
    }

    @Override
    public void editProfileDeviceId(String id, String platform, String device_id) {
        // The token goes with the request as it is made: log out clears it right after this call,
        // before HttpClients' interceptor would read it on OkHttp's thread.
        String token = new AppPreferences().getTokenAccess();
        // With no stored token, null is passed rather than "Bearer null".
        enqueueUnheard(api.edit_profile_device(id, platform, device_id, token == null ? null : "Bearer " + token));
    }

    //-----------------------------
    // Activity information

    @Override
    public void getNotificationsStats(final InteractDispatcherObject listener) {
        enqueueObject(api.getNotificationsStats(), listener);
    }

    @Override
    public Call<Stats> getNotiActivityStats(final InteractDispatcherObject listener) {
        // Kept in a local so the same Call is both enqueued and returned for cancelling.
        Call<Stats> call = api.getNotificationActivityStats();
        enqueueObject(call, listener);
        return call;
    }

    /**
     * The same stats through the client of NewHttpClients_TEST.
     */
    @Override
    public void getNotificationsStatsTEST(final InteractDispatcherObject listener) {
        // getTestApi builds its Retrofit on first use and creates a new ApiService each time this
        // method runs.
        enqueueObject(getTestApi().getNotificationsStats(), listener);
    }
}
