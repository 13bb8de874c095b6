/*
 * Exposes an analytics API with descriptive method names over one delegate of type hd. Each call's
 * arguments go straight through to the delegate, and its result comes back unchanged. The delegate
 * is set once in a final field, so every instance method acts on the same object. Both static
 * factories get a wrapper by calling a static method on hd and then a no-argument method on what
 * it returns. No other state is kept here, so any validation, threading or failure handling
 * depends on hd.
 */
package com.elrovik.photoeditor.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.hd;

import java.util.List;
import java.util.Map;

public class AnalyticsWrapper {

    /**
     * Assigned only in the constructor; if null is passed in, the failure shows up as a
     * NullPointerException on the first method call, not at construction.
     */
    private final hd delegate;

    public AnalyticsWrapper(hd gmpAppMeasurement) {
        this.delegate = gmpAppMeasurement;
    }

    public static AnalyticsWrapper getInstance(Context context) {
        return hd.a(context).a();
    }

    public void recordEvent(String namespace, String eventName, Bundle bundle) {
        delegate.a(namespace, eventName, bundle);
    }

    public void setDefaultEventParameters(Bundle bundle) {
        delegate.a(bundle);
    }

    public String getAppInstanceId() {
        return delegate.f();
    }

    public String getGmpAppId() {
        return delegate.e();
    }

    public String getCurrentScreenName() {
        return delegate.b();
    }

    public static AnalyticsWrapper createWithParams(Context context, String appId,
            String appInstanceId, String gmpAppId, Bundle bundle) {
        return hd.a(context, appId, appInstanceId, gmpAppId, bundle).a();
    }

    public void setUserId(String userId) {
        delegate.b(userId);
    }

    public String getAppId() {
        return delegate.c();
    }

    /**
     * Calls the same two-argument delegate method as setConditionalUserProperty and differs only
     * in the boolean: true here, false there. Only this method hands the returned Bundle back.
     */
    public Bundle sanitizeBundle(Bundle bundle) {
        return delegate.a(bundle, true);
    }

    public int getCountForKey(String key) {
        return delegate.c(key);
    }

    public void setUserProperty(String namespace, String propertyName, Object value) {
        delegate.a(namespace, propertyName, value);
    }

    public String getInstanceId() {
        return delegate.g();
    }

    public Map<String, Object> getUserProperties(String namespace, String propertyName,
            boolean bundleValues) {
        return delegate.a(namespace, propertyName, bundleValues);
    }

    public void logEvent(String namespace, String eventName, Bundle bundle) {
        delegate.b(namespace, eventName, bundle);
    }

    public List<Bundle> getConditionalUserProperties(String namespace, String propertyName) {
        return delegate.a(namespace, propertyName);
    }

    public long getTimestampMillis() {
        return delegate.d();
    }

    public void clearConditionalUserProperty(String bundleKey) {
        delegate.a(bundleKey);
    }

    public void setConditionalUserProperty(Bundle bundle) {
        delegate.a(bundle, false);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        delegate.a(activity, screenName, screenClassOverride);
    }
}
