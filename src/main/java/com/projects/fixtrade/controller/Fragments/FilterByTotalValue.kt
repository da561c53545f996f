/*
 * Orders markets ascending by total value, compared as Double values; a null total value on either
 * side throws.
 */
package com.projects.fixtrade.controller.Fragments

import com.projects.fixtrade.model.response.ResponseMarket

class FilterByTotalValue: Comparator<ResponseMarket> {
    override fun compare(o1: ResponseMarket, o2: ResponseMarket): Int {
        val f1 = o1.totalValue
        val f2 = o2.totalValue
        return compareValues(f1!!.toDouble(), f2!!.toDouble())
    }

}
