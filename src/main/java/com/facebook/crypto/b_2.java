package com.facebook.crypto;

import java.security.SecureRandom;

public abstract class b_2 {
  public final com.facebook.crypto.j.b_2 a;

  protected b_2(com.facebook.crypto.j.b_2 nativeLoader, SecureRandom random) {
    this.a = nativeLoader;
  }

  /** Creates a new {@link c_2} instance using {@link f_2#KEY_256}. */
  public c_2 a(com.facebook.crypto.h.a keyProvider) {
    return new c_2(keyProvider, this.a, f_2.KEY_256);
  }

  /**
   * Same as a(): returns a c_2 with the same cipher spec.
   */
  public c_2 b(com.facebook.crypto.h.a keyProvider) {
    return a(keyProvider);
  }
}
