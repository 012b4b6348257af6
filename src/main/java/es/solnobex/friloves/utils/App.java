package es.solnobex.friloves.utils;

import android.app.Application;

import com.facebook.FacebookSdk;

/**
 * The application: its instance is the Context that the classes without one of their own use.
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // SplashActivity refreshes the Facebook access token, which needs the SDK initialised.
        FacebookSdk.sdkInitialize(this);
    }
}
