/*
 * Wraps another key provider and checks each key and IV it returns against the lengths in a cipher
 * spec before passing them on. Each getter first fetches from the wrapped provider and then runs
 * the private length check, which throws IllegalStateException on any mismatch. With KEY_256 a key
 * must be 32 bytes and an IV 12 bytes.
 */
package com.facebook.crypto;

import com.facebook.crypto.keychain.KeyChain;

/** A helper class to validate the key and IV length for encryption/decryption. */
class CheckedKeyChain implements KeyChain {
  /**
   * The key and IV are fetched from the wrapped provider on every call and never cached here.
   */
  private final KeyChain keyChain;
  private final CryptoConfig config;

  /**
   * Nothing is checked here, so a null delegate only fails when a getter is first called.
   */
  public CheckedKeyChain(final KeyChain delegate, final CryptoConfig cipherSpec) {
    this.keyChain = delegate;
    this.config = cipherSpec;
  }

  /**
   * Throws rather than returning false, so a wrongly sized key or IV stops the work before the
   * cipher gets it.
   */
  private void checkLength(final byte[] arr, final int expected, final String msg) {
    if (arr.length != expected) {
      throw new IllegalStateException(
          msg + " should be " + expected + " bytes long but is " + arr.length);
    }
  }

  /** Returns the IV of the wrapped provider after checking its length. */
  @Override
  public byte[] getNewIV() {
    final byte[] iv = keyChain.getNewIV();
    checkLength(iv, config.ivLength, "IV");
    return iv;
  }

  /** Returns the key of the wrapped provider after checking its length. */
  @Override
  public byte[] getCipherKey() {
    final byte[] key = keyChain.getCipherKey();
    checkLength(key, config.keyLength, "Key");
    return key;
  }
}
