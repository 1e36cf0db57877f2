/*
 * Holds a session AES key obtained from an update endpoint and uses it to encrypt request bodies
 * and decrypt responses as Base64 text. fetchAesKey returns the cached key while isAesKeyValid
 * holds. Otherwise it generates an RSA key pair and sends the public half, the cid and meta,
 * RSA-encrypted with a built-in public key. It decrypts the reply with the new private key into an
 * UpdateKeyModel that supplies key, cid, expiry and server time. encrypt and decrypt yield nothing
 * usable until a fetch succeeds, and reset clears the session so the next fetch starts over.
 */
package security

import android.content.Context
import android.util.Base64
import app.api.HttpClientProvider
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.torleren.ferrari.net.service.model.data.UpdateKeyModel
import com.torleren.ferrari.net.service.model.request.MetaObject
import app.config.Environment
import crypto.Encrypt
import app.helper.RsaCipher
import app.helper.TimeUtil
import logging.Logger
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Invocation
import java.security.KeyPair
import java.security.PublicKey

object SecurityManager {

    private val publicKey: PublicKey
    private val baseUrl: String

    /**
     * Volatile because encrypt and decrypt read it without the lock that fetchAesKey and reset
     * hold while writing.
     */
    @Volatile
    private var aesKey: String? = null
    /**
     * Returned by the server and sent back on the next fetch.
     */
    private var cid: String? = null
    /**
     * Replaced on every fetch that runs; only its private half can decrypt that fetch's reply.
     */
    private var keyPair: KeyPair? = null
    /**
     * Its expiredTime decides validity, and its aesKey is echoed on the next fetch.
     */
    private var updateKeyModel: UpdateKeyModel? = null

    fun isAesKeyValid(): Boolean {
        Logger.debug("SecurityManager", "checkAESKey: has aes key = ${aesKey != null}, has update key model = ${updateKeyModel != null}")

        // The key must be non-blank and the model's expiredTime later than TimeUtil's clock:
        // expiry 1000 at time 999 is valid, at time 1000 it is not, and a null model is invalid.
        return (null != aesKey && !aesKey.isNullOrBlank())
                && (updateKeyModel?.let { it.expiredTime > TimeUtil.currentTimeMillis() } ?: false)
    }

    /**
     * Returns null for a blank body or while no key is held.
     */
    fun decrypt(responseBody: String?): ByteArray? {
        return if (responseBody.isNullOrBlank()) {
            null
        } else {
            val content = Base64.decode(responseBody, Base64.NO_WRAP)

            aesKey?.let { key ->
                RsaCipher.decrypt(content, key)
            }
        }
    }

    /**
     * Without a key this returns "" rather than throwing.
     */
    fun encrypt(body: ByteArray): String {
        val key = aesKey
        return if (null != key) {
            val encryptByte = RsaCipher.encrypt(body, key)
            Base64.encodeToString(encryptByte, Base64.NO_WRAP)
        } else {
            ""
        }
    }

    fun getHashedAesKey(): String {
        return aesKey?.md5() ?: ""
    }

    fun getEncryptAnnotation(request: Request) =
            request.tag(Invocation::class.java)?.method()?.annotations?.find { it is Encrypt } as? Encrypt

    /**
     * Synchronized so clearing cannot interleave with a fetch in progress.
     */
    @Synchronized
    fun reset() {
        aesKey = null
        cid = null
        updateKeyModel = null
    }

