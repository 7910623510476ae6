package com.facebook.crypto;

import com.facebook.crypto.cipher.NativeGCMCipher;
import com.facebook.crypto.cipher.NativeGCMCipherException;
import com.facebook.crypto.exception.CryptoInitializationException;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Format: version byte 1, the cipher id byte, the IV, then the cipher data. The header and ad are
 * bound to the data, so decryption needs the same ad.
 */
public class e_2 implements d_2 {
  private final com.facebook.crypto.j.b_2 a_4;
  private final com.facebook.crypto.h.a b;
  private final f_2 c;

  public e_2(
      final com.facebook.crypto.j.b_2 nativeLoader,
      final com.facebook.crypto.h.a keyProvider,
      final f_2 cipherSpec) {
    this.a_4 = nativeLoader;
    this.b = keyProvider;
    this.c = cipherSpec;
  }

  /** Provides the authentication library with values in the header. */
  private void d(final NativeGCMCipher cipher,
                 final byte version,
                 final byte id,
                 final byte[] data)
          throws NativeGCMCipherException {
    cipher.k(new byte[]{version}, 1);
    cipher.k(new byte[]{id}, 1);
    cipher.k(data, data.length);
  }

  /**
   * Constructs the required cipher & streams to create a stream for encrypting data.
   */
  @Override
  public OutputStream a(
      final OutputStream outputStream, g_2 ad, byte[] capacity)
      throws CryptoInitializationException, IOException {

    // The two header bytes are written before the provider is asked for the IV or key, so a
    // provider failure leaves them already written.
    outputStream.write(1);
    outputStream.write(c.cipherId);

    // IV from the key provider.
    byte[] iv = b.a();

    // Initialize the cipher.
    final NativeGCMCipher cipher = new NativeGCMCipher(a_4);
    cipher.e(b.b(), iv);
    // The IV is written unencrypted right after the header, where b() reads it back.
    outputStream.write(iv);

    byte[] adBytes = ad.b();
    // The decrypt side must supply the version, id and ad in the same order, or authentication
    // fails.
    d(cipher, (byte) 1, c.cipherId, adBytes);

    return new com.facebook.crypto.i.c_2(outputStream, cipher, capacity, c.tagLength);
  }

  /**
   * Constructs cipher and related streams to read from a cipher stream.
   */
  @Override
  public InputStream b(final InputStream inputStream, g_2 ad)
      throws CryptoInitializationException, IOException {

    // --- Verify the crypto format header.
    final byte version = (byte) inputStream.read();
    final byte id = (byte) inputStream.read();

    // On an empty stream read() returns -1, which becomes byte -1, so the version check is false.
    com.facebook.crypto.j.a.a(version == 1, "Unexpected crypto version " + version);
    com.facebook.crypto.j.a.a(id == c.cipherId, "Unexpected cipher ID " + id);

    // --- Read the initialization vector (IV).

    byte[] iv = new byte[c.ivLength];
    // readFully throws EOFException if fewer than ivLength bytes remain.
    new DataInputStream(inputStream).readFully(iv);

    // --- Initialize the cipher stream. We need to pass the keyProvider's key
    // for decryption.
    NativeGCMCipher cipher = new NativeGCMCipher(a_4);
    cipher.b(b.b(), iv);

    d(cipher, version, id, ad.b());

    return new com.facebook.crypto.i.b_2(inputStream, cipher, c.tagLength);
  }

  @Override
  public int c() {
    // 2 bytes for the VERSION and CIPHER ID fields, iv length, and tag length.
    return 2 + c.ivLength + c.tagLength;
  }
}
