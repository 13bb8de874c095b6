package com.elrovik.photoeditor.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.objects.DashCategoryData;
import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;
import com.elrovik.photoeditor.utils.Logger;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The category rows of DashCategoryAdapter with the native ads of a loaded NativeAdsManager
 * between them: one ad row after every AD_INTERVAL categories, while ads last. The category rows
 * are made and bound by a DashCategoryAdapter.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class AdCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Both getItemViewType and onBindViewHolder derive ad positions from this value, so changing
    // it moves every ad.
    private static final int AD_INTERVAL = 4;
    private static final int TYPE_CATEGORY = 0;
    private static final int TYPE_AD = 1;

    private DashCategoryAdapter categoryRows;
    private int categoryCount;
    private OnAdCategoryClickListener categoryClickListener;
    private ArrayList<NativeAd> nativeAds = new ArrayList<>();

    /**
     * The ads are taken from the manager now: one for each full block of AD_INTERVAL categories,
     * fewer when the manager runs out.
     */
    public AdCategoryAdapter(Context context, ImageLoader imageLoader, ArrayList<DashCategoryData> categories,
                             NativeAdsManager adsManager) {
        // The context has to be an Activity; the cast throws otherwise, and nothing here catches
        // it.
        categoryRows = new DashCategoryAdapter((Activity) context, imageLoader);
        categoryRows.setCategories(categories);
        categoryRows.setCategoryClickListener((position, view) -> {
            if (categoryClickListener != null) {
                categoryClickListener.onItemClick(position, view);
            }
        });
        // The count is captured once here; it changes only through release.
        categoryCount = categoryRows.getItemCount();
        try {
            if (adsManager != null) {
                // For example, 10 categories allow at most 10 / 4 = 2 ads, and 3 categories allow
                // none.
                for (int i = 0; i < categoryCount / AD_INTERVAL; i++) {
                    NativeAd nativeAd = adsManager.nextNativeAd();
                    // A null ad means the manager has run out, which ends the loop.
                    if (nativeAd == null) {
                        break;
                    }
                    nativeAds.add(nativeAd);
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Empties the list and redraws it.
     */
    public void release() {
        categoryRows.clearCategories();
        // The count and the ads are cleared along with the rows, so getItemCount stays in step.
        categoryCount = 0;
        nativeAds.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnAdCategoryClickListener categoryClickListener) {
        this.categoryClickListener = categoryClickListener;
    }

    /**
     * Every (AD_INTERVAL + 1)th position holds an ad while ads last. For example, with an
     * interval of 4 and 2 ads, positions 4 and 9 are ads.
     */
    @Override
    public int getItemViewType(int position) {
        // Past the last ad, the multiples are category rows. With 2 ads, position 14 is a
        // category.
        if (position % (AD_INTERVAL + 1) == AD_INTERVAL && position / (AD_INTERVAL + 1) < nativeAds.size()) {
            return TYPE_AD;
        }
        return TYPE_CATEGORY;
    }

    @Override
    public int getItemCount() {
        return categoryCount + nativeAds.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not follow its row when rows shift.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_ad_row, parent, false);
            return new AdViewHolder(itemView);
        }
        // Category view types go to DashCategoryAdapter, which always gets TYPE_CATEGORY (0) here.
        return ((RecyclerView.Adapter) categoryRows).onCreateViewHolder(parent, viewType);
    }

    /**
     * A category row shows the category at its position less the ad rows above it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).bind(nativeAds.get(position / (AD_INTERVAL + 1)));
        } else {
            // Past the last ad, the number of ad rows stops growing. For example, with 10
            // categories and 2 ads, position 11 gives 11 - 2 = 9, the last category.
            int categoryIndex = position - Math.min(position / (AD_INTERVAL + 1), nativeAds.size());
            ((RecyclerView.Adapter) categoryRows).onBindViewHolder(holder, categoryIndex);
        }
    }

    public interface OnAdCategoryClickListener {
        void onItemClick(int position, View view);
    }

    private static class AdViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout container;
        private ImageView iconView;

        private AdViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            iconView = itemView.findViewById(R.id.ivIcon);
        }

        /**
         * Registers the row, so the ad library handles taps on the whole row and counts the
         * impression.
         */
        private void bind(NativeAd nativeAd) {
            // Clears an icon left from a previous binding of this recycled row.
            iconView.setImageBitmap(null);
            // Any earlier registration of this ad is undone before the row is registered.
            nativeAd.unregisterView();
            nativeAd.registerViewForInteraction(container);
        }
    }
}
