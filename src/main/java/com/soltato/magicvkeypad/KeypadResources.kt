/*
 * Holds resource, layout and drawable names as string constants and turns a name into a runtime
 * resource ID. The lookup goes by name under the drawable, id or color type in the context's
 * package. A name with no matching resource yields 0, as does a missing context or resources, so
 * callers must treat 0 as not found.
 */
package com.soltato.magicvkeypad

import android.content.Context

/**
 * 키패드 리소스 이름과 리소스 ID 조회를 담당하는 클래스.
 */
class KeypadResources(
    private val context: Context?,
) {
    val keypadBackground = "keyPadBg"
    val normalBackgroundKey = "ds_no_bg_nor"
    val topButtonBackgroundSelector = "ds_btn_top_bg_selector"
    val keyButtonBackgroundSelector = "ds_btn_key_bg_selector"
    val smallText = "ds_txt_s"
    val smallTextPrefix = "ds_txt_s_"
    val bigTextPrefix = "ds_txt_big_"
    val normalTextBackground = "ds_txt_bg_nor"
    val cKey = "ds_no_c"
    val zeroKey = "ds_no_0"
    val zeroButton = "ds_btn_no_0"
    val replaceButton = "ds_btn_no_replace"
    val blankLogoKeypad = "logo_keypad_blank"

    // layout definition
    val charKeypadLayout = "charKeypadLayout"
    val numKeypadLayout = "numKeypadLayout"
    val numFourLinesKeypadLayout = "numFourLinesKeypadLayout"
    val numTranslucentKeypadLayout = "numTranslucentKeypadLayout"
    val numWidgetKeypadLayout = "numWidgetKeypadLayout"
    val numKeypadRowLayout = "numKeypadRowLayout"

    // layout id definition
    val charKeyPrefix = "key_cp_"
    val numKey = "key_np"
    val numKeyRow = "key_row_np"
    val numKeyWidget = "key_widget_np"
    val numKeyTranslucent = "key_translucent_np"
    val numKeyFourLines = "key_four_lines_np"

    // drawable id definition
    val whiteNumberPrefix = "num_white_"

    /**
     * The type is put in front of the name, so getDrawableId("ds_no_0") looks up
     * "drawable/ds_no_0". Because the type is part of the name, the lookup can pass null as the
     * type argument.
     */
    fun getDrawableId(resourceId: String): Int =
        resolveResourceId("drawable/$resourceId")

    /**
     * Resolves view IDs the same way, under the id type, for example "id/key_np".
     */
    fun getIdResource(resourceId: String): Int =
        resolveResourceId("id/$resourceId")

    /**
     * Resolves color resources under the color type in the same way.
     */
    fun getColorResource(resourceId: String): Int =
        resolveResourceId("color/$resourceId")

    /**
     * Context 또는 Resources가 없으면 0을 반환한다.
     */
    private fun resolveResourceId(identifier: String): Int =
        context?.let { it.resources?.getIdentifier(identifier, null, it.packageName) } ?: 0
}
