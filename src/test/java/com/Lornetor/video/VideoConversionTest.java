/*
 * Runs VideoConverter, VideoEncodeJob and FileUtils end to end under Robolectric, with codec,
 * extractor and metadata shadows that each test fills in. A conversion test first registers tracks
 * or metadata under the path of the cache copy that setUp predicts, because the converter reads
 * that copy and not the source. It then calls convert, which blocks on a latch until the callback
 * reports success or an error. The callback's fields collect the progress values, the result file
 * and the error message for the assertions. TimedExtractor is installed for every test, so
 * extracted samples carry timestamps that advance.
 */
package com.Lornetor.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.Lornetor.video.listener.EncodeListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoConversionTest.TimedExtractor.class)
public class VideoConversionTest {
    /**
     * Bytes per video sample, so a byte offset divided by SAMPLE is a frame index.
     */
    private static final int SAMPLE = 100;
    private static final int FRAMES = 90;
    /**
     * Frame length in microseconds; 90 frames of it make 2999970 µs, just under 3 s.
     */
    private static final long FRAME_US = 33333;
    /**
     * Bytes the registered encoder writes per frame, so the video part of the output is FRAMES ×
     * ENCODED = 1440 bytes.
     */
    private static final int ENCODED = 16;

    /** The media file's sample times: one frame of SAMPLE bytes every FRAME_US. */
    @Implements(MediaExtractor.class)
    public static class TimedExtractor extends ShadowMediaExtractor {
        @Implementation
        protected long getSampleTime() {
            // Reads the shadow's per-track byte offsets and its selected track by reflection, so
            // the field names must match those in ShadowMediaExtractor.
            int[] positions = ReflectionHelpers.getField(this, "trackSampleReadPositions");
            int track = ReflectionHelpers.getField(this, "selectedTrackIndex");
            // The division runs first, so every byte of one sample shares its frame's time: offset
            // 250 gives frame 2 and 66666 µs.
            return positions[track] / SAMPLE * FRAME_US;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private File source;
    private File copy;
    private final List<Integer> progress = new ArrayList<>();
    /**
     * Counted down by onError or onSuccess; JUnit makes a new test instance per method, so each
     * test gets a fresh latch.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    /**
     * Typed Object because onSuccess is generic; tests compare it with the expected File or cast
     * it.
     */
    private Object success;
    private String error;

    private final VideoConverter.Callback callback = new VideoConverter.Callback() {
        @Override
        public void onProgress(int progressSize) {
            // Every report is kept in order, so a test can check the start at 0, the end at 100
            // and strict growth.
            progress.add(progressSize);
        }

        @Override
        public void onError(int statusCode, String message) {
            error = message;
            done.countDown();
        }

        @Override
        public <T> void onSuccess(T file) {
            success = file;
            done.countDown();
        }
    };

    @Before
    public void setUp() throws Exception {
        // Four bytes only, so the registered metadata and tracks decide how the converter treats
        // it.
        source = new File(context.getFilesDir(), "clip.mp4");
        Files.write(source.toPath(), new byte[] {1, 2, 3, 4});
        // The copy is named by the second it is made in and the next number: start early in a
        // second, so the copy made right after takes the number after this name's.
        while (System.currentTimeMillis() % 1000 > 500) {
            Thread.sleep(10);
        }
        // This name is never used itself; only its number is, to predict the converter's next one.
        String name = FileUtils.tempFileName("mp4");
        // Strips the prefix with its digits and the extension, so for example temp_123_4.mp4
        // leaves 4.
        int number = Integer.parseInt(name.replaceAll("temp_\\d+_|\\.mp4", ""));
        // Only the last number is followed by a dot, so replacing "_4." with "_5." leaves the
        // digits before it alone.
        copy = new File(FileUtils.tempDirPath(context), name.replace("_" + number + ".", "_" + (number + 1) + "."));
    }

    private void metadata(File file, String width, String height, String durationMs) {
        // Registers the values under both the path and the file Uri, so the retriever finds them
        // whichever setDataSource form is used.
        for (DataSource dataSource : new DataSource[] {DataSource.toDataSource(file.getAbsolutePath()), DataSource.toDataSource(context, Uri.fromFile(file))}) {
            ShadowMediaMetadataRetriever.addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width);
            ShadowMediaMetadataRetriever.addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, height);
            // Duration in milliseconds, passed as a string like every retriever value.
            ShadowMediaMetadataRetriever.addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        }
    }

