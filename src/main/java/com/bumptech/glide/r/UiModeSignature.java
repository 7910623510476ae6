/*
 * Builds a Glide cache key that changes when the app version or the night-mode setting changes.
 * obtain reads both from the context, and the disk digest, equals and hashCode all combine the
 * two, so images cached under one theme are not reused under the other.
 */
package com.bumptech.glide.r;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ApplicationVersionSignature;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Signature that combines the application version key with the night-mode bits of the current
 * UI mode.
 */
public final class UiModeSignature implements Key {
  private final int uiMode;
  private final Key delegate;

  private UiModeSignature(int uiMode, Key delegate) {
    this.uiMode = uiMode;
    this.delegate = delegate;
  }

  public static Key obtain(Context context) {
    Key delegate = ApplicationVersionSignature.obtain(context);
    // Only the night-mode bits are kept, so other UI mode changes such as the device type leave
    // the key unchanged.
    int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    return new UiModeSignature(uiMode, delegate);
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // The delegate is hashed before the four mode bytes; changing this order changes every
    // existing disk cache key.
    delegate.updateDiskCacheKey(messageDigest);
    // putInt writes the mode big-endian, ByteBuffer's default order, so the digest bytes are the
    // same on every device.
    messageDigest.update(ByteBuffer.allocate(4).putInt(uiMode).array());
  }

  @Override
  public boolean equals(Object other) {
    // Both parts must match, so the same app version in day and night mode gives two distinct
    // keys.
    return other instanceof UiModeSignature
        && uiMode == ((UiModeSignature) other).uiMode
        && delegate.equals(((UiModeSignature) other).delegate);
  }

  @Override
  public int hashCode() {
    // Combines the same two values that equals compares, keeping equal keys' hashes equal.
    return Util.hashCode(delegate, uiMode);
  }
}
