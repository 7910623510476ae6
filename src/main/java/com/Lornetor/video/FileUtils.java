/*
 * Helpers that prepare a video for encoding: they check the path's extension, copy the file into a
 * temp folder in the app cache, read its width, height and duration, and decide whether its
 * shorter side is above 480. exceedsCapacity turns those reads into a byte size and compares a
 * limit with it. For videos above 480 the size is estimated from the duration; otherwise it is the
 * real file length. The only shared state is the static counter used to keep temp names unique.
 */
package com.Lornetor.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * video 파일의 처리와 관련된 유틸리티 모음
 */
public class FileUtils {
    public enum AspectRatio {
        // 480 비디오
        _480(480), _BELOW(0);

        /**
         * Shorter-side threshold in pixels; a video counts as _480 only when its shorter side is
         * strictly above this value.
         */
        private int aspect;

        AspectRatio(int aspect) { this.aspect = aspect; }

        public int get() { return this.aspect; }
    }

    /**
     * Shared across threads; the atomic increment keeps temp names unique within the process even
     * when two names get the same timestamp.
     */
    private static final AtomicInteger sequence = new AtomicInteger();

    /**
     * For example, ext "mp4" gives "temp_<seconds>_<n>.mp4", where n counts the names given, so
     * names given in the same second differ.
     */
    public static String tempFileName(String ext) {
        return "temp_" + timestamp() + "_" + sequence.incrementAndGet() + "." + ext;
    }

    /**
     * ! Time consuming ! <br />
     * 원본 파일 --> 임시 파일로 복사 후, 대상 파일 경로 리턴 <br />
     *
     * @return Copied to the new file
     */
    public static String copyToCache(String srcFile, Context context) {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        File destFile;

        try {
            File src = new File(srcFile);
            inputStream = new FileInputStream(src);
            // The copy always gets an mp4 extension, even for a 3gp source, and goes into the
            // folder from tempDirPath.
            destFile = new File(tempDirPath(context), tempFileName("mp4"));
            outputStream = new FileOutputStream(destFile);
            int readSize;
            byte[] buffer = new byte[1024];

            // read returns -1 at end of file, which ends the loop; each write is at most one
            // 1024-byte chunk.
            while ((readSize = inputStream.read(buffer)) > 0)
                outputStream.write(buffer, 0, readSize);

            return destFile.getAbsolutePath();
        } catch (IOException io) {
            // Any open, read or write failure gives null, which convert reports as not found.
            return null;
        } finally {
            // Both streams are closed here on every path; close failures are printed, not thrown,
            // so they never change the returned path.
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            if (outputStream != null)
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    public static AspectRatio resolveAspect(Bitmap bitmap) {
        // Example: a 1280x720 bitmap has shorter side 720, which is above 480, giving _480;
        // 640x480 has shorter side 480, which is not above 480, so _BELOW.
        final int shorterSide = Math.min(bitmap.getWidth(), bitmap.getHeight());

        if( shorterSide > AspectRatio._480.get() ) return AspectRatio._480;

        return AspectRatio._BELOW;
    }

    /**
     * SDK 버전이 14보다 낮을 경우 썸네일의 비트맵을 뽑아서 분석하고, 그렇지 않을 경우 MediaMetadataRetriever를 이용한다.
     */
    public static AspectRatio probeAspect(String srcFilePath) {
        int width;
        int height;
        int shorterSide;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(srcFilePath);

                // Width and height come back from the metadata as strings and are parsed here.
                width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } finally {
                // Released in finally, so the retriever is freed even when setDataSource or
                // parsing throws.
                release(retriever);
            }
        } else {
            try {
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(srcFilePath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);

                Log.e("FileUtils", "bitmap for video width : " + bitmap.getWidth());
                Log.e("FileUtils", "bitmap for video height : " + bitmap.getHeight());

                width = bitmap.getWidth();
                height = bitmap.getHeight();
            } catch( OutOfMemoryError | NullPointerException e ) {
                e.printStackTrace();

                width = 0;
                height = 0;
            }
        }

        // Same strict comparison as resolveAspect, so a shorter side of exactly 480 falls into
        // _BELOW.
        shorterSide = Math.min(width, height);

        if( shorterSide > AspectRatio._480.get() )
            return AspectRatio._480;
        else
            return AspectRatio._BELOW;
    }

    public static String timestamp() {
        // Seconds since the epoch; integer division drops the milliseconds.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static long estimateSize(Context context, String filePath) {
        final AspectRatio aspectRatio = probeAspect(filePath);
        final long seconds = durationSeconds(context, filePath);
        final long size;

        switch (aspectRatio) {
            case _480:
                // Estimate from duration alone: 60 seconds gives 1000000 * 60 / 8 = 7,500,000
                // bytes.
                size = (1000000 * seconds / 8);

                Log.e("FileUtils", "aspect 480 bitrate : " + size);

                return size;
            default:
                // Videos at or below 480 use the real length of the file on disk.
                return new File(filePath).length();
        }
    }

    private static File tempDir(Context context) {
        File temp = context.getCacheDir();

        final File cache = new File(temp, "temp");

        // Falls back to the cache directory itself when the temp subfolder neither exists nor can
        // be created.
        if( cache.exists() || cache.mkdir() )
            return cache;
        else
            return temp;
    }

    public static String tempDirPath(Context context) {
        return tempDir(context).getAbsolutePath();
    }

    /**
     * @return 비디오 길이(sec)
     */
    public static long durationSeconds(Context context, String filePath) {
        final File file = new File(filePath);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.fromFile(file));

            Log.e("FileUtils", "origin duration : " + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

            // The duration metadata is in milliseconds, and integer division truncates it, so
            // 61500 gives 61.
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
        } finally {
            release(retriever);
        }
    }

    /**
     * Release errors are printed rather than thrown, so they cannot escape the finally blocks that
     * call this.
     */
    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean exceedsCapacity(Context context, long capacity, String filePath) {
        Log.e("FileUtils", "file capacity size : " + capacity);

        // Returns true when capacity is strictly greater than the size. On HONEYCOMB and later the
        // size is the estimate; before that it is the file length.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            return exceeds(capacity, estimateSize(context, filePath)); // 추정
        else
            return exceeds(capacity, new File(filePath).length());
    }

    public static boolean isSupportedFormat(String filePath) {
        // Case-insensitive find anywhere in the path. The leading dot is unescaped, so any
        // character before mp4 or 3gp matches; clip.MP4 and clip.3gp both pass.
        Pattern filter = Pattern.compile(".((?i:mp4|3gp))");

        return filter.matcher(filePath).find();
    }

    private static boolean exceeds(long value, long target) {
        // True only when value is strictly larger; equal numbers give false.
        return value > target;
    }
}
