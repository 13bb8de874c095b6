/*
 * Lists saved pictures in a vertical RecyclerView and opens the detail screen for a tapped one.
 * onCreateView sets up the list and adapter, then loadFiles starts a LoadFilesTask. Its
 * onPreExecute clears the shared fileList and shows a blocking loading dialog; doInBackground
 * collects paths into the task's own list; onPostExecute copies them into fileList, hides the
 * dialog and calls updateListView, which shows either the list or the "no media" text.
 * onDestroyView empties the list and detaches the adapter.
 */
package com.elrovik.photoeditor.downloads;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.mdprogressview.LoadingDialog;
import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;
import com.elrovik.photoeditor.DownloadsActivity;
import com.elrovik.photoeditor.adapters.DownloadsAdapter;
import com.elrovik.photoeditor.utils.DialogHelper;
import com.elrovik.photoeditor.utils.AppUtils;
import com.elrovik.photoeditor.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DownloadListFragment extends Fragment {

    private DownloadsAdapter adapter;
    private String tag = DownloadListFragment.class.getSimpleName();

    /**
     * Path list shared with the adapter by reference; it is changed only on the main thread, in
     * loadFiles, the task's pre and post steps and onDestroyView.
     */
    private ArrayList<String> fileList = new ArrayList<>();
    private TextView noMediaText;
    private LoadingDialog progressView;
    private RecyclerView recyclerView;
    private DialogHelper dialogHelper = new DialogHelper();

    private ImageLoader imageLoader;

    public static String getFragmentName() {
        return "DownloadListFragment";
    }

    /**
     * True shows a non-cancelable LoadingDialog, created once and reused, with its colour read
     * again each time; false dismisses it if one exists. Errors are logged, not thrown.
     */
    private void setLoading(boolean loading) {
        try {
            if (loading) {
                if (progressView == null) {
                    progressView = new LoadingDialog(getActivity());
                }
                int color = getResources().getColor(R.color.loader);
                progressView.setColor(color);
                progressView.setCancelable(false);
                progressView.run();
            } else {
                if (progressView != null) {
                    progressView.dismiss();
                }
            }
        } catch (Exception je) {
            Logger.logException(je);
        }
    }

    private void updateListView() {
        // A null or empty list shows the "no media" text and hides the list; otherwise the
        // reverse. Each visibility is changed only when it differs.
        if (fileList != null && fileList.size() > 0) {
            Logger.logWarning(tag, "filelist.size():" + fileList.size());
            if (noMediaText.getVisibility() == View.VISIBLE) {
                noMediaText.setVisibility(View.GONE);
            }
            if (recyclerView.getVisibility() == View.GONE) {
                recyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            if (noMediaText.getVisibility() == View.GONE) {
                noMediaText.setVisibility(View.VISIBLE);
            }
            if (recyclerView.getVisibility() == View.VISIBLE) {
                recyclerView.setVisibility(View.GONE);
            }
        }
        // The adapter gets the same list instance the task's post step fills, so it must not be
        // changed while the adapter reads it.
        if (adapter != null) {
            adapter.setPaths(fileList);
        }
    }

    private void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance();
        } catch (Exception je) {
            Logger.logException(je);
        }
    }

    private void loadFiles() {
        try {
            fileList.clear();
            // A new task is made on each call, since an AsyncTask instance can run only once.
            new LoadFilesTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        try {
            // Empties both the shared list and the adapter's paths before the view goes, and
            // detaches the adapter from the RecyclerView.
            fileList.clear();
            if (adapter != null) {
                adapter.clearPaths();
            }
            recyclerView.removeAllViewsInLayout();
            recyclerView.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloads_list, container, false);
        initImageLoader();
        recyclerView = view.findViewById(R.id.list_my_album);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        // The adapter gets the same loader singleton that the detail screen uses.
        adapter = new DownloadsAdapter(imageLoader);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((position, clickedView) -> {
            // The clicked view carries the image path as its tag
            String imgPath = (String) clickedView.getTag();
            // A null or empty tag is ignored. A path whose file is missing shows a message, and
            // only clicks from the lay_downloads view open the details.
            if (imgPath != null && imgPath.length() != 0) {
                if (AppUtils.fileExists(imgPath)) {
                    if (clickedView.getId() == R.id.lay_downloads) {
                        if (getActivity() instanceof DownloadsActivity) {
                            ((DownloadsActivity) getActivity()).showDownloadDetails(imgPath);
                        }
                    }
                } else {
                    dialogHelper.showMessageDialog(getActivity(), getString(R.string.msg_picture_exist_in_memory_card));
                }
            }
        });
        noMediaText = view.findViewById(R.id.imgNoMedia);
        // Hidden until the first load decides between the list and this text.
        noMediaText.setVisibility(View.GONE);
        loadFiles();
        return view;
    }

    /**
     * The task is an inner class holding the fragment, so it can reach fileList, setLoading and
     * updateListView; the lint warning about that is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadFilesTask extends AsyncTask<Void, Void, Void> {
        /**
         * Result list owned by this task, so the background thread never touches the shared
         * fileList.
         */
        private final ArrayList<String> found = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Runs off the main thread and fills the task's own list, which onPostExecute
                // puts in the shared one; a failure leaves it empty and leads to the "no media"
                // text.
                found.addAll(AppUtils.listSavedPictures(getActivity()));
            } catch (Exception e) {
                Logger.logException(e);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            fileList.clear();
            setLoading(true);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            fileList.clear();
            fileList.addAll(found);
            setLoading(false);
            updateListView();
        }
    }

}
