/*
 * Reads app and device facts from PackageManager and Build: version name and code,
 * signing-certificate digests, OS and SDK levels, model and permission state. It also holds a
 * per-process session id, which init creates once and getSessionId hands out, and it wraps SHA-256
 * and no-wrap Base64 for callers. formatLimit and formatLimitText map a missing or negative limit
 * to the localized Unlimited text.
 */
package app.helper

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import androidx.core.content.ContextCompat
import com.torleren.ferrari.App
import com.torleren.ferrari.net.service.model.data.OrderModel
import com.torleren.redteago.R
import logging.Logger
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import app.esim.helper.AppPreferences
import security.NetworkUtil
import java.util.UUID

object AppInfo {
  fun getOsVersion(): String {
    return Build.VERSION.RELEASE
  }

  @JvmStatic
  fun getVersionName(context: Context): String {
    val pm: PackageManager = context.packageManager
    val pi = pm.getPackageInfo(context.packageName, 0)

    var versionName = pi.versionName
    // In the QA environment a "-QA-release" suffix is appended; otherwise a null version name
    // becomes "".
    versionName = if (AppPreferences.getEnvironment(App.context)) {
      "$versionName-QA-release"
    } else {
      versionName ?: ""
    }
    return versionName
  }

  fun getAppVersion(): String {
    val version = getVersionName(App.context)
    // Keeps only the part before the first dash, so "2.3.1-QA-release" becomes "2.3.1"; a name
    // without a dash comes back whole.
    return version.split("-").let {
      if (it.isNotEmpty()) it[0] else version
    }
  }

  @JvmStatic
  fun getVersionCode(context: Context): Long {
    // Stays 1 when the package lookup throws or returns null.
    var versionCode = 1L
    try {
      val pm = context.packageManager
      val pi = pm.getPackageInfo(context.packageName, 0)
      if (pi != null) {
        versionCode = pi.longVersionCode
      }
    } catch (e: Exception) {
      e.printStackTrace(System.err)
    }
    return versionCode
  }

  @JvmStatic
  fun getCurrentSignatureSha1(context: Context): String {
    return getSignatureSha1(context, context.packageName)
  }

  fun getSignatureSha1(context: Context, packageName: String): String {
    var sha1: String = ""
    try {
      // A null signature array returns the empty string at once.
      val signatures = context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
        ?: return sha1
      for (signature in signatures) {
        val cert = signature.toByteArray()
        val input = ByteArrayInputStream(cert)
        val cf = CertificateFactory.getInstance("X509")
        val c = cf.generateCertificate(input) as X509Certificate
        // The digest input is the certificate's full DER encoding, so the SHA-1 covers the whole
        // certificate.
        val publicKey = c.encoded
        val md = MessageDigest.getInstance("SHA-1")
        md.update(publicKey)
        val signByteArray = md.digest()
        val builder = StringBuilder()
        // Each byte becomes two lowercase hex digits, so a 20-byte SHA-1 gives a 40-character
        // string.
        signByteArray.forEach {
          builder.append(String.format("%02x", it))
        }
        sha1 = builder.toString()

        // Only the first certificate that yields a digest is used; an exception is logged and the
        // method returns the empty string.
        if (!TextUtils.isEmpty(sha1)) {
          break
        }
      }
    } catch (ex: Exception) {
      Logger.error("AppInfoUtil", "getSignatureSHA1: ${ex.message}")
    }
    return sha1
  }

  fun getDeviceModel(): String {
    return Build.MODEL
  }

  fun formatLimit(context: Context, number: Number?, defaultStr: String): String {
    // A null number counts as -1, so null, -1 and any lower value show Unlimited, while 0 and
    // above return defaultStr.
    return if ((number ?: -1).toLong() <= -1L) context.getString(R.string.Unlimited) else defaultStr
  }

  fun formatLimitText(context: Context, number: Number?, defaultStr: String): String {
    return if ((number ?: -1).toLong() <= -1L) context.getString(R.string.Unlimited) else defaultStr
  }

    fun isPrepaid(orderModel: OrderModel): Boolean {
    // A null bundleTypeDescription or resourceType compares unequal, so such an order is not
    // prepaid.
    return orderModel.bundleTypeDescription?.resourceType == "PREPAID"
  }

  private var sessionId = ""

  /**
   * Starts the session whose id goes with the eSIM requests.
   */
  @JvmStatic
  fun init(context: Context) {
    // The id is created only on the first call, so later calls in the same process keep the same
    // UUID; before init, getSessionId returns "".
    if (sessionId.isEmpty()) {
      sessionId = UUID.randomUUID().toString()
    }
  }

  @JvmStatic
  fun getSessionId(): String {
    return sessionId
  }

  @JvmStatic
  fun getTimestamp(): Long {
    return System.currentTimeMillis()
  }

  @JvmStatic
  fun getRequestId(): String {
    return NetworkUtil.generateRequestId()
  }

  @JvmStatic
  fun getSdkVersion(context: Context): String {
    return Build.VERSION.SDK_INT.toString()
  }

  @JvmStatic
  fun hasPermission(context: Context, permission: String): Boolean {
    return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
  }

  /**
   * The first signing certificate, base64.
   */
  @JvmStatic
  fun getSignature(context: Context): String {
    val signatures = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
    // Returns the empty string when the package reports no signatures; otherwise returns the first
    // entry's bytes in Base64.
    return if (signatures.isNullOrEmpty()) "" else encode(signatures[0].toByteArray())
  }

  @JvmStatic
  fun digest(bytes: ByteArray): ByteArray {
    return MessageDigest.getInstance("SHA-256").digest(bytes)
  }

  @JvmStatic
  fun encode(bytes: ByteArray): String {
    // NO_WRAP leaves out line breaks, so the whole encoding comes back on one line.
    return Base64.encodeToString(bytes, Base64.NO_WRAP)
  }
}
