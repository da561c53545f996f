/*
 * Orders markets ascending by net change percentage, compared as Double values; a null percentage
 * on either side throws.
 */
package com.projects.fixtrade.controller.Fragments

import com.projects.fixtrade.model.response.ResponseMarket

class FilterByNetChangePerc: Comparator<ResponseMarket> {
    override fun compare(o1: ResponseMarket, o2: ResponseMarket): Int {
        val f1 = o1.netChangePerc
        val f2 = o2.netChangePerc
        return compareValues(f1!!.toDouble(), f2!!.toDouble())
    }

}
