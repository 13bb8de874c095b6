/*
 * Plain stand-in for Firebase (no server is ever reached; not the real SDK).
 */
package com.google.firebase;

import android.content.Context;

/**
 * The default app: it keeps the application context for the other services.
 */
public class FirebaseApp {

    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Makes the default app once per application; later calls with the same application hand back
     * the same one. (Under Robolectric each test brings a new application, and gets a new app.)
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        // Never null here; the real call gives null when the resources hold no default options.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (defaultApp == null || defaultApp.applicationContext != appContext) {
            defaultApp = new FirebaseApp(appContext);
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process."
                    + " Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