    private void convert(String path, FileUtils.AspectRatio aspect) throws Exception {
        // Always asks for 854x480, the frame size the encoder in the re-encoding test accepts.
        VideoConverter.convert(path, aspect, 854, 480, context, callback);
        // Fails the test if neither callback arrives within 60 s, instead of hanging.
        assertTrue(done.await(60, TimeUnit.SECONDS));
    }

    @Test
    public void refusesOtherFormatsAndPassesSmallVideosAsTheirCopy() throws Exception {
        // The .txt extension is refused at once: the error is already set when convert returns,
        // without a wait on the latch.
        VideoConverter.convert("/sdcard/notes.txt", FileUtils.AspectRatio._480, 854, 480, context, callback);
        assertEquals("Unsupported format", error);

        // _BELOW with a 4-byte file: the expected result is the cache copy itself, with its bytes
        // unchanged.
        convert(source.getAbsolutePath(), FileUtils.AspectRatio._BELOW);
        assertEquals(copy, success);
        assertArrayEquals(new byte[] {1, 2, 3, 4}, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void reEncodesTheVideoTrackAndCopiesTheAudioTrack() throws Exception {
        // Decoding makes a 1280x720 frame of the sample's first byte; encoding keeps ENCODED bytes
        // of the scaled frame.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(SAMPLE, 1280 * 720 * 3 / 2, (in, out) -> {
            // Reads the sample's first byte without moving the position, then consumes the input
            // and fills all 1382400 output bytes (1280 × 720 × 3 / 2) with it; an empty input
            // produces no frame.
            if (in.hasRemaining()) {
                byte value = in.get(in.position());
                in.position(in.limit());
                while (out.hasRemaining()) {
                    out.put(value);
                }
            }
        }));
        // Only a full 854x480 frame at 1.5 bytes per pixel, 614880 bytes, gives output: 16 bytes
        // taken every 40000 bytes, the last at offset 600000, still inside the frame.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(854 * 480 * 3 / 2, ENCODED, (in, out) -> {
            if (in.remaining() == 854 * 480 * 3 / 2) {
                for (int i = 0; i < ENCODED; i++) {
                    out.put(in.get(in.position() + i * 40000));
                }
            }
            // Input is always consumed, so buffers of any other size are taken without output.
            in.position(in.limit());
        }));
        MediaFormat video = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720);
        // The last sample starts at 89 × 33333 = 2966637 µs, within this 2999970 µs length.
        video.setLong(MediaFormat.KEY_DURATION, FRAMES * FRAME_US);
        byte[] samples = new byte[FRAMES * SAMPLE];
        for (int i = 0; i < samples.length; i++) {
            // Sample k is 100 bytes all equal to k, so its uniform frame stays uniform through
            // decoding, scaling and encoding.
            samples[i] = (byte) (i / SAMPLE);
        }
        // Tracks go on the copy's path, which is what the converter opens.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(copy.getAbsolutePath()), video, samples);
        byte[] sound = {9, 8, 7};
        // A 3-byte audio track that is expected to come through unchanged after the video.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(copy.getAbsolutePath()), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), sound);

        convert(source.getAbsolutePath(), FileUtils.AspectRatio._480);
        File encoded = (File) success;
        assertTrue(encoded.getName().endsWith(".mp4"));
        assertNotEquals(copy, encoded);
        byte[] written = Files.readAllBytes(encoded.toPath());
        // 90 × 16 video bytes + 3 audio bytes = 1443.
        assertEquals(FRAMES * ENCODED + sound.length, written.length);
        byte[] lastFrame = new byte[ENCODED];
        Arrays.fill(lastFrame, (byte) (FRAMES - 1));
        // The last encoded frame, bytes 1424 to 1439, is all 89.
        assertArrayEquals(lastFrame, Arrays.copyOfRange(written, (FRAMES - 1) * ENCODED, FRAMES * ENCODED));
        assertArrayEquals(sound, Arrays.copyOfRange(written, FRAMES * ENCODED, written.length));

        assertEquals(0, (int) progress.get(0));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        // More than ten reports, so progress arrives along the way and not only at the start and
        // the end.
        assertTrue(progress.size() > 10);
        // Strictly increasing, so a repeated value also fails.
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.get(i) > progress.get(i - 1));
        }
    }

    @Test
    public void withoutAVideoTrackPassesTheCopyOnlyUnderFiftyMegabytes() throws Exception {
        // An audio track only, so there is no video to re-encode.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(copy.getAbsolutePath()), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), new byte[] {1});
        metadata(copy, "1280", "720", "3000");
        convert(source.getAbsolutePath(), FileUtils.AspectRatio._480);
        assertEquals(copy, success);
    }

    @Test
    public void withoutAVideoTrackReportsTheErrorAndDeletesTheCopyOverFiftyMegabytes() throws Exception {
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(copy.getAbsolutePath()), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), new byte[] {1});
        // The only difference from the passing case is the duration, 600 s instead of 3 s; at the
        // 125000 bytes a second that the last test shows for _480, that is 75000000 bytes against
        // 375000.
        metadata(copy, "1280", "720", "600000");
        convert(source.getAbsolutePath(), FileUtils.AspectRatio._480);
        assertTrue(error.startsWith("An error occurred while encoding the video"));
        // The copy is deleted right after the error is reported.
        for (int i = 0; i < 100 && copy.exists(); i++) {
            // Waits at most 100 × 10 ms = 1 s for the deletion.
            Thread.sleep(10);
        }
        assertFalse(copy.exists());
    }

    @Test
    public void twoCopiesInTheSameSecondKeepTheirOwnFiles() throws Exception {
        File other = new File(context.getFilesDir(), "other.mp4");
        Files.write(other.toPath(), new byte[] {5});
        // Two copies made back to back, almost surely within one second; each must land in its own
        // file with its own bytes.
        String first = FileUtils.copyToCache(source.getAbsolutePath(), context);
        String second = FileUtils.copyToCache(other.getAbsolutePath(), context);
        assertArrayEquals(new byte[] {1, 2, 3, 4}, Files.readAllBytes(new File(first).toPath()));
        assertArrayEquals(new byte[] {5}, Files.readAllBytes(new File(second).toPath()));
    }

    @Test
    public void aJobWithoutASizeIsNotReady() {
        String[] message = new String[1];
        // Only the aspect is set, no size, and encode reports the error through onEncoded before
        // it returns.
        VideoEncodeJob.create(context).setAspect(FileUtils.AspectRatio._480).encode(source, new EncodeListener() {
            @Override
            public void onEncoded(String encodeMsg) {
                message[0] = encodeMsg;
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onComplete(String path) {
            }
        });
        assertEquals("An error occurred while encoding the video", message[0]);
    }

    @Test
    public void fileUtilsReadsAspectDurationCapacityAndFormat() throws Exception {
        metadata(source, "1280", "720", "1999");
        assertEquals(FileUtils.AspectRatio._480, FileUtils.probeAspect(source.getAbsolutePath()));
        // 1999 ms is cut down to 1 s, not rounded to 2.
        assertEquals(1, FileUtils.durationSeconds(context, source.getAbsolutePath()));
        // _480 is estimated at 1 Mbit/s: 1 s gives 125000 bytes.
        assertTrue(FileUtils.exceedsCapacity(context, 125001, source.getAbsolutePath()));
        // A size equal to the estimate does not exceed it, so the comparison is strict.
        assertFalse(FileUtils.exceedsCapacity(context, 125000, source.getAbsolutePath()));

        File small = new File(context.getFilesDir(), "small.3gp");
        // The file really holds 10 bytes.
        Files.write(small.toPath(), new byte[10]);
        metadata(small, "640", "480", "60000");
        assertEquals(FileUtils.AspectRatio._BELOW, FileUtils.probeAspect(small.getAbsolutePath()));
        // _BELOW is measured against the file's 10 bytes, not its 60 s duration: 11 exceeds, 10
        // does not.
        assertTrue(FileUtils.exceedsCapacity(context, 11, small.getAbsolutePath()));
        assertFalse(FileUtils.exceedsCapacity(context, 10, small.getAbsolutePath()));

        // The shorter sides, 481 and 480, fall on either side of the cutoff, whichever side is the
        // width.
        assertEquals(FileUtils.AspectRatio._480, FileUtils.resolveAspect(Bitmap.createBitmap(481, 900, Bitmap.Config.ARGB_8888)));
        assertEquals(FileUtils.AspectRatio._BELOW, FileUtils.resolveAspect(Bitmap.createBitmap(1280, 480, Bitmap.Config.ARGB_8888)));
        // Extensions match regardless of case; .mp4 and .3gp pass, .mov does not.
        assertTrue(FileUtils.isSupportedFormat("/sdcard/CLIP.MP4"));
        assertTrue(FileUtils.isSupportedFormat("/sdcard/clip.3gp"));
        assertFalse(FileUtils.isSupportedFormat("/sdcard/clip.mov"));
    }
}
