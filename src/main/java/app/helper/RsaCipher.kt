/*
 * Offers two kinds of encryption. encrypt and decrypt run AES in CBC mode with PKCS7 padding
 * through Bouncy Castle's lightweight API, taking a Base64 key. The other methods make a 1024-bit
 * RSA key pair, move its public key to and from Base64 X.509 form, and encrypt or decrypt with RSA
 * PKCS#1 v1.5 in fixed-size chunks. With a 1024-bit key, decryptWithPrivateKey reverses
 * encryptWithPublicKey, because each input chunk of up to 117 bytes becomes one 128-byte block.
 */
package app.helper

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Security
import java.security.spec.X509EncodedKeySpec
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import org.bouncycastle.crypto.engines.AESEngine
import org.bouncycastle.crypto.modes.CBCBlockCipher
import org.bouncycastle.crypto.paddings.PKCS7Padding
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher
import org.bouncycastle.crypto.params.KeyParameter
import org.bouncycastle.crypto.params.ParametersWithIV
import org.bouncycastle.jce.provider.BouncyCastleProvider

object RsaCipher {
  fun encrypt(data: ByteArray, base64Key: String): ByteArray {
    // The decoded key length selects the AES variant: 16, 24 or 32 bytes for AES-128, -192 or
    // -256; the engine rejects other lengths.
    val keyBytes = Base64.decode(base64Key, Base64.NO_WRAP)
    val publicKey = KeyParameter(keyBytes)
    val cipher = PaddedBufferedBlockCipher(CBCBlockCipher(AESEngine()), PKCS7Padding())
    cipher.reset()
    cipher.init(true, publicKey)
    // getOutputSize reserves room for a padding block, so the buffer can be longer than the
    // result; copyOfRange trims it to the len bytes actually written.
    val comBuf = ByteArray(cipher.getOutputSize(data.size))
    var len = cipher.processBytes(data, 0, data.size, comBuf, 0)
    len += cipher.doFinal(comBuf, len)
    return comBuf.copyOfRange(0, len)
  }

  @Throws(NoSuchAlgorithmException::class)
  fun generateKeyPair2(): KeyPair {
    val generator = KeyPairGenerator.getInstance("RSA")
    // A 1024-bit modulus makes each RSA block 128 bytes, which matches the chunk sizes used below.
    generator.initialize(1024)
    return generator.generateKeyPair()
  }

  fun encodePublicKey(keyPair: KeyPair): String {
    return Base64.encodeToString(keyPair.public.encoded, Base64.NO_WRAP)
  }

  fun parsePublicKey(publicStr: String): PublicKey {
    val publicKeyBytes = Base64.decode(publicStr, Base64.NO_WRAP)
    val x509 = X509EncodedKeySpec(publicKeyBytes)
    val keyFactory = KeyFactory.getInstance("RSA")
    return keyFactory.generatePublic(x509)
  }

  fun decrypt(source: ByteArray, base64Key: String): ByteArray {
    val keyBytes = Base64.decode(base64Key, Base64.NO_WRAP)
    val key = KeyParameter(keyBytes)
    // The IV must be one AES block, 16 bytes; here it is zero-filled.
    val parametersWithIV = ParametersWithIV(key, ByteArray(16))
    val padding = PKCS7Padding()
    val cipher = PaddedBufferedBlockCipher(CBCBlockCipher(AESEngine()), padding)
    cipher.reset()
    cipher.init(false, parametersWithIV)
    val comBuf = ByteArray(cipher.getOutputSize(source.size))
    var len = cipher.processBytes(source, 0, source.size, comBuf, 0)
    // doFinal checks and strips the PKCS7 padding and throws if it is malformed, so len counts
    // only plaintext bytes.
    len += cipher.doFinal(comBuf, len)
    return comBuf.copyOfRange(0, len)
  }

  @Throws(
    IOException::class,
    InvalidKeyException::class,
    NoSuchAlgorithmException::class,
    BadPaddingException::class,
    IllegalBlockSizeException::class,
    NoSuchPaddingException::class
  )
  fun encryptWithPublicKey(content: ByteArray, publicKey: PublicKey): ByteArray {
    // Runs on every call; Security.addProvider returns -1 and changes nothing when a provider of
    // that name is already installed.
    Security.addProvider(BouncyCastleProvider())
    val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
    cipher.init(Cipher.ENCRYPT_MODE, publicKey)
    val baos = ByteArrayOutputStream()
    // PKCS#1 v1.5 padding takes 11 bytes, so a 128-byte block carries at most 117 data bytes. For
    // example, 300 bytes are split into chunks of 117, 117 and 66 and produce 384 bytes of output.
    val MAX_ENCRYPT_BLOCK = 117
    val len = MAX_ENCRYPT_BLOCK
    var offSet = 0
    var dataLen = content.size

    while (dataLen - offSet > 0) {
      var outputData: ByteArray
      if (dataLen - offSet > len) {
        // Each doFinal encrypts one chunk on its own and leaves the cipher ready for the next one.
        outputData = cipher.doFinal(content, offSet, len)
      } else {
        outputData = cipher.doFinal(content, offSet, dataLen - offSet)
      }
      baos.write(outputData, 0, outputData.size)
      // The offset advances by the full chunk size even after the short last chunk, which pushes
      // it past dataLen and ends the loop.
      offSet += len
    }
    val byteArrays = baos.toByteArray()

    baos.close()
    return byteArrays
  }

  @Throws(
    IOException::class,
    InvalidKeyException::class,
    NoSuchAlgorithmException::class,
    BadPaddingException::class,
    IllegalBlockSizeException::class,
    NoSuchPaddingException::class
  )
  fun decryptWithPrivateKey(content: ByteArray, privateKey: PrivateKey): ByteArray {
    Security.addProvider(BouncyCastleProvider())
    val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
    cipher.init(Cipher.DECRYPT_MODE, privateKey)
    val baos = ByteArrayOutputStream()
    // Each 128-byte block decrypts to one original chunk, and the chunks are joined back in order.
    val MAX_DECRYPT_BLOCK = 128
    val len = MAX_DECRYPT_BLOCK
    var offSet = 0
    var dataLen = content.size
    while (dataLen - offSet > 0) {
      var outputData: ByteArray
      outputData = if (dataLen - offSet > len) {
        cipher.doFinal(content, offSet, len)
      } else {
        cipher.doFinal(content, offSet, dataLen - offSet)
      }
      baos.write(outputData, 0, outputData.size)
      offSet += len
    }
    val byteArrays = baos.toByteArray()
    baos.close()
    return byteArrays
  }
}
