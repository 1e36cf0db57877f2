package app.helper

import android.util.Base64
import dg.a1_2
import dg.e1_2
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
import org.bouncycastle.jce.provider.BouncyCastleProvider
import vf.a_2
import zf.c_2

object RsaCipher {
  fun encrypt(data: ByteArray, base64Key: String): ByteArray {
    val keyBytes = Base64.decode(base64Key, Base64.NO_WRAP)
    val publicKey = a1_2(keyBytes)
    val cipher = cg.e_2(c_2(a_2()), cg.d_2())
    cipher.i()
    cipher.f(true, publicKey)
    val comBuf = ByteArray(cipher.c(data.size))
    var len = cipher.h(data, 0, data.size, comBuf, 0)
    len += cipher.a(comBuf, len)
    return comBuf.copyOfRange(0, len)
  }

  @Throws(NoSuchAlgorithmException::class)
  fun generateKeyPair2(): KeyPair {
    val generator = KeyPairGenerator.getInstance("RSA")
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
    val key = a1_2(keyBytes)
    val parametersWithIV = e1_2(key, ByteArray(16))
    val padding = cg.d_2()
    val cipher = cg.e_2(c_2(a_2()), padding)
    cipher.i()
    cipher.f(false, parametersWithIV)
    val comBuf = ByteArray(cipher.c(source.size))
    var len = cipher.h(source, 0, source.size, comBuf, 0)
    len += cipher.a(comBuf, len)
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
    Security.addProvider(BouncyCastleProvider())
    val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
    cipher.init(Cipher.ENCRYPT_MODE, publicKey)
    val baos = ByteArrayOutputStream()
    val MAX_ENCRYPT_BLOCK = 117
    val len = MAX_ENCRYPT_BLOCK
    var offSet = 0
    var dataLen = content.size

    while (dataLen - offSet > 0) {
      var outputData: ByteArray
      if (dataLen - offSet > len) {
        outputData = cipher.doFinal(content, offSet, len)
      } else {
        outputData = cipher.doFinal(content, offSet, dataLen - offSet)
      }
      baos.write(outputData, 0, outputData.size)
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
