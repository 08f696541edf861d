/*
 * Holds stateless helpers in a companion object, plus one cached profile bitmap decoded from the
 * app cache directory that stays in memory until clearProfileBitmap drops it. getPhoneNumber reads
 * the SIM line number, normalizes it through formatPhoneNumber, and pushes the result into
 * LoginViewModel and SharedUtil. Other helpers reshape compact digit date strings, style
 * substrings of a TextView with spans, switch locales, derive a device UUID, and pass strings
 * through MagicSE2 using App.INSTANCE.clientCert. The result of getOrientationOfImage feeds the
 * degrees of getRotatedBitmap, and dpToSeek and seekToDp map between three sizes and seek
 * positions.
 */
package kr.or.mitarel.utils

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.Spannable
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.TextView

import androidx.exifinterface.media.ExifInterface

import com.soltato.e2e.MagicSE2
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

import java.io.IOException
import java.net.InetAddress
import java.net.NetworkInterface
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale
import java.util.UUID

import kotlin.math.roundToInt

import kr.or.mitarel.base.App
import kr.or.mitarel.viewmodel.LoginViewModel

class Utils {

    companion object {

        /**
         * Process-wide cache shared by getProfileBitmap and clearProfileBitmap. Once set, it is
         * returned without rereading the file, so code that rewrites the cached image file must
         * call clearProfileBitmap first or the old bitmap keeps being shown.
         */
        var proFileBitmap: Bitmap? = null

        fun getProfileBitmap(context: Context): Bitmap? {
            // Decodes only on a cache miss. If the file is absent or can't be decoded, decodeFile
            // yields null, the field stays null, and the next call tries again.
            if(proFileBitmap == null){
                val imgPath = context.cacheDir.toString() + "/" + "profileImg"
                val options = BitmapFactory.Options()
                // A sample size of 4 keeps one pixel in four along each axis, so a 1200x1600 file
                // decodes to 300x400, a sixteenth of the memory.
                options.inSampleSize = 4
                proFileBitmap = BitmapFactory.decodeFile(imgPath, options)
            }
            return proFileBitmap
        }

        fun clearProfileBitmap() {
            proFileBitmap = null
        }

        /**
         * Apart from logging, does nothing without permission. Otherwise the line-1 number,
         * formatted when parsing succeeds, goes first to the view model and then to SharedUtil.
         */
        fun getPhoneNumber(context: Context, permissionCheck: PermissionCheck, viewModel: LoginViewModel) {
            QLogs.d("PhoneNumber START : " + permissionCheck.checkPermission())
            if(permissionCheck.checkPermission()) {
                val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

                var telePhoneNumber = manager.line1Number
                // A null line number becomes an empty string, so neither the view model nor the
                // stored value receives null.
                if (telePhoneNumber != null) {
                    // The SIM country ISO code is uppercased into region-code form for
                    // PhoneNumberUtil, e.g. "kr" becomes "KR".
                    var code = manager.simCountryIso.toUpperCase(Locale.ROOT)
                    try {
                        telePhoneNumber = formatPhoneNumber(telePhoneNumber, code)
                    } catch (e: NumberParseException) {
                        QLogs.d("[PhoneNumber] parse error : " + e.message)
                    }
                } else {
                    telePhoneNumber = ""
                }

                QLogs.d("[PhoneNumber] : $telePhoneNumber")
                viewModel.setPhoneNumber(telePhoneNumber)

                SharedUtil(context).saveUserPhone(telePhoneNumber)
            }
            QLogs.d("PhoneNumber END : " + permissionCheck.checkPermission())
        }

        /**
         * Parses in the SIM's region and formats in national style, then strips dashes and
         * whitespace: "010-1234-5678" becomes "01012345678". A parse failure throws here, and
         * getPhoneNumber then keeps the number unformatted.
         */
        fun formatPhoneNumber(phoneNumber: String, simCountry: String): String {
            var phoneNo = phoneNumber
            val phoneUtil = PhoneNumberUtil.getInstance()
            val phone = phoneUtil.parse(phoneNo, simCountry)
            phoneNo = phoneUtil.format(phone, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
            phoneNo = phoneNo.replace("-", "")
            phoneNo = phoneNo.replace("\\s".toRegex(), "")

            return phoneNo
        }

        /**
         * Inputs of 8 or more characters become "yyyy.MM.dd." with a trailing dot, e.g. "12345678"
         * gives "1234.56.78.", and anything after the eighth character is dropped. Shorter input
         * is returned unchanged.
         */
        fun changeDateFormat(input: String): String {
            var result = input
            if (input.length > 7) {
                val year = input.substring(0, 4)
                val month = input.substring(4, 6)
                val date = input.substring(6, 8)
                result = "$year.$month.$date."
            }
            return result
        }

        /**
         * Needs at least 12 characters, e.g. "123456789012" gives "1234.56.78.90:12". Characters
         * after the twelfth are dropped, and shorter input is returned unchanged.
         */
        fun changeDateFormatTime(input: String): String {
            var result = input
            if (input.length > 11) {
                val year = input.substring(0, 4)
                val month = input.substring(4, 6)
                val date = input.substring(6, 8)
                val time = input.substring(8, 10)
                val minute = input.substring(10, 12)
                result = "$year.$month.$date.$time:$minute"
            }
            return result
        }

        /**
         * Decorates only the first occurrence of changeText, with one span for each optional
         * argument given. If changeText is absent, indexOf gives -1 and setSpan throws; the catch
         * logs it, leaving fulltext shown plain. An invalid color string throws from parseColor
         * after the style span is already set.
         */
        fun textStyle(view: TextView, fulltext: String, changeText: String, style: Int? = null, color: String? = null, size: Int? = null, underLine: Boolean = false) {
            try {
                view.setText(fulltext, TextView.BufferType.SPANNABLE)
                // Because the text was set with BufferType.SPANNABLE, getText returns the view's
                // own Spannable, so spans set on it appear without setting the text again.
                val str = view.getText() as Spannable
                val i = fulltext.indexOf(changeText)
                if (style != null) {
                    str.setSpan(StyleSpan(style), i, i + changeText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if (!color.isNullOrEmpty()) {
                    str.setSpan(ForegroundColorSpan(Color.parseColor(color)), i, i + changeText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if (size != null) {
                    str.setSpan(AbsoluteSizeSpan(size, true), i, i + changeText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if (underLine) {
                    str.setSpan(UnderlineSpan(), i, i + changeText.length, 0)
                }
            } catch (e: Exception) {
                QLogs.d("[textStyle] " + e.message)
            }
        }

        /**
         * Works like the single-range version for two substrings, each found by first occurrence.
         * If changeText2 is missing, the span of the current kind is already set on the first
         * range when the exception stops the rest.
         */
        fun textStyle(view: TextView, fulltext: String, changeText1: String, changeText2: String, style: Int? = null, color: String? = null, size: Int? = null, underLine: Boolean = false) {
            try {
                view.setText(fulltext, TextView.BufferType.SPANNABLE)
                val str = view.getText() as Spannable
                val i = fulltext.indexOf(changeText1)
                val j = fulltext.indexOf(changeText2)
                if (style != null) {
                    str.setSpan(StyleSpan(style), i, i + changeText1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    str.setSpan(StyleSpan(style), j, j + changeText2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if (!color.isNullOrEmpty()) {
                    str.setSpan(ForegroundColorSpan(Color.parseColor(color)), i, i + changeText1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    str.setSpan(ForegroundColorSpan(Color.parseColor(color)), j, j + changeText2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if (size != null) {
                    str.setSpan(AbsoluteSizeSpan(size, true), i, i + changeText1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    str.setSpan(AbsoluteSizeSpan(size, true), j, j + changeText2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if (underLine) {
                    str.setSpan(UnderlineSpan(), i, i + changeText1.length, 0)
                    str.setSpan(UnderlineSpan(), j, j + changeText2.length, 0)
                }
            } catch (e: Exception) {
                QLogs.d("[textStyle] " + e.message)
            }
        }

        /**
         * Changes the context's existing Resources configuration in place rather than returning a
         * new context as changeLocaleBase does.
         */
        fun changeLocale(context: Context, localeLang: String) {
            // localeLang is used as a bare language code such as "ko" or "en", with no country
            // part.
            val locale = Locale(localeLang)
            val config = context.resources?.configuration
            if (config != null) {
                config.setLocale(locale)

                context.resources.updateConfiguration(config, context.resources.displayMetrics)
            }
        }

        /**
         * Returns a new context whose resources use the given locale and its layout direction,
         * e.g. right-to-left for "ar"; the passed context itself is left unchanged.
         */
        fun changeLocaleBase(context: Context, localeLang: String): Context {
            val locale = Locale(localeLang)
            val config: Configuration?
            config = Configuration()
            config.setLocale(locale)
            config.setLayoutDirection(locale)
            return context.createConfigurationContext(config)
        }

        @SuppressLint("SimpleDateFormat")
        fun getCurrentTime(): String {
            val curTime = System.currentTimeMillis()
            val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
            return dateFormat.format(curTime)
        }

        /**
         * Null or empty gives 0, but other non-numeric text such as " 5" or "1.0" still throws
         * NumberFormatException from toInt. As a member extension of the companion, it is callable
         * only where Utils.Companion is in scope.
         */
        fun String?.parseInt(): Int {
            return if (this.isNullOrEmpty() == true) 0 else {
                toInt()
            }
        }

        /**
         * Puts hash codes of ANDROID_ID and Build.SERIAL into the two 64-bit halves of a UUID.
         * Each half is a 32-bit Int widened to Long, so the result stays the same only while both
         * strings do. If reflection fails, serial stays empty and only ANDROID_ID varies the
         * result.
         */
        fun getDeviceId(context: Context): String {
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            var serial = ""

            try {
                serial = Build::class.java.getField("SERIAL").get(null) as String

            } catch (e: IllegalAccessException) {
                e.printStackTrace()

            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            }

            return UUID(androidId.hashCode().toLong(), serial.hashCode().toLong()).toString()
        }

        /**
         * Returns input unchanged when clientCert is empty, the output of MagicSE_EncData when it
         * is set, and an empty string if that call throws.
         */
        fun getSe2EncString(context: Context, input: String): String {
            var result: String = input
            try {
                if (!App.INSTANCE.clientCert.isEmpty()) {

                    var magicSE = MagicSE2(context)
                    result = magicSE.MagicSE_EncData(App.INSTANCE.clientCert, input.toByteArray())
                }
            }catch (e: Exception){
                QLogs.d("[SE2 EncData] Error")
                result = ""
            }
            return result
        }

        /**
         * Always tries the call with the current clientCert and builds a String from the returned
         * bytes with the platform default charset. On any exception, the initial empty string is
         * returned.
         */
        fun getSe2DecString(context: Context, input: String): String {
            var decrypted: String? = ""
            try {

                var magicSE = MagicSE2(context)
                QLogs.d("[SE2 DecData] " + App.INSTANCE.clientCert)
                QLogs.d("[SE2 DecData] " + input)
                decrypted = String(magicSE.MagicSE_DecData(App.INSTANCE.clientCert, input))
            }catch (e: Exception){
                QLogs.d("[SE2 DecData] Error")
            }
            // decrypted starts as a String and is only ever assigned a String, so the !! can't
            // throw here.
            return decrypted!!
        }

        /**
         * Truncates toward zero: 10dp at density 2.75 is 27.5 and returns 27, whereas dpToPx
         * rounds the same input to 28.
         */
        fun getDp(context: Context, size: Int): Int {
            val pixel: Int
            var metrics = context.getResources().getDisplayMetrics()
            pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.toFloat(), metrics).toInt()
            return pixel
        }

        @Throws(IOException::class)
        fun getOrientationOfImage(uri: Uri, resolver: ContentResolver): Int {
            var exif: ExifInterface? = null

            val `in` = resolver.openInputStream(uri)
            if (`in` != null) {
                try {
                    exif = ExifInterface(`in`)
                } catch (e: IOException) {
                    QLogs.d("[getOrientationOfImage] error")
                    `in`.close()
                    return -1
                }
            }
            `in`?.close()

            val orientation = exif?.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            // getAttributeInt falls back to ORIENTATION_NORMAL when the tag is missing. Mirrored
            // and transposed orientations also fall through to 0.
            if (orientation == -1) return 0
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90
            }
            return if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                180
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                270
            } else 0
        }

        /**
         * Null input gives null, and 0 degrees returns the same instance. Otherwise it returns a
         * new bitmap rotated about its centre, with width and height swapped for 90 or 270
         * (400x300 becomes 300x400); the source bitmap is not recycled.
         */
        fun getRotatedBitmap(bitmap: Bitmap?, degrees: Float): Bitmap? {
            var bitmap: Bitmap = bitmap ?: return null
            if (degrees != 0f) {
                val m = Matrix()
                m.setRotate(degrees, bitmap.width.toFloat() / 2, bitmap.height.toFloat() / 2)
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
            }
            return bitmap
        }

        /**
         * Returns the first non-loopback address of the requested family in interface order,
         * judged IPv4 by the absence of ':'. An IPv6 result loses its zone suffix and is
         * uppercased, e.g. "fe80::1%wlan0" becomes "FE80::1". Returns "" when nothing matches or
         * enumeration throws.
         */
        fun getIPAddress(useIPv4: Boolean): String {
            try {
                val interfaces: List<NetworkInterface> = Collections.list(NetworkInterface.getNetworkInterfaces())
                for (intf in interfaces) {
                    val addrs: List<InetAddress> = Collections.list(intf.getInetAddresses())
                    for (addr in addrs) {
                        if (!addr.isLoopbackAddress) {
                            val sAddr = addr.hostAddress
                            val isIPv4: Boolean = sAddr.indexOf(':') < 0
                            if (useIPv4) {
                                if (isIPv4) return sAddr
                            } else {
                                if (!isIPv4) {
                                    val delim: Int = sAddr.indexOf('%') // drop ip6 zone suffix
                                    return if (delim < 0) sAddr.toUpperCase(Locale.getDefault()) else sAddr.substring(0, delim)
                                        .toUpperCase(Locale.getDefault())
                                }
                            }
                        }
                    }
                }
            } catch (ex: Exception) {
                QLogs.d("[getOrientationOfImage] error")
            } // eat exceptions
            return ""
        }

        /**
         * Rounds to the nearest pixel: 3dp at density 2.625 is 7.875, which gives 8.
         */
        fun dpToPx(context: Context, dp: Int): Int {
            val displayMetrics = context!!.resources.displayMetrics
            return (dp * displayMetrics.density).roundToInt()
        }

        /**
         * Sends a TYPE_ANNOUNCEMENT event carrying message. Any exception from sending, such as
         * with accessibility turned off, is only logged.
         */
        fun sendAccessibilityEvent(context: Context, message: String) {
            val event : AccessibilityEvent = AccessibilityEvent.obtain().apply {
                eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
                className = context.javaClass.name
                packageName = context.packageName
                text.add(message)
            }

            try{
                val accessibilityManager = context!!.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                accessibilityManager.sendAccessibilityEvent(event)
            }catch(e:Exception){
                QLogs.d("[talkBack] send Message Fail..")
            }

        }

        /**
         * dpToSeek and seekToDp map 20, 22 and 24 to positions 1, 2 and 3 and back; any other
         * input gives 0, so a 0 result means the value has no mapping.
         */
        fun dpToSeek(value: Int): Int {
            var seek = 0
            when(value) {
                20 -> seek =  1
                22 -> seek =  2
                24 -> seek =  3
            }
            return seek
        }

        fun seekToDp(value: Int): Int {
            var dp = 0
            when(value) {
                1 -> dp =  20
                2 -> dp =  22
                3 -> dp =  24
            }
            return dp
        }

    }
}
