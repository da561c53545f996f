/*
 * Holds shared helpers and some app-wide state: fonts chosen by locale, language switching, number
 * and date formatting, network checks, Glide image loading into views, fragment transactions,
 * lookup-table translations and a reversible-looking string scrambling scheme. Apart from
 * setbackgroundImage, every helper lives in the companion object, and many read or write fields on
 * MyApplication such as languageCode, arrayLookups, normalTheme and sessionOut, so their results
 * depend on what other screens stored there first. changeLanguage writes languageCode, which the
 * lookup helpers and getFinalPath later compare against. Session expiry runs from checkSession to
 * alertDialog, whose button calls logoutsession to drop the Retrofit clients and reopen the entry
 * screen. The image helpers give Glide the private target classes at the bottom, which wrap loaded
 * bitmaps in rounded or circular drawables.
 */
package com.projects.fixtrade.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.database.FirebaseDatabase
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityLogin
import com.projects.fixtrade.controller.Activities.ActivitySplash
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.ItemSpinner
import com.projects.fixtrade.model.response.ResponseLogin
import com.projects.fixtrade.model.response.ResponseOrderList
import com.projects.fixtrade.model.response.GetUserPermissionsByGroupID
import java.io.File
import java.io.IOException
import java.math.BigInteger
import java.math.RoundingMode
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.security.MessageDigest
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import kotlin.math.pow
import me.grantland.widget.AutofitHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * An instance is only needed for setbackgroundImage; every other helper is reached through the
 * companion object without creating one.
 */
