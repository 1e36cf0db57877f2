/*
 * Reads and writes app settings as typed values in one SharedPreferences file named "preferences".
 * Every accessor opens that file through getPreferences and writes with apply(), which commits in
 * the background. A setter and its getter match only by the key string they share. A few flags are
 * only ever set to true, and nothing here clears them. The password is stored as "salt:hash" from
 * salted PBKDF2, and isUserPassword also accepts a value saved in the older unsalted form.
 */
package app.esim.helper

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import security.md5
import java.security.SecureRandom
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

object AppPreferences {

    // ── Preferences file ─────────────────────────────────────────────────────

    @SuppressLint("InlinedApi")
    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("preferences",
            Context.MODE_APPEND or Context.MODE_MULTI_PROCESS)

    // ── First-launch flags ────────────────────────────────────────────────────

    fun setFirstOpen(context: Context) =
        getPreferences(context).edit().putBoolean("first_open", true).apply()

    /**
     * Stays false until setFirstOpen writes true. DeepLinkRouter.routeHost sends every app link to
     * the splash screen while this is false.
     */
    fun getFirstOpen(context: Context): Boolean =
        getPreferences(context).getBoolean("first_open", false)

    fun setAgreeStatement(context: Context) =
        getPreferences(context).edit().putBoolean("agree_statement", true).apply()

    fun getAgreeStatement(context: Context): Boolean =
        getPreferences(context).getBoolean("agree_statement", false)

    // ── Login ─────────────────────────────────────────────────────────────────

    fun setFirstLogin(context: Context, isFirst: Boolean) =
        getPreferences(context).edit().putBoolean("first_login", isFirst).apply()

    /**
     * Defaults to true, so a fresh install counts as a first login until setFirstLogin(false) is
     * called.
     */
    fun getFirstLogin(context: Context): Boolean =
        getPreferences(context).getBoolean("first_login", true)

    /** Keeps a salted PBKDF2 hash of the password; an empty one is stored as none, as before. */
    fun setUserPassword(context: Context, password: String?) =
        getPreferences(context).edit().putString("user_psw", password?.takeIf { it.isNotEmpty() }?.let { hashPassword(it, newSalt()) }).apply()

    /**
     * Returns "salt:hash", an older unsalted value, or "" when nothing is saved. setUserPassword
     * passes null for a null or empty password, and putString with null removes the key.
     */
    fun getUserPassword(context: Context): String? =
        getPreferences(context).getString("user_psw", "")

    /** Whether [password] is the one saved; a value saved before the salted hash is its bare MD5. */
    fun isUserPassword(context: Context, password: String): Boolean {
        val saved = getUserPassword(context) ?: ""
        // A colon marks the salted format, since neither Base64 nor hex output contains one. The
        // saved salt before the colon is reused to rehash the candidate, and the whole "salt:hash"
        // strings are compared. Any value without a colon is compared with password.md5().
        return if (':' in saved) saved == hashPassword(password, saved.substringBefore(':')) else saved == password.md5()
    }

    /**
     * 16 random bytes encode to 24 Base64 characters, two of them "=" padding. NO_WRAP keeps line
     * breaks out, so the salt stays on one line before the ':'.
     */
    private fun newSalt(): String =
        Base64.encodeToString(ByteArray(16).also { SecureRandom().nextBytes(it) }, Base64.NO_WRAP)

