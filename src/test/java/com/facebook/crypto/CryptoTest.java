package com.facebook.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.facebook.crypto.exception.CryptoInitializationException;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Arrays;

public class CryptoTest {
    private static final com.facebook.crypto.j.b_2 LOADS = () -> { };
    private final SecureRandom random = new SecureRandom();
    private final byte[] key = bytes(32);
    private final byte[] plain = "the plain text of the test".getBytes();
    private final g_2 entity = new g_2("entity");

    private byte[] bytes(int length) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }

    private c_2 crypto(byte[] key, com.facebook.crypto.j.b_2 loader) {
        com.facebook.crypto.h.a keyProvider = new com.facebook.crypto.h.a() {
            @Override
            public byte[] a() {
                return bytes(12);
            }

            @Override
            public byte[] b() {
                return key;
            }
        };
        return new b_2(loader, random) { }.a(keyProvider);
    }

    @Test
    public void encryptsWithHeaderAndDecryptsBackWithBytesAndStreams() throws Exception {
        c_2 crypto = crypto(key, LOADS);
        byte[] cipherText = crypto.b(plain, entity);
        assertEquals(plain.length + 30, cipherText.length);
        assertEquals(1, cipherText[0]);
        assertEquals(f_2.KEY_256.cipherId, cipherText[1]);
        assertArrayEquals(plain, crypto.a(cipherText, entity));

        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        OutputStream out = crypto.e(sink, entity, null);
        out.write(plain);
        out.close();
        InputStream in = crypto.c(new ByteArrayInputStream(sink.toByteArray()), entity);
        byte[] read = new byte[plain.length];
        new java.io.DataInputStream(in).readFully(read);
        assertArrayEquals(plain, read);
        assertEquals(-1, in.read());
    }

    @Test
    public void theOtherFactoryGivesTheSameFormatWithTheIvAfterTheHeader() throws Exception {
        byte[] iv = bytes(12);
        com.facebook.crypto.h.a fixedIv = new com.facebook.crypto.h.a() {
            @Override
            public byte[] a() {
                return iv;
            }

            @Override
            public byte[] b() {
                return key;
            }
        };
        byte[] cipherText = new b_2(LOADS, random) { }.b(fixedIv).b(plain, entity);
        assertArrayEquals(iv, Arrays.copyOfRange(cipherText, 2, 14));
        assertEquals(plain.length + 30, cipherText.length);
    }

    @Test
    public void anotherEntityOrAFlippedByteFailsToDecrypt() throws Exception {
        c_2 crypto = crypto(key, LOADS);
        byte[] cipherText = crypto.b(plain, entity);
        assertDecryptFails(crypto, cipherText, new g_2("another"));
        byte[] flipped = cipherText.clone();
        flipped[20] ^= 1;
        assertDecryptFails(crypto, flipped, entity);
        byte[] flippedTag = cipherText.clone();
        flippedTag[flippedTag.length - 1] ^= 1;
        assertDecryptFails(crypto, flippedTag, entity);
    }

    private static void assertDecryptFails(c_2 crypto, byte[] cipherText, g_2 entity) throws Exception {
        try {
            crypto.a(cipherText, entity);
            fail("decrypted");
        } catch (IOException expected) {
        }
    }

    @Test
    public void rejectsAWrongVersionAndAShortKey() throws Exception {
        c_2 crypto = crypto(key, LOADS);
        byte[] cipherText = crypto.b(plain, entity);
        cipherText[0] = 2;
        try {
            crypto.a(cipherText, entity);
            fail("decrypted");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().startsWith("Unexpected crypto version"));
        }
        try {
            crypto(bytes(16), LOADS).b(plain, entity);
            fail("encrypted");
        } catch (IllegalStateException e) {
            assertEquals("Key should be 32 bytes long but is 16", e.getMessage());
        }
    }

    @Test
    public void isAvailableOnlyWhenTheNativeLoaderLoads() {
        assertTrue(crypto(key, LOADS).f());
        assertFalse(crypto(key, () -> {
            throw new CryptoInitializationException("no native code");
        }).f());
    }
}