    @Synchronized
    fun fetchAesKey(context: Context): String? {
        Logger.debug("SecurityManager", "has aes key = ${aesKey != null}, has update key model = ${updateKeyModel != null}")

        if (isAesKeyValid()) {
            return aesKey
        }

        // If no key pair can be made, whatever key is cached is returned, possibly null or
        // expired.
        keyPair = RsaCipher.generateKeyPair2()
        keyPair ?: return aesKey

        val json = JSONObject().apply {
            val content = JSONObject().apply {
                put("pk", RsaCipher.encodePublicKey(keyPair!!))
                // cid is sent only after an earlier fetch has supplied one.
                if (null != cid && !cid.isNullOrBlank()) {
                    put("cid", cid)
                }
                // Sends the previous model's aesKey value under aesSha256, with its character
                // count.
                updateKeyModel?.aesKey?.let {
                    put("aesSha256", it)
                    put("aesKeyLength", it.length)
                }
                put("meta", JSONObject(MetaObject().toJson()))
            }
            val contentJson = content.toString()
            Logger.debug("SecurityManager", "json length = ${contentJson.length}")
            val c = contentJson.toByteArray(Charsets.UTF_8)
            c.let {
                // The inner JSON is encrypted with the public key from init, and the outer body
                // carries only the field "d".
                val cipherText = RsaCipher.encryptWithPublicKey(it, publicKey)
                val encodeStr = Base64.encodeToString(cipherText, Base64.NO_WRAP)
                put("d", encodeStr)
            }
        }

        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())

        val request = Request.Builder()
                .url(baseUrl)
                .addHeader("Package-Version", "2")
                .post(requestBody)
                .build()

        // The call runs synchronously on the calling thread while the object lock is held. A null
        // client or call leaves the response null, and the cached key is returned unchanged.
        val client = HttpClientProvider.getClient(context)
        val call = client?.newCall(request)
        val response = call?.let { FirebasePerfOkHttpClient.execute(it) }

        // The body is read whatever the HTTP status.
        val responseBody = response?.body()?.string()

        if (null != responseBody) {
            val originResponse = JSONObject(responseBody)
            // A reply without "obj" throws JSONException out of fetchAesKey.
            val obj = originResponse.getString("obj")
            val content = Base64.decode(obj, Base64.NO_WRAP)
            val privateKey = keyPair!!.private
            val decryptedContent = String(RsaCipher.decryptWithPrivateKey(content, privateKey), Charsets.UTF_8)

            // fromJson returns null on a parse failure, which clears the model while leaving
            // aesKey and cid, so isAesKeyValid stays false.
            updateKeyModel = decryptedContent.fromJson(UpdateKeyModel::class.java)

            updateKeyModel?.apply {
                // The qualifier is needed because inside apply the model's own aesKey and cid
                // shadow the object's fields.
                this@SecurityManager.aesKey = this.aesKey
                this@SecurityManager.cid = this.cid
                // isAesKeyValid compares expiredTime against TimeUtil's clock, which is given the
                // server time here.
                TimeUtil.syncTime(this.serverTime)
            }
        }
        return aesKey
    }

    init {
        // 3 is the code of the environment this build targets
        publicKey = when (3) {
            Environment.QA.code, Environment.DEV.code -> {
                RsaCipher.parsePublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDtn5jyzcN/tasOYlE5WXU2IzEfKPbGPoZ2uY1iSO9opwoY7H6iRLgBRZAIRgjOaw4pnWOpwklWv52Gc+nvfZ3uTI2hX4s9YQ0qtFJIBDEGyNGC0aRQtdpHjhgdmnWuSxeLSgsrNGdRweICg4Z2Vq6o55d4uhTqwfiA7D95Bv5dlQIDAQAB")
            }

            else -> {
                RsaCipher.parsePublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDtn5jyzcN/tasOYlE5WXU2IzEfKPbGPoZ2uY1iSO9opwoY7H6iRLgBRZAIRgjOaw4pnWOpwklWv52Gc+nvfZ3uTI2hX4s9YQ0qtFJIBDEGyNGC0aRQtdpHjhgdmnWuSxeLSgsrNGdRweICg4Z2Vq6o55d4uhTqwfiA7D95Bv5dlQIDAQAB")
            }
        }

        // The URL belongs to whichever Environment has code 3, and the last URL is used if none
        // matches.
        baseUrl = when (3) {
            Environment.DEV.code -> "https://dev.update.example/v2/sys/update"
            Environment.QA.code -> "https://qa.update.example/v2/sys/update"
            Environment.STAGING.code -> "https://staging.update.example/v2/sys/update"
            else -> "https://update.example/v2/sys/update"
        }
    }
}
