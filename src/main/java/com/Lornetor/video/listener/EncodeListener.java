/*
 * Callbacks an encoding run uses to report a message, its progress and the output path.
 */
package com.Lornetor.video.listener;

public abstract class EncodeListener {
    /**
     * @param encodeMsg 에러 메세지
     */
    public abstract void onEncoded(String encodeMsg);

    public abstract void onProgress(int progress);

    public abstract void onComplete( String path );
}
