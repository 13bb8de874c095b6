/*
 * Drives the category and picture screens end to end under Robolectric. Top-level categories come
 * from the dash_category array in the stored meta_data, while sub-categories and pictures come
 * from rows saved through DashDatabaseHelper. The picture details view's buttons cover download,
 * delete, share and wallpaper. Each test seeds preferences and the database first, then starts a
 * fresh screen with dash or start. It then polls the main looper with waitFor until background
 * loads fill a RecyclerView. KeptWallpaper captures the bitmap the wallpaper button sets.
 * forgetLastLaunch runs before every test because that bitmap and FileProvider's roots are static
 * and would otherwise carry over between launches. Offline cases are forced by clearing the active
 * network.
 */
package com.elrovik.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.mdprogressview.LoadingDialog;
import com.android.objects.DashCategoryData;
import com.android.objects.ImageData;
import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;
import com.elrovik.photoeditor.adapters.DashCategoryAdapter;
import com.elrovik.photoeditor.dash.DashDetailsFragment;
import com.elrovik.photoeditor.database.DashDatabaseHelper;
import com.elrovik.photoeditor.utils.AppUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Registers KeptWallpaper as the WallpaperManager shadow for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DashActivityTest.KeptWallpaper.class)
public class DashActivityTest {

    /**
     * Robolectric 4.18.1's own WallpaperManager shadow names an API 36 class, so it can't load on
     * SDK 35; this one keeps the bitmap set as wallpaper.
     */
    @Implements(WallpaperManager.class)
    public static class KeptWallpaper {
        /**
         * Static, so a test can read it after clicking; forgetLastLaunch clears it.
         */
        static Bitmap wallpaper;

        @Implementation
        protected int setBitmap(Bitmap image, Rect crop, boolean allowBackup, int which) {
            // Keeps the bitmap instead of setting a real wallpaper, and returns a nonzero id.
            wallpaper = image;
            return 1;
        }
    }

    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every test is a new launch with its own folders, but FileProvider keeps each authority's
     * roots in a static cache: forget the last test's roots, and its wallpaper.
     */
    static void forgetLastLaunch() throws Exception {
        KeptWallpaper.wallpaper = null;
        // Reflection reaches FileProvider's private static sCache map. Clearing it makes the next
        // content URI be built from this test's folders, not the last test's.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Before
    public void newLaunch() throws Exception {
        forgetLastLaunch();
    }
    /**
     * Seeds sub-categories and pictures through the app's own helper before each screen starts.
     */
    final DashDatabaseHelper db = new DashDatabaseHelper(app);

    /** One entry of the stored meta_data's dash_category array. */
    static String row(String id, String name, String imageUrl, boolean parent) {
        // parent_id is a raw JSON boolean, not a string. A true value marks a row that opens
        // sub-categories rather than pictures.
        return "{\"category_id\":\"" + id + "\",\"category_name\":\"" + name + "\",\"category_image_url\":\""
                + imageUrl + "\",\"parent_id\":" + parent + "}";
    }

    static void putMeta(String... rows) {
        // Replaces the whole meta_data preference; passing no rows gives an empty dash_category
        // array.
        AppUtils.setPrefString(RuntimeEnvironment.getApplication(), "meta_data", "{\"dash_category\":[" + String.join(",", rows) + "]}");
    }

    static DashCategoryData category(String id, String name) {
        // Reuses row, so a category saved to the database has the same fields as one in meta_data,
        // with no image and no parent.
        return new Gson().fromJson(row(id, name, "", false), DashCategoryData.class);
    }

    static ImageData picture(String id, String name) {
        // hash is "h" plus the id, so a test can check it survives the trip to the details view.
        // Width and height are strings, as in the JSON.
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"hash\":\"h" + id
                + "\",\"width\":\"1080\",\"height\":\"720\"}", ImageData.class);
    }

