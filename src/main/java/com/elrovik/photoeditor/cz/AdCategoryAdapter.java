package com.elrovik.photoeditor.cz;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.objects.DashCategoryData;
import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;
import com.elrovik.photoeditor.utils.AppUtils;
import com.elrovik.photoeditor.utils.Logger;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * The category rows of DashCategoryAdapter with the native ads of a loaded NativeAdsManager
 * between them: one ad row after every AD_INTERVAL categories, while ads last.
 */
public class AdCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String logTag = AdCategoryAdapter.class.getSimpleName();

    private static final int AD_INTERVAL = 4;
    private static final int TYPE_CATEGORY = 0;
    private static final int TYPE_AD = 1;

    private Context context;
    private ImageLoader imageLoader;
    private OnAdCategoryClickListener categoryClickListener;
    private ArrayList<DashCategoryData> categories = new ArrayList<>();
    private ArrayList<NativeAd> nativeAds = new ArrayList<>();

    /**
     * The categories are copied, and the ads are taken from the manager now: one for each full
     * block of AD_INTERVAL categories, fewer when the manager runs out.
     */
    public AdCategoryAdapter(Context context, ImageLoader imageLoader, ArrayList<DashCategoryData> categories,
                             NativeAdsManager adsManager) {
        this.context = context;
        this.imageLoader = imageLoader;
        try {
            this.categories.addAll(categories);
            if (adsManager != null) {
                for (int i = 0; i < this.categories.size() / AD_INTERVAL; i++) {
                    NativeAd nativeAd = adsManager.nextNativeAd();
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
        try {
            categories.clear();
            nativeAds.clear();
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        if (position % (AD_INTERVAL + 1) == AD_INTERVAL && position / (AD_INTERVAL + 1) < nativeAds.size()) {
            return TYPE_AD;
        }
        return TYPE_CATEGORY;
    }

    /**
     * The category index of a category row: its position less the ad rows above it.
     */
    private int categoryIndex(int position) {
        return position - Math.min(position / (AD_INTERVAL + 1), nativeAds.size());
    }

    @Override
    public int getItemCount() {
        return categories.size() + nativeAds.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_ad_row, parent, false);
            return new AdViewHolder(itemView);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dash_category, parent, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder.getItemViewType() == TYPE_AD) {
                ((AdViewHolder) holder).bind(nativeAds.get(position / (AD_INTERVAL + 1)));
            } else {
                ((CategoryViewHolder) holder).bind(categories.get(categoryIndex(position)));
            }
        } catch (Exception e) {
            e.printStackTrace();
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
            container = (FrameLayout) itemView.findViewById(R.id.container);
            iconView = (ImageView) itemView.findViewById(R.id.ivIcon);
        }

        /**
         * Registers the row, so the ad library handles taps on the whole row and counts the
         * impression.
         */
        private void bind(NativeAd nativeAd) {
            iconView.setImageBitmap(null);
            nativeAd.unregisterView();
            nativeAd.registerViewForInteraction(container);
        }
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private LinearLayout container;
        private ImageView thumbnail;
        private ProgressBar progressBar;

        private CategoryViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.txt_dash_category);
            container = (LinearLayout) itemView.findViewById(R.id.lay_dash_category);
            thumbnail = (ImageView) itemView.findViewById(R.id.img_dash_category);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar_dash_category);

            container.setOnClickListener(clickListener);
        }

        /**
         * The same binding as DashCategoryAdapter: the category is the tag of the title and the
         * row, and the thumbnail shows the placeholder until its picture loads.
         */
        private void bind(DashCategoryData category) {
            titleView.setTag(category);
            if (Build.VERSION.SDK_INT >= 24) {
                titleView.setText(Html.fromHtml(category.category_name, 0));
            } else {
                titleView.setText(Html.fromHtml(category.category_name));
            }
            titleView.setTypeface(AppUtils.loadFontTypeface(context));

            container.setTag(category);
            thumbnail.setImageBitmap(null);
            thumbnail.setImageResource(R.drawable.default_image);

            if (category.category_image_url != null && category.category_image_url.length() > 0) {
                progressBar.setVisibility(View.VISIBLE);
                thumbnail.setVisibility(View.VISIBLE);

                Logger.logWarning(logTag, "category_image_url:" + category.category_image_url);
                imageLoader.displayImage(category.category_image_url, thumbnail, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                thumbnail.setImageBitmap(null);
                thumbnail.setImageResource(R.drawable.default_image);
            }
        }

        /**
         * The position is read at click time; callers take the category from the view's tag.
         */
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (categoryClickListener != null) {
                    categoryClickListener.onItemClick(position, v);
                }
            }
        };
    }
}
