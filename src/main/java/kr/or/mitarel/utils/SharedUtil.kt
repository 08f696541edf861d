/*
 * Keeps the app's user settings and identifiers in encrypted SharedPreferences and can wipe them
 * along with the cache directory. Every load and save goes through getEncryptedPreferences, which
 * builds the EncryptedSharedPreferences instance and caches it in the companion object, so all
 * SharedUtil instances created with the same context share one store. Saves pass through
 * savePreference and are written with apply. Boolean settings are stored as "Y"/"N" strings and
 * the user type as "0"/"1", so the loaders convert them back and treat missing values as false or
 * NONE.
 */
package kr.or.mitarel.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.widget.Toast
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import java.io.File
import kr.or.mitarel.Const
import kr.or.mitarel.magic.DidDoc

class SharedUtil(val context: Context) {

    private fun getEncryptedPreferences(): SharedPreferences {
        // The store is rebuilt whenever this instance's context differs from appContext. The
        // cached instance is returned only when the context is the same and a store already
        // exists.
        if (appContext == null || appContext != context)
            appContext = context

        else {
            if (preferences != null) {
                return getSharedPreferences()
            }
        }

        // Master key spec: GCM block mode, a 256-bit key and no padding, usable for both
        // encryption and decryption under MASTER_KEY_ALIAS.
        val spec = KeyGenParameterSpec.Builder(
            MASTER_KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(KEY_SIZE)
            .build()

        val masterKey = MasterKey.Builder(context)
            .setKeyGenParameterSpec(spec)
            .build()

        // The file name is the package name plus "_preferences". Keys use deterministic
        // AES256-SIV, so the same key always encrypts to the same name and lookups work. Values
        // use AES256-GCM.
        preferences = EncryptedSharedPreferences.create(
            context,
            context.packageName + PREFS_SUFFIX,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )

        return getSharedPreferences()
    }

    /**
     * Only Int, String and Boolean values are accepted. Anything else, null included, throws
     * IllegalArgumentException, and apply is never reached, so nothing is written.
     */
    private fun savePreference(key: String, value: Any?) {
        val editor = getEncryptedPreferences().edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> throw IllegalArgumentException("잘못된 인자입니다.")
        }
        // apply neither blocks nor returns a result, so a disk write that fails is not reported to
        // the caller.
        editor.apply()
    }

    fun loadAutoConnInfo(): String {
        return getEncryptedPreferences().getString(AUTO_CONN_INFO_KEY, "") ?: ""
    }

    fun loadAutoLogoutStartTime(): String {
        // When no start time is stored, this returns the current time from Utils.getCurrentTime
        // without saving it.
        return getEncryptedPreferences().getString(AUTO_LOGOUT_START_KEY, null) ?: Utils.getCurrentTime()
    }

    fun loadChangeDate(): String {
        return getEncryptedPreferences().getString(CHANGE_DATE_KEY, "") ?: ""
    }

    fun loadCorpCameraPos(): Int {
        return getEncryptedPreferences().getInt(CAMERA_POS_KEY, 0)
    }

    fun loadCorpLoginType(): String {
        return getEncryptedPreferences().getString(LAST_LOGIN_KEY, "") ?: ""
    }

    fun loadDeviceId(): String {
        return getEncryptedPreferences().getString(DEVICE_ID_KEY, "") ?: ""
    }

    fun loadInstallGuideEnd(): Boolean {
        // Only the stored string "Y" reads as true. A missing value, "N" or any other string reads
        // as false.
        return (getEncryptedPreferences().getString(INSTALL_GUIDE_KEY, "") ?: "") == "Y"
    }

    fun loadLang(): Int {
        QLogs.d("[loadLang] value : ${getEncryptedPreferences().getInt(LANG_KEY, 0)}")
        return getEncryptedPreferences().getInt(LANG_KEY, 0)
    }

    fun loadLastLoginCorp(): String {
        return getEncryptedPreferences().getString(LAST_LOGIN_TYPE_KEY, "")?: ""
    }

