/*
 * Resolves a Uri in two stages: a document URI is either answered at once for external storage or
 * rewritten into a plain content URI, with a row selection for media; then a content URI is
 * queried for its data column and a file URI gives its own path.
 */
package com.galridex.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Finds the file path behind a file or content URI: documents of the external storage, downloads
 * and media providers, and content whose provider gives a data column. Anything else gives null,
 * and callers then fall back to CommonMethods.getPath.
 */
public abstract class PathUtil {

    public static String getPath(Context context, Uri uri) {
        String selection = null;
        String[] selectionArgs = null;
        if (DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            // A document id reads as a type and a rest split by a colon, e.g. "image:42" splits
            // into "image" and "42".
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(authority)) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // Download ids are plain numbers appended to the public downloads URI, and the
                // query below then runs with no selection.
                uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
            } else if ("com.android.providers.media.documents".equals(authority)) {
                if ("image".equals(split[0])) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // The media URI names a whole collection, so the row is picked by the id after the
                // colon, e.g. "_id=?" with "42".
                selection = "_id=?";
                selectionArgs = new String[]{split[1]};
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // try-with-resources closes the cursor on every path, including the early return; a
            // null cursor or no row falls through to null.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }
}
