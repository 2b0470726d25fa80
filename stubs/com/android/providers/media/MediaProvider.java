// Stand-in for the phone's media store, the provider behind MediaStore's "media" authority, which
// Robolectric registers with Robolectric.setupContentProvider(MediaProvider.class, "media"). It
// answers the image and video tables from the files under one folder, a row a file, told apart by
// extension, and hands the query's projection, selection and sort order to an in-memory SQLite table.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class MediaProvider extends ContentProvider {

    /** The folder whose files are the phone's media; named by the start or a test. */
    public static File folder;

    static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "3gp", "mkv", "webm", "avi", "mov");

    SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT, datetaken INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> extensions = uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                ? VIDEO_EXTENSIONS : IMAGE_EXTENSIONS;
        // The table is filled anew on each query, so it always shows the folder as it is now.
        db.delete("files", null, null);
        addFiles(folder, extensions);
        return db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
    }

    private void addFiles(File dir, List<String> extensions) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                addFiles(file, extensions);
            } else if (extensions.contains(name.substring(name.lastIndexOf('.') + 1))) {
                ContentValues values = new ContentValues();
                values.put("_data", file.getAbsolutePath());
                values.put("bucket_display_name", file.getParentFile().getName());
                values.put("datetaken", file.lastModified());
                db.insert("files", null, values);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insert stores nothing and returns null in this stub, unlike the platform's media
        // provider, which adds a row and returns its content URI.
        return null;
    }

    /**
     * delete and update change nothing and report zero rows in this stub, whereas the platform's
     * provider acts on its own table.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
