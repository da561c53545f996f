/*
 * Orders ResponseOrderList entries by orderID from highest to lowest, because rhs is passed to
 * compareValues first.
 */
package com.projects.fixtrade.controller.Fragments

import com.projects.fixtrade.model.response.ResponseOrderList

import java.util.Comparator

class TradesPagerOrderIdComparator2 : Comparator<ResponseOrderList> {
    override fun compare(
        lhs: ResponseOrderList,
        rhs: ResponseOrderList
    ) = compareValues(rhs.orderID, lhs.orderID)
}
