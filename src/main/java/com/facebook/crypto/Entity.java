/*
 * Encodes the id to UTF-8 once, at construction, and getBytes returns that same array every time,
 * not a copy.
 */
package com.facebook.crypto;

import java.nio.charset.StandardCharsets;

/**
 * Names what the data belongs to. Its bytes are bound to the cipher text as associated data, so
 * only the same entity decrypts it.
 */
public class Entity {
  private final byte[] bytes;

  public Entity(String id) {
    this.bytes = id.getBytes(StandardCharsets.UTF_8);
  }

  public byte[] getBytes() {
    return bytes;
  }
}
