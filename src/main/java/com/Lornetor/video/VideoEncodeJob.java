/*
 * Holds the aspect and target size for one encode, set through chained setters, and hands them to
 * MediaEncoder when encode is called. encode first checks that the aspect and both dimensions are
 * set. If they are, it starts MediaEncoder with a listener that forwards every event to the
 * caller, logging progress. Otherwise it reports an error at once through onEncoded.
 */
package com.Lornetor.video;

import android.content.Context;
import android.util.Log;

import com.Lornetor.video.encoder.MediaEncoder;
import com.Lornetor.video.listener.EncodeListener;

import java.io.File;

/**
 * 동영상 압축 Job
 */
public class VideoEncodeJob {
    private FileUtils.AspectRatio aspect;
    private int width;
    private int height;
    private Context context;

    /**
     * 새로운 job을 생성한다.
     */
    VideoEncodeJob(Context context) {
        // Keeps the application context, so the job holds no reference to a shorter-lived context
        // passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * MediaEncoder에 설정값을 전달하고 인코딩을 시작한다.
     * @param file 인코딩할 동영상 파일
     * @param listener 인코딩 이벤트 listener
     */
    private void startEncode(final File file, final EncodeListener listener) {
        Log.e("videoEncode", "startMediaCodec");

        // Each setting held by this job is copied into the encoder before start is called.
        MediaEncoder mediaEncoder = MediaEncoder.create(context);
        mediaEncoder.setAspect(aspect);
        mediaEncoder.setSource(file);
        mediaEncoder.setSize(width, height);
        mediaEncoder.start(new EncodeListener() {
            @Override
            public void onEncoded(String encodeMsg) {
                listener.onEncoded(encodeMsg);
            }

            @Override
            public void onProgress(int progress) {
                Log.e("videoEncode", "file progress msg : " + progress);
                listener.onProgress(progress);
            }

            @Override
            public void onComplete(String path) {
                listener.onComplete(path);
            }
        });
    }

    /**
     * 인코딩 job 생성 factory
     *
     * @return 생성된 job
     */
    public static VideoEncodeJob create(final Context context) {
        return new VideoEncodeJob(context);
    }

    /**
     * @return 종횡비가 세팅된 VideoEncodeJob
     */
    public VideoEncodeJob setAspect(FileUtils.AspectRatio aspect) {
        this.aspect = aspect;
        return this;
    }

    public boolean isReady() {
        // Zero is the int default, so a job whose setSize was never called, or was called with a
        // zero side, is not ready.
        return aspect != null && width != 0 && height != 0;
    }

    /**
     * 인코딩할 동영상의 가로, 세로 크기를 세팅한다.
     */
    public VideoEncodeJob setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * 실제적인 인코딩을 담당
     *
     * @param file 원본 파일
     */
    public VideoEncodeJob encode(File file, EncodeListener listener) {
        Log.e("videoEncode", "video encoder start!");
        if (isReady()) {
            startEncode(file, listener);
        } else {
            // No encode runs here; the error text goes out through onEncoded before encode
            // returns.
            listener.onEncoded("An error occurred while encoding the video");
        }

        // Returns the job whether or not encoding started.
        return this;
    }
}
