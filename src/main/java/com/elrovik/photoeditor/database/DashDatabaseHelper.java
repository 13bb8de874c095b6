/*
 * Caches dashboard categories and their images in a local SQLite database named WallpaperCache,
 * using two tables, Dash_Category and Dash_Images. The save methods first run an existence check
 * and then insert a new row or update the existing one, so saving the same item again acts as an
 * upsert. Each method opens the database and closes it at the end of its normal path, so no
 * connection is held between calls. All methods except clearAll catch and log exceptions and
 * return defaults such as zero or an empty list. Raising the schema version drops and rebuilds
 * both tables, which discards all cached rows.
 */
package com.elrovik.photoeditor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.objects.DashCategoryData;
import com.android.objects.ImageData;
import com.elrovik.photoeditor.utils.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;

public class DashDatabaseHelper extends SQLiteOpenHelper {
    private String tag = DashDatabaseHelper.class.getSimpleName();


    public DashDatabaseHelper(final Context context) {
        // An existing database created with a lower version goes through onUpgrade when first
        // opened, which wipes the cache.
        super(context, "WallpaperCache", null, 4);

    }


    /**
     * Sets total_count only on a row where both category_id and parent_id match. If the category
     * was saved under another parent, nothing changes and the method only calls Logger.logWarning.
     * The count is stored as text, so any string is accepted here and is parsed later by
     * getDashCategoryTotalCount.
     */
    public void updateDashCategoryTotalCount(String categoryId, String parentId,
            String total_count) {
        try {
            final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            final ContentValues contentValues = new ContentValues();
            contentValues.put("total_count", total_count);
            int updatedRows = sqLiteDatabase
                    .update("Dash_Category", contentValues, "category_id = ? AND parent_id = ?",
                            new String[]{categoryId, parentId});
            if (updatedRows != 0) {
                Logger.logWarning(tag, "updateDashCategoryDataTotalCount updated");
            } else {
                Logger.logWarning(tag, "updateDashCategoryDataTotalCount failed to update");
            }
            sqLiteDatabase.close();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }


    /**
     * Returns 0 when no row matches, when the stored value is null or empty, and when it is not a
     * valid integer (parseInt throws and the exception is logged). A stored "45" returns 45. The
     * loop keeps the last row read, but because category_id is the primary key, at most one row
     * can match.
     */
    public int getDashCategoryTotalCount(String categoryId, String parentId) {
        int totalCount = 0;
        try {
            // Values are inlined with DatabaseUtils.sqlEscapeString, which wraps each value in
            // single quotes and doubles any quote inside it, so this raw query passes no bind
            // arguments.
            final String selectQuery =
                    "SELECT total_count  FROM Dash_Category where category_id="
                            + DatabaseUtils.sqlEscapeString(categoryId)
                            + " AND parent_id = "
                            + DatabaseUtils.sqlEscapeString(parentId);

            Logger.logWarning(tag, "selectQuery:" + selectQuery);

            final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            final Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[0]);
            Logger.logWarning(tag, "cursor:" + cursor.getCount());

            String count = "";

            if (cursor.moveToFirst()) {
                do {
                    count = cursor.getString(cursor.getColumnIndex("total_count"));
                    Logger.logWarning(tag, "total_count:" + count);
                } while (cursor.moveToNext());
            }

            cursor.close();
            // A category inserted by saveDashCategory has a NULL total_count until
            // updateDashCategoryTotalCount runs, and getString returns null for it. This check
            // keeps that case at 0.
            if (count != null) {
                if (count.length() != 0) {
                    totalCount = Integer.parseInt(count);
                }
            }

            sqLiteDatabase.close();
        } catch (Exception e) {
            Logger.logException(e);
        }

        Logger.logWarning(tag, "count:" + totalCount);
        return totalCount;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createQuery;

        // category_id is the primary key, so a category exists only once whatever its parent_id.
        // Saving it under a new parent moves the row rather than adding a second one.
        createQuery = "CREATE TABLE Dash_Category"
                + "("
                + "category_id INTEGER PRIMARY KEY,"
                + "category_slug TEXT,"
                + "category_name TEXT,"
                + "category_image_url TEXT,"
                + "total_count TEXT,"
                + "parent_id TEXT"
                + ")";

        db.execSQL(createQuery);


        // Only the image id is the primary key, although lookups match id, category_id and
        // parent_id together. Inserting an id already stored under another category or parent
        // makes insert return -1, and the method only logs a warning.
        createQuery = "CREATE TABLE Dash_Images"
                + "("
                + "id INTEGER PRIMARY KEY,"
                + "name TEXT,"
                + "hash TEXT,"
                + "category_id TEXT,"
                + "parent_id TEXT,"
                + "width TEXT,"
                + "height TEXT"
                + ")";

        db.execSQL(createQuery);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.logWarning(tag, "onUpgrade:oldVersion:" + oldVersion);
        Logger.logWarning(tag, "onUpgrade:newVersion:" + newVersion);

        // Drops both tables whatever the version numbers are, so every upgrade loses all cached
        // categories, images and counts; only later save calls fill them again.
        db.execSQL("DROP TABLE IF EXISTS Dash_Category");
        db.execSQL("DROP TABLE IF EXISTS Dash_Images");

        onCreate(db);
    }

