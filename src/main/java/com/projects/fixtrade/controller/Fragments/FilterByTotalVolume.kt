/*
 * Orders markets ascending by total volume, compared as Double values; a null total volume on
 * either side throws.
 */
package com.projects.fixtrade.controller.Fragments

import com.projects.fixtrade.model.response.ResponseMarket

class FilterByTotalVolume: Comparator<ResponseMarket> {
    override fun compare(o1: ResponseMarket, o2: ResponseMarket): Int {
        val f1 = o1.totalVolume
        val f2 = o2.totalVolume
        return compareValues(f1!!.toDouble(), f2!!.toDouble())
    }

}
