/*
 * Converts and shifts dates held as yyyyMMdd strings and formats Date values, reading calendars in
 * Japan time. Loading the class makes Asia/Tokyo the JVM default zone, and defaultTimeZone then
 * captures it. formatDate and formatDateInUtc use formatters that work in that default zone, so
 * they print Tokyo wall time, or UTC wall time after shiftMinus9Hours. Day arithmetic comes in two
 * styles: getDayGap, getDayGapDiff and lastDayOfMonth go through Calendar instants, while addDays,
 * subtractDays and shiftDate walk month lengths by hand. The instance methods keep no state, so
 * getNowDateTime builds a throwaway instance to reach them.
 */
package com.normerio.hsjpki.common.util;

import dates.JsonErrorMessages;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
    public static final int DEFAULT_VALUE = 0;
    public static TimeZone tokyoTimeZone;

    static {
        // The zone is looked up by its ID, so it carries Tokyo's offset rules, and it is installed
        // as the JVM-wide default as soon as this class loads.
        tokyoTimeZone = TimeZone.getTimeZone("Asia/Tokyo");
        tokyoTimeZone.setID("Asia/Tokyo");
        TimeZone.setDefault(tokyoTimeZone);
    }

    /**
     * Static initializers run in source order, so this is read after the block above has installed
     * Tokyo as the default. shiftMinus9Hours and toTokyoTime build their calendars from it.
     */
    public static final TimeZone defaultTimeZone = TimeZone.getDefault();

    /**
     * 2つの日付(yyyyMMdd)の差をミリ秒で返す
     */
    public static long getDayGap(String from, String to) {
        if (from == null || to == null)
            return 0;

        if (from.length() == 0 || to.length() == 0)
            return 0;

        // The fixed offsets assume yyyyMMdd. A shorter string throws
        // StringIndexOutOfBoundsException and a non-digit throws NumberFormatException, both
        // before the try, so they reach the caller instead of giving 0.
        int sYear = Integer.parseInt(from.substring(0, 4));
        int sMonth = Integer.parseInt(from.substring(4, 6));
        int sDay = Integer.parseInt(from.substring(6, 8));
        int eYear = Integer.parseInt(to.substring(0, 4));
        int eMonth = Integer.parseInt(to.substring(4, 6));
        int eDay = Integer.parseInt(to.substring(6, 8));
        Calendar sCal, eCal;
        try {
            sCal = Calendar.getInstance(TimeZone.getTimeZone("JST"));
            eCal = Calendar.getInstance(TimeZone.getTimeZone("JST"));
            // Calendar months are 0-based, hence the -1. set keeps the hour, minute and second
            // taken at getInstance, and both calendars are made back to back, so the gap is close
            // to whole days: 20240201 to 20240301 gives about 29 × 86,400,000 = 2,505,600,000. It
            // is negative when to precedes from.
            sCal.set(sYear, sMonth - 1, sDay);
            eCal.set(eYear, eMonth - 1, eDay);
            Date sDate = sCal.getTime();
            Date eDate = eCal.getTime();
            long sTime = sDate.getTime();
            long eTime = eDate.getTime();
            return (eTime - sTime);
        } catch (Exception e) {
            System.out.println("gapSecond(Error)" + e.toString());
            return 0;
        }

    }

    public String currentTimeString() {
        DecimalFormat df = new DecimalFormat("00");
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("JST"));
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);
        // Gives HHmmss in JST, so 09:05:07 gives "090507". All fields are read from one
        // Calendar.
        return df.format(hour) + df.format(minute) + df.format(second);
    }

    /**
     * 曜日の数値を返す
     */
    public int getDayOfWeek() {
        // Uses Calendar's numbering for today in JST: 1 for Sunday through 7 for Saturday.
        return Calendar.getInstance(TimeZone.getTimeZone("JST")).get(Calendar.DAY_OF_WEEK);
    }

    public String getToday() {
        DecimalFormat df = new DecimalFormat("00");
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("JST"));
        int year = now.get(Calendar.YEAR);
        // Calendar months are 0-based, so +1. Month and day are padded to two digits, giving
        // yyyyMMdd such as 20240305.
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        return new String(year + df.format(month) + df.format(day));
    }

    public static String getNowDateTime() {
        DateUtil date = new DateUtil();
        // Joins the yyyyMMdd and HHmmss results into yyyyMMddHHmmss. The two parts come from two
        // separate Calendar reads.
        return new String(date.getToday() + date.currentTimeString());
    }

    public String getDateDaysAgo(int days) { // ゼロで本日
        DecimalFormat df = new DecimalFormat("00");
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("JST"));
        // The 24L factors widen days to long before multiplying. Whole 24-hour spans are taken off
        // the current instant and the date is read in JST, so 0 gives today and a negative count
        // gives a future date.
        cal.setTime(new Date(System.currentTimeMillis() - 24L * 60L * 60L * 1000L * days));
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        return new String(year + df.format(month) + df.format(day));
    }

    public String addDays(String date, String days) {
        // Days per month. February is overwritten by the Gregorian rule: divisible by 4 but not by
        // 100, or divisible by 400.
        int[] mLen = new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int year = (new Integer(date.substring(0, 4))).intValue();
        int month = (new Integer(date.substring(4, 6))).intValue();
        int day = (new Integer(date.substring(6, 8))).intValue();
        if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) {
            mLen[1] = 29;
        } else {
            mLen[1] = 28;
        }
        // The whole count is added at once, then the loop takes off month lengths until day fits.
        // E.g. 20240130 plus "5" gives 35; taking off January's 31 leaves 4 in February, so
        // 20240204. A count that leaves day at zero or below ends the loop at once.
        day = day + (new Integer(days)).intValue();
        while (true) {
            if (day <= mLen[month - 1]) {
                break;
            } else {
                day = day - mLen[month - 1];
                if (++month > 12) {
                    year++;
                    // February's length is recomputed only when the year rolls over, since the new
                    // year's February comes after that point.
                    if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) {
                        mLen[1] = 29;
                    } else {
                        mLen[1] = 28;
                    }
                    month = 1;
                }
            }
        }
        String y = (new Integer(year)).toString();
        String m = (new Integer(month)).toString();
        String d = (new Integer(day)).toString();
        // Month and day are padded to two digits before being joined with the year.
        if (m.length() == 1)
            m = "0" + m;
        if (d.length() == 1)
            d = "0" + d;
        return JsonErrorMessages.append(new StringBuilder(y), m, d);
    }

    public String lastDayOfMonth(String ymd) {
        int year = Integer.parseInt(ymd.substring(0, 4));
        int month = Integer.parseInt(ymd.substring(4, 6));
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("JST"));
        // The 1-based month is passed where Calendar expects a 0-based one, which lands on the
        // first of the following month. December rolls into January under the default lenient
        // calendar. Stepping back 24 hours then gives the last day: 202402xx sets 2024-03-01, goes
        // back to 2024-02-29 and returns "29". Tokyo keeps no daylight saving, so 24 hours is
        // always one calendar day.
        cal.set(year, month, 1);
        Date date;
        date = cal.getTime();
        Date endDate;
        endDate = new Date(date.getTime() - 24L * 60L * 60L * 1000L);
        cal.setTime(endDate);
        int ret = cal.get(Calendar.DAY_OF_MONTH);
        return String.valueOf(ret);
    }

    public String lastDateOfMonth(String ymd) {
        int year = Integer.parseInt(ymd.substring(0, 4));
        int month = Integer.parseInt(ymd.substring(4, 6));
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("JST"));
        cal.set(year, month, 1);
        Date date;
        date = cal.getTime();
        Date endDate;
        endDate = new Date(date.getTime() - 24L * 60L * 60L * 1000L);
        cal.setTime(endDate);
        // Same last-day lookup as lastDayOfMonth. The month is padded to two digits and the day is
        // appended as a number, so 20240215 gives 20240229.
        String dot = String.valueOf(month);
        if (month < 10)
            dot = "0" + String.valueOf(month);
        return String.valueOf(year) + dot + cal.get(Calendar.DAY_OF_MONTH);
    }

    public String subtractDays(String date, String days) {
        int[] mLen = new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int year = (new Integer(date.substring(0, 4))).intValue();
        int month = (new Integer(date.substring(4, 6))).intValue();
        int day = (new Integer(date.substring(6, 8))).intValue();
        if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) {
            mLen[1] = 29;
        } else {
            mLen[1] = 28;
        }
        // Each pass steps into the previous month and removes the days just crossed, until fewer
        // than day remain; the result is day - minusDays. E.g. 20240305 minus "10": 10 ≥ 5 leaves
        // 5, and day becomes 29 for February 2024, so 29 - 5 = 24 gives 20240224. Subtracting
        // exactly day lands on the previous month's last day.
        int minusDays = (new Integer(days)).intValue();
        while (true) {
            if (minusDays < day) {
                break;
            } else {
                minusDays = minusDays - day;
                month--;
                if (month < 1) {
                    year--;
                    if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) {
                        mLen[1] = 29;
                    } else {
                        mLen[1] = 28;
                    }
                    month = 12;
                }
                day = mLen[month - 1];
            }
        }
        String y = (new Integer(year)).toString();
        String m = (new Integer(month)).toString();
        String d = (new Integer(day - minusDays)).toString();
        if (m.length() == 1)
            m = "0" + m;
        if (d.length() == 1)
            d = "0" + d;
        return JsonErrorMessages.append(new StringBuilder(y), m, d);
    }

    /**
     * 日付(yyyyMMdd)をdayShift日ずらして返す
     */
    public String shiftDate(String date, long dayShift) {
        int dayOff = 0, leftSide;
        // The long shift is narrowed to int. Positive shifts take the forward loop, negative ones
        // the backward loop, and zero just reformats the input.
        int iDayShift = (int) dayShift;
        String yStr, mStr, dStr;

        int iYear, iMonth, iDay;
        iYear = Integer.valueOf(date.substring(0, 4)).intValue();
        iMonth = Integer.valueOf(date.substring(4, 6)).intValue();
        iDay = Integer.valueOf(date.substring(6, 8)).intValue();
        if (iDayShift > 0) {
            for (boolean more = true; more; ) {
                if (iMonth == 1) {
                    dayOff = 31;
                } else {
                    if (iMonth == 2) {
                        if ((iYear % 4 == 0) && (iYear % 100 != 0) || (iYear % 400 == 0))
                            dayOff = 29;
                        else
                            dayOff = 28;
                    } else {
                        if (iMonth == 3) {
                            dayOff = 31;
                        } else if (iMonth == 4) {
                            dayOff = 30;
                        } else {
                            if (iMonth == 5) {
                                dayOff = 31;
                            } else if (iMonth == 6) {
                                dayOff = 30;
                            } else {
                                if (iMonth == 7)
                                    dayOff = 31;
                                else if (iMonth == 8)
                                    dayOff = 31;
                                else if (iMonth == 9)
                                    dayOff = 30;
                                else {
                                    if (iMonth == 10) {
                                        dayOff = 31;
                                    } else if (iMonth == 11) {
                                        dayOff = 30;
                                    } else {
                                        if (iMonth == 12)
                                            dayOff = 31;
                                    }
                                }
                            }
                        }
                    }
                }
                // leftSide is the number of days after iDay in the current month. A smaller shift
                // is added directly, and an equal shift lands on the last day. Otherwise leftSide
                // + 1 days are spent reaching the 1st of the next month. E.g. 20240130 +5:
                // leftSide 1, so the shift becomes 3 on 2024-02-01, giving 20240204.
                leftSide = dayOff - iDay;
                if (leftSide == iDayShift) {
                    iDay = dayOff;
                    more = false;
                } else if (leftSide < iDayShift) {
                    iDayShift = iDayShift - (1 + leftSide);
                    iDay = 1;
                    iMonth++;
                    if (iMonth > 12) {
                        iMonth = 1;
                        iYear++;
                        iDay = 1;
                        more = true;
                    }
                } else {
                    iDay += iDayShift;
                    more = false;
                }
            }
        } else {
            // In the backward loop, leftSide first holds the previous month's year, so the
            // February leap check uses the right year. dayOff becomes the previous month's length.
            if (iDayShift < 0)
                for (boolean more = true; more; ) {
                    // 前月の年
                    if (iMonth - 1 < 1)
                        leftSide = iYear - 1;
                    else
                        leftSide = iYear;
                    if (iMonth - 1 < 1) {
                        // 前月は12月
                        dayOff = 31;
                    } else {
                        if (iMonth - 1 == 1) {
                            dayOff = 31;
                        } else {
                            if (iMonth - 1 == 2) {
                                if ((leftSide % 4 == 0) && (leftSide % 100 != 0) || (leftSide % 400 == 0))
                                    dayOff = 29;
                                else
                                    dayOff = 28;
                            } else {
                                if (iMonth - 1 == 3) {
                                    dayOff = 31;
                                } else if (iMonth - 1 == 4) {
                                    dayOff = 30;
                                } else {
                                    if (iMonth - 1 == 5) {
                                        dayOff = 31;
                                    } else if (iMonth - 1 == 6) {
                                        dayOff = 30;
                                    } else {
                                        if (iMonth - 1 == 7)
                                            dayOff = 31;
                                        else if (iMonth - 1 == 8)
                                            dayOff = 31;
                                        else if (iMonth - 1 == 9)
                                            dayOff = 30;
                                        else {
                                            if (iMonth - 1 == 10) {
                                                dayOff = 31;
                                            } else if (iMonth - 1 == 11) {
                                                dayOff = 30;
                                            } else {
                                                if (iMonth - 1 == 12)
                                                    dayOff = 31;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // leftSide is reused as iDay - 1 + iDayShift. Zero lands on the 1st. A
                    // negative value moves to the previous month's last day and carries leftSide +
                    // 1 days on. E.g. 20240305 -10 gives -6, so 2024-02-29 with -5 left, then 29 -
                    // 5 = 24 gives 20240224.
                    leftSide = iDay - 1 + iDayShift;
                    if (leftSide == 0) {
                        iDay = 1;
                        more = false;
                    } else if (leftSide < 0) {
                        iDay = dayOff;
                        iDayShift = leftSide + 1;
                        iMonth--;
                        if (iMonth < 1) {
                            iMonth = 12;
                            iYear--;
                        }
                    } else {
                        iDay += iDayShift;
                        more = false;
                    }
                }
        }
        yStr = Integer.toString(iYear);
        if (iMonth < 10)
            mStr = "0" + Integer.toString(iMonth);
        else
            mStr = Integer.toString(iMonth);
        if (iDay < 10)
            dStr = "0" + Integer.toString(iDay);
        else
            dStr = Integer.toString(iDay);
        return JsonErrorMessages.append(new StringBuilder(yStr), mStr, dStr);
    }

    public static String getDayGapDiff(String from, String to) {
        if (from == null || to == null)
            return "";

        if (from.length() == 0 || to.length() == 0)
            return "";

        int sYear = Integer.parseInt(from.substring(0, 4));
        int sMonth = Integer.parseInt(from.substring(4, 6));
        int sDay = Integer.parseInt(from.substring(6, 8));
        int eYear = Integer.parseInt(to.substring(0, 4));
        int eMonth = Integer.parseInt(to.substring(4, 6));
        int eDay = Integer.parseInt(to.substring(6, 8));
        Calendar startCal;
        Calendar endCal;
        try {
            startCal = Calendar.getInstance(TimeZone.getTimeZone("JST"));
            endCal = Calendar.getInstance(TimeZone.getTimeZone("JST"));
            startCal.set(sYear, sMonth - 1, sDay);
            endCal.set(eYear, eMonth - 1, eDay);
            Date start = startCal.getTime();
            Date end = endCal.getTime();
            long startLong = start.getTime();
            long endLong = end.getTime();
            // Integer division turns the millisecond gap into whole days, truncating toward zero:
            // 20240201 to 20240301 gives "29". Null or empty input gives "", but an exception
            // inside the try gives null.
            return Long.toString((endLong - startLong) / 86400L / 1000L);
        } catch (Exception e) {
            System.out.println("ejb:getDataGap(Error)" + e.toString());
            return null;
        }

    }

    public static String formatDateInUtc(Date date, String ptn) {
        // applyPattern replaces the constructor pattern at once, so only the KOREA locale remains;
        // it affects locale-dependent fields such as month and weekday names. The formatter works
        // in the default zone, Tokyo here, so taking nine hours off the instant prints UTC wall
        // time: 12:00 in Tokyo prints as 03:00.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HHmmss", Locale.KOREA);
        formatter.applyPattern(ptn);
        Date tmpDate = shiftMinus9Hours(date);
        return formatter.format(tmpDate);
    }

    public static Date shiftMinus9Hours(Date date) {
        Calendar cal = Calendar.getInstance(defaultTimeZone, Locale.KOREA);
        cal.setTime(date);
        // Adding -9 hours moves the instant itself back nine hours, whatever zone the calendar is
        // in.
        cal.add(Calendar.HOUR, -9);
        return cal.getTime();
    }

    /**
     * Returns the i-th piece of str split on fstr, counting from 1. Each pass with i above 1 drops
     * text up to and including the next fstr; at i of 1 or 0, the text from the next fstr on is
     * cut off. E.g. "a,b,c" with "," and 2 gives "b". When i is past the last piece, that last
     * piece is returned, and when fstr is absent str comes back whole.
     */
    public String removeOccurrences(String str, String fstr, int i) {
        if (str.length() < 1)
            return str;
        if (fstr.length() < 1)
            return str;
        if (i < 0)
            return str;
        while (true) {
            if (str.length() > 0) {
                if (str.indexOf(fstr) >= 0) {
                    if (i <= 1) {
                        str = str.substring(0, str.indexOf(fstr));
                        break;
                    }
                    int tempIndex = str.indexOf(fstr);
                    str = str.substring(tempIndex + fstr.length(), str.length());
                    i--;
                    continue;
                }
            }
            break;
        }
        return str;
    }

    public static String formatDate(Date date, String ptn) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HHmmss", Locale.KOREA);
        formatter.applyPattern(ptn);
        // toTokyoTime adds zero minutes, so the instant is unchanged. The output is the wall time
        // in the default zone, which is Tokyo once the class has loaded.
        Date tmpDate = toTokyoTime(date);
        return formatter.format(tmpDate);
    }

    public static Date toTokyoTime(Date date) {
        Calendar cal = Calendar.getInstance(defaultTimeZone, Locale.KOREA);
        cal.setTime(date);
        cal.add(Calendar.MINUTE, 0);
        return cal.getTime();
    }

    /**
     * 曜日を韓国語で表現して返す。
     */
    public String getDayOfWeekKorean() {
        // Maps today's Calendar day-of-week in JST to its Korean name. The seven cases cover 1 to
        // 7, so the empty string would remain only for a value outside that range.
        int today = getDayOfWeek();
        String hngYoil = "";
        switch (today) {
            case Calendar.SUNDAY:
                hngYoil = "일요일";
                break;
            case Calendar.MONDAY:
                hngYoil = "월요일";
                break;
            case Calendar.TUESDAY:
                hngYoil = "화요일";
                break;
            case Calendar.WEDNESDAY:
                hngYoil = "수요일";
                break;
            case Calendar.THURSDAY:
                hngYoil = "목요일";
                break;
            case Calendar.FRIDAY:
                hngYoil = "금요일";
                break;
            case Calendar.SATURDAY:
                hngYoil = "토요일";
                break;
        }
        return hngYoil;
    }
}