class AppHelper {
    /**
     * Loads the URL as a bitmap and hands it to BackgroundImageTarget, which sets it as the view's
     * background once ready. DiskCacheStrategy.ALL keeps both the fetched data and the decoded
     * result on disk, and dontAnimate makes the new background appear at once without a fade.
     */
    fun setbackgroundImage(context: Context, view: View, ImgUrl: String) {
        Glide.with(context).asBitmap()
            .load(ImgUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
            .into(BackgroundImageTarget(view, context))
    }

    /**
     * The var fields here are process-wide, so a value written from one screen is seen by every
     * later caller until something overwrites it.
     */
    companion object {

        /**
         * Returns true when no entry has a ParentCode equal to componentNo, so true means the
         * component is absent and false means at least one match exists. An empty list always
         * yields true. The context argument is not read.
         */
        fun isGetUserPermissionsByGroupID(
            context: Context,
            componentNo: String,
            arrayOfComponent: ArrayList<GetUserPermissionsByGroupID>
        ): Boolean {
            val arrayFiltr =
                arrayOfComponent.filter { it.ParentCode == componentNo }
            return arrayFiltr.isEmpty()
        }

        /**
         * Same test as isGetUserPermissionsByGroupID but against ChildCode: true when no entry
         * matches, including for an empty list.
         */
        fun isGetUserPermissionsSubByGroupID(
            context: Context,
            componentNo: String,
            arrayOfComponent: ArrayList<GetUserPermissionsByGroupID>
        ): Boolean {
            val arrayFiltr =
                arrayOfComponent.filter { it.ChildCode == componentNo }
            return arrayFiltr.isEmpty()
        }

        /**
         * The last dialog shown by alertDialog, kept so the next call can dismiss it before
         * showing a new one and session dialogs do not stack up.
         */
        private var alert: AlertDialog? = null
        /**
         * Set by AddFragment and ReplaceFragment to the caller's selectedFragment value, recording
         * which screen was last placed into R.id.container.
         */
        var fragmentAvailable: Int? = null
        var userId: String? = null
        /**
         * Day/month/year pattern pinned to Locale.US so digits and separators stay the same
         * whatever the device locale is.
         */
        var dateFormatProfile: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        /**
         * Year-month-day pattern, also pinned to Locale.US.
         */
        var dateEvent: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        /**
         * Starts a countdown of 900000 ms, that is 15 minutes, ticking every 1000 ms, and stores
         * it in MyApplication.counterApp where other code can reach it. Calling again assigns a
         * new timer to that field; the locals exist only for the timer's callbacks.
         */
        fun countApp() {
            var miliAccumelated = 0
            var miliSeconds = 900000

            MyApplication.counterApp = object : CountDownTimer(900000, 1000) {
                override fun onFinish() {

                }

                override fun onTick(millisUntilFinished: Long) {
                    miliAccumelated += 1000
                    miliSeconds = miliSeconds - miliAccumelated
                }
            }
            // The !! holds because the field was assigned just above; start begins the one-second
            // ticks.
            MyApplication.counterApp!!.start()
        }

        /**
         * Chooses by the default Locale's language: "ar" gets the Arabic regular asset and any
         * other language the Latin medium asset. Each call reads the font file from assets again,
         * so callers styling many views can keep the returned Typeface instead of calling
         * repeatedly.
         */
        fun getTypeFace(context: Context): Typeface {
            var face: Typeface?
            face = if (Locale.getDefault().language == "ar") {
                Typeface.createFromAsset(
                    context.applicationContext?.assets,
                    "fonts/droid_arabic_kufi.ttf"
                )
            } else {
                Typeface.createFromAsset(context.applicationContext?.assets, "fonts/Exo2-Medium.ttf")
            }
            return face!!
        }

        /**
         * Always loads the Latin medium asset, whatever the current locale.
         */
        fun getTypeFaceEnglish(context: Context): Typeface {
            return Typeface.createFromAsset(context.applicationContext?.assets, "fonts/Exo2-Medium.ttf")
        }

        /**
         * Always loads the Arabic regular asset, whatever the current locale.
         */
        fun getTypeFaceArabic(context: Context): Typeface {
            return Typeface.createFromAsset(
                context.applicationContext?.assets,
                "fonts/droid_arabic_kufi.ttf"
            )
        }

        /**
         * Walks the view tree depth-first, recursing into each ViewGroup child in index order. Any
         * exception during the walk is printed and ends the walk at that point.
         */
        fun findViews(v: View) {
            try {
                if (v is ViewGroup) {

                    var vg: ViewGroup?
                    vg = v

                    for (i in 0 until vg!!.childCount) {

                        val cv = vg.getChildAt(i)
                        // Recursion depth equals the nesting depth of the layout.
                        findViews(cv)
                    }

                } else {
                    if (v is TextView) {

                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Returns the first non-loopback address met, IPv4 or IPv6, in the order interfaces and
         * their addresses are enumerated. A SocketException or the absence of any candidate gives
         * null.
         */
        @Throws(IOException::class)
        fun getLocalAddress(): InetAddress? {
            try {
                // Iterate all NICs (network interface cards)...
                val ifaces = NetworkInterface.getNetworkInterfaces()
                while (ifaces.hasMoreElements()) {
                    val iface = ifaces.nextElement()
                    // Iterate all IP addresses assigned to each card...
                    val inetAddrs = iface.inetAddresses
                    while (inetAddrs.hasMoreElements()) {
                        val inetAddr = inetAddrs.nextElement()
                        // Loopback addresses are skipped so the result is one other devices could
                        // reach.
                        if (!inetAddr.isLoopbackAddress) {
                            return inetAddr
                        }
                    }
                }
            } catch (ex: SocketException) {
            }

            return null
        }

        /**
         * Registers a global layout listener that, on each layout pass where the text spans more
         * than one line, lowers the size by 2 px. The listener is never removed, so the shrink
         * repeats across later layouts until the text fits one line, and a later text change that
         * wraps again shrinks it further.
         */
        fun resizeText(tv: TextView) {
            val vto = tv.viewTreeObserver
            vto.addOnGlobalLayoutListener {
                if (1 < tv.lineCount)
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.textSize - 2)
            }
        }

        /**
         * Steps by code point rather than by char so surrogate pairs are read whole. Returns true
         * at the first code point between 1536 and 1760 inclusive, and false for an empty string
         * or when none is found.
         */
        fun isProbablyArabic(s: String): Boolean {
            var i = 0
            while (i < s.length) {
                val c = s.codePointAt(i)
                if (c in 1536..1760) {
                    return true
                }
                // charCount is 2 for a supplementary code point, so both halves of the pair are
                // skipped together.
                i += Character.charCount(c)
            }
            return false
        }

        /**
         * Like getLocalAddress but keeps only IPv4 addresses and returns the dotted text form;
         * returns an empty string when none exists or enumeration throws.
         */
        fun getLocalIpAddress(): String {
            try {
                val en = NetworkInterface.getNetworkInterfaces()
                while (en.hasMoreElements()) {
                    val intf = en.nextElement()
                    val enumIpAddr = intf.inetAddresses
                    while (enumIpAddr.hasMoreElements()) {
                        val inetAddress = enumIpAddr.nextElement()
                        if (!inetAddress.isLoopbackAddress) {
                            if (inetAddress is Inet4Address) {
                                return inetAddress.getHostAddress()
                            }
                        }
                    }
                }
            } catch (ex: SocketException) {
                ex.printStackTrace()
            }

            return ""
        }

        /**
         * Builds and shows a new cancelable message dialog with one OK button on each call. Unlike
         * alertDialog it does not store the dialog in alert, so earlier dialogs stay on screen.
         */
        fun createDialog(c: Activity, message: String) {
            val builder = AlertDialog.Builder(c)
            builder.setMessage(message).setCancelable(true).setNegativeButton(
                c.getString(R.string.dialog_ok)
            ) { dialog, _ ->
                { dialog.cancel() }
            }

            val alert = builder.create()
            alert.show()
        }

        /**
         * True only when the system reports a connected active network and the ping in isOnline
         * also succeeds. Because isOnline waits for an external process, this call blocks the
         * calling thread for as long as the ping runs.
         */
        @JvmStatic
        fun isNetworkAvailable(context: Context): Boolean {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            return activeNetworkInfo != null && activeNetworkInfo.isConnected && isOnline()
        }


        // Checks real connectivity by pinging a public DNS server
        private fun isOnline(): Boolean {
            val runtime = Runtime.getRuntime()
            try {
                // Sends four echo requests and waits for the process to finish; exit value 0 means
                // replies came back, while any other value, an IOException or an interrupt gives
                // false.
                val ipProcess = runtime.exec("/system/bin/ping -c 4 8.8.8.8")
                val exitValue = ipProcess.waitFor()
                return exitValue == 0
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            return false
        }

        /**
         * Hashes the UTF-8 bytes of the input and prints the digest in hex. BigInteger with signum
         * 1 keeps the value positive, but toString(16) drops leading zeros, so padStart restores
         * the fixed 32-character length; a digest whose first byte is 0x0a would otherwise print
         * only 31 characters.
         */
        fun md5(input: String): String {
            val md = MessageDigest.getInstance("MD5")
            return BigInteger(1, md.digest(input.toByteArray())).toString(16)
                .padStart(32, '0')
        }

        /**
         * Reads s as epoch milliseconds and formats it as day/month/year in the device time zone.
         * A non-numeric or empty string makes toLong throw and the result is an empty string. Each
         * branch builds the same pattern, so the output is identical whichever one runs.
         */
        fun getDateTime(s: String): String {
            return if ("HCM" != "cic") {
                try {
                    val sdf: SimpleDateFormat
                    sdf = SimpleDateFormat(
                        "dd/MM/yyyy",
                        Locale.US
                    )
                    // Date(long) takes milliseconds, so a value given in seconds would format as a
                    // day far too early.
                    val netDate = Date(s.toLong())
                    sdf.format(netDate)
                } catch (ex: Exception) {
                    ""
                }
            } else {
                if ("HCM" == "intl") {
                    try {
                        val sdf: SimpleDateFormat
                        sdf = SimpleDateFormat(
                            "dd/MM/yyyy",
                            Locale.US
                        )
                        val netDate = Date(s.toLong())
                        sdf.format(netDate)
                    } catch (ex: Exception) {
                        ""
                    }
                } else {
                    try {
                        val sdf: SimpleDateFormat
                        sdf = SimpleDateFormat(
                            "dd/MM/yyyy",
                            Locale.US
                        )
                        val netDate = Date(s.toLong())
                        sdf.format(netDate)
                    } catch (ex: Exception) {
                        ""
                    }
                }
            }

        }

        /**
         * Formats epoch milliseconds with a 12-hour clock and an AM/PM marker, either day-first
         * with dashes or year-first, depending on the branch taken. Any parse failure, such as an
         * empty string, gives an empty result.
         */
        fun getDateTimeFull(s: String): String {
            return if ("HCM" == "intl") {
                try {
                    val sdf: SimpleDateFormat
                    sdf = SimpleDateFormat(
                        "dd-MM-yyyy hh:mm a",
                        Locale.US
                    )
                    val netDate = Date(s.toLong())
                    sdf.format(netDate)
                } catch (ex: Exception) {
                    ""
                }
            } else {
                try {
                    val sdf: SimpleDateFormat
                    sdf = SimpleDateFormat(
                        "yyyy-MM-dd hh:mm a",
                        Locale.US
                    )
                    val netDate = Date(s.toLong())
                    sdf.format(netDate)
                } catch (ex: Exception) {
                    ""
                }
            }

        }

        /**
         * Returns only the 12-hour time with seconds and AM/PM for an epoch-millisecond string, or
         * an empty string when s is not a whole number.
         */
        fun getTimeHour(s: String): String {
            return try {
                val sdf: SimpleDateFormat
                sdf = SimpleDateFormat("hh:mm:ss a", Locale.US)
                val netDate = Date(s.toLong())
                sdf.format(netDate)
            } catch (ex: Exception) {
                ""
            }
        }

        fun PostLog(context: Context?, tag: String?, value: String?) {
            if (MyApplication.sendLogs) {
                val database = FirebaseDatabase.getInstance()
                val myRef = database.getReference(tag!!)
                myRef.push().setValue(value)
            }
        }

        /**
         * Colors the characters from startIndex up to, but not including, endIndex. The indices
         * must satisfy 0 <= start <= end <= length or setSpan throws. SPAN_EXCLUSIVE_EXCLUSIVE
         * keeps text later inserted right at either edge uncolored. Example: ("Price: 10", 7, 9,
         * color) colors only "10".
         */
        fun colorMyText(
            inputText: String,
            startIndex: Int,
            endIndex: Int,
            textColor: Int
        ): Spannable {
            val outputText = SpannableString(inputText)
            val colorSpan = ForegroundColorSpan(textColor)
            outputText.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return outputText
        }

        /**
         * Maps the server status codes "-1" through "-7" and "10" to their message resources. Any
         * other value, including an empty or unknown code, falls back to the generic try-again
         * message.
         */
        fun getErrorMessage(context: Context, status: String): String {
            val errorMessage: String

            when (status) {
                "-1" -> {
                    errorMessage = context.getString(R.string.login_response_invalid)
                }
                "-2" -> {
                    errorMessage = context.getString(R.string.login_response_invalid_token_id)
                }
                "-3" -> {
                    errorMessage = context.getString(R.string.login_response_token_sent)
                }
                "-4" -> {
                    errorMessage = context.getString(R.string.login_response_token_expire)
                }
                "-5" -> {
                    errorMessage = context.getString(R.string.login_response_no_permission)
                }
                "-6" -> {
                    errorMessage = context.getString(R.string.login_response_user_locked)
                }
                "-7" -> {
                    errorMessage = context.getString(R.string.login_response_another_user_loggedin)
                }
                "10" -> {
                    errorMessage = context.getString(R.string.login_response_unknown_error)
                }
                else -> {
                    errorMessage = context.getString(R.string.plz_try_agin)
                }
            }

            return errorMessage
        }

        /**
         * Keeps only ASCII digits and dots in their original order, so "1,250.50 pcs" becomes
         * "1250.50". Minus signs and every other character are dropped, several dots are all kept,
         * and input with no digits or dots yields "0" so callers always get something to parse.
         */
        fun getNumberFromString(qtty: String): String {
            val ret = StringBuilder()

            for (j in 0 until qtty.length) {

                if (qtty[j] in '0'..'9' || qtty[j] == '.') {
                    ret.append(qtty[j])
                }

            }
            return if (ret.toString() == "")
                "0"
            else
                ret.toString()

        }

        /**
         * Groups thousands and keeps up to three decimals without trailing zeros, using English
         * symbols. With DecimalFormat's default HALF_EVEN rounding, 1234567.8912 becomes
         * "1,234,567.891" and 2.0 becomes "2"; the catch turns any formatting exception into an
         * empty string.
         */
        fun decimalFormate(num: Double): String {
            val formatter = DecimalFormat("###,###.###", setInEnglish())
            return try {
                formatter.format(num)
            } catch (e: Exception) {
                ""
            }
        }

        /**
         * Zero returns at once: "0" for the "#,###" pattern and "0.000" for any other. For nonzero
         * values the truncated integer part picks the pattern, and English symbols are always
         * used.
         */
        fun formatNumber(num: Double, format: String): String {
            if (num == 0.0) {
                return when {
                    format == "#,###" -> "0"
                    else -> "0.000"
                }
            }
            val amountCalculator = DecimalFormat("0.00")
            var formatter = DecimalFormat(format, setInEnglish())
            if ("HCM" != "cbq" && (
                        num > 1.0 || num < -1.0
                        )
            )
                amountCalculator.roundingMode = RoundingMode.HALF_EVEN

            // num.toInt() truncates toward zero, so any value strictly between -1 and 1, such as
            // 0.25 or -0.7, reaches the last branch and prints with "#,##0.000" as "0.250" or
            // "-0.700". The first branch applies the caller's pattern directly, e.g. 1234.5 with
            // "#,###.##" gives "1,234.5". The middle branch keeps "#,###" as given and otherwise
            // uses two decimals above magnitude 10 and three at or below it: 15.5 gives "15.50",
            // 9.5 gives "9.500".
            return if (num.toInt() != 0) if ("HCM" != "cbq") {
                formatter.format(num)
            } else {
                if (format == "#,###") {
                    formatter.format(num)

                } else {
                    if (num > 10.0 || num < -10.0) {
                        formatter = DecimalFormat("#,###.00", setInEnglish())
                        formatter.format(num)
                    } else {
                        formatter = DecimalFormat("#,##0.000", setInEnglish())
                        formatter.format(num)
                    }
                }
            } else {
                formatter = DecimalFormat("#,##0.000", setInEnglish())
                formatter.format(num)
            }
        }

        /**
         * Integer counterpart of formatNumber: zero returns "0" for any pattern, and nonzero
         * values print with English symbols through the caller's pattern or "#,###". Example:
         * 1234567 with "#,###" gives "1,234,567".
         */
        fun formatNumberInt(num: Int, format: String): String {
            val formatter: DecimalFormat
            if (num == 0) {
                return when {
                    format == "#,###" -> "0"
                    else -> "0"
                }
            }
            val amountCalculator = DecimalFormat("0")
            formatter = DecimalFormat(format, setInEnglish())
            if ("HCM" != "cbq" && (
                        num > 1 || num < -1
                        )
            )
                amountCalculator.roundingMode = RoundingMode.HALF_EVEN

            return if (num != 0) if ("HCM" != "cbq") {
                formatter.format(num)
            } else {
                if (format == "#,###") {
                    formatter.format(num)


                } else {
                    if (num > 10 || num < -10) {
                        val formatter = DecimalFormat("#,###", setInEnglish())
                        formatter.format(num)
                    } else {
                        val formatter = DecimalFormat("#,###", setInEnglish())
                        formatter.format(num)
                    }
                }
            } else {
                val formatter = DecimalFormat("#,###", setInEnglish())
                formatter.format(num)
            }
        }

        /**
         * English symbols with the decimal separator pinned to '.', so the formatters in this file
         * print ASCII digits, ',' grouping and '.' decimals whatever the device's default locale.
         */
        fun setInEnglish(): DecimalFormatSymbols {
            val symbolsEn = DecimalFormatSymbols(Locale.ENGLISH)
            symbolsEn.decimalSeparator = '.'
            return symbolsEn
        }

        /**
         * Parses a 14-digit day, month, year, hour, minute, second string and returns only the day
         * of month without a leading zero, so input starting "05" yields "5". Parsing is lenient
         * by default, so a day of 32 rolls into the next month instead of failing; any exception
         * gives an empty string.
         */
        fun getChartDate(s: String): String {
            try {
                val sdf = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US)
                var date: Date? = null
                date = sdf.parse(s)
                val cal = Calendar.getInstance()
                cal.time = date
                val hours = cal.get(Calendar.DAY_OF_MONTH).toString()
                return hours

            } catch (ex: Exception) {
                return ""
            }
        }

        /**
         * Same input layout as getChartDate; returns "day/month" with neither part padded, adding
         * 1 because Calendar.MONTH counts from 0. A ParseException gives an empty string, while
         * any other exception is returned as its toString text rather than thrown.
         */
        fun getChartDateMonth(s: String): String {
            try {
                val sdf = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US)
                var date: Date? = null
                try {
                    date = sdf.parse(s)
                    val cal = Calendar.getInstance()
                    cal.time = date
                    return "${cal.get(Calendar.DAY_OF_MONTH)}/${cal.get(Calendar.MONTH) + 1}"

                } catch (e: ParseException) {
                }

                return ""

            } catch (ex: Exception) {
                return ex.toString()
            }
        }

        /**
         * Returns "day/month/year | hour", where Calendar.HOUR is the 12-hour field running 0 to
         * 11, so an hour of 14 prints as 2 and noon or midnight print as 0. Error handling matches
         * getChartDateMonth.
         */
        fun getDateFull(s: String): String {
            try {
                val sdf = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US)
                var date: Date? = null
                try {
                    date = sdf.parse(s)
                    val cal = Calendar.getInstance()
                    cal.time = date
                    return "${cal.get(Calendar.DAY_OF_MONTH)}/${cal.get(Calendar.MONTH) + 1}/${cal.get(
                        Calendar.YEAR
                    )} | ${cal.get(Calendar.HOUR)}"

                } catch (e: ParseException) {
                }

                return ""

            } catch (ex: Exception) {
                return ex.toString()
            }
        }

        /**
         * Returns day-month-year joined by dashes and unpadded from the same 14-digit layout;
         * parse errors give an empty string and other errors their text.
         */
        fun getOnlyDate(s: String): String {
            try {
                val sdf = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US)
                var date: Date? = null
                try {
                    date = sdf.parse(s)
                    val cal = Calendar.getInstance()
                    cal.time = date
                    return "${cal.get(Calendar.DAY_OF_MONTH)}-${cal.get(Calendar.MONTH) + 1}-${cal.get(
                        Calendar.YEAR
                    )}"

                } catch (e: ParseException) {
                }

