/*
 * Checks small image-loading helpers under Robolectric: the night-mode cache signature, the pooled
 * stream that catches read failures, the direct and main-thread executors, and factory pools that
 * mark released objects as recycled. The stream and the pools keep state between obtain or acquire
 * and release, and the tests check that a released object comes back reset.
 */
package com.bumptech.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;

import androidx.core.util.Pools;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.r.UiModeSignature;
import com.bumptech.glide.s.ExceptionCatchingInputStream;
import com.bumptech.glide.s.Executors;
import com.bumptech.glide.s.l.FactoryPools;
import com.bumptech.glide.s.l.StateVerifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadingInternalsTest {
    /**
     * uiMode holds the UI type bits and the night bits together, so both are set, on a copy of the
     * app configuration.
     */
    private static Key signature(int nightMode) {
        Context app = RuntimeEnvironment.getApplication();
        Configuration configuration = new Configuration(app.getResources().getConfiguration());
        configuration.uiMode = nightMode | Configuration.UI_MODE_TYPE_NORMAL;
        // The context from createConfigurationContext reports this uiMode without changing the
        // app's own configuration.
        return UiModeSignature.obtain(app.createConfigurationContext(configuration));
    }

    private static byte[] digest(Key key) throws Exception {
        // Feeds the key into SHA-256 to compare the bytes it adds to a disk cache key.
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        key.updateDiskCacheKey(digest);
        return digest.digest();
    }

    @Test
    public void signatureFollowsTheNightMode() throws Exception {
        Key night = signature(Configuration.UI_MODE_NIGHT_YES);
        Key day = signature(Configuration.UI_MODE_NIGHT_NO);
        // Two signatures of one mode must be equal and hash alike, so a cached entry is found
        // again.
        assertEquals(night, signature(Configuration.UI_MODE_NIGHT_YES));
        assertEquals(night.hashCode(), signature(Configuration.UI_MODE_NIGHT_YES).hashCode());
        assertNotEquals(night, day);
        // Day and night also differ in their digest bytes, not only in equals.
        assertFalse(Arrays.equals(digest(night), digest(day)));
    }

    @Test
    public void pooledStreamKeepsAFailingReadAndIsReusedAfterRelease() throws Exception {
        ExceptionCatchingInputStream stream = ExceptionCatchingInputStream.obtain(new ByteArrayInputStream(new byte[] {7, 8}));
        assertEquals(7, stream.read());
        assertNull(stream.getException());
        // After release, the same instance is handed out again, now wrapping the new stream.
        stream.release();
        assertSame(stream, ExceptionCatchingInputStream.obtain(new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("broken");
            }
        }));
        // The IOException is caught: read returns -1 and the exception is kept for getException.
        assertEquals(-1, stream.read());
        assertEquals("broken", stream.getException().getMessage());
    }

    @Test
    public void executorsRunNowOnTheMainLooperAndShutDown() throws Exception {
        int[] runs = {0};
        Executors.directExecutor().execute(() -> runs[0]++);
        assertEquals(1, runs[0]);
        // Posted to the main looper, so it has not run yet.
        Executors.mainThreadExecutor().execute(() -> runs[0]++);
        assertEquals(1, runs[0]);
        // Running the looper's queued work runs the posted task.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, runs[0]);

        ExecutorService executor = java.util.concurrent.Executors.newSingleThreadExecutor();
        Executors.shutdownAndAwaitTermination(executor);
        assertTrue(executor.isShutdown());
    }

    static class Pooled implements FactoryPools.Poolable {
        /**
         * Each pooled object carries its own verifier, which the pool marks on release.
         */
        final StateVerifier verifier = new StateVerifier();

        @Override
        public StateVerifier getVerifier() {
            return verifier;
        }
    }

    @Test
    public void factoryPoolsCreateOnEmptyAndTrackReleases() {
        // A pool holding at most 2; acquiring from an empty pool creates one with Pooled::new.
        Pools.Pool<Pooled> pool = FactoryPools.simple(2, Pooled::new);
        Pooled pooled = pool.acquire();
        pooled.verifier.throwIfRecycled();
        // Release marks the verifier as recycled, so the next check throws IllegalStateException.
        pool.release(pooled);
        try {
            pooled.verifier.throwIfRecycled();
            fail("released object passed its verifier");
        } catch (IllegalStateException expected) {
        }
        // The released object is handed out again, and acquiring clears the mark.
        assertSame(pooled, pool.acquire());
        pooled.verifier.throwIfRecycled();

        Pools.Pool<List<String>> lists = FactoryPools.simpleList();
        List<String> list = lists.acquire();
        list.add("x");
        lists.release(list);
        // A released list comes back empty, whatever it held.
        assertTrue(lists.acquire().isEmpty());
    }
}
