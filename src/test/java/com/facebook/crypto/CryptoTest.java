/*
 * Tests the Crypto that Conceal's factories build from a key chain with a random 32-byte key and
 * fresh 12-byte IVs. The tests pin the layout of the cipher text: version byte, cipher id, IV,
 * encrypted body, tag. Byte and stream encryption must read each other back, and the entity name,
 * any changed byte, the version and the key length are all checked. The native loader is passed
 * in, so availability can be tested both ways.
 */
package com.facebook.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.keychain.KeyChain;
import com.facebook.crypto.util.NativeCryptoLibrary;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Arrays;

public class CryptoTest {
    /**
     * A loader that returns without throwing, which counts as loaded.
     */
    private static final NativeCryptoLibrary LOADS = () -> { };
    private final SecureRandom random = new SecureRandom();
    private final byte[] key = bytes(32);
    private final byte[] plain = "the plain text of the test".getBytes();
    /**
     * The entity name is bound into the cipher text: decrypting under another name fails.
     */
    private final Entity entity = new Entity("entity");

    private byte[] bytes(int length) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }

    private Crypto crypto(byte[] key, NativeCryptoLibrary loader) {
        KeyChain keyProvider = new KeyChain() {
            @Override
            public byte[] getNewIV() {
                // A new random IV for every encryption.
                return bytes(12);
            }

            @Override
            public byte[] getCipherKey() {
                return key;
            }
        };
        // The default crypto writes KEY_256's cipher id and expects a 32-byte key, as the tests
        // below show.
        return new Conceal(loader, random) { }.createDefaultCrypto(keyProvider);
    }

    @Test
    public void encryptsWithHeaderAndDecryptsBackWithBytesAndStreams() throws Exception {
        Crypto crypto = crypto(key, LOADS);
        byte[] cipherText = crypto.encrypt(plain, entity);
        // 26 plain bytes + 30 = 56: one version byte, one cipher id byte, 12 IV bytes and 16 tag
        // bytes.
        assertEquals(plain.length + 30, cipherText.length);
        assertEquals(1, cipherText[0]);
        assertEquals(CryptoConfig.KEY_256.cipherId, cipherText[1]);
        assertArrayEquals(plain, crypto.decrypt(cipherText, entity));

        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        OutputStream out = crypto.getCipherOutputStream(sink, entity, null);
        out.write(plain);
        // Closed before the sink is read back, so all written bytes are in it.
        out.close();
        InputStream in = crypto.getCipherInputStream(new ByteArrayInputStream(sink.toByteArray()), entity);
        byte[] read = new byte[plain.length];
        // readFully, because one read call may return fewer bytes than asked.
        new java.io.DataInputStream(in).readFully(read);
        assertArrayEquals(plain, read);
        // The stream gives exactly the plain bytes and then ends.
        assertEquals(-1, in.read());
    }

    @Test
    public void theOtherFactoryGivesTheSameFormatWithTheIvAfterTheHeader() throws Exception {
        byte[] iv = bytes(12);
        // A fixed IV, so its place in the output can be checked.
        KeyChain fixedIv = new KeyChain() {
            @Override
            public byte[] getNewIV() {
                return iv;
            }

            @Override
            public byte[] getCipherKey() {
                return key;
            }
        };
        byte[] cipherText = new Conceal(LOADS, random) { }.createCrypto256Bits(fixedIv).encrypt(plain, entity);
        // Bytes 2 to 13 are the IV, right after the version and the cipher id.
        assertArrayEquals(iv, Arrays.copyOfRange(cipherText, 2, 14));
        assertEquals(plain.length + 30, cipherText.length);
    }

    @Test
    public void anotherEntityOrAFlippedByteFailsToDecrypt() throws Exception {
        Crypto crypto = crypto(key, LOADS);
        byte[] cipherText = crypto.encrypt(plain, entity);
        assertDecryptFails(crypto, cipherText, new Entity("another"));
        byte[] flipped = cipherText.clone();
        // Byte 20 lies in the encrypted body, bytes 14 to 39 of the 56.
        flipped[20] ^= 1;
        assertDecryptFails(crypto, flipped, entity);
        byte[] flippedTag = cipherText.clone();
        // The last byte belongs to the 16-byte tag.
        flippedTag[flippedTag.length - 1] ^= 1;
        assertDecryptFails(crypto, flippedTag, entity);
    }

    /**
     * A failed decryption must surface as an IOException; any other exception ends the test with
     * an error.
     */
    private static void assertDecryptFails(Crypto crypto, byte[] cipherText, Entity entity) throws Exception {
        try {
            crypto.decrypt(cipherText, entity);
            fail("decrypted");
        } catch (IOException expected) {
        }
    }

    @Test
    public void rejectsAWrongVersionAndAShortKey() throws Exception {
        Crypto crypto = crypto(key, LOADS);
        byte[] cipherText = crypto.encrypt(plain, entity);
        // Version byte 2 is refused with an IllegalStateException.
        cipherText[0] = 2;
        try {
            crypto.decrypt(cipherText, entity);
            fail("decrypted");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().startsWith("Unexpected crypto version"));
        }
        try {
            // A 16-byte key is refused when encrypting, and the message gives both lengths.
            crypto(bytes(16), LOADS).encrypt(plain, entity);
            fail("encrypted");
        } catch (IllegalStateException e) {
            assertEquals("Key should be 32 bytes long but is 16", e.getMessage());
        }
    }

    @Test
    public void isAvailableOnlyWhenTheNativeLoaderLoads() {
        assertTrue(crypto(key, LOADS).isAvailable());
        // A loader that throws makes isAvailable return false and is not passed on.
        assertFalse(crypto(key, () -> {
            throw new CryptoInitializationException("no native code");
        }).isAvailable());
    }
}
