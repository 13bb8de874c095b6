package com.android.objects;

/**
 * A picture waiting to be downloaded, with what to do once it is saved (share_type: 1 set as
 * wallpaper, 2 share, 3 WhatsApp, 4 Instagram, otherwise only download).
 */
public class MyQueue {

    /**
     * share_type decides what follows once this picture is saved.
     */
    public ImageData photo;

    public int share_type;
}
