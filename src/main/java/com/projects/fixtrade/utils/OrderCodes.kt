package com.projects.fixtrade.utils

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.MyApplication

/**
 * Side of an order or trade ("B" buy, "S" sell, any case) as shown to the user.
 */
fun sellBuyCode(flag: String): String {
    return MyApplication.instance.getString(if (flag.equals("B", true)) R.string.buy else R.string.sell)
}

/**
 * Colour resource of a side: buy green, sell red.
 */
fun sellBuyCodeColor(flag: String): Int {
    return if (flag.equals("B", true)) R.color.green_light else R.color.red_light
}

/**
 * Colour resource of an order status: executed ("P", "S") green, still open ("W", "A", "T")
 * orange, any other (cancelled, rejected, expired) red.
 */
fun statusCodeColor(statusCode: String): Int {
    return when (statusCode.uppercase()) {
        "P", "S" -> R.color.green_light
        "W", "A", "T" -> R.color.orange
        else -> R.color.red_light
    }
}
