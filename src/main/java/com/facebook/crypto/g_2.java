package com.facebook.crypto;

import java.nio.charset.StandardCharsets;

/**
 * Names what the data belongs to. Its bytes are bound to the cipher text as associated data, so
 * only the same entity decrypts it.
 */
public class g_2 {
  private final byte[] a;

  public g_2(String id) {
    this.a = id.getBytes(StandardCharsets.UTF_8);
  }

  public byte[] b() {
    return a;
  }
}
