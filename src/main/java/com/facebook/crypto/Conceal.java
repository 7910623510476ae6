/*
 * Base for factories that hold a native library loader and build Crypto objects from a caller's
 * key provider. Both factory methods tie the Crypto to the stored library and the KEY_256 spec, so
 * every instance made here reads and writes the same format.
 */
package com.facebook.crypto;

import com.facebook.crypto.keychain.KeyChain;
import com.facebook.crypto.util.NativeCryptoLibrary;

import java.security.SecureRandom;

public abstract class Conceal {
  public final NativeCryptoLibrary nativeLibrary;

  protected Conceal(NativeCryptoLibrary nativeLoader, SecureRandom random) {
    this.nativeLibrary = nativeLoader;
  }

  /** Creates a new {@link Crypto} instance using {@link CryptoConfig#KEY_256}. */
  public Crypto createDefaultCrypto(KeyChain keyProvider) {
    return new Crypto(keyProvider, this.nativeLibrary, CryptoConfig.KEY_256);
  }

  /**
   * Same as createDefaultCrypto(): returns a Crypto with the same cipher spec.
   */
  public Crypto createCrypto256Bits(KeyChain keyProvider) {
    return createDefaultCrypto(keyProvider);
  }
}
