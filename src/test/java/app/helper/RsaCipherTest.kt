/*
 * Checks the two ciphers in RsaCipher. The AES output must decrypt with the JDK's
 * AES/CBC/PKCS5Padding and a zero IV. The RSA output must decrypt over several blocks with the
 * pair's private key. SecurityManager without an exchanged key must return empty results.
 */
package app.helper

import android.util.Base64
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import security.SecurityManager
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class RsaCipherTest {
    /**
     * Sixteen bytes 0 to 15, Base64 without line breaks, so an AES-128 key.
     */
    private val key = Base64.encodeToString(ByteArray(16) { it.toByte() }, Base64.NO_WRAP)

    @Test
    fun aesBodiesRoundTripAsAesCbcWithAZeroIv() {
        val body = "{\"email\":\"ann@mail.example\"}".toByteArray()
        val sealed = RsaCipher.encrypt(body, key)
        val jdk = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            init(Cipher.DECRYPT_MODE, SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES"), IvParameterSpec(ByteArray(16)))
        }
        // The JDK cipher, built independently, must read the output, so the mode, padding and IV
        // of RsaCipher.encrypt are fixed by this line.
        assertArrayEquals(body, jdk.doFinal(sealed))
        assertArrayEquals(body, RsaCipher.decrypt(sealed, key))
    }

    @Test
    fun rsaBlocksRoundTripAcrossSeveralBlocks() {
        val pair = RsaCipher.generateKeyPair2()
        val content = ByteArray(300) { (it * 7).toByte() }
        // The public key goes through encodePublicKey and parsePublicKey first, so the encoding
        // round trip is covered as well.
        val sealed = RsaCipher.encryptWithPublicKey(content, RsaCipher.parsePublicKey(RsaCipher.encodePublicKey(pair)))
        // 300 bytes take three blocks of 128 bytes of ciphertext each.
        assertEquals(3 * 128, sealed.size)
        assertArrayEquals(content, RsaCipher.decryptWithPrivateKey(sealed, pair.private))
    }

    @Test
    fun withoutAnExchangedKeyNothingIsEncrypted() {
        SecurityManager.reset()
        assertFalse(SecurityManager.isAesKeyValid())
        // Without a valid key, encrypt returns an empty string and decrypt returns null.
        assertEquals("", SecurityManager.encrypt("x".toByteArray()))
        assertNull(SecurityManager.decrypt("AAAA"))
    }
}
