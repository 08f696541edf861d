package com.soltato.magicvkeypad

import android.content.Context
import android.content.res.Configuration

/**
 * 태블릿 단말 여부를 확인하는 클래스.
 */
class TabletChecker(
    private val context: Context,
) {
    /**
     * 태블릿 단말 여부를 반환한다.
     *
     * @return boolean 테블릿 단말인 경우 true, 아닌 경우 false
     */
    fun isTablet(): Boolean {
        // Masking keeps only the size bits. LARGE and XLARGE count as tablets; SMALL, NORMAL and
        // UNDEFINED do not.
        val screenLayout = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return (screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE
            || screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE)
    }
}
