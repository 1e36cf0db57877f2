/*
 * Collects device and language helpers: matching language names and codes, masking the Android ID
 * for logs, and detecting whether window blur is available. getLanguageNames supplies the display
 * names that getLanguageCode turns into locale tags and getLanguageDisplayName turns back. The
 * default entry has no tag, so it maps to an empty string, and an empty or unknown tag maps back
 * to the default label.
 */
package app.helper

import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import logging.Logger
import com.torleren.ferrari.App
import com.torleren.redteago.R

object SystemInfoUtil {

    fun isChineseLanguage(language: String): Boolean {
        return TextUtils.equals(language, "zh") || TextUtils.equals(language, "jp")
    }

    fun isChineseOrJapanese(localLanguage: String): Boolean {
        // Matches exactly against both short codes and native names, so "zh-CN" or "Japanese"
        // return false.
        val languages = arrayOf(
            "zh",
            "简体中文",
            "ja",
            "日本語"
        )
        for (i in languages.indices) {
            if (localLanguage == languages[i]) {
                return true
            }
        }
        return false
    }

    fun getLanguageNames(context: Context): Array<String> {
        val languages = arrayOf(
            context.getString(R.string.my_setting_detail_language_default),
            "English",
            "简体中文",
            "日本語",
            "español",
            "Deutsch"
        )
        return languages
    }

    fun getLanguageCode(context: Context, language: String): String {
        var languageCode = ""

        // Any name not listed, including the localized default label, gives an empty string.
        languageCode = when(language) {
            "简体中文" -> "zh-Hans-CN"
            "English" -> "en-US"
            "日本語"-> "ja-JP"
            "español" -> "es-ES"
            "Deutsch" -> "de-DE"
            else -> ""
        }

        return languageCode

    }

    fun getLanguageDisplayName(context: Context, languageTag: String): String {
        var displayName = ""

        displayName = when(languageTag) {
            "zh-Hans-CN" -> "简体中文"
            "en-US" -> "English"
            "ja-JP" -> "日本語"
            "es-ES" -> "español"
            "de-DE"-> "Deutsch"
            else -> context.getString(R.string.my_setting_detail_language_default)
        }

        return displayName
    }


    fun getAndroidId(): String {
        val androidId = Settings.Secure.getString(App.context.contentResolver,
                Settings.Secure.ANDROID_ID)
        Logger.e("SystemInfoUtil", "androidId: ${getSafeAndroidId(androidId)}")
        // The raw ID is returned; only the log line is masked.
        return androidId!!
    }

    fun getSafeAndroidId(androidId: String?): String? {
        if (androidId.isNullOrEmpty()) {
            Logger.e("SystemInfoUtil", "getSafeAndroid: iccId is empty")
            return androidId
        } else if (androidId.length <= 7) {
            Logger.e("SystemInfoUtil", "getSafeAndroid: iccId is invalid")
            return androidId
        }
        // Keeps the first four and last three characters and stars the rest; a 16-character ID
        // keeps indices 0 to 3 and 13 to 15, with nine stars between. IDs of seven characters or
        // fewer come back unmasked.
        val sbAndroidId = StringBuilder()
        for (i in androidId.indices) {
            val character = androidId[i]
            if (i > 3 && i < androidId.length - 3) {
                sbAndroidId.append('*')
            } else {
                sbAndroidId.append(character)
            }
        }
        return sbAndroidId.toString()
    }

    fun isBlurEnable(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        var isblur = false
        var disableBlurs = -1
        try {
            // Only the value 0 counts as blur enabled; -1 means the setting was absent or could
            // not be read.
            disableBlurs = Settings.Global.getInt(context.contentResolver, "disable_window_blurs", -1)
            Logger.e("SystemInfoUtil", "isBlurEnable disable_window_blurs: $disableBlurs")
            isblur = disableBlurs == 0
        } catch (t: Throwable) {
        }
        if (disableBlurs == -1) {
            try {
                // Without that setting, the system property is read through reflection; a value of
                // 1 enables blur, and any failure leaves it off.
                val sysProClass = Class.forName("android.os.SystemProperties")
                val getIntMethod = sysProClass.getDeclaredMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
                val supportValue = getIntMethod.invoke(sysProClass, "ro.surface_flinger.supports_background_blur", -1)!! as Int

                Logger.e("SystemInfoUtil", "isBlurEnable supports_background_blur: $supportValue")
                isblur = supportValue == 1
            } catch (t: Throwable) {
                isblur = false
            }
        }

        return isblur
    }

}
