package com.facebook.crypto;

import com.facebook.crypto.exception.CryptoInitializationException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Encrypts and decrypts data with a GCM cipher. The encrypted data starts with
 * a version byte, the cipher id and the IV.
 */
public class c_2 {

  private final com.facebook.crypto.h.a a;
  private final com.facebook.crypto.j.b_2 b;
  private final d_2 c;

  public c_2(final com.facebook.crypto.h.a keyProvider, final com.facebook.crypto.j.b_2 nativeLoader,
      final f_2 cipherSpec) {
    // Every key and IV read, including the reads in e_2, passes through this length check.
    this.a = new a(keyProvider, cipherSpec);
    this.b = nativeLoader;
    this.c = new e_2(nativeLoader, this.a, cipherSpec);
  }

  /**
   * Decrypt the given data that was encrypted with {@link #b(byte[], g_2)}.
   *
   * @param cipherText A byte[] containing the ciphertext data.
   * @param ad {@link g_2}
   * @return A byte[] of the decrypted data.
   * @throws CryptoInitializationException If the cipher cannot be initialized.
   * @throws IOException If there is a problem while decrypting data.
   */
  public byte[] a(byte[] cipherText, g_2 ad)
          throws CryptoInitializationException, IOException {
    // The length is taken before wrapping the stream, because the stream consumes the header.
    int length = cipherText.length;
    InputStream inputStream = c(new ByteArrayInputStream(cipherText), ad);

    // The output is the input minus header, IV and tag. With a 12-byte IV and a 16-byte tag, 130
    // bytes of cipher text give 100 bytes.
    int outLength = length - d();
    com.facebook.crypto.i.a outputStream = new com.facebook.crypto.i.a(outLength);

    // Reads in 1 KB chunks until read() returns -1, so all data passes through the decrypting
    // stream.
    byte[] buffer = new byte[1024];
    int chunkLength;
    while (true) {
      chunkLength = inputStream.read(buffer);
      if (chunkLength == -1) {
        break;
      }

      outputStream.write(buffer, 0, chunkLength);
    }

    inputStream.close();
    return outputStream.a();
  }

  /**
   * Encrypt and authenticate the given data.
   *
   * @param plainText A byte[] containing the plaintext data.
   * @param ad {@link g_2}
   * @return A byte[] of the encrypted data.
   * @throws CryptoInitializationException If the cipher cannot be initialized.
   * @throws IOException If there is a problem while encrypting data.
   */
  public byte[] b(byte[] plainText, g_2 ad)
          throws CryptoInitializationException, IOException {
    // Plain text length plus the fixed overhead from d(); it does not depend on the content.
    int outLength = plainText.length + d();
    com.facebook.crypto.i.a outputStream = new com.facebook.crypto.i.a(outLength);

    // No size is passed to the encrypting stream.
    OutputStream out = e(outputStream, ad, null);
    out.write(plainText);

    // close() comes first so anything the encrypting stream writes on closing is in the returned
    // bytes.
    out.close();
    return outputStream.a();
  }

  /**
   * Returns an {@link InputStream} to read and decrypt data from the given
   * input stream.
   *
   * @param cipherStream A {@link InputStream} object containing the cipherText data to
   *                     decrypt.
   * @param ad {@link g_2}
   * @return An {@link InputStream} to read the decrypted data from.
   * @throws CryptoInitializationException If the cipher cannot be initialized.
   * @throws IOException If there is a problem while reading data.
   */
  public InputStream c(final InputStream cipherStream, g_2 ad)
          throws CryptoInitializationException, IOException {
    return c.b(cipherStream, ad);
  }

  /**
   * Returns the overhead introduced by the encryption - that is, the difference
   * in size between the plaintext and its encrypted output.
   *
   * @return The difference, in bytes, between encrypted and plain text.
   */
  int d() {
    // Equal to 2 + ivLength + tagLength, as computed in e_2.c().
    return c.c();
  }

  /**
   * Returns an {@link OutputStream} to write data to to be encrypted.
   *
   * <p>
   * The encrypted data is written to the provided underlying output stream.
   *
   * @param cipherStream A {@link OutputStream} to write encrypted data to.
   * @param ad {@link g_2}
   * @param size Passed on to the encrypting stream; may be null.
   * @return An {@link OutputStream} to write plaintext data to.
   * @throws CryptoInitializationException If the cipher cannot be initialized.
   * @throws IOException If there is a problem while writing data.
   */
  public OutputStream e(final OutputStream cipherStream, g_2 ad,
                        byte[] size)
          throws CryptoInitializationException, IOException {
    return c.a(cipherStream, ad, size);
  }

  /**
   * To check if native code is loaded and ready to initiate crypto.
   *
   * @return True if native code is loaded, false otherwise.
   */
  public boolean f() {
    // Any Throwable is caught, not only exceptions, so even an Error thrown by b.a() makes this
    // return false.
    boolean available = false;
    try {
      b.a();
      available = true;
    } catch (Throwable t) {
      // --- Library is not available.
    }
    return available;
  }
}
