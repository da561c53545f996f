// Stand-in for the trading server's reading of AppHelper.encryptedString, the encoding the app applies to user
// names, passwords, NIN and QID: Base64 of the value split in halves; the second half travels again Base64-encoded
// behind "**" plus two random digits, then "!" and random digits, then the first half (both halves are equally long).
package stubserver

import java.util.Base64

object Codec {
    /** The plain value of an encoded text; a text that is not encoded comes back as it is. */
    fun decode(text: String?): String {
        if (text == null) return ""
        val bang = text.indexOf('!')
        if (bang < 6) return text
        return try {
            val inner = String(Base64.getDecoder().decode(text.substring(0, bang - 2)), Charsets.UTF_8)
            if (!inner.startsWith("**")) return text
            val second = inner.substring(2)
            val first = text.substring(text.length - second.length)
            String(Base64.getDecoder().decode(first + second), Charsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            text
        }
    }
}
