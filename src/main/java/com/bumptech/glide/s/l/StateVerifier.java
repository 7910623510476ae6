/*
 * A volatile flag that setRecycled writes and throwIfRecycled reads, so a release on one thread is
 * seen at once by a check on another thread.
 */
package com.bumptech.glide.s.l;

/**
 * Tells whether a pooled object has been released to its pool, so that its use after release
 * fails at once.
 */
public class StateVerifier {
  private volatile boolean isReleased;

  /** Throws if the object has been released and not acquired again. */
  public void throwIfRecycled() {
    if (isReleased) {
      throw new IllegalStateException("Already released");
    }
  }

  void setRecycled(boolean recycled) {
    this.isReleased = recycled;
  }
}
