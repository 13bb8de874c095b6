/*
 * Holds a WebView weakly so it can still be garbage-collected. The View constructor casts, so
 * passing any view that is not a WebView throws ClassCastException.
 */
package com.elrovik.photoeditor.common;

import android.view.View;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WebViewReference extends WeakReference<WebView> {

    public WebViewReference(WebView referent) {
        super(referent);
    }

    public WebViewReference(View referent) {
        super((WebView) referent);
    }
}
