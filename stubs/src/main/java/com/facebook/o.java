// Stand-in for the Facebook SDK (its minified FacebookSdk), which can't be had here: only the members this project calls.
package com.facebook;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Holds the application context, which the SDK takes at app start through this provider (named in the
 * manifest); j() before that throws, as the SDK does when it is not initialised.
 */
public class o extends ContentProvider {
    private static volatile Context applicationContext;

    public static Context j() {
        if (applicationContext == null) {
            throw new IllegalStateException("no application context yet: the app has not started");
        }
        return applicationContext;
    }

    @Override
    public boolean onCreate() {
        applicationContext = getContext().getApplicationContext();
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