    /**
     * Looks up by category_id alone, passed as a bound argument. It opens and closes its own
     * connection, so saveDashCategory opens the database a second time afterwards. A query failure
     * is logged and reported as "not found", which leads to an insert attempt.
     */
    private boolean isDashCategoryExists(final DashCategoryData dashCategoryData) {
        final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        boolean exists = false;

        try {
            String selectQuery = "SELECT category_id FROM Dash_Category where category_id = ?";

            Logger.logWarning(tag, "isDashCategoryDataExists:" + selectQuery);

            Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{dashCategoryData.category_id});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    exists = true;
                    Logger.logWarning(tag, "isDashCategoryDataExists Count:" + cursor.getCount());
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        sqLiteDatabase.close();
        return exists;
    }

    /**
     * Matches on id, category_id and parent_id together, so the same image saved under a different
     * category or parent counts as absent.
     */
    private boolean isImageExists(final ImageData imageData, String categoryId, String parentId) {
        final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        boolean exists = false;

        try {
            String selectQuery =
                    "SELECT id  FROM Dash_Images where id = "
                            + DatabaseUtils.sqlEscapeString(imageData.id)
                            + " AND category_id = "
                            + DatabaseUtils.sqlEscapeString(categoryId) + " AND parent_id = "
                            + DatabaseUtils.sqlEscapeString(parentId);

            Logger.logWarning(tag, "isImageDataExists:" + selectQuery);

            Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[0]);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    exists = true;
                    Logger.logWarning(tag, "isImageDataExists Count:" + cursor.getCount());
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        sqLiteDatabase.close();
        return exists;
    }

