/*
 * Shows images stored on the device, one per file path, each loaded asynchronously through
 * Universal Image Loader. The owner supplies paths with setPaths or empties them with clearPaths;
 * each copies into the adapter's own list and triggers a full rebind. Binding clears the recycled
 * holder, shows its progress bar and starts a load that hides the bar however it ends. Taps on a
 * row's container go to DownloadsItemClickListener with the position read at tap time.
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

import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;
import com.elrovik.photoeditor.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class DownloadsAdapter extends RecyclerView.Adapter<DownloadsAdapter.DownloadsViewHolder> {

    private String logTag = DownloadsAdapter.class.getSimpleName();
    private ImageLoader imageLoader;
    /**
     * Holds plain file-system paths, not URIs; the scheme is added at bind time.
     */
    private ArrayList<String> paths = new ArrayList<>();
    private DownloadsItemClickListener onItemClickListener;

    public DownloadsAdapter(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void clearPaths() {
        try {
            paths.clear();
            notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the caller's list rather than keeping it. If paths is null, the clear has already
     * run, so the adapter ends up empty and no notify is sent.
     */
    public void setPaths(ArrayList<String> paths) {
        try {
            this.paths.clear();
            this.paths.addAll(paths);
            notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public DownloadsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_downloads, parent, false);
        return new DownloadsViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(final DownloadsViewHolder viewHolder, int position) {
        try {
            // The container's tag holds the path, so the clicked view tells which file it shows.
            viewHolder.container.setTag(paths.get(position));
            // Both calls wipe whatever the recycled holder showed last, before the new load
            // starts.
            viewHolder.imageView.setImageResource(0);
            viewHolder.imageView.setImageBitmap(null);
            viewHolder.progressBar.setVisibility(View.VISIBLE);

            Logger.logWarning(logTag, "my_album_path:" + paths.get(position));

            imageLoader.displayImage("file:///" + paths.get(position),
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
            // Only logged. An exception after the reset leaves the row blank with its progress bar
            // visible.
            Logger.logException(e);
        }
    }

    public void setOnItemClickListener(DownloadsItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when paths are inserted or removed.
        return position;
    }

    public interface DownloadsItemClickListener {
        void onItemClick(int position, View v);
    }

    class DownloadsViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private FrameLayout container;
        private ProgressBar progressBar;

        private DownloadsViewHolder(final View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.img_downloads);
            progressBar = itemView.findViewById(R.id.progress_bar_downloads);
            container = itemView.findViewById(R.id.lay_downloads);

            // The clickListener field initializer has already run before this body, so it is
            // non-null here.
            container.setOnClickListener(clickListener);
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Can be RecyclerView.NO_POSITION (-1) after a data change until the next layout;
                // it is passed on unchanged.
                int position = getAdapterPosition();

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, v);
                }
            }
        };
    }
}
