/*
 * Turns an incoming share Intent into a React Native map. parseIntent always copies the action and
 * the type, then adds either the shared text or the shared media's paths. getPath resolves each
 * stream URI to a file path through the content resolver, one URI at a time, and falls back to the
 * URI string.
 */
package com.Lornetor.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;

public class FileViewerHelper {
    /**
     * What was shared into the app, for the "external" event: the action, the mime type, the text
     * for text/plain, and the shared files for images and videos (one for SEND, several for
     * SEND_MULTIPLE).
     */
    public static WritableMap parseIntent(Context context, Intent intent) {
        WritableMap map = Arguments.createMap();
        String type = intent.getType();
        map.putString("action", intent.getAction());
        map.putString("type", type);

        // The type must equal text/plain exactly, so a type with parameters such as a charset
        // falls to the next branch and, not being image or video, adds neither text nor files.
        if ("text/plain".equals(type)) {
            map.putString("text", intent.getStringExtra(Intent.EXTRA_TEXT));
        } else if (type != null && (type.startsWith("image/") || type.startsWith("video/"))) {
            WritableArray files = Arguments.createArray();
            // Every action other than SEND_MULTIPLE takes the single-stream path, not only SEND.
            if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
                ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                // A missing extra still leaves an empty files array in the map, because the array
                // is put below in either case.
                if (uris != null) {
                    for (Uri uri : uris) {
                        files.pushString(getPath(context, uri));
                    }
                }
            } else {
                Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (uri != null) {
                    files.pushString(getPath(context, uri));
                }
            }
            map.putArray("files", files);
        }
        return map;
    }

    /**
     * The file path that the content resolver gives for the stream, else the URI itself.
     */
    private static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // try-with-resources closes the cursor even when a read fails; the DATA column holds a
        // file path only where the provider fills it.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // No provider, or no file behind the stream.
        }
        return uri.toString();
    }
}
