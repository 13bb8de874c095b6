/*
 * Single-method callback interface, so callers can pass a lambda that runs when onFinished fires.
 */
package com.elrovik.photoeditor.utils;

public interface AdCallback {
    void onFinished();
}