                return ""

            } catch (ex: Exception) {
                return ex.toString()
            }
        }

        /**
         * Returns "hour : minute" from the 12-hour field with no padding, so 14:05 prints as "2 :
         * 5".
         */
        fun getOnlyTime(s: String): String {
            try {
                val sdf = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US)
                var date: Date? = null
                try {
                    date = sdf.parse(s)
                    val cal = Calendar.getInstance()
                    cal.time = date
                    return "${cal.get(Calendar.HOUR)} : ${cal.get(Calendar.MINUTE)}"

                } catch (e: ParseException) {
                }

                return ""

            } catch (ex: Exception) {
                return ex.toString()
            }
        }

        /**
         * Same output as getOnlyTime but parses s with the caller's pattern. An invalid pattern
         * makes the SimpleDateFormat constructor throw IllegalArgumentException, which the outer
         * catch returns as text.
         */
        fun getOnlyTimeFromFormat(s: String, format: String): String {
            try {
                val sdf = SimpleDateFormat(format, Locale.US)
                var date: Date? = null
                try {
                    date = sdf.parse(s)
                    val cal = Calendar.getInstance()
                    cal.time = date
                    return "${cal.get(Calendar.HOUR)} : ${cal.get(Calendar.MINUTE)}"

                } catch (e: ParseException) {
                }

                return ""

            } catch (ex: Exception) {
                return ex.toString()
            }
        }

        /**
         * Aims for a baseline-to-baseline distance of lineHeight dp by adding the gap between that
         * height in pixels and the font's own line height as extra spacing. Example: 24 dp at 320
         * dpi is 48 px; with a font height of 38 px the extra spacing is 10 px. A target below the
         * font height gives negative spacing, which tightens the lines.
         */
        fun setLineHeight(context: Context, textView: TextView, lineHeight: Int) {
            val h = textView.paint.getFontMetricsInt(null)
            val amount = dpToPixel(context, lineHeight.toFloat()) - h
            textView.setLineSpacing(amount.toFloat(), 1.0f)
        }

        /**
         * Scales by densityDpi / 160 and truncates toward zero: 10 dp at 480 dpi gives 30 px, and
         * 1.5 dp at 240 dpi gives 2 because 2.25 is cut down.
         */
        fun dpToPixel(context: Context, dp: Float): Int {
            val displayMetrics = context.resources.displayMetrics
            return (dp * (displayMetrics.densityDpi / 160f)).toInt()
        }

        /**
         * Wraps a plain-text ACTION_SEND intent with subject and body in the system chooser,
         * titled with the share string, so the user picks the target app each time.
         */
        fun share(context: Context, subject: String, text: String) {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
            shareIntent.putExtra(Intent.EXTRA_TEXT, text)
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share)))
        }

        /**
         * Outside debug builds, replaces the process-wide default uncaught exception handler with
         * a MyExceptionHandler bound to this activity; a later call replaces it again with the
         * newer activity.
         */
        fun handleCrashes(context: Activity) {
            if (!MyApplication.isDebug) {
                Thread.setDefaultUncaughtExceptionHandler(MyExceptionHandler(context))
            }
        }

        /**
         * Bold variant with the same locale rule as getTypeFace: "ar" gets the Arabic bold asset,
         * any other language the Latin bold asset.
         */
        fun getTypeFaceBold(context: Context): Typeface {
            var face: Typeface?
            face = if (Locale.getDefault().language == "ar") {
                Typeface.createFromAsset(
                    context.applicationContext?.assets,
                    "fonts/droid_arabic_kufi_bold.ttf"
                )
            } else {
                Typeface.createFromAsset(
                    context.applicationContext?.assets,
                    "fonts/Exo2-Bold.ttf"
                )
            }
            return face!!
        }

        /** Changes a text's size by the chosen font size's difference from the default 12, in sp. */
        fun applyFontSize(textView: TextView) {
            // textSize is already in pixels, so the sp difference is converted with the display
            // metrics before being added; with cashedFont at 14 and a scaled density of 3, the
            // text grows by 6 px. Each call adds the difference again, so calling twice on one
            // view doubles the change.
            val difference = MyApplication.cashedFont.toFloat() - 12
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textView.textSize + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, difference, textView.resources.displayMetrics)
            )
        }

        /**
         * Always the Arabic bold asset, regardless of locale.
         */
        fun getTypeFaceBoldArabic(context: Context): Typeface {
            return Typeface.createFromAsset(
                context.applicationContext?.assets,
                "fonts/droid_arabic_kufi_bold.ttf"
            )
        }

        /**
         * Always the Latin bold asset, regardless of locale.
         */
        fun getTypeFaceBoldEnglish(context: Context): Typeface {
            return Typeface.createFromAsset(
                context.applicationContext?.assets,
                "fonts/Exo2-Bold.ttf"
            )
        }

        /**
         * Uses the same locale rule and the same two assets as getTypeFace.
         */
        fun getTypeFaceItalic(context: Context): Typeface {
            var face: Typeface?
            face = if (Locale.getDefault().language == "ar") {
                Typeface.createFromAsset(
                    context.applicationContext?.assets,
                    "fonts/droid_arabic_kufi.ttf"
                )
            } else {
                Typeface.createFromAsset(
                    context.applicationContext?.assets,
                    "fonts/Exo2-Medium.ttf"
                )
            }
            return face!!
        }

        /**
         * Does nothing when the fragment has no view or is not attached to an activity; otherwise
         * hides the keyboard using the root view's window token.
         */
        fun Fragment.hideKeyboard() {
            view?.let { activity?.hideKeyboard(it) }
        }

        fun Activity.hideKeyboard() {
            // If no view currently has focus, create a new one, just so we can grab a window token from it
            hideKeyboard(currentFocus ?: View(this))
        }

        /**
         * Reparses dateString with oldDateFormat and prints it with newDateFormat, both under
         * Locale.US, so converting "dd/MM/yyyy" text to "yyyy-MM-dd" reorders the fields and
         * changes the separators. Unparsable text throws ParseException to the caller; the context
         * is not read.
         */
        @Throws(ParseException::class)
        fun formatDate(
            c: Context,
            dateString: String,
            oldDateFormat: String,
            newDateFormat: String
        ): String {
            val tempDateFormat = SimpleDateFormat(oldDateFormat, Locale.US)
            val tempDateFormat2 = SimpleDateFormat(newDateFormat, Locale.US)
            val currentDate = tempDateFormat.parse(dateString)

            return tempDateFormat2.format(currentDate!!)
        }

        /**
         * Renders the view as currently laid out into a new ARGB_8888 bitmap of the same size. A
         * view with zero width or height, such as one not yet measured, makes createBitmap throw
         * IllegalArgumentException. Parts the view leaves undrawn stay transparent.
         */
        fun getBitmapFromView(view: View): Bitmap {
            val returnedBitmap =
                Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(returnedBitmap)
            view.draw(canvas)
            return returnedBitmap
        }

        /**
         * Same as the one-argument version but fills the canvas with defaultColor first, so areas
         * the view leaves transparent show that color in the result.
         */
        fun getBitmapFromView(view: View, defaultColor: Int): Bitmap {
            val returnedBitmap =
                Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(returnedBitmap)
            canvas.drawColor(defaultColor)
            view.draw(canvas)
            return returnedBitmap
        }

        /**
         * Picks the light or dark no-action-bar theme from MyApplication.normalTheme and, for the
         * dark one, also colors the status bar. setTheme only affects views inflated afterwards,
         * so this belongs before setContentView.
         */
        fun setActivityTheme(activity: Activity) {
            activity.setTheme(if (MyApplication.normalTheme) R.style.AppTheme_NoActionBar else R.style.AppTheme_NoActionBar_Dark)
            if (!MyApplication.normalTheme)
                setBarColor(activity)
        }

        /**
         * Tints every given icon and label with the gray_3 color, clearing any earlier highlight;
         * calling it before setTab leaves only the chosen tab highlighted.
         */
        fun resetTabs(context: Context, arrayIcons: ArrayList<ImageView>, arrayTexts: ArrayList<TextView>) {
            for (icon in arrayIcons) {
                icon.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        if (MyApplication.normalTheme) R.color.gray_3 else R.color.gray_3

                    ), android.graphics.PorterDuff.Mode.SRC_IN
                )
            }
            for (item in arrayTexts) {
                setTextColor(context, item, if (MyApplication.normalTheme) R.color.gray_3 else R.color.gray_3)
            }
        }

        /**
         * Highlights one tab's label and icon: orange in the normal theme, white in the dark
         * theme. The view argument is not read.
         */
        fun setTab(context: Context, img: ImageView, txt: TextView, view: View) {
            setTextColor(context, txt, if (MyApplication.normalTheme) R.color.primary_orange_selected else R.color.white)
            img.setColorFilter(
                ContextCompat.getColor(
                    context,
                    if (!MyApplication.normalTheme) R.color.white else R.color.primary_orange_selected
                )

                , android.graphics.PorterDuff.Mode.SRC_IN
            )
        }

        /**
         * Attaches an AutofitHelper to each view so its text size is reduced to fit the view's
         * bounds.
         */
        fun autofitText(vararg texts: TextView) {
            for (tv in texts) {
                AutofitHelper.create(tv)

            }
        }

        /**
         * From API 21, clears the translucent-status flag and enables drawing of system bar
         * backgrounds, both needed for statusBarColor to show, then applies the dark theme color.
         */
        fun setBarColor(act: Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = act.window
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = act.resources.getColor(R.color.colorDarkTheme)
            }
        }


        /**
         * Asks the input method service to hide the soft keyboard attached to the window that owns
         * the view's token.
         */
        fun Context.hideKeyboard(view: View) {
            val inputMethodManager = getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager

            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }


        /**
         * From API 23 the color goes through ContextCompat, which resolves it against the
         * context's theme; earlier versions read the resource directly.
         */
        fun setTextColor(context: Context, view: TextView, color: Int) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setTextColor(ContextCompat.getColor(context, color))
            } else {
                view.setTextColor(context.resources.getColor(color))
            }
        }

        /**
         * Sets the default locale for "en", "0" or "ar" and pushes a configuration carrying it,
         * plus its layout direction on API 17 and later so Arabic lays out right to left, into
         * this context's resources. Any other code leaves the default locale unchanged but is
         * still stored in MyApplication.languageCode.
         */
        fun changeLanguage(context: Context, language: String) {

            when (language) {
                "en" -> Locale.setDefault(Locale.ENGLISH)
                "0" -> Locale.setDefault(Locale.ENGLISH)
                "ar" -> Locale.setDefault(Locale("ar"))
            }

            val config = Configuration()
            if (Build.VERSION.SDK_INT >= 17) {
                config.setLocale(Locale.getDefault())
                config.setLayoutDirection(Locale.getDefault())
            } else {
                config.locale = Locale.getDefault()
            }

            if (Build.VERSION.SDK_INT >= 17) {
                context.resources.updateConfiguration(config, context.resources.displayMetrics)
            } else {
                context.resources.updateConfiguration(config, context.resources.displayMetrics)
            }

            // The lookup helpers and setLocal compare this stored code against "en" and "ar", so
            // it must be written even when the locale did not change.
            MyApplication.languageCode = language


        }

        /**
         * Below API 23, accepts a connected active network of Wi-Fi or mobile type; from API 23,
         * accepts an active network with a cellular or Wi-Fi transport without checking that it
         * reaches the internet. No active network returns false.
         */
        fun isNetworkConnected(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                val active = connectivityManager.activeNetworkInfo
                if (active != null) {
                    return active.isConnected && (active.type == ConnectivityManager.TYPE_WIFI || active.type == ConnectivityManager.TYPE_MOBILE)
                }
            } else {
                val active = connectivityManager.activeNetwork
                if (active != null) {
                    val networkCap = connectivityManager.getNetworkCapabilities(active)
                    return networkCap!!.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            networkCap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                }
            }
            return false
        }

        /**
         * Applies a locale through LocaleUtils from MyApplication.languageCode: plain English for
         * "en", Arabic with the LB region for "ar", and nothing for any other code. The context is
         * not read.
         */
        fun setLocal(context: Context) {
            if (MyApplication.languageCode == "en")
                LocaleUtils.setLocale(Locale("en"))
            else if (MyApplication.languageCode == "ar")
                LocaleUtils.setLocale(Locale("ar", "LB"))
        }

        /**
         * When a session-out moment is stored, compares whole elapsed minutes with
         * MyApplication.Session_Out_Period and shows the logout dialog if the period is exceeded.
         * Integer division drops partial minutes, so with a period of 15, 15 min 59 s passes and
         * 16 min triggers.
         */
        fun checkSession(context: Activity?) {
            if (MyApplication.sessionOut != null) {
                if ((Calendar.getInstance().timeInMillis - MyApplication.sessionOut!!.timeInMillis) / 60000 > MyApplication.Session_Out_Period) {
                    // context must be non-null whenever the session has expired, or the !! throws.
                    val message = context!!.getString(R.string.session_loggedout)
                    alertDialog(context, message)
                }
                // Cleared after every check, so each stored moment is tested only once.
                MyApplication.sessionOut=null
            }
        }

        /**
         * Shows a non-cancelable dialog whose only button closes it and logs the user out through
         * logoutsession. The new dialog is stored in alert so the next call can replace it.
         */
        fun alertDialog(c: Activity, message: String) {
            val builder = AlertDialog.Builder(c)
            builder.setMessage(message).setCancelable(false).setNegativeButton(
                c.getString(R.string.dialog_ok)
            ) { dialog, _ ->
                dialog.cancel()
                logoutsession(c)
            }
            // Dismisses the previous dialog first; the catch absorbs both a null alert on the
            // first call and a dismiss on a window that is already gone.
            try {
                alert!!.dismiss()
            } catch (ignored: Exception) {
            }

            alert = builder.create()
            alert!!.show()
        }

        /**
         * Drops every Retrofit client singleton so the next request builds a fresh one, sets the
         * logout flags at once, then after a delay resets the login data and opens the entry
         * screen. FLAG_ACTIVITY_CLEAR_TOP together with finishAffinity closes the activity stack,
         * so back cannot return to signed-in screens.
         */
        fun logoutsession(activity: Activity) {
            RetrofitClient.retrofit = null
            RetrofitClientAuth.retrofit = null
            RetrofitClientFinancial.retrofit = null
            RetrofitClientMarket.retrofit = null
            RetrofitClientNotification.retrofit = null
            RetrofitClientRealTime.retrofit = null
            RetrofitClientTrading.retrofit = null
            MyApplication.isLogout = true
            MyApplication.documentsCalled = false
            MyApplication.isPopupLogout = false
            MyApplication.nBound = false
            // Handler() binds to the calling thread's looper, so this must be called on a thread
            // that has one, such as the main thread; the 200 ms delay runs the resets and
            // navigation on that looper.
            Handler().postDelayed({
                MyApplication.isDemoLoggedIn = true
                MyApplication.isRealLoggedIn = false
                MyApplication.userLoginInfo = ResponseLogin()

                MyApplication.selectedOrder = ResponseOrderList()
                MyApplication.arrayIndexChart = ArrayList()
                MyApplication.cookie = ""

                if ("HCM" == "cbq") {
                    MyApplication.isSigningOut = true
                    val i = Intent(activity, ActivitySplash::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    activity.startActivity(i)
                    activity.finishAffinity()
                } else {

                    val i = Intent(activity, ActivityLogin::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    activity.startActivity(i)
                    activity.finishAffinity()
                }
            }, 200)

        }

        private fun logoutUser() {
            val javaClient = RetrofitClient.client
            if (javaClient != null) {
                val HttpInterface = javaClient.create(RetrofitInterface::class.java)
                HttpInterface?.let {

                    val data = MyApplication.userLoginInfo!!.webCode!!
                    val call = HttpInterface.logoff(data)
                    call?.enqueue(object : Callback<Void> {
                        override fun onResponse(call: Call<Void>, response: Response<Void>) {
                        }

                        override fun onFailure(call: Call<Void>, t: Throwable) {
                        }
                    })
                }
            }
        }

        /**
         * Rejects an empty string before the platform email pattern runs; any other text must
         * match that pattern in full.
         */
        fun isValidEmail(target: String): Boolean {
            return if (target.isEmpty()) {
                false
            } else {
                android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches()
            }
        }


        /**
         * Light-weight variant with a third case: "ar" gets the Arabic asset, "fa" its own asset,
         * and any other language the Latin light asset.
         */
        fun getTypeFaceLight(context: Context): Typeface {
            var face: Typeface?
            if (Locale.getDefault().language == "ar") {
                face = Typeface.createFromAsset(context.applicationContext?.assets, "fonts/droid_arabic_kufi.ttf")
            } else if (Locale.getDefault().language == "fa") {
                face = Typeface.createFromAsset(context.applicationContext?.assets, "fonts/BYekan.ttf")
            } else {
                face = Typeface.createFromAsset(context.applicationContext?.assets, "fonts/Exo2-Light.ttf")
            }
            return face!!
        }

        /**
         * Below API 23, or with a null context, reports true without checking, since runtime
         * permissions apply only from API 23. Otherwise returns false at the first permission not
         * granted; an empty list returns true.
         */
        fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
                for (permission in permissions) {
                    if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false
                    }
                }
            }
            return true
        }


        /**
         * Loads the URL as a bitmap and sets it as the view's background through
         * ViewBackgroundTarget, using the view's own context so the request follows that context's
         * lifecycle.
         */
        fun setViewBackground(
            url: String,
            view: View
        ) {
            Glide.with(view.context).asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(ViewBackgroundTarget(view))

        }

        /**
         * Replaces the view's layout params with new LinearLayout params of wrap-content width,
         * match-parent height and the given weight, so margins or gravity set earlier are lost.
         * The weight only counts when the parent is a LinearLayout.
         */
        fun setWeight(view: View, weight: Float) {
            val param = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            param.weight = weight
            view.layoutParams = param
        }


        /**
         * Like setViewBackground but requests the bitmap at an override size of 500 by 300 pixels
         * before it is wrapped and set as background.
         */
        fun setViewBackgroundResized(
            url: String,
            view: View
        ) {
            Glide.with(view.context).asBitmap()
                .load(url)
                .override(500, 300)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(ViewBackgroundResizedTarget(view))


        }

        /**
         * Adds the fragment over whatever is already in R.id.container and records the transaction
         * on the back stack, so back removes it again; also resets MyApplication.isSave and stores
         * selectedFragment in fragmentAvailable.
         */
        fun AddFragment(
            fragmentManager: FragmentManager,
            selectedFragment: Int,
            myFragment: Fragment,
            myTag: String
        ) {
            MyApplication.isSave = false
            fragmentAvailable = selectedFragment
            // commit runs asynchronously and throws IllegalStateException if called after the host
            // activity saved its state.
            fragmentManager.beginTransaction().add(R.id.container, myFragment, myTag)
                .addToBackStack(null).commit()
        }

        /**
         * Finds the "TIF" lookup whose id equals value numerically and returns its English or
         * Arabic description according to MyApplication.languageCode; ids "05" and "5" both match
         * 5. A non-numeric id on a TIF row or a non-numeric value throws NumberFormatException,
         * and no match returns an empty string.
         */
        fun getGoodTill(value: String): String {
            for (i in 0 until MyApplication.arrayLookups.size) {
                if (MyApplication.arrayLookups[i].type == "TIF") {

                    if (MyApplication.arrayLookups[i].id!!.uppercase(Locale.getDefault())
                            .toInt() == value.toInt()
                    ) {
                        return if (MyApplication.languageCode == "en") {

                            MyApplication.arrayLookups[i].descE!!
                        } else {
                            MyApplication.arrayLookups[i].descA!!
                        }
                    }
                }
            }
            return ""

        }

        fun getCustodianLookup() {

            for (i in 0 until MyApplication.arrayLookups.size) {
                if (MyApplication.arrayLookups[i].descE!!.uppercase(Locale.getDefault()) == "CUST") {
                }
            }

        }

        /**
         * Fixed settlement choices whose ids 0, 1 and 2 match the number after "T+".
         */
        fun getSettlement(): ArrayList<ItemSpinner> {
            val itemBuyOrSell = ArrayList<ItemSpinner>()
            itemBuyOrSell.add(ItemSpinner(0, "T+0"))
            itemBuyOrSell.add(ItemSpinner(1, "T+1"))
            itemBuyOrSell.add(ItemSpinner(2, "T+2"))

            return itemBuyOrSell
        }

        /**
         * Collects each lookup whose upper-cased type equals type, so type must be passed in upper
         * case, into spinner items holding the numeric id (null when not a number), the
         * description for the current language and the raw id. For "TIF" it then moves "day" to
         * the first slot and "gtd" to the second.
         */
        fun getArrayLookup(type: String): ArrayList<ItemSpinner> {
            var posDay = 0
            var posGtd = 0
            val itemBuyOrSell = ArrayList<ItemSpinner>()
            for (i in 0 until MyApplication.arrayLookups.size) {
                if (MyApplication.arrayLookups[i].type!!.uppercase(Locale.getDefault()) == type) {
                    if (MyApplication.languageCode == "en") {

                        itemBuyOrSell.add(
                            ItemSpinner(
                                MyApplication.arrayLookups[i].id!!.toIntOrNull(), MyApplication.arrayLookups[i].descE!!.toString(), "",
                                MyApplication.arrayLookups[i].id!!
                            )
                        )

                    } else {
                        itemBuyOrSell.add(
                            ItemSpinner(
                                MyApplication.arrayLookups[i].id!!.toIntOrNull(), MyApplication.arrayLookups[i].descA!!.toString(),"",
                                MyApplication.arrayLookups[i].id!!
                            )
                        )

                    }

                }
            }
            // Names compared here are the language-specific descriptions, so these moves happen
            // only when they read day and gtd. Both positions are found before any swap: GTC, Day,
            // GTD gives posDay 1 and posGtd 2, the first swap yields Day, GTC, GTD and the second
            // Day, GTD, GTC. The posGtd > 1 test stops the second swap from moving day out of slot
            // 0 when GTD started there.
            if (type == "TIF") {
                for (j in 0 until itemBuyOrSell.size) {
                    if (itemBuyOrSell[j].name!!.lowercase(Locale.getDefault()) == "day") {
                        posDay = j

                    }


                    if (itemBuyOrSell[j].name!!.lowercase(Locale.getDefault()) == "gtd") {
                        posGtd = j


                    }
                }
                if (posDay != 0 && itemBuyOrSell.size >= posDay) {
                    Collections.swap(itemBuyOrSell, 0, posDay)


                }
                if (posGtd > 1 && itemBuyOrSell.size >= posGtd) {
                    Collections.swap(itemBuyOrSell, 1, posGtd)


                }
            }
            // If the first item is named "market", the list is sorted by numeric id instead;
            // sortBy puts null ids before all others and keeps equal ids in their current order.
            if (itemBuyOrSell.size>0 && itemBuyOrSell[0].name!!.lowercase(Locale.getDefault())=="market")
            {itemBuyOrSell.sortBy { it.id }}
            return itemBuyOrSell
        }

        /**
         * Returns the description of the "OPT" lookup whose id equals type exactly and
         * case-sensitively, in English when languageCode is "en" and Arabic otherwise; no match
         * returns an empty string. A null type on any lookup row throws from the !!.
         */
        fun getOrderTypeLookup(type: String): String {
            for (i in 0 until MyApplication.arrayLookups.size) {
                if (MyApplication.arrayLookups[i].type!!.uppercase(Locale.getDefault()) == "OPT") {
                    if (MyApplication.arrayLookups[i].id == type) {

                        return if (MyApplication.languageCode == "en")

                            MyApplication.arrayLookups[i].descE!!
                        else
                            MyApplication.arrayLookups[i].descA!!


                    }
                }
            }
            return ""

        }

        /**
         * Same search as getOrderTypeLookup, over "OSS" rows.
         */
        fun getStatusLookup(type: String): String {
            for (i in 0 until MyApplication.arrayLookups.size) {
                if (MyApplication.arrayLookups[i].type!!.uppercase(Locale.getDefault()) == "OSS") {
                    if (MyApplication.arrayLookups[i].id == type) {

                        return if (MyApplication.languageCode == "en")

                            MyApplication.arrayLookups[i].descE!!
                        else
                            MyApplication.arrayLookups[i].descA!!


                    }
                }
            }
            return ""

        }

        /**
         * Same search over "MRS" rows; the context is not read.
         */
        fun getMarketStatusName(context: Context, type: String): String {
            for (i in 0 until MyApplication.arrayLookups.size) {
                if (MyApplication.arrayLookups[i].type!!.uppercase(Locale.getDefault()) == "MRS") {
                    if (MyApplication.arrayLookups[i].id == type) {

                        return if (MyApplication.languageCode == "en")

                            MyApplication.arrayLookups[i].descE!!
                        else
                            MyApplication.arrayLookups[i].descA!!


                    }
                }
            }
            return ""

        }

        /**
         * Resolves a picked image URI to a file path in two queries: it reads column 0 of the
         * URI's row and keeps the text after its last ':' as the image id, then looks that id up
         * in external MediaStore images and returns the DATA column. An id without ':' is used
         * whole, since lastIndexOf returns -1 and substring starts at 0. A null uri or cursor
         * throws from the !!, and an empty cursor makes getString throw.
         */
        fun getImageFilePath(context: Context, uri: Uri?): String {
            val contentResolver: ContentResolver = context.contentResolver
            val cursor: Cursor = contentResolver.query(uri!!, null, null, null, null)!!
            cursor.moveToFirst()
            val imageData: String = cursor.getString(0)
            val imageId: String = imageData.substring(imageData.lastIndexOf(":") + 1)
            cursor.close()
            val cur: Cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media._ID + " = ? ", arrayOf(imageId), null
            )!!
            cur.moveToFirst()
            val picturePath: String = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATA))
            cur.close()
            return picturePath
        }

        /**
         * Maps each listed market status code to orange or light green, and any other code,
         * including an empty string, to light red. getMarketStatusLable uses the same code list
         * with matching drawables, so a code added to one should be added to the other.
         */
        fun getMarketStatusColor(value: String): Int {
            return when (value) {
                "0001" -> R.color.orange
                "0002" -> R.color.green_light
                "0003" -> R.color.green_light
                "0006" -> R.color.orange
                "0008" -> R.color.green_light
                "0010" -> R.color.orange
                "0011" -> R.color.orange
                "0012" -> R.color.orange
                "0013" -> R.color.orange
                "0014" -> R.color.orange
                "0015" -> R.color.orange
                else -> R.color.red_light
            }

        }

        /**
         * Drawable counterpart of getMarketStatusColor: orange codes give the orange circle, green
         * codes the green circle, and any other code the red circle.
         */
        fun getMarketStatusLable(value: String): Int {
            return when (value) {
                "0001" -> R.drawable.circle_orange
                "0002" -> R.drawable.circle_green
                "0003" -> R.drawable.circle_green
                "0006" -> R.drawable.circle_orange
                "0008" -> R.drawable.circle_green
                "0010" -> R.drawable.circle_orange
                "0011" -> R.drawable.circle_orange
                "0012" -> R.drawable.circle_orange
                "0013" -> R.drawable.circle_orange
                "0014" -> R.drawable.circle_orange
                "0015" -> R.drawable.circle_orange
                else -> R.drawable.circle_red
            }

        }

        /**
         * Swaps the container's contents for this fragment without adding to the back stack, so
         * back does not return to the previous fragment; also resets isSave and records
         * selectedFragment.
         */
        fun ReplaceFragment(
            fragmentManager: FragmentManager,
            selectedFragment: Int,
            myFragment: Fragment,
            myTag: String
        ) {
            MyApplication.isSave = false
            fragmentAvailable = selectedFragment
            fragmentManager.beginTransaction().replace(R.id.container, myFragment, myTag)
                .commit()
        }


        /**
         * Loads a remote image at its original size with data and result cached on disk.
         * Exceptions thrown while starting the request are swallowed, while load failures
         * themselves are handled by Glide later and never reach this catch.
         */
        fun setImage(context: Context, img: ImageView, ImgUrl: String) {

            try {
                // dontTransform clears the fitCenter set just before it, so no bitmap
                // transformation is applied and the ImageView's scaleType decides how the image is
                // placed.
                Glide.with(context).load(ImgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                    .fitCenter()
                    .dontTransform()
                    .override(Target.SIZE_ORIGINAL).into(img)
            } catch (e: Exception) {
            }

        }

        /**
         * Requests a 500 by 500 bitmap and center-crops it to fill that square before it reaches
         * the view.
         */
        fun setImageResize(context: Context, img: ImageView, ImgUrl: String) {
            Glide.with(context).load(ImgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).override(500, 500)
                .centerCrop()
                .into(img)
        }

        /**
         * Same with a caller-given size; the parameters come in height-then-width order while
         * override takes width first.
         */
        fun setImageResize(context: Context, img: ImageView, ImgUrl: String, height: Int, width: Int) {
            Glide.with(context).load(ImgUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(width, height)
                .centerCrop()
                .into(img)
        }

        /**
         * Loads a center-cropped bitmap and shows it as a circle through the round targets: a
         * local path is loaded as a File at whatever size Glide picks for the view, while a remote
         * URL is requested at 500 by 500.
         */
        fun setRoundImageResize(context: Context, img: ImageView, ImgUrl: String, isLocal: Boolean) {
            if (isLocal)
                Glide.with(context).asBitmap().load(File(ImgUrl)).centerCrop()
                    .dontAnimate()
                    .into(RoundImageResizeLocalTarget(img, context))
            else
                Glide.with(context).asBitmap().load(ImgUrl).centerCrop()
                    .dontAnimate()
                    .override(500, 500)
                    .into(RoundImageResizeTarget(img, context))
        }

        /**
         * Requests a 700 by 500 center-cropped image, a wider shape than setImageResize.
         */
        fun setImageResizePost(context: Context, img: ImageView, ImgUrl: String) {
            Glide.with(context).load(ImgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).override(700, 500)
                .centerCrop()
                .into(img)
        }

        /**
         * Loads a local path as a File or a remote URL as text; otherwise works like the
         * three-argument setImage, including swallowing exceptions thrown when the request starts.
         */
        fun setImage(context: Context, img: ImageView, ImgUrl: String, isLocal: Boolean) {
            try {
                if (isLocal)
                    Glide.with(context).load(File(ImgUrl)).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .fitCenter()
                        .dontTransform()
                        .override(Target.SIZE_ORIGINAL).into(img)

                else
                    Glide.with(context).load(ImgUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .fitCenter()
                        .dontTransform()
                        .override(Target.SIZE_ORIGINAL).into(img)
            } catch (e: Exception) {
            }

        }

        /**
         * Like setRoundImageResize but without a size override for remote images, so Glide sizes
         * the bitmap to the view.
         */
        fun setRoundImage(context: Context, img: ImageView, ImgUrl: String, isLocal: Boolean) {
            if (isLocal)
                Glide.with(context).asBitmap().load(File(ImgUrl)).centerCrop()
                    .dontAnimate()
                    .into(RoundImageLocalTarget(img, context))
            else
                Glide.with(context).asBitmap().load(ImgUrl).centerCrop()
                    .dontAnimate()
                    .into(RoundImageTarget(img, context))
        }


        /**
         * Hides the status and navigation bars with layout extended beneath them; with the
         * immersive flag a swipe from the screen edge brings the bars back and clears these flags
         * until this is called again.
         */
        fun hideSystemUI(activity: Activity) {

            val decorView = activity.window.decorView
            val uiOptions = (View.SYSTEM_UI_FLAG_IMMERSIVE
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
            decorView.systemUiVisibility = uiOptions

        }

        /**
         * Builds a resource folder name from a language and screen density. Example:
         * isTranslatable true with language "ar" while MyApplication.languageCode is "en", on a
         * 320 dpi screen, gives "drawable-ar-xhdpi"; the same call with "en" gives
         * "drawable-xhdpi", and isOneSize true omits the density part. languageCode is used as a
         * regular expression, so a plain code matches only itself.
         */
        fun getFinalPath(context: Context, isTranslatable: Boolean, isOneSize: Boolean, language: String): String {
            var size = ""
            val PackageName = "drawable"

            if (!isTranslatable ||
                language.matches(MyApplication.languageCode.toRegex())
            )
                size += PackageName

            else
                size += PackageName + "-" + language


            if (!isOneSize) {
                val densityScale = context.resources.displayMetrics.densityDpi

                when (densityScale) {
                    // The two highest densities share the "-xxhdpi" suffix, and any density not
                    // listed falls back to "-xhdpi".
                    DisplayMetrics.DENSITY_XXXHIGH -> size += "-xxhdpi"

                    DisplayMetrics.DENSITY_XXHIGH -> size += "-xxhdpi"

                    DisplayMetrics.DENSITY_XHIGH -> size += "-xhdpi"

                    DisplayMetrics.DENSITY_HIGH -> size += "-hdpi"

                    DisplayMetrics.DENSITY_MEDIUM -> size += "-mdpi"

                    else -> size += "-xhdpi"
                }
            }


            return size
        }

        /**
         * Converts each dp margin to pixels with truncation and applies them only when the view's
         * layout params support margins; other layout params leave the view untouched.
         * requestLayout makes the new margins take effect.
         */
        fun setMargins(context: Context, view: View, left: Int, top: Int, right: Int, bottom: Int) {
            if (view.layoutParams is ViewGroup.MarginLayoutParams) {
                val left = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    left.toFloat(),
                    context.resources.displayMetrics
                )
                        .toInt()
                val top = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    top.toFloat(),
                    context.resources.displayMetrics
                )
                        .toInt()
                val right = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    right.toFloat(),
                    context.resources.displayMetrics
                )
                        .toInt()
                val bottom = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    bottom.toFloat(),
                    context.resources.displayMetrics
                )
                        .toInt()
                val p = view.layoutParams as ViewGroup.MarginLayoutParams
                p.setMargins(left, top, right, bottom)
                view.requestLayout()

            }
        }

        /**
         * Converts dp to pixels as setMargins does and sets padding, but only when the layout
         * params are MarginLayoutParams; with other params the view keeps its old padding.
         */
        fun setPaddings(context: Context, view: View, left: Int, top: Int, right: Int, bottom: Int) {
            if (view.layoutParams is ViewGroup.MarginLayoutParams) {
                val left = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    left.toFloat(),
                    context.resources.displayMetrics
                )
                        .toInt()
                val top = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    top.toFloat(),
                    context.resources.displayMetrics
                )
                        .toInt()
                val right = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    right.toFloat(),
                    context.resources.displayMetrics
                )
                        .toInt()
                val bottom = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    bottom.toFloat(),
                    context.resources.displayMetrics
                )
                        .toInt()

                view.setPadding(left, top, right, bottom)
                view.requestLayout()

            }
        }

        /**
         * Returns a fixed string for each density bucket; densities not listed get the same value
         * as the highest bucket.
         */
        fun getScreenSize(context: Context): String {
            return when (context.resources.displayMetrics.densityDpi) {
                DisplayMetrics.DENSITY_XXXHIGH -> "96"
                DisplayMetrics.DENSITY_XXHIGH -> "72"
                DisplayMetrics.DENSITY_XHIGH -> "48"
                DisplayMetrics.DENSITY_HIGH -> "24"
                DisplayMetrics.DENSITY_MEDIUM -> "32"
                else -> "96"
            }


        }

        /**
         * Compares newVersion with the installed versionCode: 1 when newVersion is greater, 0 when
         * equal or lower, and -1 when newVersion is null, since the !! throws inside the inner
         * try, or when the package info cannot be read. Example: installed 41 with newVersion 42
         * gives 1.
         */
        fun checkVersion(c: Activity, newVersion: Int?): Int {
            return try {
                try {
                    val pInfo = c.packageManager.getPackageInfo(c.packageName, 0)
                    val curVersion = pInfo.versionCode
                    try {
                        if (newVersion!! > curVersion) 1
                        else
                            0
                    } catch (e: Exception) {
                        -1
                    }

                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    -1
                }
            } catch (e: Exception) {
                e.printStackTrace()
                -1
            }
        }


        /**
         * Upper-cases only the first character and leaves the rest as they are; null or empty
         * input gives an empty string.
         */
        private fun capitalize(s: String?): String {
            if (s == null || s.isEmpty()) {
                return ""
            }
            val first = s[0]
            return if (Character.isUpperCase(first)) {
                s
            } else {
                Character.toUpperCase(first) + s.substring(1)
            }
        }


        /**
         * Avoids repeating the maker's name: manufacturer "maker" with model "maker M1" gives
         * "Maker M1", and with model "M1" also gives "Maker M1". startsWith is case-sensitive, so
         * model "Maker M1" under manufacturer "maker" gives "Maker Maker M1".
         */
        fun getDeviceName(): String {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            return if (model.startsWith(manufacturer)) {
                capitalize(model)
            } else {
                capitalize(manufacturer) + " " + model
            }
        }

        /**
         * Returns "Android:" followed by the API level, then the release string in parentheses.
         */
        fun getAndroidVersion(): String {
            val release = Build.VERSION.RELEASE
            val sdkVersion = Build.VERSION.SDK_INT
            return "Android:$sdkVersion ($release)"
        }


        /**
         * The 64 standard Base64 characters followed by '=' at index 64, which encode uses as the
         * padding symbol.
         */
        var _keyStr = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="


        /**
         * Turns each code point into chars holding its UTF-8 byte values, one char per byte, so
         * BMP text comes out with values only in 0 to 255. Example: 'é' (233) becomes chars 195
         * and 169, while 'A' stays as it is.
         */
        fun _utf8_encode(string: String): String {
            val string = string.replace("/\r\n/g", "\\n")
            var utftext = ""
            var n: Int
            n = 0

            while (n < string.length) {


                var c = string.codePointAt(n)

                // One byte below 128, two below 2048, three otherwise: the lead byte carries the
                // high bits behind the 192 or 224 marker, and each following byte carries six bits
                // behind the 128 marker.
                if (c < 128) {
                    utftext += c.toChar()
                } else if (c > 127 && c < 2048) {
                    utftext += (c shr 6 or 192).toChar()
                    utftext += (c and 63 or 128).toChar()
                } else {
                    utftext += (c shr 12 or 224).toChar()
                    utftext += (c shr 6 and 63 or 128).toChar()
                    utftext += (c and 63 or 128).toChar()
                }
                n++
            }
            return utftext
        }


        // Random digit string of the given length, prefixed with "!"
        fun generate(length: Int): String {
            // Lengths above 11 are built from an 11-digit piece plus the rest, each piece bringing
            // its own "!", so generate(14) returns two "!"-prefixed groups.
            if (length > 11) {
                return generate(11) + generate(length - 11)
            }
            // For length 3, start is 10000 and end 1000, so the random number lies from 1000 to
            // 10000; substring(1) drops its first digit, e.g. 4821 gives "!821".
            val start = 10.0.pow((length + 1).toDouble())
            val end = start / 10
            return "!" + ("" + (Math.floor(Math.random() * (start - end + 1)) + end).toInt()).substring(1)
        }

        /**
         * Scrambles value in three parts: encode with "s" returns the second half of its
         * Base64-style text first and the first half second; that second half is encoded again
         * with "b", then "!" with three random digits and the untouched first half are appended.
         * Example: "abc" encodes to "YWJj", giving halves "YW" and "Jj"; "**Jj" encodes to
         * "KipKag==", so the result is "KipKag==", two random digits, "!", three random digits,
         * then "YW".
         */
        fun encryptedString(value: String): String {

            val query_arr = encode(value, "s");
            val encryption_arr = encode(query_arr[0], "b");
            val codeTrack = generate(3)

            return (encryption_arr[0] + codeTrack + query_arr[1])

        }


        // Base64-style encoding over _keyStr; "b" adds a prefix and two random digits, otherwise the halves are split
        fun encode(input: String, type: String): ArrayList<String> {
            // Collects four output characters for each group of three input chars.
            var output = ""
            var chr1: Int
            var chr2: Int
            var chr3: Int
            var enc1: Int
            var enc2: Int
            var enc3: Int
            var enc4: Int
            var q: Int
            var i = 0

            // In "b" mode "**" is prefixed before conversion, so its output always starts with the
            // encoding of those two stars.
            var ie = input
            if (type == "b")
                ie = _utf8_encode("**$ie")
            else
                ie = _utf8_encode(ie)

            // Each pass consumes three chars, q for the first and i advanced twice more. Reading
            // past the end throws StringIndexOutOfBoundsException, which is caught and stored as
            // -1 to mark a missing char for the padding rules below.
            while (i < ie.length) {
                q = i++

                chr1 = try {
                    ie!!.codePointAt(q)

                } catch (ex: Exception) {
                    -1
                }
                chr2 = try {
                    ie!!.codePointAt(i++)
                } catch (ex: Exception) {
                    -1
                }

                chr3 = try {
                    ie!!.codePointAt(i++)
                } catch (ex: Exception) {
                    -1
                }

                // Splits the 24 bits of three chars into four 6-bit indexes: enc1 is chr1's top
                // six bits, enc2 its low two plus chr2's top four, enc3 chr2's low four plus
                // chr3's top two, enc4 chr3's low six. Example: "abc" (97, 98, 99) gives 24, 22, 9
                // and 35, which index "YWJj".
                enc1 = (chr1 shr 2)
                enc2 = ((chr1 and 3) shl 4)
                enc3 = 64
                enc4 = 64

                if (chr2 != -1) {
                    enc2 = (enc2 or (chr2 shr 4))
                    enc3 = ((chr2 and 15) shl 2)
                }
                if (chr3 != -1) {
                    enc3 = (enc3 or (chr3 shr 6))
                    enc4 = (chr3 and 63)
                }


                if (chr2 != -1 && chr3 != -1) {
                    enc3 = ((chr2 and 15) shl 2) or (chr3 shr 6);
                    enc4 = (chr3 and 63);
                } else if (chr2 != -1 && chr3 == -1) {
                    enc3 = ((chr2 and 15) shl 2);
                    enc4 = 0;
                } else if (chr2 == -1 && chr3 != -1) {
                    enc3 = chr3 shr 6;
                    enc4 = (chr3 and 63);
                }

                // Settles the indexes for a short final group: when chr2 is missing both enc3 and
                // enc4 become 64, the '=' slot, and when only chr3 is missing enc4 does, so a
                // one-char tail ends in "==" and a two-char tail in "=".
                if (chr2 == -1) {
                    enc3 = 64;
                    enc4 = 64;
                } else if (chr3 == -1)
                    enc4 = 64;

                // An index past the end of _keyStr, as when a char of 260 or more makes enc1
                // exceed 64, throws and that whole group is left out of the output.
                try {
                    output = output +
                            _keyStr[enc1] + _keyStr[enc2] +
                            _keyStr[enc3] + _keyStr[enc4];
                } catch (ex: Exception) {

                }

            }
            val arr = ArrayList<String>()
            // The "b" result gets two random digits from 0 to 9 appended and an empty second
            // element, so callers always receive two entries.
            if (type == "b") {
                var end1 = Math.floor(Math.random()*10).toInt()
                var end2= Math.floor(Math.random() * 10).toInt()
                output += end1.toString() +end2.toString()
                arr.add(output)
                arr.add("")

            } else {
                // Output length is a multiple of four, so the two halves are equal; the later half
                // is returned first, e.g. "YWJj" returns "Jj" then "YW".
                val ss = output.substring(output.length / 2, output.length)
                arr.add(ss)
                output = output.substring(0, output.length / 2)
                arr.add(output)
            }
            return arr

        }

        /**
         * Reads the installed versionCode through the application instance, so no context is
         * needed; returns -1 when the package cannot be found.
         */
        fun getVersionNumber(): Int {
            var versonCode = -1
            var pInfo: PackageInfo? = null
            try {
                pInfo = MyApplication.instance.packageManager.getPackageInfo(MyApplication.instance.packageName, 0)
                versonCode = pInfo.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return versonCode
        }

        /**
         * Builds "<app name> App Version #<versionName>(<versionCode>)"; when the package lookup
         * fails the name stays empty and the code 0, giving "#(0)" at the end.
         */
        fun getReleaseVersion(context: Context): String {
            val pInfo: PackageInfo
            var version = ""
            var versionCode = 0
            try {
                pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                version = pInfo.versionName
                versionCode = pInfo.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()

            }

            return "${context.resources.getString(R.string.app_name)} App Version #$version($versionCode)"
        }


    }
    /**
     * Glide target that wraps the loaded bitmap in a RoundedBitmapDrawable and sets it as the
     * view's background; only onResourceReady is overridden, so a failed load leaves the old
     * background in place.
     */
    private class BackgroundImageTarget(private val view: View, private val context: Context) : SimpleTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            val bitmapDrawable = RoundedBitmapDrawableFactory.create(context.resources, resource)
            view.background = bitmapDrawable
        }
    }

    /**
     * Same as BackgroundImageTarget but takes resources from the view's own context instead of a
     * separate one.
     */
    private class ViewBackgroundTarget(private val view: View) : SimpleTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            val bitmapDrawable = RoundedBitmapDrawableFactory.create(view.context.resources, resource)
            view.background = bitmapDrawable
        }
    }

    /**
     * Same behavior as ViewBackgroundTarget, used for the 500 by 300 request in
     * setViewBackgroundResized.
     */
    private class ViewBackgroundResizedTarget(private val view: View) : SimpleTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            val bitmapDrawable = RoundedBitmapDrawableFactory.create(view.context.resources, resource)
            view.background = bitmapDrawable
        }
    }

    /**
     * ImageViewTarget that marks the drawable circular so the bitmap is drawn as a circle, which
     * pairs with the centerCrop done in setRoundImageResize for local files.
     */
    private class RoundImageResizeLocalTarget(view: ImageView, private val context: Context) :
        ImageViewTarget<Bitmap>(view) {
        override fun setResource(resource: Bitmap?) {
            val circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.resources, resource)
            circularBitmapDrawable.isCircular = true
            view.setImageDrawable(circularBitmapDrawable)

        }
    }

    /**
     * Same circular display, used for remote images requested at 500 by 500.
     */
    private class RoundImageResizeTarget(view: ImageView, private val context: Context) : ImageViewTarget<Bitmap>(view) {
        override fun setResource(resource: Bitmap?) {
            val circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.resources, resource)
            circularBitmapDrawable.isCircular = true
            view.setImageDrawable(circularBitmapDrawable)

        }
    }

    /**
     * Same circular display, used for local files in setRoundImage.
     */
    private class RoundImageLocalTarget(view: ImageView, private val context: Context) :
        ImageViewTarget<Bitmap>(view) {
        override fun setResource(resource: Bitmap?) {
            val circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.resources, resource)
            circularBitmapDrawable.isCircular = true
            view.setImageDrawable(circularBitmapDrawable)

        }
    }
    /**
     * Same circular display, used for remote images in setRoundImage, where Glide sizes the bitmap
     * to the view.
     */
    private class RoundImageTarget(view: ImageView, private val context: Context) : ImageViewTarget<Bitmap>(view) {
        override fun setResource(resource: Bitmap?) {
            val circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.resources, resource)
            circularBitmapDrawable.isCircular = true
            view.setImageDrawable(circularBitmapDrawable)

        }
    }
}
