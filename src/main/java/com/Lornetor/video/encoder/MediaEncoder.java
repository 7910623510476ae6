/*
 * Transcodes one video file to an H.264 MP4. The caller sets the source, size and aspect, then
 * start runs a Transcoding on a new thread. Transcoding pulls video samples through a
 * MediaExtractor into a decoder, copies each decoded YUV 4:2:0 frame out through Plane views,
 * scales it plane by plane with nearest-pixel sampling, and queues it to an encoder whose output a
 * MediaMuxer writes. The muxer starts only once the encoder reports its format, and the audio
 * samples are copied in after the whole video track is done.
 */
package com.Lornetor.video.encoder;

import android.content.Context;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.Lornetor.video.FileUtils;
import com.Lornetor.video.listener.EncodeListener;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Re-encodes a video off the caller's thread: its video track to H.264 at the set size, its audio
 * track copied unchanged, into an .mp4 in FileUtils' temp folder.
 */
public class MediaEncoder {
    /**
     * Used both to build the encoder's format and to choose the encoder, so the two always agree.
     */
    private static final String VIDEO_MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    /** 1 Mbit/s, the rate FileUtils estimates the size of a _480 video with. */
    private static final int BIT_RATE_480 = 1000000;
    /**
     * Used only when the source track states no frame rate above 0.
     */
    private static final int DEFAULT_FRAME_RATE = 30;
    private static final int I_FRAME_INTERVAL_SECONDS = 1;
    /**
     * Each dequeue waits at most 10 ms, so the main loop polls: a busy codec just makes that step
     * return false for this pass.
     */
    private static final long TIMEOUT_US = 10000;

    /**
     * The application context is kept rather than the one passed in, since the work outlives the
     * call on its own thread.
     */
    private final Context context;
    /**
     * These fields are read on the worker thread without locking; writes made before start are
     * visible there because Thread.start orders them, while later writes are not guaranteed to be
     * seen.
     */
    private FileUtils.AspectRatio aspect;
    private File source;
    private int width;
    private int height;

    private MediaEncoder(Context context) {
        this.context = context.getApplicationContext();
    }

    public static MediaEncoder create(Context context) {
        return new MediaEncoder(context);
    }

    public void setAspect(FileUtils.AspectRatio aspect) {
        this.aspect = aspect;
    }

    public void setSource(File source) {
        this.source = source;
    }

    /**
     * Output frame size; chroma planes get half of each side rounded up, so a width of 853 gives
     * 427-wide chroma.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Encodes on a thread of its own, which the listener hears from: progress from 0 to 100, then
     * onComplete with the output's path, or onEncoded with a message when the encoding fails.
     */
    public void start(final EncodeListener listener) {
        // Each call starts its own thread and its own Transcoding, sharing only this object's
        // settings.
        new Thread(new Runnable() {
            @Override
            public void run() {
                encode(listener);
            }
        }, "MediaEncoder").start();
    }

    private void encode(EncodeListener listener) {
        File output = new File(FileUtils.tempDirPath(context), "encoded_" + FileUtils.tempFileName("mp4"));
        Transcoding transcoding = new Transcoding(listener);
        // Any Exception from the extractor, the codecs or the muxer ends here; release runs before
        // onEncoded, so the codecs are freed before the listener hears, and the partial output is
        // deleted.
        try {
            transcoding.run(output);
        } catch (Exception e) {
            transcoding.release();
            output.delete();
            listener.onEncoded("An error occurred while encoding the video: " + e.getMessage());
            return;
        }
        // run has already stopped the muxer, so the MP4 is finished before onComplete hands out
        // its path.
        transcoding.release();
        listener.onComplete(output.getAbsolutePath());
    }

    /** 1 Mbit/s for _480; another aspect keeps the source's rate, as FileUtils keeps its size. */
    private int bitRate(long durationUs) {
        // A duration of 0 means the track gave none, so the source's rate cannot be worked out and
        // 1 Mbit/s is used instead.
        if (aspect == FileUtils.AspectRatio._480 || durationUs <= 0) {
            return BIT_RATE_480;
        }
        // Average rate of the whole file, audio and container included: a 15,000,000-byte file of
        // 60 s gives 15,000,000 × 8 × 1,000,000 / 60,000,000 = 2,000,000 bit/s. The product is a
        // long because length() returns one.
        return (int) (source.length() * 8 * 1000000 / durationUs);
    }

