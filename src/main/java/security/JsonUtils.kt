/*
 * Gson-based JSON helpers that log failures through Logger and return null instead of throwing,
 * plus a hex MD5 digest of a string. Each call builds a new Gson instance. NetworkUtil and
 * SecurityManager use md5, toJson and fromJson.
 */
package security

import com.google.gson.Gson
import logging.Logger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Gson returns null for a null receiver, so that case yields null without logging.
 */
fun <T> String?.fromJson(clazz: Class<T>): T? {
    return try {
        Gson().fromJson(this, clazz)
    } catch (e: Exception) {
        Logger.exception("MainApp", "fromJson error: ", e)
        null
    }
}

/**
 * A null receiver makes Gson return a null array, and spreading it throws; the catch turns this
 * into a logged null.
 */
fun <T> String?.fromJsonList(clazz: Class<Array<T>>): List<T>? {
    return try {
        val typeArray = Gson().fromJson(this, clazz)
        arrayListOf(*typeArray)
    } catch (e: Exception) {
        Logger.exception("MainApp", "fromJsonList error: ", e)
        null
    }
}


/**
 * A null receiver returns null without calling Gson.
 */
fun Any?.toJson(): String? {
    return try {
        this?.let { Gson().toJson(it) }
    } catch (e: Exception) {
        Logger.exception("MainApp", "toJson error: ", e)
        null
    }
}

/**
 * Produces 32 lowercase hex characters from the UTF-8 bytes, or "" for an empty string.
 */
fun String.md5(): String {
    if (this.isEmpty()) {
        return ""
    }
    val md5: MessageDigest
    try {
        md5 = MessageDigest.getInstance("MD5")
        val bytes = md5.digest(toByteArray(Charsets.UTF_8))
        val md5Str = StringBuilder()
        var digitalInt: Int
        for (byte in bytes) {
            // The mask makes the byte unsigned: byte -1 becomes 255, written "ff".
            digitalInt = byte.toInt() and 0xFF
            // Pads single-digit values, so 5 becomes "05" rather than "5", keeping two characters
            // per byte.
            if (digitalInt < 0x10) {
                md5Str.append("0")
            }
            md5Str.append(Integer.toHexString(digitalInt))
        }
        return md5Str.toString()
    } catch (e: NoSuchAlgorithmException) {
        // If the platform lacks MD5, callers get the same "" as for empty input.
        return ""
    }
}
