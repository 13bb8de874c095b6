package com.elrovik.photoeditor;

import android.content.Intent;
import android.os.Bundle;

import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;
import com.elrovik.photoeditor.dash.DashDetailsFragment;
import com.elrovik.photoeditor.dash.DashListFragment;
import com.elrovik.photoeditor.dash.DashMainCategoryFragment;
import com.elrovik.photoeditor.utils.AppConstants;
import com.elrovik.photoeditor.utils.AppUtils;
import com.elrovik.photoeditor.utils.Logger;

/**
 * The pictures screen: one fragment container that starts with the main categories, a category's
 * pictures (category_id, parent_id) or one picture (picture_data, a notification's link). Each
 * fragment opened from here goes on the back stack, so back returns through them.
 */
public class DashActivity extends LocalBaseActivity {

    private String logTag = DashActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash);

        // A recreated activity gets its fragments back from the fragment manager. The intent's
        // extras are the first fragment's arguments.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // picture_data is checked first, so an intent carrying both keys opens the picture.
            if (extras != null && extras.containsKey("picture_data")) {
                // The first fragment is not on the back stack, so back from it leaves the screen.
                showFragment(new DashDetailsFragment(), extras, DashDetailsFragment.getFragmentTag(), false);
            } else if (extras != null && extras.containsKey("category_id")) {
                showFragment(new DashListFragment(), extras, DashListFragment.getListFragmentTag(), false);
            } else {
                // No extras, or extras without either key, fall back to the main categories.
                showFragment(new DashMainCategoryFragment(), null,
                        DashMainCategoryFragment.getCategoryFragmentTag(), false);
            }
        }

        // Ads are loaded only while the network is up, and this load never asks to show.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            loadAds(false);
        }
    }

    /**
     * Shows the pictures of one category.
     */
    public void showCategoryImages(String categoryId) {
        Bundle args = new Bundle();
        args.putString("category_id", categoryId);
        showFragment(new DashListFragment(), args, DashListFragment.getListFragmentTag(), true);
    }

    /**
     * Opens the list of a parent category's sub categories.
     */
    public void showSubCategories(String categoryId, String parentId) {
        try {
            Logger.logDebug(logTag, "showSubCategories category_id:" + categoryId);
            final Intent intent = new Intent(getActivity(), DashSubCategoryActivity.class);
            // Only parent_id is passed on; categoryId reaches the log and nothing else.
            intent.putExtra("parent_id", parentId);
            // This counts towards the direct ad. If the interstitial shows, the sub category
            // screen opens only when it closes.
            runAction(() -> startActivityForResult(intent, AppConstants.REQUEST_CODE_CATEGORY), 2);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Shows one picture, given as its JSON.
     */
    public void showImageDetails(String json) {
        Bundle args = new Bundle();
        args.putString("picture_data", json);
        showFragment(new DashDetailsFragment(), args, DashDetailsFragment.getFragmentTag(), true);
    }
}