    private fun hashPassword(password: String, salt: String): String {
        // The salt is decoded back to its raw bytes, so a salt read from storage reproduces the
        // same key. 10000 iterations and 256 bits give a 32-byte result.
        val spec = PBEKeySpec(password.toCharArray(), Base64.decode(salt, Base64.NO_WRAP), 10000, 256)
        val hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).encoded
        // 32 hash bytes encode to 44 characters, so a stored value is 24 + 1 + 44 = 69 characters
        // long.
        return salt + ":" + Base64.encodeToString(hash, Base64.NO_WRAP)
    }

    fun setLoginType(context: Context, loginType: String) =
        getPreferences(context).edit().putString("login_type", loginType).apply()

    fun getLoginType(context: Context): String? =
        getPreferences(context).getString("login_type", "")

    /**
     * The time is stored exactly as the given string, with no parsing.
     */
    fun setLastLoginTime(context: Context, lastTime: String) =
        getPreferences(context).edit().putString(KEY_LAST_LOGIN_TIME, lastTime).apply()

    fun setLastOpenAppTime(context: Context, millis: Long) =
        getPreferences(context).edit().putLong(KEY_LAST_OPEN_APP_TIME, millis).apply()

    /**
     * This flag is only ever set to true here; getLoginSuccessWithPermission reads false until
     * then.
     */
    fun setLoginSuccessWithPermission(context: Context) =
        getPreferences(context).edit().putBoolean(KEY_LOGIN_SUCCESS_WITH_PERMISSION, true).apply()

    fun getLoginSuccessWithPermission(context: Context): Boolean =
        getPreferences(context).getBoolean(KEY_LOGIN_SUCCESS_WITH_PERMISSION, false)

    // ── Language ──────────────────────────────────────────────────────────────

    fun setLastLanguage(context: Context, language: String) =
        getPreferences(context).edit().putString("last_language", language).apply()

    fun getLastLanguage(context: Context): String? =
        getPreferences(context).getString("last_language", "")

    // ── Device info ───────────────────────────────────────────────────────────

    fun setDeviceInfo(context: Context,
                      account: String, androidId: String, model: String,
                      os: String, appVersion: String, androidVersion: String, eid: String) {
        // The seven values are joined in fixed order with commas. A reader that splits on ',' gets
        // seven fields only if no value itself contains a comma.
        val info = "$account,$androidId,$model,$os,$appVersion,$androidVersion,$eid"
        getPreferences(context).edit().putString(KEY_DEVICE_INFO, info).apply()
    }

    /**
     * Returns "" if device info was never saved.
     */
    fun getDeviceInfo(context: Context): String? =
        getPreferences(context).getString(KEY_DEVICE_INFO, "")

    // ── Regionalisation ───────────────────────────────────────────────────────

    fun setCurrencyId(context: Context, id: Int) =
        getPreferences(context).edit().putInt("currency_id", id).apply()

    /**
     * Returns 0 when no currency has been chosen.
     */
    fun getCurrencyId(context: Context): Int =
        getPreferences(context).getInt("currency_id", 0)

    fun setClickCurrencySelf(context: Context, isClicked: Boolean) =
        getPreferences(context).edit().putBoolean("click_currencyself", isClicked).apply()

    fun getClickCurrencySelf(context: Context): Boolean =
        getPreferences(context).getBoolean("click_currencyself", false)

    // ── Referral ──────────────────────────────────────────────────────────────

    fun setShareCode(context: Context, shareCode: String) =
        getPreferences(context).edit().putString(KEY_SHARE_CODE, shareCode).apply()

    /**
     * getString returns the non-null default "" when the key is absent.
     */
    fun getShareCode(context: Context): String =
        getPreferences(context).getString(KEY_SHARE_CODE, "")!!

    // ── Splash ────────────────────────────────────────────────────────────────

    fun setKeySkipSplash(context: Context, flag: Int) =
        getPreferences(context).edit().putInt(KEY_SKIP_SPLASH, flag).apply()

    /**
     * Reads 0 until setKeySkipSplash stores another value.
     */
    fun getSkipSplashKey(context: Context): Int =
        getPreferences(context).getInt(KEY_SKIP_SPLASH, 0)

    // ── Net / feature flags ───────────────────────────────────────────────────

    fun setNetLog(context: Context, isLog: Boolean) =
        getPreferences(context).edit().putBoolean("net_log", isLog).apply()

    fun getNetLog(context: Context): Boolean =
        getPreferences(context).getBoolean("net_log", false)

    /**
     * Only ever writes true, so getEnvironment stays true once this has been called.
     */
    fun setEnvironment(context: Context) =
        getPreferences(context).edit().putBoolean("environment", true).apply()

    fun getEnvironment(context: Context): Boolean =
        getPreferences(context).getBoolean("environment", false)

    fun setOtherClientCanActivate(context: Context, isCan: Boolean) =
        getPreferences(context).edit().putBoolean("other_client_can_activate", isCan).apply()

    fun setSwitchTip(context: Context, isSwitchTip: Boolean) =
        getPreferences(context).edit().putBoolean(KEY_SWITCH_TIP, isSwitchTip).apply()

    /**
     * Defaults to true, so the tip counts as on until it is turned off.
     */
    fun getSwitchTip(context: Context): Boolean =
        getPreferences(context).getBoolean(KEY_SWITCH_TIP, true)

    fun setKeyTokenExpired(context: Context, isExpired: Boolean) =
        getPreferences(context).edit().putBoolean("key_token_expired", isExpired).apply()

    fun getKeyTokenExpired(context: Context): Boolean =
        getPreferences(context).getBoolean("key_token_expired", false)

    fun setCryptoPayWalletScheme(context: Context, schemes: String) =
        getPreferences(context).edit().putString("key_crypto_pay_wallet_scheme", schemes).apply()

    fun getCryptoPayWalletScheme(context: Context): String =
        getPreferences(context).getString("key_crypto_pay_wallet_scheme", "")!!

    /**
     * The key must be spelled the same in this setter and its getter. Renaming it in only one of
     * them makes stored values unreadable.
     */
    fun setFacebookButton(context: Context, isFacebookButton: Boolean) =
        getPreferences(context).edit().putBoolean("fackbook_button", isFacebookButton).apply()

    /**
     * getBoolean always yields a value, false when the key is unset, even though the return type
     * is nullable.
     */
    fun getFacebookButton(context: Context): Boolean? =
        getPreferences(context).getBoolean("fackbook_button", false)

    fun setKeyRemoteDataDetailTip(context: Context, show: Boolean) =
        getPreferences(context).edit().putBoolean("key_remote_data_detail_tip", show).apply()

    fun setKeyRemoteAiServiceShow(context: Context, show: Boolean) =
        getPreferences(context).edit().putBoolean("key_remote_ai_service_show", show).apply()

    /**
     * Reads 0 when no failure count has been stored.
     */
    fun getDownloadEsimFailNum(context: Context): Int =
        getPreferences(context).getInt("key_download_esim_fail_num", 0)

    // ── Private keys ──────────────────────────────────────────────────────────

    private const val KEY_DEVICE_INFO              = "device_info"
    /**
     * Keys kept as constants are shared by their setter and getter. The other keys are repeated as
     * literals, so renaming one means changing both call sites.
     */
    private const val KEY_SHARE_CODE               = "share_code"
    private const val KEY_SKIP_SPLASH              = "key_skip_splash"
    private const val KEY_SWITCH_TIP               = "switch_tip"
    private const val KEY_LAST_LOGIN_TIME           = "last_login_time"
    private const val KEY_LAST_OPEN_APP_TIME        = "last_open_app_time"
    private const val KEY_LOGIN_SUCCESS_WITH_PERMISSION = "login_success_with_permission"
}