    public void saveDashCategory(final DashCategoryData dashCategoryData, String parentId) {
        Logger.logWarning(tag, "saveDashCategoryData::" + new Gson().toJson(dashCategoryData,
                DashCategoryData.class));
        // The insert branch leaves total_count NULL. The update branch never touches total_count,
        // so a count set earlier survives a re-save, while parent_id is overwritten.
        if (!isDashCategoryExists(dashCategoryData)) {
            try {
                final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
                final ContentValues contentValues = new ContentValues();
                contentValues.put("category_id", dashCategoryData.category_id);
                contentValues.put("category_slug", dashCategoryData.category_slug);
                contentValues.put("category_name", dashCategoryData.category_name);
                contentValues.put("category_image_url",
                        dashCategoryData.category_image_url);
                contentValues.put("parent_id", parentId);
                long id = sqLiteDatabase.insert("Dash_Category", null,
                        contentValues);
                if (id != -1) {
                    Logger.logWarning(tag, "saveDashCategoryData inserted");
                } else {
                    Logger.logWarning(tag, "saveDashCategoryData failed to insert");
                }
                sqLiteDatabase.close();
            } catch (Exception e) {
                Logger.logException(e);
            }
        } else {
            try {
                final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
                final ContentValues contentValues = new ContentValues();
                contentValues.put("category_slug", dashCategoryData.category_slug);
                contentValues.put("category_name", dashCategoryData.category_name);
                contentValues.put("category_image_url",
                        dashCategoryData.category_image_url);
                contentValues.put("parent_id", parentId);
                int updatedRows = sqLiteDatabase
                        .update("Dash_Category", contentValues, "category_id = ?",
                                new String[]{String.valueOf(dashCategoryData.category_id)});
                if (updatedRows != 0) {
                    Logger.logWarning(tag, "saveDashCategoryData updated");
                } else {
                    Logger.logWarning(tag, "saveDashCategoryData failed to update");
                }
                sqLiteDatabase.close();
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Returns one parent's categories sorted by name, or an empty list on error. total_count and
     * parent_id are never read from the cursor.
     */
    public ArrayList<DashCategoryData> getDashCategories(String parentId) {
        final ArrayList<DashCategoryData> dashCategoryDataArrayList = new ArrayList<>();

        try {
            final String selectQuery = "SELECT * FROM Dash_Category where parent_id = ?"
                    + " ORDER BY category_name ASC";

            final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            final Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{parentId});

            if (cursor.moveToFirst()) {
                do {
                    final DashCategoryData dashCategoryData = new DashCategoryData();
                    dashCategoryData.category_id =
                            cursor.getString(cursor.getColumnIndex("category_id"));
                    dashCategoryData.category_slug =
                            cursor.getString(cursor.getColumnIndex("category_slug"));
                    dashCategoryData.category_name =
                            cursor.getString(cursor.getColumnIndex("category_name"));
                    dashCategoryData.category_image_url =
                            cursor.getString(cursor.getColumnIndex("category_image_url"));
                    dashCategoryDataArrayList.add(dashCategoryData);
                } while (cursor.moveToNext());
            }
            cursor.close();
            sqLiteDatabase.close();
        } catch (Exception e) {
            Logger.logException(e);
        }
        return dashCategoryDataArrayList;
    }

    /**
     * Existence is checked on id, category and parent, and the update branch uses the same three
     * columns in its WHERE clause, so a matching row has only name, hash, width and height
     * rewritten.
     */
    public void saveImage(final ImageData imageData, String categoryId, String parentId) {
        if (!isImageExists(imageData, categoryId, parentId)) {
            try {
                final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
                final ContentValues contentValues = new ContentValues();
                contentValues.put("id", imageData.id);
                contentValues.put("name", imageData.name);
                contentValues.put("hash", imageData.hash);
                contentValues.put("width", imageData.width);
                contentValues.put("height", imageData.height);
                contentValues.put("category_id", categoryId);
                contentValues.put("parent_id", parentId);
                long id = sqLiteDatabase.insert("Dash_Images", null,
                        contentValues);
                if (id != -1) {
                    Logger.logWarning(tag, "saveImageData inserted");
                } else {
                    Logger.logWarning(tag, "saveImageData failed to insert");
                }
                sqLiteDatabase.close();
            } catch (Exception e) {
                Logger.logException(e);
            }
        } else {
            try {
                final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
                final ContentValues contentValues = new ContentValues();
                contentValues.put("name", imageData.name);
                contentValues.put("hash", imageData.hash);
                contentValues.put("width", imageData.width);
                contentValues.put("height", imageData.height);
                int updatedRows = sqLiteDatabase
                        .update("Dash_Images", contentValues,
                                "id = ? AND  category_id = ? AND parent_id = ?",
                                new String[]{String.valueOf(imageData.id), categoryId, parentId});
                if (updatedRows != 0) {
                    Logger.logWarning(tag, "saveImageData updated");
                } else {
                    Logger.logWarning(tag, "saveImageData failed to update");
                }
                sqLiteDatabase.close();
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Rows come back sorted by name. category_id and parent_id are used only as filters and are
     * not read back into the ImageData. If an error occurs partway through the cursor, the images
     * collected so far are returned.
     */
    public ArrayList<ImageData> getImages(String categoryId, String parentId) {
        final ArrayList<ImageData> imageDataArrayList = new ArrayList<>();

        try {
            final String selectQuery =
                    "SELECT  * FROM Dash_Images where parent_id="
                            + DatabaseUtils.sqlEscapeString(parentId)
                            + " AND category_id = "
                            + DatabaseUtils.sqlEscapeString(categoryId)
                            + " ORDER BY name ASC";

            Logger.logWarning(tag, "selectQuery:" + selectQuery);

            final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            final Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[0]);

            if (cursor.moveToFirst()) {
                do {
                    final ImageData imageData = new ImageData();
                    // id is read as a string even though the column is INTEGER; SQLite hands back
                    // the stored integer in text form.
                    imageData.id = cursor.getString(cursor.getColumnIndex("id"));
                    imageData.name = cursor.getString(cursor.getColumnIndex("name"));
                    imageData.hash = cursor.getString(cursor.getColumnIndex("hash"));
                    imageData.width = cursor.getString(cursor.getColumnIndex("width"));
                    imageData.height = cursor.getString(cursor.getColumnIndex("height"));
                    imageDataArrayList.add(imageData);
                } while (cursor.moveToNext());
            }

            cursor.close();
            sqLiteDatabase.close();
        } catch (Exception e) {
            Logger.logException(e);
        }
        return imageDataArrayList;
    }

    /**
     * Deletes every row from both tables but keeps the schema. Unlike the other methods it catches
     * nothing, so a database error reaches the caller.
     */
    public void clearAll() {
        final SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        sqLiteDatabase.delete("Dash_Category", null, null);
        sqLiteDatabase.delete("Dash_Images", null, null);
        sqLiteDatabase.close();
    }
}
