/*
 * Exercises the screen listing saved pictures and its details fragment against real image files
 * that writePicture puts in the app's download folder. Each file gets its own width and modified
 * time, so showsRows can wait until the rows match the files in order, each with its own bitmap
 * loaded. Tests then open details through openDetails and drive sharing, setting the wallpaper and
 * deleting, reading results from dialogs, started intents, the file system and the image loader's
 * caches. idle, latestDialogMessage and answerLatestDialog let the main looper run the dialog and
 * click work before checks.
 */
package com.elrovik.photoeditor;

import static com.elrovik.photoeditor.DashActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;
import com.elrovik.photoeditor.downloads.DownloadDetailsFragment;
import com.elrovik.photoeditor.utils.AppConstants;
import com.elrovik.photoeditor.utils.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * KeptWallpaper from DashActivityTest keeps the last bitmap set as wallpaper, which the details
 * test reads back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DashActivityTest.KeptWallpaper.class)
public class DownloadsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newImageLoader() throws Exception {
        // The loader is one per process; each test is a new launch, with its own folders.
        DashActivityTest.forgetLastLaunch();
        // Destroying first lets initImageLoader set the singleton up afresh rather than find it
        // already configured.
        ImageLoader.getInstance().destroy();
        ((MyApplication) app).initImageLoader();
    }

    @Test
    public void listsTheSavedPicturesOneRowEachNewestFirstElseTheNoMediaText() throws Exception {
        // With no saved files the screen shows the no-media text and hides the list.
        DownloadsActivity empty = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        TextView noMedia = empty.findViewById(R.id.imgNoMedia);
        waitFor(() -> noMedia.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.list_my_album).getVisibility());

        // Widths 41 and 42 tell the rows apart by their loaded bitmap; modified times of 1,000,000
        // and 2,000,000 ms put the newer file first.
        File older = writePicture("Beauty Models_1_a.png", 41, 1_000_000L);
        File newer = writePicture("Beauty Models_2_b.jpg", 42, 2_000_000L);
        // Hidden files and folders in the picture folder are no pictures.
        assertTrue(new File(older.getParentFile(), ".nomedia").createNewFile());
        assertTrue(new File(older.getParentFile(), "Beauty Models_dir").mkdir());

        DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        // Exactly these two rows must show, so the hidden file and the folder add none.
        RecyclerView list = showsRows(activity, newer, older);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.imgNoMedia).getVisibility());
    }

    @Test
    public void rowOpensItsDetailsOrSaysThePictureIsGone() throws Exception {
        File kept = writePicture("Beauty Models_1_a.jpg", 41, 2_000_000L);
        File removed = writePicture("Beauty Models_2_b.jpg", 42, 1_000_000L);
        DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        RecyclerView list = showsRows(activity, kept, removed);

        // Deleting after listing leaves a row whose file is gone; tapping it gives the not-found
        // message and adds no details fragment.
        assertTrue(removed.delete());
        list.getChildAt(1).performClick();
        idle();
        assertEquals(activity.getString(R.string.msg_picture_exist_in_memory_card), latestDialogMessage());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(DownloadDetailsFragment.getFragmentName()));

        DownloadDetailsFragment details = openDetails(activity, 0);
        // The details get the absolute path under "image_path"; a shown width of 41 then proves
        // the kept file was loaded.
        assertEquals(kept.getAbsolutePath(), details.getArguments().getString("image_path"));
        ImageView image = details.getView().findViewById(R.id.dialog_image);
        waitFor(() -> shownWidth(image) == 41);

        // Back on the list, and away again, while its load is still running: one row still.
        List<Runnable> running = new ArrayList<>();
        // From here background tasks are only collected, so the list reloads started by each
        // return stay pending.
        ShadowPausedAsyncTask.overrideExecutor(running::add);
        activity.onBackPressed();
        activity.showDownloadDetails(kept.getAbsolutePath());
        // Commits the reopened details so the second back removes them.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.onBackPressed();
        idle();
        // Finishing the held reloads late must still leave a single row, not one per reload.
        running.forEach(Runnable::run);
        showsRows(activity, kept);
    }

    @Test
    public void detailsShareThroughChooserOrInstalledAppAndSetWallpaper() throws Exception {
        File picture = writePicture("Beauty Models_1_a.jpg", 41, 1_000_000L);
        DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        showsRows(activity, picture);
        View details = openDetails(activity, 0).getView();
        ShadowActivity shadow = shadowOf(activity);

        // Sharing goes through a chooser wrapping ACTION_SEND, whose stream is a content URI of
        // the app's file provider.
        details.findViewById(R.id.img_dialog_share).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".fileprovider", uri.getAuthority());
        // The provider must answer a query for that URI with the file's own name and byte size.
        try (Cursor shared = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals(picture.getName(), shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(picture.length(), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }

        // Once this package is installed, the second share button sends the same URI straight to
        // it.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        details.findViewById(R.id.img_dialog_share_whatup).performClick();
        Intent toWhatsapp = shadow.getNextStartedActivity();
        assertEquals("com.whatsapp", toWhatsapp.getPackage());
        assertEquals(uri, toWhatsapp.getParcelableExtra(Intent.EXTRA_STREAM));

        // The third button's target is not installed, so nothing starts and the install-first
        // dialog shows.
        details.findViewById(R.id.img_dialog_share_instagram).performClick();
        idle();
        assertNull(shadow.getNextStartedActivity());
        assertEquals(activity.getString(R.string.msg_install_application_first), latestDialogMessage());

        details.findViewById(R.id.img_dialog_setimageas).performClick();
        // Width 41 proves the wallpaper was made from this file.
        assertEquals(41, DashActivityTest.KeptWallpaper.wallpaper.getWidth());
    }

    @Test
    public void deleteAsksFirstThenRemovesFileAndCachedCopiesAndReturnsToTheList() throws Exception {
        File kept = writePicture("Beauty Models_1_a.jpg", 41, 1_000_000L);
        File deleted = writePicture("Beauty Models_2_b.jpg", 42, 2_000_000L);
        DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        showsRows(activity, deleted, kept);
        View details = openDetails(activity, 0).getView();
        // Waiting for the load fills both loader caches, so the delete can be seen to empty them.
        waitFor(() -> shownWidth(details.findViewById(R.id.dialog_image)) == 42);
        String uri = "file:///" + deleted.getAbsolutePath();
        ImageLoader loader = ImageLoader.getInstance();
        assertTrue(loader.getDiskCache().get(uri).exists());
        // Memory cache keys are the URI followed by a size suffix, hence the prefix match.
        assertTrue(loader.getMemoryCache().keys().stream().anyMatch(key -> key.startsWith(uri)));

        details.findViewById(R.id.img_dialog_download).performClick();
        assertEquals(activity.getString(R.string.msg_image_delete), latestDialogMessage());
        // Declining keeps the file and leaves the details in front.
        answerLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(deleted.exists());
        assertTrue(activity.getSupportFragmentManager()
                .findFragmentByTag(DownloadDetailsFragment.getFragmentName()).isResumed());

        details.findViewById(R.id.img_dialog_download).performClick();
        // Confirming deletes the file, drops it from both caches, closes the details and reloads
        // the list with the remaining file.
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(deleted.exists());
        assertFalse(loader.getDiskCache().get(uri).exists());
        assertFalse(loader.getMemoryCache().keys().stream().anyMatch(key -> key.startsWith(uri)));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(DownloadDetailsFragment.getFragmentName()));
        assertEquals(1, showsRows(activity, kept).getAdapter().getItemCount());
    }

    @Test
    public void myCreationOnTheHomeScreenOpensTheSameList() throws Exception {
        File picture = writePicture("Beauty Models_1_a.jpg", 41, 1_000_000L);
        // With storage granted the tap starts the list at once instead of asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        home.findViewById(R.id.img_mycreation).performClick();
        ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(AppConstants.REQUEST_DOWNLOADS, next.requestCode);

        // The list is built from the very intent the home screen sent.
        DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class, next.intent).setup().get();
        showsRows(activity, picture);
    }

    /**
     * A real picture file of the given width, in the folder the app saves into.
     */
    private File writePicture(String name, int width, long modified) throws Exception {
        // The file goes where the screen looks for saved pictures, under the given name.
        File file = new File(AppUtils.getDownloadDir(app, true), name);
        Bitmap bitmap = Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (OutputStream out = new FileOutputStream(file)) {
            // The encoding follows the extension, so a ".png" name holds PNG data.
            assertTrue(bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG, 90, out));
        }
        // The list's newest-first order depends on this time.
        assertTrue(file.setLastModified(modified));
        return file;
    }

    /**
     * Waits until the list shows one row per file, in this order, each with its picture loaded.
     */
    private RecyclerView showsRows(Activity activity, File... files) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.list_my_album);
        waitFor(() -> {
            // The list must be shown with one child per file before rows are compared.
            if (list.getVisibility() != View.VISIBLE || list.getChildCount() != files.length) {
                return false;
            }
            for (int i = 0; i < files.length; i++) {
                View row = list.getChildAt(i);
                // A row matches when its tag is the file's path and its image is as wide as the
                // decoded file; until loaded shownWidth gives -1 and the wait goes on.
                if (!files[i].getAbsolutePath().equals(row.getTag()) || shownWidth(
                        row.findViewById(R.id.img_downloads)) != BitmapFactory.decodeFile(files[i].getPath()).getWidth()) {
                    return false;
                }
            }
            return true;
        });
        return list;
    }

    private DownloadDetailsFragment openDetails(DownloadsActivity activity, int row) throws InterruptedException {
        ((RecyclerView) activity.findViewById(R.id.list_my_album)).getChildAt(row).performClick();
        idle();
        activity.getSupportFragmentManager().executePendingTransactions();
        return (DownloadDetailsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(DownloadDetailsFragment.getFragmentName());
    }

    /**
     * -1 stands for no bitmap shown and never equals a real width.
     */
    private static int shownWidth(ImageView image) {
        Drawable drawable = image.getDrawable();
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap().getWidth();
        }
        return -1;
    }

    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails if the latest dialog was already dismissed, before its message is read.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void answerLatestDialog(int which) {
        // Throws ClassCastException if the latest dialog is not an androidx AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        idle();
    }

    private static void idle() {
        // Runs main-looper tasks due within the next 20 ms, including short delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
