package com.elrovik.photoeditor;

import android.os.Bundle;

import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;
import com.elrovik.photoeditor.downloads.DownloadDetailsFragment;
import com.elrovik.photoeditor.downloads.DownloadListFragment;
import com.elrovik.photoeditor.utils.AppUtils;

/**
 * The saved pictures: their list, and one picture on the back stack above it.
 */
public class DownloadsActivity extends LocalBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);

        // A recreated activity gets its fragments back from the fragment manager.
        if (savedInstanceState == null) {
            // The list is the root and is not on the back stack, so back from it closes the
            // screen.
            showFragment(new DownloadListFragment(), null, DownloadListFragment.getFragmentName(), false);
        }

        if (AppUtils.isNetworkAvailable(getActivity())) {
            loadAds(false);
        }
    }

    /**
     * Shows one saved picture, given as its file path.
     */
    public void showDownloadDetails(String imagePath) {
        Bundle args = new Bundle();
        args.putString("image_path", imagePath);
        // On the back stack, so back returns to the list.
        showFragment(new DownloadDetailsFragment(), args, DownloadDetailsFragment.getFragmentName(), true);
    }
}
