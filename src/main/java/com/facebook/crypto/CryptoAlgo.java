/*
 * The contract Crypto relies on. One wrap writes a header and returns an encrypting stream, the
 * other reads the header back and returns a decrypting stream, and the overhead is used to size
 * buffers.
 */
package com.facebook.crypto;

import com.facebook.crypto.exception.CryptoInitializationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The encryption format: its encrypting and decrypting streams, and its size overhead. */
public interface CryptoAlgo {
  OutputStream wrap(OutputStream outputStream, Entity ad, byte[] encryptBuffer)
      throws CryptoInitializationException, IOException;

  InputStream wrap(InputStream inputStream, Entity ad)
      throws CryptoInitializationException, IOException;

  int getCipherMetaDataLength();
}
