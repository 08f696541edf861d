/*
 * Stores a timestamp as a String in the pattern yyyy-MM-dd'T'HH:mm:ss'Z', formatted in UTC, so the
 * epoch start reads 1970-01-01T00:00:00Z. Date values are converted on the way in, and valueToDate
 * parses the stored text back.
 */
package com.soltato.dsdid.json.member;

import com.soltato.dsdid.json.JsonMember;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 *  Date 1개를 표현하기 위한 Primitive 한 클래스
 *
*/
public class JsonDate extends JsonMember<String> {
    private static String dateFormatPattern = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    public JsonDate(String key) {
        super(String.class, key);
    }

    public JsonDate(String key, String defaultValue) {
        super(String.class, key, defaultValue);
    }

    public JsonDate(String key, Date defaultValue) {
        super(String.class, key, formatDate(defaultValue));
    }

    private static String formatDate(Date targetDate) {
        // A new SimpleDateFormat is created on every call because the class is not thread-safe.
        // Locale.US keeps the digits ASCII.
        DateFormat dtFmt = new SimpleDateFormat(dateFormatPattern, Locale.US);
        dtFmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dtFmt.format(targetDate);
    }

    public void value(Date item) {
        if(item == null) {
            // A null Date leaves the current value unchanged instead of clearing it.
            return;
        }
        super.value(formatDate(item));
    }

    public Date valueToDate() throws ParseException {
        if(value() == null) {
            return null;
        }
        String strDate = value();
        DateFormat dtFmt = new SimpleDateFormat(dateFormatPattern, Locale.US);
        dtFmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Text with fractional seconds, such as 2020-01-01T00:00:00.000Z, fails at the '.' where a
        // literal Z is expected and throws ParseException.
        return dtFmt.parse(strDate);
    }
}
