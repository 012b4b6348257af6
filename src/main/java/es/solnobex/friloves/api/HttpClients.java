/*
 * Builds an OkHttpClient whose first interceptor adds the stored bearer token to each request. On
 * a 401 or 403 it refreshes the token once and retries with the new one, and a logging interceptor
 * at the caller's level runs after it. The static call and isRefreshing fields are shared across
 * threads and every client built here: while a refresh runs, other requests go out without the
 * stored token, and the class lock lets one thread refresh at a time. If the refresh itself gets a
 * 401 or 500, stored preferences are wiped except the tutorial flag, and LoginActivity is started
 * as a fresh task.
 */
package es.solnobex.friloves.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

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

public class HttpClients {
    // -- String Variables
    private static final String HTTP_CLIENT_AUTHORIZATION = "Bearer ";
    private static final String TYPE_ITEM_AUTHORIZATION = "Authorization";

    // -- Gets
    private static volatile Call<Token> call = null;

    // -- Utils
    private static volatile boolean isRefreshing = false;

    /**
     * Throwing here blocks instantiation even from inside the class; only the static factory is
     * meant to be used.
     */
    private HttpClients() {
        throw new IllegalAccessError("Utility class");
    }

    /**
     * Exceptions while building the client are wrapped as IllegalArgumentException. Exceptions
     * from the interceptor itself happen later, at request time, and are not caught here.
     */
    public static OkHttpClient getOkHttpClient(HttpLoggingInterceptor.Level levelType) {
        try {

            // The lambda captures this one AppPreferences and reads it on every request, so a
            // token saved after a refresh is used by the next call.
            final AppPreferences appPreferences = new AppPreferences();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // Added before the logging interceptor, so the log shows each request as sent,
            // including the retry.
            builder.addInterceptor(chain -> {
                Request original = chain.request();
                String accessToken = null;
                if (appPreferences.getTokenAccess() != null) {
                    accessToken = appPreferences.getTokenAccess();
                }
                Request request;
                Response response;
                // With no stored token the request goes through unchanged, through the else branch
                // below.
                if (accessToken != null) {
                    // We check if App is refreshing the token
                    if (isRefreshing) {
                        // While another thread is refreshing, the request is sent as a plain copy
                        // without the stored token, and any auth failure it gets is returned
                        // without a retry.
                        Request.Builder requestBuilder = original.newBuilder();
                        request = requestBuilder.build();
                        return chain.proceed(request);
                    } else {
                        // Rebuilding with the same method and body keeps this builder reusable for
                        // the retry further down.
                        Request.Builder requestBuilder = original.newBuilder()
                                .method(original.method(), original.body());

                        requestBuilder.header(TYPE_ITEM_AUTHORIZATION, HTTP_CLIENT_AUTHORIZATION + accessToken);
                        request = requestBuilder.build();
                        response = chain.proceed(request);
                        //if the token is wrong, refresh it and execute request again
                        if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED | response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                            Login refreshToken = new Login();
                            refreshToken.setRefresh_token(appPreferences.getTokenRefresh());
                            refreshToken.setGrant_type("refresh_token");
                            // One thread at a time refreshes. A thread whose token another one has
                            // already replaced returns its original 401/403 response.
                            synchronized (HttpClients.class) {
                            // The whole refresh runs while holding the lock, so other threads that
                            // got a 401 or 403 wait here until it ends.
                            if (call == null && accessToken.equals(appPreferences.getTokenAccess())) {
                                // Set before the refresh call so that concurrent requests skip auth.
                                isRefreshing = true;
                                DataWebService dataWebService = new DataWebService();
                                call = dataWebService.refreshToken(refreshToken);
                                retrofit2.Response<Token> loginResponse;
                                try {
                                    // Runs synchronously on this request's thread. On an
                                    // IOException the flags are reset first, so a later request
                                    // can refresh again, and the exception reaches the caller of
                                    // the original request.
                                    loginResponse = call.execute();
                                } catch (IOException e) {
                                    call = null;
                                    isRefreshing = false;
                                    throw e;
                                }
                                Token token = loginResponse.body();
                                // Only 401 and 500 count as a rejected refresh. Any other code,
                                // such as 400, takes the else branch, where a null or blank token
                                // leaves the stored tokens alone and the first response is
                                // returned.
                                if (loginResponse.code() == HttpURLConnection.HTTP_UNAUTHORIZED || loginResponse.code() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                                    Log.v("AAAA", "Resultat crida error: " + loginResponse.code());
                                    // The tutorial flag is saved before the wipe and written back,
                                    // so it survives the logout.
                                    boolean tutorialDone = appPreferences.getTutorialDone();
                                    appPreferences.clearPreferences();
                                    appPreferences.setTutorialDone(tutorialDone);
                                    call = null;
                                    isRefreshing = false;
                                    Context context = App.getInstance();
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    // The application context is not an Activity, so NEW_TASK is
                                    // needed to start one. CLEAR_TASK removes the activities
                                    // already on the back stack.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    context.startActivity(intent);

                                } else {
                                    Log.v("AAAA", "Resultat crida: " + loginResponse.code());
                                    call = null;
                                    isRefreshing = false;
                                    String access_token = token != null ? token.getAccess_token() : "";
                                    if (!access_token.trim().equalsIgnoreCase("")) {
                                        appPreferences.setTokenAccess(access_token);
                                        appPreferences.setTokenRefresh(token.getRefresh_token());
                                        requestBuilder.header(TYPE_ITEM_AUTHORIZATION, HTTP_CLIENT_AUTHORIZATION + access_token);
                                        request = requestBuilder.build();
                                        // The first response is closed before the retry is sent
                                        // through the same chain. The response returned below is
                                        // the retried one.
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
            logging.setLevel(levelType);
            builder.addInterceptor(logging);
            return builder.build();

        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }


}
