/*
 * Stores each refreshed Firebase instance ID token in the app's preferences under
 * AppConstants.fcmTokenKey, so other code can read the current token from there.
 */
package com.android.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.elrovik.photoeditor.utils.AppConstants;
import com.elrovik.photoeditor.utils.AppUtils;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // A null or empty token is skipped, which leaves the previously stored value unchanged.
        if (refreshedToken!=null && refreshedToken.length()!=0) {
            Log.e("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);
            AppUtils.setPrefString(getApplicationContext(),AppConstants.fcmTokenKey,refreshedToken);
        }
    }
}
