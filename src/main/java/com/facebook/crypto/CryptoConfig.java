/*
 * KEY_256 is the only spec: id 2, a 32-byte key, a 12-byte IV and a 16-byte tag, which gives 30
 * bytes of overhead per message.
 */
package com.facebook.crypto;

/** The cipher spec: the id written in the header, and the key, IV and tag lengths in bytes. */
public enum CryptoConfig {
  KEY_256((byte) 2, 32, 12, 16);

  public final byte cipherId;
  public final int keyLength;
  public final int ivLength;
  public final int tagLength;

  CryptoConfig(byte cipherId, int keyLength, int ivLength, int tagLength) {
    this.cipherId = cipherId;
    this.keyLength = keyLength;
    this.ivLength = ivLength;
    this.tagLength = tagLength;
  }
}
