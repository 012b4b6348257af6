/*
 * Builds an OkHttpClient that attaches the stored bearer token to each request. On a 401 or 403 it
 * refreshes the token under this class's own lock and retries. Every request that carries a stored
 * token also gets a Cookie header whose sessionid is the first 12 characters of the device's
 * ANDROID_ID, read once when the client is built. The static call and isRefreshing fields and the
 * lock are separate from HttpClients, so the two clients refresh independently. A refresh rejected
 * with 401 or 500 wipes preferences except the tutorial flag and restarts at LoginActivity.
 */
package es.solnobex.friloves.api;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import es.solnobex.friloves.UI.login.LoginActivity;
import es.solnobex.friloves.entities.Login;
import es.solnobex.friloves.entities.Token;
import es.solnobex.friloves.utils.App;
import es.solnobex.friloves.utils.AppPreferences;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;

/**
 * Same refresh-and-retry interceptor as HttpClients. It also skips auth on the token endpoint,
 * sends a session cookie and logs at BASIC level.
 */
public class NewHttpClients_TEST extends Application {

    String android_id;
    // -- String Variables
    private static final String HTTP_CLIENT_AUTHORIZATION = "Bearer ";
    private static final String TYPE_ITEM_AUTHORIZATION = "Authorization";
    /**
     * Matched with contains(), so any URL holding this text, such as one ending in /auth/token/,
     * counts as the token endpoint.
     */
    private static final String URL_TOKEN = "/auth/token";

    // -- Gets
    private static volatile Call<Token> call = null;

    // -- Utils
    private static volatile boolean isRefreshing = false;


    private NewHttpClients_TEST() {
        throw new IllegalAccessError("Utility class");
    }

    /**
     * Unlike HttpClients, the log level is fixed rather than passed in.
     */
    public static OkHttpClient getOkHttpClient() {

        // Read once per built client, so every request from that client carries the same sessionid
        // value.
        String android_id = Settings.Secure.getString(App.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID).substring(0,12);

        try {

            final AppPreferences appPreferences = new AppPreferences();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // With no stored token the request takes the else branch and is sent unchanged, with
            // neither an Authorization nor a Cookie header.
            builder.addInterceptor(chain -> {
                Request original = chain.request();
                String accessToken = null;
                if (appPreferences.getTokenAccess() != null) {
                    accessToken = appPreferences.getTokenAccess();
                }
                Request request;
                Response response;
                if (accessToken != null) {
                    // We check if App is refreshing the token
                    if (isRefreshing) {
                        Request.Builder requestBuilder = original.newBuilder();
                        request = requestBuilder.build();
                        return chain.proceed(request);
                    } else {
                        Request.Builder requestBuilder = original.newBuilder()
                                .method(original.method(), original.body());

                        // The check uses the URL from the chain. A login to /auth/token/ goes out
                        // without Authorization, while a refresh at /users/refresh/ does not match
                        // and still gets the token.
                        if(!chain.request().url().toString().contains(URL_TOKEN)){
                            requestBuilder.header(TYPE_ITEM_AUTHORIZATION, HTTP_CLIENT_AUTHORIZATION + accessToken);
                        }
                        // addHeader appends instead of replacing, so a Cookie already on the
                        // request stays and this becomes a second one. The retry reuses this
                        // builder, so the cookie is kept there too.
                        requestBuilder.addHeader("Cookie","sessionid=" + android_id );
                        request = requestBuilder.build();
                        response = chain.proceed(request);
                        //if the token is wrong, refresh it and execute request again
                        if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED | response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                            Login refreshToken = new Login();
                            refreshToken.setRefresh_token(appPreferences.getTokenRefresh());
                            refreshToken.setGrant_type("refresh_token");
                            // One thread at a time refreshes. A thread whose token another one has
                            // already replaced returns its original 401/403 response.
                            synchronized (NewHttpClients_TEST.class) {
                            // A thread whose token is still the stored one and that finds no
                            // refresh in flight performs the refresh. Other threads hold the lock
                            // until it ends.
                            if (call == null && accessToken.equals(appPreferences.getTokenAccess())) {
                                // Set before the refresh so that concurrent requests skip auth.
                                isRefreshing = true;
                                DataWebService dataWebService = new DataWebService();
                                call = dataWebService.refreshToken(refreshToken);
                                retrofit2.Response<Token> loginResponse;
                                try {
                                    // Synchronous. On an IOException both flags are reset before
                                    // the exception propagates, so the next failure can try again.
                                    loginResponse = call.execute();
                                } catch (IOException e) {
                                    call = null;
                                    isRefreshing = false;
                                    throw e;
                                }
                                Token token = loginResponse.body();
                                // Codes other than 401 and 500 fall to the else branch; there a
                                // null or blank access token means no retry and the first response
                                // is returned.
                                if (loginResponse.code() == HttpURLConnection.HTTP_UNAUTHORIZED || loginResponse.code() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                                    boolean tutorialDone = appPreferences.getTutorialDone();
                                    appPreferences.clearPreferences();
                                    appPreferences.setTutorialDone(tutorialDone);
                                    call = null;
                                    isRefreshing = false;
                                    Context context = App.getInstance();
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    context.startActivity(intent);

                                } else {
                                    call = null;
                                    isRefreshing = false;
                                    // A missing body becomes an empty string, which fails the
                                    // check below and skips the retry.
                                    String access_token = token != null ? token.getAccess_token() : "";
                                    if(!access_token.trim().equalsIgnoreCase("")){
                                        appPreferences.setTokenAccess(access_token);
                                        appPreferences.setTokenRefresh(token.getRefresh_token());
                                        requestBuilder.header(TYPE_ITEM_AUTHORIZATION, HTTP_CLIENT_AUTHORIZATION + access_token);
                                        request = requestBuilder.build();
                                        // The failed response is closed before the chain proceeds
                                        // a second time with the new token.
                                        response.close();
                                        response = chain.proceed(request);
                                    }
                                }
                            }
                            }
                        }
                        return response;
                    }
                } else {
                    Request.Builder requestBuilder = original.newBuilder();
                    request = requestBuilder.build();
                    return chain.proceed(request);
                }
            });

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // BASIC, as the main client: request lines only, no headers or bodies with tokens.
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            builder.addInterceptor(logging);
            return builder.build();

        } catch (Exception e) {
            // The stack trace is printed before wrapping, so build failures reach the log even if
            // the wrapper is caught.
            e.printStackTrace();
            throw new IllegalArgumentException(e);
        }
    }


}
