/*
 * Declares the app's remote data contract as a set of abstract operations that deliver results
 * through callback listeners instead of return values, together with the Retrofit ApiService
 * interface whose annotated methods define the HTTP endpoints those operations match. Each
 * listener shape passes an int id_response first, followed by a String message, one object, a list
 * or a Pager page. A few operations (getUsers, refreshToken, getNotiActivityStats) also return the
 * Retrofit Call, so the caller holds the request and can execute or cancel it. Every endpoint path
 * starts with a slash, so Retrofit resolves it from the host root of the base URL and drops any
 * path segment the base URL has.
 */
package es.solnobex.friloves.api;

import es.solnobex.friloves.entities.Attributes;
import es.solnobex.friloves.entities.ChatList;
import es.solnobex.friloves.entities.EditUser;
import es.solnobex.friloves.entities.Invites;
import es.solnobex.friloves.entities.Knocks;
import es.solnobex.friloves.entities.Location;
import es.solnobex.friloves.entities.Login;
import es.solnobex.friloves.entities.Plan;
import es.solnobex.friloves.entities.SearchAttributes;
import es.solnobex.friloves.entities.Stats;
import es.solnobex.friloves.entities.Token;
import es.solnobex.friloves.entities.User;
import es.solnobex.friloves.entities.Views;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public abstract class DataStrategy {

    /**
     * Login doubles as the registration payload: ApiService.register sends it whole as the body of
     * POST /auth/register/ and gets no body back, which is why a message-only generic listener
     * fits here.
     */
    public abstract void register(Login login, final InteractDispatcherGeneric listener);

    /**
     * Unlike register, the matching ApiService.login call returns a Token from /auth/token/, so
     * the result travels as an object through InteractDispatcherObject.
     */
    public abstract void login(Login login, final InteractDispatcherObject listener);


    /**
     * Only the provider token comes from the caller. ApiService.facebookRegister also needs
     * client_id and client_secret parts, so an implementation has to supply those itself.
     */
    public abstract void facebookRegister(String token, final InteractDispatcherObject listener);

    /**
     * Same split as facebookRegister, against /users/google_login/, which also answers with a
     * Token.
     */
    public abstract void googleRegister(String token, InteractDispatcherObject listener);



    /**
     * The matching endpoint posts the address as a single multipart part named email and returns
     * no body.
     */
    public abstract void recoveryPassword(String email, final InteractDispatcherGeneric listener);

    public abstract void getMe(InteractDispatcherObject listener);

    /**
     * The endpoint answers with a plain String, which fits the String slot of the generic
     * listener.
     */
    public abstract void getFirebaseToken(InteractDispatcherGeneric listener);

    public abstract void getViewPlans(InteractDispatcherListObject listener);

    public abstract void getKnockPlans(InteractDispatcherListObject listener);

    /**
     * type is forwarded as a query parameter; for example type 2 becomes GET
     * /invites/plans/?type=2.
     */
    public abstract void getInvitePlans(int type, InteractDispatcherListObject listener);

    //--------------------------------------------------------------------------------------
    //UserService
    public abstract void reportUser(String userId, String type, String reason, InteractDispatcherGeneric listener);

    public abstract void sendKnock(String userId, InteractDispatcherGeneric listener);

    public abstract void sendView(String userId, InteractDispatcherGeneric listener);

    public abstract void rejectUser(String userId, InteractDispatcherGeneric listener);

    /**
     * Paged reads send page as ?page=, for example page 3 gives GET /invites/users/?page=3, and
     * hand the Pager back through InteractDispatcherPager.
     */
    public abstract void getInvitationUsers(int page, InteractDispatcherPager listener);

    public abstract void getAvailableUsers(InteractDispatcherGeneric listener);

    /**
     * Patches the user record at /users/{id}/ with SearchAttributes as the body, the same URL all
     * the edit_profile_* endpoints target.
     */
    public abstract void setSearch(String userId, SearchAttributes search, InteractDispatcherGeneric listener);

    public abstract void acceptInvitation(String invitationId, InteractDispatcherGeneric listener);

    public abstract void rejectInvitation(String invitationId, InteractDispatcherGeneric listener);

    /**
     * Unlike the String ids elsewhere, the invited user is an int, sent as multipart part invited
     * next to the comment part.
     */
    public abstract void createInvite(int userToInvite, String comentary, InteractDispatcherGeneric listener);

    public abstract void acceptKnock(String knockId, InteractDispatcherGeneric listener);

    public abstract void rejectKnock(String knockId, InteractDispatcherGeneric listener);

    public abstract void acceptView(String viewId, InteractDispatcherGeneric listener);

    public abstract void rejectView(String viewId, InteractDispatcherGeneric listener);

    public abstract void getKnocks(int page, InteractDispatcherPager listener);

    public abstract void getInvites(int page, InteractDispatcherPager listener);

    public abstract void getViews(int page, InteractDispatcherPager listener);

    public abstract void deleteUser(String userId, InteractDispatcherGeneric listener);

    public abstract void getUser(String userId, InteractDispatcherObject listener);

    public abstract void attributes(InteractDispatcherListObject listener);

    /**
     * Besides the listener it returns the Call, giving the caller a handle on the request.
     * includeHidden goes out as the refresh query, for example page 2 and true give
     * /users/?page=2&refresh=true.
     */
    public abstract Call<Pager<User>> getUsers(int numPage, boolean includeHidden, InteractDispatcherPager listener);


    /**
     * type becomes the first path segment of the DELETE, so type knocks and id 7 give DELETE
     * /knocks/7/. Retrofit URL-encodes path values by default, so a slash inside type does not add
     * a segment.
     */
    public abstract void deleteNotification(String type, String notificationId, InteractDispatcherGeneric listener);

    //--------------------------------------------------------------------------------------
    //ChatService
    public abstract void getChats(String type, int page, InteractDispatcherPager listener);

    /**
     * Exit and hide are both body-less POSTs to /chats/{id}/exit/ and /chats/{id}/hide/.
     */
    public abstract void exitChat(String chatId, InteractDispatcherGeneric listener);

    public abstract void hideChat(String chatId, InteractDispatcherGeneric listener);

    public abstract void sendImage(String chatId, MultipartBody.Part imageFile, final InteractDispatcherGeneric listener);

    public abstract void sendMessage(String chatId, String message, final InteractDispatcherGeneric listener);

    public abstract void sendVideo(String chatId, MultipartBody.Part videoFile, InteractDispatcherGeneric listener);

    /**
     * The matching endpoint puts the chat id in the path and sends the message id as a multipart
     * part named id; chat 5 and message 9 give POST /chats/5/delete_video/ with id=9.
     */
    public abstract void postDeleteVideoMessage(String chatId, String messageId, InteractDispatcherGeneric interactDispatcherGeneric);

    //--------------------------------------------------------------------------------------
    //ConfigService
    public abstract void postStopInvites(final InteractDispatcherGeneric listener);

    /**
     * ApiService.postMakePayment puts the purchase type in the path, as in POST /{typeBuy}/buy/,
     * and sends receipt and signature as parts.
     */
    public abstract void postMakeBuy(String typeBuy, String packageBuy, String receipt, final InteractDispatcherGeneric listener);

    /**
     * Returns a Call with no listener. HttpClients gets such a Call from
     * DataWebService.refreshToken and runs it synchronously with execute() inside its interceptor.
     */
    public abstract Call<Token> refreshToken(Login login);

    /**
     * The UpdateApp object is posted as the body to /configs/update_required/, and the String
     * reply comes back through the generic listener.
     */
    public abstract void postCheckUpdates(UpdateApp updateApp, final InteractDispatcherGeneric listener);

    //--------------------------------------------------------------------------------------
    //UserService update
    public abstract void edit_profile_location(String userId, Location location, final InteractDispatcherGeneric listener);

    /**
     * These settings calls take no listener, so the caller gets no result back. The value goes out
     * as a multipart part, for example search_radius=10 in a PATCH to /users/{id}/.
     */
    public abstract void edit_profile_searchRadius(String userId, int searchRadius);

    public abstract void edit_profile_notifications(String userId, boolean areNotificationsKnocks, boolean areNotificationsInvites, boolean areNotificationsViews, boolean areNotificationsChats);

    public abstract void editProfile_Media(String userId, boolean editedImages, boolean editedVideo, MultipartBody.Part video, MultipartBody.Part file1, MultipartBody.Part file2, MultipartBody.Part file3,
                                           MultipartBody.Part file4, MultipartBody.Part file5, MultipartBody.Part file6, final InteractDispatcherGeneric listener);

    /**
     * The choice is sent twice: once as one string in part joined_show_to_sexuality and once as
     * the list in part show_to_sexuality, next to show_to_gender.
     */
    public abstract void edit_profile_search_showToSexuality(String userId, String showToGender, String showToSexualityString, List<String> showToSexuality);

    /**
     * Unlike the other profile edits, this one sends EditUser as a whole request body instead of
     * multipart parts.
     */
    public abstract void editProfile(String id, EditUser editUser, final InteractDispatcherGeneric listener);

    public abstract void edit_profile_username(String id, String name, String birth, final InteractDispatcherGeneric listener);

    /**
     * The matching endpoint takes an explicit Authorization header. HttpClients' interceptor
     * replaces that header with the stored bearer token whenever one exists and no refresh is
     * running.
     */
    public abstract void editProfileDeviceId(String id, String platform, String device_id);


    //-----------------------------
    // Method to handle Activity information
    public abstract void getNotificationsStats(final InteractDispatcherObject listener);

    public abstract Call<Stats> getNotiActivityStats(final InteractDispatcherObject listener);


    public abstract void getNotificationsStatsTEST(final InteractDispatcherObject listener);


    /**
     * Each method only builds a Call. Nothing reaches the network until the caller runs execute()
     * or enqueue() on it, and the same Call cannot be executed twice.
     */
    public interface ApiService {


        // -- CHANGE USER
        //patch_profile_username
        @Multipart
        @PATCH("/users/{id}/")
        Call<Void> edit_profile_username(@Path("id") String id,
                                         @Part("username") String username,
                                         @Part("birth_date") String birth_date);

        //patch_profile_location
        @Multipart
        @PATCH("/users/{id}/")
        Call<Void> edit_profile_location(@Path("id") String id,
                                         @Part("location") Location location);

        //patch_profile_searchRadius
        @Multipart
        @PATCH("/users/{id}/")
        Call<Void> edit_profile_searchRadius(@Path("id") String id,
                                             @Part("search_radius") int search_radius);

        //patch_profile_notifications
        @Multipart
        @PATCH("/users/{id}/")
        Call<Void> edit_profile_notifications(@Path("id") String id,
                                              @Part("notifications_knocks") boolean notifications_knocks,
                                              @Part("notifications_invites") boolean notifications_invites,
                                              @Part("notifications_views") boolean notifications_views,
                                              @Part("notifications_chats") boolean notifications_chats);

        //patch_profile_images
        @Multipart
        @PATCH("/users/{id}/")
        Call<Void> edit_profile_media(@Path("id") String id,
                                      @Part("edited_images") boolean edited_images,
                                      @Part("edited_video") boolean edited_video,
                                      @Part MultipartBody.Part video,
                                      @Part MultipartBody.Part image_0,
                                      @Part MultipartBody.Part image_1,
                                      @Part MultipartBody.Part image_2,
                                      @Part MultipartBody.Part image_3,
                                      @Part MultipartBody.Part image_4,
                                      @Part MultipartBody.Part image_5);

        /**
         * Same multipart PATCH target as the other profile edits; only the three show parts are
         * sent.
         */
        @Multipart
        @PATCH("/users/{id}/")
        Call<Void> edit_profile_showSettings(@Path("id") String id,
                                             @Part("show_to_gender") String show_to_gender,
                                             @Part("joined_show_to_sexuality") String showToSexuality,
                                             @Part("show_to_sexuality") List<String> show_to_sexuality);

        @PATCH("/users/{id}/")
        Call<Void> edit_profile(@Path("id") String id, @Body EditUser editUser);

        /**
         * Passing a header value here does not guarantee it is sent. The interceptor in
         * HttpClients calls header(), which replaces Authorization whenever it holds an access
         * token.
         */
        @Multipart
        @PATCH("/users/{id}/")
        Call<Void> edit_profile_device(@Path("id") String id,
                                       @Part("platform") String platform,
                                       @Part("device_id") String device_id,
                                       @Header("Authorization") String authorization);

        //--------------------------------------------------------------------------------------
        //get user
        @GET("/users/me/")
        Call<User> getMe();

        // Refresh Token
        @POST("/users/refresh/")
        Call<Token> refreshToken(@Body Login login);


        //Delete User
        @DELETE("/users/{id}/")
        Call<Void> deleteUser(@Path("id") String userId);

        //get user
        @GET("/users/{id}/")
        Call<User> getUser(@Path("id") String userId);

        //get attributes
        @GET("/users/attributes/")
        Call<List<Attributes>> attributes();

        //Report user
        @Multipart
        @POST("/users/{id}/report/")
        Call<Void> reportUser(@Path("id") String userId,
                              @Part("type") String type,
                              @Part("reason") String reason);


        //Send knock
        @POST("/users/{id}/knock/")
        Call<Void> sendKnock(@Path("id") String userId);

        //Send view
        @POST("/users/{id}/view/")
        Call<Void> sendView(@Path("id") String userId);

        //Reject User
        @POST("/users/{id}/reject/")
        Call<Void> rejectUser(@Path("id") String userId);

        //get invitation user
        @GET("/invites/users/")
        Call<Pager<User>> getInvitationUsers(@Query("page") int page);

        //get available users
        @GET("/invites/users/available/")
        Call<Boolean> getAvailableUsers();

        //get Users
        @GET("/users/")
        Call<Pager<User>> getUsers(@Query("page") int page,
                                   @Query("refresh") boolean includeHidden);

        /**
         * Same URL as the profile edits; the SearchAttributes body decides which fields are sent.
         */
        @PATCH("/users/{id}/")
        Call<Void> setSearch(@Path("id") String userId, @Body SearchAttributes searchAttributes);

        //--------------------------------------------------------------------------------------
        //Actions knock, view, invite
        //accept knock
        @POST("/knocks/{id}/accept/")
        Call<Void> acceptKnock(@Path("id") String knockId);

        //reject knock
        @POST("/knocks/{id}/reject/")
        Call<Void> rejectKnock(@Path("id") String knockId);

        //accept view
        @POST("/views/{id}/accept/")
        Call<Void> acceptView(@Path("id") String viewId);

        //reject view
        @POST("/views/{id}/reject/")
        Call<Void> rejectView(@Path("id") String viewId);

        //get knocks
        @GET("/knocks/")
        Call<Pager<Knocks>> getKnocks(@Query("page") int page);

        //get invites
        @GET("/invites/")
        Call<Pager<Invites>> getInvites(@Query("page") int page);

        //accept invitation
        @POST("/invites/{id}/accept/")
        Call<Void> acceptInvitation(@Path("id") String invitationId);

        //reject invitation
        @POST("/invites/{id}/reject/")
        Call<Void> rejectInvitation(@Path("id") String invitationId);

        //get views
        @GET("/views/")
        Call<Pager<Views>> getViews(@Query("page") int page);

        //Create invite
        @Multipart
        @POST("/invites/")
        Call<Void> createInvite(@Part("invited") int invited,
                                @Part("comment") String comentary);


        //DELETE ONE NOTIFICATION
        @DELETE("/{TYPE}/{id}/")
        Call<String> deleteNotification(@Path("TYPE") String type, @Path("id") String notificationId);

        //--------------------------------------------------------------------------------------
        //Get chats
        @GET("/chats/")
        Call<Pager<ChatList>> getChats(@Query("type") String type, @Query("page") int page);

        //exit chat
        @POST("/chats/{id}/exit/")
        Call<Void> exitChat(@Path("id") String chatId);

        //hide chat
        @POST("/chats/{id}/hide/")
        Call<Void> hideChat(@Path("id") String chatId);

        //send image
        @Multipart
        @POST("/chats/{id}/send_image/")
        Call<Void> sendImage(@Path("id") String chatId, @Part MultipartBody.Part image);

        //Send message
        @Multipart
        @POST("/chats/{id}/send_message/")
        Call<Void> sendMessage(@Path("id") String chatId,
                               @Part("message") String message);

        //send video
        @Multipart
        @POST("/chats/{id}/send_video/")
        Call<Void> sendVideo(@Path("id") String chatId, @Part MultipartBody.Part videoFile);

        //--------------------------------------------------------------------------------------
        //Buy
        @Multipart
        @POST("/{typeBuy}/buy/")
        Call<Void> postMakePayment(@Path("typeBuy") String buyTypeContuy,
                                   @Part("receipt") String receipt,
                                   @Part("signature") String signature);

        /**
         * The message id travels as a part named id, while the chat id fills the path.
         */
        @Multipart
        @POST("/chats/{id}/delete_video/")
        Call<Void> post_chat_removeVideo(@Path("id") String chatId, @Part("id") String messageId);

        /**
         * A body-less POST; the reply has no content, hence Call<Void>.
         */
        @POST("/invites/stop/")
        Call<Void> postStopInvites();

        //--------------------------------------------------------------------------------------
        //LOGINS
        //Set login
        @POST("/auth/token/")
        Call<Token> login(@Body Login login);

        /**
         * Provider sign-in sends the provider token with client credentials as multipart parts and
         * receives the app's own Token.
         */
        @Multipart
        @POST("/users/facebook_login/")
        Call<Token> facebookRegister(@Part("token") String token,
                                     @Part("client_id") String clientId,
                                     @Part("client_secret") String clientSecret);

        /**
         * Same shape as facebookRegister, at /users/google_login/.
         */
        @Multipart
        @POST("/users/google_login/")
        Call<Token> googleRegister(@Part("token") String token,
                                   @Part("client_id") String clientId,
                                   @Part("client_secret") String clientSecret);

        /**
         * Only the email part is sent; the reply body is ignored as Void.
         */
        @Multipart
        @POST("/users/new_password/")
        Call<Void> recoveryPassword(@Part("email") String email);

        //Get firebase token
        @GET("/users/firebase_token/")
        Call<String> getFirebaseToken();

        //Get plans VIEWS
        @GET("/views/plans/")
        Call<List<Plan>> getViewPlans();

        //Get plans KNOCKS
        @GET("/knocks/plans/")
        Call<List<Plan>> getKnockPlans();

        //Get plans INVITES
        @GET("/invites/plans/")
        Call<List<Plan>> getInvitePlans(@Query("type") int type);

        //POST NEW USER
        @POST("/auth/register/")
        Call<Void> register(@Body Login login);

        /**
         * The reply is read as a String, not as a structured object.
         */
        @POST("/configs/update_required/")
        Call<String> postCheckUpdates(@Body UpdateApp updateApp);


        //-----------------------------
        // API functions to get notification activity
        @GET("/users/stats/")
        Call<Stats> getNotificationsStats();


        //-----------------------------
        // API functions to get notification activity
        @GET("/users/stats/")
        Call<Stats> getNotificationActivityStats();


    }


    /**
     * Paged results arrive as a Pager of T, used by every page-number based read.
     */
    public interface InteractDispatcherPager<T> {
        void response(int id_response, Pager<T> pager);
    }

    /**
     * Carries an int code and a String, used where an endpoint returns no body or a plain string.
     */
    public interface InteractDispatcherGeneric {
        void response(int id_response, String message);
    }

    /**
     * Delivers one parsed object, such as a Token or a User.
     */
    public interface InteractDispatcherObject<T> {
        void response(int id_response, T object);
    }

    /**
     * Delivers a whole list, such as plans or attributes.
     */
    public interface InteractDispatcherListObject<T> {
        void response(int id_response, List<T> listado);
    }
}