    /** A saved picture: a real JPEG where the app keeps its downloads. */
    File savePicture(ImageData photo) throws Exception {
        // Written where AppUtils.getImagePath places this picture, so the details view shows it as
        // downloaded. mkdirs is needed because the folder is absent on a fresh launch.
        File file = new File(AppUtils.getImagePath(app, photo));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4x4 bitmap; that size reappears later in the image loader's cache key, the path
            // plus _4x4.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup drives the activity through create, start, resume and becoming visible, so its
        // views are ready to click on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    DashActivity dash(String... extras) {
        Intent intent = new Intent(app, DashActivity.class);
        // Extras alternate key and value, so callers pass an even count.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(DashActivity.class, intent);
    }

    DashActivity details(ImageData photo) {
        // The picture travels as Gson JSON under picture_data, which makes the activity open
        // straight on its details.
        return dash("picture_data", new Gson().toJson(photo));
    }

    /** Lets background work (AsyncTask, loader, http) post back until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives background threads up to 15 seconds of wall time to post back, then fails with
        // "timed out".
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            // Advances the paused looper by 20 ms so posts due within that slice run, then sleeps
            // 10 ms of real time for worker threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    static RecyclerView waitForRows(Activity activity, int listId, int rows) throws InterruptedException {
        waitFor(() -> {
            RecyclerView list = activity.findViewById(listId);
            // Waits for the exact row count and, when rows are expected, for the first holder to
            // be laid out, so rowView can read it.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                    && (rows == 0 || list.findViewHolderForAdapterPosition(0) != null);
        });
        return activity.findViewById(listId);
    }

    static View rowView(RecyclerView list, int position) {
        // Needs the holder at that position to be laid out already; waitForRows only waits for
        // position 0.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int shownResource(Activity activity, int id) {
        // Reads which drawable resource the image view was given, so tests can tell the download
        // icon from the delete icon.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    void install(String packageName) {
        // Registers the package with the shadow PackageManager, so the share buttons' installed
        // check finds it.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    void goOffline() {
        // A null active network makes the app's connectivity checks report offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    static void pressPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the button click posted, such as the delete or the settings launch.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertConnectionDialog(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message is read from the dialog's android.R.id.message view, found through its decor
        // view.
        assertEquals(activity.getString(R.string.msg_connection_not_available), text(dialog.getWindow().getDecorView(), android.R.id.message));
        // Dismissed so the next click starts with no dialog left showing.
        dialog.dismiss();
    }

    @Test
    public void opensOnTheStoredCategories() throws Exception {
        // First with no meta_data at all, then with truncated JSON: both open on an empty list
        // instead of failing.
        assertEquals(0, waitForRows(dash(), R.id.list_my_dash_category, 0).getAdapter().getItemCount());
        AppUtils.setPrefString(app, "meta_data", "{\"dash_category\":[");
        assertEquals(0, waitForRows(dash(), R.id.list_my_dash_category, 0).getAdapter().getItemCount());

        // HTML in a name is rendered to text, so "<b>Beach</b> &amp; sea" shows as "Beach & sea".
        putMeta(row("1", "<b>Beach</b> &amp; sea", "", false), row("2", "City", "file:///none.jpg", true));
        RecyclerView list = waitForRows(dash(), R.id.list_my_dash_category, 2);
        View first = rowView(list, 0);
        assertEquals("Beach & sea", text(first, R.id.txt_dash_category));
        assertEquals("City", text(rowView(list, 1), R.id.txt_dash_category));
        ImageView thumbnail = first.findViewById(R.id.img_dash_category);
        // An empty image URL shows the default image, with the row's progress bar hidden.
        assertEquals(R.drawable.default_image, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, first.findViewById(R.id.progress_bar_dash_category).getVisibility());
    }

    @Test
    public void parentCategoryOpensItsSubCategoriesWhichOpenPictures() throws Exception {
        // Parent 10 gets two children saved out of name order. A third child is saved under
        // another parent.
        putMeta(row("10", "Parent", "", true));
        db.saveDashCategory(category("11", "Beta"), "10");
        db.saveDashCategory(category("12", "Alpha"), "10");
        db.saveDashCategory(category("13", "Elsewhere"), "99");
        DashActivity dash = dash();
        // A parent row starts DashSubCategoryActivity for a result, carrying its id as parent_id.
        rowView(waitForRows(dash, R.id.list_my_dash_category, 1), 0).performClick();

        IntentForResult opened = shadowOf(dash).getNextStartedActivityForResult();
        assertEquals(DashSubCategoryActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("10", opened.intent.getStringExtra("parent_id"));
        // Checks that the manifest declares the screen, so the intent resolves.
        assertNotNull(opened.intent.resolveActivityInfo(app.getPackageManager(), 0));
        DashSubCategoryActivity subs = start(DashSubCategoryActivity.class, opened.intent);
        RecyclerView list = waitForRows(subs, R.id.list_dash_category, 2);
        assertTrue(list.getAdapter() instanceof DashCategoryAdapter);
        // Sub-categories are sorted by name, Alpha before Beta, and the child of parent 99 is left
        // out.
        assertEquals("Alpha", text(rowView(list, 0), R.id.txt_dash_category));
        assertEquals("Beta", text(rowView(list, 1), R.id.txt_dash_category));

        rowView(list, 0).performClick();
        // A sub-category reopens DashActivity on its pictures, passing its own id and its
        // parent's.
        Intent pictures = shadowOf(subs).getNextStartedActivityForResult().intent;
        assertEquals(DashActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals("12", pictures.getStringExtra("category_id"));
        assertEquals("10", pictures.getStringExtra("parent_id"));

        // Nothing stored under this parent: the server is asked, fails, and the no-media text shows.
        DashSubCategoryActivity empty = start(DashSubCategoryActivity.class,
                new Intent(app, DashSubCategoryActivity.class).putExtra("parent_id", "50"));
        waitFor(() -> empty.findViewById(R.id.imgNoMedia).getVisibility() == View.VISIBLE);
        // When the no-media image shows, the list itself is hidden.
        assertEquals(View.GONE, empty.findViewById(R.id.list_dash_category).getVisibility());
    }

    @Test
    public void categoryOpensItsPicturesInNameOrderOrTheNoMediaText() throws Exception {
        putMeta(row("20", "Plain", "", false), row("30", "Empty", "", false));
        // The stored category_id of 5 acts as the parent here. Only pictures 1 and 2 have category
        // 20 and parent 5. Picture 3 (category 21) and picture 4 (parent 6) stay out.
        AppUtils.setPrefString(app, "category_id", "5");
        db.saveImage(picture("2", "b"), "20", "5");
        db.saveImage(picture("1", "a"), "20", "5");
        db.saveImage(picture("3", "c"), "21", "5");
        db.saveImage(picture("4", "d"), "20", "6");
        DashActivity dash = dash();
        RecyclerView categories = waitForRows(dash, R.id.list_my_dash_category, 2);
        rowView(categories, 0).performClick();

        RecyclerView list = waitForRows(dash, R.id.list_my_dash, 2);
        // Rows are sorted by name rather than insert order, and each row's tag holds its
        // ImageData.
        assertEquals("a", ((ImageData) rowView(list, 0).getTag()).name);
        assertEquals("b", ((ImageData) rowView(list, 1).getTag()).name);
        assertEquals(View.GONE, dash.findViewById(R.id.imgNoMedia).getVisibility());

        // Back returns from the pictures to the category list within the same activity.
        dash.onBackPressed();
        rowView(waitForRows(dash, R.id.list_my_dash_category, 2), 1).performClick();
        // Category 30 has no pictures, so the no-media image shows. The null check covers the
        // moment before that view is in place.
        waitFor(() -> dash.findViewById(R.id.imgNoMedia) != null
                && dash.findViewById(R.id.imgNoMedia).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pictureOpensItsDetailsWithDownloadOrDelete() throws Exception {
        ImageData saved = picture("1", "a");
        // Only picture 1 gets a file on disk.
        db.saveImage(saved, "20", "5");
        db.saveImage(picture("2", "b"), "20", "5");
        savePicture(saved);
        // These extras open the picture list directly, without tapping a category.
        DashActivity dash = dash("category_id", "20", "parent_id", "5");

        rowView(waitForRows(dash, R.id.list_my_dash, 2), 0).performClick();
        // Runs the pending fragment commit now, so the details fragment can be found by its tag.
        dash.getSupportFragmentManager().executePendingTransactions();
        Fragment details = dash.getSupportFragmentManager().findFragmentByTag(DashDetailsFragment.getFragmentTag());
        ImageData shown = new Gson().fromJson(details.getArguments().getString("picture_data"), ImageData.class);
        assertEquals("1", shown.id);
        assertEquals("h1", shown.hash);
        // A picture whose file exists shows the delete icon.
        assertEquals(R.drawable.ic_dash_delete_image_hover, shownResource(dash, R.id.img_dialog_download));
        assertTrue(AppUtils.getPrefBoolean(app, "mobile_level_achieved", false));

        dash.onBackPressed();
        rowView(waitForRows(dash, R.id.list_my_dash, 2), 1).performClick();
        dash.getSupportFragmentManager().executePendingTransactions();
        // Picture 2 has no file, so the download icon shows.
        assertEquals(R.drawable.ic_dash_download_hover, shownResource(dash, R.id.img_dialog_download));

        // Leaving while the download runs: its failure shows nothing on the list.
        int toasts = ShadowToast.shownToastCount();
        dash.findViewById(R.id.img_dialog_download).performClick();
        // The latest dialog is the loading dialog opened by the download click.
        Dialog loading = ShadowDialog.getLatestDialog();
        dash.onBackPressed();
        // The download still finishes and closes its dialog after the details are left.
        waitFor(() -> !loading.isShowing());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void savedPictureSharesSetsWallpaperAndDeletes() throws Exception {
        ImageData photo = picture("1", "a");
        // The file is saved first, so every action works on the local copy instead of fetching it.
        File file = savePicture(photo);
        DashActivity dash = details(photo);
        // Expected authority of the content URI: the package name plus .fileprovider.
        String authority = app.getPackageName() + ".fileprovider";

        dash.findViewById(R.id.img_dialog_share).performClick();
        // Share wraps an ACTION_SEND in a chooser, whose stream is a content URI pointing at the
        // saved file.
        Intent chooser = shadowOf(dash).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(authority, stream.getAuthority());
        assertTrue(stream.getPath().endsWith(file.getName()));

        dash.findViewById(R.id.img_dialog_share_whatup).performClick();
        // Before the target package is installed, the button only shows a toast and starts
        // nothing.
        assertEquals(dash.getString(R.string.msg_install_application_first), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dash).getNextStartedActivity());
        install("com.whatsapp");
        install("com.instagram.android");
        dash.findViewById(R.id.img_dialog_share_whatup).performClick();
        Intent whatsApp = shadowOf(dash).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        // The direct share carries the same content URI as the chooser.
        assertEquals(stream, whatsApp.getParcelableExtra(Intent.EXTRA_STREAM));
        dash.findViewById(R.id.img_dialog_share_instagram).performClick();
        assertEquals("com.instagram.android", shadowOf(dash).getNextStartedActivity().getPackage());

        dash.findViewById(R.id.img_dialog_setimageas).performClick();
        // The wallpaper button hands a bitmap to WallpaperManager, where the shadow keeps it.
        assertNotNull(KeptWallpaper.wallpaper);

        ImageLoader loader = ImageLoader.getInstance();
        // The memory cache key is the file path plus the 4x4 size the saved JPEG decodes to.
        String cacheKey = file.getAbsolutePath() + "_4x4";
        loader.getMemoryCache().put(cacheKey, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        dash.findViewById(R.id.img_dialog_download).performClick();
        // Confirming the delete dialog removes the file and its cache entry, and switches the icon
        // back to download.
        pressPositive();
        assertFalse(file.exists());
        assertNull(loader.getMemoryCache().get(cacheKey));
        assertEquals(R.drawable.ic_dash_download_hover, shownResource(dash, R.id.img_dialog_download));
    }

    @Test
    public void unsavedPictureActionsAskTheLoaderWhichFails() throws Exception {
        // Installed so the direct-share button gets past the install check and starts the loader.
        install("com.whatsapp");
        ImageData photo = picture("1", "a");
        DashActivity dash = details(photo);
        String noPictures = dash.getString(R.string.msg_no_images_found);
        // Without a saved file, each action first fetches the picture. Here every fetch ends in a
        // no-images toast, with the loading dialog closed.
        for (int button : new int[]{R.id.img_dialog_download, R.id.img_dialog_share,
                R.id.img_dialog_share_whatup, R.id.img_dialog_setimageas}) {
            int toasts = ShadowToast.shownToastCount();
            dash.findViewById(button).performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading instanceof LoadingDialog);
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(noPictures, ShadowToast.getTextOfLatestToast());
            assertFalse(loading.isShowing());
        }
        // After all four failures nothing was started, no wallpaper was set and no file was saved.
        assertNull(shadowOf(dash).getNextStartedActivity());
        assertNull(KeptWallpaper.wallpaper);
        assertFalse(AppUtils.isDownloaded(dash, photo));
        assertEquals(R.drawable.ic_dash_download_hover, shownResource(dash, R.id.img_dialog_download));
    }

    @Test
    public void offlineEachActionShowsTheConnectionDialog() throws Exception {
        // Both target packages are installed, so their buttons get past the install check to the
        // connection check.
        install("com.whatsapp");
        install("com.instagram.android");
        putMeta(row("20", "Plain", "", false));
        db.saveDashCategory(category("11", "Sub"), "10");
        db.saveImage(picture("1", "a"), "20", "5");
        // Going offline only after seeding means every screen still lists its stored rows, while
        // each tap needs the network.
        goOffline();

        DashActivity categories = dash();
        rowView(waitForRows(categories, R.id.list_my_dash_category, 1), 0).performClick();
        assertConnectionDialog(categories);
        DashActivity pictures = dash("category_id", "20", "parent_id", "5");
        rowView(waitForRows(pictures, R.id.list_my_dash, 1), 0).performClick();
        assertConnectionDialog(pictures);
        DashSubCategoryActivity subs = start(DashSubCategoryActivity.class,
                new Intent(app, DashSubCategoryActivity.class).putExtra("parent_id", "10"));
        rowView(waitForRows(subs, R.id.list_dash_category, 1), 0).performClick();
        assertConnectionDialog(subs);

        DashActivity details = details(picture("1", "a"));
        // For an unsaved picture, each of the five buttons shows the connection dialog instead of
        // acting.
        for (int button : new int[]{R.id.img_dialog_download, R.id.img_dialog_share, R.id.img_dialog_share_whatup,
                R.id.img_dialog_share_instagram, R.id.img_dialog_setimageas}) {
            details.findViewById(button).performClick();
            assertConnectionDialog(details);
        }
        details.findViewById(R.id.img_dialog_share).performClick();
        // The dialog's positive button opens system settings for a result, with request code 222.
        pressPositive();
        IntentForResult settings = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_SETTINGS, settings.intent.getAction());
        assertEquals(222, settings.requestCode);
    }

    @Test
    public void startsOnAPictureOrOnACategoryAsItsExtrasSay() throws Exception {
        // A picture extra opens straight on its details, with the download icon because nothing is
        // saved.
        DashActivity details = details(picture("7", "x"));
        assertNotNull(details.getSupportFragmentManager().findFragmentByTag(DashDetailsFragment.getFragmentTag()));
        assertEquals(R.drawable.ic_dash_download_hover, shownResource(details, R.id.img_dialog_download));

        db.saveImage(picture("1", "a"), "20", "5");
        db.saveImage(picture("2", "b"), "20", "6");
        // Only picture 1, under parent 5, is listed for category 20; picture 2 sits under parent
        // 6.
        RecyclerView list = waitForRows(dash("category_id", "20", "parent_id", "5"), R.id.list_my_dash, 1);
        assertEquals("1", ((ImageData) rowView(list, 0).getTag()).id);
    }
}
