/*
 * Orders markets by symbol through compareValues, so a null symbol sorts before any non-null one.
 */
package com.projects.fixtrade.controller.Fragments

import com.projects.fixtrade.model.response.ResponseMarket

class FilterBySymbol1: Comparator<ResponseMarket> {
    override fun compare(o1: ResponseMarket, o2: ResponseMarket): Int {
        val f1 = o1.symbol
        val f2 = o2.symbol
        return compareValues(f1, f2)
    }

}
