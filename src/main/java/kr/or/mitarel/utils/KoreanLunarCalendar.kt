/*
 * Converts a Gregorian date to the Korean lunar date by setting an ICU dangi calendar to the same
 * moment in Seoul time. setSolarDate fills all six read-only properties at once; they stay 0 until
 * it is first called.
 */
package kr.or.mitarel.utils

import android.icu.util.Calendar
import android.icu.util.GregorianCalendar
import android.icu.util.TimeZone
import android.icu.util.ULocale

/**
 * 양력 날짜를 음력 날짜로 변환 (플랫폼의 태음태양력 사용, 한국 표준시 기준)
 */
class KoreanLunarCalendar private constructor() {
    companion object {
        /**
         * Returns a new, unshared instance on every call.
         */
        fun getInstance(): KoreanLunarCalendar = KoreanLunarCalendar()
    }

    var solarYear = 0
        private set
    var solarMonth = 0
        private set
    var solarDay = 0
        private set
    var lunarYear = 0
        private set
    var lunarMonth = 0
        private set
    var lunarDay = 0
        private set

    /**
     * month is 1-based, as shown by the month - 1 passed to the calendar.
     */
    fun setSolarDate(year: Int, month: Int, day: Int): Boolean {
        val zone = TimeZone.getTimeZone("Asia/Seoul")
        val solar = GregorianCalendar(zone).apply {
            // Cleared fields and noon keep the whole time at a fixed point, so the day cannot
            // shift because of hours, minutes or seconds left over from the current time.
            clear()
            set(year, month - 1, day, 12, 0)
        }
        val lunar = Calendar.getInstance(zone, ULocale("ko_KR@calendar=dangi")).apply { timeInMillis = solar.timeInMillis }
        solarYear = year
        solarMonth = month
        solarDay = day
        // 확장 연도 4357 = 양력 2024 년의 음력 해
        lunarYear = lunar.get(Calendar.EXTENDED_YEAR) - 2333
        // The leap-month field is not read, so a leap month gets the same number as the regular
        // month it follows.
        lunarMonth = lunar.get(Calendar.MONTH) + 1
        lunarDay = lunar.get(Calendar.DAY_OF_MONTH)
        // No range check is made, so the result is always true.
        return true
    }
}