    fun loadLoginNotiDate(): String {
        return getEncryptedPreferences().getString(LOGIN_NOTI_KEY, "") ?: ""
    }

    fun loadNoticeEmphasize(): Boolean {
        return (getEncryptedPreferences().getString(NOTICE_EMPHASIZE_KEY, "") ?: "") == "Y"
    }

    fun loadPushToken(): String {
        return getEncryptedPreferences().getString(PUSH_TOKEN_KEY, "") ?: ""
    }

    fun loadSimplePass(): String {
        return getEncryptedPreferences().getString(SIMPLE_PASS_KEY, "") ?: ""
    }

    fun loadTextSize(): Int {
        return getEncryptedPreferences().getInt(TEXT_SIZE_KEY, 0)
    }

    fun loadUseBio(): Boolean {
        return (getEncryptedPreferences().getString(USE_BIO_KEY, "") ?: "") == "Y"
    }

    fun loadUsePc(): Boolean {
        return (getEncryptedPreferences().getString(USE_PC_KEY, "") ?: "") == "Y"
    }

    fun loadUserBDay(): String {
        return getEncryptedPreferences().getString(USER_BDAY_KEY, "") ?: ""
    }

    fun loadUserId(): String {
        return getEncryptedPreferences().getString(USER_ID_KEY, "") ?: ""
    }

    fun loadUserPhone(): String {
        return getEncryptedPreferences().getString(USER_PHONE_KEY, "") ?: ""
    }

    fun loadUserType(): Const.MODE {
        // The default "99", like any value other than "0" or "1", maps to Const.MODE.NONE.
        return when(getEncryptedPreferences().getString(APP_TYPE_KEY, "99") ?: "99") {
            "0" -> { Const.MODE.USER_PRIVATE }
            "1" -> { Const.MODE.USER_CORP }
            else -> { Const.MODE.NONE }
        }
    }

    fun loadUuid(): String {
        return getEncryptedPreferences().getString(UUID_KEY, "") ?: ""
    }

    fun resetAppData() {
        // Clears every key in the shared store, so every SharedUtil instance sees empty values
        // afterwards.
        getEncryptedPreferences().edit().clear().apply()
        DidDoc(context).deleteAll()
        try {
            // Lists only the top level of the cache directory. If the listing is null, the
            // assignment to the non-null Array<File> throws, and the catch shows the message as a
            // toast and logs a line.
            val tempFiles: Array<File> = context.cacheDir.listFiles()
            tempFiles.forEach { it.delete() }
        } catch (ex: Exception) {
            Toast.makeText(context, "Exception : ${ex.message}", Toast.LENGTH_SHORT).show()
            QLogs.d("[resetAppData] delete file fail")
        }
    }

    fun saveAutoConnInfo(autoConnInfo: String) {
        savePreference(AUTO_CONN_INFO_KEY, autoConnInfo)
    }

    fun saveAutoLogoutStartTime(time: String) {
        savePreference(AUTO_LOGOUT_START_KEY, time)
    }

    fun saveChangeDate(input: String) {
        savePreference(CHANGE_DATE_KEY, input)
    }

    fun saveCorpCameraPos(pos: Int) {
        savePreference(CAMERA_POS_KEY, pos)
    }

    fun saveCorpLoginType(input: String) {
        savePreference(LAST_LOGIN_KEY, input)
    }

    fun saveDeviceId(pos: String) {
        savePreference(DEVICE_ID_KEY, pos)
    }

    fun saveInstallGuideEnd(finished: Boolean) {
        savePreference(INSTALL_GUIDE_KEY, if (finished) "Y" else "N")
    }

    fun saveLang(value: Int) {
        QLogs.d("[saveLang] value : $value")
        savePreference(LANG_KEY, value)
    }

    fun saveLastLoginCorp(id: String) {
        savePreference(LAST_LOGIN_TYPE_KEY, id)
    }

