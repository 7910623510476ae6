package com.facebook.crypto;

import com.facebook.crypto.exception.CryptoInitializationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The encryption format: its encrypting and decrypting streams, and its size overhead. */
public interface d_2 {
  OutputStream a(OutputStream outputStream, g_2 ad, byte[] capacity)
      throws CryptoInitializationException, IOException;

  InputStream b(InputStream inputStream, g_2 ad)
      throws CryptoInitializationException, IOException;

  int c();
}
