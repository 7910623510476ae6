// Stand-in for the crypto library's native AES-GCM cipher, whose real build needs Android native
// code: it hands the work on to javax.crypto's AES/GCM/NoPadding with a 16-byte tag.
package com.facebook.crypto.cipher;

import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.util.NativeCryptoLibrary;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class NativeGCMCipher {
    private static final int TAG_BITS = 128;

    private final NativeCryptoLibrary nativeLoader;
    private Cipher cipher;

    public NativeGCMCipher(NativeCryptoLibrary nativeLoader) {
        this.nativeLoader = nativeLoader;
    }

    /** Starts encrypting with the key and IV. */
    public void encryptInit(byte[] key, byte[] iv) throws CryptoInitializationException, NativeGCMCipherException {
        init(Cipher.ENCRYPT_MODE, key, iv);
    }

    /** Starts decrypting with the key and IV. */
    public void decryptInit(byte[] key, byte[] iv) throws CryptoInitializationException, NativeGCMCipherException {
        init(Cipher.DECRYPT_MODE, key, iv);
    }

    private void init(int mode, byte[] key, byte[] iv) throws CryptoInitializationException, NativeGCMCipherException {
        nativeLoader.ensureCryptoLoaded();
        try {
            cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, iv));
        } catch (GeneralSecurityException e) {
            throw new NativeGCMCipherException(e);
        }
    }

    /** Adds the first length bytes of data as associated data. */
    public void updateAad(byte[] data, int length) {
        cipher.updateAAD(data, 0, length);
    }

    /** Encrypts or decrypts the next part; may hold it back and return nothing. */
    public byte[] update(byte[] data, int offset, int length) {
        byte[] result = cipher.update(data, offset, length);
        return result == null ? new byte[0] : result;
    }

    /**
     * Ends the work with the last part: encrypting, returns the rest of the cipher text and the
     * tag; decrypting, checks the tag at the end of data and returns the rest of the plain text.
     */
    public byte[] doFinal(byte[] data) throws NativeGCMCipherException {
        try {
            // One doFinal here ends the work and, when decrypting, checks the tag at the end of
            // data. The library's cipher instead has separate encryptFinal and decryptFinal calls,
            // each taking the tag in its own array.
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new NativeGCMCipherException(e);
        }
    }
}
