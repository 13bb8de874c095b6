/*
 * Shows a list of category rows, each with a title parsed from HTML markup and a thumbnail loaded
 * through Universal Image Loader. The owner fills the adapter with setCategories or empties it
 * with clearCategories. Both copy into the adapter's own list and notify RecyclerView, which then
 * calls onCreateViewHolder and onBindViewHolder for the visible rows. Each bind resets the
 * recycled holder to the default image and then starts an asynchronous load whose listener
 * switches the row's progress bar. Taps on a row container go to DashCategoryClickListener with
 * the adapter position, read at tap time.
 */
package com.elrovik.photoeditor.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.objects.DashCategoryData;
import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;
import com.elrovik.photoeditor.utils.AppUtils;
import com.elrovik.photoeditor.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class DashCategoryAdapter extends RecyclerView.Adapter<DashCategoryAdapter.DashCategoryViewHolder> {
    /**
     * Used only as the tag for the logged image URL.
     */
    private String logTag = DashCategoryAdapter.class.getSimpleName();

    /**
     * Kept for the font lookup that runs on every bind.
     */
    private Activity activity;
    private ImageLoader imageLoader;
    private DashCategoryClickListener categoryClickListener;
    /**
     * The adapter's own list. The setters copy into it, so later changes to a caller's list do not
     * show here until it is set again.
     */
    private ArrayList<DashCategoryData> categories = new ArrayList<>();

    public DashCategoryAdapter(Activity activity, ImageLoader imageLoader) {
        this.activity = activity;
        this.imageLoader = imageLoader;
    }

    public void clearCategories() {
        try {
            categories.clear();
            notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole list and redraws every row. A null argument makes addAll throw after the
     * clear has run; the catch prints it and leaves the list empty with no notify.
     */
    public void setCategories(ArrayList<DashCategoryData> categories) {
        try {
            this.categories.clear();
            this.categories.addAll(categories);
            notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public DashCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so that the layout params of the row's root are applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dash_category, parent, false);
        return new DashCategoryViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(final DashCategoryViewHolder viewHolder, int position) {
        try {
            // The title and the container carry the row's data object as their tag, so code
            // holding only the view can tell which category it shows.
            viewHolder.titleView.setTag(categories.get(position));

            // API 24 and up uses FROM_HTML_MODE_LEGACY; older versions have only the
            // single-argument form. Either way, markup or entities in category_name are rendered
            // as styled text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                viewHolder.titleView.setText(Html.fromHtml(categories.get(position).category_name, Html.FROM_HTML_MODE_LEGACY));
            } else {
                viewHolder.titleView.setText(Html.fromHtml(categories.get(position).category_name));
            }

            // The typeface is looked up again on every bind.
            viewHolder.titleView.setTypeface(AppUtils.loadFontTypeface(activity));

            viewHolder.container.setTag(categories.get(position));
            // Clearing the image and then setting the default stops a recycled holder from showing
            // the previous row's picture while the new one loads.
            viewHolder.thumbnail.setImageBitmap(null);

            viewHolder.thumbnail.setImageResource(R.drawable.default_image);

            // Only a non-null, non-empty URL starts a load; an empty string goes to the else
            // branch.
            if (categories.get(position).category_image_url != null &&
                    categories.get(position).category_image_url.length() > 0) {
                // The bar is shown here as well as in onLoadingStarted, because a recycled holder
                // may still have it GONE from an earlier row.
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.thumbnail.setVisibility(View.VISIBLE);

                Logger.logWarning(logTag, "category_image_url:" + categories.get(position).category_image_url);
                // displayImage returns at once and the listener runs later. It hides the progress
                // bar on cancel, failure or success, so the bar shows only while a load is
                // pending.
                imageLoader.displayImage(categories.get(position).category_image_url, viewHolder.thumbnail, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        viewHolder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        viewHolder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        viewHolder.progressBar.setVisibility(View.GONE);
                    }
                });

            } else {
                // With no URL there is no load and no spinner, and the default image stays.
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.thumbnail.setImageBitmap(null);
                viewHolder.thumbnail.setImageResource(R.drawable.default_image);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCategoryClickListener(DashCategoryClickListener categoryClickListener) {
        this.categoryClickListener = categoryClickListener;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    public interface DashCategoryClickListener {
        void onItemClick(int position, View v);
    }

    class DashCategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private LinearLayout container;
        private ImageView thumbnail;
        private ProgressBar progressBar;

        private DashCategoryViewHolder(final View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.txt_dash_category);
            container = itemView.findViewById(R.id.lay_dash_category);
            thumbnail = itemView.findViewById(R.id.img_dash_category);
            progressBar = itemView.findViewById(R.id.progress_bar_dash_category);

            // clickListener is a field initializer, and those run right after super() and before
            // the rest of this body, so it is already set here.
            container.setOnClickListener(clickListener);

        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RecyclerView.NO_POSITION (-1) is returned after a data change until the next
                // layout, or once the row is removed, and it is forwarded as is.
                int position = getAdapterPosition();

                // The listener field is read at each tap, so a listener set after rows already
                // exist still applies.
                if (categoryClickListener != null) {
                    categoryClickListener.onItemClick(position, v);
                }
            }
        };
    }
}
