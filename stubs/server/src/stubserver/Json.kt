// Stand-in for the trading server's wire formats: JSON writing, number texts and the date texts the app parses.
package stubserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

typealias Obj = LinkedHashMap<String, Any?>

fun obj(vararg pairs: Pair<String, Any?>): Obj = linkedMapOf(*pairs)

/** A number as text with [decimals] places, the way the models' String fields carry it. */
fun num(value: Double, decimals: Int = 3): String = String.format(Locale.US, "%.${decimals}f", value)

fun int(value: Number): String = value.toLong().toString()

fun round(value: Double, decimals: Int): Double = Math.round(value * Math.pow(10.0, decimals.toDouble())) / Math.pow(10.0, decimals.toDouble())

/** Reads a request field by any of its names, ignoring case. */
fun JsonObject.text(vararg names: String): String? {
    for (name in names) {
        for ((key, value) in entrySet()) {
            if (key.equals(name, ignoreCase = true) && value != null && !value.isJsonNull) {
                return if (value.isJsonPrimitive) value.asString else value.toString()
            }
        }
    }
    return null
}

fun JsonElement?.str(): String = when {
    this == null || isJsonNull -> ""
    isJsonPrimitive -> asString
    else -> toString()
}

/** The server's clock: the seed's "today" with the current time of day, in the seed's time zone. */
class Clock(private val zone: ZoneId, private val today: LocalDate?) {
    fun now(): LocalDateTime {
        val real = LocalDateTime.now(zone)
        return if (today == null) real else LocalDateTime.of(today, real.toLocalTime())
    }

    fun today(): LocalDate = now().toLocalDate()

    fun atToday(time: String): LocalDateTime = LocalDateTime.of(today(), LocalTime.parse(time))

    /** Milliseconds since the epoch of a local time in the server's zone. */
    fun millis(t: LocalDateTime): Long = t.atZone(zone).toInstant().toEpochMilli()

    /** WCF JSON date: "/Date(1700000000000+0400)/". */
    fun wcf(t: LocalDateTime): String {
        val offset = t.atZone(zone).offset.totalSeconds / 60
        val sign = if (offset >= 0) "+" else "-"
        val abs = Math.abs(offset)
        return "/Date(" + millis(t) + sign + String.format(Locale.US, "%02d%02d", abs / 60, abs % 60) + ")/"
    }
}

val ISO: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
val COMPACT: DateTimeFormatter = DateTimeFormatter.ofPattern("ddMMyyyyHHmmss", Locale.US)
val DASHED: DateTimeFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss", Locale.US)
val US_12H: DateTimeFormatter = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.US)
val SLASHED: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss", Locale.US)

fun parseIso(text: String): LocalDateTime =
    if (text.length == 10) LocalDate.parse(text).atStartOfDay() else LocalDateTime.parse(text, ISO)

/** Reads a date the app puts in a path: ddMMyyyyHHmmss, ddMMyyyy, dd-MM-yyyy..., yyyy-MM-dd...; null for "-1" or "". */
fun parseAppDate(text: String?): LocalDateTime? {
    val t = text?.trim() ?: return null
    if (t.isEmpty() || t == "-1") return null
    val digits = t.filter { it.isDigit() }
    return try {
        when {
            t.length >= 4 && t[4] == '-' -> LocalDateTime.of(LocalDate.parse(t.substring(0, 10)), if (t.length >= 19) LocalTime.parse(t.substring(11, 19)) else LocalTime.MIDNIGHT)
            digits.length >= 8 -> LocalDateTime.of(
                LocalDate.of(digits.substring(4, 8).toInt(), digits.substring(2, 4).toInt(), digits.substring(0, 2).toInt()),
                if (digits.length >= 14) LocalTime.of(digits.substring(8, 10).toInt(), digits.substring(10, 12).toInt(), digits.substring(12, 14).toInt()) else LocalTime.MIDNIGHT
            )
            else -> null
        }
    } catch (e: Exception) {
        null
    }
}