    /** One run: decode, scale and encode the video track, then copy the audio track. */
    private class Transcoding {
        private final EncodeListener listener;
        /**
         * Both BufferInfo objects are reused; each dequeue call fills one of them in place.
         */
        private final MediaCodec.BufferInfo decoded = new MediaCodec.BufferInfo();
        private final MediaCodec.BufferInfo encoded = new MediaCodec.BufferInfo();
        private MediaExtractor extractor;
        private MediaCodec decoder;
        private MediaCodec encoder;
        /**
         * Starts as the source track's format and is replaced when the decoder reports its output
         * format, which is what planes() reads the stride and color format from.
         */
        private MediaFormat frameFormat;
        private MediaFormat encoderFormat;
        private MediaFormat audioFormat;
        private MediaMuxer muxer;
        /**
         * Muxer track indices, set in drainEncoder when the encoder first reports its output
         * format.
         */
        private int videoTrack;
        private int audioTrack;
        private long durationUs;
        /**
         * Starts at -1 so the first progress(0) is always reported.
         */
        private int progress = -1;

        Transcoding(EncodeListener listener) {
            this.listener = listener;
        }

        void run(File output) throws IOException {
            extractor = new MediaExtractor();
            extractor.setDataSource(source.getAbsolutePath());
            int video = findTrack(extractor, "video/");
            if (video < 0) {
                throw new IOException("no video track in " + source.getName());
            }
            int audio = findTrack(extractor, "audio/");
            // Kept both for the muxer track and for copyAudio; with no audio track only video is
            // written.
            audioFormat = audio < 0 ? null : extractor.getTrackFormat(audio);
            frameFormat = extractor.getTrackFormat(video);
            // 0 when the container gives no duration; progress then goes straight from 0 to 100
            // and bitRate falls back to 1 Mbit/s.
            durationUs = frameFormat.containsKey(MediaFormat.KEY_DURATION) ? frameFormat.getLong(MediaFormat.KEY_DURATION) : 0;
            // Only the video track is selected, so this extractor yields video samples alone;
            // copyAudio opens a second extractor for the audio.
            extractor.selectTrack(video);

            decoder = MediaCodec.createDecoderByType(frameFormat.getString(MediaFormat.KEY_MIME));
            // No output surface, so decoded frames come back as buffers or Images that readFrame
            // copies out.
            decoder.configure(frameFormat, null, null, 0);
            decoder.start();

            encoderFormat = MediaFormat.createVideoFormat(VIDEO_MIME, width, height);
            // The flexible YUV 4:2:0 format lets queueFrame write through the planes of
            // getInputImage when the encoder offers one.
            encoderFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            encoderFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate(durationUs));
            // Keeps the source's frame rate when it states one above 0, else 30.
            encoderFormat.setInteger(MediaFormat.KEY_FRAME_RATE, intOr(frameFormat, MediaFormat.KEY_FRAME_RATE, DEFAULT_FRAME_RATE));
            encoderFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL_SECONDS);
            encoder = MediaCodec.createEncoderByType(VIDEO_MIME);
            encoder.configure(encoderFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();

            // The muxer is created but not started here; drainEncoder starts it when the encoder's
            // format is known, before any sample is written.
            muxer = new MediaMuxer(output.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            progress(0);
            boolean inputDone = false;
            boolean decoderDone = false;
            boolean encoderDone = false;
            // One pass feeds at most one sample, moves at most one decoded frame on and writes at
            // most one encoded buffer. The loop ends only when the encoder emits its end-of-stream
            // flag, which queueFrame passes on from the decoder.
            while (!encoderDone) {
                if (!inputDone) {
                    inputDone = feedDecoder();
                }
                if (!decoderDone) {
                    decoderDone = drainDecoder();
                }
                encoderDone = drainEncoder();
            }
            // Audio goes in only after every video sample, using the already started muxer and the
            // audioTrack index set when it started.
            if (audioFormat != null) {
                copyAudio(audio);
            }
            // stop finishes the MP4 file and must follow the last writeSampleData.
            muxer.stop();
            progress(100);
        }

        /** Queues the next sample to the decoder; returns true once the end has been queued. */
        private boolean feedDecoder() {
            // A negative index means no free input buffer within the timeout; this pass then just
            // skips feeding.
            int index = decoder.dequeueInputBuffer(TIMEOUT_US);
            if (index < 0) {
                return false;
            }
            // readSampleData returns -1 once the selected track is exhausted, and the end is then
            // sent as an empty buffer flagged END_OF_STREAM.
            int size = extractor.readSampleData(decoder.getInputBuffer(index), 0);
            if (size < 0) {
                decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                return true;
            }
            // The sample's timestamp travels with it, so the encoder's output keeps the source
            // timing.
            decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
            extractor.advance();
            return false;
        }

        /** Hands the next decoded frame, scaled, to the encoder; returns true once the end is handed on. */
        private boolean drainDecoder() {
            int index = decoder.dequeueOutputBuffer(decoded, TIMEOUT_US);
            // A format change arrives as a negative index, so the new format is saved here and the
            // method returns false just below.
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                frameFormat = decoder.getOutputFormat();
            }
            if (index < 0) {
                return false;
            }
            boolean end = (decoded.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            long presentationTimeUs = decoded.presentationTimeUs;
            // The frame is copied before releaseOutputBuffer, as the buffer or Image must not be
            // used after release. An empty buffer carrying the end flag gives a null frame, which
            // queueFrame turns into a bare end marker.
            byte[][] frame = decoded.size > 0 ? readFrame(index) : null;
            decoder.releaseOutputBuffer(index, false);
            if (frame != null || end) {
                queueFrame(frame, presentationTimeUs, end);
            }
            return end;
        }

        /** The decoded frame at the index, as Y, U and V planes scaled to the output size. */
        private byte[][] readFrame(int index) {
            Image image = decoder.getOutputImage(index);
            // The Image's size is preferred; without an Image the format's width and height give
            // the frame size.
            int frameWidth = image != null ? image.getWidth() : frameFormat.getInteger(MediaFormat.KEY_WIDTH);
            int frameHeight = image != null ? image.getHeight() : frameFormat.getInteger(MediaFormat.KEY_HEIGHT);
            Plane[] planes = image != null ? planes(image) : planes(decoder.getOutputBuffer(index), frameFormat, frameWidth, frameHeight);
            byte[][] frame = new byte[3][];
            for (int i = 0; i < 3; i++) {
                // Chroma planes are half size rounded up: a 1080×1920 frame gives 540×960 U and V
                // planes.
                int planeWidth = i == 0 ? frameWidth : half(frameWidth);
                int planeHeight = i == 0 ? frameHeight : half(frameHeight);
                byte[] plane = new byte[planeWidth * planeHeight];
                // Copies through the strides into a packed plane, dropping row padding and any
                // interleaving.
                planes[i].copy(plane, planeWidth, planeHeight, false);
                // Luma scales to width × height and chroma to half of each, so the frame stays
                // 4:2:0 at the output size.
                frame[i] = i == 0
                    ? scale(plane, planeWidth, planeHeight, width, height)
                    : scale(plane, planeWidth, planeHeight, half(width), half(height));
            }
            return frame;
        }

        /** Queues a frame, or the end when frame is null, to the encoder, draining it while it is full. */
        private void queueFrame(byte[][] frame, long presentationTimeUs, boolean end) {
            int index;
            // While the encoder has no free input buffer, its output is drained to the muxer so it
            // can free some; without this the wait could last forever.
            while ((index = encoder.dequeueInputBuffer(TIMEOUT_US)) < 0) {
                drainEncoder();
            }
            // Counts packed plane bytes: 640×360 gives 230,400 + 2 × 57,600 = 345,600. For the end
            // marker it stays 0.
            int size = 0;
            if (frame != null) {
                Image image = encoder.getInputImage(index);
                // Without an input Image the buffer is split by encoderFormat, which holds the
                // flexible color format and no stride, so planes() takes the planar layout with a
                // stride equal to width.
                Plane[] planes = image != null ? planes(image) : planes(encoder.getInputBuffer(index), encoderFormat, width, height);
                for (int i = 0; i < 3; i++) {
                    int planeWidth = i == 0 ? width : half(width);
                    int planeHeight = i == 0 ? height : half(height);
                    planes[i].copy(frame[i], planeWidth, planeHeight, true);
                    size += planeWidth * planeHeight;
                }
            }
            encoder.queueInputBuffer(index, 0, size, presentationTimeUs, end ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
        }

        /** Writes the encoder's next output to the muxer; returns true at its end. */
        private boolean drainEncoder() {
            int index = encoder.dequeueOutputBuffer(encoded, TIMEOUT_US);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The muxer starts once every track is known: the video's format comes with the
                // encoder's first output, the audio's is the source's.
                videoTrack = muxer.addTrack(encoder.getOutputFormat());
                if (audioFormat != null) {
                    audioTrack = muxer.addTrack(audioFormat);
                }
                muxer.start();
            }
            // Format changes and timeouts give a negative index and write nothing.
            if (index < 0) {
                return false;
            }
            // Codec-config buffers are not written as samples; the muxer takes that data from the
            // output format added above.
            if ((encoded.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && encoded.size > 0) {
                muxer.writeSampleData(videoTrack, encoder.getOutputBuffer(index), encoded);
                if (durationUs > 0) {
                    // A frame at 15 s of a 60 s video reports 25; min keeps a late timestamp from
                    // passing 100.
                    progress((int) Math.min(100, encoded.presentationTimeUs * 100 / durationUs));
                }
            }
            encoder.releaseOutputBuffer(index, false);
            // The end flag can come on an empty buffer, which is released but not written.
            return (encoded.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        }

        private void copyAudio(int track) throws IOException {
            MediaExtractor audio = new MediaExtractor();
            try {
                audio.setDataSource(source.getAbsolutePath());
                audio.selectTrack(track);
                // Sized to the track's max input size, or 1 MiB where the format gives none above
                // 0.
                ByteBuffer buffer = ByteBuffer.allocate(intOr(audioFormat, MediaFormat.KEY_MAX_INPUT_SIZE, 1 << 20));
                MediaCodec.BufferInfo sample = new MediaCodec.BufferInfo();
                int size;
                while ((size = audio.readSampleData(buffer, 0)) >= 0) {
                    // Each sample keeps its own timestamp and sync flags, at offset 0 of the
                    // reused buffer.
                    sample.set(0, size, audio.getSampleTime(), audio.getSampleFlags());
                    muxer.writeSampleData(audioTrack, buffer, sample);
                    audio.advance();
                }
            } finally {
                audio.release();
            }
        }

        /** Reports a percentage once it has risen. */
        private void progress(int percent) {
            // Only increases are reported, so repeated or out-of-order presentation times send no
            // duplicate or backward event.
            if (percent > progress) {
                progress = percent;
                listener.onProgress(percent);
            }
        }

        /**
         * Each resource is null-checked, so this works after run has failed at any step.
         */
        void release() {
            if (extractor != null) {
                extractor.release();
            }
            if (decoder != null) {
                decoder.release();
            }
            if (encoder != null) {
                encoder.release();
            }
            if (muxer != null) {
                muxer.release();
            }
        }
    }

    /** One plane of a YUV 4:2:0 frame in a codec's buffer. */
    private static final class Plane {
        /**
         * rowStride is the byte distance between row starts and pixelStride the distance between
         * samples in a row, 2 for interleaved chroma.
         */
        final ByteBuffer buffer;
        final int rowStride;
        final int pixelStride;

        Plane(ByteBuffer buffer, int rowStride, int pixelStride) {
            this.buffer = buffer;
            this.rowStride = rowStride;
            this.pixelStride = pixelStride;
        }

        /** Copies between a packed plane and this one: into this one when toCodec, else out of it. */
        void copy(byte[] packed, int width, int height, boolean toCodec) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // With rowStride 640 and pixelStride 2, pixel (3, 2) is at 2 × 640 + 3 × 2 =
                    // 1286.
                    int at = y * rowStride + x * pixelStride;
                    if (toCodec) {
                        // Absolute put and get leave the buffer's position alone, so repeated
                        // copies see the same layout.
                        buffer.put(at, packed[y * width + x]);
                    } else {
                        packed[y * width + x] = buffer.get(at);
                    }
                }
            }
        }
    }

    private static Plane[] planes(Image image) {
        Plane[] planes = new Plane[3];
        for (int i = 0; i < 3; i++) {
            // Planes 0, 1 and 2 are taken as Y, U and V, the order Image uses for YUV 4:2:0.
            Image.Plane plane = image.getPlanes()[i];
            planes[i] = new Plane(plane.getBuffer(), plane.getRowStride(), plane.getPixelStride());
        }
        return planes;
    }

    /**
     * The planes of a buffer laid out as its format says: semi-planar (U and V interleaved after
     * Y), else planar (Y, then U, then V).
     */
    private static Plane[] planes(ByteBuffer buffer, MediaFormat format, int width, int height) {
        // Stride and slice height fall back to the frame's width and height when the format gives
        // none above 0.
        int stride = intOr(format, MediaFormat.KEY_STRIDE, width);
        // Where the luma plane ends: stride 1280 and slice height 736 give 942,080.
        int chromaStart = stride * intOr(format, MediaFormat.KEY_SLICE_HEIGHT, height);
        // Semi-planar U and V share one plane of alternating bytes, so both step by 2 and V starts
        // one byte after U.
        if (intOr(format, MediaFormat.KEY_COLOR_FORMAT, 0) == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
            return new Plane[] {
                new Plane(slice(buffer, 0), stride, 1),
                new Plane(slice(buffer, chromaStart), stride, 2),
                new Plane(slice(buffer, chromaStart + 1), stride, 2)};
        }
        // Planar chroma planes each take a quarter of the luma area at half the stride; V starts
        // chromaStart / 4 bytes after U, e.g. 942,080 + 235,520.
        return new Plane[] {
            new Plane(slice(buffer, 0), stride, 1),
            new Plane(slice(buffer, chromaStart), stride / 2, 1),
            new Plane(slice(buffer, chromaStart + chromaStart / 4), stride / 2, 1)};
    }

    private static ByteBuffer slice(ByteBuffer buffer, int offset) {
        // duplicate and slice give a buffer whose index 0 sits at the offset, leaving the codec's
        // own buffer position untouched.
        ByteBuffer slice = buffer.duplicate();
        slice.position(buffer.position() + offset);
        return slice.slice();
    }

    /** Scales a plane to the new size, taking the nearest source pixel. */
    private static byte[] scale(byte[] plane, int planeWidth, int planeHeight, int toWidth, int toHeight) {
        byte[] scaled = new byte[toWidth * toHeight];
        for (int y = 0; y < toHeight; y++) {
            // Start of the nearest source row; the long arithmetic keeps y × planeHeight from
            // overflowing. Scaling 1920 to 640 takes every third row and column.
            int row = (int) ((long) y * planeHeight / toHeight) * planeWidth;
            for (int x = 0; x < toWidth; x++) {
                scaled[y * toWidth + x] = plane[row + (int) ((long) x * planeWidth / toWidth)];
            }
        }
        return scaled;
    }

    private static int half(int size) {
        // Rounds up: 5 gives 3, 4 gives 2.
        return (size + 1) / 2;
    }

    /** The format's value for the key, or the default where it has none (or none above 0). */
    private static int intOr(MediaFormat format, String key, int defaultValue) {
        // A value of 0 or below counts as absent.
        return format.containsKey(key) && format.getInteger(key) > 0 ? format.getInteger(key) : defaultValue;
    }

    /**
     * Index of the first track whose MIME type starts with the prefix, or -1 when none does.
     */
    private static int findTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }
}
