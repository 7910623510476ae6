package com.facebook.crypto;

/** A helper class to validate the key and IV length for encryption/decryption. */
class a implements com.facebook.crypto.h.a {
  /**
   * The key and IV are fetched from the wrapped provider on every call and never cached here.
   */
  private final com.facebook.crypto.h.a a;
  private final f_2 b;

  public a(final com.facebook.crypto.h.a delegate, final f_2 cipherSpec) {
    this.a = delegate;
    this.b = cipherSpec;
  }

  /**
   * Throws rather than returning false, so a wrongly sized key or IV stops the work before the
   * cipher gets it.
   */
  private void c(final byte[] arr, final int expected, final String msg) {
    if (arr.length != expected) {
      throw new IllegalStateException(
          msg + " should be " + expected + " bytes long but is " + arr.length);
    }
  }

  /** Returns the IV of the wrapped provider after checking its length. */
  @Override
  public byte[] a() {
    final byte[] iv = a.a();
    c(iv, b.ivLength, "IV");
    return iv;
  }

  /** Returns the key of the wrapped provider after checking its length. */
  @Override
  public byte[] b() {
    final byte[] key = a.b();
    c(key, b.keyLength, "Key");
    return key;
  }
}
