/*
 * Mixes two kinds of rows in one list: sponsored apps, whose icons load by URL through Universal
 * Image Loader, and StartApp native ads, whose images are taken as ready bitmaps. setSponsoredApps
 * and setNativeAds fill the two lists independently, and the item count is their sum.
 * getItemViewType picks the row kind, and adjustPosition turns a list position into an index in
 * the matching list; both must follow the same interleaving or the wrong list would be indexed.
 * Only app rows take taps, which go to SponsoredAppClickListener with the app's data object.
 */
package com.elrovik.photoeditor.adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.android.objects.SponsoredAppData;
import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;
import com.elrovik.photoeditor.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;

import java.util.ArrayList;

public class SponsoredAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String logTag = SponsoredAdAdapter.class.getSimpleName();
    private ImageLoader imageLoader;
    private ArrayList<SponsoredAppData> sponsoredApps = new ArrayList<>();
    /**
     * To empty this list, pass an empty list to setNativeAds.
     */
    private ArrayList<NativeAdDetails> nativeAds = new ArrayList<>();
    private SponsoredAppClickListener appClickListener;

    public SponsoredAdAdapter(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Replaces only the ads and leaves the app list alone; the full rebind then recomputes how the
     * two lists interleave.
     */
    public void setNativeAds(ArrayList<NativeAdDetails> nativeAds) {
        try {
            this.nativeAds.clear();
            this.nativeAds.addAll(nativeAds);
            notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearSponsoredApps() {
        try {
            sponsoredApps.clear();
            notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces only the apps. A null argument throws after the clear; the catch prints it and
     * leaves the apps empty with no notify.
     */
    public void setSponsoredApps(ArrayList<SponsoredAppData> sponsoredApps) {
        try {
            this.sponsoredApps.clear();
            this.sponsoredApps.addAll(sponsoredApps);
            notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // When both lists have items, native ads take the even positions and apps the odd ones until
    // the shorter list runs out; the rest of the longer list follows
    @Override
    public int getItemViewType(int position) {
        // Worked case with 3 apps and 1 ad, so the count is 4. Position 0 gives type 1 (ad) and
        // position 1 gives type 0. Positions 2 and 3 fall past the pair and take type 0 because
        // apps outnumber ads.
        if (sponsoredApps.size() != 0) {
            if (nativeAds.size() != 0 && position < 2 * Math.min(sponsoredApps.size(), nativeAds.size())) {
                return (position % 2 != 0 ? 0 : 1);

            } else {
                // Reached past the pairs, where the longer list's type is returned, or when there
                // are no ads, where the app type wins. With equal non-zero sizes, no position
                // lands past the pairs.
                return (sponsoredApps.size() > nativeAds.size() ? 0 : 1);
            }

        } else {
            // With no apps, every row is an ad row. With both lists empty there are no rows, so
            // the 0 is never bound.
            if (nativeAds.size() != 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    @Override
    public int getItemCount() {
        return sponsoredApps.size() + nativeAds.size();
    }

    public void setOnAppClickListener(SponsoredAppClickListener appClickListener) {
        this.appClickListener = appClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView;

        // Type 0 builds an app row; every other value builds an ad row.
        if (viewType == 0) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_data_row, parent, false);
            viewHolder = new SponsoredAppViewHolder(itemView);

        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_ad_row, parent, false);
            viewHolder = new AdViewHolder(itemView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder's own view type decides the cast, matching the class chosen in
        // onCreateViewHolder.
        if (viewHolder.getItemViewType() == 0) {
            ((SponsoredAppViewHolder) viewHolder).bind(sponsoredApps.get(adjustPosition(position)));
        } else {
            ((AdViewHolder) viewHolder).bind(nativeAds.get(adjustPosition(position)));
        }
    }

    /**
     * Maps a list position to an index within one list. It halves only when both lists are
     * non-empty. For example, positions 0 and 1 both map to index 0, and positions 4 and 5 map to
     * index 2. Past the pairs, the longer list goes on from where the pairs left it.
     */
    private int adjustPosition(int position) {
        if (sponsoredApps.size() != 0) {
            if (nativeAds.size() != 0) {
                int paired = Math.min(sponsoredApps.size(), nativeAds.size());
                // Same case, 3 apps and 1 ad, so paired is 1. Positions 0 and 1 give index 0 in
                // ads and apps. Position 2 gives 2 - 1 = 1 and position 3 gives 2, the second and
                // third apps.
                return (position < 2 * paired ? position / 2 : position - paired);

            } else {
                return position;
            }

        } else {
            return position;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and shift when either list changes.
        return position;
    }

    public interface SponsoredAppClickListener {
        void onAppClick(SponsoredAppData appData);
    }

    /**
     * Static, so it reaches no adapter state; everything it needs comes through bind.
     */
    private static class AdViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout container;
        private ImageView imageView;

        private AdViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            imageView = itemView.findViewById(R.id.ivIcon);

        }

        private void bind(NativeAdDetails details) {
            // setImageResource(0) clears a recycled drawable before the ad's bitmap is set. The
            // bitmap comes back synchronously, so this row has no progress bar.
            imageView.setImageResource(0);
            imageView.setImageBitmap(details.getImageBitmap());
            // Ad rows get no adapter click listener; instead the container is handed to the ad
            // through registerViewForInteraction.
            details.registerViewForInteraction(container);
        }
    }

    /**
     * Inner, not static, because bind and the click handler use the adapter's image loader, log
     * tag, listener and app list.
     */
    class SponsoredAppViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private ProgressBar progressBar;

        private SponsoredAppViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.img_sponsored_app);
            // Only the icon takes taps, not the whole row. The click listener field is already set
            // here because field initializers run before the constructor body.
            imageView.setOnClickListener(clickListener);

            progressBar = itemView.findViewById(R.id.pg_bar_sponsored_app);

        }

        private void bind(SponsoredAppData appData) {

            imageView.setImageResource(0);
            imageView.setImageBitmap(null);
            progressBar.setVisibility(View.VISIBLE);

            Logger.logWarning(logTag, "app_icon_url:" + appData.app_icon_url);

            // The load is asynchronous; the listener hides the progress bar on cancel, failure or
            // completion.
            imageLoader.displayImage(appData.app_icon_url, imageView, new ImageLoadingListener() {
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
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time and mapped through adjustPosition, the same mapping used when
                // binding, so the reported app is the one shown in the tapped row.
                int position = getAdapterPosition();

                if (appClickListener != null) {
                    appClickListener.onAppClick(sponsoredApps.get(adjustPosition(position)));
                }
            }
        };
    }
}
