/*
 * Shows a list of remote images described by ImageData objects, each row's URL coming from
 * RequestBuilder.getImageUrl. setImages copies the given items into the adapter's own list and
 * clearImages empties it; each is followed by a full rebind. On bind, the recycled holder is
 * blanked and its progress bar shown. Universal Image Loader then fetches the image
 * asynchronously, and its listener hides the bar once the load is cancelled, fails or completes.
 * Container taps report the current adapter position through ItemClickListener.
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

import com.android.objects.ImageData;
import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;
import com.elrovik.photoeditor.api.RequestBuilder;
import com.elrovik.photoeditor.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class MyDashAdapter extends RecyclerView.Adapter<MyDashAdapter.MyDashViewHolder> {
    private ImageLoader imageLoader;
    private ItemClickListener onItemClickListener;
    /**
     * Owned by the adapter. The setter copies into it, so the caller's list stays separate.
     */
    private ArrayList<ImageData> images = new ArrayList<>();

    public MyDashAdapter(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;

    }

    public void clearImages() {
        try {
            images.clear();
            notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A full replace with one notifyDataSetChanged. A null argument throws in addAll after the
     * clear; the catch prints it and leaves zero items.
     */
    public void setImages(ArrayList<ImageData> images) {
        try {
            this.images.clear();
            this.images.addAll(images);
            notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public MyDashViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dash_list, parent, false);
        return new MyDashViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(final MyDashViewHolder viewHolder, int position) {
        try {
            // The ImageData itself is the tag, so handlers given this view can recover the item.
            viewHolder.container.setTag(images.get(position));
            // Blanks the reused view so the last row's image is not seen during the new load.
            viewHolder.imageView.setImageResource(0);
            viewHolder.imageView.setImageBitmap(null);
            viewHolder.progressBar.setVisibility(View.VISIBLE);

            // The URL is built again on each bind, so it is recomputed every time a row scrolls
            // back into view.
            imageLoader.displayImage(RequestBuilder.getImageUrl(images.get(position)),
                    viewHolder.imageView, new ImageLoadingListener() {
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
                            }
            );

        } catch (Exception e) {
            // Only logged. If it fires after the reset, the row stays blank with its spinner on.
            Logger.logException(e);
        }
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public long getItemId(int position) {
        // Ids mirror positions and change when earlier items change.
        return position;
    }

    public interface ItemClickListener {
        void onItemClick(int position, View v);
    }

    class MyDashViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private FrameLayout container;
        private ProgressBar progressBar;

        private MyDashViewHolder(final View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.img_my_dash);
            progressBar = itemView.findViewById(R.id.progress_bar_my_dash);
            container = itemView.findViewById(R.id.lay_my_dash);

            // clickListener, a field initializer, is assigned before this constructor body runs.
            container.setOnClickListener(clickListener);

        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken at the moment of the tap so it matches the current data.
                // RecyclerView.NO_POSITION (-1) is passed through as is when no valid position
                // exists.
                int position = getAdapterPosition();

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, v);
                }
            }
        };
    }
}
