/*
 * Entry point for converting a chosen video. It rejects paths without mp4 or 3gp and copies the
 * file into the app cache. The copy then either goes straight back to the caller or is run through
 * an encode job. Results arrive only through Callback; for a rejected path, a failed copy or a
 * _BELOW aspect, the callback fires before convert returns.
 */
package com.Lornetor.video;

import android.content.Context;

import com.Lornetor.video.listener.EncodeListener;

import java.io.File;

public class VideoConverter {
    public interface Callback {
        void onProgress(int progressSize);

        void onError(int statusCode, String message);

        <T> void onSuccess(T file);
    }

    /**
     * Returns the job that was created, or null when the format check or the copy fails or the
     * aspect is _BELOW.
     */
    public static VideoEncodeJob convert(final String path, final FileUtils.AspectRatio aspectRatio, int width, int height, final Context context, final Callback callback) {
        String destPath;
        VideoEncodeJob job = null;

        if( !FileUtils.isSupportedFormat(path) ) {
            callback.onError(0, "Unsupported format");
        } else if( (destPath = FileUtils.copyToCache(path, context)) == null || destPath.isEmpty() ) {
            callback.onError(0, "not found");
        } else {
            final File file = new File(destPath);

            // Videos at or below 480 on their shorter side skip encoding and succeed with the
            // cached copy.
            if( aspectRatio == FileUtils.AspectRatio._BELOW ) {
                callback.onSuccess(file);
            } else {
                job = VideoEncodeJob.create(context)
                        .setAspect(aspectRatio).setSize(width, height)
                        .encode(file, new EncodeListener() {
                            // encode also calls this synchronously when the aspect, width or
                            // height is unset. The 50 MB test then decides between success with
                            // the cached copy and an error.
                            @Override
                            public void onEncoded(String encodeMsg) {
                                // 50 MB (50 * 1024 * 1024)
                                if (FileUtils.exceedsCapacity(context, 52428800L, file.getAbsolutePath()))
                                    callback.onSuccess(file);
                                else {
                                    callback.onError(0, encodeMsg);
                                    // The cached copy is removed only after the error has been
                                    // reported.
                                    if (file.exists()) file.delete();
                                }
                            }

                            @Override
                            public void onProgress(int progress) {
                                callback.onProgress(progress);
                            }

                            @Override
                            public void onComplete(String path) {
                                File encodedFile = new File(path);

                                // Success depends only on a file existing at the path the encoder
                                // reports.
                                if( encodedFile.exists() )
                                    callback.onSuccess(encodedFile);
                                else
                                    callback.onError(0, "encoding error");
                            }
                        });
            }
        }

        return job;
    }
}