    fun saveLoginNotiDate(date: String) {
        // Each new date is put in front of the stored list. With "A" stored, saving "B" gives
        // "B,A". The first save leaves a trailing comma, for example "B,".
        savePreference(LOGIN_NOTI_KEY, "$date,${loadLoginNotiDate()}")
    }

    fun saveNoticeEmphasize(use: Boolean) {
        savePreference(NOTICE_EMPHASIZE_KEY, if (use) "Y" else "N")
    }

    fun savePushToken(pos: String) {
        savePreference(PUSH_TOKEN_KEY, pos)
    }

    fun saveSimplePass(input: String) {
        savePreference(SIMPLE_PASS_KEY, input)
    }

    fun saveTextSize(value: Int) {
        savePreference(TEXT_SIZE_KEY, value)
    }

    fun saveUseBio(use: Boolean) {
        savePreference(USE_BIO_KEY, if (use) "Y" else "N")
    }

    fun saveUsePc(use: Boolean) {
        savePreference(USE_PC_KEY, if (use) "Y" else "N")
    }

    fun saveUserBDay(input: String) {
        savePreference(USER_BDAY_KEY, input)
    }

    fun saveUserId(id: String) {
        savePreference(USER_ID_KEY, id)
    }

    fun saveUserPhone(pos: String) {
        savePreference(USER_PHONE_KEY, pos)
    }

    fun saveUserType(type: Const.MODE) {
        // Any mode other than USER_PRIVATE, NONE included, is stored as "1" and reads back as
        // USER_CORP.
        savePreference(APP_TYPE_KEY, if (type == Const.MODE.USER_PRIVATE) "0" else "1")
    }

    fun saveUuid(uuid: String) {
        savePreference(UUID_KEY, uuid)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        var appContext: Context? = null
        private const val MASTER_KEY_ALIAS = "_androidx_security_master_key_"
        private const val KEY_SIZE = 256
        private const val PREFS_SUFFIX = "_preferences"
        /**
         * Shared by all instances and null until the first call to getEncryptedPreferences.
         */
        private var preferences: SharedPreferences? = null

        // Key 리스트
        const val LANG_KEY = "lang"
        /**
         * These strings are the stored key names, so changing one makes existing saved values
         * unreachable. LAST_LOGIN_KEY backs loadCorpLoginType, and LAST_LOGIN_TYPE_KEY backs
         * loadLastLoginCorp.
         */
        const val AUTO_CONN_INFO_KEY = "FINCERT_AUTO_CONN_INFO"
        const val UUID_KEY = "UNIQUE_VAL"
        const val SIMPLE_PASS_KEY = "simple_num"
        const val USER_BDAY_KEY = "user_bd"
        const val USER_PHONE_KEY = "user_phone"
        const val CHANGE_DATE_KEY = "change_date"
        const val LAST_LOGIN_KEY = "last_login"
        const val USER_ID_KEY = "last_id"
        const val LAST_LOGIN_TYPE_KEY = "last_login_type"
        const val AUTO_LOGOUT_START_KEY = "auto_logout_start"
        const val TEXT_SIZE_KEY = "text_size"
        const val INSTALL_GUIDE_KEY = "install"
        const val USE_BIO_KEY = "use_bio"
        const val USE_PC_KEY = "use_pc"
        const val APP_TYPE_KEY = "app_type"
        const val LOGIN_NOTI_KEY = "login_noti"
        const val CAMERA_POS_KEY = "camera_pos"
        /**
         * The stored key name is "pre_test", not a name derived from the constant.
         */
        const val NOTICE_EMPHASIZE_KEY = "pre_test"
        const val PUSH_TOKEN_KEY = "push_token"
        const val DEVICE_ID_KEY = "device_id"

        private fun getSharedPreferences(): SharedPreferences {
            // The non-null assertion holds because both callers either check preferences for null
            // or assign it first.
            return preferences!!
        }
    }
}
