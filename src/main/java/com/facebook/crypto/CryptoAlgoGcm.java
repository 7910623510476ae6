/*
 * Writes and reads the framed GCM format through a native cipher. The encrypting wrap writes the
 * version and cipher id, gets an IV and a key from the provider, initializes the cipher and writes
 * the IV. It then feeds the version, the id and the entity bytes as associated data and returns
 * the output stream. The decrypting wrap mirrors this: it reads and checks the two header bytes,
 * reads exactly ivLength IV bytes, initializes for decryption and feeds the same associated data.
 * Each call builds its own cipher, so no two streams share cipher state.
 */
package com.facebook.crypto;

import com.facebook.crypto.cipher.NativeGCMCipher;
import com.facebook.crypto.cipher.NativeGCMCipherException;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.keychain.KeyChain;
import com.facebook.crypto.streams.NativeGCMCipherInputStream;
import com.facebook.crypto.streams.NativeGCMCipherOutputStream;
import com.facebook.crypto.util.Assertions;
import com.facebook.crypto.util.NativeCryptoLibrary;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Format: version byte 1, the cipher id byte, the IV, then the cipher data. The header and ad are
 * bound to the data, so decryption needs the same ad.
 */
public class CryptoAlgoGcm implements CryptoAlgo {
  private final NativeCryptoLibrary nativeCryptoLibrary;
  private final KeyChain keyChain;
  private final CryptoConfig config;

  public CryptoAlgoGcm(
      final NativeCryptoLibrary nativeLoader,
      final KeyChain keyProvider,
      final CryptoConfig cipherSpec) {
    this.nativeCryptoLibrary = nativeLoader;
    this.keyChain = keyProvider;
    this.config = cipherSpec;
  }

  /** Provides the authentication library with values in the header. */
  private void computeCipherAad(final NativeGCMCipher cipher,
                 final byte version,
                 final byte id,
                 final byte[] data)
          throws NativeGCMCipherException {
    // The version and the id go in as one-byte arrays, so the associated data is 2 + data.length
    // bytes in total.
    cipher.updateAad(new byte[]{version}, 1);
    cipher.updateAad(new byte[]{id}, 1);
    cipher.updateAad(data, data.length);
  }

  /**
   * Constructs the required cipher & streams to create a stream for encrypting data.
   */
  @Override
  public OutputStream wrap(
      final OutputStream outputStream, Entity ad, byte[] encryptBuffer)
      throws CryptoInitializationException, IOException {

    // The two header bytes are written before the provider is asked for the IV or key, so a
    // provider failure leaves them already written.
    outputStream.write(1);
    outputStream.write(config.cipherId);

    // IV from the key provider.
    byte[] iv = keyChain.getNewIV();

    // Initialize the cipher.
    final NativeGCMCipher cipher = new NativeGCMCipher(nativeCryptoLibrary);
    // A new IV is requested on every wrap, and the key is fetched here each time rather than kept.
    cipher.encryptInit(keyChain.getCipherKey(), iv);
    // The IV is written unencrypted right after the header, where the decrypting wrap reads it back.
    outputStream.write(iv);

    byte[] adBytes = ad.getBytes();
    // The decrypt side must supply the version, id and ad in the same order, or authentication
    // fails.
    computeCipherAad(cipher, (byte) 1, config.cipherId, adBytes);

    // tagLength, which is 16 with KEY_256, tells the stream the size of the tag.
    return new NativeGCMCipherOutputStream(outputStream, cipher, encryptBuffer, config.tagLength);
  }

  /**
   * Constructs cipher and related streams to read from a cipher stream.
   */
  @Override
  public InputStream wrap(final InputStream inputStream, Entity ad)
      throws CryptoInitializationException, IOException {

    // --- Verify the crypto format header.
    final byte version = (byte) inputStream.read();
    // read() returns an int; the cast keeps 1 and 2 unchanged, and -1 at the end of the stream
    // stays -1.
    final byte id = (byte) inputStream.read();

    // On an empty stream read() returns -1, which becomes byte -1, so the version check is false.
    Assertions.checkState(version == 1, "Unexpected crypto version " + version);
    // With KEY_256 the id read must be 2.
    Assertions.checkState(id == config.cipherId, "Unexpected cipher ID " + id);

    // --- Read the initialization vector (IV).

    byte[] iv = new byte[config.ivLength];
    // readFully throws EOFException if fewer than ivLength bytes remain.
    new DataInputStream(inputStream).readFully(iv);

    // --- Initialize the cipher stream. We need to pass the keyProvider's key
    // for decryption.
    NativeGCMCipher cipher = new NativeGCMCipher(nativeCryptoLibrary);
    // The key is whatever the provider returns now, so the provider must return the key that was
    // used to encrypt.
    cipher.decryptInit(keyChain.getCipherKey(), iv);

    // The version and id passed here are the ones just read, which the checks above have pinned to
    // the values encryption fed.
    computeCipherAad(cipher, version, id, ad.getBytes());

    // The returned stream continues reading from just after the IV.
    return new NativeGCMCipherInputStream(inputStream, cipher, config.tagLength);
  }

  /**
   * With KEY_256 this is 2 + 12 + 16 = 30 bytes.
   */
  @Override
  public int getCipherMetaDataLength() {
    // 2 bytes for the VERSION and CIPHER ID fields, iv length, and tag length.
    return 2 + config.ivLength + config.tagLength;
  }
}
