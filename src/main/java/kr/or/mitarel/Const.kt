package kr.or.mitarel

import android.Manifest
import androidx.annotation.StringRes

object Const {
    /**
     * Result of the last version check: "MAJOR" (update required), "MINOR" (update offered) or
     * "" (up to date).
     */
    var CHECK: String = ""

    /**
     * The name travels in intents (USER_MODE) and is stored by SharedUtil.saveUserType.
     */
    enum class MODE {
        USER_PRIVATE, USER_CORP, NONE
    }

    // The phone number is read for the personal login (Utils.getPhoneNumber).
    val PERMISSIONS_PRI = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_PHONE_NUMBERS,
    )

    val PERMISSIONS_PRI_TIRAMISU = PERMISSIONS_PRI + Manifest.permission.POST_NOTIFICATIONS

    val PERMISSIONS_PRI_OLD = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
    )

    // Institutions scan QR codes with the camera.
    val PERMISSIONS_CORP = arrayOf(
        Manifest.permission.CAMERA,
    )

    val PERMISSIONS_CORP_TIRAMISU = PERMISSIONS_CORP + Manifest.permission.POST_NOTIFICATIONS

    // Before Android 11 the certificate store sits in external storage.
    val PERMISSIONS_CORP_OLD = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
    )

    /**
     * Languages in row order of the language list: no is the row and the saved value.
     * Korean is the default and needs no confirm page, so it reuses the English texts there.
     */
    enum class LanData(
        val no: Int,
        val lanCode: String,
        val lanStr: String,
        val lanKrStr: String,
        @StringRes val titleStr: Int,
        @StringRes val info: Int,
    ) {
        LANG_KO(0, "ko", "한국어", "한국어", R.string.start_select_language_confirm_en, R.string.start_select_language_confirm_info_en),
        LANG_EN(1, "en", "English", "영어", R.string.start_select_language_confirm_en, R.string.start_select_language_confirm_info_en),
        LANG_ZH(2, "zh", "中文", "중국어", R.string.start_select_language_confirm_zh, R.string.start_select_language_confirm_info_zh),
        LANG_JA(3, "ja", "日本語", "일본어", R.string.start_select_language_confirm_ja, R.string.start_select_language_confirm_info_ja),
        LANG_VI(4, "vi", "Tiếng Việt", "베트남어", R.string.start_select_language_confirm_vi, R.string.start_select_language_confirm_info_vi);

        companion object {
            private fun of(no: Int): LanData = values().firstOrNull { it.no == no } ?: LANG_KO

            fun getLanCode(no: Int): String = of(no).lanCode

            fun getLanStr(no: Int): String = of(no).lanStr

            fun getLanKrStr(no: Int): String = of(no).lanKrStr

            @StringRes
            fun getLanTitleStr(no: Int): Int = of(no).titleStr

            @StringRes
            fun getLanInfo(no: Int): Int = of(no).info
        }
    }

    /**
     * Rows of the settings page, in the order of MoreFragment's row layouts; no is the position.
     */
    enum class MoreData(val no: Int, @StringRes val title: Int) {
        MORE_PASS(0, R.string.more_item_pass),
        MORE_BIO(1, R.string.more_item_bio),
        MORE_PC(2, R.string.more_item_pc),
        MORE_CERT(3, R.string.more_item_cert_center),
        MORE_LAN(4, R.string.more_item_lan),
        MORE_NOTICE(5, R.string.more_item_notice),
        MORE_QNA(6, R.string.more_item_qna),
        MORE_TERMS(7, R.string.more_item_terms),
        MORE_VERSION(8, R.string.more_item_version),
        MORE_RESET(9, R.string.more_item_reset),
    }
}
