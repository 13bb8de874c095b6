/*
 * Runs the main category screen under Robolectric, using the shared helpers of DashActivityTest to
 * store meta data holding two category rows and to wait for the list. It checks the shown names,
 * then taps each row and reads the intent started for result: the row stored with true opens
 * DashActivity with equal category and parent ids under REQUEST_CODE_CATEGORY, and the row stored
 * with false opens DashSubCategoryActivity for that id. Last, it stores truncated meta data and
 * expects a new start to list nothing.
 */
package com.elrovik.photoeditor;

import static com.elrovik.photoeditor.DashActivityTest.putMeta;
import static com.elrovik.photoeditor.DashActivityTest.row;
import static com.elrovik.photoeditor.DashActivityTest.rowView;
import static com.elrovik.photoeditor.DashActivityTest.start;
import static com.elrovik.photoeditor.DashActivityTest.text;
import static com.elrovik.photoeditor.DashActivityTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;
import com.elrovik.photoeditor.utils.AppConstants;
import com.elrovik.photoeditor.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class DashMainCategoryActivityTest {

    @Test
    public void listsTheStoredCategoriesAndOpensTheScreenItsCodeSays() throws Exception {
        // getActivityInfo throws when the activity is not declared in the manifest, so this fails
        // early instead of at start.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), DashMainCategoryActivity.class), 0));
        // The first name carries italic markup, while the check below expects plain "Parent", so
        // the row shows the rendered text rather than the tags.
        putMeta(row("1", "<i>Parent</i>", "", true), row("2", "Leaf", "", false));
        DashMainCategoryActivity main = start(DashMainCategoryActivity.class, new Intent());
        // Rows appear after loading, so names are read only once the list holds both.
        RecyclerView list = waitForRows(main, R.id.list_my_dash_category, 2);
        assertEquals("Parent", text(rowView(list, 0), R.id.txt_dash_category));
        assertEquals("Leaf", text(rowView(list, 1), R.id.txt_dash_category));

        // As its code says: a parent opens its pictures (the same id as category and parent), any
        // other category the sub-category list under it.
        rowView(list, 0).performClick();
        // Each click leaves the intent it started for result, taken here in start order; null
        // would mean the click opened nothing.
        IntentForResult pictures = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(DashActivity.class.getName(), pictures.intent.getComponent().getClassName());
        assertEquals("1", pictures.intent.getStringExtra("category_id"));
        assertEquals("1", pictures.intent.getStringExtra("parent_id"));
        assertEquals(AppConstants.REQUEST_CODE_CATEGORY, pictures.requestCode);

        rowView(list, 1).performClick();
        Intent subs = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(DashSubCategoryActivity.class.getName(), subs.getComponent().getClassName());
        assertEquals("2", subs.getStringExtra("parent_id"));

        // Stored meta data cut short leaves the list empty.
        AppUtils.setPrefString(RuntimeEnvironment.getApplication(), "meta_data", "{\"dash_category\":[");
        waitForRows(start(DashMainCategoryActivity.class, new Intent()), R.id.list_my_dash_category, 0);
    }
}
