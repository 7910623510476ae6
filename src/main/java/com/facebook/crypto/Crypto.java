/*
 * Turns whole byte arrays into the framed, authenticated format and back by wrapping in-memory
 * streams with the streams of CryptoAlgoGcm. The constructor wraps the key provider in a length
 * check and gives that wrapper to the algorithm. encrypt sizes its buffer as the plain length plus
 * getCipherMetaDataLength(), then writes and closes. decrypt sizes its buffer as the input length
 * minus the same overhead and reads to the end of the stream. The stream methods are public for
 * callers that work in increments, and isAvailable lets a caller test the native library before
 * any of them.
 */
package com.facebook.crypto;

import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.keychain.KeyChain;
import com.facebook.crypto.streams.FixedSizeByteArrayOutputStream;
import com.facebook.crypto.util.NativeCryptoLibrary;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Encrypts and decrypts data with a GCM cipher. The encrypted data starts with
 * a version byte, the cipher id and the IV.
 */
public class Crypto {

  /**
   * Holds the checked wrapper, not the provider that was passed in.
   */
  private final KeyChain keyChain;
  private final NativeCryptoLibrary nativeCryptoLibrary;
  private final CryptoAlgo cryptoAlgo;

  public Crypto(final KeyChain keyProvider, final NativeCryptoLibrary nativeLoader,
      final CryptoConfig cipherSpec) {
    // Every key and IV read, including the reads in CryptoAlgoGcm, passes through this length check.
    this.keyChain = new CheckedKeyChain(keyProvider, cipherSpec);
    this.nativeCryptoLibrary = nativeLoader;
    this.cryptoAlgo = new CryptoAlgoGcm(nativeLoader, this.keyChain, cipherSpec);
  }

  /**
   * Decrypt the given data that was encrypted with {@link #encrypt(byte[], Entity)}.
   *
   * @param cipherText A byte[] containing the ciphertext data.
   * @param ad {@link Entity}
   * @return A byte[] of the decrypted data.
   * @throws CryptoInitializationException If the cipher cannot be initialized.
   * @throws IOException If there is a problem while decrypting data.
   */
  public byte[] decrypt(byte[] cipherText, Entity ad)
          throws CryptoInitializationException, IOException {
    // The length is taken before wrapping the stream, because the stream consumes the header.
    int length = cipherText.length;
    // Wrapping reads the version and cipher id bytes, checks them and reads the IV, so a bad
    // header throws here before any data is decrypted.
    InputStream inputStream = getCipherInputStream(new ByteArrayInputStream(cipherText), ad);

    // The output is the input minus header, IV and tag. With a 12-byte IV and a 16-byte tag, 130
    // bytes of cipher text give 100 bytes.
    int outLength = length - getCipherMetaDataLength();
    // With KEY_256 the overhead is 30 bytes, so cipher text shorter than 30 bytes gives a negative
    // outLength.
    FixedSizeByteArrayOutputStream outputStream = new FixedSizeByteArrayOutputStream(outLength);

    // Reads in 1 KB chunks until read() returns -1, so all data passes through the decrypting
    // stream.
    byte[] buffer = new byte[1024];
    int chunkLength;
    while (true) {
      // A read may return fewer bytes than the buffer holds, so only chunkLength bytes are copied.
      chunkLength = inputStream.read(buffer);
      if (chunkLength == -1) {
        break;
      }

      outputStream.write(buffer, 0, chunkLength);
    }

    inputStream.close();
    return outputStream.getBytes();
  }

  /**
   * Encrypt and authenticate the given data.
   *
   * @param plainText A byte[] containing the plaintext data.
   * @param ad {@link Entity}
   * @return A byte[] of the encrypted data.
   * @throws CryptoInitializationException If the cipher cannot be initialized.
   * @throws IOException If there is a problem while encrypting data.
   */
  public byte[] encrypt(byte[] plainText, Entity ad)
          throws CryptoInitializationException, IOException {
    // Plain text length plus the fixed overhead from getCipherMetaDataLength(); it does not depend on the content.
    int outLength = plainText.length + getCipherMetaDataLength();
    // With KEY_256 a 10-byte plain text gives 10 + 30 = 40 output bytes.
    FixedSizeByteArrayOutputStream outputStream = new FixedSizeByteArrayOutputStream(outLength);

    // No buffer is passed to the encrypting stream.
    OutputStream out = getCipherOutputStream(outputStream, ad, null);
    // The header and IV were already written to outputStream during wrapping, so this single call
    // adds only the encrypted plain text.
    out.write(plainText);

    // close() comes first so anything the encrypting stream writes on closing is in the returned
    // bytes.
    out.close();
    return outputStream.getBytes();
  }

  /**
   * Returns an {@link InputStream} to read and decrypt data from the given
   * input stream.
   *
   * @param cipherStream A {@link InputStream} object containing the cipherText data to
   *                     decrypt.
   * @param ad {@link Entity}
   * @return An {@link InputStream} to read the decrypted data from.
   * @throws CryptoInitializationException If the cipher cannot be initialized.
   * @throws IOException If there is a problem while reading data.
   */
  public InputStream getCipherInputStream(final InputStream cipherStream, Entity ad)
          throws CryptoInitializationException, IOException {
    // The header is consumed from cipherStream during this call, not on the first read.
    return cryptoAlgo.wrap(cipherStream, ad);
  }

  /**
   * Returns the overhead introduced by the encryption - that is, the difference
   * in size between the plaintext and its encrypted output.
   *
   * @return The difference, in bytes, between encrypted and plain text.
   */
  int getCipherMetaDataLength() {
    // Equal to 2 + ivLength + tagLength, as computed in CryptoAlgoGcm.getCipherMetaDataLength().
    return cryptoAlgo.getCipherMetaDataLength();
  }

  /**
   * Returns an {@link OutputStream} to write data to to be encrypted.
   *
   * <p>
   * The encrypted data is written to the provided underlying output stream.
   *
   * @param cipherStream A {@link OutputStream} to write encrypted data to.
   * @param ad {@link Entity}
   * @param encryptBuffer Passed on to the encrypting stream; may be null.
   * @return An {@link OutputStream} to write plaintext data to.
   * @throws CryptoInitializationException If the cipher cannot be initialized.
   * @throws IOException If there is a problem while writing data.
   */
  public OutputStream getCipherOutputStream(final OutputStream cipherStream, Entity ad,
                        byte[] encryptBuffer)
          throws CryptoInitializationException, IOException {
    // The header bytes and the IV reach cipherStream during this call, before any plain text is
    // written.
    return cryptoAlgo.wrap(cipherStream, ad, encryptBuffer);
  }

  /**
   * To check if native code is loaded and ready to initiate crypto.
   *
   * @return True if native code is loaded, false otherwise.
   */
  public boolean isAvailable() {
    // Any Throwable is caught, not only exceptions, so even an Error thrown by nativeCryptoLibrary.ensureCryptoLoaded() makes this
    // return false.
    boolean available = false;
    try {
      // Failure is signalled only by a throw, so reaching the next line means the library is
      // loaded.
      nativeCryptoLibrary.ensureCryptoLoaded();
      available = true;
    } catch (Throwable t) {
      // --- Library is not available.
    }
    return available;
  }
}
