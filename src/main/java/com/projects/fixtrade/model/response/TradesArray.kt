/*
 * Holds an id, a type tag and the given order list as arrayTrades.
 */
package com.projects.fixtrade.model.response

import java.util.ArrayList

class TradesArray (
    var id: Int?,
    var type: String?,
    array: ArrayList<ResponseOrderList>
    ) {
    var arrayTrades = ArrayList<ResponseOrderList>()

    init {
        arrayTrades = array
    }
}
