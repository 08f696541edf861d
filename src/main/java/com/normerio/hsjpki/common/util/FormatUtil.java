package com.normerio.hsjpki.common.util;

import strings.MessageFormatter;
import java.io.Serializable;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class FormatUtil implements Serializable
{

    /**
     * 小数形式変更
     */
    public String formatDouble(double d)
    {
        // Uses Korean-locale grouping. 1234567.891 gives "1,234,567.891".
        return NumberFormat.getInstance(Locale.KOREA).format(d);
    }

    /**
     * 数値が全てゼロの場合、文字列に変換しnbspをセット
     * 
     * @param sZero
     *            数字文字列
     * @return nbsp若しくはsZero
     */
    public String nbspIfZero(String sZero)
    {
        if (sZero == null)
            return "&nbsp";

        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < sZero.length(); i++)
            buf.append('0');

        // A string made only of '0' of the same length is compared. "000" and "" both give
        // "&nbsp"; "0.0" and "00 " are returned as they are.
        if (sZero.equals(new String(buf)))
            return "&nbsp";
        else
            return sZero;
    }

    /**
     * 文字列をlongに変換し、空や変換できない場合は0を返す
     * 
     * @param String
     *            str 数字文字列
     * @return 変換後の値若しくは0
     */
    public long toLongOrZero(String str)
    {
        try
        {
            // Null or blank becomes "0" first. Anything Long.parseLong rejects gives 0, such as
            // "1,000", " 5" or a value past Long.MAX_VALUE, so 0 does not show whether parsing
            // failed.
            return Long.parseLong(zeroIfBlank(str));
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    /**
     * 韓国日付形式にして返す
     * 
     * @param String
     *            str 年月日文字列
     * @return xxxx年xx月xx日
     */
    public String formatKoreanDate(String str)
    {
        if (str == null)
            str = "";
        // The length test uses the trimmed text, but slicing uses the text as given. "202403"
        // gives "2024년 03월", which is nine characters, so the eight-character branch below does
        // not reapply.
        if (str.trim().length() == 6)
            str = str.substring(0, 4) + "년 " + str.substring(4, 6) + "월";
        // "20240315" gives "2024년 03월 15일". Lengths other than 6 or 8 are returned unchanged.
        if (str.trim().length() == 8)
            str = str.substring(0, 4) + "년 " + str.substring(4, 6) + "월 " + str.substring(6, 8) + "일";
        return str;
    }

    /**
     * 数字をカンマ付き文字列出力
     */
    public String formatInt(int i)
    {
        return NumberFormat.getInstance(Locale.KOREA).format(i);
    }

    public String padLeftWithChar(String str, int len, char pad)
    {
        return padLeftConcat(str, len, pad);
    }

    /**
     * 指定文字列をlen分の長さにし、不足文字をpadで充填 ex. "10"と7と'0'なら、"0000010"
     * 
     * @param str
     *            数字文字列
     * @param len
     *            文字列の長さ
     * @param pad
     *            充填文字
     * @return padLeft後の文字列
     */
    public String padLeftManual(String str, int len, char pad)
    {
        String padC = "0";
        padC = String.valueOf(pad);

        String ret = "";
        if (str == null)
            str = "";
        int strLen = str.length();
        // Input already len or longer is returned whole and never truncated. A null str counts as
        // "".
        if (strLen >= len)
            return str;
        // Example: "10", 7, '0' adds five pads, giving "0000010".
        for (int i = 0; i < len - strLen; i++)
            ret = ret + padC;
        return ret + str;
    }

    /**
     * 文字列を指定長さにし、不足部分を別の文字で充填
     * 
     * @param str
     *            文字列
     * @param len
     *            設定長さ
     * @param pad
     *            充填する文字
     * @return 処理後文字列
     */
    public String padLeftConcat(String str, int len, char pad)
    {
        String padC = "0";
        padC = String.valueOf(pad);

        String ret = "";
        if (str == null)
            str = "";
        int strLen = str.length();
        if (strLen >= len)
            return str;
        for (int i = 0; i < len - strLen; i++)
            ret = ret + padC;
        // The joining is left to MessageFormatter.combine, which is given the text first and the
        // padding second.
        return MessageFormatter.combine(str, ret);
    }

    /**
     * 数字をカンマ付き文字列出力
     * 
     * @param long 数字
     * @return xxx,xxx,xxx ex) 100000 → 100,000
     */
    public String formatLong(long lg)
    {
        // 100000 gives "100,000", and negative values keep their minus sign.
        return NumberFormat.getInstance(Locale.KOREA).format(lg);
    }

    /**
     * 数字文字列が空の場合、"0"を返す
     * 
     * @param str
     *            数字文字列
     * @return str
     */
    public String zeroIfBlank(String str)
    {
        if (str == null)
            return "0";
        // Whitespace-only counts as blank. A non-blank value keeps its spaces, so " 5" comes back
        // as " 5".
        if (str.trim().equals(""))
            return "0";
        else
            return str;
    }

    /**
     * 文字列中の指定文字を削除 ex)'x': xabxcxdeff/f ⇒ abcdeff/f
     * 
     * @param str
     *            処理対象文字列
     * @param c
     *            削除対象文字
     * @return 処理後文字列
     */
    public String removeChar(String str, char c)
    {
        // str must not be null, because str.length() would throw NullPointerException.
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < str.length(); i++)
        {
            if (str.charAt(i) != c)
            {
                buf.append(str.charAt(i));
            }
        }
        return new String(buf);
    }

    /**
     * 文字列中の指定文字を別の文字に置き換え ex)'x'→'b': xabxcxdeff/f ⇒ babbcbdeff/f
     * 
     * @param str
     *            処理対象文字列
     * @param before
     *            置換対象文字
     * @param after
     *            置換後文字
     * @return 処理後文字列
     */
    public String replaceChar(String str, char before, char after)
    {
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < str.length(); i++)
        {
            if (str.charAt(i) != before)
            {
                buf.append(str.charAt(i));
            }
            else
            {
                buf.append(after);
            }
        }
        return new String(buf);
    }

    /**
     * 末尾の空白を除き、さらに末尾2文字を削った文字列にpadをlen個付加する
     * 
     * @param str
     *            処理対象文字列
     * @param pad
     *            付加文字
     * @param len
     *            付加する個数
     * @return 処理後文字列、処理できない場合は空文字列
     */
    public String trimTrailingAndPad(String str, char pad, int len)
    {
        // Scanning starts at the second-to-last character and walks back over spaces. The cut is
        // two characters before the first non-space found, and len pads are appended. Example:
        // "12345", '0', 2 gives "100". Short or all-space input, and any exception including a
        // null str, give "".
        String result = "";
        try
        {
            int i = str.length() - 2;
            int point_pos = 0;
            for (; i > 0; i--)
            {
                if (str.charAt(i) == ' ')
                    continue;
                point_pos = i - 2;
                break;
            }
            if (point_pos > 0)
            {
                result = str.substring(0, point_pos);
                for (i = 0; i < len; i++)
                {
                    result = result + pad;
                }
            }
        }
        catch (Exception e)
        {
        }
        return result;
    }

    /**
     * 文字列を指定文字数(len)にし、文字数を超えたらlen文字数以外は'..'に置き換え 00012345678X to '0001234567..'
     * 
     * @param str
     *            文字配列
     * @param len
     *            文字数
     * @return 処理後文字列
     */
    public String ellipsize(String str, int len)
    {
        // Input of at most len characters is returned whole. Longer input keeps len characters
        // plus "..", so the output is len+2 long. "00012345678X" with 10 gives "0001234567..".
        if (str.length() < len + 1)
            return str;
        else
            return str.substring(0, len) + "..";
    }

    /**
     * 8文字列を 'yyyy'+separater+'MM'+separater+'dd'にして返 6文字列を 'yyyy'+separater+'MM'にして返す
     * それ以外はそのまま返す
     * 
     * @param String
     *            str 年月日文字列
     * @return yyyy+separater+mm+separater+dd
     */
    public String formatDateWithSeparator(String str, String separater)
    {
        if (str == null)
            str = "";
        if (str.trim().length() == 6)
            str = str.substring(0, 4) + separater + str.substring(4, 6);
        else if (str.trim().length() == 8)
            str =
                str.substring(0, 4) + separater + str.substring(4, 6) + separater + str.substring(6, 8);
        return str;
    }

    /**
     * 指定文字列をlen分の長さにし、不足文字をpadで充填 ex. "10"と7と'0'なら、"0000010"
     * 
     * @param str
     *            数字文字列
     * @param len
     *            文字列の長さ
     * @param pad
     *            充填文字
     * @return padleft後文字列
     */
    public String padLeftDelegate(String str, int len, char pad)
    {
        return padLeftManual(str, len, pad);
    }

    /**
     * substringのoverflowを解決の為
     * 
     * @param String
     *            str,int start,int len
     * @return String
     */
    public String substringSafe(String str, int start, int len)
    {
        if (str == null)
            return "";
        // Out-of-range arguments give "" instead of an exception. A window past the end is
        // clipped, so "abcdef", 4, 5 gives "ef".
        if (str.length() < 1 || start < 0 || len < 1)
            return "";
        else if (str.length() - 1 < start)
            return "";
        else if (str.length() < start + len)
            return str.substring(start, str.length());
        else
            return str.substring(start, start + len);

    }

    /**
     * from以降に現れるbeforeを全てafterに置き換える
     * 
     * @param String
     *            str 検索対象文字列。 nullを渡すと、nullが帰ります。
     * @param int from 検索開始位置。 strのlength以上の値を渡すと、strが帰ります。
     * @param String
     *            before 置き換えする対称文字列。 nullを渡すと、strが帰ります。
     * @param String
     *            after 置き換え後の文字列。 nullを渡すと、strが帰ります。
     * @return String str
     */
    public String replaceFrom(String str, int from, String before, String after)
    {
        // 対称をnullで渡された場合、strがnullの場合は特別処理
        if (str == null)
        {
            return null;
        }
        else
        {
            if (before == null || after == null)
            {
                return str;
            }
        }

        int p_index = 0; // replace開始のindex
        int offset = 0; // index と実際の開始index
        int str_len = str.length();
        int before_len = before.length();
        int after_len = after.length();
        int gap = after_len - before_len;
        // offset is how far result has drifted from str after earlier replacements. Searches run
        // on the unchanged str, so inserted text is never searched again.
        StringBuffer result = new StringBuffer(str);
        // strを破壊しないようにコピーしておく

        // ループ
        while (from < str_len)
        {
            // 引数元に文字列を検索
            p_index = str.indexOf(before, from);
            if (p_index < 0)
            {
                break;
            }
            // 前ルートでの文字列の増加分を考慮
            p_index = p_index + offset;
            // Example: "aXbXc", from 0, "X" to "YY". The first hit is at 1 and becomes
            // result[1..2], so offset goes to 1. The next hit is at 3 in str, which is 4 in
            // result. The result is "aYYbYYc".
            result.replace(p_index, p_index + before_len, after);
            // 次回より当該indexの次から検索したいので
            from = p_index - offset + before_len;
            offset = offset + gap;
        }

        return result.toString();
    }

    /**
     * 日付と時刻を受け取り"yyyy-MM-dd HH:mm:ss"の形式に成形して返す。
     * 
     * @param ymd
     *            "yyyyMMdd" "yyyyMM"の形式。もしくは、これらの値以上の文字列
     * @param hms
     *            "HHmmss" "HHmm"の形式。もしくは、これらの値以上の文字列
     * @return "yyyy-MM-dd HH:mm:ss"の形式か、"yyyy-MM-dd"の形式か、"HH:mm:ss"の形式
     */
    public String formatDateTime(String ymd, String hms)
    {
        if (ymd == null)
            ymd = "";
        if (ymd.trim().length() == 6)
            ymd = ymd.substring(0, 4) + "-" + ymd.substring(4, 6);
        if (ymd.trim().length() == 8)
            ymd = ymd.substring(0, 4) + "-" + ymd.substring(4, 6) + "-" + ymd.substring(6, 8);

        if (hms == null)
            hms = "";
        if (hms.trim().length() == 4)
            hms = hms.substring(0, 2) + ":" + hms.substring(2, 4);
        if (hms.trim().length() == 6)
            hms = hms.substring(0, 2) + ":" + hms.substring(2, 4) + ":" + hms.substring(4, 6);

        // Either part may be empty. "20240315", "1230" gives "2024-03-15 12:30". With an empty hms
        // it gives "2024-03-15", and with an empty ymd it gives "12:30", because the outer trim
        // drops the joining space.
        return (ymd.trim() + " " + hms.trim()).trim();
    }

    /**
     * 文字列中の指定文字列(from)を全て指定文字列(to)に置き換える
     * 
     * @param String
     *            strIn 検索対象文字列。 nullか空文字列を渡すと、空文字列が帰ります。
     * @param String
     *            from 検索する対称文字列。
     * @param String
     *            to 置き換えする文字列。
     * @return String 置き換え後の文字列。fromが見つからない場合はstrIn
     */
    public String replaceAllExceptLast(String strIn, String from, String to)
    {
        String result = "";
        int idx = 0;
        int ctIdx = 0; // 検索開始位置
        // 前準備
        if (strIn == null)
            return "";
        else if (strIn.equals(""))
            return "";
        while (true)
        {
            idx = strIn.indexOf(from, ctIdx);
            if (idx > -1)
            {
                result += strIn.substring(ctIdx, idx) + to;
                ctIdx = idx + from.length();
            }
            else
            {
                // When from never occurs, the input comes back unchanged. Otherwise the text after
                // the last match closes the result. Example: "a,b,c", ",", ";" gives "a;b;c".
                if (strIn.indexOf(from) != -1)
                {
                    // last index of from
                    idx = strIn.lastIndexOf(from);
                    result += strIn.substring(idx + from.length(), strIn.length());
                }
                else
                {
                    result = strIn;
                }
                break;
            }
        }
        return result;
    }

    /**
     * 数字文字列をintに変換し、空や変換できない場合は0を返す
     * 
     * @param num
     *            数字文字列
     * @return 変換後の値若しくは0
     */
    public int parseIntSafe(String num)
    {
        try
        {
            // Same rule as toLongOrZero with int range. "2147483648" gives 0.
            return Integer.parseInt(zeroIfBlank(num));
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    /**
     * 数値が全てゼロの場合、文字列に変換し""をセット
     * 
     * @param sZero
     *            数字文字列
     * @return 空文字列若しくはsZero
     */
    public String blankIfZeros(String sZero)
    {
        if (sZero == null)
            return new String("");

        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < sZero.length(); i++)
            buf.append('0');

        // Same rule as nbspIfZero. "" and "000" give "", while "0.0" is kept.
        if (sZero.equals(new String(buf)))
            return new String("");
        else
            return sZero;
    }

    /**
     * NULLかどうかをチェックしてNULLなら空文字列を設定
     */
    public String nullToEmpty(String str)
    {
        return str == null ? "" : str;
    }

    /**
     * 数字文字列を解析し、カンマ付き文字列に変換して返す
     */
    public String reformatNumber(String str)
    {
        // null check
        if (str == null)
            return "";
        if (str.length() == 0)
            return "";
        // 韓国ロケールのフォーマッターで変換
        NumberFormat formatter = NumberFormat.getInstance(Locale.KOREA);
        Number n = null;
        try
        {
            n = formatter.parse(str);
        }
        catch (ParseException pe)
        {
            return "";
        }
        // Parsing stops at the first character that is not part of a number, and longValue drops
        // the fraction. "1,234.9" gives "1,234", and "1234abc" gives "1,234".
        return formatLong(n.longValue());
    }
}
