/*
 * Tests the rules the dash screens rest on, mostly through DashDatabaseHelper: a picture saved
 * twice under one id is updated, pictures and categories are filed by category and parent and come
 * back sorted by name, and a stored total count is read per category and parent. scrollToTheEnd
 * combines these with DashActivity to show that a next page is asked only while stored pictures
 * number fewer than the total. Smaller checks cover ByteStreams.limit, the file name AppUtils
 * saves under, and where AdCategoryAdapter places native ads among categories.
 */
package com.elrovik.photoeditor;

import static com.elrovik.photoeditor.DashActivityTest.category;
import static com.elrovik.photoeditor.DashActivityTest.picture;
import static com.elrovik.photoeditor.DashActivityTest.start;
import static com.elrovik.photoeditor.DashActivityTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.objects.DashCategoryData;
import com.android.objects.ImageData;
import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;
import com.elrovik.photoeditor.adapters.AdCategoryAdapter;
import com.elrovik.photoeditor.common.ByteStreams;
import com.elrovik.photoeditor.database.DashDatabaseHelper;
import com.elrovik.photoeditor.utils.AppUtils;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashRulesTest {

    final Application app = RuntimeEnvironment.getApplication();
    final DashDatabaseHelper db = new DashDatabaseHelper(app);

    /**
     * Joining id and name per picture lets one equals check both the contents and their order.
     */
    static List<String> names(List<ImageData> pictures) {
        List<String> names = new ArrayList<>();
        for (ImageData picture : pictures) {
            names.add(picture.id + ":" + picture.name);
        }
        return names;
    }

    @Test
    public void savingAPictureTwiceUpdatesIt() {
        db.saveImage(picture("1", "old"), "20", "5");
        ImageData again = picture("1", "new");
        again.hash = "h9";
        // The second save has the same id 1, so it replaces the first row instead of adding one: a
        // single entry with the new name and hash.
        db.saveImage(again, "20", "5");
        List<ImageData> stored = db.getImages("20", "5");
        assertEquals(List.of("1:new"), names(stored));
        assertEquals("h9", stored.get(0).hash);
        // The width check shows the row's other columns are still stored after the update.
        assertEquals("1080", stored.get(0).width);
    }

    @Test
    public void picturesAndCategoriesAreKeptApartByCategoryAndParent() {
        db.saveImage(picture("1", "b"), "20", "5");
        db.saveImage(picture("2", "a"), "20", "5");
        db.saveImage(picture("3", "c"), "21", "5");
        db.saveImage(picture("4", "d"), "20", "6");
        // Pictures come back sorted by name, "a" before "b", not in saving order; picture 3
        // differs in category and picture 4 in parent, so neither joins this list.
        assertEquals(List.of("2:a", "1:b"), names(db.getImages("20", "5")));
        assertEquals(List.of("3:c"), names(db.getImages("21", "5")));
        assertEquals(List.of("4:d"), names(db.getImages("20", "6")));

        db.saveDashCategory(category("11", "Beta"), "10");
        db.saveDashCategory(category("12", "Alpha"), "10");
        db.saveDashCategory(category("13", "Gamma"), "99");
        List<String> under10 = new ArrayList<>();
        for (DashCategoryData stored : db.getDashCategories("10")) {
            under10.add(stored.category_id + ":" + stored.category_name);
        }
        // Categories under one parent are ordered by name as well.
        assertEquals(List.of("12:Alpha", "11:Beta"), under10);
        assertEquals("13", db.getDashCategories("99").get(0).category_id);
        // Lookup goes by parent id; "11" is only a category id here, so nothing lists it as
        // parent.
        assertTrue(db.getDashCategories("11").isEmpty());
    }

    @Test
    public void theTotalCountIsReadBackForItsCategoryAndParent() {
        db.saveDashCategory(category("20", "Plain"), "5");
        // A category saved without a total reads 0; the total is passed as text and read back as a
        // number.
        assertEquals(0, db.getDashCategoryTotalCount("20", "5"));
        db.updateDashCategoryTotalCount("20", "5", "42");
        assertEquals(42, db.getDashCategoryTotalCount("20", "5"));
        // A different parent or a different category reads 0 rather than the stored 42.
        assertEquals(0, db.getDashCategoryTotalCount("20", "6"));
        assertEquals(0, db.getDashCategoryTotalCount("21", "5"));
    }

    /** Six stored pictures of a category whose stored total is given; scrolls down offline. */
    Dialog scrollToTheEnd(String total) throws Exception {
        for (int i = 1; i <= 6; i++) {
            db.saveImage(picture("" + i, "p" + i), "20", "5");
        }
        db.saveDashCategory(category("20", "Plain"), "5");
        db.updateDashCategoryTotalCount("20", "5", total);
        DashActivity dash = start(DashActivity.class, new Intent(app, DashActivity.class)
                .putExtra("category_id", "20").putExtra("parent_id", "5"));
        RecyclerView list = waitForRows(dash, R.id.list_my_dash, 6);
        // Kept so a dialog shown by the scroll can be told from any shown before it.
        Dialog before = ShadowDialog.getLatestDialog();
        // Offline the next-page request shows the connection dialog instead of posting.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        list.scrollBy(0, 300);
        // Runs what the scroll posted to the main looper, where the next page request is made.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog after = ShadowDialog.getLatestDialog();
        // Null means the scroll opened no new dialog, so no next page was asked.
        return after == before ? null : after;
    }

    @Test
    public void scrollingAsksTheNextPageWhileTheStoredTotalSaysMoreExist() throws Exception {
        // The stored total 9 exceeds the 6 stored pictures, so a next page is wanted, and offline
        // that shows as the connection dialog.
        Dialog asked = scrollToTheEnd("9");
        assertNotNull(asked);
        assertTrue(asked.isShowing());
    }

    @Test
    public void scrollingAsksNoPageOnceAllPicturesOfTheTotalAreStored() throws Exception {
        // The total equals the six stored pictures, so scrolling asks nothing.
        assertNull(scrollToTheEnd("6"));
    }

    @Test
    public void aLimitedStreamEndsAtItsLimit() throws Exception {
        // A 300-byte stream capped at 100 yields exactly 100 bytes.
        assertEquals(100, ByteStreams.toByteArray(ByteStreams.limit(new ByteArrayInputStream(new byte[300]), 100)).length);
    }

    @Test
    public void aSavedBitmapGoesUnderTheNameGetImagePathFinds() {
        ImageData photo = picture("7", "sea side");
        // No file exists yet under this picture's name.
        assertFalse(AppUtils.isDownloaded(app, photo));
        // The name DashDetailsFragment's SaveImageTask saves a fetched picture under.
        String saved = AppUtils.saveBitmap(app, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
                "Beauty Models_" + photo.id + "_" + photo.name, 100, "jpg");
        // For id 7 and name "sea side" the bitmap goes under "Beauty Models_7_sea side";
        // getImagePath must build the same path, after which isDownloaded finds it.
        assertEquals(AppUtils.getImagePath(app, photo), saved);
        assertTrue(AppUtils.isDownloaded(app, photo));
    }

    @Test
    public void nativeAdsStandAfterEveryFourCategoriesWhileTheyLast() {
        ArrayList<DashCategoryData> categories = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            categories.add(category("" + i, "c" + i));
        }
        // A manager whose nextNativeAd hands out one ad and then null, so just one ad slot can be
        // filled.
        NativeAdsManager oneAd = new NativeAdsManager(app, "p", 2) {
            NativeAd ad = new NativeAd(app, "p");

            @Override
            public NativeAd nextNativeAd() {
                NativeAd next = ad;
                ad = null;
                return next;
            }
        };
        DashActivity dash = start(DashActivity.class, new Intent(app, DashActivity.class));
        AdCategoryAdapter adapter = new AdCategoryAdapter(dash, null, categories, oneAd);
        // Nine categories plus one ad give 10 items; the ad follows the first four categories at
        // position 4, and position 9 is a category again because the second request got null.
        assertEquals(10, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(4));
        assertEquals(0, adapter.getItemViewType(9));
        // View type 0 is the category row, as the type checks above show.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(dash), 0);
        // Position 5 binds c4, since the ad at 4 moves each later category down by one.
        adapter.bindViewHolder(row, 5);
        assertEquals("c4", ((TextView) row.itemView.findViewById(R.id.txt_dash_category)).getText().toString());
    }
}
