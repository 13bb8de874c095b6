/*
 * Plain stand-in for Firebase (no server is ever reached; not the real SDK).
 */
package com.google.firebase.iid;

/**
 * The instance id of this install and its registration token.
 */
public interface InstanceIdResult {

    String getId();

    String getToken();
}
